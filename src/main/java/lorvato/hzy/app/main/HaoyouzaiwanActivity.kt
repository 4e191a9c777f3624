/*
 * Opens a full-screen immersive screen that holds exactly one HaoyouZaiwanListFragment inside a
 * NoSlideViewPager. The companion newInstance starts the activity from any Context. initView first
 * applies the immersion bar, then calls initData, which is empty, and finally builds the pager.
 * The pager is driven by mList through a FragmentAdapter, so the list must be filled before the
 * adapter is created.
 */
package lorvato.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.NoSlideViewPager
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity

class HaoyouzaiwanActivity : AppBaseActivity() {
    private lateinit var mFragment: HaoyouZaiwanListFragment
    private val mList = java.util.ArrayList<HaoyouZaiwanListFragment>()
    private lateinit var mAdapter: FragmentAdapter

    companion object {
        /**
         * Starts the activity with a plain Intent, with no extras and no flags.
         */
        fun newInstance(mContext : Context) {
            val intent = Intent(mContext, HaoyouzaiwanActivity::class.java)
            mContext.startActivity(intent)
        }
    }


    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager_notitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(), mContext)
        initData()
        initViewpager()
    }

    private fun initViewpager() {
        // Clearing first keeps the pager at one page even if initViewpager runs again, because the
        // adapter is built from mList.
        mList.clear()
        mFragment = HaoyouZaiwanListFragment.newInstance()
        mList.add(mFragment)


        // The limit equals the page count, so every page stays alive while offscreen. It is 1
        // here.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter

    }

    private fun initData() {

    }

}
