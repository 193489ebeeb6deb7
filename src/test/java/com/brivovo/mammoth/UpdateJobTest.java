/*
 * Checks the update path. A newer release is put into the backend's version record, and home
 * offers it on start. The offer's confirm button starts ApkDownloadService, and the downloaded APK
 * must be a zip file with version.txt in it.
 */
package com.brivovo.mammoth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.brivovo.mammoth.personview.AlerDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.zip.ZipFile;

import backend.Releases;

@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    /**
     * The record as it was before publish, or null when the test did not get that far.
     */
    private JsonObject released;

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    @After
    public void unpublish() {
        // Put back after each test, so other classes in the sandbox see the seed version again.
        if (released != null) Releases.restore(AppTestSupport.backend(), released);
    }

    @Test
    public void aNewerVersionIsOfferedOnStartAndItsApkDownloaded() throws Exception {
        // One above the installed code makes the release newer than the running app.
        released = Releases.publish(AppTestSupport.backend(), "mammoth", Constant.Version.localVersion + 1, "修复已知问题");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        StartJobTest.startHome(new Intent(app, HomeActivity.class));
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlerDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题", ((TextView) offer.findViewById(R.id.textView)).getText().toString());
        offer.findViewById(R.id.btn2).performClick();

        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(ApkDownloadService.class.getName(), download.getComponent().getClassName());
        // The started intent is only recorded, so the service is built and given that intent by
        // hand.
        Robolectric.buildService(ApkDownloadService.class, download).create().startCommand(0, 1);
        // The file name joins mammoth_ with the new code: with localVersion 7 it is mammoth_8.apk.
        File apk = new File(Constant.File.HOME_PATH, "mammoth_" + (Constant.Version.localVersion + 1) + ".apk");
        AppTestSupport.waitUntil(apk::exists);
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(zip.getEntry("version.txt") != null);
        }
    }
}
