/*
 * Shows a user's guardian ranking. Each refresh requests both the ranking list and the user's own
 * profile. The profile fills the right header, the first ranked entry fills the left header, and
 * the remaining entries feed a RecyclerView. Loading waits until the fragment is visible: either
 * onCreateView or setUserVisibleHint calls the base class's initRootLayout, each guarded so it
 * runs once. Pull-to-refresh, load-more, retry and clickBottomRefresh all go through requestData.
 * requestData resets pageNum on a first page, and initViewData advances it and appends into mList,
 * which the adapter holds by reference.
 */
package lorvato.hzy.app.mine

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.util.ModuleUtil
import lorvato.hzy.app.util.isNoLoginToLogin

/**
 * 守护神列表页
 */
class ShouhushenListFragment : BaseFragment() {

    /**
     * 入口
     * 0：守护神列表页
     */
    private var entryType = 0

    /**
     * 用户id
     */
    private var userId = 0

    companion object {
        /**
         * 0：守护神列表页
         */
        const val ENTRY_TYPE_SHOUHUSHEN = 0


        /**
         * 传递参数的方法
         */
        fun newInstance(entryType : Int, userId : Int) : ShouhushenListFragment {
            val fragment = ShouhushenListFragment()
            // The keys written here must match the ones read in onCreate.
            val bundle = Bundle()
            bundle.putInt("entryType", entryType) // 入口
            bundle.putInt("userId", userId) // 用户id
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        // The refresh layout is also the view handed to the common success and error handlers
        // after each request.
        return mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取参数
        arguments?.let {
            // Bundle.getInt returns 0 for an absent key, and a null arguments bundle skips this
            // block, so in either case entryType and userId keep their default of 0.
            entryType = it.getInt("entryType")
            userId = it.getInt("userId")
        }

    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()

        // Taps that arrive before the root layout has been initialised are ignored.
        if ( !isInitRoot() )return

        // This only runs when pull-to-refresh is enabled. The list scrolls to the top, and a
        // refresh fires at once through autoRefresh(0) with the header's max drag rate set to 1
        // for that call. The rate is then put back to 2.5.
        if ( mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl).isEnableRefresh ) {
            mView!!.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Fragment懒加载
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Before the view exists, only super records the hint. Once the view exists, becoming
        // visible initialises the root layout, and the isInitRoot guard keeps that to a single
        // time.
        if ( !isInitView() )return

        if ( isVisibleToUser && !isInitRoot() ) {
            initRootLayout()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState) // setContentView

        // If the fragment is already visible when its view is created, the root is initialised
        // here; otherwise that is left to a later visible hint.
        if ( isUserVisible() ) { // 等 setUserVisibleHint 直接加载了
            initRootLayout()
        }

        return mView
    }

    override fun getLayoutId(): Int {
        // The layout must provide every id looked up in this class, including srl,
        // nest_scroll_view, recycler_view and the left and right header views.
        return R.layout.mine_fragment_user_shouhushen_list
    }

    /**
     * 初始化view
     */
    override fun initView(mView: View) {
        val srl = mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
        val nestScrollView = mView.findViewById<NestedScrollView>(R.id.nest_scroll_view)
        // The refresh layout wraps a NestedScrollView, which is why the RecyclerView has its own
        // nested scrolling turned off below.
        ViewUtil.initSrlNestScroll(srl, nestScrollView, false)


        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        // mList goes to the adapter by reference, so initViewData changes that same list and then
        // notifies the adapter.
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)


        // 刷新数据
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    // A pull-to-refresh always reloads from the first page.
                    requestData(true)
                }
            })

        // 加载数据
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // Load-more keeps pageNum and appends the next response to mList.
                    requestData(false)
                }
            })
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // The loading state is shown before the first request is sent.
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Starts true and is cleared on the first resume that happens after the root layout exists.
     */
    private var isFirstResume = true

    override fun onResume() {
        super.onResume()

        if ( !isInitRoot() )return

        isFirstResume = false

    }


    override fun retry() {

        // A reload only happens when mContext.isNoLoginToLogin() returns true; otherwise retry
        // does nothing.
        if (mContext.isNoLoginToLogin()) {
            // 显示等待布局
            showEmptyLoading()
            // 加载其他数据
            requestData(true)
        }

    }

    /**
     * 获取数据
     * @param isFirst Boolean - 是否是第一页
     */
    fun requestData( isFirst: Boolean = true ) {

        // pageNum counts the pages already applied. It is reset to 0 here and raised by one in
        // initViewData for each list response that carries data.
        if ( isFirst ) { // 第一页
            // 第几页
            pageNum = 0
        }

        // The ranking request and the profile request start together and finish independently, so
        // the left and right headers may be filled in either order.
        requestShouhushenList( isFirst )

        // 获取用户信息，显示在右边
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi()
            .userInfo(userId),
            mContext!!, this,
            object : HttpObserver<PersonInfoBean>(mContext!!) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    // A response whose data is null leaves the right header unchanged.
                    t.data?.let { initViewDataUserInfo(it) } // 数据赋值
                }

                override fun error(errorInfo: String) {
                    // A failed profile request goes to the same shared error handler and refresh
                    // layout as a failed ranking request.
                    BaseRequestUtil.errorInfoCommon(
                        mContext!!, this@ShouhushenListFragment, errorInfo,
                        mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl))
                }

            })
    }

    /**
     * 数据赋值
     * @param info PersonInfoBean
     */
    private fun initViewDataUserInfo(info : PersonInfoBean) {

        // 头像
        mView!!.findViewById<CircleImageView>(R.id.header_icon_img_right).setCircleImageUrl(
            info.headIcon, // 图片路径
            R.drawable.morentouxiang
        )

        // When a frame exists, its SVGA animation is loaded and the view is shown. Otherwise the
        // animation is stopped and the view is made INVISIBLE, so it still keeps its space in the
        // layout.
        if ( info.avatarFrameInfo != null ) { // 头像挂件
            ModuleUtil.loadGiftAnimation(
                mContext!! as Activity,
                info.avatarFrameInfo.gifUrl,
                "",
                mView!!.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person_right)
            )
            mView!!.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person_right).visibility = View.VISIBLE
        } else {
            mView!!.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person_right).stopAnimation(true)
            mView!!.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person_right).visibility = View.INVISIBLE
        }
        // 设置tag
        mView!!.findViewById<TextViewApp>(R.id.shouhushen_tip_text_right).visibility = View.GONE
        mView!!.findViewById<TextViewApp>(R.id.shouhushen_tip_text_right).text = "守护神"

        // 爵位
        if ( info.userTitleNobility != null ) {
            mView!!.findViewById<ImageView>(R.id.juewei_tip_img_right).visibility = View.GONE
            mView!!.findViewById<ImageView>(R.id.juewei_tip_img_right)
                .setImageURL(info.userTitleNobility.currentIcoUrl)
        } else {
            mView!!.findViewById<ImageView>(R.id.juewei_tip_img_right).visibility = View.GONE
        }
        // 名字
        mView!!.findViewById<TextViewApp>(R.id.name_text_right).text = info.nickname

        // Both branches set a colour, so a nickname colour from an earlier response cannot linger
        // after a refresh.
        if ( info.useInColorNickName != null ) {
            AppUtil.setNichengYanse(
                this@ShouhushenListFragment.mContext!!,
                info.useInColorNickName.colorValue,
                mView!!.findViewById<TextViewApp>(R.id.name_text_right),
                R.color.white
            )
        } else {
            // 恢复正常的颜色
            mView!!.findViewById<TextViewApp>(R.id.name_text_right).setTextColor(
                mView!!.resources.getColor(
                    R.color.white
                )
            )
        }

        // 中间
        mView!!.findViewById<LinearLayout>(R.id.shouhu_middle_layout).visibility = View.VISIBLE
    }

    /**
     * 获取守护神排行榜
     * @param isFirst Boolean - 是否是第一页
     */
    private fun requestShouhushenList( isFirst: Boolean ) {

        // On success the common success handler runs on the refresh layout first, then isFirst and
        // the response total are passed on to initViewData.
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi()
            .shouhushenList(userId),
            mContext!!, this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext!!) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {

                    BaseRequestUtil.nextInfoCommon(mContext!!, this@ShouhushenListFragment,
                        mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl)
                    )

                    // When data is null, initViewData is skipped, so pageNum, mList and the
                    // load-more switch all stay as they were.
                    t.data?.let { initViewData(isFirst, t.total, it) } // 数据赋值

                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext!!, this@ShouhushenListFragment, errorInfo,
                        mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl))
                }

            })
    }

    /**
     * Applies one ranking response. On a first page it clears mList and moves the top entry into
     * the left header, then appends the remaining entries and updates visibility and load-more.
     * The header entry counts toward the server total, so the last page is reached when mList.size
     * + 1 >= total, when mList is empty, or when a response adds no rows. Example: total 5 and a
     * first page of 5; the header takes one, mList holds 4, and 4 + 1 >= 5 switches load-more off.
     */
    fun initViewData(isFirst: Boolean, total: Int, list: ArrayList<PersonInfoBean>) {

        // 页码加一
        pageNum = pageNum + 1

        // This flag records whether this call filled the left header from data, so the empty-slot
        // placeholder is drawn only when it did not.
        var hasLeftHeader = false

        if ( isFirst ) {
            mList.clear()

            if ( list.isNotEmpty() ) {

                // 获取数据中的第一个
                val info = list.removeAt(0)
                // removeAt(0) changes the incoming list in place, so the addAll and the insert
                // count below both exclude the header entry.
                hasLeftHeader = true

                // 设置第一个守护神数据
                // 头像
                mView!!.findViewById<CircleImageView>(R.id.header_icon_img_left).setCircleImageUrl(
                    info.headIcon, // 图片路径
                    R.drawable.morentouxiang
                )

                // 点击头像，进入用户详情
                mView!!.findViewById<CircleImageView>(R.id.header_icon_img_left).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {

                        // Taps rejected by AppUtil.isFastClick are ignored.
                        if (AppUtil.isFastClick()) {
                            return
                        }

                        // The listener captures info, so the left header opens whichever user came
                        // first on the most recent first page.
                        UserInfoActivity.newInstance(
                            this@ShouhushenListFragment.mContext!!,
                            info.userId
                        )
                    }
                })

                // Same frame handling as the right header: load and show when a frame exists,
                // otherwise stop the animation and hide the view while keeping its space.
                if ( info.avatarFrameInfo != null ) { // 头像挂件
                    ModuleUtil.loadGiftAnimation(
                        mContext!! as Activity,
                        info.avatarFrameInfo.gifUrl,
                        "",
                        mView!!.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person_left)
                    )
                    mView!!.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person_left).visibility = View.VISIBLE
                } else {
                    mView!!.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person_left).stopAnimation(true)
                    mView!!.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person_left).visibility = View.INVISIBLE
                }
                // 设置tag
                mView!!.findViewById<TextViewApp>(R.id.shouhushen_tip_text_left).visibility = View.VISIBLE
                mView!!.findViewById<TextViewApp>(R.id.shouhushen_tip_text_left).text = "守护神"

                // 爵位
                mView!!.findViewById<ImageView>(R.id.juewei_tip_img_left).visibility = View.GONE
                mView!!.findViewById<ImageView>(R.id.juewei_tip_img_left)
                    .setImageURL(info.currentIcoUrl)

                // 名字
                mView!!.findViewById<TextViewApp>(R.id.name_text_left).text = info.nickname

                // Both branches set a colour, so the header never keeps the nickname colour of a
                // previous top entry.
                if ( info.useInColorNickName != null ) {
                    AppUtil.setNichengYanse(
                        this@ShouhushenListFragment.mContext!!,
                        info.useInColorNickName.colorValue,
                        mView!!.findViewById<TextViewApp>(R.id.name_text_left),
                        R.color.white
                    )
                } else {
                    // 恢复正常的颜色
                    mView!!.findViewById<TextViewApp>(R.id.name_text_left).setTextColor(
                        mView!!.resources.getColor(
                            R.color.white
                        )
                    )
                }

                // 中间
                // 亲密度
                mView!!.findViewById<TextViewApp>(R.id.shouhu_middle_text).text = "${AppUtil.getFormatNumber(info.contributionValue)}"
            }
        }

        // index is the first new adapter position and is read before addAll. Example: with 6 rows
        // shown and 5 arriving on load-more, positions 6 to 10 are reported as inserted.
        val index = mList.size
        // 添加列表中的数据
        mList.addAll(list)
        // A first page rebuilt the list after clear(), so the whole adapter is refreshed; later
        // pages only announce the appended range.
        if ( isFirst ) {
            // 数据刷新
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(index, list.size)
        }

        // The empty-slot header shows only when no entry filled the left header; when the first
        // page holds exactly one entry, that entry fills the left header and the list is hidden
        // with the no-data tip showing.
        if ( mList.isEmpty() ) { // 守护神的排行榜列表是空的
            mView!!.findViewById<RecyclerView>(R.id.recycler_view).visibility = View.GONE
            mView!!.findViewById<TextViewApp>(R.id.shouhushen_nodata_tip_text).visibility = View.VISIBLE
            if ( !hasLeftHeader ) {

            // 没有人守护我，我们的左边应该显示是场空位出来
            mView!!.findViewById<CircleImageView>(R.id.header_icon_img_left).setOnClickListener(object :
                View.OnClickListener {
                // The empty slot gets a no-op listener, replacing any listener that would still
                // open the user from an earlier first page.
                override fun onClick(v: View?) {
                    // 不做任何跳转
                }
            })
            // 头像
            mView!!.findViewById<CircleImageView>(R.id.header_icon_img_left).setCircleImageUrl(
                R.drawable.kongwei, // 图片路径
                R.drawable.morentouxiang
            )
            // Any frame animation left over from an earlier header entry is stopped, and the view
            // is hidden.
            mView!!.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person_left).stopAnimation(true)
            mView!!.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person_left).visibility = View.INVISIBLE
            // 设置tag
            mView!!.findViewById<TextViewApp>(R.id.shouhushen_tip_text_left).visibility = View.GONE
            // 爵位
            mView!!.findViewById<ImageView>(R.id.juewei_tip_img_left).visibility = View.GONE
            // 名字
            mView!!.findViewById<TextViewApp>(R.id.name_text_left).text = "虚位以待"
            // 恢复正常的颜色
            mView!!.findViewById<TextViewApp>(R.id.name_text_left).setTextColor(
                resources.getColor(
                    R.color.white
                )
            )
            // 中间
            // 亲密度
            mView!!.findViewById<TextViewApp>(R.id.shouhu_middle_text).text = ""
            }

        } else {
            // With rows present, the list is shown and the no-data tip is hidden again, which
            // undoes an earlier empty state.
            mView!!.findViewById<RecyclerView>(R.id.recycler_view).visibility = View.VISIBLE
            mView!!.findViewById<TextViewApp>(R.id.shouhushen_nodata_tip_text).visibility = View.GONE
        }

        // 是否是最后一页
        isLastPage =  mList.isEmpty() || mList.size + 1 >= total || list.isEmpty() 

        // 设置是否能点击加载数据
        mView!!.findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableLoadMore( !isLastPage )


    }

    /**============================ Adapter ===============================*/

    // 数据adapter
    private var mAdapter : BaseRecyclerAdapter<PersonInfoBean>? = null
    // 数据集合
    private var mList : java.util.ArrayList<PersonInfoBean> = arrayListOf()

    /**
     * 数据
     */
    private fun initMainRecyclerAdapter(recyclerView : RecyclerView, list: ArrayList<PersonInfoBean>) : BaseRecyclerAdapter<PersonInfoBean>{

        // 禁止滑动,恢复默认效果
        recyclerView.isNestedScrollingEnabled = false
        // With clipToPadding off, rows can draw into the RecyclerView's padding area.
        recyclerView.clipToPadding = false

        // Each row is inflated from mine_item_shouhushen_list and reads from list, which is the
        // same object as mList.
        val mAdapter = object: BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_shouhushen_list, list)  {
            override fun getViewHolder(view: View) : RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // The avatar frame animation is loaded when a row attaches to the window, not in
            // initView, so it loads again every time a row scrolls back into view.
            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if ( holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val position = holder.adapterPosition
                    LogUtil.show( "holder.adapterPosition:" + holder.adapterPosition, "onViewAttachedToWindow" )
                    // adapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
                    // changing, so the index is bounds-checked before list is read.
                    if ( position >= 0 && position < list.size ) {
                        val data = list[position]

                        if ( data.avatarFrameInfo != null ) { // 头像挂件
                            ModuleUtil.loadGiftAnimation(
                                this@ShouhushenListFragment.mContext!! as Activity,
                                data.avatarFrameInfo.gifUrl,
                                "",
                                itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person)
                            )
                            itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility = View.VISIBLE
                        } else {
                            itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).stopAnimation(true)
                            itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility = View.INVISIBLE
                        }
                    }

                }
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if ( holder is MainViewHolder) {
                    // The visible rank is position + 2 because rank 1 sits in the left header. For
                    // example, list index 0 shows 2 and index 3 shows 5.
                    val itemView = holder.itemView

                    // 获取数据
                    val data = list[position]

                    // 序号 从position + 2 开始
                    itemView.findViewById<TextViewApp>(R.id.position_text).text = "${ position + 2 }"

                    // 头像
                    itemView.findViewById<ImageView>(R.id.image_view).setCircleImageUrl(
                        data.headIcon, // 图片路径
                        R.drawable.morentouxiang
                    )

                    // 赋值爵位
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(data.currentIcoUrl)
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.GONE


                    // 设置在线状态
                    itemView.findViewById<LinearLayout>(R.id.zaixian_tip_layout).visibility = View.GONE
                    itemView.findViewById<TextViewApp>(R.id.zaixian_tip_text).text = "在线"

                    // 标题
                    itemView.findViewById<TextViewApp>(R.id.title_text).text = data.nickname

                    // Both branches set a colour, so a recycled row never keeps another user's
                    // nickname colour.
                    if ( data.useInColorNickName != null ) {
                        AppUtil.setNichengYanse(
                            this@ShouhushenListFragment.mContext!!,
                            data.useInColorNickName.colorValue,
                            itemView.findViewById<TextViewApp>(R.id.title_text),
                            R.color.gray_3
                        )
                    } else {
                        // 恢复正常的颜色
                        itemView.findViewById<TextViewApp>(R.id.title_text).setTextColor(
                            itemView.resources.getColor(
                                R.color.gray_3
                            )
                        )
                    }

                    // 贡献值
                    itemView.findViewById<TextViewApp>(R.id.gongxian_tip_text).text =
                        "亲密度:${AppUtil.getFormatNumber(data.contributionValue)}"
                }
            }
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, vh: RecyclerView.ViewHolder) {

                if (AppUtil.isFastClick()) {
                    return
                }

                // The tapped row's user is read from the shared list by adapter position and
                // opened in UserInfoActivity.
                val data = list[position]

                UserInfoActivity.newInstance(
                    this@ShouhushenListFragment.mContext!!,
                    data.userId
                )
            }

            override fun onItemLongClickListener(position: Int, vh: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, vh)
            }

        })

        val gridLayoutManger = LinearLayoutManager(mContext!!)
        // Rows stack vertically in a LinearLayoutManager.
        gridLayoutManger.orientation = LinearLayoutManager.VERTICAL

        val animator = recyclerView.itemAnimator
        // The item animator can be null, so it is checked before its change duration is cleared.
        if (animator != null) {
            // 去掉变更动画，刷新item不会明显的闪烁
            animator.changeDuration = 0
        }

        recyclerView.layoutManager = gridLayoutManger
        recyclerView.adapter = mAdapter

        // The returned adapter is stored in mAdapter, which initViewData uses to send change
        // notifications.
        return mAdapter
    }

}
