/*
 * Collects real-name verification data (name, ID number, a hand-held ID photo, ID card and
 * business licence images, a company logo), checks whichever sections are visible, uploads the
 * images and then submits an add or update request. initData fetches any existing record, and
 * initViewData writes it into the form. Its status sets the confirm button's text, and that text
 * later decides what a click does. Submission is a chain: uploadInfo validates, uploadPhoto pushes
 * the hand-held photo to OSS, and each photo widget's finished upload then arrives as a
 * PhotoSelectEvent whose request code picks the next widget to upload, ending in
 * requestUpdateInfo. Picked images come back through onActivityResult keyed by the same request
 * codes, so those codes must stay distinct.
 */
package lorvato.hzy.app.mine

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

import androidx.fragment.app.FragmentActivity

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutPhotoUpload
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import lorvato.hzy.app.MainActivity
import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.common.WebViewActivity
import lorvato.hzy.app.common.XieyiActivity
import lorvato.hzy.app.util.ModuleUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable

/**
 * Builds its root lazily: onCreateView does it when the page is already visible, and otherwise
 * setUserVisibleHint does it the first time the page becomes visible.
 */
class UploadInfoZhiboFragment : BaseFragment() {

    /**
     * entryType and renzhengType are copied from the arguments bundle in onCreate and stay 0 when
     * no bundle was supplied.
     */
    private var entryType = 0
    /**
     * Becomes true once the user confirms the "already approved" dialog, so later clicks on this
     * fragment instance submit without asking again.
     */
    internal var isConfirmUpdate = false
    /**
     * Id of an existing verification record, set by initViewData. 0 means no record was found, and
     * requestUpdateInfo then calls the add endpoint instead of the update endpoint.
     */
    private var renzhengId = 0
    private var renzhengType = 0
    /**
     * Local file path or server value of the ID card front and back images. onActivityResult
     * stores local paths, and initViewData stores what the server returned.
     */
    private var headIconJust = ""
    private var headIconBack = ""
    private var headIconJustJsz = "" //执照
    private var headIconBackJsz = "" //承诺书授权函
    /**
     * Holds either a local path or a value beginning with http. uploadPhoto replaces a local path
     * with the OSS file name before requestUpdateInfo sends it.
     */
    private var headIcon = "" //本人手持身份证
    /**
     * Request codes shared by picker results and upload events. They must differ from each other
     * and from 1, 2 and 188, which onActivityResult and eventInfo also dispatch on.
     */
    private var requestTypeJustJsz = 30
    private var requestTypeBackJsz = 31
    private var requestTypeHeadIcon = 32
    private var requestTypeLogo = 33
    private var requestTypeHeadIconBase64 = 36
    private var headIconBase64PhotoPath = ""
    private var headIconBase64 = ""

    /**
     * Switches between face-recognition mode and hand-held-photo mode. initView resets it to false
     * before initViewShow and the button setup read it, so the non-face branches are the ones
     * taken.
     */
    private var isNeedRenlianshibie: Boolean = false
    /**
     * Marks a business licence upload started straight from a pick, so the resulting event for
     * code 188 is handled on its own instead of continuing the submit chain.
     */
    private var isUploadYyzzOnly: Boolean = false

