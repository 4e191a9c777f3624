/*
 * Opens a full-screen camera that takes a photo, records a video, or both, and hands the result to
 * the rest of the app over EventBus. newInstance first requests camera, storage and audio
 * permissions, and it starts the activity only on grant, passing type and duration as extras.
 * onCreate reads these extras and configures cameraView. The listener posts the video info or a
 * TakePhotoEvent and then finishes. The activity registers with AppManager in onCreate and is
 * cleared from it in onDestroy, while onResume and onPause are forwarded to cameraView.
 */
package lorvato.hzy.app.custom

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment

import androidx.appcompat.app.AppCompatActivity

import hzy.app.chatlibrary.camera.listener.ClickListener
import hzy.app.chatlibrary.camera.listener.JCameraListener
import hzy.app.networklibrary.basbean.TakePhotoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil

import java.io.File

import lorvato.hzy.app.R
import lorvato.hzy.app.util.ModuleUtil
import kotlinx.android.synthetic.main.custom_video_activity_vod_camera.*

import org.greenrobot.eventbus.EventBus

class VodCameraActivity : AppCompatActivity() {
    private val mContext by lazy { this }
    /**
     * Selects the camera mode. onCreate handles 257, 258 and 259, and falls back to 259 when the
     * extra is missing.
     */
    private var type = 259
    /**
     * Maximum recording length in milliseconds, 15000 by default.
     */
    private var duration = 1000 * 15

    /**
     * to Activity
     * type:类型，（录像、拍照、两者都可以）
     * duration：最多能录多长时间（毫秒）
     */
    companion object {
        fun newInstance(
            activity: BaseActivity, type: Int = 259,
            duration: Int = 1000 * 15
        ) {
            // The activity is started only from grantPermission. Both denial paths show the same
            // permission dialog and open nothing.
            ModuleUtil.requestPermissions(
                activity,
                object : BasePermission() {
                    override fun grantPermission(name: String) {
                        activity.startActivity(
                            Intent(activity, VodCameraActivity::class.java).putExtra(
                                "type",
                                type
                            ).putExtra("duration", duration)
                        )
                    }

                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(
                            activity,
                            activity.getString(R.string.duxie_camera_luyin_quxian_jujue_tip_text)
                        )
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(
                            activity,
                            activity.getString(R.string.duxie_camera_luyin_quxian_jujue_tip_text)
                        )
                    }
                },
                "拍摄图片和视频，需要访问 \"摄像头、手机存储和麦克风权限\"",
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            )
        }
    }

    override fun onDestroy() {
        // Removed from AppManager before super.onDestroy, matching the addActivity call in
        // onCreate.
        AppManager.clearCurrentActivity(this)
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.type = intent.getIntExtra("type", 259)
        // For example, the default 15000 ms becomes 16000 ms before it reaches
        // cameraView.setDuration.
        this.duration = intent.getIntExtra(
            "duration",
            this.duration
        ) + 1000//最大时长额外加1000毫秒
        AppManager.addActivity(this)
        setContentView(R.layout.custom_video_activity_vod_camera)
        //设置视频保存路径
        cameraView.setSaveVideoPath(
            Environment.getExternalStorageDirectory().absolutePath + File.separator +
                    "DCIM/CAMERA"
        )
        cameraView.setMediaQuality(2000000) //视频质量
        cameraView.setDuration(this.duration)
        // Each handled type passes the same number to setFeatures and sets a matching hint: 257
        // tap for a photo, 258 long-press to record, 259 both. Any other value sets neither.
        when (this.type) {
            257 -> {
                cameraView.setFeatures(257)
                cameraView.setTip("轻触拍照")
            }
            258 -> {
                cameraView.setFeatures(258)
                cameraView.setTip("长按摄像")
            }
            259 -> {
                cameraView.setFeatures(259)
                cameraView.setTip("轻触拍照，长按摄像")
            }
        }
        //JCameraView监听
        cameraView.setJCameraLisenter(
            object : JCameraListener {
                //录像成功后获取本地视频信息并发送
                override fun recordSuccess(url: String?, firstFrame: Bitmap?) {
                    LogUtil.show("===视频=====url:$url===firstFrame:$firstFrame", "camera")
                    // Posts and finishes only when both url and firstFrame are present; otherwise
                    // the camera stays open. firstFrame itself is not sent, only the info that
                    // AppUtil.getLocalVideoInfo builds from url.
                    if ((url != null) && (firstFrame != null)) {
                        EventBus.getDefault().post(
                            AppUtil.getLocalVideoInfo(
                                mContext,
                                url
                            ).apply {
                                LogUtil.show(
                                    "getLocalVideoInfo======videoEventBean:$this===url:$url",
                                    "getLocalVideoInfo"
                                )
                            })
                        this@VodCameraActivity.finish()
                    }
                }

                //拍照成功后，保存图片到相册并发送路径
                override fun captureSuccess(bitmap: Bitmap?) {
                    LogUtil.show("============拍照", "camera")
                    bitmap?.let {
                        // Saves to the gallery first and posts the path that saveImageToGallery
                        // returns. A null bitmap posts nothing and leaves the activity open.
                        val thumb = ImageDownloadUtil.saveImageToGallery(mContext,bitmap)
                        LogUtil.show("============thumb:$thumb", "camera")
                        EventBus.getDefault().post(TakePhotoEvent().apply { this.path = thumb })
                        this@VodCameraActivity.finish()
                    }
                }
            }
        )
        //左边按钮点击事件
        cameraView.setLeftClickListener(
            object : ClickListener {
                override fun onClick() {
                    LogUtil.show("============左边按钮", "camera")
                    // Closes without posting any result.
                    finish()
                }
            }
        )
    }

    override fun onStart() {
        super.onStart()
        // Full screen is applied on every onStart, so it is set again each time the activity
        // returns to the foreground.
        AppUtilJava.setFullScreen(this@VodCameraActivity)
    }

    override fun onResume() {
        super.onResume()
        // cameraView follows the activity lifecycle; onPause below mirrors this call.
        cameraView.onResume()
    }

    override fun onPause() {
        super.onPause()
        cameraView.onPause()
    }
}
