/*
 * Static helpers that mostly pass straight through to App.instance() for keyboard height, user id,
 * socket flags, login state and the Vod id and name values, so callers never touch App directly.
 * The rest are self-contained: URL encoding and a tolerant decode, a width clamp for a recorder
 * view, colour alpha scaling, image loading wrappers, seek bar touch wiring, and runtime
 * permission requests through RxPermissions. requestPermissionsWithDialog shows a tip dialog first
 * and calls requestPermissions only after the user confirms it.
 */
package hzy.app.networklibrary.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar

import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

import com.tbruyelle.rxpermissions2.RxPermissions

import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.TipDialogFragment
import hzy.app.networklibrary.util.image.setImageURL

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

import kotlin.math.max
import kotlin.math.min

/**
 * 常用的一些工具方法
 */
object StringUtil {
    fun setKeyboardHeight(height: Int) {
        App.instance().setKeyBoardHeight(height)
    }

    fun getKeyBoardHeight(): Int {
        return App.instance().getKeyBoardHeight()
    }

    val keyBoardHeight: Int
        @JvmName("keyBoardHeightValue") get() = getKeyBoardHeight()

    fun getUserId(): Int {
        return App.instance().getUserId()
    }

    fun getCloseWebSocketFromMainAct(): Boolean {
        return App.instance().getCloseWebSocketFromMainAct()
    }

    fun getCloseWebSocketChatRoomFromMainAct(): Boolean {
        return App.instance().getCloseWebSocketChatRoomFromMainAct()
    }

    /**
     * Logged-in state depends only on a non-empty token; a null or "" token counts as logged out.
     */
    fun getIsLoginOnly(): Boolean {
        return !TextUtils.isEmpty(App.instance().getToken())
    }

    fun setVodActionId(height: Int) {
        App.instance().setVodActionId(height)
    }

    fun getVodActionId(): Int {
        return App.instance().getVodActionId()
    }

    fun setVodMusicId(height: Int) {
        App.instance().setVodMusicId(height)
    }

    fun getVodMusicId(): Int {
        return App.instance().getVodMusicId()
    }

    fun setVodTopicId(height: Int) {
        App.instance().setVodTopicId(height)
    }

    fun getVodTopicId(): Int {
        return App.instance().getVodTopicId()
    }

    fun setVodTopicName(height: String) {
        App.instance().setVodTopicName(height)
    }

    fun getVodTopicName(): String {
        return App.instance().getVodTopicName()
    }


    /**
     * Null or empty input returns "" without calling URLEncoder. Otherwise the text is
     * form-encoded as UTF-8, so a space becomes "+".
     */
    @Throws(UnsupportedEncodingException::class)
    fun encode(content: String?): String {
        return if (content.isNullOrEmpty()) {
            ""
        } else {
            URLEncoder.encode(content, "UTF-8")
        }
    }

    fun decode(content: String?): String {
        return if (!TextUtils.isEmpty(content)) {
            var string = content
            try {
                if (string != null) {
                    // A lone '%' that is not followed by two hex digits is escaped as %25, so
                    // URLDecoder does not reject it. For example, "50%" becomes "50%25" and then
                    // decodes back to "50%".
                    string = string.replace(Regex("%(?![0-9a-fA-F]{2})"), "%25")
                }
                if (string != null) {
                    // A literal '+' becomes %2B, so it decodes to '+' instead of turning into a
                    // space.
                    string = string.replace(Regex("\\+"), "%2B")
                }
                if (string != null) {
                    string = URLDecoder.decode(string, "UTF-8")
                }
            } catch (e: Exception) {
                // 解码失败时返回已转义的字符串
            }
            // content is non-empty here, so string is non-null. If decoding threw, the last value
            // assigned to it, the escaped form, is returned.
            string!!
        } else ""
    }

    /**
     * scDp is the screen width minus 60dp, in px. The width grows with seconds/60 of scDp plus a
     * 20% base, is raised to at least width, and is then capped at 60% of scDp. With scDp=900 and
     * seconds=30: 450+180=630, max(630,200)=630, min(630,540)=540. Because the cap is applied
     * last, it wins even when width is larger. The seconds term uses integer division before the
     * float is added.
     */
    fun getRecorderViewWidth(context: Context, width: Int, seconds: Int): Int {
        LogUtil.show("width:$width   seconds:$seconds", "getRecorderViewWidth")
        val scDp = (AppUtil.getDisplayW() - StringUtil.dp2px(60f)).toFloat()
        val adp = (scDp.toInt() * seconds / 60) + scDp * 0.2f
        return min(max(adp, width.toFloat()), scDp * 0.6f).toInt()
    }

