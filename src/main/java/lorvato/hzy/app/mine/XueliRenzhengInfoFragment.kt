/*
 * Shows a degree certification form in which the user picks a certificate photo, types a school
 * name and chooses an education level from a picker. The root layout is built lazily, the first
 * time the fragment is visible with its view present. Tapping the photo area first requests
 * storage permissions and then opens a cropping gallery; the result comes back through
 * onActivityResult under request code 188 and is stored in headIcon. On confirm, the fields are
 * checked in order, a local photo is uploaded to OSS, and the host activity is finished.
 */
package lorvato.hzy.app.mine

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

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
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil

import lorvato.hzy.app.R
import lorvato.hzy.app.util.ModuleUtil

/**
 * 功能描述：学历认证
 */
class XueliRenzhengInfoFragment : BaseFragment() {
    /**
     * Read from the arguments in onCreate and left at 0 when no arguments are set.
     */
    private var entryType = 0
    override fun getEmptyLayout(): View? {
        // Casts mView to non-null, so this must only be called after the view has been inflated.
        return (mView as View).findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int = R.layout.mine_fragment_xuelirenzheng_info

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
        }
    }

    /**
     * Returns early until the view exists; after that, initRootLayout runs the first time the
     * fragment is visible, because isInitRoot guards against repeats.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers a fragment that is already visible when its view is created, since an earlier
        // setUserVisibleHint call would have returned before the view existed.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        initClickPhoto()
        val headerIcon: ImageView = mView.findViewById(R.id.header_icon)
        // Shows the sample drawable with 8dp rounded corners until a photo is picked.
        headerIcon.setImageURLRound(
            R.drawable.yangben_3, AppUtil.dp2px(8f),
            placeholder = R.drawable.yangben_3
        )
        mView.findViewById<TextViewApp>(R.id.xueli_name_text)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                changeXueli(mView.findViewById<TextViewApp>(R.id.xueli_name_text))
            }
        //确定
        mView.findViewById<TextViewApp>(R.id.confirm_text)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // A photo is required only while header_icon_layout is visible, and an empty
                // headIcon means none has been chosen yet.
                if ((mView.findViewById<View>(R.id.header_icon_layout) as LinearLayout).visibility == View.VISIBLE
                    && headIcon.isEmpty()
                ) {
                    (mContext as Activity).showToast("请上传毕业证/学位证书照片")
                    return@setOnClickListener
                }
                if ((mView.findViewById<View>(R.id.xuexiao_name_edit) as EditTextApp).text.isNullOrEmpty()) {
                    (mContext as Activity).showToast("请填写真实毕业院校")
                    return@setOnClickListener
                }
                if ((mView.findViewById<View>(R.id.xueli_name_text) as TextViewApp).text.isNullOrEmpty()) {
                    (mContext as Activity).showToast("请选择您的学历")
                    return@setOnClickListener
                }
                // Reached only after the photo, school and level checks all pass in that order,
                // and each failure shows its own toast and stops.
                uploadPhoto(headIcon)
            }
    }

    /**
     * Holds the index selected in the picker; it is set to 4 on first use, which preselects 本科
     * (list index 0 is 初中).
     */
    private var optionXueli = 0
    private val mListnXueli = ArrayList<String>()
    fun changeXueli(textView: android.widget.TextView) {
        AppUtil.hideInput(mContext as Activity)
        // The list is filled only once, so later openings reuse it and start at the last chosen
        // index.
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
        PickerDialogUtil.initStringPickerView(
            mContext as Context?,
            optionXueli,
            mListnXueli,
            { options1, option2, options3, options4, v ->
                textView.text =
                    if (mListnXueli[options1] == "不选") "" else mListnXueli[options1]
                // Remembered so that the next opening of the picker starts on this choice.
                optionXueli = options1
            }, "选择学历", R.color.black
        ).show()
    }

    override fun initData() {}

    fun requestUpdateData() {
        // Finishing the host activity ends the flow, and every path through uploadPhoto except an
        // upload failure ends here.
        mContext.finish()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initClickPhoto() {
        (mView as View).findViewById<View>(R.id.header_icon_layout)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // 188 must match the request code checked in onActivityResult.
                initPictureSelector(188)
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker can return with no data, so nothing is read in that case.
        if (data == null) {
            return
        }
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            val tempList = PictureSelector.obtainMultipleResult(data)
            // Each image item overwrites headIcon, so if several images came back, the last one
            // would be kept.
            for (localMedia in tempList) {
                if (localMedia.pictureType.contains("image", true)) {
                    // The cropped file is preferred when a crop was made, because cropping is
                    // enabled in the picker.
                    headIcon =
                        if (localMedia.isCut()) {
                            localMedia.cutPath
                        } else {
                            localMedia.path
                        }
                    (mView?.findViewById<View>(R.id.header_icon) as ImageView).setImageURLRound(
                        headIcon,
                        AppUtil.dp2px(8F), true, 0, 0,
                        R.drawable.yangben_3
                    )
                }
            }
        }
    }

    /**
     * 初始化 PictureSelector
     */
    private fun initPictureSelector(requestCode: Int) {
        // The gallery opens only through grantPermission, which is called once both storage
        // permissions have been requested through ModuleUtil.
        ModuleUtil.requestPermissions(mContext as FragmentActivity, object : BasePermission() {
            override fun grantPermission(name: String) {
                // Opens a single-choice image gallery with a camera entry, free-style cropping, no
                // GIFs and no compression, and returns to onActivityResult.
                PictureSelector.create(this@XueliRenzhengInfoFragment)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_QQ_style)
                    .selectionMode(1) // 单选
                    .previewImage(true)
                    .imageSpanCount(3)
                    .isCamera(true)
                    .isGif(false)
                    .isZoomAnim(true) // 图片列表点击 缩放效果
                    .enableCrop(true)
                    .freeStyleCropEnabled(true)
                    .showCropFrame(true)
                    .showCropGrid(false)
                    .compress(false)
                    .synOrAsy(true)
                    .minimumCompressSize(100)
                    .forResult(requestCode) //结果回调onActivityResult code
            }

            // Denial with the option to ask again shows the same storage permission dialog as a
            // permanent denial.
            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    getString(R.string.quanxian_cunchu_str)
                )
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    getString(R.string.quanxian_cunchu_str)
                )
            }
        }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Empty before any photo is picked, then a local file path, and after a successful upload the
     * file name returned by OSS.
     */
    var headIcon = ""
    private fun uploadPhoto(aliyunurl: String) {
        // The loading dialog is shown before any branch is taken and is hidden only in onFail,
        // because every other path finishes the activity.
        mContext.showDialogLoading(true)
        if (aliyunurl.isEmpty()) {
            requestUpdateData()
            return
        }
        // A value starting with http in any case is treated as already remote and is not uploaded;
        // for example, a local storage path is uploaded, while an https address goes straight to
        // requestUpdateData.
        if (!aliyunurl.startsWith("http", true)) {
            OSSUploadUtil.uploadOss(
                mContext as Activity, aliyunurl, Constant.DIR_IMG,
                (object : OSSUploadProgressCallback {
                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show(
                            "====fileName=====" + fileName + "=======filePath======="
                                + filePath + "========" + Thread.currentThread().name,
                            this@XueliRenzhengInfoFragment
                        )
                        // Replaces the local path with the name that the upload callback reports.
                        headIcon = fileName
                        requestUpdateData()
                    }

                    override fun onFail() {
                        LogUtil.show(
                            "========" + Thread.currentThread().name,
                            this@XueliRenzhengInfoFragment
                        )
                        mContext.showDialogLoading(false)
                        (mContext as Activity).showToast("上传图片失败")

                    }

                    // Upload progress is not shown.
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {}
                })
            )
        } else {
            requestUpdateData()
        }
    }

    companion object {
        /**
         * Puts entryType into the arguments bundle, so it survives fragment recreation and is read
         * back in onCreate.
         */
        fun newInstance(entryType: Int = 0): XueliRenzhengInfoFragment {
            val fragment = XueliRenzhengInfoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are null when the fragment is built without newInstance, and entryType
        // then keeps its default of 0.
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }
}
