/*
 * Shows a bottom-anchored dialog with one person's profile inside a live room, laid out by an
 * entry type read from the arguments. Room and grade data reach it through a sticky
 * ZhiboInfoEvent: newInstance posts it, eventInfo copies it into fields, and onStart clears every
 * sticky event once the view is built. For ENTRY_TYPE_PERSON_INFO, requestUserInfo fetches the
 * profile and initViewData binds it, wiring moderation buttons whose listener classes call back
 * into the internal request methods. Each successful request fetches the profile again, so toggle
 * labels follow the new server state. The two PK entry types instead fill the header from
 * zhiboInfo.userInfo and show only the confirm or cancel row, which reports through
 * mOnDismissListener.
 */
package lorvato.hzy.app.zhibo

import android.widget.FrameLayout
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.PersonDengjiInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL

import lorvato.hzy.app.R
import lorvato.hzy.app.common.KindData
import lorvato.hzy.app.custom.ChatActivityCustom
import lorvato.hzy.app.mine.JubaoActivity
import lorvato.hzy.app.mine.UserInfoActivity

import kotlinx.android.synthetic.main.main_fragment_zhibo_person_info.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One dialog class serves three entry types. The private is… predicates below combine entryType,
 * the current user's id, zhuboUserId and userId to decide which rows appear.
 */
class ZhiboPersonInfoDialogFragment : BaseDialogFragment() {


    /**
     * Being lateinit, this must be assigned in initView before initData reads mListJinyan. Reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var kindData: KindData

    /**
     * This is the person whose profile is requested. isChakanZhuboInfo compares it with
     * zhuboUserId.
     */
    private var userId = 0
    /**
     * This is compared with the logged-in user's id to tell whether the viewer is this user
     * (isFromZhubo), and with userId to tell whether the profile shown is this user's
     * (isChakanZhuboInfo).
     */
    private var zhuboUserId = 0
    /**
     * This is filled only by eventInfo. While it is null, the PK header, the grade block, the gift
     * wall and every moderation action stay unset.
     */
    private var zhiboInfo: ZhiboRoomInfo? = null
    private var dengjiInfo: PersonDengjiInfoBean? = null
    private var userInfo: PersonInfoBean? = null
    /**
     * onCreate overwrites this from the arguments. newInstance always stores it, with a default of
     * true, so the field initializer only matters when the dialog is built without newInstance.
     */
    private var isCancel = true
    private var isShowDengji = false
    /**
     * This hands root_layout_content to the base class. The same view is measured in onStart and
     * initViewData to size the dialog.
     */
    override fun getEmptyLayout(): View {
        return mView.root_layout_content
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys must match the ones newInstance writes. When a key is missing, the Bundle
        // getters return 0 or false rather than null, so the elvis defaults apply only on the
        // null-safe path.
        if (arguments != null) {
            zhiboRoomId = arguments?.getString("zhiboRoomId") ?: ""
            entryType = arguments?.getInt("entryType") ?: 0
            zhuboUserId = arguments?.getInt("zhuboUserId") ?: 0
            userId = arguments?.getInt("userId") ?: 0
            isCancel = arguments?.getBoolean("isCancel") ?: false
            isShowDengji = arguments?.getBoolean("isShowDengji") ?: false
        }

    }

    /**
     * This receives the sticky event posted by newInstance on the main thread. It only stores the
     * two values and does not refresh any view, so initView sees them only if delivery happens
     * before it runs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ZhiboInfoEvent) {
        dengjiInfo = event.dengjiInfo
        zhiboInfo = event.zhiboInfo
    }

    private fun isFromPkShoudao(): Boolean {
        return entryType == ENTRY_TYPE_ZHIBO_PK_SHOUDAO
    }

    private fun isFromPkFaqi(): Boolean {
        return entryType == ENTRY_TYPE_ZHIBO_PK_FAQI
    }

    private fun isFromUserinfo(): Boolean {
        return entryType == ENTRY_TYPE_PERSON_INFO
    }

    /**
     * This is true when the logged-in user is zhuboUserId and the entry is the person-info type.
     * It gates the grade row, the admin toggle and the lahei row.
     */
    private fun isFromZhubo(): Boolean {
        return entryType == ENTRY_TYPE_PERSON_INFO && zhuboUserId == mContext.getUserId()
    }

