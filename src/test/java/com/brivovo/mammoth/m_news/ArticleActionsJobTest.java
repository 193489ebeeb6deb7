/*
 * Tests the reader actions on an article's detail screen: commenting and replying, liking,
 * collecting and sharing, under Robolectric against the shared stub backend. openArticle fetches
 * the home channel through the app's own NetUtils call, opens the chosen article the same way the
 * list does, and waits for its body to load. Screens follow from taps through next, and logIn
 * signs in on LoginActivity directly when a test needs a user. Results are checked in the UI
 * through row, rowOf and rowText, which bind list rows straight from the adapter. They are also
 * checked on the backend through state, which asks the server for an article's like and collection
 * counts. Tests that change counts each use their own article id so they do not affect one
 * another.
 */
package com.brivovo.mammoth.m_news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.NetUtils;
import com.brivovo.mammoth.m_mine.LoginActivity;
import com.brivovo.mammoth.m_mine.MianMiLoginActivity;
import com.brivovo.mammoth.m_mine.MyCollectsActivity;
import com.brivovo.mammoth.model.mybeans.NewsBean;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.pysh.GSON;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Comments, likes, collections and share, from an article's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ArticleActionsJobTest {

    /**
     * Set once in server and used by state to build URLs against the running stub.
     */
    private static Backend backend;
    /**
     * The channel id whose first page of articles openArticle searches; an id not on that page is
     * never found.
     */
    private static final String HOME_CHANNEL = "1331168330438021120";

    @BeforeClass
    public static void server() {
        backend = AppTestSupport.backend();
    }

    @Before
    public void loggedOut() {
        AppHelper.cleanLoginState();
    }

    @Test
    public void commentsArePostedAndRepliedToFromTheArticle() {
        NewsDetailActivity detail = openArticle("1004");
        CommentActivity comments = (CommentActivity) next(detail, R.id.bottomcomment_ll, CommentActivity.class);
        ListView list = comments.findViewById(R.id.listview);
        EditText edit = comments.findViewById(R.id.edittext);

        edit.setText("牡丹开得真好");
        comments.findViewById(R.id.sendtext).performClick();
        // The send handler may post the redirect to login, so the main looper is drained before
        // reading the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MianMiLoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());

        // The comment screen stays open while logging in, and the same text is sent again from it.
        logIn();
        edit.setText("牡丹开得真好");
        comments.findViewById(R.id.sendtext).performClick();
        // The new comment is placed first in the list, so row 0 is awaited rather than searched
        // for.
        AppTestSupport.waitUntil(() -> rowText(list, 0, R.id.contenttext).equals("牡丹开得真好"));
        assertEquals("测试用户", rowText(list, 0, R.id.nametext));

        // "· 回复" on the row makes the next comment a reply to it
        TextView time = row(list, 0).findViewById(R.id.statustext);
        ((Spanned) time.getText()).getSpans(0, time.length(), ClickableSpan.class)[0].onClick(time);
        edit.setText("同感");
        comments.findViewById(R.id.sendtext).performClick();
        // A reply is shown inside its parent's row in the first reply slot, not as a row of its
        // own.
        AppTestSupport.waitUntil(() -> "同感".equals(rowText(list, 0, R.id.contenttext1)));
        assertEquals("牡丹开得真好", rowText(list, 0, R.id.contenttext));
    }

    @Test
    public void aReplyOnTheReplyScreenComesBackToTheCommentList() {
        logIn();
        NewsDetailActivity detail = openArticle("1001");
        CommentActivity comments = (CommentActivity) next(detail, R.id.bottomcomment_ll, CommentActivity.class);
        ListView list = comments.findViewById(R.id.listview);
        AppTestSupport.waitUntil(() -> rowOf(list, "终于通车了，上班方便多了！") >= 0);
        int at = rowOf(list, "终于通车了，上班方便多了！");
        // Tapping the comment body opens the reply screen, whose intent is kept so the result can
        // be delivered against it.
        row(list, at).findViewById(R.id.commentlayout).performClick();
        Intent asked = shadowOf(comments).getNextStartedActivity();
        // the reply screen gets a copy of the comment, as the system hands an intent over
        Parcel parcel = Parcel.obtain();
        // Writing and reading back the parcel rebuilds the extras as new objects, so the reply
        // screen cannot change the comment that CommentActivity holds.
        asked.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PopCommentActivity replies = Robolectric.buildActivity(PopCommentActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        ListView replyList = replies.findViewById(R.id.listview);
        ((EditText) replies.findViewById(R.id.edittext)).setText("我也每天坐");
        replies.findViewById(R.id.sendtext).performClick();
        AppTestSupport.waitUntil(() -> rowOf(replyList, "我也每天坐") >= 0);
        // a reply row has no replies of its own to show
        assertEquals(View.GONE, ((View) row(replyList, rowOf(replyList, "我也每天坐")).findViewById(R.id.moretext).getParent()).getVisibility());

        // Robolectric does not return results by itself, so the reply screen's result is handed to
        // the comment screen as onActivityResult would.
        shadowOf(comments).receiveResult(asked, shadowOf(replies).getResultCode(), shadowOf(replies).getResultIntent());
        assertEquals("是啊，早高峰能省二十分钟。", rowText(list, at, R.id.contenttext1));
        // The seeded reply stays in the first slot and the new one fills the second, coming from
        // the returned result alone.
        assertEquals("我也每天坐", rowText(list, at, R.id.contenttext2));
    }

    @Test
    public void likingAnArticleAndAComment() {
        logIn();
        NewsDetailActivity detail = openArticle("1002");
        // The count is read from the server before the tap, so the check does not depend on the
        // seeded value.
        int likes = state("1002").get("dzNum").getAsInt();
        View praise = detail.findViewById(R.id.bottompraiseimg);
        detail.findViewById(R.id.bottompraise_rl).performClick();
        // The like icon turns selected once the server accepts, and the server count rises by
        // exactly one.
        AppTestSupport.waitUntil(praise::isSelected);
        assertEquals(likes + 1, state("1002").get("dzNum").getAsInt());

        // the seeded comment that another reader liked once
        CommentActivity comments = (CommentActivity) next(detail, R.id.bottomcomment_ll, CommentActivity.class);
        ListView list = comments.findViewById(R.id.listview);
        AppTestSupport.waitUntil(() -> rowOf(list, "黄河越来越清了。") >= 0);
        int at = rowOf(list, "黄河越来越清了。");
        // The seeded count of 1 becomes 2 after this user's like, with the icon selected.
        assertEquals("1", rowText(list, at, R.id.praisetext));
        row(list, at).findViewById(R.id.praisecontainer).performClick();
        AppTestSupport.waitUntil(() -> "2".equals(rowText(list, at, R.id.praisetext)));
        assertTrue(row(list, at).findViewById(R.id.praiseimg).isSelected());
    }

    @Test
    public void aCollectedArticleShowsInMyCollections() {
        logIn();
        NewsDetailActivity detail = openArticle("1003");
        int collected = state("1003").get("scNum").getAsInt();
        View collect = detail.findViewById(R.id.bottomcollectionimg);
        detail.findViewById(R.id.bottomcollection_rl).performClick();
        AppTestSupport.waitUntil(collect::isSelected);
        assertEquals(collected + 1, state("1003").get("scNum").getAsInt());

        // MyCollectsActivity needs no extras, so it is built directly rather than through a tap.
        MyCollectsActivity mine = Robolectric.buildActivity(MyCollectsActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.shouchang_listview);
        AppTestSupport.waitUntil(() -> row(list, 0) != null);
        // Only one article has been collected by this user, so it is the first row.
        assertEquals("三图看懂麦收进度", rowText(list, 0, R.id.titletext));
    }

    @Test
    public void aLoggedOutReaderIsSentToLoginInsteadOfLikingOrCollecting() {
        NewsDetailActivity detail = openArticle("1011");
        for (int tap : new int[]{R.id.bottompraise_rl, R.id.bottomcollection_rl}) {
            detail.findViewById(tap).performClick();
            // Both taps redirect to login instead of sending a request; draining the looper lets a
            // posted start run first.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(MianMiLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
        // The sum is zero only if neither tap reached the server, since both counts start at zero
        // for this article.
        assertEquals(0, state("1011").get("dzNum").getAsInt() + state("1011").get("scNum").getAsInt());
    }

    @Test
    public void aShareReachesTheShareServiceAndItsAnswerIsShown() {
        NewsDetailActivity detail = openArticle("1001");
        detail.findViewById(R.id.bottomshare_ll).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        // The share tap opens a dialog of targets.
        assertTrue(pop.isShowing());
        pop.findViewById(R.id.share_wechat).performClick();
        AppTestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        // The share service's refusal comes back as a toast, and the target dialog is closed
        // afterwards.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!pop.isShowing());
    }

    // ---------------------------------------------------------------- the user's way there

    /** The article as the home list gives it, opened the way NewsItem.jumpForDetail opens it. */
    private static NewsDetailActivity openArticle(String id) {
        // A one-element array lets the callback, which runs later, hand the item back to this
        // method.
        NewsItem[] found = new NewsItem[1];
        NetUtils.getArticlesByChannelId(HOME_CHANNEL, 1, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String response, int i) {
                for (NewsItem n : GSON.toObject(response, NewsBean.class).getResult().getContent()) {
                    // Keeps the item with the requested id; the id is matched as a string.
                    if (id.equals(n.getId())) found[0] = n;
                }
            }
        });
        AppTestSupport.waitUntil(() -> found[0] != null);
        // A bare activity is enough to start from, because jumpForDetail only needs a context to
        // start the detail screen.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        found[0].jumpForDetail(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // the article's body is in the page once its detail has come
        ListView body = detail.findViewById(R.id.web_listview);
        // Row 0 of the detail list is bound from the adapter to reach the WebView that holds the
        // body.
        WebView page = body.getAdapter().getView(0, null, body).findViewById(R.id.web);
        // The body counts as loaded once loadDataWithBaseURL has been called on that WebView.
        AppTestSupport.waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        return detail;
    }

    private static Activity next(Activity from, int tap, Class<? extends Activity> expected) {
        from.findViewById(tap).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null here means the tap started nothing, for example when it was handled without
        // leaving the screen.
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Password login on the app's login screen. */
    static void logIn() {
        // This seed user's comments appear under the name the test checks in
        // commentsArePostedAndRepliedToFromTheArticle.
        logIn("13800000001", "123456");
    }

    static void logIn(String phone, String password) {
        // Built without an intent, straight to the password screen, skipping the code-login entry
        // the other test classes use.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edittext_admin)).setText(phone);
        ((EditText) login.findViewById(R.id.edittext_password)).setText(password);
        login.findViewById(R.id.commitbtn).performClick();
        AppTestSupport.waitUntil(login::isFinishing);
        // Fails at once if the login finished the screen without storing a user.
        assertTrue(AppHelper.isLogined());
    }

    /** The backend's like and collection state of an article, as BusinessState asks for it. */
    private static JsonObject state(String id) {
        // The request goes straight to the stub server with OkHttp, bypassing the app, so the
        // counts are the server's and not what the screen shows.
        Request r = new Request.Builder().url(backend.baseUrl() + "mm-bridge/check-like-collect?objectType=WZ&objectId=" + id).build();
        try (Response res = new OkHttpClient().newCall(r).execute()) {
            return JsonParser.parseString(res.body().string()).getAsJsonObject().getAsJsonObject("result");
        } catch (java.io.IOException e) {
            // An I/O failure is turned into an assertion failure so the test stops with the cause
            // attached.
            throw new AssertionError(e);
        }
    }

    /** A row as the list's adapter binds it (footer and header rows excluded). */
    private static View row(ListView list, int row) {
        ListAdapter a = list.getAdapter();
        // With a header wrapper, row 0 maps past the headers; with one header and three comments,
        // row 0 is position 1 and row 3 returns null.
        int first = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getHeadersCount() : 0;
        int rows = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
        // Each call binds a new view with no view to reuse, so the view reflects the adapter's
        // current data and is not the one on screen.
        return row < rows ? a.getView(first + row, null, list) : null;
    }

    private static int rowOf(ListView list, String comment) {
        // Scans rows in order until row returns null, and returns -1 when no row has this comment
        // text.
        for (int i = 0; row(list, i) != null; i++) {
            if (comment.equals(rowText(list, i, R.id.contenttext))) return i;
        }
        return -1;
    }

    private static String rowText(ListView list, int row, int id) {
        View v = row(list, row);
        TextView t = v == null ? null : v.findViewById(id);
        // Empty text for a missing row or view, so waits can compare without checking for null.
        return t == null ? "" : t.getText().toString();
    }
}
