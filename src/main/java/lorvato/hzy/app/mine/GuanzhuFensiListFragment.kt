/*
 * Shows a paged, pull-to-refresh list of users, and the entryType passed to newInstance picks
 * which list it is. requestData chooses the endpoint from entryType. Every successful response
 * goes to initViewData, which advances pageNum, replaces or extends mList, notifies mAdapter and
 * decides whether load-more stays on. The first load can wait until the fragment is visible,
 * through the isDelayLoad flag checked in onCreateView and setUserVisibleHint. Row buttons also
 * depend on the entry type: greeting or chat for the two visitor types, follow toggles for
 * ENTRY_TYPE_FENSI and confirmed removal for ENTRY_TYPE_HEIMINGDAN.
 */
package lorvato.hzy.app.mine

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import hzy.app.chatlibrary.ChatConstant
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginRecycler
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.custom.ChatActivityCustom
import lorvato.hzy.app.util.ModuleUtil
import lorvato.hzy.app.util.requestCareUser

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.common_item_photo_list.view.*
import kotlinx.android.synthetic.main.mine_item_fensi_list.view.*

import org.greenrobot.eventbus.EventBus

/**
 * 关注、粉丝、访客、好友、黑名单、亲密列表
 */
class GuanzhuFensiListFragment : BaseFragment() {

