/*
 * Shows a three-column grid of videos fetched page by page from the vodList API. It serves a
 * keyword search screen and the lists under topic and music detail pages. newInstance stores entry
 * type, objectId and isSearch as arguments, and onCreate reads them back. The entry type decides
 * which filter id is sent and whether pull-to-refresh is on. requestData builds the call,
 * initViewData merges each page into mList, and the adapter binds items and opens the player with
 * the whole list and the tapped position. The root layout is built only once the fragment is
 * visible, and taps on links in item text come back through EventBus tagged with this fragment's
 * hashCode.
 */
package lorvato.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.mine.UserInfoActivity
import lorvato.hzy.app.video.VideoPlayFragmentActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchVodFragment : BaseFragment() {

    companion object {

        /**
         *  ENTRY_TYPE_TOPIC_BOT_VOD_LIST 话题详情页的底部列表
         *  ENTRY_TYPE_SEARCH_VOD 搜索页面
         *  ENTRY_TYPE_MUSIC_BOT_VOT_LIST 音乐详情页底部列表
         */
        const  val ENTRY_TYPE_TOPIC_BOT_VOD_LIST  = 0
        const val ENTRY_TYPE_SEARCH_VOD = 1
        const val ENTRY_TYPE_MUSIC_BOT_VOT_LIST = 2


        /**
         * objectId counts only for the topic and music types; for ENTRY_TYPE_SEARCH_VOD both
         * filter getters return null, so the id is ignored. isSearch defaults to false, so topic
         * and music lists load as soon as initData runs.
         */
        fun newInstance(entryType: Int, objectId: Int, isSearch :Boolean = false): SearchVodFragment {
            val fragment = SearchVodFragment()
            val args = Bundle()
            args.putInt("objectId",objectId)
            args.putInt("entryType",entryType)
            args.putBoolean("isSearch",isSearch)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    /**
     * mAdapter is built over the same mList instance, so every change to mList must be followed by
     * a notify call on mAdapter to reach the grid.
     */
    private var mAdapter:BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Holds all pages loaded so far, in order. It is also handed as a whole to the player screen
     * as listInfo.
     */
    private val mList = ArrayList<DataInfoBean>()

    /**
     * objectId
     * 从话题进入时为 话题id
     * 从音乐进入时为 音乐id
     */
    private var objectId = 0

    /**
     * 进入类型
     */
    private var entryType = 0
    /**
     * 是否为搜索
     */
    private var isSearch = false

    /**
     * Without arguments the fields keep 0, 0 and false, which is the topic entry type with
     * objectId 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
        }
    }

    /**
     * 话题和音乐不允许下拉刷新
     */
    private fun isDisAllowRefresh():Boolean{
        // Of the three entry types, only ENTRY_TYPE_SEARCH_VOD passes this check with false, so
        // only search results get pull-to-refresh; initView passes the negated value to
        // initSrlRecycler.
        return entryType == ENTRY_TYPE_TOPIC_BOT_VOD_LIST || entryType == ENTRY_TYPE_MUSIC_BOT_VOT_LIST
    }

    /**
     * 当前是否从 话题进入
     */
    private fun isFromTopic() = entryType == ENTRY_TYPE_TOPIC_BOT_VOD_LIST

    /**
     * 从音乐进入
     */
    private fun isFromMusic() = entryType == ENTRY_TYPE_MUSIC_BOT_VOT_LIST

    /**
     * 滚动到顶部并刷新
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Nothing happens before the root layout has been built, since the recycler and refresh
        // views are not set up yet.
        if (!isInitRoot) return
        mView?.findViewById<RecyclerView>(R.id.recycler_view)?.smoothScrollToPosition(0)
        // The header drag rate is lowered to 1.0 just for the programmatic autoRefresh(0), then
        // set back to 2.5 for manual pulls.
        mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)?.setHeaderMaxDragRate(1.0f)
        mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)?.autoRefresh(0)
        mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)?.setHeaderMaxDragRate(2.5f)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before the view exists, so it is ignored until isInitView is set.
        // The first visible hint after that builds the root layout.
        if (!isInitView) return
        if (isVisibleToUser && !isInitRoot){
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is already visible when its view is created, the layout is built here;
        // otherwise setUserVisibleHint builds it later.
        if (isUserVisible()){
            initRootLayout()
        }
        return mView
    }


    override fun initView(mView: View) {
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableNestedScroll(true)
        mView.findViewById<RecyclerView>(R.id.recycler_view).isNestedScrollingEnabled = true
        ViewUtil.initSrlRecycler(
            mView.findViewById(R.id.srl),
            mView.findViewById(R.id.recycler_view),
            !isDisAllowRefresh()
        )

        // The adapter is kept in mAdapter because initViewData and requestDeleteData notify it
        // after changing mList.
        mAdapter = initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view),mList)


        // A refresh reloads from the first page, and load-more asks for the next page; both go
        // through requestData.
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            //加载更多
            requestData(false)
        }
    }

    override fun initData() {
        // In search mode nothing loads until requestSearchData is called with a keyword.
        if (!isSearch){
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
    }

    /**
     * Retry always starts over from the first page behind the full-screen loading state.
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * 再次搜索
     */
    override fun requestSearchData(isFirst: Boolean){
        // isSearch is cleared before the root check, so a later initData loads data even when this
        // call returns early.
        isSearch = false
        if (!isInitRoot) return
        // With nothing on screen, the full empty-loading view is used. With old results showing, a
        // dialog is shown instead, and only while the fragment is visible.
        if (mList.isEmpty()){
            showEmptyLoading()
        }else{
            if (isUserVisible()){
                mContext.showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    /**
     * 音乐Id
     */
    private fun requestGetMusicId():Int?{
        // Sends objectId as the music filter only for the music entry type, and null otherwise.
        return if (isFromMusic())
            objectId
        else null
    }


    /**
     * 话题id
     */
    private fun requestGetTopicId():Int?{
        // Sends objectId as the topic filter only for the topic entry type. For search both
        // filters are null, so results depend only on the keyword.
        return if (isFromTopic())
            objectId
        else null
    }

    /**
     * 请求的类型, 不传
     */
    private fun requestGetEntryType():Int?{
        // Always null, so no type filter is sent.
        return null
    }

    /**
     * 指定人的视频 userId
     */
    private fun requestGetUserId():Int?{
        // Always null, so results are never limited to one user.
        return null
    }

    /**
     * @param isFirst 是否为第一页
     */
    fun requestData(isFirst: Boolean,pageSize: Int = 15){
        // A first-page request resets the page number to 0 before the call is built. pageNum
        // below then sends 0.
        if (isFirst){
            pageNum = 0
        }
        // An empty keyword is sent as null. pageNum goes up only in initViewData after a
        // successful response, so a failed load-more asks for the same page again.
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().vodList(
                pageNum,pageSize,
                requestGetEntryType(),
                requestGetUserId(),
                requestGetMusicId(),
                requestGetTopicId(),
                if (getKeyWord().isEmpty()) null else getKeyWord()
            ),
            mContext,
            this,
            object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext){
                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext,this@SearchVodFragment,mView!!.findViewById(
                        R.id.srl))
                    // If data is null, the list, page number and load-more state stay as they
                    // were.
                    t.data?.let {
                        initViewData(isFirst,it.total,it)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext,this@SearchVodFragment,errorInfo,
                        mView!!.findViewById(R.id.srl))
                }
            })
    }


    /**
     * 成功后加载
     */
    private fun initViewData(isFirst: Boolean,total: Int,info: BasePageInfoBean<DataInfoBean>){
        // The page number advances after each successful page. A first request sends 0, then
        // pageNum becomes 1, so the next load-more sends 1.
        pageNum = pageNum + 1
        if (isFirst) mList.clear()
        // The old size is taken before adding so the insert range covers only the new rows. With
        // 15 rows and 15 new ones, rows 15 to 29 are inserted.
        val startPosition = mList.size
        mList.addAll(info.list)
        if (isFirst){
            mAdapter?.notifyDataSetChanged()
        }else{
            mAdapter?.notifyItemRangeInserted(startPosition,info.list.size)
        }

        // The empty view is shown only when the whole list is empty, not just the latest page.
        if (mList.isEmpty()){
            showEmptyNoDataView()
        }

        // Paging stops on the server flag, an empty list, an empty page, or reaching total. With
        // total 40 and a page size of 15, pages give 15, 30, then 40 rows; 40 >= 40 marks the last
        // page and turns load-more off.
        isLastPage = info.isIsLastPage || mList.isEmpty() || mList.size >= total || info.list.isEmpty()
        mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)?.setEnableLoadMore(!isLastPage)
    }

    /**
     * Shows a confirm dialog, and confirming removes the item at position through
     * requestDeleteData.
     */
    private fun deleteTipDialog(info: DataInfoBean , position: Int){
        val dialog = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        dialog.mOnDismissListener = object :BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                requestDeleteData(info,position)
            }

        }
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // requestDeleteData schedules its delayed refresh through ExecutorObj, which is torn down
        // here.
        ExecutorObj.destroy()
    }

    /**
     * 删除
     */
    private fun requestDeleteData(info: DataInfoBean , position: Int){
        // The item is removed only from the local list; position must be a valid index in mList.
        BaseRequestUtil.nextInfoCommon(mContext,this,null,1)
        mList.removeAt(position)
        mAdapter?.notifyItemRemoved(position)

        if (mList.isEmpty()){
            showEmptyNoDataView()
        }
        // Item click handlers capture position at bind time. After a removal the rows below shift,
        // so a full rebind 500 ms later refreshes their positions.
        ExecutorObj.delayInvoke(mContext,500,object : ExecutorObj.DelayCallBack{
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }
        })

    }


    /**
     * 点击文本中的链接
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ClickLinkTextViewEvent) {
        // Events are handled only while this fragment is built and visible.
        if (!isInitRoot) return
        if (!isUserVisible()) return
        // The adapter tags @-mention spans with this fragment's hashCode, and topic spans with the
        // same string plus "topic". Only links from this instance match: mentions open the user
        // page and topics open the topic page.
        if (event.eventType == hashCode().toString()){
            //点击@对象
            UserInfoActivity.newInstance(mContext,event.objectId)
        }else if (event.eventType == hashCode().toString() + "topic"){
            //点击#对象
            TopicInfoActivity.newInstance(mContext,event.objectId)
        }
    }



    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // One tag string is built per adapter and used for both span kinds, so the event handler
        // can tell which fragment the tapped link came from.
        val eventType = hashCode().toString()

        //图片圆角
        val radius = 0

        recyclerView.clipToPadding = false
        var tipItemWidth = AppUtil.dp2px(180f)
        var tipItemHeight = AppUtil.dp2px(260f)
        val mAdapter =
            object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_search_vod_list,list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(
                    holder: RecyclerView.ViewHolder,
                    position: Int
                ) {
                    if (holder is MainViewHolder){
                        val itemView = holder.itemView
                        // list is the same object as mList, so position indexes the rows currently
                        // shown.
                        val bean = list[position]
                        itemView.findViewById<CircleImageView>(R.id.header_icon_img)
                            .setImageURLRound(bean.userInfo.headIcon,radius)
                        itemView.findViewById<TextViewApp>(R.id.name_text)
                            .text = bean.userInfo.nickname
                        itemView!!.findViewById<ImageView>(R.id.vod_tip_img)
                            .setImageURLRound(bean.photo,
                                radius, true, 0, 0, R.drawable.default_placeholder_no_corner
                            )
                        itemView.findViewById<TextViewApp>(R.id.dianzan_num_text)
                            .text = bean.praiseNum.toString()
                        itemView.findViewById<TextViewApp>(R.id.dianzan_num_text2)
                            .text = bean.praiseNum.toString()
                        //设置话题
                        if (bean.topicList.isNotEmpty()){
                            // Each non-null topic adds "#name " to a suffix placed after the
                            // content, plus "#name" and its id to the arrays used for
                            // highlighting. For content "hi" with topics a and b, the text becomes
                            // "hi #a #b ".
                            val topicArr = ArrayList<String>()
                            val topicIdArr = ArrayList<Int>()
                            var aiContent = ""
                            bean!!.topicList.forEach {
                                if (it != null){
                                    aiContent += "#${it.name} "
                                    topicArr.add("#${it.name}")
                                    topicIdArr.add(it.id.toInt())
                                }
                            }
                            // If every topic entry was null, the plain content is shown without
                            // highlighting.
                            if (topicArr.toTypedArray().isEmpty()){
                                itemView.findViewById<TextViewApp>(R.id.content_text)
                                    .text = bean.content ?: ""
                            }else{
                                itemView.findViewById<TextViewApp>(R.id.content_text)
                                    .text = AppUtil.putStrMultiAte(
                                    itemView.findViewById<TextViewApp>(R.id.content_text)
                                    ,mContext,topicArr.toTypedArray(),topicIdArr.toTypedArray(),
                                    "${bean.content ?: ""} $aiContent",
                                    "${eventType}topic",
                                    R.color.white, true)
                            }
                        }else{
                            //没有选择话题
                            itemView.findViewById<TextViewApp>(R.id.content_text)
                                .text = bean.content ?: ""
                        }

                        // Mentions are applied to the text already in content_text, which may hold
                        // topic spans, so this step must run after the topic step. Null entries
                        // are skipped.
                        if (bean.atInfo.isNotEmpty()){
                            val userNameArr = ArrayList<String>()
                            val userIdArr = ArrayList<Int>()
                            bean.atInfo.forEach {
                                if (it != null){
                                    userNameArr.add("@${it.nickname}")
                                    userIdArr.add(it.userId)
                                }
                            }
                            if (userNameArr.isNotEmpty()){
                                itemView.findViewById<TextViewApp>(R.id.content_text)
                                    .text =
                                    AppUtil.putStrMultiAte(
                                        itemView.findViewById<TextViewApp>(R.id.content_text),
                                        mContext,
                                        userNameArr.toTypedArray(),
                                        userIdArr.toTypedArray(),
                                    itemView.findViewById<TextViewApp>(R.id.content_text).text,
                                    eventType,
                                    R.color.white,
                                        true)
                            }
                        }

                        // The content text gets its own click handler, which opens the player the
                        // same way as an item click.
                        itemView.findViewById<TextViewApp>(R.id.content_text)
                            .setOnClickListener {
                                // Fast repeated taps are ignored so the player is not opened
                                // twice.
                                if (AppUtil.isFastClick()) return@setOnClickListener
                                //进入播放页
                                val vodInfo = VideoPlayFragmentActivity.VodRequestParamsEvent()
                                    .apply {
                                        listInfo = list
                                        positionInfo = position
                                    }
                                VideoPlayFragmentActivity.newInstance(mContext,-1,vodInfo)
                            }
                    }
                }
            }

        // Opens the player with the full loaded list and the tapped position, so it can start at
        // that video.
        mAdapter.setOnItemClickListener(object :BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                //点击item
                val bean = list[position]
                //进入播放页
                val vodInfo = VideoPlayFragmentActivity.VodRequestParamsEvent()
                    .apply {
                        listInfo = list
                        positionInfo = position
                    }
                VideoPlayFragmentActivity.newInstance(mContext,-1,vodInfo)
            }
        })
        // Rows are laid out vertically with three items per row.
        val layoutManager = GridLayoutManager(mContext,3)
        layoutManager.orientation = RecyclerView.VERTICAL
        //设置动画取消闪烁
        val animator: RecyclerView.ItemAnimator? = recyclerView.getItemAnimator()
        if (animator != null) {
            // A change duration of 0 stops rows from flickering when notifyDataSetChanged rebinds
            // them, as after a delete.
            animator.changeDuration = 0
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }


}