    /**
     * This is true when the profile shown belongs to zhuboUserId. Only then does the gift wall row
     * appear and load.
     */
    private fun isChakanZhuboInfo(): Boolean {
        return entryType == ENTRY_TYPE_PERSON_INFO && zhuboUserId == userId
    }

    /**
     * This does nothing until the base class reports isInitView. After that it builds the root and
     * loads data once, the first time the fragment becomes visible while isInitRoot is still
     * false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Each view creation builds the root and starts the requests before the view is returned, so
     * initRootLayout has to leave kindData and mView ready for initData.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * 获取布局文件的ID
     *
     * @return 布局文件id
     */
    override fun getLayoutId(): Int {
        return R.layout.main_fragment_zhibo_person_info
    }

    /**
     * This first hides every optional row, then refills the header from zhiboInfo for PK entries,
     * then applies the PK-specific button layout. The rows shown for the person-info entry are set
     * later by initViewData.
     */
    override fun initView(mView: View) {
        kindData = KindData()
        // Tapping outside closes the dialog only when isCancel is true.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // The listener returns true, which consumes the event, only for the back key while
        // isCancel is false. Back is then swallowed and the dialog stays open; every other key
        // passes through.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        mView.sign_text.maxWidth = AppUtil.getDisplayW()
        mView.zhubo_dengji_tip_layout.visibility = View.GONE
        mView.shenqing_zhubo_jibei.visibility = View.GONE
        mView.lahei_tip_layout.visibility = View.GONE
        mView.action_bot_layout.visibility = View.GONE
        // The gift wall row starts visible only when the profile belongs to zhuboUserId.
        // requestGiftList applies the same check before it wires or loads anything.
        mView.liwuqiang_tip_layout.visibility = if (isChakanZhuboInfo()) View.VISIBLE else View.GONE
        mView.confirm_layout.visibility = View.GONE
        mView.vip_tip_layout_comment.visibility = View.GONE
        mView.dengji_tip_layout.visibility = View.GONE
        mView.dengji_tip_layout_fensi_parent.visibility = View.GONE
        // The adapter is bound to mList itself, so requestGiftList refreshes it by mutating mList
        // and calling notifyDataSetChanged.
        mAdapter = initMainGiftRecyclerAdapter(mView.recycler_view_liwu, mList)
        // Inside this apply, userInfo, roomFans and similar names resolve to zhiboInfo's members,
        // not to the fragment's userInfo field.
        zhiboInfo?.apply {
            if (isFromPkFaqi() || isFromPkShoudao()) {
                mView.header_icon_img.setCircleImageUrl(this.userInfo.headIcon)
                mView.header_icon_img.setOnClickListener(ZhiboUserInfoClickListener(this, this@ZhiboPersonInfoDialogFragment))
                mView.name_text.text = this.userInfo.nickname
                mView.sex_age_text.text = this.userInfo.age.toString()
                // The sex label is selected for any non-zero sex value.
                mView.sex_age_text.isSelected = (this.userInfo.sex != 0)
                // The address prefers area, then province plus city, then city alone. For example,
                // area empty, province "P" and city null gives "P " with a trailing space, and all
                // three empty gives an empty string.
                mView.address_text.text = if (!this.userInfo.area.isNullOrEmpty()) {
                    this.userInfo.area
                } else if (!this.userInfo.province.isNullOrEmpty()) {
                    this.userInfo.province + " " + (this.userInfo?.city
                            ?: "")
                } else {
                    this.userInfo?.city ?: ""
                }

                mView.fensi_num_text.text = "粉丝：${this.roomFans}"
                mView.guanzhu_num_text.text = "关注：${this.roomCare}"
                // An empty or null sign falls back to a fixed placeholder text.
                mView.sign_text.text = if (this.userInfo.sign.isNullOrEmpty()) {
                    "还没有添加简介"
                } else {
                    this.userInfo.sign
                }
                // The sign and its spacer are hidden only when the viewer is zhuboUserId and the
                // grade row was requested. The grade row takes their place.
                mView.sign_text.visibility = if (isFromZhubo() && isShowDengji) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                mView.view_temp_zhibo_person.visibility = if (isFromZhubo() && isShowDengji) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
            // This check sits inside zhiboInfo?.apply, so the grade row never appears when
            // zhiboInfo is null, even if dengjiInfo was passed.
            if (isFromZhubo() && isShowDengji) {
                dengjiInfo?.apply {
                    // The badge appears only for status 1 with a grade config present. The button
                    // below is shown and wired regardless, and may receive a null dengjiInfo.
                    if (this.status == 1 && this.gradeConfigInfo != null) {
                        mView.zhubo_dengji_tip_layout.visibility = View.VISIBLE
                        mView.zhubo_dengji_img.setImageURL(this.gradeConfigInfo.icoUrl)
                        mView.zhubo_dengji_text.text = this.gradeConfigInfo.name
                    }
                }
                mView.shenqing_zhubo_jibei.visibility = View.VISIBLE
                mView.shenqing_zhubo_jibei.setOnClickListener(ZhiboDengjiClickListener(dengjiInfo, this@ZhiboPersonInfoDialogFragment))
            }
        }
        // For both PK types, this overrides the rows set earlier and shows only confirm_layout.
        // The initiating side also swaps in a cancel-only button with its own label.
        if (isFromPkFaqi() || isFromPkShoudao()) {
            mView.liwuqiang_tip_layout.visibility = View.GONE
            mView.lahei_tip_layout.visibility = View.GONE
            mView.action_bot_layout.visibility = View.GONE
            mView.pk_num_text.visibility = View.GONE
            mView.confirm_layout.visibility = View.VISIBLE
            if (isFromPkFaqi()) {
                mView.cancel_text.visibility = View.VISIBLE
                mView.cancel_text.text = "取消PK"
                mView.confirm_text.visibility = View.GONE
            }
        }

        // isFastClick debounces repeated taps. The listener, if one is set, hears the click before
        // dismiss closes the dialog.
        mView.cancel_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (mOnDismissListener != null) {
                mOnDismissListener?.onDismissClick()
            }
            dismiss()

        }
        // This mirrors cancel_text but reports onConfirmClick. Both buttons share one
        // mOnDismissListener.
        mView.confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (mOnDismissListener != null) {
                mOnDismissListener?.onConfirmClick()
            }
            dismiss()
        }
    }

    /**
     * This is sent with every room-scoped request: the profile, the gift wall target, admin,
     * lahei, tichu and jinyan.
     */
    private var zhiboRoomId = ""
    private var entryType = 0

    companion object {
        /**
         * These entry type values are stored under "entryType" and compared by the is… predicates.
         * Any other value matches none of them and leaves only the base layout.
         */
        const val ENTRY_TYPE_PERSON_INFO = 0
        const val ENTRY_TYPE_ZHIBO_PK_FAQI = 1
        const val ENTRY_TYPE_ZHIBO_PK_SHOUDAO = 2
        /**
         * 行为类型-关心
         */
        const val ACTION_TYPE_CARE = 0

        /**
         * This posts the sticky ZhiboInfoEvent before the fragment exists, so it is waiting when
         * the subscriber registers. The scalar values go into the arguments Bundle, which onCreate
         * reads back.
         */
        fun newInstance(userId: Int,
                        zhuboUserId: Int,
                        zhiboRoomId: String,
                        entryType: Int,
                        zhiboInfo: ZhiboRoomInfo?,
                        isCancel: Boolean = true,
                        isShowDengji: Boolean = false,
                        dengjiInfo: PersonDengjiInfoBean? = null): ZhiboPersonInfoDialogFragment {
            // When both objects are null, nothing is posted, and zhiboInfo and dengjiInfo stay
            // null in the new dialog.
            if (zhiboInfo != null || dengjiInfo != null) {
                EventBusUtil.postSticky(ZhiboInfoEvent().apply {
                    this.zhiboInfo = zhiboInfo
                    this.dengjiInfo = dengjiInfo
                })
            }
            val fragment = ZhiboPersonInfoDialogFragment()
            val bundle = Bundle()
            bundle.putInt("zhuboUserId", zhuboUserId)
            bundle.putInt("userId", userId)
            bundle.putInt("entryType", entryType)
            bundle.putString("zhiboRoomId", zhiboRoomId)
            bundle.putBoolean("isShowDengji", isShowDengji)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onStart() {
        super.onStart()
        // This clears all sticky events on the bus, not only ZhiboInfoEvent, so the data for this
        // dialog is delivered at most once.
        EventBusUtil.removeAllSticky()
        // Passing 0 as both measure specs means UNSPECIFIED. The content is measured at its
        // natural height, which is then applied to the dialog window.
        mView.root_layout_content.measure(0, 0)
        setDialogHeight(mView.root_layout_content.measuredHeight)
    }

    /**
     * This holds the adapter created in initView so that requestGiftList can notify it after
     * replacing mList's contents.
     */
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null

    /**
     * Tapping any gift posts zhiboInfo as a sticky ZhiboInfoLiwuqiangEvent, opens
     * ZhiboLiwuqiangDialogFragment for the room owner, and dismisses this dialog. Nothing happens
     * while zhiboInfo is null.
     */
    private fun initMainGiftRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        val adapter = ZhiboGiftAdapter(list, R.layout.zhibo_item_gift_dianliang, list)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                zhiboInfo?.apply roomInfo@{
                    EventBusUtil.postSticky(ZhiboLiwuqiangDialogFragment.ZhiboInfoLiwuqiangEvent().apply { this.info = this@roomInfo })
                    // userInfo here resolves to the apply receiver's userInfo, the room's user,
                    // not to this fragment's userInfo field.
                    val fragment = ZhiboLiwuqiangDialogFragment.newInstance(this@ZhiboPersonInfoDialogFragment.zhiboRoomId, userInfo.userId)
                    fragment.show(mContext.supportFragmentManager, ZhiboLiwuqiangDialogFragment::class.java.name)
                    dismiss()
                }
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        //移除动画
        recyclerView?.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Jinyan categories load only while KindData's list is still empty. The gift wall request
     * checks its own conditions, and the profile is fetched only for the person-info entry.
     */
    private fun initData() {
        if (kindData.mListJinyan.isEmpty()) {
            requestJinyanFenlei(false, false)
        }
        requestGiftList()
        if (isFromUserinfo()) {
            showEmptyLoading()
            requestUserInfo()
        }
    }

    /**
     * A retry re-fetches the profile only for the person-info entry. PK entries have no network
     * content to reload.
     */
    override fun retry() {
        if (isFromUserinfo()) {
            showEmptyLoading()
            requestUserInfo()
        }
    }

    /**
     * Responses that arrive after the fragment is detached are dropped. A response with null data
     * clears the loading state without changing any view.
     */
    private fun requestUserInfo() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfoInRoom(userId, zhiboRoomId), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                if (activity == null || !isAdded) return
                BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboPersonInfoDialogFragment, null)
                t.data?.apply {
                    this@ZhiboPersonInfoDialogFragment.initViewData(this)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboPersonInfoDialogFragment, errorInfo, null)
            }
        })
    }

    /**
     * This runs after the first fetch and again after every successful moderation request, so it
     * first resets the badges it may show.
     */
    private fun initViewData(personInfo: PersonInfoBean) {
        mView.vip_tip_layout_comment.visibility = View.GONE
        mView.dengji_tip_layout.visibility = View.GONE
        mView.dengji_tip_layout_fensi_parent.visibility = View.GONE
        // These copy the room-scoped flags and level data from the wrapper onto the nested
        // userInfo. The stored userInfo field, also posted by ate_layout, then carries them too.
        personInfo.userInfo.roomShield = personInfo.roomShield
        personInfo.userInfo.isForbidden = personInfo.isForbidden
        personInfo.userInfo.stopNum = personInfo.stopNum
        personInfo.userInfo.roomStanding = personInfo.roomStanding
        personInfo.userInfo.currentPtLevelInfo = personInfo.currentPtLevelInfo
        personInfo.userInfo.nextPtLevelInfo = personInfo.nextPtLevelInfo
        personInfo.userInfo.upgradesPoorValueByPt = personInfo.upgradesPoorValueByPt
        personInfo.userInfo.currentVermicelliLevelInfo = personInfo.currentVermicelliLevelInfo
        personInfo.userInfo.nextVermicelliLevelInfo = personInfo.nextVermicelliLevelInfo
        personInfo.userInfo.upgradesPoorValue = personInfo.upgradesPoorValue
        userInfo = personInfo.userInfo
        personInfo.userInfo.currentPtLevelInfo?.apply {
            if (this.level > 0) {
                mView.dengji_tip_layout.visibility = View.VISIBLE
                // The drawable is looked up by name from the level, so level 3 looks up "dengji_3"
                // in this package's drawables.
                mView.dengji_tip_img.setImageResource(mView.resources.getIdentifier("dengji_${personInfo.userInfo.currentPtLevelInfo?.level}", "drawable", mContext.packageName))
            }
        }
        personInfo.userInfo.currentVermicelliLevelInfo?.apply {
            if (this.level > 0) {
                mView.dengji_tip_layout_fensi_parent.visibility = View.VISIBLE
                mView.dengji_tip_text_fensi.text = personInfo.userInfo.currentVermicelliLevelInfo?.level.toString()
                mView.dengji_tip_text_fensi2.text = "Lv${personInfo.userInfo.currentVermicelliLevelInfo?.level}"
                mView.dengji_tip_text_fensi_name.text = if (personInfo.userInfo.currentVermicelliLevelInfo?.vermicelliName.isNullOrEmpty()) "粉丝团" else personInfo.userInfo.currentVermicelliLevelInfo?.vermicelliName
                // Disabling the progress view keeps it display-only.
                mView.progress_juewei.isEnabled = false
                // The maximum is the current num plus the remaining points, with a negative
                // remainder clamped to 0. For example, num 40 and upgradesPoorValue 60 give
                // 40/100, while num 40 and upgradesPoorValue -5 give 40/40. Both values are
                // truncated by toInt.
                mView.progress_juewei.max = (Math.max(personInfo.userInfo.upgradesPoorValue, 0.toDouble()) + personInfo.userInfo.currentVermicelliLevelInfo!!.num).toInt()
                mView.progress_juewei.progress = personInfo.userInfo.currentVermicelliLevelInfo!!.num.toInt()
                mView.juewei_shengji_tip_text.text = "${mView.progress_juewei.progress}/${mView.progress_juewei.max}"
            }
        }
        if (personInfo.userInfo.vipType > 0) {
            mView.vip_tip_layout_comment.visibility = View.VISIBLE
            // A vipType of 3 selects one badge drawable. Any other positive vipType selects the
            // other.
            mView.vip_tip_img_comment.setImageResource(if (personInfo.userInfo.vipType == 3) R.drawable.huiyuan_nian else R.drawable.huiyuan_yue)
        }
        mView.header_icon_img.setCircleImageUrl(personInfo.userInfo.headIcon)
        mView.header_icon_img.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            UserInfoActivity.newInstance(mContext, personInfo.userInfo.userId)
            dismiss()
        }
        mView.name_text.text = personInfo.userInfo.nickname
        mView.sex_age_text.text = personInfo.userInfo.age.toString()
        mView.sex_age_text.isSelected = (personInfo.userInfo.sex != 0)
        mView.address_text.text = when {
            !personInfo.userInfo.area.isNullOrEmpty() -> personInfo.userInfo.area
            !personInfo.userInfo.province.isNullOrEmpty() -> personInfo.userInfo.province + " " + (personInfo.userInfo.city ?: "")
            else -> personInfo.userInfo.city ?: ""
        }
        mView.fensi_num_text.text = "粉丝：${personInfo.userInfo.fansNum}"
        mView.guanzhu_num_text.text = "关注：${personInfo.userInfo.caresNum}"
        mView.sign_text.text = if (personInfo.userInfo.sign.isNullOrEmpty()) {
            "还没有添加简介"
        } else {
            personInfo.userInfo.sign
        }
        mView.sign_text.visibility = if (isFromZhubo() && isShowDengji) {
            View.GONE
        } else {
            View.VISIBLE
        }
        mView.view_temp_zhibo_person.visibility = if (isFromZhubo() && isShowDengji) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // The follow button shows only when isCare is 0 and the person is not the logged-in user.
        // ZhiboGuanzhuClickListener receives mView so it can change this row.
        mView.guanzhu_layout.visibility = if (personInfo.userInfo.isCare == 0 && personInfo.userInfo.userId != mContext.getUserId())
            View.VISIBLE
        else
            View.GONE
        mView.guanzhu_layout.setOnClickListener(ZhiboGuanzhuClickListener(mView, this, personInfo))
        // Every moderation and contact action below is wired only when zhiboInfo is present.
        zhiboInfo?.apply {
            // The lahei row is visible to the viewer who is zhuboUserId, or when zhiboInfo.isAdmin
            // is non-zero, but never on one's own profile.
            mView.lahei_tip_layout.visibility = if (isFromZhubo() || this.isAdmin != 0) {
                if (personInfo.userInfo.userId != mContext.getUserId()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                View.GONE
            }
            // The toggle labels follow the fetched state: roomShield for lahei, isForbidden for
            // jinyan and roomStanding for the admin toggle. The listener classes receive
            // personInfo to pick the action.
            mView.lahei_text.text = if (personInfo.roomShield != 0) "解除拉黑" else "拉黑"
            mView.lahei_text.setOnClickListener(ZhiboLaheiClickListener(this@ZhiboPersonInfoDialogFragment, personInfo))
            mView.tichu_text.setOnClickListener(ZhiboTichuClickListener(this@ZhiboPersonInfoDialogFragment, personInfo))
            mView.jinyan_text.text = if (personInfo.isForbidden != 0) "解除禁言" else "禁言"
            mView.jinyan_text.setOnClickListener(ForbidClickListener(this@ZhiboPersonInfoDialogFragment, personInfo))
            // The whole action row and the jubao button are hidden on one's own profile.
            mView.action_bot_layout.visibility = if (personInfo.userInfo.userId == mContext.getUserId()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            mView.jubao_text.visibility = if (personInfo.userInfo.userId == mContext.getUserId()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            mView.jubao_text.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                JubaoActivity.newInstance(mContext, personInfo.userInfo.userId, 0, "举报")
                dismiss()
            }
            // Only the viewer who is zhuboUserId can see the admin toggle.
            mView.shezhi_guanliyuan_layout.visibility = if (isFromZhubo()) View.VISIBLE else View.GONE
            mView.shezhi_guanliyuan_text.text = if (personInfo.roomStanding != 0) "移除管理员" else "设为管理员"
            mView.shezhi_guanliyuan_layout.setOnClickListener(AdminClickListener(this@ZhiboPersonInfoDialogFragment, personInfo))
            mView.ate_layout.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // The event posted is not sticky and carries the fragment's userInfo field, which
                // is set from this response.
                EventBusUtil.post(ZhiboActivityCustom.AteUserInfoEvent().apply {
                    this.userInfo = this@ZhiboPersonInfoDialogFragment.userInfo
                })
                dismiss()
            }
            mView.sixin_layout.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                ChatActivityCustom.newInstance(mContext, personInfo.userInfo.nickname, personInfo.userInfo.userId.toString())
                dismiss()
            }
            mView.zhuye_layout.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                UserInfoActivity.newInstance(mContext, personInfo.userInfo.userId)
                dismiss()
            }
        }
        // Visibility changed above, so the content is measured again and the dialog is resized,
        // anchored at the bottom.
        mView.root_layout_content.measure(0, 0)
        setDialogHeight(mView.root_layout_content.measuredHeight, Gravity.BOTTOM, -1, 0)

    }

    /**
     * This list backs the gift adapter and holds at most the first three lit gifts.
     */
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()

    /**
     * This runs only for the profile of zhuboUserId, and only while zhiboInfo is present. It wires
     * the row click and loads the list of the room user's gifts.
     */
    private fun requestGiftList() {
        if (!isChakanZhuboInfo()) return
        zhiboInfo?.apply roomInfo@{
            mView.liwuqiang_tip_layout.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                EventBusUtil.postSticky(ZhiboLiwuqiangDialogFragment.ZhiboInfoLiwuqiangEvent().apply { this.info = this@roomInfo })
                // As in the adapter click, userInfo resolves to zhiboInfo's user.
                val fragment = ZhiboLiwuqiangDialogFragment.newInstance(this@ZhiboPersonInfoDialogFragment.zhiboRoomId, userInfo.userId)
                fragment.show(mContext.supportFragmentManager, ZhiboLiwuqiangDialogFragment::class.java.name)
                dismiss()
            }
            BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().liwuqiangList(this.userInfo.userId), mContext, this@ZhiboPersonInfoDialogFragment, object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                    if (activity == null || !isAdded) return
                    t.data?.apply {
                        val nowList = ArrayList<GiftListInfoBean.GiftListBean>()
                        // Only gifts with num > 0 count as lit. For example, nums [2, 0, 1, 3, 4]
                        // give 4 lit gifts in the count text, and the first three lit ones in
                        // server order go into mList.
                        this.forEach {
                            if (it.num > 0)
                                nowList.add(it)
                        }
                        mView.dianliang_tip_text.text = "共点亮${nowList.size}个礼物"
                        mList.clear()
                        if (nowList.size <= 3) {
                            mList.addAll(nowList)
                        } else {
                            mList.add(nowList[0])
                            mList.add(nowList[1])
                            mList.add(nowList[2])
                        }
                        mAdapter?.notifyDataSetChanged()
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboPersonInfoDialogFragment, errorInfo, null, 1)
                }
            })
        }
    }

    /**
     * type is passed through unchanged to addAdmin. On success, the dialog shows the server
     * message, re-fetches the profile so the admin label updates, and posts AdminRefreshEvent.
     */
    internal fun requestAddAdmin(userId: Int, type: Int) {
        showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().addAdmin(zhiboRoomId, userId, type), mContext, this, object : HttpObserver<ZhiboRoomInfo>(mContext) {
            override fun next(t: BaseResponse<ZhiboRoomInfo>) {
                if (activity == null || !isAdded) return
                BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboPersonInfoDialogFragment, null, 1)
                mContext.showToastCenterText(t.msg)
                requestUserInfo()
                EventBusUtil.post(ZhiboActivityCustom.AdminRefreshEvent())
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboPersonInfoDialogFragment, errorInfo, null, 1)
            }
        })
    }

    /**
     * On success, the profile is re-fetched so lahei_text flips, with no other event posted.
     */
    internal fun requestLaheiPersonRoom(userId: Int) {
        showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().laheiPersonInRoom(userId, zhiboRoomId), mContext, this, object : HttpObserver<ResultBean>(mContext) {
            override fun next(t: BaseResponse<ResultBean>) {
                if (activity == null || !isAdded) return
                BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboPersonInfoDialogFragment, null, 1)
                mContext.showToastCenterText(t.msg)
                requestUserInfo()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboPersonInfoDialogFragment, errorInfo, null, 1)
            }
        })
    }

    /**
     * On success, the profile is re-fetched and both AdminRefreshEvent and RefreshDataEvent are
     * posted.
     */
    internal fun requestTichuZhibojian(userId: Int) {
        showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().tichuZhiboRoom(userId, zhiboRoomId), mContext, this, object : HttpObserver<ResultBean>(mContext) {
            override fun next(t: BaseResponse<ResultBean>) {
                if (activity == null || !isAdded) return
                BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboPersonInfoDialogFragment, null, 1)
                mContext.showToastCenterText(t.msg)
                requestUserInfo()
                EventBusUtil.post(ZhiboActivityCustom.AdminRefreshEvent())
                EventBusUtil.post(ZhiboRoomListFragmentCustom.RefreshDataEvent())
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboPersonInfoDialogFragment, errorInfo, null, 1)
            }
        })
    }

    /**
     * KindData loads category kind 11 and reports to JinyanKindListener. That listener gets
     * isClick and the person so it can continue to requestJinyan after a click.
     */
    internal fun requestJinyanFenlei(isShowDialog: Boolean, isClick: Boolean, info: PersonInfoBean? = null) {
        kindData.requestKindList(mContext, isShowDialog, isClick, 11, JinyanKindListener(this@ZhiboPersonInfoDialogFragment, isClick, info), 1, 0, 1)
    }

    /**
     * This calls the same jinyan endpoint as requestJiechuJinyan, but with a category and a
     * trailing 0. The unmute path sends no category and 1.
     */
    internal fun requestJinyan(userId: Int?, categoryId: Int?) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().jinyan(zhiboRoomId, userId, categoryId, 0), mContext, this, object : HttpObserver<ZhiboRoomInfo>(mContext) {
            override fun next(t: BaseResponse<ZhiboRoomInfo>) {
                if (activity == null || !isAdded) return
                BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboPersonInfoDialogFragment, null, 1)
                mContext.showToastCenterText(t.msg)
                requestUserInfo()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboPersonInfoDialogFragment, errorInfo, null, 1)
            }
        })
    }

    /**
     * On success, the profile is re-fetched so jinyan_text shows the new isForbidden state.
     */
    internal fun requestJiechuJinyan(userId: Int) {
        showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().jinyan(zhiboRoomId, userId, null, 1), mContext, this, object : HttpObserver<ZhiboRoomInfo>(mContext) {
            override fun next(t: BaseResponse<ZhiboRoomInfo>) {
                if (activity == null || !isAdded) return
                BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboPersonInfoDialogFragment, null, 1)
                mContext.showToastCenterText(t.msg)
                requestUserInfo()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboPersonInfoDialogFragment, errorInfo, null, 1)
            }
        })
    }


    /**
     * This event carries both optional objects from newInstance to eventInfo. Either field may be
     * null.
     */
    class ZhiboInfoEvent {
        var dengjiInfo: PersonDengjiInfoBean? = null
        var zhiboInfo: ZhiboRoomInfo? = null
    }
}
