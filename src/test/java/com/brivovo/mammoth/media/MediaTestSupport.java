/*
 * Helpers shared by the media job tests. They sign in a seed user without the login screen, start
 * HomeActivity with the backend held, switch to an inner tab of the 视觉 home tab, and find views by
 * their text. text and recycler search the view tree depth first. row adds scrolling and waiting
 * to return the RecyclerView item showing a given text, and tapRow clicks that item.
 */
package com.brivovo.mammoth.media;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.mybeans.Login;
import com.brivovo.mammoth.model.mybeans.User;
import com.brivovo.mammoth.network.SAASRetrofitFactory;
import com.brivovo.mammoth.pysh.SharePreferenceU;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Signing in and reaching the media screens from the home screen, for the media job tests. */
public final class MediaTestSupport {

    /**
     * No instances; every helper is static.
     */
    private MediaTestSupport() {
    }

    /** Signs a seed user in the way LoginActivity does: the token request, then the user record. */
    static void login(String mobile, String password) throws Exception {
        // A password grant; the mobile number goes through getLoginMapPassword first, and a failed
        // request gives a null body, so the next line throws.
        Login login = SAASRetrofitFactory.createLoginApi().loginCode("password", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET",
                AppHelper.getLoginMapPassword(mobile), password).execute().body();
        // The token is stored before getUserInfo is called, since that call takes no credentials
        // of its own.
        SharePreferenceU.writeToken(login.getAccess_token());
        User user = SAASRetrofitFactory.createUserApi().getUserInfo().execute().body();
        // The login time is set to now before both records are handed to setLoginIn.
        login.setLoginTime(System.currentTimeMillis());
        AppHelper.setLoginIn(login, user);
    }

    /**
     * Starts HomeActivity as a device does (its first layout attaches the tab pages before the
     * backend answers, so the backend is held until the first frames have run).
     */
    static HomeActivity home() {
        return home(true);
    }

    /** As home(), agreed false: a first run, the privacy terms not yet answered. */
    static HomeActivity home(boolean agreed) {
        // With agreed false neither the flag nor the SDK setup happens, so the home starts as a
        // first run.
        if (agreed) {
            // the user agreed to the privacy terms on an earlier start (UserToKnowDialog does this)
            SharePreferenceU.write("USER_TO_KNOW_SHOWN", true);
            com.brivovo.mammoth.MyApp.myApp.initSDK();
        }
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class);
        // Any backend code that synchronizes on the same store object waits until setup and 100 ms
        // of main looper time have run.
        synchronized (AppTestSupport.backend().store()) {
            c.setup();
            // idleFor moves the paused main looper's clock on by 100 ms and runs every task due in
            // that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return c.get();
    }

    /** Taps the home tab "视觉" and then its inner tab at index (0 电视, 1 广播, 2 播客, 3 课堂, 4 图片). */
    static void visualTab(HomeActivity home, int index) {
        // tablayout_sp is the 视觉 home tab; its pager is only found after the click, so the next
        // line waits for it.
        home.findViewById(R.id.tablayout_sp).performClick();
        AppTestSupport.waitUntil(() -> home.findViewById(R.id.visual_viewpager) != null);
        // The inner TabLayout is searched from the root view, so the search covers the whole
        // window and not only the pager's subtree.
        TabLayout tabs = (TabLayout) home.findViewById(R.id.visual_viewpager).getRootView().findViewById(R.id.tablayout);
        ((android.view.View) tabs.getTabAt(index).getCustomView().getParent()).performClick();
        // Gives the tab switch 100 ms of looper time before the caller goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The view under root showing text, or null. */
    public static android.widget.TextView text(android.view.View root, String text) {
        // Checks the view before its children, so the first match in depth-first order is
        // returned.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return (android.widget.TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.TextView v = text(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Waits until a list row under root shows text, scrolling the list down as a user would, and taps that row. */
    static void tapRow(android.view.View root, String text) {
        row(root, text).performClick();
    }

    /** Waits until a list row under root shows text, scrolling the list down as a user would; that row. */
    static android.view.View row(android.view.View root, String text) {
        // The list that is scrolled is the first RecyclerView under root, even when the text sits
        // in a nested one.
        android.support.v7.widget.RecyclerView list = recycler(root);
        AppTestSupport.waitUntil(() -> {
            if (text(root, text) != null) return true;
            // Each poll that misses scrolls down half the list's height, for example 400 px for an
            // 800 px list, so consecutive views overlap.
            list.scrollBy(0, list.getHeight() / 2);
            return false;
        });
        // Looked up again after the wait, since the views may have changed while scrolling.
        android.view.View v = text(root, text);
        // Climbs to the child of the nearest RecyclerView ancestor, the item view; for a row
        // inside a nested list this is the inner list's item.
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (android.view.View) v.getParent();
        }
        return v;
    }

    /** The first RecyclerView under v, depth first. */
    static android.support.v7.widget.RecyclerView recycler(android.view.View v) {
        // A RecyclerView root returns itself; otherwise children are searched in order and the
        // first found wins.
        if (v instanceof android.support.v7.widget.RecyclerView) return (android.support.v7.widget.RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.support.v7.widget.RecyclerView r = recycler(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
