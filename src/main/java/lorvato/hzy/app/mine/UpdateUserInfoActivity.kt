/*
 * Edits the signed-in user's profile. On start it fetches the profile, fills the form, and sets up
 * pickers for date, sex, area and other fields, plus two photo grids and a recorded voice
 * signature. Saving runs as a chain of steps. The voice file is uploaded first if it is local,
 * then the avatar, then the background-photo grid. The PhotoSelectEvent handler moves on to the
 * second grid and finally to requestUpdateData, which posts UpdateUserInfoEvent and closes the
 * screen. Voice state is shared by the record event, the one-second countdown timer and
 * MediaManager, and EventBus events are accepted only when their eventType equals this context's
 * hashCode string.
 */
package lorvato.hzy.app.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import cn.luck.picture.lib.entity.LocalMedia

import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.ImageUtils

import hyz.app.gaodemaplibrary.OptionData

import hzy.app.chatlibrary.chat.RecordDialogFragment
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.chatlibrary.record.MediaManager.MediaListener
import com.google.gson.Gson
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.bean.UpdateInfoJson
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil.errorInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.getHttpApi
import hzy.app.networklibrary.base.BaseRequestUtil.nextInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiEntity
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiString
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant.DIR_AUDIO
import hzy.app.networklibrary.base.Constant.DIR_IMG
import hzy.app.networklibrary.base.CrashHandler
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil.getDisplayW
import hzy.app.networklibrary.util.AppUtil.getUpdateInfoBean
import hzy.app.networklibrary.util.AppUtil.hideInput
import hzy.app.networklibrary.util.AppUtil.isFastClick
import hzy.app.networklibrary.util.AppUtil.setFullScreenAndMarginImmersion
import hzy.app.networklibrary.util.AppUtil.setLengthInputFilter
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.FileUtils
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.setUrl
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.toYearMonthDayVip
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.LayoutTextWithContent.LayoutTextWatch
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil.uploadOss
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.utils.ChinaDate
import hzy.app.pickerview.wheelview.OptionsPickerView.OnOptionsSelectListener
import hzy.app.pickerview.wheelview.TimePickerView

import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.util.ModuleUtil
import lorvato.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 修改个人资料
 */
class UpdateUserInfoActivity : AppBaseActivity() {

    /**
     * Gives the base activity the root scroll view to use for its empty and loading states, which
     * showEmptyLoading and the request callbacks switch.
     */
    override fun getEmptyLayout(): View {
        return findViewById<NestedScrollView>(R.id.root_layout)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Created in initView, paused in onPause and released in onDestroy; it plays whatever
     * voiceSign holds when the tip text is tapped.
     */
    private var mMediaManager: MediaManager? = null    //语音播放工具类


    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }


    //--------录音
    private var isFirstResume: Boolean = true
    /**
     * Holds a local recording path after RecordEvent, the saved address after initViewData, or the
     * name returned by the OSS upload; empty means there is no voice signature to play or save.
     */
    private var voiceSign = "" //语音签名

