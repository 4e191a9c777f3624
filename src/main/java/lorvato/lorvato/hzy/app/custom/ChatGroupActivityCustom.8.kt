package lorvato.hzy.app.custom

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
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
import java.util.ArrayList
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.util.isNoLoginToLogin
import lorvato.hzy.app.util.ModuleUtil

class ChatGroupActivityCustom : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    override fun getLayoutId(): Int {
        return R.layout.custom_chat_activity_chat_group
    }

    /** 会话id*/
    private var conversationId: String = ""
    /**
     * Must stay different from 188, or avatar picks would be treated as chat media to send.
     */
    private val requestCodeHeader = 2
    private var toUserName: String = ""

    //聊天窗口入口
    private var entryType: Int = 0

    companion object {
        private var conversationId_obj = ""
        fun getConversationId() = conversationId_obj

        fun newInstance(
            mContext: Activity,
            toUserName: String?,
            conversationId: String?,
            entryType: Int = 0
        ) {
            // Returns without launching when isNoLoginToLogin() reports the user is not logged in.
            if (!mContext.isNoLoginToLogin()) return
            // "0" is rejected the same way as null or empty: a toast is shown and no activity
            // starts.
            if (conversationId.isNullOrEmpty() || conversationId == "0") {
                mContext.showToast("id无效")
                return
            }
            // Stored in the companion object before launch, so getConversationId() reports the id
            // of the most recently launched group chat. It is shared by every instance and is only
            // assigned here, so it keeps that value after the window closes.
            conversationId_obj = conversationId
            val ss = Intent(mContext, ChatGroupActivityCustom::class.java)
                .putExtra("nameTitle", toUserName ?: "")
                .putExtra("conversationId", conversationId)
                .putExtra("entryType", entryType)
            mContext.startActivity(ss)
        }
    }

    // 处理选择的图片/视频（发送）以及头像图片（上传）
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && resultCode == RESULT_OK) {
            // 188 is the request code shared by the image, video and mixed selectors. This one
            // branch handles all three and routes each item by pictureType; items that are neither
            // image nor video are dropped.
            if (requestCode == 188) {
                val list = PictureSelector.obtainMultipleResult(data)
                for (media in list) {
                    if (media.pictureType.contains("image", ignoreCase = true)) {
                        // The compressed path is used only when the library marks the item
                        // compressed. Every selector here sets compress(false), so the original
                        // path is the usual case.
                        requestSendImg(
                            if (media.isCompressed) media.compressPath else media.path
                        )
                    } else if (media.pictureType.contains("video", ignoreCase = true)) {
                        // The same path feeds both the send and the duration lookup, so the
                        // duration matches the file actually sent.
                        val localVideoPath =
                            if (media.isCompressed) media.compressPath else media.path
                        requestSendVideo(
                            localVideoPath,
                            null,
                            AppUtil.getLocalVideoDuration(localVideoPath)
                        )
                    }
                }

            } else if (requestCode == requestCodeHeader) { //头像
                val list = PictureSelector.obtainMultipleResult(data)
                for (media in list) {
                    if (media.pictureType.contains("image", ignoreCase = true)) {
                        // The avatar selector enables cropping, so the cropped file is preferred
                        // when a cut was made.
                        val imgUrl = if (media.isCut) media.cutPath else media.path
                        uploadPhoto(imgUrl)
                    }
                }
            }
        }
    }

    private fun uploadPhoto(imageUrl: String) {
        showDialogLoading(true)
        // A value that already starts with "http" is treated as remote and sent straight to the
        // head icon update, skipping the OSS upload. The loading dialog is shown first in both
        // cases.
        if (imageUrl.startsWith("http", ignoreCase = true)) {
            requestUpdateHeadIcon(imageUrl)
        } else {
            //上传到 OSS
            OSSUploadUtil.uploadOss(
                mContext,
                imageUrl,
                Constant.DIR_IMG, object : OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        LogUtil.show(
                            "=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========${Thread.currentThread().name}",
                            this@ChatGroupActivityCustom
                        )
                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show(
                            "====fileName=====" + fileName + "=======filePath=======" + filePath + "========${Thread.currentThread().name}",
                            this@ChatGroupActivityCustom
                        )
                        // Passes the fileName reported by the upload, not the local filePath, to
                        // the head icon update.
                        requestUpdateHeadIcon(fileName)
                    }

                    // On failure the loading dialog opened in uploadPhoto is dismissed here before
                    // the toast.
                    override fun onFail() {
                        LogUtil.show("========${Thread.currentThread().name}", this@ChatGroupActivityCustom)
                        showDialogLoading(false)
                        showToast("上传图片失败")
                    }
                })
        }
    }

    private fun initVodSelector() {
        // Both storage permissions are requested. The gallery opens only from grantPermission;
        // either denial path shows the same explanatory dialog.
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(permissionName: String) {
                // Video-only picker on request code 188. It sets no maxSelectNum, so the library's
                // own limit applies.
                PictureSelector.create(mContext)
                    .openGallery(PictureMimeType.ofVideo())//全部.PictureMimeType.ofAll() 、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)//主题样式(不设置为默认样式)
                    .previewImage(true)//是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(3)// 每行显示个数 int
                    .selectionMode(2)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .isCamera(false)// 是否显示拍照按钮 true or false
                    .isGif(true)// 是否显示gif图片 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(false)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .videoMaxSize(10)//视频文件大小 单位M， 默认10M
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(188)
            }

            override fun deniedAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(
                    mContext,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(
                    mContext,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }
        }, "发送视频，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    //选择图片
    private fun initPictureSelector() {
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(permissionName: String) {
                // Allows 1 to 9 images in multi-select mode, with no camera button and no crop.
                // The result comes back on 188.
                PictureSelector.create(mContext)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll() 、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)//主题样式(不设置为默认样式)
                    .maxSelectNum(9)// 最大图片选择数量 int
                    .previewImage(true)//是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(3)// 每行显示个数 int
                    .selectionMode(2)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .isCamera(false)// 是否显示拍照按钮 true or false
                    .isGif(true)// 是否显示gif图片 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(false)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .videoMaxSize(10)//视频文件大小 单位M， 默认10M
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(188)
            }

            override fun deniedAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(
                    mContext,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(
                    mContext,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }
        }, "发送图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * 选择头像图片
     */
    private fun initPictureSelectorHeader(requestCode: Int) {
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(permissionName: String) {
                // Single-select with camera and free-style crop enabled; the result returns on the
                // caller's requestCode, which onActivityResult matches against requestCodeHeader.
                PictureSelector.create(mContext)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll() 、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)//主题样式(不设置为默认样式)
                    .selectionMode(1)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .previewImage(true)//是否可预览图片 true or false
                    .imageSpanCount(3)// 每行显示个数 int
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isGif(false)// 是否显示gif图片 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(true)// 是否裁剪 true or false
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false true or false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false true or false
                    .compress(false)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(requestCode)//结果回调onActivityResult code
            }

            override fun deniedAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(
                    mContext,
                    getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(
                    mContext,
                    getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }
        }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }


    /*** 同时 选择图片 或 视频*/
    private fun initBothSelector() {
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(permissionName: String) {
                // Mixed images and videos, up to 9 in total. Videos are limited by
                // videoMaxSize(10), with the unit taken as M per the library option.
                PictureSelector.create(mContext)
                    .openGallery(PictureMimeType.ofAll())//.ofAll() 、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)//主题样式(不设置为默认样式)
                    .maxSelectNum(9)// 最大图片选择数量 int
                    .previewImage(true)//是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(3)// 每行显示个数 int
                    .selectionMode(2)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .isCamera(false)// 是否显示拍照按钮 true or false
                    .isGif(true)// 是否显示gif图片 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(false)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .videoMaxSize(10)//视频文件大小 单位M， 默认10M
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(188)
            }

            override fun deniedAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(
                    mContext,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(
                    mContext,
                    mContext.getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }
        }, "发送图片或视频，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /*******常用语*********************************************************/

    private fun initMainChangyongyuRecyclerAdapter(
        mRecycleView: RecyclerView,
        chatTipList: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        // Lets items scroll into the RecyclerView padding instead of being clipped at its edge.
        mRecycleView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(
            R.layout.custom_chat_item_changyongyu_tip_list,
            chatTipList
        ) {
            // Reads chatTipList by position rather than using data. This holds because the same
            // list is handed to the adapter above.
            override fun initView(view: View, position: Int, data: KindInfoBean) {
                (view as? TextView)?.text = chatTipList[position].name
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Checks run in order: the certification gate first, then isFastClick() to drop
                // rapid repeat taps, so one tap sends at most one phrase.
                if (isNeedRenzheng()) return
                if (AppUtil.isFastClick()) return
                val bean = chatTipList[position]
                requestSendText(bean.name)
            }
        })

        val manager = LinearLayoutManager(mContext)
        // Horizontal layout so the quick phrases sit in a single scrolling row.
        manager.orientation = RecyclerView.HORIZONTAL
        //关闭 item 变更动画时长
        mRecycleView.itemAnimator?.changeDuration = 0L
        mRecycleView.layoutManager = manager
        mRecycleView.adapter = adapter
        return adapter
    }

    /**
     * Plain holder for a red packet event; type and evenType carry no checks in this class.
     */
    class SendHongbaoEvent {
        var info: RedPacketInfo? = null
        var type = 0
        var evenType = ""
    }

    /**
     * Holds the activity weakly so a MediaPlayer keeping this listener does not keep a closed
     * activity alive. If the activity is already collected, completion does nothing.
     */
    private class CompletionListener(activity: ChatGroupActivityCustom) :
        MediaPlayer.OnCompletionListener {
        private val weakReference = WeakReference(activity)
        override fun onCompletion(p0: MediaPlayer?) {
            val chatListActivity: ChatGroupActivityCustom? = weakReference.get()
            chatListActivity?.stopPlay()
        }
    }

    /*是否需要认证*/
    fun isNeedRenzheng(): Boolean {
        return false
    }

    private fun isAllowSendImgVod(): Boolean {
        return true
    }

    private fun isKefu(): Boolean {
        return false
    }

    private fun isKefuSelf(): Boolean {
        // 客服聊天窗口自己发的消息
        return false
    }

    private fun isAllowSendMessage(): Boolean {
        return true
    }

    private fun requestUpdateHeadIcon(headIcon: String) {
    }

    private fun requestSetChatYidu(id: Int) {

    }

    private fun requestUpdateChatContent(
        transferInfo: RedPacketInfo?,
        redPacketInfo: RedPacketInfo?,
        chatInfo: ChatInfoBean?
    ) {


    }

    private fun sendMsgSuccess() {

    }

    private fun requestUpdateHongbaoStatus(
        redPacketInfo: RedPacketInfo?,
        chatInfo: ChatInfoBean?,
        isFromGetHongbao: Boolean
    ) {

    }

}
