package lorvato.hzy.app.main

import android.content.DialogInterface
import android.os.Bundle
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean.GiftListBean
import hzy.app.networklibrary.basbean.JueweiInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getBanlanceMmb
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import java.lang.ref.WeakReference
import java.util.ArrayList

import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerActivity
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class GiftDialogFragmentSvga : BaseDialogFragment() {
    internal var isFirstClickSelected: Boolean = false
    private var name: String = ""

    override fun getLayoutId(): Int {
        return R.layout.gift_fragment_dialog_gift_svga
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.content_layout) as LinearLayout
    }

    internal var objectId: Int = 0
    internal var objectType: Int = 0
    internal var hisId: Int = 0
    internal var tabPosition: Int = 0//当前tab位置

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            headIcon = it.getString("headIcon") ?: ""
            zhiboRoomId = it.getString("zhiboRoomId") ?: ""
            name = it.getString("name") ?: ""
            isCancel = it.getBoolean("isCancel")
            isClearAlpha = it.getBoolean("isClearAlpha")
            hisId = it.getInt("hisId")
            objectId = it.getInt("objectId")
            objectType = it.getInt("objectType")
        }
    }

    class ZhiboInfoEvent {
        //直播间信息
        var zhiboInfo: ZhiboRoomInfo? = null
    }

    /**
     * This is a sticky subscription, so it receives the ZhiboInfoEvent posted by newInstance even
     * though the event was posted before this fragment registered. onStart later clears all sticky
     * events, so a second dialog never sees a stale room.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(zhiboInfoEvent: ZhiboInfoEvent) {
        zhiboInfo = zhiboInfoEvent.zhiboInfo
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Nothing is built before the view exists. The first time the fragment becomes visible,
        // the root layout is set up and data loaded.
        if (!isInitView) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot) {
                initRootLayout()
                initData()
                return
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * After the fragment is destroyed, a pending combo is flushed. lianjiNumReal taps that were
     * counted but not yet sent, because the auto-send delay had not fired, are sent in one
     * request. Both delay queues are destroyed first, so that callback cannot also send them.
     */
    override fun onDestroy() {
        super.onDestroy()
        //移除所有队列信息
        executorObjInstance?.destroy()
        executorObjInstanceReal?.destroy()
        if (lianjiNumReal != 0 && giftId != 0) {
            requestSendGift(giftId, lianjiNumReal, true)
            lianjiNumReal = 0
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }


    private fun isZhuboMine(): Boolean {
        return mContext.getUserId() == objectId
    }

    override fun initView(mView: View) {
        val dengjiTipLayout = mView.findViewById(R.id.dengji_tip_layout) as LinearLayout
        dengjiTipLayout.visibility = View.INVISIBLE
        val dengjiTipLayoutFensiParent = mView.findViewById(R.id.dengji_tip_layout_fensi_parent) as LinearLayout
        dengjiTipLayoutFensiParent.visibility = View.GONE
        val fensituanWeijiaruTipLayout = mView.findViewById(R.id.fensituan_weijiaru_tip_layout) as LinearLayout
        fensituanWeijiaruTipLayout.visibility = View.GONE


        executorObjInstance = ExecutorObjInstance()
        executorObjInstanceReal = ExecutorObjInstance()
        // measure(0, 0) gives each view's unspecified (wrap-content) size. The panel height is the
        // root plus two gift rows and one category row, each with 10 dp spacing; onStart applies
        // it.
        val contentLayoutView = mView.findViewById(R.id.root_layout) as FrameLayout
        contentLayoutView.measure(0, 0)
        val item_gift_dialog_view = LayoutInflater.from(mContext).inflate(R.layout.gift_item_gift_dialog_svga, null)
        item_gift_dialog_view.measure(0, 0)
        val kind_child_layout = LayoutInflater.from(mContext).inflate(R.layout.gift_item_gift_kind_list, null)
        kind_child_layout.measure(0, 0)
        totalHeight = contentLayoutView.measuredHeight
        totalHeight += (((item_gift_dialog_view.measuredHeight) * 2) + dp10)
        totalHeight += (kind_child_layout.measuredHeight + dp10)

        dialog?.setCanceledOnTouchOutside(isCancel)
        //点击返回按钮是否dismiss
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                return if (keyCode == KeyEvent.KEYCODE_BACK) {
                    !isCancel
                } else {
                    false//默认返回 false
                }
            }
        })
        val view = mView.findViewById(R.id.view_temp_gift_dialog) as View
        // A touch outside the panel closes the dialog when isCancel is set. Returning false lets
        // the event keep propagating.
        view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        //手指按下
                        if (isCancel) {
                            dismiss()
                        }
                    }
                }
                return false
            }
        })
        val contentRootLayout = mView.findViewById(R.id.content_root_layout) as LinearLayout
        // An empty click listener makes the panel consume taps, so they do not reach the dismiss
        // area behind it.
        contentRootLayout.setOnClickListener(View.OnClickListener { })


        val recycler = mView.findViewById(R.id.recycler_view_gift) as RecyclerView
        mAdapter = initGiftRecyclerAdapter(mContext, recycler, mList, 0)


        val recycler_fensituan = mView.findViewById(R.id.recycler_view_gift_fensituan) as RecyclerView
        mAdapterFensituan = initGiftRecyclerAdapter(mContext, recycler_fensituan, mListFensituan, 1)


        val recycler_dengji = mView.findViewById(R.id.recycler_view_gift_dengji) as RecyclerView
        mAdapterDengji = initGiftRecyclerAdapter(mContext, recycler_dengji, mListDengji, 2)


        val recycler_beibao = mView.findViewById(R.id.recycler_view_gift_beibao) as RecyclerView
        mAdapterBeibao = initGiftRecyclerAdapter(mContext, recycler_beibao, mListBeibao, 3)


        val recycler_kind = mView.findViewById(R.id.recycler_view_kind) as RecyclerView
        mAdapterKind = initMainKindRecyclerAdapter(recycler_kind, mListKind)

        val close_img = mView.findViewById(R.id.close_img) as ImageView
        close_img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
        val img_icon_person = mView.findViewById(R.id.img_icon_person) as CircleImageView
        img_icon_person.setCircleImageUrl(headIcon)
        val name_text = mView.findViewById(R.id.name_text) as TextViewApp
        name_text.text = name
        val shengyu_bi = mView.findViewById(R.id.shengyu_bi) as TextViewApp
        shengyu_bi.text = AppUtil.formatPrice(mContext.getBanlanceMmb())


        tabPosition = 0
        mView.findViewById<RecyclerView>(R.id.recycler_view_kind).visibility = View.VISIBLE
        mView.findViewById<RecyclerView>(R.id.recycler_view_gift).visibility = View.VISIBLE
        mView.findViewById<RecyclerView>(R.id.recycler_view_gift_fensituan).visibility = View.GONE
        mView.findViewById<RecyclerView>(R.id.recycler_view_gift_dengji).visibility = View.GONE
        mView.findViewById<RecyclerView>(R.id.recycler_view_gift_beibao).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.no_data_tip_text).visibility = View.GONE

        mView.findViewById<XTabLayout>(R.id.tab_layout_title)
                .setOnTabSelectedListener(GiftTabSelectedListener(mView, this))
        val num_text = mView.findViewById(R.id.num_text) as TextViewApp
        num_text.setOnClickListener(NumInputClickListener(mView, this))



        //充值
        val chongzhi_layout = mView.findViewById(R.id.chongzhi_layout) as LinearLayout
        chongzhi_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_QIANBAO_INFO_CHONGZHI, "充值果币")
                dismiss()
            }
        })



        //赠送
        val fasong = mView.findViewById(R.id.fasong) as TextViewApp
        fasong.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The tab rules apply only when a gift is selected. Tab 1 requires fan-club
                // membership, and tab 2 requires the personal level to reach the gift's level.
                // Tabs 0 and 3 have no extra check.
                if (giftInfo != null) {
                    when (tabPosition) {
                        1 -> {
                            if (isJoinFensituan == 0) {
                                mContext.showToast("请先加入粉丝团")
                                return
                            }
                        }
                        2 -> {
                            if (currentLevel < giftInfo!!.level) {
                                mContext.showToast("当前等级未满足要求")
                                return
                            }
                        }
                    }
                }
                clickSendGift()
            }
        })


        val jian_img = mView.findViewById(R.id.jian_img) as ImageButton
        jian_img.setOnClickListener(NumDecreaseClickListener(mView, this))
        val jia_img = mView.findViewById(R.id.jia_img) as ImageButton
        jia_img.setOnClickListener(NumIncreaseClickListener(mView, this))
    }


    /**
     * Sends the count shown in num_text for the selected gift. The check is done locally against
     * the last fetched balance. For example, with price 10.0, num 3 and goldNum 25.0, the total is
     * 30 > 25, so the user is told to top up and no request is made.
     */
    internal fun clickSendGift(isFromClickItem: Boolean = false) {
        if (giftId == 0) {
            mContext.showToast("请选择礼物")
        } else {
            val num_text = mView.findViewById(R.id.num_text) as TextViewApp
            // num_text is expected to always hold an integer. toInt throws on any other text.
            val num = num_text.text.toString().toInt()
            if (num * price > goldNum) {
                //余额不足
                mContext.showToast("余额不足，请先充值")
            } else {
                showDialogLoading(true)
                requestSendGift(giftId, num, isFromClickItem)
            }
        }
    }

    internal fun calcPrice(num: Int) {
        val select_total_text = mView.findViewById(R.id.select_total_text) as TextViewApp
        select_total_text.text = "总计：" + AppUtil.formatPrice(price * num)
    }

    override fun onStart() {
        super.onStart()
        // Removes every sticky event, not only ZhiboInfoEvent. This must run after the sticky
        // delivery in eventInfo; otherwise zhiboInfo stays null and the fan-club join header shows
        // no avatar.
        EventBusUtil.removeAllSticky()
        val bottomLayout = mView.findViewById(R.id.content_root_layout) as LinearLayout
        viewSetLayoutParamsWh(bottomLayout, ViewGroup.LayoutParams.MATCH_PARENT, totalHeight)
        setDialogHeight(AppUtil.getRealFullScreenContentHeight())
    }

    private fun initData() {
        showEmptyLoading()
        requestKindList()
    }

    internal var fensiLevelInfo: PersonInfoBean? = null
    //当前粉丝等级信息
    internal fun requestFensituanLevelInfo(isRefresh: Boolean = false) {
        if (zhiboRoomId.isNotEmpty() && !isZhuboMine()) {
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfoInRoom(mContext.getUserId(),
                    zhiboRoomId), mContext, this, FensituanLevelObserver(this, isRefresh, mContext))
        } else {
            //非直播间或主播自己 不拉取粉丝团等级信息
            if (isRefresh) {
                dengjiInfo?.let {
                    //更新数据
                    initViewDataDengji(it)
                } ?: let {
                    requestDengjiInfo(true)
                }
            }
        }
    }


    /**
     * Merges the level fields from the response onto userInfo. Level > 0 means joined or owns the
     * club: isJoinFensituan becomes 1 and the fan progress bar is shown. Otherwise, the join
     * prompt is shown instead.
     */
    internal fun initViewDataFensituan(data: PersonInfoBean) {
        val userInfo = data.userInfo
        //其他信息补充上去
        userInfo.currentPtLevelInfo = data.currentPtLevelInfo
        userInfo.nextPtLevelInfo = data.nextPtLevelInfo
        userInfo.upgradesPoorValueByPt = data.upgradesPoorValueByPt

        userInfo.currentVermicelliLevelInfo = data.currentVermicelliLevelInfo
        userInfo.nextVermicelliLevelInfo = data.nextVermicelliLevelInfo
        userInfo.upgradesPoorValue = data.upgradesPoorValue

        val currentVermicelliLevelInfo = userInfo.currentVermicelliLevelInfo
        if (currentVermicelliLevelInfo != null && currentVermicelliLevelInfo.level > 0) {
            //已加入 或已创建粉丝团
            isJoinFensituan = 1
            val dengjiTipLayout = mView.findViewById(R.id.dengji_tip_layout) as LinearLayout
            dengjiTipLayout.visibility = View.GONE
            val fensituanWeijiaruTipLayout = mView.findViewById(R.id.fensituan_weijiaru_tip_layout) as LinearLayout
            fensituanWeijiaruTipLayout.visibility = View.GONE
            val dengjiTipLayoutFensiParent = mView.findViewById(R.id.dengji_tip_layout_fensi_parent) as LinearLayout
            dengjiTipLayoutFensiParent.visibility = View.VISIBLE
            val dengjiTipTextFensi = mView.findViewById(R.id.dengji_tip_text_fensi) as TextViewApp
            dengjiTipTextFensi.text = currentVermicelliLevelInfo.level.toString()
            val dengjiTipTextFensi2 = mView.findViewById(R.id.dengji_tip_text_fensi2) as TextViewApp
            dengjiTipTextFensi2.text = "Lv" + currentVermicelliLevelInfo.level
            val dengjiTipTextFensiName = mView.findViewById(R.id.dengji_tip_text_fensi_name) as TextViewApp
            //粉丝名的名字
            dengjiTipTextFensiName.text = if (currentVermicelliLevelInfo.vermicelliName.isNullOrEmpty()) "粉丝团" else currentVermicelliLevelInfo.vermicelliName

            val progressJueweiFensi = mView.findViewById(R.id.progress_juewei_fensi) as SeekBar
            progressJueweiFensi.isEnabled = false
            // A negative remaining value is clamped to 0, so max never drops below progress. For
            // example, num 120 and upgradesPoorValue 80 give a max of 200, shown as "120/200".
            val maxProgress = Math.max(userInfo.upgradesPoorValue, 0.0) + currentVermicelliLevelInfo.num
            progressJueweiFensi.max = (maxProgress).toInt()
            progressJueweiFensi.progress = (currentVermicelliLevelInfo.num).toInt()
            val jueweiShengjiTipTextFensi = mView.findViewById(R.id.juewei_shengji_tip_text_fensi) as TextViewApp
            jueweiShengjiTipTextFensi.text = "" + progressJueweiFensi.progress + "/" + progressJueweiFensi.max

        } else {
            isJoinFensituan = 0
            val dengjiTipLayout = mView.findViewById(R.id.dengji_tip_layout) as LinearLayout
            dengjiTipLayout.visibility = View.GONE
            val fensituanWeijiaruTipLayout = mView.findViewById(R.id.fensituan_weijiaru_tip_layout) as LinearLayout
            fensituanWeijiaruTipLayout.visibility = View.VISIBLE
            val dengjiTipLayoutFensiParent = mView.findViewById(R.id.dengji_tip_layout_fensi_parent) as LinearLayout
            dengjiTipLayoutFensiParent.visibility = View.GONE

            val headerIconImgFensituan = mView.findViewById(R.id.header_icon_img_fensituan) as CircleImageView
            headerIconImgFensituan.setCircleImageUrl(zhiboInfo?.userInfo?.headIcon)
            //加入粉丝团
            val jiaruFensituanTipText = mView.findViewById(R.id.jiaru_fensituan_tip_text) as TextViewApp
            jiaruFensituanTipText.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    requestJoinFensituan()
                }
            })
        }


    }

    private fun requestJoinFensituan() {
        showDialogLoading(true)
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().giftList(0, 2), mContext, this, JoinFensituanListObserver(this, mContext))

    }


    internal var currentLevel = 0
    internal fun requestDengjiInfo(isRefresh: Boolean = false) {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().jueweiList(), mContext, this,
                DengjiInfoObserver(this, isRefresh, mContext))
    }


    internal var dengjiInfo: JueweiInfoBean? = null
    internal fun initViewDataDengji(data: JueweiInfoBean) {
        val dengjiTipLayout = mView.findViewById(R.id.dengji_tip_layout) as LinearLayout
        dengjiTipLayout.visibility = View.VISIBLE
        val dengjiTipLayoutFensiParent = mView.findViewById(R.id.dengji_tip_layout_fensi_parent) as LinearLayout
        dengjiTipLayoutFensiParent.visibility = View.GONE
        val fensituanWeijiaruTipLayout = mView.findViewById(R.id.fensituan_weijiaru_tip_layout) as LinearLayout
        fensituanWeijiaruTipLayout.visibility = View.GONE

        val currentLevelInfo = data.currentLevel
        // currentLevel gates sending from tab 2 in the send button handler.
        currentLevel = currentLevelInfo.presentLevel
        val dangqianDengjiImg2 = mView.findViewById(R.id.dangqian_dengji_img2) as TextViewApp
        dangqianDengjiImg2.visibility = View.GONE
        val dangqianDengjiImg = mView.findViewById(R.id.dangqian_dengji_img) as ImageView
        dangqianDengjiImg.visibility = View.VISIBLE
        // The badge drawable is looked up by name from presentLevel. getIdentifier returns 0 when
        // no such drawable exists.
        dangqianDengjiImg.setImageResource(mView.resources.getIdentifier("dengji_${currentLevelInfo.presentLevel}", "drawable",
                mContext.getPackageName()))

        val progressJuewei = mView.findViewById(R.id.progress_juewei) as SeekBar
        progressJuewei.visibility = View.VISIBLE
        progressJuewei.isEnabled = false
        // This uses the same clamping as the fan bar. For example, totalMmb 500 and differValue
        // -10 give a max of 500, shown as "500/500".
        val maxProgress = Math.max(data.differValue, 0.0) + currentLevelInfo.totalMmb
        progressJuewei.max = (maxProgress).toInt()
        progressJuewei.progress = (currentLevelInfo.totalMmb).toInt()
        val jueweiShengjiTipText = mView.findViewById(R.id.juewei_shengji_tip_text) as TextViewApp
        jueweiShengjiTipText.text = "" + progressJuewei.progress + "/" + progressJuewei.max

        val gerendengji_text = mView.findViewById(R.id.gerendengji_text) as TextViewApp
        gerendengji_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_JUEWEI_LIST)
            }
        })
    }


    override fun retry() {
        showEmptyLoading()
        requestKindList()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
    }

    /**
     * Combo (连击) logic. It runs only when the tapped item is already selected. A tap counts toward
     * the combo when it is the first tap after a selection, or when it comes within DURATION (2000
     * ms) of the previous tap. For example, taps at 0, 1500 and 3000 ms count as 3; a tap at 5500
     * ms breaks the combo and resets both counters without sending anything.
     */
    private fun continuousClick(event: MotionEvent,
                                root_view: FrameLayout,
                                info: GiftListBean,
                                lianji_tip_layout: LinearLayout,
                                lianji_tip_text: TextView,
                                zengsong_tip_layout: LinearLayout) {
        if (!isAllowDoubleLike) {
            return
        }
        // isFirstClickSelected lets the first tap on a freshly selected gift start a combo even
        // though lastClickTime may be old. It is cleared at once, so later taps must meet the time
        // window.
        if (isFirstClickSelected || System.currentTimeMillis() - lastClickTime <= DURATION) {
            isFirstClickSelected = false
            lianjiNum += 1
            lianjiNumReal += 1
            LogUtil.show("=======连续点击屏幕==lianjiNum:" + lianjiNum + " lianjiNumReal:" + lianjiNumReal, "multiClick")
            lianji_tip_layout.visibility = View.VISIBLE
            zengsong_tip_layout.visibility = View.GONE
            lianji_tip_text.text = lianjiNum.toString()

            // Each tap re-arms the delay. Once DURATION passes with no new tap, only the displayed
            // counter lianjiNum is reset; the real count to send is kept.
            executorObjInstance?.let {
                it.delayInvoke(mContext, DURATION, object : ExecutorObj.DelayCallBack {
                    override fun callBack() {
                        lianjiNum = 0
                    }
                })
            }
            // Each tap also re-arms the auto-send. DURATION_DELAY after the last tap, everything
            // accumulated in lianjiNumReal is sent as one gift request, and the combo state
            // returns to "first click selected". The counter is zeroed after the call, and the
            // call takes its value at that moment.
            executorObjInstanceReal?.let {
                it.delayInvoke(mContext, DURATION_DELAY, object : ExecutorObj.DelayCallBack {
                    override fun callBack() {
                        isFirstClickSelected = true
                        lianji_tip_layout.visibility = View.GONE
                        zengsong_tip_layout.visibility = View.VISIBLE
                        if (lianjiNumReal != 0) {
                            requestSendGift(giftId, lianjiNumReal, true)
                        }
                        lianjiNumReal = 0
                    }
                })
            }
        } else {
            //动画关闭 默认不赠送
            LogUtil.show("=======不是连续点击屏幕==lianjiNum:" + lianjiNum + " lianjiNumReal:" + lianjiNumReal, "multiClick")
            lianjiNum = 0
            lianjiNumReal = 0
            lianji_tip_layout.visibility = View.GONE
            zengsong_tip_layout.visibility = View.VISIBLE
        }
        // This is updated on every tap, including taps that broke a combo, so the next tap is
        // measured from this one.
        lastClickTime = System.currentTimeMillis()
    }


    /**
     * Picks the list and adapter for the current tab, then reselects its marked gift, or its first
     * gift when none is marked. If the list is empty, it clears giftId and price, so sending is
     * refused with "请选择礼物". The pending combo is always discarded here, not sent.
     */
    internal fun refreshSelectGift() {
        val list: ArrayList<GiftListBean>
        val adapte: BaseRecyclerAdapter<GiftListBean>?
        when (tabPosition) {
            0 -> {
                list = mList
                adapte = mAdapter
            }
            1 -> {
                list = mListFensituan
                adapte = mAdapterFensituan
            }
            2 -> {
                list = mListDengji
                adapte = mAdapterDengji
            }
            3 -> {
                list = mListBeibao
                adapte = mAdapterBeibao
            }
            else -> {
                list = mList
                adapte = mAdapter
            }
        }
        var info: GiftListBean? = null
        // Without a break, the last marked item wins if several are marked.
        list.forEach {
            if (it.isSelectBase) {
                info = it
            }
        }
        if (info == null && list.isNotEmpty()) {
            info = list.get(0)
            info!!.isSelectBase = true
            adapte?.notifyDataSetChanged()
        }
        if (info != null) {
            //选中
            isFirstClickSelected = true
            lianjiNumReal = 0
            lianjiNum = 0
            price = info!!.sellPrice
            giftId = info!!.id
            giftInfo = info!!
        } else {
            isFirstClickSelected = false
            lianjiNumReal = 0
            lianjiNum = 0
            price = 0.0
            giftId = 0
            giftInfo = null
        }
        //计算价格
        val num_text = mView.findViewById(R.id.num_text) as TextViewApp
        val num = num_text.text.toString().toInt()
        calcPrice(num)
    }

    /**
     * Makes the tapped gift the only selected item in the current tab's list and updates price,
     * giftId and the total. A tap on the already selected gift is left to continuousClick.
     */
    private fun clickGift(info: GiftListBean) {
        //切换礼物
        if (info.isSelectBase) {
            return
        }
        // While a combo is still pending (lianjiNumReal > 0), switching gifts is ignored.
        // Otherwise the batched count would be sent under the newly selected giftId.
        if (lianjiNumReal == 0) {
            val list: ArrayList<GiftListBean>
            val adapte: BaseRecyclerAdapter<GiftListBean>?
            when (tabPosition) {
                0 -> {
                    list = mList
                    adapte = mAdapter
                }
                1 -> {
                    list = mListFensituan
                    adapte = mAdapterFensituan
                }
                2 -> {
                    list = mListDengji
                    adapte = mAdapterDengji
                }
                3 -> {
                    list = mListBeibao
                    adapte = mAdapterBeibao
                }
                else -> {
                    list = mList
                    adapte = mAdapter
                }
            }
            list.forEach {
                it.isSelectBase = false
            }
            info.isSelectBase = true
            lianjiNum = 0
            //选中
            isFirstClickSelected = true

            price = info.sellPrice
            giftId = info.id
            giftInfo = info
            adapte?.notifyDataSetChanged()

            //计算价格
            val num_text = mView.findViewById(R.id.num_text) as TextViewApp
            val num = num_text.text.toString().toInt()
            calcPrice(num)
        }
    }

    /**
     * Holds the fragment and the root view weakly, so a pending gesture does not keep a dismissed
     * dialog alive. If either is gone, the tap is ignored.
     */
    class GestureListener(root_view: FrameLayout, fragment: GiftDialogFragmentSvga, val info: GiftListBean, val lianji_tip_layout: LinearLayout, val lianji_tip_text: TextView, val zengsong_tip_layout: LinearLayout) : GestureDetector.SimpleOnGestureListener() {
        val weakReference: WeakReference<GiftDialogFragmentSvga> = WeakReference(fragment)
        val weakReferenceLayout: WeakReference<FrameLayout> = WeakReference(root_view)

        /**
         * The combo check runs before clickGift. A tap on the selected item feeds the combo, and
         * clickGift then returns early because the item is already selected. A tap on another item
         * skips the combo and only changes the selection.
         */
        override fun onDown(e: MotionEvent): Boolean {
            weakReferenceLayout.get()?.let { root_view ->
                weakReference.get()?.let { fragment ->
                    if (info.isSelectBase) {
                        fragment.continuousClick(e, root_view, info, lianji_tip_layout, lianji_tip_text, zengsong_tip_layout)
                    }
                    fragment.clickGift(info)
                }
            }
            LogUtil.show("===onDown=====", "GestureListener")
            return super.onDown(e)
        }
    }

    /**
     * Gift tabs with more than 6 items scroll horizontally in 2 rows; smaller lists use a vertical
     * 4-column grid. The layout manager is chosen from the list size at creation, so later loads
     * do not switch it. Item width is a quarter of the screen minus the side padding. For example,
     * a 1080 px screen with 12 px padding gives (1080 - 24) / 4 = 264.
     */
    private fun initGiftRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<GiftListBean>, type: Int): BaseRecyclerAdapter<GiftListBean> {
        var mAdapter: BaseRecyclerAdapter<GiftListBean>? = null
        val padding = AppUtil.dp2px(4f)
        recyclerView.setClipToPadding(false)
        recyclerView.setPadding(padding, dp10, padding, 0)
        val itemWidth = (AppUtil.getDisplayW() - (padding * 2)) / 4
        val adapterRef = kotlin.jvm.internal.Ref.ObjectRef<BaseRecyclerAdapter<*>>()
        mAdapter = GiftRecyclerAdapter(this, list, type, itemWidth, adapterRef, R.layout.gift_item_gift_dialog_svga, list)
        adapterRef.element = mAdapter
        //设置布局管理器
        if (list.size > 6) {
            val manager = GridLayoutManager(baseActivity, 2)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView.layoutManager = manager
        } else {
            val manager = GridLayoutManager(baseActivity, 4)
            manager.orientation = LinearLayoutManager.VERTICAL
            recyclerView.layoutManager = manager
        }

        val itemAnimator = recyclerView.itemAnimator
        // A change duration of 0 stops the cross-fade when notifyDataSetChanged flips selection
        // marks.
        itemAnimator?.changeDuration = 0L  //修改动画时长

        //设置适配器
        recyclerView.adapter = mAdapter
        return mAdapter!!
    }


    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null

    /**
     * A category tap marks that category alone as selected and reloads the gifts and balance for
     * it.
     */
    private fun initMainKindRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null

        recyclerView.setClipToPadding(false)
        val padding = AppUtil.dp2px(4f)
        recyclerView.setPadding(padding, dp10, padding, 0)

        mAdapter = MainKindRecyclerAdapter(list, R.layout.gift_item_gift_kind_list, list)

        //设置适配器中的点击事件
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val info = list[position]
                list.forEach {
                    it.isSelectBase = false
                }
                info.isSelectBase = true
                mAdapter!!.notifyDataSetChanged()

                requestData(info.id)
            }
        })
        //设置布局管理器
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = manager

        val itemAnimator = recyclerView.itemAnimator
        itemAnimator?.changeDuration = 0L  //修改动画时长
        //设置适配器
        recyclerView.adapter = mAdapter
        return mAdapter!!
    }

    /**
     * Starts every load in parallel: fan-club level, personal level, categories and the tab 1 and
     * tab 2 gift lists. Backpack tab 3 is only cleared. Errors on the tab 1 and tab 2 lists are
     * ignored, and those tabs stay empty.
     */
    private fun requestKindList() {
        //粉丝团等级信息
        requestFensituanLevelInfo(false)
        requestDengjiInfo(true)
        //礼物页请求
        var observable: Observable<BaseResponse<List<KindInfoBean>>> = BaseRequestUtil.getHttpApi().giftListKind()

        BaseRequestUtil.requestApiList(observable, mContext, this, MyHttpObserverGiftKind(mContext, this))

        //粉丝团对应的gift列表
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().giftList(0, 7, null), mContext, this,
                object : HttpObserver<BasePageInfoBean<GiftListBean>>(mContext) {

                    override fun next(t: BaseResponse<BasePageInfoBean<GiftListBean>>) {
                        t.data?.let {
                            mListFensituan.clear()
                            mListFensituan.addAll(it.list)
                            if (mListFensituan.isNotEmpty()) {
                                mListFensituan[0].isSelectBase = true
                            }
                            mAdapterFensituan?.notifyDataSetChanged()
                        }
                    }

                    override fun error(errorInfo: String) {

                    }
                })
        //等级对应的gift列表
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().giftList(0, 8, null), mContext, this,
                object : HttpObserver<BasePageInfoBean<GiftListBean>>(mContext) {

                    override fun next(t: BaseResponse<BasePageInfoBean<GiftListBean>>) {
                        t.data?.let {
                            mListDengji.clear()
                            mListDengji.addAll(it.list)
                            if (mListDengji.isNotEmpty()) {
                                mListDengji[0].isSelectBase = true
                            }
                            mAdapterDengji?.notifyDataSetChanged()
                        }
                    }

                    override fun error(errorInfo: String) {

                    }
                })

        mListBeibao.clear()
        mAdapterBeibao?.notifyDataSetChanged()
    }

    /**
     * Refreshes the balance alongside the gift list, so the local check in clickSendGift uses a
     * current goldNum.
     */
    private fun requestData(kindId: Int) {
        //个人钱数等详情
        mContext.subscription.add(
                BaseRequestUtil.getHttpApi().userInfo(mContext.getUserId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MyHttpObserverUserInfo(mContext, this)))

        // Inside a live room, giftList is called with 1 instead of 0 in this position.
        val isFree = if (zhiboRoomId.isNotEmpty()) 1 else 0
        mContext.subscription.add(
                BaseRequestUtil.getHttpApi().giftList(0, isFree, kindId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MyHttpObserverGiftList(mContext, this)))
    }


    /**
     * 发送
     */
    private fun requestSendGift(giftId: Int, num: Int, isFromClickItem: Boolean = false) {
        // When the user is not logged in, the dialog closes instead of sending. Any combo count is
        // dropped this way.
        if (!mContext.isNoLoginToLogin()) {
            dismiss()
            return
        }
        // Combo and item-tap sends run without the blocking loader, so taps are not interrupted.
        // Button sends show it.
        if (!isFromClickItem) {
            showDialogLoading(true)
        }

        var observable: Observable<BaseResponse<String>>? = null
        // A live-room send needs the room id, the sender and the receiver hisId. Outside a room,
        // the gift goes straight to objectId.
        if (zhiboRoomId.isNotEmpty()) {
            observable = BaseRequestUtil.getHttpApi().sendGiftZhibo(zhiboRoomId, mContext.getUserId(), hisId, giftId, num)
        } else {
            observable = BaseRequestUtil.getHttpApi().sendGift((objectId), giftId, num)
        }
        mContext.subscription.add(
                observable.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MyHttpObserverSendGift(mContext, this, isFromClickItem, num)))
    }

    /**
     * Handles a send result. On success, it records the sent count on the selected gift and passes
     * it to the dismiss listener before closing. On failure, the dialog stays open only when the
     * message mentions "不足", so the user can top up.
     */
    private class MyHttpObserverSendGift(mContext: BaseActivity, mFragment: GiftDialogFragmentSvga, isFromClickItem: Boolean, num: Int) : HttpObserver<String>(mContext) {
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<GiftDialogFragmentSvga> = WeakReference(mFragment)
        val isFromClickItem: Boolean
        val giftNum: Int
        val sentGiftInfo: GiftListBean? = mFragment.giftInfo

        init {
            this.isFromClickItem = isFromClickItem
            this.giftNum = num
        }

        override fun next(t: BaseResponse<String>) {
            weakReferenceActivity.get()?.let { activity ->
                weakReferenceFragment.get()?.let { fragment ->
                    activity.showDialogLoading(false)
                    fragment.showDialogLoading(false)

                    // The "sent" toast appears only for gifts without a gifUrl. Gifts that have
                    // one are left to the listener.
                    fragment.giftInfo?.let { giftInfo ->
                        if (giftInfo.gifUrl.isNullOrEmpty()) {
                            activity.showToastCenterText("礼物已赠送")
                        }
                    }

                    // giftNum is written onto the shared GiftListBean itself, so the listener
                    // receives the count from this request.
                    sentGiftInfo?.let {
                        it.giftNum = giftNum
                        fragment.mOnDismissListener?.onConfirmClick(it)
                    }
                    fragment.dismiss()
                }
            }
        }

        override fun error(errorInfo: String) {
            weakReferenceActivity.get()?.let { activity ->
                weakReferenceFragment.get()?.let { fragment ->
                    activity.showDialogLoading(false)
                    fragment.showDialogLoading(false)
                    activity.showToast(errorInfo)
                    // A null error also closes the dialog.
                    if (errorInfo == null || !errorInfo!!.contains("不足")) {
                        fragment.dismiss()
                    }
                }
            }
        }
    }

    fun loadGiftAnimation(info: GiftListBean) {
    }

    /**
     * Loads the gift categories. The first category is selected and its gifts requested. When the
     * list is empty, the dialog closes, because there is nothing to show.
     */
    private class MyHttpObserverGiftKind(activity: BaseActivity, fragment: GiftDialogFragmentSvga) : HttpObserver<List<KindInfoBean>>(activity) {
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(activity)
        val weakReferenceFragment: WeakReference<GiftDialogFragmentSvga> = WeakReference(fragment)

        override fun next(t: BaseResponse<List<KindInfoBean>>) {
            weakReferenceActivity.get()?.let { activity ->
                weakReferenceFragment.get()?.let { fragment ->
                    t.data?.let {
                        fragment.mListKind.clear()
                        fragment.mListKind.addAll(it)

                        if (fragment.mListKind.isNotEmpty()) {
                            val info = fragment.mListKind.get(0)
                            info.isSelectBase = true
                            fragment.requestData(info.id)
                        } else {
                            activity.showToastCenterText("礼物列表空空如也~")
                            fragment.dismiss()
                        }
                        fragment.mAdapterKind?.notifyDataSetChanged()
                    }
                }
            }
        }

        override fun error(errorInfo: String) {
            weakReferenceActivity.get()?.let { activity ->
                weakReferenceFragment.get()?.let { fragment ->
                    activity.showToast(errorInfo)
                    fragment.dismiss()
                }
            }
        }
    }

    private class MyHttpObserverUserInfo(activity: BaseActivity, fragment: GiftDialogFragmentSvga) : HttpObserver<PersonInfoBean>(activity) {
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(activity)
        val weakReferenceFragment: WeakReference<GiftDialogFragmentSvga> = WeakReference(fragment)

        override fun next(t: BaseResponse<PersonInfoBean>) {
            weakReferenceActivity.get()?.let { activity ->
                weakReferenceFragment.get()?.let { fragment ->
                    t.data?.let { personInfoBean ->
                        personInfoBean.walletInfo!!.let {
                            fragment.goldNum = it.availableMmb
                            val shengyu_bi = fragment.mView.findViewById(R.id.shengyu_bi) as TextViewApp
                            shengyu_bi.text = AppUtil.formatPrice(fragment.goldNum)
                        }
                    }
                }
            }
        }

        override fun error(errorInfo: String) {
            weakReferenceActivity.get()?.let { activity ->
                weakReferenceFragment.get()?.let { fragment ->
                }
            }
        }
    }

    /**
     * Fills tab 0 with the gifts of the chosen category. The first gift is selected and the combo
     * state reset, matching what refreshSelectGift does. The total is recomputed for 1 rather than
     * for the value currently in num_text.
     */
    private class MyHttpObserverGiftList(activity: BaseActivity, fragment: GiftDialogFragmentSvga) : HttpObserver<BasePageInfoBean<GiftListBean>>(activity) {
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(activity)
        val weakReferenceFragment: WeakReference<GiftDialogFragmentSvga> = WeakReference(fragment)

        override fun next(t: BaseResponse<BasePageInfoBean<GiftListBean>>) {
            weakReferenceActivity.get()?.let { activity ->
                weakReferenceFragment.get()?.let { fragment ->
                    fragment.showEmptyContentView()
                    t.data?.let {
                        fragment.mList.clear()
                        fragment.mList.addAll(it.list)
                        if (fragment.mList.isNotEmpty()) {
                            val info = fragment.mList.get(0)
                            info.isSelectBase = true
                            //选中
                            fragment.isFirstClickSelected = true
                            fragment.lianjiNumReal = 0
                            fragment.lianjiNum = 0
                            fragment.price = info.sellPrice
                            fragment.giftId = info.id
                            fragment.giftInfo = info

                            val bottom_layout_gift = fragment.mView.findViewById(R.id.bottom_layout_gift) as LinearLayout
                            bottom_layout_gift.visibility = View.VISIBLE
                            //计算价格
                            fragment.calcPrice(1)
                        } else {
                            activity.showToastCenterText("礼物列表空空如也~")
                            fragment.dismiss()
                        }
                        fragment.mAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }

        override fun error(errorInfo: String) {
            weakReferenceActivity.get()?.let { activity ->
                weakReferenceFragment.get()?.let { fragment ->
                    activity.showToast(errorInfo)
                    fragment.dismiss()
                }
            }
        }
    }

    private var goldNum = 0.toDouble()
    internal var mAdapterFensituan: BaseRecyclerAdapter<GiftListBean>? = null
    internal var mAdapter: BaseRecyclerAdapter<GiftListBean>? = null
    internal var mAdapterDengji: BaseRecyclerAdapter<GiftListBean>? = null
    internal var mAdapterBeibao: BaseRecyclerAdapter<GiftListBean>? = null
    internal var isJoinFensituan: Int = 0//0未加入 1有加入
    private var totalHeight = 0//总高度
    internal var giftId: Int = 0
    internal var giftInfo: GiftListBean? = null
    internal var price: Double = 0.0
    private var zhiboInfo: ZhiboRoomInfo? = null

    private var executorObjInstance: ExecutorObjInstance? = null
    private var executorObjInstanceReal: ExecutorObjInstance? = null
    /**
     * DURATION is the window in which another tap extends the combo. DURATION_DELAY is the idle
     * time after which the combo is sent.
     */
    private val DURATION: Long = 2 * 1000//毫秒 连续点击再点一次
    private val DURATION_DELAY: Long = 2 * 1000//毫秒 自动送礼时间

    private var lastClickTime: Long = 0//最后一次的时间
    /**
     * This is only the displayed combo count; it can reset before a send. lianjiNumReal is what
     * gets sent.
     */
    internal var lianjiNum = 0//lianji这个值可能会接口赠送之前变成0
    internal var lianjiNumReal = 0//连击数量

    private val num = floatArrayOf(-20f, -10f, 0f, 10f, 20f)
    private val dp10: Int = AppUtil.dp2px(10f)


    private var headIcon: String = ""
    /**
     * A non-empty value switches sending and gift queries into live-room mode.
     */
    internal var zhiboRoomId: String = ""//如果是直播页面的礼物 需要这个ID 否则不需要

    private var isCancel = true
    internal val mList = ArrayList<GiftListBean>()
    internal val mListFensituan = ArrayList<GiftListBean>()
    internal val mListDengji = ArrayList<GiftListBean>()
    internal val mListBeibao = ArrayList<GiftListBean>()
    private val mListKind = ArrayList<KindInfoBean>()

    private var isAllowDoubleLike = true//是否允许连击

    companion object {
        /**
         * Builds the dialog. A non-null zhiboInfo is posted as a sticky ZhiboInfoEvent before the
         * fragment exists, so eventInfo can pick it up once the fragment subscribes. Every other
         * value travels in the arguments bundle and is read back in onCreate.
         */
        fun newInstance(objectId: Int,
                        hisId: Int,
                        zhiboRoomId: String = "",
                        zhiboInfo: ZhiboRoomInfo?,
                        headIcon: String = "",
                        name: String = "",
                        isClearAlpha: Boolean = true,
                        objectType: Int = 0,
                        isCancel: Boolean = true): GiftDialogFragmentSvga {
            zhiboInfo?.let {
                EventBusUtil.postSticky(ZhiboInfoEvent().apply {
                    this.zhiboInfo = it
                })
            }
            val fragment = GiftDialogFragmentSvga()
            val bundle = Bundle()
            bundle.putString("name", name)
            bundle.putString("headIcon", headIcon)
            bundle.putString("zhiboRoomId", zhiboRoomId)
            bundle.putInt("hisId", hisId)
            bundle.putInt("objectId", objectId)
            bundle.putInt("objectType", objectType)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putBoolean("isClearAlpha", isClearAlpha)
            fragment.arguments = bundle
            return fragment
        }
    }
}
