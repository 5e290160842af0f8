package com.cylerel.wallet.minemodule.securitycenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.utils.MD5Encoder;

/** Steps shared by the security-centre tests: open the centre, read a row, tap through screens, type a pay password. */
public final class SecurityScreens {

    private SecurityScreens() {
    }

    /** Signs the user in, starts the app and opens the security centre (Mine row 3) once its rows have loaded. */
    public static SecurityActivity open(String phone) {
        AppHost.signIn(phone);
        final SecurityActivity security = (SecurityActivity) AppHost.openMineRow(3);
        AppHost.settle(() -> !state(security, R.id.siv_name_check).isEmpty() && !state(security, R.id.modify_login_psd).isEmpty()
                && !state(security, R.id.modify_pay_psd).isEmpty() && !state(security, R.id.siv_mibao_question).isEmpty()
                && !state(security, R.id.camera_verify_check).isEmpty());
        return security;
    }

    /** The state text a security-centre row shows ("已认证", "修改", "未设置", ...). */
    public static String state(Activity security, int row) {
        return ((TextView) security.findViewById(row).findViewById(R.id.tv_is_setting)).getText().toString();
    }

    /** Taps a view and returns the screen that the tap (after any request it makes) starts, or null. */
    public static Activity tap(final Activity from, int id) {
        from.findViewById(id).performClick();
        return AppHost.settle(() -> shadowOf(from).peekNextStartedActivity() != null) ? AppHost.next(from) : null;
    }

    /** Touches a screen's pay-password grid (which brings up its number pad) and types the digits on the pad. */
    public static void typePayPassword(Activity screen, String digits) {
        screen.findViewById(R.id.mp_password).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppHost.pressKeys((KeyboardView) screen.findViewById(R.id.keyboard_view), digits);
    }

    /** The dialog fragment an activity shows under the given tag, once it is on screen. */
    public static DialogFragment dialog(final Activity activity, final String tag) {
        final DialogFragment[] found = new DialogFragment[1];
        AppHost.settle(() -> (found[0] = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)) != null
                && found[0].getDialog() != null && found[0].getDialog().isShowing());
        return found[0];
    }

    /** The app's MD5 of a password, lower case as the backend keeps it. */
    public static String md5(String password) {
        try {
            return MD5Encoder.encode(password).toLowerCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An ID-card number with the given first 17 digits and its check character. */
    public static String idCard(String first17) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * weights[i];
        }
        return first17 + "10X98765432".charAt(sum % 11);
    }
}
