/*
 * Checks a media account's home: the profile header, the article and video tabs, the intro dialog,
 * the live tab for a room on and off air, and the header of one's own home. page returns the
 * joined visible text of one pager page by index, 0 articles, 1 videos, 2 live. Homes are reached
 * from the recommended media list, the mine tab's media row, or started directly with a media id.
 */
package com.torralor.cjh.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.torralor.cjh.R;
import com.torralor.cjh.activity.MainActivity;
import com.torralor.cjh.activity.MediaHomeActivity;
import com.torralor.cjh.activity.MediaLiveContentActivity;
import com.torralor.cjh.adapter.TitledFragmentAdapter;
import com.torralor.cjh.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A media account's home: profile, the article and video tabs, the live tab, the intro; one's own home. */
@RunWith(RobolectricTestRunner.class)
public class MediaHomeTest extends ScreenTestBase {

    /**
     * Reads the page's fragment from TitledFragmentAdapter and joins its visible text.
     */
    private static String page(MediaHomeActivity home, int index) {
        ViewPager pager = home.findViewById(R.id.mediaHomeViewPager);
        return visibleTexts(((TitledFragmentAdapter) pager.getAdapter()).getItem(index).getView());
    }

    @Test
    public void recommendedMediaOpensItsHomeWithProfileTabsIntroAndLiveRoom() {
        MainActivity main = mainOnTab(2);
        waitFor("recommended media", () -> visibleTexts(main).contains("财经观察"));
        clickRow(main, "财经观察");
        MediaHomeActivity home = open(main, MediaHomeActivity.class);
        waitFor("profile", () -> text(home, R.id.mediaName).equals("财经观察"));
        assertEquals("每日解读宏观经济与股市动向。", text(home, R.id.mediaInfo));
        assertEquals("8", text(home, R.id.articleCount));
        // The button is shown on another account's home and made invisible, not gone, on one's
        // own.
        assertEquals(View.VISIBLE, home.findViewById(R.id.mediaInfoSkipBtn).getVisibility());
        // Waits on both tabs; the next two lines check each tab holds only its own kind of item.
        waitFor("article tabs", () -> page(home, 1).contains("视频解读：A股的下一步")
                && page(home, 0).contains("A股观察第1期：行情回顾与展望"));
        assertFalse(page(home, 0).contains("视频解读"));
        assertFalse(page(home, 1).contains("A股观察"));

        // Tapping the intro opens a dialog with the full text.
        click(home.findViewById(R.id.mediaInfo));
        assertTrue(dialogTexts(dialogOf(home)).contains("每日解读宏观经济与股市动向。"));
        dialogOf(home).dismiss();

        ((ViewPager) home.findViewById(R.id.mediaHomeViewPager)).setCurrentItem(2);
        waitFor("live status", () -> page(home, 2).contains("正在直播,请点击进入"));
        click(home.findViewById(R.id.mediaHomeLive));
        // The live button starts the room with mediaUserId 301 for media 201.
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaLiveContentActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("301", live.getStringExtra("mediaUserId"));
    }

    @Test
    public void liveTabOfARoomNotOnAirSaysTheHostIsOnTheWay() {
        MainActivity main = mainOnTab(2);
        MediaHomeActivity.start(main, "203");
        MediaHomeActivity home = open(main, MediaHomeActivity.class);
        waitFor("profile", () -> text(home, R.id.mediaName).equals("老张说市"));
        ((ViewPager) home.findViewById(R.id.mediaHomeViewPager)).setCurrentItem(2);
        waitFor("live status", () -> page(home, 2).contains("博主还在赶往直播室的路上,请稍后再来"));
        // Off air the live button is disabled.
        assertFalse(home.findViewById(R.id.mediaHomeLive).isEnabled());
    }

    @Test
    public void mineTabOpensOnesOwnMediaHomeWithoutFollowAndComplain() {
        // A user with a media account reaches their own home through tab 3's media row.
        logIn("caijing");
        MainActivity main = mainOnTab(3);
        waitFor("media row", () -> main.findViewById(R.id.dispatchRelative).getVisibility() == View.VISIBLE);
        click(main.findViewById(R.id.dispatchRelative));
        MediaHomeActivity own = open(main, MediaHomeActivity.class);
        waitFor("profile", () -> text(own, R.id.mediaName).equals("财经观察"));
        assertEquals(View.INVISIBLE, own.findViewById(R.id.mediaInfoSkipBtn).getVisibility());

        // Another account's home, opened the same way, still shows the button.
        MediaHomeActivity.start(main, "202");
        MediaHomeActivity other = open(main, MediaHomeActivity.class);
        assertEquals(View.VISIBLE, other.findViewById(R.id.mediaInfoSkipBtn).getVisibility());
    }

    @Test
    public void userWithoutMediaAccountHasNoMediaRow() {
        logIn("reader");
        MainActivity main = mainOnTab(3);
        // Waits until the stored user type is "0", so the row's visibility is read after the media
        // check.
        waitFor("media check", () -> "0".equals(new PreferenceStore(main).getUserType()));
        assertEquals(View.GONE, main.findViewById(R.id.dispatchRelative).getVisibility());
        // Even a direct click on the hidden row starts nothing.
        click(main.findViewById(R.id.dispatchRelative));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