    fun dp2px(dpValue: Float): Int {
        return AppUtil.dp2px(dpValue)
    }

    /**
     * Only the alpha channel is scaled, and the result is truncated. For example, alpha 255 with
     * fraction 0.5 gives 127.
     */
    fun changeColorAlpha(color: Int, fraction: Float): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val alpha = (Color.alpha(color) * fraction).toInt()
        return Color.argb(alpha, red, green, blue)
    }

    /**
     * Each channel is written as two lowercase hex digits in #AARRGGBB order. For example,
     * 0xFF00FF00 with fraction 0.5 gives "#7f00ff00".
     */
    fun changeColorAlphaToHex(color: Int, fraction: Float): String {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val alpha = (Color.alpha(color) * fraction).toInt()
        //颜色由十六进制数字组成，如“#F00”或“#FF0000”都是红色
        return "#" + Integer.toHexString(alpha).padStart(2, '0') + Integer.toHexString(red).padStart(2, '0') +
                Integer.toHexString(
                    green
                ).padStart(2, '0') + Integer.toHexString(blue).padStart(2, '0')
    }

    fun setImageUrl(imageView: ImageView, url: String?) {
        imageView.setImageURL(url)
    }

    fun setImageUrl(imageView: ImageView, resource: Int) {
        imageView.setImageURL(resource)
    }

    fun getPhotoRealList(picture: String?): ArrayList<String> {
        return AppUtil.getPhotoRealList(picture)
    }


    interface SeekBarEventListener {
        fun seekBarEvent(event: MotionEvent)
    }

    /**
     * The container's listener is given both the callback and the seek bar, while the seek bar's
     * own listener is given only the callback.
     */
    fun initSeekBarTouch(
        seekBarLayout: ViewGroup,
        seekBar: SeekBar,
        listener: SeekBarEventListener?
    ) {
        seekBarLayout.setOnTouchListener(SeekBarLayoutTouchListener(listener, seekBar))
        seekBar.setOnTouchListener(SeekBarTouchListener(listener))
    }

    /**
     * 请求权限
     * @param activity 当前界面
     * @param basePermission 权限请求结果回调
     * @param permission Array<out String> 权限列表
     */
    @SuppressLint("InlinedApi")
    fun requestPermissions(
        activity: Activity,
        basePermission: BasePermission,
        vararg permission: String
    ) {

        // RxPermissions' request emits a single Boolean for the whole set of permissions. That
        // result goes to RequestPermissionsConsumer, errors go to RequestPermissionsErrorConsumer,
        // and completion goes to RequestPermissionsAction.
        RxPermissions(activity)
            .request(*permission)
            .subscribe(
                RequestPermissionsConsumer(basePermission),
                RequestPermissionsErrorConsumer,
                RequestPermissionsAction
            )
    }

    /**
     * 请求权限，未全部授权时先弹出提示框，确认后再请求
     * @param activity 当前界面
     * @param basePermission 权限请求结果回调
     * @param content 提示框内容
     * @param permission Array<out String> 权限列表
     */
    @SuppressLint("InlinedApi")
    fun requestPermissionsWithDialog(
        activity: FragmentActivity,
        basePermission: BasePermission,
        content: String,
        vararg permission: String
    ) {
        // allHas starts true, so an empty permission list skips the dialog. Once allHas is false,
        // && stops any further checkSelfPermission calls.
        var allHas = true
        permission.forEach {
            allHas =
                allHas && ActivityCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
        if (allHas) {
            requestPermissions(activity, basePermission, *permission)
        } else {
            // Only onConfirmClick triggers a request. If the dialog is dismissed any other way,
            // nothing is requested and basePermission receives no result.
            TipDialogFragment.newInstance(content, "权限提示", true, true, "允许访问", "暂不允许")
                .let {
                    it.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            requestPermissions(activity, basePermission, *permission)
                        }

                    }
                    it.show(activity.supportFragmentManager, TipDialogFragment::class.java.name)
                }
        }
    }
}
