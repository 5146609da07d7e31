/*
 * Tests searching through Robolectric, from MainActivity's search box and inside SearchActivity.
 * SearchActivity keeps an articles tab and a users tab in a ViewPager. Each SearchActivity is
 * launched with the answers of each tab counted, and the tests wait on those counts before reading
 * the lists. Rows are opened by binding and tapping them, and the started intent shows where each
 * row leads.
 */
package com.torralor.cjh.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torralor.cjh.AppTestBase;
import com.torralor.cjh.R;
import com.torralor.cjh.activity.ArticleDetailActivity;
import com.torralor.cjh.activity.MainActivity;
import com.torralor.cjh.activity.MediaHomeActivity;
import com.torralor.cjh.activity.SearchActivity;
import com.torralor.cjh.activity.VideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** Searching articles and users: from the home search box and inside SearchActivity. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestBase {

    /** Opens SearchActivity from the intent its caller built; counts the answers each result list takes. */
    private SearchActivity search(Intent intent) {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent);
        // Counting is set up on the activity before launch, so answers to loads started by
        // launching are counted too.
        countAnswers(controller.get());
        return launch(controller);
    }

    private static Fragment tab(SearchActivity search, int index) {
        // The tests use index 0 for the articles tab and index 1 for the users tab.
        return ((androidx.fragment.app.FragmentPagerAdapter) ((ViewPager) search.findViewById(R.id.searchViewPager))
                .getAdapter()).getItem(index);
    }

    /** Binds the row with the list's own adapter and taps it. */
    private static Intent open(SearchActivity search, Fragment f, int position) {
        RecyclerView list = f.getView().findViewById(R.id.mRecyclerView);
        // View type 0 is passed for every row, including the video row at position 1 of the
        // articles tab.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        holder.itemView.performClick();
        return shadowOf(search).getNextStartedActivity();
    }

    private static Intent keyword(String keyword) {
        return new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("keyword", keyword);
    }

    @Test
    public void homeSearchBoxSearchesTheShownHintOrTheTypedText() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        EditText box = main.findViewById(R.id.searchEdit);
        // Tapping the auto view shows the edit box. Searching with nothing typed sends the hint 黄金
        // as the keyword, and the box is hidden again afterwards.
        main.findViewById(R.id.searchAutoView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, box.getVisibility());
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("黄金", shadowOf(main).getNextStartedActivity().getStringExtra("keyword"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, box.getVisibility());

        main.findViewById(R.id.searchAutoView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        box.setText("观察");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent typed = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), typed.getComponent().getClassName());
        SearchActivity search = search(typed);
        Fragment articles = tab(search, 0);
        Fragment users = tab(search, 1);
        // 16 articles come as a full page and a second page of 6; one media account matches
        waitFor("both result lists", () -> answers(articles) == 2 && answers(users) == 2);
        assertEquals(16, count(articles));
        assertEquals(1, count(users));
        assertEquals("观察", ((EditText) search.findViewById(R.id.searchContent)).getText().toString());
    }

    @Test
    public void searchActionReloadsBothTabsNoHitShowsEmptyAndEmptyKeywordOnlyToasts() {
        SearchActivity search = search(keyword("黄金"));
        Fragment articles = tab(search, 0);
        Fragment users = tab(search, 1);
        waitFor("the first results", () -> answers(articles) == 2 && answers(users) == 2);
        assertEquals(3, count(articles));
        assertEquals(1, count(users));

        EditText box = search.findViewById(R.id.searchContent);
        box.setText("港股");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A new keyword reloads both tabs, and each tab takes two more answers.
        waitFor("the new results", () -> answers(articles) == 4 && answers(users) == 4);
        assertEquals(3, count(articles));
        assertEquals(0, count(users));
        // With no matching user, the users tab shows its retry text.
        assertEquals(true, search(users.getView(), "暂无数据，点击重试") != null);

        // A keyword of spaces only shows a toast and reloads neither tab, so the answer count and
        // the 3 article rows stay as they were.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(4, answers(articles));
        assertEquals(3, count(articles));
    }

    @Test
    public void hitsOpenTheArticleTheVideoOrTheMediaHome() {
        SearchActivity search = search(keyword("黄金"));
        Fragment articles = tab(search, 0);
        Fragment users = tab(search, 1);
        waitFor("the results", () -> answers(articles) == 2 && answers(users) == 2);

        Intent article = open(search, articles, 0);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        // The article screen takes the extras mediaID and articleID; the video screen below takes
        // mediaId and articleId, in different case.
        assertEquals("203/5003", article.getStringExtra("mediaID") + "/" + article.getStringExtra("articleID"));
        Intent video = open(search, articles, 1);
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("203/6003", video.getStringExtra("mediaId") + "/" + video.getStringExtra("articleId"));
        // A user hit opens the media home with the media's id in expertID.
        Intent media = open(search, users, 0);
        assertEquals(MediaHomeActivity.class.getName(), media.getComponent().getClassName());
        assertEquals("202", media.getStringExtra("expertID"));
    }
}
