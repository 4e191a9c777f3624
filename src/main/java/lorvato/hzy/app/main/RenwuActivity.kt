/*
 * Opens a screen that holds a single RenwuTabFragment in a NoSlideViewPager inside a full-screen
 * immersive layout. initView applies the immersion, then builds the fragment list and attaches a
 * FragmentAdapter, so the pager is set up only once the layout exists.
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

class RenwuActivity : AppBaseActivity() {

    private val mList = ArrayList<RenwuTabFragment>()
    private lateinit var mFragment: RenwuTabFragment
    private lateinit var mAdapter: FragmentAdapter

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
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

    private fun initData() {
    }

    private fun initViewpager() {
        // Clearing first keeps the list at exactly one fragment if this runs again.
        mList.clear()
        mFragment = RenwuTabFragment.newInstance()
        mList.add(mFragment)
        // The limit equals the page count (1), so the fragment stays attached and is never torn
        // down.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager_notitle
    }

    companion object {
        /**
         * Starts the activity directly instead of returning an instance.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, RenwuActivity::class.java))
        }
    }
}
