/*
 * Shows a two-column staggered grid of person cards inside a pull-to-refresh layout, with a header
 * count and a tappable area that opens the VIP screen. Arguments stored by newInstance are read
 * back in onCreate. The root layout is built either at once in onCreateView or on the first
 * visible setUserVisibleHint call, depending on isDelayLoad. Refresh, load-more, retry,
 * refreshData and requestSearchData all lead to requestData, which refills mList and notifies the
 * adapter. Tapping a card opens UserInfoActivity for that item's userId.
 */
package lorvato.hzy.app.like

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.RoundedCornersTransformation2
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.initRecyclerStaggerGridLayoutManager
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.main.VipInfoActivity
import lorvato.hzy.app.mine.UserInfoActivity

/**
 * Typed lookup of a child view by id
 */
private fun <T : View> View.find(id: Int): T = findViewById(id)

class LikeListFragment : BaseFragment() {

  // Read from the "objectId" argument and overwritten by refreshData(objectId).
  private var objectId = 0
  private var entryType = 0

  /**
   * 是否是搜索
   */
  private var isSearch = false
  private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
  // When true, onCreateView builds the root only if the page is already visible, and otherwise
  // setUserVisibleHint builds it later. When false, the root is built at once.
  private var isDelayLoad = true
  // Cleared on every onResume, whether or not the root has been built.
  private var isFirstResume = true

  // The adapter receives this same instance, so it must only be changed in place (clear, add,
  // addAll) and followed by a notify call.
  private val mList = ArrayList<PersonInfoBean>() //主要的数据列表

  companion object {
    // Stores each value under the key that onCreate reads back. With the defaults, the page is
    // non-search and delayed-load.
    fun newInstance(entryType: Int = 0, objectId: Int = 0, isSearch: Boolean = false,
                    isDelayLoad: Boolean = true
    ): LikeListFragment {
      val fragment = LikeListFragment()
      val bundle = Bundle()
      bundle.putInt("objectId", objectId)
      bundle.putInt("entryType", entryType)
      bundle.putBoolean("isSearch", isSearch)
      bundle.putBoolean("isDelayLoad", isDelayLoad)
      fragment.arguments = bundle
      return fragment
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.like_fragment_like_list
  }

  // The empty, loading and no-data states from the base class are shown inside root_layout.
  override fun getEmptyLayout(): View {
    return mView!!.find<LinearLayout>(R.id.root_layout)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // With no arguments, all four fields keep their declared defaults.
    arguments?.let {
      objectId = it.getInt("objectId")
      entryType = it.getInt("entryType")
      isSearch = it.getBoolean("isSearch")
      isDelayLoad = it.getBoolean("isDelayLoad")
    }
  }

  override fun clickBottomRefresh() {
    super.clickBottomRefresh()
    // Does nothing until the root exists. The drag rate drops to 1 only for the autoRefresh(0)
    // call and is then set back to 2.5.
    if (!isInitRoot) {
      return
    }
    mView!!.find<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
    mView!!.find<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
    mView!!.find<CustomSmartRefreshLayout>(R.id.srl).autoRefresh(0)
    mView!!.find<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
  }

  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    // Callbacks before the views exist are ignored, and the isInitRoot check keeps the root from
    // being built twice.
    if (!isInitView) {
      return
    }
    if (isVisibleToUser) {
      if (!isInitRoot) {
        initRootLayout()
      }
    }

  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    if (isDelayLoad) {
      if (isUserVisible()) {
        initRootLayout()
      }
    } else {
      initRootLayout()
    }
    return mView
  }

