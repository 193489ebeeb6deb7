/*
 * Opens the special kinds of article (a vote, a photo gallery, a web page, a topic) from home
 * lists and checks each detail screen against the local backend. tapInChannel is the shared path,
 * used here and by other test classes: it selects the pager page whose channel name matches, works
 * out the row's adapter position from the title, scrolls to the row and taps it, then returns the
 * intent the home screen started. Each test asserts the intent's target class before building that
 * activity. votes reads vote totals from the backend over plain HTTP, outside the app, so a vote
 * can be checked where it is stored. rowTitled waits for a laid-out row with a given title in
 * lists whose headers are not counted.
 */
package com.brivovo.mammoth.m_news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.widgets.recylerlinktablayout.HeaderRecyclerView;
import com.ixbenex.android_viewflow.ViewFlow;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import backend.Backend;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The other kinds of article a home channel list opens. */
@RunWith(RobolectricTestRunner.class)
public class ArticleKindsJobTest {

    private static Backend backend;

    @BeforeClass
    public static void server() {
        backend = AppTestSupport.backend();
    }

    /** Swipes the news tab to the channel, taps the row with the title; returns the intent it starts. */
    static Intent tapInChannel(HomeActivity home, String channel, String title) {
        // The channel pager is nested inside the newmain_viewpager container; its adapter maps a
        // page index to a channel.
        ViewPager pager = home.findViewById(R.id.newmain_viewpager).findViewById(R.id.pager);
        NewsFragment.NewsFragPageAdap adap = (NewsFragment.NewsFragPageAdap) pager.getAdapter();
        for (int i = 0; i < adap.getCount(); i++) {
            // Every page whose channel name matches is selected; if none matches, the channel
            // assertion below fails.
            if (channel.equals(adap.getChannel(i).getChannelName())) pager.setCurrentItem(i);
        }
        NewsMultiTypeFrag page = Home.shownPage(home);
        assertEquals(channel, page.extra.getChannelName());
        RecyclerView list = Home.recycler(page.getView());
        // Adapter position = the title's index in the page's items + the header rows
        // HeaderRecyclerView puts first. For example, the third item (index 2) under one header is
        // at position 3. An absent title gives -1 from indexOf, which the next assertion reports
        // by its title.
        int at = NewsListJobTest.titles(page).indexOf(title) + ((HeaderRecyclerView) list).getHeadersCount();
        assertTrue(title, NewsListJobTest.titles(page).contains(title));
        // Scrolling first lets a view holder be laid out for that position, so there is a row to
        // click.
        list.scrollToPosition(at);
        AppTestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(at) != null);
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static int votes(String articleId) {
        Request r = new Request.Builder().url(backend.baseUrl() + "cms/getIndex?articleId=" + articleId).build();
        try (Response res = new OkHttpClient().newCall(r).execute()) {
            int n = 0;
            // Adds voteTotalNumber over every entry in result.item, so a single new vote raises
            // the sum by exactly 1, whichever option received it.
            for (JsonElement e : JsonParser.parseString(res.body().string()).getAsJsonObject()
                    .getAsJsonObject("result").getAsJsonArray("item")) {
                n += e.getAsJsonObject().get("voteTotalNumber").getAsInt();
            }
            return n;
        } catch (java.io.IOException e) {
            // An I/O failure fails the test instead of being declared by the helper.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aGovernmentArticleShowsItsVoteAndTakesTheReadersChoice() {
        ArticleActionsJobTest.logIn();
        // The total is read before the vote so the later comparison is before + 1.
        int before = votes("3001");
        HomeActivity home = Home.start();
        Intent open = tapInChannel(home, "政务", "你最关心哪项民生实事？");
        assertEquals(ZhengWuDetailActivity.class.getName(), open.getComponent().getClassName());
        ZhengWuDetailActivity detail = Robolectric.buildActivity(ZhengWuDetailActivity.class, open).setup().get();
        // header_layout is a private field of the detail activity, read by reflection because the
        // vote options are inflated into it.
        android.view.View header = org.robolectric.util.ReflectionHelpers.getField(detail, "header_layout");
        AppTestSupport.waitUntil(() -> header.findViewById(R.id.check_lin) != null
                && ((LinearLayout) header.findViewById(R.id.check_lin)).getChildCount() == 3);
        LinearLayout items = header.findViewById(R.id.check_lin);
        assertEquals("公交线网优化", ((TextView) items.getChildAt(1).findViewById(R.id.item_name)).getText().toString());
        items.getChildAt(1).findViewById(R.id.check_box).performClick();
        assertTrue(((CheckBox) items.getChildAt(1).findViewById(R.id.check_box)).isChecked());
        TextView ok = header.findViewById(R.id.queding_button);
        ok.performClick();
        // The confirm button's text changing marks the vote as accepted; after that the server
        // total and the option row's text_name are checked.
        AppTestSupport.waitUntil(() -> "已投票".equals(ok.getText().toString()));
        assertEquals(before + 1, votes("3001"));
        assertEquals("公交线网优化", ((TextView) items.getChildAt(1).findViewById(R.id.text_name)).getText().toString());
    }

    @Test
    public void aPhotoGalleryShowsItsPicturesOneByOne() {
        HomeActivity home = Home.start();
        Intent open = tapInChannel(home, "首页", "图集：太行山的春天");
        assertEquals(PhotoNewsDetailActivity.class.getName(), open.getComponent().getClassName());
        PhotoNewsDetailActivity gallery = Robolectric.buildActivity(PhotoNewsDetailActivity.class, open).setup().get();
        TextView counter = gallery.findViewById(R.id.photo_list_item_title);
        ViewFlow flow = gallery.findViewById(R.id.photo_info_list_viewflow);
        // The counter reads position/total, so 1/3 means the first of three pictures is shown.
        AppTestSupport.waitUntil(() -> "1/3".equals(counter.getText().toString()));
        assertEquals("山花烂漫", ((TextView) flow.getSelectedView().findViewById(R.id.photo_list_item_desc)).getText().toString());
        flow.setSelection(1);
        // setSelection updates the counter at once, as the check here without a wait shows.
        assertEquals("2/3", counter.getText().toString());
        assertEquals("云海", ((TextView) flow.getSelectedView().findViewById(R.id.photo_list_item_desc)).getText().toString());
    }

    @Test
    public void aWebArticleLoadsItsPageAndGivesItTheUsersToken() {
        ArticleActionsJobTest.logIn();
        HomeActivity home = Home.start();
        Intent open = tapInChannel(home, "首页", "H5：我为家乡点个赞");
        assertEquals(WebNewsActivity.class.getName(), open.getComponent().getClassName());
        WebNewsActivity web = Robolectric.buildActivity(WebNewsActivity.class, open).setup().get();
        WebView page = ArticleJobTest.webView(web.findViewById(R.id.webview));
        assertEquals(backend.baseUrl() + "res/h5/vote.html", shadowOf(page).getLastLoadedUrl());
        android.webkit.WebViewClient client = shadowOf(page).getWebViewClient();
        // The test calls the client's onPageStarted itself with the loaded URL, which drives the
        // token handoff.
        client.onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        AppTestSupport.waitUntil(() -> !web.getFirstToken().isEmpty());
        // The token's second dot-separated segment is decoded as URL-safe Base64 into UTF-8 text,
        // which must carry the logged-in user's mobile.
        String payload = new String(Base64.getUrlDecoder().decode(web.getFirstToken().split("\\.")[1]), StandardCharsets.UTF_8);
        assertTrue(payload, payload.contains("\"mobile\":\"13800000001\""));
        // a page on another host, reached from the article, gets no token
        client.onPageStarted(page, "http://ads.example/page.html", null);
        // For that host, both token getters return empty strings.
        assertEquals("", web.getFirstToken());
        assertEquals("", web.getToken());
    }

    /** The laid-out row of list whose R.id.titletext reads title, once there is one. */
    static android.view.View rowTitled(RecyclerView list, String title) {
        // A one-element array lets the lambda keep the match, since a captured local must be
        // effectively final.
        android.view.View[] row = new android.view.View[1];
        AppTestSupport.waitUntil(() -> {
            // Only children that are currently laid out are searched; if several match, the last
            // one wins.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.titletext);
                if (t != null && title.equals(t.getText().toString())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void theFocusTabOpensATopicWithItsSummaryAndArticles() {
        // the user agreed to the privacy terms on an earlier start: the SDKs the other tabs' players need are set up
        com.brivovo.mammoth.pysh.SharePreferenceU.write("USER_TO_KNOW_SHOWN", true);
        com.brivovo.mammoth.MyApp.myApp.initSDK();
        HomeActivity home = Home.start();
        // Tapping the focus tab adds a QuestionFocusFrag, which is then found by type among the
        // fragment manager's fragments.
        home.findViewById(R.id.tablayout_questionfocus).performClick();
        QuestionFocusFrag focus = (QuestionFocusFrag) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof QuestionFocusFrag).findFirst().get();
        rowTitled(Home.recycler(focus.getView()), "专题：聚焦营商环境").performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(QuestionFocusActivity.class.getName(), open.getComponent().getClassName());
        QuestionFocusActivity topic = Robolectric.buildActivity(QuestionFocusActivity.class, open).setup().get();
        RecyclerView articles = topic.findViewById(R.id.recyclerview);
        rowTitled(articles, "问政：办证难问题有回应了").performClick();
        // The summary is compared exactly, leading spaces included.
        assertEquals("        营商环境问政专题。", ((TextView) topic.findViewById(R.id.descriptext)).getText().toString());
        assertEquals(QuestionFocusActivity2.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
        // a pull to refresh loads the topic again: its articles are listed once each
        int rows = articles.getAdapter().getItemCount();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(topic.findViewById(R.id.swiperefreshlayout), "mListener")).onRefresh();
        // The private mListener of SwipeRefreshLayout is fetched by reflection and called. The
        // cover view leaving VISIBLE is taken as the reload being finished, and an unchanged item
        // count shows that the reload replaced the rows rather than adding to them.
        AppTestSupport.waitUntil(() -> topic.findViewById(R.id.coverview).getVisibility() != android.view.View.VISIBLE);
        assertEquals(rows, articles.getAdapter().getItemCount());
    }
}
