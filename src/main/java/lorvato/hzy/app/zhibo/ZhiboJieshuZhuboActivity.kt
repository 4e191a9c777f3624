/*
 * Shows the summary screen an anchor sees when a live stream ends. The caller passes the room data
 * through a sticky ZhiboCloseInfoEvent instead of Intent extras. eventInfo stores that data in
 * info, and initView then fills the duration, profile, fan, follow, viewer and earnings views from
 * it. The exit button sends a GotoRemenEvent and opens MainActivity. Tapping the earnings figure
 * opens the earnings list for this room.
 */
package lorvato.hzy.app.zhibo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.MainActivity
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.common.ViewPagerListActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZhiboJieshuZhuboActivity : AppBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.main_activity_zhibo_jieshu_zhubo
    }

    companion object {
        /**
         * The event is posted before startActivity so it is already pending when the new activity
         * subscribes. If info is null, nothing is posted, but the activity still opens and its
         * data views keep their layout defaults.
         */
        fun newInstance(mContext: Context,info: ZhiboRoomInfo?) {
            info?.let {
                val event = ZhiboCloseInfoEvent()
                event.info = it
                EventBusUtil.postSticky(event)
            }
            mContext.startActivity(
                Intent(
                    mContext,
                    ZhiboJieshuZhuboActivity::class.java
                )
            )
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * This field is set only by the sticky subscriber eventInfo and read once in initView.
     */
    private var info: ZhiboRoomInfo? = null

    class ZhiboCloseInfoEvent {
        var info: ZhiboRoomInfo? = null
    }


    /**
     * Because the subscription is sticky, it receives the event posted in newInstance even though
     * that event was posted before this activity existed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ZhiboCloseInfoEvent) {
        info = event.info

    }

    /**
     * EventBusUtil.removeAllSticky runs on every start, after super.onStart(), so the sticky room
     * event is not kept pending after this screen has started.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById<FrameLayout>(R.id.layout_header_parent_layout), true, false
        )
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("")
        // initViewData runs only when eventInfo has already set info by the time initView runs;
        // otherwise the screen shows no room data.
        info?.let {
            initViewData(it)
        }
//        初始化点击事件
        findViewById<ImageView>(R.id.tuichu_zhibo).setOnClickListener {
            // isFastClick drops rapid repeat taps, so the event is not posted twice and
            // MainActivity is not started twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            EventBusUtil.post(MainActivity.GotoRemenEvent())
            MainActivity.newInstance(mContext)
        }

    }

    /**
     * Copies each field of the finished room into its view. The fan and follow counts get a label
     * prefix, while the new-fans and viewer counts are shown as bare numbers.
     */
    private fun initViewData(info: ZhiboRoomInfo) {


        findViewById<TextViewApp>(R.id.zhibo_time_txt).text =
            """本场直播时长：${FormatTimeUtil.formatTimeMsToHmsmEn(info.time)}"""

        findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(info.userInfo.headIcon)
        findViewById<TextViewApp>(R.id.name_text).text = info.userInfo.nickname
        findViewById<TextViewApp>(R.id.fensi_num_text).text = "粉丝：${info.fansNum}"
        findViewById<TextViewApp>(R.id.guanzhu_num_text).text = "关注：${info.careNum}"
        findViewById<TextViewApp>(R.id.xinzeng_fensi_num_text).text = info.newFansNum.toString()
        findViewById<TextViewApp>(R.id.guankan_num_text).text = info.lookNum.toString()
        findViewById<TextViewApp>(R.id.zhibo_shouyi_text).text = AppUtil.formatPrice(info.mmb)
        // The listener captures this info, so the earnings list opens for this room's id. An empty
        // string is passed when the id is null.
        findViewById<TextViewApp>(R.id.zhibo_shouyi_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ViewPagerListActivity.newInstance(
                mContext, ViewPagerListActivity.SHOW_TYPE_ZHIBO_SHOUYI_LIST,
                "直播收益", 0, 0, 0, "搜索", "", info.id ?: ""
            )
        }

    }


    override fun onResume() {
        super.onResume()
    }
}
