/*
 * Shows a paged two-column grid of people loaded from searchPersonList, ten per request, with
 * pull-to-refresh and load-more. The root layout is set up lazily: in onCreateView when the
 * fragment is already visible, otherwise the first time setUserVisibleHint reports it visible.
 * Refresh, load-more, retry and requestSearchData all go through requestData, whose success
 * callback hands each page to initViewData. initViewData mutates mList, the same list the adapter
 * reads, and updates pageNum and isLastPage. Tapping a cell opens UserInfoActivity for that
 * person.
 */
package lorvato.hzy.app.tuijian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound

import lorvato.hzy.app.MainActivity
import lorvato.hzy.app.R
import lorvato.hzy.app.mine.UserInfoActivity
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.tuijian_item_tuijan_list.view.*

class TuijianListFragment : BaseFragment() {

    // Copied from the "entryType" argument in onCreate; stays 0 when no arguments were set.
    private var entryType = 0
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var isFirstResume = true

    companion object {
        const val ENTRY_TYPE_REMEN = 1

        /**
         * The "entryType" key written here must match the one onCreate reads back.
         */
        fun newInstance(entryType: Int): TuijianListFragment {
            val fragment = TuijianListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout() = mView.srl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout is initialised the refresh layout and list are not set up, so the
        // tap is ignored.
        if (!isInitRoot) {
            return
        }
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // The drag rate is lowered only for the programmatic refresh and then restored to 2.5,
            // so manual pulls keep the larger rate.
            mView.srl.setHeaderMaxDragRate(1.0f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before the view exists, so nothing happens until initView has run;
        // isInitRoot then makes sure the root is built only once.
        if (!isInitView) {
            return
        }
        if (isVisibleToUser) {
            /**加载子页面的数据*/
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // This object is passed to the adapter as its backing list, so initViewData edits it in place
    // and then notifies the adapter instead of replacing it.
    private val mList = arrayListOf<PersonInfoBean>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A hidden fragment postpones its setup and first request until setUserVisibleHint(true).
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }
    override fun initView(mView: View) {

        (mContext as? MainActivity)?.requestLocation()

        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)

        val adapter = mView.recycler_view.initMainRecyclerAdapter(mList)
        this.mAdapter = adapter

        // A refresh restarts from the first page, while load-more appends the next one.
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadMoreListener {
            requestData(false)
        }

    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot) {
            return
        }
        // An empty list gets the full-page loading view; a filled list shows a dialog only when
        // visible; a hidden fragment with data reloads silently.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            // Page indices start at 0 and initViewData advances them, so only a first-page request
            // rewinds the counter.
            pageNum = 0
        }
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().searchPersonList(pageNum, 10),
            mContext,
            this,
            object : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                    // The shared success handling runs before the data check, so a response with
                    // null data leaves the list and paging unchanged.
                    BaseRequestUtil.nextInfoCommon(mContext, this@TuijianListFragment, mView.srl)
                    t.data?.let {
                        initViewData(isFirst, it.total, it)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@TuijianListFragment, errorInfo, mView.srl)
                }
            })
    }

            // pageNum grows by one per successful page: the first load asks for page 0 and leaves
            // pageNum at 1, so the next load-more asks for page 1.
            fun initViewData(isFirst: Boolean, total: Int, data: BasePageInfoBean<PersonInfoBean>) {
                pageNum++
                if (isFirst) {
                    mList.clear()
                }
                // On a first page this is 0 after the clear; on load-more it is where the new rows
                // begin.
                val oldSize = this.mList.size
                mList.addAll(data.getList())
                if (isFirst) {
                    mAdapter?.notifyDataSetChanged()
                } else {
                    // With 10 rows shown and 10 more received this is notifyItemRangeInserted(10,
                    // 10).
                    mAdapter?.notifyItemRangeInserted(oldSize, data.getList().size)
                }
                if (mList.isEmpty()) {
                    showEmptyNoDataView()
                }
                // Any one condition ends paging: the server flag, an empty list, reaching total,
                // or an empty page. With total 25, the third page brings the size to 25 and
                // load-more is switched off.
                isLastPage = (data.isIsLastPage || mList.isEmpty() || mList.size >= total || data.getList().isEmpty())
                mView.srl.setEnableLoadMore(!isLastPage)
            }
    private fun RecyclerView.initMainRecyclerAdapter(list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // Only the left and top get 8dp padding, and clipToPadding false lets rows draw into that
        // padding while scrolling.
        setClipToPadding(false)
        val dp8 = AppUtil.dp2px(8f)
        setPadding(dp8, dp8, 0, 0)
        val radiu = AppUtil.dp2px(8f)
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.tuijian_item_tuijan_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]

                    itemView.content_image.setImageURLRound(bean.headIcon, radiu)

                    // 设置在线状态
                    when (bean.isOnline) {
                        1 -> {
                            itemView.zaixian_tip_img.setImageResource(R.drawable.circle_green_zaixian_tip)
                            itemView.zaixian_tip_text.setText("在线")
                            itemView.zaixian_tip_text.setTextColor(itemView.resources.getColor(R.color.green_2c))
                        }
                        else -> {
                            itemView.zaixian_tip_img.setImageResource(R.drawable.circle_graye1_offline)
                            itemView.zaixian_tip_text.setText("离线")
                            itemView.zaixian_tip_text.setTextColor(itemView.resources.getColor(R.color.gray_7757))
                        }
                    }
                    // The icon is still loaded on the next line, but every row keeps it GONE.
                    itemView.juewei_tip_img.visibility = View.GONE

                    itemView.juewei_tip_img.setImageURL(bean.currentIcoUrl)

                    itemView.name_text.setText(bean.nickname)
                    // The else branch resets the colour to white, so a recycled row does not keep
                    // the previous person's custom colour.
                    if (bean.useInColorNickName != null) {
                        AppUtil.setNichengYanse(this@TuijianListFragment.mContext, bean.useInColorNickName.colorValue, itemView.name_text, R.color.white)
                    } else {
                        itemView.name_text.setTextColor(itemView.resources.getColor(R.color.white))
                    }
                    // The selected state is true only for sex 1; all other values clear it.
                    itemView.sex_age_text.isSelected = bean.sex == 1
                    itemView.sex_age_text.setText(bean.age.toString())
                    // 设置城市信息
                    itemView.city_tip_text.setText(if (bean.location.isNullOrEmpty()) bean.city else bean.location)
                    itemView.city_tip_text.visibility = if (bean.location.isNullOrEmpty() && bean.city.isNullOrEmpty()) View.GONE else View.VISIBLE

                    // Any non-zero value shows the verification badge.
                    itemView.renzheng_tip_text.visibility = if (bean.isRealPersonAuth != 0) View.VISIBLE else View.GONE
                }
            }

        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Rapid repeated taps are dropped, so one person's page is not opened twice.
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })

        // Two columns that scroll vertically.
        layoutManager = GridLayoutManager(mContext, 2).apply {
            orientation = RecyclerView.VERTICAL
        }
        // A zero change duration stops changed rows from cross-fading when they are rebound.
        itemAnimator?.changeDuration = 0
        setAdapter(adapter)
        return adapter
    }

    // This layout provides the srl and recycler_view views this fragment uses.
    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }
}
