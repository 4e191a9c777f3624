/*
 * Runs a real-person verification screen in which the user takes a photo, which is then checked on
 * the server. The flow starts in initClickPhoto: storage permission is requested, the picture
 * selector opens the camera, and the photo comes back in onActivityResult. There the image is
 * shrunk, re-encoded and saved to a local file, then passed to uploadPhoto. uploadPhoto sends it
 * to OSS where needed and then calls requestUpdateData, whose success or error handler switches
 * the result views. headIcon carries the image through each stage: first the picked path, then the
 * compressed file path, then the OSS file name sent to the server.
 */
package lorvato.hzy.app.mine

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType
import cn.luck.picture.lib.entity.LocalMedia

import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.ImageUtils

import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.CrashHandler
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.CardInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.FileUtils
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.setZhenrenrenzheng
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import java.io.File

import lorvato.hzy.app.R
import lorvato.hzy.app.util.ModuleUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *    desc   :真人认证主界面
 */
class ZhenrenRenzhengInfoFragment : BaseFragment() {

    /**
     * Read from the "entryType" argument in onCreate; it stays 0 when no arguments are set or the
     * key is absent.
     */
    private var entryType: Int = 0//入口类型

    /**
     * Starts empty. It is rewritten at each stage of the photo pipeline, so whatever value it
     * holds when requestUpdateData runs is sent as imgUrl.
     */
    private var headIcon = ""

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are null when the fragment is built without newInstance; entryType then keeps
        // its default.
        arguments?.apply {
            entryType = getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This can be called before the view exists; the guard keeps initRootLayout from touching
        // views that have not been inflated yet.
        if (!isInitView) {
            return
        }
        if (isVisibleToUser) {//fragment可见,初始化根布局
            // The root layout is built only on the first visible call; later visibility changes
            // skip it.
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // This covers a fragment that is already visible when its view is created, since the
        // earlier setUserVisibleHint call returned before any view existed.
        if (isUserVisible()) {//fragment可见,初始化根布局
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_zhenrenrenzheng_info
    }

    @SuppressLint("SetTextI18n")
    override fun initView(mView: View) {
        // This also launches the permission and camera flow immediately, before any tap, because
        // initClickPhoto calls initPictureSelector right away.
        initClickPhoto()
        // The tip avatar loads from mContext.getUrl(); eventInfo reloads it the same way when user
        // info changes.
        mView.findViewById<CircleImageView>(R.id.header_icon_tip).apply {
            setImageURLRound(mContext.getUrl(), AppUtil.dp2px(12f), true, 0, 0, R.drawable.fabu_img)
        }
        mView.findViewById<CircleImageView>(R.id.header_icon).apply {
            setImageURLRound(R.drawable.fabu_img, AppUtil.dp2px(12f), true, 0, 0, R.drawable.fabu_img)
        }
        //初始状态隐藏结果布局
        mView.findViewById<TextViewApp>(R.id.renzheng_result_tip_text).text = "上传认证照片"
        // INVISIBLE rather than GONE keeps the space for these views, so the layout does not shift
        // when a result is shown.
        mView.findViewById<FrameLayout>(R.id.renzheng_jieguo_tip_layout).visibility = View.INVISIBLE//上传照片结果展示布局
        mView.findViewById<TextViewApp>(R.id.renzheng_shibai_tip_text).visibility = View.INVISIBLE//上传照片失败提示内容
        mView.findViewById<ImageView>(R.id.renzheng_shibai_tip_img).visibility = View.INVISIBLE//上传照片失败提示内容
        mView.findViewById<TextViewApp>(R.id.renzheng_chenggong_tip_text).visibility = View.INVISIBLE//上传照片成功提示内容

        // The label of confirm_text doubles as state: the click handler below reads it to choose
        // its action.
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = "编辑头像"
        mView.findViewById<TextViewApp>(R.id.confirm_text).visibility = View.INVISIBLE
        mView.findViewById<TextViewApp>(R.id.chongxinshangchuan_tip_text).visibility = View.INVISIBLE//重新上传
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // A debounce that drops rapid repeated taps.
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Only the success handler sets "我知道了", so after success a tap closes the screen; any
            // other label opens the user-info editor.
            if (mView.findViewById<TextViewApp>(R.id.confirm_text).text.toString() == "我知道了") {//关闭认证界面
                mContext.finish()
            } else {
                UpdateUserInfoActivity.newInstance(mContext)//跳转到编辑用户信息
            }
        }
    }

    private fun requestUpdateData() {
        // The loading dialog is shown here and again by uploadPhoto before this is called.
        mContext.showDialogLoading(true)
        val mParams = BaseRequestBody.UpdateUserInfo().apply {
            // headIcon holds the OSS file name, an http URL, or an empty string, depending on
            // which branch of uploadPhoto led here.
            imgUrl = headIcon//认证照片
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getZhenrenRenzheng(mParams), mContext, this, object : HttpObserver<CardInfoBean>(mContext) {
            override fun next(t: BaseResponse<CardInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ZhenrenRenzhengInfoFragment, null, 1)
                (mContext as Activity).showToastCenterText(t.msg)
                //记录本地真人认证状态
                mContext.setZhenrenrenzheng(1)
                //通知更新用户信息
                EventBusUtil.post(UpdateUserInfoEvent())
                // Success state: the result frame and success tip are shown, the failure views are
                // hidden, the confirm button becomes "我知道了", and re-upload is hidden.
                mView.findViewById<TextViewApp>(R.id.renzheng_result_tip_text).text = "认证成功"
                mView.findViewById<FrameLayout>(R.id.renzheng_jieguo_tip_layout).visibility = View.VISIBLE//上传照片结果展示布局
                mView.findViewById<TextViewApp>(R.id.renzheng_shibai_tip_text).visibility = View.INVISIBLE//上传照片失败提示内容
                mView.findViewById<ImageView>(R.id.renzheng_shibai_tip_img).visibility = View.INVISIBLE//上传照片失败提示内容
                mView.findViewById<TextViewApp>(R.id.renzheng_chenggong_tip_text).visibility = View.VISIBLE//上传照片成功提示内容
                mView.findViewById<TextViewApp>(R.id.renzheng_chenggong_tip_text).text = "AI智能审核通过，请耐心等待人工复审结果"//上传照片成功提示内容
                mView.findViewById<TextViewApp>(R.id.confirm_text).text = "我知道了"
                mView.findViewById<TextViewApp>(R.id.confirm_text).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.chongxinshangchuan_tip_text).visibility = View.INVISIBLE//重新上传
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhenrenRenzhengInfoFragment, errorInfo, null, 1)
                // Failure state: the server's error text appears in the failure tip, re-upload is
                // shown, and the confirm button goes back to editing the avatar.
                mView.findViewById<TextViewApp>(R.id.renzheng_result_tip_text).text = "认证失败"
                mView.findViewById<FrameLayout>(R.id.renzheng_jieguo_tip_layout).visibility = View.VISIBLE//上传照片结果展示布局
                mView.findViewById<ImageView>(R.id.renzheng_shibai_tip_img).visibility = View.VISIBLE//上传照片失败提示内容
                mView.findViewById<TextViewApp>(R.id.renzheng_shibai_tip_text).visibility = View.VISIBLE//上传照片失败提示内容
                mView.findViewById<TextViewApp>(R.id.renzheng_shibai_tip_text).text = errorInfo//上传照片失败提示内容
                mView.findViewById<TextViewApp>(R.id.renzheng_chenggong_tip_text).visibility = View.INVISIBLE//上传照片成功提示内容
                mView.findViewById<TextViewApp>(R.id.confirm_text).text = "编辑头像"
                mView.findViewById<TextViewApp>(R.id.confirm_text).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.chongxinshangchuan_tip_text).visibility = View.VISIBLE//重新上传
            }
        })
    }


    override fun initData() {

    }

    /**
     * Delivered on the main thread, so views can be updated directly. The success path above posts
     * this same event type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // Events can arrive before the root layout exists; the guard skips view work in that case.
        if (!isInitRoot) {
            return
        }
        mView.findViewById<CircleImageView>(R.id.header_icon_tip).setImageURLRound(mContext.getUrl(), AppUtil.dp2px(12f), true, 0, 0, R.drawable.fabu_img)//头像

    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 点击上传图片
     */
    private fun initClickPhoto() {
        //选择照片
        initPictureSelector(188)
        // Tapping the avatar area reruns the whole permission, camera and upload flow.
        mView.findViewById<LinearLayout>(R.id.header_icon_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            initPictureSelector(188)
        }
        //重新上传
        mView.findViewById<TextViewApp>(R.id.chongxinshangchuan_tip_text).setOnClickListener {
            // The re-upload text is made visible only by the error handler, so this path is
            // reached after a failed verification.
            if (AppUtil.isFastClick()) return@setOnClickListener
            initPictureSelector(188)
        }
    }

    /**
     * 回调结果处理
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns when no result Intent is delivered, for example when the camera is cancelled
        // without one.
        if (data == null) {
            return
        }
        // 188 matches the request code that initPictureSelector passes to forResult.
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            // Selection is single-mode, but every image entry in the list would run the full
            // compress and upload pipeline.
            for (media in selectList) {
                val type = media.pictureType
                if (type.contains("image", true)) {
                    // Crop is enabled in the selector, so the cropped file is preferred when it
                    // exists.
                    headIcon = if (media.isCut) {//优先裁剪的图片
                        media.cutPath
                    } else {
                        media.path
                    }
                    //处理图片做缓存,重新赋值在本地图片路径
                    val file = File(headIcon)
                    LogUtil.show("大小提示 maxFileSize:${FileUtils.getFormatSize(1048576)}", "fileSize")
                    LogUtil.show("压缩前size:${FileUtils.getFormatSize(file)}   headIcon:${headIcon}", "fileSize")
                    val fileSize = FileUtils.getFileSize(file)
                    // Thresholds are 1048576 bytes (1 MiB) and 5242880 bytes (5 MiB). A 3 MiB file
                    // is downsampled by 2, a 6 MiB file by 4, and a file of 1 MiB or less is
                    // decoded at full size.
                    val bitmap = if (fileSize > 1048576) {//图片过大,需要压缩,不然会将内存挤死
                        ImageUtils.compressBySampleSize(ImageUtils.getBitmap(headIcon), if (fileSize > 5242880) 4 else 2, true)//2-4倍采样压缩
                    } else {
                        LogUtil.show("不需要压缩:${FileUtils.getFormatSize(file)}", "fileSize")
                        ImageUtils.getBitmap(headIcon)
                    }
                    // Quality-50 compression is applied and the bytes are decoded back to a
                    // bitmap, so the loss stays in the pixels. PNG is lossless, so the quality
                    // value of 100 on the next line has no effect on that encoding.
                    val compressByQuality = ImageUtils.bytes2Bitmap(ImageUtils.compressByQuality(bitmap, 50, true))
                    val bytes = ImageUtils.bitmap2Bytes(compressByQuality, Bitmap.CompressFormat.PNG, 100)
                    // When encoding yields null, headIcon keeps the picked path and the original
                    // file is uploaded.
                    if (bytes != null) {
                        //压缩后的大小
                        LogUtil.show("压缩后size:${FileUtils.getFormatSize(bytes.size)}", "fileSize")
                        // Files are saved in a "photo" subfolder of the CrashHandler directory
                        // root, which is created if it is missing.
                        val fileDir = File(CrashHandler.getIndividualFileDirectoryRoot(mContext), "photo")
                        if (!fileDir.exists()) {
                            fileDir.mkdirs()
                        }
                        // A millisecond timestamp name gives each pick its own file, so earlier
                        // files are not overwritten.
                        val targeFile = File(fileDir, "${System.currentTimeMillis()}.png")
                        if (!targeFile.exists()) {
                            targeFile.createNewFile()
                        }
                        // headIcon switches to the compressed file only if the write succeeds;
                        // otherwise the picked path is kept.
                        if (FileIOUtils.writeFileFromBytesByStream(targeFile, bytes)) {
                            LogUtil.show("新路径:${targeFile.absolutePath}", "fileSize")
                            headIcon = targeFile.absolutePath
                        }
                    }
                    // The preview shows the local image before the upload finishes.
                    mView.findViewById<CircleImageView>(R.id.header_icon).setImageURLRound(headIcon, AppUtil.dp2px(12f), true, 0, 0, R.drawable.fabu_img)//头像
                    //上传头像
                    uploadPhoto(headIcon)//开始上传图片
                }
            }
        }
    }

    /**
     * 打开图片选择
     */
    private fun initPictureSelector(requestCode: Int) {
        ModuleUtil.requestPermissions(mContext as FragmentActivity, object : BasePermission() {
            override fun grantPermission(name: String) {
                // openCamera takes a new photo directly rather than browsing the gallery. The
                // result is delivered to this fragment's onActivityResult with the given
                // requestCode.
                PictureSelector.create(this@ZhenrenRenzhengInfoFragment)
                        .openCamera(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片
                        .imageSpanCount(3)// 每行显示个数
                        .isCamera(true)// 是否显示拍照按钮
                        .isGif(false)// 是否显示gif图片
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(true)// 是否裁剪
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                        .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                        .compress(false)// 是否压缩
                        .synOrAsy(true)//同步true或异步false 压缩
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(requestCode)//结果回调onActivityResult code
            }

            // Both denial paths show the same storage-permission dialog, and the camera is not
            // opened.
            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, getString(R.string.quanxian_cunchu_str))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, getString(R.string.quanxian_cunchu_str))
            }

        }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    }

    /**
     * 上传图片
     */
    private fun uploadPhoto(imageUrl: String) {
        // The dialog is shown before branching; only the OSS failure path hides it here.
        mContext.showDialogLoading(true)
        // An empty path skips the upload and sends an empty imgUrl to the server.
        if (imageUrl.isEmpty()) {
            requestUpdateData()//上传头像服务器
            return
        }
        // An http or https value is already remote, so only the server request is made.
        if (imageUrl.startsWith("http", true)) {//判断是否网络图片，如果是网络图片，则不重新上传
            requestUpdateData()//上传头像服务器
            return
        }
        //上传图片oss
        OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onSuccess(fileName: String, filePath: String) {
                LogUtil.show("====fileName=====${fileName}=======filePath=======${filePath}========${Thread.currentThread().name}", this@ZhenrenRenzhengInfoFragment)
                // The OSS file name replaces the local path, so the server receives the remote
                // name instead of the file on the device.
                headIcon = fileName//重新赋值OSS服务器的网络图片路径
                requestUpdateData()//上传头像服务器
            }

            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
            }

            // On upload failure no server request is made, and headIcon keeps the local path until
            // the next pick.
            override fun onFail() {
                LogUtil.show("========${Thread.currentThread().name}", this@ZhenrenRenzhengInfoFragment)
                mContext.showDialogLoading(false)
                (mContext as Activity).showToast("上传图片失败")
            }
        })
    }

    companion object {
        /**
         * entryType is stored in the arguments Bundle so onCreate can read it back, including
         * after the framework recreates the fragment.
         */
        fun newInstance(entryType: Int = 0): ZhenrenRenzhengInfoFragment {
            val fragment = ZhenrenRenzhengInfoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

}
