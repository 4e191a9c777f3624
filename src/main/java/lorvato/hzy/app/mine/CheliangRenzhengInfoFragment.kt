/*
 * Lets the user pick and crop one photo for each of two slots, header_icon and
 * header_icon_jidongche, and then upload both and close the screen; it also offers a one-column
 * text picker for xueli_name_text. Gallery results come back through onActivityResult, which tells
 * the slots apart by request code and stores the chosen local path in headIcon or
 * headIconJidongche. Pressing confirm_text checks that every visible slot has a path, then runs a
 * fixed chain: uploadPhoto, then uploadPhotoJidongche, then requestUpdateData. Each step in the
 * chain replaces a local path with the uploaded file name before starting the next step. The root
 * layout is built lazily, from onCreateView or setUserVisibleHint.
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
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView

import lorvato.hzy.app.R
import lorvato.hzy.app.util.ModuleUtil

/**
 * 车辆认证
 */
@Suppress("unused")
class CheliangRenzhengInfoFragment : BaseFragment() {

    companion object {
        /**
         * The entry type travels in the arguments Bundle so that onCreate can read it back;
         * callers that pass nothing get 0.
         */
        fun newInstance(entryType: Int = 0): CheliangRenzhengInfoFragment {
            val fragment = CheliangRenzhengInfoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_cheliangrenzheng_info
    }

    //页面加载方式
    private var entryType = 0


    override fun getEmptyLayout(): View? {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, entryType keeps its default of 0.
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
        }
    }

