/*
 * Shows a paged ranking list of ZhiboRoomInfo rows, fetched from zhiboList with the entryType
 * given to newInstance. onCreate reads the arguments, and the root layout is built once: in
 * onCreateView when the fragment is already visible, otherwise in setUserVisibleHint when it first
 * becomes visible. initView wires the refresh layout's pull and load-more gestures to requestData.
 * requestData sends pageNum, and each reply goes through initViewData, which replaces or extends
 * mList and then notifies the adapter. pageNum and isLastPage are shared between these two
 * methods, so a request and its reply must pair up in that order.
 */
package lorvato.hzy.app.zhibo

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.mine.UserInfoActivity
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.main_item_zhibo_bangdan_list.view.*

class ZhiboBangdanListFragment:BaseFragment() {

    // The refresh layout is the view handed to the base class for its empty, loading and no-data
    // states.
    override fun getEmptyLayout(): View {
        return mView.srl
    }

    // Sent unchanged to zhiboList as the list selector, for example ENTRY_TYPE_RI_BANG_LIST (14).
    private var entryType = 0
    private var objectId = ""
    private var isAdmin = 0
    // While true, initData skips the first load, and requestSearchData clears it before loading.
    private var isSearch = false
    private var mAdapter: BaseRecyclerAdapter<ZhiboRoomInfo>?= null
    // The adapter reads this same list by position, so every change to it is followed by a notify
    // call on mAdapter.
    private val mList = ArrayList<ZhiboRoomInfo>()

    companion object{

        // The arguments go into a Bundle under keys that onCreate reads back, so they survive
        // fragment recreation.
        fun newInstance(entryType:Int,objectId:String, isSearch:Boolean = false,isAdmin:Int = 0): ZhiboBangdanListFragment{
            val f = ZhiboBangdanListFragment()
            val bundle = Bundle()
            bundle.putString("objectId",objectId)
            bundle.putInt("entryType",entryType)
            bundle.putInt("isAdmin",isAdmin)
            bundle.putBoolean("isSearch",isSearch)
            f.arguments = bundle
            return f
        }

        // Values accepted as entryType by newInstance.
        const val ENTRY_TYPE_RI_BANG_LIST = 14
        const val ENTRY_TYPE_RENQIBANG_LIST = 15

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the fields keep their defaults, and a missing objectId becomes "".
        arguments?.run {
            objectId = getString("objectId") ?:""
            entryType = getInt("entryType")
            isAdmin = getInt("isAdmin")
            isSearch = getBoolean("isSearch")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Returns early until the root layout has been built.
        if (!isInitRoot) return
        mView.recycler_view.smoothScrollToPosition(0)
        // The header drag rate is lowered to 1 for the automatic refresh and then put back to 2.5
        // for manual pulls.
        mView.srl.setHeaderMaxDragRate(1f)
        mView.srl.autoRefresh(0)
        mView.srl.setHeaderMaxDragRate(2.5f)
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser) {
            // Builds the root lazily the first time the page is shown; isInitRoot keeps it from
            // being built twice.
            if (!isInitRoot) initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }


    override fun initView(mView: View) {
        val recyclerView = mView.recycler_view as RecyclerView
        ViewUtil.initSrlRecycler(mView.srl, recyclerView, !isDisAllowRefresh())
        mAdapter = initMainRecyclerAdapter(recyclerView,mList)
        // A pull requests the first page again, and load-more requests the next page using the
        // current pageNum.
        mView.srl.setOnRefreshListener {
            requestData(true)
        }

        mView.srl.setOnLoadMoreListener {
            requestData(false)
        }
    }


    override fun initData() {
        // In search mode nothing loads until requestSearchData is called.
        if (!isSearch){
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }


    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot) return
        // An empty list shows the in-page loading state; otherwise a loading dialog appears only
        // when the page is visible to the user.
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }


