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
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import lorvato.hzy.app.R

//关注粉丝fragment
class GuanzhuFensiTabFragment : BaseFragment() {
    /**
     * Factory that packs the launch options into arguments so they survive fragment re-creation;
     * omitted userId and position default to 0, which keeps the first tab selected.
     */
    companion object {
        fun newInstance(
            entryType: Int,
            userId: Int = 0,
            position: Int = 0,
            isSearch: Boolean = false
        ): GuanzhuFensiTabFragment {
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("userId", userId)
            args.putInt("position", position)
            args.putBoolean("isSearch", isSearch)
            val fragment = GuanzhuFensiTabFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Entry types pick the screen layout: 1 and 3 show a single untabbed list under a title, 0
         * and 2 show two tabs.
         */
        const val ENTRY_TYPE_FENSI_GUANZHU = 0
        const val ENTRY_TYPE_HAOYOU_LIST = 1
        const val ENTRY_TYPE_KANGUOWO_LIST = 2
        const val ENTRY_TYPE_HEIMINGDAN_LIST = 3
    }


    /**
     * Filled from arguments in onCreate; without arguments every field keeps these defaults, so
     * the fans/follow tabs are shown.
     */
    private var entryType = 0
    private var userId = 0
    private var position = 0
    private var isSearch = false

    private var isFirstResume = true


    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mFragment1: GuanzhuFensiListFragment
    private lateinit var mFragment2: GuanzhuFensiListFragment


    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    private fun isFromHaoyouList() = entryType == ENTRY_TYPE_HAOYOU_LIST
    private fun isFromHeimingdanList() = entryType == ENTRY_TYPE_HEIMINGDAN_LIST

    private fun isFromFensiguanzhuList() = entryType == ENTRY_TYPE_FENSI_GUANZHU
    private fun isFromKanguowoList() = entryType == ENTRY_TYPE_KANGUOWO_LIST


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            entryType = getInt("entryType")
            position = getInt("position")
            userId = getInt("userId")
            isSearch = getBoolean("isSearch")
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

    /**
     *  * 懒加载 首次加载执行此方法
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to lay out, so a visibility change here waits
        // for onCreateView.
        if (!isInitView()) {
            return
        }
        //判断root布局是否已初始化
        //若未初始化 开启懒加载
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()

        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        //判断root布局是否已初始化
        //若未初始化 开启懒加载
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()


        }
    }

    override fun initView(mView: View) {
        // Pushes the tab area down by the status bar height so it does not sit under the status
        // bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp_dongtai_tab), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        // Friend and blacklist lists have one page, so the tab strip is replaced by a fixed title.
        if (this.isFromHaoyouList() || this.isFromHeimingdanList()) {
            mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.dongtai_title_text).text =  if (this.isFromHaoyouList()){ "好友" }else{ "黑名单" }


        } else {
            mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.dongtai_title_text).visibility = View.GONE
        }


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

        // Set only after the root is initialised, so a resume before lazy loading still counts as
        // the first one.
        isFirstResume = false

    }

    private fun initViewpager() {
        // Cleared first so a repeated call does not append a second set of child fragments to the
        // adapter.
        mList.clear()
        if (isFromHaoyouList()) {
            // The int passed to the list fragment chooses which list it loads: 6 for friends here,
            // 7 for the blacklist, 3/2 for fans/follow and 4/5 for the two viewing histories.
            mFragment1 = GuanzhuFensiListFragment.newInstance(6)
            mList.add(mFragment1)
            // Page limit equals the page count, so every child list stays alive when switching
            // tabs.
            mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
            mAdapter = FragmentAdapter(
                childFragmentManager,
                mList
            )
            mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
            return
        }



        if (isFromHeimingdanList()) {
            mFragment1 = GuanzhuFensiListFragment.newInstance(7)
            mList.add(mFragment1)
            mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
            mAdapter = FragmentAdapter(
                childFragmentManager,
                mList
            )
            mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
            return
        }


        val titles = ArrayList<String>()
        if (this.isFromFensiguanzhuList()) {
            titles.add("粉丝")
            titles.add("关注")

            mFragment1 = GuanzhuFensiListFragment.newInstance(3)
            mList.add(mFragment1)
            mFragment2 = GuanzhuFensiListFragment.newInstance(2)
            mList.add(mFragment2)
        } else {
            titles.add("谁看过我")
            titles.add("我看过谁")

            mFragment1 = GuanzhuFensiListFragment.newInstance(4)
            mList.add(mFragment1)

            mFragment2 = GuanzhuFensiListFragment.newInstance(5)
            mList.add(mFragment2)
        }




        mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(
            childFragmentManager,
            mList,
            titles
        )
        mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
        // Jumps without animation to the requested tab; position must be 0 or 1 here, since only
        // two pages exist.
        if(position != 0){
            mView.findViewById<ViewPager>(R.id.viewpager_dongtai_tab).setCurrentItem(position, false)
        }
        // Must run after the adapter is set, because tabs are created from the adapter's pages and
        // titles.
        mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(mView.findViewById(R.id.viewpager_dongtai_tab))


        val pos = position
        // Custom tab views are attached after setupWithViewPager, which creates the tabs the loop
        // reads back.
        for (i in 0 until mList.size) {
            val tab = mView.findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(i)
                ?: return
            val view = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text, null)
            tab.customView = view
            view.findViewById<ImageViewApp>(R.id.tab_img).setVisibilityBySelected(true)
            // The indicator and selected state follow the requested position so the starting tab
            // looks selected before any user switch.
            view.findViewById<ImageViewApp>(R.id.tab_img).visibility = if (i == pos) View.VISIBLE else View.INVISIBLE
            view.findViewById<TextViewApp>(R.id.tab_text).visibility = View.VISIBLE
            view.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
            view.findViewById<TextViewApp>(R.id.tab_text).text = titles[i]
            view.findViewById<TextViewApp>(R.id.tab_text).setSetTextSizeBySelected(true)
            // Tab text grows from 16 to 18 when selected.
            view.findViewById<TextViewApp>(R.id.tab_text).setMTextSizeNormal(16f)
            view.findViewById<TextViewApp>(R.id.tab_text).setMTextSizeSelect(18f)
            view.isSelected = i == pos
        }


    }

    private fun requestData() {

    }

    override fun getLayoutId(): Int {


        return R.layout.mine_fragment_guanzhu_fensi_tab
    }
}
