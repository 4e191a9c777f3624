/*
 * Shows a paged feed of posts whose source depends on entryType: one user's posts, posts from
 * followed users, or the general feed. newInstance puts the settings into the arguments, and
 * onCreate reads them back. onCreateView builds the root layout at once, or, when delayed loading
 * is on, waits until the fragment is visible; setUserVisibleHint catches the later case. initData,
 * retry, pull-to-refresh and the EventBus subscribers all call requestData, which picks an
 * endpoint and hands the reply to a separate observer. initViewData merges each page into mList,
 * which the adapter shares, and turns load-more on or off.
 */
package lorvato.hzy.app.faxian

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.chatlibrary.ChatConstant
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import java.util.ArrayList
import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 动态列表
 */
class DongtaiListFragment : BaseFragment() {

    /**
     * When true (the default from newInstance), the root layout is built only once the fragment is
     * visible to the user; onCreate overwrites it from the arguments.
     */
    private var isDelayLoad = true
    /**
     * Cleared on the first onResume after the root is built; nothing else in this file reads it.
     */
    private var isFirstResume = true
    /**
     * One of the ENTRY_TYPE_ constants; it picks the endpoint in requestData, whether the publish
     * button shows, and the empty-list text.
     */
    var entryType = 0
    /**
     * Read only on the user-profile entry; zero makes requestData fall through to the general
     * feed.
     */
    var userId = 0
    /**
     * Backing list shared with the adapter, so every change here must be followed by a notify call
     * on mAdapter.
     */
    val mList = ArrayList<DataInfoBean>()
    var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    override fun getLayoutId(): Int = R.layout.faxian_fragment_dongtai_list

    /**
     * Loading, empty and error states replace the refresh layout, so the whole list area is
     * covered.
     */
    override fun getEmptyLayout(): View? {
        return mView!!.findViewById<View>(R.id.srl)
    }

    override fun initView(mView: View) {
        val srl = mView.findViewById<View>(R.id.srl) as CustomSmartRefreshLayout
        val recyclerView = mView.findViewById<View>(R.id.recycler_view) as RecyclerView
        // The flag passed is false only on the user-profile entry.
        ViewUtil.initSrlRecycler(srl, recyclerView, !isFromUserInfo())
        mAdapter = initMainRecyclerAdapter(
            mView.findViewById<View>(R.id.recycler_view) as RecyclerView,
            mList
        )

        //刷新
        (mView.findViewById<View>(R.id.srl) as CustomSmartRefreshLayout).setOnRefreshListener { requestData(true) }

        //加载更多
        (mView.findViewById<View>(R.id.srl) as CustomSmartRefreshLayout).setOnLoadMoreListener { requestData(false) }

        // The publish button is hidden on the profile entry and shown on the recommend and follow
        // entries.
        if (isFromUserInfo()) {
            (mView.findViewById<View>(R.id.fabu_img) as ImageView).visibility = View.GONE
        } else {
            (mView.findViewById<View>(R.id.fabu_img) as ImageView).visibility = View.VISIBLE
        }

        (mView.findViewById<View>(R.id.fabu_img) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Drops rapid repeat taps so a double tap doesn't open the publish screen twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                FabuPhotoVodActivity.newInstance(mContext)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments: Bundle? = getArguments()
        // With no arguments the defaults stay: delayed load, entry type 0 (ENTRY_TYPE_TUIJIAN),
        // userId 0.
        if (arguments != null) {
            isDelayLoad = arguments.getBoolean("isDelayLoad")
            entryType = arguments.getInt("entryType")
            userId = arguments.getInt("userId")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // In delayed mode an invisible fragment returns its view without the root layout;
        // setUserVisibleHint builds it when the fragment becomes visible.
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }
        return mView!!
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before the view exists; in that case onCreateView does
        // the building.
        if (!isInitView) {
            return
        }
        if (isUserVisible()) {
            // isInitRoot keeps the root layout from being built twice when visibility toggles.
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot) {
            return
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!isInitRoot) {
            return
        }
    }

    override fun initData() {
        // Shows the loading placeholder, then asks for the first page; retry repeats this from the
        // error state.
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * 发布成功后的刷新动作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FabuPhotoVodActivity.PublishSucessEvent) {
        // Events that arrive before the root is built are ignored, because the list views and
        // adapter don't exist yet.
        if (!isInitRoot) {
            return
        }
        requestData(true)
    }

    /**
     * 列表刷新事件
     *
     * @param event Adapter刷新事件，携带数据类型
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        if (!isInitRoot) return
        // eventType must equal this instance's hashCode string, the same tag given to
        // DongtaiAdapter, so events meant for other instances of this fragment are skipped; only
        // operateType 3 is handled.
        if (event.eventType == hashCode().toString() && event.operateType == 3) {
            // The runnable updates the comment count off the main thread, then rebinds on it.
            ExecutorObj.newExecutorService().execute(EventInfoRunnable(this, event))
        }
    }

    /**
     * 请求数据
     *
     * @param isFirst
     */
    fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {
            // A first load resets pageNum to 0; initViewData advances it after each page, so the
            // next load-more asks for page 1, and so on.
            pageNum = 0
        }

        // The per-user endpoint needs a nonzero userId; a profile entry with userId 0 is not a
        // follow entry either, so it falls through to shequList.
        val call = if (isFromUserInfo() && userId != 0) {
            BaseRequestUtil.getHttpApi().shequListByUserId(userId, pageNum, pageSize)
        } else if (isFromGuanzhu()) {
            BaseRequestUtil.getHttpApi().shequListByCare(pageNum, pageSize)
        } else {
            BaseRequestUtil.getHttpApi().shequList(pageNum, pageSize)
        }
        BaseRequestUtil.requestApiList(call, mContext, this, DongtaiListFragmentRequestObserver(this, isFirst, mContext))
    }

