/*
 * Shows a paged list of reward tasks fetched from the renwuList API, with one row per task and a
 * button that opens the screen or dialog for completing it. The root layout is built lazily,
 * either in onCreateView when already visible or later when the visibility hint turns true.
 * Pull-to-refresh, retry and UpdateUserInfoEvent reload from the first page, while load-more
 * appends the next page. Every response goes through initViewData, which fills the shared mList
 * and decides whether more pages remain.
 */
package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl

import lorvato.hzy.app.R
import lorvato.hzy.app.common.SearchActivity
import lorvato.hzy.app.common.ViewPagerActivity
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.faxian.FabuPhotoVodActivity
import lorvato.hzy.app.faxian.YuyinShipSupeiActivity
import lorvato.hzy.app.util.isNoLoginToLogin

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.mine_item_renwu_jiangli_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RenwujiangliListFragment : BaseFragment() {

    /**
     * Read from the "entryType" argument in onCreate; newInstance defaults it to 0.
     */
    private var entryType = 0
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var isFirstResume = true
    /**
     * The adapter indexes this same list directly, so every change to it must be followed by a
     * notify call on mAdapter.
     */
    private val mList = ArrayList<DataInfoBean>()

    override fun getEmptyLayout(): View = mView.srl

    companion object{
        fun newInstance(entryType:Int = 0): RenwujiangliListFragment {
            val fragment = RenwujiangliListFragment()
            val args = Bundle()
            args.putInt("entryType",entryType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            entryType = getInt("entryType")
        }
    }

    /**
     * Only acts once the root layout exists and refresh is enabled; scrolls to the top and starts
     * a refresh with no delay.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()

        if (!isInitRoot()) return
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            mView.srl.run {
                // The max drag rate is lowered to 1 just around autoRefresh and restored to 2.5
                // afterwards, so manual pulls keep the larger rate.
                setHeaderMaxDragRate(1f)
                autoRefresh(0)
                setHeaderMaxDragRate(2.5f)
            }
        }
    }

    /**
     * Together with onCreateView this covers both orders: if the view exists before the fragment
     * becomes visible, the root is built here on the first visible hint, and never twice because
     * of the isInitRoot check.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun getLayoutId() = R.layout.common_fragment_recycler_srl

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        //主列表加载
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        // A refresh passes true so pageNum restarts at 0 and the list is replaced; load-more
        // passes false so results are appended.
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
        if (!isInitRoot()) return

        if (isFirstResume) {
            isFirstResume = false
        }
    }

    /**
     * Reloads only when isNoLoginToLogin returns true; otherwise nothing is requested.
     */
    override fun retry() {
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    /**
     * Delivered on the main thread; ignored until the root layout is built, then reloads from the
     * first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        if (!isInitRoot()) return

        requestData()
    }


    /**
     * pageNum is reset here for a first-page load and incremented in initViewData after each
     * successful response.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) pageNum = 0
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().renwuList(), mContext, this, object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@RenwujiangliListFragment, mView.srl)
                // A response with null data still runs the common success handling but leaves
                // mList and the paging state unchanged.
                t.data?.run {
                    initViewData(isFirst, t.total, this)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@RenwujiangliListFragment, errorInfo, mView.srl)
            }
        })
    }

    /**
     * Example: total 12, first page of 10 gives mList size 10 and load-more stays on; the next
     * page of 2 sets s to 10, inserts range 10 to 11, and size 12 reaching total marks the last
     * page.
     */
    fun initViewData(isFirst: Boolean, total: Int, list: ArrayList<DataInfoBean>) {
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        val s = mList.size
        mList.addAll(list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(s, list.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Any one condition ends paging: nothing loaded at all, the server total reached, or an
        // empty page even if total says more exist.
        isLastPage = when {
            mList.isEmpty() -> true
            mList.size >= total -> true
            list.isEmpty() -> true
            else -> false
        }
        mView.srl.setEnableLoadMore(!isLastPage)
    }
    /***主列表***/
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_renwu_jiangli_list, list) {
            override fun getViewHolder(view: View) = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                // Holders of another type are left unbound.
                val viewHolder: MainViewHolder = (holder as? MainViewHolder) ?: return
                val mView = viewHolder.itemView
                val mData = list[position]
                mView.image_view.setCircleImageUrl(
                    when (mData.type) {
                        1 -> R.drawable.renwu_guanzhu
                        2 -> R.drawable.renwu_zp
                        3 -> R.drawable.renwu_jrjz
                        4-> R.drawable.renwu_ziliao
                        5-> R.drawable.renwu_pl
                        6-> R.drawable.renwu_qd
                        7-> R.drawable.renwu_yysp
                        8-> R.drawable.renwu_spsp
                        9-> R.drawable.renwu_fabu
                        else -> R.drawable.renwu_qd
                    }, 0
                )
                mView.view_temp_tip.visibility= View.VISIBLE
                mView.renwu_type_tip_text.text= if(mData.isBeginnerTask) "新手任务" else "每日任务"
                // A section header ("新手任务" for beginner tasks, "每日任务" for daily ones) shows on the
                // first row and wherever isBeginnerTask differs from the row above; for flags
                // true, true, false it shows on rows 0 and 2, so this relies on the server
                // returning the rows grouped.
                if(position==0){
                    mView.renwu_type_tip_text.visibility= View.VISIBLE
                }else{
                    val data = list[position-1]
                    if(mData.isBeginnerTask == data.isBeginnerTask){
                        mView.renwu_type_tip_text.visibility= View.GONE
                    }else{
                        mView.renwu_type_tip_text.visibility= View.VISIBLE
                    }
                }
                mView.title_text.text = mData.name
                // Type 6 is the check-in task: its reward is labelled in gold coins and its button
                // reads "签到"; all other types are labelled in points.
                mView.content_text.text = if(mData.type==6) "+${AppUtil.formatPrice(mData.points)}金币" else "+${AppUtil.formatPrice(mData.points)}积分"
                mView.wancheng_text.text = if(mData.type==6) "签到" else "领积分"
                mView.wancheng_text.visibility = View.VISIBLE
                mView.wancheng_text.setOnClickListener {
                    // Rapid repeated taps are dropped.
                    if (AppUtil.isFastClick()) return@setOnClickListener

                    // Types 2 and 4 open the same profile-editing screen, and so do 7 and 8; a
                    // type outside 1 to 9 does nothing on tap.
                    when (mData.type) {
                        1 -> SearchActivity.newInstance(mContext, 3, 2, "搜索用户")
                        2 -> UpdateUserInfoActivity.newInstance(mContext)
                        3 -> ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_JIAZU_LIST, "家族", 0, 0, 0)
                        4-> UpdateUserInfoActivity.newInstance(mContext)
                        5-> ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_DONGTAI_TAB)
                        6-> {
                            // Type 6 opens the check-in dialog in place instead of starting an
                            // activity.
                            QiandaoDialogFragment.newInstance().apply {
                                mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                    override fun onConfirmClick() {
                                    }
                                }
                            }.show(mContext.supportFragmentManager, QiandaoDialogFragment::class.java.name)
                        }
                        7-> YuyinShipSupeiActivity.newInstance(mContext)
                        8-> YuyinShipSupeiActivity.newInstance(mContext)
                        9-> FabuPhotoVodActivity.newInstance(mContext)
                    }
                }
                // This overrides the earlier VISIBLE: isComplete 0 shows the action button, any
                // other value hides it and shows the "已完成" label instead.
                mView.wancheng_text.visibility = if(mData.isComplete==0) View.VISIBLE else View.GONE
                mView.yiwancheng_text.text = "已完成"
                mView.yiwancheng_text.visibility = if(mData.isComplete==0) View.GONE else View.VISIBLE
            }
        }
        // A change duration of 0 stops rows from cross-fading when they are rebound after a notify
        // call.
        recyclerView.itemAnimator?.run {
            changeDuration = 0
        }
        val mLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

}
