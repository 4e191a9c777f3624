/*
 * Shows a bottom gift panel with a row of gift kinds on top and a grid of gifts below, and sends
 * the selected gift either in a private chat or in a chat room. The dialog builds its views in
 * initView, then initData fetches the kind list. MyHttpObserverGiftKind fills mListKind, selects
 * the first kind, and requestData copies that kind's gifts into mList. Confirming calls
 * requestSendGift, which picks the endpoint and the recipient. MyHttpObserverSendGift then updates
 * counts and notifies the listener, and when the gift goes to everyone on the mic it calls
 * requestSendGift again for the next user id. Selection state lives in the beans' isSelectBase
 * flags, which every "selected" lookup scans.
 */
package lorvato.hzy.app.custom

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.RefreshUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setRoundImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import java.lang.ref.WeakReference

import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.duobao.HorizontalScrollBarDecoration
import lorvato.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Room data and the preselected person reach the fragment through a sticky ChatRoomInfoEvent
 * rather than through the arguments bundle, because the bundle only holds the entry type, the two
 * ids and the cancel flag.
 */
class SendGiftDialogFragment : BaseDialogFragment() {
    /**
     * Adapter for the gift grid backed by mList; requestData swaps its layout manager depending on
     * how many gifts there are.
     */
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    /**
     * Adapter for the kind row backed by mListKind; clicking a kind reloads mList from that kind's
     * giftList.
     */
    private var mAdapterKind: BaseRecyclerAdapter<GiftListInfoBean>? = null
    /**
     * Natural height of root_layout, measured once in initView; onStart applies it to
     * content_root_layout and to the dialog window.
     */
    private var totalHeight = 0
    /**
     * Last balance read through getBanlance; it is only shown in yue_tip_text and is never checked
     * before a send.
     */
    private var balance = 0.0
    private var isCancel = true//是否可以点击外围关闭dialog
    private var isRequesting = false//是否正在请求
    /**
     * Gifts of the selected kind; at most one bean is meant to have isSelectBase set, and every
     * lookup takes the last flagged one.
     */
    private val mList  = ArrayList<GiftListInfoBean.GiftListBean>()
    /**
     * Kinds returned by the server; the selected kind is found by scanning isSelectBase through
     * getSelectKind.
     */
    private val mListKind  = ArrayList<GiftListInfoBean>()
    /**
     * Sent as chatRoomId in the chat-room request bodies; it is 0 unless newInstance was given
     * one.
     */
    private var chatRoomId = 0
    /**
     * Either ENTRY_TYPE_FROM_CHAT or ENTRY_TYPE_FROM_CHAT_ROOM; it decides which kind-list
     * endpoint and which send path are used.
     */
    private var entryType = 0
    private var sendTotalNum = 0//发送总数
    private var sendTotalNumSuccess = 0//发送成功数
    private var chatOwnerId = 0//个人礼物，个人是谁
    
    /**
     * Filled by the sticky ChatRoomInfoEvent subscriber; when it is null, the chat-room path
     * cannot send to everyone on the mic and the recipient switch stays hidden.
     */
    internal var chatRoomInfo: DataInfoBean? = null
    /**
     * Preselected recipient; initView clears it when its userId is null, 0 or the current user's
     * id, so that the send goes to everyone on the mic instead.
     */
    internal var selectPersonInfo: PersonInfoBean? = null

    companion object {
        /**
         * Builds the fragment and hands room data over through a sticky event. selectPersonInfo is
         * only delivered when chatRoomInfo is non-null, because the event is posted only in that
         * case; otherwise the dialog starts with no preselected person.
         */
        fun newInstance(/**入口类型**/entryType:Int = ENTRY_TYPE_FROM_CHAT, chatRoomId:Int = 0, chatOwnerId:Int = 0, chatRoomInfo: DataInfoBean? = null/**指定的麦位人**/, selectPersonInfo: PersonInfoBean? = null/**是否可以取消**/, isCancel:Boolean = true): SendGiftDialogFragment {
            if (chatRoomInfo != null){
                EventBusUtil.postSticky(ChatRoomInfoEvent().apply {
                    this.chatRoomInfo = chatRoomInfo
                    this.selectPersonInfo = selectPersonInfo
                })
            }
            val fragment = SendGiftDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("chatRoomId", chatRoomId)
            bundle.putInt("chatOwnerId", chatOwnerId)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
        const val ENTRY_TYPE_FROM_CHAT = 0//私信界面进入聊天
        const val ENTRY_TYPE_FROM_CHAT_ROOM = 1//聊天室进入语音房
    }
    /**
     * Carrier for the sticky event posted by newInstance and consumed by the sticky eventInfo
     * subscriber; onStart clears all sticky events afterwards, so a later dialog does not receive
     * it again.
     */
    class ChatRoomInfoEvent{
        var chatRoomInfo: DataInfoBean? = null
        var selectPersonInfo: PersonInfoBean? = null
    }
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }
    
