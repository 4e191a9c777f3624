/*
 * Builds the master and apprentice page: a header padded below the status bar, a profile card, two
 * entry icons and a vertical list of task rows. The layout is built once, either in onCreateView
 * when the fragment is already visible or later in setUserVisibleHint when it becomes visible.
 * initData shows the loading state and calls requestData. requestData fills the list and profile
 * with fixed content, wires the click handlers and then hands off to
 * BaseRequestUtil.nextInfoCommon. The task list and the adapter share the same mList instance, so
 * the list shows changes only after notifyDataSetChanged.
 */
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
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.util.isNoLoginToLogin

class ShituListFragment : BaseFragment() {
    /**
     * entryType and userId come from the arguments written by newInstance; each key falls back to
     * 0 when missing.
     */
    private var entryType: Int = 0
    private var userId: Int = 0

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_shitu_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            entryType = getInt("entryType")
            userId = getInt("userId")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView()) {
            // Building the layout waits for the first time the fragment becomes visible, so hidden
            // pages in a pager do no work.
            if (isVisibleToUser && !isInitRoot()) {
                initRootLayout()
            }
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
        // When not visible yet, the setUserVisibleHint path above builds the layout later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>?=null
    private val mList = ArrayList<DataInfoBean>()

    override fun initView(mView: View) {

        // Adds a top margin equal to the status bar height so the header sits below the status
        // bar.
        mView.findViewById<View>(R.id.view_temp_xiaoxi)
            .viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("师徒")

        mAdapter = initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mList)
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // Until the layout has been built, resuming leaves isFirstResume true.
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when isNoLoginToLogin returns true; otherwise the empty state is left as it
        // is.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    private var isFirstResume = true

    fun requestData(isFirst: Boolean = true) {
        // isFirst defaults to true, so each call from initData and retry starts again from page 0.
        if (isFirst) {
            pageNum = 0
        }
        // fill the list with six empty entries
        mList.clear()
        // The list is cleared just before, so repeated calls keep six rows instead of adding six
        // more each time; 0..5 is inclusive.
        for (i in 0..5){
            mList.add(DataInfoBean())
        }
        mAdapter?.notifyDataSetChanged()

        mView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg")
        mView.findViewById<TextViewApp>(R.id.name_text).text = "欣颜"
        mView.findViewById<TextViewApp>(R.id.sex_age_text).text = "24"
        // isSelected switches the selected state of the sex and age label, which its drawable
        // states can use for styling.
        mView.findViewById<TextViewApp>(R.id.sex_age_text).isSelected = true
        mView.findViewById<TextViewApp>(R.id.id_text).text = "ID：2223244"



        mView.findViewById<CircleImageView>(R.id.header_icon_img_shifu).setCircleImageUrl(R.drawable.shitu_shifu)
        mView.findViewById<CircleImageView>(R.id.header_icon_img_tudi).setCircleImageUrl(R.drawable.shitu_dizi)

        // Both icons open the same list screen and differ only in show type, title and search
        // hint.
        mView.findViewById<CircleImageView>(R.id.header_icon_img_shifu).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_BAISHI_LIST, "拜师", 0,0,0, "输入用户昵称/ID进行搜索")
        }
        mView.findViewById<CircleImageView>(R.id.header_icon_img_tudi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_SHOUTU_LIST, "收徒", 0,0,0, "输入用户昵称/ID进行搜索")
        }
        // A click here is only throttled, with no further action.
        mView.findViewById<LinearLayout>(R.id.guanli_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
        }


        // Runs last, after the list, profile and click handlers are in place.
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Rows may draw into the RecyclerView padding instead of being clipped at its edge.
        recyclerView.clipToPadding = false
        // The anonymous adapter binds from list, which is the same mList instance, so
        // requestData's changes appear after notifyDataSetChanged.
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_shitu_renwu_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Each row shows the same fixed icon, title, reward and action text whatever its
            // DataInfoBean holds.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val itemInfo = list[position]
                    itemView.findViewById<CircleImageView>(R.id.image_view)
                        .setCircleImageUrl(R.drawable.rcrw_lw)
                    itemView.findViewById<TextViewApp>(R.id.title_text).text = "赠送钻石礼物"
                    itemView.findViewById<TextViewApp>(R.id.content_text).setCompoundDrawablesWithIntrinsicBounds(R.drawable.renwu_jinbi, 0, 0, 0)
                    itemView.findViewById<TextViewApp>(R.id.content_text).text = "50金币"
                    itemView.findViewById<TextViewApp>(R.id.wancheng_text).text =
                        "去完成"

                    // Setting alpha on every bind resets any value left on a recycled holder.
                    itemView.findViewById<TextViewApp>(R.id.wancheng_text).alpha = 1f
                }
            }
        }
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // A change duration of 0 makes item change animations finish at once.
        recyclerView.itemAnimator?.changeDuration = 0L
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }


    companion object {
        /**
         * The argument keys must match the ones onCreate reads; entryType defaults to 0.
         */
        fun newInstance(userId: Int, entryType: Int = 0): ShituListFragment {
            val fragment = ShituListFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("userId", userId)
            fragment.arguments = args
            return fragment
        }
    }
}
