/*
 * Paged list of friend requests that reuses the chat fragment layout with its header shortcuts
 * hidden. requestData loads ten entries per page into mList. Refresh restarts from page 0, and
 * load-more continues from pageNum. Pending rows show accept and refuse buttons that open a
 * confirm dialog. On confirm, requestTongyiJujueHaoyou posts the decision and, on success, updates
 * the bean's status in place so the row redraws with the result. Tapping a row opens a chat with
 * that person.
 */
package lorvato.hzy.app.xiaoxi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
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
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.custom.ChatActivityCustom

/** 新的好友：好友申请列表 */
class NewFriendListFragment : BaseFragment() {
    companion object {
        fun newInstance(): NewFriendListFragment {
            return NewFriendListFragment()
        }
    }

    /**
     * The adapter reads its rows from this list, so it is changed in place and never reassigned.
     */
    val mList = arrayListOf<PersonInfoBean>()
    var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    override fun getEmptyLayout(): View? {
        return mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.custom_chat_fragment_chat
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root layout after the base call. mView must be non-null by then for the
        // return to succeed.
        initRootLayout()
        return mView!!
    }

    override fun initView(mView: View) {
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).run {
            // Pull-to-refresh requests the first page, and load-more requests the next one.
            ViewUtil.initSrlRecycler(this, mView.findViewById<RecyclerView>(R.id.recycler_view), true)
            mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
            setOnRefreshListener { requestData(true) }
            setOnLoadMoreListener { requestData(false) }
        }
        // 布局与消息页共用，顶部的系统通知、谁看过我、打招呼、新的朋友只在消息页显示
        intArrayOf(R.id.xitongtongzhi_text, R.id.kanguowo_text, R.id.dazhaohu_text, R.id.xindepengyou_text).forEach {
            mView.findViewById<View>(it).visibility = View.GONE
        }
    }

    override fun initData() {
        // The initial load and retry both show the loading state and restart from the first page.
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    private fun requestData(isFirst: Boolean) {
        // Page numbers start at 0, and a refresh resets to 0 before the request.
        if (isFirst) pageNum = 0
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().newFriendList(pageNum, 10), mContext, this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    // Shared success handling runs with the refresh layout before the page data is
                    // applied.
                    BaseRequestUtil.nextInfoCommon(mContext, this@NewFriendListFragment,
                        mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl))
                    t.data?.run {
                        // pageNum advances only when data is present, so a response with null data
                        // leads to the same page being requested next time.
                        pageNum += 1
                        // A refresh clears the old rows only after the new page arrives, so a
                        // failed refresh keeps the existing list.
                        if (isFirst) mList.clear()
                        mList.addAll(this)
                        mAdapter?.notifyDataSetChanged()
                        // This is the last page if nothing is loaded, if the loaded count reaches
                        // the server total, or if this page was empty. With a total of 23, loading
                        // stops after the third page (10 + 10 + 3).
                        isLastPage = mList.isEmpty() || mList.size >= t.total || this.isEmpty()
                        mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)?.setEnableLoadMore(!isLastPage)
                        // The empty view is shown only when no rows exist after this page.
                        if (mList.isEmpty()) showEmptyNoDataView()
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@NewFriendListFragment, errorInfo,
                        mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl))
                }
            })
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.xiaoxi_item_new_friend_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                // Reads from the list passed in, which is mList.
                val bean = list[position]
                holder.itemView.findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(bean.headIcon)
                holder.itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.nickname
                // Status 0 is a pending request with 同意/拒绝; 1 accepted, 2 refused show the result.
                holder.itemView.findViewById<TextViewApp>(R.id.tongyi_text).apply {
                    text = "同意"
                    visibility = if (bean.status == 0) View.VISIBLE else View.GONE
                    setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        requestTongyiJujueHaoyou("确定同意添加好友吗？", bean, 1)
                    }
                }
                holder.itemView.findViewById<TextViewApp>(R.id.jujue_text).apply {
                    text = "拒绝"
                    visibility = if (bean.status == 0) View.VISIBLE else View.GONE
                    setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        requestTongyiJujueHaoyou("确定拒绝添加好友吗？", bean, 2)
                    }
                }
                holder.itemView.findViewById<TextViewApp>(R.id.jieguo_tip_text).apply {
                    visibility = if (bean.status != 0) View.VISIBLE else View.GONE
                    // Status 1 shows the accepted text. Any other non-zero status shows the
                    // refused text.
                    text = if (bean.status == 1) "已同意" else "已拒绝"
                }
                holder.itemView.setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    // The chat is keyed by the person id as a string, so id 42 becomes "42".
                    ChatActivityCustom.newInstance(mContext, bean.nickname, bean.id.toString())
                }
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        return adapter
    }

    // status: 1 accepts the friend request, 2 refuses it
    fun requestTongyiJujueHaoyou(contentStr: String, info: PersonInfoBean, status: Int) {
        // The request is sent only from the dialog's confirm callback.
        val dialog = AppTipDialogFragment.newInstance(contentStr, "好友申请")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // A loading dialog is shown on the host activity while the decision is posted.
                mContext.showDialogLoading(true)
                val requestInfo = BaseRequestBody.ChatRoomInfo()
                // Both values are sent as strings, so applyId 7 with status 1 is sent as "7" and
                // "1".
                requestInfo.applyId = info.applyId.toString()
                requestInfo.status = status.toString()
                BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().shenheHaoyou(requestInfo), mContext,
                    this@NewFriendListFragment, object : HttpObserver<JPushBean>(mContext) {
                        override fun next(t: BaseResponse<JPushBean>) {
                            // No refresh layout is passed, because this call is not a list load.
                            BaseRequestUtil.nextInfoCommon(mContext, this@NewFriendListFragment, null, 1)
                            mContext.showToastCenterText(t.msg)
                            // Updates the bean in place instead of reloading, so the row switches
                            // from the buttons to the result text.
                            info.status = status
                            mAdapter?.notifyDataSetChanged()
                        }

                        override fun error(errorInfo: String) {
                            // On error the status is left unchanged, so the accept and refuse
                            // buttons remain.
                            BaseRequestUtil.errorInfoCommon(mContext, this@NewFriendListFragment, errorInfo, null, 1)
                        }
                    })
            }
        }
        // Shown through the activity's fragment manager, tagged with the dialog class name.
        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
