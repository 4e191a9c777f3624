/*
 * Shows a screen whose view pager holds a single ZhiboRoomListFragmentCustom, beside a side drawer
 * that holds a ZhiboTabFragment. newInstance can post a ZhiboListEvent as a sticky EventBus event,
 * then starts the activity with the room id and entry type as extras. onCreate copies those extras
 * into fields before initView builds the drawer and the pager from them. The drawer starts locked
 * closed and can be closed in three ways: the CloseDrawerZhiboEvent handler, closeDraw, or the
 * back key.
 */
package lorvato.hzy.app.zhibo

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.drawerlayout.widget.DrawerLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.main.ZhiboTabFragment

import kotlinx.android.synthetic.main.main_activity_zhibo_room_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZhiboRoomListActivity : AppBaseActivity() {
    companion object {
        fun newInstance(
            mContext: BaseActivity,
            zhiboRoomId: String,
            event: ZhiboListEvent? = null,
            entryType: Int = 0
        ) {
            // The sticky post happens before startActivity, so a subscriber that registers later
            // can still receive the last event; a null event posts nothing.
            event?.apply {
                EventBus.getDefault().postSticky(event)
            }
            mContext.startActivity(
                Intent(
                    mContext,
                    ZhiboRoomListActivity::class.java
                )
                    .putExtra("entryType", entryType)
                    .putExtra("zhiboRoomId", zhiboRoomId)
            )
        }
    }

    /**
     * Carries paging state for the room list; with defaults it is an empty room id, zero page,
     * category and position, and isLastPage set to true.
     */
    class ZhiboListEvent {
        var listInfo: ArrayList<ZhiboRoomInfo>? =
            null //分页列表
        var categoryId: Int = 0
        var zhiboRoomId: String = ""
        var pageNum: Int = 0
        var userId: Int = 0
        var positionInfo: Int = 0//详情第几个item
        var isLastPage = true //是否加载到底部了
    }

    class CloseDrawerZhiboEvent//关闭draw
    private var entryType = 0

    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<ZhiboRoomListFragmentCustom>()
    private lateinit var mFragment: ZhiboRoomListFragmentCustom
    private var zhiboRoomId = ""

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)


    override fun getLayoutId(): Int = R.layout.main_activity_zhibo_room_list

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both extras are read before super.onCreate so the fields hold their values before the
        // base class's creation logic runs; a missing entryType keeps 0 and a missing room id
        // becomes an empty string.
        entryType = intent.getIntExtra("entryType", entryType)
        zhiboRoomId = intent.getStringExtra("zhiboRoomId") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        // Locking it closed stops swipe gestures from opening the drawer; setDrawerLockMode lets
        // callers change this later.
        draw_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        draw_layout.setScrimColor(resources.getColor(R.color.black_alpha_80))
        // The drawer width is four fifths of the display width, so a 1080-pixel-wide screen gives
        // an 864-pixel drawer.
        viewSetLayoutParamsWh(
            navigation_view,
            AppUtil.getDisplayW() * 4 / 5, ViewGroup.LayoutParams.MATCH_PARENT
        )
        // commitNowAllowingStateLoss attaches the drawer fragment synchronously and does not throw
        // if the state has already been saved.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.draw_content,
                ZhiboTabFragment.newInstance(1),
                ZhiboTabFragment::class.java.name
            )
            .commitNowAllowingStateLoss()
        draw_layout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {
                LogUtil.show("===onDrawerStateChanged===newState:$newState", "drawer")
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                LogUtil.show("===onDrawerSlide=====slideOffset:$slideOffset", "drawer")
            }

            override fun onDrawerClosed(drawerView: View) {
                LogUtil.show("===onDrawerClosed=====", "drawer")
            }

            override fun onDrawerOpened(drawerView: View) {
                LogUtil.show("===onDrawerOpened=====", "drawer")
            }
        })
        AppUtil.setFullScreenImmersion(immersionBar(), mContext, true, true, R.color.white, false)
        // 设置键盘模式
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        initData()
        initViewpager()

    }

    private fun initViewpager() {
        mList.clear()
        // The list is cleared first, so the pager always ends up with exactly one page;
        // offscreenPageLimit therefore becomes 1.
        mFragment = ZhiboRoomListFragmentCustom.newInstance(entryType, zhiboRoomId)
        mList.add(mFragment)
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: CloseDrawerZhiboEvent) {
        //关闭draw
        closeDraw()
    }

    fun setDrawerLockMode(lockMode: Int) {
        draw_layout.setDrawerLockMode(lockMode)
    }

    fun isDrawOpened(): Boolean {
        return draw_layout.isDrawerOpen(navigation_view)
    }

    fun closeDraw() {
        // Guarded by isDrawOpened, so calling it while the drawer is closed does nothing.
        if (isDrawOpened()) draw_layout.closeDrawer(navigation_view)
    }

    fun openDraw() {
        draw_layout.openDrawer(navigation_view)
    }

    override fun onBackPressed() {
        // The back key closes an open drawer instead of leaving the screen.
        if (isDrawOpened())
            closeDraw()
        else
            super.onBackPressed()
    }

    private fun initData() {

    }
}
