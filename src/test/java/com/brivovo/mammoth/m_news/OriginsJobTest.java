/*
 * Drives the app under Robolectric against a local backend to check the news source page that
 * opens from an article's header. Each test opens an article screen from a home channel. originOf
 * then waits for the article's detail to load, taps the header icon and builds OriginPageActivity
 * from the captured intent. Following is checked on screen through the GzLayout state, and on the
 * backend through followedNews, which reads the user's followed news over HTTP. The report test
 * goes on from the source page to the feedback screen and reads the stored record back from the
 * same static backend.
 */
package com.brivovo.mammoth.m_news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_mine.UserfeedbackActivity;
import com.brivovo.mammoth.m_news.publicorigins.OriginPageActivity;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.GzLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A news source's page, opened from an article's header, and following it. */
@RunWith(RobolectricTestRunner.class)
public class OriginsJobTest {

    /**
     * Set once before any test; the helpers use it directly for its base URL and its stored
     * feedbacks.
     */
    private static Backend backend;

    @BeforeClass
    public static void server() {
        backend = AppTestSupport.backend();
    }

    /** Titles of the news of the sources the user follows, as the backend lists them. */
    private static String followedNews(String userId) {
        // Asks only for the first page, of at most 50 items, so the containment checks cannot see
        // followed news beyond the fiftieth.
        Request r = new Request.Builder().url(backend.baseUrl() + "cms/originsbyuser?pageNo=1&pageSize=50&userId=" + userId).build();
        // try-with-resources closes the response, and with it the body, also when parsing throws.
        try (Response res = new OkHttpClient().newCall(r).execute()) {
            StringBuilder titles = new StringBuilder();
            // Expects a body shaped as {"result": {"content": [{"title": ...}, ...]}}; any other
            // shape throws from the Gson getters and fails the test.
            for (JsonElement e : JsonParser.parseString(res.body().string()).getAsJsonObject()
                    .getAsJsonObject("result").getAsJsonArray("content")) {
                // Each title is followed by '|', giving for example "a|b|"; callers test with
                // contains, so a title that is part of a longer title also matches.
                titles.append(e.getAsJsonObject().get("title").getAsString()).append('|');
            }
            return titles.toString();
        } catch (java.io.IOException e) {
            // An I/O failure becomes an AssertionError, so the calling tests need no throws clause
            // and report a failure.
            throw new AssertionError(e);
        }
    }

    /** Logs in and taps an article of 政务 from home: the intent that opens it. */
    private static Intent zhengWuArticle() {
        // Signs in the default user; the user id that the tests later read from SharePreferenceU
        // comes from this login.
        ArticleActionsJobTest.logIn();
        // Returns the intent started by the tap, which the callers use to build
        // ZhengWuDetailActivity themselves.
        return ArticleKindsJobTest.tapInChannel(Home.start(), "政务", "你最关心哪项民生实事？");
    }

    @Test
    public void theArticlesSourcePageListsItsNewsAndFollowsIt() {
        Intent open = zhengWuArticle();
        // The source page is reached through the article, so its name and description must match
        // that article's source.
        OriginPageActivity origin = originOf(Robolectric.buildActivity(ZhengWuDetailActivity.class, open).setup().get());
        assertEquals("郑州发布", ((TextView) origin.findViewById(R.id.nametext)).getText().toString());
        assertEquals("郑州市人民政府新闻办公室", ((TextView) origin.findViewById(R.id.descriptext)).getText().toString());
        ListView news = origin.findViewById(R.id.listview);
        // The adapter counts header views too, so the first news row sits at index
        // getHeaderViewsCount(); with one header the count must reach 2 before at least one news
        // item is present.
        AppTestSupport.waitUntil(() -> news.getAdapter().getCount() > news.getHeaderViewsCount());
        assertEquals("你最关心哪项民生实事？", ((com.brivovo.mammoth.model.mybeans.NewsItem) news.getAdapter().getItem(news.getHeaderViewsCount())).getTitle());

        // Checked before the tap, so the later check shows that this tap made the follow.
        assertTrue(!followedNews(SharePreferenceU.getUserId()).contains("你最关心哪项民生实事？"));
        GzLayout follow = origin.findViewById(R.id.gzlayout);
        follow.performClick();
        // Waits for the view to show the followed state before the backend is asked again.
        AppTestSupport.waitUntil(follow::isGzState);
        assertTrue(followedNews(SharePreferenceU.getUserId()).contains("你最关心哪项民生实事？"));

        // opened again from the article, the page shows the source followed
        assertTrue(((GzLayout) originOf(Robolectric.buildActivity(ZhengWuDetailActivity.class, open).setup().get())
                .findViewById(R.id.gzlayout)).isGzState());
    }

