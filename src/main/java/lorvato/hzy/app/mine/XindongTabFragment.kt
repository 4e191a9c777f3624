/*
 * Shows a close button above a tab bar linked to a ViewPager of three child pages, building them
 * only once the fragment is visible. onCreate reads the arguments that newInstance packed.
 * onCreateView, setUserVisibleHint and onHiddenChanged each call initRootLayout only when the
 * fragment is visible and its root is not built yet. initView wires the close button and initData
 * fills the pager; both look up views in mView.
 */
package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import lorvato.hzy.app.R

class XindongTabFragment : BaseFragment() {
    private var entryType = 0
    private var categoryId = 0
    private var objectId = 0
    private var mAdapter: FragmentAdapter? = null
    private val mList: ArrayList<BaseFragment> = ArrayList()
    private var mFragment: XindongDaojuFragment? = null
    private var mFragment2: XindongDaojuFragment? = null
    private var mFragment3: XindongDaojuFragment? = null

    private var isFirstResume = true

    private var isSearch = false

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    companion object {
        /**
         * All values go into the arguments Bundle, which Android keeps when it recreates the
         * fragment, so onCreate reads them back from there.
         */
        fun newInstance(entryType: Int = 0, categoryId: Int = 0, objectId: Int = 0, isSearch: Boolean = false): XindongTabFragment {
            val fragment = XindongTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("categoryId", categoryId)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle: Bundle? = arguments
        if (bundle != null) {
            // getInt and getBoolean return 0 and false for missing keys, which match the
            // newInstance defaults.
            entryType = bundle.getInt("entryType")
            categoryId = bundle.getInt("categoryId")
            objectId = bundle.getInt("objectId")
            isSearch = bundle.getBoolean("isSearch")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Build the content right away only when the fragment is already visible
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive before onCreateView has inflated mView, so building the
        // root must wait until the view exists.
        if (!isInitView()) {
            return
        }
        // The isInitRoot check keeps the pager from being rebuilt each time the page becomes
        // visible again.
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
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            // Repeated fast taps are dropped.
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The button only dismisses when the parent is a XindongTabDialogFragment; under any
            // other parent it does nothing.
            if(parentFragment is XindongTabDialogFragment) {
                (parentFragment as XindongTabDialogFragment).dismiss()
            }
        }

    }

    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }

        // The flag turns false on the first resume after the root is built and stays false.
        if (isFirstResume) isFirstResume = false
    }


    /**
     * 初始化Viewpager
     */
    private fun initViewpager() {
        // Clearing first keeps a repeated call from appending a second set of pages.
        mList.clear()

        val titleList: ArrayList<String> = ArrayList()
        titleList.add("道具")
        titleList.add("元宝")
        titleList.add("钻石")

        mFragment= XindongDaojuFragment.newInstance()
        mList.add(mFragment!!)

        mFragment2 = XindongDaojuFragment.newInstance()
        mList.add(mFragment2!!)

        mFragment3 = XindongDaojuFragment.newInstance()
        mList.add(mFragment3!!)

        //这里控制viewPager的缓存页面数量
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size

        // Pages and titles are matched by index, so tab i shows titleList[i]; both lists hold
        // three entries.
        mAdapter = FragmentAdapter(childFragmentManager, mList, titleList)

        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter

        // This runs after the adapter is attached, so the tab bar links to a pager that already
        // holds its pages.
        mView.findViewById<XTabLayout>(R.id.tab_layout_duobao).setupWithViewPager(mView.findViewById(
                R.id.viewpager))
    }


    override fun getLayoutId() = R.layout.mine_fragment_xindong_tab
}
