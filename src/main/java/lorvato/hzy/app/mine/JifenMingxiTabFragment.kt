/*
 * Hosts one of two points-history lists in a single-page ViewPager, chosen by the entryType
 * argument. ENTRY_TYPE_DUIHUAN_LIST shows JifenDuihuanListFragment under the title 兑换记录, and any
 * other value shows JifenMingxiListFragment under 积分明细. newInstance packs the arguments into a
 * Bundle that onCreate reads back, so the keys in both places must match. The root layout is built
 * in onCreateView, or later from setUserVisibleHint or onHiddenChanged once the fragment is
 * user-visible while isInitRoot is still false.
 */
package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

import java.util.ArrayList

class JifenMingxiTabFragment : BaseFragment() {

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /** 入口 **/
    private var entryType = ENTRY_TYPE_MINGXI_LIST
    /**
     * Only the exact value 1 selects the exchange record, so 0 or an unknown value such as 5 falls
     * back to the details list.
     */
    private fun isFromDuihuanList(): Boolean {
        return entryType == ENTRY_TYPE_DUIHUAN_LIST
    }

    private var position = 0
    private var userId = 0
    private var isSearch = false

    private var isFirstResume = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the fields keep their defaults; a missing key reads as 0 or false,
        // which maps to ENTRY_TYPE_MINGXI_LIST.
        arguments?.let {
            entryType = it.getInt("entryType")
            position = it.getInt("position")
            userId = it.getInt("userId")
            isSearch = it.getBoolean("isSearch")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Both visibility callbacks can fire before the view exists, so they do nothing until
        // isInitView is true and then build the root at most while isInitRoot is false.
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // Pushes the header placeholder down by the status bar height so the title is drawn below
        // it.
        viewSetLayoutParamsMarginLinear(
            mView.findViewById<View>(R.id.view_temp_dongtai_tab),
            0, AppUtil.getStatusHeight(mContext), 0, 0
        )
        mView.findViewById<TextViewApp>(R.id.dongtai_title_text).text = if (isFromDuihuanList()) "兑换记录" else "积分明细"
    }

    override fun initData() {
        requestData()
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    private fun requestData() {
    }

    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter
    private fun initViewpager() {
        // The list is cleared first so a repeated call rebuilds a single page instead of appending
        // a second one.
        mList.clear()
        val mTab = ArrayList<String>()
        if (isFromDuihuanList()) {
            mTab.add("兑换记录")
            mList.add(JifenDuihuanListFragment.newInstance())
        } else {
            mTab.add("积分明细")
            mList.add(JifenMingxiListFragment.newInstance())
        }
        // With one page the limit is 1, so the single page is kept loaded.
        mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
        // The adapter takes the page list and the title list in matching order, so mTab and mList
        // must grow together.
        mAdapter = FragmentAdapter(childFragmentManager, mList, mTab)
        mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
    }

    companion object {
        /** 入口类型：积分明细 / 兑换记录 **/
        const val ENTRY_TYPE_MINGXI_LIST = 0
        const val ENTRY_TYPE_DUIHUAN_LIST = 1

        fun newInstance(
            entryType: Int,
            userId: Int = 0, position: Int = 0,
            isSearch: Boolean = false
        ) = JifenMingxiTabFragment().apply {
            // These keys must match the ones read in onCreate.
            arguments = Bundle().apply {
                putInt("entryType", entryType)
                putInt("userId", userId)
                putInt("position", position)
                putBoolean("isSearch", isSearch)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_jifen_mingxi_tab
    }
}
