/*
 * Shows a QR card for the profile whose id arrives as the "objectId" extra, and lets the user save
 * that card as an image or scan another code. onCreate reads the id, and initView sizes the square
 * code area and starts the profile request that fills the avatar, name, age/sex and location
 * views. getData encodes a share link carrying the id into bitmapQR, and dealData puts that bitmap
 * on screen. Saving renders the card view to a bitmap and writes it on a background executor.
 * Scanning starts a capture with request code 100, and onActivityResult routes the decoded text
 * either to a user profile or to an external view intent.
 */
package lorvato.hzy.app.qrcode

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.statusbar.ImmersionBar
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.mine.UserInfoActivity
import lorvato.hzy.app.qrcode.zxing.QRCodeUtil
import lorvato.hzy.app.util.ModuleUtil

class QRCodeActivity : AppBaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.qrcode_activity_qr_code
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Defaults to 0 when no extra is given. The same id feeds the profile request and the QR
     * payload, and the scan parser treats "0" as an invalid id.
     */
    private var objectId: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so the id is already set for anything the base onCreate
        // triggers.
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }


    override fun initView() {

        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar() as ImmersionBar,
            mContext,
            findViewById<LayoutHeader>(R.id.layout_header),
            true,
            false
        )
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("我的二维码")


         // Side of the square code area is the display width minus four 20dp margins. For example,
         // on a 1080px screen where dp2px(20f) returns 60, the side is 1080 - 120 - 120 = 840. The
         // same value is later passed as the QR bitmap size.
         width = AppUtil.getDisplayW() - StringUtil.dp2px(20f) * 2 - StringUtil.dp2px(20f) * 2

        // Width and height both get the computed side, which keeps the code area square at any
        // screen width.
        this.findViewById<RelativeLayout>(R.id.erweima_layout).apply {
            var layoutParams = this.layoutParams
            layoutParams.width = width
            layoutParams.height = width
            this.layoutParams = layoutParams
        }

        // Runs after the size is stored, so later code that reads width sees the real side rather
        // than 0.
        initData()

        this.findViewById<TextViewApp>(R.id.saoyisao).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Drops rapid repeat taps so two scans or permission prompts are not started at
                // once.
                if (AppUtil.isFastClick()) {
                    return
                }
                // The camera permission goes through ModuleUtil on every tap, and the scanner is
                // launched only from grantPermission.
                ModuleUtil.requestPermissions((mContext as FragmentActivity), object : BasePermission() {
                    override fun grantPermission(permission: String) {
                        // Accepted formats are QR, Data Matrix and every one-dimensional type
                        // listed by IntentIntegrator.
                        var list = ArrayList<String>()
                        list.add(IntentIntegrator.QR_CODE)
                        list.add(IntentIntegrator.DATA_MATRIX)
                        list.addAll(IntentIntegrator.ONE_D_CODE_TYPES)
                        // Request code 100 must match the check in onActivityResult, or the result
                        // falls through to super. Beep and barcode-image capture are both turned
                        // off.
                        IntentIntegrator((mContext as Activity))
                                .setCaptureActivity(MyCodeCaptureActivity::class.java)
                            .setDesiredBarcodeFormats(list)
                            .setPrompt("请对准二维码")//设置提示消息
                            .setBeepEnabled(false)//设置启用或禁用条码/QR码哔声
                            .setRequestCode(100)
                            .setBarcodeImageEnabled(false)
                            .initiateScan()
                    }

                    // Both denial callbacks show the same settings dialog, whether or not the user
                    // chose "don't ask again".
                    override fun deniedAskPermission(permission: String) {
                        //1，被拒绝
                        PermissionUtil.showPermissionDialog(
                            mContext,
                            "需要访问 \"手机照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！"
                        )
                    }

                    override fun deniedNoAskPermission(permission: String) {
                        //2，被拒绝，并且勾选了不再提示
                        PermissionUtil.showPermissionDialog(
                            mContext,
                            "需要访问 \"手机照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！"
                        )
                    }

                }, "扫描二维码，需要访问 \"摄像头权限\"", Manifest.permission.CAMERA)
            }
        })

        this.findViewById<TextViewApp>(R.id.baocun).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // When storage permission is already granted, saving starts at once with no
                // request round trip.
                if (ActivityCompat.checkSelfPermission((mContext as Context), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    saveQrPhoto()
                } else {
                    ModuleUtil.requestPermissions((mContext as FragmentActivity), object : BasePermission() {
                        override fun grantPermission(permission: String) {
                            saveQrPhoto()
                        }

                        override fun deniedAskPermission(permission: String) {
                            //1，被拒绝
                            PermissionUtil.showPermissionDialog(
                                mContext,
                                "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！"
                            )
                        }

                        override fun deniedNoAskPermission(permission: String) {
                            //2，被拒绝，并且勾选了不再提示
                            PermissionUtil.showPermissionDialog(
                                mContext,
                                "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！"
                            )
                        }

                    }, "保存图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
        })

    }

    /**
     * Captures the erweima_root_layout view, not just the QR bitmap, so the saved image contains
     * whatever that layout shows. The view is rendered on the calling UI thread, and only the
     * gallery write runs on the executor.
     */
    internal fun saveQrPhoto() {
        val convertViewToBitmap =
            convertViewToBitmap(findViewById<FrameLayout>(R.id.erweima_root_layout))
        convertViewToBitmap?.let {
            ExecutorObj.newExecutorService().execute(object : Runnable {
                override fun run() {
                    // A null or empty string from saveImageToGallery is treated as failure, and
                    // any other value as success.
                    var result = ImageDownloadUtil.saveImageToGallery((mContext as Context), convertViewToBitmap)
                    // The toast is posted back to the UI thread because this code runs on an
                    // executor thread.
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            if (!TextUtils.isEmpty(result)) {
                                showToast("保存成功")
                            } else {
                                showToast("保存失败")
                            }
                        }
                    })
                }
            })
        }?:run{
            // A null bitmap from the view capture fails at once, and nothing is sent to the
            // executor.
            showToast("保存失败")
        }


    }

    /**
     * Both the first load and retry show the loading state and then request data, so the two entry
     * points behave the same.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Fetches the profile for objectId. On success the common handler runs first, and the views
     * are filled only when the response carries data. A null data field leaves them unchanged.
     */
    private fun requestData() {
        queryDB()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(objectId) , mContext, this, object :
            HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@QRCodeActivity, null)
                t.data?.let {
                    initViewData(it)
                }
            }

            // Errors are passed entirely to the shared error handler, and this activity adds no
            // handling of its own.
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@QRCodeActivity, errorInfo,null)
            }

        })
    }


    /**
     * Fills the card from the fetched profile. The same headIcon URL is loaded twice, with rounded
     * 6dp corners into logo_img and as a circle into header_icon. Both fall back to morentouxiang
     * when the image is missing.
     */
    private fun initViewData(info: PersonInfoBean) {
        findViewById<ImageView>(R.id.logo_img)
                .setImageURLRound(info.headIcon, StringUtil.dp2px(6f), true, 0, 0, R.drawable.morentouxiang)
        findViewById<CircleImageView>(R.id.header_icon)
            .setCircleImageUrl(info.headIcon, R.drawable.morentouxiang)

        findViewById<TextViewApp>(R.id.name_text).setText(info.nickname)

        findViewById<TextViewApp>(R.id.sex_age_text).setText(info.age.toString())
        // Sex is stored as the view's selected state: 0 leaves it unselected, and any other value
        // selects it.
        findViewById<TextViewApp>(R.id.sex_age_text).setSelected(if (info.sex == 0) false else true)


        // Location falls back in steps: area if it is non-empty, otherwise province plus a space
        // plus city, otherwise city or "". For example, an empty area, province "P" and null city
        // give "P " with a trailing space.
        findViewById<TextViewApp>(R.id.address_text).setText(if (info.area.isNullOrEmpty()) {
            if (info.province.isNullOrEmpty()) {
                info.city ?: ""
            } else {
                info.province + " " + (info.city ?: "")
            }
        } else {
            info.area
        })

    }

    /**
     * lateinit, so it must be assigned in getData before dealData reads it.
     */
    private lateinit var bitmapQR: Bitmap
    override fun getData(isFirst: Boolean) {
        super.getData(isFirst)
        // The QR payload nests a custom-scheme link inside the share URL's "lorvato" query
        // parameter. onActivityResult parses exactly this shape (http URL, then "lorvato", then
        // "objectId"), so change both sides together. The bitmap size is the square side computed
        // in initView.
        val bitmap = QRCodeUtil.createQRCodeBitmap(
            Constant.YAOQING_SHARE_URL + "?lorvato=lorvato://lorvato/info?objectId=$objectId",
          width)
        // Stored for dealData, which puts it into erweima_img.
        bitmapQR = bitmap
    }

    /**
     * Relies on getData having assigned bitmapQR. Reaching this with it unassigned would throw
     * UninitializedPropertyAccessException.
     */
    override fun dealData(isFirst: Boolean) {
        super.dealData(isFirst)
        findViewById<ImageView>(R.id.erweima_img).setImageBitmap(bitmapQR)

    }

    /**
     * QR generation failure replaces the content with the empty-layout failure view and this
     * message.
     */
    override fun dealError(isFirst: Boolean) {
        super.dealError(isFirst)
        showEmptyFailView("生成二维码错误，请重试")
    }



    /**
     * Holds the square side set in initView. It stays 0 until then, and getData uses it as the
     * bitmap size.
     */
    private var width: Int = 0

    /**
     * Can return null, and saveQrPhoto answers that with a failure toast.
     */
    private fun convertViewToBitmap(view: View): Bitmap? {
        return AppUtil.loadBitmapFromView(view)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Parsing does not check the request code, so result can be non-null for unrelated
        // requests. That is why the requestCode check follows.
        val result: IntentResult? = IntentIntegrator.parseActivityResult(resultCode, data)
        // 100 为扫码请求码
        if (result != null && requestCode == 100) {
            try {
                // Empty contents mean either a cancelled capture or a decode from an album image.
                // In the album case the text arrives in the "content" extra with RESULT_OK.
                if (result.contents.isNullOrEmpty()) {
                    LogUtil.show("=====扫描结果========取消或不是直接扫描二维码,扫描的是相册中的二维码", "zxing")
                    // A cancelled scan has no RESULT_OK or data, so it ends silently here.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        var options = data.getStringExtra("content")
                        if (!options.isNullOrEmpty()) {
                            LogUtil.show("=====相册 二维码扫描结果=========" + options, "zxing")
                            if (options.startsWith("http")) {
                                var uri = Uri.parse(options)
                                var options1 = uri.getQueryParameter("lorvato")
                                if (!options1.isNullOrEmpty() && options1.startsWith("lorvato://")) {
                                    LogUtil.show("=====相册 二维码扫描结果===lorvato======" + options1, "zxing")
                                    var uri1 = Uri.parse(options1)
                                    var objectId = uri1.getQueryParameter("objectId")
                                    LogUtil.show(
                                        "==objectId===" + objectId
                                            + "===scheme=" + uri1.scheme
                                            + "===host=====" + uri1.host
                                            + "=port===" + uri1.port
                                            + "==path===" + uri1.path
                                            + "==query===" + uri1.query, "zxing"
                                    )
                                    // A missing id or "0" is rejected. Zero is also the default id
                                    // of a card opened without an extra.
                                    if (objectId.isNullOrEmpty() || objectId == "0") {
                                        mContext.showToast("无效二维码")
                                    } else {
                                        // Own and other users' codes currently open the same
                                        // profile screen. toInt throws on a non-numeric id, and
                                        // the outer catch at the end only prints that exception.
                                        if (objectId == mContext.getUserId().toString()) {
                                            LogUtil.show("====这是自己的二维码,待处理", "zxing")
                                            UserInfoActivity.newInstance(mContext, objectId.toInt())
                                        } else {
                                            LogUtil.show("====这是其他人的二维码,待处理", "zxing")
                                            UserInfoActivity.newInstance(mContext, objectId.toInt())
                                        }
                                    }
                                } else {
                                    // The http link has no usable nested value, so the system is
                                    // asked to view it as is. A failure to start the activity ends
                                    // in an invalid-code toast.
                                    try {
                                        var uri = Uri.parse(options)
                                        startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                uri
                                            )
                                        )
                                        mContext.overridePendingTransition(
                                            R.anim.push_bottom_in,
                                            R.anim.push_bottom_no
                                        )
                                    } catch (e: Exception) {
                                        LogUtil.show("无效或链接地址错误", "zxing")
                                        mContext.showToast("无效二维码")
                                    }
                                }
                            } else {
                                // Non-http text is also parsed and handed to ACTION_VIEW. If no
                                // app handles it, startActivity throws and the user sees the
                                // invalid-code toast.
                                try {
                                    var uri = Uri.parse(options)
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            uri
                                        )
                                    )
                                    mContext.overridePendingTransition(
                                        R.anim.push_bottom_in,
                                        R.anim.push_bottom_no
                                    )
                                } catch (e: Exception) {
                                    LogUtil.show("无效或链接地址错误", "zxing")
                                    mContext.showToast("无效二维码")
                                }
                            }
                        } else {
                            // RESULT_OK without any "content" text means the album image held no
                            // readable code.
                            mContext.showToast("未识别到二维码")
                        }
                    }
                } else {
                    // Camera results follow the same routing as album results, using
                    // result.contents instead of the "content" extra.
                    LogUtil.show("=====扫描结果=========" + result.contents, "zxing")
                    if (result.contents.startsWith("http")) {
                        var uri = Uri.parse(result.contents)
                        var options1 = uri.getQueryParameter("lorvato")
                        // Same scheme check as the album branch. The two branches must stay in
                        // step with each other and with the payload format in getData.
                        if (!options1.isNullOrEmpty() && options1.startsWith("lorvato://")) {
                            LogUtil.show("=====二维码扫描结果===kaixinguo======" + options1, "zxing")
                            var uri1 = Uri.parse(options1)
                            var objectId = uri1.getQueryParameter("objectId")
                            LogUtil.show(
                                    "==objectId===" + objectId
                                            + "===scheme=" + uri1.scheme
                                            + "===host=====" + uri1.host
                                            + "=port===" + uri1.port
                                            + "==path===" + uri1.path
                                            + "==query===" + uri1.query, "zxing"
                            )
                            if (objectId.isNullOrEmpty() || objectId == "0") {
                                mContext.showToast("无效二维码")
                            } else {
                                if (objectId == mContext.getUserId().toString()) {
                                    LogUtil.show("====这是自己的二维码,待处理", "zxing")
                                    UserInfoActivity.newInstance(mContext, objectId.toInt())
                                } else {
                                    LogUtil.show("====这是其他人的二维码,待处理", "zxing")
                                    UserInfoActivity.newInstance(mContext, objectId.toInt())
                                }
                            }
                        } else {
                            // Same fallback as the album branch. The outer link opens through
                            // ACTION_VIEW, and a launch failure is reported as an invalid code.
                            try {
                                var uri = Uri.parse(result.contents)
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        uri
                                    )
                                )
                                mContext.overridePendingTransition(
                                    R.anim.push_bottom_in,
                                    R.anim.push_bottom_no
                                )
                            } catch (e: Exception) {
                                LogUtil.show("无效或链接地址错误", "zxing")
                                mContext.showToast("无效二维码")
                            }
                        }
                    } else {
                        try {
                            var uri = Uri.parse(result.contents)
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    uri
                                )
                            )
                            mContext.overridePendingTransition(
                                R.anim.push_bottom_in,
                                R.anim.push_bottom_no
                            )
                        } catch (e: Exception) {
                            LogUtil.show("无效或链接地址错误", "zxing")
                            mContext.showToast("无效二维码")
                        }
                    }
                }
            } catch (e: Exception) {
                // Any other failure, such as a bad number format, is only printed, and the user
                // gets no message.
                e.printStackTrace()
            }
        } else {
            // Results for any other request code go to the base class unchanged.
            super.onActivityResult(requestCode, resultCode, data)
        }


    }

    companion object {

        /**
         * Starts this screen with the id that onCreate reads from the "objectId" extra.
         */
        public fun newInstance(mContext: Context, objectId: Int) {
            val intent = Intent(mContext, QRCodeActivity::class.java)
            intent.putExtra("objectId", objectId)
            mContext.startActivity(intent)
        }

    }

}
