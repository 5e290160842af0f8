/*
 * Second question-setup step, reusing the first step's layout. readArguments takes question1,
 * answer1 and "mibao_psd" from SettingMibao1Fragment's bundle, and the user then picks a second
 * question and types its answer. The picker lists every question except question1, and goNext
 * rejects the prompt text, a repeat of question1 and answers that fail
 * CheckUtils.checkMibaoAnswer. A valid entry becomes a request map holding the token, both
 * question/answer pairs and payPwd. That map is handed to MibaoSuccessDialog for confirmation and
 * submission, and the answer watcher works the same way as in the first step.
 */
package com.cylerel.wallet.psd.mibao;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.j;

import com.lormetec.base.common.log.L;
import com.lormetec.base.utils.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.BaseFragment;
import com.cylerel.wallet.model.constant.Constants;
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.utils.CheckUtils;
import com.cylerel.wallet.utils.GuorenUtils;

import java.util.ArrayList;
import java.util.Map;

public class SettingMibao2Fragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout inputLayout;
    private EditText answerInput;
    private Button nextButton;


    boolean hasInput = false;
    private String[] questions;
    private boolean ignoreTextChange;
    private String previousText;
    TextView questionView;
    TextView question1View;
    String answer1, answer2;
    String question1;

    /**
     * Holds the "mibao_psd" argument, which is sent as "payPwd" in the request map.
     */
    private String payPwd;

    String selectedQuestion = "";
    private boolean firstLoad = true;

    private void bindViews() {
        inputLayout = (LinearLayout) mContentView.findViewById(R.id.mibao_ll_input);
        answerInput = (EditText) mContentView.findViewById(R.id.mibao_et_answer);
        nextButton = (Button) mContentView.findViewById(R.id.mibao_btn_next);
        questionView = (TextView) mContentView.findViewById(R.id.mibao_tv_question);
    }

    private void bindQuestion1View() {
        question1View = (TextView) mContentView.findViewById(R.id.mibao_question1);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_setting_mibao1;
    }

    @Override
    public void initView() {
        bindViews();
        bindQuestion1View();
        // Must run before the picker or goNext is used, since both compare against question1; with
        // no arguments question1 stays null and the picker excludes nothing.
        readArguments();
        ((MibaoQuestionActivity) getActivity()).tvUserTitle.setText("设置密保问题2");
        ((MibaoQuestionActivity) getActivity()).titleBtnRight.setVisibility(View.GONE);
        // The shared layout shows the first step's prompt, so both labels are replaced here;
        // goNext compares against this exact prompt text.
        questionView.setText("请选择密保问题2");
        question1View.setText("问题2");
        answerInput.addTextChangedListener(answerWatcher);
        questions = context.getResources().getStringArray(R.array.mibao_questions);

    }

    private void readArguments() {
        Bundle extras = getArguments();
        if (extras != null) {
            question1 = extras.getString("question1");
            answer1 = extras.getString("answer1");
            payPwd = extras.getString("mibao_psd");
            L.i(initTag() + ";question1" + question1);
        } else {
            L.e(initTag() + ";bundle为空");
        }
    }

    @Override
    public void initData() {
        ((MibaoQuestionActivity) getActivity()).titleIbLeft.setOnClickListener(this);
        inputLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.title_ib_left://返回
                // Pops back to SettingMibao1Fragment, which its goNext placed on the back stack,
                // instead of finishing the activity.
                PopBackStack();
                break;
            case R.id.mibao_ll_input:
                showQuestionPicker();
                break;
            case R.id.mibao_btn_next://下一步
                if (hasInput) {
                    goNext();
                }
                break;
        }
    }

    private void showQuestionPicker() {
        ArrayList<String> tmp = new ArrayList<>();
        String[] question2s = new String[7];
        // Copies every question whose text differs from question1 into tmp, then into question2s.
        // For example, if question1 equals questions[2], tmp holds all the other entries in their
        // original order.
        for (int i = 0; i < questions.length; i++) {
            if (!questions[i].equals(question1)) {
                tmp.add(questions[i]);
            }
        }
        for (int i = 0; i < tmp.size(); i++) {
            question2s[i] = tmp.get(i);
        }
        final j picker = new j(getActivity(), question2s);
        picker.a(16);
        picker.a(new j.a_2() {
            @Override
            public void a(String item) {
                selectedQuestion = item;
                questionView.setText(selectedQuestion);
            }
        });
        picker.g();

    }

    private void goNext() {
        answer2 = answerInput.getText().toString().trim();
        if (questionView.getText().toString().trim().equals("请选择密保问题2")) {
            ToastUtils.showShort(getActivity(), "请选择第二个密保问题");
        } else if (questionView.getText().toString().trim().equals(question1)) {
            ToastUtils.showShort(getActivity(), "两个密保问题不能相同");
        } else if (!CheckUtils.checkMibaoAnswer(answer2)) {
            ToastUtils.showShort(getActivity(), "密保问题应在20字以内");
        } else {
            // Cleared first so nothing left from an earlier call is sent; the keys question1,
            // answer1, question2 and answer2 are the ones MibaoSuccessDialog displays.
            params.clear();
            params.put(Constants.gopToken, GuorenUtils.getGopToken());
            params.put("question1", question1);
            params.put("answer1", answer1);
            // The second question is read from questionView, which the picker callback sets, not
            // from selectedQuestion.
            params.put("question2", questionView.getText().toString().trim());
            params.put("answer2", answer2);
            params.put("payPwd", payPwd);
            L.i("--mibao-psd-----");
            showSuccessDialog(params);

        }
    }

    private void showSuccessDialog(Map answers) {
        MibaoSuccessDialog dialogFragment = new MibaoSuccessDialog(getActivity(), answers);
        FragmentManager fm = getActivity().getFragmentManager();
        String tag = initTag();
        // Shows the dialog through VdsAgent when it is an android.app.DialogFragment and calls
        // show directly otherwise; both paths use the activity's FragmentManager and initTag() as
        // the tag.
        if (!(dialogFragment instanceof DialogFragment)) {
            dialogFragment.show(fm, tag);
        } else {
            VdsAgent.showDialogFragment(dialogFragment, fm, tag);
        }
    }

    EditTextWatcher answerWatcher = new EditTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Updates answer2 on every edit, but goNext re-reads and trims the field itself before
            // validating.
            answer2 = answerInput.getText().toString().trim();
            if (answer2.length() > 0) {
                hasInput = true;
                nextButton.setEnabled(true);
            } else {
                hasInput = false;
                nextButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!ignoreTextChange) {
                previousText = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Swallows the one callback caused by the restore's setText below, then clears the
            // flag so later edits are checked again.
            if (ignoreTextChange) {
                ignoreTextChange = false;
                return;
            }
            //一次新增两个及以上字符时校验新增内容，不合法则恢复为之前的文本
            if (count >= 2) {
                // Only inserts of two or more characters, such as a paste, are checked; for
                // example, three characters inserted at index 0 give s.subSequence(0, 3).
                CharSequence input = s.subSequence(start, start + count);
                L.i("input--" + input.length());
                if (!CheckUtils.checkTextReg(input.toString())) {
                    ignoreTextChange = true;
                    answerInput.setText(previousText);
                    answerInput.invalidate();
                    //设置新的光标所在位置
                    answerInput.setSelection(previousText.length());
                    ToastUtils.showShort(context, "格式不正确");
                }
            }
        }
    };

}
