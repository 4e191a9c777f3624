/*
 * Completes a WeChat or QQ login from the third-party authorisation result by passing uid, name
 * and avatar to the matching BaseActivity request method. Cancel and error are reported with
 * toasts. The activity is held through a weak reference, so every callback does nothing once the
 * activity has been collected. The overall shape matches UMInfoListener, but this class reads
 * "uid" instead of "openid" and also handles QQ.
 */
package hzy.app.networklibrary.util

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

import hzy.app.networklibrary.base.BaseActivity

import java.lang.ref.WeakReference

internal class UMListener(activity: BaseActivity) : UMAuthListener {

    /**
     * The weak reference lets the activity be released even if the SDK still holds this listener.
     */
    private val weakReference: WeakReference<BaseActivity> = WeakReference(activity)

    override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>?) {
        LogUtil.show("第三方登录--onComplete")
        weakReference.get()?.let {activity->
            if (data!=null){
                when (platform) {
                    SHARE_MEDIA.WEIXIN -> { // 微信
                        // Unless uid, name and iconurl are all present, no login request is made
                        // and the user gets no feedback.
                        if (data.containsKey("uid") && data.containsKey("name") && data.containsKey("iconurl")) {
                            // For WeChat, the avatar goes through AppUtil.getWxHeaderUrl before it
                            // is sent.
                            activity.requestWxLogin(
                                data["uid"] ?: "",
                                data["name"] ?: "",
                                AppUtil.getWxHeaderUrl(data["iconurl"] ?: "")
                            )
                        }
                    }
                    SHARE_MEDIA.QQ -> {
                        if (data.containsKey("uid") && data.containsKey("name") && data.containsKey("iconurl")) {
                            // For QQ, the iconurl is passed through unchanged, unlike the WeChat
                            // branch.
                            activity.requestQQLogin(
                                data["uid"] ?: "",
                                data["name"] ?: "",
                                data["iconurl"] ?: ""
                            )
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
        LogUtil.show("第三方登录--onCancel")

        weakReference.get()?.let {activity->
            activity.showToast("取消授权")
        }
    }

    override fun onError(platform: SHARE_MEDIA?, action: Int, throwable: Throwable) {
        LogUtil.show("第三方登录--onError")

        weakReference.get()?.let {activity->
            throwable.printStackTrace()
            // The stack trace is printed only while the activity is still alive, because this code
            // sits inside the weak-reference check.
            activity.showToast("授权失败")
        }
    }

    override fun onStart(platform: SHARE_MEDIA?) {
        LogUtil.show("第三方登录--start")
    }
}
