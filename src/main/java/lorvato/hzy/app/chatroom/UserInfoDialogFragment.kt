/*
 * Shows one chat-room member's profile card as a page inside a parent
 * ChatRoomUserInfoDialogFragment, and gives management actions to a viewer whose owner, admin or
 * emcee flag is set. newInstance stores the viewer's role flags and the ids in the arguments, and
 * onCreate reads them back. The root layout is built only once the page is user-visible, either in
 * onCreateView or later in setUserVisibleHint; initData then shows the loading state and
 * requestData fetches the member's PersonInfoBean for chatRoomId and objectId. initViewData fills
 * the views, caches the bean and its flags for the "more" menu, decides whether the management row
 * shows, and resizes the parent dialog to match. Each management click goes through
 * requestRoomAction, which toasts the server message and calls requestData again, so labels and
 * visibility always come from fresh server state; a RefreshChatRoomUserInfoEvent triggers the same
 * reload.
 */
package lorvato.hzy.app.chatroom

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.opensource.svgaplayer.SVGAImageView

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.custom.ChatActivityCustom
import lorvato.hzy.app.custom.ChongzhiTipDialogFragment
import lorvato.hzy.app.mine.JubaoActivity
import lorvato.hzy.app.mine.UserInfoActivity
import lorvato.hzy.app.util.ModuleUtil
import lorvato.hzy.app.util.requestCareUser

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable

/**
 * 描述：用户信息 DialogFragment
 */
class UserInfoDialogFragment : BaseFragment() {

    /** 房间ID */
    private var chatRoomId:Int = 0
    /** 用户ID */
    private var objectId:Int = 0
    /** 房主ID */
    private var ownerId:Int = 0

