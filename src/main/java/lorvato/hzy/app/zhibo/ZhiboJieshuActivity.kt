/*
 * Shows the closing screen of a live room: the host's avatar, name, age, place, fan and follow
 * counts, a follow toggle and a fan-group join button. newInstance posts the room info as a sticky
 * EventBus event and starts the activity with the room id as an extra. eventInfo stores that info,
 * and initView fills the views from it only when it is present. Following is handled by
 * requestCareUser. Joining the fan group takes two requests in sequence: a gift-list page first,
 * then the join call, after which the stored info and the button are updated.
 */
package lorvato.hzy.app.zhibo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.util.requestCareUser

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZhiboJieshuActivity : AppBaseActivity() {

    /**
     * Stays null when newInstance was called without info; then initViewData never runs and the
     * profile views keep their layout defaults.
     */
    private var info: ZhiboRoomInfo? = null

    /**
     * Empty when the intent has no extra; it is sent unchanged as the room id in the join request.
     */
    var zhiboRoomId = ""
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Sticky subscription, so an event posted before this activity subscribes is still delivered
     * to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ZhiboJieshuInfoEvent) {
        info = event.info
    }

    override fun onStart() {
        super.onStart()
        // Clears sticky events once the screen starts, so the room info posted for this launch is
        // not handed again to a later subscriber.
        EventBusUtil.removeAllSticky()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the field already holds the extra during anything
        // super.onCreate runs.
        zhiboRoomId=intent.getStringExtra("zhiboRoomId")?:""
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        // Header layout setup runs whether or not info arrived; only the data binding below
        // depends on it.
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById<LayoutHeader>(R.id.layout_header), true, false
        )
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("")
        info?.apply {
            initViewData(this)
        }
    }

    private fun initViewData(info: ZhiboRoomInfo) {
        findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(info.roomUser.headIcon
        )
        findViewById<TextViewApp>(R.id.name_text_user).text = info.roomUser.nickname
        findViewById<TextViewApp>(R.id.sex_age_text).text = "${info.roomUser.age}"
        // Any non-zero sex selects the view, so only sex 0 leaves it unselected.
        findViewById<TextViewApp>(R.id.sex_age_text).isSelected =
            info.roomUser.sex != 0
        // Area wins when non-empty. Otherwise province and city are joined with a space: province
        // "P" and city null give "P ". With no province, only the city is shown, and an empty
        // string if it is null.
        findViewById<TextViewApp>(R.id.address_text).text =
            if (info.roomUser.area.isNullOrEmpty()) {
                if (info.roomUser.province.isNullOrEmpty()) {
                    "${info.roomUser.city ?: ""}"
                } else {
                    "${info.roomUser.province} ${info.roomUser.city ?: ""}"
                }
            } else {
                info.roomUser.area
            }
        findViewById<TextViewApp>(R.id.fensi_num_text).text = "粉丝：${info.roomFans}"
        findViewById<TextViewApp>(R.id.guanzhu_num_text).text = "关注：${info.roomCare}"
        findViewById<TextViewApp>(R.id.guanzhu_tip_text).apply {
            // The follow hint and the follow button are both hidden on the viewer's own room,
            // which leaves an invisible gap rather than a collapsed space.
            visibility = if (info.roomUser.userId == mContext.getUserId())
                View.INVISIBLE else View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.guanzhu_layout).apply {
            visibility = if (info.roomUser.userId != mContext.getUserId())
                View.VISIBLE else View.INVISIBLE
        }
        findViewById<TextViewApp>(R.id.guanzhu_text).apply {
            // Any non-zero isCare counts as followed for both the icon and the label.
            this.setCompoundDrawablesWithIntrinsicBounds(
                if (info.isCare != 0) R.drawable.sy_yh_ygz else R.drawable.sy_yh_wgz,
                0, 0, 0
            )
        }
        findViewById<TextViewApp>(R.id.guanzhu_text).apply {
            text = if (info.isCare != 0) "已关注" else "加关注"
        }
        findViewById<LinearLayout>(R.id.guanzhu_layout).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (AppUtil.isFastClick()) return
                    // The info object and the layout are passed along with the host's user id; the
                    // lines after it redraw the icon and label from info.isCare as it stands once
                    // this call returns.
                    requestCareUser(
                        mContext,
                        this@ZhiboJieshuActivity,
                        info,
                        0,
                        info.roomUser.userId,
                        findViewById(R.id.guanzhu_layout),
                        ""
                    )
                    findViewById<TextViewApp>(R.id.guanzhu_text)
                        .apply {
                            this.setCompoundDrawablesWithIntrinsicBounds(
                                if (info.isCare != 0) R.drawable.sy_yh_ygz else R.drawable.sy_yh_wgz,
                                0, 0, 0
                            )
                        }
                    findViewById<TextViewApp>(R.id.guanzhu_text)
                        .apply {
                            text = if (info.isCare != 0) "已关注" else "加关注"
                        }
                }
            })
        }
        findViewById<CircleImageView>(R.id.header_icon_img_bot).setCircleImageUrl(info.roomUser.headIcon
        )
        // The bottom card repeats the host's avatar and names the fan group after the host's
        // nickname.
        findViewById<TextViewApp>(R.id.name_text).text = "${info.roomUser.nickname}的粉丝团"
        findViewById<TextViewApp>(R.id.fensi_tip_text).text = "亲密粉丝${info.fansGroupUNum}人"

        findViewById<TextViewApp>(R.id.confirm_text).apply {
            text = if (info.isFansGroup != 0) "已加入" else "加入"
        }
        findViewById<TextViewApp>(R.id.confirm_text).apply {
            // Hidden when already joined or when the viewer is the host, so the "已加入" label set
            // above is never visible on first display.
            visibility = if (info.isFansGroup != 0 || info.roomUser.userId == mContext.getUserId())
                View.GONE else View.VISIBLE
        }
        findViewById<TextViewApp>(R.id.confirm_text).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // isFastClick guards against repeated taps starting several join requests.
                    if (AppUtil.isFastClick()) return
                    requestJoinFensituan()
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Carrier for the sticky event; the nullable field lets eventInfo assign it straight to info.
     */
    class ZhiboJieshuInfoEvent {
        var info: ZhiboRoomInfo? = null
    }

    companion object {
        /**
         * With null info no event is posted, but the activity is still started with the room id.
         */
        fun newInstance(mContext: Context, zhiboRoomId: String, info: ZhiboRoomInfo?) {
            if (info != null) {
                val event = ZhiboJieshuInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }
            mContext.startActivity(
                Intent(mContext, ZhiboJieshuActivity::class.java)
                    .putExtra("zhiboRoomId", zhiboRoomId)
            )
        }
    }

    // Joining the fan group uses the id of the first entry in the gift list
    private fun requestJoinFensituan() {
        // The loading dialog is shown before the first of the two chained requests.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().giftList(
                0,
                2
            ), mContext, this, object :
            HttpObserver<BasePageInfoBean<GiftListInfoBean.GiftListBean>>(mContext) {
            override fun next(model: BaseResponse<BasePageInfoBean<GiftListInfoBean.GiftListBean>>) {
                // A null body or an empty list goes through the error path with a fixed message,
                // and no join request is sent.
                if (model.data?.list.isNullOrEmpty()) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboJieshuActivity, "暂不可入团", null, 1)
                    return
                }
                BaseRequestUtil.requestApiString(
                    BaseRequestUtil.getHttpApi().joinFeisituan(
                        zhiboRoomId, mContext.getUserId(), this@ZhiboJieshuActivity.info?.roomUser?.userId, model.data.list[0].id, 1)
                , mContext, this@ZhiboJieshuActivity, object : HttpObserver<String>(
                    mContext
                ) {
                    override fun next(model: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboJieshuActivity, null, 1)
                        mContext.showToastCenterText("已加入粉丝团"
                        )
                        // The stored info is updated so it agrees with the join result shown on
                        // screen.
                        this@ZhiboJieshuActivity.info?.isFansGroup = 1
                        findViewById<TextViewApp>(R.id.confirm_text)
                            .apply {
                                text = "已加入"
                            }
                        // After a successful join the button is hidden, so it cannot be pressed
                        // again on this screen.
                        findViewById<TextViewApp>(R.id.confirm_text)
                            .apply {
                                visibility = View.GONE
                            }
                    }

                    // A failed join and a failed gift-list request (below) both end in
                    // errorInfoCommon with the server's message.
                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboJieshuActivity, errorInfo, null, 1)
                    }
                })
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboJieshuActivity, errorInfo, null, 1)
            }
        })
    }


    override fun getLayoutId(): Int {
        return R.layout.main_activity_zhibo_jieshu
    }
}
