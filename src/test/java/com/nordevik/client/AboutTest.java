/*
 * Drives the About screen's update check against the local BackendServer under Robolectric. A
 * newer server version leads through a confirm dialog to a downloaded APK and an install intent.
 * An equal versionCode leads to a no-update toast, and a failing download leads to an error toast
 * with no installer started. Each test builds a fresh AboutActivity after the server and the push
 * SDK's binds are set up.
 */
package com.nordevik.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.Gson;
import com.nordevik.client.activity.AboutActivity;
import com.nordevik.client.bean.VersionBean;
import com.nordevik.client.utils.AppUpdateManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** About screen, version check against the backend stand-in, APK download and installer. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private AboutActivity about;

    @Before
    public void setUp() {
        // Starts the server and sets the base URL properties before the activity exists, so the
        // activity's requests go to the local server.
        AppHost.backend();
        AppHost.answerUndeclaredBinds();
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // The installed version name is 1.0.7, while the server offers 1.0.8, which the dialog
        // title shows.
        assertEquals(about.getString(R.string.about_app_version_name, "1.0.7"), text(R.id.tv_about_version));

        AppHost.click(about.findViewById(R.id.btn_about_update));
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(about.getString(R.string.about_app_version_dialog_title, "1.0.8"), shadowOf(dialog).getTitle().toString());
        AppHost.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        // Waiting for the install activity to start also gives the download time to finish; by
        // then the progress bar reads 100 and its layout is hidden.
        AppHost.waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
        assertEquals(100, ((ProgressBar) about.findViewById(R.id.pb_progress_bar_bar)).getProgress());
        assertEquals("100%", text(R.id.tv_progress_bar_progress));
        assertEquals(View.GONE, about.findViewById(R.id.rl_progress_bar_layout).getVisibility());
        // The APK lands as update.apk in the app's external files folder and must match the
        // server's nordevik-1.0.8.apk byte for byte.
        File apk = new File(about.getExternalFilesDir(null), "update.apk");
        assertArrayEquals(Files.readAllBytes(new File(BackendServer.defaultDataDir(), "files/nordevik-1.0.8.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI from the app's file provider authority plus a read
        // grant, not a raw file path.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.nordevik.client.utilcode.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/update.apk"));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void sameVersionOnServerIsNotAnUpdate() {
        // installed as version 9, the version the server offers
        shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).versionCode = 9;
        // With versionCode 9 on both sides nothing is newer, so the check ends in the no-update
        // toast and no dialog is shown.
        AppHost.click(about.findViewById(R.id.btn_about_update));
        AppHost.waitFor(() -> AppHost.toasted(about.getString(R.string.about_app_version_no_update)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedDownloadShowsToast() {
        // A VersionBean built by hand skips the server's version reply; its url names missing.apk
        // under the server's files path, so the download is the step that fails.
        VersionBean missing = new Gson().fromJson("{\"versionCode\":\"9\",\"versionName\":\"1.0.8\",\"url\":\""
                + AppHost.backend().baseUrl() + "/files/missing.apk\"}", VersionBean.class);
        AppUpdateManager.getInstance().checkVersion(about, missing, about);
        AppHost.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        AppHost.waitFor(() -> AppHost.toasted(about.getString(R.string.about_app_version_dialog_download_fail)));
        // A failed download must not start the installer.
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    private String text(int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }
}