    override fun initData() {

    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
        }
    }

    /**
     * Builds the root layout lazily when the fragment becomes visible, but only after its view
     * exists and only if the root is not built yet; onCreateView handles a fragment that is
     * already visible when its view is created.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        // mView is returned as the fragment's view, so it must already be set after
        // super.onCreateView.
        return mView
    }

    override fun initView(mView: View) {
        initClickPhoto()

        // Both slots start with a sample drawable, rounded by 8dp, and onActivityResult uses the
        // same drawable as the placeholder when it shows a picked photo.
        mView.findViewById<ImageView>(R.id.header_icon).apply {
            setImageURLRound(R.drawable.yangben_4, AppUtil.dp2px(8F), true, 0, 0, R.drawable.yangben_4)
        }

        mView.findViewById<ImageView>(R.id.header_icon_jidongche).apply {
            setImageURLRound(R.drawable.yangben_5, AppUtil.dp2px(8F), true, 0, 0, R.drawable.yangben_5)
        }

        //学历
        mView.findViewById<TextViewApp>(R.id.xueli_name_text).setOnClickListener {
            // isFastClick drops repeated taps so that a second picker dialog does not stack on the
            // first.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeXueli(mView.findViewById(R.id.xueli_name_text))
        }

        //保存
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {

            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            // A path is required only for slots whose layout is VISIBLE; a hidden slot with an
            // empty path passes this check, and the upload chain skips it because empty paths are
            // not uploaded.
            if (mView.findViewById<LinearLayout>(R.id.header_icon_layout).visibility == View.VISIBLE) {
                if (headIcon.isEmpty()) {
                    showToast(mContext as Activity, "请上传行驶证正面照片")
                    return@setOnClickListener
                }
            }

            if (mView.findViewById<LinearLayout>(R.id.header_icon_layout_jidongche).visibility == View.VISIBLE) {
                if (headIconJidongche.isEmpty()) {
                    showToast(mContext as Activity, "请上传机动车登记证书")
                    return@setOnClickListener
                }
            }

            // Once every visible photo has a path, saving uploads the photos and then finishes the host activity.
            uploadPhoto(headIcon)

        }
    }



    /**
     * optionXueli is the index preselected in the picker: 4 on the first opening, and afterwards
     * the last index the user chose.
     */
    private var optionXueli: Int = 0//学历
    private val mListnXueli = ArrayList<String>()

    internal fun changeXueli(textView: TextView) {
        AppUtil.hideInput(mContext as Activity)

        // The seven entries are added only on the first opening; later openings reuse the list, so
        // entries never duplicate.
        if (mListnXueli.isEmpty()) {
            optionXueli = 4
            mListnXueli.add("初中")
            mListnXueli.add("中专")
            mListnXueli.add("高中")
            mListnXueli.add("大专")
            mListnXueli.add("本科")
            mListnXueli.add("硕士")
            mListnXueli.add("博士")
        }

        // Only the first-level index options1 is used; for example, picking index 2 writes
        // mListnXueli[2] into textView and stores 2 for the next opening.
        PickerDialogUtil.initStringPickerView(mContext, optionXueli, mListnXueli, OptionsPickerView.OnOptionsSelectListener { options1, option2, option3, option4, v ->
            //返回各级的选中位置
            val tx = if (mListnXueli[options1] == "不选") "" else mListnXueli[options1]
            textView.text = tx
            optionXueli = options1
        }, "选择学历", R.color.black).show()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Each path is empty until a photo is picked, holds a local file path after picking, and holds
     * the uploaded fileName after a successful upload.
     */
    private var headIcon: String = ""//行驶证图片
    private var headIconJidongche: String = ""//机动车登记证书
    /**
     * This code must differ from the literal 188 used for the other slot, because onActivityResult
     * routes results only by request code.
     */
    private val requestCodeJidongche = 32

    /**
     * 初始化 图片点击事件
     */
    private fun initClickPhoto() {
        //行驶证
        mView.findViewById<LinearLayout>(R.id.header_icon_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            initPictureSelector(188)
        }

        mView.findViewById<LinearLayout>(R.id.header_icon_layout_jidongche).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            initPictureSelector(requestCodeJidongche)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker or a result without data leaves both paths unchanged.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                // 图片选择结果回调
                val selectList = PictureSelector.obtainMultipleResult(data)
                // 例如 LocalMedia 里面返回三种path
                // 1.media.getPath(); 为原图path
                // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                for (media in selectList) {
                    // Items whose pictureType is not an image are skipped; if several images
                    // arrived, the last one wins, because each one overwrites headIcon.
                    if (media.pictureType.contains("image", true)) {

                        //获取图片路径
                        val imgPath = if (media.isCut) media.cutPath else media.path

                        headIcon = imgPath
                        mView.findViewById<ImageView>(R.id.header_icon).apply {
                            setImageURLRound(headIcon, AppUtil.dp2px(8F), true, 0, 0, R.drawable.yangben_4)
                        }
                    }

                }
            } else if (requestCode == requestCodeJidongche) {
                // 图片选择结果回调
                val selectList = PictureSelector.obtainMultipleResult(data)
                // 例如 LocalMedia 里面返回三种path
                // 1.media.getPath(); 为原图path
                // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                for (media in selectList) {
                    if (media.pictureType.contains("image", true)) {

                        //获取图片路径
                        val imgPath = if (media.isCut) media.cutPath else media.path

                        headIconJidongche = imgPath
                        mView.findViewById<ImageView>(R.id.header_icon_jidongche).apply {
                            setImageURLRound(headIconJidongche, AppUtil.dp2px(8F), true, 0, 0, R.drawable.yangben_5)
                        }
                    }

                }
            }
        }
    }

    /**
     * 打开相册
     */
    private fun initPictureSelector(requestCodeAny: Int) {
        // The gallery opens only after both storage permissions are granted; a plain denial and a
        // permanent denial both show the same explanation dialog.
        ModuleUtil.requestPermissions((mContext as FragmentActivity), object : BasePermission() {
            override fun grantPermission(name: String) {
                // Creating the selector from the fragment, not the activity, sends the result to
                // this fragment's onActivityResult with requestCodeAny.
                PictureSelector.create(this@CheliangRenzhengInfoFragment)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)//主题样式(不设置为黑色，有QQ风格 白色风格)
                        .selectionMode(1)//单选
                        .previewImage(true)//是否可预览图片
                        .imageSpanCount(3)// 每行显示个数
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .isGif(false)// 是否显示gif图片 true or false
                        .isZoomAnim(true)  //图片列表点击 图片缩放效果
                        .enableCrop(true)// 是否裁剪 true or false
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                        .showCropFrame(true)// 是否显示裁剪矩形边框
                        .showCropGrid(false)// 是否显示裁剪矩形网格
                        .compress(false) //是否压缩  true or false
                        .synOrAsy(true)//同步true或异步false 压缩
                        .minimumCompressSize(100) //小于100kb的图片不压缩
                        .forResult(requestCodeAny)//结果回调onActivityResult code

            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog((mContext as Activity), getString(R.string.quanxian_cunchu_str))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog((mContext as Activity), getString(R.string.quanxian_cunchu_str))
            }

        }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * 上传oss图片
     */
    private fun uploadPhoto(imageUrl: String) {
        // The loading dialog stays up through the whole chain and is hidden here only on failure,
        // because success ends in finish().
        mContext.showDialogLoading(true)

        if (imageUrl.isEmpty()) {
            //提交请求
            uploadPhotoJidongche(headIconJidongche)
            return
        }

        // A path starting with http, in any letter case, counts as already uploaded and is passed
        // through. Example: headIcon "/sdcard/a.jpg" and headIconJidongche "" give one upload,
        // then uploadPhotoJidongche("") calls requestUpdateData directly.
        if (imageUrl.startsWith("http", true)) {
            //提交请求
            uploadPhotoJidongche(headIconJidongche)

        } else {
            OSSUploadUtil.uploadOss(mContext as Activity, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========" + Thread.currentThread().name, this@CheliangRenzhengInfoFragment)
                    // After a successful upload the local path is replaced by the returned
                    // fileName, so a retry of the chain passes it on only if that name starts with
                    // http.
                    headIcon = fileName
                    //提交请求
                    uploadPhotoJidongche(headIconJidongche)
                }

                // On failure the chain stops here: the second photo is not attempted and the
                // activity stays open, so the user can press save again.
                override fun onFail() {
                    LogUtil.show("========" + Thread.currentThread().name, this@CheliangRenzhengInfoFragment)
                    mContext.showDialogLoading(false)
                    showToast(mContext as Activity, "上传图片失败")
                }

                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                }
            })
        }
    }

    /**
     * 上传oss图片
     */
    private fun uploadPhotoJidongche(imageUrl: String) {
        mContext.showDialogLoading(true)

        // An empty path means the slot was hidden and never filled, so the chain goes straight to
        // the final step.
        if (imageUrl.isEmpty()) {
            //提交请求
            requestUpdateData()
            return
        }

        if (imageUrl.startsWith("http", true)) {
            //提交请求
            requestUpdateData()
        } else {
            OSSUploadUtil.uploadOss(mContext as Activity, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========" + Thread.currentThread().name, this@CheliangRenzhengInfoFragment)
                    headIconJidongche = fileName
                    //提交请求
                    requestUpdateData()
                }

                // As with the first upload, a failure hides the loading dialog and ends the chain;
                // headIcon keeps its already uploaded fileName.
                override fun onFail() {
                    LogUtil.show("========" + Thread.currentThread().name, this@CheliangRenzhengInfoFragment)
                    mContext.showDialogLoading(false)
                    showToast(mContext as Activity, "上传图片失败")
                }

                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                }
            })
        }
    }

    /**
     * 提交 请求
     */
    internal fun requestUpdateData() {
        // This is the end of the chain and is reached only when both uploads have succeeded or
        // been skipped; it closes the host activity through mContext.
        mContext.finish()
    }
}
