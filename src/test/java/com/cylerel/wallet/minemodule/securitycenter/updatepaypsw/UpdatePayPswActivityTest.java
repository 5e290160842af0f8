/*
 * Covers the pay-password change flows from the security centre. These are changing it with the
 * old password, the lockout after repeated wrong ones, and the forgotten-password paths. Those
 * paths go through an SMS code and then either both security questions or the ID card.
 * openUpdatePayPassword seeds a certified user with a pay password and two questions, then opens
 * UpdatePayPswActivity; passSms and setNewPayPassword are the shared middle and final steps.
 * Success is judged by the backend's payPwd, which holds the md5 of the digits, and by the
 * ResetSuccessDialog that closes SetPayPsdActivity.
 */
package com.cylerel.wallet.minemodule.securitycenter.updatepaypsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.securitycenter.SecurityActivity;
import com.cylerel.wallet.minemodule.securitycenter.SecurityScreens;
import com.cylerel.wallet.minemodule.securitycenter.updateloginpsw.ResetSuccessDialog;
import com.cylerel.wallet.psd.paypsd.PaypsdActivity;
import com.cylerel.wallet.psd.paypsd.SetPayPsdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.State;

@RunWith(AppTestRunner.class)
public class UpdatePayPswActivityTest {

    @After
    public void letTheRequestsUnderWayFinish() {
        AppHost.quiet();
    }

    /**
     * Built once and shared, so the ID-card test can enter exactly the value the user was
     * certified with.
     */
    private static final String ID_CARD = SecurityScreens.idCard("32010219881105003");

    /** A certified user with pay password 112233 and two security questions, on the pay-password screen. */
    private static Activity openUpdatePayPassword(String phone) {
        AppHost.backend().addUser(phone, SecurityScreens.md5("a123456"));
        AppHost.backend().setCertified(phone, "赵六", ID_CARD);
        AppHost.backend().setPayPassword(phone, SecurityScreens.md5("112233"));
        // Questions and answers are written into State under its lock. The first pair is what
        // UpdateQuestionActivity shows, and the second is what UpdateQuestion2Activity shows.
        State state = AppHost.backend().state();
        synchronized (state) {
            State.User user = state.userByPhone(phone);
            user.questions = new String[]{"您母亲的姓名是？", "您的出生地是？"};
            user.answers = new String[]{"王芳", "北京"};
        }
        SecurityActivity security = SecurityScreens.open(phone);
        Activity update = SecurityScreens.tap(security, R.id.modify_pay_psd);
        assertTrue(update instanceof UpdatePayPswActivity);
        return update;
    }

    private static String payPwd(String phone) {
        return AppHost.backend().userState(phone).getString("payPwd");
    }

    /** Enters the new pay password twice and waits for the success dialog's return to the security centre. */
    private static void setNewPayPassword(Activity setPay, String phone, String digits) {
        assertTrue(setPay instanceof SetPayPsdActivity);
        // The same digits go in twice, each followed by the button, as an entry and its
        // confirmation; the stored hash is checked only after the second.
        SecurityScreens.typePayPassword(setPay, digits);
        setPay.findViewById(R.id.btn_set_paypsd).performClick();
        SecurityScreens.typePayPassword(setPay, digits);
        setPay.findViewById(R.id.btn_set_paypsd).performClick();
        assertTrue(AppHost.settle(() -> SecurityScreens.md5(digits).equals(payPwd(phone))));
        assertTrue(SecurityScreens.dialog(setPay, "SetPayPsdActivity") instanceof ResetSuccessDialog);
        assertTrue(AppHost.settle(setPay::isFinishing));
    }

    /** Sends the own-phone SMS code and enters it. */
    private static Activity passSms(Activity sms, String phone) {
        assertTrue(sms instanceof CheckSmsCodeActivity);
        sms.findViewById(R.id.btn_forget_code).performClick();
        // The code is read back from the backend once it has recorded one for this phone, and is
        // then typed into the field.
        assertTrue(AppHost.settle(() -> AppHost.backend().lastSmsCode(phone) != null));
        ((EditText) sms.findViewById(R.id.et_forget_code)).setText(AppHost.backend().lastSmsCode(phone));
        return SecurityScreens.tap(sms, R.id.btn_check_next);
    }

    @Test
    public void changesThePayPasswordWithTheOldOne() {
        String phone = "13700001041";
        Activity update = openUpdatePayPassword(phone);
        Activity oldPassword = SecurityScreens.tap(update, R.id.remember_old_psw);
        assertTrue(oldPassword instanceof PaypsdActivity);
        SecurityScreens.typePayPassword(oldPassword, "112233");
        // The next button on PaypsdActivity must itself open SetPayPsdActivity, which
        // setNewPayPassword checks first.
        setNewPayPassword(SecurityScreens.tap(oldPassword, R.id.btn_paypsd_next), phone, "445566");
    }

