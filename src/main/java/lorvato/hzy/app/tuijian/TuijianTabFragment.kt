package lorvato.hzy.app.tuijian

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.ImageViewApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import lorvato.hzy.app.R

class TuijianTabFragment : BaseFragment() {

    private var entryType = 0
    private lateinit var mAdapter: FragmentAdapter
    // 热门listview
    private lateinit var mFragment: TuijianListFragment
    // 附近listview
    private lateinit var mFragmentFujin: TuijianListFujinFragment

    private var isFirstResume = true

    private val mList: MutableList<BaseFragment> = mutableListOf()

    override fun getEmptyLayout(): View {
        return mView!!.findViewById(R.id.root_layout_tuijian_tab)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            entryType = arguments!!.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The pager is built only when the tab is visible. Otherwise setUserVisibleHint or
        // onHiddenChanged builds it later, once, guarded by isInitRoot.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    /**
     * This covers show/hide switching in the same way as setUserVisibleHint covers ViewPager
     * switching.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // The top margin equals the status bar height, so the tab bar sits below the status bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById<View>(R.id.view_temp_tuijian_tab),
                0, AppUtil.getStatusHeight(mContext as Context), 0, 0)
    }

    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }

        isFirstResume = false
    }

    private fun initViewpager() {
        // The list is cleared first so that a repeated build does not append duplicate pages.
        mList.clear()
        val mTitleList: ArrayList<String> = arrayListOf()
        mTitleList.add("热门")
        mTitleList.add("附近")

        mFragment = TuijianListFragment.newInstance(1)
        mList.add(mFragment)
        mFragmentFujin = TuijianListFujinFragment.newInstance(2)
        mList.add(mFragmentFujin)

        // The offscreen limit equals the page count, so both pages stay alive and neither list
        // reloads on swipe.
        mView!!.findViewById<ViewPager>(R.id.viewpager_tuijian_tab).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, mTitleList)
        mView!!.findViewById<ViewPager>(R.id.viewpager_tuijian_tab).setAdapter(mAdapter)

        mView!!.findViewById<XTabLayout>(R.id.tab_layout_tuijian).setupWithViewPager(mView!!.findViewById(R.id.viewpager_tuijian_tab))

        // Each tab gets a custom view. The loop stops early if the tab layout has fewer tabs than
        // pages.
        for (i in 0 until mList.size) {
            mView!!.findViewById<XTabLayout>(R.id.tab_layout_tuijian).getTabAt(i) ?: break
            val tabTemp = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text, null)
            mView!!.findViewById<XTabLayout>(R.id.tab_layout_tuijian).getTabAt(i)!!.customView = tabTemp
            tabTemp!!.findViewById<ImageViewApp>(R.id.tab_img).setVisibilityBySelected(true)
            // Only the first tab starts out selected, with its indicator image visible and text at
            // 18 sp. The others show 16 sp text and a hidden image until they are selected.
            tabTemp.findViewById<ImageViewApp>(R.id.tab_img).visibility = if (i == 0) View.VISIBLE else View.INVISIBLE

            tabTemp.findViewById<TextViewApp>(R.id.tab_text).visibility = View.VISIBLE
            tabTemp.findViewById<TextViewApp>(R.id.tab_text).setBoldBySelected(true)
            tabTemp.findViewById<TextViewApp>(R.id.tab_text).setText(mTitleList[i])
            tabTemp.findViewById<TextViewApp>(R.id.tab_text).setSetTextSizeBySelected(true)
            tabTemp.findViewById<TextViewApp>(R.id.tab_text).setMTextSizeNormal(16f)
            tabTemp.findViewById<TextViewApp>(R.id.tab_text).setMTextSizeSelect(18f)
            tabTemp.isSelected = 0 == i


        }

    }


    override fun getLayoutId(): Int {
        return R.layout.tuijian_fragment_tuijian_tab
    }

    companion object {

        fun newInstance(entryType: Int = 0): TuijianTabFragment {
            val fragment = TuijianTabFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            fragment.arguments = args
            return fragment
        }
    }
}
