/*
 * Posts a chat notification for one incoming push message. initNotify registers the chat channel
 * on Android O and later, builds a PendingIntent that opens MainActivity with the sender id, picks
 * a large icon from the image cache or the launcher icon, and posts under an id derived from the
 * sender id. Each sender therefore keeps one notification, which a newer message from the same
 * sender replaces.
 */
package lorvato.hzy.app.custom

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build

import androidx.core.app.NotificationCompat

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.image.getCacheFile
import hzy.app.networklibrary.util.image.getUrlCached

import lorvato.hzy.app.MainActivity
import lorvato.hzy.app.R

object NotifyUtilCustom {

    /**
     * Base request code, offset by the sender id hash: with FLAG_CANCEL_CURRENT a new message
     * replaces only that sender's PendingIntent, so older notifications keep opening their sender.
     */
    val REQUEST_PADDING_CODE = 110

    fun initNotify(mContext: Context,messageBean:JPushBean) {
        val notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel whose id already exists leaves its behaviour settings unchanged, so
        // the values below take effect only the first time; failures are printed and the
        // notification is still posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val pushChannel = NotificationChannel(
                    "chat_channel_01","chat_channel_name_01",
                    NotificationManager.IMPORTANCE_LOW
                )
                pushChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET
                pushChannel.shouldShowLights()
                pushChannel.enableLights(true)
                pushChannel.enableVibration(true)
                pushChannel.vibrationPattern = longArrayOf(500L)
                pushChannel.setShowBadge(true)
                pushChannel.canShowBadge()
                notificationManager.createNotificationChannel(pushChannel)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

        }
        // With sendUserId 5, "5".hashCode() is 53, so the request code is 163 and the notification
        // id below is 53. NEW_TASK allows the start from a non-activity context, and CLEAR_TOP
        // clears activities above an existing MainActivity.
        val intent = PendingIntent.getActivity(
            mContext, REQUEST_PADDING_CODE + messageBean.details.sendUserId.toString().hashCode(), Intent(
                mContext,
                MainActivity::class.java
            ).putExtra("actionmessage", messageBean.details.sendUserId.toString()).setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            ), PendingIntent.FLAG_CANCEL_CURRENT
        )
        val face = messageBean.details.sendUserHeadIcon
        // The cached picture is used only when getUrlCached reports the URL cached and the cache
        // file exists; otherwise the launcher icon is decoded, and decodeFile returns null for an
        // undecodable file.
        val bitmap: Bitmap?
        if (!getUrlCached(mContext, face)) {
            bitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.ic_launcher)
        } else {
            val file = getCacheFile(mContext, face)
            if (file != null && file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.absolutePath)
            } else {
                bitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.ic_launcher)
            }
        }
        // The title falls back to the app name when the nickname is null or empty; text and ticker
        // fall back to chat_msg_receive_fromat filled with the app name.
        val builder  = NotificationCompat.Builder(mContext, "chat_channel_01")
            .setContentTitle(if (messageBean.details.sendUserNickname.isNullOrEmpty()) mContext.getString(R.string.app_name) else messageBean.details.sendUserNickname)
            .setContentText(if (messageBean.details.content.isNullOrEmpty()) mContext.getString(R.string.chat_msg_receive_fromat, mContext.getString(R.string.app_name)) else messageBean.details.content)
            .setTicker(if (messageBean.details.content.isNullOrEmpty()) mContext.getString(R.string.chat_msg_receive_fromat, mContext.getString(R.string.app_name)) else messageBean.details.content)
            .setSmallIcon(R.drawable.ic_launcher)
            .setLargeIcon(bitmap)
            .setAutoCancel(true)
            .setLights(Color.RED, 3000, 3000)
            .setVibrate(longArrayOf(500L))
            .setWhen(System.currentTimeMillis())
            .setPriority(Notification.PRIORITY_MAX)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setDefaults(Notification.DEFAULT_ALL)
            .setChannelId("chat_channel_01")
            .setContentIntent(intent)

        // On O and later the channel's importance governs, so setPriority and setDefaults matter
        // only on older versions; setAutoCancel removes the notification when it is tapped.
        val mNotification = builder.build()
        // Posting again with the same id replaces that sender's existing notification.
        notificationManager.notify(messageBean.details.sendUserId.toString().hashCode(),mNotification)
    }

}
