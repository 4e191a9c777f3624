/*
 * Hosts the story list screen, with a collapsible app bar holding a title header and a publish
 * button above a tab strip and a pager with two TuodangushiListFragment tabs. newInstance passes
 * objectId and entryType as extras, and onCreate copies them into fields before the base setup
 * runs. initView sets up the header and the full-screen insets, tracks whether the app bar is
 * collapsed through isExpand, and then builds the pager and the tabs.
 */
package lorvato.hzy.app.faxian

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.google.android.material.appbar.AppBarLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity

import kotlinx.android.synthetic.main.faxian_activity_tuodangushi_more_list.*

//发现-脱单故事更多列表
class TuodangushiMoreListActivity : AppBaseActivity() {
    private var entryType = 0//入口类型
    private var objectId = 0
    private val mList = ArrayList<BaseFragment>()
    private var mAdapter: FragmentAdapter? = null
    private val titles = ArrayList<String>()
    private var isExpand: Boolean = true//默认展开
    private var isFirstResume = true//防止第一次tab会显示，然后走resume
    companion object {
        //打开脱单故事更多列表
        fun newInstance(mContext: Context, objectId: Int = 0, entryType: Int = 0) {
            mContext.startActivity(Intent(mContext, TuodangushiMoreListActivity::class.java)
                .putExtra("objectId", objectId).putExtra("entryType", entryType))
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.faxian_activity_tuodangushi_more_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so any code running inside it sees the passed
        // values; a missing extra keeps the field's current 0.
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        layout_header.setTitle("脱单故事")
        //全屏
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext!!, layout_header_view_temp, true, true)
        //toolbat禁止支持点击滚动到最顶部和滑动
        toolbar.setTouchEnable(false)
        //整个appbarLayout监听
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                LogUtil.show("=======verticalOffset=====$verticalOffset=======appBarLayout.totalScrollRange:${appBarLayout.totalScrollRange}", "offset")
                //纵向偏移量达到最大范围时为完全折叠
                if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                    // isExpand changes only on a real transition, so each collapse or expand is
                    // logged once rather than on every scroll step.
                    if (isExpand
                        ) {
                        isExpand = false
                        LogUtil.show("完全折叠", "expand")
                    }
                } else {
                    if (!isExpand) {
                        isExpand = true
                        LogUtil.show("展开", "expand")
                    }
                }
            }
        })
        findViewById<ImageView>(R.id.fabu_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //防止快速点
                if (AppUtil.isFastClick()) return
                FabuTuodangushiActivity.newInstance(mContext!!)
            }
        })
        initViewpager()
        initData()
    }

    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /*==========================viewpager start======================================*/
    private fun initViewpager() {
        mList.clear()
        titles.clear()
        titles.add("热门")
        titles.add("最新")

        // Fragment order must match titles: 热门 maps to ENTRY_TYPE_REMEN and 最新 maps to
        // ENTRY_TYPE_ZUIXIN.
        var mFragment = TuodangushiListFragment.newInstance(TuodangushiListFragment.ENTRY_TYPE_REMEN)
        mList.add(mFragment)
        mFragment = TuodangushiListFragment.newInstance(TuodangushiListFragment.ENTRY_TYPE_ZUIXIN)
        mList.add(mFragment)

        // A limit equal to the tab count, which is 2, keeps both fragments alive, so switching
        // tabs does not destroy the other list.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList, titles)
        viewpager.adapter = mAdapter
        // The tab strip is bound to the pager after the adapter is set, so it builds one tab per
        // page.
        tab_layout.setupWithViewPager(viewpager)
        tab_layout.visibility = View.VISIBLE
    }
    /*==========================viewpager end======================================*/

    private fun initData() {
    }

    private fun requestData() {
    }

}
