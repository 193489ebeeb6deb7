/*
 * Exercises the home screen's two drawers against the local backend. On the left: the expandable
 * channel tree, channel subscription and the push message list. On the right: weather, the invite
 * code and sharing. tapDrawerChild opens the left drawer, waits for groups to load, expands one
 * group, maps the group and child pair to a flat row and clicks it, then returns the intent the
 * home screen started. The city test restores the saved city in a finally block, so tests that run
 * later see 郑州 again.
 */
package com.brivovo.mammoth.m_news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.activity.MymessageActivity;
import com.brivovo.mammoth.activity.NewsInfoActivity;
import com.brivovo.mammoth.database.JPushDB;
import com.brivovo.mammoth.model.local.DbManager;
import com.brivovo.mammoth.model.mybeans.NewsChannel;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.m_news.channel.ChannelSubscribeActivity;
import com.brivovo.mammoth.pysh.SharePreferenceU;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DrawerJobTest {

    @BeforeClass
    public static void server() {
        // Called only for its effect of getting the backend ready; the return value is not kept.
        AppTestSupport.backend();
    }

    /** Opens the left drawer and taps child childPos of group groupPos; returns the started intent. */
    static Intent tapDrawerChild(HomeActivity home, int groupPos, int childPos) {
        home.findViewById(R.id.menu_left).performClick();
        ExpandableListView tree = home.findViewById(R.id.news_type_listview);
        // Waits until group groupPos exists before expanding it.
        AppTestSupport.waitUntil(() -> tree.getExpandableListAdapter().getGroupCount() > groupPos);
        tree.expandGroup(groupPos);
        AppTestSupport.waitUntil(() -> true);
        // Expanding a group shifts the rows below it, so the packed child position is converted to
        // a flat row. For example, with only group 0 expanded, child 0 of group 0 is flat row 1.
        // getChildAt(flat) matches that row only while the list is scrolled to the top.
        int flat = tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPos, childPos));
        tree.performItemClick(tree.getChildAt(flat), flat, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void drawerChannelOpensItsNewsList() {
        HomeActivity home = Home.start();
        Intent open = tapDrawerChild(home, 0, 0);
        assertEquals(NewsListActivity.class.getName(), open.getComponent().getClassName());
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class, open).setup().get();
        // Group 0, child 0 must open the 非遗 channel list; its titles must include that channel's
        // article and exclude one from another channel.
        assertEquals("非遗", ((TextView) list.findViewById(R.id.titletext)).getText().toString());
        // newsListAdap is a private field of the list activity, read by reflection.
        MultipleNewsAdapter adap = org.robolectric.util.ReflectionHelpers.getField(list, "newsListAdap");
        AppTestSupport.waitUntil(() -> adap.getItemCount() > 0);
        List<String> titles = adap.getItems().stream().map(NewsItem::getTitle).collect(Collectors.toList());
        assertTrue(titles.contains("汴绣：指尖上的非遗"));
        assertTrue(!titles.contains("云台山五一接待游客创新高"));
    }

    @Test
    public void subscribingAChannelStoresItAndTheDrawerListsIt() {
        HomeActivity home = Home.start();
        ExpandableListView tree = home.findViewById(R.id.news_type_listview);
        // Waiting for three groups ensures that group index 2 exists before it is tapped.
        AppTestSupport.waitUntil(() -> tree.getExpandableListAdapter().getGroupCount() == 3);
        Intent open = tapDrawerChild(home, 2, 0);   // 订阅 -> 添加订阅
        assertEquals(ChannelSubscribeActivity.class.getName(), open.getComponent().getClassName());
        ChannelSubscribeActivity sub = Robolectric.buildActivity(ChannelSubscribeActivity.class, open).setup().get();
        AppTestSupport.waitUntil(() -> sub.findViewById(R.id.listview) != null
                && ((ListView) sub.findViewById(R.id.listview)).getChildCount() > 0);
        ListView rows = sub.findViewById(R.id.listview);
        View row = rows.getChildAt(1);
        assertEquals("旅游", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // Row 1 is the 旅游 channel; tapping its subscribe image stores the channel in the local
        // database, which is read right after the tap with no wait.
        row.findViewById(R.id.imageview_subscription).performClick();

        List<NewsChannel> stored = DbManager.getInstance(home).getChannelDao().getUserChannel();
        assertEquals(1, stored.size());
        assertEquals("1331168330438021302", stored.get(0).getChannelId());
        home.findViewById(R.id.menu_left).performClick();
        ((NewsFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewsFragment).findFirst().get()).onResume();
        // After onResume is called directly on the NewsFragment, group 2 of the tree has two
        // children.
        assertEquals(2, tree.getExpandableListAdapter().getChildrenCount(2));
    }

    @Test
    public void rightDrawerShowsTheWeatherOfTheCity() {
        HomeActivity home = Home.start();
        home.findViewById(R.id.menu_right).performClick();
        TextView temp = home.findViewById(R.id.main_weather_temp);
        AppTestSupport.waitUntil(() -> temp.getText().length() > 0);
        // The wait accepts any text; the exact temperature range is then asserted, and the summary
        // must start with the city and end with the weather condition.
        assertEquals("18℃~29℃", temp.getText().toString());
        String all = ((TextView) home.findViewById(R.id.main_weather_all)).getText().toString();
        assertTrue(all, all.startsWith("郑州") && all.endsWith("晴"));
    }

    @Test
    public void theInviteShareLinkCarriesTheUsersInviteCode() {
        ArticleActionsJobTest.logIn();
        HomeActivity home = Home.start();
        home.findViewById(R.id.menu_right).performClick();
        String code = ((TextView) home.findViewById(R.id.main_menu_right_code_tv)).getText().toString();
        assertTrue(!code.isEmpty());
        home.findViewById(R.id.sharebtn).performClick();
        // The share dialog's private hashMap field holds the share data; its share_url must end
        // with "=" plus the invite code shown in the drawer.
        Map<String, String> share = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "hashMap");
        assertTrue(share.get("share_url"), share.get("share_url").endsWith("=" + code));
    }

    @Test
    public void messagesListThePushesAndARowShowsItsArticle() {
        HomeActivity home = Home.start();
        home.findViewById(R.id.menu_left).performClick();
        home.findViewById(R.id.main_menu_message).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MymessageActivity.class.getName(), open.getComponent().getClassName());
        MymessageActivity messages = Robolectric.buildActivity(MymessageActivity.class, open).setup().get();
        ListView rows = messages.findViewById(R.id.mymessage_mlistview);
        // The message list must hold exactly three pushes, with the 郑州地铁 article first.
        AppTestSupport.waitUntil(() -> rows.getAdapter().getCount() == 3);
        assertEquals("郑州地铁新线开通运营，市民出行更便捷", ((JPushDB) rows.getAdapter().getItem(0)).getTitle());

        // Clicks the second push (position 1); the article it opens loads its HTML through
        // loadDataWithBaseURL, which must contain both texts.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent article = shadowOf(messages).getNextStartedActivity();
        assertEquals(NewsInfoActivity.class.getName(), article.getComponent().getClassName());
        NewsInfoActivity info = Robolectric.buildActivity(NewsInfoActivity.class, article).setup().get();
        WebView page = info.findViewById(R.id.news_info_info);
        AppTestSupport.waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("黄河流域生态保护取得新进展") && html.contains("沿黄生态廊道建设持续推进"));
    }

    @Test
    public void aCityWithoutWeatherShowsTheServersMessage() {
        // The saved city is changed before home starts, so the weather request uses it; the
        // finally block puts 郑州 back whether or not the assertions pass.
        SharePreferenceU.saveCurCity("拉萨");
        try {
            HomeActivity home = Home.start();
            home.findViewById(R.id.menu_right).performClick();
            AppTestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals("暂无该城市天气", ShadowToast.getTextOfLatestToast());
        } finally {
            SharePreferenceU.saveCurCity("郑州");
        }
    }
}
