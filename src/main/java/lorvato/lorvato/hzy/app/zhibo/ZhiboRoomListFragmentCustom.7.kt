package lorvato.hzy.app.zhibo

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.view.TextViewApp
import java.util.ArrayList
import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.util.isNoLoginToLogin
import lorvato.hzy.app.video.comment.PinglunDialogFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZhiboRoomListFragmentCustom : BaseFragment {

    //直播间id
    var zhiboRoomId = ""

    //直播间管理员类型
    var isAdmin = 0
    //直播间信息
    var zhiboInfo: ZhiboRoomInfo? = null

    var zhiboPkInfoByPkId: ZhiboRoomInfo? = null

    constructor() : super()

    companion object {

        fun newInstance(entryType: Int, zhiboRoomId: String): ZhiboRoomListFragmentCustom {
            //动态创建ZhiboRoomListFragmentCustom，通过该类产生ZhiboRoomListFragmentCustom实例对象
            val zhiboRoomListFragmentCustom: ZhiboRoomListFragmentCustom = ZhiboRoomListFragmentCustom()
            //将参数通过Bundle传给ZhiboRoomListFragmentCustom
            val bundle = Bundle()
            // Both values travel in the arguments Bundle rather than constructor parameters, so
            // they are kept when the system recreates the fragment.
            bundle.putInt("entryType", entryType)
            bundle.putString("zhiboRoomId", zhiboRoomId)
            zhiboRoomListFragmentCustom.setArguments(bundle)

            return zhiboRoomListFragmentCustom
        }
    }

    /*@用户事件，打开评论框*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ZhiboActivityCustom.AteUserInfoEvent) {
        // Events can arrive before the root view exists; opening a dialog then would touch an
        // uninitialised fragment.
        if (!isInitRoot()) {
            return
        }
        // Opening from an @-user event always starts from an empty draft, so text left from an
        // earlier comment is not carried into the mention.
        content = ""
        initPinglunDialog(0, 0, "说点什么...", event.getUserInfo())
    }

    private var content:String?  = null
    /*评论对话框*/
    private fun initPinglunDialog(objectId: Int = 0, replyId: Int = 0, contentHint: String = "说点什么...", ateUserInfo: PersonInfoBean? = null) {
        // If the user is not logged in, isNoLoginToLogin handles the login step and returns false,
        // and no comment dialog is shown.
        if (!(mContext as Context).isNoLoginToLogin()) {
            return
        }

        val newInstance = PinglunDialogFragment.newInstance(0, objectId, replyId, content, contentHint, true, ateUserInfo, false)
        newInstance.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int, ateUserInfo: PersonInfoBean?) {

                // A reply aimed at a user clears the saved draft and sends with type 5 plus the
                // target user. It returns early so the plain-message path below never also sends
                // it.
                if (ateUserInfo != null){
                    this@ZhiboRoomListFragmentCustom.content = ""

                    //内容发送聊天群(至指定人)
                    requestSendMsgChatRoom(content, 5, null, ateUserInfo)
                    return
                }

                // The sent text is kept in content. The next dialog opened through
                // initPinglunDialog is prefilled with it, unless the @-user event has cleared it.
                this@ZhiboRoomListFragmentCustom.content = content
                //内容发送聊天群(普通)
                requestSendMsgChatRoom(content)
            }

            override fun onConfirmClick(content: String) {

            }
        })
        newInstance.show(mContext.supportFragmentManager, PinglunDialogFragment::class.java.name)
    }

    /*评论列表recyclerView*/
    private fun initMainCommentRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<JPushBean>): BaseRecyclerAdapter<JPushBean> {
        // The fragment's hash code serves as the channel id, so each fragment instance gets its
        // own value.
        val channelId = this.hashCode().toString()
        val timerReward = AppUtil.dp2px(24.0f)
        val timerSubtitle = AppUtil.dp2px(1.0f)
        val mainRecyclerAdapter = object : MainCommentRecyclerAdapter(this@ZhiboRoomListFragmentCustom, list, channelId,
            timerReward, R.layout.main_item_zhibo_comment_list, list) {}
        mainRecyclerAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Rapid repeat taps are dropped, so one tap opens at most one dialog.
                if (AppUtil.isFastClick()) {
                    return
                }

                val jPushBean = list[position]

                //打开个人信息弹窗
                openPersonInfoDialog(jPushBean)
            }
        })
        //设置管理器
        val linearLayoutManager = LinearLayoutManager(mContext)
        // Items fill from the bottom, so the newest comments stay in view as the list grows.
        linearLayoutManager.stackFromEnd = true
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        //取消刷新闪烁
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        //设置适配器
        recyclerView.adapter = mainRecyclerAdapter

        return mainRecyclerAdapter
    }

    /*打开个人信息弹窗*/
    private fun openPersonInfoDialog(jPushBean: JPushBean) {
        // A user id of 0 marks a message with no real sender, so no profile dialog is opened for
        // it.
        if (jPushBean.getSendUserDetails().getUserId() == 0) {
            return
        }
        // If the room info or its owner is not loaded yet, the owner id falls back to 0.
        val newInstance = ZhiboPersonInfoDialogFragment.newInstance(jPushBean.getSendUserDetails().getUserId(), zhiboInfo?.getUserInfo()?.getUserId() ?: 0, zhiboRoomId, 0, zhiboInfo)
        newInstance.setMOnDismissListener(OpenPersonInfoDialogListener(jPushBean))

        newInstance.show(mContext.supportFragmentManager, ZhiboPersonInfoDialogFragment::class.java.name)
    }

    /*在线人数*/
    private fun initMainPersonRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        val mainPersonRecyclerAdapter = object : MainPersonRecyclerAdapter(list, R.layout.custom_main_item_zhibo_person_list, list) {
        }
        mainPersonRecyclerAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }

                // Any tapped person opens the full online-viewer list for this room, using type 34
                // and the current admin level. The tapped entry itself is not used.
                val personInfoBean = list[position]

                //直播间在线观众列表
                ViewPagerListActivity.newInstance(mContext, 34, "在线观众", 0, 0, 0, "搜索用户", "", zhiboRoomId,isAdmin)
            }
        })
        //设置管理器
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        //取消刷新闪烁
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        //设置适配器
        recyclerView.adapter = mainPersonRecyclerAdapter
        return mainPersonRecyclerAdapter
    }

    /*pk在线人数*/
    private fun initMainPersonPKRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        val mainPersonPKRecyclerAdapter = object : MainPersonPKRecyclerAdapter(list, R.layout.custom_main_item_zhibo_person_list_pk, list) {
        }
        mainPersonPKRecyclerAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        //设置管理器
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        //取消刷新闪烁
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        //设置适配器
        recyclerView.adapter = mainPersonPKRecyclerAdapter
        return mainPersonPKRecyclerAdapter
    }



    //直播计时
    private val requestZhiboInfoDelayDuration: Long = 0//接口延迟
    private val requestZhiboInfoDuration: Long = 0//接口执行间隔
    private var timerUtilZhiboInfo: TimerUtil? = null
    private fun initTimerZhibo() {
        timerUtilZhiboInfo = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                // Each tick reloads the room data through requestData(true, false).
                requestData(true, false)
            }
        })
    }
    private fun startTimerZhiboInfo() {
        // The delay and period passed here are both 0.
        timerUtilZhiboInfo?.startTimer(mContext, requestZhiboInfoDelayDuration, requestZhiboInfoDuration)
    }
    private fun cancelTimerZhiboInfo() {
        timerUtilZhiboInfo?.cancelTime()
    }

    //直播PK计时
    private val requestZhiboPKInfoDuration: Long = 1000//接口执行间隔
    private var timerUtilZhiboPKInfo: TimerUtil? = null
    private fun initTimerZhiboPK() {
        timerUtilZhiboPKInfo = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                val info = zhiboPkInfoByPkId
                // With no PK info there is nothing to count down, so the timer stops itself
                // instead of ticking idly every second.
                if (info == null) {
                    cancelTimerZhiboPKInfo()
                    return
                }
                // Milliseconds left in the PK, taken from the room's end time and the device
                // clock. Example: an end time of 90,000 ms after now gives 90,000, shown as about
                // one and a half minutes.
                val pKCountDown = info.getEndTime() - System.currentTimeMillis()
                // The countdown text is only refreshed while the PK status is 1 and time remains.
                // Otherwise the timer stops before the PK info is fetched again, so one expiry
                // triggers a single request rather than one per tick.
                if (info.getPkStatus() == 1 && pKCountDown > 0) {
                    mView.findViewById<TextViewApp>(R.id.pk_chengfa_text).text = FormatTimeUtil.formatTimeMsToHmsmEn(pKCountDown)
                } else {
                    cancelTimerZhiboPKInfo()
                    requestZhiboPKInfo(info.getId().toInt())
                }
            }
        })
    }
    //开始PK计时
    fun startTimerZhiboPKInfo() {
        // Cancelling first means a second call restarts the countdown instead of stacking another
        // periodic task on the same TimerUtil.
        cancelTimerZhiboPKInfo()
        // The first tick has no delay, so the remaining time shows at once; later ticks come every
        // requestZhiboPKInfoDuration, which is 1000 ms.
        timerUtilZhiboPKInfo?.startTimer(mContext, 0, requestZhiboPKInfoDuration)
    }
    //取消PK计时
    fun cancelTimerZhiboPKInfo() {
        timerUtilZhiboPKInfo?.cancelTime()
    }


    private val requestScrollDelayDuration: Long = 0//接口延迟
    private val requestScrollDuration: Long = 0//接口执行间隔
    private var timerUtilScroll: TimerUtil? = null

    private fun startTimer() {
        timerUtilScroll?.startTimer(mContext, requestScrollDelayDuration, requestScrollDuration)
    }
    private fun cancelTimer() {
        timerUtilScroll?.cancelTime()
    }
    //是否滑动到底部  “1”是滑动到底部，“-1”是滑动到顶部
    private fun isSlideBot(recyclerView: RecyclerView):Boolean{
        // Direction 1 checks downward scrolling; when the view cannot scroll down any more, it is
        // at the bottom.
        return !recyclerView.canScrollVertically(1)
    }
    private fun isSlideTop(recyclerView: RecyclerView):Boolean{
        // Direction -1 checks upward scrolling; when the view cannot scroll up any more, it is at
        // the top.
        return !recyclerView.canScrollVertically(-1)
    }



    //打开个人信息弹框回调
    private inner class OpenPersonInfoDialogListener(private val jPushBean: JPushBean) : BaseDialogFragment.OnDismissListener {
        override fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int, ateUserInfo: PersonInfoBean?) {
            // An empty reply from the person-info dialog means nothing to send, and the bean is
            // left unchanged.
            if (content != "") {
                //@guid
                jPushBean.addGuid = true
                // The guid is built from the sender's user id and nickname, so the reply is tied
                // to the person who sent the clicked message.
                jPushBean.setGuidInfo(jPushBean.getSendUserDetails().getUserId().toString(), jPushBean.getSendUserDetails().getNickName())
                //@内容拼接
                jPushBean.setEventText("回复 @${jPushBean.getSendUserDetails().getNickName()}:$content")

                //内容发送聊天群(至指定人)
                val atNickName = ("@${jPushBean.getAtNickName()}")
                // The leading "@nickname" is removed from the event text, and the rest is
                // re-prefixed with the sender's nickname before sending. If the prefix is not
                // present, removePrefix leaves the text unchanged.
                val atContent = jPushBean.getEventText()?.removePrefix(atNickName)?.trim()
                requestSendMsgChatRoom("@${(jPushBean.getSendUserDetails().getNickName())} $atContent", ChatRoomMsgType.MSG_REPLY_TEXT)
            }
        }
        override fun onConfirmClick(content: String) {
        }
    }
}
