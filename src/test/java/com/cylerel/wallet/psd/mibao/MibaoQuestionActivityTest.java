/*
 * Sets two security questions, reached from the security centre through the pay password screen.
 * After the pay password is typed, MibaoQuestionActivity shows step one; step two is a
 * SettingMibao2Fragment in its support fragment manager, and a confirm dialog found under that tag
 * sends both to the backend. Each step refuses an answer that has no chosen question. The test
 * then checks the stored questions, one of the answers and the row's new state.
 */
package com.cylerel.wallet.psd.mibao;

import static com.cylerel.wallet.minemodule.securitycenter.SecurityScreens.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.securitycenter.SecurityActivity;
import com.cylerel.wallet.minemodule.securitycenter.SecurityScreens;
import com.cylerel.wallet.psd.paypsd.PaypsdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONArray;

@RunWith(AppTestRunner.class)
public class MibaoQuestionActivityTest {

    @After
    public void letTheRequestsUnderWayFinish() {
        AppHost.quiet();
    }

    /** Picks the option at the given place in the question picker the tap opens. */
    private static void pick(View step, int option) {
        step.findViewById(R.id.mibao_ll_input).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The item click selects an option, and the positive button then applies it, as a user
        // would.
        picker.getListView().performItemClick(null, option, option);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the picker to close before the next action; the result is not asserted.
        AppHost.settle(() -> !picker.isShowing());
    }

    @Test
    public void setsTwoSecurityQuestionsAfterThePayPassword() {
        String phone = "13700001051";
        AppHost.backend().addUser(phone, SecurityScreens.md5("a123456"));
        // A pay password is set because the questions row leads through the pay password screen,
        // as asserted below.
        AppHost.backend().setPayPassword(phone, SecurityScreens.md5("135246"));
        SecurityActivity security = SecurityScreens.open(phone);
        assertEquals("未设置", state(security, R.id.siv_mibao_question));
        Activity payPassword = SecurityScreens.tap(security, R.id.siv_mibao_question);
        assertTrue(payPassword instanceof PaypsdActivity);
        SecurityScreens.typePayPassword(payPassword, "135246");
        Activity mibao = SecurityScreens.tap(payPassword, R.id.btn_paypsd_next);
        assertTrue(mibao instanceof MibaoQuestionActivity);
        // The first step's button is polled for, since the step's view may not be in place yet
        // when the activity is returned.
        AppHost.settle(() -> mibao.findViewById(R.id.mibao_btn_next) != null);

        ((EditText) mibao.findViewById(R.id.mibao_et_answer)).setText("王芳");
        // An answer with no question picked gives the first-question toast, so this rule is
        // checked before the pick.
        mibao.findViewById(R.id.mibao_btn_next).performClick();
        assertEquals("请选择第一个密保问题", ShadowToast.getTextOfLatestToast());
        // Option 0 here and option 1 in step two become the questions the backend stores at index
        // 0 and 1.
        pick(mibao.findViewById(R.id.pro_fl), 0);
        mibao.findViewById(R.id.mibao_btn_next).performClick();
        FragmentManager fragments = ((MibaoQuestionActivity) mibao).getSupportFragmentManager();
        // Step two arrives through a fragment transaction, so both the fragment and its view must
        // exist before its fields are used.
        assertTrue(AppHost.settle(() -> fragments.findFragmentByTag("SettingMibao2Fragment") != null
                && fragments.findFragmentByTag("SettingMibao2Fragment").getView() != null));
        View step2 = fragments.findFragmentByTag("SettingMibao2Fragment").getView();
        ((EditText) step2.findViewById(R.id.mibao_et_answer)).setText("北京");
        // As in step one, a missing question is refused before the pick is made.
        step2.findViewById(R.id.mibao_btn_next).performClick();
        assertEquals("请选择第二个密保问题", ShadowToast.getTextOfLatestToast());
        pick(step2, 1);
        step2.findViewById(R.id.mibao_btn_next).performClick();

        // The confirm dialog is found under the step-two tag, and its OK button sends the
        // questions and answers.
        SecurityScreens.dialog(mibao, "SettingMibao2Fragment").getDialog().findViewById(R.id.dialog_mibao_ok).performClick();
        assertTrue(AppHost.settle(() -> "密保设置成功".equals(ShadowToast.getTextOfLatestToast())));
        JSONArray questions = AppHost.backend().userState(phone).getJSONArray("questions");
        assertEquals("您母亲的姓名是？", questions.getString(0));
        assertEquals("您配偶的姓名是？", questions.getString(1));
        assertEquals("北京", AppHost.backend().userState(phone).getJSONArray("answers").getString(1));
        assertTrue(mibao.isFinishing());
        // The row label changes after the save completes, so it is polled until it reads set.
        assertTrue(AppHost.settle(() -> "已设置".equals(state(security, R.id.siv_mibao_question))));
    }
}
