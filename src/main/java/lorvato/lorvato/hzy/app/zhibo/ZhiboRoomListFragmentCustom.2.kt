package lorvato.hzy.app.zhibo

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp
import java.util.ArrayList
import java.util.Random
import lorvato.hzy.app.R
import lorvato.hzy.app.video.AnimUtils
import lorvato.hzy.app.video.TxVideoPlayFragment
import kotlin.math.min
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZhiboRoomListFragmentCustom : BaseFragment() {

    var zhiboRoomId: String = ""
    private var lianjiNum: Int = 0  //连续点击的次数
    private var lianjiNumRequest: Int = 0  //连续点击的次数
    private var lianjiLikeNum: Int = 0  //点赞数
    private var isStartLianxuDianzan = false
    private var isLikeRuning = false  //是否正在执行动画
    private val DURATION: Long = (1000).toLong()
    private val DURATION_DELAY: Long = (1000 / 2).toLong()
    private var isAllowDoubleLike=false
    private val maxDianzanNum=-1

    private var mAdapterComment: BaseRecyclerAdapter<JPushBean>? = null
    private val mListComment = ArrayList<JPushBean>()

    private var mAdapterPerson: BaseRecyclerAdapter<PersonInfoBean>? = null
    private val mListPerson = ArrayList<PersonInfoBean>()

    internal var mAdapterPersonPkLeft: BaseRecyclerAdapter<PersonInfoBean>? = null
    internal val mListPersonPkLeft = ArrayList<PersonInfoBean>()

    internal var mAdapterPersonPkRight: BaseRecyclerAdapter<PersonInfoBean>? = null
    internal val mListPersonPkRight = ArrayList<PersonInfoBean>()

    companion object {
        fun newInstance(
            entryType: Int,
            zhiboRoomId: String
        ): ZhiboRoomListFragmentCustom {
            val fragment = ZhiboRoomListFragmentCustom()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putString("zhiboRoomId", zhiboRoomId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(mView: View) {

        // The executors are created before the timers and click handlers below, since those may
        // schedule delayed work on them.
        executorObjInstanceRequest = ExecutorObjInstance()
        executorObjInstance = ExecutorObjInstance()
        executorObjInstanceLikeTip = ExecutorObjInstance()
        executorObjInstanceLikeRequest = ExecutorObjInstance()
        executorObjInstanceLike = ExecutorObjInstance()

        // The top spacer views are pushed down by the status bar height so the content is not
        // drawn under it.
        viewSetLayoutParamsMarginLinear(
            mView.findViewById(R.id.view_temp_zhibo_room),
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )
        viewSetLayoutParamsMarginLinear(
            mView.findViewById(R.id.view_temp_zhibo_room2),
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )
        viewSetLayoutParamsMarginLinear(
            mView.findViewById(R.id.view_top_zhibo_temp_room_list),
            0,
            AppUtil.dp2px(118f) + AppUtil.getStatusHeight(mContext),
            0,
            0
        )

        viewSetLayoutParamsMarginFrame(
            mView.findViewById(R.id.pk_chengfa_tip_layout),
            0,
            AppUtil.dp2px(133f) + AppUtil.getStatusHeight(mContext),
            0,
            0
        )
        viewSetLayoutParamsMarginFrame(
            mView.findViewById(R.id.pk_tip_img),
            0,
            AppUtil.dp2px(108f) + AppUtil.getStatusHeight(mContext),
            0,
            0
        )
        viewSetLayoutParamsMarginFrame(
            mView.findViewById(R.id.pk_pingju_tip_text),
            0,
            AppUtil.dp2px(192f) + AppUtil.getStatusHeight(mContext),
            0,
            0
        )

        // The loading and empty content starts 220 dp below the status bar so it does not cover
        // the top room info and PK area.
        emptyLayout()?.setLoadingContentLayoutMargin(AppUtil.dp2px(220f) + AppUtil.getStatusHeight(mContext))
        emptyLayout()?.setWhiteBg(false)

        //主界面，广告消息显示的位置

        mListComment.clear()
        // The comment list always starts with one warning tip item (isZhiboWarnTip = 1) before any
        // real comments arrive.
        val jpushBean = JPushBean()
        jpushBean.isZhiboWarnTip = 1
        mListComment.add(jpushBean)

        mAdapterComment =
            initMainCommentRecyclerAdapter(
                mView.findViewById(R.id.recycler_view_comment),
                mListComment
            )

        //主界面，在线人员的显示
        mAdapterPerson =
            initMainPersonRecyclerAdapter(
                mView.findViewById(R.id.recycler_view_person),
                mListPerson
            )

        mAdapterPersonPkLeft =
            initMainPersonPKRecyclerAdapter(
                mView.findViewById(R.id.recycler_view_pk_left),
                mListPersonPkLeft
            )

        mAdapterPersonPkRight =
            initMainPersonPKRecyclerAdapter(
                mView.findViewById(R.id.recycler_view_pk_right),
                mListPersonPkRight
            )
        mView.findViewById<TextViewApp>(R.id.ribang_tip_text).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                if (AppUtil.isFastClick()){
                    return
                }

                // The ranking dialog opens only once a room id is known; an empty id makes the tap
                // do nothing.
                if (zhiboRoomId.length>0){
                    val bangdan=ZhiboBangdanDialogFragment.newInstance(zhiboRoomId)
                    bangdan.show(mContext.supportFragmentManager,ZhiboBangdanDialogFragment::class.java.name)
                }
            }

        })

        mView.findViewById<FrameLayout>(R.id.fufeizhibo_tip_layout).visibility=View.GONE

        //拦截点击，不传给下层
        mView.findViewById<FrameLayout>(R.id.fufeizhibo_tip_layout).setOnClickListener {
        }

        mView.findViewById<TextViewApp>(R.id.tuichu_qingping_text).visibility=View.GONE

        mView.findViewById<TextViewApp>(R.id.tuichu_qingping_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()){
                    return
                }
                tuichuQingping()
            }
        })


        initTimerZhiboPK()
        initTimer(mView.findViewById(R.id.recycler_view_comment))

        initTimerZhibo()

        initVideoViewLayout(mView.findViewById(R.id.video_view_layout))

        initVideoViewLayout(mView.findViewById(R.id.video_view_layout_right))

        mView.findViewById<ImageView>(R.id.tuichu_img).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                destroy()
            }
        })

        mView.findViewById<ImageView>(R.id.tuichu_img2).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                destroy()
            }
        })

    }

    /**
     * Every call sends a fixed count of 1 with the optional room info.
     */
    private fun requestDianzanZhiboDelay(info: ZhiboRoomInfo?=null){
        requestDianzanZhibo(1,info)
    }

    private var lastClickTime = 0L

    private var executorObjInstance: ExecutorObjInstance? = null
    private var executorObjInstanceLike: ExecutorObjInstance? = null
    private var executorObjInstanceRequest: ExecutorObjInstance? = null
    private var executorObjInstanceLikeTip: ExecutorObjInstance? = null
    private var executorObjInstanceLikeRequest: ExecutorObjInstance? = null

    private val num = floatArrayOf(-45f, -25f, -10f, 20f, 45f)

    internal fun continuousClick(event: MotionEvent?, root_view: FrameLayout, info: ZhiboRoomInfo?=null) {
        // maxDianzanNum is -1, which means no cap, so this check only takes effect if it is set to
        // a non-negative limit; once lianjiLikeNum reaches that limit, rapid taps stop counting as
        // likes.
        if (maxDianzanNum!=-1&& lianjiLikeNum>=maxDianzanNum){
            isAllowDoubleLike=false
        }
        // In this branch a tap only opens the like tip dialog when it follows the previous tap
        // within DURATION_DELAY (500 ms), or when there is no touch event. A single tap still
        // updates lastClickTime, so the next tap can count as the second of a double tap.
        if (!isAllowDoubleLike) {
            if (event == null || System.currentTimeMillis() - lastClickTime <= DURATION_DELAY) {
                dianzanTipDialog(false, event,root_view,info)
            }
            lastClickTime = System.currentTimeMillis()
            return
        } else {
            // A tap that comes more than 500 ms after the previous one, or that arrives after the
            // cap is reached, only logs. lastClickTime is still updated below, so the next quick
            // tap can start counting again.
            if ((maxDianzanNum!=-1&& lianjiLikeNum>=maxDianzanNum) ||( event != null && System.currentTimeMillis() - lastClickTime > DURATION_DELAY)) {
                //不是连续点击
                LogUtil.show(
                    "=======不是连续点击屏幕==lianjiNum:" + lianjiNum + "  总数lianjiLikeNum:" + lianjiLikeNum + "  lianjiNumRequest:" + lianjiNumRequest,
                    "multiClick"
                )
            } else {

                // The first qualifying rapid tap only shows the tip dialog and returns without
                // counting. Counting starts with the next rapid tap, and the early return leaves
                // lastClickTime unchanged.
                if (!isStartLianxuDianzan) {
                    isStartLianxuDianzan = true
                    dianzanTipDialog(true, event,root_view,info)
                    return
                }

                // lianjiNum is the visible combo and is reset by the timer below. lianjiLikeNum is
                // the running total that is checked against maxDianzanNum. lianjiNumRequest is
                // only incremented here.
                lianjiNum++
                lianjiNumRequest++
                lianjiLikeNum++

                LogUtil.show(
                    "=======连续点击屏幕==lianjiNum:" + lianjiNum + "  总数lianjiLikeNum:" + lianjiLikeNum + "  lianjiNumRequest:" + lianjiNumRequest,
                    "multiClick"
                )

                //DURATION内没有再点击，就重置连击数
                executorObjInstanceLikeTip?.delayInvoke(mContext,
                    DURATION,
                    object : ExecutorObj.DelayCallBack {
                        // Each tap schedules this reset DURATION (1000 ms) after it. Once the taps
                        // stop, the combo count returns to zero and the next rapid tap opens the
                        // tip dialog again.
                        override fun callBack() {
                            lianjiNum = 0
                            isStartLianxuDianzan=false
                        }

                    })

                val like = LayoutLikeTip(mContext)

                val params = RelativeLayout.LayoutParams(AppUtil.dp2px(160f), AppUtil.dp2px(160f))
                // Without a touch point the icon is placed near the screen centre: half the
                // display width minus 80 dp. With a touch point it sits 40 dp to the left of the
                // finger.
                params.leftMargin =
                    if (event == null) (AppUtil.getDisplayW() / 2 - AppUtil.dp2px(40f) - AppUtil.dp2px(
                        40f
                    )) else (event.x - AppUtil.dp2px(40f)).toInt()

                // Without a touch point the top is half the display height minus 80 dp (−120 +
                // 40). With a touch point it sits 120 dp above the finger.
                params.topMargin =
                    if (event == null) (AppUtil.getDisplayH() / 2 - AppUtil.dp2px(120f) + AppUtil.dp2px(40f)) else (event.y - AppUtil.dp2px(
                        120f
                    )).toInt()

                like.getLikeImage().setImageResource(R.drawable.dianzan)
                // When a cap is set, the shown combo is limited to maxDianzanNum; with -1 the raw
                // lianjiNum is shown.
                like.getLianjiText().setText(
                    if (maxDianzanNum!=-1)
                        min(maxDianzanNum, lianjiNum).toString()
                    else lianjiNum.toString()
                )

                like.layoutParams = params
                like.alpha = 1f

                root_view.addView(like)

                // true makes all the child animations share this set's interpolator.
                val animationSet = AnimationSet(true)

                //旋转
                var rotateAnim =
                    AnimUtils.rotateAnim(0, 0, num[Random().nextInt(5)].toFloat())
                animationSet.addAnimation(rotateAnim)

                // The icon quickly shrinks from 1.5x to 1x, then after 200 ms grows back to 1.5x
                // while fading out and rising 800 px.
                var scaleAnim = AnimUtils.scaleAnim(100L, 1.5f, 1f, 0L)
                animationSet.addAnimation(scaleAnim)

                scaleAnim = AnimUtils.scaleAnim(DURATION_DELAY, 1f, 1.5f, 200L)
                animationSet.addAnimation(scaleAnim)

                var alphaAnim = AnimUtils.alphaAnim(1f, 0f, DURATION_DELAY, 200L)
                animationSet.addAnimation(alphaAnim)

                var translationAnim = AnimUtils.translationAnim(
                    DURATION_DELAY, 0f, 0f, 0f,
                    -800f, 100L
                )
                animationSet.addAnimation(translationAnim)

                animationSet.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation?) {
                        LogUtil.show(
                            "onAnimationEnd " + Thread.currentThread().name + "  animationSet.getDuration:" + animationSet.duration,
                            "animationSet"
                        )
                        // isLikeRuning is only set here and in onAnimationStart; it tracks whether
                        // a like animation is playing.
                        isLikeRuning = false
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationStart(animation: Animation?) {
                        LogUtil.show(
                            "onAnimationStart " + Thread.currentThread().name,
                            "animationSet"
                        )
                        isLikeRuning = true
                    }
                })

                like.startAnimation(animationSet)

                //动画结束后移除点赞提示
                TxVideoPlayFragment.TimerHandler.postDelayed({ root_view.removeView(like) },(DURATION_DELAY))

                 // A like request with count 1 is sent for every counted tap.
                 requestDianzanZhiboDelay(info)
            }

            // Rapid taps are measured against the previous tap, not against the start of the run,
            // so a steady series of taps keeps the run going.
            lastClickTime = System.currentTimeMillis()
        }
    }

    /**
     * MAIN thread mode makes the refresh run on the UI thread whatever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ShenqingDengjiActivity.ShenqingDengjiActionEvent) {
        requestData(true,false)
    }

}
