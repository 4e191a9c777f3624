/*
 * Hosts the square tab: a status-bar spacer and a ViewPager holding a single DongtaiTabFragment.
 * Setup is lazy. onCreateView calls initRootLayout, and both visibility callbacks call it again
 * when the fragment becomes visible while isInitRoot is still false. The base-class flags
 * isInitView and isInitRoot gate all of this work. The entry type reaches the fragment through the
 * arguments bundle that newInstance writes.
 */
package lorvato.hzy.app.faxian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.faxian_fragment_guanchang_tab.view.*

class GuangchangTabFragment : BaseFragment() {

    private lateinit var mAdapter: FragmentAdapter
    // This is read in onCreate and stays 0 when no arguments bundle is set.
    private var entryType: Int = 0

    companion object {
        fun newInstance(entryType: Int = 0): GuangchangTabFragment {
            val fragment = GuangchangTabFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.faxian_fragment_guanchang_tab
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout_faxian_tab
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The key must match the one written in newInstance.
            entryType = arguments!!.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes are ignored until the view has been created.
        if (!isInitView) {
            return
        }
        // setUserVisibleHint covers pager swipes, and onHiddenChanged below covers show and hide
        // transactions, so either way of becoming visible triggers the one-time root setup.
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    // Pushes the spacer view down by the status bar height so the content starts below the status
    // bar.
    override fun initView(mView: View) {
        //顶部留出状态栏高度
        viewSetLayoutParamsMarginLinear(mView.findViewById(R.id.view_temp_faxian_tab), 0, AppUtil.getStatusHeight(mContext), 0, 0)
    }

    override fun initData() {
        // The pager is built before any data request, so the page list exists first.
        initViewpager()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot) return
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!isInitRoot) return
    }

    //轮播图
    private var widthBanner = 0
    private var heightBanner = 0

    private val fangpian = 1
    private val weichengnian = 2
    private val shequgongyue = 3

    private val mListBanner = ArrayList<KindInfoBean>()
    private var isFirstResume = true
    private var isAddFirstAddLast = true
    private lateinit var mFragment: DongtaiTabFragment

    private val mList = ArrayList<BaseFragment>()
    private fun initViewpager() {
        // Clearing first keeps a single page if this method runs again.
        mList.clear()
        // The child always gets entry type 2, whatever this fragment's own entryType is.
        mFragment = DongtaiTabFragment.newInstance(2)
        mList.add(mFragment)
        // The limit equals the page count, so every page stays alive when it is off screen.
        mView.findViewById<ViewPager>(R.id.viewpager_guangchang_tab).offscreenPageLimit = mList.size
        // Using childFragmentManager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView.findViewById<ViewPager>(R.id.viewpager_guangchang_tab).adapter = mAdapter

    }

    private fun initViewBannerData(list: List<KindInfoBean>) {

    }

    /*******************接口请求数据********************/

    private fun requestData() {
    }

}
