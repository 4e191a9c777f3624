/*
 * Shows a paged, pull-to-refresh list of users fetched for the room id in objectId with queryType
 * 1. Tapping a row opens that user's profile. Tapping a row's shanchu_tip_text asks for
 * confirmation, then calls removeGuanliyuan and drops the row locally on success. The root layout
 * is built lazily, in onCreateView if the fragment is already visible or otherwise in
 * setUserVisibleHint. Refresh and load-more both go through requestData, and initViewData advances
 * pageNum and fills mList, which the adapter reads directly.
 */
package lorvato.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.mine.UserInfoActivity
import lorvato.hzy.app.util.isNoLoginToLogin
import kotlinx.android.synthetic.main.chatroom_item_guanliyuan_person_list.view.*
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*

class ChatRoomGuanliyuanListFragment : BaseFragment() {

    companion object {
        /**
         * Both values travel in the arguments bundle and are read back in onCreate; entryType
         * defaults to 0 when omitted.
         */
        fun newInstance(objectId: Int, entryType: Int = 0): ChatRoomGuanliyuanListFragment {
            val fragment = ChatRoomGuanliyuanListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var isFirstResume = true//是否第一次resume

    private var entryType = 0
    private var objectId = 0
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    // The adapter is built over this same list instance, so every change to it must be followed by
    // a matching notify call on mAdapter.
    private val mList = ArrayList<PersonInfoBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, objectId and entryType both stay 0.
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Returns early unless isInitRoot() reports the root layout is set up, because the srl and
        // recycler_view lookups below need it.
        if (!isInitRoot()) {
            return
        }
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // autoRefresh(0) is issued while the header drag rate is 1f, and the rate is set back
            // to 2.5f afterwards for manual pulls.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // Covers the case where the view exists but the root was deferred in onCreateView because
        // the fragment was not yet visible.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not visible yet, root setup waits until setUserVisibleHint reports it
        // visible.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // Pull-to-refresh reloads from page 0, while load-more requests the current pageNum.
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadMoreListener {
            requestData(false)
        }
    }


    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl

    // Loading, empty and error states are shown in place of the refresh layout.
    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        // Nothing is reloaded unless isNoLoginToLogin returns true.
        if (!mContext.isNoLoginToLogin()) {
            return
        }
        showEmptyLoading()
        requestData(true)
    }

    // isFirst resets pageNum to 0 so the result replaces the list. Otherwise the current pageNum
    // is requested: after two successful loads pageNum is 2, so load-more asks for page 2.
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 0
        }
        //queryType 1：房间管理员
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().userListByRoomId(objectId, 1, pageNum), mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomGuanliyuanListFragment, mView.srl)
                // A null data field leaves the list and pageNum unchanged, although the common
                // success handling above still runs.
                t.data?.let { initViewData(isFirst, t.total, it) }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomGuanliyuanListFragment, errorInfo, mView.srl)
            }
        })
    }

    private fun initViewData(isFirst: Boolean, total: Int, data: ArrayList<PersonInfoBean>) {
        // Each successful page advances pageNum, so the next load-more requests the following
        // page.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // The size is captured before appending so the insert notification covers only the new
        // rows. For example, 20 existing rows plus 10 new ones notify an insert at position 20
        // with count 10.
        val lastPosition = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(lastPosition, data.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Paging stops on an empty list, an empty page, or once the total is reached. For example,
        // with total 25, pages of 20 and 5 give a size of 25 ≥ 25, so load-more is disabled.
        isLastPage = mList.isEmpty() || mList.size >= total || data.isEmpty()
        mView.srl.setEnableLoadMore(!isLastPage)
    }

    //adapter
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        // With clipToPadding off, rows scroll through the 8dp top and bottom padding instead of
        // being clipped at it.
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(8f)
        recyclerView.setPadding(0, padding, 0, padding)
        val mAdapter = object :
            BaseRecyclerAdapter<PersonInfoBean>(R.layout.chatroom_item_guanliyuan_person_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.yonghu_tip_layout.visibility = View.VISIBLE
                    itemView.yonghu_tip_text.visibility = View.GONE
                    itemView.header_icon_img_person.setCircleImageUrl(bean.headIcon)
                    itemView.name_text.text = bean.nickname
                    itemView.sex_age_text.text = bean.age.toString()
                    // The selected state is true only when sex == 1, which lets the view's
                    // state-based styling tell the two cases apart.
                    itemView.sex_age_text.isSelected = bean.sex == 1
                    itemView.yonghu_id_text.text = "ID：${bean.recodeCode}"
                    // The id line is hidden when recodeCode is null or empty.
                    itemView.yonghu_id_text.visibility =
                        if (bean.recodeCode.isNullOrEmpty()) View.GONE else View.VISIBLE
                    itemView.shanchu_tip_text.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            if (AppUtil.isFastClick()) {
                                return
                            }
                            // The position captured at bind time is passed on; requestDeleteData
                            // checks that it still points at this bean before removing anything.
                            deleteTipDialog(bean,position)
                        }
                    })
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })
        val mLinearLayoutManager = LinearLayoutManager(mContext)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // A zero change duration means rows rebound by notifyItemRangeChanged after a removal
        // update without a change animation.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = mLinearLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    // The delete request is sent only from onConfirmClick, so dismissing the dialog any other way
    // sends nothing.
    fun deleteTipDialog(info: PersonInfoBean,position: Int) {
        val dialog = AppTipDialogFragment.newInstance("确定删除管理员吗?")
        dialog.mOnDismissListener = (object :BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                requestDeleteData(info,position)
            }
        })
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestDeleteData(info: PersonInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        val body = BaseRequestBody.ChatRoomInfo().apply {
            chatRoomId = objectId.toString()
            toUserId = info.userId.toString()
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().removeGuanliyuan(body), mContext, this, object : HttpObserver<JPushBean>(mContext) {
            override fun next(t: BaseResponse<JPushBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomGuanliyuanListFragment, null, 1)
                // The list may have been refreshed between binding and this response, so a row is
                // removed only if the index is still valid and holds an equal bean. Otherwise the
                // list is left as is.
                if (position in mList.indices && mList[position] == info) {
                    mList.removeAt(position)
                    mAdapter?.notifyItemRemoved(position)
                    // The rows after the removed one are rebound so their click listeners capture
                    // the shifted positions. Removing position 2 from 5 rows leaves 4 and rebinds
                    // positions 2–3, a count of 2.
                    mAdapter?.notifyItemRangeChanged(position, mList.size - position)
                }
                if (mList.isEmpty()) {
                    showEmptyNoDataView()
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomGuanliyuanListFragment, errorInfo, null, 1)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

}
