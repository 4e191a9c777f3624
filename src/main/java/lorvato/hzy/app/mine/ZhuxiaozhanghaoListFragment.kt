package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.util.isNoLoginToLogin

class ZhuxiaozhanghaoListFragment : BaseFragment() {

    companion object {
        fun newInstance(entryType: Int = 0): ZhuxiaozhanghaoListFragment {
            val fragment = ZhuxiaozhanghaoListFragment()
            val bundle = Bundle()
            // entryType defaults to 0 and is read back in onCreate; a fragment made without
            // arguments keeps 0.
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType = 0
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private var isFirstResume = true
    private val mList = arrayListOf<DataInfoBean>()

    override fun getEmptyLayout(): View? {
        return mView?.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        // Scrolling to top and auto-refreshing only happen when pull-to-refresh is enabled on this
        // layout.
        if (mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)?.isEnableRefresh == true) {
            mView?.findViewById<RecyclerView>(R.id.recycler_view)?.smoothScrollToPosition(0)
            // The drag rate is lowered to 1 only for the programmatic refresh and restored to 2.5
            // right after, so manual pulls keep the larger header stretch.
            mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)?.setHeaderMaxDragRate(1f)
            mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)?.autoRefresh(0)
            mView?.findViewById<CustomSmartRefreshLayout>(R.id.srl)?.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes arriving before the view exists are ignored; onCreateView handles
        // that case.
        if (!isInitView()) {
            return
        }
        // initRootLayout runs at most once, guarded by isInitRoot.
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
        // When the fragment is already visible at view creation the root is built now; otherwise
        // setUserVisibleHint builds it lazily on first becoming visible.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), false)
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData()
        }
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            requestData(false)
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // Rapid repeated taps are dropped so only one confirm dialog is shown.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppTipDialogFragment.newInstance("确定注销账号吗？", "申请注销账号").apply {
                setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    // Confirming currently triggers no action.
                    override fun onConfirmClick() {
                    }
                })
            }.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        // The first resume is skipped because initial loading already happens through initData.
        if (isFirstResume) {
            isFirstResume = false
            return
        }
    }

    override fun retry() {
        // A retry reloads only when isNoLoginToLogin returns true for the current context.
        if (isNoLoginToLogin(mContext)) {
            showEmptyLoading()
            requestData()
        }
    }

    /**获取信息列表*/
    fun requestData(isFirst: Boolean = true) {
        // Only a fresh load resets pageNum to 0; load-more keeps the current page.
        if (isFirst) {
            pageNum = 0
        }
        // The list is cleared on every call, load-more included, so the same ten notice lines are
        // rebuilt each time and never duplicate.
        mList.clear()
        val strArray = arrayOf("无法再登录使用，原登录方式将被解除",
        "帐号注册时所用的手机号、微信/QQ第三方授权标识在帐号注销后90天内无法再注册开心果帐号",
        "确定申请注销后将无法再撤回申请",
        "所有个人信息将被彻底删除，包括昵称、签名头像、相册",
        "所有资产信息将被彻底删除，包括钻石、金币、积分、经验等",
        "所有关系信息将被彻底删除，包括好友、关注粉丝、婚姻、师徒等",
        "所有等级信息将被彻底删除，包括人物角色等级、经验值、技能等级、技能幸运值",
        "所有荣誉信息将被彻底删除，包括爵位、称号会员、勋章、魅力值、战神值、榜单排名",
        "所有道具信息将被彻底删除，包括晶石、座驾道具卡",
        "实名认证信息将被删除，删除后的实名信息15天内无法再认证其他帐号")
        // The range 0..9 matches the ten entries of strArray exactly; adding or removing a string
        // requires changing this bound, or indexing fails or items are dropped.
        for (i in 0..9) {
            mList.add(DataInfoBean().apply {
                this.title = strArray[i]
            })
        }
        mAdapter?.notifyDataSetChanged()
        // The refresh layout is handed back so the shared helper can finish the pull-to-refresh or
        // load-more state even though no network request is made here.
        BaseRequestUtil.nextInfoCommon(mContext, this, mView?.findViewById(R.id.srl))
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // Turning off clipToPadding lets items scroll under the list's padding.
        recyclerView.clipToPadding = false
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_zhuxiaozhanghao_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    // A null title is shown as empty text.
                    itemView.findViewById<TextViewApp>(R.id.title_text).text = bean.title ?: ""
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // A zero change duration stops items from flashing when notifyDataSetChanged rebinds them.
        recyclerView.itemAnimator?.changeDuration = 0L
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_zhuxiao_zhanghao_list
    }
}