    /**
     * Receives the result of RecordDialogFragment on the main thread, so the labels can be updated
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RecordDialogFragment.RecordEvent) {
        // Events meant for other screens carry another eventType, so only the one whose type
        // equals this context's hashCode string is applied.
        if (mContext.hashCode().toString() == event.eventType) {
            voiceSign = event.audioFilePath
            voiceSignDuration = event.audioSeconds
            voiceDurationTemp = event.audioSeconds
            // All three counters take the new length, so playback, the countdown and the saved
            // duration all start from the same number of seconds.
            voiceDurationReal = event.audioSeconds

            // Runs after the counters are set, so the labels it writes show the new recording's
            // length, or the empty prompt when the length is zero.
            cancelTimerVoiceUtil()
            // A length of zero or less is shown as no recording; for example, 7 seconds shows "7″"
            // with the "点击试听" prompt.
            if (event.audioSeconds <= 0) {
                findViewById<TextViewApp>(R.id.yuyin_text).text = ""
                findViewById<TextViewApp>(R.id.yuyin_tip_text).text = "添加语音签名，让你更受关注"
            } else {
                findViewById<TextViewApp>(R.id.yuyin_text).text = "${event.audioSeconds}″"
                findViewById<TextViewApp>(R.id.yuyin_tip_text).text = "点击试听"
            }
        }
    }

    /*=============播放声音============*/
    private fun initTimerVoiceUtil() {
        // Builds the countdown once in initView; periodTime runs on every tick after
        // startTimerVoiceUtil and rewrites the labels from voiceDurationTemp and
        // voiceDurationReal.
        timerVoiceUtil = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                // With no real length there is nothing to count down, so the tick restores the
                // empty prompt and stops there.
                if (voiceDurationReal == 0) {
                    findViewById<TextViewApp>(R.id.yuyin_text).text = ""
                    findViewById<TextViewApp>(R.id.yuyin_tip_text).text = "添加语音签名，让你更受关注"
                    return
                }

                // Counts down one second per tick; for a 5-second clip the label reads 4, 3, 2, 1,
                // and when the counter reaches 0 the label shows the full "5″" again.
                voiceDurationTemp--
                findViewById<TextViewApp>(R.id.yuyin_text).text = "${voiceDurationTemp}″"
                if (voiceDurationTemp <= 0) {
                    findViewById<TextViewApp>(R.id.yuyin_text).text = "${voiceDurationReal}″"
                }
            }

        })
    }

    private fun startTimerVoiceUtil() {
        // Waits requestVoiceDelayDuration before the first tick, then ticks every
        // requestVoiceDuration milliseconds (1000 ms each).
        timerVoiceUtil?.startTimer(mContext as Activity, requestVoiceDelayDuration, requestVoiceDuration)
    }

    /**
     * Resets both labels from voiceDurationReal and then stops the countdown; this is used when a
     * new recording arrives, on pause, on stop, on destroy and after the profile loads.
     */
    private fun cancelTimerVoiceUtil() {
        if (voiceDurationReal <= 0) { //停止了
            findViewById<TextViewApp>(R.id.yuyin_text).text = ""
            findViewById<TextViewApp>(R.id.yuyin_tip_text).text = "添加语音签名，让你更受关注"
        } else {
            findViewById<TextViewApp>(R.id.yuyin_text).text = "${voiceDurationReal}″"
            findViewById<TextViewApp>(R.id.yuyin_tip_text).text = "点击试听"
        }
        timerVoiceUtil?.cancelTime()
    }

    private var timerVoiceUtil: TimerUtil? = null
    private var voiceDurationTemp = 0 //倒计时显示的时间
    private var voiceDurationReal = 0 //真实时间
    /**
     * This is the length that is replayed and saved, while voiceDurationReal is the length the
     * labels show during a countdown.
     */
    private var voiceSignDuration = 0//语音签名时长
    /**
     * These values are in milliseconds and are passed to TimerUtil.startTimer as the first delay
     * and the tick period.
     */
    private val requestVoiceDelayDuration = 1000L    //延时开始计时
    private val requestVoiceDuration = 1000L      //循环时间

    /**
     * Prepares the countdown for a clip of the given seconds; the click handler calls this before
     * playSound, so the prepared listener is in place before playback begins.
     */
    private fun playVoice(duration: Int) {
        // A length of zero or less leaves the labels and timer untouched and registers no
        // listener.
        if (duration <= 0) {
            return
        }
        // Stops any countdown still running from an earlier play before the counters are reset.
        cancelTimerVoiceUtil()

        voiceDurationReal = duration
        voiceDurationTemp = voiceDurationReal

        // The countdown starts only once the player reports it is prepared, so the displayed
        // seconds line up with the audio.
        mMediaManager?.setOnPreparedListener(object : MediaListener {
            override fun onPrepared() {
                startTimerVoiceUtil()
            }

            override fun onBufferingUpdateListener(percent: Int) {
            }

            // A playback error shows a toast; the labels are left as they were.
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int) {
                showToast(mContext as Activity, "播放语音发生错误")
            }

        })
    }

    /**
     * Doubles as a stop button: when a clip is playing, the tap pauses it and restores the labels
     * instead of opening the recorder.
     */
    private fun openRecordDialog() {
        if (mMediaManager?.isPlaying == true) {
            mMediaManager?.pause()
            cancelTimerVoiceUtil()
            return
        }
        //权限校验
        ModuleUtil.requestPermissions(mContext, object : BasePermission() {
            // Only after RECORD_AUDIO is granted is the record dialog shown; its result comes back
            // through the RecordEvent handler.
            override fun grantPermission(name: String) {
                val recordDialog = RecordDialogFragment.newInstance()
                recordDialog.show(supportFragmentManager, RecordDialogFragment::class.java.name)
            }

            // Both denial paths show the same settings hint for the microphone permission.
            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
            }
        }, "语音签名，需要访问 \"麦克风权限\"", Manifest.permission.RECORD_AUDIO)
    }

    //--------录音

    override fun initView() {
        // Applies the immersive full-screen layout with the header offset by the status bar.
        setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById<LayoutHeader>(R.id.layout_header), true, false)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("编辑资料")
        // The header's extra text view acts as the save button, and its click handler is set
        // further down.
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().visibility = View.VISIBLE
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().text = "保存"
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().setTextColor(resources.getColor(R.color.white))

        //初始化三级联动的地址
        initAddressOption(mContext.getDistrictLocation())

        // The timer must exist before any tap can reach startTimerVoiceUtil.
        initTimerVoiceUtil()
        mMediaManager = MediaManager(null)
        // Taps closer together than isFastClick allows are ignored, here and in every picker
        // handler below.
        findViewById<TextViewApp>(R.id.yuyin_tip_text).setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            // With a recording and nothing playing, the tap plays it ("点击试听"); otherwise it records.
            if (voiceSign.isEmpty() || mMediaManager?.isPlaying == true) {
                // When a clip is playing, openRecordDialog pauses it rather than opening the
                // recorder.
                openRecordDialog()
            } else {
                // The countdown is armed with the saved length, then playback starts on the stored
                // path or address.
                playVoice(voiceSignDuration)
                mMediaManager?.playSound(voiceSign)
            }
        }

        // The full display width is passed to both photo grids as their width.
        val itemWidth = getDisplayW()
        val layoutPhotoZw = findViewById<LayoutPhotoSelect>(R.id.layout_photo_select)
        val photoZwTipTv = findViewById<TextViewApp>(R.id.photo_num_tip_text)
        // The counter starts at zero and is passed to the grid below, which receives it as its tip
        // view.
        photoZwTipTv.text = "上传背景图（0/9）"
        // Request code 188 ties this grid to the 188 branches in onActivityResult and in the
        // PhotoSelectEvent handler.
        layoutPhotoZw.initData(mContext, 9, 188, photoZwTipTv, itemWidth, 3, R.drawable.tianjia_tupian_1,
                null, false, false, false, false, false, true)

        val layoutPhotoZiwojs = findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_ziwojs)
        // This second grid uses requestTypePhotoZiwojs (33), which is the code its results and
        // upload event are matched on.
        layoutPhotoZiwojs.initData(mContext, 9, requestTypePhotoZiwojs, null, itemWidth, 3, R.drawable.tianjia_tupian_1,
                null, false, false, false, false, false, false)

        initClickPhoto()

        // Both the birthday and constellation views are passed, so choosing a date fills in the
        // constellation as well.
        findViewById<LayoutTextWithContent>(R.id.shengri).setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            changeDate(findViewById<LayoutTextWithContent>(R.id.shengri).getContentText(), findViewById<LayoutTextWithContent>(R.id.xingzuo).getContentText())
        }
        findViewById<LayoutTextWithContent>(R.id.xingbie).setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }

            changeSex(findViewById<LayoutTextWithContent>(R.id.xingbie).getContentText())
        }
        findViewById<LayoutTextWithContent>(R.id.xingzuo).setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            changeXingzuo(findViewById<LayoutTextWithContent>(R.id.xingzuo).getContentText())
        }
        findViewById<LayoutTextWithContent>(R.id.shengao).setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            changeHeight(findViewById<LayoutTextWithContent>(R.id.shengao).getContentText())
        }
        findViewById<LayoutTextWithContent>(R.id.tizhong).setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            changeTizhong(findViewById<LayoutTextWithContent>(R.id.tizhong).getContentText())
        }
        // The location picker is opened in its non-Jiguan mode, which writes "province city" into
        // this row.
        findViewById<LayoutTextWithContent>(R.id.suozaidi).setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            showChoose(findViewById<LayoutTextWithContent>(R.id.suozaidi).getContentText(), "选择地点", false)
        }
        findViewById<LayoutTextWithContent>(R.id.xueli).setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            changeXueli(findViewById<LayoutTextWithContent>(R.id.xueli).getContentText())
        }
        findViewById<LayoutTextWithContent>(R.id.nianshouru).setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            changeNsr(findViewById<LayoutTextWithContent>(R.id.nianshouru).getContentText())
        }
        findViewById<LayoutTextWithContent>(R.id.goufangqingkuang).setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            changeGoufang(findViewById<LayoutTextWithContent>(R.id.goufangqingkuang).getContentText())
        }
        findViewById<LayoutTextWithContent>(R.id.goucheqingkuang).setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            changeGouche(findViewById<LayoutTextWithContent>(R.id.goucheqingkuang).getContentText())
        }

        // Each counter shows the current character count out of 500; for example, a 12-character
        // sign reads "12/500", and cleared text reads "0/500".
        findViewById<TextViewApp>(R.id.sign_num_tip_text).text = "0/500"
        findViewById<EditTextApp>(R.id.sign_edit).addTextChangedListener(object : LayoutTextWatch(findViewById<EditTextApp>(R.id.sign_edit), false) {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                if (s == null || s.isEmpty()) {
                    findViewById<TextViewApp>(R.id.sign_num_tip_text).text = "0/500"
                } else {
                    findViewById<TextViewApp>(R.id.sign_num_tip_text).text = "${s.length}/500"
                }
            }

        })
        findViewById<TextViewApp>(R.id.ziwojieshao_num_tip_text).text = "0/500"
        findViewById<EditTextApp>(R.id.ziwojieshao_edit).addTextChangedListener(object : LayoutTextWatch(findViewById<EditTextApp>(R.id.ziwojieshao_edit), false) {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                if (s == null || s.isEmpty()) {
                    findViewById<TextViewApp>(R.id.ziwojieshao_num_tip_text).text = "0/500"
                } else {
                    findViewById<TextViewApp>(R.id.ziwojieshao_num_tip_text).text = "${s.length}/500"
                }
            }

        })
        // Limits the nickname to 100 characters.
        setLengthInputFilter(findViewById<LayoutTextWithContent>(R.id.xingming).getContentEdit(), 100)
        //发布完善和修改
        findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }

            // The avatar is required: headIcon is filled either by the loaded profile or by a
            // picked image.
            if (headIcon.isEmpty()) {
                showToast(this, "请上传头像")
                return@setOnClickListener
            }
            if (findViewById<LayoutTextWithContent>(R.id.xingming).getContentTextStr().isEmpty()) {
                showToast(mContext as Activity, "请输入昵称")
                return@setOnClickListener
            }
            // The keyboard is hidden before the save chain starts, and the loading dialog is then
            // shown by uploadVoice.
            hideInput(this)
            // Starts the save chain: voice, then avatar, then photo grids, then requestUpdateData.
            uploadVoice(voiceSign)

        }
        // Loading runs last, so every view and listener above exists before the profile data fills
        // them.
        initData()
    }

    /**
     * Holds the server avatar address, a local picked or compressed path, or the name returned by
     * the OSS upload; a value starting with "http" is not uploaded again.
     */
    private var headIcon = ""
    /**
     * Both codes are compared in onActivityResult next to 188, so the three must stay distinct.
     */
    private var requestTypeHeadIcon = 32
    private var requestTypePhotoZiwojs = 33
    /**
     * Leaving the screen pauses playback and resets the countdown labels.
     */
    override fun onPause() {
        super.onPause()
        mMediaManager?.pause()
        cancelTimerVoiceUtil()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released here, so no playback call should follow this point.
        mMediaManager?.release()
        cancelTimerVoiceUtil()
    }

    /**
     * Shows the loading state and then fetches the profile; retry follows the same two steps after
     * a failure.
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
     * Fills the form from the fetched profile and restores the avatar, album, text fields, sex
     * index and voice-signature state.
     */
    private fun initViewData(info: PersonInfoBean) {
        headIcon = info?.headIcon ?: ""
        // With no avatar, the default drawable is used both as the image and as the placeholder.
        if (headIcon.isEmpty()) {
            findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(R.drawable.morentouxiang, R.drawable.morentouxiang)
        } else {
            findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(headIcon, R.drawable.morentouxiang)
        }
        // Each album entry is wrapped in a PhotoListBean, so the background grid shows the saved
        // photos.
        val listZw = arrayListOf<PhotoListBean>()
        info.photoAlbum.forEach {
            val photoListBean = PhotoListBean()
            photoListBean.photoPath = it
            listZw.add(photoListBean)
        }
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext, listZw, null, false, null)

        findViewById<LayoutTextWithContent>(R.id.xingming).contentStr = info?.nickname

        findViewById<LayoutTextWithContent>(R.id.shengri).contentStr = info?.birthday
        // Maps the server sex value to a picker index capped at 1; for example, -1 gives 0, 0
        // gives 0 and 1 gives 1.
        optionSex = minOf(1, if (info.sex != -1) info.sex else 0)
        findViewById<LayoutTextWithContent>(R.id.xingbie).contentStr = if (info.sex == 1) "女" else "男"


        findViewById<LayoutTextWithContent>(R.id.suozaidi).contentStr = info?.area

        // A null sign becomes an empty field.
        findViewById<EditTextApp>(R.id.sign_edit).setText(info?.sign ?: "")
        //光标移到末尾
        findViewById<EditTextApp>(R.id.sign_edit).post {
            // Moves the cursor to the end of the loaded sign, or to position 0 when the profile
            // has no sign.
            findViewById<EditTextApp>(R.id.sign_edit).setSelection(info?.sign?.length ?: 0)
        }

        // The saved voice signature is the JSON of its address and length (see requestUpdateData).
        getUpdateInfoBean(info.voiceSignature)?.let {
            // A missing address becomes empty, and the duration is truncated to whole seconds; for
            // example, 7.9 becomes 7.
            voiceSign = it.voiceSignature ?: ""
            voiceSignDuration = it.voiceSignatureDuration.toInt()
            voiceDurationReal = voiceSignDuration
            // The labels are refreshed, so a saved voice shows its length and the "点击试听" prompt.
            cancelTimerVoiceUtil()
        }
    }

    //------------------其他选签------------------------>

    internal val mTagList = ArrayList<KindInfoBean>()

    /**
     * Rebuilds the tag row from mTagList: one coloured tag per entry, followed by a trailing "添加+"
     * tag that adds new ones.
     */
    internal fun initBiaoqianData() {//数据处理

        // Existing children are cleared first, so repeated calls do not duplicate tags.
        findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).removeAllViews()

        val mColorArray = arrayOf(
            resources.getColor(R.color.color_3874f6),
            resources.getColor(R.color.color_fec759),
            resources.getColor(R.color.color_f75b0),
            resources.getColor(R.color.color_56efb1)
        )

        val corner_arr =
            arrayOf(
                R.drawable.corner_big_stroke_tag1,
                R.drawable.corner_big_stroke_tag2,
                R.drawable.corner_big_stroke_tag3,
                R.drawable.corner_big_stroke_tag4
            )

        // Colours and backgrounds cycle every four tags; for example, the tag at index 5 uses
        // entry 1 of each array.
        for (i in 0 until mTagList.size) {
            val item = mTagList[i]
            val tagView = TagLayout(mContext)
            tagView.isClickable = true
            tagView.findViewById<TextViewApp>(R.id.text_item).text = item.name
            tagView.findViewById<TextViewApp>(R.id.text_item).setBackgroundResource(corner_arr[i % 4])
            tagView.findViewById<TextViewApp>(R.id.text_item).setTextColor(mColorArray[i % 4])
            // The delete button starts hidden; its click removes the tag view and its entry in the
            // list.
            tagView.findViewById<FrameLayout>(R.id.delete_tip_text).visibility = View.GONE

            tagView.setOnLongClickListener(BiaoqianLongClickListener(tagView))
            tagView.findViewById<FrameLayout>(R.id.delete_tip_text).setOnClickListener {
                findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).removeView(tagView)
                // The list is searched from the end, and only the first match on both id and name
                // is removed.
                for (i in mTagList.size - 1 downTo 0) {
                    if (mTagList[i].id == item.id && mTagList[i].name == item.name) {
                        mTagList.removeAt(i)
                        break
                    }
                }
                if (findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).childCount <= 0) {
                    findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).visibility = View.GONE
                }
            }

            findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).addView(tagView)
        }
        //最后一个+
        val tagView = TagLayout(mContext)
        // The trailing add tag uses a grey style and no delete button, and it is always appended
        // after the data tags.
        tagView.isClickable = true
        tagView.findViewById<TextViewApp>(R.id.text_item).text = "添加+"
        tagView.findViewById<TextViewApp>(R.id.text_item).setBackgroundResource(R.drawable.corner_big_gray_f5)
        tagView.findViewById<TextViewApp>(R.id.text_item).setTextColor(resources.getColor(R.color.gray_9))
        tagView.findViewById<FrameLayout>(R.id.delete_tip_text).visibility = View.GONE

        //点击+
        tagView.setOnClickListener(BiaoqianAddClickListener(this))
        findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).addView(tagView)

        // The row is shown only when it holds at least one child.
        findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).visibility = if (findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).childCount > 0) View.VISIBLE else View.GONE
    }

    //------------------其他选签---------------------------->

    //--------请求userInfo
    private fun requestData() {
        // Fetches the profile for the stored user id; the shared next and error handlers update
        // the loading state before the form is filled.
        requestApiEntity(getHttpApi().userInfo(mContext.getUserId()), mContext, this@UpdateUserInfoActivity, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                nextInfoCommon(mContext, this@UpdateUserInfoActivity, null)
                // A response without data leaves the form empty.
                t.data?.let {
                    initViewData(it)
                }
            }

            override fun error(errorInfo: String) {
                errorInfoCommon(mContext, this@UpdateUserInfoActivity, errorInfo, null)
            }
        })
    }

    /**
     * Sends the profile update after all uploads finish; it is reached only from the
     * PhotoSelectEvent handler.
     */
    private fun requestUpdateData() {
        mContext.showDialogLoading(true)
        // Blank birthday and area are sent as null, and the voice is sent as JSON of its address
        // and length only when voiceSign is set; for example, 12 seconds becomes a duration of
        // 12.0.
        requestApiString(
            getHttpApi().updateUserInfo(
                mContext.getUserId(), null,
                headIcon,
                findViewById<LayoutTextWithContent>(R.id.xingming).getContentTextStr(),
                optionSex,
                if ("" == findViewById<LayoutTextWithContent>(R.id.shengri).getContentTextStr()) null else findViewById<LayoutTextWithContent>(R.id.shengri).getContentTextStr(),
                if ("" == findViewById<LayoutTextWithContent>(R.id.suozaidi).getContentTextStr()) null else findViewById<LayoutTextWithContent>(R.id.suozaidi).getContentTextStr(),
                findViewById<EditTextApp>(R.id.sign_edit).text.toString(),
                if ("" == voiceSign) null else Gson().toJson(UpdateInfoJson().apply { voiceSignature = voiceSign; voiceSignatureDuration = voiceSignDuration.toDouble() })
            ), mContext, this@UpdateUserInfoActivity, object : HttpObserver<String>(mContext) {
                // On success, the server's message is shown, the avatar address is stored,
                // UpdateUserInfoEvent is posted so other screens can refresh, and the screen
                // closes.
                override fun next(t: BaseResponse<String>) {
                    nextInfoCommon(mContext, this@UpdateUserInfoActivity, null, 1)
                    (mContext as Activity).showToastCenterText(t.msg)

                    mContext.setUrl(headIcon)//修改头像地址
                    EventBusUtil.post(UpdateUserInfoEvent())
                    finish()
                }

                // On failure, the shared handler reports the error and the screen stays open with
                // its edits.
                override fun error(errorInfo: String) {
                    errorInfoCommon(mContext, this@UpdateUserInfoActivity, errorInfo, null, 1)
                }

            })
    }

    /**
     * Opens a date picker whose chosen date fills the birthday row and the constellation row from
     * the selected month and day.
     */
    private fun changeDate(textView: TextView, textViewXingzuo: TextView) {
        hideInput(mContext as Activity)
        val selectedDate = Calendar.getInstance()
        // Calendar months are zero-based, so the default is 15 June 1998 unless a date was already
        // chosen.
        selectedDate.set(1998, 5, 15)
        if (selectDate != null) {
            selectDate?.let {
                selectedDate.time = it
            }
        }
        val startDate = Calendar.getInstance()
        // The range runs from 1 January 1900 to today minus 18 years.
        startDate.set(1900, 0, 1)
        val endDate = Calendar.getInstance()
        endDate.add(Calendar.YEAR, -18)
        PickerDialogUtil.initTimePickView(mContext, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) { /*选中事件回调*/
                if (date == null) {
                    return
                }
                // The chosen date is kept, so reopening the picker starts from it.
                selectDate = date
                val time = date.time.toYearMonthDayVip("yyyy-MM-dd")

                LogUtil.show("time：$time", "picker")
                textView.text = time
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = date.time
                // The month is converted to 1-based before the constellation lookup; for example,
                // 15 June 1998 is passed as month 6 and day 15.
                val month = calendar[Calendar.MONTH] + 1
                val day = calendar[Calendar.DAY_OF_MONTH]
                LogUtil.show("time：$time  month:$month  day:$day", "picker")
                textViewXingzuo.text = ChinaDate.getConstellation(month, day)
            }

            // Returns the highlighted date as yyyy-MM-dd, or an empty string when there is none.
            override fun onCurrentTimeSelect(date: Date?): String { /*当前选中时间*/
                if (date == null) {
                    return ""
                }
                val time = date.time.toYearMonthDayVip("yyyy-MM-dd")
                LogUtil.show("time：$time", "picker")
                return time
            }
        }, selectedDate, startDate, endDate, "选择生日") //选中默认时间
            .show()
    }

    private var selectDate: Date? = null

    /**
     * Index 0 is "男" and index 1 is "女"; this index is what requestUpdateData sends as sex.
     */
    private var optionSex = 0
    private val mListSex = arrayListOf<String>()

    private fun changeSex(textView: TextView) {
        hideInput(mContext as Activity)
        // The option list is filled on first use only, and every picker below follows the same
        // pattern.
        if (mListSex.isEmpty()) {
            mListSex.add("男")
            mListSex.add("女")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionSex, mListSex, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                textView.text = mListSex[options1]
                optionSex = options1
            }
        }, "选择性别", R.color.black
        ).show()
    }

    private var optionHeight = 0
    private val mListHeight = arrayListOf<String>()

    /**
     * Lists 71 heights from 130cm to 200cm; the first opening starts at index 40, which is 170cm.
     */
    private fun changeHeight(textView: TextView) {
        hideInput(mContext as Activity)
        if (mListHeight.isEmpty()) {
            // The default is applied only while the list is still empty, so a later choice is not
            // overwritten.
            optionHeight = 40
            for (i in 0..70) {
                mListHeight.add("${(i + 130)}cm")
            }
        }

        PickerDialogUtil.initStringPickerView(mContext, optionHeight, mListHeight, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                textView.text = mListHeight[options1]
                optionHeight = options1
            }
        }, "选择身高", R.color.black
        ).show()
    }

    private var optionTizhong = 0
    private val mListTizhong = arrayListOf<String>()

    /**
     * Lists 166 weights from 35kg to 200kg; the first opening starts at index 10, which is 45kg.
     */
    private fun changeTizhong(textView: TextView) {
        hideInput(mContext as Activity)
        if (mListTizhong.isEmpty()) {
            optionTizhong = 10
            for (i in 0..165) {
                when (i) {
                    0 -> mListTizhong.add("${(i + 35)}kg")
                    65 -> mListTizhong.add("${(i + 35)}kg")
                    else -> mListTizhong.add("${(i + 35)}kg")
                }
            }
        }
        PickerDialogUtil.initStringPickerView(mContext, optionTizhong, mListTizhong, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                textView.text = mListTizhong[options1]
                optionTizhong = options1
            }
        }, "选择体重", R.color.black
        ).show()
    }

    private var optionXueli = 0
    private val mListnXueli = arrayListOf<String>()

    /**
     * Education levels from 初中 to 博士; the first opening starts at index 4, which is 本科.
     */
    private fun changeXueli(textView: TextView) {
        hideInput(mContext as Activity)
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
        PickerDialogUtil.initStringPickerView(mContext, optionXueli, mListnXueli, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                textView.text = if (mListnXueli[options1] == "不选") "" else mListnXueli[options1]
                optionXueli = options1
            }
        }, "选择学历", R.color.black
        ).show()
    }

    private var optionXingzuo = 0
    private val mListnXingzuo = arrayListOf<String>()

    /**
     * The twelve constellations start at 摩羯座; a date chosen in the birthday picker writes this row
     * directly without changing optionXingzuo.
     */
    private fun changeXingzuo(textView: TextView) {
        hideInput(mContext as Activity)
        if (mListnXingzuo.isEmpty()) {
            mListnXingzuo.add("摩羯座")
            mListnXingzuo.add("水瓶座")
            mListnXingzuo.add("双鱼座")
            mListnXingzuo.add("白羊座")
            mListnXingzuo.add("金牛座")
            mListnXingzuo.add("双子座")
            mListnXingzuo.add("巨蟹座")
            mListnXingzuo.add("狮子座")
            mListnXingzuo.add("处女座")
            mListnXingzuo.add("天秤座")
            mListnXingzuo.add("天蝎座")
            mListnXingzuo.add("射手座")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionXingzuo, mListnXingzuo, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                textView.text = if (mListnXingzuo[options1] == "不选") "" else mListnXingzuo[options1]
                optionXingzuo = options1
            }
        }, "选择星座", R.color.black
        ).show()
    }

    private var optionNsr = 0
    private val mListNsr = arrayListOf<String>()

    /**
     * Income bands from below 50,000 to above 1,000,000; the first opening starts at index 2,
     * which is 10万～20万.
     */
    private fun changeNsr(textView: TextView) {
        hideInput(mContext as Activity)
        if (mListNsr.isEmpty()) {
            optionNsr = 2
            mListNsr.add("5万以下")
            mListNsr.add("5万～10万")
            mListNsr.add("10万～20万")
            mListNsr.add("20万～30万")
            mListNsr.add("30万～50万")
            mListNsr.add("50万～100万")
            mListNsr.add("100万以上")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionNsr, mListNsr, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                textView.text = if (mListNsr[options1] == "不选") "" else mListNsr[options1]
                optionNsr = options1
            }
        }, "选择年收入", R.color.black
        ).show()
    }

    private var optionGouche = 0
    private val mListGouche = arrayListOf<String>()

    /**
     * Car ownership has two options, with index 0 meaning 未购车.
     */
    private fun changeGouche(textView: TextView) {
        hideInput(mContext as Activity)
        if (mListGouche.isEmpty()) {
            mListGouche.add("未购车")
            mListGouche.add("已购车")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionGouche, mListGouche, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                textView.text = if (mListGouche[options1] == "不选") "" else mListGouche[options1]
                optionGouche = options1
            }
        }, "购车情况", R.color.black
        ).show()
    }

    private var optionGoufang = 0
    private val mListGoufang = arrayListOf<String>()

    /**
     * Home ownership has two options, with index 0 meaning 未购房.
     */
    private fun changeGoufang(textView: TextView) {
        hideInput(mContext as Activity)
        if (mListGoufang.isEmpty()) {
            mListGoufang.add("未购房")
            mListGoufang.add("已购房")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionGoufang, mListGoufang, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?) {
                textView.text = if (mListGoufang[options1] == "不选") "" else mListGoufang[options1]
                optionGoufang = options1
            }
        }, "购房情况", R.color.black
        ).show()
    }

    //------------------------------------地点选择-------------------->>>>>>>>>>>>>>>>
    private var option1 = 0
    private var option2 = 0
    private var option3 = 0
    /**
     * The Jiguan set of indexes is kept apart from option1 to option3, so each picker mode reopens
     * at its own last choice.
     */
    private var option1Jiguan = 0
    private var option2Jiguan = 0
    private var option3Jiguan = 0
    /**
     * These hold the names chosen in the location picker; the non-Jiguan pair also forms the row
     * text.
     */
    private var province = ""
    private var city = ""
    private var county = ""
    private var provinceJiguan = ""
    private var cityJiguan = ""
    private var countyJiguan = ""


    /**
     * Finds the district matching the device location in the three-level area tree and starts both
     * location pickers at its indexes; an empty location leaves every index at 0.
     */
    private fun initAddressOption(location: String) {
        if (location.isNotEmpty()) {
            OptionData.getAreaList(mContext)
            // The search runs on an executor thread, so the index fields are written off the main
            // thread after this method returns.
            ExecutorObj.newExecutorService().execute {
                var isFind = false
                for (i in 0 until OptionData.areaList1.size) {
                    if (isFind) {
                        break
                    }
                    val item1 = OptionData.areaList1[i]
                    for (k in 0 until item1.child.size) {
                        if (isFind) {
                            break
                        }
                        val item2 = item1.child[k]
                        for (j in 0 until item2.child.size) {
                            val item3 = item2.child[j]

                            // The first district whose name equals the location wins, and the
                            // isFind flag then stops the outer loops.
                            if (item3.name == location) {
                                option1 = i
                                option2 = k
                                option3 = j

                                option1Jiguan = i
                                option2Jiguan = k
                                option3Jiguan = j

                                isFind = true
                                break
                            }
                        }

                    }
                }
            }


        }
    }

    /**
     * Shows the province and city picker starting from the stored indexes of the chosen mode, then
     * writes the selection back into that mode's fields.
     */
    private fun showChoose(textView: TextView, title: String, isJiguan: Boolean) {
        hideInput(mContext as Activity)

        // The area lists are loaded before they are handed to the picker.
        OptionData.getAreaList(mContext)
        PickerDialogUtil.initCityPickView(
            mContext,
            if (isJiguan) option1Jiguan else option1,
            if (isJiguan) option2Jiguan else option2,
            if (isJiguan) option3Jiguan else option3,
            OptionData.areaList1,
            OptionData.areaList2, null,
            object : OnOptionsSelectListener {
                override fun onOptionsSelect(
                    options1: Int,
                    option2: Int,
                    options3: Int,
                    options4: Int,
                    v: View?
                ) {
                    if (isJiguan) {
                        // In Jiguan mode, the row shows the city name only and stores the province
                        // and city for that mode.
                        textView.text = OptionData.areaList2[options1][option2].name
                        this@UpdateUserInfoActivity.option1Jiguan = options1
                        this@UpdateUserInfoActivity.option2Jiguan = option2

                        this@UpdateUserInfoActivity.provinceJiguan = OptionData.areaList1.get(options1).name
                        this@UpdateUserInfoActivity.cityJiguan = OptionData.areaList2[options1].get(option2).name
                    } else {
                        // In the other mode, the row shows "province city"; for example, with a
                        // province and city chosen, the text is both names separated by a space.
                        this@UpdateUserInfoActivity.province = OptionData.areaList1.get(options1).name
                        this@UpdateUserInfoActivity.city = OptionData.areaList2.get(options1).get(option2).name
                        textView.text = "$province $city"
                        this@UpdateUserInfoActivity.option1 = options1
                        this@UpdateUserInfoActivity.option2 = option2
                    }

                }
            },
            title,
            R.color.gray_3
        ).show()
    }

    //------------------------------------地点选择<<<<<<<<<<<<--------------------
    private fun initClickPhoto() {
        // Tapping the avatar row opens the image picker with requestTypeHeadIcon, so the result
        // lands in the avatar branch.
        findViewById<LinearLayout>(R.id.header_icon_layout).setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            initPictureSelector(requestTypeHeadIcon)

        }
    }

    /**
     * Routes picker results by request code: 188 refills the background grid, 33 refills the
     * second grid, and 32 replaces and compresses the avatar.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or one without data changes nothing.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 188) {
                val images: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                val listZw = arrayListOf<PhotoListBean>()
                for (media in images) {
                    val photoListBean = PhotoListBean()
                    // A cropped image's cut path is used; otherwise the original path is used.
                    photoListBean.photoPath = if (media.isCut) media.cutPath else media.path
                    listZw.add(photoListBean)
                }
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext, listZw, null, false, null)
            } else if (requestCode == requestTypePhotoZiwojs) {
                val images: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                val listZw = arrayListOf<PhotoListBean>()
                for (media in images) {
                    val photoListBean = PhotoListBean()
                    photoListBean.photoPath = if (media.isCut) media.cutPath else media.path
                    listZw.add(photoListBean)
                }
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_ziwojs).setData(mContext, listZw, null, false, null)
            } else if (requestCode == requestTypeHeadIcon) {
                val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                for (media in selectList) {
                    val pictureType: String = media.pictureType
                    // Only items whose type contains "image", in any case, replace the avatar.
                    val isImage: Boolean = pictureType.contains("image", true)
                    if (isImage) {
                        headIcon = if (media.isCut) media.cutPath else media.path
                        // The threshold is 1 MiB, or 1,048,576 bytes.
                        val maxFileSize = 1024 * 1024
                        val imgFile = File(headIcon)
                        LogUtil.show("大小提示 maxFileSize:${FileUtils.getFormatSize(maxFileSize)}  ", "fileSize")
                        LogUtil.show("压缩前size:${FileUtils.getFormatSize(imgFile)}   headIcon:$headIcon", "fileSize")
                        val imgSize = FileUtils.getFileSize(imgFile)
                        var result: Bitmap? = null
                        // Files over 1 MiB are decoded with sample size 2, or 4 above 5 MiB, which
                        // means half or a quarter of the width and height; for example, a 3 MiB
                        // file uses 2.
                        if (imgSize > maxFileSize) {
                            result = ImageUtils.getBitmap(headIcon)
                            result = ImageUtils.compressBySampleSize(result, if (imgSize > 5 * 1024 * 1024) 4 else 2, true)
                        } else {
                            LogUtil.show("不需要压缩:${FileUtils.getFormatSize(imgFile)}", "fileSize")
                            result = ImageUtils.getBitmap(headIcon)
                        }
                        // Every avatar is then recompressed as JPEG-style quality 50 and
                        // re-encoded as a PNG byte array.
                        result = ImageUtils.bytes2Bitmap(ImageUtils.compressByQuality(result, 50, true))
                        val pngByteArray: ByteArray? = ImageUtils.bitmap2Bytes(result, Bitmap.CompressFormat.PNG, 100)

                        val size = pngByteArray?.size ?: 0
                        if (pngByteArray != null) {
                            LogUtil.show("压缩后size:${FileUtils.getFormatSize(size)}", "fileSize")
                            // The result is written into a "photo" folder under CrashHandler's
                            // per-app root, which is created when it is missing.
                            val oldDir = File(CrashHandler.getIndividualFileDirectoryRoot(mContext), "photo")
                            if (!oldDir.exists()) {
                                oldDir.mkdirs()
                            }
                            // The file is named after the current time in milliseconds with a .png
                            // extension.
                            val contFile = File(oldDir, System.currentTimeMillis().toString() + ".png") // 自定义图片名字
                            if (!contFile.exists()) {
                                contFile.createNewFile()
                            }
                            val res = FileIOUtils.writeFileFromBytesByStream(contFile, pngByteArray)
                            // Only a successful write switches headIcon to the new file; otherwise
                            // it keeps the picked path.
                            if (res) {
                                LogUtil.show("新路径:" + contFile.absolutePath, "fileSize")
                                headIcon = contFile.absolutePath
                            }
                        }
                        // The preview is updated from whichever path headIcon ends up holding.
                        findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(headIcon, R.drawable.morentouxiang)
                    }
                }
            }
        }
    }

    /**
     * Asks for storage permissions, then opens a single-image gallery with a camera button,
     * free-style cropping and no built-in compression; the result returns to onActivityResult
     * under requestCode.
     */
    private fun initPictureSelector(requestCode: Int) {
        //权限校验
        ModuleUtil.requestPermissions(mContext, object : BasePermission() {
            override fun grantPermission(name: String) {
                PictureSelector.create(mContext as Activity).openGallery(PictureMimeType.ofImage()) // 只选图片
                    .theme(R.style.picture_QQ_style) // 主题样式设置
                    .selectionMode(1) // 单选
                    .previewImage(true) // 是否可预览图片
                    .imageSpanCount(3) // 每行显示个数
                    .isCamera(true) // 是否显示拍照按钮 ture or false
                    .isGif(false)// 是否显示gif图片 true or false
                    .isZoomAnim(true) // 图片列表点击 缩放效果
                    .enableCrop(true)
                    .freeStyleCropEnabled(true)
                    .showCropFrame(true)
                    .showCropGrid(false)
                    .compress(false)
                    .synOrAsy(true)
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(requestCode) //结果回调onActivityResult code
            }

            // Both denial paths show the same storage-permission hint.
            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity, getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }
        }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    //--------------------上传图片
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Continues the save chain after a grid finishes uploading, and only accepts events tagged
        // with this context's hash.
        if (event.eventType == mContext.hashCode().toString()) {
            if (event.requestCode == 188) {
                val layoutPhotoSelectZiwojs = findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_ziwojs)
                // After the background grid (188), the second grid uploads too when it is visible;
                // otherwise the profile update is sent right away.
                if (layoutPhotoSelectZiwojs.visibility == View.VISIBLE) {
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_ziwojs).requestUploadPhoto(mContext)
                } else {
                    requestUpdateData()
                }

            } else if (event.requestCode == requestTypePhotoZiwojs) {
                // Once the second grid finishes, the chain ends with the profile update.
                requestUpdateData()
            }
        }
    }

    /**
     * First step of saving: a local voice file is uploaded to the audio folder before moving on to
     * the avatar, while an empty or "http" value goes straight to uploadPhoto.
     */
    private fun uploadVoice(voiceUrl: String) {
        showDialogLoading(true)
        if (voiceUrl.isEmpty()) {
            uploadPhoto(headIcon)
            return
        }

        // The "http" check is case-insensitive and marks a value that is already remote.
        if (voiceUrl.startsWith("http", true)) {
            uploadPhoto(headIcon)
        } else {
            uploadOss(mContext as Activity, voiceUrl, DIR_AUDIO, object : OSSUploadProgressCallback {
                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========${Thread.currentThread().name}", this@UpdateUserInfoActivity)
                }

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========${Thread.currentThread().name}", this@UpdateUserInfoActivity)
                    // voiceSign is replaced with the uploaded name, which is what
                    // requestUpdateData then puts into the voice JSON.
                    voiceSign = fileName
                    uploadPhoto(headIcon)
                }

                // On failure, the loading dialog is closed and the chain stops, so the profile is
                // not sent.
                override fun onFail() {
                    LogUtil.show("========${Thread.currentThread().name}", this@UpdateUserInfoActivity)
                    showDialogLoading(false)
                    showToast(this@UpdateUserInfoActivity, "上传语音失败")
                }

            })
        }
    }

    /**
     * Second step of saving: a local avatar is uploaded to the image folder, and then the
     * background grid is told to upload its photos.
     */
    private fun uploadPhoto(imageUrl: String) {
        showDialogLoading(true)
        if (imageUrl.isEmpty()) { //没有头像，直接上传背景图
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext)
            return
        }

        // An avatar that is already remote is not uploaded again.
        if (imageUrl.startsWith("http", true)) {
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext)
        } else {

            uploadOss(mContext as Activity, imageUrl, DIR_IMG, object : OSSUploadProgressCallback {
                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========${Thread.currentThread().name}", this@UpdateUserInfoActivity)
                }

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========${Thread.currentThread().name}", this@UpdateUserInfoActivity)
                    // headIcon takes the uploaded name, and that name is the avatar sent and
                    // stored by requestUpdateData.
                    headIcon = fileName
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext)
                }

                override fun onFail() {
                    LogUtil.show("========${Thread.currentThread().name}", this@UpdateUserInfoActivity)
                    // On failure, the loading dialog is closed and the chain stops before any grid
                    // upload.
                    showDialogLoading(false)
                    showToast(this@UpdateUserInfoActivity, "上传图片失败")
                }

            })

        }
    }

    companion object {
        /**
         * Opens the editor only when isNoLoginToLogin returns true for the calling activity;
         * otherwise it returns without starting anything.
         */
        fun newInstance(mContext: BaseActivity) {
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            mContext.startActivity(Intent(mContext, UpdateUserInfoActivity::class.java))
        }
    }

    /**
     * Supplies the layout that the base activity inflates before initView looks up these views.
     */
    override fun getLayoutId(): Int = R.layout.mine_activity_userinfo_update
}
