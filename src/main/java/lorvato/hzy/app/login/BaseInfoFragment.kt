/*
 * Collects a new user's basic profile (avatar, nickname, sex, birthday and education) and submits
 * it in one request. A picked photo comes back through onActivityResult, is shrunk and rewritten
 * as a PNG in the app's photo folder, and its path is kept in headIcon. Pressing confirm checks
 * the visible fields, then uploadPhoto either sends that file to OSS or skips the upload, and
 * requestUpdateData posts the profile and opens MainActivity on success. The sex, birthday and
 * education values live in fields shared by the click handlers and pickers, and requestUpdateData
 * reads whatever they hold at submit time. The root layout is built lazily, once the page is
 * visible.
 */
package lorvato.hzy.app.login

import android.Manifest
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
import android.widget.TextView
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import cn.luck.picture.lib.entity.LocalMedia
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.ImageUtils
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.CrashHandler
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.FileUtils
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.setHasBaseInfo
import hzy.app.networklibrary.util.setUrl
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView
import hzy.app.pickerview.wheelview.TimePickerView
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import lorvato.hzy.app.MainActivity
import lorvato.hzy.app.R
import lorvato.hzy.app.util.ModuleUtil

class BaseInfoFragment : BaseFragment() {
    private var entryType = 0
    /**
     * Index that the education picker opens on. It is set to 3 (本科) when the list is first filled,
     * and afterwards to the user's last pick.
     */
    private var optionXueli: Int = 0
    /**
     * Filled by changenXueli the first time the picker opens, so it stays empty until then and is
     * never refilled.
     */
    private val mListnXueli :MutableList<String> = ArrayList()
    internal var sexSelect = 0//性别选择 0男 1女 2保密
    /**
     * Starts at 0, but initView sets it to the default date. changeDate and requestUpdateData
     * therefore see a real value even before the user picks one.
     */
    private var birthdayLong = 0L//生日毫秒数
    /**
     * Empty until a photo is picked, then a local file path, and after a successful OSS upload the
     * returned file name. uploadPhoto relies on the empty and http-prefixed cases to skip the
     * upload.
     */
    internal var headIcon = ""

