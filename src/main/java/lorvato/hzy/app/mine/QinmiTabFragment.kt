package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment

import lorvato.hzy.app.R

import kotlinx.android.synthetic.main.main_item_tab_qinmi_text.view.*
import kotlinx.android.synthetic.main.mine_fragment_qinmi_tab.view.*

class QinmiTabFragment : BaseFragment() {

    // Read from arguments in onCreate; newInstance writes them, and this value is also the tab
    // selected first.
    private var entryType = 0
    private var userId = 0
    private var position = 0
    private var isSearch = false
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter
    private var isFirstResume = true

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType", 0)
            position = bundle.getInt("position", 0)
            userId = bundle.getInt("userId", 0)
            isSearch = bundle.getBoolean("isSearch", false)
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
        //重点：需要判断 view 是否初始化完成
        if (!isInitView()) return
        // Builds the root only the first time the page becomes visible, so the tabs and requests
        // are created lazily.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        // Covers show/hide through a FragmentTransaction, which does not call setUserVisibleHint.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_qinmi_tab
    }

    override fun initView(mView: View) {
    }

    override fun initData() {
        requestData()
        initViewpager()

    }

    override fun onResume() {
        super.onResume()
        if(!isInitRoot()) return
        // The first resume follows initData, which has already loaded everything, so it does
        // nothing.
        if(isFirstResume){
            isFirstResume = false
            return
        }
    }

    private fun initViewpager() {
        mList.clear()
        val mTitleList = ArrayList<String>()
        mTitleList.add("亲密")
        mTitleList.add("好友")
        mTitleList.add("关注")
        mTitleList.add("粉丝")
        // The order here must match mTitleList, since the adapter pairs page i with title i.
        mList.add(GuanzhuFensiListFragment.newInstance(8,false))
        mList.add(GuanzhuFensiListFragment.newInstance(6))
        mList.add(GuanzhuFensiListFragment.newInstance(2))
        mList.add(GuanzhuFensiListFragment.newInstance(3))

        // Keeps all four pages alive, so switching tabs never destroys and rebuilds a list.
        mView.viewpager_dongtai_tab.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, mTitleList)
        mView.viewpager_dongtai_tab.adapter = mAdapter
        // Set before setupWithViewPager so the TabLayout starts on this page. The false skips the
        // scroll animation.
        if (position != 0) mView.viewpager_dongtai_tab.setCurrentItem(position, false)

        mView.tab_layout_dongtai.setupWithViewPager(mView.viewpager_dongtai_tab)
        val start = position
        for (i in 0 until mList.size) {
            // Stops if the TabLayout has fewer tabs than pages.
            val tab = mView.tab_layout_dongtai.getTabAt(i) ?: break
            val tabLayout =
                LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_qinmi_text, null)
            tab.customView = tabLayout

            tabLayout.tab_text.visibility = View.VISIBLE
            tabLayout.tab_text.text = mTitleList[i]
            tabLayout.tab_text.isSetBgBySelected = true
            tabLayout.tab_text.setImgResource(R.drawable.corner_big_bg_maincolor)
            tabLayout.tab_text.isBoldBySelected = true
            // Custom views are attached after setup, so the starting selected state is set here by
            // hand to match the current page.
            tabLayout.isSelected = i == start

        }
    }

    private fun requestData() {

    }

    companion object {
        /**
         * Arguments go into a Bundle so they survive the fragment being recreated by the system.
         */
        fun newInstance(entryType: Int = 0, userId: Int = 0, position: Int = 0,isSearch:Boolean = false) =
            QinmiTabFragment().apply {
                arguments = Bundle().apply {
                    putInt("entryType", entryType)
                    putInt("userId", userId)
                    putInt("position", position)
                    putBoolean("isSearch",isSearch)
                }
            }
    }
}
