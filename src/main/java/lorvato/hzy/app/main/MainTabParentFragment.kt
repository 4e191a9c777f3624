/*
 * Home-page parent that holds MainTabFragment in a single-page NoSlideViewPager, so other pages
 * can switch what it shows through setCurrentItem. It builds its layout as soon as the view is
 * created and has no empty-state view.
 */
package lorvato.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.view.NoSlideViewPager

import lorvato.hzy.app.R

/**
 * 首页父Fragment，承载 MainTabFragment，供子页面切换显示的页面
 */
class MainTabParentFragment : BaseFragment() {
    /**
     * Only one page is added, so position 0 is the only page setCurrentItem can show.
     */
    private val mList = ArrayList<BaseFragment>()

    override fun getEmptyLayout(): View? = null

    override fun getLayoutId(): Int = R.layout.main_fragment_main_tab_parent

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
    }

    override fun initData() {
        mList.clear()
        mList.add(MainTabFragment.newInstance())
        mView.findViewById<NoSlideViewPager>(R.id.viewpager_main_parent).adapter = FragmentAdapter(childFragmentManager, mList)
    }

    /**
     * 设置显示的页面
     */
    fun setCurrentItem(position: Int) {
        if (!isInitRoot()) return
        // Jumps without the scroll animation. Calls made before the root layout is built are
        // ignored.
        mView.findViewById<NoSlideViewPager>(R.id.viewpager_main_parent).setCurrentItem(position, false)
    }

    companion object {
        fun newInstance(): MainTabParentFragment {
            return MainTabParentFragment()
        }
    }
}
