/*
 * Shows live rooms as a full-screen vertical pager that plays the video of one room at a time.
 * requestData fetches page pageNum and passes the reply to initViewData, which replaces or extends
 * mList and, for a first page, starts playback once layout has run. The paging layout manager's
 * onPageSelected callback moves mCurrentPostion, restarts playback and fetches the next page near
 * the end of the list. Visibility and lifecycle callbacks pause, resume or release the players
 * held in mPlayZhiboView and mPlayZhiboViewRight. Each player method first checks isInitRoot, so
 * none of them acts before the root layout has been initialized.
 */
package lorvato.hzy.app.zhibo

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginRelative
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.layoutmanage.OnViewPagerListener
import hzy.app.networklibrary.view.layoutmanage.ViewPagerLayoutManager

import java.util.ArrayList

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.mine.UserInfoActivity
import lorvato.hzy.app.util.requestCareUser
import lorvato.hzy.app.util.requestIsNeedPassword

import kotlinx.android.synthetic.main.main_fragment_zhibo_list.view.*
import kotlinx.android.synthetic.main.main_item_zhibo_list_full.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Deprecated("废弃")
class ZhiboListFragment : BaseFragment() {
    /**
     * The same list instance is handed to the adapter, so each change to it must be followed by a
     * notify call.
     */
    private val mList = arrayListOf<ZhiboRoomInfo>()
    /**
     * Adapter index of the page that is playing; reset to 0 on a first page and moved only by
     * onPageSelected.
     */
    private var mCurrentPostion = 0
    /**
     * Player view inside the item that is playing, or null after releaseVideo or when no item view
     * was found.
     */
    private var mPlayZhiboView: VideoViewLayout? = null
    /**
     * Secondary player; it is paused, resumed and released together with mPlayZhiboView.
     */
    private var mPlayZhiboViewRight: VideoViewLayout? = null
    private var isFirstResume = true
    /**
     * Both lateinit fields are assigned inside initMainRecyclerAdapter, which runs from initView;
     * reading them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<ZhiboRoomInfo>
    private lateinit var viewPagerLayoutManager: ViewPagerLayoutManager
    /**
     * Read from the fragment arguments in onCreate; it decides the 64dp bottom margin of each
     * item.
     */
    private var entryType = ENTRY_TYPE_NORMAL