    @Test
    public void aFollowedSourceIsShownFollowedAndUnfollowedFromItsPage() {
        // Signs in a second seed user with explicit credentials instead of the default used by
        // logIn().
        ArticleActionsJobTest.logIn("13800000002", "abc12345");   // follows 猛犸新闻 in the seed
        HomeActivity home = Home.start();
        // Uses the 首页 channel and NewsDetailActivity, so originOf works on a second kind of
        // article screen.
        Intent open = ArticleKindsJobTest.tapInChannel(home, "首页", "郑州地铁新线开通运营，市民出行更便捷");
        OriginPageActivity origin = originOf(Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get());
        GzLayout follow = origin.findViewById(R.id.gzlayout);
        assertTrue(follow.isGzState());
        follow.performClick();
        // Waits until the view leaves the followed state before the backend's list is checked.
        AppTestSupport.waitUntil(() -> !follow.isGzState());
        assertTrue(!followedNews(SharePreferenceU.getUserId()).contains("郑州地铁新线开通运营，市民出行更便捷"));
    }

    /** The source's page, opened from the article's header once its detail has come. */
    private static OriginPageActivity originOf(android.app.Activity article) {
        // Polls the private field articleDetail by reflection until it is non-null; the header is
        // tapped only after that.
        AppTestSupport.waitUntil(() -> org.robolectric.util.ReflectionHelpers.getField(article, "articleDetail") != null);
        // Both fields are looked up by name at run time, so renaming them in the activity breaks
        // this helper only when the tests run.
        android.view.View header = org.robolectric.util.ReflectionHelpers.getField(article, "header_layout");
        header.findViewById(R.id.iconimg_header).performClick();
        // getNextStartedActivity returns and consumes the next intent the shadow recorded; if the
        // tap started nothing it is null and the next line throws.
        Intent page = shadowOf(article).getNextStartedActivity();
        assertEquals(OriginPageActivity.class.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(OriginPageActivity.class, page).setup().get();
    }

    @Test
    public void reportsTheSourceFromItsPage() {
        OriginPageActivity origin = originOf(Robolectric.buildActivity(ZhengWuDetailActivity.class, zhengWuArticle()).setup().get());
        // notetext on the source page is what starts the feedback screen.
        origin.findViewById(R.id.notetext).performClick();
        Intent next = shadowOf(origin).getNextStartedActivity();
        assertEquals(UserfeedbackActivity.class.getName(), next.getComponent().getClassName());
        UserfeedbackActivity report = Robolectric.buildActivity(UserfeedbackActivity.class, next).setup().get();
        assertEquals("举报", ((TextView) report.findViewById(R.id.titletext)).getText().toString());
        ((EditText) report.findViewById(R.id.contentedit)).setText("来源信息有误");
        ((EditText) report.findViewById(R.id.contactedit)).setText("13800000001");
        report.findViewById(R.id.commitbtn).performClick();
        // The screen finishing is the sign that the submit is done, so the backend's list is read
        // only after it.
        AppTestSupport.waitUntil(report::isFinishing);
        // Takes the newest stored feedback as this one; an empty list gives index -1 and throws.
        JsonObject stored = backend.feedbacks().get(backend.feedbacks().size() - 1);
        assertEquals("来源信息有误", stored.get("content").getAsString());
        assertEquals("13800000001", stored.get("contact").getAsString());
        // The type this report path stores is "1", held as a string.
        assertEquals("1", stored.get("type").getAsString());
        assertEquals(SharePreferenceU.getUserId(), stored.get("userId").getAsString());
    }
}
