package lorvato.hzy.app.mine

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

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

class JiazuPersonListFragment : BaseFragment() {

    companion object {
        const val ENTRY_TYPE_JIAZU_PERSON_LIST = 0
        /**
         * Both values go into arguments so they come back in onCreate after the fragment is
         * recreated.
         */
        fun newInstance(entryType: Int, objectId: Int): JiazuPersonListFragment {
            val fragment = JiazuPersonListFragment()
            val bundle = Bundle().apply {
                putInt("entryType", entryType)
                putInt("objectId", objectId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType = 0
    private var objectId = 0

    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            entryType = getInt("entryType")
            objectId = getInt("objectId")

        }
    }

    private var isFirstResume = true
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        // Only scroll and refresh when pull-to-refresh is on, so a bottom-tab tap does nothing on
        // a list that cannot refresh.
        if (mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            // The drag rate is lowered only while the programmatic refresh starts and then set
            // back to 2.5, so a manual pull keeps its usual range.
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).headerMaxDragRate = 1f
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).headerMaxDragRate = 2.5f
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // The root layout is built lazily the first time the page becomes visible, so pages in a
        // pager that are never shown send no request.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers a fragment that is already visible when its view is made, where no later
        // visibility change would start the layout.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl),
            mView.findViewById(R.id.recycler_view), true
        )
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    requestData(true)
                }
            })
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    requestData(false)
                }
            })
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    override fun retry() {
        // Retry only reloads when the user is logged in, going by the isNoLoginToLogin result.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) return
        // An empty list shows the full-page loading view; a filled visible list shows a dialog
        // instead so the current rows stay in view.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    private val mList = ArrayList<PersonInfoBean>()


    fun requestData(isFirst: Boolean = true) {
        // A refresh starts again from page 0; a load-more keeps the current pageNum.
        if (isFirst) {
            pageNum = 0
        }
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().jiazuPersonList(
                objectId,
                if (keyWord.isEmpty()) null else keyWord
            ),
            mContext,
            this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@JiazuPersonListFragment,
                        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
                    )
                    // With null data only the shared refresh state is reset and the list is left
                    // as it was.
                    t.data?.apply {
                        initViewData(
                            isFirst,
                            t.total,
                            this
                        )
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@JiazuPersonListFragment,
                        errorInfo,
                        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
                    )
                }
            })
    }

    internal fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        // pageNum counts pages received, so after a refresh reset to 0 the first response leaves
        // it at 1 and each load-more adds one.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // Taken before addAll so the insert notification starts at the first new row; with 20 rows
        // and 10 new, rows 20 to 29 are reported.
        val startPosition = mList.size
        mList.addAll(data)
        // A refresh replaces the whole list, so only a full change notification is correct; a
        // range insert after clear would leave stale rows on screen.
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startPosition, data.size)
        }
        // After a refresh with no results the empty view is shown; a load-more never reaches here
        // with an empty list unless it was already empty.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // The list is the last page when it is empty, already holds total items, or this page
        // returned nothing; the empty-data check stops endless load-more if total overstates the
        // list. Example: total 25, 20 loaded, page of 5 gives 25, so loading more is turned off.
        isLastPage = !(mList.isNotEmpty() && mList.size < total) || data.isEmpty()
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.clipToPadding = false
        val padding8 = AppUtil.dp2px(8f)
        val adapter =
            object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_jiazu_person_list, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                // The avatar frame animation is started on attach rather than in initView, so it
                // follows what is on screen as rows scroll.
                override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        val adapterPosition = holder.adapterPosition
                        LogUtil.show("holder.adapterPosition:$adapterPosition", "onViewAttachedToWindow")

                        // adapterPosition can be outside the list, for example -1 while an item is
                        // being removed, so the bean is read only for a valid index.
                        if (adapterPosition in 0 until list.size) {
                            val bean = list[adapterPosition]
                            if (bean.avatarFrameInfo != null) {
                                ModuleUtil.loadGiftAnimation(
                                    mContext as Activity,
                                    bean.avatarFrameInfo!!.gifUrl,
                                    "",
                                    itemView.findViewById(R.id.header_icon_img_txk_person)
                                )
                                // INVISIBLE rather than GONE in the other branch keeps the frame's
                                // space, so the avatar does not shift between rows.
                                itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person)
                                    .visibility = View.VISIBLE
                            } else {
                                itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person)
                                    .stopAnimation(true)
                                itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility =
                                    View.INVISIBLE
                            }
                        }
                    }
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        val bean = list[position]

                        itemView.findViewById<TextViewApp>(R.id.type_text_chengyuan).visibility = View.GONE
                        itemView.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(
                            bean.headIcon,
                            R.drawable.morentouxiang
                        )
                        itemView.findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(
                            bean.currentIcoUrl
                        )
                        itemView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.GONE
                        itemView.findViewById<View>(R.id.view_temp_juewei).visibility = View.GONE
                        itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.nickname
                        // A set colored nickname gets its color; otherwise gray_3 is reapplied so
                        // a reused row does not keep an earlier color.
                        if (bean.useInColorNickName != null) {
                            AppUtil.setNichengYanse(
                                mContext as Context, bean.useInColorNickName!!.colorValue,
                                itemView.findViewById<TextViewApp>(R.id.name_text), R.color.gray_3
                            )
                        } else {
                            itemView.findViewById<TextViewApp>(R.id.name_text)
                                .setTextColor(itemView.resources.getColor(R.color.gray_3))
                        }
                        itemView.findViewById<TextViewApp>(R.id.sex_age_text).text =
                            bean.age.toString()
                        // The selected state marks sex 1, so the background can show it by state.
                        itemView.findViewById<TextViewApp>(R.id.sex_age_text).isSelected =
                            bean.sex == 1
                        itemView.findViewById<TextViewApp>(R.id.dengji_tip_text).text = "三足鼎立"
                        itemView.findViewById<TextViewApp>(R.id.dengji_tip_text).visibility =
                            View.GONE
                        itemView.findViewById<TextViewApp>(R.id.shifu_dengji_text).text = "1000000"
                    }
                }

            }
        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(
                position: Int,
                holder: RecyclerView.ViewHolder
            ) {
                super.onItemLongClickListener(position, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Repeated quick taps are ignored so the profile page is not opened more than
                // once.
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                UserInfoActivity.newInstance(mContext as Context, bean.userId)
            }
        }
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            // A zero change duration stops rows from flashing when they are redrawn.
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }


}
