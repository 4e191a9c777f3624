/*
 * Shows an account screen with a title header, a link to the bill list, and a two-page ViewPager
 * of ZhanghuZuanshiFragment and ZhanghuJinbiFragment joined to an XTabLayout. It is built through
 * newInstance, which packs four values into the arguments, and onCreate reads them back.
 * Root-layout setup is deferred: onCreateView runs initRootLayout only when isUserVisible() is
 * true. Otherwise setUserVisibleHint or onHiddenChanged runs it later, once the view exists and
 * isInitRoot() is still false. initData rebuilds the page list and adapter from scratch each time
 * it runs.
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
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerActivity

class ZhanghuTabFragment : BaseFragment() {

    private var entryType = 0
    private var categoryId = 0
    private var objectId = 0
    private var isSearch = false
    private var isFirstResume = true

    private val mList = ArrayList<BaseFragment>()

    private lateinit var mAdapter : FragmentAdapter
    private lateinit var mFragment : ZhanghuZuanshiFragment
    private lateinit var mFragment2 : ZhanghuJinbiFragment

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments the four fields keep their defaults of 0 and false, and a Bundle that
        // lacks a key also yields 0 or false.
        arguments?.let {
            entryType = it.getInt("entryType")
            categoryId = it.getInt("categoryId")
            objectId = it.getInt("objectId")
            isSearch = it.getBoolean("isSearch")
        }
    }

    companion object {
        fun newInstance(
            entryType: Int = 0,
            categoryId: Int = 0,
            objectId: Int = 0,
            isSearch : Boolean = false
        ): ZhanghuTabFragment = ZhanghuTabFragment().apply {
            arguments = Bundle().apply {
                putInt("entryType", entryType)
                putInt("categoryId", categoryId)
                putInt("objectId", objectId)
                putBoolean("isSearch", isSearch)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // A fragment created while hidden skips setup here and gets it later from
        // setUserVisibleHint or onHiddenChanged.
        if (isUserVisible()){
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to build; visibility is checked again in
        // onCreateView.
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            // The isInitRoot check stops a fragment that becomes visible again from being set up a
            // second time.
            if (!isInitRoot()) {
                initRootLayout()
            }
            }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun initView(mView: View) {
        // Offsets view_temp_renwu by the status bar height so the content below it clears the
        // system bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp_renwu),0, AppUtil.getStatusHeight(mContext),0,0)
        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("我的账户")
        mView.findViewById<TextViewApp>(R.id.zhangdan_text).setOnClickListener {
            // Taps that AppUtil.isFastClick reports as too quick are dropped, so one tap opens the
            // bill list once.
            if (AppUtil.isFastClick()){
                return@setOnClickListener
            }
            ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_ZHANGDAN_LIST)
        }
    }

    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()){
            return
        }
        if (isFirstResume){
            isFirstResume = false
        }
    }

    private fun initViewpager(){
        // Clearing first stops repeated calls from stacking duplicate pages; titles pair with
        // pages by position, so index 0 and index 1 must stay in the same order in both lists.
        mList.clear()

        var tabTitles = ArrayList<String>()
        tabTitles.add("钻石")
        tabTitles.add("金币")

        mFragment = ZhanghuZuanshiFragment.newInstance()
        mList.add(mFragment)
        mFragment2 = ZhanghuJinbiFragment.newInstance()
        mList.add(mFragment2)

        // With two pages, a limit equal to mList.size (2) keeps both pages alive while the user
        // switches tabs.
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, tabTitles)
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        mView.findViewById<XTabLayout>(R.id.tab_layout_duobao).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager))
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_zhanghu_tab
    }

}
