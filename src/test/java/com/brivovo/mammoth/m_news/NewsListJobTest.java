package com.brivovo.mammoth.m_news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.mybeans.NewsItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class NewsListJobTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.backend();
    }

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
        AppTestSupport.waitUntil(() -> first.banners.size() == 2);
        assertEquals("轮播：中原腾飞", ((TextView) first.header_pagercontainer.findViewById(R.id.titletext)).getText().toString());

        ViewPager pager = home.findViewById(R.id.newmain_viewpager).findViewById(R.id.pager);
        pager.setCurrentItem(1);
        NewsMultiTypeFrag second = Home.shownPage(home);
        assertEquals("文化", second.extra.getChannelName());
        assertTrue(titles(second).contains("汴绣：指尖上的非遗"));
        assertTrue(titles(second).contains("云台山五一接待游客创新高"));
    }
}
