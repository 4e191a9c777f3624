/*
 * Opens a camera-preview settings screen only after the camera permission is granted. newInstance
 * asks for CAMERA through ModuleUtil and starts the activity only from grantPermission; both
 * denial paths show the same dialog pointing the user to the app's permission settings. In
 * initView the activity calls ChatCallInstance.initTRTCCloud(true), applies full-screen immersion
 * against a spacer view, sets the header title and hosts one ChatCallMeiyanFragment in a
 * NoSlideViewPager. The fragment owns the camera preview, and the activity only supplies the page
 * around it.
 */
package lorvato.hzy.app.chatcall

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.util.ModuleUtil

class ChatCallMeiyanActivity : AppBaseActivity() {

    /**
     * Backing list for the pager adapter; initViewpager rebuilds it from empty, so it holds
     * exactly one fragment.
     */
    private val mList = mutableListOf<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: ChatCallMeiyanFragment

    companion object {

        /**
         * 跳转
         */
        fun newInstance(mContext: BaseActivity) {
            // A user who denies the permission never reaches this screen through this method,
            // because the startActivity call sits only in grantPermission.
            ModuleUtil.requestPermissions(mContext, object : BasePermission() {
                override fun grantPermission(name: String) {
                    mContext.startActivity(
                        Intent(
                            mContext,
                            ChatCallMeiyanActivity::class.java
                        )
                    )
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, "需要允许请求\"摄像头\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, "需要允许请求\"摄像头\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                }
            }, "美颜设置，需要访问 \"摄像头权限\"", Manifest.permission.CAMERA)
        }
    }

    override fun finish() {
        super.finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Returns root_layout as this screen's empty-state layout.
     */
    override fun getEmptyLayout(): View? {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatcall_activity_chatcall_meiyan
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        // Called before initViewpager, whose fragment starts the local camera preview.
        ChatCallInstance.initTRTCCloud(true)

        // view_temp_meiyan is the spacer view passed to the full-screen immersion helper.
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById(R.id.view_temp_meiyan),
            true,
            false
        )
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("美颜设置")
        initData()
        initViewpager()
    }

    /**
     * 初始化ViewPager
     */
    private fun initViewpager() {
        // Clearing first means a repeated call replaces the fragment instead of adding a second
        // page.
        mList.clear()
        mFragment = ChatCallMeiyanFragment.newInstance()
        mList.add(mFragment)
        // With one page, the limit is 1, so the single fragment is kept by the pager rather than
        // recreated.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
    }

    private fun initData() {
    }
}
