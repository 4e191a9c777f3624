/*
 * Hosts a two-tab ranking screen: a ViewPager holding two PaihangbangListFragment pages, created
 * with index 0 and 1, tied to a tab layout. Building the root layout waits until the base class
 * reports the fragment visible. If the view exists but the root is not built yet,
 * setUserVisibleHint and onHiddenChanged try again. The pages are created in initData, which
 * nothing in this class calls directly.
 */
package lorvato.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear

import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.main_fragment_paihangbang_tab.view.*

/**
 * 排行榜
 */
class PaihangbangTabFragment : BaseFragment() {


    private var entryType = 0  //- 入口
    private var categoryId = 0 //- 分类ID
    private var objectId = 0
    private var isSearch = false  //- 是否查询

    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: PaihangbangListFragment
    private lateinit var mFragment2: PaihangbangListFragment

    private val mList= arrayListOf<BaseFragment>()

    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys match those written in newInstance; a missing key reads as 0 or false, so a
        // fragment built without arguments keeps the defaults.
        arguments?.let {
            entryType = it.getInt("entryType")
            categoryId = it.getInt("categoryId")
            objectId = it.getInt("objectId")
            isSearch = it.getBoolean("isSearch")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not visible yet, mView is returned without the root layout, and one
        // of the visibility callbacks below builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }

        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isUserVisible()) {
            // Visibility can change many times, so the isInitRoot check keeps the root layout from
            // being built twice.
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) {
            return
        }

        if (isUserVisible()) {
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    private var isFirstResume = true
    override fun initView(mView: View) {
        // Pushes the top spacer down by the status bar height so the header sits below the status
        // bar.
        mView.view_temp_renwu.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.layout_header.setTitle("")
    }

    /**
     * 懒加载
     */
    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }

        // The first resume after the root layout exists only clears this flag, so later resumes
        // can be told apart from it.
        if (isFirstResume) {
            isFirstResume = false
            return
        }

    }

    /**
     * 初始化viewpager
     */
    private fun initViewpager() {
        // Clearing first keeps a repeated call from appending duplicate pages; titles and
        // fragments are added in the same order, so title 0 pairs with newInstance(0).
        mList.clear()
        val nameList: ArrayList<String> = arrayListOf()
        nameList.add("魅力榜")
        nameList.add("土豪榜")

        mFragment=PaihangbangListFragment.newInstance(0)
        mList.add(mFragment)
        mFragment2=PaihangbangListFragment.newInstance(1)
        mList.add(mFragment2)

        // With two pages, a limit of 2 keeps both list fragments alive across tab switches instead
        // of recreating them.
        mView.viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, nameList)
        mView.viewpager.adapter = mAdapter
        mView.tab_layout_duobao.setupWithViewPager(mView.viewpager)
    }

    companion object {
        fun newInstance(
            entryType: Int = 0,  //- 入口
            categoryId: Int = 0, //- 分类ID
            objectId: Int = 0,
            isSearch: Boolean = false,  //- 是否查询
        ): PaihangbangTabFragment {

            val fragment = PaihangbangTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("categoryId", categoryId)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_paihangbang_tab
    }
}
