/*
 * Screen for creating a family (objectId 0) or editing an existing one, covering its name,
 * greeting text and head image. initView sets up the header, the image picker, two character
 * counters and the confirm button, and then loads data. In edit mode the data comes from jiazuInfo
 * and fills the fields through initViewData. headIcon is the state shared by loading, picking,
 * uploading and submitting: it holds a server URL, a local picked path, or the uploaded OSS file
 * name. Confirming sends headIcon through uploadPhoto, which uploads local files first, and then
 * requestUpdateData creates or updates the family, posts an UpdateUserInfoEvent and closes the
 * screen.
 */
package lorvato.hzy.app.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View

import androidx.core.widget.NestedScrollView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.util.isNoLoginToLogin
import lorvato.hzy.app.util.ModuleUtil

class CreateJiazuActivity : AppBaseActivity() {

    /**
     * Zero selects create mode: the title, button text and endpoint all change, and no details are
     * fetched. Any other value is the family id whose details are loaded.
     */
    private var objectId = 0//=0是创建页面

    //是否在onResume当前activity里面的方法之前
    private var isFirstResume = true

    //当前上传的图片，单个
    private var headIcon = ""
    /**
     * Request code passed to forResult and matched again in onActivityResult; it only has to
     * differ from other request codes this activity uses.
     */
    private var requestTypeHeadIcon = 32

    override fun onCreate(savedInstanceState: Bundle?) {
        // objectId is assigned before super.onCreate, so code reached from the superclass during
        // creation already sees the intent value. If the extra is absent, the current default 0 is
        // kept, which means create mode.
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_create_jiazu
    }

    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    override fun getEmptyLayout(): View {
        // The scroll root is handed to the base class as the view behind showEmptyLoading and the
        // error/retry state.
        return findViewById<NestedScrollView>(R.id.root_layout)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
                immersionBar(),
                mContext,
                findViewById<LayoutHeader>(R.id.layout_header),
                isBlackFont = true
        )

        // The title is chosen by mode: 0 shows the create title, and any id shows the edit title.
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(if (objectId == 0) "创建家族" else "编辑家族")

        initClickPhoto()

