/*
 * Drives the app end to end under Robolectric against the shared local backend from
 * AppTestSupport. A user is logged in by calling the backend's token and user-info endpoints
 * directly and storing the result as the login screens would. The home screen is then opened with
 * the backend's store locked, so its first layout runs before any reply is handled. Each test
 * publishes a disclosure whose photo arrives as a picker result, once through a separate publish
 * screen and once through a form tab on home, then follows it into the lists under Mine. Each test
 * logs in its own phone number, so their data stay apart on the one backend.
 */
package com.brivovo.mammoth.m_disclosure;

import static com.brivovo.mammoth.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.MediaAdapter;
import com.brivovo.mammoth.bean.DisclosureBean;
import com.brivovo.mammoth.m_mine.MineActivity;
import com.brivovo.mammoth.m_mine.MyCameraListActivity;
import com.brivovo.mammoth.m_mine.MyReportDetailActivity;
import com.brivovo.mammoth.m_mine.MyReportListActivity;
import com.brivovo.mammoth.model.mybeans.Login;
import com.brivovo.mammoth.model.mybeans.User;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshRecylerView;
import com.zhihu.matisse.Matisse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Disclosures with a picked photo, the disclosure list, my 拍客 and my reports. */
@RunWith(RobolectricTestRunner.class)
public class DisclosureJobTest {

    /**
     * Set once in server(); http and home dereference it, so calling them before the class setup
     * runs would fail with a NullPointerException.
     */
    private static Backend backend;

    @BeforeClass
    public static void server() {
        backend = AppTestSupport.backend();
    }

    /** Logs the seed user in as the login screens leave it: token and user info stored. */
    static void login(String mobile, String password) throws Exception {
        // The principal goes as a JSON object inside the query string, e.g. 13800000001 becomes
        // {"authenticationType":"mobile","principal":"13800000001"} before URL encoding; the
        // password is appended as given.
        String username = URLEncoder.encode("{\"authenticationType\":\"mobile\",\"principal\":\"" + mobile + "\"}", "UTF-8");
        String token = http("POST", "uaa-app/oauth/token?grant_type=password&client_id=app&username=" + username
                + "&password=" + password, null);
        // The token reply is parsed into Login and stamped with the current time.
        Login login = GSON.toObject(token, Login.class);
        login.setLoginTime(System.currentTimeMillis());
        // The access token from that reply authorises the user-info request, so the two calls must
        // run in this order.
        User user = GSON.toObject(http("GET", "plugins_userc/user/getUserInfoByToken", login.getAccess_token()), User.class);
        AppHelper.setLoginIn(login, user);
        // The privacy consent given, as its dialog leaves it
        SharePreferenceU.write("USER_TO_KNOW_SHOWN", true);
        // Runs after the consent flag is written, so the SDK setup sees the consent as already
        // given.
        MyApp.myApp.initSDK();
    }

    /**
     * Sends no request body, even for POST; everything goes in the path's query. An error status
     * makes getInputStream throw, which fails the calling test. The reply body is decoded as
     * UTF-8.
     */
    static String http(String method, String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        return new String(read(c.getInputStream()), "UTF-8");
    }

