/*
 * Feed page that holds the recommended and followed feed lists under tabs, or a single list of one
 * user's posts. entryType, nickName and userId come from the arguments in onCreate and decide the
 * title bar and the pages. The root layout is built lazily, in onCreateView when the page is
 * already visible or later in setUserVisibleHint, and initData then fills the ViewPager.
 */
package lorvato.hzy.app.faxian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import lorvato.hzy.app.R

/**
 * 动态：推荐/关注两个列表；entryType 1 为某个用户的动态（只有一个列表，标题为"昵称的动态"），
 * entryType 2 嵌在广场页里（不显示标题栏）
 */
class DongtaiTabFragment : BaseFragment() {

    companion object {
        const val ENTRY_TYPE_NORMAL = 0
        const val ENTRY_TYPE_USER_INFO = 1
        const val ENTRY_TYPE_GUANGCHANG = 2

        /**
         * entryType 0 is the plain feed page, 1 one user's posts (nickName and userId needed) and
         * 2 the copy embedded in the square page.
         */
        fun newInstance(entryType: Int = ENTRY_TYPE_NORMAL, nickName: String? = "", userId: Int = 0) = DongtaiTabFragment().apply {
            arguments = Bundle().apply {
                putInt("entryType", entryType)
                putString("nickName", nickName)
                putInt("userId", userId)
            }
        }
    }

    private var entryType = ENTRY_TYPE_NORMAL
    private var nickName = ""
    private var userId = 0

    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter

    override fun getEmptyLayout(): View? = mView.findViewById(R.id.root_layout)

    override fun getLayoutId(): Int = R.layout.faxian_fragment_dongtai_tab

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 for a missing key, which equals ENTRY_TYPE_NORMAL, so missing arguments
        // give the plain two-tab page.
        entryType = arguments?.getInt("entryType") ?: ENTRY_TYPE_NORMAL
        nickName = arguments?.getString("nickName") ?: ""
        userId = arguments?.getInt("userId") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before onCreateView has run; building then would fail, so
        // it waits for the view.
        if (!isInitView) return
        // isInitRoot keeps a page that is shown again from being built a second time.
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        val header = mView.findViewById<LayoutHeader>(R.id.layout_header)
        // Hidden only for the square entry. The user-info entry shows "nickname的动态" and every
        // other entry "动态".
        header.visibility = if (entryType == ENTRY_TYPE_GUANGCHANG) View.GONE else View.VISIBLE
        header.setTitle(if (entryType == ENTRY_TYPE_USER_INFO) "${nickName}的动态" else "动态")
    }

    override fun initData() {
        initViewpager()
    }

    private fun initViewpager() {
        mList.clear()
        val titles = ArrayList<String>()
        // The user-info entry has one page and no titles, so the tab strip is hidden further down.
        if (entryType == ENTRY_TYPE_USER_INFO) {
            mList.add(DongtaiListFragment.newInstance(DongtaiListFragment.ENTRY_TYPE_FROM_USER_INFO, userId, false))
        } else {
            titles.add("推荐")
            titles.add("关注")
            mList.add(DongtaiListFragment.newInstance(DongtaiListFragment.ENTRY_TYPE_TUIJIAN))
            mList.add(DongtaiListFragment.newInstance(DongtaiListFragment.ENTRY_TYPE_GUANZHU))
        }
        val viewpager = mView.findViewById<ViewPager>(R.id.viewpager)
        // Keeps every page, one or two, alive off screen, so switching tabs does not reload a
        // list.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, titles)
        viewpager.adapter = mAdapter
        val tabLayout = mView.findViewById<XTabLayout>(R.id.tab_layout)
        // Tabs show only when there is more than one page.
        tabLayout.visibility = if (mList.size > 1) View.VISIBLE else View.GONE
        tabLayout.setupWithViewPager(viewpager)
    }
}
