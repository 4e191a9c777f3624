/*
 * Hosts seven tab pages in a ViewPager whose swiping is disabled, plus a drawer that opens only
 * from code. It also handles app-wide events received through EventBus on the main thread.
 * initView sets up the drawer, then the pager and tab texts, then initData, which opens a chat
 * from a notification extra, starts the WebSocket, checks for upgrades and starts location. Chat
 * messages from the WebSocket become call screens, floating banners or notifications. Location
 * fixes are uploaded, and retries share one counter, retryNum. A live-stream choice from the
 * recording page triggers a real-name check.
 */
package lorvato.hzy.app

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.app.ActivityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager

import com.amap.api.location.AMapLocationClient
import com.tencent.qcloud.ugckit.module.record.draft.RecordDraftManager
import com.tencent.qcloud.ugckit.utils.ProgressDialogUtil

import hyz.app.gaodemaplibrary.GaodeUtil

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.TxOperateEvent
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.RefreshLocation
import hzy.app.networklibrary.util.getMessageNotify
import hzy.app.networklibrary.util.getProvinceLocation
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.NoSlideViewPager
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.base.App
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.chatcall.ChatCallInfoActivity
import lorvato.hzy.app.chatroom.ChatRoomListFragment
import lorvato.hzy.app.common.UpdateAppOperateUtil
import lorvato.hzy.app.custom.ChatActivityCustom
import lorvato.hzy.app.custom.ChatTabFragmentCustom
import lorvato.hzy.app.custom.FloatMsgUtil
import lorvato.hzy.app.custom.NotifyUtilCustom
import lorvato.hzy.app.faxian.FaxianTabFragment
import lorvato.hzy.app.main.MainTabFragment
import lorvato.hzy.app.main.ZhiboTabFragment
import lorvato.hzy.app.mine.MineDrawFragment
import lorvato.hzy.app.mine.MineFragment
import lorvato.hzy.app.tuijian.TuijianTabFragment
import lorvato.hzy.app.util.ModuleUtil
import lorvato.hzy.app.video.TxVideoPlayFragment
import lorvato.hzy.app.websocket.WebSocketEvent
import lorvato.hzy.app.xiaoshipin.videorecord.TCVideoRecordActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页：底部tab + 侧滑菜单
 */
class MainActivity : AppBaseActivity() {

    /**
     * Marker events with no fields: the subscribers here react to their type alone.
     */
    class CloseDrawerEvent//关闭侧滑菜单
    class GotoRemenEvent//跳转到首页热门视频

