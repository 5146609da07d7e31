/*
 * Signs in a known user, sets a push alias by hand and logs out from the settings screen. It then
 * checks that the logged-in flag, the alias and the Mine tab's user details are all gone.
 */
package com.torralor.cjh.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.jpush.android.api.JPushInterface;

import com.torralor.cjh.R;
import com.torralor.cjh.activity.MainActivity;
import com.torralor.cjh.activity.SetActivity;
import com.torralor.cjh.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging out from the settings screen that the Mine tab opens. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AccountTestBase {

    @Test
    public void logOutClearsTheSessionFlagResetsMineTabAndDeletesPushAlias() {
        signIn("reader", "123456");
        // The alias is set directly, so there is one for the log-out to delete.
        JPushInterface.setAlias(RuntimeEnvironment.getApplication(), 1, "cjh_1005");
        MainActivity main = openMineTab();
        // Waiting for the user's nickname proves the Mine tab showed a logged-in state before
        // log-out resets it.
        waitFor("the Mine tab shows the user", () -> visibleTexts(main).startsWith("路人甲\n"));
        main.findViewById(R.id.setRelative).performClick();
        SetActivity settings = open(main, SetActivity.class);
        click(settings, R.id.logoutBtn);

        assertTrue(settings.isFinishing());
        assertFalse(new PreferenceStore(main).isLoggedIn());
        assertNull(JPushInterface.getAliasForTest());
        // The reset Mine tab starts with the labels and zero amounts of the logged-out view. The
        // visible text is passed as the failure message, so a mismatch shows what was actually
        // there.
        assertTrue(visibleTexts(main), visibleTexts(main).startsWith("消息\n实名认证\n0\n总资产\n0\n可用余额\n0\n总金币\n0\n可用金币\n"));
    }
}
