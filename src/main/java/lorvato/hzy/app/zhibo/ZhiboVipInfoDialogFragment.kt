/*
 * Shows a bottom dialog with a live host's membership benefits, the viewer's current membership
 * status, and a button that opens the membership list dialog. newInstance hands over the room info
 * and VIP config as a sticky ZhiboInfoEvent, and passes objectId, entryType and isCancel in the
 * arguments bundle. onCreate reads the bundle, and eventInfo copies the event into info and
 * vipConfigInfo. Both steps must finish before initView fills the views. onStart then clears
 * sticky events and sizes the dialog to the measured content height.
 */
package lorvato.hzy.app.zhibo

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.common.XieyiActivity

import kotlin.math.abs

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 直播间_会员权益
 */
class ZhiboVipInfoDialogFragment : BaseDialogFragment() {

    private var entryType: Int = 0
    var objectId: String = ""
    private var info: ZhiboRoomInfo? = null
    private var vipConfigInfo: KindInfoBean? = null
    /**
     * Controls both touch-outside cancel and the back key. It starts true and is replaced by the
     * argument read in onCreate.
     */
    private var isCancel = true

    companion object {

        /**
         * 创建
         * isCancel 是否可以取消显示关闭
         */
        fun newInstance(
            objectId: String,
            info: ZhiboRoomInfo?,
            vipConfigInfo: KindInfoBean? = null,
            entryType: Int = 0,
            isCancel: Boolean = true,
        ): ZhiboVipInfoDialogFragment {
            // With a null info no event is posted, so any vipConfigInfo passed alongside it is
            // dropped too.
            if (info != null) {
                val event = ZhiboInfoEvent()
                event.info = info
                event.vipConfigInfo = vipConfigInfo
                EventBusUtil.postSticky(event)
            }

            val fragment = ZhiboVipInfoDialogFragment()
            val bundle = Bundle()

            // These keys must match the ones read back in onCreate.
            bundle.putInt("entryType", entryType)
            bundle.putString("objectId", objectId)
            bundle.putBoolean("isCancel", isCancel)

            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true swallows the back key only when isCancel is false. Returning false leaves
        // every other key, and back when cancelable, to the dialog's default handling.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {//关闭点击事件屏蔽了
                return@OnKeyListener true
            }
            false
        })

        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            dismiss()
        }

        mView.findViewById<ImageView>(R.id.hint_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            XieyiActivity.newInstance(mContext, XieyiActivity.TYPE_XIEYI_HUIYUAN_SHUOMING, "会员说明")
        }

        var mineVipInfo: KindInfoBean? = null
        vipConfigInfo?.run {
            if (items.isNotEmpty()) {

                // The loop walks from the last item to the first and keeps the first open,
                // unexpired item it meets. Later hits are skipped because mineVipInfo is already
                // set. For items [valid, closed, valid], index 2 is chosen.
                for (i in items.size - 1 downTo 0) {
                    val beanTemp = items[i]
                    if (mineVipInfo == null) {
                        if (beanTemp.isOpen == 1 && beanTemp.isExpired == 0) {//正常续费
                            mineVipInfo = beanTemp//找到最后一项已开通且未过期的信息
                        }
                    }
                }

                // apply returns its non-null receiver, so the elvis lambda only runs when no
                // membership was found. Both texts price from items[0], whichever item matched.
                // With sumNum 9 the join text reads 第10位.
                mineVipInfo?.apply {
                    mView.findViewById<TextViewApp>(R.id.confirm_text).text =
                        "续费会员（${AppUtil.formatPrice(this@run.items[0].price)}果币/月）"
                } ?: {
                    mView.findViewById<TextViewApp>(R.id.confirm_text).text =
                        "开通成为第${sumNum + 1}位会员（${AppUtil.formatPrice(items[0].price)}果币/月）"
                }()


            } else {
                // The confirm click handler detects this state by searching the button text for
                // 未开启, so the wording here and there must stay in sync.
                mView.findViewById<TextViewApp>(R.id.confirm_text).text = "主播还未开启会员"
            }

            //主播粉丝数
            mView.findViewById<TextViewApp>(R.id.fensi_tip_text).text = "${sumNum}"
        }

        //会员状态（已开通，用户自己是会员才有）
        mineVipInfo?.apply {
            mView.findViewById<LinearLayout>(R.id.huiyuan_kaitong_tip_layout).visibility =
                View.VISIBLE
            // Only vipType 3 gets the yearly badge; every other value shows the monthly one.
            mView.findViewById<ImageView>(R.id.huiyuan_type_tip_img).setImageResource(if (vipType == 3) R.drawable.huiyuan_nian else R.drawable.huiyuan_yue)
            // Codes other than 1, 2 or 3 fall back to the monthly label.
            mView.findViewById<TextViewApp>(R.id.huiyuan_type_tip_text).text =
                if (vipType == 1) "月度会员" else if (vipType == 2) "季度会员" else if (vipType == 3) "年度会员" else "月度会员"


            // The absolute value keeps the day count positive whichever side of now expiredTime
            // falls. Only open, unexpired items reach this branch.
            mView.findViewById<TextViewApp>(R.id.huiyuan_daoqi_tip_text).text =
                "剩余时间：${
                    FormatTimeUtil.getDaysByMs(
                        abs(
                            (System.currentTimeMillis() - expiredTime.timToLong())
                        )
                    )
                }天"
        } ?: {
            // INVISIBLE rather than GONE keeps the row's space, so the height measured in onStart
            // does not change.
            mView.findViewById<LinearLayout>(R.id.huiyuan_kaitong_tip_layout).visibility =
                View.INVISIBLE
        }()


        info?.run {
            mView.findViewById<LinearLayout>(R.id.user_info_layout).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }

            }
            mView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(userInfo.headIcon)
            mView.findViewById<TextViewApp>(R.id.name_text).text = "${userInfo.nickname}的专属会员"
        }


        mView.findViewById<LinearLayout>(R.id.confirm_text_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // This relies on the text set earlier in initView, not on the config data itself.
            if (mView.findViewById<TextViewApp>(R.id.confirm_text).text.toString().contains("未开启")) {//主播还未开启会员的情况，不能点击
                mContext.showToast("主播还未开启会员")
                return@setOnClickListener
            }

            // The list dialog receives the same objectId, info and config. This dialog closes only
            // after the list dialog has been shown.
            ZhiboVipListDialogFragment.newInstance(objectId, info, vipConfigInfo).apply {
                isClearAlpha = false
            }.show(mContext.supportFragmentManager, ZhiboVipListDialogFragment::class.java.name)
            dismiss()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments the defaults stay: entryType 0, objectId empty, isCancel true.
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getString("objectId") ?: ""
            isCancel = it.getBoolean("isCancel")
        }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        // Builds the root layout and data once the fragment becomes visible, if it was not built
        // yet. The isInitView guard skips calls made before the view exists.
        if (isUserVisible() && !isInitRoot) {//视图可见并且没有数据
            initRootLayout()//设置根布局
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onStart() {
        super.onStart()
        //移除
        EventBusUtil.removeAllSticky()

        //计算高度
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the content's natural
        // height, which then becomes the dialog height.
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    private fun initData() {

    }

    /**
     * Carries the room info and VIP config from newInstance to eventInfo through the sticky bus.
     */
    class ZhiboInfoEvent {
        var info: ZhiboRoomInfo? = null
        var vipConfigInfo: KindInfoBean? = null
    }

    /**
     * 获取传递过来的值
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)//粘性获取
    fun eventInfo(event: ZhiboInfoEvent) {
        // Runs on the main thread and overwrites both fields, so a null vipConfigInfo in the event
        // clears any earlier value.
        info = event.info
        vipConfigInfo = event.vipConfigInfo
    }

    override fun getLayoutId(): Int {
        // The layout must contain every view id that initView, getEmptyLayout and onStart look up.
        return R.layout.main_fragment_zhibo_vip_info
    }


}
