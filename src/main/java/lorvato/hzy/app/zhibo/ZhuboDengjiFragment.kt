/*
 * Collects and submits a host-level application: identity-card photos, business-licence and
 * authorisation photos, a portrait, two platform descriptions, and screenshot, logo and video
 * grids. Pickers return through onActivityResult, which stores paths or fills the matching layout.
 * Submitting validates the form, uploads the portrait to OSS if needed, and starts the ID-card
 * upload. Each finished section then arrives as a PhotoSelectEvent, which eventInfo routes to the
 * next visible section. The chain ends in requestUpdateInfo, which posts the form and closes the
 * host activity. Region and sex pickers keep their chosen indices in fields so the next opening
 * preselects them.
 */
package lorvato.hzy.app.zhibo

import hzy.app.pickerview.model.IPickerViewData
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType
import cn.luck.picture.lib.entity.LocalMedia

import hyz.app.gaodemaplibrary.OptionData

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

import lorvato.hzy.app.R
import lorvato.hzy.app.common.WebViewActivity
import lorvato.hzy.app.common.XieyiActivity
import lorvato.hzy.app.util.ModuleUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The same request codes key both picker results in onActivityResult and upload-completion events
 * in eventInfo. Each section must use one code for both so the two handlers agree.
 */
class ZhuboDengjiFragment : BaseFragment() {

