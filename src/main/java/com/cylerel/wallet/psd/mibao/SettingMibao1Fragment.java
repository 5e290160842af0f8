/*
 * First of two question-setup steps: the user picks a question from the mibao_questions array and
 * types an answer. A text watcher keeps the next button enabled only while the trimmed answer is
 * non-empty, and it reverts multi-character inserts that fail CheckUtils.checkTextReg. On next,
 * goNext checks the choice and the answer. It then passes question1, answer1 and the "mibao_psd"
 * argument from MibaoQuestionActivity to a SettingMibao2Fragment committed on the back stack.
 * initData relies on the views and the questions array set up in initView.
 */
package com.cylerel.wallet.psd.mibao;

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
import com.cylerel.wallet.project.widget.edittext.EditTextWatcher;
import com.cylerel.wallet.utils.CheckUtils;

import java.util.ArrayList;

public class SettingMibao1Fragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout inputLayout;
    private EditText answerInput;
    private Button nextButton;
    View rootView;

    /**
     * Tracks the next button's enabled state; onClick also checks it before calling goNext.
     */
    boolean hasInput = false;
    ArrayList<String> questionList = new ArrayList<>();
    private String[] questions;
    /**
     * Set just before the watcher restores previousText, so the change events caused by that
     * restore are not treated as user input.
     */
    private boolean ignoreTextChange;
    private String previousText;
    TextView questionView;
    String answerText;
    String selectedQuestion = "";
    private boolean firstLoad = true;

    private void bindViews() {
        inputLayout = (LinearLayout) mContentView.findViewById(R.id.mibao_ll_input);
        answerInput = (EditText) mContentView.findViewById(R.id.mibao_et_answer);
        nextButton = (Button) mContentView.findViewById(R.id.mibao_btn_next);
        questionView = (TextView) mContentView.findViewById(R.id.mibao_tv_question);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_setting_mibao1;
    }

    @Override
    public void initView() {
        bindViews();
        ((MibaoQuestionActivity) getActivity()).tvUserTitle.setText("设置密保问题1");
        ((MibaoQuestionActivity) getActivity()).titleBtnRight.setVisibility(View.GONE);
        answerInput.addTextChangedListener(answerWatcher);
        questions = context.getResources().getStringArray(R.array.mibao_questions);
    }

    @Override
    public void initData() {
        super.initData();
        ((MibaoQuestionActivity) getActivity()).titleIbLeft.setOnClickListener(this);
        inputLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        for (int i = 0; i < questions.length; i++) {
            questionList.add(questions[i]);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.title_ib_left://返回
                getActivity().finish();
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
        final j picker = new j(getActivity(), questions);
        picker.a(16);
        picker.a(new j.a_2() {
            @Override
            public void a(String item) {
                // Only updates selectedQuestion and the shown text; goNext reads the question back
                // from questionView.
                selectedQuestion = item;
                questionView.setText(selectedQuestion);
            }
        });
        picker.g();
    }

    private void goNext() {
        answerText = answerInput.getText().toString().trim();
        // If the prompt text is still shown, no question has been picked yet.
        if (questionView.getText().toString().trim().equals("请选择密保问题1")) {
            ToastUtils.showShort(getActivity(), "请选择第一个密保问题");
        } else if (!CheckUtils.checkMibaoAnswer(answerText)) {
            ToastUtils.showShort(getActivity(), "密保问题应在20字以内");
        } else {
            // The bundle carries tag 2, the "mibao_psd" value from this fragment's own arguments,
            // and the trimmed question and answer. The back-stack commit lets
            // SettingMibao2Fragment's back button pop back to this step.
            bundle.clear();
            bundle.putInt("mibao_psd_tag", 2);
            bundle.putString("mibao_psd", getArguments().getString("mibao_psd"));
            bundle.putString("question1", questionView.getText().toString().trim());
            bundle.putString("answer1", answerText);
            SettingMibao2Fragment settingMibao2Fragment = new SettingMibao2Fragment();
            settingMibao2Fragment.setArguments(bundle);
            commitBackStackFragment(settingMibao2Fragment);
        }
    }

    EditTextWatcher answerWatcher = new EditTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only input trims to empty and keeps the button disabled.
            answerText = answerInput.getText().toString().trim();
            if (answerText.length() > 0) {
                hasInput = true;
                nextButton.setEnabled(true);
            } else {
                hasInput = false;
                nextButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Saves the text before each user edit so onTextChanged can restore it; this is
            // skipped during a restore so the saved text is not overwritten.
            if (!ignoreTextChange) {
                previousText = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The restore's setText re-enters this watcher. This branch clears the flag and skips
            // the check for that one call, while afterTextChanged still runs and recomputes
            // hasInput.
            if (ignoreTextChange) {
                ignoreTextChange = false;
                return;
            }
            //一次新增两个及以上字符时校验新增内容，不合法则恢复为之前的文本
            if (count >= 2) {
                // For example, pasting two characters at index 3 gives start 3 and count 2, so
                // s.subSequence(3, 5) is checked; single keystrokes (count 1) are never checked.
                CharSequence input = s.subSequence(start, start + count);
                L.i("input--" + input.length());
                if (!CheckUtils.checkTextReg(input.toString())) {
                    ignoreTextChange = true;
                    // Reverts the whole field, not just the rejected insert, to the text from
                    // before this edit.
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