    /**
     * The root layout hosts the loading, empty and error views of the base fragment.
     */
    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    companion object {
        //直播列表入口类型，
        const val ENTRY_TYPE_NORMAL = 0
        const val ENTRY_TYPE_MAIN = 1

        /**
         * Only ENTRY_TYPE_MAIN also stores a 180dp marginTop argument; every entry type stores
         * entryType.
         */
        fun newInstance(entryType: Int): ZhiboListFragment {
            val fragment = ZhiboListFragment()
            val bundle = Bundle()
            if (entryType == ENTRY_TYPE_MAIN) {
                bundle.putInt("marginTop", AppUtil.dp2px(180f))
            }
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // If the argument is missing, getInt returns 0, which equals ENTRY_TYPE_NORMAL.
        arguments?.let {
            entryType = it.getInt("entryType")
        }
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_zhibo_list
    }

    /**
     * Read by the adapter on each bind to decide whether content_info_layout gets the bottom
     * margin.
     */
    fun isFromMain(): Boolean {
        return entryType == ENTRY_TYPE_MAIN
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Scrolls back to the top and starts a refresh with no delay. The drag rate is set to 1 for
     * the automatic pull and then set back to 2.5 for manual pulls.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
            return
        }
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.scrollToPosition(0)
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Ignored until the view has been created. A tab that becomes visible builds its root lazily
     * and resumes playback; a hidden tab pauses.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot) {
                initRootLayout()
            }
            resumeVideo()
        } else {
            pauseVideo()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A fragment that is hidden at creation defers initRootLayout to setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // Shifts the loading content down by 180dp and turns off the white background.
        emptyLayout()?.setLoadingContentLayoutMargin(AppUtil.dp2px(180f))
        emptyLayout()?.setWhiteBg(false)

        mAdapter = initMainRecyclerAdapter(mContext, mView.recycler_view, mList)
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true, false)
        // Pull-to-refresh always reloads from the first page.
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }
        })
    }

    /**
     * Both initial loading and retry show the loading state and request the first page.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * When a live ends, the list is reloaded from the first page; the event is ignored before the
     * root is initialized.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ZhiboActivityCustom.EndLiveInfoEvent) {
        if (!isInitRoot) {
            return
        }
        requestData(true, 20)
    }

    /**
     * isFirst resets pageNum to 0, so initViewData treats the reply as a first page. The request
     * sends only pageNum. On success, a null data field leaves the list unchanged; errors go to
     * errorInfoCommon with the refresh layout.
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {
            pageNum = 0
        }
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().zhiboList(
                pageNum
            ), mContext, this, object : HttpObserver<BasePageInfoBean<ZhiboRoomInfo>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<ZhiboRoomInfo>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboListFragment, mView.srl)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboListFragment, errorInfo, mView.srl)
                }
            })
    }

    private fun initViewData(data: BasePageInfoBean<ZhiboRoomInfo>) {
        // The reply to a request sent with the local pageNum still at 0 is the first page: the
        // list is replaced instead of appended. The local pageNum is then incremented, so the next
        // request asks for the following page.
        val isFirstPage = pageNum == 0
        // Example: the first reply moves pageNum from 0 to 1, so the next load-more asks for page
        // 1.
        pageNum++
        isLastPage = data.isLastPage
        // Load-more stays disabled once the server reports the last page.
        mView.srl.setEnableLoadMore(!isLastPage)
        if (isFirstPage) {
            mList.clear()
        }
        // Taken before addAll so it becomes the insert start: with 10 rooms and 10 new ones, items
        // 10 to 19 are reported as inserted.
        val oldSize = mList.size
        mList.addAll(data.list)
        if (isFirstPage) {
            mAdapter.notifyDataSetChanged()
            mView.recycler_view.scrollToPosition(0)
            mCurrentPostion = 0
            // Drops the player bound to the old first page before the new list is shown.
            releaseVideo()
            if (mList.isNotEmpty()) {
                // Posted so startVideo runs after the RecyclerView has laid out the new children;
                // before layout, getChildAt finds no view and nothing plays.
                mView.recycler_view.post(Runnable {
                    startVideo(
                        mView.recycler_view
                    )
                })
            }
        } else {
            mAdapter.notifyItemRangeInserted(oldSize, data.list.size)
        }
        // The no-data view appears only when the list is still empty after the merge.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }


    /**
     * 开始播放视频
     * @param recyclerView
     */
    private fun startVideo(recyclerView: RecyclerView) {
        if (!isInitRoot) {
            return
        }
        // Any earlier player is released first, so at most one item plays. If the fragment is
        // hidden, it returns with no player at all.
        releaseVideo()
        if (!isUserVisible()) {
            return
        }
        //默认播放第一个
        var firstVisibleItem = viewPagerLayoutManager.findFirstVisibleItemPosition()
        // findFirstVisibleItemPosition returns -1 when no item is visible, and that is treated as
        // 0. The child index is mCurrentPostion minus this value: with current 5 and first visible
        // 5, child 0 is used. An index out of range gives null, and nothing plays.
        if (firstVisibleItem == -1) {
            firstVisibleItem = 0
        }
        //设置需要播放的视频
        val itemView = recyclerView.getChildAt(mCurrentPostion - firstVisibleItem)
        itemView?.let {
            val info = mList[mCurrentPostion]
            mPlayZhiboView = itemView.video_view_layout
            mPlayZhiboView?.startVideo(info)
            releaseVideoRight()
        }
    }

    /**
     * Pausing keeps the player references so that resumeVideo can continue the same stream.
     */
    fun pauseVideo() {
        if (!isInitRoot) {
            return
        }
        mPlayZhiboView?.pauseVideo()
        mPlayZhiboViewRight?.pauseVideo()
    }

    /**
     * Hidden tabs never resume, even when onResume calls this.
     */
    fun resumeVideo() {
        if (!isInitRoot) {
            return
        }
        if (!isUserVisible()) {
            return
        }
        mPlayZhiboView?.resumeVideo()
        mPlayZhiboViewRight?.resumeVideo()
    }

    /**
     * Each player is paused before it is released. The references are then cleared, so later pause
     * and resume calls do nothing until startVideo binds again.
     */
    private fun releaseVideo() {
        if (!isInitRoot) {
            return
        }
        mPlayZhiboView?.pauseVideo()
        mPlayZhiboView?.releaseVideo()
        mPlayZhiboView = null
        mPlayZhiboViewRight?.pauseVideo()
        mPlayZhiboViewRight?.releaseVideo()
        mPlayZhiboViewRight = null
    }

    /**
     * Same as releaseVideo, but only for the secondary player.
     */
    private fun releaseVideoRight() {
        if (!isInitRoot) {
            return
        }
        mPlayZhiboViewRight?.pauseVideo()
        mPlayZhiboViewRight?.releaseVideo()
        mPlayZhiboViewRight = null
    }

    /**
     * Builds the adapter that binds each room into a full-screen item and sets up the paging
     * layout manager; as a side effect it assigns viewPagerLayoutManager. The list argument is
     * mList itself.
     */
    private fun initMainRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: HeaderRecyclerView,
        list: ArrayList<ZhiboRoomInfo>
    ): BaseRecyclerAdapter<ZhiboRoomInfo> {
        // The fragment's hash code tags follow requests and the events posted by requestDeleteData
        // as coming from this instance.
        val eventType = hashCode().toString()
        val botMargin = AppUtil.dp2px(64f)
        val radius = AppUtil.dp2px(12f)
        val adapter =
            object : BaseRecyclerAdapter<ZhiboRoomInfo>(R.layout.main_item_zhibo_list_full, list) {
                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder !is MainViewHolder) {
                        return
                    }
                    val info = list[position]
                    with(holder.itemView) {
                        // Only the main entry pushes the info block up by 64dp.
                        if (isFromMain()) {
                            viewSetLayoutParamsMarginRelative(content_info_layout, 0, 0, 0, botMargin)
                        }
                        video_view_layout.getBgImg().setImageURLRound(
                            info.frontImg,
                            0
                        )
                        // Each bind resets the split-screen parts: both side containers get width
                        // 0, and the right player, its container and the top marker are hidden.
                        viewSetLayoutParamsWh(video_view_layout_left_layout, 0, -1)
                        viewSetLayoutParamsWh(video_view_layout_right_layout, 0, -1)
                        view_top_zhibo_temp.visibility = View.GONE
                        video_view_layout_right.resumeAudio(false)
                        video_view_layout_right_layout.visibility = View.GONE
                        video_view_layout_right.visibility = View.GONE
                        circle_img_person.setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            UserInfoActivity.newInstance(baseActivity, info.userInfo.userId)
                        }
                        circle_img_person.setImageURLRound(
                            info.userInfo.headIcon,
                            radius
                        )

                        // Your own room never shows the follow button. For other rooms it is
                        // visible only while isCare is 0, and its selected state follows isCare,
                        // so a followed host shows no button.
                        if (info.userInfo.userId == mContext.getUserId()) {
                            guanzhu_img_person.visibility = View.INVISIBLE
                        } else {
                            guanzhu_img_person.setImageResource(R.drawable.vod_person_care_selector)
                            guanzhu_img_person.isSelected = info.isCare != 0
                            guanzhu_img_person.visibility =
                                if (info.isCare == 0) View.VISIBLE else View.INVISIBLE
                            guanzhu_img_person.setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                requestCareUser(
                                    mContext,
                                    this@ZhiboListFragment,
                                    info,
                                    0,
                                    info.userInfo.userId,
                                    guanzhu_img_person,
                                    eventType
                                )
                            }
                        }
                        name_text_vod.text = info.userInfo.nickname
                        name_text_vod.setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            UserInfoActivity.newInstance(baseActivity, info.userInfo.userId)
                        }
                        jinru_zhibo_text.setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            // Entering a room goes through requestIsNeedPassword with the room id
                            // instead of opening it directly.
                            this@ZhiboListFragment.requestIsNeedPassword(info.id)
                        }
                        type_text_zhibo.text = info.categoryName
                        // The category label is hidden when categoryName is null or empty.
                        type_text_zhibo.visibility =
                            if (info.categoryName.isNullOrEmpty()) View.GONE else View.VISIBLE
                        jinru_zhibo_text.text = "进入直播间"
                        fans_num_text.text = "粉丝：${AppUtil.getFormatNumber(info.fansNum)}"
                        view_num_text.text =
                            "观看人数：${AppUtil.getFormatNumber(info.audienceNum)}"
                        title_text.text = "直播标题：${info.roomTitle}"
                    }
                }

                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }
            }

        // Vertical paging, one room per screen; page changes come back through the listener below.
        viewPagerLayoutManager = ViewPagerLayoutManager(baseActivity, RecyclerView.VERTICAL)
        viewPagerLayoutManager.setAllowScrollSelect(false)
        viewPagerLayoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {
                Log.e("video", "onInitComplete")
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
                Log.e("video", "释放位置:$position 下一页:$isNext")
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                Log.e("video", "选中位置:$position  是否是滑动到底部:$isBottom")
                // Playback restarts only when the selected page really changes; selecting the same
                // page again keeps the current player.
                if (position != mCurrentPostion) {
                    LogUtil.show(
                        "选中位置:$position  是否是滑动到底部:$isBottom=======position发生了变化",
                        "video"
                    )
                    mCurrentPostion = position
                    startVideo(recyclerView)
                }
                // Loads the next page when the selection is within the last 3 items or at the
                // bottom: with 10 rooms, position 7 triggers because 7 >= 10 - 3. isLastPage is
                // set to true before the request so that further selections send no duplicate
                // request; initViewData then sets it from the reply.
                if (mList.isNotEmpty() && (position >= mList.size - 3 || isBottom) && !isLastPage) {
                    isLastPage = true
                    requestData(false)
                }
            }

            override fun onScrollStateChanged(state: Int) {
                Log.e("onScrollStateChanged", "state:$state")
            }
        })
        // With a change duration of 0, item changes are redrawn without a change animation.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = viewPagerLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * While the fragment is resumed and initialized, the screen is kept on and playback resumes.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            isFirstResume = false
            return
        }
        mView.recycler_view.keepScreenOn = true
        resumeVideo()
        isFirstResume = false
    }

    /**
     * Pausing also lets the screen turn off again.
     */
    override fun onPause() {
        super.onPause()
        if (!isInitRoot) {
            return
        }
        pauseVideo()
        mView.recycler_view.keepScreenOn = false
    }

    /**
     * Releases both players when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseVideo()
    }

    /**
     * Asks for confirmation; only the confirm button leads to requestDeleteData.
     */
    private fun deleteTip(objectId: Int) {
        val dialog = AppTipDialogFragment.newInstance("确定删除该数据吗？")
        dialog.mOnDismissListener = (object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(objectId)
            }
        })
        dialog.show(childFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Runs the common success handling, then posts an AdapterRefreshEvent tagged with this
     * fragment's hash code, the object id and operate type 4, and shows a success toast.
     */
    private fun requestDeleteData(objectId: Int) {
        BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
        val event = AdapterRefreshEvent()
        event.eventType=(hashCode().toString())
        event.operateId=(objectId)
        event.operateType=(4)
        EventBus.getDefault().post(event)
        mContext.showToastCenterText("删除成功")
    }

}
