package lorvato.hzy.app.chatroom

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.view.NoSlideViewPager
import lorvato.hzy.app.R
import lorvato.hzy.app.base.App
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.util.ModuleUtil
import hzy.app.networklibrary.util.PermissionUtil

//语音直播房间信息Activity
class ChatRoomActivity : AppBaseActivity() {

    private val mList = ArrayList<BaseFragment>()
    private lateinit var mFragment: ChatRoomFragment
    private lateinit var mAdapter: FragmentAdapter
    private var objectId = 0   //对象id
    private var entryType = 0

    companion object {
        fun newInstance(mContext: BaseActivity, objectId: Int, entryType: Int = 0) {
            // The activity is started only once RECORD_AUDIO is granted; on denial a dialog points
            // the user to the app's permission settings and nothing is opened.
            ModuleUtil.requestPermissions(
                mContext,
                object : BasePermission {
                    override fun grantPermission(name: String) {
                        mContext.startActivity(
                            Intent(mContext, ChatRoomActivity::class.java).putExtra(
                                "entryType",
                                entryType
                            ).putExtra("objectId", objectId)
                        )
                    }

                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(
                            mContext,
                            "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！"
                        )
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(
                            mContext,
                            "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！"
                        )
                    }
                },
                "进入语音房间，需要访问 \"麦克风权限\"",
                Manifest.permission.RECORD_AUDIO
            )
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    private fun isBlackFont(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_activity_chatroom_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate because the base class may call initView from
        // there, which builds the fragment from objectId and entryType; a missing extra leaves the
        // field's current value, 0.
        objectId = intent.getIntExtra("objectId", objectId)//对象id
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the socket service is restarted after the
        // user returns from another screen.
        startWebSocketService()
    }

    //重新启动websocket服务
    private fun startWebSocketService() {
        // Clears the close-from-main flag before restarting, so the socket is not shut down again
        // by that setting.
        setCloseWebSocketFromMainAct(false)
        if (application is App) {
            (application as App).startWebSocketService()
        }
    }

    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(), mContext, true, isBlackFont())
        initData()
        initViewpager()
    }


    private fun initViewpager() {
        // Cleared first so a repeated initView does not add a second fragment to the adapter list.
        mList.clear()

        mFragment = ChatRoomFragment.newInstance(objectId,entryType)//语音直播房间信息
        mList.add(mFragment)

        // Keeping as many pages offscreen as there are fragments means no page is ever destroyed
        // while the activity lives.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
    }

    private fun initData() {
    }

}