        // The counter starts at zero and is rewritten after every change. The "/50" is display
        // text only; this file sets no maximum length on the field.
        findViewById<TextViewApp>(R.id.sign_num_tip_text).text = "0/50"
        findViewById<EditTextApp>(R.id.sign_edit)
                .addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(findViewById<EditTextApp>(R.id.sign_edit), true) {
                    override fun afterTextChanged(s: Editable?) {
                        super.afterTextChanged(s)
                        if (s.isNullOrEmpty()) {
                            findViewById<TextViewApp>(R.id.sign_num_tip_text).text = "0/50"
                        } else {
                            // The length counts characters in the Editable. For example, typing
                            // "abc" shows "3/50".
                            findViewById<TextViewApp>(R.id.sign_num_tip_text).text = "${s.length}/50"
                        }
                    }

                })

        findViewById<TextViewApp>(R.id.jiazu_name_tip_text).text = "0/20"
        findViewById<EditTextApp>(R.id.jiazu_name_edit)
                .addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(findViewById<EditTextApp>(R.id.jiazu_name_edit), true) {
                    override fun afterTextChanged(s: Editable?) {
                        super.afterTextChanged(s)
                        if (s.isNullOrEmpty()) {
                            findViewById<TextViewApp>(R.id.jiazu_name_tip_text).text = "0/20"
                        } else {
                            findViewById<TextViewApp>(R.id.jiazu_name_tip_text).text = "${s.length}/20"
                        }
                    }

                })

        // The button label follows the same mode rule as the title.
        findViewById<TextViewApp>(R.id.confirm_text).text = if (objectId == 0) "创建" else "编辑"

        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // The fast-click guard keeps a double tap from starting two uploads or two create
            // requests.
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Only the family name is required. An empty greeting or no image still submits.
            if (findViewById<EditTextApp>(R.id.jiazu_name_edit).text.isNullOrEmpty()) {
                showToast(mContext, "请输入家族名称")
                return@setOnClickListener
            }
            // The keyboard is hidden before the loading dialog appears in uploadPhoto.
            AppUtil.hideInput(this)
            //创建或修改家族
            uploadPhoto(headIcon)
        }

        // Loading starts only after both text watchers are attached, so the setText calls in
        // initViewData also update the counters to the loaded lengths.
        initData()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initData() {
        showEmptyLoading()
        // Create mode returns at once in requestData. The loading state is still shown first and
        // then cleared there.
        requestData()
    }

    override fun retry() {
        // Retry repeats the initial load path, so a failed detail request can be re-run from the
        // error view.
        showEmptyLoading()
        requestData()
    }

    /**
     * 初始化数据 和 重新进入才能刷新的数据
     */
    private fun initViewData(bean: DataInfoBean, isFromOnResume: Boolean) {

        // Fields are filled only when the call does not come from a resume. In this file
        // requestData is always called with the default false, so the fields are always filled.
        if (!isFromOnResume) {
            // The server image is kept in headIcon. If the user picks nothing new, an http URL is
            // resubmitted as-is without a new upload.
            headIcon = bean.headIcon ?: ""
            if (headIcon.isEmpty()) {
                findViewById<CircleImageView>(R.id.header_icon).setImageURLRound(
                        R.drawable.fabu_img,
                        AppUtil.dp2px(8f),
                        true,
                        0,
                        0,
                        R.drawable.fabu_img
                )
            } else
                findViewById<CircleImageView>(R.id.header_icon).setImageURLRound(
                        headIcon,
                        AppUtil.dp2px(8f),
                        true,
                        0,
                        0,
                        R.drawable.fabu_img
                )
            findViewById<EditTextApp>(R.id.jiazu_name_edit).setText(bean.familyName ?: "")
            // The cursor move is posted so it runs after setText has applied the text; it places
            // the cursor at the end. For example, a name "abc" puts it at index 3.
            findViewById<EditTextApp>(R.id.jiazu_name_edit).post {
                findViewById<EditTextApp>(R.id.jiazu_name_edit).let {
                    it.setSelection((bean.familyName ?: "").length)
                }
            }
            // The greeting is handled the same way as the name: its text is filled, the counter
            // updates through the watcher, and the cursor moves to the end.
            findViewById<EditTextApp>(R.id.sign_edit).setText(bean.greetingText ?: "")
            findViewById<EditTextApp>(R.id.sign_edit).post {
                findViewById<EditTextApp>(R.id.sign_edit).let {
                    it.setSelection((bean.greetingText ?: "").length)
                }
            }
        }

    }

    /**
     * 请求数据详情
     */
    private fun requestData(isFromOnResume: Boolean = false) {
        // There is nothing to fetch in create mode, so the loading state is cleared with no data
        // and the fields keep their initial empty values.
        if (objectId == 0) {
            BaseRequestUtil.nextInfoCommon(mContext, this, null)
            return
        }
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi().jiazuInfo(objectId),
                mContext,
                this,
                object : HttpObserver<DataInfoBean>(mContext) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        // The loading state is cleared before the fields are filled. If the
                        // response has null data, the empty form is left as it is.
                        BaseRequestUtil.nextInfoCommon(mContext, this@CreateJiazuActivity, null)
                        t.data?.let {
                            initViewData(it, isFromOnResume)
                        }
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@CreateJiazuActivity, errorInfo, null)
                    }
                }
        )
    }

    private fun requestUpdateData() {
        // The body is built from the current field text and headIcon at send time. By then
        // headIcon is either an http URL, an uploaded file name, or empty.
        val body = BaseRequestBody.JiazuInfo()
        body.familyName = findViewById<EditTextApp>(R.id.jiazu_name_edit).text.toString()
        body.greeting = findViewById<EditTextApp>(R.id.sign_edit).text.toString()
        body.headPortrait = headIcon
        // One observer serves both endpoints; the endpoint is picked by objectId at call time.
        BaseRequestUtil.requestApiInt(
                if (objectId == 0)
                    BaseRequestUtil.getHttpApi().createJiazu(body)
                else
                    BaseRequestUtil.getHttpApi().updateJiazu(body),
                mContext,
                this,
                object : HttpObserver<Int>(mContext) {
                    override fun next(t: BaseResponse<Int>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@CreateJiazuActivity, null, 1)
                        // The server's message is shown as returned, for both create and update.
                        mContext.showToastCenterText(t.msg)
                        EventBusUtil.post(UpdateUserInfoEvent())
                        // Only a successful create with a non-null, non-zero id opens the new
                        // family's page. An edit, or a create that returned 0 or null, just closes
                        // this screen.
                        if (objectId == 0 && t.data != null && t.data != 0) {
                            JiazuInfoMineActivity.newInstance(mContext, t.data!!)
                        }
                        // The screen closes on every successful response, after the event has been
                        // posted.
                        finish()
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@CreateJiazuActivity, errorInfo, null, 1)
                    }
                }
        )
    }

    ///********************************************选择和加载图片************************************/
    ///********************************************选择和加载图片************************************/
    ///********************************************选择和加载图片************************************/
    /**
     * 初始化选择图片点击
     */
    private fun initClickPhoto() {
        // The placeholder image is shown until initViewData or the picker replaces it.
        findViewById<CircleImageView>(R.id.header_icon).setImageURLRound(
                R.drawable.fabu_img,
                AppUtil.dp2px(8f),
                true,
                0,
                0,
                R.drawable.fabu_img
        )
        // Tapping the image goes through the storage permission request before the gallery opens.
        findViewById<CircleImageView>(R.id.header_icon).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            initPictureSelector(requestTypeHeadIcon)
        }
    }

    /**
     * 处理选择图片返回的结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a missing result intent leaves headIcon and the shown image
        // unchanged.
        if (data != null && Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                requestTypeHeadIcon -> {
                    PictureSelector.obtainMultipleResult(data)?.let {
                        // Selection mode is single, so one item is expected. If several came back,
                        // each image would overwrite headIcon and the last one would win.
                        it.forEach { localMedia ->
                            val pictureType = localMedia.pictureType
                            if (pictureType.contains("image", ignoreCase = true)) {
                                // The cropped file is preferred when a crop was applied. Otherwise
                                // the original path is used.
                                headIcon = if (localMedia.isCut)
                                    localMedia.cutPath
                                else
                                    localMedia.path
                                // The preview shows the local file right away; it is not uploaded
                                // until confirm is pressed.
                                findViewById<CircleImageView>(R.id.header_icon).setImageURLRound(
                                        headIcon,
                                        AppUtil.dp2px(8f),
                                        true,
                                        0,
                                        0,
                                        R.drawable.fabu_img
                                )
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 单张图片,开启图片选择和剪切
     */
    private fun initPictureSelector(requestCode: Int) {
        // The gallery opens only in grantPermission. Both denial paths show the same explanation
        // dialog and open nothing.
        ModuleUtil.requestPermissions(
                mContext,
                object : BasePermission() {
                    override fun grantPermission(name: String) {
                        // Cropping is enabled with a free-style frame and compression is off, so a
                        // picked image usually returns with isCut set and a cutPath.
                        PictureSelector.create(mContext)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(R.style.picture_QQ_style)
                                .selectionMode(1)//单选
                                .previewImage(true)//是否开启点击预览功能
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
                        PermissionUtil.showPermissionDialog(mContext,
                                getString(R.string.duxie_quxian_jujue_tip_text)
                        )
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext,
                                getString(R.string.duxie_quxian_jujue_tip_text)
                        )
                    }
                },
                "选择图片，需要访问 \"手机存储权限\"",
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }


    /**
     * 只上传一个图片
     */
    private fun uploadPhoto(imageUrl: String) {
        // The loading dialog is shown before any branch, so every path below either sends the
        // request or hides the dialog in onFail.
        showDialogLoading(true)
        // With no image at all, the form is submitted with an empty headPortrait.
        if (imageUrl.isEmpty()) {
            requestUpdateData()
            return
        }
        // An http prefix marks a remote image, such as one loaded from the server, which is
        // reused. A local path such as a cropped file goes to OSS first.
        if (imageUrl.startsWith("http", ignoreCase = true)) {
            requestUpdateData()
        } else {
            OSSUploadUtil.uploadOss(
                    mContext,
                    imageUrl,
                    Constant.DIR_IMG,
                    object : OSSUploadProgressCallback {
                        override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                            //上传进度
                            LogUtil.show("=======current=======${current}===========currentSize======${currentSize}==========totalSize=======${totalSize}========${Thread.currentThread().name}", this@CreateJiazuActivity)//当前单个图片返回
                        }

                        override fun onSuccess(fileName: String, filePath: String) {
                            //上传图片成功
                            LogUtil.show("====fileName=====${fileName}=======filePath=======${filePath}========${Thread.currentThread().name}", this@CreateJiazuActivity)//当前单个图片返回
                            // The OSS file name replaces the local path, and that name is what
                            // requestUpdateData sends as headPortrait.
                            headIcon = fileName
                            requestUpdateData()
                        }

                        override fun onFail() {
                            //上传图片失败
                            LogUtil.show("========${Thread.currentThread().name}", this@CreateJiazuActivity)
                            // On upload failure nothing is submitted. headIcon keeps the local
                            // path, so pressing confirm again retries the upload.
                            showDialogLoading(false)
                            showToast(this@CreateJiazuActivity, "上传图片失败")
                        }
                    }
            )
        }
    }

    companion object {
        /**
         * Non-logged-in users are redirected to login and the screen is not opened. The default
         * objectId 0 opens create mode.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int = 0) {
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            mContext.startActivity(Intent(mContext, CreateJiazuActivity::class.java).putExtra("objectId", objectId))
        }
    }

}
