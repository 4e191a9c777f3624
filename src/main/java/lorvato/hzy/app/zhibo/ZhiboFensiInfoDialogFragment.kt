/*
 * Shows a dialog about a live room's fan group and lets the current user join it. newInstance
 * posts the room info as a sticky EventBus event, and eventInfo stores it in info. When the view
 * is built, three independent requests start: one for up to five member avatars, one for a gift
 * list whose first entry supplies the join price and giftId, and one for the user's in-room info,
 * which drives a level progress bar. The confirm button sends a join request with the stored
 * giftId. The nested observers hold weak references and do nothing once the activity or fragment
 * is gone.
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
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import java.lang.ref.WeakReference

import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.common.XieyiActivity

import kotlin.math.max

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

/**
 * @Describe 粉丝团信息弹窗
 */
class ZhiboFensiInfoDialogFragment : BaseDialogFragment() {
    /**
     * Set only by eventInfo. When it is null, initView skips every room-dependent binding and
     * requestSendGift sends a null targetId.
     */
    private var info: ZhiboRoomInfo? = null
    /**
     * When false, initView turns off cancel-on-outside-touch and the key listener consumes the
     * back key.
     */
    private var isCancel = true
    /**
     * Room id. It is sent as roomId in the member, user-info and join requests, and passed on to
     * ViewPagerListActivity.
     */
    internal var objectId = ""

