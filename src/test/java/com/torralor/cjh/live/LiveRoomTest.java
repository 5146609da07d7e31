/*
 * Exercises live rooms through the app's screens under Robolectric on a 360 by 1400 dp screen: the
 * bottom live tab and its type tabs, the home ticker and live channel, a room's messages, pictures
 * and polling, and the live tab of a media home. Views are found and clicked by their visible text
 * through inherited helpers, and the started intents are checked for their mediaCJHId and
 * mediaUserId extras. Rooms and media homes are opened from a plain Activity through their static
 * start methods.
 */
package com.torralor.cjh.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torralor.cjh.AppTestBase;
import com.torralor.cjh.R;
import com.torralor.cjh.activity.MainActivity;
import com.torralor.cjh.activity.MediaHomeActivity;
import com.torralor.cjh.activity.MediaLiveContentActivity;
import com.torralor.cjh.activity.ShowPicDetailActivity;
import com.torralor.cjh.adapter.TabFragmentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Live rooms: the live tab and the home live channel, entering a room, its polling, a media home's live tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class LiveRoomTest extends AppTestBase {

    @Test
    public void liveTabListsRoomsAndATypeTabShowsThatType() {
        // Launched with no intent, as the launcher would.
        MainActivity main = launch(MainActivity.class, null);
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
        settle();
        ViewPager pager = main.findViewById(R.id.mViewPager);
        // Rows are matched on joined visible text; the next line shows a row as title, media name
        // and a count joined by newlines.
        waitFor("all rooms", () -> visibleTexts(page(pager)).contains("老张说市直播间"));
        assertTrue(visibleTexts(page(pager)).contains("财经观察直播间\n财经观察\n128"));

        click(main.findViewById(R.id.mSlidingTabLayout), "黄金");
        // Choosing the gold tab must move the pager to page 2 and list only that type's rooms.
        waitFor("gold rooms", () -> pager.getCurrentItem() == 2 && visibleTexts(page(pager)).contains("黄金视点直播间"));
        assertTrue(!visibleTexts(page(pager)).contains("财经观察直播间"));
        click(page(pager), "黄金视点直播间");
        Intent room = assertStarted(main, MediaLiveContentActivity.class);
        // A room row passes the media id as mediaCJHId and the host's user id as mediaUserId, 202
        // and 302 here.
        assertEquals("202", room.getStringExtra("mediaCJHId"));
        assertEquals("302", room.getStringExtra("mediaUserId"));
    }

    @Test
    public void homeTickerAndLiveChannelOpenRoomsAndTheChannelsTabsReloadTheType() {
        MainActivity main = launch(MainActivity.class, null);
        // The ticker sits inside the home page, so it is found through the activity once it is
        // shown.
        waitFor("live ticker", () -> main.findViewById(R.id.homeLiveTip) != null && main.findViewById(R.id.homeLiveTip).isShown());
        main.findViewById(R.id.homeLiveTip).performClick();
        assertEquals("301", assertStarted(main, MediaLiveContentActivity.class).getStringExtra("mediaUserId"));

        click(main.findViewById(R.id.mSlidingTabLayout), "直播");
        ViewPager pager = main.findViewById(R.id.mViewPager);
        waitFor("live channel", () -> visibleTexts(page(pager)).contains("老张说市直播间"));
        // The channel's strip of rooms, above the list.
        RecyclerView hot = page(pager).findViewById(R.id.hotLiveRecyclerView);
        assertEquals(2, hot.getAdapter().getItemCount());
        // The full visible text is the failure message, so a miss shows what was there.
        assertTrue(visibleTexts(hot), visibleTexts(hot).contains("财经观察\n") && visibleTexts(hot).contains("黄金视点\n"));

        // Choosing a type in the channel's own sub-tabs reloads the room list for that type.
        click(page(pager).findViewById(R.id.topRecyclerView), "股票");
        waitFor("stock rooms", () -> !visibleTexts(page(pager)).contains("老张说市直播间"));
        assertTrue(visibleTexts(page(pager)).contains("财经观察直播间"));
        assertTrue(!visibleTexts(page(pager)).contains("黄金视点直播间"));

        // A strip entry opens that room, which then shows its media name.
        click(hot, "黄金视点");
        MediaLiveContentActivity room = open(main, MediaLiveContentActivity.class);
        waitFor("room", () -> visibleTexts(room).contains("黄金视点\n"));
    }

    @Test
    public void roomShowsItsMediaAndAllMessagesWithColouredTextAndPictures() {
        MediaLiveContentActivity room = openRoom("201", "301");
        waitFor("messages", () -> visibleTexts(room).contains("财经观察的直播间开播啦"));
        String screen = visibleTexts(room);
        assertTrue(screen, screen.contains("财经观察\n每日解读宏观经济与股市动向。"));
        RecyclerView messages = room.findViewById(R.id.mediaLiveContentRecycler);
        // The cast assumes find returns the TextView showing the text itself.
        View colored = find(messages, "今日要点见图");
        Spanned text = (Spanned) ((TextView) colored).getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // The first colour span is opaque red 0xFFE53935 and covers exactly the leading phrase.
        assertEquals(0xFFE53935, spans[0].getForegroundColor());
        assertEquals("今日要点", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        // rowOf climbs from the text to its row so the row's picture can be clicked.
        rowOf(find(messages, "今日要点见图")).findViewById(R.id.mainPic).performClick();
        Intent pictures = assertStarted(room, ShowPicDetailActivity.class);
        ArrayList<String> images = pictures.getStringArrayListExtra("images");
        // The viewer gets both images of the message and opens at the first, whose path ends in
        // live-201-2.png.
        assertEquals(2, images.size());
        assertEquals(images.get(0), pictures.getStringExtra("currentUrl"));
        assertTrue(images.get(0).endsWith("file/img/live-201-2.png"));
    }

    @Test
    public void pollingInsertsTheNewMessagesAtTheTop() {
        MediaLiveContentActivity room = openRoom("202", "302");
        RecyclerView messages = room.findViewById(R.id.mediaLiveContentRecycler);
        waitFor("messages", () -> messages.getAdapter().getItemCount() >= 3);
        // Lets layout finish before the count and top row are taken as the baseline.
        settle();
        int before = messages.getAdapter().getItemCount();
        String top = content(messages, 0);

        // Only the room's own polling adds rows here; the test asks for nothing.
        waitFor("a polled message", () -> messages.getAdapter().getItemCount() > before);
        settle();
        // Number of rows the poll inserted, for example 1 if the count went from 3 to 4.
        int added = messages.getAdapter().getItemCount() - before;
        // A polled row reads as a flash, the media name, an hh:mm:ss time and the update text.
        assertTrue(content(messages, 0), content(messages, 0).matches("快讯 黄金视点 \\d\\d:\\d\\d:\\d\\d 盘面更新"));
        // The old top row now sits at position added, which shows new rows go in at the top.
        assertEquals(top, content(messages, added));
    }

    @Test
    public void mediaHomeLiveTabOpensTheRoomOnlyWhenTheMediaHasOne() {
        // Media 204's live tab says live is not opened.
        MediaHomeActivity quiet = openMediaHome("204");
        assertEquals("未开通直播", liveTab(quiet).getText().toString());
        liveTab(quiet).performClick();
        // Tapping that tab starts nothing.
        assertEquals(null, shadowOf(quiet).getNextStartedActivity());

        MediaHomeActivity live = openMediaHome("201");
        waitFor("live status", () -> liveTab(live).getText().toString().equals("正在直播,请点击进入"));
        liveTab(live).performClick();
        Intent room = assertStarted(live, MediaLiveContentActivity.class);
        assertEquals("301", room.getStringExtra("mediaUserId"));
    }

    // ---- helpers ----

    private static MediaLiveContentActivity openRoom(String mediaId, String liveUserId) {
        // A plain Activity is the caller, and the room opens through its static start method.
        Activity list = launch(Activity.class, null);
        MediaLiveContentActivity.start(list, mediaId, liveUserId);
        return open(list, MediaLiveContentActivity.class);
    }

    /** A media home as an article's author link opens it, on its live tab. */
    private static MediaHomeActivity openMediaHome(String mediaId) {
        Activity article = launch(Activity.class, null);
        MediaHomeActivity.start(article, mediaId);
        MediaHomeActivity home = open(article, MediaHomeActivity.class);
        // Waits for the profile name so the media is loaded before the live tab is selected.
        waitFor("media", () -> ((TextView) home.findViewById(R.id.mediaName)).getText().length() > 0);
        ((ViewPager) home.findViewById(R.id.mediaHomeViewPager)).setCurrentItem(2);
        settle();
        return home;
    }

    private static TextView liveTab(MediaHomeActivity home) {
        ViewPager pager = home.findViewById(R.id.mediaHomeViewPager);
        // The live tab is page index 2 of a FragmentPagerAdapter.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.mediaHomeLive);
    }

    private static String content(RecyclerView messages, int position) {
        // Scrolls first so the row is laid out; findViewHolderForAdapterPosition returns null for
        // rows that are not.
        messages.scrollToPosition(position);
        settle();
        return ((TextView) messages.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mainContent)).getText().toString().trim();
    }

    private static View page(ViewPager pager) {
        // The view of the fragment TabFragmentAdapter reports as current.
        return ((TabFragmentAdapter) pager.getAdapter()).getCurrentItem().getView();
    }
}
