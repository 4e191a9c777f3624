/*
 * Drives a form for applying at a given level, from picking and uploading documents to submitting
 * the application. Submission is a chain. The confirm button checks only the visible sections and
 * then calls uploadPhoto. The photo widgets upload in turn and report back through
 * PhotoSelectEvent, and eventInfo then starts the next visible section's upload. Only after the
 * last visible section does requestUpdateInfo send the collected values to the server. The
 * fragment also holds the local paths picked in onActivityResult, which the validation reads. It
 * loads its layout lazily on first visibility and downloads two template documents into external
 * storage with live percentage progress.
 */
package lorvato.hzy.app.zhibo

import hzy.app.pickerview.model.IPickerViewData
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import hyz.app.gaodemaplibrary.OptionData

import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.PersonDengjiInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.FileUtils
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutPhotoUpload
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView

import java.io.File
import java.util.ArrayList

import dratador.hzy.app.taoke.utils.DownloadFileUtil
import dratador.hzy.app.taoke.utils.DownloadFileUtil.FileDownloadCustomListener

import lorvato.hzy.app.R
import lorvato.hzy.app.common.WebViewActivity
import lorvato.hzy.app.common.XieyiActivity
import lorvato.hzy.app.util.ModuleUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.liulishuo.filedownloader.BaseDownloadTask

/**
 * 主播公会认证
 */
class ZhuboGonghuiFragment : BaseFragment() {

    /**
     * Returns null while mView is not yet set, because of the safe call.
     */
    override fun getEmptyLayout(): View? {
        return mView?.findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.zhibo_fragment_zhubo_gonghui
    }

