/*
 * Runs a started (not bound) service that stays in the foreground with one ongoing, low-importance
 * notification whose text comes from the starting intent. The static startService puts the text
 * and a room id into an intent and calls startForegroundService. onStartCommand then builds the
 * notification in startNotification and promotes the service with startForeground. Both static
 * helpers ask AppUtil first, so they skip a start while the service is running and a stop while it
 * is not. onDestroy removes the notification.
 */
package hzy.app.networklibrary.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import hzy.app.networklibrary.R;
import hzy.app.networklibrary.util.AppUtil;

public class ForegroundService extends Service {

    /**
     * Extra key read back in startNotification; it is private, so callers can set it only through
     * startService.
     */
    private static final String CONTENT_EXTRA = "content";

    public static final String CHATROOM_ID_EXTRA = "chatRoomId";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no binder, so clients can only start and stop this service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, including one with a null intent, so the notification is
        // rebuilt and re-posted each time.
        startNotification(intent);
        if (intent == null) {
            // A null intent uses Service's default return value; a start with a real intent
            // returns START_STICKY, asking to be recreated after being killed.
            return  super.onStartCommand(intent, flags, startId);
        } else {
            return START_STICKY;
        }
    }

    private void startNotification(Intent intent) {
        try {
            // Default text: with no intent, or with a missing or empty content extra, the
            // notification shows the app name.
            String content = getResources().getString(R.string.app_name);
            if (intent != null) {
                content = intent.getStringExtra(CONTENT_EXTRA);
                int roomId = intent.getIntExtra(CHATROOM_ID_EXTRA, 0);
                if (TextUtils.isEmpty(content)) {
                    content = getResources().getString(R.string.app_name);
                }
            }
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager == null) {
                // Without a NotificationManager nothing can be posted, so startForeground is never
                // reached on this path.
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    // Create the channel for the notification
                    NotificationChannel mChannel = new
                            NotificationChannel("chatroom_channel_01", "chatroom_name_01", NotificationManager.IMPORTANCE_LOW);
                    // Channels exist from API 26. Creating one with an id that already exists does
                    // not add a second channel, so repeat starts are harmless.
                    manager.createNotificationChannel(mChannel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            NotificationCompat.Builder compat = new NotificationCompat.Builder(this, "chatroom_channel_01");
            // Tapping the notification opens this package's launcher activity. FLAG_CANCEL_CURRENT
            // replaces any earlier PendingIntent with the same request code 0.
            PendingIntent pendingIntent
                    = PendingIntent.getActivity(this, 0,
                    getPackageManager().getLaunchIntentForPackage(getPackageName()), PendingIntent.FLAG_CANCEL_CURRENT);
            // The channel id set here matches the channel created above, so on API 26+ the
            // notification lands in that low-importance channel.
            compat.setContentIntent(pendingIntent)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(content)
                    .setShowWhen(false)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                    .setAutoCancel(false)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setChannelId("chatroom_channel_01")
                    .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE);
            Notification notification = compat.build();
            // The same notification id is used on every start, so each new start command updates
            // the one notification instead of adding another.
            startForeground(108, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // true removes the notification together with the foreground state.
        stopForeground(true);
    }

    /**
     * 开启前台通知服务
     */
    public static void startService(Context context, String content, int chatroomId) {
        //如果服务已经开启 不再启动
        if (AppUtil.INSTANCE.isServiceRunning(context, ForegroundService.class.getName())) {
            // When AppUtil reports the service running, the new content is not delivered and the
            // shown text stays as it was.
            return;
        }
        // startForegroundService exists only from API 26, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent service = new Intent(context, ForegroundService.class);
            service.putExtra(CONTENT_EXTRA, content);
            service.putExtra(CHATROOM_ID_EXTRA, chatroomId);
            context.startForegroundService(service);
        }

    }

    /**
     * 关闭前台通知服务
     */
    public static void stopService(Context context) {
        if (!AppUtil.INSTANCE.isServiceRunning(context, ForegroundService.class.getName())) {
            return;
        }
        // Stopping the service leads to onDestroy, which clears the notification.
        context.stopService(new Intent(context, ForegroundService.class));
    }

}
