/*
 * Drives the app's own Retrofit and OkHttp request helpers end to end against the Backend from
 * AppTestSupport. The steps are an SMS code request, a token login, the home channel's first
 * article page, posting a comment on one article and reading that comment back. Each asynchronous
 * callback stores its result in a small holder array (got, posted, page), and the test polls that
 * with AppTestSupport.waitUntil. As a result every step starts only after the previous answer has
 * arrived. The error callbacks are all empty, so a failed request shows up only in a wait that is
 * never satisfied, never as an assertion here.
 */
package com.brivovo.mammoth.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.EditText;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.bean.SendMessageBean;
import com.brivovo.mammoth.bean.SendMessageResponse;
import com.brivovo.mammoth.business.CommentAction;
import com.brivovo.mammoth.business.CommentGetList;
import com.brivovo.mammoth.m_common.utils.NetUtils;
import com.brivovo.mammoth.model.mybeans.CommentsNew;
import com.brivovo.mammoth.model.mybeans.Login;
import com.brivovo.mammoth.model.mybeans.NewsBean;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.pysh.GSON;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The app's own network code against the backend replacement: log in, read a list, post a comment. */
@RunWith(RobolectricTestRunner.class)
public class BackendRoundTripTest {

    /**
     * Kept so the test can read back the SMS code the backend issued for the phone number.
     */
    private static Backend backend;

    @BeforeClass
    public static void server() {
        backend = AppTestSupport.backend();
    }

    @Test
    public void logsInReadsTheHomeListAndPostsACommentThatIsListedBack() {
        String phone = "13800000002";
        // Slot 0 holds the send-code response, slot 1 the login and slot 2 the chosen article. It
        // is an array because the anonymous callbacks can only write through an effectively final
        // holder.
        Object[] got = new Object[3];

        // SMS code login, as MianMiLoginActivity does it
        SAASRetrofitFactory.createUserApi().sendCode(new SendMessageBean(phone, "1716000000", "sign", null))
                .enqueue(new Callback<SendMessageResponse>() {
                    public void onResponse(Call<SendMessageResponse> c, Response<SendMessageResponse> r) {
                        got[0] = r.body();
                    }

                    public void onFailure(Call<SendMessageResponse> c, Throwable t) {
                    }
                });
        // The send-code reply must arrive first, so that the backend has a code for this phone
        // when smsCode reads it on the next line.
        AppTestSupport.waitUntil(() -> got[0] != null);
        NetUtils.getToken(AppHelper.getLoginMapCode(phone, backend.smsCode(phone)), "123456", new Login.LoginCallback() {
            public void onError(okhttp3.Call c, Exception e, int id) {
            }

            public void onResponse(Login login, int id) {
                // The login time is set before setLoginIn stores the login. got[1] is filled last,
                // so the wait ends only after the login is stored and isLogined can see it.
                login.setLoginTime(System.currentTimeMillis());
                AppHelper.setLoginIn(login, null);
                got[1] = login;
            }
        });
        AppTestSupport.waitUntil(() -> got[1] != null);
        assertEquals(true, AppHelper.isLogined());

        // the home channel's first page, as the news lists read it
        NetUtils.getArticlesByChannelId("1331168330438021120", 1, new StringCallback() {
            public void onError(okhttp3.Call c, Exception e, int id) {
            }

            public void onResponse(String response, int id) {
                // Takes index 1, the second item of the page's content. A page with fewer than two
                // items throws inside the callback, got[2] stays null and the wait never passes.
                got[2] = GSON.toObject(response, NewsBean.class).getResult().getContent().get(1);
            }
        });
        AppTestSupport.waitUntil(() -> got[2] != null);
        NewsItem article = (NewsItem) got[2];

        // A plain activity gives CommentAction and CommentGetList a context, and the EditText
        // carries the comment text that commentDetail sends.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        EditText input = new EditText(screen);
        input.setText("通过接口发的评论");
        boolean[] posted = {false};
        // posted flips only in onSuccess. A failed post leaves it false.
        new CommentAction().commentDetail(screen, article, input).setOnCommentChangeListener(new CommentAction.onCommentChangeListener() {
            public void onSuccess() {
                posted[0] = true;
            }

            public void onFail(okhttp3.Call call, Exception e, int id) {
            }
        });
        AppTestSupport.waitUntil(() -> posted[0]);

        CommentsNew.ResultBean[] page = {null};
        // Reads page "1" of the same article's comments. The assertions need the just-posted
        // comment at index 0 and the nickname the backend reports for the logged-in user.
        new CommentGetList().getComment(screen, article, "1").setOnCommentListGetListener(new CommentGetList.OnCommentListGetListener() {
            public void onSuccess(CommentsNew.ResultBean body) {
                page[0] = body;
            }

            public void onFailInResponse(Call call, String str) {
            }

            public void onFail(Call call, Throwable t) {
            }
        });
        AppTestSupport.waitUntil(() -> page[0] != null);
        CommentsNew.ResultBean.RecordsBean newest = page[0].getRecords().get(0);
        assertEquals("通过接口发的评论", newest.getComment());
        assertEquals("猛犸读者", newest.getNickName());
        assertNotNull(newest.getCommentId());
    }
}