    companion object {
        /**
         * The level is sent unchanged to the server in requestUpdateInfo. entryType defaults to 0
         * when the caller omits it. onCreate reads both back from the arguments under the same
         * keys.
         */
        fun newInstance(zhuboLevel: Int, entryType: Int = 0): ZhuboGonghuiFragment {
            val fragment = ZhuboGonghuiFragment()
            val args = Bundle()
            args.putInt("zhuboLevel", zhuboLevel)
            args.putInt("entryType", entryType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Read only in the request code 188 branch of eventInfo. When set, it is cleared at once, and
     * that upload's result leaves the submit chain instead of moving on to the next section.
     */
    private var isUploadYyzzOnly = false//是否只提交营业执照
    private var entryType = 0//入口类型

    /**
     * Filled by the sticky DengjiInfoEvent handler. initView reads it once, so the header shows
     * the level icon and name only if the event arrived before initView ran.
     */
    private var info: PersonDengjiInfoBean? = null
    private var zhuboLevel: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both fields keep their default 0, so the submit would send level 0.
        val bundle = arguments
        if (bundle != null) {
            zhuboLevel = bundle.getInt("zhuboLevel")
            entryType = bundle.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (isInitRoot) {
            return
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes before the view exists are ignored here. onCreateView handles the
        // already-visible case instead, and isInitRoot keeps the two paths from building the root
        // layout twice.
        if (!isInitView) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot) {//避免二次初始化
                initRootLayout()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The super call must run first, since it is what sets the mView returned below.
        super.onCreateView(inflater, container, savedInstanceState)

        //如果当前fragment为展示状态，则立即加载布局
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun onResume() {
        super.onResume()
        if (isInitRoot) {
            return
        }//避免二次初始化
    }

    /**
     * Goes straight to the download when write storage permission is already granted. Otherwise it
     * asks for the permission and downloads only from the grant callback. Both denial callbacks
     * show the same settings dialog, and neither one calls the listener.
     */
    internal fun requestDownloadMuban(
        downloadUrl: String?,
        fileName: String?,
        listener: FileDownloadCustomListener?
    ) {
        if (ActivityCompat.checkSelfPermission(
                mContext!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            requestDownloadMuban2(downloadUrl, fileName, listener)
        } else {
            ModuleUtil.requestPermissions(
                mContext!!,
                object : BasePermission() {
                    override fun grantPermission(permissionName: String) {
                        requestDownloadMuban2(downloadUrl, fileName, listener)
                    }

                    override fun deniedAskPermission(permissionName: String) {
                        PermissionUtil.showPermissionDialog(
                            mContext as Activity,
                            "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！"
                        )
                    }

                    override fun deniedNoAskPermission(permissionName: String) {
                        PermissionUtil.showPermissionDialog(
                            mContext as Activity,
                            "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！"
                        )
                    }
                },
                "保存文件，需要访问 \"手机存储权限\"",
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * Downloads a file into the app's own muban folder under the external Download directory.
     * Progress and the final result reach the caller only through listener.
     */
    private fun requestDownloadMuban2(
        downloadUrl: String?, fileName: String?,
        listener: FileDownloadCustomListener?
    ) {
        // A missing URL or file name is reported through listener.error with two nulls, so the
        // caller's error branch still resets its in-progress flag and button text.
        if (downloadUrl.isNullOrEmpty() || fileName.isNullOrEmpty()) {
            listener?.error(null, null)
            (mContext as Activity?)?.showToastCenterText("保存失败")
            return
        }
        // For a file name "a.docx" this builds <external storage>/Download/<package
        // name>/muban/a.docx. The folders are created when missing.
        val filePaht =
            Environment.getExternalStorageDirectory().absolutePath +
                    File.separator +
                    "Download" +
                    File.separator +
                    mContext!!.packageName +
                    File.separator +
                    "muban"
        val fileDir = File(filePaht)
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }
        val localPath = fileDir.absolutePath + File.separator + fileName
        // Any earlier copy under the same name is deleted first, so the download writes a new file
        // rather than finding the old one in place.
        if (FileUtils.isFileExists(localPath)) {
            val file = File(localPath)
            file.delete()
        }
        DownloadFileUtil.downloadFile(
            mContext,
            downloadUrl, localPath, false, listener
        )
    }

    /**
     * Being sticky, this delivers the last posted DengjiInfoEvent on the main thread even if it
     * was posted before this handler existed. It only stores the info for initView.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ZhuboDengjiFragment.DengjiInfoEvent) {
        info = event.info
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event on the bus, not only DengjiInfoEvent, so a later subscriber
        // will not receive the level info again.
        EventBusUtil.removeAllSticky()
    }

    /**
     * Wires every control of the form. It sets up the header from info, the two template
     * downloads, the photo widgets with their request codes, the agreement toggle and the submit
     * validation. Listeners capture the mView parameter, so they always look up views in the
     * layout passed in here.
     */
    override fun initView(mView: View) {
        if (info != null) {
            val imgView = mView.findViewById<ImageView>(R.id.zhubo_dengji_img)
            imgView.setImageURL(info!!.icoUrl)
            val textView = mView.findViewById<TextViewApp>(R.id.zhubo_dengji_text)
            textView.text = info!!.name
        }

        // Downloads the company template. The button text doubles as the progress display: it
        // shows "0%" at start and percentages during the download, and goes back to the label on
        // completion or error.
        mView.findViewById<TextViewApp>(R.id.gongsi_chengnuoshu).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // The in-progress flag blocks a second download while one is running. The
                // fast-click check only filters rapid repeated taps.
                if (isDownloadingGongsiMuban) {
                    return
                }
                if (AppUtil.isFastClick()) {
                    return
                }
                // Set before the request, and cleared only in completed or error.
                isDownloadingGongsiMuban = true
                val textView = mView.findViewById<TextViewApp>(R.id.gongsi_chengnuoshu)
                textView.text = "0%"
                requestDownloadMuban(
                    "http://download.example/file_download/gshfjy_mb.docx",
                    "公司法人合法经营承诺书.docx",
                    object : DownloadFileUtil.FileDownloadCustomListener {
                        override fun completed(task: BaseDownloadTask) {
                            isDownloadingGongsiMuban = false
                            val textView = mView.findViewById<TextViewApp>(R.id.gongsi_chengnuoshu)
                            textView.text = "下载模板"
                        }

                        override fun error(task: BaseDownloadTask?, e: Throwable?) {
                            isDownloadingGongsiMuban = false
                            val textView = mView.findViewById<TextViewApp>(R.id.gongsi_chengnuoshu)
                            textView.text = "下载模板"
                        }

                        override fun progress(
                            task: BaseDownloadTask, soFarBytes: Long,
                            totalBytes: Long
                        ) {
                            val textView = mView.findViewById<TextViewApp>(R.id.gongsi_chengnuoshu)
                            // With 512 of 2048 bytes done this shows 512*100/2048 = 25%. The float
                            // division means a zero total gives NaN or Infinity before toInt,
                            // rather than an exception.
                            textView.text = "${(soFarBytes * 100f / totalBytes).toInt()}%"
                        }
                    }
                )
            }
        })

        // Same flow as the company template button, but with its own in-progress flag and its own
        // button text, so both downloads can run at the same time.
        mView.findViewById<TextViewApp>(R.id.zhubo_chengnuoshu).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (isDownloadingZhuboMuban) {
                    return
                }
                if (AppUtil.isFastClick()) {
                    return
                }
                isDownloadingZhuboMuban = true
                val textView = mView.findViewById<TextViewApp>(R.id.zhubo_chengnuoshu)
                textView.text = "0%"
                requestDownloadMuban(
                    "http://download.example/file_download/zbhfjy_mb.docx",
                    "主播合法经营承诺书.docx", object : FileDownloadCustomListener {
                        override fun completed(task: BaseDownloadTask) {
                            isDownloadingZhuboMuban = false
                            val textView = mView.findViewById<TextViewApp>(R.id.zhubo_chengnuoshu)
                            textView.text = "下载模板"
                        }

                        override fun error(task: BaseDownloadTask?, e: Throwable?) {
                            isDownloadingZhuboMuban = false
                            val textView = mView.findViewById<TextViewApp>(R.id.zhubo_chengnuoshu)
                            textView.text = "下载模板"
                        }

                        override fun progress(
                            task: BaseDownloadTask, soFarBytes: Long,
                            totalBytes: Long
                        ) {
                            val textView = mView.findViewById<TextViewApp>(R.id.zhubo_chengnuoshu)
                            textView.text = "${(soFarBytes * 100f / totalBytes).toInt()}%"
                        }
                    })
            }
        })

        // The ID card widget passes this fragment as its owner. Its image picks come back to
        // onActivityResult, where codes 1 and 2 store the front and back paths.
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).initData(
            mContext,
            R.drawable.zb_rz_tj, R.drawable.zb_rz_tj, this
        )
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).renxiangmianTipText.text =
            "上传身份证人像面"
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).guohuimianTipText.text =
            "上传身份证国徽面"
        // The second upload widget gets explicit request codes 30 and 31. Its picks arrive in
        // onActivityResult under those codes, and its finished upload is routed in eventInfo under
        // code 30.
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).initData(
            mContext,
            R.drawable.rz_yyzz, R.drawable.rz_yyzz, this,
            requestTypeJustJsz, requestTypeBackJsz
        ) //驾驶证与营业执照共用一套
        mView.findViewById<TextViewApp>(R.id.jsz_tip_text).text = "营业执照和承诺授权书"
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).renxiangmianTipText.text =
            "上传营业执照"
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).guohuimianTipText.text =
            "上传承诺授权书"
        // The third argument is the request code that this widget's picks and upload results come
        // back with: 188 here, and requestTypeLogo and requestTypeVod in the two calls below.
        // onActivityResult and eventInfo branch on the same values.
        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).initData(
            mContext, 4,
            188, null, AppUtil.getDisplayW(), 4,
            R.drawable.default_add_img_photo, this
        )
        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).initData(
            mContext, 4,
            requestTypeLogo, null, AppUtil.getDisplayW(), 4,
            R.drawable.default_add_img_photo, this
        )
        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_vod).initData(
            mContext, 4,
            requestTypeVod, null, AppUtil.getDisplayW(), 4,
            R.drawable.default_add_img_photo, this
        )

        initClickPhoto()

        //用户协议
        mView.findViewById<TextViewApp>(R.id.yonghuxieyi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            XieyiActivity.newInstance(mContext!!, XieyiActivity.TYPE_XIEYI_PERSON, "用户协议")
        }
        //隐私政策
        mView.findViewById<TextViewApp>(R.id.yinsizhengce).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            WebViewActivity.newInstance(mContext!!, "http://203.0.113.10:8080/kxg_agreement.html", "隐私政策")
        }
        //协议
        mView.findViewById<ImageView>(R.id.agree_img).isSelected = false
        // The agreement image's selected state acts as a checkbox. It starts unselected and flips
        // on each tap of its layout, and submit refuses to go on until it is selected.
        mView.findViewById<FrameLayout>(R.id.agree_layout).setOnClickListener {
            mView.findViewById<ImageView>(R.id.agree_img).isSelected =
                !mView.findViewById<ImageView>(R.id.agree_img).isSelected
        }
        //提交申请
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = "提交申请"
        // Checks the sections in a fixed order and shows a toast for the first one that fails,
        // then stops. A hidden section is never checked, so the layout's visibility decides which
        // fields are required.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mView.findViewById<EditTextApp>(R.id.gonghui_name_edit).visibility == View.VISIBLE) {//公会名称
                if (TextUtils.isEmpty(mView.findViewById<EditTextApp>(R.id.gonghui_name_edit).text)) {
                    (mContext as Activity).showToast("请输入公会名称")
                    return@setOnClickListener
                }
            }
            if (mView.findViewById<LinearLayout>(R.id.yyzz_layout).visibility == View.VISIBLE) {//营业执照
                // currentRealImgListSize counts the images actually chosen in the widget. Zero
                // means nothing was picked yet.
                if (mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize <= 0) {
                    (mContext as Activity).showToast("请上传营业执照")
                    return@setOnClickListener
                }
            }
            if (mView.findViewById<LinearLayout>(R.id.logo_layout).visibility == View.VISIBLE) {//公司法人合法经营承诺书
                if (mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).currentRealImgListSize <= 0) {
                    (mContext as Activity).showToast("请上传公司法人合法经营承诺书")
                    return@setOnClickListener
                }
            }
            if (mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_vod).visibility == View.VISIBLE) {//主播合法经营承诺书
                if (mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_vod).currentRealImgListSize <= 0) {
                    (mContext as Activity).showToast("请上传主播合法经营承诺书")
                    return@setOnClickListener
                }
            }
            if (mView.findViewById<EditTextApp>(R.id.kaihu_yinhang_name_edit).visibility == View.VISIBLE) {//开户银行名称
                if (TextUtils.isEmpty(mView.findViewById<EditTextApp>(R.id.kaihu_yinhang_name_edit).text)) {
                    (mContext as Activity).showToast("请输入开户银行名称")
                    return@setOnClickListener
                }
            }
            if (mView.findViewById<EditTextApp>(R.id.kaihu_yinhang_zhanghao_edit).visibility == View.VISIBLE) {
                if (TextUtils.isEmpty(mView.findViewById<EditTextApp>(R.id.kaihu_yinhang_zhanghao_edit).text)) {
                    (mContext as Activity).showToast("请输入开户银行账号")
                    return@setOnClickListener
                }
            }
            // These two checks read the fragment's own paths set in onActivityResult under codes 1
            // and 2, not the widget's fields.
            if (mView.findViewById<LinearLayout>(R.id.shenfenzheng_layout).visibility == View.VISIBLE) {//身份证人像面
                if (TextUtils.isEmpty(headIconJust)) {
                    (mContext as Activity).showToast("请上传身份证人像面")
                    return@setOnClickListener
                }
            }
            if (mView.findViewById<LinearLayout>(R.id.shenfenzheng_layout).visibility == View.VISIBLE) {//身份证国徽面
                if (TextUtils.isEmpty(headIconBack)) {
                    (mContext as Activity).showToast("请上传身份证国徽面")
                    return@setOnClickListener
                }
            }
            if (!mView.findViewById<ImageView>(R.id.agree_img).isSelected) {
                (mContext as Activity).showToast("请先阅读并同意用户协议和隐私政策")
                return@setOnClickListener
            }
            // Starts the upload chain with the image picked for header_view_layout. Everything
            // after this continues asynchronously through the OSS callback and eventInfo.
            uploadPhoto(headIcon)

        }
    }

    override fun initData() {
        // Both first load and retry show the loading state and then run requestData.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        // Passes null as the third argument, then fills the view from a new, empty PersonInfoBean
        // rather than from a server result.
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
        initViewData(PersonInfoBean())
    }

    private fun initViewData(info: PersonInfoBean?) {
    }

    private fun disallowEdit(): Boolean {
        // Returns true after the toast so callers can abort the edit with a single check.
        if (isDisallowEdit) {
            (mContext as Activity).showToast("信息已审核通过，不可修改")
            return true
        }
        return false
    }

    private var isConfirmUpdate = false
    private var isDisallowEdit = false
    private var renzhengId: Int = 0

    /**
     * Every request code here must differ from the others and from 1, 2 and 188. onActivityResult
     * and eventInfo compare codes in if-else chains, so a shared value would always go to the
     * earlier branch.
     */
    private var requestTypeHeadIcon = 32//头像
    /**
     * Holds the local path picked for header_view_layout, and later the name returned by the OSS
     * upload. Empty means nothing was picked.
     */
    private var headIcon: String = ""

    private var requestTypeLogo = 33//公司logo
    private var requestTypeVod = 34

    private var requestTypeJustJsz = 30
    private var requestTypeBackJsz = 31
    /**
     * Local paths picked through layout_photo_upload_jsz under codes 30 and 31. They are handed
     * back to that widget so it can show both sides.
     */
    private var headIconJustJsz: String = ""
    private var headIconBackJsz: String = ""

    private var option1 = 0//当前所选省市区
    private var option2 = 0
    private var option3 = 0
    private var province = ""
    private var city = ""
    private var county = ""

    private var optionSex = 0//当前所选

    /**
     * Local paths of the two ID card sides. Submit validation requires them whenever
     * shenfenzheng_layout is visible.
     */
    private var headIconJust: String = ""
    private var headIconBack: String = ""

    /**
     * Shows the placeholder background on header_view_layout and opens the picker under
     * requestTypeHeadIcon when it is tapped. The result lands in the requestTypeHeadIcon branch of
     * onActivityResult.
     */
    private fun initClickPhoto() {
        mView.findViewById<ImageView>(R.id.header_view_layout).setBackgroundResource(R.drawable.zb_rz_tj)
        mView.findViewById<ImageView>(R.id.header_view_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (disallowEdit()) {
                return@setOnClickListener
            }
            initPictureSelector(requestTypeHeadIcon)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results without data are ignored, so earlier choices stay in place.
        if (data != null && resultCode == Activity.RESULT_OK) {
            // Converts each selected media item into a PhotoListBean holding its path and hands
            // the list to the widget with the matching code. The logo branch below does the same.
            if (requestCode == 188) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                val list = ArrayList<PhotoListBean>()
                for (bean in selectList) {
                    val realImg = PhotoListBean()
                    realImg.photoPath = bean.path
                    list.add(realImg)
                }
                mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(
                    mContext,
                    list, null, false, this
                )
            } else if (requestCode == requestTypeLogo) {//公司Logo
                val selectList = PictureSelector.obtainMultipleResult(data)
                val list = ArrayList<PhotoListBean>()
                for (bean in selectList) {
                    val realImg = PhotoListBean()
                    realImg.photoPath = bean.path
                    list.add(realImg)
                }
                mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).setData(
                    mContext,
                    list, null, false, this
                )
            } else if (requestCode == 1) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                // Only the first selected item is used. The sides are stored separately, and both
                // values are passed back each time so the widget shows the current pair.
                val realImgLocal = selectList[0]
                headIconJust = realImgLocal.path
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).setData(
                    headIconJust,
                    headIconBack
                )
            } else if (requestCode == 2) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                val realImgLocal = selectList[0]
                headIconBack = realImgLocal.path
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).setData(
                    headIconJust,
                    headIconBack
                )
            } else if (requestCode == requestTypeJustJsz) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                val realImgLocal = selectList[0]
                headIconJustJsz = realImgLocal.path
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).setData(
                    headIconJustJsz,
                    headIconBackJsz
                )
            } else if (requestCode == requestTypeBackJsz) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                val realImgLocal = selectList[0]
                headIconBackJsz = realImgLocal.path
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).setData(
                    headIconJustJsz,
                    headIconBackJsz
                )
            } else if (requestCode == requestTypeHeadIcon) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                val realImgLocal = selectList[0]
                headIcon = realImgLocal.path
                // Clears the placeholder background before loading the rounded image, so the
                // placeholder does not show around or behind the chosen picture.
                mView.findViewById<ImageView>(R.id.header_view_layout).setBackgroundResource(0)
                mView.findViewById<ImageView>(R.id.header_view_layout).setImageURLRound(
                    headIcon,
                    AppUtil.dp2px(8f)
                )
            } else if (requestCode == requestTypeVod) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                val list = ArrayList<PhotoListBean>()
                for (bean in selectList) {
                    val path = bean.path
                    val photoBean = PhotoListBean()
                    photoBean.photoPath = path
                    val pictureType = bean.pictureType
                    // Items whose pictureType contains "video", in any letter case, also get
                    // videoPath and the video flag. The rest are plain photos.
                    if (pictureType.contains("video", true)) {
                        photoBean.videoPath = path
                        photoBean.isVideo = true
                    }
                    list.add(photoBean)
                }
                mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_vod).setData(
                    mContext,
                    list, null
                )
            }
        }
    }

    /**
     * Asks for write and read storage permission and opens the image-only gallery only after the
     * grant. The chosen image comes back to onActivityResult under the given requestCode. Either
     * kind of denial shows the same settings dialog.
     */
    private fun initPictureSelector(requestCode: Int) {
        ModuleUtil.requestPermissions(mContext!!, object : BasePermission() {
            override fun grantPermission(permissionName: String) {
                PictureSelector.create(this@ZhuboGonghuiFragment)
                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)// 主题样式设置
                    .selectionMode(1)
                    .previewImage(true)// 是否可预览图片 true or false
                    .imageSpanCount(3)// 每行显示个数
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isGif(false)// 是否显示gif图片 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪 true or false
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .showCropFrame(true)// 是否显示裁剪框
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .compress(false)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(requestCode)//结果回调onActivityResult code
            }

            override fun deniedAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(permissionName: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

        }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun uploadPhoto(imageUrl: String) {// 上传图片
        // The loading dialog stays up through the whole chain. Only the fail branch below hides it
        // in this method.
        mContext!!.showDialogLoading(true)
        // With no header image, or one that already starts with "http" in any letter case, nothing
        // goes to OSS and the chain starts directly with the ID card upload.
        if (imageUrl.isEmpty()) {
            mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload)
                .requestUploadPhoto(mContext!!, this)
            return
        }

        if (imageUrl.startsWith("http", true)) {
            mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload)
                .requestUploadPhoto(mContext!!, this)
        } else {
            OSSUploadUtil.uploadOss(
                mContext as Activity,
                imageUrl,
                Constant.DIR_IMG,
                object : OSSUploadProgressCallback {
                    override fun onFail() {
                        LogUtil.show("========" + Thread.currentThread().name, this@ZhuboGonghuiFragment)
                        mContext!!.showDialogLoading(false)
                        (mContext as Activity?)?.showToast("上传图片失败")
                    }

                    // The returned file name replaces the local path in headIcon before the ID
                    // card upload starts. The OSS step therefore always runs before the widget
                    // uploads when a local path was picked.
                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show(
                            "====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().name
                            , this@ZhuboGonghuiFragment
                        )
                        headIcon = fileName
                        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload)
                            .requestUploadPhoto(mContext!!, this@ZhuboGonghuiFragment)
                    }

                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    }
                }

            )
        }
    }

    //region event
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // The widgets were given this fragment as owner, and events whose eventType is not this
        // instance's hashCode string are ignored. Another open instance therefore does not move
        // this chain forward.
        if (event.eventType != hashCode().toString()) {
            return
        }
        // After this upload the chain moves to the logo section if visible, else the vod section,
        // else straight to submission.
        if (event.requestCode == 188) {//先上传营业执照，再上传凭证
            if (isUploadYyzzOnly) {//此次只上传营业执照
                isUploadYyzzOnly = false
                requestGetYyzzInfo(mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photo)
            } else {
                if (mView.findViewById<LinearLayout>(R.id.logo_layout).visibility == View.VISIBLE) {//公司法人合法经营承诺书
                    mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).requestUploadPhoto(mContext!!, this)
                } else if (mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_vod).visibility == View.VISIBLE) {//主播协议
                    mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_vod).requestUploadPhoto(mContext!!, this)
                } else {
                    requestUpdateInfo()
                }
            }
        } else if (event.requestCode == requestTypeLogo) {
            // After the logo upload only the vod section can still be pending.
            if (mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_vod).visibility == View.VISIBLE) {//主播协议
                mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_vod).requestUploadPhoto(mContext!!, this)
            } else {
                requestUpdateInfo()
            }
        } else if (event.requestCode == 1) {//证件照上传
            // After code 1 the chain tries the next visible section in order: jsz, then 188, logo
            // and vod, and ends in requestUpdateInfo. For example, with only the ID card, 188 and
            // vod sections visible it runs 1, then 188, then 34, then submits.
            if (mView.findViewById<LinearLayout>(R.id.jsz_layout).visibility == View.VISIBLE) {//驾驶证
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).requestUploadPhoto(mContext!!, this)
            } else if (mView.findViewById<LinearLayout>(R.id.yyzz_layout).visibility == View.VISIBLE) {//营业执照
                mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext!!, this)
            } else if (mView.findViewById<LinearLayout>(R.id.logo_layout).visibility == View.VISIBLE) {//公司法人合法经营承诺书
                mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).requestUploadPhoto(mContext!!, this)
            } else if (mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_vod).visibility == View.VISIBLE) {//主播协议
                mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_vod).requestUploadPhoto(mContext!!, this)
            } else {
                requestUpdateInfo()
            }
        } else if (event.requestCode == requestTypeJustJsz) {//上传营业执照
            // Continues after the jsz widget's upload with the same order as above, minus the jsz
            // step.
            if (mView.findViewById<LinearLayout>(R.id.yyzz_layout).visibility == View.VISIBLE) {//营业执照
                mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext!!, this)
            } else if (mView.findViewById<LinearLayout>(R.id.logo_layout).visibility == View.VISIBLE) {//公司法人合法经营承诺书
                mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).requestUploadPhoto(mContext!!, this)
            } else if (mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_vod).visibility == View.VISIBLE) {//主播协议
                mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_vod).requestUploadPhoto(mContext!!, this)
            } else {
                requestUpdateInfo()
            }
        } else if (event.requestCode == requestTypeVod) {
            // The vod section is always last, so its completion always leads to submission.
            requestUpdateInfo()
        }
    }
    //endregion


    private fun requestUpdateInfo() {
        // Sends the level, the name, the three photo values from the widgets, both bank fields and
        // the two ID card values held by layout_photo_upload. These are that widget's fields, not
        // the fragment's local paths of the same names.
        mContext!!.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi()
                .tijiaoDengjiShenqingGonghui(
                    zhuboLevel,  //公会申请参数
                    mView.findViewById<EditTextApp>(R.id.gonghui_name_edit).text.toString(),
                    mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photo,
                    mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).photo,
                    mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_vod).photo,
                    mView.findViewById<EditTextApp>(R.id.kaihu_yinhang_name_edit).text.toString()
                    , mView.findViewById<EditTextApp>(R.id.kaihu_yinhang_zhanghao_edit).text.toString()
                    , mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).headIconJust   //身份证正面
                    , mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).headIconBack  //身份证反面
                ), mContext!!, this, object : HttpObserver<String>(mContext) {
            // On success it refreshes through nextInfoCommon with flag 1, shows the server's
            // message, posts ShenqingDengjiActionEvent for listeners elsewhere and finishes the
            // host activity.
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ZhuboGonghuiFragment, null, 1)
                (mContext as Activity?)?.showToastCenterText(t.msg)
                val event = ShenqingDengjiActivity.ShenqingDengjiActionEvent()
                EventBusUtil.post(event)
                mContext?.finish()

            }

            override fun error(errorInfo: String) {
                // Failure goes to the shared error handler with the same flag 1 used on success.
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhuboGonghuiFragment, errorInfo, null, 1)
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
    }


    private fun initAddressOption(setAddress: String) {
        if (setAddress.isNotEmpty()) {//当设置地址信息完成后，定位列表
            OptionData.getAreaList(mContext!!)//保证省市区数据
            val executor = ExecutorObj.newExecutorService()
            executor.execute(object : Runnable {
                override fun run() {
                    var isFoundPosition = false
                    for (i in 0 until (OptionData.areaList1.size)) {
                        if (isFoundPosition) {
                            break
                        }
                        val tempI = OptionData.areaList1[i]
                        val tempJArray = tempI.child as ArrayList<*>
                        for (j in 0 until (tempJArray.size)) {
                            if (isFoundPosition) {
                                break
                            }
                            val tempJ = tempJArray[j] as Area
                            val tempKArray = tempJ.child as ArrayList<*>
                            for (k in 0 until (tempKArray.size)) {
                                val tempK = tempKArray[k] as Area
                                if (tempK.name == setAddress) {
                                    option1 = i
                                    option1Id = tempI.id
                                    option2 = j
                                    option2Id = tempJ.id
                                    option3 = k
                                    option3Id = tempK.id
                                    isFoundPosition = true
                                    break
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    private val mListSex = ArrayList<String>()

    private fun changeSex(tvSex: TextView) {
        AppUtil.hideInput(mContext as Activity)//当前focusView获取
        if (mListSex.isNullOrEmpty()) {
            mListSex.add("男")
            mListSex.add("女")
        }
        PickerDialogUtil.initStringPickerView(
            mContext!!, optionSex, mListSex,
            object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(
                    options1: Int,
                    options2: Int,
                    options3: Int,
                    options4: Int,
                    v: View?
                ) {
                    tvSex.text = mListSex[options1]
                    optionSex = options1
                }
            }, "选择性别", R.color.black
        ).show()
    }

    private var option1Id = ""//所选省市区Id
    private var option2Id = ""
    private var option3Id = ""

    private fun showChoose(tvAddress: TextView) {
        AppUtil.hideInput(mContext as Activity)//当前focusView获取
        OptionData.getAreaList(mContext!!)
        PickerDialogUtil.initCityPickView(
            mContext!!, option1, option2, option3,
            OptionData.areaList1 as List<IPickerViewData>, OptionData.areaList2 as List<List<IPickerViewData>>, OptionData.areaList3 as List<List<List<IPickerViewData>>>,
            object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, options4: Int, v: View?) {
                    val address =
                        OptionData.areaList1[options1].name +
                                OptionData.areaList2[options1][options2].name +
                                OptionData.areaList3[options1][options2][options3].name
                    option1Id = OptionData.areaList1[options1].id
                    option2Id = OptionData.areaList2[options1][options2].id
                    option3Id = OptionData.areaList3[options1][options2][options3].id
                    province = OptionData.areaList1[options1].name
                    city = OptionData.areaList2[options1][options2].name
                    county = OptionData.areaList3[options1][options2][options3].name
                    tvAddress.text = address
                    option1 = options1
                    option2 = options2
                    option3 = options3
                }
            }, "选择地区", R.color.black
        ).show()
    }

    private fun requestGetYyzzInfo(path: String) {
    }

    /**
     * Each flag covers one template button. It is set when that download starts and cleared in
     * both its completed and error callbacks.
     */
    private var isDownloadingGongsiMuban = false//是否正在下载
    private var isDownloadingZhuboMuban = false//是否正在下载
}
