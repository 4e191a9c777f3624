/*
 * Picks and uploads the two sides of an ID card. initData wires each image to a storage permission
 * check and then the gallery picker, using a request code for each side. setData stores the two
 * paths and shows them. requestUploadPhoto uploads only local paths to OSS and replaces each with
 * the returned file name. When no upload is still pending, it posts one PhotoSelectEvent, keyed by
 * the hashCode of the fragment or activity, with both values joined by a comma.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import org.greenrobot.eventbus.EventBus

/**
 * 证件正反面上传控件（人像面/国徽面）：点击选图，上传后以 PhotoSelectEvent（requestCode 为正面的选图码）通知
 */
class LayoutPhotoUpload(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {

    //正面选图码，上传完成时事件也带这个码
    var requestTypeJust = 1
    //反面选图码
    var requestTypeBack = 2

    //正面/反面：本地路径，上传后为文件名
    var headIconJust = ""
    var headIconBack = ""

    /**
     * The tip texts are public, so callers can change them.
     */
    val renxiangmianTipText: TextView
    val guohuimianTipText: TextView
    private val renxiangmianImg: ImageView
    private val guohuimianImg: ImageView

    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_photo_upload, this)
        renxiangmianTipText = view.findViewById(R.id.renxiangmian_tip_text)
        guohuimianTipText = view.findViewById(R.id.guohuimian_tip_text)
        renxiangmianImg = view.findViewById(R.id.renxiangmian_img)
        guohuimianImg = view.findViewById(R.id.guohuimian_img)
    }

    /**
     * Each call overwrites both request codes, defaulting to 1 and 2, and rebinds the click
     * listeners to the given activity and fragment.
     */
    fun initData(mContext: BaseActivity, defaultJustImg: Int, defaultBackImg: Int, fragment: BaseFragment? = null,
                 requestTypeJust: Int = 1, requestTypeBack: Int = 2) {
        this.requestTypeJust = requestTypeJust
        this.requestTypeBack = requestTypeBack
        renxiangmianImg.setImageURL(defaultJustImg)
        guohuimianImg.setImageURL(defaultBackImg)
        renxiangmianImg.setOnClickListener {
            // isFastClick drops repeated taps in quick succession.
            if (!AppUtil.isFastClick()) {
                // this.requestTypeJust is read at tap time, so later changes to the field take
                // effect.
                selectPhoto(mContext, fragment, this.requestTypeJust)
            }
        }
        guohuimianImg.setOnClickListener {
            if (!AppUtil.isFastClick()) {
                selectPhoto(mContext, fragment, this.requestTypeBack)
            }
        }
    }

    fun setData(headIconJust: String, headIconBack: String) {
        this.headIconJust = headIconJust
        this.headIconBack = headIconBack
        // An empty path leaves the current image, such as the default set in initData.
        if (headIconJust.isNotEmpty()) {
            renxiangmianImg.setImageURLRound(headIconJust, AppUtil.dp2px(4f))
        }
        if (headIconBack.isNotEmpty()) {
            guohuimianImg.setImageURLRound(headIconBack, AppUtil.dp2px(4f))
        }
    }

    /**
     * 上传正反面中的本地图片（已是网络地址或空的不传），全部完成后发事件
     */
    fun requestUploadPhoto(mContext: BaseActivity, baseFragment: BaseFragment? = null) {
        AppUtil.hideInput(mContext)
        mContext.showDialogLoading(true)
        val localJust = isLocal(headIconJust)
        val localBack = isLocal(headIconBack)
        // This counts the uploads still pending. For example, a local front and an http back give
        // 1.
        var uploadSize = (if (localJust) 1 else 0) + (if (localBack) 1 else 0)
        // With nothing local, the event is posted at once with the current values.
        if (uploadSize == 0) {
            pushEvent(mContext, baseFragment)
            return
        }
        if (localJust) {
            upload(mContext, headIconJust) { fileName ->
                headIconJust = fileName
                // Both success callbacks run on the UI thread, so the counter changes on one
                // thread only. With two local paths it goes 2, 1, 0, and only the second callback
                // posts the event.
                uploadSize--
                if (uploadSize == 0) {
                    pushEvent(mContext, baseFragment)
                }
            }
        }
        if (localBack) {
            upload(mContext, headIconBack) { fileName ->
                headIconBack = fileName
                uploadSize--
                if (uploadSize == 0) {
                    pushEvent(mContext, baseFragment)
                }
            }
        }
    }

    private fun isLocal(path: String) = path.isNotEmpty() && !path.startsWith("http", true)

    private fun upload(mContext: BaseActivity, path: String, success: (String) -> Unit) {
        // The upload goes to Constant.DIR_IMG, and progress callbacks are ignored.
        OSSUploadUtil.uploadOss(mContext, path, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
            }

            override fun onSuccess(fileName: String, url: String) {
                // Posting to the UI thread keeps the path fields and the counter changing only
                // there.
                mContext.runOnUiThread { success(fileName) }
            }

            override fun onFail() {
                // On failure, success is never called for that path, so the counter does not reach
                // zero and no event is posted for this request.
                mContext.runOnUiThread(RequestUploadPhotoFailRunnable(mContext))
            }
        })
    }

    private fun pushEvent(baseActivity: BaseActivity, baseFragment: BaseFragment?) {
        val event = PhotoSelectEvent()
        // The fragment's hashCode is used when a fragment is given, otherwise the activity's.
        event.eventType = (baseFragment?.hashCode() ?: baseActivity.hashCode()).toString()
        event.requestCode = requestTypeJust
        // For example, "a.jpg,b.jpg". An empty side leaves an empty slot, as in ",b.jpg".
        event.photo = "$headIconJust,$headIconBack"
        EventBus.getDefault().post(event)
    }

    private fun selectPhoto(context: BaseActivity, fragment: BaseFragment?, requestCode: Int) {
        StringUtil.requestPermissionsWithDialog(context, object : BasePermission() {
            override fun grantPermission(name: String) {
                // The picker is created from the fragment when one is given, so the result is
                // delivered there; otherwise it goes to the activity.
                val pictureSelector = if (fragment != null) PictureSelector.create(fragment) else PictureSelector.create(context)
                // The picker selects a single image, offers the camera, skips compression, and
                // returns the result under the side's request code.
                pictureSelector.openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(1)
                        .isCamera(true)
                        .compress(false)
                        .forResult(requestCode)
            }

            override fun deniedAskPermission(name: String) {
                // Both kinds of denial show the same dialog.
                PermissionUtil.showPermissionDialog(context, context.getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(context, context.getString(R.string.duxie_quxian_jujue_tip_text))
            }
        },
                "选择图片，需要访问 \"手机存储权限\"",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE")
    }
}
