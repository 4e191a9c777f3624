/*
 * Turns download-progress broadcasts into notifications and, on completion, stops the download
 * service. Each intent carries an integer progress, a title and an optional type. Types 0 and 1
 * run the same notification steps, gated by the static flag UpdateAppUtils2.showNotification, but
 * use notification ids 1 and 2 so their progress bars stay separate. When progress is exactly 100
 * both stop MyService and cancel their notification; only type 0 then opens the package installer
 * on the path held in DownloadAppUtils2.downloadUpdateApkFilePath, so that static field must be
 * set before the final broadcast.
 */
package hzy.app.networklibrary.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import hzy.app.networklibrary.R;

import java.io.File;

/**
 * 接收更新App下载进度的广播
 *
 */
public class UpdateAppReceiver2 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing progress extra counts as 0, which shows an empty bar.
        int progress = intent.getIntExtra("progress", 0);
        String title = intent.getStringExtra("title");

        int type = 0;
        // With no type extra the broadcast is handled as type 0; any type other than 0 or 1 is
        // ignored.
        if (intent.hasExtra("type")) {
            type = intent.getIntExtra("type", 0);
        }

        if (type == 0) {

            NotificationManager notificationManager = null;
            if (UpdateAppUtils2.showNotification) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager == null) {
                    // Returning here also skips the completion steps below, so at 100 the service
                    // is not stopped and nothing is installed.
                    return;
                }

                String id = "my_channel_01";
                // Channels exist only from Android O on; recreating the same channel id on each
                // broadcast does not add a new channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String name = "channel_name_01";
                    NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(mChannel);
                }
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setContentTitle("正在下载 " + title);
                builder.setSmallIcon(R.drawable.ic_launcher);
                // The maximum of 100 makes progress a percentage, e.g. 42 fills 42% of the bar.
                builder.setProgress(100, progress, false);
                builder.setChannelId(id);
                builder.setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE);
                notificationManager.notify(1, builder.build());
            }
            // Only an exact 100 finishes the download; 99 followed by no later broadcast leaves
            // the notification showing.
            if (progress == 100 && context != null) {
                context.stopService(new Intent(context, MyService.class));
                // The manager stays null when notifications are turned off, so there is nothing to
                // cancel.
                if (notificationManager != null) {
                    notificationManager.cancel(1);
                }

                if (DownloadAppUtils2.downloadUpdateApkFilePath != null) {
                    Intent installApkIntent = new Intent(Intent.ACTION_VIEW);
                    File file = new File(DownloadAppUtils2.downloadUpdateApkFilePath);
                    // On Android N and later, with needFitAndroidN set, the APK is shared through
                    // a FileProvider whose authority is the package name plus ".fileprovider",
                    // with read permission granted to the installer; otherwise a plain file URI is
                    // used.
                    if (UpdateAppUtils2.needFitAndroidN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        installApkIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                        installApkIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        installApkIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    // A receiver's context is not an activity, so the new-task flag is needed to
                    // start one.
                    installApkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(installApkIntent);
                }
            }
        } else if (type == 1) {
            NotificationManager notificationManager = null;
            if (UpdateAppUtils2.showNotification) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager == null) {
                    return;
                }

                String id = "my_channel_01";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String name = "channel_name_01";
                    NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(mChannel);
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setContentTitle("正在下载 " + title);
                builder.setSmallIcon(R.drawable.ic_launcher);
                builder.setProgress(100, progress, false);
                builder.setChannelId(id);
                builder.setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE);
                // Id 2 keeps this bar apart from the type 0 notification posted under id 1.
                notificationManager.notify(2, builder.build());
            }
            // Type 1 stops the same service on completion but launches no installer.
            if (progress == 100 && context != null) {
                context.stopService(new Intent(context, MyService.class));
                if (notificationManager != null) {
                    notificationManager.cancel(2);
                }
            }
        }

    }
}
