/*
 * Shows a live-room ranking panel with two tabs, each a ZhiboBangdanListFragment bound to
 * objectId, in a ViewPager linked to an XTabLayout. newInstance writes the arguments into a Bundle
 * and onCreate reads them back, so they survive when the system recreates the fragment. Root
 * layout setup is deferred until the fragment is visible: onCreateView checks visibility, and
 * setUserVisibleHint and onHiddenChanged recheck it once the view exists, guarded by isInitRoot.
 * The close button dismisses the hosting dialog.
 */
package lorvato.hzy.app.zhibo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import lorvato.hzy.app.R

/**
 * @des 直播间 排行榜 Tab
 */
class ZhiboBangdanTabFragment : BaseFragment() {

    companion object {

        /**
         * Only objectId is required; for example, newInstance("123") stores entryType 0,
         * categoryId 0 and isSearch false.
         */
        fun newInstance(
            objectId: String,
            entryType: Int = 0,
            categoryId: Int = 0,
            isSearch: Boolean = false
        ): ZhiboBangdanTabFragment {
            val fragment = ZhiboBangdanTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("categoryId", categoryId)
            bundle.putString("objectId", objectId)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var entryType = 0
    private var categoryId = 0
    private var objectId = ""
    private var isSearch = false
    private var isFirstResume = true //是否是第一次走onResume()
    private val mList = arrayListOf<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter

    override fun getLayoutId(): Int {
        return R.layout.zhibo_fragment_bangdan_tab
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            entryType = it.getInt("entryType")
            categoryId = it.getInt("categoryId")
            // getString yields null for a missing key, so the elvis keeps objectId a non-null
            // empty string.
            objectId = it.getString("objectId") ?: ""
            isSearch = it.getBoolean("isSearch")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        //可见时才初始化根布局
        if (isUserVisible()) {
            initRootLayout()
        }

        return mView
    }

    /**
     * A pager can call this before onCreateView, so the isInitView check avoids building a root on
     * a view that does not exist yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //视图未初始化时不处理
        if (!isInitView) return

        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    /**
     * Covers fragments shown or hidden through transactions rather than paging, with the same
     * deferred setup.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        //视图未初始化时不处理
        if (!isInitView) return

        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {

        //关闭
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            // A second tap in quick succession is dropped, so dismiss is not requested twice.
            if (AppUtil.isFastClick())
                return@setOnClickListener
            val parent = parentFragment
            // When hosted anywhere other than ZhiboBangdanDialogFragment, the click does nothing.
            if (parent is ZhiboBangdanDialogFragment) {
                parent.dismiss()
            }
        }
    }

    override fun initData() {

        //初始化ViewPage
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        // A resume before the root layout is built leaves isFirstResume true.
        if (!isInitRoot) return

        isFirstResume = false

    }

    private fun initViewpager() {

        // Clearing first keeps exactly two pages if this runs again.
        mList.clear()
        //title 由 XTabLayout 通过 ViewPager 绑定显示
        val mTabList = arrayListOf("日榜", "人气榜")
        //14：日榜，15：人气榜
        mList.add(ZhiboBangdanListFragment.newInstance(14, objectId))
        mList.add(ZhiboBangdanListFragment.newInstance(15, objectId))

        //ViewPage视图容器缓存的Fragment
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size

        //初始化Adapter
        mAdapter = FragmentAdapter(
            childFragmentManager,
            mList,
            mTabList
        )
        // offscreenPageLimit equals mList.size, here 2, so both pages stay alive across tab
        // switches. childFragmentManager ties the pages to this fragment's lifecycle.
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        //绑定tab_layout
        mView.findViewById<XTabLayout>(R.id.tab_layout_duobao).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager))

    }

}
