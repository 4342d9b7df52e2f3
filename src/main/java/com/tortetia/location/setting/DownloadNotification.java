/*
 * Downloads an APK with the Aria library, shows its progress in a notification, and on completion
 * checks the file against the running app before starting the installer. The constructor registers
 * this object for Aria callbacks, which reach running and taskComplete through
 * DownloadNotification$$DownloadListenerProxy. It then posts a notification at 0%. start removes
 * earlier tasks and begins the download to DOWNLOAD_PATH. On completion, a package whose name and
 * signatures do not match is discarded without installing. Either way, the object unregisters from
 * Aria at the end.
 */
package com.tortetia.location.setting;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.tortetia.location.R;

import java.io.File;
import java.util.Arrays;

public class DownloadNotification {
    private final String TAG = "DownloadNotification";
    Context mContext;
    NotificationManager notificationManager;
    private Long taskId;
    private String downloadUrl;

    /**
     * The comparison is between two identical literals and is always true, so the path is always
     * SampleTracker.apk in the Download folder of external storage.
     */
    private static String DOWNLOAD_PATH = Environment.getExternalStorageDirectory() + "/Download/" + (("com.tortetia.location".equals("com.tortetia.location")) ? "SampleTracker.apk" : "DemoTracker.apk");
    /**
     * Used both as the notification id and, as the string "100", as the channel id, so each notify
     * replaces the same notification.
     */
    private static int NOTIFICATION_ID = 100;
    NotificationCompat.Builder builder;

    public DownloadNotification(Context context, String download_url) {
        this.mContext = context;
        this.downloadUrl = download_url;
        notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        Aria.download(this).register();
        // Android 8.0 and later require a channel before posting, and the builder must be given
        // its id; older versions use the builder without one.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(NOTIFICATION_ID), "chanel_name", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(context,String.valueOf(NOTIFICATION_ID));
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        // Determinate progress with a maximum of 100 starting at 0, matching the percent values
        // set later.
        builder.setContentTitle(context.getString(R.string.download_new_version)).setTicker(context.getString(R.string.start_download)).setProgress(100, 0, false).setSmallIcon(R.mipmap.app_logo);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * 安装APP
     */
    private void installAPK(Uri fromFile, String type, String file) {
        Intent intent = installIntentNew(fromFile, type, file);
        mContext.startActivity(intent);
    }

    /**
     * Returns true only when the archive can be parsed, its package name equals this app's, it has
     * at least one signature, and its signature array equals the installed app's element by
     * element. A NameNotFoundException gives false.
     */
    private boolean isSignedLikeThisApp(String file) {
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo current = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            PackageInfo archive = pm.getPackageArchiveInfo(file, PackageManager.GET_SIGNATURES);
            return archive != null && mContext.getPackageName().equals(archive.packageName)
                    && archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(current.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private Intent installIntent(Uri fromFile, String type) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(fromFile, type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private Intent installIntentNew(Uri fromFile, String type, String file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // From API 24, a file URI passed to another app is rejected, so the file is exposed
        // through FileProvider as a content URI with read and write grants. In that branch,
        // fromFile and type are ignored.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.tortetia.location.fileprovider", new File(file)), "application/vnd.android.package-archive");
        } else {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(fromFile, type);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    protected void running(DownloadTask task) {
        // The percent value is used both for the progress bar and for the text "已完成N%".
        int percent = task.getPercent();
        builder.setProgress(100, percent, false);
        builder.setContentText("已完成" + percent + "%");
        notificationManager.notify(NOTIFICATION_ID, builder.build());
        Log.e(TAG, "showDownStatus: " + percent);
    }

    public void start() {
        // removeAllTask(true) also deletes the files of earlier tasks, so an old APK at the same
        // path is not picked up.
        Aria.download(mContext)
                .removeAllTask(true);
        taskId = Aria.download(mContext)
                .load(downloadUrl)
                .setFilePath(DOWNLOAD_PATH)
                .create();
    }

    void taskComplete(DownloadTask task) {
        Log.e(TAG, "task complete");
        builder.setProgress(100, 100, false);
        builder.setContentText(mContext.getString(R.string.download_over));
        // A null path or a mismatched package leaves the notification showing "done" with no tap
        // action. It deletes the tasks and their files, unregisters, and skips installing.
        if (task.getFilePath() == null || !isSignedLikeThisApp(task.getFilePath())) {
            Log.e(TAG, "downloaded package does not match the installed application");
            notificationManager.notify(NOTIFICATION_ID, builder.build());
            Aria.download(mContext)
                    .removeAllTask(true);
            Aria.download(this).unRegister();
            return;
        }
        Intent intent = installIntentNew(Uri.fromFile(new File(task.getFilePath())), "application/vnd.android.package-archive", task.getFilePath());
        // The notification gets the same install intent, so tapping it later opens the installer
        // again.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        notificationManager.notify(NOTIFICATION_ID, builder.build());

        // Starts the installer right away, besides the tap action set above.
        installAPK(Uri.fromFile(new File(task.getFilePath())), "application/vnd.android.package-archive", task.getFilePath());
        // The false flag keeps the downloaded file, which the installer and the notification's
        // intent still need.
        Aria.download(mContext)
                .removeAllTask(false);

        // After this, the object gets no further task callbacks, so a new download needs a new
        // instance.
        Aria.download(this).unRegister();

    }
}
