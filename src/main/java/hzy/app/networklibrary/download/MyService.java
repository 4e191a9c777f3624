/*
 * Foreground service that keeps the app in the foreground during an update download and owns the
 * receiver for the progress broadcasts sent by DownloadAppUtils2.send. registerBroadCast is called
 * from both onCreate and onStartCommand but registers at most one receiver, which onDestroy
 * unregisters. Progress carried in the start intent is passed straight to that receiver, because
 * the first broadcast is sent before a newly started service has registered it.
 */
package hzy.app.networklibrary.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

public class MyService extends Service {
    /**
     * Notification id shared by this service and GrayInnerService.
     */
    private static final int GRAY_SERVICE_ID = 1008;
    /**
     * Null until registerBroadCast runs and again after onDestroy.
     */
    private UpdateAppReceiver2 receiver;


    @Override
    public void onCreate() {
        super.onCreate();
        // 注册下载回调广播
        registerBroadCast();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Harmless when already registered, since registerBroadCast returns early if receiver is
        // set; it guarantees receiver is non-null for the hand-off below.
        registerBroadCast();

        //android8.0以下 灰色保活
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(new Intent(this, GrayInnerService.class));
            startForeground(GRAY_SERVICE_ID, new Notification());
        } else {
            //android8.0以上通过创建前台通知来保活
            String channelID = "updateapp_channel_01";
            String channelNAME = "updateapp_name_01";
            // IMPORTANCE_MIN keeps the channel's notification low-key; recreating an existing
            // channel is allowed, so repeated starts do not fail.
            NotificationChannel notificationChannel = new NotificationChannel(channelID, channelNAME, NotificationManager.IMPORTANCE_MIN);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
                Notification notification = new Notification.Builder(getApplicationContext(), channelID).build();
                startForeground(GRAY_SERVICE_ID, notification);
            }
        }
        // 启动intent带来的下载进度（发出广播时接收器还没注册），交给接收器
        if (intent != null && intent.hasExtra("progress")) receiver.onReceive(this, intent);

        // START_STICKY asks the system to recreate the service if it is killed, delivering a null
        // intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * 隐蔽的service，跟前台service一个 id
     */
    public static class GrayInnerService extends Service {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Going foreground with GRAY_SERVICE_ID and at once stopping foreground with removal
            // acts on the same notification id MyService uses, after which this inner service ends
            // itself.
            startForeground(GRAY_SERVICE_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    private void registerBroadCast(){
        if (receiver == null) {
            receiver = new UpdateAppReceiver2();
            IntentFilter filter = new IntentFilter("hzy.update." + getPackageName());
            // From API 33 the receiver is registered as not exported, so only this app's own
            // broadcasts reach it; older versions use the plain overload.
            if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED); else registerReceiver(receiver, filter);
        }
    }
}
