/*
 * Checks following, unfollowing and complaining about a media account from its home screen and its
 * live page, with a guest who must log in first and with a logged-in user. Each check that the
 * server kept a change opens a fresh MediaHomeActivity through home() and reads its follow button
 * there. Login, tab choice, dialogs and clicks are helpers inherited from ScreenTestBase.
 */
package com.torralor.cjh.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.torralor.cjh.R;
import com.torralor.cjh.activity.MainActivity;
import com.torralor.cjh.activity.MediaHomeActivity;
import com.torralor.cjh.activity.MediaLiveContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Following, unfollowing and complaining about a media account from its home and its live page. */
@RunWith(RobolectricTestRunner.class)
public class FollowAndComplainTest extends ScreenTestBase {

    /**
     * Starts the home from MainActivity and waits for the loaded profile name, so the follow
     * button read afterwards shows what the server returned.
     */
    private MediaHomeActivity home(MainActivity main, String mediaId, String name) {
        MediaHomeActivity.start(main, mediaId);
        MediaHomeActivity home = open(main, MediaHomeActivity.class);
        waitFor("profile", () -> text(home, R.id.mediaName).equals(name));
        return home;
    }

    @Test
    public void guestLogsInAndTheButtonFollowsTheServerBothWays() {
        MainActivity main = mainOnTab(2);
        MediaHomeActivity home = home(main, "201", "财经观察");
        assertEquals("+关注", text(home, R.id.mediaInfoAttention));
        // A guest's follow tap leads to login; after it the button must read followed with no
        // second tap.
        click(home.findViewById(R.id.mediaInfoAttention));
        logInFrom(home, "reader");
        waitFor("reload", () -> text(home, R.id.mediaInfoAttention).equals("已关注"));

        click(home.findViewById(R.id.mediaInfoAttention));
        // Unfollowing asks for confirmation; cancelling keeps the follow, as a freshly opened home
        // confirms.
        Dialog confirm = dialogOf(home);
        assertTrue(dialogTexts(confirm).contains("确定不再关注？"));
        click(confirm.findViewById(R.id.cancelTv));
        assertEquals("已关注", text(home(main, "201", "财经观察"), R.id.mediaInfoAttention));
        click(home.findViewById(R.id.mediaInfoAttention));
        click(dialogOf(home).findViewById(R.id.sureTv));
        waitFor("unfollowed", () -> text(home, R.id.mediaInfoAttention).equals("+关注"));
        assertEquals("+关注", text(home(main, "201", "财经观察"), R.id.mediaInfoAttention));

        // When not followed, a tap follows at once with no dialog.
        click(home.findViewById(R.id.mediaInfoAttention));
        waitFor("followed", () -> text(home, R.id.mediaInfoAttention).equals("已关注"));
        assertEquals("已关注", text(home(main, "201", "财经观察"), R.id.mediaInfoAttention));
    }

    @Test
    public void livePageFollowShowsOnTheMediaHome() {
        // Logged in before the main screen opens.
        logIn("laozhang");
        MainActivity main = mainOnTab(2);
        MediaLiveContentActivity.start(main, "202", "302");
        MediaLiveContentActivity live = open(main, MediaLiveContentActivity.class);
        waitFor("profile", () -> text(live, R.id.mediaName).equals("黄金视点"));
        // Following from the live page must show on a freshly opened home of the same media.
        click(live.findViewById(R.id.mediaInfoAttention));
        waitFor("followed", () -> text(live, R.id.mediaInfoAttention).equals("已关注"));
        MediaHomeActivity home = home(main, "202", "黄金视点");
        assertEquals("已关注", text(home, R.id.mediaInfoAttention));

        // Unfollowing from the live page asks for confirmation too.
        click(live.findViewById(R.id.mediaInfoAttention));
        click(dialogOf(live).findViewById(R.id.sureTv));
        waitFor("unfollowed", () -> text(live, R.id.mediaInfoAttention).equals("+关注"));
        assertEquals("+关注", text(home(main, "202", "黄金视点"), R.id.mediaInfoAttention));
    }

    @Test
    public void complaintNeedsTextAndReachesTheServer() {
        MainActivity main = mainOnTab(2);
        MediaHomeActivity home = home(main, "202", "黄金视点");
        click(home.findViewById(R.id.mediaInfoComplain));
        // The guest's complain tap leads to login; the dialog then needs a second tap.
        logInFrom(home, "laozhang");

        click(home.findViewById(R.id.mediaInfoComplain));
        Dialog dialog = dialogOf(home);
        // Toasts are cleared so the null check shows the empty submit raised none here.
        ShadowToast.reset();
        click(dialog.findViewById(R.id.complaintMediaBtn));
        // An empty submit keeps the dialog open.
        assertTrue(dialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.complaintMediaEdit)).setText("标题与内容不符");
        click(dialog.findViewById(R.id.complaintMediaBtn));
        waitFor("answer", () -> "投诉成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        // A successful answer closes the dialog.
        assertFalse(dialog.isShowing());

        MediaLiveContentActivity.start(main, "202", "302");
        MediaLiveContentActivity live = open(main, MediaLiveContentActivity.class);
        waitFor("profile", () -> text(live, R.id.mediaName).equals("黄金视点"));
        click(live.findViewById(R.id.mediaInfoComplain));
        // On the live page an empty submit shows a toast asking for text and keeps the dialog
        // open.
        click(dialogOf(live).findViewById(R.id.complaintMediaBtn));
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialogOf(live).isShowing());
    }
}
