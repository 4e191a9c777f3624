package lorvato.hzy.app.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import kotlinx.android.synthetic.main.video_activity_video_play.*

import org.greenrobot.eventbus.EventBus

class VideoPlayFragmentActivity : AppBaseActivity() {
    private var entryType = 0
    private var showType = SHOW_TYPE_NORMAL
    private lateinit var mAdapter: FragmentAdapter
    private val mList: ArrayList<BaseFragment> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.video_activity_video_play
    }

    override fun getEmptyLayout(): View {
        return viewpager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both extras are read before super.onCreate, which presumably drives initView and so
        // initViewpager; reading them afterwards would build the pager with the default values
        // instead of the passed ones.
        showType = intent.getIntExtra("showType", showType)
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenImmersion(
                immersionBar(), mContext!!, isNight = true, isNavigation = false,
                colorId = R.color.black, isFitsSystem = false
        )
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // Top padding equal to the status bar height keeps the back button clear of it, since the
        // layout draws under the bar with isFitsSystem false.
        back_img_layout.setPadding(0, AppUtil.getStatusHeight(mContext!!), 0, 0)
        initData()
    }

    private fun initData() {
        initViewpager()
    }

    private fun initViewpager() {
        // Cleared first so a repeated call does not stack duplicate fragments in the adapter.
        mList.clear()
        // The submission-handling mode shows no player page
        val videoFragment: BaseFragment? = when (showType) {
            SHOW_TYPE_NORMAL ->
                TxVideoPlayFragment.newInstance(entryType, true)
            SHOW_TYPE_TOUGAO_CHULI ->
                null
            else ->
                TxVideoPlayFragment.newInstance(entryType, true)
        }
        if (videoFragment != null) {
            mList.add(videoFragment)
        }
        // Keeps every page alive; with only the player page this is 1, and 0 when the submission
        // mode leaves the list empty.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    companion object {
        const val SHOW_TYPE_NORMAL = 0 //  0.普通播放 1.投稿作品处理播放
        const val SHOW_TYPE_TOUGAO_CHULI = 1 //  0.普通播放 1.投稿作品处理播放

        fun newInstance(
                mContext: Context,
                entryType: Int,
                event: VodRequestParamsEvent,
                showType: Int = SHOW_TYPE_NORMAL
        ) {
            // The event is posted sticky before the activity starts, so the player fragment can
            // still receive it after it subscribes; a plain post would be dropped when no
            // subscriber is registered yet.
            EventBus.getDefault().postSticky(event)
            mContext.startActivity(
                    Intent(
                            mContext, VideoPlayFragmentActivity::class.java
                    ).putExtra("entryType", entryType).putExtra("showType", showType)
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    class VodRequestParamsEvent {
        var userInfo: PersonInfoBean? = null

        var vodId = 0
        var commentId = 0
        var userId = 0
        var pageNum = 0
        var categoryId = 0
        var isLastPage: Boolean = true
        var eventType: String = ""
        /**
         * -1 marks that no entry type was set.
         */
        var entryType: Int = -1// 入口类型
        var positionInfo: Int = 0
        var entryTypeUser: Int = 0// 入口类型
        var listInfo: ArrayList<DataInfoBean>? = null
        var isLocalVod: Boolean = false
    }
}