    companion object {
        /**
         * Stores entryType in the arguments bundle so onCreate can read it back; arguments are
         * kept when the system recreates the fragment.
         */
        fun newInstance(entryType: Int) : BaseInfoFragment {
            val fragment = BaseInfoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // getInt yields 0 if the key is missing from the bundle.
            entryType = bundle.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {

        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Until isInitView reports the view exists, visibility changes do nothing here.
        // onCreateView covers a page that is already visible when it is created.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            // isInitRoot stops a second build when the page is shown again.
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers the page being visible at creation; otherwise setUserVisibleHint builds the root
        // layout later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.login_fragment_base_info
    }

    override fun initView(mView: View) {
        initClickPhoto()
        mView.findViewById<TextViewApp>(R.id.xingbie_nan_tip_text).isBoldBySelected = true
        mView.findViewById<TextViewApp>(R.id.xingbie_nv_tip_text).isBoldBySelected = true
        mView.findViewById<TextViewApp>(R.id.xingbie_x_tip_text).isBoldBySelected = true
        // Male is the preset: its layout is selected and its tick shown, matching sexSelect 0.
        sexSelect = 0
        mView.findViewById<LinearLayout>(R.id.xingbie_nan_layout).isSelected = true
        mView.findViewById<LinearLayout>(R.id.xingbie_nv_layout).isSelected = false
        mView.findViewById<LinearLayout>(R.id.xingbie_x_layout).isSelected = false
        mView.findViewById<ImageView>(R.id.nan_select_tip_img).visibility = View.VISIBLE
        mView.findViewById<ImageView>(R.id.nv_select_tip_img).visibility = View.INVISIBLE
        // Each sex option clears the other two layouts and sets sexSelect, so exactly one stays
        // selected. Only male and female have tick images, so choosing 2 hides both ticks.
        mView.findViewById<LinearLayout>(R.id.xingbie_nan_layout).setOnClickListener {
            mView.findViewById<LinearLayout>(R.id.xingbie_nan_layout).isSelected = true
            mView.findViewById<LinearLayout>(R.id.xingbie_nv_layout).isSelected = false
            mView.findViewById<LinearLayout>(R.id.xingbie_x_layout).isSelected = false
            sexSelect = 0
            mView.findViewById<ImageView>(R.id.nan_select_tip_img).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.nv_select_tip_img).visibility = View.INVISIBLE
        }
        mView.findViewById<LinearLayout>(R.id.xingbie_nv_layout).setOnClickListener {
            mView.findViewById<LinearLayout>(R.id.xingbie_nan_layout).isSelected = false
            mView.findViewById<LinearLayout>(R.id.xingbie_nv_layout).isSelected = true
            mView.findViewById<LinearLayout>(R.id.xingbie_x_layout).isSelected = false
            sexSelect = 1
            mView.findViewById<ImageView>(R.id.nan_select_tip_img).visibility = View.INVISIBLE
            mView.findViewById<ImageView>(R.id.nv_select_tip_img).visibility = View.VISIBLE
        }
        mView.findViewById<LinearLayout>(R.id.xingbie_x_layout).setOnClickListener {
            mView.findViewById<LinearLayout>(R.id.xingbie_nan_layout).isSelected = false
            mView.findViewById<LinearLayout>(R.id.xingbie_nv_layout).isSelected = false
            mView.findViewById<LinearLayout>(R.id.xingbie_x_layout).isSelected = true
            mView.findViewById<ImageView>(R.id.nan_select_tip_img).visibility = View.INVISIBLE
            mView.findViewById<ImageView>(R.id.nv_select_tip_img).visibility = View.INVISIBLE
            sexSelect = 2
        }
        // Shows the placeholder drawable until a photo is chosen; onActivityResult later reloads
        // this view from headIcon.
        mView.findViewById<CircleImageView>(R.id.header_icon).setImageURLRound(R.drawable.fabu_img, AppUtil.dp2px(12f)
                , true, 0, 0, R.drawable.fabu_img)
        //时间选择器 ——生日
        val formatYear = SimpleDateFormat("yyyy", Locale.getDefault())
        val formatMonth = SimpleDateFormat("MM", Locale.getDefault())
        val formatDay = SimpleDateFormat("dd", Locale.getDefault())
        val date = Calendar.getInstance()
        // Calendar months start at 0, so this is 15 June 1998. The year, month and day boxes show
        // it only as hints (1998, 06, 15), leaving birthday_text empty so the confirm check still
        // demands a real pick.
        date.set(1998, 5, 15)
        val date2 = date.time
        // birthdayLong takes the default so changeDate opens the picker on the same date.
        birthdayLong = date2.time
        mView.findViewById<TextViewApp>(R.id.year_text).hint = formatYear.format(date2)
        mView.findViewById<TextViewApp>(R.id.month_text).hint = formatMonth.format(date2)
        mView.findViewById<TextViewApp>(R.id.day_text).hint = formatDay.format(date2)
        mView.findViewById<LinearLayout>(R.id.birthday_layout).setOnClickListener {
            // isFastClick drops repeated taps so a double tap does not open two pickers.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeDate()
        }
        mView.findViewById<LinearLayout>(R.id.xueli_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changenXueli(mView.findViewById(R.id.xueli_text))
        }

        // Limits the nickname input to length 100 through AppUtil.
        AppUtil.setLengthInputFilter(mView.findViewById(R.id.nicheng_edit), 100)
        //编辑框改变
        mView.findViewById<EditTextApp>(R.id.nicheng_edit).addTextChangedListener(LayoutTextWithContent.LayoutTextWatch(mView.findViewById(R.id.nicheng_edit), true))
        mView.findViewById<TextViewApp>(R.id.xueli_text).addTextChangedListener(LayoutTextWithContent.LayoutTextWatch(mView.findViewById(R.id.xueli_text), true))
        mView.findViewById<TextViewApp>(R.id.birthday_text).addTextChangedListener(LayoutTextWithContent.LayoutTextWatch(mView.findViewById(R.id.birthday_text), true))
        mView.findViewById<TextViewApp>(R.id.year_text).addTextChangedListener(LayoutTextWithContent.LayoutTextWatch(mView.findViewById(R.id.year_text), true))
        mView.findViewById<TextViewApp>(R.id.month_text).addTextChangedListener(LayoutTextWithContent.LayoutTextWatch(mView.findViewById(R.id.month_text), true))
        mView.findViewById<TextViewApp>(R.id.day_text).addTextChangedListener(LayoutTextWithContent.LayoutTextWatch(mView.findViewById(R.id.day_text), true))

        mView.findViewById<TextViewApp>(R.id.suijimingzi_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

        }

        //保存（提交）并退出
        mView.findViewById<LinearLayout>(R.id.confirm_text).setOnClickListener {
            // Checks run in the order avatar, name, birthday, education, each only when its field
            // is visible, so a hidden field is never required. The first failure shows a toast and
            // stops the submit.
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (mView.findViewById<LinearLayout>(R.id.header_icon_layout).visibility == View.VISIBLE) {
                if (headIcon.isEmpty()) {
                    mContext.showToast("请上传头像")
                    return@setOnClickListener
                }
            }
            if (mView.findViewById<EditTextApp>(R.id.nicheng_edit).visibility == View.VISIBLE) {
                if (mView.findViewById<EditTextApp>(R.id.nicheng_edit).text.isNullOrEmpty()) {
                    mContext.showToast("请输入名字")
                    return@setOnClickListener
                }
            }
            if (mView.findViewById<LinearLayout>(R.id.birthday_layout).visibility == View.VISIBLE) {
                if (mView.findViewById<TextViewApp>(R.id.birthday_text).text.isNullOrEmpty()) {
                    mContext.showToast("请选择生日")
                    return@setOnClickListener
                }
            }

            if (mView.findViewById<LinearLayout>(R.id.xueli_layout).visibility == View.VISIBLE) {
                if (mView.findViewById<TextViewApp>(R.id.xueli_text).text.isNullOrEmpty()) {
                    mContext.showToast("请选择学历")
                    return@setOnClickListener
                }
            }
            //上传头像后提交基本信息
            uploadPhoto(headIcon)
        }
    }

    /**
     * 选择学历
     * @param textView TextView
     */
    internal fun changenXueli(textView: TextView) {
        // Hides the keyboard before the picker opens.
        AppUtil.hideInput(mContext)
        // The list is built on first use only; later calls reuse it and keep optionXueli from the
        // last pick.
        if (mListnXueli.isNullOrEmpty()) {
            optionXueli = 3
            mListnXueli.add("中专")
            mListnXueli.add("高中")
            mListnXueli.add("大专")
            mListnXueli.add("本科")
            mListnXueli.add("硕士")
            mListnXueli.add("博士")
            mListnXueli.add("博士后")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionXueli, mListnXueli, object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, option3: Int, option4: Int, v: View?) {
                // options1 indexes mListnXueli; storing it makes the next open start on this
                // choice.
                textView.text = mListnXueli[options1]
                optionXueli = options1
            }
        }, "选择学历", R.color.black).show()
    }

    /**
     * 选择生日
     */
    private fun changeDate() {
        AppUtil.hideInput(mContext)
        val date = Calendar.getInstance()
        date.set(1998, 5, 15)
        // The picker opens on birthdayLong when set, otherwise on the same 15 June 1998 default.
        if (birthdayLong != 0L) {
            date.timeInMillis = birthdayLong
        }
        val startDate = Calendar.getInstance()
        startDate.set(1900, 0, 1)
        val endDate = Calendar.getInstance()
        // The range passed to the picker runs from 1 January 1900 to the day exactly eighteen
        // years before now.
        endDate.add(Calendar.YEAR, -18)
        val formatYearBirthday = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val formatYear = SimpleDateFormat("yyyy", Locale.getDefault())
        val formatMonth = SimpleDateFormat("MM", Locale.getDefault())
        val formatDay = SimpleDateFormat("dd", Locale.getDefault())
        PickerDialogUtil.initTimePickView(mContext, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                // A null date leaves the previous birthday and texts unchanged.
                if (date == null) return
                birthdayLong = date.time
                mView.findViewById<TextViewApp>(R.id.year_text).text = formatYear.format(birthdayLong)
                mView.findViewById<TextViewApp>(R.id.month_text).text = formatMonth.format(birthdayLong)
                mView.findViewById<TextViewApp>(R.id.day_text).text = formatDay.format(birthdayLong)
                // birthday_text gets yyyy-MM-dd, the same format that requestUpdateData sends.
                // Filling it is what satisfies the confirm check.
                mView.findViewById<TextViewApp>(R.id.birthday_text).text = formatYearBirthday.format(birthdayLong)
            }

            override fun onCurrentTimeSelect(date: Date?): String {
                return ""
            }
        }, date, startDate, endDate, "选择生日").show()
    }

    /**
     * Called only from uploadPhoto, once headIcon holds nothing, an http value, or the uploaded
     * OSS file name.
     */
    private fun requestUpdateData() {
        mContext.showDialogLoading(true)
        val formatYearBirthday = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val bean = BaseRequestBody.UpdateUserInfo()
        bean.headPortrait = headIcon
        bean.noCheckHeadPortrait = if (LogUtil.DEBUG) "1" else "0"
        bean.nickName = mView.findViewById<EditTextApp>(R.id.nicheng_edit).text.toString()
        // Choice 2 sends null instead of a value; 0 and 1 go as "0" and "1".
        bean.sex = if (sexSelect == 2) null else sexSelect.toString()
        // Formats birthdayLong, not the on-screen text, so the sent date is whatever the picker
        // last set.
        bean.birthday = formatYearBirthday.format(birthdayLong)
        bean.educationBackground = mView.findViewById<TextViewApp>(R.id.xueli_text).text.toString()
        // The API takes the values as separate arguments; bean.sex, bean.birthday and
        // bean.educationBackground are reused from the bean.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi()
                .updateUserInfoBase(mContext.getUserId(), headIcon, mView.findViewById<EditTextApp>(R.id.nicheng_edit).text.toString(), "", 1, bean.sex, bean.birthday, bean.educationBackground), mContext,
                this,
                object : HttpObserver<String>(mContext) {
                    override fun next(value: BaseResponse<String>) {
                        // On success the shared handler runs, then the avatar value and a
                        // has-base-info flag of 1 are stored through the context extensions, and
                        // MainActivity is launched.
                        BaseRequestUtil.nextInfoCommon(mContext, this@BaseInfoFragment, null, 1)
                        mContext.setUrl(headIcon)
                        mContext.setHasBaseInfo(1)
                        MainActivity.newInstance(mContext)
                    }

                    override fun error(errorInfo: String) {
                        // Failures are passed to the shared error handler with the same trailing 1
                        // as the success path.
                        BaseRequestUtil.errorInfoCommon(mContext, this@BaseInfoFragment, errorInfo, null, 1)
                    }
                })

    }

    /**
     * Loads the user's profile when data is initialised.
     */
    override fun initData() {
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi()
                .userInfo(mContext.getUserId()), mContext, this,
                object : HttpObserver<PersonInfoBean>(mContext) {
                    override fun next(value: BaseResponse<PersonInfoBean>) {
                        // A response without data is ignored. The profile is only stored through
                        // setUserInfo and does not fill the form fields.
                        value.data?.let { initViewData(it) }
                    }

                    override fun error(errorInfo: String) {
                    }
                })
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initViewData(data: PersonInfoBean) {
        mContext.setUserInfo(data)
    }

    /********************** 上传照片 *****************************/

    private fun initClickPhoto() {
        mView.findViewById<LinearLayout>(R.id.header_icon_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // 188 is the request code that onActivityResult checks for.
            initPictureSelector(188)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
                // Each image result overwrites headIcon, so if several come back the last image
                // wins.
                val mediaList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                for (media in mediaList) {
                    if (media.pictureType.contains("image", true)) {
                        // Uses the cropped file when a crop was made, otherwise the original.
                        headIcon = if (media.isCut) media.cutPath else media.path
                        val file = File(headIcon)
                        LogUtil.show("大小提示 maxFileSize:" + FileUtils.getFormatSize(1024.0 * 1024), "fileSize")
                        LogUtil.show("压缩前size:" + FileUtils.getFormatSize(file) + "  headIcon:" + headIcon, "fileSize")
                        val bitmap: Bitmap?
                        if (FileUtils.getFileSize(file) > 1024 * 1024) {
                            bitmap = ImageUtils.compressBySampleSize(ImageUtils.getBitmap(headIcon), if (FileUtils.getFileSize(file) > 1024 * 1024 * 5) 4 else 2, true)
                        } else {
                            LogUtil.show("不需要压缩:" + FileUtils.getFormatSize(file), "fileSize")
                            bitmap = ImageUtils.getBitmap(headIcon)
                        }
                        // The bitmap is recompressed at quality 50, decoded again and encoded as
                        // PNG at quality 100; these bytes are what gets saved.
                        val byte = ImageUtils.bitmap2Bytes(ImageUtils.bytes2Bitmap(ImageUtils.compressByQuality(bitmap, 50, true)), Bitmap.CompressFormat.PNG, 100)
                        if (byte != null) {
                            LogUtil.show("压缩后size:" + FileUtils.getFormatSize(byte.size.toDouble()), "fileSize")
                            // Writes into a photo folder under the app's directory. The file is
                            // named by the current milliseconds, so each pick gets a new file.
                            val filePic =  File(CrashHandler.getIndividualFileDirectoryRoot(mContext!!), "photo")
                            if (!filePic.exists()) {
                                filePic.mkdirs()
                            }
                            val file = File(filePic, "${System.currentTimeMillis()}.png")
                            if (!file.exists()) {
                                file.createNewFile()
                            }
                            // If the bytes were null or the write fails, headIcon keeps the picked
                            // path and that file is used instead.
                            val succeed = FileIOUtils.writeFileFromBytesByStream(file, byte)
                            if (succeed) {
                                LogUtil.show("新路径:" + file.absolutePath, "fileSize")
                                headIcon =  file.absolutePath
                            }
                        }
                        // The preview reloads from headIcon, whichever path it ended up holding.
                        mView.findViewById<CircleImageView>(R.id.header_icon).setImageURLRound(headIcon, AppUtil.dp2px(12f)
                                , true, 0, 0, R.drawable.fabu_img)
                    }
                }
            }
        }
    }

    /**
     * 图片选择器
     *
     * @param requestCode requestCode
     */
    private fun initPictureSelector(requestCode: Int) {
        // The gallery opens only when the storage permissions are granted. Both denial callbacks
        // show the same explanation dialog.
        ModuleUtil.requestPermissions(mContext,
                object : BasePermission() {
                    override fun grantPermission(permission: String) {
                        // Single gallery of images with camera, free-form crop, no GIFs and the
                        // picker's own compression off; onActivityResult does the shrinking.
                        PictureSelector.create(this@BaseInfoFragment)
                                .openGallery(PictureMimeType.ofImage())
                                .theme(R.style.picture_QQ_style)// 主题样式设置 具体参考 values/styles
                                .selectionMode(1)// 多选 or 单选
                                .previewImage(true)// 是否可预览图片
                                .imageSpanCount(3)// 每行显示个数
                                .isCamera(true)// 是否显示拍照按钮
                                .isGif(false)// 是否显示gif图
                                .isZoomAnim(true)// 图片列表点击 缩放效果
                                .enableCrop(true)// 是否裁剪
                                .freeStyleCropEnabled(true)
                                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                                .compress(false)// 是否压缩
                                .synOrAsy(true)//同步true或异步false 压缩
                                .minimumCompressSize(100)// 小于100kb的图片不压缩
                                .forResult(requestCode)//结果回调onActivityResult code
                    }

                    override fun deniedAskPermission(permission: String) {
                        PermissionUtil.showPermissionDialog(mContext, getString(R.string.quanxian_cunchu_str))
                    }

                    override fun deniedNoAskPermission(permission: String) {
                        PermissionUtil.showPermissionDialog(mContext, getString(R.string.quanxian_cunchu_str))
                    }
                },
                "选择图片，需要访问 \"手机存储权限\"",
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }
    
    /********************** 上传照片 *****************************/

    /** 上传头像与提交基本信息 */
    internal fun uploadPhoto(imageUrl: String) {
        // The loading dialog goes up here and requestUpdateData shows it again. onFail hides it
        // itself.
        mContext.showDialogLoading(true)
        if (imageUrl.isEmpty()) {
            //头像为空时直接提交
            requestUpdateData()
            return
        }
        // A value starting with http, in any case, is treated as already remote and sent without
        // uploading.
        if (imageUrl.startsWith("http", true)) {
            requestUpdateData()
            return
        }
        // Uploads the local file into Constant.DIR_IMG. On success headIcon becomes the returned
        // file name before the profile is submitted.
        OSSUploadUtil.uploadOss(mContext!!,imageUrl,Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onSuccess(fileName: String, filePath: String) {
                LogUtil.show("====fileName====="+fileName+"=======filePath======="+filePath+"========" +Thread.currentThread().name,this@BaseInfoFragment)
                headIcon = fileName
                requestUpdateData()
            }

            // On failure nothing is submitted. headIcon still holds the local path, so pressing
            // confirm again retries the upload.
            override fun onFail() {
                LogUtil.show("========" +Thread.currentThread().name,this@BaseInfoFragment)
                mContext.showDialogLoading(false)
                mContext.showToast("上传图片失败")
            }

            // Upload progress is ignored; only the loading dialog shows activity.
            override fun onUploading(
                current: Int,
                currentSize: String,
                totalSize: String
            ) {
            }
        })
    }
}
