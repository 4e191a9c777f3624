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

/**
 * Top-level tab screen holding two ShouhuListFragment pages, list type 0 first and then 1, with
 * custom tab views whose text and image follow the selected state.
 */
class ShouhuTabFragment : BaseFragment() {
    companion object {
        const val ENTRY_TYPE_NORMAL = 0//正常进入
        /**
         * A null nickName is stored as "", so onCreate always reads back a non-null string.
         */
        fun newInstance(entryType:Int= ENTRY_TYPE_NORMAL, nickName:String?="",userId:Int=0,isSearch:Boolean= false): ShouhuTabFragment {
            val args = Bundle()
            val fragment = ShouhuTabFragment()
            args.putInt("entryType", entryType)
            args.putInt("userId", userId)
            args.putString("nickName", nickName ?: "")
            args.putBoolean("isSearch", isSearch)
            fragment.arguments = args
            return fragment
        }
    }
    private lateinit var mFragmentWoshouhu: ShouhuListFragment
    private lateinit var mFragmentShouhuwo: ShouhuListFragment
    private lateinit var mAdapter: FragmentAdapter
    private var entryType = ENTRY_TYPE_NORMAL
    private var userId = 0
    private var nickName = ""
    private var isSearch = false
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_shouhu_tab
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are read here, before onCreateView, so the fields are set by the time
        // initRootLayout runs. With no arguments, the defaults above stay in place.
        arguments?.apply {
            entryType = getInt("entryType")
            userId = getInt("userId")
            nickName = getString("nickName") ?:""
            isSearch = getBoolean("isSearch")
        }
    }

    /**
     * The root is built eagerly here. setUserVisibleHint and onHiddenChanged only build it when
     * the view exists and the root has not been built yet, so it is never built twice.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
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
    private var isFirstResume = true

    override fun initView(mView: View) {
        // The spacer view is pushed down by the status bar height so the tabs sit below it.
        val viewTemp = mView.findViewById<View>(R.id.view_temp_dongtai_tab)
        viewSetLayoutParamsMarginLinear(
            viewTemp,
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )
    }

    override fun initData() {
        requestData()
        // Runs after requestData. initViewpager clears mList first, so running it again replaces
        // the pages instead of adding to them.
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        // isFirstResume turns false only after the root is built. A resume that comes before the
        // root exists leaves it true.
        isFirstResume = false
    }


    private fun initViewpager() {
        mList.clear()
        val mTitleList = ArrayList<String>()
        mTitleList.add("我守护")
        mTitleList.add("守护我")
        mFragmentWoshouhu = ShouhuListFragment.newInstance( 0)
        mList.add(mFragmentWoshouhu)
        mFragmentShouhuwo = ShouhuListFragment.newInstance( 1)
        mList.add(mFragmentShouhuwo)
        mView.apply {
            // With the limit equal to the page count (2), both pages stay alive, so switching tabs
            // never destroys a list.
            findViewById<ViewPager>(R.id.viewpager_dongtai_tab).offscreenPageLimit = mList.size
            mAdapter = FragmentAdapter(childFragmentManager, mList, mTitleList)
            findViewById<ViewPager>(R.id.viewpager_dongtai_tab).adapter = mAdapter
            findViewById<XTabLayout>(R.id.tab_layout_dongtai).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager_dongtai_tab))
            for (i in 0 until mList.size) {
                // getTabAt can return null if the tab layout has fewer tabs than mList, so the
                // loop stops there.
                val tab = findViewById<XTabLayout>(R.id.tab_layout_dongtai).getTabAt(i) ?: break
                val textMain = LayoutInflater.from(this@ShouhuTabFragment.mContext).inflate(R.layout.main_item_tab_main_text, null)
                tab.setCustomView(textMain)
                textMain.findViewById<ImageViewApp>(R.id.tab_img).setVisibilityBySelected(true)
                // Only the first tab starts selected. Its indicator image and selected state match
                // because the pager opens on page 0.
                textMain.findViewById<ImageViewApp>(R.id.tab_img).visibility = if(i==0) View.VISIBLE else View.INVISIBLE
                textMain.findViewById<TextViewApp>(R.id.tab_text).visibility = View.VISIBLE
                textMain.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
                textMain.findViewById<TextViewApp>(R.id.tab_text).text = mTitleList[i]
                textMain.findViewById<TextViewApp>(R.id.tab_text).setSetTextSizeBySelected(true)
                textMain.findViewById<TextViewApp>(R.id.tab_text).setMTextSizeNormal(16.00f)
                textMain.findViewById<TextViewApp>(R.id.tab_text).setMTextSizeSelect(18.00f)
                textMain.isSelected = i==0
            }
        }
    }

    /**
     * Filled by initViewpager. Its order must match mTitleList, since the titles are looked up by
     * the same index.
     */
    private val mList = ArrayList<BaseFragment>()

    private fun requestData() {

    }
}
