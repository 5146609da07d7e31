/*
 * Checks the screens reached from the Mine tab for my messages and for my comments, likes and
 * history, using users that AccountTestBase creates. Comments and likes go straight to the server
 * API, and comment hands back the new comment's id so calls can be chained into replies and likes.
 * Each test signs the user in through mineTabOf before the screens load, so they show that user's
 * data. History is checked empty, then filled by opening the article once.
 */
package com.torralor.cjh.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.torralor.cjh.R;
import com.torralor.cjh.account.AccountTestBase;
import com.torralor.cjh.activity.ArticleDetailActivity;
import com.torralor.cjh.activity.MainActivity;
import com.torralor.cjh.activity.MineDataActivity;
import com.torralor.cjh.activity.NewsActivity;
import com.torralor.cjh.model.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My messages, and my comments, likes and browsing history, opened from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MessagesAndDataTest extends AccountTestBase {
    /**
     * Title of article 5003, which comment targets; it shows in comment rows, the article detail
     * and the history list.
     */
    private static final String TITLE = "黄金观察第3期：行情回顾与展望";

    /** A comment of the given user on article 5003 (media 203), as the article screen posts it; its id. */
    private static String comment(UserSession user, String parent, String content) {
        // A parent of "0" posts a top-level comment; any other value replies to that comment id.
        String reply = post("app/content/addComment", "uid=" + user.getUserId() + "&article_id=5003&comment_id=" + parent + "&content=" + content);
        // The greedy patterns swallow the whole reply and keep only the digits, e.g.
        // {"code":0,"commentId":"17"} gives "17"; a reply without commentId comes back unchanged.
        return reply.replaceAll(".*\"commentId\":\"(\\d+)\".*", "$1");
    }

    private MainActivity mineTabOf(UserSession user) {
        // Signs in with the password every test here passes to newUser.
        signIn(user.getMobile(), "123456");
        return openMineTab();
    }

    @Test
    public void messagesShowRepliesToMyCommentsAndOpenTheirArticle() {
        UserSession me = newUser("123456");
        UserSession other = newUser("123456");
        // The inner call runs first, so my comment's id becomes the parent of the other user's
        // reply.
        comment(other, comment(me, "0", "good"), "agree");
        MainActivity main = mineTabOf(me);
        main.findViewById(R.id.mineNews).performClick();
        NewsActivity news = open(main, NewsActivity.class);
        // Exact match: the title and one message row, where the other user appears as "u" plus his
        // mobile number.
        waitFor("message", () -> visibleTexts(news).equals("消息\nu" + other.getMobile() + " 回复了你的评论：agree\n"));
        ((ViewGroup) news.findViewById(R.id.newsRecyclerView)).getChildAt(0).performClick();
        // The tap starts the article detail, whose extras must match the article and media the
        // comment was posted on.
        Intent article = shadowOf(news).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("5003", article.getStringExtra("articleID"));
        assertEquals("203", article.getStringExtra("mediaID"));
    }

    @Test
    public void noMessagesShowsTheEmptyHint() {
        MainActivity main = mineTabOf(newUser("123456"));
        main.findViewById(R.id.mineNews).performClick();
        NewsActivity news = open(main, NewsActivity.class);
        // With no messages the screen toasts, and the list shows only the empty hint under the
        // title.
        toast("暂无消息");
        assertEquals("消息\n暂无数据，点击重试\n", visibleTexts(news));
    }

    @Test
    public void tabsListMyCommentsLikesAndHistoryAndReadingAddsToHistory() {
        UserSession me = newUser("123456");
        UserSession other = newUser("123456");
        // The other user likes my comment, so both the comments and the likes pages have a row.
        post("app/content/likeComment", "uid=" + other.getUserId() + "&comment_id=" + comment(me, "0", "good"));
        MainActivity main = mineTabOf(me);
        main.findViewById(R.id.commentLinear).performClick();
        MineDataActivity data = open(main, MineDataActivity.class);
        // Both pages' rows are checked together: my comment with the article it was on, and the
        // liker's name with the liked comment.
        waitFor("comments and likes", () -> visibleTexts(data).contains("\ngood\n评论了 " + TITLE + "\n")
                && visibleTexts(data).contains("\nu" + other.getMobile() + "\n") && visibleTexts(data).contains("\n赞了您的评论good\n"));
        ((ViewGroup) data.findViewById(R.id.mRecyclerView)).getChildAt(0).performClick();
        ((ViewPager) data.findViewById(R.id.mViewPager)).setCurrentItem(2);
        // Page 2 is history; it is still empty because the article the row tap started has not
        // been created yet.
        waitFor("empty history", () -> visibleTexts(data).startsWith("历史\n") && visibleTexts(data).endsWith("暂无数据，点击重试\n"));

        // Opening the article is what adds it to my history.
        ArticleDetailActivity article = open(data, ArticleDetailActivity.class);
        waitFor("article", () -> visibleTexts(article).contains(TITLE));
        main.findViewById(R.id.historyLinear).performClick();
        // A second data screen, opened from the history entry, loads the history again.
        MineDataActivity again = open(main, MineDataActivity.class);
        ((ViewPager) again.findViewById(R.id.mViewPager)).setCurrentItem(2);
        waitFor("history", () -> visibleTexts(again).contains("\n" + TITLE + "\n"));
        assertTrue(visibleTexts(again).startsWith("历史\n"));
    }
}
