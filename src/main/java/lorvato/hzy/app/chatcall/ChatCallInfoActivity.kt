/*
 * Starts and hosts one call screen. newInstance asks for the microphone, plus the camera for
 * video. Once permission is granted, it posts any given user info as a sticky event and starts
 * this activity with four int extras. onCreate copies those extras into fields. initView then sets
 * up TRTC for voice or video, applies full-screen immersion and puts a single ChatCallInfoFragment
 * in a non-sliding ViewPager. A back press goes to that fragment first, and finishing the activity
 * stops AudioVibratorUtils playback.
 */
package lorvato.hzy.app.chatcall

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AudioVibratorUtils
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.view.NoSlideViewPager

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.util.ModuleUtil

/**
 * 通话
 */
class ChatCallInfoActivity : AppBaseActivity() {

    /**
     * The four int fields below start at 0, are overwritten from intent extras in onCreate and are
     * passed unchanged to ChatCallInfoFragment.newInstance.
     */
    private var communicateTelephoneId = 0
    private var entryType = 0
    private var isFromFloat = 0
    private var objectId = 0
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Assigned only in initViewpager, and onBackPressed reads it.
     */
    private lateinit var mFragment:ChatCallInfoFragment

    companion object{
        /**
         * @param entryType 0、1 为语音通话，其余为视频通话
         * @param info 不为空时以粘性事件传给通话页
         * @param isFromFloat 是否从悬浮窗进来的继续通话
         */
        fun newInstance(mContext: BaseActivity, objectId: Int, info: PersonInfoBean?=null, entryType:Int, communicateTelephoneId:Int=0,isFromFloat:Int=0) {
            // Only 0 or 1 is voice. Every other value takes the video prompt texts and requests
            // CAMERA in the second permission slot.
            val isYuyin = entryType == 0 || entryType == 1
            // For voice, both permission slots are RECORD_AUDIO, so only the microphone is
            // requested; for video, the microphone and the camera are requested.
            ModuleUtil.requestPermissions(mContext, object : BasePermission() {
                override fun grantPermission(name: String) {
                    // The event is posted sticky, so a subscriber registered after startActivity
                    // still receives it even though it was sent first.
                    if (info != null) {
                        val event = ChatCallInfoFragment.ChatCallUserInfoEvent()
                        event.userInfo = info
                        EventBusUtil.postSticky(event)
                    }
                    mContext.startActivity(Intent(mContext, ChatCallInfoActivity::class.java)
                        .putExtra("entryType", entryType)
                        .putExtra("objectId", objectId)
                        .putExtra("isFromFloat", isFromFloat)
                        .putExtra("communicateTelephoneId", communicateTelephoneId)
                    )
                }
                override fun deniedAskPermission(name: String) {
                    if (isYuyin) PermissionUtil.showPermissionDialog(mContext, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！") else PermissionUtil.showPermissionDialog(mContext, "需要允许请求 \"麦克风\"和 \"摄像头\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                }
                override fun deniedNoAskPermission(name: String) {
                    if (isYuyin) PermissionUtil.showPermissionDialog(mContext, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！") else PermissionUtil.showPermissionDialog(mContext, "需要允许请求 \"麦克风\"和 \"摄像头\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                }
            },
                if (isYuyin) "语音通话，需要访问 \"麦克风权限\"" else  "视频通话，需要访问 \"麦克风和摄像头权限\"",
                Manifest.permission.RECORD_AUDIO,
                if (isYuyin) Manifest.permission.RECORD_AUDIO else  Manifest.permission.CAMERA
            )
        }
    }

    override fun finish() {
        super.finish()
        // Runs after every finish of this activity, whatever path triggered it.
        AudioVibratorUtils.stopVoice(mContext.applicationContext)
    }

    override fun onBackPressed() {
        // When finishRoom returns true, the fragment has consumed the press. Only when it returns
        // false does the normal back handling close the activity.
        if(mFragment.finishRoom()){
            //fragment 已处理返回
            return
        }
        super.onBackPressed()
    }

    override fun getLayoutId(): Int {
        return R.layout.chatcall_activity_chatcall_info
    }

    private fun isBlackFont(): Boolean {
        return false
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so setup reached from there sees the intent
        // values instead of the 0 defaults.
        communicateTelephoneId = intent.getIntExtra("communicateTelephoneId", communicateTelephoneId)
        isFromFloat = intent.getIntExtra("isFromFloat", isFromFloat)
        objectId = intent.getIntExtra("objectId", objectId)
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initData() {
    }

    /**
     * 是否是视频通话
     */
    private fun isFromShipinTonghua():Boolean{
        // Only 2 and 3 return true. initView uses this flag to set up TRTC for video rather than
        // voice.
        return entryType == 2 || entryType == 3
    }

    override fun initView() {
        // Runs before the fragment is built in initViewpager.
        ChatCallInstance.initTRTCCloud(isFromShipinTonghua());
        AppUtil.setFullScreenImmersion(immersionBar(), mContext, true, isBlackFont())
        initData()
        initViewpager()
    }
    private fun initViewpager() {
        mList.clear()
        mFragment = ChatCallInfoFragment.newInstance(objectId, entryType, communicateTelephoneId, isFromFloat)
        mList.add(mFragment)
        val viewpager = findViewById<NoSlideViewPager>(R.id.viewpager)
        // With one page the limit is 1, so the pager keeps that fragment alive.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter

    }
}
