/*
 * Tests the about screen reached through settings: it shows the app's version, finds nothing
 * newer, and downloads a newer package with progress in a notification. The download test sets up
 * storage, free space and permissions on the test device, then goes through the confirm dialog
 * twice, first without storage permission and then with it. Progress is read from the notification
 * with id 100 through `notificationText`.
 */
package com.tortetia.location.setting.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import com.tortetia.location.R;
import com.tortetia.location.setting.SettingTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

public class AboutActivityTest extends SettingTest {

    private AboutActivity openAbout() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.about).performClick();
        return next(settings, AboutActivity.class);
    }

    @Test
    public void aboutShowsTheVersionAndFindsNoNewerOne() throws Exception {
        // The published version equals the one the screen shows, so checking finds nothing newer.
        server.state.publish("com.tortetia.location", "1.0.18", "", new byte[0]);
        AboutActivity about = openAbout();
        assertEquals("版本 1.0.18", text(about, R.id.tv_version));
        about.findViewById(R.id.check_update).performClick();
        waitFor(() -> about.getString(R.string.already_latest_version).equals(tip()));
    }

    @Test
    public void updateDownloadsTheApkWithItsProgressInANotification() throws Exception {
        AboutActivity about = openAbout();
        // A fixed seed makes the package bytes repeatable, so the saved file can be compared byte
        // for byte.
        byte[] apk = new byte[200_000];
        new Random(1).nextBytes(apk);
        // At 120,000 bytes per second the 200,000 bytes take about 1.7 seconds, long enough to see
        // progress before completion.
        server.state.publish("com.tortetia.location", "1.0.19", "修复问题", apk).bytesPerSecond = 120_000;
        // A device's shared storage, with room and its Download folder; INTERNET is granted at install.
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        // The storage reports 100,000 blocks with 50,000 free and available, so there is room to
        // save the package.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);

        about.findViewById(R.id.check_update).performClick();
        waitFor(() -> confirmDialog(about) != null);
        Dialog dialog = confirmDialog(about);
        assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // Storage not granted: the system is asked, and the dialog stays.
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("请开启相关权限", ShadowToast.getTextOfLatestToast());
        // The same dialog is still showing after the refused attempt.
        assertSame(dialog, confirmDialog(about));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.confirm).performClick();
        NotificationManager nm = (NotificationManager) about.getSystemService(Context.NOTIFICATION_SERVICE);
        // Progress is read while the download runs, and the text must show that same percentage.
        waitFor(() -> notificationText(nm).startsWith("已完成"));
        int progress = shadowOf(nm).getNotification(100).extras.getInt(Notification.EXTRA_PROGRESS);
        assertEquals("已完成" + progress + "%", notificationText(nm));
        waitFor(() -> "下载完成".equals(notificationText(nm)));
        // When the text reads complete, progress stands at 100.
        assertEquals(100, shadowOf(nm).getNotification(100).extras.getInt(Notification.EXTRA_PROGRESS));
        // The package is saved under the shared Download folder with the bytes the server
        // published.
        assertArrayEquals(apk, Files.readAllBytes(new File(download, "SampleTracker.apk").toPath()));
        // Not a package signed like this app: the installer is not opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static String notificationText(NotificationManager nm) {
        // `String.valueOf` turns a missing text into "null", so the waits compare a string instead
        // of failing on a null text.
        return String.valueOf(shadowOf(nm).getNotification(100).extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
