/*
 * Helpers the news tests share for starting HomeActivity and finding what it shows. start holds
 * the backend store's lock through setup and the first 100 ms of main-looper frames, then waits
 * until the channel pager has pages. shownPage waits for the page fragment that is attached,
 * matches the pager's current channel and has list items. recycler finds the list inside a page's
 * view.
 */
package com.brivovo.mammoth.m_news;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starting the home screen for the news job tests, and finding what it shows. */
public final class Home {

    /**
     * Only static helpers, so no instances.
     */
    private Home() {
    }

    /**
     * Starts HomeActivity as a device does: its first layout (which attaches the tab pages) comes
     * before the channel tree's answer, so the backend is held until the first frames have run.
     */
    public static HomeActivity start() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class);
        // While this lock is held, the backend cannot answer, so layout and tab attachment run
        // before the channel tree arrives.
        synchronized (AppTestSupport.backend().store()) {
            c.setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        HomeActivity home = c.get();
        try {
            // After the lock is released, the channel answer fills the pager adapter; zero pages
            // means the tree never loaded.
            AppTestSupport.waitUntil(() -> {
                ViewPager pager = home.findViewById(R.id.newmain_viewpager).findViewById(R.id.pager);
                return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0;
            });
        } catch (AssertionError e) {
            // A load failure usually shows as a toast, so its text is added to the failure
            // message.
            throw new AssertionError("no channels; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), e);
        }
        return home;
    }

    /** The news page the channel pager of the news tab shows now, once its list has items. */
    public static NewsMultiTypeFrag shownPage(HomeActivity home) {
        ViewPager pager = home.findViewById(R.id.newmain_viewpager).findViewById(R.id.pager);
        NewsFragment news = (NewsFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewsFragment).findFirst().get();
        // A one-element array lets the lambda hand back the fragment.
        NewsMultiTypeFrag[] page = new NewsMultiTypeFrag[1];
        // A fragment counts only if its view is attached, its extra equals the channel at the
        // pager's current item, and its adapter has items. If several qualify, the last one in the
        // list is taken.
        AppTestSupport.waitUntil(() -> {
            for (android.support.v4.app.Fragment f : news.getChildFragmentManager().getFragments()) {
                if (f instanceof NewsMultiTypeFrag && f.getView() != null && f.getView().getParent() != null
                        && ((NewsMultiTypeFrag) f).extra.equals(((NewsFragment.NewsFragPageAdap) pager.getAdapter()).getChannel(pager.getCurrentItem()))
                        && ((NewsMultiTypeFrag) f).multiAdap.getItemCount() > 0) {
                    page[0] = (NewsMultiTypeFrag) f;
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** The first RecyclerView under v, depth first. */
    public static RecyclerView recycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = recycler(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
