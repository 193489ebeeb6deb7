/*
 * Drives the settings screen and the screens it opens against the test backend: feedback stored on
 * the server, the introduction page, the update offer, the push and night-mode switches, and
 * clearing the cache. Each test builds its own screen through settings. open stands in for the
 * system by starting the requested activity from the recorded intent. Server state is read back
 * through OldApi.
 */
package com.brivovo.mammoth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingButton;
import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.database.NewsDB;
import com.brivovo.mammoth.database.NewsDao;
import com.brivovo.mammoth.http.MyApplication;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.OldApi;

/**
 * The settings screen (activity.SettingActivity, opened with no extras from the drawer's and the
 * Mine page's "设置") and the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {

    /**
     * Set once per class from the shared test backend.
     */
    private static Backend backend;

    @BeforeClass
    public static void server() {
        backend = AppTestSupport.backend();
    }

    /**
     * A fresh, fully set-up screen each time, so the tests share none of its state.
     */
    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Taps the row and starts the screen it asked for, as the system would. */
    private static <T extends Activity> T open(Activity from, int row, Class<T> cls) {
        // The click only records the started intent; building the activity from that intent is
        // what carries its extras to the new screen.
        from.findViewById(row).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * The preferences file named test is where the night-mode value is read, under the key mode.
     */
    private static SharedPreferences prefs(Activity a) {
        return a.getSharedPreferences("test", Activity.MODE_PRIVATE);
    }

    @Test
    public void feedbackNeedsBothFieldsAndIsStored() {
        HelpFeedbackActivity feedback = open(settings(), R.id.setting_bangzhu_rl, HelpFeedbackActivity.class);
        // Counted first, so the check below holds however many opinions the sandbox already
        // stored.
        int before = OldApi.opinions(backend).size();
        ((EditText) feedback.findViewById(R.id.opinion_content)).setText("字体太小");
        feedback.findViewById(R.id.bnt_save).performClick();
        // With the contact empty, the save is refused with a toast and nothing reaches the
        // backend; the count check later confirms this, since a second stored opinion would make
        // it before + 2.
        assertEquals("联系方式不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.opinion_tel)).setText("13800000001");
        feedback.findViewById(R.id.bnt_save).performClick();
        // Waiting for the finish lets the request reach the backend before its opinions are
        // counted.
        AppTestSupport.waitUntil(() -> feedback.isFinishing());
        assertEquals("谢谢你的宝贵意见！", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, OldApi.opinions(backend).size());
        // The new opinion is appended, so it sits at the index of the old count: with 3 before, it
        // is entry 3.
        JsonObject saved = OldApi.opinions(backend).get(before).getAsJsonObject();
        assertEquals("13800000001", saved.get("contact").getAsString());
        assertEquals("字体太小", saved.get("opinion").getAsString());
    }

    @Test
    public void softwareIntroductionOpensAndGoesBack() {
        SoftwareIntroduceActivity intro = open(settings(), R.id.setting_guanyu_rl, SoftwareIntroduceActivity.class);
        intro.findViewById(R.id.softwareintroduce_go_back).performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void checkUpdateOffersTheChannelsNewestApk() {
        SettingActivity settings = settings();
        // The row shows the installed version name after the letter v.
        assertEquals("当前版本v" + Constant.Version.localVersionName,
                ((TextView) settings.findViewById(R.id.setting_app_version)).getText().toString());
        settings.findViewById(R.id.setting_update_rl).performClick();
        // The answer comes on another thread, so the dialog appears only after the looper has been
        // idled.
        AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The expected title and message are the backend's seed values.
        assertEquals("发现新版本 v1.2", shadowOf(dialog).getTitle().toString());
        assertEquals("修复已知问题，新增夜间模式", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void switchesAreSavedAndNightModeDimsTheScreens() {
        SettingActivity settings = settings();
        AbSlidingButton push = settings.findViewById(R.id.setting_mSliderBtn_tuisong);
        // Each click flips the stored push setting; turning it off also shows a toast.
        assertTrue(push.isChecked());   // push is on until the user turns it off
        push.performClick();
        assertFalse(SharePreferenceU.isAllowMsgPush());
        assertEquals("关闭推送", ShadowToast.getTextOfLatestToast());
        push.performClick();
        assertTrue(SharePreferenceU.isAllowMsgPush());

        settings.findViewById(R.id.setting_mSliderBtn_night).performClick();
        // Night mode is stored as true under mode, and the current window gets a layer tagged
        // setting_style_night_layer.
        assertTrue(prefs(settings).getBoolean("mode", false));
        View decor = settings.getWindow().getDecorView();
        assertTrue(decor.findViewWithTag("setting_style_night_layer") != null);
        SoftwareIntroduceActivity intro = open(settings, R.id.setting_guanyu_rl, SoftwareIntroduceActivity.class);
        // A screen opened afterwards gets the same layer, so the setting reaches beyond the
        // settings screen.
        assertTrue(intro.getWindow().getDecorView().findViewWithTag("setting_style_night_layer") != null);

        settings.findViewById(R.id.setting_mSliderBtn_night).performClick();
        assertFalse(prefs(settings).getBoolean("mode", true));
        // Turned off, the value is stored as false and the layer leaves the window again.
        assertTrue(decor.findViewWithTag("setting_style_night_layer") == null);
    }

    @Test
    public void clearingTheCacheEmptiesTheStoredNews() {
        // Marks external storage as mounted, so the image cache can be written and measured.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Loading one picture synchronously puts something into the cache, so the size shown below
        // is not 0B.
        ImageLoader.getInstance().loadImageSync(backend.baseUrl() + "res/img/cover.png", MyApplication.options);
        SettingActivity settings = settings();
        assertNotEquals("0B", ((TextView) settings.findViewById(R.id.setting_huancun_tv)).getText().toString());
        NewsDao dao = new NewsDao(settings);
        dao.startWritableDatabase(false);
        NewsDB news = new NewsDB();
        news.setTitle("离线新闻");
        dao.insert(news);
        // One offline article is in the database before the cache is cleared.
        assertEquals(1, dao.queryList().size());
        dao.closeDatabase();

        // Clearing empties the stored news and the cache, updates the size text and shows a done
        // dialog.
        settings.findViewById(R.id.setting_qingli_rl).performClick();
        dao.startReadableDatabase();
        assertEquals(0, dao.queryList().size());
        dao.closeDatabase();
        assertEquals("当前共有缓存0M", ((TextView) settings.findViewById(R.id.setting_huancun_tv)).getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("清理完成", ((TextView) dialog.getWindow().findViewById(R.id.alertdialog_text)).getText().toString());
        // A newly built screen measures the cache again and reports 0B.
        assertEquals("0B", ((TextView) settings().findViewById(R.id.setting_huancun_tv)).getText().toString());
    }
}
