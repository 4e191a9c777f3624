/*
 * Hosts a tabbed set of ZhiboListFragment pages in a ViewPager with an XTabLayout strip,
 * configured by an entry type read from the fragment arguments. newInstance packs the entry type
 * and the other values into the argument Bundle, and onCreate reads them back. The isFromMoreList
 * flag then decides the tab titles, the type code given to each page, whether the search button
 * shows and which background is used. onCreateView calls initRootLayout when the fragment is
 * already visible, and visibility-hint and hidden-state changes call it later, but only once the
 * view exists and the root is not yet built. initView and initData are the base-class hooks that
 * set up the header and the pager.
 */
package lorvato.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import lorvato.hzy.app.R
import lorvato.hzy.app.common.SearchActivity
import lorvato.hzy.app.util.isNoLoginToLogin

/**
 * 直播tab页
 */
class ZhiboTabFragment : BaseFragment() {

    companion object {
        /**
         * 入口类型，0=主页tab，1=更多列表
         */
        const val ENTRY_TYPE_MAIN = 0
        /**
         * Any value other than ENTRY_TYPE_MORE_LIST behaves as the main tab, because
         * isFromMoreList is only an equality test against this constant.
         */
        const val ENTRY_TYPE_MORE_LIST = 1

        /**
         * The defaults give a main-tab fragment with zero ids and no search, and the Bundle keys
         * written here must match the ones onCreate reads back.
         */
        fun newInstance(
            entryType: Int = ENTRY_TYPE_MAIN,
            categoryId: Int = 0,
            objectId: Int = 0,
            isSearch: Boolean = false
        ): ZhiboTabFragment {
            val fragment = ZhiboTabFragment()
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
        return R.layout.main_fragment_zhibo_tab
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    private var isFirstResume = true
    /**
     * Child pages, cleared and rebuilt by initViewpager; their order must match the tab titles
     * handed to the adapter alongside them.
     */
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter

    private var entryType = ENTRY_TYPE_MAIN
    private var categoryId = 0
    private var objectId = 0
    private var isSearch = false
    private val isFromMoreList: Boolean
        get() = entryType ==
                ENTRY_TYPE_MORE_LIST

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fields keep their defaults, and a missing key also reads as 0 or
        // false, so an absent entryType still yields the main-tab layout.
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
            categoryId = bundle.getInt("categoryId")
            objectId = bundle.getInt("objectId")
            isSearch = bundle.getBoolean("isSearch")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        mSaveInstanceState: Bundle?
    ): View? {
        super.onCreateView(
            inflater,
            container,
            mSaveInstanceState
        )
        // The root is built here only if the fragment is already visible; otherwise
        // setUserVisibleHint or onHiddenChanged builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(
        isVisibleToUser: Boolean
    ) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view exists, so nothing is built until isInitView is set,
        // and isInitRoot keeps the root from being built a second time.
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This is the same guard as in setUserVisibleHint, for when the fragment is shown or
        // hidden rather than paged into view.
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // Pushes the top spacer down by the status bar height so the content below it is not drawn
        // under the status bar.
        viewSetLayoutParamsMarginLinear(
            mView.findViewById(R.id.view_temp_zhibo_tab),
            0,
            AppUtil.getStatusHeight(mContext!!),
            0,
            0
        )
        // In more-list mode the search button is removed and the outer frame gets a gradient
        // background; main mode keeps the button and the layout's own background.
        mView.findViewById<ImageButton>(R.id.sousuo_img_zhibo)
            .visibility = if (isFromMoreList)
            View.GONE else View
            .VISIBLE
        if (isFromMoreList) {
            mView.findViewById<FrameLayout>(
                R.id
                    .root_layout_parent_zhibo
            )
                .setBackgroundResource(lorvato.hzy.app.R.drawable.login_bg_gradient)
        }
        mView.findViewById<ImageButton>(R.id.sousuo_img_zhibo)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Repeated taps are dropped, and the handler stops unless
                    // isNoLoginToLogin(false) returns true, before opening SearchActivity with
                    // fixed arguments and a hint text.
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    if (!mContext!!.isNoLoginToLogin(false)) {
                        return
                    }
                    SearchActivity.newInstance(
                        mContext!!,
                        0,
                        1, "搜索视频、用户、话题、直播"
                    )
                }

            })
    }

    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        // isFirstResume is only cleared after the root exists, so resumes that happen before lazy
        // creation leave it true.
        if (!isInitRoot) {
            return
        }
        isFirstResume = false
    }

    private fun initViewpager() {
        mList.clear()
        val mStrings = ArrayList<String>()
        // More-list mode builds two pages with type codes 10 and 4, and main mode builds four
        // pages with codes 10, 11, 12 and 13. Each code is paired by index with the title added
        // just before it.
        if (isFromMoreList) {
            mStrings.add("推荐")
            mStrings.add("关注")
            val types2 = arrayOf(
                10, 4
            )
            for (i in types2.indices) {
                val fragment =
                    ZhiboListFragment.newInstance(
                        types2[i]
                    )
                mList.add(fragment)
            }
        } else {
            mStrings.add("热门")
            mStrings.add("最新")
            mStrings.add("附近")
            mStrings.add("PK")
            val types = arrayOf<Int>(
                10, 11, 12, 13
            )
            for (i in types.indices) {
                val fragment =
                    ZhiboListFragment.newInstance(
                        types
                            [i]
                    )
                mList.add(fragment)
            }
        }
        // Using the page count as the offscreen limit keeps every page alive, so all four main
        // pages stay created while the user swipes between them.
        mView.findViewById<ViewPager>(R.id.viewpager_zhibo_tab)
            .setOffscreenPageLimit(mList.size)
        // The adapter uses childFragmentManager so the pages belong to this fragment, and the tab
        // layout is bound only after the adapter is set on the pager.
        mAdapter = FragmentAdapter(childFragmentManager, mList, mStrings)
        mView.findViewById<ViewPager>(R.id.viewpager_zhibo_tab)
            .setAdapter(mAdapter)
        mView.findViewById<XTabLayout>(R.id.tab_layout_zhibo)
            .setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager_zhibo_tab))

    }

}