    private fun initViewData(data: BasePageInfoBean<ZhiboRoomInfo>) {
        // The reply to a request sent with the local pageNum still at 0 counts as a first page,
        // which replaces the list instead of appending to it.
        val isFirstPage = pageNum == 0

        // pageNum counts the pages received so far: after the first reply it is 1, so the next
        // load-more asks for page 1.
        pageNum = pageNum + 1
        isLastPage = data.isLastPage
        // Load-more is switched off once the server reports the last page.
        mView.srl.setEnableLoadMore(!isLastPage)

        if (isFirstPage) {
            mList.clear()
        }

        // The old size is taken before addAll so the inserted range starts at the old end: 10 rows
        // plus 10 new gives notifyItemRangeInserted(10, 10).
        val size = mList.size
        mList.addAll(data.list)

        if (isFirstPage) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(size, data.list.size)
        }
        // Checked after adding, so a first page with no rows switches to the no-data view.
        if (mList.isEmpty()) showEmptyNoDataView()
    }


    @SuppressLint("CheckResult")
    fun requestData(isFirst: Boolean,pageSize:Int = 10) {
        // Resetting to 0 makes initViewData treat the reply as a first page and replace the list.
        if (isFirst) pageNum = 0
        // Only pageNum, pageSize and entryType are sent; the other zhiboList parameters are passed
        // as null.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().zhiboList(pageNum,null,null,null,pageSize,entryType,null,null,null), mContext,this, object : HttpObserver<BasePageInfoBean<ZhiboRoomInfo>>(mContext, true, this@ZhiboBangdanListFragment) {

            @SuppressLint("CheckResult")
            override fun next(t: BaseResponse<BasePageInfoBean<ZhiboRoomInfo>>) {
                // The shared success handling on the refresh layout runs before the data is
                // applied; when t.data is null the list stays as it was.
                BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboBangdanListFragment,mView.srl)
                t.data?.run {
                    initViewData(this)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext,this@ZhiboBangdanListFragment,errorInfo,mView.srl)
            }
        })
    }


    private fun deleteTipDialog(info: DataInfoBean,position:Int){
        val f = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        f.mOnDismissListener = (object :BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                requestDeleteData(info,position)
            }
        })
        f.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }


    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    @SuppressLint("CheckResult")
    private fun requestDeleteData(info: DataInfoBean,position: Int) {
        BaseRequestUtil.nextInfoCommon(mContext,this,null,1)
        mList.removeAt(position)
        mAdapter?.notifyItemRemoved(position)
        if (mList.isEmpty()) showEmptyNoDataView()
        ExecutorObj.delayInvoke(mContext,500,object :ExecutorObj.DelayCallBack{
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }
        })
    }


    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<ZhiboRoomInfo>): BaseRecyclerAdapter<ZhiboRoomInfo> {
        AppUtil.dp2px(12f).toFloat()
        val adapter = object : BaseRecyclerAdapter<ZhiboRoomInfo>(R.layout.main_item_zhibo_bangdan_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]

                    // Status 1 shows both zhibo_tip views. Any other value hides them with
                    // INVISIBLE, which keeps their space in the row.
                    itemView.zhibo_tip_img.visibility = if (info.status != 1) View.INVISIBLE else View.VISIBLE
                    itemView.zhibo_tip_text.visibility = if (info.status == 1) View.VISIBLE else View.INVISIBLE

                    itemView.header_icon_img.setCircleImageUrl(info.userInfo.headIcon)
                    itemView.name_text.text = info.userInfo.nickname

                    // The rank comes from the adapter position, so position 0 shows "1".
                    itemView.position_text.text = (position+1).toString()
                    itemView.position_text.visibility = View.VISIBLE

                    // The first three positions each get their own color, and all later rows share
                    // paihang_colorqita.
                    when (position) {
                        0 -> {
                            itemView.position_text.setTextColor(itemView.resources.getColor(R.color.paihang_color1))
                        }
                        1 -> {
                            itemView.position_text.setTextColor(itemView.resources.getColor(R.color.paihang_color2))
                        }
                        2 -> {
                            itemView.position_text.setTextColor(itemView.resources.getColor(R.color.paihang_color3))
                        }
                        else -> {
                            itemView.position_text.setTextColor(itemView.resources.getColor(R.color.paihang_colorqita))
                        }
                    }


                    // popularity is formatted by AppUtil.getFormatNumber before display.
                    itemView.gongxianzhi_text.text = AppUtil.getFormatNumber(info.popularity)
                    itemView.gongxianzhi_text.visibility = View.VISIBLE
                    itemView.content_root_layout.setOnClickListener {
                        // Taps that AppUtil.isFastClick reports as too quick are dropped, so one
                        // burst of taps opens UserInfoActivity only once.
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        UserInfoActivity.newInstance(mContext,info.userInfo.userId)
                    }

                }
            }

        }
        val linearLayoutManager = ScrollLinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        // Dividers are 0.5 dp lines inset 12 dp on each side, with none after the last row.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                    .setSpan(R.dimen.dp_05)
                    .setLeftPadding(R.dimen.dp_12)
                    .setRightPadding(R.dimen.dp_12)
                    .setShowLastLine(false)
                    .setColorResource(R.color.gray_e1)
                    .build())

        // A change duration of 0 removes the change animation, so rows rebound by notify calls
        // update without a cross-fade.
        recyclerView.itemAnimator?.run {
            changeDuration = 0
        }
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    // Returning false keeps pull-to-refresh enabled in ViewUtil.initSrlRecycler.
    private fun isDisAllowRefresh() = false

}
