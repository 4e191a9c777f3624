/*
 * Collects a property-certificate photo and an education choice, then uploads the photo and closes
 * the host. The photo comes from a gallery and camera picker, which opens with request code 188
 * once storage permissions are granted. onActivityResult stores the chosen local path in headIcon
 * and shows a preview. Pressing confirm checks that a photo was chosen while the photo area is
 * visible. uploadPhoto then sends a local file to OSS, replaces headIcon with the returned file
 * name and calls requestUpdateData, which finishes mContext. The root is built at creation if the
 * fragment is visible, otherwise on the first hint that makes it visible.
 */
package lorvato.hzy.app.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView
import lorvato.hzy.app.R
import lorvato.hzy.app.util.ModuleUtil

class FangchanRenzhengInfoFragment : BaseFragment() {
    companion object {
        fun newInstance(
            entryType: Int=0
        ): FangchanRenzhengInfoFragment {
            val fragment = FangchanRenzhengInfoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }


    private var entryType = 0

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            entryType = getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot())
            return
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        /**
         * 可见时的监听,在oncreateview 后执行此方法，防止ui混乱
         */
        if (!isInitView())//判断用户视图是否创建，如果没有,就停止运行，因为oncreatview之前就会先调用这方法
            return

        // This tests the flag passed in, so only a hint that makes the fragment visible builds the
        // root, and only once.
        if (isVisibleToUser && !isInitRoot()) {//判断视图是否创建
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()){
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_fangchanrenzheng_info
    }

    override fun initView(mView: View) {
        initClickPhoto()

        // The photo slot starts on the sample drawable, drawn with rounded corners of 8dp.
        mView.findViewById<ImageView>(R.id.header_icon).setImageURLRound(R.drawable.yangben_6, AppUtil.dp2px(8f), true,0,0,R.drawable.yangben_6)
        mView.findViewById<TextViewApp>(R.id.xueli_name_text).setOnClickListener {
            // Taps that AppUtil.isFastClick flags are dropped, so a quick double tap does not open
            // two pickers.
            if (AppUtil.isFastClick())
                return@setOnClickListener
            changeXueli(mView.findViewById(R.id.xueli_name_text))
        }

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            // The photo is required only while its layout is visible; when the layout is hidden,
            // an empty headIcon goes on to uploadPhoto, which then skips the upload.
            if (mView.findViewById<LinearLayout>(R.id.header_icon_layout).visibility==View.VISIBLE && headIcon.isEmpty()){
                mContext.showToast("请上传房产证内页/购房合同内页")
                return@setOnClickListener
            }
            uploadPhoto(headIcon)
        }

    }

    override fun initData() {

    }

    private var optionXueli = 0
    private val mListnXueli = ArrayList<String>()
    fun changeXueli(textView:TextView){
        AppUtil.hideInput(mContext)
        // The list is filled once, and optionXueli is set to 4 only on that first fill. The picker
        // therefore first opens on 本科 (index 4 of 初中 to 博士) and after that on the last choice.
        if (mListnXueli.isEmpty()){
            mListnXueli.apply {
                optionXueli = 4
                add("初中")
                add("中专")
                add("高中")
                add("大专")
                add("本科")
                add("硕士")
                add("博士")
            }
        }
        PickerDialogUtil.initStringPickerView(mContext,optionXueli,mListnXueli,object : OptionsPickerView.OnOptionsSelectListener{
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                // The chosen label goes into the tapped field, and its index is kept so the next
                // opening starts there.
                textView.text = if (mListnXueli[options1]=="不选") "" else mListnXueli[options1]
                optionXueli = options1
            }
        },"选择学历", R.color.black).show()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot())
            return
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Holds one of three values: empty before any choice, a local path from the picker, or the OSS
     * file name after an upload.
     */
    private var headIcon = ""
    private fun initClickPhoto(){
        mView.findViewById<LinearLayout>(R.id.header_icon_layout).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            // onActivityResult matches 188 as the request code, so changing one means changing the
            // other.
            initPictureSelector(188)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, cancelled picks and a null intent are ignored, and headIcon keeps
        // its previous value.
        if (data != null && requestCode == 188 && resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            var selectList = PictureSelector.obtainMultipleResult(data)
            // Each image entry overwrites headIcon, so with several results the last one wins; the
            // picker is set to single selection, so there is normally only one.
            for (localMedia in selectList) {
                val pictureType = localMedia.pictureType
                if (pictureType.contains("image", true)) {
                    val path =
                        if (localMedia.isCut) {
                            localMedia.cutPath
                        } else {
                            localMedia.path
                        }
                    headIcon = path
                    mView.findViewById<ImageView>(R.id.header_icon).setImageURLRound(headIcon, AppUtil.dp2px(8f), true,0,0,R.drawable.yangben_6)
                }
            }
        }
    }

    private fun initPictureSelector(requestCode: Int) {
        // The picker opens only from grantPermission; both denial callbacks show the same
        // storage-permission dialog and nothing is picked.
        ModuleUtil.requestPermissions(mContext, object : BasePermission() {
            override fun grantPermission(name: String) {
                PictureSelector.create(this@FangchanRenzhengInfoFragment)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_QQ_style)
                    .selectionMode(1)//单选
                    .previewImage(true)
                    .imageSpanCount(3)
                    .isCamera(true)
                    .isGif(false)
                    .isZoomAnim(true)
                    .enableCrop(true)// 是否裁剪
                    .freeStyleCropEnabled(true)
                    .showCropFrame(true)
                    .showCropGrid(false)
                    .compress(false)
                    .synOrAsy(true)
                    .minimumCompressSize(100)
                    .forResult(requestCode) //结果回调onActivityResult code
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(
                    mContext,
                    getString(R.string.quanxian_cunchu_str)
                )
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(
                    mContext,
                    getString(R.string.quanxian_cunchu_str)
                )
            }
        }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun uploadPhoto(imageUrl: String) {
        // The loading dialog is shown first on every path; only the failure callback hides it, and
        // the other paths end by finishing mContext.
        mContext.showDialogLoading(true)
        if (imageUrl.isEmpty()) {
            requestUpdateData()
            return
        }

        // A value starting with http, in any letter case, counts as already uploaded and is not
        // sent again.
        if (imageUrl.startsWith("http", true)) {
            requestUpdateData()
            return
        }

        // The file goes under Constant.DIR_IMG; upload progress is ignored.
        OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onFail() {
                LogUtil.show("========" + Thread.currentThread().name, this@FangchanRenzhengInfoFragment)
                mContext.showDialogLoading(false)

                // After a failure headIcon still holds the local path, so pressing confirm again
                // retries the same file.
                mContext.showToast("上传图片失败")
            }

            override fun onSuccess(fileName: String, filePath: String) {
                LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().name, this@FangchanRenzhengInfoFragment)
                // From here on, headIcon holds the OSS file name instead of the local path.
                headIcon = fileName
                requestUpdateData()
            }

            override fun onUploading(current: Int, currentSize: String, totalSize: String) {}
        })
    }


    /**
     * Every confirm path ends here, and finishing mContext closes the screen.
     */
    fun requestUpdateData(){
        mContext.finish()
    }


}