    /**
     * 是否禁止编辑个人信息
     */
    private var isDisallowEdit: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_upload_info_zhibo
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are null when the fragment was created without newInstance, and the two fields
        // then keep their default of 0.
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
            renzhengType = bundle.getInt("renzhengType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
        }
    }

    /**
     * 获取了fragment 是否可见对象
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Visibility changes can arrive before the view exists. Nothing happens until isInitView
        // is set, and the root is built only while isInitRoot is still false.
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView){
            return
        }

        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the page is not visible yet, building the root is left to setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    override fun initView(mView: View) {
        // Reset here because initViewShow and the confirm button text below both branch on it.
        isNeedRenlianshibie = false
        mView.findViewById<TextViewApp>(R.id.yyzz_tip_text).text = "*营业执照"
        // The label is set first so its text can be passed back to AppUtil.putStrSearch together
        // with "*" and red_f0. The returned text then replaces the label.
        mView.findViewById<TextViewApp>(R.id.yyzz_tip_text).text = AppUtil.putStrSearch(mContext, "*", mView.findViewById<TextViewApp>(R.id.yyzz_tip_text).text.toString()
                , R.color.red_f0)
        mView.findViewById<TextViewApp>(R.id.logo_tip_text).text = "*公司LOGO"
        mView.findViewById<TextViewApp>(R.id.logo_tip_text).text = AppUtil.putStrSearch(mContext, "*", mView.findViewById<TextViewApp>(R.id.logo_tip_text).text.toString()
                , R.color.red_f0)
        // Widget for the ID card without explicit request codes. onActivityResult treats codes 1
        // and 2 as its front and back picks, and eventInfo treats event code 1 as its finished
        // upload.
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).initData(mContext, R.drawable.add_img_bg,
                R.drawable.add_img_bg, this)
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).renxiangmianTipText.text = "上传身份证人像面"
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).renxiangmianTipText.setTextColor(mView.resources.getColor(R.color.white))
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).guohuimianTipText.text = "上传身份证国徽面"
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).guohuimianTipText.setTextColor(mView.resources.getColor(R.color.white))

        AppUtil.setCardNoEditText(mView.findViewById<EditTextApp>(R.id.shenfenzhenghao_edit) )
        // The same two-slot widget is reused with codes 30 and 31: the first slot holds the
        // business licence and the second the authorisation letter.
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).initData(mContext, R.drawable.add_img_bg,
                R.drawable.add_img_bg, this, requestTypeJustJsz, requestTypeBackJsz)
        mView.findViewById<TextViewApp>(R.id.jsz_tip_text).text = "营业执照和承诺授权书"
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).renxiangmianTipText.text = "上传营业执照"
        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).guohuimianTipText.text = "上传承诺授权书"

        // Licence selector on code 188, whose picks are uploaded as soon as they return. The logo
        // selector below uses code 33, and its images are uploaded only during submission.
        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).initData(mContext, 1
                , 188, null, AppUtil.displayW, 4, R.drawable.default_add_img_photo, this)
        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).initData(mContext, 1
                , requestTypeLogo, null, AppUtil.displayW, 4, R.drawable.default_add_img_photo, this)

        initClickPhoto()
        initViewShow()

        mView.findViewById<TextViewApp>(R.id.yonghuxieyi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                XieyiActivity.newInstance(mContext, XieyiActivity.TYPE_XIEYI_PERSON, "用户协议")
            }
        })

        mView.findViewById<TextViewApp>(R.id.yinsizhengce).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                WebViewActivity.newInstance(mContext, "http://203.0.113.1:8080/kxg_agreement.html", "隐私政策")
            }
        })
        // The agreement starts unchecked. Each tap on agree_layout flips agree_img's selected
        // state, and uploadInfo reads that state as consent when xieyi_layout is visible.
        mView.findViewById<ImageView>(R.id.agree_img).isSelected = false
        mView.findViewById<FrameLayout>(R.id.agree_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mView.findViewById<ImageView>(R.id.agree_img).isSelected =
                        !mView.findViewById<ImageView>(R.id.agree_img).isSelected
            }
        })

        // Initial button text. initViewData may overwrite it from the record's status, and the
        // click handler below branches on whatever text is showing at the time.
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = if (isNeedRenlianshibie!!) "人脸识别" else "提交审核"
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }

                // In face mode only the exact text "人脸识别" proceeds, through the camera permission
                // request. Any other text is echoed back with ",不可修改".
                if (isNeedRenlianshibie!!) {
                    if (mView.findViewById<TextViewApp>(R.id.confirm_text).text.toString() != "人脸识别") {
                        mContext.showToast(mView.findViewById<TextViewApp>(R.id.confirm_text).text.toString() + ",不可修改")
                    } else {
                        uploadInfoRequestPermission()
                    }
                } else {
                    // In normal mode, "提交审核" submits directly and "审核已通过" asks for confirmation
                    // first. Any other text, such as "等待审核中" set for status 0, only shows the
                    // toast "等待审核中,不可修改".
                    if (mView.findViewById<TextViewApp>(R.id.confirm_text).text.toString() != "提交审核") {
                        if (mView.findViewById<TextViewApp>(R.id.confirm_text).text.toString() == "审核已通过") {
                            if (isConfirmUpdate) {
                                uploadInfo()
                            } else {
                                val tipDialogFragment = AppTipDialogFragment.newInstance("审核已通过，确定修改相关信息吗？")
                                // Confirming sets isConfirmUpdate before uploadInfo runs, so the
                                // prompt is shown at most once per fragment instance.
                                tipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                    override fun onConfirmClick() {
                                        isConfirmUpdate = true
                                        uploadInfo()
                                    }
                                }
                                tipDialogFragment.show(childFragmentManager, AppTipDialogFragment::class.java.name)
                            }
                        } else {
                            mContext.showToast(mView.findViewById<TextViewApp>(R.id.confirm_text).text
                                    .toString() + ",不可修改")
                        }
                    } else {
                        uploadInfo()
                    }
                }

            }
        })
    }

    /**
     * Face mode needs the camera permission first. uploadInfo runs only from grantPermission, and
     * both denial paths show the same hint pointing to the app's permission settings.
     */
    internal fun uploadInfoRequestPermission() {
        val basePermission = object : BasePermission() {
            override fun grantPermission(permission: String) {
                uploadInfo()
            }

            override fun deniedAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(mContext, "人脸识别需要访问 \"手机照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！")
            }

            override fun deniedNoAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(mContext, "人脸识别需要访问 \"手机照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！")
            }
        }
        StringUtil.requestPermissions(mContext, basePermission
                , "人脸识别，需要访问 \"摄像头权限\"", Manifest.permission.CAMERA)
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast. Each check applies
     * only while its section is visible, so hidden sections never block submission. In normal mode
     * initViewShow hides the self-photo and ID card sections. That leaves name, ID number,
     * hand-held photo, agreement, and the licence and logo sections when they are visible.
     */
    internal fun uploadInfo() {
        //判断个人信息是否填写
        //姓名
        if (mView.findViewById<EditTextApp>(R.id.xingming_edit).visibility == View.VISIBLE) {
            if (mView.findViewById<EditTextApp>(R.id.xingming_edit).text.isNullOrEmpty()) {
                mContext.showToast("请输入真实姓名")
                return
            }
        }
        //身份证号
        if (mView.findViewById<EditTextApp>(R.id.shenfenzhenghao_edit).visibility == View.VISIBLE) {
            // The ID number must pass AppUtilJava.IDCardValidate, so an empty or malformed value
            // fails here.
            if (!AppUtilJava.IDCardValidate(mView.findViewById<EditTextApp>(R.id.shenfenzhenghao_edit).text.toString())) {
                mContext.showToast("请输入正确的身份证号")
                return
            }
        }

        if (mView.findViewById<LinearLayout>(R.id.benrenphoto_tip_layout).visibility == View.VISIBLE) {
            if (headIconBase64PhotoPath.isEmpty() || headIconBase64.isEmpty()) {
                mContext.showToast("请上传本人正面照片")
                return
            }
        }


        if (mView.findViewById<LinearLayout>(R.id.shenfenzheng_layout).visibility == View.VISIBLE) {
            if (headIconJust.isEmpty()) {
                mContext.showToast("请上传身份证人像面")
                return
            }
        }

        if (mView.findViewById<LinearLayout>(R.id.shenfenzheng_layout).visibility == View.VISIBLE) {
            if (headIconBack.isEmpty()) {
                mContext.showToast("请上传身份证国徽面")
                return
            }
        }

        if (mView.findViewById<LinearLayout>(R.id.shouchi_photo_layout).visibility == View.VISIBLE) {
            if (headIcon.isEmpty()) {
                mContext.showToast("请上传手持身份证照片")
                return
            }
        }

        if (mView.findViewById<LinearLayout>(R.id.xieyi_layout).visibility == View.VISIBLE) {
            if (!mView.findViewById<ImageView>(R.id.agree_img).isSelected) {
                mContext.showToast("请阅读并同意协议内容")
                return
            }
        }
        // Only the licence slot is required here. The authorisation letter in the second slot is
        // not checked.
        if (mView.findViewById<LinearLayout>(R.id.jsz_layout).visibility == View.VISIBLE) {
            if (headIconJustJsz.isEmpty()) {
                mContext.showToast("请上传营业执照")
                return
            }
        }

        if (mView.findViewById<LinearLayout>(R.id.yyzz_layout).visibility == View.VISIBLE) {
            // currentRealImgListSize counts the images actually selected in the widget, so 0 means
            // nothing was picked.
            if (mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize <= 0) {
                mContext.showToast("请上传营业执照")
                return
            }
        }

        if (mView.findViewById<LinearLayout>(R.id.logo_layout).visibility == View.VISIBLE) {
            if (mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).currentRealImgListSize <= 0) {
                mContext.showToast("请上传公司LOGO")
                return
            }
        }

        // All checks passed. This starts the upload chain with the hand-held photo, and eventInfo
        // drives the remaining steps.
        uploadPhoto(headIcon)
    }


    override fun initData() {
        // Shows the loading state and loads the saved record. retry repeats exactly the same two
        // steps.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        // Loads the current user's verification record. nextInfoCommon runs on every success, and
        // a null data payload leaves the form untouched.
        val observable = BaseRequestUtil.getHttpApi().shimingrenzhengInfo(mContext.getUserId())
        BaseRequestUtil.requestApiEntity(observable, mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(baseResponse: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@UploadInfoZhiboFragment, null)

                if (baseResponse.data != null) {
                    initViewData(baseResponse.data!!)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UploadInfoZhiboFragment, errorInfo, null)
            }
        })
    }

    /**
     * Returns true and shows a toast while editing is locked. Callers such as the hand-held photo
     * click stop on true.
     */
    private fun disallowEdit(): Boolean {
        if (isDisallowEdit) {

            mContext.showToast("信息已审核通过，不可修改")

            return true
        }
        return false
    }

    /**
     * Fills the form only when the record id is non-zero. Status 1 shows "审核已通过", status 0 shows
     * "等待审核中" (or "人脸识别" in face mode), and any other status shows "提交审核".
     */
    private fun initViewData(cardInfo: PersonInfoBean) {
        if (cardInfo.id != 0) {
            renzhengId = cardInfo.id
            if (cardInfo.status == 1) {
                mView.findViewById<TextViewApp>(R.id.confirm_text).text = "审核已通过"
            } else if (cardInfo.status == 0) {
                mView.findViewById<TextViewApp>(R.id.confirm_text).text = if (isNeedRenlianshibie!!) "人脸识别" else "等待审核中"
            } else {
                mView.findViewById<TextViewApp>(R.id.confirm_text).text = if (isNeedRenlianshibie!!) "人脸识别" else "提交审核"
            }

            // Null fields become empty strings. setSelection puts the cursor at the end; for
            // example, a four-character name places it at index 4.
            val realName = cardInfo.cardName ?: ""
            mView.findViewById<EditTextApp>(R.id.xingming_edit).setText(realName)
            mView.findViewById<EditTextApp>(R.id.xingming_edit).setSelection(realName.length)
            // This local shadows the field. It carries the card number into the ID number field,
            // while this.headIconJust below receives the card front image.
            val headIconJust = cardInfo.cardNo ?: ""
            mView.findViewById<EditTextApp>(R.id.shenfenzhenghao_edit).setText(headIconJust)
            mView.findViewById<EditTextApp>(R.id.shenfenzhenghao_edit).setSelection(headIconJust.length)

            this.headIconJust = cardInfo.cardFront ?: ""
            headIconBack = cardInfo.cardBack ?: ""
            mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).setData(this.headIconJust, headIconBack)

            headIcon = cardInfo.cardHand ?: ""
            // A non-empty value removes the placeholder background and loads the image with 8dp
            // rounded corners. An empty value restores the add_img_bg placeholder.
            if(headIcon.length > 0){
                mView.findViewById<ImageView>(R.id.header_view_layout).setBackgroundResource(0)
                mView.findViewById<ImageView>(R.id.header_view_layout).setImageURLRound(headIcon,AppUtil.dp2px(8F))
            }else{
                mView.findViewById<ImageView>(R.id.header_view_layout).setBackgroundResource(R.drawable.add_img_bg)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and null data are ignored. Each branch matches the code that opened the
        // picker to the slot it fills.
        if (data != null && resultCode == Activity.RESULT_OK) {
            // Licence picks rebuild the selector's list from every returned item's path, replacing
            // what was shown before.
            if (requestCode == 188) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                val imgList = ArrayList<PhotoListBean>()
                for (localMedia in selectList) {
                    val localPath: String = localMedia.getPath()
                    val localBean = PhotoListBean()
                    localBean.photoPath = localPath
                    imgList.add(localBean)
                }
                mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext,imgList
                        , null, false, this)

                // Set before the upload so that the event for code 188 is recognised as this
                // standalone upload, not as a step of submission.
                isUploadYyzzOnly = true
                mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext, this)
            }
            else if (requestCode == requestTypeLogo) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                val imgList = ArrayList<PhotoListBean>()
                for (localMedia in selectList) {
                    val localPath: String = localMedia.getPath()
                    val localBean = PhotoListBean()
                    localBean.photoPath = localPath
                    imgList.add(localBean)
                }
                // Logo picks are only displayed here. Their upload happens later in the chain,
                // after the licence step.
                mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).setData(mContext,imgList
                        , null, false, this)
            } else if (requestCode == 1) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                // Reads only the first returned item. The single pickers opened by
                // initPictureSelector use selection mode 1.
                val path = selectList[0].path
                headIconJust = path
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).setData(headIconJust, headIconBack)
            } else if (requestCode == 2) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                val path = selectList[0].path
                headIconBack = path
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).setData(headIconJust, headIconBack)
            } else if (requestCode == requestTypeJustJsz) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                val path = selectList[0].path
                headIconJustJsz = path
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).setData(headIconJustJsz,
                        headIconBackJsz)
            } else if (requestCode == requestTypeBackJsz) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                val path = selectList[0].path
                headIconBackJsz = path
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).setData(headIconJustJsz,
                        headIconBackJsz)
            } else if (requestCode == requestTypeHeadIcon) {
                // The hand-held photo keeps its local path and is shown at once. uploadPhoto sends
                // it to OSS only when the user submits.
                val selectList = PictureSelector.obtainMultipleResult(data)
                val path = selectList[0].path
                headIcon = path
                mView.findViewById<ImageView>(R.id.header_view_layout).setBackgroundResource(0)
                mView.findViewById<ImageView>(R.id.header_view_layout).setImageURLRound(headIcon,AppUtil.dp2px(8F))
            }
        }
    }

    private fun initViewShow() {
        // Face mode shows only the self-photo section. Otherwise the ID card photo sections stay
        // hidden, and requestShiminrenzhengConfig shows the hand-held photo section instead.
        if (isNeedRenlianshibie!!) {
            mView.findViewById<TextViewApp>(R.id.shenfenzhenphoto_tip_text).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.shenfenzheng_layout).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.shouchi_photo_layout).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.shenfenzheng_photo_tip_text).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.benrenphoto_tip_text).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.benrenphoto_tip_layout).visibility = View.VISIBLE
        } else {
            mView.findViewById<TextViewApp>(R.id.shenfenzhenphoto_tip_text).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.shenfenzheng_layout).visibility = View.GONE
            requestShiminrenzhengConfig()
            mView.findViewById<TextViewApp>(R.id.benrenphoto_tip_text).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.benrenphoto_tip_layout).visibility = View.GONE
        }
    }

    /**
     * Makes no request. It only makes the hand-held photo tip and layout visible.
     */
    private fun requestShiminrenzhengConfig() {
        mView.findViewById<TextViewApp>(R.id.shenfenzheng_photo_tip_text).visibility = View.VISIBLE
        mView.findViewById<LinearLayout>(R.id.shouchi_photo_layout).visibility = View.VISIBLE
    }

    private fun initClickPhoto() {
        // Placeholder shown until a hand-held photo is loaded.
        mView.findViewById<ImageView>(R.id.header_view_layout).setBackgroundResource(R.drawable.add_img_bg)
        mView.findViewById<ImageView>(R.id.header_view_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (disallowEdit()) {
                    return
                }
                // Blocked by disallowEdit while editing is locked. Otherwise it opens the picker
                // with the hand-held photo code.
                initPictureSelector(requestTypeHeadIcon)
            }
        })

        mView.findViewById<ImageView>(R.id.imageview_temp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                initPictureSelector(requestTypeHeadIconBase64)
            }
        })
    }

    /**
     * Opens the gallery only after both storage permissions are granted. The result comes back to
     * this fragment's onActivityResult under the given requestCode.
     */
    private fun initPictureSelector(requestCode: Int) {
        ModuleUtil.requestPermissions(mContext!! as FragmentActivity, object : BasePermission() {
            override fun grantPermission(permission: String) {
                val PictureSelector = PictureSelector.create(this@UploadInfoZhiboFragment)
                // Single selection with a camera button and no cropping. Compression is on only
                // for code 36, whose size threshold is 50 KB against 100 KB for every other code.
                PictureSelector.openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(1)// 单选or多选
                        .previewImage(true)// 是否可预览图片
                        .imageSpanCount(3)// 每行显示个数
                        .isCamera(true)// 是否显示拍照按钮
                        .isGif(false)// 是否显示gif图片
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(false)
                        .freeStyleCropEnabled(true)
                        .showCropFrame(true)
                        .showCropGrid(false)
                        .compress(requestCode == requestTypeHeadIconBase64)
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .minimumCompressSize(if (requestCode == requestTypeHeadIconBase64) 50 else 100)
                        //小于多少kb的图片不压缩
                        .forResult(requestCode)//结果回调onActivityResult code
            }

            override fun deniedAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(permission: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, "选择图片，需要访问 \"手机存储权限\""
                , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Shows the loading dialog, which stays up across the whole chain until a request or an upload
     * failure ends it.
     */
    private fun uploadPhoto(imageUrl: String) {
        mContext.showDialogLoading(true)
        // An empty value, or one starting with http in any letter case (a value already on the
        // server), needs no upload. The chain goes straight to the ID card widget.
        if (imageUrl.isEmpty()) {
            mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).requestUploadPhoto(mContext, this)
        } else {
            if (imageUrl.startsWith("http", true)) {
                mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).requestUploadPhoto(mContext, this)
            } else {
                // Example: a gallery path is uploaded into Constant.DIR_IMG. On success headIcon
                // is replaced by the returned fileName before the ID card upload starts. On
                // failure the dialog is hidden, a toast is shown and the chain stops.
                OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().name, this@UploadInfoZhiboFragment)
                        headIcon = fileName
                        mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).requestUploadPhoto(mContext, this@UploadInfoZhiboFragment)
                    }

                    override fun onFail() {
                        LogUtil.show("========" + Thread.currentThread().name, this@UploadInfoZhiboFragment)
                        mContext.showDialogLoading(false)
                        mContext.showToast("上传图片失败")
                    }

                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {

                    }
                })
            }
        }
    }

    /**
     * Runs on the main thread and acts only on events whose eventType equals this fragment's
     * hashCode as a string, so uploads belonging to other screens pass through. Only codes 188,
     * 33, 1 and 30 are acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        if (event.eventType == hashCode().toString()) {
            if (event.requestCode == 188) {
                // Clearing the flag means the next event for code 188, raised during submission,
                // continues the chain.
                if (isUploadYyzzOnly) {
                    isUploadYyzzOnly = false
                    requestGetYyzzInfo(mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photo)
                } else {
                    if (mView.findViewById<LinearLayout>(R.id.logo_layout).visibility == View.VISIBLE) {
                        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).requestUploadPhoto(mContext
                                , this)
                    } else {
                        requestRenlianshibie()
                    }
                }
            } else if (event.requestCode == requestTypeLogo) {
                requestRenlianshibie()
            } else if (event.requestCode == 1) {
                // After the ID card upload (code 1), the next visible section is uploaded: licence
                // and letter (30), then licence selector (188), then logo (33). If none of them is
                // visible, the request is submitted.
                if (mView.findViewById<LinearLayout>(R.id.jsz_layout).visibility == View.VISIBLE) {
                    mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload_jsz).requestUploadPhoto(mContext, this)
                } else {
                    if (mView.findViewById<LinearLayout>(R.id.yyzz_layout).visibility == View.VISIBLE) {
                        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext, this)
                    } else if (mView.findViewById<LinearLayout>(R.id.logo_layout).visibility == View.VISIBLE) {
                        mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).requestUploadPhoto(mContext
                                , this)
                    } else {
                        requestRenlianshibie()
                    }
                }
            } else if (event.requestCode == requestTypeJustJsz) {
                // After the licence widget (code 30), the chain moves on to the licence selector,
                // then the logo, then submission, skipping hidden sections.
                if (mView.findViewById<LinearLayout>(R.id.yyzz_layout).visibility == View.VISIBLE) {
                    mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext, this)
                } else if (mView.findViewById<LinearLayout>(R.id.logo_layout).visibility == View.VISIBLE) {
                    mView.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).requestUploadPhoto(mContext, this)
                } else {
                    requestRenlianshibie()
                }
            }

        }
    }

    /**
     * End point of every upload chain in eventInfo. It forwards directly to requestUpdateInfo.
     */
    private fun requestRenlianshibie() {
        requestUpdateInfo()
    }

    private fun requestUpdateInfoRenlian(authenticationId: String) {

        mContext.showDialogLoading(true)
        //图片素材，类型一样，上传至一个文件夹
        OSSUploadUtil.uploadOss(mContext, headIconBase64PhotoPath, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onSuccess(fileName: String, filePath: String) {
                LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().name, this@UploadInfoZhiboFragment)

                val observable = BaseRequestUtil.getHttpApi().renlianshibieResult(authenticationId,fileName)
                BaseRequestUtil.requestApiString(observable, mContext, this@UploadInfoZhiboFragment, object : HttpObserver<String>(mContext) {
                    override fun next(baseResponse: BaseResponse<String>) {

                        BaseRequestUtil.nextInfoCommon(mContext, this@UploadInfoZhiboFragment, null, 1)
                        mContext.showToastCenterText(baseResponse.msg)

                        val eventQueue = UpdateUserInfoEvent()
                        eventQueue.eventType = UpdateUserInfoActivity::class.java.name
                        EventBusUtil.post(eventQueue)

                        MainActivity.newInstance(mContext!!)
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@UploadInfoZhiboFragment, errorInfo, null, 1)
                    }
                })
            }

            override fun onFail() {
                LogUtil.show("========" + Thread.currentThread().name, this@UploadInfoZhiboFragment)
                mContext.showDialogLoading(false)
                mContext.showToast("上传图片失败")
            }

            override fun onUploading(current: Int, currentSize: String, totalSize: String) {

            }
        }
        )
    }

    private fun requestUpdateInfo() {
        // Chooses the update call when renzhengId is non-zero and the add call otherwise. The
        // image arguments are the ID card widget's own headIconJust and headIconBack plus headIcon
        // as rewritten by uploadPhoto.
        mContext.showDialogLoading(true)
        val observable: Observable<BaseResponse<String>>
        if (renzhengId != 0) {
            observable = BaseRequestUtil.getHttpApi().updateShimingrenzheng(renzhengId
                    , mView.findViewById<EditTextApp>(R.id.xingming_edit).text.toString()
                    , mView.findViewById<EditTextApp>(R.id.shenfenzhenghao_edit).text.toString()
                    , mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).headIconJust
                    , mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).headIconBack
                    , headIcon
            )
        } else {
            observable = BaseRequestUtil.getHttpApi().addShimingrenzheng(mView.findViewById<EditTextApp>(R.id.xingming_edit).text.toString()
                    , mView.findViewById<EditTextApp>(R.id.shenfenzhenghao_edit).text.toString()
                    , mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).headIconJust
                    , mView.findViewById<LayoutPhotoUpload>(R.id.layout_photo_upload).headIconBack
                    , headIcon
            )
        }

        BaseRequestUtil.requestApiString(observable, mContext, this
                , object : HttpObserver<String>(mContext) {
            override fun next(baseResponse: BaseResponse<String>) {

                // On success the server message is shown as a centred toast. An
                // UpdateUserInfoEvent tagged with UpdateUserInfoActivity's class name is then
                // posted, and MainActivity is opened.
                BaseRequestUtil.nextInfoCommon(mContext, this@UploadInfoZhiboFragment, null, 1)
                mContext.showToastCenterText(baseResponse.msg)

                val eventQueue = UpdateUserInfoEvent()
                eventQueue.eventType = UpdateUserInfoActivity::class.java.name
                EventBusUtil.post(eventQueue)

                MainActivity.newInstance(mContext!!)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UploadInfoZhiboFragment, errorInfo, null, 1)
            }
        }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun requestGetYyzzInfo(photo :String) {

    }


    companion object {
        private const val TAG = "UploadInfoFragment"
        /**
         * Equals the default entryType that newInstance writes when no value is given.
         */
        const val ENTRY_TYPE_SHIMINGRZ = 0

        /**
         * Both values default to 0 and are stored under the keys that onCreate reads back.
         */
        fun newInstance(entryType: Int = 0, renzhengType: Int = 0): UploadInfoZhiboFragment {
            val fragment = UploadInfoZhiboFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("renzhengType", renzhengType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