    companion object {
        /**
         * Caps both permission prompts in requestLocation and restarts after failed fixes, since
         * both share retryNum.
         */
        const val MAX_RETRY_NUM = 3//定位最多重试次数

        /**
         * CLEAR_TOP with SINGLE_TOP reuses a running instance. Activities above it are finished,
         * and the intent goes to onNewIntent instead of a new instance being created.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity(
                Intent(mContext, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
        }
    }

    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<BaseFragment>()
    /**
     * The order must match the fragments added in initViewpager, because the index in this array
     * is the page index. For example, the sixth text selects MineFragment.
     */
    private val tabTextIds = intArrayOf(
        R.id.shouye_tab_text, R.id.zhibo_tab_text, R.id.tuijian_tab_text,
        R.id.faxian_tab_text, R.id.xiaoxi_tab_text, R.id.wode_tab_text, R.id.liaotianshi_tab_text
    )

    /**
     * While this is non-null, eventInfo(TxOperateEvent) drops further live-stream events.
     */
    var progressDialogUtil: ProgressDialogUtil? = null
    var retryNum = 0//定位重试次数
    private var mLocationClient: AMapLocationClient? = null

    override fun getEmptyLayout(): View = findViewById<FrameLayout>(R.id.root_layout)

    override fun getLayoutId(): Int = R.layout.main_activity_main

    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(), mContext, true, true)
        initDraw()
        initViewpager()
        initData()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A reused instance receives notification taps here, so the chat extra is handled just as
        // it is on first creation.
        dealActionMessage(intent)
    }

    private fun initDraw() {
        val drawLayout = findViewById<DrawerLayout>(R.id.draw_layout)
        //只能通过openDraw打开
        drawLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // The drawer is four fifths of the display width, for example 864 px on a 1080 px display.
        viewSetLayoutParamsWh(
            findViewById<FrameLayout>(R.id.navigation_view),
            AppUtil.getDisplayW() * 4 / 5, ViewGroup.LayoutParams.MATCH_PARENT
        )
        // commitNow adds the drawer fragment synchronously, and allowing state loss lets it run
        // even after state has been saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.draw_content, MineDrawFragment.newInstance(), MineDrawFragment::class.java.name)
            .commitNowAllowingStateLoss()
        drawLayout.addDrawerListener(DrawerLogListener())
    }

    private fun initViewpager() {
        mList.clear()
        mList.add(MainTabFragment.newInstance())
        mList.add(ZhiboTabFragment.newInstance())
        mList.add(TuijianTabFragment.newInstance())
        mList.add(FaxianTabFragment.newInstance())
        mList.add(ChatTabFragmentCustom.newInstance())
        mList.add(MineFragment.newInstance())
        mList.add(ChatRoomListFragment.newInstance())
        val viewpager = findViewById<NoSlideViewPager>(R.id.viewpager)
        viewpager.isDisallowSlide = true
        // The limit equals the page count, so all seven fragments stay alive and switching tabs
        // does not rebuild them.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
        // Keeps the tab highlight in step with the page, however the page changes.
        viewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
        tabTextIds.forEachIndexed { index, id ->
            findViewById<TextViewApp>(id).setOnClickListener {
                setCurrentItem(index)
            }
        }
        selectTab(0)
    }

    private fun selectTab(position: Int) {
        tabTextIds.forEachIndexed { index, id ->
            findViewById<TextViewApp>(id).isSelected = index == position
        }
    }

    fun setCurrentItem(position: Int) {
        // There is no scroll animation. selectTab is called here as well, so the highlight is set
        // even when the pager reports no page change.
        findViewById<NoSlideViewPager>(R.id.viewpager).setCurrentItem(position, false)
        selectTab(position)
    }

    /**
     * 首页视频是否禁止左右滑动
     */
    fun setViewPagerIsDisAllowSlide(isDisAllowSlide: Boolean) {
        findViewById<NoSlideViewPager>(R.id.viewpager).isDisallowSlide = isDisAllowSlide
    }

    private fun initData() {
        dealActionMessage(intent)
        startWebSocketService()
        requestUpgrade()
        requestLocation()
    }

    /**
     * 点击聊天通知进入：打开与发送者的会话
     */
    private fun dealActionMessage(intent: Intent?) {
        // The extra carries the sender's id. It is removed after reading, so a later pass over
        // this intent finds nothing to open.
        val sendUserId = intent?.getStringExtra("actionmessage")
        if (sendUserId.isNullOrEmpty()) {
            return
        }
        intent.removeExtra("actionmessage")
        ChatActivityCustom.newInstance(mContext, "", sendUserId)
    }

    /** 启动websocket */
    fun startWebSocketService() {
        // The flag is cleared first. The WebSocket starts only when the Application is this app's
        // App class.
        setCloseWebSocketFromMainAct(false)
        val app = application
        if (app is App) {
            app.startWebSocketService()
        }
    }

    /** 收到语音(20)/视频(30)通话邀请：打开接听页；其他新私信：前台时顶部浮窗，后台时系统通知（消息提醒关闭时不提示） */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        // Unparseable messages, anything other than a new-message push, and echoes of the user's
        // own messages are ignored.
        val data = AppUtil.getWebSocketBean(event.message)?.data ?: return
        if (data.pushType != WebSocketEvent.WEB_SOCKET_TYPE_XINXIAOXI || data.details.sendUserId == mContext.getUserId()) return
        val ext = AppUtil.getChatExtBean(data.details.content)
        // msgType 20 and 30 are call invitations. Every other message, including one with no
        // parseable ext, takes the notice path.
        if (ext == null || (ext.msgType != 20 && ext.msgType != 30)) {
            // For a null ext, ext?.msgType is null, which is not in 40..70, so a notice still
            // appears when notifications are enabled.
            if (ext?.msgType in 40..70 || !mContext.getMessageNotify()) return //通话信令（取消/拒绝/接听/结束）与关闭消息提醒时不提示
            val top = AppManager.findTopActivity()
            // If the top activity is resumed, the app is in the foreground and a floating banner
            // is used; otherwise a system notification is shown.
            if (top is LifecycleOwner && top.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                FloatMsgUtil.chatInfo = data.details
                FloatMsgUtil.startFloatView(top)
            } else NotifyUtilCustom.initNotify(mContext, data)
            return
        }
        val info = PersonInfoBean().apply { userId = data.details.sendUserId; nickname = data.details.sendUserNickname; headIcon = data.details.sendUserHeadIcon }
        // The call screen gets type 1 for a voice invitation (20) and 3 for video (30), along with
        // the sender's id, name and avatar.
        ChatCallInfoActivity.newInstance(mContext, info.userId, info, if (ext.msgType == 20) 1 else 3, ext.communicateTelephoneId)
    }

    //*********************侧滑菜单*********************
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: CloseDrawerEvent) {
        closeDraw()
    }

    fun isDrawOpened(): Boolean {
        return findViewById<DrawerLayout>(R.id.draw_layout).isDrawerOpen(findViewById<FrameLayout>(R.id.navigation_view))
    }

    fun closeDraw() {
        if (isDrawOpened()) findViewById<DrawerLayout>(R.id.draw_layout).closeDrawer(findViewById<FrameLayout>(R.id.navigation_view))
    }

    fun openDraw() {
        findViewById<DrawerLayout>(R.id.draw_layout).openDrawer(findViewById<FrameLayout>(R.id.navigation_view))
    }

    /**
     * Back closes an open drawer before it leaves the activity.
     */
    override fun onBackPressed() {
        if (isDrawOpened())
            closeDraw()
        else
            super.onBackPressed()
    }

    //*********************拍摄视频/开直播*********************
    /**
     * 打开拍摄页面，isClearDraft为true时先删除上次未完成的拍摄草稿
     */
    fun initPhotoSelector(mContext: BaseActivity, isClearDraft: Boolean) {
        // The mContext parameter shadows the activity's own, so dialogs and the recording screen
        // start from the passed activity.
        ModuleUtil.requestPermissions(mContext, object : BasePermission() {
            override fun grantPermission(name: String) {
                if (isClearDraft) {
                    val draftManager = RecordDraftManager(mContext)
                    // The part list is read before the draft record is deleted. Each part is then
                    // handed to DeleteRecordPartTask on an executor.
                    val partList = draftManager.lastDraftInfo?.partList
                    if (partList != null && partList.size > 0) {
                        draftManager.deleteLastRecordDraft()
                        for (part in partList) {
                            ExecutorObj.newExecutorService().execute(DeleteRecordPartTask(part))
                        }
                    }
                }
                // Recording starts whether or not a draft was cleared.
                mContext.startActivity(Intent(mContext, TCVideoRecordActivity::class.java))
            }

            override fun deniedAskPermission(name: String) {
                // Both denial paths show the same settings dialog. The cast requires the passed
                // context to be an Activity.
                PermissionUtil.showPermissionDialog(mContext as Activity, "需要访问 \"手机存储\"、\"照相机\"、\"录音\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, "需要访问 \"手机存储\"、\"照相机\"、\"录音\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
            }
        }, "拍摄视频，需要访问 \"手机存储\"，\"摄像头\"和\"麦克风\"权限", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    /**
     * 拍摄页面点击了直播：先检查实名认证
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TxOperateEvent) {
        // Only the live-stream choice from the recording page, with a non-null activity, is
        // handled.
        if (event.operateType != TxOperateEvent.TYPE_RECORD_ZHIBO_SELECT || event.activity == null) {
            return
        }
        if (progressDialogUtil != null) {
            return
        }
        // The progress dialog is shown on the recording activity, not on this one.
        // RealNameCheckObserver receives the event and the context for the result.
        progressDialogUtil = ProgressDialogUtil(event.activity)
        progressDialogUtil?.showProgressDialog()
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().shimingrenzhengInfo(mContext.getUserId()), mContext, this,
            RealNameCheckObserver(this, event, mContext)
        )
    }

    //*********************定位*********************
    /**
     * 定位，没有定位权限时isRequestPermission为true才申请（最多MAX_RETRY_NUM次），isShowTip为true时拒绝后提示去设置
     */
    fun requestLocation(isRequestPermission: Boolean = false, isShowTip: Boolean = false) {
        // If permission is already granted, location starts right away without touching retryNum.
        if (isLocationGranted()) {
            startLocation()
            return
        }
        // With the default arguments, as used by initData and by the empty RefreshLocation path,
        // no prompt is shown. Each prompt adds one to retryNum, and once it reaches 3, whether
        // from prompts or failed restarts, no more prompts appear.
        if (!isRequestPermission || retryNum >= MAX_RETRY_NUM) {
            return
        }
        retryNum++
        ModuleUtil.requestPermissions(mContext, object : BasePermission() {
            override fun grantPermission(name: String) {
                startLocation()
            }

            override fun deniedAskPermission(name: String) {
                if (isShowTip) PermissionUtil.showPermissionDialog(mContext, "需要访问 \"位置权限\", 请到 \"应用信息 -> 权限\" 中设置！")
            }

            override fun deniedNoAskPermission(name: String) {
                if (isShowTip) PermissionUtil.showPermissionDialog(mContext, "需要访问 \"位置权限\", 请到 \"应用信息 -> 权限\" 中设置！")
            }
        }, "获取附近的人、同城视频和附近直播，需要访问 \"位置权限\"", Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private fun isLocationGranted(): Boolean {
        // Both fine and coarse location must be granted.
        return ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    private fun startLocation() {
        // The previous client is stopped before its reference is replaced, so it does not keep
        // running unreferenced.
        mLocationClient?.stopLocation()
        mLocationClient = GaodeUtil().initLocation(GaodeUtil.LocationListener(this))
    }

    /**
     * 空的RefreshLocation为其他页面请求重新定位；定位失败时重试
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshLocation) {
        // A non-zero latitude counts as a fix: the retry count resets, the position is uploaded
        // and same-city lists are told to refresh.
        if (event.latitude != 0.0) {
            retryNum = 0
            requestUpdateLocation(event)
            EventBusUtil.post(TxVideoPlayFragment.RefreshTongchengListEvent())
            return
        }
        // Zero latitude with an empty addressDesc is a re-location request from another page. Zero
        // latitude with text is a failure, retried only while retryNum is under MAX_RETRY_NUM and
        // permission is held, so a fourth straight failure is ignored.
        if (event.addressDesc.isEmpty()) {
            requestLocation()
        } else if (retryNum < MAX_RETRY_NUM && isLocationGranted()) {
            retryNum++
            startLocation()
        }
    }

    /**
     * 修改地点：定位成功后上报，附近的人、附近直播按此计算距离
     */
    private fun requestUpdateLocation(event: RefreshLocation) {
        // The upload's result is not used, since both callbacks are empty. The province comes from
        // the stored value, while the city and finer details come from the event.
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().updateLocation(mContext.getUserId(), event.latitude.toString(), event.longitude.toString(),
                mContext.getProvinceLocation(), event.city, event.area, event.address), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                }

                override fun error(errorInfo: String) {
                }
            })
    }

    //*********************版本更新*********************
    private fun requestUpgrade() {
        // Upgrade info is passed on only when data is present, and errors are ignored.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getUpgradeInfo(), mContext, null,
            object : HttpObserver<UpgradeInfoBean>(mContext) {
                override fun next(t: BaseResponse<UpgradeInfoBean>) {
                    val upgradeInfoBean = t.data
                    if (upgradeInfoBean != null) {
                        UpdateAppOperateUtil.checkAndroidO(mContext, upgradeInfoBean)
                    }
                }

                override fun error(errorInfo: String) {
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any real-name dialog still showing and stops location, so neither outlives the
        // activity.
        progressDialogUtil?.dismissProgressDialog()
        progressDialogUtil = null
        mLocationClient?.stopLocation()
        mLocationClient = null
    }
}