    /**
     * Restores the bundle values written by newInstance; a missing bundle leaves the defaults
     * (cancelable, private chat entry, ids 0).
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
            chatRoomId = it.getInt("chatRoomId")
            chatOwnerId = it.getInt("chatOwnerId")
        }
    }
    private fun isFromChatRoom():Boolean{
        return entryType == ENTRY_TYPE_FROM_CHAT_ROOM
    }

    /**
     * Runs the root setup and data load lazily, only when the view already exists and the root has
     * not yet been initialised.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser) {
            if (!isInitRoot) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Every view creation runs the root setup and a fresh kind request, so a recreated view
     * reloads the gift data.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * Refreshes the balance text after a user-info refresh; it returns early before the root is
     * initialised, because mView lookups would fail then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshUserInfoEvent) {
        if (!isInitRoot) {
            return
        }

        balance = getBanlance(mContext)
        mView.findViewById<TextViewApp>(R.id.yue_tip_text).text = AppUtil.formatPrice(balance)
    }

    override fun getLayoutId(): Int {
        return R.layout.custom_fragment_dialog_send_gift
    }

    /**
     * Wires both lists, sizes the gift area, sets up the cancel rules, the recipient label and the
     * confirm action; it reads selectPersonInfo and chatRoomInfo, so the sticky event must have
     * been delivered before this runs.
     */
    override fun initView(mView: View) {
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view_gift)
        mAdapter = initGiftRecyclerAdapter(recyclerView, mList)
        val recyclerViewKind = mView.findViewById<RecyclerView>(R.id.recycler_view_kind)
        mAdapterKind = initMainKindRecyclerAdapter(recyclerViewKind, mListKind)
        // A throwaway item view is inflated only to measure one gift cell's height.
        val mViewTemp = LayoutInflater.from(mContext).inflate(R.layout.duobao_item_gift_shangjia_list, null)
        mViewTemp.measure(0, 0)
        // The gift area is two cells tall plus the 12dp padding above and below; for example, a
        // 200px cell and 12dp = 36px give 200*2 + 36*2 = 472px. The empty-state text gets the same
        // height, so the panel does not jump when it is shown.
        viewSetLayoutParamsWh(mView.findViewById(R.id.recycler_view_gift), -1, mViewTemp.measuredHeight * 2 + AppUtil.dp2px(12f) * 2)
        viewSetLayoutParamsWh(mView.findViewById(R.id.no_liwu_tip_text), -1, mViewTemp.measuredHeight * 2 + AppUtil.dp2px(12f) * 2)

