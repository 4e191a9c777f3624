/*
 * Receives the third-party authorisation result and, for WeChat only, hands the openid, name and
 * converted avatar URL to the activity's requestThirdInfo. Cancel and error each show a toast.
 * Every callback first checks that the activity still exists through a weak reference, so a late
 * SDK callback after the activity is gone does nothing.
 */
package hzy.app.networklibrary.util

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

import hzy.app.networklibrary.base.BaseActivity

import java.lang.ref.WeakReference

internal class UMInfoListener(activity: BaseActivity) : UMAuthListener {

    /**
     * Holding the activity weakly keeps this listener from keeping it alive while the SDK holds
     * the callback.
     */
    private val weakReference: WeakReference<BaseActivity> = WeakReference(activity)

    override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>?) {
        LogUtil.show("第三方登录--onComplete")
        weakReference.get()?.let {activity->
            if (data!=null){
                when (platform) {
                    SHARE_MEDIA.WEIXIN -> { // 微信
                        // All three keys must be present. If one is missing, or the platform is
                        // not WEIXIN, the result is ignored silently. The ?: "" only covers a key
                        // that is present but maps to null.
                        if (data.containsKey("openid") && data.containsKey("name") && data.containsKey("iconurl")) {
                            activity.requestThirdInfo(
                                data["openid"] ?: "",
                                data["name"] ?: "",
                                AppUtil.getWxHeaderUrl(data["iconurl"] ?: "")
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
            activity.showToast("授权失败")
        }
    }

    override fun onStart(platform: SHARE_MEDIA?) {
        LogUtil.show("第三方登录--start")
    }
}
