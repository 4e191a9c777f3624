/*
 * Hosts a single UploadInfoZhiboFragment page inside a NoSlideViewPager, under a header whose
 * title comes from the launching intent. newInstance stores the title as an extra, and onCreate
 * reads it back before the base class runs. initView then applies the immersive margin, sets the
 * header title and builds the pager adapter over mList.
 */
package lorvato.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity

class UploadInfoActivity : AppBaseActivity() {

    private var title: String = ""
    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<BaseFragment>()

    companion object {
        // Starts the activity with the title under the "title" key, which is the key onCreate
        // reads back; callers that pass no title get the default string.
        fun newInstance(mContext: FragmentActivity, title: String = "实名认证") {
            mContext.startActivity(
                Intent(mContext, UploadInfoActivity::class.java)
                    .putExtra("title", title)
            )
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before calling super.onCreate, so title already holds its value for any setup the
        // base class runs there; a missing extra becomes an empty title.
        title = intent.getStringExtra("title") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {

        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById(R.id.view_temp_common),
            true,
            false
        )

        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)

        initData()

        initViewpager()
    }

    private fun initViewpager() {

        // Clearing first means a repeated call rebuilds the pager with one page instead of
        // appending duplicate fragments.
        mList.clear()

        mList.add(UploadInfoZhiboFragment.newInstance())

        // The limit equals the page count (one here), so every page stays attached when it is off
        // screen.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size

        this.mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
    }

    private fun initData() {

    }


}
