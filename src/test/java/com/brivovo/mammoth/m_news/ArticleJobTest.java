/*
 * Checks that tapping the first news row on the home channel opens NewsDetailActivity, and that
 * the article page shows its body and title. Home.start and Home.shownPage bring up the home
 * screen and wait for a filled channel page. The intent HomeActivity starts is then replayed
 * through Robolectric to build the detail activity. webView searches that activity's view tree for
 * the WebView whose loaded HTML is checked.
 */
package com.brivovo.mammoth.m_news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ArticleJobTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.backend();
    }

    /**
     * Depth-first search of v's tree that returns the first WebView found, or null if there is
     * none; ArticleKindsJobTest reuses it.
     */
    static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void tappingANewsItemOpensTheArticleWithItsText() {
        HomeActivity home = Home.start();
        NewsMultiTypeFrag page = Home.shownPage(home);
        RecyclerView list = Home.recycler(page.getView());
        // The row is only bound once the list has laid it out, so clicking before this wait would
        // hit a null holder.
        AppTestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();   // row 0 is the banner header
        // Robolectric records the intent instead of starting the activity, so it is read back here
        // and fed to buildActivity below.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());

        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        WebView web = webView(detail.getWindow().getDecorView());
        // The detail page fills its WebView through loadDataWithBaseURL after the article request
        // returns, so the shadow's record stays null until then.
        AppTestSupport.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL page1 = shadowOf(web).getLastLoadDataWithBaseURL();
        assertTrue(page1.data.contains("郑州地铁新线今日正式开通运营"));
        assertEquals("郑州地铁新线开通运营，市民出行更便捷", ((TextView) detail.findViewById(R.id.titletext_header)).getText().toString());
    }
}
