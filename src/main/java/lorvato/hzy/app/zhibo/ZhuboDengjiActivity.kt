/*
 * Opens a one-page screen of streamer level details and picks one of two fragments based on the
 * entry type. The companion launcher checks login first. It can post the level info as a sticky
 * event, then starts the activity with the title, entry type and level as extras. onCreate reads
 * those extras before calling super, so they are already set for any setup the base class runs.
 * initView sets immersive full-screen and then builds the pager.
 */
package lorvato.hzy.app.zhibo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.bean.PersonDengjiInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.util.isNoLoginToLogin

class ZhuboDengjiActivity : AppBaseActivity() {

    companion object {
        //金银通
        const val ENTRY_TYPE_JINYINTONG_ZHUBO = 1

        //公会
        const val ENTRY_TYPE_GONGHUI_ZHUBO = 2

        //登录后打开页面，等级信息通过粘性事件传给页面
        fun newInstance(mContext: Activity, zhuboLevel: Int,entryType: Int, title: String,info: PersonDengjiInfoBean?) {
            // Nothing is posted or started unless this check returns true.
            if (mContext.isNoLoginToLogin()) {
                if (info != null) {
                    val event = ZhuboDengjiFragment.DengjiInfoEvent()
                    event.info = info
                    // The event is posted sticky so the fragment can still receive it after it is
                    // created; when info is null, nothing is posted.
                    EventBusUtil.postSticky(event)
                }
                val intent = Intent(mContext, ZhuboDengjiActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("zhuboLevel", zhuboLevel)
                    .putExtra("title", title)
                mContext.startActivity(intent)
            }
        }
    }

    override fun getLayoutId() = R.layout.zhibo_activity_zhubo_dengji

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    private var title = ""
    private var entryType = 0    //入口类型
    private var zhuboLevel = 0   //等级
    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title") ?: ""
        // If an extra is missing, its default of 0 is kept, and entry type 0 takes the guild
        // branch in initViewpager.
        entryType = intent.getIntExtra("entryType", entryType)
        zhuboLevel = intent.getIntExtra("zhuboLevel", zhuboLevel)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(),mContext,findViewById(R.id.view_temp_common),
            true,true)
        initData()
        initViewpager()
    }

    private val mList = java.util.ArrayList<BaseFragment>()
    private lateinit var mFragment : BaseFragment
    private lateinit var mAdapter: FragmentAdapter
    private fun initViewpager(){
        // Clearing the list first keeps a repeat call from adding a second page.
        mList.clear()
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        // Any entry type other than 1 (for example 0 or 2) loads ZhuboGonghuiFragment.
        if (entryType == ENTRY_TYPE_JINYINTONG_ZHUBO) {
            mFragment = ZhuboDengjiFragment.newInstance(zhuboLevel)
            mList.add(mFragment)
        } else {
            mFragment = ZhuboGonghuiFragment.newInstance(zhuboLevel)
            mList.add(mFragment)
        }
        // The offscreen limit equals the list size, which is 1 here, so the single page stays
        // loaded.
        findViewById<NoSlideViewPager>(R.id.viewpager).setOffscreenPageLimit(mList.size)
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initData() {
    }
}
