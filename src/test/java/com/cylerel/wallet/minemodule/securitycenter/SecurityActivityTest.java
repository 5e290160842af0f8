/*
 * Opens the security centre for a user who is certified and has a pay password and two security
 * questions, but no login password, gesture or face check. It then reads the state text each row
 * shows.
 */
package com.cylerel.wallet.minemodule.securitycenter;

import static com.cylerel.wallet.minemodule.securitycenter.SecurityScreens.state;
import static org.junit.Assert.assertEquals;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;

import backend.State;

@RunWith(AppTestRunner.class)
public class SecurityActivityTest {

    @After
    public void letTheRequestsUnderWayFinish() {
        AppHost.quiet();
    }

    @Test
    public void rowsShowWhatTheUserHasSet() {
        String phone = "13700001001";
        AppHost.backend().addUser(phone, null);
        AppHost.backend().setCertified(phone, "李四", SecurityScreens.idCard("11010519850612001"));
        // The backend keeps the pay password as the lower-case MD5 that SecurityScreens.md5
        // returns.
        AppHost.backend().setPayPassword(phone, SecurityScreens.md5("246810"));
        State state = AppHost.backend().state();
        // Questions and answers go onto the backend's user record while holding the state's lock,
        // before the centre is opened.
        synchronized (state) {
            State.User user = state.userByPhone(phone);
            user.questions = new String[]{"您母亲的姓名是？", "您的出生地是？"};
            user.answers = new String[]{"王芳", "北京"};
        }
        SecurityActivity security = SecurityScreens.open(phone);
        // Rows that are set read 已认证 or 已设置, the pay password row reads 修改, and rows with nothing
        // set read 未设置 or 未认证.
        assertEquals("已认证", state(security, R.id.siv_name_check));
        assertEquals("未设置", state(security, R.id.modify_login_psd));
        assertEquals("修改", state(security, R.id.modify_pay_psd));
        assertEquals("已设置", state(security, R.id.siv_mibao_question));
        assertEquals("未设置", state(security, R.id.modify_gesture_psd));
        assertEquals("未认证", state(security, R.id.camera_verify_check));
    }
}