  override fun initView(mView: View) {
    mView.find<View>(R.id.view_temp_like).viewSetLayoutParamsMarginLinear(left = 0, top = AppUtil.getStatusHeight(mContext!!), right = 0, bottom = 0)
    // isDisAllowRefresh returns false, so pull-to-refresh is always enabled here.
    ViewUtil.initSrlRecycler(mView.find(R.id.srl), mView.find(R.id.recycler_view), isRefresh = !isDisAllowRefresh())
    mAdapter = initMainRecyclerAdapter(mView.find(R.id.recycler_view), mList)
    //下拉刷新
    mView.find<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener {
      requestData(true)
    }
    //上拉加载
    mView.find<CustomSmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
      requestData(false)
    }
  }

  override fun initData() {
    // Search pages skip the first load and wait for requestSearchData, which clears isSearch.
    if (!isSearch) {
      showEmptyLoading()
      requestData(true)
    }
  }

  override fun onResume() {
    super.onResume()
    if (!isInitRoot) {
      isFirstResume = false
      return
    }
    isFirstResume = false
  }

  override fun retry() {
    showEmptyLoading()
    requestData(true)
  }

  // Clears isSearch even before the root exists. An empty list shows the full-page loading state,
  // and a non-empty one shows a loading dialog only while visible.
  override fun requestSearchData(isFirst: Boolean) {
    isSearch = false
    if (!isInitRoot) {
      return
    }
    if (mList.isEmpty()) {
      showEmptyLoading()
    } else {
      if (isUserVisible()) {
        mContext!!.showDialogLoading(true)
      }
    }
    requestData(isFirst)
  }

  // A server page of 1 or lower counts as fresh: mList is cleared and fully redrawn. Later pages
  // are appended and only their range is notified, so 10 existing rows plus 10 new ones give
  // notifyItemRangeInserted(10, 10). Load-more is switched off once isLastPage is true.
  private fun initViewData(data: BasePageInfoBean<PersonInfoBean>) {
    var isFresh = false
    if (data.pageNum <= 1) {
      isFresh = true
    }
    pageNum = pageNum + 1
    isLastPage = data.isIsLastPage
    mView!!.find<CustomSmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)
    if (isFresh) {
      mList.clear()
    }
    val startIndex = mList.size
    mList.addAll(data.list)
    if (isFresh) {
      mAdapter?.notifyDataSetChanged()
    } else {
      mAdapter?.notifyItemRangeInserted(startIndex, data.list.size)
    }
    if (mList.isEmpty()) {
      showEmptyNoDataView()
    }
  }

  override fun refreshData(objectId: Int) {
    this.objectId = objectId
    if (!isInitRoot) {
      return
    }
    if (mList.isEmpty()) {
      showEmptyLoading()
    }
    requestData(true)
  }

  override fun refreshData() {
    if (!isInitRoot) {
      return
    }
    if (mList.isEmpty()) {
      showEmptyLoading()
    }
    requestData(true)
  }

  // pageNum is reset only when isFirst is true, but mList is cleared on every call. It then gets
  // ten new entries whose headIcon alternates between two URLs by index parity, with even i taking
  // the first.
  private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
    if (isFirst) {
      pageNum = 0
    }
    mList.clear()
    for (i in 0..9  ) {
      val info = PersonInfoBean()
      info.headIcon = if (i % 2 == 0) "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg" else "https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889"
      mList.add(info)
    }
    mAdapter?.notifyDataSetChanged()

    BaseRequestUtil.nextInfoCommon(mContext!!, this, mView!!.find<CustomSmartRefreshLayout>(R.id.srl), 0)
    mView!!.find<TextViewApp>(R.id.like_tip_num_text).text = "${39}"
    // A new listener is set on every request and replaces the previous one. isFastClick drops
    // rapid repeated taps.
    mView!!.find<FrameLayout>(R.id.jiesuohuiyuan_layout).setOnClickListener {
      if (AppUtil.isFastClick()) {
        return@setOnClickListener
      }
      VipInfoActivity.newInstance(mContext!!)
    }
  }

  private fun deleteTipDialog(info: DataInfoBean, position: Int) {
    val dialog = AppTipDialogFragment.newInstance("确定删除数据吗?")
    // Only onConfirmClick is overridden, so requestDeleteData runs only when the user confirms.
    dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
      override fun onConfirmClick() {
        requestDeleteData(info,position)
      }
    }
    dialog.show(mContext!!.supportFragmentManager, AppTipDialogFragment::class.java.name)
  }

  private fun requestDeleteData(info: DataInfoBean, position: Int) {
  }

  override fun onDestroy() {
    super.onDestroy()
    ExecutorObj.destroy()

  }

  /**
   * RecyclerView
   *
   * @param recyclerView
   * @param list         数据
   */
  private fun initMainRecyclerAdapter(
    recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>
  ): BaseRecyclerAdapter<PersonInfoBean> {
    // With clipToPadding off, rows scroll through the 8dp side and bottom padding while the grid
    // keeps an 8dp inset at rest.
    recyclerView.clipToPadding = false
    val toDp = AppUtil.dp2px(8f)
    recyclerView.setPadding(toDp, 0, toDp, toDp)
    val toDp1 = AppUtil.dp2px(180f)
    val toDp2 = AppUtil.dp2px(140f)
    val toDp3 = AppUtil.dp2px(12f)
    val mAdapter: BaseRecyclerAdapter<PersonInfoBean> =
      object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.like_item_like_list, list) {
        override fun getViewHolder(view: View): RecyclerView.ViewHolder {
          return MainViewHolder(view)
        }

        override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
          if (holder is MainViewHolder) {
            val view = holder.itemView
            val info = list[position]
            // Image height depends on position parity, 180dp for even and 140dp for odd, which
            // makes the two columns uneven. The width is passed as -1.
            view.find<CircleImageView>(R.id.header_icon_img_photo).viewSetLayoutParamsWh(width = -1, height = if (position % 2 == 0) toDp1 else toDp2)
            // Uses the item's headIcon with a toDp3 (12dp) radius on the top corners only, and
            // default_placeholder_top_small as the placeholder.
            view.find<CircleImageView>(R.id.header_icon_img_photo).setImageURLRound(
              info.headIcon,
              toDp3, true, 0, 0,
              R.drawable.default_placeholder_top_small,
              RoundedCornersTransformation2.CornerType.TOP
            )
            // These texts are the same fixed strings for every row. Only the two images change
            // with the item.
            view.find<TextViewApp>(R.id.zhiye_text).text = "演员"
            view.find<TextViewApp>(R.id.xingge_text).text = "ENFP"
            view.find<TextViewApp>(R.id.xingzuo_text).text = "射手座"
            view.find<TextViewApp>(R.id.xingxiu_text).text = "鬼宿"
            view.find<TextViewApp>(R.id.guanxi_text).text = "你的近荣"
            view.find<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(info.headIcon)
            view.find<TextViewApp>(R.id.name_text).text = "北冥"
            view.find<TextViewApp>(R.id.age_text).text = "23"
            view.find<TextViewApp>(R.id.xihuan_text).text = "84"
          }
        }
      }
    mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
      override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        if (AppUtil.isFastClick()) {
          return
        }
        // The position indexes the list bound in initView, so this relies on mList being unchanged
        // between bind and click.
        val info = list[position]
        UserInfoActivity.newInstance(mContext!!, info.userId,0)
      }

    })
    // Two vertical columns, with each item placed in whichever column is shorter.
    val layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
    initRecyclerStaggerGridLayoutManager(layoutManager, recyclerView)
    // A change duration of 0 stops rows from cross-fading when notifyDataSetChanged rebinds them.
    recyclerView.getItemAnimator()?.changeDuration = 0
    recyclerView.layoutManager = layoutManager
    recyclerView.adapter = mAdapter
    return mAdapter
  }

  /**
   * 是否不能刷新
   */
  private fun isDisAllowRefresh(): Boolean {
    // Always false, so initView passes isRefresh = true.
    return false
  }
}
