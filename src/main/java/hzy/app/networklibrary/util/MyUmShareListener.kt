/*
 * Umeng share callback tied to one BaseActivity through a weak reference, so a pending share does
 * not keep that activity from being collected. On success it passes vodId and userId to the
 * activity's shareResult. On error it shows a failure toast. When a share to Sina starts, it
 * clears the description of the UMWeb it was given. Every callback also writes to the log.
 */
package hzy.app.networklibrary.util

import android.os.Build
import android.util.Log

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb

import hzy.app.networklibrary.base.BaseActivity

import java.lang.ref.WeakReference

internal class MyUmShareListener(
    activity: BaseActivity,
    val web: UMWeb?,
    val vodId: Int? = null,
    val userId: Int? = null
) :
    UMShareListener {
    val weakReference: WeakReference<BaseActivity>

    init {
        weakReference = WeakReference<BaseActivity>(activity)
    }

    override fun onResult(share_media: SHARE_MEDIA) {
        LogUtil.show("第三方分享--onResult")
        val mainActivity: BaseActivity? = weakReference.get()
        // Skipped when the activity has already been garbage-collected, so the result is not
        // reported.
        mainActivity?.shareResult(vodId, userId)
        Log.e(
            "分享结果",
            share_media.name + "=====" + Build.MANUFACTURER + "=====" + share_media.ordinal + share_media.getName() + "=====" + share_media.getsharestyle(
                true
            ) + "=====" + share_media.getsharestyle(false) + "=====" + share_media.getauthstyle(
                true
            ) + "=====" + share_media.getauthstyle(false)
        )
    }

    override fun onCancel(share_media: SHARE_MEDIA) {
        LogUtil.show("第三方分享--onCancel")
        Log.e("分享取消结果", share_media.name)
        val mainActivity: BaseActivity? = weakReference.get()

    }

    override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
        LogUtil.show("第三方分享--onError")
        val mainActivity: BaseActivity? = weakReference.get()
        if (mainActivity != null)
            mainActivity.showToast("分享失败")
        Log.e("分享错误结果", share_media.name)
        throwable.printStackTrace()

    }

    override fun onStart(share_media: SHARE_MEDIA) {
        LogUtil.show("第三方分享--onStart")
        Log.e("分享开始", share_media.name)
        val mainActivity: BaseActivity? = weakReference.get()
        // Only Sina shares get an empty description. This changes the UMWeb object passed in at
        // construction.
        if (SHARE_MEDIA.SINA == share_media) {
            web?.setDescription("")
        }

    }
}