    /**
     * Copies the stream in 8 KB chunks until read returns -1, then closes it.
     */
    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** A small PNG on the device, as the picker would return it. */
    static File photo() throws Exception {
        // A fresh BufferedImage is all zero pixels, so this is a plain black 64×48 picture.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // Always the same name in the app's external files directory, so each call overwrites the
        // last and both picks in a test share one file.
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "pick.png");
        f.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(img, "png", f);
        return f;
    }

    /**
     * Matisse's result extra with a single absolute path, the shape onActivityResult reads.
     */
    static Intent picked(File f) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(f.getAbsolutePath());
        return new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
    }

    /**
     * Starts the home screen as a device does: its first layout attaches the tab pages before the
     * channel tree answers, so the backend is held until the first frames have run.
     */
    static HomeActivity home() {
        // The controller is built outside the lock; only setup and the first 100 ms of looper time
        // run while the backend's handlers are blocked on the store.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class);
        synchronized (backend.store()) {
            c.setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return c.get();
    }

    /**
     * Grants on the shadow application, so permission checks in the activities report these two as
     * granted.
     */
    static void grant() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Depth-first search of the view tree. It stops at the first TextView whose text contains the
     * given string and is false for any other leaf.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void paikeWithPickedPhotoIsUploadedSavedAndListed() throws Exception {
        // A separate account from the other test, so each test's lists hold only its own
        // disclosures.
        login("13800000001", "123456");
        grant();
        HomeActivity home = home();
        home.findViewById(R.id.tablayout_publish).performClick();
        // The publish tab's page is inflated after the click, so its views are looked up only once
        // they exist.
        waitUntil(() -> home.findViewById(R.id.img_disclosure_pate) != null);
        home.findViewById(R.id.img_disclosure_pate).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // Built from the intent home started, so the publish screen gets the same extras.
        PaikePublishActivity publish = Robolectric.buildActivity(PaikePublishActivity.class, open).setup().get();

        // Empty text is refused before anything is sent
        publish.findViewById(R.id.titlerightText).performClick();
        assertEquals("请填写报料内容后再提交", ShadowToast.getTextOfLatestToast());

        // Robolectric gives the list no size by itself; measuring (0 is an unspecified spec) and
        // laying it out at 1000×1000 makes the adapter create its cells.
        RecyclerView media = publish.findViewById(R.id.recyclerview);
        media.measure(0, 0);
        media.layout(0, 0, 1000, 1000);
        // The first cell starts picking a photo; the dialog's imagetext option then opens the
        // picker for a result.
        media.getChildAt(0).findViewById(R.id.ivPicture).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.imagetext).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals("com.zhihu.matisse.ui.MatisseActivity", pick.getComponent().getClassName());
        File photo = photo();
        // receiveResult delivers the picker's answer to the activity's onActivityResult as
        // RESULT_OK.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, picked(photo));
        // A second photo picked while the first is still being compressed: both are uploaded
        media.measure(0, 0);
        // Laid out again so the new cell exists; the second cell is clicked because the first now
        // holds the first photo.
        media.layout(0, 0, 1000, 1000);
        media.getChildAt(1).findViewById(R.id.ivPicture).performClick();
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked(photo));
        // A photo counts as uploaded once its online path is set; both must be set before
        // submitting.
        waitUntil(() -> publish.mMediaAdapter.getData().get(0).getOnlinePath() != null
                && publish.mMediaAdapter.getData().get(1).getOnlinePath() != null);
        String link = publish.mMediaAdapter.getData().get(0).getOnlinePath();
        // The link must point under the backend's files/ path, and reading it back shows bytes
        // were stored.
        assertTrue(link, link.startsWith(backend.baseUrl() + "files/"));
        byte[] stored = read(new URL(link).openStream());
        assertTrue(stored.length > 0);

        ((EditText) publish.findViewById(R.id.questionedit)).setText("桐柏路口积水严重");
        // Finishing is taken as the sign the submission succeeded.
        publish.findViewById(R.id.titlerightText).performClick();
        waitUntil(publish::isFinishing);

        // Opened again, the 拍客 list shows the page cached at the first visit while the server
        // has not answered, then the new disclosure
        HomeActivity again = home();
        // While the lock is held the server cannot answer, so the only content that can show is
        // the cached page.
        synchronized (backend.store()) {
            again.findViewById(R.id.tablayout_publish).performClick();
            waitUntil(() -> again.findViewById(R.id.rcy_disclosure_pate) != null
                    && shows(again.findViewById(R.id.rcy_disclosure_pate), "中原路一处井盖缺失"));
        }
        // After the lock is released the server's page arrives and must contain the new
        // disclosure.
        waitUntil(() -> shows(again.findViewById(R.id.rcy_disclosure_pate), "桐柏路口积水严重"));
        // The server's page replaces the cached one: the new disclosure heads the list
        RecyclerView rows = ((RefreshRecylerView) again.findViewById(R.id.rcy_disclosure_pate)).getRefreshableView();
        // Child 0 of the inner RecyclerView is the top row on screen.
        assertTrue(shows(rows.getChildAt(0), "桐柏路口积水严重"));

        // Mine -> 我的拍客 lists it
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // The 我的拍客 entry must start MyCameraListActivity, which is then built from that same
        // intent.
        mine.findViewById(R.id.mine_paike).performClick();
        Intent cameras = shadowOf(mine).getNextStartedActivity();
        assertEquals(MyCameraListActivity.class.getName(), cameras.getComponent().getClassName());
        MyCameraListActivity mineList = Robolectric.buildActivity(MyCameraListActivity.class, cameras).setup().get();
        ListView list = mineList.findViewById(R.id.listview);
        waitUntil(() -> list.getChildCount() > 0 && shows(list.getChildAt(0), "桐柏路口积水严重"));
    }

    @Test
    public void baoliaoWithPickedPhotoShowsInMyReports() throws Exception {
        // Another account, so its report list holds exactly the seed report and this one.
        login("13800000002", "abc12345");
        grant();
        HomeActivity home = home();
        home.findViewById(R.id.tablayout_publish).performClick();
        waitUntil(() -> home.findViewById(R.id.tablayout) != null);
        ((TabLayout) home.findViewById(R.id.tablayout)).getTabAt(1).select();
        waitUntil(() -> home.findViewById(R.id.tv_disclosure_submission) != null);

        // The form refuses a disclosure without its text
        home.findViewById(R.id.tv_disclosure_submission).performClick();
        // Same empty-text refusal as the publish screen, checked before any photo is added.
        assertEquals("请填写报料内容后再提交", ShadowToast.getTextOfLatestToast());

        RecyclerView media = home.findViewById(R.id.rcy_disclosure_photo);
        media.getChildAt(0).findViewById(R.id.ivPicture).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imagetext).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, picked(photo()));
        MediaAdapter picked = (MediaAdapter) media.getAdapter();
        // The adapter's data holds only picked photos, so size 1 means exactly the one picked
        // here.
        waitUntil(() -> picked.getData().size() == 1 && picked.getData().get(0).getOnlinePath() != null);
        String link = picked.getData().get(0).getOnlinePath();
        ((EditText) home.findViewById(R.id.edit_disclosure_context)).setText("金水路井盖松动");
        ((EditText) home.findViewById(R.id.edit_disclosure_name)).setText("王先生");
        ((EditText) home.findViewById(R.id.edit_disclosure_tel)).setText("13800000002");
        home.findViewById(R.id.tv_disclosure_submission).performClick();
        // The confirmation is a dialog, so its decor view is searched for the text.
        waitUntil(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已提交您的报料"));

        // Mine -> 我的报料 lists it (newest first, beside the seed one); its detail shows it with the photo
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.mine_reports).performClick();
        MyReportListActivity reports = Robolectric.buildActivity(MyReportListActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        ListView list = reports.findViewById(R.id.listview);
        // Waits for both rows to be on screen before checking which comes first.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertTrue(shows(list.getChildAt(0), "金水路井盖松动"));
        // Position 0 with id 0 goes to the list's item click listener, which starts the detail
        // screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        MyReportDetailActivity detail = Robolectric.buildActivity(MyReportDetailActivity.class,
                shadowOf(reports).getNextStartedActivity()).setup().get();
        waitUntil(() -> shows(detail.getWindow().getDecorView(), "金水路井盖松动")
                && shows(detail.getWindow().getDecorView(), "已收到您的报料"));
        GridView photos = detail.findViewById(R.id.my_gridview);
        assertEquals(1, photos.getAdapter().getCount());
        // The detail's parcelable extra must carry the uploaded link as its first media item's
        // URL.
        assertEquals(link, ((DisclosureBean) detail.getIntent().getParcelableExtra("EXTRA")).getVideoUrl().get(0).getDataUrl());
    }
}