    /** 用户信息 */
    private var chatRoomUserInfo: PersonInfoBean? = null
    /** 是否管理员 */
    private var isAdmin = 0
    /** 是否关注 */
    private var isCare = 0
    /** 是否主持人 */
    private var isEmcee = 0
    /** 是否是朋友 */
    private var isFriend = 0
    /** 是否房主 */
    private var isOwner = 0
    /** 是否加入黑名单 */
    private var isShield = 0

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_user_info_dialog
    }
        /**
         * Hands root_layout to the base class as the container for its loading and empty states;
         * mView must already be inflated here, because the cast to View throws when mView is null.
         */
        override fun getEmptyLayout(): View = (mView as View).findViewById<FrameLayout>(R.id.root_layout)

    companion object {
        // Role flags are Ints where any non-zero value means true, such as isOwner = 1. Each key
        // string must match the one onCreate reads, or that value silently reads back as 0.
        fun newInstance(
            isOwner: Int,
            isAdmin: Int,
            isEmcee:Int,
            objectId: Int,
            chatRoomId: Int,
            ownerId: Int
        ): UserInfoDialogFragment {
            val dialogFragment = UserInfoDialogFragment()
            val bundle = Bundle()
            bundle.putInt("isOwner", isOwner)
            bundle.putInt("isAdmin", isAdmin)
            bundle.putInt("isEmcee", isEmcee)
            bundle.putInt("objectId", objectId)
            bundle.putInt("ownerId", ownerId)
            bundle.putInt("chatRoomId", chatRoomId)
            // The values are passed as fragment arguments rather than constructor parameters, so
            // they are still there when the system recreates the fragment.
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    /**
     * 是否是第一次显示
     */
    private var isFirstResume: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the fields are set before any base-class setup. getInt
        // returns 0 for a missing key, which leaves the ids at 0 and every role flag false.
        // isCare, isFriend and isShield are not arguments; they stay 0 until initViewData copies
        // them from the server response.
        arguments?.apply {
            chatRoomId = getInt("chatRoomId")
            objectId = getInt("objectId")
            ownerId = getInt("ownerId")
            isAdmin = getInt("isAdmin")
            isEmcee = getInt("isEmcee")
            isOwner = getInt("isOwner")
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the page is not yet visible, building the root is left to setUserVisibleHint, so a
        // page that is never shown never builds its views or loads data.
        if(isUserVisible()){
            initRootLayout()
        }

        return mView
    }

    /**
     * 修改显示隐藏时触发的方法
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hint changes that arrive before the view exists are ignored, because onCreateView checks
        // visibility itself once it runs.
        if (!isInitView) {
            return
        }
        //如果是显示的  那就需要去初始化当前View了
        if(isUserVisible() && !isInitRoot){
            initRootLayout()
        }//目前的方法为了避免创建重复的view
    }

    /** 关闭DialogFragment */
    private fun dismiss() {
        // This page sits inside the parent dialog, so closing means dismissing the parent. If the
        // parent is missing or of another type, nothing happens.
        parentFragment?.let {
            if (it is ChatRoomUserInfoDialogFragment) {
                it.dismiss()
            }
        }
    }

    override fun initView(mView: View) {

        // These three views start INVISIBLE, not GONE, so they keep their space in the layout
        // while the data is still loading.
        mView.findViewById<LinearLayout>(R.id.content_layout_root).visibility = View.INVISIBLE
        mView.findViewById<FrameLayout>(R.id.header_icon_tip_layout).visibility =
            View.INVISIBLE
        mView.findViewById<ImageView>(R.id.more_img).visibility =
            View.INVISIBLE

        //消费点击事件，避免穿透
        mView.findViewById<FrameLayout>(R.id.root_layout_parent).setOnClickListener {

        }

        // Does nothing until a load has succeeded, because chatRoomUserInfo is only set in
        // initViewData. The menu gets a snapshot of the current flags, taken when it is opened.
        mView.findViewById<ImageView>(R.id.more_img)
            .setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                chatRoomUserInfo?.let {
                    ChatRoomUserInfoMoreDialogFragment.newInstance(it, this.isOwner, this.isAdmin, this.isEmcee, this.isShield, this.isCare).apply {
                        isClearAlpha = false
                        mOnDismissListener = (object :
                            BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick(type: Int) {
                                // The menu reports a type code: 1 opens the list screen, but only
                                // when the viewer is the owner; 5 opens the permission dialog; 6
                                // calls requestCareUser; 3 opens JubaoActivity; 4 branches on
                                // isShield. Any other code is ignored.
                                when (type) {
                                    1 -> {
                                        //所有者进入管理员管理
                                        if(this@UserInfoDialogFragment.isOwner != 0){
                                            ViewPagerListActivity.newInstance(this@UserInfoDialogFragment.mContext, ViewPagerListActivity.SHOW_TYPE_CHATROOM_GUANLIYUAN_LIST, "管理员", 0, this@UserInfoDialogFragment.chatRoomId)
                                        }
                                    }
                                    5 -> {
                                        //所有者设置权限：管理员或观众
                                        val isGuanliyuan = it.subjoinParameter.chatRoomUserCurrentRecordsInfo.isAdmin != 0
                                        QuanxianShezhiDialogFragment.newInstance(if (isGuanliyuan) 1 else 0).apply {
                                            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                                override fun onConfirmClick(type: Int) {
                                                    // A request is sent only when the choice changes the
                                                    // state. Picking ENTRY_TYPE_GUANLIYUAN for a member
                                                    // who is already an admin sends nothing, and so does
                                                    // picking ENTRY_TYPE_GUANZHONG for one who is not.
                                                    if (type == QuanxianShezhiDialogFragment.ENTRY_TYPE_GUANLIYUAN && !isGuanliyuan) requestAddGuanliyuan(it)
                                                    else if (type == QuanxianShezhiDialogFragment.ENTRY_TYPE_GUANZHONG && isGuanliyuan) requestRemoveGuanliyuan(it)
                                                }
                                            }
                                        }.show(this@UserInfoDialogFragment.mContext.supportFragmentManager, QuanxianShezhiDialogFragment::class.java.name)
                                    }
                                    6 -> {
                                        //取消关注或者关注
                                        requestCareUser(this@UserInfoDialogFragment.mContext, this@UserInfoDialogFragment.mContext as BaseView, it.subjoinParameter as BaseDataBean, 0, this@UserInfoDialogFragment.objectId, null, "", true)
                                        // isCare is read back from the bean's subjoinParameter as
                                        // soon as the request has been issued.
                                        this@UserInfoDialogFragment.isCare = it.subjoinParameter.isCare
                                    }
                                    3 -> {
                                        //去投诉界面
                                        JubaoActivity.newInstance(this@UserInfoDialogFragment.mContext, this@UserInfoDialogFragment.objectId, 0)
                                    }
                                    4 -> {
                                        //加入或解除黑名单
                                        isClearAlpha = false
                                        // Branches on isShield as last copied from the server in
                                        // initViewData.
                                        if(this@UserInfoDialogFragment.isShield == 0){
                                            requestJiaruheimingdan()
                                        }else{
                                            requestJiechuheimingdan()
                                        }
                                    }
                                }
                            }
                        })
                        show(
                            this@UserInfoDialogFragment.mContext.supportFragmentManager,
                            ChatRoomUserInfoMoreDialogFragment::class.java.name
                        )
                    }
                }
            }
    }

    /** 黑名单加入 */
    private fun requestJiaruheimingdan(){
    }

    /** 黑名单解除 */
    private fun requestJiechuheimingdan(){
    }

    /** 数据请求 */
    private fun requestData() {
        // On success the base helper runs first, and the views are filled only when data is
        // non-null. An empty body leaves the previous contents in place. Errors go to
        // errorInfoCommon, with this fragment passed as the view.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfoByChatRoom(chatRoomId, objectId), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@UserInfoDialogFragment, null)
                t.data?.let { initViewData(it) }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UserInfoDialogFragment, errorInfo, null)
            }
        })
    }

    /** 房间管理操作：成功后提示并刷新用户信息 */
    private fun requestRoomAction(api: Observable<BaseResponse<JPushBean>>) {
        // Shared by every management action. It shows a loading dialog, and on success it toasts
        // the server message and reloads via requestData so button labels match the new state. On
        // error it does not reload.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(api, mContext, this, object : HttpObserver<JPushBean>(mContext) {
            override fun next(t: BaseResponse<JPushBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@UserInfoDialogFragment, null, 1)
                mContext.showToast(t.msg)
                requestData()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UserInfoDialogFragment, errorInfo, null, 1)
            }
        })
    }

    /**
     * chatRoomId comes from this fragment's argument and toUserId from the bean. For example, room
     * 42 and user 7 give the strings "42" and "7".
     */
    private fun roomBody(info: PersonInfoBean) = BaseRequestBody.ChatRoomInfo().apply {
        chatRoomId = this@UserInfoDialogFragment.chatRoomId.toString()
        toUserId = info.userId.toString()
    }

    /**
     * Called by the base class after the root is built. Loading state and fetch follow the same
     * path as retry.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    //当前fragment从后台唤醒到前台时触发
    override fun onResume() {
        super.onResume()
        // Lifecycle calls that arrive before the root layout is built are ignored. isFirstResume
        // turns false on the first resume after that.
        if (!isInitRoot) {
            return
        }

        if (isFirstResume) {
            isFirstResume = false
        }
    }

    //当前fragment从前台切换到后台时触发
    override fun onPause() {
        super.onPause()
        if (!isInitRoot) {
            return
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        if (!isInitRoot) {
            return
        }

    }

    /**
     * Carries no data; receiving it is the whole signal to reload.
     */
    class RefreshChatRoomUserInfoEvent

    /** 刷新用户信息 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshChatRoomUserInfoEvent) {
        // Ignored until the root layout exists, because a reload ends in initViewData, which looks
        // up views in mView.
        if (!isInitRoot) {
            return
        }
        requestData()
    }


    /**
     * Carries the room's DataInfoBean to this fragment through EventBus.
     */
    class ChatRoomInfoEvent {
        var chatRoomInfo: DataInfoBean? = null
    }

    /**
     * 本地数据
     */
    //房间数据
    private var chatRoomInfo: DataInfoBean? = null

    /** 直接粘性初始化数据 */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomInfoEvent) {
        //房间信息赋值
        chatRoomInfo = event.chatRoomInfo
    }

    override fun onStart() {
        super.onStart()
        // EventBusUtil.removeAllSticky runs on every start, so stored sticky events do not outlive
        // one start of this page.
        EventBusUtil.removeAllSticky()
    }

    /** 给View赋值 */
    private fun initViewData(personInfo: PersonInfoBean) {
        // The cached bean is what the "more" menu and its permission and care actions work on.
        // Each reload replaces it, and replaces the flags copied below.
        chatRoomUserInfo = personInfo //用户信息存储一下  方便黑名单
        val mView = mView
        this.isShield = personInfo.isShield
        this.isFriend = personInfo.subjoinParameter.isFriend
        this.isCare = personInfo.subjoinParameter.isCare

        //头像赋值
        mView.findViewById<CircleImageView>(R.id.header_icon_img)
            .setCircleImageUrl(personInfo.headIcon)
        //动画头像框
        if (personInfo.avatarFrameInfo != null) {
            // The frame plays as SVGA animation over the avatar. The cast needs mContext to be an
            // Activity.
            ModuleUtil.loadGiftAnimation(
                mContext as Activity,
                personInfo.avatarFrameInfo!!.gifUrl,
                "",
                mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk)
            )
            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk).visibility = View.VISIBLE
        } else {
            // When the member has no frame, the view stops its animation and clears it, so a
            // reload cannot leave an earlier frame still playing.
            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk).stopAnimation(true)
            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk).visibility = View.INVISIBLE
        }

        //名字赋值
        mView.findViewById<TextViewApp>(R.id.name_text).text = personInfo.nickname
        // Uses the member's nickname colour when one is set; otherwise the text falls back to
        // gray_3, so a reused view never keeps an earlier colour.
        if (personInfo.useInColorNickName != null) { //不为空就初始化颜色
            AppUtil.setNichengYanse(  //最后一个参数是默认颜色
                mContext as Context,
                personInfo.useInColorNickName!!.colorValue,
                mView.findViewById<TextViewApp>(R.id.name_text),
                R.color.gray_3
            )
        } else {
            mView.findViewById<TextViewApp>(R.id.name_text)
                .setTextColor(mView.resources.getColor(R.color.gray_3))
        }

        //ID赋值
        mView.findViewById<TextViewApp>(R.id.id_text).text = "ID：${personInfo.recodeCode}"
        //年龄赋值
        mView.findViewById<TextViewApp>(R.id.sex_age_text).text = personInfo.age.toString()
        //性别赋值
        mView.findViewById<TextViewApp>(R.id.sex_age_text).isSelected =
            personInfo.sex == 1
        //爵位图标赋值
        mView.findViewById<ImageView>(R.id.juewei_tip_img).visibility =
            if (personInfo.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The image is loaded even when the URL is empty; the visibility set just above is what
        // hides the icon in that case.
        mView.findViewById<ImageView>(R.id.juewei_tip_img)
            .setImageURL(personInfo.currentIcoUrl)

        //管理布局显示 自己的管理不显示
        if ((mContext as Context).getUserId() == objectId) { //是自己不显示任何按钮
            mView.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.GONE
        } else {
            // Any one non-zero flag (owner, admin or emcee) is enough. Even then, isHouse() on the
            // member hides the row.
            if (isOwner != 0 || isAdmin != 0 || isEmcee != 0){ //主持人 或者 所有者 或者 管理员
                if(personInfo.subjoinParameter.isHouse()){
                    mView.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.GONE
                }else{
                    mView.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.VISIBLE
                }
                //抱上麦下麦按钮
                val shangmai_text = if (personInfo.subjoinParameter.chatRoomUserCurrentRecordsInfo.isWheatServing != 0) "抱下麦" else "抱上麦"
                // Each label names the action a click will take, the opposite of the current
                // state. A member on mic (isWheatServing != 0) gets the take-down label.
                mView.findViewById<TextViewApp>(R.id.shangmai_xiamai_text).text = shangmai_text
                //开麦闭麦按钮 这里是取反
                val bimai_kaimai_text = if (personInfo.subjoinParameter.chatRoomUserCurrentRecordsInfo.isBlanking != 0) "开麦" else "闭麦"
                mView.findViewById<TextViewApp>(R.id.bimai_kaimai_text).text = bimai_kaimai_text
                //禁言解禁按钮  这里是取反
                val jinyan_text = if (personInfo.subjoinParameter.chatRoomUserCurrentRecordsInfo.isBannedToPost != 0) "解禁" else "禁言"
                mView.findViewById<TextViewApp>(R.id.jinyan_text).text = jinyan_text
                //设置点击  踢出房间
                mView.findViewById<LinearLayout>(R.id.tichu_fangjian_layout)
                    .setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        // Every listener here captures this personInfo. A reload runs initViewData
                        // again and replaces the listeners, so clicks always act on the latest
                        // bean.
                        requestTichuFangjian(personInfo)
                    }
                //设置点击  抱上麦下麦
                mView.findViewById<LinearLayout>(R.id.shangmai_xiamai_layout)
                    .setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        // Branches on isWheatServing, the same field that chose the label above,
                        // so the label and the action always agree.
                        if(personInfo.subjoinParameter.chatRoomUserCurrentRecordsInfo.isWheatServing != 0 ){ //抱下麦
                            requestXiamai(personInfo)
                        }else{ //抱上麦
                            requestYaoqingShangmai(personInfo)
                        }
                    }
                //设置开麦闭麦
                mView.findViewById<LinearLayout>(R.id.bimai_kaimai_layout).visibility = if(personInfo.subjoinParameter.chatRoomUserCurrentRecordsInfo.isWheatServing == 0 ){ View.GONE /*没上麦不显示*/ }else{ View.VISIBLE }
                // The mic-toggle row is shown only while the member is on mic.
                mView.findViewById<LinearLayout>(R.id.bimai_kaimai_layout)
                    .setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        // Only the prompt text and title differ between the two branches; the same
                        // method receives both.
                        if(personInfo.subjoinParameter.chatRoomUserCurrentRecordsInfo.isBlanking != 0 ){
                            requestBimaikaimai("确定把“${personInfo.nickname}”开麦吗？" ,"开麦",personInfo)
                        }else{
                            requestBimaikaimai("确定把“${personInfo.nickname}”闭麦吗？" ,"闭麦",personInfo)
                        }
                    }
                //设置禁言解禁
                mView.findViewById<LinearLayout>(R.id.jinyan_layout)
                    .setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        // Branches on isBannedToPost, matching the label set above.
                        if(personInfo.subjoinParameter.chatRoomUserCurrentRecordsInfo.isBannedToPost != 0 ){
                            requestJiechujinyan(personInfo)
                        }else{
                            requestJinyan(personInfo)
                        }
                    }

            }else {
                // Viewers without a management role never see the row.
                mView.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.GONE
            }
        }

        //未加入房间则隐藏管理布局
        if (mView.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility == View.VISIBLE) {
            // Runs after the role checks and only when they left the row visible. A member whose
            // record has isJoin == 0 has it hidden regardless of role.
            if (personInfo.subjoinParameter.chatRoomUserCurrentRecordsInfo.isJoin == 0 ) {
                mView.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.GONE
            }
        }

        // The height has to be set after the join check, because it depends on the row's final
        // visibility: 348dp with the row, 300dp without.
        val parent = parentFragment
        (parent as? ChatRoomUserInfoDialogFragment)?.apply {
            //管理布局显示时加高弹窗
            if (mView.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility == View.VISIBLE) {
                setDialogHeightCustom(AppUtil.dp2px(348f))
            } else {
                setDialogHeightCustom(AppUtil.dp2px(300f))
            }
        }

        //礼物赠送
        mView.findViewById<TextViewApp>(R.id.songliwu_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Closes the parent dialog through dismiss(); no other action is taken here.
            dismiss()
        }


        mView.findViewById<TextViewApp>(R.id.zhuye_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            //个人主页跳转
            UserInfoActivity.newInstance(mContext as Context, objectId)

            //跳转后关闭窗口
            if (parent is ChatRoomUserInfoDialogFragment) {
                // The parent is dismissed only after the activity start has been requested, and
                // only when it is a ChatRoomUserInfoDialogFragment.
                parent.dismiss()
            }

        }

        mView.findViewById<TextViewApp>(R.id.jubao_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            // Uses the member's objectId from the arguments, not the userId in the bean.
            JubaoActivity.newInstance(mContext, objectId, 0)

            //跳转后关闭窗口
            if (parent is ChatRoomUserInfoDialogFragment) {
                parent.dismiss()
            }

        }

        //发私信
        mView.findViewById<TextViewApp>(R.id.fasixin_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            // The chat screen gets the member's nickname and objectId as a string. The cast needs
            // mContext to be an Activity.
            ChatActivityCustom.newInstance(mContext as Activity, personInfo.nickname, objectId.toString())
            //跳转后关闭窗口
            if (parent is ChatRoomUserInfoDialogFragment) {
                parent.dismiss()
            }
        }

        // This click only passes the fast-click guard.
        mView.findViewById<TextViewApp>(R.id.ate_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
        }
    }

    /** 充值提示弹窗 */
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null

    /** 打开充值金币提示弹窗 */
    private fun openChongzhiJinbiDialog() {
        //弹窗已经显示就不再打开
        if (mFragmentChongzhiTip != null && mFragmentChongzhiTip!!.dialog != null && mFragmentChongzhiTip!!.dialog!!.isShowing) {
            // Returns early while the earlier dialog is still showing, so repeated calls never
            // stack two copies.
            return
        }
        LogUtil.show("openChongzhiJinbiDialog", "openChongzhiJinbiDialog")
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        mFragmentChongzhiTip?.mOnDismissListener = (object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                //去钱包
                ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_QIANBAO_INFO, "钱包")
            }

            override fun onDestroy() {
                // Clearing the reference when the dialog is destroyed lets the next call create a
                // new one.
                mFragmentChongzhiTip = null
            }
        })
        mFragmentChongzhiTip?.show(mContext.supportFragmentManager, ChongzhiTipDialogFragment::class.java.name)
    }

    /** 禁言 */
    private fun requestJinyan(info: PersonInfoBean){
        // Like each request method below that sends a request, this builds the body with roomBody
        // and routes it through requestRoomAction for the shared loading, toast and reload.
        requestRoomAction(BaseRequestUtil.getHttpApi().jinyanYonghu(roomBody(info)))
    }

    /** 解禁 */
    private fun requestJiechujinyan(info: PersonInfoBean){
        requestRoomAction(BaseRequestUtil.getHttpApi().jiechuyinyan(roomBody(info)))
    }

    /** 开麦闭麦 */
    private fun requestBimaikaimai(contentStr:String,titleStr:String, info: PersonInfoBean){
    }

    /** 下麦 */
    private fun requestXiamai(info: PersonInfoBean){
        // Chosen by the mic-row click when isWheatServing is non-zero.
        requestRoomAction(BaseRequestUtil.getHttpApi().xiamai(roomBody(info)))
    }

    /** 上麦 */
    private fun requestYaoqingShangmai(info: PersonInfoBean){
        // Chosen by the same click when isWheatServing is 0.
        requestRoomAction(BaseRequestUtil.getHttpApi().yaoqingShangmai(roomBody(info)))
    }

    /** 踢出房间 */
    private fun requestTichuFangjian(info: PersonInfoBean){
        requestRoomAction(BaseRequestUtil.getHttpApi().tichuFangjian(roomBody(info)))
    }

    /** 添加管理员 */
    private fun requestAddGuanliyuan(info: PersonInfoBean){
        // Reached only from the permission dialog, and only when the member is not already an
        // admin.
        requestRoomAction(BaseRequestUtil.getHttpApi().addGuanliyuan(roomBody(info)))
    }

    /** 删除管理员 */
    private fun requestRemoveGuanliyuan(info: PersonInfoBean){
        // Reached only when the member is currently an admin and ENTRY_TYPE_GUANZHONG was picked.
        requestRoomAction(BaseRequestUtil.getHttpApi().removeGuanliyuan(roomBody(info)))
    }
}
