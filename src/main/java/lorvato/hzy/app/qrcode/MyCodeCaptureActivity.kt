/*
 * Hosts camera QR scanning through MyCaptureManager and also decodes a QR code from a gallery
 * image, returning its text as the activity result. onCreate builds the manager around the barcode
 * view and starts decoding, and the lifecycle, state-saving and permission callbacks are then
 * forwarded to it, so it must exist before any of them runs. The header's album button asks for
 * storage permission and opens the image picker under request code 188; onActivityResult decodes
 * the chosen file on a background executor and posts the outcome back to the UI thread before
 * finishing.
 */
package lorvato.hzy.app.qrcode

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginRelative
import hzy.app.networklibrary.view.LayoutHeader

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.qrcode.zxing.MyCaptureManager
import lorvato.hzy.app.qrcode.zxing.MyDecoratedBarcodeView
import lorvato.hzy.app.qrcode.zxing.QRCodeUtil
import lorvato.hzy.app.util.ModuleUtil

class MyCodeCaptureActivity:AppBaseActivity(){
    /**
     * Assigned in onCreate; every lifecycle override below dereferences it, so touching it earlier
     * throws for an uninitialised lateinit.
     */
    private lateinit var capture: MyCaptureManager
    private lateinit var barcodeScannerView: MyDecoratedBarcodeView
    override fun getLayoutId(): Int {
        return R.layout.qrcode_activity_my_code_capture
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters here: barcodeScannerView is assigned before MyCaptureManager receives it,
        // and both lateinit fields are set before any later callback uses them.
        barcodeScannerView = findViewById(R.id.barcode_scanner)
        capture = MyCaptureManager(this as Activity, barcodeScannerView)
        capture.initializeFromIntent(intent, savedInstanceState)
        capture.decode()
    }

    override fun getEmptyLayout(): View {
        return findViewById<RelativeLayout>(R.id.root_layout)
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("扫描二维码")
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text="相册"
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility=View.VISIBLE
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener{
            if (AppUtil.isFastClick()){return@setOnClickListener}
            // 188 is the request code that onActivityResult checks for the picked image.
            initPictureSelector(188)
        }
        AppUtil.setFullScreenImmersion(immersionBar(), mContext, true, false)
        viewSetLayoutParamsMarginRelative(findViewById<LayoutHeader>(R.id.layout_header), 0, AppUtil.getStatusHeight(mContext), 0, 0)
    }

    private fun initPictureSelector(code: Int) {
        // The picker is opened only from grantPermission, after the storage read and write
        // permissions are granted; both denial callbacks show the same explanatory dialog.
        ModuleUtil.requestPermissions(mContext as FragmentActivity,object :BasePermission(){
            override fun grantPermission(name: String) {
                PictureSelector.create(mContext as Activity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(1)
                        .previewImage(true)
                        .imageSpanCount(3)
                        .isCamera(false)
                        .isGif(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .freeStyleCropEnabled(true)
                        .showCropFrame(true)
                        .showCropGrid(false)
                        .compress(false)
                        .synOrAsy(true)
                        .minimumCompressSize(100) // 小于100kb的图片不压缩
                        .forResult(code)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity,getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity,getString(R.string.duxie_quxian_jujue_tip_text))
            }
        },"选择图片，需要访问 \"手机存储权限\"",Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Each lifecycle hook calls super first and then forwards to the capture manager.
     */
    override fun onResume() {
        super.onResume()
        capture.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The scanner view gets each key first; super handles the key only when the view returns
        // false.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return for request code 188 is handled; a cancelled pick falls through
        // and the activity stays open.
        if (requestCode==188&&resultCode==Activity.RESULT_OK){
            // Only the first selected image is decoded.
            val selectList = PictureSelector.obtainMultipleResult(data)
            // The loading dialog stays up while the bitmap is decoded on an executor thread,
            // keeping that work off the UI thread; each callback hops back with runOnUiThread
            // before touching views.
            mContext.showDialogLoading(true)
            ExecutorObj.newExecutorService().execute {
                QRCodeUtil.analyzeBitmap(selectList[0].path,object :QRCodeUtil.AnalyzeCallback{
                    override fun onAnalyzeSuccess(mBitmap: Bitmap?, result: String?) {
                        runOnUiThread {
                            // A null or empty decode result is treated as unreadable: a toast
                            // shows and no result is set, so the caller receives RESULT_CANCELED.
                            if (result.isNullOrEmpty()){
                                (mContext as Activity).showToast("无法识别二维码")
                            }else{
                                val intent=Intent()
                                // The decoded text is returned to the caller under the "content"
                                // extra.
                                intent.putExtra("content",result)
                                setResult(Activity.RESULT_OK,intent)
                            }
                            // Both outcomes dismiss the dialog and finish, so the screen closes
                            // even when nothing was recognised.
                            mContext.showDialogLoading(false)
                            finish()
                        }
                    }

                    // Failure mirrors the empty-result branch: toast, dismiss the dialog and
                    // finish, with no result set.
                    override fun onAnalyzeFailed() {
                        runOnUiThread {
                            this@MyCodeCaptureActivity.showToast("无法识别二维码")
                            mContext.showDialogLoading(false)
                            finish()
                        }
                    }

                })
            }

        }
    }

}
