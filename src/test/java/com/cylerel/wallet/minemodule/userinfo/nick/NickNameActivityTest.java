package com.cylerel.wallet.minemodule.userinfo.nick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cylerel.wallet.AppHost;
import com.cylerel.wallet.R;
import com.cylerel.wallet.minemodule.MineFragmentTest;
import com.cylerel.wallet.minemodule.userinfo.UserInfoActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class NickNameActivityTest {

    /** Types the text one key at a time at the end of the field. */
    static void type(EditText edit, String text) {
        for (char c : text.toCharArray()) {
            edit.getText().append(c);
        }
    }

    /** Pastes the text at the end of the field (one insertion of all its characters). */
    static void paste(EditText edit, String text) {
        edit.getText().insert(edit.length(), text);
    }

    @Test
    public void aNewNicknameIsSavedAndShownOnTheProfileAndTheMineTab() {
        AppHost.signIn("13600000040");
        final Activity home = MineFragmentTest.openMineTab();
        Activity profile = MineFragmentTest.openProfile(home);
        profile.findViewById(R.id.siv_nick).performClick();
        Intent request = shadowOf(profile).peekNextStartedActivityForResult().intent;
        final Activity nick = AppHost.next(profile);

        type((EditText) nick.findViewById(R.id.nickname_set), "果仁小红");
        nick.findViewById(R.id.nickname_finish).performClick();

        assertTrue(AppHost.settle(nick::isFinishing));
        assertEquals("果仁小红", AppHost.backend().userState("13600000040").getString("nickname"));
        assertEquals(11, shadowOf(nick).getResultCode());
        shadowOf(profile).receiveResult(request, 11, shadowOf(nick).getResultIntent());
        assertEquals("果仁小红", UserInfoActivityTest.rowValue(profile, R.id.siv_nick));
        profile.findViewById(R.id.title_ib_left).performClick();
        assertEquals("果仁小红", MineFragmentTest.text(home, R.id.mine_user_name));
    }

    @Test
    public void aPasteIsKeptOnlyWhenItMatchesCheckReg() {
        AppHost.signIn("13600000041");
        Activity profile = MineFragmentTest.openProfile(MineFragmentTest.openMineTab());
        profile.findViewById(R.id.siv_nick).performClick();
        Activity nick = AppHost.next(profile);
        EditText edit = (EditText) nick.findViewById(R.id.nickname_set);
        type(edit, "ab");

        // CheckReg is not a URL filter: a whole address does not match it and is refused ...
        paste(edit, "www.abc.com");
        assertEquals("ab", edit.getText().toString());
        assertEquals("格式不正确", ShadowToast.getTextOfLatestToast());
        paste(edit, "a b");
        assertEquals("ab", edit.getText().toString());
        // ... while the URL fragments it lists, like letters, digits and CJK runs, are kept
        paste(edit, "http://");
        assertEquals("abhttp://", edit.getText().toString());
        paste(edit, "果仁");
        assertEquals("abhttp://果仁", edit.getText().toString());
    }
}
