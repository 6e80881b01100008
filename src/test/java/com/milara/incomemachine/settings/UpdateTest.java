/*
 * Drives the in-app update. The server publishes a version that points at a package file, the
 * settings or home screen checks for it, and accepting starts UpdateService, which downloads the
 * file and hands it to the package installer. The custom shadow lets the package manager read jar
 * signing certificates. Setup records the built package's certificates as those of the installed
 * app, so a check that the download is this app's package can pass for the real build and fail for
 * other bytes. The tests cover a matching download, a foreign file, a restart with no intent and
 * the up-to-date answer.
 */
package com.milara.incomemachine.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.milara.incomemachine.AppTestBase;
import com.milara.incomemachine.HomeActivity;
import com.milara.incomemachine.R;
import com.milara.incomemachine.service.UpdateService;
import com.milara.incomemachine.ui.activity.third.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Makes getPackageArchiveInfo with GET_SIGNATURES return certificates read from the file.
 */
@Config(shadows = ShadowArchiveCertificates.class)
public class UpdateTest extends AppTestBase {
    private Application app;
    /** The build's package of this app, signed with the build key: what's installed, and served as the update. */
    private String apk;

    @Before
    public void installedFromTheSignedBuild() {
        app = RuntimeEnvironment.getApplication();
        apk = app.getApplicationInfo().sourceDir;
        // Robolectric installs the app without reading its certificates; a device knows them from the install.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                ShadowArchiveCertificates.signatures(apk);
        // A null here means the build isn't jar-signed, and then the signature comparisons below
        // could not succeed.
        assertNotNull("the build signs its package", ShadowArchiveCertificates.signatures(apk));
    }

    /** Publishes version 2 of the given file, checks from the settings and accepts: the service intent. */
    private Intent acceptedUpdate(String file) throws IOException {
        // Version 2 is above the installed version, so the check offers an update.
        post("admin/publishversion", "version", "2", "apkPath", file);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.layoutCheckUpdate).performClick();
        // The dialog appears only after the server answers, so the test waits before clicking its
        // update button.
        waitFor("the update dialog", () -> inLatestDialog("发现新版本") != null);
        clickInLatestDialog("立即更新");
        // Accepting starts the service from the settings activity, so that activity's shadow holds
        // the intent.
        return shadowOf(settings).getNextStartedService();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws IOException {
        Intent service = acceptedUpdate(apk);
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals("收入机", service.getStringExtra("app_name"));
        // Runs onStartCommand with flags 0 and start id 1; one notification is showing while the
        // download runs.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        assertEquals(1, notifications().size());
        // The download finishes asynchronously, so the test polls until the installer intent is
        // queued.
        waitFor("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // Files.mismatch returns -1 only when the two files are byte-identical, so the installer
        // got exactly the served package.
        assertEquals(-1, Files.mismatch(new File(apk).toPath(), new File(installer.getData().getPath()).toPath()));
        // The download notification is gone once the installer has been started.
        assertEquals(0, notifications().size());
    }

    @Test
    public void aDownloadThatIsNotThisAppsPackageIsDropped() throws IOException {
        File other = File.createTempFile("other", ".apk");
        // Plain text bytes are not a package archive, so no certificates can match those of the
        // installed app.
        Files.write(other.toPath(), "not a package".getBytes());
        Robolectric.buildService(UpdateService.class, acceptedUpdate(other.getPath())).create().startCommand(0, 1);
        waitFor("the download's end", () -> notifications().size() == 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The rejected download must not remain at its download path on external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "milara/zst-store-android.apk").exists());
    }

    @Test
    public void aStickyRestartWithoutAnIntentDownloadsNothing() {
        // The system restarts a killed sticky service with a null intent
        Robolectric.buildService(UpdateService.class).create().get().onStartCommand(null, 0, 2);
        // Without an intent there is nothing to download, so no notification is posted.
        assertEquals(0, notifications().size());
    }

    @Test
    public void theSameVersionIsTheNewest() throws IOException {
        // Publishing version 1, equal to the installed version, must lead to the up-to-date dialog
        // instead of an update offer.
        post("admin/publishversion", "version", "1", "apkPath", apk);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.layoutCheckUpdate).performClick();
        waitFor("the answer", () -> inLatestDialog("当前已是最新应用") != null);
    }

    @Test
    public void homeChecksForAnUpdateAtStart() throws IOException {
        post("admin/publishversion", "version", "2", "apkPath", apk);
        // Setting up home alone triggers the check, without any tap in the settings.
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor("the update dialog", () -> inLatestDialog("发现新版本") != null);
    }
}
