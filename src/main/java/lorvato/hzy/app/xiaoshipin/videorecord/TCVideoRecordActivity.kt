/*
 * Screen for choosing a video to publish. The record and album buttons request camera, microphone
 * and storage permissions, then open the picture selector for a video. MediaMetadataRetriever
 * reads the picked file's duration and a frame that is saved as a JPEG cover in the cache
 * directory. The publish screen is then opened and this screen finishes. A music button opens a
 * music list for a result, and sticky TxOperateEvents can preset the music or roll the tabs back.
 * The live tab does not act itself; it posts an event carrying this activity.
 */
package lorvato.hzy.app.xiaoshipin.videorecord

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.FrameLayout
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import com.tencent.qcloud.ugckit.module.effect.bgm.TcMusicListActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.bean.TxOperateEvent
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.publish.FabuPhotoVodActivity
import lorvato.hzy.app.util.ModuleUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.FileOutputStream

/**
 * 拍视频：用相机拍一段或从相册选一段视频，取首帧做封面，再进入发布页
 * 底部 "直播" 交给首页处理（实名检查后开播）
 */
class TCVideoRecordActivity : AppBaseActivity() {

    companion object {
        /**
         * These request codes tell the three results apart in onActivityResult.
         */
        const val REQUEST_RECORD = 101
        const val REQUEST_ALBUM = 102
        const val REQUEST_MUSIC = 103

        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, TCVideoRecordActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.xiaoshipin_activity_video_record
    }

    override fun getEmptyLayout(): View {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(), mContext)
        findViewById<View>(R.id.close_img).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.record_img).setOnClickListener {
            // Taps that AppUtil.isFastClick rejects are ignored, so the selector is not opened
            // twice in a row.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            selectVideo(true)
        }
        findViewById<View>(R.id.album_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            selectVideo(false)
        }
        //选背景音乐
        findViewById<View>(R.id.music_name_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            startActivityForResult(Intent(mContext, TcMusicListActivity::class.java), REQUEST_MUSIC)
        }
        // The video tab starts selected. The two tab views swap their selected state between them.
        findViewById<View>(R.id.vod_tab_text).isSelected = true
        findViewById<View>(R.id.zhibo_tab_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            findViewById<View>(R.id.vod_tab_text).isSelected = false
            findViewById<View>(R.id.zhibo_tab_text).isSelected = true
            // The activity travels with the event so the receiver can act on this screen. The tab
            // selection is undone only when a TYPE_RECORD_TAB_ROLL_BACK event arrives.
            val event = TxOperateEvent()
            event.operateType = TxOperateEvent.TYPE_RECORD_ZHIBO_SELECT
            event.activity = mContext
            EventBusUtil.post(event)
        }
        // Takes any pending sticky event and handles it now that the views exist.
        EventBus.getDefault().getStickyEvent(TxOperateEvent::class.java)?.let { eventInfo(it) }
    }

    /*-----------------  接收eventBus    -------------------*/
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TxOperateEvent) {
        when (event.operateType) {
            TxOperateEvent.TYPE_RECORD_MUSIC_INFO -> {
                //从音乐页进入：带上这首音乐（注册早于布局，布局好后在 initView 里再取）
                findViewById<TextViewApp?>(R.id.music_name_text) ?: return
                EventBus.getDefault().removeStickyEvent(event)
                // An event without music info has already been removed at this point, so it is
                // simply dropped.
                val musicInfo = event.musicInfo ?: return
                StringUtil.setVodMusicId(musicInfo.id)
                findViewById<TextViewApp>(R.id.music_name_text).text = musicInfo.name
                findViewById<TextViewApp>(R.id.music_name_text).visibility = View.VISIBLE
            }
            TxOperateEvent.TYPE_RECORD_TAB_ROLL_BACK -> {
                //未开播，回到拍视频
                findViewById<View>(R.id.zhibo_tab_text).isSelected = false
                findViewById<View>(R.id.vod_tab_text).isSelected = true
            }
        }
    }

    private fun selectVideo(isCamera: Boolean) {
        // Both sources need the same four permissions. On grant, the selector opens either the
        // camera or the gallery, restricted to video.
        ModuleUtil.requestPermissions(mContext, object : BasePermission() {
            override fun grantPermission(name: String) {
                if (isCamera) {
                    PictureSelector.create(mContext).openCamera(PictureMimeType.ofVideo()).forResult(REQUEST_RECORD)
                } else {
                    PictureSelector.create(mContext).openGallery(PictureMimeType.ofVideo()).forResult(REQUEST_ALBUM)
                }
            }

            // Both denial paths, asked and never-ask, show the same explanation dialog.
            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, "拍摄视频，需要访问 \"相机、麦克风和手机存储权限\"", Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The music list reports success with result code 1 rather than RESULT_OK, so it is
        // checked before the general filter below. The id defaults to 0 when the extra is absent.
        if (requestCode == REQUEST_MUSIC && resultCode == 1 && data != null) {
            //TcMusicListActivity 选中的音乐
            StringUtil.setVodMusicId(data.getIntExtra("bgm_id", 0))
            findViewById<TextViewApp>(R.id.music_name_text).text = data.getStringExtra("bgm_name")
            return
        }
        // Cancelled results and unknown request codes end here.
        if (resultCode != RESULT_OK || (requestCode != REQUEST_RECORD && requestCode != REQUEST_ALBUM)) {
            return
        }
        val list = PictureSelector.obtainMultipleResult(data)
        if (list.isEmpty()) {
            showToast("没有获取到视频")
            return
        }
        // Only the first selected item is used.
        val videoPath = list[0].path
        var duration = 0L
        var photoPath = ""
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoPath)
            // The duration comes back as a string. A missing or non-numeric value becomes 0.
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            val frame = retriever.frameAtTime
            if (frame != null) {
                //首帧作为封面
                val file = File(cacheDir, "vod_cover_${System.currentTimeMillis()}.jpg")
                // Saves the frame at JPEG quality 90. use closes the stream even if compress
                // throws.
                FileOutputStream(file).use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                photoPath = file.absolutePath
            }
        } catch (e: Exception) {
            // A failure is only logged. The publish screen still opens with whatever was read, for
            // example duration 0 and an empty cover path.
            LogUtil.show("读取视频信息失败:${e.message}", "TCVideoRecordActivity")
        } finally {
            // Errors from release are swallowed, so the publish screen still opens.
            try {
                retriever.release()
            } catch (e: Exception) {
            }
        }
        FabuPhotoVodActivity.newInstance(mContext, videoPath, photoPath, duration)
        finish()
    }
}
