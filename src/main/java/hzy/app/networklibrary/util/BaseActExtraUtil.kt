/*
 * Activity and Context extension helpers used across screens: custom-layout toasts, reading cached
 * user and location JSON back into beans, saving a user profile into separately stored values, an
 * EditText clear button, Umeng share and third-party login calls, and a notification-list request.
 * The functions keep no state of their own; they read and write values through BaseActivity and
 * Context accessors. setDrawable and setRect work as a pair on one EditText: the first shows a
 * right-hand icon while text exists, and the second clears the text when a touch lands in that
 * right edge. Plain-function wrappers at the end take the activity as an ordinary first argument.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.annotation.DrawableRes
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMVideo
import com.umeng.socialize.media.UMWeb
import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.SimpleNotifyInfoBean
import hzy.app.networklibrary.basbean.LocationInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.view.TextViewApp

/**
 * Shows a toast built from an inflated layout. That layout must contain a TextViewApp with id
 * toast_widget_message; any exception from a missing view is caught and printed, so no toast
 * appears.
 */
fun Activity.showToast(
    msg: String?,
    isWhiteBg: Boolean = true,
    toastLayoutId: Int = R.layout.toast_widget
) {
    try {
        // Null or empty messages, and any message containing the fixed marker text, are dropped
        // silently.
        if (msg.isNullOrEmpty() || msg.contains("异地")) {
            return
        }
        // Skips inflating and showing once the activity is finishing.
        if (!isFinishing) {
            val inflate: View =
                LayoutInflater.from(this).inflate(toastLayoutId, null)
            val textViewApp1 = inflate.findViewById<TextViewApp>(R.id.toast_widget_message)
            textViewApp1.text = msg
            if (isWhiteBg) {
                inflate.findViewById<TextViewApp>(R.id.toast_widget_message)
                    .setBackgroundResource(R.drawable.corner_small_white_bg_toast)
                inflate.findViewById<TextViewApp>(R.id.toast_widget_message)
                    .setTextColor(resources.getColor(R.color.white))
            }
            // The offset from the bottom is one eighth of the screen height, so on a
            // 1920-pixel-tall display the toast sits 240 pixels above the bottom edge.
            ToastUtils.make().setGravity(Gravity.BOTTOM, 0, resources.displayMetrics.heightPixels / 8).show(inflate)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Same flow as showToast, but with the centered layout, the message view id
 * toast_widget_message_center and no offset.
 */
fun Activity.showToastCenterText(
    message: String?,
    isWhiteBg: Boolean = true,
    toastLayoutId: Int = R.layout.toast_widget_center
) {
    try {
        if (message.isNullOrEmpty() || message.contains("异地")) {
            return
        }
        if (!isFinishing) {
            val inflate: View =
                LayoutInflater.from(this).inflate(toastLayoutId, null)
            val textViewApp1 = inflate.findViewById<TextViewApp>(R.id.toast_widget_message_center)
            textViewApp1.text = message
            if (isWhiteBg) {
                inflate.findViewById<TextViewApp>(R.id.toast_widget_message_center)
                    .setBackgroundResource(R.drawable.corner_small_white_bg_toast)
                inflate.findViewById<TextViewApp>(R.id.toast_widget_message_center)
                    .setTextColor(resources.getColor(R.color.white))
            }
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(inflate)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 获取本地Json string转 PersonInfoBean
 */
fun Context.getPersonInfoFromJson(): PersonInfoBean? {
    val userInfo = this.getUserInfoJsonStr()
    var data: PersonInfoBean? = null
    // An empty stored string means no profile is saved, so the function returns null without
    // parsing.
    if (userInfo.isNotEmpty()) {
        try {
            data = Gson().fromJson<PersonInfoBean>(userInfo,
                object : TypeToken<PersonInfoBean?>() {}.type
            )
        } catch (e: Exception) {
            // Malformed JSON is logged and swallowed, so callers get null just as for a missing
            // profile.
            LogUtil.show("User json解析异常", "请求日志")
            e.printStackTrace()
        }
    }
    return data
}

/**
 * 获取本地Json string转 LocationInfoBean
 */
fun Context.getLocationInfoFromJson(): LocationInfoBean? {
    var data: LocationInfoBean? = null
    val location = this.getLocationJsonStr()
    // Same rule as getPersonInfoFromJson: an empty string or a parse failure both give null.
    if (location.isNotEmpty()) {
        try {
            data = Gson().fromJson<LocationInfoBean>(
                location,
                object : TypeToken<LocationInfoBean?>() {}.type
            )
        } catch (e: Exception) {
            LogUtil.show("location json解析异常", "请求日志")
            e.printStackTrace()
        }
    }
    return data
}

/**
 * 设置用户信息
 */
fun BaseActivity.setUserInfo(info:PersonInfoBean) {
    // The whole bean is stored as JSON first, so getPersonInfoFromJson can rebuild it. Single
    // fields are then copied into their own stored values, with null text fields stored as empty
    // strings.
    this.setUserInfoJsonStr(Gson().toJson(info))
    // The current and the last avatar URL both receive the same head icon.
    this.setUrl(info.headIcon ?: "")
    this.setLastUrl(info.headIcon ?: "")
    this.setName(info.nickname ?: "")
    this.setYaoqingmaMine(info.recodeCode ?: "")
    this.setUserId(info.userId)
    this.setPhone(info.phone ?: "")
    this.setBanlance(info.goldBalance)
    this.setBanlanceJifen(info.pointsBalance)
    this.setZhenrenrenzheng(info.isRealPersonAuth)
    this.setshimingrenzheng(info.isRealNameAuth)
    this.setUserSex(info.sex)
    this.setVipStatus(info.vipStatus)
    this.setBanlance(info.walletInfo.balance)
    this.setBanlanceMmb(info.walletInfo.availableMmb)
    this.setBanlanceAidou(info.walletInfo.aidou)
    this.setAppNo(info.username ?: "")
    this.setWxNo(info.wxNo ?: "")
}

/**
 * 绘制EditText两边的icon
 *
 * @param mContext      上下文
 * @param editText      输入框
 * @param rightResource 右边图片
 */
fun BaseActivity.setDrawable(
    mContext: Context, editText: EditText,
    @DrawableRes rightResource: Int
) {
    // With no text the right icon is removed, which hides the clear button. Any text shows the
    // icon with 6 dp padding.
    if (editText.length() < 1) {
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    } else {
        editText.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            mContext.resources.getDrawable(rightResource),
            null
        )
        editText.setCompoundDrawablePadding(StringUtil.dp2px(6f))
    }
}

/**
 * 检查删除文字点击范围
 */
fun BaseActivity.setRect(editText: EditText, event: MotionEvent) {
    val x = event.x.toInt()
    val y = event.y.toInt()
    val rect = Rect()
    editText.getLocalVisibleRect(rect)
    // Narrows the hit area to the right edge. For a visible rect from 0 to 600 px, where 48 dp is
    // 144 px, left becomes 456, so only touches with x from 456 to 600 clear the field.
    rect.left = rect.right - rect.left - StringUtil.dp2px(48f)
    // MotionEvent x and y are relative to the view, which matches the view-local rect.
    if (rect.contains(x, y)) {
        editText.setText("")
        // clearTextContent runs on the activity after the field has been emptied.
        clearTextContent()
    }
}

/**
 * 关闭刷新
 */
fun BaseActivity.finishSrl(srl: SmartRefreshLayout) {
    // Ends both refresh and load-more, so whichever one is running stops.
    srl.finishRefresh()
    srl.finishLoadMore()
}

/**
 * 分享文本
 */
fun BaseActivity.shareContent(
    share_media: SHARE_MEDIA, url: String,
    title: String?, content: String,
    imageUrl: String, isVod: Boolean = false,
    vodId: Int? = null, userId: Int? = null
) {
    // The web object is built even when a video is shared, because the listener receives it along
    // with vodId and userId.
    val web: UMWeb = UMWeb(url)
    val umShareListener = MyUmShareListener(
        mContext, web, vodId, userId
    )
    web.setTitle(title) //标题
    // An empty image URL falls back to the launcher icon as the thumbnail.
    if (TextUtils.isEmpty(imageUrl)) {
        web.setThumb(UMImage(this, R.drawable.ic_launcher)) //缩略图
    } else {
        web.setThumb(UMImage(this, imageUrl))
    }
    web.setDescription(content) //描述


    var umVideo: UMVideo? = null
    // A UMVideo is built only when isVod is set, using the same url, title, description and
    // thumbnail rule.
    if (isVod) {
        umVideo = UMVideo(url)
        umVideo.setTitle(title) //标题
        umVideo.setDescription(content) //描述
        if (TextUtils.isEmpty(imageUrl)) {
            umVideo.setThumb(UMImage(this, R.drawable.ic_launcher)) //缩略图
        } else {
            umVideo.setThumb(UMImage(this, imageUrl))
        }
    }


    val action = ShareAction(this).setPlatform(share_media) //传入平台
        .setCallback(umShareListener) //设置回调监听
    // A video share sends the UMVideo; every other case sends the web link.
    if (isVod && umVideo != null) {
        action.withMedia(umVideo)
    } else {
        action.withMedia(web) //分享内容
    }
    action.share()
}

/**
 * 分享图片bitmap
 */
fun BaseActivity.shareImageBitmap(
    share_media: SHARE_MEDIA, bitmap: Bitmap?,
    vodId: Int?, userId: Int?
) {
    // No web object exists here, so the listener gets null for it.
    val umShareListener =
        MyUmShareListener(this.mContext, null, vodId, userId)
    val umImage = UMImage(this, bitmap)
    // The same bitmap serves as both the shared image and its thumbnail.
    umImage.setThumb(UMImage(this, bitmap))
    ShareAction(this)
        .setPlatform(share_media) //传入平台
        .withMedia(umImage)
        .setCallback(umShareListener) //设置回调监听
        .share()
}

fun BaseActivity.shareImage(
    share_media: SHARE_MEDIA, imageUrl: String
) {
    // Shares a network image with the launcher icon as its thumbnail; the listener gets no vod or
    // user ids.
    val umShareListener =
        MyUmShareListener(this.mContext, null)
    val umImage = UMImage(this, imageUrl) //网络图片
    umImage.setThumb(UMImage(this, R.drawable.ic_launcher))
    ShareAction(this)
        .setPlatform(share_media) //传入平台
        .withMedia(umImage)
        .setCallback(umShareListener) //设置回调监听
        .share()
}

fun BaseActivity.shareImage(
    share_media: SHARE_MEDIA,
    @DrawableRes imageRes: Int
) {
    val umShareListener: UMShareListener =
        MyUmShareListener(mContext, null)
    // The task goes to a background executor and then back onto the UI thread, so the share runs
    // on the main thread without blocking the caller.
    ExecutorObj.newExecutorService().execute {
        // 分享操作切回主线程执行
        runOnUiThread {
            val umImage = UMImage(this@shareImage, imageRes)
            umImage.setThumb(UMImage(this@shareImage, imageRes))
            ShareAction(this@shareImage)
                .setPlatform(share_media) //传入平台
                .withMedia(umImage)
                .setCallback(umShareListener) //设置回调监听
                .share()
        }
    }
}

/**
 * QQ登录
 */
fun BaseActivity.qqLogin() {
    // The cast needs mContext to be an Activity. The platform result goes to UMListener.
    UMShareAPI.get(mContext).getPlatformInfo(
        this.mContext as Activity, SHARE_MEDIA.QQ,
        UMListener(this.mContext)
    )
}

/**
 * 微信登录
 */
fun BaseActivity.weixinLogin() {
    UMShareAPI.get(mContext).getPlatformInfo(
        this.mContext as Activity, SHARE_MEDIA.WEIXIN,
        UMListener(this.mContext)
    )
}

/**
 * 微信获取个人信息
 */
fun BaseActivity.weixinInfo() {
    // Same WeChat platform query as weixinLogin, but the result goes to UMInfoListener instead of
    // UMListener.
    UMShareAPI.get(mContext).getPlatformInfo(
        this.mContext as Activity, SHARE_MEDIA.WEIXIN,
        UMInfoListener(this.mContext)
    )
}

/**
 * 获取系统消息列表
 */
fun requestSimpleNotifyList(
    mContext: BaseActivity,
    baseView: BaseView
) {
    // No request is made unless the user is logged in, and the view is then not called back at
    // all.
    if (!mContext.isLoginOnly) {
        return
    }
    BaseRequestUtil.requestApiList(
        BaseRequestUtil.getHttpApi().simpleNotifyList(),
        mContext, baseView, object : HttpObserver<List<SimpleNotifyInfoBean>>(
            mContext
        ) {
            override fun error(errorInfo: String) {
                // On failure the view gets a null list plus the error text.
                baseView.getSimpleNotifyList(null, errorInfo)
            }

            override fun next(t: BaseResponse<List<SimpleNotifyInfoBean>>) {
                // On success the view gets the response with an empty error string.
                baseView.getSimpleNotifyList(t, "")
            }
        })
}

fun Context.requestUpdateRegisterId(registerId: String) {
}

// 以函数形式调用（Activity 作参数）的写法
@JvmName("setRectFn") fun setRect(activity: BaseActivity, editText: EditText, event: MotionEvent) = activity.setRect(editText, event)
/**
 * JvmName is needed because an extension compiles to a static method whose first parameter is the
 * receiver, so these wrappers would clash with the extensions on the JVM. showToastCenterText
 * needs none, since its extension also takes a layout id.
 */
@JvmName("setDrawableFn") fun setDrawable(activity: BaseActivity, mContext: Context, editText: EditText, rightResource: Int) =
    activity.setDrawable(mContext, editText, rightResource)
/**
 * Always uses the default centered layout, since no layout id is passed on.
 */
fun showToastCenterText(activity: Activity, message: String?, isWhiteBg: Boolean = true) =
    activity.showToastCenterText(message, isWhiteBg)
@JvmName("setUserInfoFn") fun setUserInfo(activity: BaseActivity, info: PersonInfoBean) = activity.setUserInfo(info)
@JvmName("weixinLoginFn") fun weixinLogin(activity: BaseActivity) = activity.weixinLogin()
