/*
 * Shows a paged, three-column grid of people from searchPersonList, with pull-to-refresh,
 * load-more and, for each person, the distance from the device's own location. The root layout is
 * built lazily: onCreateView builds it only when the fragment is visible, and otherwise
 * setUserVisibleHint builds it on first becoming visible. initView then wires both refresh
 * listeners to requestData. Each successful page goes through initViewData, which fills mList (the
 * same list the adapter reads), advances pageNum and decides whether more pages can load.
 */
package lorvato.hzy.app.tuijian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.model.LatLng
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import hyz.app.gaodemaplibrary.MapNaviUtils
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import java.text.DecimalFormat
import lorvato.hzy.app.MainActivity
import lorvato.hzy.app.R
import lorvato.hzy.app.mine.UserInfoActivity
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.tuijian_item_tuijan_list_fujin.view.*

class TuijianListFujinFragment : BaseFragment() {
    private var isFirstResume: Boolean = true

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
        isFirstResume = false
    }

    override fun getEmptyLayout(): View {
        // Empty, loading and no-data views are shown in place of the refresh layout.
        return mView!!.srl
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
            return
        }
        // Only acts once the root is built and refresh is enabled; it scrolls to the top before
        // starting the refresh.
        mView!!.srl.apply {
            if (isEnableRefresh) {
                mView!!.recycler_view.smoothScrollToPosition(0)
                // The header drag rate is lowered to 1.0 just for the autoRefresh call and set
                // back to 2.5 afterwards, so the order of these three calls matters.
                setHeaderMaxDragRate(1.0f)
                autoRefresh(0)
                setHeaderMaxDragRate(2.5f)
            }
        }
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    private var entryType: Int = 0

    companion object {
        const val ENTRY_TYPE_FUJIN = 2

        /**
         * The entry type goes into the arguments under "entryType", which is the key onCreate
         * reads back; without arguments, entryType stays 0.
         */
        fun newInstance(entryType: Int): TuijianListFujinFragment {
            val fragment = TuijianListFujinFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            entryType = arguments.getInt("entryType")
        }
    }

    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot) {
            return
        }
        // A first load with nothing shown uses the full empty-state loader. Once items exist, a
        // loading dialog appears only if the fragment is visible, so background reloads stay
        // silent.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                mContext.showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists this is ignored; onCreateView covers the case where the fragment
        // is already visible at creation. initRootLayout runs at most once because of the
        // isInitRoot check.
        if (!isInitView) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // Asks the host to fetch a location only when it is a MainActivity, so distances can
        // appear once getLatitude/getLongitude return non-zero values.
        if (mContext is MainActivity) {
            (mContext as MainActivity).requestLocation()
        }
        ViewUtil.initSrlRecycler(
            mView.srl, mView.recycler_view, true
        )
        // mAdapter is set before the listeners are attached, so any refresh result can notify it.
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                requestData(isFirst = true)
            }
        })

        mView.srl.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                requestData(isFirst = false)
            }
        })
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {

        // Only the top and left get 6dp of padding, and clipToPadding is false, so the grid
        // scrolls under that padding.
        recyclerView.clipToPadding = false
        val paddingDefault = AppUtil.dp2px(6f)
        val marginDefault = AppUtil.dp2px(6f)
        recyclerView.setPadding(paddingDefault, paddingDefault, 0, 0)
        val adapter: BaseRecyclerAdapter<PersonInfoBean> = object : BaseRecyclerAdapter<PersonInfoBean>(
            R.layout.tuijian_item_tuijan_list_fujin,
            list
        ) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // Reads the same mList instance the fragment appends to, so position always
                    // indexes current data.
                    val bean = list[position]
                    itemView.content_image.setImageURLRound(bean.headIcon, marginDefault)
                    if (bean.isOnline == 1) {
                        itemView.zaixian_tip_img.setImageResource(R.drawable.circle_green_zaixian_tip)
                        itemView.zaixian_tip_text.text = "在线"
                        itemView.zaixian_tip_text.setTextColor(itemView.resources.getColor(R.color.green_2c))
                    } else {
                        itemView.zaixian_tip_img.setImageResource(R.drawable.circle_graye1_offline)
                        itemView.zaixian_tip_text.text = "离线"
                        itemView.zaixian_tip_text.setTextColor(itemView.resources.getColor(R.color.gray_7757))
                    }
                    itemView.juewei_tip_img.visibility = View.GONE
                    itemView.juewei_tip_img.setImageURL(bean.currentIcoUrl)

                    itemView.name_text.text = bean.nickname
                    // Both branches set a colour because item views are recycled; without the
                    // gray_3 reset, a previous user's custom colour would persist.
                    if (bean.useInColorNickName != null) {
                        AppUtil.setNichengYanse(
                            mContext,
                            bean.useInColorNickName.colorValue,
                            itemView.name_text,
                            R.color.gray_3
                        )
                    } else {
                        itemView.name_text.setTextColor(itemView.resources.getColor(R.color.gray_3))
                    }
                    // The selected state, true only when sex is 1, lets the view's selector style
                    // the badge; the text holds only the age.
                    itemView.sex_age_text.isSelected = bean.sex == 1
                    itemView.sex_age_text.text = bean.age.toString()
                    // Distance is shown only when both our own and the user's location are known
                    if (mContext.getLatitude() == 0.toDouble()) {
                        // Every branch sets visibility explicitly, because a recycled view may
                        // still be showing an earlier distance.
                        itemView.city_tip_text.visibility = View.GONE
                    } else {
                        if (mContext.getLongitude() == 0.toDouble()) {
                            itemView.city_tip_text.visibility = View.GONE
                        } else {
                            if (bean.lat.toDouble() == 0.toDouble()) {
                                itemView.city_tip_text.visibility = View.GONE
                            } else {
                                if (bean.lon.toDouble() == 0.toDouble()) {
                                    itemView.city_tip_text.visibility = View.GONE
                                } else {
                                    itemView.city_tip_text.visibility = View.VISIBLE
                                    // The result is divided by 1000 and then treated as
                                    // kilometres. For example, 2345 becomes 2.345 and is shown as
                                    // formatPrice output plus "km".
                                    val distance = MapNaviUtils.calculateDistance(
                                        LatLng(mContext.getLatitude(), mContext.getLongitude()),
                                        LatLng(
                                            bean.lat.toDouble(),
                                            bean.lon.toDouble()
                                        )
                                    ) / 1000
                                    val distanceStr = if (distance >= 1) {
                                        "${AppUtil.formatPrice(distance)}km"
                                    } else {
                                        // For distances under 1 km, values are scaled back to
                                        // metres with the "0" pattern. For example, 0.25 becomes
                                        // "250m", while 0.0005 (and exactly 0.001, since the test
                                        // is strict) shows "<1m".
                                        val distanceStr2 = if (distance > 0.001) {
                                            val format = DecimalFormat("0")
                                            "${AppUtil.formatPrice(
                                                distance * 1000,
                                                true,
                                                format
                                            )}m"
                                        } else {
                                            "<1m"
                                        }
                                        distanceStr2
                                    }
                                    itemView.city_tip_text.text = distanceStr
                                }
                            }
                        }
                    }

                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Rapid repeat taps are dropped so the profile screen is not opened twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })

        val layoutManager = GridLayoutManager(mContext, 3)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        // A zero change duration means items redraw immediately on notify calls instead of
        // cross-fading.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    // The adapter holds this exact instance, so the list must only be changed in place, never
    // reassigned.
    private val mList: ArrayList<PersonInfoBean> = arrayListOf()

    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    fun requestData(isFirst: Boolean = true) {
        // A first-page request (initial load, retry or pull-to-refresh) restarts from page 0;
        // load-more keeps the pageNum that initViewData advanced. Each page asks for 20 people.
        if (isFirst) {
            pageNum = 0
        }
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().searchPersonList(pageNum, 20),
            mContext,
            this,
            object : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@TuijianListFujinFragment, mView!!.srl)
                    // If the response carries no data, initViewData is skipped, so pageNum and the
                    // list stay unchanged.
                    t.data?.let {
                        initViewData(isFirst, it.total, it)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@TuijianListFujinFragment, errorInfo, mView!!.srl)
                }
            }
        )
    }

    fun initViewData(isFirst: Boolean, total: Int, data: BasePageInfoBean<PersonInfoBean>) {
        // pageNum is advanced only after a successful page. For example, the first load requests
        // page 0, leaving pageNum at 1 for the next load-more.
        pageNum++
        if (isFirst) {
            // A first page replaces the list and redraws everything; later pages are appended.
            mList.clear()
        }
        // The size is taken before addAll so the insert notification starts at the right position.
        // For example, with 20 shown and 20 received, it notifies the range (20, 20).
        val size: Int = mList.size
        mList.addAll(data.list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(size, data.list.size)
        }
        // The no-data view appears only when the list is still empty after this page was applied.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Any one condition ends paging: the server flag, an empty list, reaching total, or an
        // empty page. For example, with total 45, pages of 20, 20 and 5 give 45 >= 45, so this is
        // the last page.
        isLastPage =
            if (data.isIsLastPage || mList.isEmpty() || mList.size >= total || data.list.isEmpty())
                true
            else false
        // Load-more is switched off on the last page and back on after a refresh that has more
        // pages.
        mView!!.srl.setEnableLoadMore(!isLastPage)
    }


}
