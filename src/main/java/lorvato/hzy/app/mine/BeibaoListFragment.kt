package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment

class BeibaoListFragment : BaseFragment() {

    companion object {
        const val ENTRY_TYPE_BEIBAO_LIST = 0

        fun newInstance(entryType: Int, objectId: Int = 0): BeibaoListFragment {
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("objectId", objectId)
            val fragment = BeibaoListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var entryType = ENTRY_TYPE_BEIBAO_LIST
    private var objectId = 0
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null
    private var isFirstResume = true

    val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    private val mListKind = ArrayList<KindInfoBean>()

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_shangcheng_more_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root layout is built now only when the page is visible; otherwise setUserVisibleHint
        // builds it the first time the page is shown.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.findViewById<CustomSmartRefreshLayout>(R.id.srl), mView.findViewById<RecyclerView>(R.id.recycler_view), true)
        mAdapter = mView.findViewById<RecyclerView>(R.id.recycler_view).initMainRecyclerAdapter(mList)
        mAdapterKind = mView.findViewById<RecyclerView>(R.id.recycler_view_kind).initMainKindRecyclerAdapter(mListKind)
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                requestData(true)
            }

        })
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                requestData(false)
            }

        })
    }

    override fun initData() {
        showEmptyLoading()
        requestKindList()
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Nothing is done before the root layout exists, because the views looked up below would
        // not be there yet.
        if (!isInitRoot()) {
            return
        }
        // Refresh-by-tap only runs when pull-to-refresh is enabled. The drag rate is set to 1
        // during the automatic refresh and set back to 2.5 afterwards, which keeps the header from
        // overshooting.
        if (mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1F)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5F)
        }
    }

    private fun RecyclerView.initMainRecyclerAdapter(list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        this.clipToPadding = false
        val padding = AppUtil.dp2px(8F)
        this.setPadding(padding, 0, padding, 0)
        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.mine_item_beibao_item_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // The expiry line is hidden when expiredTime is null or empty so that "null"
                    // or a bare label is never shown.
                    itemView.findViewById<TextViewApp>(R.id.daoqishijian_tip_text).visibility = if (bean.expiredTime.isNullOrEmpty()) View.GONE else View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.daoqishijian_tip_text).text = "到期时间：${bean.expiredTime}"
                    // Items with a color value are shown as colored-name text instead of an image;
                    // the two views are toggled together because recycled holders keep the
                    // previous item's visibility.
                    if (bean.colorValue.isNullOrEmpty()) {
                        itemView.findViewById<ImageView>(R.id.liwu_image).visibility = View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text).visibility = View.GONE
                        itemView.findViewById<ImageView>(R.id.liwu_image).setImageURL(bean.url)
                    } else {
                        itemView.findViewById<ImageView>(R.id.liwu_image).visibility = View.GONE
                        itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text).visibility = View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text).text = "彩色昵称"
                        AppUtil.setNichengYanse(mContext, bean.colorValue, itemView.findViewById<TextViewApp>(R.id.caise_nicheng_text), R.color.gray_3)
                    }
                    itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.name
                    // The two tip views are exclusive: any nonzero isUse shows the "wearing" tip,
                    // and zero shows the "wear" tip.
                    itemView.findViewById<TextViewApp>(R.id.peidaizhong_tip_text).visibility = if (bean.isUse != 0) View.VISIBLE else View.GONE
                    itemView.findViewById<TextViewApp>(R.id.peidai_tip_text).visibility = if (bean.isUse != 0) View.GONE else View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.peidai_tip_text).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // Rapid repeat taps are dropped so the same request is not sent twice.
                            if (AppUtil.isFastClick()) {
                                return
                            }
                            requestShiyongGood(bean.userPersonalDressingId, bean)
                        }

                    })
                    itemView.findViewById<TextViewApp>(R.id.peidaizhong_tip_text).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            if (AppUtil.isFastClick()) {
                                return
                            }
                            requestBuShiyongGood(bean.userPersonalDressingId, bean)
                        }

                    })
                }
            }

        }
        // The items are laid out in two columns; the 8dp side padding with clipToPadding off lets
        // items scroll under the padding.
        val manager = GridLayoutManager(mContext, 2)
        manager.orientation = RecyclerView.VERTICAL
        // Setting changeDuration to 0 stops the change fade on notifyDataSetChanged, so the item
        // list and kind bar don't flicker after a tap.
        this.itemAnimator?.run { changeDuration = 0 }
        this.layoutManager = manager
        this.adapter = adapter
        return adapter
    }

    private fun RecyclerView.initMainKindRecyclerAdapter(list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        this.clipToPadding = false
        val padding = AppUtil.dp2px(10F)
        this.setPadding(padding, 0, padding, 0)
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_beibao_type_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = list[position]
                    val itemView = holder.itemView
                    itemView.findViewById<TextViewApp>(R.id.text_item_gift_kind).setBoldBySelected(true)
                    itemView.findViewById<TextViewApp>(R.id.text_item_gift_kind).setSetBgBySelected(true)
                    itemView.findViewById<TextViewApp>(R.id.text_item_gift_kind).setImgResource(R.drawable.corner_big_bg_maincolor)
                    itemView.findViewById<TextViewApp>(R.id.text_item_gift_kind).isSelected = bean.isSelectBase
                    itemView.findViewById<TextViewApp>(R.id.text_item_gift_kind).text = bean.categoryName
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
                // Tapping the kind that is already selected does nothing, which avoids reloading
                // the same page and resetting the list.
                if (bean.isSelectBase) {
                    return
                }
                for (info in list) {
                    info.isSelectBase = false
                }
                bean.isSelectBase = true
                adapter.notifyDataSetChanged()
                // The default argument is true, so switching kind restarts from page 0 and
                // replaces the list instead of appending to it.
                requestData()
            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.HORIZONTAL
        this.layoutManager = manager
        this.itemAnimator?.run { changeDuration = 0 }
        this.adapter = adapter
        return adapter
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that happen before the view is created are ignored; onCreateView then
        // handles the first build.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // isFirstResume is only cleared once the root layout exists, so a resume before the page
        // was ever shown does not count as the first.
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    /**
     * Empty, error and loading states are shown in place of the refresh layout.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
    }

    /**
     * A retry reloads from the kinds, because the item request depends on the selected category.
     */
    override fun retry() {
        showEmptyLoading()
        requestKindList()
    }


    private fun requestKindList() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().getGexinghuaListKind(), mContext, this, object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                val data: ArrayList<KindInfoBean>? = t.data
                if (data != null) {
                    mListKind.clear()
                    mListKind.addAll(data)
                    // Every kind is cleared and the first one is selected so a reload always
                    // starts at the first category, whatever the server sent as selected.
                    for (bean in mListKind) {
                        bean.isSelectBase = false
                    }
                    if (mListKind.isNotEmpty()) {
                        mListKind[0].isSelectBase = true
                    }
                    mAdapterKind?.notifyDataSetChanged()
                    // The item list is only loaded once the kinds arrive, because the category id
                    // comes from the selected kind; a null data field leaves the screen in its
                    // loading state.
                    requestData(true)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@BeibaoListFragment, errorInfo, mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))
            }

        })
    }

    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 0
        }
        // category of the currently selected kind
        var integer: Int? = null
        // If several kinds were marked selected the last one wins; if none is, the request goes
        // out with a null category.
        for (bean in mListKind) {
            if (bean.isSelectBase) {
                integer = bean.categoryId
            }
        }
        // The page size 10 here is the same page size that the isLastPage check compares against
        // the server total.
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().getGexinghuaListByCategoryId(integer, pageNum, 10), mContext, this, object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@BeibaoListFragment, mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))
                val data: ArrayList<GiftListInfoBean.GiftListBean>? = t.data
                if (data != null) {
                    initViewData(isFirst, t.total, data)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@BeibaoListFragment, errorInfo, mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))
            }
        })

    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<GiftListInfoBean.GiftListBean>) {
        // pageNum advances only after a successful response, so a failed load-more asks for the
        // same page again. A refresh resets it to 0 first, so the first page loaded is 0 and the
        // next request is 1.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // The old size is taken before appending so notifyItemRangeInserted gets the first new
        // index; with 20 items and 10 new ones it reports positions 20 to 29.
        val size = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(size, data.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

        // A page is the last when the list is empty, the loaded count reaches the server total, or
        // a page comes back empty; the empty-page check stops endless load-more if the total
        // overcounts. With total 25 and pages of 10, the third page brings the list to 25 and
        // disables load-more.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)

    }

    private fun requestShiyongGood(userPersonalDressingId: Int, info: GiftListInfoBean.GiftListBean) {
        mContext.showDialogLoading(true)
        val baseRequestBody = BaseRequestBody.ChatRoomInfo()
        baseRequestBody.userPersonalDressingId = userPersonalDressingId.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().shiyongGexinghua(baseRequestBody), mContext, this, object : HttpObserver<GiftListInfoBean.GiftListBean>(mContext) {
            override fun next(t: BaseResponse<GiftListInfoBean.GiftListBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@BeibaoListFragment, null, 1)
                mContext.showToastCenterText(t.msg)
                // Only one item is shown as worn at a time: after the server accepts, every item
                // is cleared and only the chosen one is marked in use.
                for (bean in mList) {
                    bean.isUse = 0
                }
                info.isUse = 1
                mAdapter?.notifyDataSetChanged()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@BeibaoListFragment, errorInfo, null, 1)
            }

        })
    }

    private fun requestBuShiyongGood(userPersonalDressingId: Int, info: GiftListInfoBean.GiftListBean) {
        // Taking an item off first asks for confirmation; the request only runs from
        // onConfirmClick.
        val newInstance = AppTipDialogFragment.newInstance("确定取消佩戴${info.name}吗？", "提示")
        newInstance.run {
            setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    this@BeibaoListFragment.mContext.showDialogLoading(true)
                    val baseRequestBody = BaseRequestBody.ChatRoomInfo()
                    baseRequestBody.userPersonalDressingId = userPersonalDressingId.toString()
                    BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().bushiyongDaoju(baseRequestBody),
                            this@BeibaoListFragment.mContext, this@BeibaoListFragment,
                            object : HttpObserver<GiftListInfoBean.GiftListBean>(this@BeibaoListFragment.mContext) {
                                override fun next(t: BaseResponse<GiftListInfoBean.GiftListBean>) {
                                    BaseRequestUtil.nextInfoCommon(mContext, this@BeibaoListFragment, null, 1)
                                    mContext.showToastCenterText(t.msg)
                                    // After taking an item off, every item is shown as not worn,
                                    // not just the tapped one.
                                    for (bean in mList) {
                                        bean.isUse = 0
                                    }
                                    mAdapter?.notifyDataSetChanged()
                                }

                                override fun error(errorInfo: String) {
                                    BaseRequestUtil.errorInfoCommon(mContext, this@BeibaoListFragment, errorInfo, null, 1)
                                }

                            })
                }

            })
            this.show(this@BeibaoListFragment.mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }

    }

}