    /**
     * Fills the horizontal member list from a page response. It updates the fragment's pageNum,
     * isLastPage and mList, and resets the adapter or appends to it.
     */
    private class MyHttpObserver(mContext: BaseActivity, mFragment: ZhiboFensiInfoDialogFragment)
        : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext) {
        private val weakReferenceActivity = WeakReference(mContext)
        private val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
            val mayActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mayActivity != null && mFragment != null) {
                BaseRequestUtil.nextInfoCommon(mayActivity, mFragment, null, 1)
                mFragment.showDialogLoading(false)
                t.data?.run {
                    mFragment.mView.findViewById<TextViewApp>(R.id.fensi_tip_text).text = "亲密粉丝${this.total}人"
                    // A response with pageNum 1 or less counts as the first page: the list is
                    // cleared and fully redrawn. Otherwise rows are appended and only the new
                    // range is notified. For example, 5 existing rows plus 5 new ones gives
                    // notifyItemRangeInserted(5, 5).
                    val isFirst = this.pageNum <= 1
                    mFragment.pageNum++
                    mFragment.isLastPage = this.isLastPage
                    if (isFirst) {
                        mFragment.mList.clear()
                    }
                    // Captured before addAll so that it is the index where the new rows begin.
                    val size = mFragment.mList.size
                    mFragment.mList.addAll(this.list)
                    if (isFirst) {
                        mFragment.mAdapter?.notifyDataSetChanged()
                    } else {
                        this.list?.run {
                            mFragment.mAdapter?.notifyItemRangeInserted(size, this.size)
                        }

                    }
                }

            }
        }

        override fun error(errorInfo: String) {
            val mayActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mayActivity != null && mFragment != null) {
                BaseRequestUtil.errorInfoCommon(mayActivity, mFragment, errorInfo, null, 1)
                mFragment.showDialogLoading(false)
            }
        }
    }

    /**
     * Takes only the first gift of the response. An empty list leaves giftId at its current value
     * and the price text unchanged.
     */
    private class MyHttpObserverGift(mContext: BaseActivity, mFragment: ZhiboFensiInfoDialogFragment)
        : HttpObserver<BasePageInfoBean<GiftListInfoBean.GiftListBean>>(mContext) {
        private val weakReferenceActivity = WeakReference(mContext)
        private val weakReferenceFragment = WeakReference(mFragment)
        override fun next(t: BaseResponse<BasePageInfoBean<GiftListInfoBean.GiftListBean>>) {
            val mayActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mayActivity != null && mFragment != null) {
                BaseRequestUtil.nextInfoCommon(mayActivity, mFragment, null, 1)
                mFragment.showDialogLoading(false)
                t.data?.run {
                    if (this.list.isNotEmpty()) {
                        // requestSendGift reads this value. Until this response arrives, a join
                        // request carries giftId 0.
                        mFragment.giftId = this.list[0].id
                        mFragment.mView.findViewById<TextViewApp>(R.id.rutuan_price_text).text = "特价 " + AppUtil.formatPrice(this.list[0].price) + " 果币"
                    }
                }

            }
        }

        override fun error(errorInfo: String) {
            val mayActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mayActivity != null && mFragment != null) {
                BaseRequestUtil.errorInfoCommon(mayActivity, mFragment, errorInfo, null, 1)
                mFragment.showDialogLoading(false)
            }
        }
    }

    private val mList = ArrayList<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * Carries the room info from newInstance to the fragment instance, in place of the arguments
     * bundle.
     */
    class ZhiboInfoEvent {
        var info: ZhiboRoomInfo? = null
    }

    /**
     * Sticky, so an event posted in newInstance before this fragment subscribes is still delivered
     * once it does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ZhiboInfoEvent) {
        info = event.info
    }

    /**
     * Also forwarded unchanged to ViewPagerListActivity from both member-list click paths.
     */
    internal var entryType = 0  //3直播间主播
    private var giftId = 0  //记录礼物id

    companion object {
        /**
         * Only info travels through EventBus. The other values go into the arguments bundle and
         * are read back in onCreate. A null info posts nothing.
         */
        fun newInstance(objectId: String, info: ZhiboRoomInfo?, entryType: Int, isCancel: Boolean = true): ZhiboFensiInfoDialogFragment {
            info?.run {
                val event = ZhiboInfoEvent()
                event.info = this
                EventBusUtil.postSticky(event)
            }

            val dialog = ZhiboFensiInfoDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putString("objectId", objectId)
            bundle.putBoolean("isCancel", isCancel)
            dialog.arguments = bundle
            return dialog
        }
    }

    internal fun isFromZhubo() = entryType == 3

    /**
     * Without arguments the defaults stay: entryType 0, an empty objectId and isCancel true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {

            entryType = arguments!!.getInt("entryType")
            objectId = arguments!!.getString("objectId") ?: ""
            isCancel = arguments!!.getBoolean("isCancel")

        }
    }

    /**
     * Does nothing before isInitView. On the first visible call with isInitRoot unset, it builds
     * the root and starts every request.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        //如果没有初始化
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
            return
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_zhibo_fensi_info
    }

    /**
     * Each view creation rebuilds the root and starts all three requests again, then returns the
     * mView prepared by the base class.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun initView(mView: View) {
        // Both settings read isCancel, so onCreate must already have run.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key, so back is swallowed only when isCancel is false. All
        // other keys pass through.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->

            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        })
        // Hidden here; initViewData shows it only when the vermicelli level is above 0.
        mView.findViewById<LinearLayout>(R.id.dengji_tip_layout_fensi_parent).visibility = View.GONE
        val recyclerViewPerson = mView.findViewById<RecyclerView>(R.id.recycler_view_person)
        mAdapter = initMainPersonRecyclerAdapter(recyclerViewPerson, mList)
        mView.findViewById<ImageView>(R.id.hint_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            XieyiActivity.newInstance(mContext, XieyiActivity.TYPE_XIEYI_FENSITUAN_TEQUAN, "粉丝团特权")
        }

        // isFansGroup == 0 shows the join tip and its divider and picks the first tip text. Any
        // other value hides the tip and offers the member list instead.
        info?.run {
            mView.findViewById<LinearLayout>(R.id.join_tip_layout).visibility = if (this.isFansGroup == 0) View.VISIBLE else View.GONE
            mView.findViewById<View>(R.id.join_tip_view).visibility = if (this.isFansGroup == 0) View.VISIBLE else View.GONE
            val rutuanText = mView.findViewById<TextViewApp>(R.id.rutuan_tip_text)
            rutuanText.visibility = View.VISIBLE
            rutuanText.text = if (this.isFansGroup == 0) "入团即可开启" else "查看粉丝团成员"
            mView.findViewById<TextViewApp>(R.id.fensi_tip_text).setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                ViewPagerListActivity.newInstance(mContext,ViewPagerListActivity.SHOW_TYPE_ZHIBO_GUANZHONG_LIST,"粉丝团",  entryType, 0,0,"搜索用户","", objectId)
            }
            // The listener objects receive both the room info and this fragment.
            mView.findViewById<FrameLayout>(R.id.fensi_tuan_list_layout).setOnClickListener(FensiTuanListClickListener(this, this@ZhiboFensiInfoDialogFragment))
            mView.findViewById<LinearLayout>(R.id.user_info_layout).setOnClickListener(UserInfoClickListener(this, this@ZhiboFensiInfoDialogFragment))  //用户信息
            mView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(this.userInfo.headIcon)
            mView.findViewById<TextViewApp>(R.id.name_text).text = if (this.vermicelliName.isNullOrEmpty()) "粉丝团" else this.vermicelliName
            // The right-hand edit icon appears only when entryType is 3 and the room's user id
            // equals the current user id. Otherwise it is 0, meaning no drawable.
            mView.findViewById<TextViewApp>(R.id.name_text).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    if (isFromZhubo()) {
                        if (this.userInfo.userId == mContext.getUserId()) R.drawable.ziliao_bianji else 0
                    } else 0, 0) //编辑团名称
        }
        //确认赠送粉丝团
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestSendGift()
        }
    }

    //请求更新粉丝团名字
    internal fun requestUpdateFensiTuanName(name: String) {
        // Shows the loading state before the request. The observer receives the new name together
        // with the fragment and context.
        showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateFensituanName(name),
                mContext, this, RequestUpdateFensiTuanNameObserver(this, name, mContext))
    }

    override fun onStart() {

        super.onStart()
        //清除事件的粘性
        EventBusUtil.removeAllSticky()

        // measure(0, 0) passes unspecified specs, so measuredHeight is the content's natural
        // height, which then becomes the dialog height.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight)
    }

    /**
     * The three requests are not ordered relative to each other. Each response updates only its
     * own views.
     */
    private fun initData() {
        requestFeisituanList()
        requestGiftList()
        requestUserInfo()
    }

    private fun requestUserInfo() {

        // Unlike the nested observer classes, this anonymous observer checks activity and isAdded
        // in next before touching views.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfoInRoom(mContext.getUserId(), objectId),
                mContext
                , this
                , object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                activity ?: return
                if (!isAdded) { //如果Fragment没加入到activity
                    return
                }

                BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboFensiInfoDialogFragment, null)
                t.data?.also {
                    initViewData(it)
                }
            }

            override fun error(errorInfo: String) {

                BaseRequestUtil.errorInfoCommon(mContext
                        , this@ZhiboFensiInfoDialogFragment
                        , errorInfo
                        , null)
            }
        })
    }

    /**
     * Copies the level fields from the top-level bean onto userInfo, then reads them back from
     * userInfo.
     */
    private fun initViewData(personInfo: PersonInfoBean) {
        val layout = mView.findViewById<LinearLayout>(R.id.dengji_tip_layout_fensi_parent)
        layout.visibility = View.GONE

        personInfo.userInfo.let {
            it.currentPtLevelInfo = personInfo.currentPtLevelInfo
            it.nextPtLevelInfo = personInfo.nextPtLevelInfo
            it.upgradesPoorValueByPt = personInfo.upgradesPoorValueByPt

            it.currentVermicelliLevelInfo = personInfo.currentVermicelliLevelInfo
            it.nextVermicelliLevelInfo = personInfo.nextVermicelliLevelInfo
            it.upgradesPoorValue = personInfo.upgradesPoorValue
        }

        // Leaves the section hidden when there is no level info or the level is 0 or below.
        personInfo.userInfo.currentVermicelliLevelInfo?.let {
            if (it.level > 0) {
                layout.visibility = View.VISIBLE
                val text = mView.findViewById<TextViewApp>(R.id.dengji_tip_text_fensi)
                text.text = "Lv${personInfo.userInfo.currentVermicelliLevelInfo.level}"

                mView.findViewById<SeekBar>(R.id.progress_juewei).run {
                    isEnabled = false//用户不能滑动
                    // The maximum is the current num plus the remaining upgrade value, floored at
                    // 0, then truncated. For example, num 30 and upgradesPoorValue 70.5 give max
                    // 100 and progress 30, shown as "30/100". A negative remaining value makes max
                    // equal num, so the bar is full.
                    max = (it.num + max(personInfo.userInfo.upgradesPoorValue, 0.0)).toInt()
                    progress = it.num.toInt()
                }
                mView.findViewById<TextViewApp>(R.id.juewei_shengji_tip_text).text = "${mView.findViewById<SeekBar>(R.id.progress_juewei).progress}/${mView.findViewById<SeekBar>(R.id.progress_juewei).max}"

                // Measured again because showing the level section changed the content height.
                mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
                setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }

    }

    /**
     * Any item click opens the full member list, whatever the position.
     */
    private fun initMainPersonRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        return MainPersonAdapter(list, R.layout.main_item_zhibo_person_list, list).apply {
            setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    ViewPagerListActivity.newInstance(mContext,ViewPagerListActivity.SHOW_TYPE_ZHIBO_GUANZHONG_LIST,"粉丝团", entryType, 0,0,"搜索用户","", objectId)

                }
            })

            val manager = LinearLayoutManager(mContext)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            // The check stops a second PersonItemDecoration from being added when the adapter is
            // set up again on the same RecyclerView.
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(PersonItemDecoration())
            }
            (recyclerView.itemAnimator)?.changeDuration = 0
            recyclerView.layoutManager = manager
            recyclerView.adapter = this

        }
    }

    /**
     * Handles the join result. Success and failure both hide the loading state and dismiss the
     * dialog.
     */
    private class MyHttpObserverSendGift(mContext: BaseActivity, mFragment: ZhiboFensiInfoDialogFragment)
        : HttpObserver<String>(mContext) {
        private val weakReferenceActivity = WeakReference(mContext)
        private val weakReferenceFragment = WeakReference(mFragment)
        override fun next(t: BaseResponse<String>) {
            val mayActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mayActivity != null && mFragment != null) {

                // Posted first so that room lists refresh even though the dialog is dismissed
                // straight after.
                EventBusUtil.post(ZhiboRoomListFragmentCustom.RefreshDataEvent())

                BaseRequestUtil.nextInfoCommon(mayActivity, mFragment, null, 1)
                mFragment.showDialogLoading(false)
                mFragment.dismiss()
                mayActivity.showToastCenterText("已加入粉丝团")
                t.data?.also {
                }
            }
        }

        override fun error(errorInfo: String) {
            val mayActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mayActivity != null && mFragment != null) {
                BaseRequestUtil.errorInfoCommon(mayActivity, mFragment, errorInfo, null, 1)
                mFragment.showDialogLoading(false)
                mFragment.dismiss()
            }
        }
    }

    //请求粉丝团列表
    private fun requestFeisituanList() {
        // Always asks for page 0 with size 5. Nothing in this fragment requests a later page, so
        // the list shows at most that first response.
        BaseRequestUtil.getHttpApi().fensituanList(roomId = objectId, page = 0, content = "", size = 5) //请求数据
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MyHttpObserver(mContext, this))  //请求数据
    }

    private fun requestGiftList() {
        // The gift list is requested with type 2, and MyHttpObserverGift uses only its first
        // entry.
        BaseRequestUtil.getHttpApi().giftList(type = 2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MyHttpObserverGift(mContext, this))
    }

    private fun requestSendGift() {
        // The loading indicator stays on until MyHttpObserverSendGift receives a result.
        showDialogLoading(true)


        // Sends one unit of the current giftId to the room owner's user id taken from info.
        BaseRequestUtil.getHttpApi().joinFeisituan(roomId = objectId, userId = mContext.getUserId(), targetId = info?.userInfo?.userId, giftId = giftId, giftNum = 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MyHttpObserverSendGift(mContext, this))
    }
}