        // measure(0, 0) uses an UNSPECIFIED spec, so the result is the layout's natural height
        // before any parent constrains it.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        totalHeight = mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key only when the dialog is not cancelable; any other
        // key, or a cancelable dialog, falls through to the default handling.
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == 4 && !isCancel) {//不可取消时拦截返回键
                    return true
                }
                return false
            }
        })
        
        // Touching the view_temp_gift_dialog area dismisses the dialog on ACTION_DOWN when it is
        // cancelable; returning false leaves the event unconsumed.
        mView.findViewById<View>(R.id.view_temp_gift_dialog).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                if (p1?.action == MotionEvent.ACTION_DOWN) {
                    if (isCancel) {
                        dismiss()
                    }
                }
                return false
            }
        })
    
        balance = getBanlance(mContext)
        mView.findViewById<TextViewApp>(R.id.yue_tip_text).text = AppUtil.formatPrice(balance)
        // Opens the wallet page and closes the dialog; isFastClick drops repeated taps.
        mView.findViewById<TextViewApp>(R.id.chongzhi_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) return
                ViewPagerListActivity.newInstance(mContext,ViewPagerListActivity.SHOW_TYPE_QIANBAO_INFO, "钱包")
                dismiss()
            }
        })
        
        //消费内容区域的点击
        mView.findViewById<LinearLayout>(R.id.content_root_layout).setOnClickListener { }
    
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                dismiss()
            }
        })
        
        // A null, 0 or own userId counts as "no recipient chosen". The label text set here is
        // later compared in requestSendGift to pick the send-to-everyone branch, so both strings
        // must stay identical.
        if (selectPersonInfo?.userId == null || selectPersonInfo?.userId == 0 || selectPersonInfo?.userId == getUserId(mContext)){
            selectPersonInfo = null
            mView.findViewById<TextViewApp>(R.id.select_name_text).text = "送给麦上所有人"
            mView.findViewById<CircleImageView>(R.id.header_icon_img_send_gift).visibility = View.GONE
            mView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.GONE
        }else{
            mView.findViewById<TextViewApp>(R.id.select_name_text).text = selectPersonInfo?.nickname
            mView.findViewById<CircleImageView>(R.id.header_icon_img_send_gift).visibility = View.VISIBLE
            setCircleImageUrl(mView.findViewById<CircleImageView>(R.id.header_icon_img_send_gift) as ImageView, selectPersonInfo!!.headIcon)
            mView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.GONE
        }
        // The recipient row only toggles its selected state; it is shown only for chat-room entry
        // with room data.
        mView.findViewById<LinearLayout>(R.id.select_name_text_layout).isSelected = false
        if (isFromChatRoom() && chatRoomInfo != null){
            mView.findViewById<LinearLayout>(R.id.select_name_text_layout).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.select_name_text_layout).setOnClickListener {
                it.isSelected = !it.isSelected
            }
        }else{
            mView.findViewById<LinearLayout>(R.id.select_name_text_layout).visibility = View.GONE
        }
        
        // The count starts at "1" and getNumText parses this text with toInt, so it must stay
        // numeric.
        mView.findViewById<TextViewApp>(R.id.num_text).text = "1"
        mView.findViewById<TextViewApp>(R.id.num_text).isSelected = false
        mView.findViewById<TextViewApp>(R.id.num_text).setOnClickListener {
            it.isSelected = !it.isSelected
        }
    
        // Sends the last flagged gift in mList with the current count; with nothing selected it
        // shows a toast that depends on whether the baoxiang kind (categoryId 12) is active.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) return

                var select:GiftListInfoBean.GiftListBean? = null
                for (bean in mList) {
                    if (bean.isSelectBase) {
                        select = bean
                    }
                }
                if (select != null) {
                    val num = getNumText()
                    select.num = num
                    requestSendGift(select.giftId, num)
                }else {
                    if (isBaoxiangSelect()){
                        showToast(mContext as Activity, "请选择宝箱", true)
                    }else{
                        showToast(mContext as Activity, "请选择礼物", true)
                    }
                }
            }
        })
    }

    /**
     * Updates the visibility of num_text as a side effect and then returns the count. The count is
     * fixed at 1 for the baoxiang kind and for gift ids 119, 120 and 121, because the field is
     * hidden for them; otherwise it is the parsed text, and non-numeric text would throw
     * NumberFormatException.
     */
    private fun getNumText():Int{
        if (!isInitRoot) {
            return 1
        }
        //宝箱和特定礼物不显示数量，一个一个赠送
        if (isBaoxiangSelect()){
            mView.findViewById<TextViewApp>(R.id.num_text).visibility = View.GONE
        }else{
            var select:GiftListInfoBean.GiftListBean? = null
            for (bean in mList) {
                if (bean.isSelectBase) {
                    select = bean
                }
            }
            if (select != null) {
                when (select.giftId) {
                    119 -> {
                        mView.findViewById<TextViewApp>(R.id.num_text).visibility = View.GONE
                    }
                    120 -> {
                        mView.findViewById<TextViewApp>(R.id.num_text).visibility = View.GONE
                    }
                    121 -> {
                        mView.findViewById<TextViewApp>(R.id.num_text).visibility = View.GONE
                    }
                    else -> {
                        mView.findViewById<TextViewApp>(R.id.num_text).visibility = View.VISIBLE
                    }
                }
            }
        }
        return if (mView.findViewById<TextViewApp>(R.id.num_text).visibility == View.VISIBLE) mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt() else 1
    }

    /**
     * Returns true when the baoxiang kind is selected, or when the selected gift id is 119, 120 or
     * 121. The empty branches fall through to return true, and only the else branch returns false;
     * with no gift selected it returns false.
     */
    private fun getSelectGiftIsBaoxiang():Boolean{
        if (!isInitRoot) return false
        if (isBaoxiangSelect()) return true

        var select:GiftListInfoBean.GiftListBean? = null
        for (bean in mList) {
            if (bean.isSelectBase) {
                select = bean
            }
        }
        if (select != null) {
            when (select.giftId) {
                119 -> {
                }
                120 -> {
                }
                121 -> {
                }
                else -> {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * Sticky subscriber, so it receives the event posted by newInstance even though the event was
     * posted before this fragment existed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomInfoEvent) {
        chatRoomInfo = event.chatRoomInfo
        selectPersonInfo = event.selectPersonInfo
    }

    /**
     * Clears every sticky event, not only ChatRoomInfoEvent, and then applies the height measured
     * in initView to the content and to the dialog window.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
        viewSetLayoutParamsWh(mView.findViewById(R.id.content_root_layout), -1, totalHeight)
        setDialogHeight(totalHeight)
    }

    private fun initData() {
        showEmptyLoading()
        requestKindList()
    }

    /**
     * Retrying repeats the initial load: show the loading state and fetch the kinds again.
     */
    override fun retry() {
        showEmptyLoading()
        requestKindList()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }


    /**
     * Receives the kind list. When isRefreshBeibao is set, it only swaps in the new categoryId 17
     * kind; otherwise it replaces all kinds. The weak references mean a callback after the
     * activity or fragment is gone does nothing.
     */
    private class MyHttpObserverGiftKind(val isRefreshBeibao:Boolean, mContext: BaseActivity, mFragment: SendGiftDialogFragment) : HttpObserver<List<GiftListInfoBean>>(mContext) {
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        /**
         * A null or empty list, in either mode, shows a toast and closes the dialog.
         */
        override fun next(t: BaseResponse<List<GiftListInfoBean>>) {
            val activity: BaseActivity = weakReferenceActivity.get()?:return
            val fragment: SendGiftDialogFragment = weakReferenceFragment.get()?:return
            val list = t.data
            if (list != null) {
                if (list.isNotEmpty()) {
                    if (isRefreshBeibao){
                        var newBeibao:GiftListInfoBean? = null
                        for (bean in list) {
                            // The fresh beibao kind inherits the current selection, so a refresh
                            // does not move the kind row away from beibao. mList itself is not
                            // reloaded here; the send observer adjusts its counts locally.
                            if (bean.categoryId == 17){
                                bean.isSelectBase = fragment.isBeibaoSelect()
                                newBeibao = bean
                            }
                        }
                        // Every categoryId 17 entry is replaced by the new bean, and other kinds
                        // keep their old objects and selection.
                        for (i in fragment.mListKind.size - 1 downTo 0) {
                            val bean = fragment.mListKind[i]
                            if (newBeibao != null && bean.categoryId == 17){
                                fragment.mListKind[i] = newBeibao//替换成新背包
                            }
                        }
                        fragment.mAdapterKind?.notifyDataSetChanged()
                        return
                    }
                    // A full load selects the first kind, updates the button layout for it and
                    // fills the gift grid from its giftList.
                    fragment.mListKind.clear()
                    fragment.mListKind.addAll(list)
                    if (fragment.mListKind.isNotEmpty()) {
                        val giftListInfoBean = fragment.mListKind[0]
                        giftListInfoBean.isSelectBase = true
                        fragment.showSelectLayout()
                        fragment.requestData(giftListInfoBean.giftList)
                    }
                    fragment.mAdapterKind?.notifyDataSetChanged()
                    return
                }
            }
            showToastCenterText(activity, "暂无礼物数据", true)
            fragment.dismiss()
        }

        /**
         * A failed kind request shows the error and closes the dialog, because the panel has
         * nothing to show.
         */
        override fun error(errorInfo: String) {
            val activity = weakReferenceActivity.get()?:return
            val fragment = weakReferenceFragment.get()?:return
            showToast(activity, errorInfo, true)
            fragment.dismiss()
        }
    }
    /**
     * Handles one send response. Its constructor captures the gift, the count, the recipient list
     * with the current index, and whether the beibao or baoxiang kind was active when the request
     * was made. After a success, or after a failure that does not mention "不足", it continues with
     * the next recipient.
     */
    class MyHttpObserverSendGift(val giftId:Int, val num:Int, val listUserId: ArrayList<String>?, val pos:Int, val isBeibaoSelect:Boolean, val isBaoxiangSelect:Boolean,
                                 mContext: BaseActivity, mFragment: SendGiftDialogFragment) : HttpObserver<JPushBean>(mContext) {
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<JPushBean>) {
            val activity = weakReferenceActivity.get()?:return
            val fragment = weakReferenceFragment.get()?:return
            // isRequesting is cleared before any follow-up, so the chained requestSendGift call at
            // the end is not stopped by its own guard.
            fragment.isRequesting = false
            fragment.sendTotalNumSuccess ++
            if (fragment.sendTotalNumSuccess >= fragment.sendTotalNum){
                activity.showDialogLoading(false)
                fragment.showDialogLoading(false)
            }
            if (fragment.mList.isNotEmpty()) {
                var select:GiftListInfoBean.GiftListBean? = null
                for (bean in fragment.mList) {
                    if (bean.isSelectBase) {
                        select = bean
                    }
                }
                if (select != null) {
                    val data = t.data
                    // The server's openGift is copied onto the selected bean before the listener
                    // receives that bean.
                    if (data != null) select.openGift = data.openGift
                    if (isBaoxiangSelect){//开宝箱
                        if (isBaoxiangSelect) {
                            fragment.requestKindList(true)//刷新背包
                        }
                        // The baoxiang path reloads the beibao kind and reports to the listener
                        // through the two-argument onConfirmClick(1, select).
                        fragment.mOnDismissListener?.onConfirmClick(1, select)
                    }else{
                        if (isBeibaoSelect){
                            //刷新背包
                            fragment.requestKindList(true)
                        }
                        // This checks the kind selected now, which can differ from the captured
                        // isBeibaoSelect if the user switched kinds while the request ran.
                        if (fragment.isBeibaoSelect()) {//更新背包的数量
                            //移除背包里没有了的礼物
                            select.sumCount -= select.num
                            // Once the local count reaches 0, all flags are cleared and empty
                            // gifts are removed, iterating backwards so removeAt does not skip
                            // entries. The first gift left is then selected; for example, sumCount
                            // 3 minus num 3 gives 0, so that gift disappears.
                            if (select.sumCount <= 0) {
                                for (i in fragment.mList.size - 1 downTo 0) {
                                    val bean = fragment.mList[i]
                                    bean.isSelectBase = false
                                    if (bean.sumCount <= 0 ) {
                                        fragment.mList.removeAt(i)
                                    }
                                }
                                if (fragment.mList.isNotEmpty()) {
                                    fragment.mList[0].isSelectBase = true
                                    fragment.calcPrice(fragment.getNumText())
                                }
                                fragment.mAdapter?.notifyDataSetChanged()
                                // The scroll is posted so it runs after the adapter change has
                                // been laid out.
                                fragment.mView.findViewById<RecyclerView>(R.id.recycler_view_gift).post(ScrollToTopRunnable(fragment))
                                if (fragment.mList.isEmpty()) {
                                    fragment.mView.findViewById<TextViewApp>(R.id.no_liwu_tip_text).visibility = View.VISIBLE
                                }else{
                                    fragment.mView.findViewById<TextViewApp>(R.id.no_liwu_tip_text).visibility = View.GONE
                                }
                            }else{
                                fragment.mAdapter?.notifyDataSetChanged()
                            }
                        }
                        fragment.mOnDismissListener?.onConfirmClick(select)
                    }
                }
            }
            // After the last counted response, a PaySuccessEvent is posted and the count resets to
            // "1", with the price recalculated from it.
            if (fragment.sendTotalNumSuccess >= fragment.sendTotalNum){
                EventBusUtil.post(PaySuccessEvent())

                fragment.mView.findViewById<TextViewApp>(R.id.num_text).text = "1"
                fragment.calcPrice(fragment.mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt())

            }
            
            // Continues the send-to-everyone chain while an index pos + 1 exists; for ids [a, b,
            // c] the calls go to indexes 0, 1 and 2, and the chain stops when 3 exceeds size - 1 =
            // 2.
            if (!listUserId.isNullOrEmpty() && pos + 1 >=0 && pos + 1 <= listUserId.size - 1){//还有人需要继续发
                fragment.requestSendGift(giftId, num,listUserId, pos + 1)
            }
        }

        /**
         * A failure still counts toward sendTotalNumSuccess and clears isRequesting, so the
         * loading state ends and further sends are possible.
         */
        override fun error(errorInfo: String) {
            val activity = weakReferenceActivity.get()?:return
            val fragment = weakReferenceFragment.get()?:return
            fragment.isRequesting = false
            fragment.sendTotalNumSuccess ++
            showToast(activity, errorInfo, true)
            if (fragment.sendTotalNumSuccess >= fragment.sendTotalNum){
                activity.showDialogLoading(false)
                fragment.showDialogLoading(false)
                //当礼物不足时，直接关闭
                if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")){
                    //背包礼物不用直接关闭
                    if (!fragment.isBeibaoSelect()) {
                        // The no-argument onConfirmClick reports the failed send before the dialog
                        // closes.
                        fragment.mOnDismissListener?.onConfirmClick()
                        fragment.dismiss()
                    }
                }
            }
            // A message containing "不足" ends the chain; any other error moves on to the next
            // recipient as a success would.
            if (errorInfo.isNullOrEmpty() || !errorInfo.contains("不足")) {//当礼物不足时，不要继续执行了，直接弹提示
                if (!listUserId.isNullOrEmpty() && pos + 1 >= 0 && pos + 1 <= listUserId.size - 1) {//还有人需要继续发
                    fragment.requestSendGift(giftId, num, listUserId, pos + 1)
                }
            }
        }
    }
    /**
     * 赠送  普通礼物，个人礼物，背包礼物，红包礼物
     */
    private fun requestSendGift(giftId:Int, num:Int, listUserId: ArrayList<String>? = null, pos:Int = 0){
        // Only one send runs at a time; a call made while a request is in flight is dropped
        // without feedback.
        if (isRequesting) return
        // When isNoLoginToLogin returns false, the dialog closes and nothing is sent.
        if (!isNoLoginToLogin(mContext)) {
            isRequesting = false
            dismiss()
            return
        }
        if (listUserId.isNullOrEmpty()) {//为空表示第一次进来，不为空表示是循环发给第二个三个等人
            // The loading dialog and the bottom margin are applied only on the first call of a
            // chain, so later recipients reuse the same loading state.
            showDialogLoading(true)
            setLayoutDialogMargin(0, 0, 0, AppUtil.dp2px(100f))
        }
        isRequesting = true

        // The counters restart on every call, including chained ones, so the completion checks in
        // the observer look at one request at a time.
        sendTotalNumSuccess = 0
        sendTotalNum = 0

        if (isFromChatRoom()) {
            val isBeibaoSelect = isBeibaoSelect()
            val isBaoxiangSelect = isBaoxiangSelect()
            // A baoxiang request in a chat room carries only the room id and the gift id, with no
            // recipient and no count.
            if (isBaoxiangSelect) {
                val body = BaseRequestBody.ChatRoomInfo().apply {
                    this.chatRoomId = this@SendGiftDialogFragment.chatRoomId.toString()
                    this.giftId = giftId.toString()
                }
                BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendGiftMessageByBaoxiang(body), mContext, this, MyHttpObserverSendGift(giftId, num, listUserId, pos, isBeibaoSelect, isBaoxiangSelect, mContext, this))
            }else{
                // With no usable preselected person, the everyone-on-the-mic branch is taken only
                // if the label still shows the send-to-all text; otherwise control falls through
                // to the specific-recipient body below.
                if (selectPersonInfo?.userId == null || selectPersonInfo?.userId == 0 || selectPersonInfo?.userId == getUserId(mContext)) {//没有指定人或者指定了自己，就给所有麦上人
                    //赠送礼物 = 所有麦位成员
                    if (mView.findViewById<TextViewApp>(R.id.select_name_text).visibility == View.VISIBLE && mView.findViewById<TextViewApp>(R.id.select_name_text).text.toString() == "送给麦上所有人") {
                        if (chatRoomInfo != null) {
                            val listToUserId:ArrayList<String> = ArrayList()
                            var toUserId = ""
                            if (!listUserId.isNullOrEmpty()) {//循环发第二个三个等人
                                // On a chained call the recipient is read from the list; an index
                                // out of range becomes "0", which the check below turns into a
                                // toast.
                                toUserId = if (pos >= 0 && pos <= listUserId.size - 1) {
                                    listUserId[pos]
                                }else{
                                    "0"
                                }
                            }else{
                                //麦位上不是空的成员
                                for (bean in chatRoomInfo!!.currentMaiweiPersonList) {
                                    // The first call collects every mic user with a non-null,
                                    // non-zero id other than the current user; empty seats and the
                                    // sender are skipped.
                                    if (bean?.userInfo?.userId != null && bean.userInfo?.userId != 0 && bean.userInfo?.userId != getUserId(mContext)) {//自己不要
                                        listToUserId.add(bean.userInfo!!.userId.toString())
                                    }
                                }
                                // Nobody else is on the mic, so the request flag and the loading
                                // state are reset before the toast, leaving the dialog usable.
                                if (listToUserId.isEmpty()) {
                                    isRequesting = false
                                    mContext.showDialogLoading(false)
                                    showDialogLoading(false)
                                    showToast(mContext, "还没人上麦呢", true)
                                    return
                                }
                                toUserId = listToUserId[0]
                            }

                            val body = BaseRequestBody.ChatRoomInfo().apply {
                                this.chatRoomId = this@SendGiftDialogFragment.chatRoomId.toString()
                                this.toUserId = toUserId
                                this.giftId = giftId.toString()
                                this.num = num.toString()
                            }
                            //发送礼物
                            if (body.toUserId == "0" || body.toUserId == null) {
                                isRequesting = false
                                mContext.showDialogLoading(false)
                                showDialogLoading(false)
                                showToast(mContext, "请选择收礼人", true)
                                return
                            }
                            // A beibao gift goes to the beibao endpoint, and any other gift goes
                            // to the chat-room send endpoint.
                            val observable = if (isBeibaoSelect()){
                                BaseRequestUtil.getHttpApi().sendGiftMessageByBeibao(body)
                            }else{
                                BaseRequestUtil.getHttpApi().sendGiftChatRoom(body)
                            }
                            // The first call passes the freshly built list with index 0, and
                            // chained calls pass the original list and index through unchanged.
                            BaseRequestUtil.requestApiEntity(observable, mContext, this, MyHttpObserverSendGift(giftId, num, if (listUserId.isNullOrEmpty()) listToUserId else listUserId, if (listUserId.isNullOrEmpty()) 0 else pos, isBeibaoSelect, isBaoxiangSelect, mContext, this))
                            return
                        }
                        // The send-to-all label is showing but there is no room data to read the
                        // mic list from, so the request is refused.
                        isRequesting = false
                        mContext.showDialogLoading(false)
                        showDialogLoading(false)
                        showToast(mContext, "请选择收礼人", true)
                        return
                    }
                }
                //赠送礼物 = 指定成员
                val body = BaseRequestBody.ChatRoomInfo().apply {
                    this.chatRoomId = this@SendGiftDialogFragment.chatRoomId.toString()
                    // The preselected person is used only when room data exists and the person has
                    // a non-zero id; otherwise chatOwnerId is used, so a 0 owner id turns into "0"
                    // and is rejected below.
                    this.toUserId = (if (chatRoomInfo != null && selectPersonInfo != null && selectPersonInfo?.userId != null && selectPersonInfo?.userId != 0) selectPersonInfo?.userId else chatOwnerId).toString()
                    this.giftId = giftId.toString()
                    this.num = num.toString()
                }
                //发送礼物
                if (body.toUserId == "0" || body.toUserId == null) {
                    isRequesting = false
                    mContext.showDialogLoading(false)
                    showDialogLoading(false)
                    showToast(mContext, "请选择收礼人", true)
                    return
                }
                val observable = if (isBeibaoSelect()){
                    BaseRequestUtil.getHttpApi().sendGiftMessageByBeibao(body)
                }else{
                    BaseRequestUtil.getHttpApi().sendGiftChatRoom(body)
                }
                BaseRequestUtil.requestApiEntity(observable, mContext, this, MyHttpObserverSendGift(giftId, num, listUserId, pos, isBeibaoSelect, isBaoxiangSelect, mContext, this))
            }
        }else {
            // Private chat path: the baoxiang kind sends only the gift id; anything else sends to
            // chatOwnerId with the count.
            val isBeibaoSelect = isBeibaoSelect()
            val isBaoxiangSelect = isBaoxiangSelect()
            val body = BaseRequestBody.ChatRoomInfo().apply {
                if (isBaoxiangSelect) {
                    this.giftId = giftId.toString()
                }else{
                    this.toUserId = chatOwnerId.toString()
                    this.giftId = giftId.toString()
                    this.num = num.toString()
                }
            }
            if (!isBaoxiangSelect){
                if (body.toUserId == "0" || body.toUserId == null) {
                    isRequesting = false
                    mContext.showDialogLoading(false)
                    showDialogLoading(false)
                    showToast(mContext, "请选择收礼人", true)
                    return
                }
            }

            // The endpoint is chosen as baoxiang first, then beibao, then the plain message send.
            val observable = if (isBaoxiangSelect){
                BaseRequestUtil.getHttpApi().sendGiftMessageByBaoxiang(body)
            }else if(isBeibaoSelect()){
                BaseRequestUtil.getHttpApi().sendGiftMessageByBeibao(body)
            }else{
                BaseRequestUtil.getHttpApi().sendGiftMessage(body)
            }
            
            
            BaseRequestUtil.requestApiEntity(observable, mContext, this, MyHttpObserverSendGift(giftId, num, listUserId, pos, isBeibaoSelect, isBaoxiangSelect, mContext, this))
        }
    }

    /**
     * With isRefreshBeibao set, the response only replaces the beibao kind; without it, the
     * response reloads every kind and the gift grid.
     */
    private fun requestKindList(isRefreshBeibao:Boolean = false){
        BaseRequestUtil.requestApiList(if (isFromChatRoom()) BaseRequestUtil.getHttpApi().getGiftListAndKindListChatRoom() else BaseRequestUtil.getHttpApi().getGiftListAndKindListMessage(), mContext, this, MyHttpObserverGiftKind(isRefreshBeibao, mContext, this))
    }
    
    /**
     * Sets up the gift grid. The cell size passed to the adapter is a fifth of the screen width
     * minus the side padding; for example, (1080 - 36*2) / 5 = 201px when 12dp is 36px.
     */
    private fun initGiftRecyclerAdapter(recyclerView:RecyclerView, list:ArrayList<GiftListInfoBean.GiftListBean>):BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>{
        var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
        val padding = AppUtil.dp2px(12f)
        recyclerView.clipToPadding = false
        recyclerView.setPadding(padding,padding,padding,padding)
        val size = (AppUtil.getDisplayW() - padding * 2) / 5
        
        mAdapter = GiftItemAdapter(this, list, size, R.layout.duobao_item_gift_shangjia_list, list)
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]


                // Tapping a gift that is already selected sends it at once with the current count.
                if (bean.isSelectBase){
                    val num = getNumText()
                    bean.num = num
                    requestSendGift(bean.giftId, num)
                    return
                }
                
                for (bean in list) {
                    bean.isSelectBase = false
                }
                bean.isSelectBase = true
                
                // In the baoxiang kind, tapping a new gift selects it and sends it in the same
                // tap.
                if (isBaoxiangSelect() && getSelectGiftIsBaoxiang()){//开宝箱
                    val num = getNumText()
                    bean.num = num
                    requestSendGift(bean.giftId, num)
                }
    
                mAdapter?.notifyDataSetChanged()
                calcPrice(getNumText())
            }
        })
        // This starts as two horizontal rows; requestData swaps in a five-column vertical grid
        // when there are ten gifts or fewer.
        val layoutManager = GridLayoutManager(mContext, 2)
        layoutManager.orientation = GridLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(HorizontalScrollBarDecoration())

        // A zero change duration makes selection toggles redraw without the change animation.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = mAdapter

        return mAdapter!!
    }

    /**
     * Returns the last kind with isSelectBase set, or null when none is selected, for example
     * before the kind list has loaded.
     */
    private fun getSelectKind():GiftListInfoBean?{
        var giftListInfoBean: GiftListInfoBean? = null
        for (bean in mListKind) {
            if (bean.isSelectBase) {
                giftListInfoBean = bean
            }
        }
        return giftListInfoBean
    }
    private fun isLiwuSelect(): Boolean {
        val giftListInfoBean = getSelectKind()
        return giftListInfoBean != null && giftListInfoBean.categoryId == 13
    }
    private fun isBaoxiangSelect(): Boolean {
        val giftListInfoBean = getSelectKind()
        return giftListInfoBean != null && giftListInfoBean.categoryId == 12
    }
    internal fun isBeibaoSelect(): Boolean {
        val giftListInfoBean = getSelectKind()
        return giftListInfoBean != null && giftListInfoBean.categoryId == 17
    }


    /**
     * Sets up the kind row; tapping the already selected kind does nothing, and tapping another
     * kind moves the selection and reloads the gifts.
     */
    private fun initMainKindRecyclerAdapter(recyclerView:RecyclerView, list:ArrayList<GiftListInfoBean>):BaseRecyclerAdapter<GiftListInfoBean>{
        var mAdapter: BaseRecyclerAdapter<GiftListInfoBean>? = null
        recyclerView.clipToPadding = false
        mAdapter = GiftKindAdapter(list, R.layout.duobao_item_shangjia_kind_list, list)
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

                val bean = list[position]
                if (bean.isSelectBase){
                    return
                }

                for (bean in list) {
                    bean.isSelectBase = false
                }
                bean.isSelectBase = true

                mAdapter?.notifyDataSetChanged()

                showSelectLayout()
                
                requestData(bean.giftList)
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = GridLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager

        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = mAdapter

        return mAdapter!!
    }

    /**
     * Replaces mList with the given kind's gifts and resets every selection flag. For the beibao
     * kind, gifts with sumCount of 0 or less are dropped, iterating backwards so removeAt does not
     * skip entries. The first remaining gift is then selected.
     */
    private fun requestData(giftList:ArrayList<GiftListInfoBean.GiftListBean>) {
        mList.clear()
        mList.addAll(giftList)

        if (isBeibaoSelect()){
            for (i in mList.size - 1 downTo 0) {
                val bean = mList[i]
                bean.isSelectBase = false
                if (bean.sumCount <= 0 ) {
                    mList.removeAt(i)
                }
            }
        }else{
            for (bean in mList) {
                bean.isSelectBase = false
            }
        }
        if (mList.isNotEmpty()) {
            mList[0].isSelectBase = true
            calcPrice(getNumText())
        }

        // Up to ten gifts fit as two rows of five in the two-cell-high area set in initView; more
        // gifts switch to two horizontally scrolling rows.
        if (mList.size <= 10) {
            val layoutManager = GridLayoutManager(mContext, 5)
            layoutManager.orientation = GridLayoutManager.VERTICAL
            mView.findViewById<RecyclerView>(R.id.recycler_view_gift).layoutManager = layoutManager
        }else{
            val layoutManager = GridLayoutManager(mContext, 2)
            layoutManager.orientation = GridLayoutManager.HORIZONTAL
            mView.findViewById<RecyclerView>(R.id.recycler_view_gift).layoutManager = layoutManager
        }
        mAdapter?.notifyDataSetChanged()
        // The scroll to the first item is posted so it happens after the new layout manager and
        // the data change take effect.
        mView.findViewById<RecyclerView>(R.id.recycler_view_gift).post(object : Runnable{
            override fun run() {
                mView.findViewById<RecyclerView>(R.id.recycler_view_gift).scrollToPosition(0)
            }

        })
        BaseRequestUtil.nextInfoCommon(mContext, this, null)

        // The empty-state text replaces the grid whenever filtering or the kind itself leaves no
        // gifts.
        if (mList.isEmpty()) {
            mView.findViewById<TextViewApp>(R.id.no_liwu_tip_text).visibility = View.VISIBLE
        }else{
            mView.findViewById<TextViewApp>(R.id.no_liwu_tip_text).visibility = View.GONE
        }
    }

    /**
     * Posted after a beibao gift runs out; the weak reference keeps a pending post from holding on
     * to the fragment.
     */
    private class ScrollToTopRunnable(fragment: SendGiftDialogFragment) : Runnable{
        private val weakReferenceFragment = WeakReference(fragment)
        override fun run() {
            val fragment = weakReferenceFragment.get()?:return
            fragment.mView.findViewById<RecyclerView>(R.id.recycler_view_gift).scrollToPosition(0)
        }
    }
    

    /**
     * For the baseBaoxiang kind, the recipient row and the count are hidden and the button reads
     * "开宝箱". Other kinds show the count and the "赠送" label, and show the recipient row only for
     * chat-room entry with room data. It returns early before the root is initialised.
     */
    private fun showSelectLayout() {
        if (!isInitRoot) return
        //超级礼物面板，点击赠送，开宝箱
        if (isBaoxiangSelect()){
            mView.findViewById<LinearLayout>(R.id.select_name_text_layout).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.num_text).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.confirm_text).text = "开宝箱"
        }else{
            mView.findViewById<TextViewApp>(R.id.num_text).visibility = View.VISIBLE
            if (isFromChatRoom() && chatRoomInfo != null){
                mView.findViewById<LinearLayout>(R.id.select_name_text_layout).visibility = View.VISIBLE
            }else{
                mView.findViewById<LinearLayout>(R.id.select_name_text_layout).visibility = View.GONE
            }
            mView.findViewById<TextViewApp>(R.id.confirm_text).text = "赠送"
        }
    }

    internal fun calcPrice(num: Int) {
    }

}
