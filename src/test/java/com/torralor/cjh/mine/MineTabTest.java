/*
 * Checks the Mine tab's summary for a guest, a signed-in reader and a media owner, and its
 * customer-service row. A guest sees zero figures and every entry starts the log-in screen; a
 * reader sees name, avatar, assets and coins from the server and no media entry. A media owner
 * gets an entry that opens his own media home. The customer-service row asks for the call
 * permission first and only with it shows the number dialog that dials.
 */
package com.torralor.cjh.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.torralor.cjh.R;
import com.torralor.cjh.account.AccountTestBase;
import com.torralor.cjh.activity.LoginActivity;
import com.torralor.cjh.activity.MainActivity;
import com.torralor.cjh.activity.MediaHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The Mine tab's summary for a guest, a user and a media owner, and its customer-service row. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends AccountTestBase {

    @Test
    public void guestSeesZerosAndEveryEntryAsksToLogIn() {
        MainActivity main = openMineTab();
        // Each figure comes before its label: total assets, usable balance, total coins and usable
        // coins are all 0.
        assertTrue(visibleTexts(main).startsWith("消息\n实名认证\n0\n总资产\n0\n可用余额\n0\n总金币\n0\n可用金币\n"));
        int[] entries = {R.id.userHeadImg, R.id.mineNews, R.id.userCertification, R.id.commentLinear, R.id.zanLinear,
                R.id.historyLinear, R.id.setRelative, R.id.financLinear};
        // getNextStartedActivity consumes the intent, so each check sees only the activity started
        // by its own click.
        for (int entry : entries) {
            main.findViewById(entry).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void userSeesNameAvatarAssetsAndCoinsFromTheServer() {
        signIn("reader", "123456");
        MainActivity main = openMineTab();
        // Reader figures: 5 total assets, 10 total coins and 10 usable coins; the name shows
        // first.
        waitFor("summary", () -> visibleTexts(main).startsWith("路人甲\n消息\n实名认证\n5\n总资产\n")
                && visibleTexts(main).contains("\n10\n总金币\n10\n可用金币\n"));
        ImageView head = main.findViewById(R.id.userHeadImg);
        // A created-from-resource id of -1 means the drawable is a bitmap not built from an app
        // resource, so the avatar came from the server rather than the placeholder.
        waitFor("avatar from the server", () -> head.getDrawable() instanceof BitmapDrawable
                && shadowOf(head.getDrawable()).getCreatedFromResId() == -1);
        // The reader owns no media, so the media entry stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.dispatchRelative).getVisibility());
    }

    @Test
    public void mediaOwnerAlsoGetsTheEntryToHisMediaHome() {
        signIn("caijing", "123456");
        MainActivity main = openMineTab();
        waitFor("media entry", () -> main.findViewById(R.id.dispatchRelative).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.dispatchRelative).performClick();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaHomeActivity.class.getName(), home.getComponent().getClassName());
        // The owner's media home is started with his media id 201 as the expertID extra.
        assertEquals("201", home.getStringExtra("expertID"));
    }

    @Test
    public void customerServiceAsksForThePhonePermissionThenDials() {
        MainActivity main = openMineTab();
        main.findViewById(R.id.contactRelative).performClick();
        // Without the permission, the click only requests CALL_PHONE and shows no dialog.
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        assertNull(ShadowDialog.getLatestDialog());

        // Once the permission is granted, the same row shows the number dialog instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.contactRelative).performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        assertTrue(contact.isShowing());
        contact.findViewById(R.id.contactPhone).performClick();
        // Tapping the number starts a call intent, not just a dialer.
        assertEquals(Intent.ACTION_CALL, shadowOf(main).getNextStartedActivity().getAction());
    }
}
