package lorvato.hzy.app.custom

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.RedPacketInfo
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.showToast
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import java.lang.ref.WeakReference
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.util.ModuleUtil
import lorvato.hzy.app.util.isNoLoginToLogin

class ChatActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    internal var toUserName: String = ""
    internal var conversationId: String = ""
    private val requestCodeHeader = 0x0325

    private var entryType: Int = 0

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or a missing Intent ends handling here. Neither upload path runs, and
        // any loading dialog is left as it was.
        if (data == null || resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Request code 188 is shared by the video, image and mixed pickers, so one branch
            // handles all of them. Each selected item is routed by its mime type, and items that
            // are neither image nor video are skipped.
            188 -> {
                val localMedias = PictureSelector.obtainMultipleResult(data)
                for (localMedia in localMedias) {
                    val mediaType = localMedia.pictureType
                    if (mediaType.contains("image", true)) {
                        // The compressed file is used only when the picker produced one. The
                        // selectors here pass compress(false), so the original path is used.
                        val imgMark = if (localMedia.isCompressed) localMedia.compressPath else localMedia.path
                        requestSendImg(imgMark)
                    } else if (mediaType.contains("video", true)) {
                        val videoMark = if (localMedia.isCompressed) localMedia.compressPath else localMedia.path
                        // The duration is read from the same local file that is sent, so the
                        // reported length matches the uploaded video.
                        val videoLength = AppUtil.getLocalVideoDuration(videoMark)
                        requestSendVideo(videoMark, null, videoLength)
                    }
                }
            }
            // The avatar picker runs in single-selection mode, so normally only one image arrives.
            // If several arrive, each one starts its own upload.
            requestCodeHeader -> {
                val localMedias = PictureSelector.obtainMultipleResult(data)
                for (localMedia in localMedias) {
                    val mediaType = localMedia.pictureType
                    if (mediaType.contains("image", true)) {
                        // The cropped file is preferred because the avatar picker enables
                        // cropping. If the crop did not happen, the original path is used.
                        val avatarMark = if (localMedia.isCut) localMedia.cutPath else localMedia.path
                        uploadPhoto(avatarMark)
                    }
                }
            }
        }
    }

    private fun uploadPhoto(imageUrl: String) {
        // The loading dialog is shown before either branch. Only onFail hides it here, so the
        // success paths must close it later.
        showDialogLoading(true)
        if (imageUrl.startsWith("http", true)) {
            requestUpdateHeadIcon(imageUrl)
        } else {
            OSSUploadUtil.uploadOss(mContext as Activity, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {

                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    LogUtil.show("=======current=======${current}===========currentSize======${currentSize}==========totalSize=======${totalSize}========${Thread.currentThread().name}", this@ChatActivityCustom)
                }

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====${fileName}=======filePath=======${filePath}========${Thread.currentThread().name}", this@ChatActivityCustom)
                    // The OSS object name, not the local path, is what goes to
                    // requestUpdateHeadIcon.
                    requestUpdateHeadIcon(fileName)
                }

                override fun onFail() {
                    LogUtil.show("========${Thread.currentThread().name}", this@ChatActivityCustom)
                    // On failure the dialog is hidden before the toast, so the error message is
                    // not covered by it.
                    showDialogLoading(false)
                    showToast("上传图片失败")
                }
            })
        }
    }

    private fun requestUpdateHeadIcon(headIcon: String?) {
    }

    private fun initVodSelector() {
        // Both storage permissions must be granted before the gallery opens. If either is denied,
        // a dialog explains why they are needed.
        ModuleUtil.requestPermissions(mContext as FragmentActivity, object : BasePermission() {
            override fun grantPermission(name: String) {
                PictureSelector.create(mContext as Activity)
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.picture_QQ_style)
                        .previewImage(true)
                        .previewVideo(true)
                        .minSelectNum(1)
                        .imageSpanCount(3)
                        .selectionMode(2)
                        .isCamera(false)
                        .isGif(true)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(false)
                        .synOrAsy(true)
                        .videoMaxSize(10)
                        .minimumCompressSize(100)
                        .forResult(188)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, getMContext().getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, getMContext().getString(R.string.duxie_quxian_jujue_tip_text))
            }

        }, "发送视频，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun initPictureSelector() {
        ModuleUtil.requestPermissions(mContext as FragmentActivity, object : BasePermission() {
            override fun grantPermission(name: String) {
                PictureSelector.create(mContext as Activity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .maxSelectNum(9)
                        .previewImage(true)
                        .previewVideo(true)
                        .minSelectNum(1)
                        .imageSpanCount(3)
                        .selectionMode(2)
                        .isCamera(false)
                        .isGif(true)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(false)
                        .synOrAsy(true)
                        .videoMaxSize(10)
                        .minimumCompressSize(100)
                        .forResult(188)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, getMContext().getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, getMContext().getString(R.string.duxie_quxian_jujue_tip_text))
            }

        }, "发送图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * The request code is passed in rather than fixed at 188, so the result reaches the avatar
     * branch and is not sent as a chat image.
     */
    private fun initPictureSelectorHeader(requestCode: Int) {
        ModuleUtil.requestPermissions(mContext as FragmentActivity, object : BasePermission() {
            override fun grantPermission(name: String) {
                PictureSelector.create(mContext as Activity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(1)
                        .previewImage(true)
                        .imageSpanCount(3)
                        .isCamera(true)
                        .isGif(false)
                        .isZoomAnim(true)
                        .enableCrop(true)
                        .freeStyleCropEnabled(true)
                        .showCropFrame(true)
                        .showCropGrid(false)
                        .compress(false)
                        .synOrAsy(true)
                        .minimumCompressSize(100)
                        .forResult(requestCode)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, getString(R.string.duxie_quxian_jujue_tip_text))
            }

        }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun initBothSelector() {
        ModuleUtil.requestPermissions(mContext as FragmentActivity, object : BasePermission() {
            override fun grantPermission(name: String) {
                PictureSelector.create(mContext as Activity)
                        .openGallery(PictureMimeType.ofAll())
                        .theme(R.style.picture_QQ_style)
                        .maxSelectNum(9)
                        .previewImage(true)
                        .previewVideo(true)
                        .minSelectNum(1)
                        .imageSpanCount(3)
                        .selectionMode(2)
                        .isCamera(false)
                        .isGif(true)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .compress(false)
                        .synOrAsy(true)
                        .videoMaxSize(10)
                        .minimumCompressSize(100)
                        .forResult(188)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, getMContext().getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, getMContext().getString(R.string.duxie_quxian_jujue_tip_text))
            }

        }, "发送图片或视频，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    // Holds the activity weakly so a finished player does not keep it alive
    private class CompletionListener(activity: ChatActivityCustom) : MediaPlayer.OnCompletionListener {
        /**
         * If the activity is gone when playback ends, get() returns null and stopPlay is skipped.
         */
        private val weakReference = WeakReference(activity)

        override fun onCompletion(mp: MediaPlayer?) {
            weakReference.get()?.stopPlay()
        }
    }

    override fun getLayoutId(): Int = R.layout.custom_chat_activity_chat

    companion object {
        fun newInstance(mContext: Activity, toUserName: String?, conversationId: String?, entryType: Int = 0) {
            // Returns early when isNoLoginToLogin reports false, so the chat screen is never
            // opened and no conversation id is stored.
            if (!isNoLoginToLogin(mContext)) return
            // A null, empty or "0" conversation id means there is no target user. The method shows
            // a toast and returns without starting the activity.
            if (conversationId.isNullOrEmpty() || conversationId == "0") {
                mContext.showToast("用户不存在")
                return
            }
            // Stores the id in the companion object before the activity starts, so
            // getConversationId() returns it as soon as newInstance() has run, even before any
            // instance exists. The value stays until the next call overwrites it.
            this.conversationId = conversationId ?: ""
            val intent = Intent(mContext, ChatActivityCustom::class.java).putExtra("nameTitle", toUserName
                    ?: "")
                    .putExtra("conversationId", conversationId ?: "")
                    .putExtra("entryType", entryType)
            mContext.startActivity(intent)
        }

        private var conversationId: String = ""

        fun getConversationId() = conversationId
    }


    private fun initMainChangyongyuRecyclerAdapter(rlv: RecyclerView, beans: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        rlv.clipToPadding = false
        val adapter = ChangyongyuTipListAdapter(beans, R.layout.custom_chat_item_changyongyu_tip_list, beans)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // The verification check runs before the fast-click guard, so a blocked tap does
                // not consume the click window.
                if (isNeedRenzheng()) return
                if (AppUtil.isFastClick()) return
                // The position comes from the adapter, and beans is the same list given to it, so
                // the index matches the tapped item.
                val bean = beans[position]
                requestSendText(bean.name)
            }

        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // A change duration of zero stops the item flicker when a chip is rebound.
        rlv.itemAnimator?.changeDuration = 0
        rlv.layoutManager = linearLayoutManager
        rlv.adapter = adapter
        return adapter
    }

    private fun isAllowSendImgVod(): Boolean {
        return true
    }

    private fun isAllowSendMessage(): Boolean {
        return true
    }

    internal fun isNeedRenzheng(): Boolean {
        return false
    }

    class SendGiftInfoEvent {
        var conversationId: String? = null
        var giftInfo: GiftListInfoBean.GiftListBean? = null
        var chatInfo: ChatInfoBean? = null
    }

    class SendHongbaoEvent {
        var type: Int = 0
        var evenType: String = ""
        var info: RedPacketInfo? = null
    }

    private fun sendMsgSuccess() {

    }

    private fun requestUpdateChatContent(transferInfo: RedPacketInfo?, redPacketInfo: RedPacketInfo?, chatInfo: ChatInfoBean?) {
    }


    private fun requestUpdateHongbaoStatus(redPacketInfo: RedPacketInfo?, chatInfo: ChatInfoBean?, isFromGetHongbao: Boolean = false) {

    }

    private fun requestTianjiaHaoyou() {
    }

    private fun requestShanchuHaoyou() {
    }

    private fun requestJiaruheimingdan() {

    }

    private fun requestJiechuheimingdan() {
    }

    private fun requestTonghuaConfig() {

    }


}
