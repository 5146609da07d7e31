/*
 * Exercises the article and video detail screens against the test server under Robolectric, on a
 * tall screen so that more rows of each list are laid out. Screens are opened with
 * `open`/`openVideo`, which look an article up in the server's list and then wait for its title.
 * Sessions come from `logIn`, which writes the same PreferenceStore the app reads. Reloads are
 * triggered by posting StringPair actions on the default EventBus. A reload is detected by the
 * URL's uid or by the read count changing. WebView behaviour is simulated through its shadow, by
 * calling the client callbacks and the JavaScript bridges directly.
 */
package com.torralor.cjh.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torralor.cjh.AppTestBase;
import com.torralor.cjh.R;
import com.torralor.cjh.activity.ArticleDetailActivity;
import com.torralor.cjh.activity.CommentDetailActivity;
import com.torralor.cjh.activity.LoginActivity;
import com.torralor.cjh.activity.MainActivity;
import com.torralor.cjh.activity.ShowPicDetailActivity;
import com.torralor.cjh.activity.VideoDetailActivity;
import com.torralor.cjh.model.StringPair;
import com.torralor.cjh.model.UserSession;
import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.PreferenceStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Reading an article: detail, comments and replies, likes, collect, the share popup's extra row, report, pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ArticleDetailTest extends AppTestBase {

    @Test
    public void homeListItemOpensArticleWithBodyAndComments() {
        // A null intent launches the home screen plainly. Its list must then show the first
        // article's title before that title can be clicked.
        MainActivity main = launch(MainActivity.class, null);
        waitFor("home list", () -> visibleTexts(main).contains("A股观察第1期：行情回顾与展望"));
        click(main.findViewById(R.id.mRecyclerView), "A股观察第1期：行情回顾与展望");
        ArticleDetailActivity detail = open(main, ArticleDetailActivity.class);
        waitFor("comments", () -> visibleTexts(detail).contains("请问仓位怎么控制比较好？"));

        String screen = visibleTexts(detail);
        assertTrue(screen, screen.contains("财经观察\n") && screen.contains("A股观察第1期：行情回顾与展望\n"));
        assertTrue(screen, screen.contains("分析得很到位，期待下一期。") && screen.contains("建议分批建仓，单只不超过三成。"));
        // The time must be a full timestamp: four-digit year, then two-digit month, day, hour,
        // minute and second.
        assertTrue(text(detail, R.id.articleTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // A guest session loads the body with `uid=0`.
        assertTrue(url(detail), url(detail).contains("page/article/5001?uid=0"));
        assertEquals(View.GONE, detail.findViewById(R.id.articleChargeTip).getVisibility());
        RecyclerView comments = detail.findViewById(R.id.commentRecyclerView);
        // The count label must equal the number of rows the adapter holds.
        assertEquals(String.valueOf(comments.getAdapter().getItemCount()), text(detail, R.id.articleCommentCount));
    }

    @Test
    public void paidArticleShowsPriceAndReloadsOnLoginAndPayEvents() {
        // Article 5002 is paid, so the charge tip and price show for a guest.
        ArticleDetailActivity detail = open("5002");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.articleChargeTip).getVisibility());
        assertEquals("4", text(detail, R.id.articlePrice));
        assertTrue(url(detail).endsWith("uid=0"));

        logIn();
        // Saving a session alone changes nothing on screen. The log-in event makes the screen
        // reload with 1001, the id `logIn` stores.
        EventBus.getDefault().post(new StringPair(AppConstants.loginSuccessAction));
        waitFor("reload as the user", () -> url(detail).endsWith("uid=1001"));
        // The pay event's reload is detected by the read count changing. After it the tip is still
        // visible.
        String reads = text(detail, R.id.watchCount);
        EventBus.getDefault().post(new StringPair(AppConstants.paySuccessRefreshAction));
        waitFor("reload after pay", () -> !text(detail, R.id.watchCount).equals(reads));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.articleChargeTip).getVisibility());
    }

    @Test
    public void postedCommentIsKeptAndTheBoxCleared() {
        // The earlier comment and its reply are created straight through the server API. The reply
        // uses the `commentId` from the payload of the first answer.
        logIn();
        // an earlier comment there has a reply
        String earlier = get("app/content/addComment?uid=1001&article_id=5004&content=earlier");
        get("app/content/addComment?uid=1001&article_id=5004&content=reply&comment_id="
                + new Gson().fromJson(earlier, JsonObject.class).getAsJsonObject("payload").get("commentId").getAsString());
        ArticleDetailActivity detail = open("5004");
        String mine = "评论" + System.nanoTime();
        ((EditText) detail.findViewById(R.id.commentEdit)).setText(mine);
        detail.findViewById(R.id.articleCommentImg).performClick();
        waitFor("comment posted", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful post the input box is cleared.
        assertEquals("", text(detail, R.id.commentEdit));
        // reloaded, it comes first, in the row that showed the earlier comment's reply count
        EventBus.getDefault().post(new StringPair(AppConstants.articleDetailRefreshAction));
        waitFor("comment listed", () -> visibleTexts(detail).contains(mine));
        // The new comment's row must show an empty reply count, not the count left over from the
        // earlier comment in that row.
        assertEquals("", ((TextView) rowOf(find(comments(detail), mine)).findViewById(R.id.commentReplyCount)).getText().toString());
        // A fresh screen lists the comment too, so it was stored by the server and not only added
        // locally.
        ArticleDetailActivity again = open("5004");
        waitFor("comment listed", () -> visibleTexts(again).contains(mine));
    }

    @Test
    public void aCommentPageCutOffByTheNetworkIsTold() {
        ArticleDetailActivity detail = open("5001");
        // Requests are held so that the network can be cut between the article's answer, the first
        // comment page and the second.
        holdRequests();
        EventBus.getDefault().post(new StringPair(AppConstants.articleDetailRefreshAction));
        sendHeldRequests(); // the article, whose answer asks for the first comment page
        sendHeldRequests(); // that page, whose answer asks for the second
        offline();
        sendHeldRequests();
        // The cut page request must show `net_error`, a different string from the `network_error`
        // used when a tap is made offline.
        assertEquals(detail.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReloadListsTwoPagesOfCommentsOnce() {
        // Twelve comments are posted directly, enough for the list to need two pages.
        for (int i = 0; i < 12; i++) {
            get("app/content/addComment?uid=1001&article_id=5009&content=c" + i);
        }
        ArticleDetailActivity detail = open("5009");
        // Waits until both pages are shown, counting 12.
        waitFor("both pages", () -> text(detail, R.id.articleCommentCount).equals("12"));
        EventBus.getDefault().post(new StringPair(AppConstants.articleDetailRefreshAction));
        settle();
        // Reloading must replace the list rather than append to it, so both the label and the
        // adapter stay at 12 instead of 24.
        assertEquals("12", text(detail, R.id.articleCommentCount));
        assertEquals(12, ((RecyclerView) comments(detail)).getAdapter().getItemCount());
    }

    @Test
    public void commentAndLikeNeedTextLoginAndNetwork() {
        // As a guest, both commenting and liking open the log-in screen instead of sending
        // anything.
        ArticleDetailActivity guest = open("5001");
        ((EditText) guest.findViewById(R.id.commentEdit)).setText("你好");
        guest.findViewById(R.id.articleCommentImg).performClick();
        assertStarted(guest, LoginActivity.class);
        rowOf(find(comments(guest), "请问仓位怎么控制比较好？")).findViewById(R.id.commentZanImg).performClick();
        assertStarted(guest, LoginActivity.class);

        logIn();
        ArticleDetailActivity detail = open("5001");
        detail.findViewById(R.id.articleCommentImg).performClick();
        settle();
        // Logged in, an empty box is refused before any request.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.commentEdit)).setText("你好");
        offline();
        detail.findViewById(R.id.articleCommentImg).performClick();
        settle();
        assertEquals(detail.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // The toast is reset so that the next assertion can only match a toast from the like tap.
        ShadowToast.reset();
        rowOf(find(comments(detail), "请问仓位怎么控制比较好？")).findViewById(R.id.commentZanImg).performClick();
        settle();
        assertEquals(detail.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // A comment that failed offline keeps its text in the box.
        assertEquals("你好", text(detail, R.id.commentEdit));
    }

    @Test
    public void commentOpensItsRepliesAndAReplyIsKept() {
        logIn();
        ArticleDetailActivity detail = open("5001");
        click(comments(detail), "请问仓位怎么控制比较好？");
        // Tapping a comment opens its reply screen, which loads the replies and shows the parent
        // comment.
        CommentDetailActivity replies = open(detail, CommentDetailActivity.class);
        waitFor("replies", () -> visibleTexts(replies).contains("同问，谢谢作者。"));
        String screen = visibleTexts(replies);
        assertTrue(screen, screen.contains("建议分批建仓，单只不超过三成。") && screen.contains("一起学习。"));

        String mine = "回复" + System.nanoTime();
        ((EditText) replies.findViewById(R.id.commentEdit)).setText(mine);
        replies.findViewById(R.id.articleCommentImg).performClick();
        waitFor("reply posted", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // A second reply screen, built from the same intent, loads fresh from the server and must
        // list the new reply.
        CommentDetailActivity again = launch(CommentDetailActivity.class, replies.getIntent());
        waitFor("reply listed", () -> visibleTexts(again).contains(mine));
    }

    @Test
    public void repliesLeftBeforeTheyLoadAnswerNothingLater() {
        ArticleDetailActivity detail = open("5001");
        click(comments(detail), "分析得很到位，期待下一期。");
        // The reply screen is created and destroyed at once, before its request answers.
        Robolectric.buildActivity(CommentDetailActivity.class, assertStarted(detail, CommentDetailActivity.class))
                .create().destroy();
        // Two settles give the pending answer time to arrive. The destroyed screen must then show
        // no "no replies" toast.
        settle();
        settle();
        assertFalse(ShadowToast.showedToast("暂无子评论"));
    }

    @Test
    public void likeAddsOneAndASecondLikeIsRefused() {
        logIn();
        ArticleDetailActivity detail = open("5003");
        View row = rowOf(find(comments(detail), "黄金还能涨吗？"));
        TextView count = row.findViewById(R.id.commentZanCount);
        // The count is read from the row, so the check works whatever likes the comment already
        // had.
        int before = Integer.parseInt(count.getText().toString());
        row.findViewById(R.id.commentZanImg).performClick();
        waitFor("liked", () -> count.getText().toString().equals(String.valueOf(before + 1)));
        // The like shows a "+1" popup and switches the icon to `zan_1`.
        assertEquals("+1", popupText());
        assertEquals(R.mipmap.zan_1, resId(row.findViewById(R.id.commentZanImg)));

        row.findViewById(R.id.commentZanImg).performClick();
        // The second like on the same screen is refused with the server's toast and the count
        // stays the same.
        waitFor("refused", () -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(before + 1), count.getText().toString());

        ArticleDetailActivity again = open("5003");
        ShadowToast.reset();
        rowOf(find(comments(again), "黄金还能涨吗？")).findViewById(R.id.commentZanImg).performClick();
        settle();
        // A freshly loaded screen already knows the like. The tap shows the "already liked" popup
        // and no toast appears.
        assertEquals("已赞过！", popupText());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectTogglesWithTheServerFromTheArticleAndItsReplies() {
        logIn();
        ArticleDetailActivity detail = open("5001");
        ImageView collect = detail.findViewById(R.id.articleCollect);
        // The article starts uncollected.
        assertEquals(R.mipmap.collect_0, resId(collect));
        collect.performClick();
        waitFor("collected", () -> resId(collect) == R.mipmap.collect_1);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // A newly opened screen shows the collected state, so the change was stored on the server.
        assertEquals(R.mipmap.collect_1, resId(open("5001").findViewById(R.id.articleCollect)));

        // The reply screen of the same article shares that collect state. Tapping it there removes
        // the collect, which a fresh article screen then reflects.
        click(comments(detail), "分析得很到位，期待下一期。");
        CommentDetailActivity replies = open(detail, CommentDetailActivity.class);
        ImageView replyCollect = replies.findViewById(R.id.articleCollect);
        replyCollect.performClick();
        waitFor("removed", () -> resId(replyCollect) == R.mipmap.collect_0);
        assertEquals(R.mipmap.collect_0, resId(open("5001").findViewById(R.id.articleCollect)));
    }

    @Test
    public void videoCollectTogglesAndNeedsLoginAndNetwork() {
        // As a guest, the video collect icon opens log-in.
        VideoDetailActivity guest = openVideo("6002");
        guest.findViewById(R.id.videoCollectImg).performClick();
        assertStarted(guest, LoginActivity.class);

        logIn();
        VideoDetailActivity video = openVideo("6002");
        ImageView collect = video.findViewById(R.id.videoCollectImg);
        assertEquals(R.mipmap.collect_0, resId(collect));
        collect.performClick();
        waitFor("collected", () -> resId(collect) == R.mipmap.collect_1);
        assertEquals(R.mipmap.collect_1, resId(openVideo("6002").findViewById(R.id.videoCollectImg)));
        collect.performClick();
        waitFor("removed", () -> resId(collect) == R.mipmap.collect_0);

        // Offline, a tap shows `network_error` and leaves the icon uncollected.
        offline();
        collect.performClick();
        settle();
        assertEquals(video.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.collect_0, resId(collect));
    }

    @Test
    public void sharePopupCopiesTheLinkAndRefreshes() throws Exception {
        ArticleDetailActivity detail = open("5006");
        String link = url(detail);
        pageLoaded(detail);
        // The report button opens the share popup with its second row of extra actions visible.
        detail.findViewById(R.id.articleReport).performClick();
        View popup = popup();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.more_function_second_line).getVisibility());

        // The popup ignores a second tap within 500 ms, so each tap on it is preceded by a 600 ms
        // sleep.
        Thread.sleep(600); // the popup ignores a second tap within 500 ms
        popup.findViewById(R.id.dynamic_detail_pop_copy).performClick();
        settle();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link must equal the URL the WebView loaded.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制链接成功", ShadowToast.getTextOfLatestToast());

        String reads = text(detail, R.id.watchCount);
        Thread.sleep(600);
        popup.findViewById(R.id.dynamic_detail_pop_refresh).performClick();
        waitFor("refreshed", () -> !text(detail, R.id.watchCount).equals(reads));
        // The share button reuses the same popup view but hides its second row.
        detail.findViewById(R.id.articleShare).performClick();
        assertEquals(View.GONE, popup.findViewById(R.id.more_function_second_line).getVisibility());
    }

    @Test
    public void reportNeedsAReasonThenReachesTheServer() throws Exception {
        logIn();
        ArticleDetailActivity detail = open("5007");
        pageLoaded(detail);
        detail.findViewById(R.id.articleReport).performClick();
        Thread.sleep(600);
        popup().findViewById(R.id.dynamic_detail_report).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The reasons list lives inside the report dialog, which is the latest dialog shown.
        RecyclerView reasons = dialog.findViewById(R.id.reportRecyclerView);
        // Submitting with no reason chosen shows a toast and keeps the dialog open.
        dialog.findViewById(R.id.reportBtn).performClick();
        settle();
        assertEquals("请提交举报原因", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Tapping the fourth reason marks it, which shows its `repoteCancel` view.
        reasons.getChildAt(3).performClick();
        settle();
        assertEquals(View.VISIBLE, reasons.getChildAt(3).findViewById(R.id.repoteCancel).getVisibility());
        dialog.findViewById(R.id.reportBtn).performClick();
        waitFor("reported", () -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        // A successful report closes the dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void pageImageOpensAllPicturesFullScreen() throws Exception {
        ArticleDetailActivity detail = open("5008");
        String page;
        // The body is fetched directly because the shadow WebView does not load it.
        try (InputStream in = new URL(url(detail)).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        pageLoaded(detail);
        // The page's script would send the document's HTML through `showSource`. The body is
        // wrapped in `<head>` tags here as that script's text would include them.
        call(detail, "local_obj", "showSource", "<head>" + page + "</head>");
        String second = server("file/img/article-5008-2.png");
        // Opening the second image must start the picture viewer on it.
        call(detail, "imagelistner", "openImage", second);

        ShowPicDetailActivity pictures = open(detail, ShowPicDetailActivity.class);
        assertEquals(second, pictures.getIntent().getStringExtra("currentUrl"));
        // The counter shows "2/2", so both images in the page were collected. Paging to item 0
        // changes it to "1/2".
        assertEquals("2/2", text(pictures, R.id.textnum));
        ((ViewPager) pictures.findViewById(R.id.vp_images_article)).setCurrentItem(0);
        assertEquals("1/2", text(pictures, R.id.textnum));
    }

    // ---- helpers ----

    /** Opens an article as the lists do, with the ids and time that the server's list gives. */
    static ArticleDetailActivity open(String articleId) {
        // A plain activity stands in as the list screen that starts the detail screen.
        Activity list = launch(Activity.class, null);
        JsonObject item = listItem(articleId);
        // Argument order is media id, article id, time. `VideoDetailActivity.start` takes article
        // id first.
        ArticleDetailActivity.start(list, item.get("mediaId").getAsString(), articleId, item.get("createTime").getAsString());
        return loaded(open(list, ArticleDetailActivity.class), R.id.articleTitle);
    }

    static VideoDetailActivity openVideo(String articleId) {
        Activity list = launch(Activity.class, null);
        JsonObject item = listItem(articleId);
        VideoDetailActivity.start(list, articleId, item.get("mediaId").getAsString(), item.get("createTime").getAsString());
        return loaded(open(list, VideoDetailActivity.class), R.id.videoTitle);
    }

    /**
     * Waits for a non-empty title, then settles so that work started by the load, such as the
     * comment list, can run.
     */
    static <T extends Activity> T loaded(T screen, int title) {
        waitFor("title", () -> text(screen, title).length() > 0);
        settle();
        return screen;
    }

    static JsonObject listItem(String articleId) {
        // Only the first 100 articles of category -1 are searched. An article beyond them fails
        // with the AssertionError below.
        JsonObject reply = new Gson().fromJson(get("app/article/getarticlelist?cateid=-1&page=1&limit=100"), JsonObject.class);
        for (JsonElement e : reply.getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("articleId").getAsString().equals(articleId)) return e.getAsJsonObject();
        }
        throw new AssertionError("no article " + articleId);
    }

    static String get(String path) {
        // Wraps IOException, including a malformed URL, in AssertionError so that callers need no
        // throws clause.
        try (InputStream in = new URL(server(path)).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static String server(String path) {
        // The path is appended directly, so `cjh.apiHost` must end with "/". If the property is
        // unset, the URL starts with "null" and `get` fails with the AssertionError.
        return System.getProperty("cjh.apiHost") + path;
    }

    /** The session the log-in screen stores for the server's user test. */
    static void logIn() {
        // User id 1001 is the one the tests expect as `uid=1001` in request URLs.
        UserSession user = new UserSession();
        user.setUserId("1001");
        user.setUsername("test");
        user.setNickname("测试用户");
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        store.saveUserInfo(user);
        // Both the user info and the logged-in flag are written, and screens read them from the
        // same store.
        store.setLoginState(true);
    }

    static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network info, the app's network check sees no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** What the WebView does once the body has loaded: the client's callback, then the page's script sending its text. */
    static void pageLoaded(ArticleDetailActivity detail) throws Exception {
        WebView web = detail.findViewById(R.id.mWebViewContainer);
        // The shadow WebView never fires `onPageFinished`, so it is called with the loaded URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, url(detail));
        call(detail, "local_obj", "getTextOnly", "本期我们关注行情的最新走势");
    }

    /** Calls a JavaScript bridge of the article's WebView as the page's script does. */
    static void call(ArticleDetailActivity detail, String bridge, String method, String arg) throws Exception {
        // Fetches the object registered under that bridge name. The object is null if no bridge
        // has that name.
        Object target = shadowOf((WebView) detail.findViewById(R.id.mWebViewContainer)).getJavascriptInterface(bridge);
        // `getMethod` finds only public methods taking one String and throws NoSuchMethodException
        // otherwise. `setAccessible` lets the call through even when the bridge's class itself is
        // not public.
        java.lang.reflect.Method m = target.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(target, arg);
    }

    static View comments(Activity detail) {
        // Returned as a View so that the `find`/`click` helpers can take it.
        return detail.findViewById(R.id.commentRecyclerView);
    }

    static String url(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.mWebViewContainer)).getLastLoadedUrl();
    }

    static int resId(View view) {
        // Reads the resource id the background drawable was created from, so it only detects icons
        // set as the view's background.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static View popup() {
        // The content of the most recently shown popup window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static String popupText() {
        // Valid only for popups whose whole content is one TextView, such as the like popup.
        return ((TextView) popup()).getText().toString();
    }
}
