/*
 * Full-screen host screen that shows one ranking tab fragment inside a ViewPager that cannot be
 * swiped. initView builds the fragment list, sets how many pages stay offscreen and attaches a
 * FragmentAdapter. newInstance starts the screen from any Context.
 */
package lorvato.hzy.app.main

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.NoSlideViewPager
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity

/**
 * @desc 排行榜（发现页“榜单”入口）
 */
class PaihangbangActivity : AppBaseActivity() {

    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(), mContext)
        // Clearing first keeps the list at exactly one fragment if initView runs again on this
        // instance.
        mList.clear()
        mList.add(PaihangbangTabFragment.newInstance())
        // The offscreen limit equals the fragment count, 1 here, so every page stays alive once it
        // has been created.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager_notitle
    }

    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, PaihangbangActivity::class.java))
        }
    }
}