    /**
     * 填充列表数据
     *
     * @param isFirst
     * @param data
     */
    fun initViewData(
        isFirst: Boolean,
        total: Int,
        data: ArrayList<DataInfoBean>,
    ) {
        // Advanced even when the page came back empty.
        pageNum += 1

        if (isFirst) {
            mList.clear()
        }
        // mark is the index where the new items start, e.g. 10 existing plus 10 new gives
        // notifyItemRangeInserted(10, 10).
        val mark = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(mark, data.size)
        }
        // Checked after merging, so an empty first page shows the placeholder, with
        // follow-specific text on the follow entry.
        if (mList.isEmpty()) {
            showEmptyNoDataView(if (isFromGuanzhu()) "关注用户后，可以看到对方的最新动态" else "暂无数据")
        }
        // Last page when the list is empty, the list has reached total, or the page brought
        // nothing. E.g. total 25 with pages of 10: after the third page the size is 25 ≥ 25, so
        // load-more is switched off.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        val srl_main = mView!!.findViewById<View>(
            R.id.srl
        ) as CustomSmartRefreshLayout
        srl_main.setEnableLoadMore(!isLastPage)
    }

    /**
     * 初始化动态列表适配器
     *
     * @param recyclerView
     * @param list
     * @return
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: java.util.ArrayList<DataInfoBean>,
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Per-instance tag given to the adapter; it must match the check in
        // eventInfo(AdapterRefreshEvent).
        val eventType = hashCode().toString()
        val leftPadding = AppUtil.dp2px(16f)
        val rightPadding = AppUtil.dp2px(4f)
        val mAdapter: BaseRecyclerAdapter<DataInfoBean> = DongtaiAdapter(this,
            list,
            eventType,
            R.layout.faxian_item_dongtai_list,
            list)
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // position indexes the same list instance the adapter displays.
                val data: DataInfoBean = list[position]
                DongtaiInfoActivity.newInstance(mContext, data.postId, entryType, userId)
            }
        })

        //配置适配器
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL)
        // Draws 0.5dp gray dividers inset 16dp on each side, with none after the last item.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
            .setSpan(R.dimen.dp_05)
            .setLeftPadding(R.dimen.dp_16)
            .setRightPadding(R.dimen.dp_16)
            .setShowLastLine(false)
            .setColorResource(R.color.gray_e1)
            .build())
        // A change duration of 0 keeps item-change updates from cross-fading.
        recyclerView.getItemAnimator()?.setChangeDuration(0) //取消刷新局部动画
        recyclerView.setLayoutManager(linearLayoutManager)
        recyclerView.setAdapter(mAdapter)
        return mAdapter
    }

    /**
     * 打招呼
     *
     * @param userId
     * @param info
     * @param pos
     */
    fun requestSendChatContent(userId: Int, info: DataInfoBean, pos: Int) {
        // This request body type carries the receiver id, message type "1" and the fixed greeting
        // text from ChatConstant.
        val mDeleteInfo = BaseRequestBody.DeleteChatInfo()
        mDeleteInfo.receiveUserId = userId.toString()
        mDeleteInfo.msgType = 1.toString()
        mDeleteInfo.content = ChatConstant.dazhaohuMsg
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().sendChatContent(mDeleteInfo),
            mContext, this, DongtaiListFragmentSendChatObserver(this, info, pos, mContext)
        )
    }

    /**
     * 删除提示
     */
    fun deleteTipDialog(info: DataInfoBean?, position: Int) {
        val mDialog: AppTipDialogFragment =
            AppTipDialogFragment.newInstance("确定删除动态吗？")
        // info must be non-null by the time the user confirms, or the !! throws.
        mDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info!!.postId, position)
            }
        }
        mDialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.getName())
    }

    /**
     * 删除
     *
     * @param objectId
     * @param pos
     */
    private fun requestDeleteData(objectId: Int, pos: Int) {
        // The loading dialog is shown before the delete request starts; the observer gets the list
        // position to act on.
        mContext.showDialogLoading(true)
        val mDeleteInfo = BaseRequestBody.FabuShequInfo()
        mDeleteInfo.postId = objectId.toString()
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteShequ(mDeleteInfo),
            mContext,
            this,
            DongtaiListFragmentDeleteObserver(this, pos, mContext))
    }

    /**
     * 初始化动态图片列表
     *
     * @param recyclerView
     * @param list
     * @return
     */
    fun initMainPhotoRecyclerAdapter(
        recyclerView: RecyclerView,
        list: java.util.ArrayList<String>,
        outInfo: DataInfoBean,
    ): BaseRecyclerAdapter<String> {
        val eventType = hashCode().toString()
        // Holds the adapter by reference so the background size runnable can reach it, even though
        // the adapter is created after the runnable is submitted.
        val mAdapter = Ref.ObjectRef<Any?>()

        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setClipToPadding(false)
        val padding = AppUtil.dp2px(12f)
        recyclerView.setPadding(padding, 0, padding, 0)
        // Usable width is the screen width minus 12dp of padding on each side.
        val totalW: Int = AppUtil.getDisplayW() - padding - padding
        val w = Ref.IntRef()
        val h = Ref.IntRef()
        var n = 0
        // Image count picks the grid. One image gets one column, its width capped by both imgWidth
        // and totalW, height 40% of totalW. Two or four get two columns, anything else three. E.g.
        // totalW 1000 with 4 images: w = 333, h = min(400, 333) = 333.
        when (list.size) {
            1 -> {
                n = 1
                // With imgWidth 0 the width starts at 0 until MainPhotoRunnable fills it in.
                w.element = minOf(outInfo.imgWidth, totalW)
                h.element = (totalW * 0.4f).toInt()
                // 图片宽度未知时在后台线程获取
                if (outInfo.imgWidth == 0) {
                    // The adapter ref is filled in below; the runnable reads it when the size
                    // arrives.
                    ExecutorObj.newExecutorService()
                        .execute(MainPhotoRunnable(this, outInfo, list, w, totalW, h, mAdapter))
                }
            }
            2, 4 -> {
                n = 2
                w.element = totalW / 3
                h.element = minOf((totalW * 0.4f).toInt(), w.element)
            }
            else -> {
                n = 3
                w.element = totalW / 3
                h.element = minOf((totalW * 0.4f).toInt(), w.element)
            }
        }
        // A 6dp gap between cells, passed to the adapter.
        val spanSpace: Int = StringUtil.dp2px(6f)
        val photoAdapter = MainPhotoAdapter(this,
            list,
            w,
            h,
            outInfo,
            spanSpace,
            R.layout.faxian_item_dongtai_photo,
            list)
        // Filled only now, so the runnable started above must read the ref, not a captured
        // adapter.
        mAdapter.element = photoAdapter
        photoAdapter.setOnItemClickListener(PhotoItemClickListener())

        //配置适配器
        val gridLayoutManager = GridLayoutManager(mContext, n)
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL)
        recyclerView.getItemAnimator()?.setChangeDuration(0) //取消刷新局部动画
        recyclerView.setLayoutManager(gridLayoutManager)
        recyclerView.setAdapter(photoAdapter)
        return photoAdapter
    }

    /**
     * 照片点击监听
     */
    class PhotoItemClickListener : BaseRecyclerAdapter.OnItemClickListener {

        override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            if (AppUtil.isFastClick()) {
                return
            }
            // The click handler reads the adapter from the item view's tag, so MainPhotoAdapter
            // must set itself as the tag on each item view.
            val mAdapter: MainPhotoAdapter =
                holder.itemView.tag as MainPhotoAdapter
            // Opens the photo viewer at the tapped index, with every image string from the
            // adapter's list.
            val list: List<String?> = mAdapter.list
            val images = list.toTypedArray()
            val index = position
            // The !! requires the item view to belong to an activity when it is tapped.
            val aty: Activity = AppUtil.getActivity(holder.itemView)!!
            AppUtil.showPhotos(index, images, aty)
        }
    }

    companion object {
        /**
         * Entry types stored in entryType and checked by the isFrom helpers.
         */
        const val ENTRY_TYPE_TUIJIAN = 0
        const val ENTRY_TYPE_GUANZHU = 1
        const val ENTRY_TYPE_FROM_USER_INFO = 2
        const val REFRESH_COMMENT_NUM = "refreshCommentNum"

        /**
         * 创建一个新的实例
         */
        fun newInstance(
            entryType: Int,
            userId: Int = 0,
            isDelayLoad: Boolean = true,
        ): DongtaiListFragment {
            val fragment: DongtaiListFragment =
                DongtaiListFragment()
            // Settings go into the arguments rather than fields, so onCreate can read them again
            // when the fragment is recreated.
            val args: Bundle = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("userId", userId)
            args.putBoolean("isDelayLoad", isDelayLoad)
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * 关注界面
     *
     * @return
     */
    fun isFromGuanzhu(): Boolean {
        return entryType == ENTRY_TYPE_GUANZHU
    }

    /**
     * 个人信息里面界面
     *
     * @return
     */
    fun isFromUserInfo(): Boolean {
        return entryType == ENTRY_TYPE_FROM_USER_INFO
    }

    /**
     * 推荐界面
     *
     * @return
     */
    private fun isFromTuijian(): Boolean {
        return entryType == ENTRY_TYPE_TUIJIAN
    }
}
