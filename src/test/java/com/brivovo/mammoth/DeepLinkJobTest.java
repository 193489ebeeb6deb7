package com.brivovo.mammoth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.brivovo.mammoth.m_news.NewsDetailJpushActivity;
import com.brivovo.mammoth.m_news.WebNewsActivity;
import com.brivovo.mammoth.model.mybeans.NewsItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @Test
    public void aLinkOpensHomeThenTheDetailScreenOfItsMessageType() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mammoth://open?msgType=1&id=1001"));
        // Resolution goes through the manifest's intent filters; the class name is then set
        // explicitly so startHome launches the resolved activity.
        ResolveInfo to = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(HomeActivity.class.getName(), to.activityInfo.name);
        link.setClassName(to.activityInfo.packageName, to.activityInfo.name);

        // Storage granted before, so home asks for nothing first
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = StartJobTest.startHome(link);
        // The first activity home starts must be the detail screen for msgType 1 and id 1001.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailJpushActivity.class.getName(), open.getComponent().getClassName());
        NewsDetailJpushActivity detail = Robolectric.buildActivity(NewsDetailJpushActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.titletext_header);
        // The title comes from the backend, so the check waits until the text view holds the seed
        // article's title.
        AppTestSupport.waitUntil(() -> "郑州地铁新线开通运营，市民出行更便捷".equals(title.getText().toString()));

        // A web-page message while home runs (singleTask: a new intent) keeps its share address
        home.onNewIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("mammoth://open?msgType=5&id=https%3A%2F%2Fpage.example%2Fa&shareUrl=https%3A%2F%2Fpage.example%2Fs")));
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebNewsActivity.class.getName(), web.getComponent().getClassName());
        NewsItem item = (NewsItem) web.getSerializableExtra("EXTRA");
        assertEquals("https://page.example/a", item.getLinkTo());
        assertEquals("https://page.example/s", item.getShareUrl());
    }
}
