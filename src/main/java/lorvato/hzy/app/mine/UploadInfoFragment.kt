package lorvato.hzy.app.mine

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.alipay.face.api.ZIMCallback
import com.alipay.face.api.ZIMFacade
import com.alipay.face.api.ZIMFacadeBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.CardInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.setshimingrenzheng
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import java.io.File

import lorvato.hzy.app.R
import lorvato.hzy.app.util.ModuleUtil

class UploadInfoFragment : BaseFragment() {

    companion object {
        /**
         * The entry type travels in the arguments bundle so it is read back in onCreate.
         */
        fun newInstance(entryType: Int = 0): UploadInfoFragment {
            val fragment = UploadInfoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * 实名认证
     */
    private var isRenzhengSuccess: Boolean = false
    var facePhoto = ""
    var faceCardName = ""
    var faceCardNo = ""
    private var entryType = 0



    override fun getEmptyLayout(): View {
        return (mView as View).findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Defaults to 0 when no arguments are set, which matches the newInstance default.
            entryType = it.getInt("entryType")   // 入口类型
        }
    }


    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return

    }



    /**
     * The root layout is built lazily, the first time the page becomes visible after its view
     * exists; onCreateView covers the case where it is already visible at creation.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return

        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }



    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the page is not yet visible, the root layout is built later in setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_upload_info
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        LogUtil.show("实名认证 onResume", "实名认证")
    }

    override fun initView(mView: View) {

        // Names are limited to 12 characters.
        AppUtil.setLengthInputFilter(mView.findViewById<EditTextApp>(R.id.card_name_text), 12)
        AppUtil.setCardNoEditText(mView.findViewById<EditTextApp>(R.id.card_no_text))

        mView.findViewById<EditTextApp>(R.id.card_name_text).addTextChangedListener(object :
                LayoutTextWithContent.LayoutTextWatch(mView.findViewById<EditTextApp>(R.id.card_name_text), true) {
        })

        mView.findViewById<EditTextApp>(R.id.card_no_text).addTextChangedListener(object :
                LayoutTextWithContent.LayoutTextWatch(mView.findViewById<EditTextApp>(R.id.card_no_text), true) {
        })


        mView.findViewById<CircleImageView>(R.id.renlian_renzheng_tip_img).setCircleImageUrl(R.drawable.rlsb)

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Repeated taps are dropped so that only one permission request and token request
                // start.
                if (AppUtil.isFastClick()) return
                if (mView.findViewById<EditTextApp>(R.id.card_name_text).text.isNullOrEmpty()) {
                    mContext.showToast("请输入真实姓名")
                    return
                }


                if (mView.findViewById<EditTextApp>(R.id.card_no_text).text.isNullOrEmpty()) {
                    mContext.showToast("请输入身份证号")
                    return
                }
                // The non-empty check above runs first, so this check only ever sees a non-empty
                // ID number.
                if (!AppUtilJava.IDCardValidate(mView.findViewById<EditTextApp>(R.id.card_no_text).text.toString())) {
                    mContext.showToast("请填写真实的身份证号")
                    return
                }
                ModuleUtil.requestPermissions(mContext,
                        object : BasePermission {
                            override fun grantPermission(name: String) {
                                // The face SDK is installed only after READ_PHONE_STATE is
                                // granted, and before the token request reads its meta info.
                                ZIMFacade.install(mContext.applicationContext)
                                requestGetRenlianshibieToken()
                            }

                            override fun deniedAskPermission(name: String) {
                                PermissionUtil.showPermissionDialog(mContext, "需要访问 \"设备信息权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                            }

                            override fun deniedNoAskPermission(name: String) {
                                PermissionUtil.showPermissionDialog(mContext, "需要访问 \"设备信息权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                            }
                        }, "实名认证，需要访问 \"设备信息权限\"", Manifest.permission.READ_PHONE_STATE)

            }
        })
    }


    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.nextInfoCommon(mContext, this, null)

        // An empty PersonInfoBean is passed here, so no user data is pre-filled.
        val bean = PersonInfoBean()
        initViewData(bean)
    }

    private fun initViewData(data: PersonInfoBean) {

    }


    /**
     * 获取实名认证token
     */
    fun requestGetRenlianshibieToken() {
        mContext.showDialogLoading(true)
        // The meta info from the face SDK is sent with the name and ID number when the certifyId
        // is requested.
        var token = ZIMFacade.getMetaInfos(mContext)
        LogUtil.show("getMetaInfos:$token", "实名认证")
        // Reset before each attempt so a flag left true by an earlier run cannot carry over into
        // this one; it becomes true only after the result request succeeds.
        isRenzhengSuccess = false
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getRenlianshibieToken(
                mView.findViewById<EditTextApp>(R.id.card_name_text).text.toString(),
                mView.findViewById<EditTextApp>(R.id.card_no_text).text.toString(),
                token
            ), mContext, this,
            object : HttpObserver<CardInfoBean>(mContext) {
                override fun next(t: BaseResponse<CardInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@UploadInfoFragment, null, 1)
                    // A missing data object or an empty certifyId means the face check cannot
                    // start; the else branch resets the cached fields and the tip image as a
                    // failed attempt would.
                    if (t.data != null && !t.data!!.certifyId.isNullOrEmpty()) {
                        ZIMFacadeBuilder.create(mContext).verify(t.data!!.certifyId, true,
                                ZIMCallback { response ->
                                    LogUtil.show(
                                            "response.msg ${response?.msg} " +
                                                    " code ${response?.code} " +
                                                    " reason ${response?.reason}", "实名认证"
                                    )
                                    // Only code 1000 leads to the server-side result check; any
                                    // other code, or a null response, counts as a failed face
                                    // check and clears the cached name, number and photo so no
                                    // stale identity data survives a retry.
                                    if (response?.code == 1000) {
                                        // The certifyId sent here is the same one the verify call
                                        // was started with, so the server can match the result to
                                        // this attempt.
                                        requestGetRenlianResult(t.data!!.certifyId)

                                    } else {
                                        if (!response?.msg.isNullOrEmpty()) {
                                            mContext.showToastCenterText("实名认证失败\n${response?.msg}")
                                        } else {
                                            mContext.showToastCenterText("实名认证失败")
                                        }
                                        faceCardName = ""
                                        faceCardNo = ""
                                        facePhoto = ""
                                        mView.findViewById<CircleImageView>(R.id.renlian_renzheng_tip_img).setCircleImageUrl(R.drawable.rlsb)
                                    }
                                    // The callback always returns true, whatever the outcome.
                                    return@ZIMCallback true
                                })
                    } else {
                        mContext.showToast("获取实名认证CertifyId为空")
                        faceCardName = ""
                        faceCardNo = ""
                        facePhoto = ""
                        mView.findViewById<CircleImageView>(R.id.renlian_renzheng_tip_img).setCircleImageUrl(R.drawable.rlsb)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                            mContext,
                            this@UploadInfoFragment,
                            errorInfo,
                            null,
                            1
                    )
                    // A failed token request clears the cached identity fields just as a failed
                    // face check does, so the next attempt starts from empty values.
                    faceCardName = ""
                    faceCardNo = ""
                    facePhoto = ""
                    mView.findViewById<CircleImageView>(R.id.renlian_renzheng_tip_img).setCircleImageUrl(R.drawable.rlsb)
                }
            }
        )
    }


    fun requestGetRenlianResult(certifyId: String?) {
        mContext.showDialogLoading(true)
        val httpBody = BaseRequestBody.UpdateUserInfo()
        httpBody.certifyId = certifyId
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getRenlianResult(httpBody), mContext, this,
            object : HttpObserver<CardInfoBean>(mContext) {
                override fun next(t: BaseResponse<CardInfoBean>) {
                    // Marks the user as verified and tells other screens to refresh user info
                    // before the host activity closes.
                    mContext.setshimingrenzheng(1)
                    EventBusUtil.post(UpdateUserInfoEvent())
                    BaseRequestUtil.nextInfoCommon(mContext, this@UploadInfoFragment, null, 1)
                    // The name and number are read back from the inputs only after the server
                    // confirms the result, so these fields hold values only for a confirmed check.
                    faceCardName = mView.findViewById<EditTextApp>(R.id.card_name_text).text.toString()
                    faceCardNo = mView.findViewById<EditTextApp>(R.id.card_no_text).text.toString()
                    mContext.showToastCenterText("实名认证成功")
                    isRenzhengSuccess = true
                    // Finishing the host activity is the last step, after every state update and
                    // the toast.
                    mContext.finish()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@UploadInfoFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            }
        )
    }


    private fun requestZhuancunPhoto(url: String) {
        // The remote image is downloaded to a local file first, so the upload step below receives
        // a local path.
        Glide.with(mContext).asFile().load(url).into(object : SimpleTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                mView.findViewById<CircleImageView>(R.id.renlian_renzheng_tip_img)
                    .setCircleImageUrl(url)
                uploadPhotoRenlianResult(resource.absolutePath)
            }
        })
    }



    private fun uploadPhotoRenlianResult(imageUrl: String) {
        mContext.showDialogLoading(true)
        // An empty path clears the photo and restores the default tip image, and the method
        // returns before any upload starts.
        if (imageUrl.isEmpty()) {
            facePhoto = ""
            mView.findViewById<CircleImageView>(R.id.renlian_renzheng_tip_img).setCircleImageUrl(R.drawable.rlsb)
            return
        }
        // A value that already starts with http, in any case, is kept as the photo as it is; any
        // other non-empty value is treated as a local file and uploaded.
        if (imageUrl.startsWith("http", ignoreCase = true)) {
            facePhoto = imageUrl
            mView.findViewById<CircleImageView>(R.id.renlian_renzheng_tip_img).setCircleImageUrl(facePhoto)
        } else {
            OSSUploadUtil.uploadOss(
                mContext,
                imageUrl, Constant.DIR_IMG,
                object : OSSUploadProgressCallback {
                    override fun onUploading(
                        current: Int,
                        currentSize: String,
                        totalSize: String
                    ) {
                        LogUtil.show(
                            "=======current=======${current}===========currentSize======${currentSize}==========totalSize=======${totalSize}========${Thread.currentThread().name}",
                            this@UploadInfoFragment
                        )
                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show(
                            "====fileName=====${fileName}=======filePath=======${filePath}========${Thread.currentThread().name}",
                            this@UploadInfoFragment
                        )
                        mContext.showDialogLoading(false)
                        // On success the stored photo is the uploaded file name, not the local
                        // path.
                        facePhoto = fileName
                        mView.findViewById<CircleImageView>(R.id.renlian_renzheng_tip_img).setCircleImageUrl(facePhoto)
                    }

                    // On failure the photo is cleared so a failed upload is never kept as if it
                    // were the face photo.
                    override fun onFail() {
                        facePhoto = ""
                        LogUtil.show("========${Thread.currentThread().name}", this@UploadInfoFragment)
                        mContext.showDialogLoading(false)
                        mContext.showToast("上传图片失败")
                        mView.findViewById<CircleImageView>(R.id.renlian_renzheng_tip_img).setCircleImageUrl(R.drawable.rlsb)
                    }
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
