/*
 * Shows a wallet screen with two balances taken from the current user's info and offers buttons to
 * recharge and to withdraw. The root layout is built lazily: either in onCreateView when the page
 * is already visible, or in setUserVisibleHint the first time it becomes visible, after which
 * initData shows a loading state and requests data. Every reload path goes through requestData,
 * which calls requestUserInfo. These paths are pull-to-refresh, load-more, resume, retry,
 * scroll-to-top and the two EventBus events. The response is stored with setUserInfo and written
 * into the two balance texts.
 */
package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getBanlanceAidou
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QianbaoInfoShowFragment : BaseFragment() {

    /**
     * Hands the refresh layout with id srl to the base class as the view used for its empty and
     * loading states.
     */
    override fun getEmptyLayout(): View? {
        return mView?.findViewById(R.id.srl)
    }

    companion object {
        /**
         * Stores entryType in the arguments bundle so onCreate can read it back; getInt yields 0
         * when the key is absent.
         */
        fun newInstance(entryType: Int = 0): QianbaoInfoShowFragment {
            val fragment = QianbaoInfoShowFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    /**
     * 滑动到顶部
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Returns early when the root layout is not built yet, since the views looked up below
        // would not exist.
        if (!isInitRoot()) {
            return
        }
        // Acts only while refresh is enabled: it stops any fling, scrolls to the top, then starts
        // a refresh with the drag rate set to 1 and restores 2.5 afterwards.
        if (mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)?.isEnableRefresh == true) {
            mView?.findViewById<NestedScrollView>(R.id.nest_scroll_view)?.let {
                it.fling(0)
                it.smoothScrollTo(0, 0)
            }
            mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)?.setHeaderMaxDragRate(1F)
            mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)?.autoRefresh(0)
            mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)?.setHeaderMaxDragRate(2.5F)
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // Builds the root layout the first time the page becomes visible after its view exists;
        // later visibility changes do nothing because isInitRoot is then true.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_qianbao_info_show
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlNestScroll(mView.findViewById(R.id.srl), mView.findViewById(R.id.nest_scroll_view), true)
        // Refresh and load-more both call requestData; load-more passes false so pageNum is not
        // reset.
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData()
        }
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            requestData(false)
        }
        mView.findViewById<TextViewApp>(R.id.chongzhi_laibi_text).setOnClickListener {
            // isFastClick drops repeated taps so only one screen is opened.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(
                mContext,
                ViewPagerListActivity.SHOW_TYPE_QIANBAO_INFO_CHONGZHI,
                "充值果币"
            )
        }
        mView.findViewById<TextViewApp>(R.id.tixian_aidou_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens the withdrawal screen with the value returned by getBanlanceAidou on the
            // context.
            JifenTixianActivity.newInstance(mContext, mContext.getBanlanceAidou())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root now if the page is already visible; otherwise setUserVisibleHint does it
        // later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    private var entryType: Int = 0
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    private val mList = ArrayList<KindInfoBean>()
    /**
     * The first onResume does not request because initData has just done so; every later resume
     * reloads the balances.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        if (!isFirstResume) {
            requestData()
        }
        isFirstResume = false
    }

    /**
     * 重试
     */
    override fun retry() {
        // Reloads only when isNoLoginToLogin returns true; otherwise retry does nothing.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * 获取数据
     */
    fun requestData(isFirst: Boolean = true) {
        // A first load resets pageNum to 0; the user-info request itself is not paged.
        if (isFirst) {
            pageNum = 0
        }
        requestUserInfo()
    }

    private fun requestUserInfo() {
        //更新个人信息
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().userInfo(mContext.getUserId()),
            mContext,
            this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    // nextInfoCommon runs with the refresh layout before the data is applied.
                    BaseRequestUtil
                        .nextInfoCommon(mContext, this@QianbaoInfoShowFragment, mView?.findViewById(R.id.srl))
                    // A null data field leaves both texts unchanged; otherwise the info is stored
                    // and availableMmb and aidou are formatted into the two balance views.
                    t.data?.let {
                        mContext.setUserInfo(it)
                        mView?.findViewById<TextViewApp>(R.id.jinbi_yue_text)?.text =
                            AppUtil.formatPrice(it.walletInfo.availableMmb)
                        mView?.findViewById<TextViewApp>(R.id.aidou_yue_text)?.text =
                            AppUtil.formatPrice(it.walletInfo.aidou)
                    }
                }

                override fun error(errorInfo: String) {
                    // On failure errorInfoCommon handles the refresh layout and message, and the
                    // balance texts keep their previous values.
                    BaseRequestUtil
                        .errorInfoCommon(
                            mContext,
                            this@QianbaoInfoShowFragment,
                            errorInfo,
                            mView?.findViewById(R.id.srl)
                        )
                }
            }
        )
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<KindInfoBean>) {
        // Advances pageNum on each page. A first page clears the list and redraws it, while later
        // pages are appended with a range insert starting at the old size. For example, with total
        // 25 and 20 items held, a page of 5 inserts from 20, making 25 items; 25 >= 25 marks the
        // last page and disables load-more.
        pageNum = (pageNum) + 1
        if (isFirst) {
            mList.clear()
        }
        val from = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(from, data.size)
        }

        // An empty list after merging switches to the no-data view.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)?.setEnableLoadMore(!isLastPage)
    }

    /**
     * Description :更新个人信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        // Both payment success and user-info update events reload the balances, but only once the
        // root layout exists.
        if (!isInitRoot()) {
            return
        }
        requestData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        if (!isInitRoot()) {
            return
        }

        requestData()
    }
}
