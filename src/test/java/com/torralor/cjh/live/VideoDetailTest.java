/*
 * Opens a video from the home list and checks the detail screen's title, play count, tags, related
 * videos and player source, then starts the player and checks that pausing the activity releases
 * it. Jzvd keeps the current player and the mobile-data tip flag in static fields, so the test
 * reads them directly and its path depends on whether the tip was already shown earlier in the
 * process.
 */
package com.torralor.cjh.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.torralor.app.view.MyJzvdStd;
import com.torralor.cjh.AppTestBase;
import com.torralor.cjh.R;
import com.torralor.cjh.activity.MainActivity;
import com.torralor.cjh.activity.VideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.jzvd.Jzvd;

/** Watching a video from the home list: its info, tags, related videos and the player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class VideoDetailTest extends AppTestBase {

    @Test
    public void homeVideoShowsItsTagsAndRelatedVideosAndPlaysUntilLeft() {
        MainActivity main = launch(MainActivity.class, null);
        waitFor("home list", () -> visibleTexts(main).contains("视频解读：A股的下一步"));
        click(main.findViewById(R.id.mRecyclerView), "视频解读：A股的下一步");
        VideoDetailActivity screen = open(main, VideoDetailActivity.class);
        waitFor("video", () -> visibleTexts(screen).contains("访谈：港股的下一步"));

        String shown = visibleTexts(screen);
        assertTrue(shown, shown.contains("视频解读：A股的下一步\n"));
        // (?s) lets .* cross lines, so the play count may be anywhere as long as it fills a whole
        // line of digits plus the suffix.
        assertTrue(shown, shown.matches("(?s).*\\n\\d+次播放\\n.*"));
        assertEquals("A股\n视频\n", visibleTexts(screen.findViewById(R.id.lableRecyclerView)));
        assertTrue(shown, shown.contains("视频解读：黄金的下一步"));
        MyJzvdStd player = screen.findViewById(R.id.videoPlayer);
        // The player's source is the video file named by its id, 6001.
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("file/video/6001.mp4"));
        assertEquals("视频解读：A股的下一步", ((TextView) player.findViewById(cn.jzvd.R.id.title)).getText().toString());

        // The mobile-data dialog appears only while the static flag is still false, so it is read
        // before the click decides whether a dialog must be confirmed.
        boolean asksForMobileData = !Jzvd.WIFI_TIP_DIALOG_SHOWED;
        player.findViewById(cn.jzvd.R.id.start).performClick();
        if (asksForMobileData) {
            AlertDialog mobileData = ShadowAlertDialog.getLatestAlertDialog();
            mobileData.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
        }
        assertEquals(player, Jzvd.CURRENT_JZVD);
        // Just after starting, the player is the current one and still preparing.
        assertEquals(Jzvd.STATE_PREPARING, player.state);

        // Pausing the activity must clear Jzvd's current player and put this one back to its
        // normal state.
        controllerOf(screen).pause();
        assertEquals(null, Jzvd.CURRENT_JZVD);
        assertEquals(Jzvd.STATE_NORMAL, player.state);
        controllerOf(screen).resume();
    }
}
