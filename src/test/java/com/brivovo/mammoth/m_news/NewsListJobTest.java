/*
 * Tests for the home news list: its channels, banners and swiping, a text-size setting that
 * reaches the tabs and list rows, and showing cached content before the server answers. titles
 * reads item titles from a page's adapter in list order. The cache test repeats Home.start's
 * locked setup by hand, then polls with the backend store's lock held. This keeps the channel's
 * own request waiting while the page, which can only be filled from the cache, is checked.
 */
package com.brivovo.mammoth.m_news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.activity.SettingActivity;
import com.brivovo.mammoth.m_disclosure.DisclosureFragment;
import com.brivovo.mammoth.m_mine.PopupForTextSize;
import com.brivovo.mammoth.model.mybeans.NewsItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class NewsListJobTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.backend();
    }

    /**
     * Titles come from the adapter's items, so header rows such as banners are not included.
     */
    static List<String> titles(NewsMultiTypeFrag page) {
        return page.multiAdap.getItems().stream().map(NewsItem::getTitle).collect(Collectors.toList());
    }

    @Test
    public void homeChannelListsItsNewsWithBannersAndSwipingShowsTheNextChannel() {
        HomeActivity home = Home.start();
        NewsMultiTypeFrag first = Home.shownPage(home);
        assertEquals("首页", first.extra.getChannelName());
        List<String> titles = titles(first);
        assertEquals("郑州地铁新线开通运营，市民出行更便捷", titles.get(0));
        assertTrue(titles.contains("郑州高架限行措施调整"));
        assertTrue("焦点 items stay out of the list", !titles.contains("焦点：全省高考报名人数公布"));
        // Banners load on their own, so their count is awaited, not asserted at once.
        AppTestSupport.waitUntil(() -> first.banners.size() == 2);
        assertEquals("轮播：中原腾飞", ((TextView) first.header_pagercontainer.findViewById(R.id.titletext)).getText().toString());

        ViewPager pager = home.findViewById(R.id.newmain_viewpager).findViewById(R.id.pager);
        // Index 1 of the channel pager is the 文化 channel.
        pager.setCurrentItem(1);
        NewsMultiTypeFrag second = Home.shownPage(home);
        assertEquals("文化", second.extra.getChannelName());
        assertTrue(titles(second).contains("汴绣：指尖上的非遗"));
        assertTrue(titles(second).contains("云台山五一接待游客创新高"));
    }

    @Test
    public void textSizeChosenInTheDrawersSettingsIsKeptAndTheNewsListFollows() {
        HomeActivity home = Home.start();
        // The 拍客 tab is opened first so that a tab bar already exists when the size changes.
        home.findViewById(R.id.tablayout_live).performClick();   // the 拍客 tab beside it is built too
        DisclosureFragment disclosure = (DisclosureFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DisclosureFragment).findFirst().get();
        AppTestSupport.waitUntil(() -> disclosure.getView() != null);
        TabLayout tabs = disclosure.getView().findViewById(R.id.tablayout);
        home.findViewById(R.id.menu_left).performClick();
        home.findViewById(R.id.main_menu_setting).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        settings.findViewById(R.id.setting_zhengwen_rl).performClick();
        // The text-size choice opens as the latest dialog, a PopupForTextSize.
        PopupForTextSize popup = (PopupForTextSize) ShadowDialog.getLatestDialog();
        RadioGroup choices = popup.findViewById(R.id.radiogroup);
        // radio1 is checked when no size has been chosen yet.
        assertEquals(R.id.radio1, choices.getCheckedRadioButtonId());
        choices.check(R.id.radio3);
        // radio3 sets the tab text to 20sp, converted to pixels with the device's display metrics.
        float selected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, home.getResources().getDisplayMetrics());
        assertEquals(selected, ((TextView) tabs.getTabAt(0).getCustomView()).getTextSize(), 0.01f);   // an open tab follows at once
        home.findViewById(R.id.tablayout_sy).performClick();

        NewsMultiTypeFrag page = Home.shownPage(home);
        page.getData(1);   // pulled down: the list is bound anew
        RecyclerView list = Home.recycler(page.getView());
        // The list's titles use 22sp at this setting. Row 1 is checked because row 0 is the
        // header.
        float largest = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, home.getResources().getDisplayMetrics());
        AppTestSupport.waitUntil(() -> list.getChildCount() > 1
                && ((TextView) list.getChildAt(1).findViewById(R.id.titletext)).getTextSize() == largest);

        settings.findViewById(R.id.setting_zhengwen_rl).performClick();
        RadioGroup again = ShadowDialog.getLatestDialog().findViewById(R.id.radiogroup);
        // Reopening the popup shows radio3, which proves the choice was saved.
        assertEquals(R.id.radio3, again.getCheckedRadioButtonId());
    }

    /** Opened again before the server answers, the home channel shows the news and banners cached at the first visit. */
    @Test
    public void homeChannelShowsItsCachedPageBeforeTheServerAnswers() throws Exception {
        // The first full start fills the cache; its titles are what the second start must show.
        List<String> cached = titles(Home.shownPage(Home.start()));
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class);
        Object store = AppTestSupport.backend().store();
        // As in Home.start, the lock keeps the backend from answering during setup and the first
        // frames.
        synchronized (store) {
            c.setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ViewPager pager = c.get().findViewById(R.id.newmain_viewpager).findViewById(R.id.pager);
        // Up to 100 polls of 50 ms sleep, about 5 s. Each poll idles the main looper for 20 ms
        // only while the lock is held, so the channel request cannot be answered while the page is
        // read.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);   // the channel tree is answered; the channel's own request is held from then on
            synchronized (store) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
                    NewsMultiTypeFrag page = Home.shownPage(c.get());
                    // The page can only hold these items and two banners from the cache, since its
                    // own request is still waiting.
                    assertEquals(cached, titles(page));
                    assertEquals(2, page.banners.size());
                    return;
                }
            }
        }
        // Reached only if the channel tree never filled the pager within the polls.
        throw new AssertionError("no channels");
    }
}
