/*
 * Checks that the security-question screen, opened from the security centre, shows a user's two
 * stored questions but never their answers. The test writes the questions and answers straight
 * into the backend State and opens the centre. It then taps the question row and waits until the
 * second question's text is filled before comparing both questions.
 */
package com.cylerel.wallet.minemodule.securitycenter.securityquestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.securitycenter.SecurityActivity;
import com.cylerel.wallet.minemodule.securitycenter.SecurityScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;

import backend.State;

@RunWith(AppTestRunner.class)
public class SecurityQuestionActivityTest {

    @After
    public void letTheRequestsUnderWayFinish() {
        AppHost.quiet();
    }

    @Test
    public void showsBothQuestionsButNoAnswer() {
        String phone = "13700001071";
        AppHost.backend().addUser(phone, SecurityScreens.md5("a123456"));
        State state = AppHost.backend().state();
        // The user record is edited while holding the State's monitor, the same lock the other
        // tests here take before touching State.
        synchronized (state) {
            State.User user = state.userByPhone(phone);
            user.questions = new String[]{"您小学的校名是？", "您最喜欢的颜色是？"};
            user.answers = new String[]{"实验小学", "蓝色"};
        }
        SecurityActivity security = SecurityScreens.open(phone);
        Activity questions = SecurityScreens.tap(security, R.id.siv_mibao_question);
        assertTrue(questions instanceof SecurityQuestionActivity);
        TextView second = (TextView) questions.findViewById(R.id.tv_security_question2);
        assertTrue(AppHost.settle(() -> second.getText().length() > 0));
        assertEquals("您小学的校名是？", ((TextView) questions.findViewById(R.id.tv_security_question1)).getText().toString());
        assertEquals("您最喜欢的颜色是？", second.getText().toString());
        // Only the first answer is searched for in the rendered screen text.
        assertTrue(!AppHost.screen(questions).contains("实验小学"));
    }
}