    companion object {
        /**
         * entryType defaults to 0 when omitted. Both values travel in the arguments bundle so they
         * survive fragment re-creation and are read back in onCreate.
         */
        fun newInstance(zhuboLevel: Int, entryType: Int = 0): ZhuboDengjiFragment {
            val fragment = ZhuboDengjiFragment()
            val bundle = Bundle()
            bundle.putInt("zhuboLevel", zhuboLevel)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var zhuboLevel: Int = 0
    private var entryType: Int = 0
    private var isUploadYyzzOnly = false//是否只上传营业执照
    private var info: PersonDengjiInfoBean? = null

    override fun getEmptyLayout(): View = mView().findViewById(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, both fields keep their initial 0. zhuboLevel is later sent as the
        // level being applied for.
        if (arguments != null) {
            zhuboLevel = arguments!!.getInt("zhuboLevel")
            entryType = arguments!!.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
        }
    }

    /**
     * Lazy setup: nothing happens until the base view exists. The root layout is then built the
     * first time the page becomes visible, and never again because isInitRoot guards it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    /**
     * Covers the page that is already visible when its view is created. That page gets no later
     * visibility change, so setUserVisibleHint alone would never build it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView()
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event on the bus, not just DengjiInfoEvent. A level-info event
        // therefore only reaches this page if it was delivered before onStart.
        EventBusUtil.removeAllSticky()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    /**
     * Sticky delivery lets the level info reach this fragment even when posted before it
     * subscribed. The stored bean is read only by initView, so a later event does not refresh the
     * header.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: DengjiInfoEvent) {
        info = event.info
    }

    override fun initView(mView: View) {
        // With no level info, the level icon and name are left as the layout defines them.
        if (info != null) {
            mView.findViewById<ImageView>(R.id.zhubo_dengji_img).setImageURL(info!!.icoUrl)
            mView.findViewById<TextViewApp>(R.id.zhubo_dengji_text).setText(info!!.name)
        }
        // The ID-card layout gets no explicit request codes. Its front-side pick result arrives as
        // code 1 and its back-side result as code 2, as handled in onActivityResult.
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).initData(mContext, R.drawable.zb_rz_tj, R.drawable.zb_rz_tj, this@ZhuboDengjiFragment)
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).renxiangmianTipText.setText("上传身份证人像面")
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).guohuimianTipText.setText("上传身份证国徽面")

        // Reuses the two-image upload layout for the business licence (code 30) and the
        // authorisation letter (code 31).
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).initData(mContext, R.drawable.rz_yyzz, R.drawable.rz_yyzz, this@ZhuboDengjiFragment, requestTypeJustJsz, requestTypeBackJsz)
        mView.findViewById<TextViewApp>(R.id.jsz_tip_text).setText("营业执照和承诺授权书")
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).renxiangmianTipText.setText("上传营业执照")
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).guohuimianTipText.setText("上传承诺授权书")

        // The screenshot grid uses the literal code 188, which onActivityResult and eventInfo
        // compare against directly. Its width is the screen width minus AppUtil.dp2px(12f) on each
        // side; if that returns 36 on a 1080-pixel screen, the grid gets 1008.
        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).initData(mContext, 8, 188, null, AppUtil.getDisplayW() - (AppUtil.dp2px(12f) * 2), 4, R.drawable.shangchuan, this@ZhuboDengjiFragment)
        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).initData(mContext, 8, requestTypeLogo, null, AppUtil.getDisplayW() - (AppUtil.dp2px(12f) * 2), 4, R.drawable.shangchuan, this@ZhuboDengjiFragment)
        // The video grid takes the full screen width and passes an extra true flag. Its results
        // are the only ones checked for video types.
        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_vod).initData(mContext, 8, requestTypeVod, null, AppUtil.getDisplayW(), 4, R.drawable.default_add_img_photo, this@ZhuboDengjiFragment, true)
        initClickPhoto()

        mView.findViewById<TextViewApp>(R.id.yonghuxieyi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            XieyiActivity.newInstance(mContext, XieyiActivity.TYPE_XIEYI_PERSON, "用户协议")
        }
        mView.findViewById<TextViewApp>(R.id.yinsizhengce).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            WebViewActivity.newInstance(mContext, "http://203.0.113.10:8080/kxg_agreement.html", "隐私政策")
        }
        // The agreement starts unticked on every view build, and each tap on the surrounding frame
        // flips it. uploadInfo reads this selected state as consent.
        mView.findViewById<ImageView>(R.id.agree_img).isSelected = false
        mView.findViewById<FrameLayout>(R.id.agree_layout).setOnClickListener {
            mView.findViewById<ImageView>(R.id.agree_img).isSelected = !mView.findViewById<ImageView>(R.id.agree_img).isSelected
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setText("提交申请")
        // The fast-click guard drops rapid repeat taps, so a double tap does not start two upload
        // chains at once.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            uploadInfo()
        }
    }

    /**
     * A visible "平台一" text field must not be empty, and a visible screenshot grid needs at least
     * three real images. Hidden sections are not checked. The agreement box must be ticked. When
     * all checks pass, the upload chain starts from the portrait.
     */
    private fun uploadInfo() {
        if (mView().findViewById<EditTextApp>(R.id.pingtaiyi_edit).visibility == View.VISIBLE) {
            if (mView().findViewById<EditTextApp>(R.id.pingtaiyi_edit).text.isNullOrEmpty()) {
                mContext.showToast("请输入平台一说明")
                return
            }
        }
        if (mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).visibility == View.VISIBLE) {
            if (mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize < 3) {
                (mContext as Activity).showToast("请上传至少三张平台一截图")
                return
            }
        }
        if (!mView().findViewById<ImageView>(R.id.agree_img).isSelected) {
            (mContext as Activity).showToast("请阅读并同意用户协议和隐私政策")
            return
        }
        // The chain always starts with the portrait path, which may be empty, local or already
        // remote. uploadPhoto decides which of these it is.
        uploadPhoto(headIcon)
    }

    override fun initData() {
        // initData and retry share the same sequence: show the empty-page loading state, then
        // request data.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        // Refreshes common page state through the shared helper, then fills the view from a
        // freshly created, empty PersonInfoBean.
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
        initViewData(PersonInfoBean())
    }

    private fun initViewData(data: PersonInfoBean) {
    }

    private var renzhengId = 0

    /**
     * Local file paths chosen for the ID-card front and back. They are passed back to the layout
     * together on every pick, so choosing one side keeps the other.
     */
    private var headIconJust: String = ""
    private var headIconBack: String = ""
    /**
     * Business-licence and authorisation-letter paths, kept as a pair for the same reason.
     */
    private var headIconJustJsz: String = ""
    private var headIconBackJsz: String = ""
    /**
     * Starts as the local portrait path. After a successful OSS upload it is replaced by the
     * uploaded file name, so a second submit sees the new value.
     */
    private var headIcon = ""
    /**
     * Request codes 30 to 34 mark the licence, authorisation letter, portrait, logo grid and video
     * grid. They sit apart from 1, 2 and 188 so that each branch of onActivityResult and eventInfo
     * matches exactly one source.
     */
    private var requestTypeJustJsz = 30
    private var requestTypeBackJsz = 31
    private var requestTypeHeadIcon = 32
    private var requestTypeLogo = 33
    private var requestTypeVod = 34


    /**
     * Returns true, after showing a toast, when editing is locked. Callers must stop when it does;
     * the portrait click is one such caller.
     */
    private fun disallowEdit(): Boolean {
        if (isDisallowEdit) {
            (mContext as Activity).showToast("信息已审核通过，不可修改")
            return true
        }
        return false
    }

    private var isDisallowEdit = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and empty results are ignored, so earlier selections stay in place.
        if (data != null && resultCode == Activity.RESULT_OK) {
            // Multi-select results for the screenshot grid. Each chosen item becomes a
            // PhotoListBean with only its local path set, and the list is handed to the grid.
            if (requestCode == 188) {
                val list: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                val uploadList = ArrayList<PhotoListBean>()
                list.forEachIndexed { index, localMedia ->
                    val bean = PhotoListBean()
                    bean.photoPath = localMedia.path
                    uploadList.add(bean)
                }
                mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext, uploadList, null, false, this)
            } else if (requestCode == requestTypeLogo) {
                val list: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                val uploadList = ArrayList<PhotoListBean>()
                list.forEachIndexed { index, localMedia ->
                    val bean = PhotoListBean()
                    bean.photoPath = localMedia.path
                    uploadList.add(bean)
                }
                mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).setData(mContext, uploadList, null, false, this)
            } else if (requestCode == 1) {
                // Single-select codes read only the first result. The pickers are opened in single
                // mode, so the list is expected to hold one item.
                headIconJust = PictureSelector.obtainMultipleResult(data)[0].path
                mView().findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).setData(headIconJust, headIconBack)
            } else if (requestCode == 2) {
                headIconBack = PictureSelector.obtainMultipleResult(data)[0].path
                mView().findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).setData(headIconJust, headIconBack)
            } else if (requestCode == requestTypeJustJsz) {
                headIconJustJsz = PictureSelector.obtainMultipleResult(data)[0].path
                mView().findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).setData(headIconJustJsz, headIconBackJsz)
            } else if (requestCode == requestTypeBackJsz) {
                headIconBackJsz = PictureSelector.obtainMultipleResult(data)[0].path
                mView().findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).setData(headIconJustJsz, headIconBackJsz)
            } else if (requestCode == requestTypeHeadIcon) {
                headIcon = PictureSelector.obtainMultipleResult(data)[0].path
                // Clears the placeholder background first; otherwise it would still show behind
                // the rounded picked image, corners set by AppUtil.dp2px(8f).
                mView().findViewById<ImageView>(R.id.header_view_layout).setBackgroundResource(0)
                mView().findViewById<ImageView>(R.id.header_view_layout).setImageURLRound(headIcon, AppUtil.dp2px(8f))
            } else if (requestCode == requestTypeVod) {
                val list: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                val uploadList = ArrayList<PhotoListBean>()
                list.forEachIndexed { index, localMedia ->
                    val path = localMedia.path
                    val bean = PhotoListBean()
                    bean.photoPath = path
                    // Case-insensitive match, so a picture type such as "video/mp4" marks the item
                    // as a video and copies the path into videoPath; anything else stays an image.
                    if (localMedia.pictureType.contains("video", true)) {
                        bean.videoPath = path
                        bean.isVideo = true
                    }
                    uploadList.add(bean)
                }
                mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_vod).setData(mContext, uploadList, null)
            }
        }
    }

    private fun mView(): View {
        return mView
    }

    /**
     * The portrait placeholder is set here, and a tap opens a single-image picker unless
     * fast-click or the edit lock stops it.
     */
    private fun initClickPhoto() {
        mView().findViewById<ImageView>(R.id.header_view_layout).setBackgroundResource(R.drawable.zb_rz_tj)
        mView().findViewById<ImageView>(R.id.header_view_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (disallowEdit()) {
                return@setOnClickListener
            }
            initPictureSelector(requestTypeHeadIcon)
        }
    }

    private fun initPictureSelector(requestCode: Int) {
        // The picker opens only after both storage permissions are granted. A denial, with or
        // without "ask again", shows the same explanatory dialog and opens nothing.
        ModuleUtil.requestPermissions(mContext as FragmentActivity, object :
                BasePermission() {
            override fun grantPermission(name: String) {
                // Single-image gallery with camera and preview enabled and GIFs excluded. Cropping
                // and compression are both turned off, so the crop and compression-size settings
                // that follow do not apply. The chosen image returns to onActivityResult under the
                // given requestCode.
                PictureSelector.create(this@ZhuboDengjiFragment)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .imageSpanCount(3)
                        .isCamera(true)
                        .isGif(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .freeStyleCropEnabled(true)
                        .showCropFrame(true)
                        .showCropGrid(false)
                        .compress(false)
                        .synOrAsy(true)
                        .minimumCompressSize(100) // 小于100kb的图片不压缩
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


    private fun uploadPhoto(imageUrl: String) {
        // The loading dialog shown here is only dismissed in this method on an OSS failure. On the
        // other paths it stays up while the next section uploads.
        mContext.showDialogLoading(true)
        // With no portrait, the chain goes straight to the ID-card upload.
        if (imageUrl.isEmpty()) {// 无头像
            mView().findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).requestUploadPhoto(mContext, this)
            return
        }
        // The comparison ignores case, so any path starting with "http" in any case counts as
        // already uploaded and skips OSS.
        if (!imageUrl.startsWith("http", true)) {// 非网络地址，需要上传
            OSSUploadUtil.uploadOss(mContext as Activity, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                override fun onUploading(currentSize: Int, currentSizeStr: String, totalSize: String) {
                    // 不显示进度
                }

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========${Thread.currentThread().name}" , this@ZhuboDengjiFragment)
                    // Storing the returned file name before continuing lets the remote name
                    // replace the local path in headIcon.
                    headIcon = fileName
                    mView().findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).requestUploadPhoto(mContext, this@ZhuboDengjiFragment)
                }

                override fun onFail() {
                    LogUtil.show("========${Thread.currentThread().name}" , this@ZhuboDengjiFragment)
                    mContext.showDialogLoading(false)
                    (mContext as Activity).showToast("上传图片失败")
                }
            })
        } else {
            mView().findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).requestUploadPhoto(mContext, this)
        }
    }


    /**
     * Drives the upload chain. Events tagged with another object's hash code are ignored, so only
     * uploads started by this fragment instance advance it. Each branch starts the next visible
     * section in the fixed order: ID card, licence, screenshots, logo, video. When no later
     * section is visible, it submits the form.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        if (event.eventType == this@ZhuboDengjiFragment.hashCode().toString()) {
            if (event.requestCode == 188) {
                // The flag is reset before acting, so only the next screenshot upload takes the
                // licence-info path. After that, the normal chain resumes.
                if (isUploadYyzzOnly) {
                    isUploadYyzzOnly = false
                    requestGetYyzzInfo(mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photo)
                } else {
                    if (mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).visibility == View.VISIBLE) {
                        mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).requestUploadPhoto(mContext, this)
                    } else if (mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_vod).visibility == View.VISIBLE) {
                        mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_vod).requestUploadPhoto(mContext, this)
                    } else {
                        requestUpdateInfo()
                    }
                }
            } else if (event.requestCode == requestTypeLogo) {
                if (mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_vod).visibility == View.VISIBLE) {
                    mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_vod).requestUploadPhoto(mContext, this)
                } else {
                    requestUpdateInfo()
                }
            } else if (event.requestCode == 1) {
                if (mView().findViewById<LinearLayout>(R.id.jsz_layout).visibility == View.VISIBLE) {
                    mView().findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).requestUploadPhoto(mContext, this)
                } else if (mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).visibility == View.VISIBLE) {
                    mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext, this)
                } else if (mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).visibility == View.VISIBLE) {
                    mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).requestUploadPhoto(mContext, this)
                } else if (mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_vod).visibility == View.VISIBLE) {
                    mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_vod).requestUploadPhoto(mContext, this)
                } else {
                    requestUpdateInfo()
                }
            } else if (event.requestCode == requestTypeJustJsz) {
                if (mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).visibility == View.VISIBLE) {
                    mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext, this)
                } else if (mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).visibility == View.VISIBLE) {
                    mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).requestUploadPhoto(mContext, this)
                } else if (mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_vod).visibility == View.VISIBLE) {
                    mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_vod).requestUploadPhoto(mContext, this)
                } else {
                    requestUpdateInfo()
                }
            } else if (event.requestCode == requestTypeVod) {
                requestUpdateInfo()
            }
        }
    }

    private fun requestUpdateInfo() {
        mContext.showDialogLoading(true)
        // The request carries the level, both platform texts, and the screenshot and logo grids'
        // photo values. These are read from the views at the moment of submission, so they reflect
        // the final uploaded state of each grid.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().tijiaoDengjiShenqingJinyt(
                zhuboLevel,
                mView().findViewById<EditTextApp>(R.id.pingtaiyi_edit).text.toString(),
                mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photo,
                mView().findViewById<EditTextApp>(R.id.pingtaier_edit).text.toString(),
                mView().findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).photo
        ), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                // On success, the common helper is told to finish with mode 1, the server message
                // is shown centred, listeners are notified of the new application, and the host
                // activity is closed.
                BaseRequestUtil.nextInfoCommon(mContext, this@ZhuboDengjiFragment, null, 1)
                (mContext as Activity).showToastCenterText(t.msg)
                val event = ShenqingDengjiActivity.ShenqingDengjiActionEvent()
                EventBusUtil.post(event)
                mContext.finish()
            }

            override fun error(errorInfo: String) {
                // Failures go through the shared error helper with the same mode 1. The form stays
                // on screen, so the user can submit again.
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhuboDengjiFragment, errorInfo, null, 1)
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.zhibo_fragment_zhubo_dengji
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private var province = "" // 省
    private var city = "" // 市
    private var county = "" // 区/县

    private var optionSex: Int = 0
    private var option1: Int = 0// 省
    private var option2: Int = 0// 市
    private var option3: Int = 0// 县/区
    private var option1Id: String = ""// 省
    private var option2Id: String = ""// 市
    private var option3Id: String = ""// 县/区
    /**
     * Searches the three-level region tree for a district whose name equals addressStr exactly, on
     * a background executor. The first match stores its three indices and ids; for example, a hit
     * at province 2, city 0, district 5 sets option1=2, option2=0, option3=5. isMathed stops the
     * outer loops once found. With no match, the fields keep their old values; an empty string
     * skips the search.
     */
    private fun initAddressOption(addressStr: String) {
        if (addressStr.isNotEmpty()) {
            OptionData.getAreaList(mContext)
            ExecutorObj.newExecutorService().execute(object : Runnable {
                override fun run() {
                    var isMathed = false
                    for (i1 in 0 until OptionData.areaList1.size) {
                        if (isMathed) {
                            break
                        }
                        val items = OptionData.areaList1[i1]
                        for (i2 in 0 until items.child.size) {
                            if (isMathed) {
                                break
                            }
                            val items2 = items.child[i2]
                            for (i3 in 0 until items2.child.size) {
                                val items3 = items2.child[i3]
                                if (items3.name == addressStr) {
                                    option1 = i1
                                    option1Id = items.id
                                    option2 = i2
                                    option2Id = items2.id
                                    option3 = i3
                                    option3Id = items3.id
                                    isMathed = true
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
    /**
     * The list is filled only once, so repeated openings do not add duplicate entries. The picker
     * preselects optionSex, and a choice writes both the label and its index back.
     */
    private fun changeSex(textView: TextView) {
        AppUtil.hideInput(mContext as Activity)
        if (mListSex.isEmpty()) {
            mListSex.add("男")
            mListSex.add("女")
        }

        PickerDialogUtil.initStringPickerView(mContext, optionSex, mListSex, object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                textView.setText(mListSex[options1])
                optionSex = options1
            }
        }, "选择性别", R.color.black).show()
    }

    private fun showChoose(textView: TextView) {
        AppUtil.hideInput(mContext as Activity)
        OptionData.getAreaList(mContext)
        // Opens preselected at the last chosen indices, which start at 0. On selection the three
        // names are joined with no separator; for example, province A, city B and district C
        // display as "ABC". The ids, names and indices are kept for the next opening.
        PickerDialogUtil.initCityPickView(mContext, option1, option2, option3, OptionData.areaList1 as List<IPickerViewData>, OptionData.areaList2 as List<List<IPickerViewData>>, OptionData.areaList3 as List<List<List<IPickerViewData>>>, object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                val province = OptionData.areaList1[options1].name
                val city = OptionData.areaList2[options1][option2].name
                val county = OptionData.areaList3[options1][option2][options3].name
                val addressStr = province + city + county
                option1Id = OptionData.areaList1[options1].id
                option2Id = OptionData.areaList2[options1][option2].id
                option3Id = OptionData.areaList3[options1][option2][options3].id
                this@ZhuboDengjiFragment.province = OptionData.areaList1[options1].name
                this@ZhuboDengjiFragment.city = OptionData.areaList2[options1][option2].name
                this@ZhuboDengjiFragment.county = OptionData.areaList3[options1][option2][options3].name
                textView.setText(addressStr)
                this@ZhuboDengjiFragment.option1 = options1
                this@ZhuboDengjiFragment.option2 = option2
                this@ZhuboDengjiFragment.option3 = options3
            }
        }, "选择地区", R.color.black).show()
    }

    private fun requestGetYyzzInfo(photo: String) {
    }

    /**
     * Sticky bus payload carrying the level info that eventInfo stores for initView.
     */
    class DengjiInfoEvent {
        var info: PersonDengjiInfoBean? = null
    }
}