    @Test
    public void wrongOldPayPasswordsLockItAtTheFifth() {
        String phone = "13700001042";
        Activity update = openUpdatePayPassword(phone);
        Activity oldPassword = SecurityScreens.tap(update, R.id.remember_old_psw);
        SecurityScreens.typePayPassword(oldPassword, "998877");
        oldPassword.findViewById(R.id.btn_paypsd_next).performClick();
        // With 112233 set, the first wrong try reports four left, so the fifth wrong try is the
        // one that locks.
        assertTrue(AppHost.settle(() -> "支付密码错误，还可以输入4次".equals(ShadowToast.getTextOfLatestToast())));
        for (int i = 2; i <= 5; i++) {
            // Each retry starts with six backspace characters to clear the previous six digits
            // before retyping the same wrong password.
            SecurityScreens.typePayPassword(oldPassword, "\b\b\b\b\b\b998877");
            oldPassword.findViewById(R.id.btn_paypsd_next).performClick();
            // A final copy of i for the lambda; the backend's payFails must reach 2, 3, 4 and 5 in
            // turn.
            final int tries = i;
            assertTrue(AppHost.settle(() -> AppHost.backend().userState(phone).getIntValue("payFails") == tries));
        }
        // After the fifth failure an alert dialog is showing and the backend has set payLocked.
        assertTrue(AppHost.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        assertTrue(AppHost.backend().userState(phone).getBooleanValue("payLocked"));
        // The negative button closes the old-password screen with result code 100 and opens
        // nothing else.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(AppHost.settle(oldPassword::isFinishing));
        assertEquals(100, shadowOf(oldPassword).getResultCode());
        assertNull(shadowOf(oldPassword).getNextStartedActivity());
    }

    @Test
    public void resetsAForgottenPayPasswordWithSmsAndTheSecurityQuestions() {
        String phone = "13700001043";
        Activity update = openUpdatePayPassword(phone);
        Activity method = SecurityScreens.tap(update, R.id.forget_old_psw);
        assertTrue(method instanceof UpdateMethodActivity);
        // Choosing the question method leads to the SMS check first; passSms returns the screen
        // that follows it.
        Activity question1 = passSms(SecurityScreens.tap(method, R.id.update_question), phone);
        assertTrue(question1 instanceof UpdateQuestionActivity);
        TextView question = (TextView) question1.findViewById(R.id.tv_question);
        // The first seeded question appears once the screen has loaded it.
        assertTrue(AppHost.settle(() -> "您母亲的姓名是？".equals(question.getText().toString())));
        EditText answer = (EditText) question1.findViewById(R.id.et_answer);
        // A wrong answer gives the answer-error toast and starts no activity.
        answer.setText("李芳");
        question1.findViewById(R.id.btn_answer_finish).performClick();
        assertTrue(AppHost.settle(() -> "安全问题答案错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(question1).getNextStartedActivity());
        answer.setText("王芳");
        // The stored answer moves on to the second question screen.
        Activity question2 = SecurityScreens.tap(question1, R.id.btn_answer_finish);
        assertTrue(question2 instanceof UpdateQuestion2Activity);
        TextView second = (TextView) question2.findViewById(R.id.tv_question);
        assertTrue(AppHost.settle(() -> "您的出生地是？".equals(second.getText().toString())));
        ((EditText) question2.findViewById(R.id.et_answer)).setText("北京");
        setNewPayPassword(SecurityScreens.tap(question2, R.id.btn_answer_finish), phone, "778899");
    }

    @Test
    public void resetsAForgottenPayPasswordWithSmsAndTheIdCard() {
        String phone = "13700001044";
        Activity update = openUpdatePayPassword(phone);
        Activity method = SecurityScreens.tap(update, R.id.forget_old_psw);
        Activity realName = passSms(SecurityScreens.tap(method, R.id.update_realName), phone);
        assertTrue(realName instanceof UpdateRealnameActivity);
        // The real name given at certification in setup is shown once loaded.
        assertTrue(AppHost.settle(() -> "赵六".equals(((TextView) realName.findViewById(R.id.realName)).getText().toString())));
        EditText idCard = (EditText) realName.findViewById(R.id.input_idcard);
        // A card built by the same helper from a different input must fail verification and leave
        // the pay password unchanged.
        idCard.setText(SecurityScreens.idCard("32010219881105004"));
        realName.findViewById(R.id.btn_update_finish).performClick();
        assertTrue(AppHost.settle(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(realName).getNextStartedActivity());
        assertEquals(SecurityScreens.md5("112233"), payPwd(phone));
        idCard.setText(ID_CARD);
        // The certified card then passes and opens SetPayPsdActivity.
        setNewPayPassword(SecurityScreens.tap(realName, R.id.btn_update_finish), phone, "102938");
    }
}