    /**
     * The ENTRY_TYPE_* values are the only entryType values the request and bind code compare
     * against. A fragment created without arguments keeps entryType 0, which matches none of them.
     */
    companion object{
        const val ENTRY_TYPE_SEARCH=1
        const val ENTRY_TYPE_GUANZHU=2
        const val ENTRY_TYPE_FENSI=3
        const val ENTRY_TYPE_SHUIKANGUOWO=4
        const val ENTRY_TYPE_WOKANGUOSHUI=5
        const val ENTRY_TYPE_HAOYOU=6
        const val ENTRY_TYPE_HEIMINGDAN=7
        const val ENTRY_TYPE_QINMI=8
        /**
         * Puts both options into the arguments Bundle under the keys "isDelayLoad" and
         * "entryType", which onCreate reads back. The same keys must be used in both places.
         * isDelayLoad defaults to true, so a caller that omits it gets the deferred first load.
         */
        fun newInstance(entryType:Int,isDelayLoad:Boolean=true): GuanzhuFensiListFragment {
            val fragment =GuanzhuFensiListFragment ()
            val bundle = Bundle()
            bundle.putBoolean("isDelayLoad",isDelayLoad)
            bundle.putInt("entryType",entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * True only for ENTRY_TYPE_SEARCH until requestSearchData clears it. While it is true,
     * initData neither shows the loading view nor requests data.
     */
    private var isSearch = false
    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }
    /**
     * Gives the base class the refresh layout as the view to use for empty and loading states.
     */
    override fun getEmptyLayout():View{
        return mView.srl
    }

    /**
     * Read from the arguments in onCreate. When true, onCreateView builds the root layout only if
     * the fragment is already visible; otherwise setUserVisibleHint builds it later.
     */
    private var isDelayLoad=true

    /**
     * Decides which endpoint requestData calls, which empty message appears and which buttons each
     * row shows.
     */
    private var entryType =0


    /**
     * Cleared on the first onResume after the root is built, so that this resume does not count as
     * a return to the screen.
     */
    private var isFirstResume = true

    /**
     * arguments can be null if the fragment was not made through newInstance. In that case
     * entryType stays 0, isDelayLoad stays true and isSearch stays false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {  arguments ->
            entryType =arguments.getInt("entryType")
            isDelayLoad =arguments.getBoolean("isDelayLoad")
            isSearch = entryType==ENTRY_TYPE_SEARCH
        }
    }
    private fun isFromGuanzhuList():Boolean{
        return entryType== ENTRY_TYPE_GUANZHU
    }
    private fun isFromFensiList():Boolean{
        return entryType== ENTRY_TYPE_FENSI
    }
    private  fun isFromShuikanguowo():Boolean{
        return entryType== ENTRY_TYPE_SHUIKANGUOWO
    }
    private  fun isFromWokanguoshui():Boolean{
        return entryType== ENTRY_TYPE_WOKANGUOSHUI
    }
    private fun isFromHaoyou():Boolean{
        return entryType== ENTRY_TYPE_HAOYOU
    }

    private fun isFromHeimingdan():Boolean{
        return entryType== ENTRY_TYPE_HEIMINGDAN
    }
    private fun isFromQinmiList():Boolean{
        return entryType== ENTRY_TYPE_QINMI
    }


    /**
     * Scrolls to the top and starts a refresh with no delay. It only does this once the root
     * layout exists and pull-to-refresh is enabled.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()){
            //没点击过，没初始化过无效
            return
        }
        if (mView.srl.isEnableRefresh){
            mView.recycler_view.smoothScrollToPosition(0)
            // The header drag rate is lowered to 1f only while autoRefresh(0) starts, and then set
            // back to 2.5f, so that manual pulls keep their usual stretch.
            mView.srl.setHeaderMaxDragRate( 1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate( 2.5f)
        }
    }
    /**
     * Runs the deferred first load. When the fragment becomes visible after its view exists but
     * before the root layout is built, it calls initRootLayout here. Later visibility changes do
     * nothing, because isInitRoot() then returns true.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()){
            //界面没初始化赶快退出
            return
        }
        // Only the change to visible matters here; becoming hidden never tears anything down.
        if (isVisibleToUser){//当前可见
            if (!isInitRoot()){
                //延迟加载
                initRootLayout()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The base class creates mView first. With delayed loading, the root layout is built here only
     * if the fragment is already visible; otherwise it waits for setUserVisibleHint. Without
     * delayed loading, it is always built here.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isDelayLoad){
            if (isUserVisible())
            initRootLayout()
        }else{
            initRootLayout()
        }
        return mView
    }
    /**
     * Connects the refresh layout to the list. A pull-down calls requestData() with isFirst true,
     * which goes back to page 0. A pull-up calls requestData(false), which asks for the next page.
     */
    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view,true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view,mList)
        mView.srl.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                requestData()
            }

        })
        mView.srl.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                requestData(false)
            }

        })
    }

    /**
     * Built in initView and shared with the row adapter, which reads the same mList by position.
     * Every change to mList must be followed by a matching notify call on mAdapter.
     */
    internal var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    internal val mList = ArrayList<PersonInfoBean>()

    /**
     * When not searching, shows the loading view and requests page 0. In search mode the list
     * stays untouched until requestSearchData is called.
     */
    override fun initData() {
        if (!isSearch) {
            //搜索界面不显示
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * Only the first resume after the root layout is built changes anything: it clears
     * isFirstResume. Later resumes return without sending a request.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()){
            //没点击过，没初始化过无效
            return
        }
        if (isFirstResume){
            //默认已经主动请求了接口，onResume不主动请求接口
            isFirstResume =false
            return
        }
    }

    /**
     * Runs from the error or empty view: it shows the loading view again and reloads from page 0.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }



    /**
     * Clears isSearch and reloads. An empty list shows the full loading view, while a list that
     * already has rows shows a dialog spinner only when the fragment is visible. Nothing happens
     * before the root layout is built.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch=false
        if (!isInitRoot()){
            //没点击过，没初始化过无效
            return
        }
        if (mList.isEmpty()){
            showEmptyLoading()
        }else if (isUserVisible()){
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }
    /**
     * isFirst true resets pageNum to 0 so that page 0 is fetched and initViewData replaces the
     * list. false keeps the current pageNum, which initViewData has already moved past the last
     * loaded page. Types that match no branch, such as ENTRY_TYPE_SEARCH or 0, send no request.
     */
    fun requestData(isFirst: Boolean=true){
        if (isFirst){
            pageNum = 0
        }
        if (isFromShuikanguowo()|| isFromWokanguoshui()){
            // Both visitor types use fangkeList with a page size of 10. ENTRY_TYPE_SHUIKANGUOWO
            // sends 0 as the first argument and ENTRY_TYPE_WOKANGUOSHUI sends 1.
            BaseRequestUtil.requestApiList(
                BaseRequestUtil.getHttpApi().fangkeList(
                    if (!isFromShuikanguowo()) 1 else 0, pageNum, 10
                ),
                mContext,
                this,
                object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                    // nextInfoCommon runs before the data is applied and receives mView.srl. A
                    // response with null data changes neither the list nor pageNum.
                    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(
                            mContext,
                            this@GuanzhuFensiListFragment,
                            mView.srl
                        )
                        t.data?.let { data ->
                            initViewData(isFirst, t.total, data)
                        }
                    }

                    // Errors go to errorInfoCommon with the refresh layout. pageNum is unchanged,
                    // so a later load-more asks for the same page again.
                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(
                            mContext,
                            this@GuanzhuFensiListFragment,
                            errorInfo,
                            mView.srl
                        )
                    }

                }
            )
        }else if (isFromGuanzhuList()||isFromFensiList()||isFromHaoyou()||isFromQinmiList()){
            // Three of these types page 10 at a time. ENTRY_TYPE_HAOYOU falls to the else branch
            // and calls friendList() without paging arguments, but initViewData still increments
            // pageNum for it.
            BaseRequestUtil.requestApiList(
                when {
                    isFromGuanzhuList() -> BaseRequestUtil.getHttpApi().guanzhuList(pageNum, 10)
                    isFromFensiList() -> BaseRequestUtil.getHttpApi().fensiList(pageNum, 10)
                    isFromQinmiList() -> BaseRequestUtil.getHttpApi().qinmiList(pageNum, 10)
                    else -> BaseRequestUtil.getHttpApi().friendList()
                },
                mContext,
                this@GuanzhuFensiListFragment,
                object : HttpObserver<ArrayList<PersonInfoBean>>(mContext){
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@GuanzhuFensiListFragment, mView.srl)
                    t.data?.let { data ->
                        initViewData(isFirst, t.total, data)
                    }
                }
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@GuanzhuFensiListFragment, errorInfo, mView.srl)
                }
            })
        }else if (isFromHeimingdan()){
            // ENTRY_TYPE_HEIMINGDAN uses laheiList with the same page size of 10 and the same
            // success and error handling as the other branches.
            BaseRequestUtil.requestApiList(
                BaseRequestUtil.getHttpApi().laheiList(
                    pageNum, 10
                ),
                mContext,
                this,
                object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(
                            mContext,
                            this@GuanzhuFensiListFragment,
                            mView.srl
                        )
                        t.data?.let { data ->
                            initViewData(isFirst, t.total, data)
                        }
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(
                            mContext,
                            this@GuanzhuFensiListFragment,
                            errorInfo,
                            mView.srl
                        )
                    }

                }
            )
        }
    }
    /**
     * pageNum is incremented on every successful response, even an empty one. For example, a
     * refresh requests page 0 and leaves pageNum at 1, so the next load-more asks for page 1.
     */
    internal fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        pageNum++
        if (isFirst){
            //刷新时清除缓存
            mList.clear()
        }
        //记住之前的缓存大小
        val beforeCacheSize: Int = mList.size
        // Every row loaded for ENTRY_TYPE_GUANZHU has subjoinParameter.isCare forced to 1 before
        // it is added.
        if(isFromGuanzhuList()){
            for(data in data){
                data.subjoinParameter.isCare=1
            }
        }
        //添加缓存
        mList .addAll(data)
        // A refresh redraws the whole list because it was cleared. A later page only announces the
        // new range. For example, with 10 rows cached and 10 received, items 10 through 19 are
        // reported as inserted.
        if (isFirst){
            mAdapter?.notifyDataSetChanged()
        }else{
            mAdapter?.notifyItemRangeInserted(beforeCacheSize,data.size)
        }
        // Four types get their own empty message; the visitor and blacklist types get the default
        // empty view.
        if (mList.isEmpty()){
            when {
                isFromQinmiList() -> {
                    showEmptyNoDataView("暂未找到亲密的人哦～")
                }
                isFromHaoyou() -> {
                    showEmptyNoDataView("暂未找到好友哦～")
                }
                isFromGuanzhuList() -> {
                    showEmptyNoDataView("未发现关注对象哦～")
                }
                isFromFensiList() -> {
                    showEmptyNoDataView("还没有粉丝哦～")
                }
                else -> {
                    showEmptyNoDataView()
                }
            }
        }
        // Paging ends when the list is empty, when the cache has reached total, or when a page
        // came back empty. For example, with total 23, pages of 10, 10 and 3 give 23 >= 23, so
        // load-more is turned off after the third page.
        isLastPage=mList.isEmpty()||mList.size>=total||data.isEmpty()
        //最后一页时关闭上拉加载
        mView.srl.setEnableLoadMore(!isLastPage)
    }

    /**
     * 初始化用户列表
     */
    private fun initMainRecyclerAdapter( recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // Turning clipToPadding off lets rows scroll into the 8dp bottom padding instead of being
        // cut off above it.
        recyclerView.clipToPadding=false
        val padding = AppUtil.dp2px(8f)
        recyclerView.setPadding(0, 0, 0, padding)
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_fensi_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
            // The avatar frame is loaded each time a row is attached, not in initView.
            // adapterPosition can be RecyclerView.NO_POSITION (-1), so the indices check skips
            // rows that have no valid position.
            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val position= holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:$position", "onViewAttachedToWindow")
                    //头像框
                    if (position in list.indices) {
                        val info=list[position]
                        // A row with avatarFrameInfo plays its gifUrl animation in the frame view.
                        // Otherwise the animation is stopped and the view is made INVISIBLE, so a
                        // recycled row does not keep another user's frame.
                        if (info.avatarFrameInfo!=null){
                            ModuleUtil.loadGiftAnimation(mContext as Activity,info.avatarFrameInfo.gifUrl,"",itemView.header_icon_img_txk_person)
                            itemView.header_icon_img_txk_person.visibility = View.VISIBLE
                        }else{
                            itemView.header_icon_img_txk_person.stopAnimation(true)
                            itemView.header_icon_img_txk_person.visibility = View.INVISIBLE
                        }
                    }
                }
            }
            // Rows are recycled, so every view whose state depends on the entry type or on the
            // user is reset here on each bind.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]
                    // Hidden first so that only the two visitor types show the greeting or chat
                    // button.
                    itemView.dazhaohu_tip_img_layout.visibility=View.GONE
                    if (isFromShuikanguowo()||isFromWokanguoshui()){
                        itemView.dazhaohu_tip_img_layout.visibility=View.VISIBLE
                        // chatBtnType 0 shows the sixin-free dashan_1 icon with "搭讪"; any other
                        // value shows sixin with "私信". The click handler branches on the same
                        // value.
                        itemView.dazhaohu_tip_img.setImageResource(if (info.chatBtnType!=0) R.drawable.sixin else R.drawable.dashan_1)
                        itemView.dazhaohu_tip_text.text=if (info.chatBtnType!=0) "私信" else "搭讪"
                        itemView.dazhaohu_tip_img.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                if (AppUtil.isFastClick()) {
                                    return
                                }
                                // With chatBtnType 0, a tap sends the greeting message, which sets
                                // chatBtnType to 1 and rebinds the row. Otherwise it opens
                                // ChatActivityCustom with the user's nickname and id.
                                if (info.chatBtnType==0){
                                    requestSendChatContent(info.userId,info,position)
                                }else{
                                    ChatActivityCustom.newInstance(mContext as Activity,info.nickname,info.userId.toString())
                                }
                            }
                        })
                    }
                    //头像
                    itemView.head_img.setCircleImageUrl(info.headIcon,R.drawable.morentouxiang)
                    itemView.juewei_tip_img.setImageURL(info.currentIcoUrl)
                    itemView.juewei_tip_img.visibility= View.GONE
                    itemView.view_temp_juewei_top.visibility= View.VISIBLE
                    itemView.view_temp_juewei.visibility= View.VISIBLE
                    //昵称
                    itemView.name_text.text = info.nickname
                    // A colored nickname goes to AppUtil.setNichengYanse with gray_3 as the
                    // fallback. Without one, the text is set to gray_3 here, so a recycled row
                    // does not keep another user's color.
                    if (info.useInColorNickName!=null){
                        AppUtil.setNichengYanse(mContext,info.useInColorNickName.colorValue,itemView.name_text,R.color.gray_3)
                    }else{
                        itemView.name_text.setTextColor(itemView.resources.getColor(R.color.gray_3))
                    }
                    //年龄
                    itemView.sex_age_text.text = info.age.toString()
                    // The selected state of the age label is true only when sex is 1.
                    itemView.sex_age_text.isSelected = info.sex==1
                    //在线标识
                    itemView.zaixian_tip_layout.visibility=if (info.isOnline!=0) View.VISIBLE else View.GONE
                    //关注与取关标识
                    if(isFromHeimingdan()){
                        // Blacklist rows show only the remove label, set to "移除". Tapping it opens
                        // the confirmation dialog for this row's position.
                        itemView.guanzhu_yichu_tip_text.visibility= View.VISIBLE
                        itemView.yiguanzhu_tip_text.visibility= View.GONE
                        itemView.guanzhu_yichu_tip_text.text="移除"
                        itemView.guanzhu_yichu_tip_text.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                if (AppUtil.isFastClick()) {
                                    return
                                }
                                deleteTipDialog(info,position)
                            }
                        })
                    }else if (isFromFensiList()){
                        // On the ENTRY_TYPE_FENSI list exactly one label is visible. isCare 0
                        // shows "关注" and any other value shows "取关".
                        itemView.guanzhu_yichu_tip_text.visibility= if (info.subjoinParameter.isCare!=0) View.GONE else View.VISIBLE
                        itemView.yiguanzhu_tip_text.visibility= if (info.subjoinParameter.isCare!=0)  View.VISIBLE else View.GONE
                        itemView.yiguanzhu_tip_text.text="取关"
                        itemView.guanzhu_yichu_tip_text.text="关注"
                        itemView.guanzhu_yichu_tip_text.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                if (AppUtil.isFastClick()) {
                                    return
                                }
                                // Both labels call requestCareUser with the same arguments. Right
                                // afterwards the visibility is set again from
                                // subjoinParameter.isCare, so the buttons follow whatever value it
                                // holds when the call returns.
                                requestCareUser(mContext,mContext as BaseView,info.subjoinParameter,0,info.userId,itemView.guanzhu_yichu_tip_text,"")
                                itemView.guanzhu_yichu_tip_text.visibility= if (info.subjoinParameter.isCare!=0) View.GONE else View.VISIBLE
                                itemView.yiguanzhu_tip_text.visibility= if (info.subjoinParameter.isCare!=0)  View.VISIBLE else View.GONE
                            }
                        })
                        itemView.yiguanzhu_tip_text.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                if (AppUtil.isFastClick()) {
                                    return
                                }
                                requestCareUser(mContext,mContext as BaseView,info.subjoinParameter,0,info.userId,itemView.guanzhu_yichu_tip_text,"")
                                itemView.guanzhu_yichu_tip_text.visibility= if (info.subjoinParameter.isCare!=0) View.GONE else View.VISIBLE
                                itemView.yiguanzhu_tip_text.visibility= if (info.subjoinParameter.isCare!=0)  View.VISIBLE else View.GONE
                            }
                        })
                    }else{
                        // Every other type shows neither label.
                        itemView.guanzhu_yichu_tip_text.visibility= View.GONE
                        itemView.yiguanzhu_tip_text.visibility= View.GONE
                    }
                }
            }

        }

        // Tapping a row opens UserInfoActivity for that row's userId. Fast repeat taps are
        // ignored.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val info = list[position]
                UserInfoActivity.newInstance(mContext,info.userId)
            }

        })

        val layoutManager= LinearLayoutManager(mContext)
        layoutManager.orientation= LinearLayoutManager.VERTICAL
        //去掉刷新动画
        recyclerView.itemAnimator?.apply {
            this.changeDuration=0
        }
        recyclerView.layoutManager= layoutManager
        recyclerView.adapter=adapter
        return adapter
    }

    /**
     * 删除提示
     */
    internal fun deleteTipDialog(info: PersonInfoBean, pos:Int) {
        // Confirming the dialog calls requestDeleteData with this row's user id and the position
        // that was captured when the row was bound.
        val dialog = AppTipDialogFragment .newInstance(
            "确定移除黑名单吗？")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                requestDeleteData(info.userId,pos)
            }
        }
        // The dialog is shown on the activity's supportFragmentManager, using the dialog's class
        // name as its tag.
        dialog.show(mContext.supportFragmentManager,
            AppTipDialogFragment::class.java.name)
    }

    /**
     * 请求移除黑名单接口
     */
    private fun requestDeleteData(objectId: Int, pos:Int) {
        mContext.showDialogLoading(true)
        // Sends laheiPerson with the current user's id and the blocked user's id while the loading
        // dialog is shown. Both success and failure go through the common handlers with a null
        // refresh layout and 1.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().laheiPerson(
            mContext.getUserId(),
            objectId
        ),mContext,this,object :HttpObserver<ResultBean>(mContext){
            override fun next(t: BaseResponse<ResultBean>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@GuanzhuFensiListFragment,null,1)

                // Removes the row at the position captured when the dialog was opened. If that
                // removal empties the list, the whole list is refreshed and the default empty view
                // is shown.
                mList.removeAt(pos)
                if (mList.isEmpty()){
                    mAdapter?.notifyDataSetChanged()
                    showEmptyNoDataView()
                }else{
                    // notifyItemRemoved animates the removal. The full refresh 500 ms later
                    // rebinds the rows that shifted up, so the click listeners, which captured
                    // positions at bind time, match mList again.
                    mAdapter?.notifyItemRemoved(pos)
                    //500毫秒后再整体刷新列表
                    ExecutorObjInstance().delayInvoke(mContext,500L,object :ExecutorObj.DelayCallBack{
                        override fun callBack() {
                            mAdapter?.notifyDataSetChanged()
                        }
                    })
                }
            }

            // On failure the list is not changed and the row stays where it is.
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext,this@GuanzhuFensiListFragment,errorInfo,null,1)
            }

        })
    }

    /**
     * Builds a horizontal strip of 30dp square thumbnails with rounded corners and a 6dp gap
     * between them. Nested scrolling is disabled, so the strip does not take scroll gestures from
     * an enclosing list.
     */
    private fun initMainPhotoRecyclerAdapter( recyclerView: RecyclerView, list: ArrayList<String>, outInfo: PersonInfoBean): BaseRecyclerAdapter<String> {
        recyclerView.isNestedScrollingEnabled=false
        recyclerView.clipToPadding=false
        recyclerView.setPadding(0, 0, 0, 0)
        val defaultMarginRecycler = AppUtil.dp2px(6f)
        val maxWidth = AppUtil.dp2px(30f)
        val maxHeight = AppUtil.dp2px(30f)
        val radius = StringUtil.dp2px(4f)
        val adapter = object : BaseRecyclerAdapter<String>(R.layout.common_item_photo_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val url = list[position]
                    itemView.image_root_layout.setPadding(0, 0, 0, 0)
                    // Size and margin are set on every bind, so recycled items always get the 30dp
                    // by 30dp box and the 6dp gap.
                    itemView.image_root_layout.viewSetLayoutParamsWh(maxWidth,maxHeight)
                    itemView.image_root_layout.viewSetLayoutParamsMarginRecycler(0,0,defaultMarginRecycler,0)

                    itemView.vod_tip_img.visibility=View.GONE
                    itemView.image_photo.setImageURLRound(url,radius,true,0,0,R.drawable.morentouxiang)
                    // A tap builds image info for every URL in the strip, measured against the
                    // tapped view, and opens the preview at the tapped position.
                    itemView.image_photo.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            if (AppUtil.isFastClick()) {
                                return
                            }
                                val imageInfo = ArrayList(list.map { url ->
                                    getImageInfo(mContext,url,itemView.image_photo)
                                })
                                startPreviewImageActivity(
                                    mContext,
                                    imageInfo,
                                    position
                                )
                        }
                    })
                }
            }
        }
        // The item click listener is left empty because taps are handled by the image's own
        // listener in initView.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        val layoutManager= LinearLayoutManager(mContext)
        layoutManager.orientation= LinearLayoutManager.HORIZONTAL
        //去掉刷新动画
        recyclerView.itemAnimator?.apply {
            this.changeDuration=0
        }
        recyclerView.layoutManager= layoutManager
        recyclerView.adapter=adapter
        return adapter
    }
    /**
     * 向对方发送打招呼消息
     */
    internal fun requestSendChatContent( userId:Int, info:PersonInfoBean, pos:Int) {
        // The request body type is DeleteChatInfo. Its receiver and message type are sent as
        // strings, with msgType "1", and its content comes from ChatConstant.getDazhaohuMsg().
        val chatInfo = BaseRequestBody.DeleteChatInfo()
        chatInfo.receiveUserId=userId.toString()
        chatInfo.msgType=1.toString()
        chatInfo.content=ChatConstant.getDazhaohuMsg()
        // On success, a MessageEvent is posted on the default EventBus and a centered toast
        // confirms the greeting.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(chatInfo),mContext,this,object :HttpObserver<ChatInfoBean>(mContext){
            override fun next(t: BaseResponse<ChatInfoBean>) {
                EventBus.getDefault().post(MessageEvent())
                mContext.showToastCenterText("已向对方打招呼")
                // Setting chatBtnType to 1 and rebinding this row changes its button from the
                // greeting state to the chat state, so the next tap opens the chat instead.
                info.chatBtnType=1
                mAdapter?.notifyItemChanged(pos)
            }

            // On failure only the error text is shown as a toast, and chatBtnType stays 0, so the
            // row still offers the greeting.
            override fun error(errorInfo: String) {
                mContext.showToast(errorInfo)
            }

        })

    }


}
