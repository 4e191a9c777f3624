/*
 * Shows a user's profile inside a fragment that loads lazily: the id and entry type come from the
 * arguments, and root setup is deferred until the fragment is visible. initView attaches the
 * authentication, moments and gift lists to their backing ArrayLists. initData and retry then
 * fetch the profile, and initViewData fills every section: nobility progress, basic facts, badges,
 * self-introduction photos, signature, family block, tags and the gift shortcut. Adapters read the
 * shared lists directly, so each refresh clears and refills a list before notifying its adapter. A
 * user-info update event reloads the data only when the shown id equals the one from getUserId.
 */
package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.chatlibrary.ChatConstant
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.GifCallBack
import hzy.app.networklibrary.util.image.getIsGifWH
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerActivity
import lorvato.hzy.app.common.ViewPagerListActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The layout comes from getLayoutId. Views are looked up from mView on every use, so every method
 * that touches views needs the root view to exist first.
 */
class UserInfoZiliaoFragment : BaseFragment() {

    /**
     * Read from the arguments in onCreate. Within this class it is only stored, never read back.
     */
    private var entryType = 0
    /**
     * Id of the profile being shown. A value of zero or below makes requestData bind a fixed local
     * profile with no network call, and makes requestShoudaoLiwuList return early.
     */
    private var objectId = 0


    companion object {
        /**
         * Packs both ids into the arguments Bundle under the same keys that onCreate reads. This
         * lets the values survive the fragment being recreated by the system.
         */
        fun newInstance(objectId: Int, entryType: Int): UserInfoZiliaoFragment {
            val fragment = UserInfoZiliaoFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The arguments are read before super.onCreate, so both fields already hold their values
        // when the base class setup runs. If no Bundle was set, both fields stay 0.
        if (arguments != null) {
            entryType = arguments!!.getInt("entryType")
            objectId = arguments!!.getInt("objectId")
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //懒加载
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //懒加载
        if (!isInitView()) {
            return
        }

        if (isUserVisible()) {
            // initRootLayout runs here only while isInitRoot() is false, so toggling visibility
            // after the first build does not build the root again.
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    /**
     * Only the authentication, moments and gift adapters are created here. The self-introduction
     * adapter depends on how many photos there are, so initViewData builds it once the data has
     * arrived.
     */
    override fun initView(mView: View) {

        mAdapterRenzheng = initMainRenzhengRecyclerAdapter(mView.findViewById(R.id.recycler_view_renzheng), mListRenzheng)

        mAdapterDongtai = initMainDongtaiRecyclerAdapter(mView.findViewById(R.id.recycler_view_dongtai), mListDongtai)

        mAdapterLiwu = initMainLiwuRecyclerAdapter(mView.findViewById(R.id.recycler_view_liwu_shoudao), mListLiwu)


    }

    /**
     * Shows the loading state on the empty layout before the request starts. retry below follows
     * the same two steps, so a failed load can be repeated from the error state.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) {
            return
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!isInitRoot()) {
            return
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        if (!isInitRoot()) {
            return
        }
        // Only a profile that belongs to the id from getUserId is refreshed. The objectId != 0
        // check stops a zero id from matching.
        if (objectId != 0 && mContext.getUserId() == objectId) {
            requestData()
        }
    }

    private fun requestShoudaoLiwuList() {
        // Gifts are only requested for a positive id, which matches the guard in requestData.
        if (objectId <= 0) {
            return
        }
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().shoudaoGiftList(objectId, 1),
                mContext, this, object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                // When data is null the previous gift list and adapter stay as they were. A
                // non-null list replaces the old contents completely, and errors are silently
                // ignored.
                val list = t.data
                if (list != null) {
                    mListLiwu.clear()
                    mListLiwu.addAll(list)
                    mAdapterLiwu?.notifyDataSetChanged()
                }

            }

            override fun error(errorInfo: String) {

            }
        })
    }

    private fun requestData() {
        // For an id of zero or below, a locally built PersonInfoBean is bound. nextInfoCommon is
        // called with it, so the loading state is cleared just as it is after a successful
        // request.
        if (objectId <= 0) {
            val info = PersonInfoBean()
            info.headIcon = "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg"
            info.nickname = "欣颜"
            info.recodeCode = "123456"
            initViewData(info)
            BaseRequestUtil.nextInfoCommon(mContext, this, null)
            return
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(objectId),
                mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                // nextInfoCommon runs before the null check on data. A response with no data
                // therefore still ends the loading state, but it leaves the views unbound.
                BaseRequestUtil.nextInfoCommon(mContext, this@UserInfoZiliaoFragment, null)
                val info = t.data
                if (info != null) {
                    initViewData(info)
                }
            }

            override fun error(errorInfo: String) {
                // Failures go through errorInfoCommon, which receives the message and this
                // fragment. No view is bound on this path.
                BaseRequestUtil.errorInfoCommon(mContext, this@UserInfoZiliaoFragment, errorInfo, null)
            }
        })
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Rebuilds every profile section from a single PersonInfoBean. It can run many times, so each
     * list or container is cleared before being refilled, and each visibility is set both ways.
     */
    private fun initViewData(info: PersonInfoBean) {

        // Whenever a nobility record is present, the title tip, info layout and upgrade hint are
        // shown; otherwise the title tip and info layout are hidden.
        if (info.userTitleNobility != null) {
            mView.findViewById<TextViewApp>(R.id.meili_juewei_tip_text).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.meili_info_layout).visibility = View.VISIBLE
            //升级魅力爵位
            mView.findViewById<TextViewApp>(R.id.meili_shengji_tip_text).visibility = View.VISIBLE
            //升级提示
            mView.findViewById<TextViewApp>(R.id.meili_juewei_tip_text).text = "爵位等级"
            //当前等级
            mView.findViewById<ImageView>(R.id.dengji_meili_current).setImageURL(info.userTitleNobility.currentIcoUrl)
            // A differValue of exactly -1.0 marks the top rank: the next icon and progress bar are
            // hidden and a fixed message is shown. Any other value, including 0, shows the
            // progress toward the next grade.
            if (info.userTitleNobility.differValue != -1.0) {
                //下个等级icon显示
                mView.findViewById<ImageView>(R.id.dengji_meili_next).visibility = View.VISIBLE
                mView.findViewById<SeekBar>(R.id.progress_meili).visibility = View.VISIBLE
                mView.findViewById<ImageView>(R.id.dengji_meili_next).setImageURL(info.userTitleNobility.nextIcoUrl)
                // The formatted amount is passed to putStrSearch together with the sentence that
                // contains it, using main_color.
                val value = AppUtil.formatPrice(info.userTitleNobility.differValue)
                val str: String
                //0 消费 1 收入
                if (info.userTitleNobility.type == 0) {
                    str = "还需充值 " + value + " 到达等级" + info.userTitleNobility.nextGradeSize + " " + info.userTitleNobility.nextName
                } else {
                    str = "还需收入 " + value + " 到达等级" + info.userTitleNobility.nextGradeSize + " " + info.userTitleNobility.nextName
                }
                mView.findViewById<TextViewApp>(R.id.meili_shengji_tip_text).text =
                        AppUtil.putStrSearch(mContext, value, str, R.color.main_color)

                //升级进度
                mView.findViewById<SeekBar>(R.id.progress_meili).isEnabled = false
                // The bar runs from 0 to the total needed for the next grade. For example,
                // currentGradeValue 300.0 and differValue 200.0 give max 500 and progress 300.
                // Both values are truncated by toInt, and the bar is disabled so the user cannot
                // drag it.
                mView.findViewById<SeekBar>(R.id.progress_meili).max =
                        (info.userTitleNobility.currentGradeValue + info.userTitleNobility.differValue).toInt()
                mView.findViewById<SeekBar>(R.id.progress_meili).progress = info.userTitleNobility.currentGradeValue.toInt()
            } else {
                // The visibility of the upgrade text itself is not set in this branch. It keeps
                // whatever the earlier nobility branch set, which is VISIBLE.
                mView.findViewById<TextViewApp>(R.id.meili_shengji_tip_text).text = "已经到达爵位最高级别"
                mView.findViewById<ImageView>(R.id.dengji_meili_next).visibility = View.GONE
                mView.findViewById<SeekBar>(R.id.progress_meili).visibility = View.GONE
            }


        } else {
            mView.findViewById<TextViewApp>(R.id.meili_juewei_tip_text).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.meili_info_layout).visibility = View.GONE
        }
        //昵称
        val nickname = info.nickname ?: ""
        mView.findViewById<TextViewApp>(R.id.name_text).text = nickname

        // recode is captured by the click listener below, so tapping the id copies the value from
        // this binding. A quick second tap is dropped by isFastClick.
        val recode = info.recodeCode
        mView.findViewById<TextViewApp>(R.id.id_text).text = "(ID：${recode})"
        mView.findViewById<TextViewApp>(R.id.id_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.copy(mContext, recode, "ID已复制")
        }

        //我的信息
        mView.findViewById<AutoLineLayout>(R.id.auto_layout_info).removeAllViews()
        // There are nine slots in a fixed display order. Any slot left empty is skipped when the
        // chips are created, so missing fields leave no gap.
        val strInfos = arrayOfNulls<String>(9)
        //性别 和 年龄
        val sex = if (info.sex == 1) "女" else "男"
        strInfos[0] = sex + " " + info.age + "岁"
        //星座
        val constellation = info.constellation
        strInfos[1] = if (constellation.isNullOrEmpty()) "" else "星座：${constellation}"
        //身高
        val height = info.height
        strInfos[2] = if (height.isNullOrEmpty()) "" else "${height}cm"
        //体重
        val weight = info.weight
        strInfos[3] = if (weight.isNullOrEmpty()) "" else "${weight}kg"
        //所在地
        val location = info.location
        strInfos[4] = if (location.isNullOrEmpty()) "" else "所在地：${location}"
        //学历
        val educationBackground = info.educationBackground
        strInfos[5] = if (educationBackground.isNullOrEmpty()) "" else "${educationBackground}"
        //年薪
        val annualIncome = info.annualIncome
        strInfos[6] = if (annualIncome.isNullOrEmpty()) "" else "${annualIncome}"
        //购房
        val purchaseSituation = info.purchaseSituation
        // A purchase value of "0" means not purchased and any other non-empty string means
        // purchased. A null or empty value hides the chip. The car slot below uses the same rule.
        strInfos[7] = if (purchaseSituation.isNullOrEmpty()) "" else if (info.purchaseSituation == "0") "未购房" else "已购房"
        //购车
        val carPurchaseSituation = info.carPurchaseSituation
        strInfos[8] = if (carPurchaseSituation.isNullOrEmpty()) "" else if (info.carPurchaseSituation == "0") "未购车" else "已购车"

        // Each non-empty slot becomes a UserInfoZiliaoLayout chip added to the wrap-around
        // container, in slot order.
        for (i in 0 until strInfos.size) {
            val item = strInfos[i]
            if (!item.isNullOrEmpty()) {
                val textView = UserInfoZiliaoLayout(mContext)
                textView.findViewById<TextViewApp>(R.id.text_item_userinfo).text = item
                mView.findViewById<AutoLineLayout>(R.id.auto_layout_info).addView(textView)
            }
        }
        // The container is hidden when no chip was added and shown otherwise. This is checked
        // after the loop, so it reflects this binding only.
        mView.findViewById<AutoLineLayout>(R.id.auto_layout_info).visibility =
                if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_info).childCount > 0) View.VISIBLE else View.GONE

        //自我标签
        //征人 实名 手机 学历 车辆 房产
        mListRenzheng.clear()
        // labelStrs, headerImgIds and selectArray are parallel arrays. Index i in each describes
        // the same badge, so all three must keep the same length and order as the loop bound of 6.
        val labelStrs = arrayOf(
                "真人", "实名", "手机", "学历", "车辆", "房产"
        )
        val headerImgIds = arrayOf(
                R.drawable.renzheng_zhenren_selector, R.drawable.renzheng_shiming_selector, R.drawable.renzheng_shouji_selector,
                R.drawable.renzheng_xueli_selector, R.drawable.renzheng_cheliang_selector, R.drawable.renzheng_fangchan_selector
        )
        //0是未认证 1是已认证
        val selectArray = arrayOf(
                info.isRealPersonAuth != 0, info.isRealNameAuth != 0, info.isPhoneAuth != 0,
                false, false, false
        )

        // The loop variable shadows the outer info parameter inside this block. Only badges whose
        // isSelectBase is true are added, so an unauthenticated user gets an empty badge list.
        for (i in 0 until 6) {
            val info = KindInfoBean()
            info.name = labelStrs[i]
            info.imgResources = headerImgIds[i]
            info.isSelectBase = selectArray[i]
            if (info.isSelectBase) {
                //真人，实名，手机信息可以正常展示
                mListRenzheng.add(info)
            }
        }
        mAdapterRenzheng?.notifyDataSetChanged()

        //自我介绍
        val mSelfIntroduction = AppUtil.getUpdateInfoBean(info.selfIntroduction)
        if (mSelfIntroduction != null) {
            mView.findViewById<TextViewApp>(R.id.ziwojieshao_text).text =
                    if (mSelfIntroduction.selfIntroduction.isNullOrEmpty()) "" else mSelfIntroduction.selfIntroduction

            mListZiwoJieshao.clear()
            mListZiwoJieshao.addAll(mSelfIntroduction.photoAlbum)
            // A new adapter, layout manager and DataInfoBean are created on every binding. The
            // column count and item size are therefore recomputed from the current photo count,
            // and a previously measured single-image width is not reused.
            mAdapterZiwoJieshao = initMainZiwojieshaoRecyclerAdapter(mView.findViewById(R.id.recycler_view_ziwojieshao), mListZiwoJieshao, DataInfoBean())
        } else {
            mView.findViewById<TextViewApp>(R.id.ziwojieshao_text).text = ""
        }

        //个性签名
        mView.findViewById<TextViewApp>(R.id.sign_text).text =
                if (info.personalSignature.isNullOrEmpty()) "" else info.personalSignature
        //动态
        mView.findViewById<TextViewApp>(R.id.dongtai_tip_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // objectId is passed in both id positions, together with the nickname captured from
            // this binding.
            ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_DONGTAI_TAB_FROM_USER_INFO, objectId, objectId, info.nickname)
        }
        //家族信息
        val jiazuStr = "暂未加入家族"
        mView.findViewById<TextViewApp>(R.id.zanwujiazu_tip_text).text = jiazuStr
        // hasFamily is a local constant, so the two visibility lines below always take the same
        // branch.
        val hasFamily = false
        mView.findViewById<TextViewApp>(R.id.zanwujiazu_tip_text).visibility = if (hasFamily) View.GONE else View.VISIBLE
        mView.findViewById<LinearLayout>(R.id.jiazu_info_layout).visibility = if (hasFamily) View.VISIBLE else View.GONE
        mView.findViewById<LinearLayout>(R.id.jiazu_info_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
        }
        mView.findViewById<TextViewApp>(R.id.dengji_jiazu).text = "青铜"
        mView.findViewById<CircleImageView>(R.id.header_icon_img_jiazu)
                .setImageURLRound("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg",
                        AppUtil.dp2px(6f), true, 0, 0, R.drawable.default_placeholder
                )

        // The label field is split into strings by getListString. A null or empty result leaves
        // mTagList empty, and initBiaoqianData then hides the tag container.
        val listString = AppUtil.getListString(info.label)
        mTagList.clear()
        if (listString != null && listString.size > 0) {
            var tagInfo: KindInfoBean
            for ((index, tag) in listString.withIndex()) {
                tagInfo = KindInfoBean()
                // Tag ids are 1-based positions, so the first tag gets id 1.
                tagInfo.id = index + 1
                tagInfo.name = tag
                mTagList.add(tagInfo)
            }
        }
        initBiaoqianData()

        //收到的礼物
        mView.findViewById<TextViewApp>(R.id.shoudao_liwu_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The sticky post comes before the activity starts. EventBus keeps a sticky event
            // until it is removed, so a subscriber that registers after startup still receives the
            // profile.
            val event = ShoudaoLiwuListFragment.UserInfoEvent()
            event.info = info
            EventBusUtil.postSticky(event)
            ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_SHOUDAO_LIWU_LIST, "收到礼物", 0, objectId, objectId)
        }
    }

    //发送打招呼消息
    private fun requestSendChatContent(objectId: Int) {
        // The request body type is DeleteChatInfo. Its receiver id and message type are sent as
        // strings, with the content taken from ChatConstant.
        val info = BaseRequestBody.DeleteChatInfo()
        info.receiveUserId = objectId.toString()
        info.msgType = 1.toString()
        info.content = ChatConstant.dazhaohuMsg
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(info),
                mContext, this@UserInfoZiliaoFragment, object : HttpObserver<ChatInfoBean>(mContext) {
            // On success a center toast is shown and an empty MessageEvent is posted on the
            // default bus. Errors are shown as a plain toast with the server message.
            override fun next(t: BaseResponse<ChatInfoBean>) {
                mContext.showToastCenterText("已向对方打招呼")
                EventBus.getDefault().post(MessageEvent())
            }

            override fun error(errorInfo: String) {
                mContext.showToast(errorInfo)
            }
        })
    }

    /**
     * 刷新个人标签
     */
    private fun initBiaoqianData() {
        // Old chips are removed first, so calling this again after mTagList changes does not
        // duplicate tags.
        mView.findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).removeAllViews()
        //蓝色 黄色 红色 绿色
        val textColorsId = intArrayOf(
                resources.getColor(R.color.color_3874f6),
                resources.getColor(R.color.color_fec759),
                resources.getColor(R.color.color_f75b0),
                resources.getColor(R.color.color_56efb1)
        )

        // There are four backgrounds and four text colours. Their order is matched by index, so
        // tag i always gets the same colour for its border and its text.
        val strokeIds = intArrayOf(
                R.drawable.corner_big_stroke_tag1,
                R.drawable.corner_big_stroke_tag2,
                R.drawable.corner_big_stroke_tag3,
                R.drawable.corner_big_stroke_tag4
        )

        var tagInfo: KindInfoBean
        var tagLayout: TagLayout
        for (i in 0 until mTagList.size) {
            tagInfo = mTagList[i]
            tagLayout = TagLayout(mContext)
            tagLayout.isClickable = true
            tagLayout.findViewById<TextViewApp>(R.id.text_item).text = tagInfo.name
            // Styles cycle every four tags. For example, the tag at index 5 uses entry 5 % 4 = 1,
            // which is the second background and the second colour.
            tagLayout.findViewById<TextViewApp>(R.id.text_item).setBackgroundResource(strokeIds[i % strokeIds.size])
            tagLayout.findViewById<TextViewApp>(R.id.text_item).setTextColor(textColorsId[i % textColorsId.size])
            // The delete marker inside the tag layout is hidden, so tags here are display-only.
            tagLayout.findViewById<FrameLayout>(R.id.delete_tip_text).visibility = View.GONE

            mView.findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).addView(tagLayout)
        }

        // The tag container is hidden when mTagList produced no chips.
        mView.findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).visibility =
                if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).childCount > 0) View.VISIBLE else View.GONE
    }




    //*******************************************标签认证*********************************************//
    private var mAdapterRenzheng: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Filled from the parsed label list in initViewData and read by initBiaoqianData. It is
     * cleared on every binding.
     */
    private val mTagList = ArrayList<KindInfoBean>()
    /**
     * Shared by reference with the authentication adapter. initViewData clears and refills it,
     * then calls notifyDataSetChanged.
     */
    private val mListRenzheng = ArrayList<KindInfoBean>()
    //自我标签 征人 实名 手机 学历 车辆 房产
    private fun initMainRenzhengRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        // Horizontal padding of 10dp on each side, with clipToPadding off, lets items scroll into
        // the padded edge instead of being cut at it.
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        val padding = AppUtil.dp2px(10f)
        recyclerView.setPadding(padding, 0, padding, 0)

        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_user_renzheng_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val info = list[position]
                    val itemView = holder.itemView
                    itemView.findViewById<ImageView>(R.id.header_icon_img_renzheng).setImageResource(info.imgResources)
                    // isSelected picks the selector drawable state. Every item in this list has it
                    // set to true, since only authenticated badges are added.
                    itemView.findViewById<ImageView>(R.id.header_icon_img_renzheng).isSelected = info.isSelectBase
                    itemView.findViewById<TextViewApp>(R.id.name_text_renzheng).text = info.name
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })

        val commonLayoutManager = LinearLayoutManager(mContext)
        commonLayoutManager.orientation = LinearLayoutManager.HORIZONTAL//设置为横向滑动
        recyclerView.layoutManager = commonLayoutManager
        // Item change animations run with zero duration, so calling notifyDataSetChanged does not
        // fade the items.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = adapter
        return adapter
    }
    //*******************************************标签认证*********************************************//



    private var isFirstResume = true

    //*******************************************收到礼物*********************************************//
    private var mAdapterLiwu: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    private val mListLiwu = ArrayList<GiftListInfoBean.GiftListBean>()
    /**
     * The adapter reads mList by reference, so it shows whatever requestShoudaoLiwuList last
     * copied into mListLiwu.
     */
    private fun initMainLiwuRecyclerAdapter(recyclerView: RecyclerView, mList: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        recyclerView.clipToPadding = false
        recyclerView.isNestedScrollingEnabled = false
        val padding = AppUtil.dp2px(8f)

        // The bottom padding is twice the 8dp used on the other three sides.
        recyclerView.setPadding(padding, padding, padding, padding * 2)

        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.mine_item_user_liwu_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val info = mList[position]
                    val itemView = holder.itemView
                    itemView.findViewById<ImageView>(R.id.header_icon_img_liwu).setImageURL(info.url)
                    itemView.findViewById<TextViewApp>(R.id.name_text_liwu).text = info.name
                    // The count is shown with an x prefix. For example, a sumCount of 3 shows as
                    // x3.
                    itemView.findViewById<TextViewApp>(R.id.num_text_liwu).text = "x${info.sumCount}"
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })

        val commonLayoutManager = LinearLayoutManager(mContext)
        commonLayoutManager.orientation = LinearLayoutManager.HORIZONTAL//设置为横向滑动
        recyclerView.layoutManager = commonLayoutManager

        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.adapter = adapter

        return adapter
    }
    //*******************************************收到礼物*********************************************//



    //*******************************************自我介绍*********************************************//
    private val mListZiwoJieshao = ArrayList<String>()
    /**
     * Replaced each time initViewData binds a self-introduction. It is not created in initView.
     */
    private var mAdapterZiwoJieshao: BaseRecyclerAdapter<String>? = null
    //照片大于2张时每行3张
    private fun initMainZiwojieshaoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<String>, outInfo: DataInfoBean): BaseRecyclerAdapter<String> {
        // This is a local var so that the asynchronous size callback can reach the adapter. It is
        // assigned further down, after the background task has been submitted.
        var mAdapter: BaseRecyclerAdapter<String>? = null
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(12f)
        val padding2 = AppUtil.dp2px(4f)
        recyclerView.setPadding(padding, padding2, padding, padding2)
        // w is the display width minus 12dp of padding on each side. For example, a 1080px display
        // with 12dp equal to 36px gives w = 1008.
        val w = AppUtil.getDisplayW() - padding * 2
        var itemWidth = 0
        var itemHeight = 0
        //照片数量 1张按图片宽高比例，2张=w/2，大于2张=w/3
        var reNum = 1
        // One photo is sized from its own aspect ratio. Two photos use 2 columns of w/2, so 504
        // squares when w = 1008. Three or more, and also zero, use 3 columns of w/3, which gives
        // 336.
        when (list.size) {
            1 -> {
                //根据是否下载了动态图处理
                itemWidth = Math.min(outInfo.imgWidth, w)
                itemHeight = (w * 0.8f).toInt()
                // getIsGifWH runs on a pool thread, and its result is applied on the UI thread
                // through runOnUiThread. View and adapter state are therefore only changed on the
                // main thread.
                if (outInfo.imgWidth == 0) {
                    ExecutorObj.newExecutorService().execute {
                        getIsGifWH(mContext, list[0], object : GifCallBack {
                            override fun gifCallback(isGif: Boolean, width: Int, height: Int) {
                                mContext.runOnUiThread {
                                    LogUtil.show("isGif:${isGif}===width:${width}====height:${height}", "gifCallback")
                                    val temp = outInfo.imgWidth
                                    // An unknown width or height falls back to 0.8 w. Otherwise
                                    // the width follows the aspect ratio at height 0.8 w and is
                                    // clamped to between 0.65 w and w. With w = 1000, a 600x400
                                    // image gives 1200, clamped to 1000, and a 400x800 image gives
                                    // 400, raised to 650.
                                    itemWidth = if (width == 0 || height == 0) {
                                        (w * 0.8f).toInt()
                                    } else {
                                        // The multiplication is done in Int before the conversion
                                        // to float. A very large itemHeight times width could
                                        // overflow before the division.
                                        val mWidth = (itemHeight * width).toFloat() / height
                                        Math.max(Math.min(mWidth.toInt(), (w * 1.0f).toInt()), (w * 0.65f).toInt())
                                    }
                                    // Because itemWidth is captured by the adapter below, updating
                                    // it here changes the size used by every later bind.
                                    outInfo.imgWidth = itemWidth
                                    // The adapter is refreshed only when the measured width
                                    // differs from the stored one. If mAdapter is still null, no
                                    // refresh happens.
                                    if (outInfo.imgWidth != temp) {
                                        LogUtil.show("outInfo.imgWidth:${outInfo.imgWidth}===temp:${temp}==itemHeight:${itemHeight}=mAdapter:${mAdapter}=notifyDataSetChanged", "gifCallback")
                                        mAdapter?.notifyDataSetChanged()
                                    }
                                }
                            }
                        })
                    }
                }
            }
            2 -> {
                reNum = 2
                itemWidth = w / 2
                itemHeight = w / 2
            }
            else -> {
                itemWidth = w / 3
                itemHeight = w / 3
                reNum = 3
            }
        }
        val corner = StringUtil.dp2px(8f)
        val adapter = object : BaseRecyclerAdapter<String>(R.layout.mine_item_jieshao_photo_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val photo = list[position]
                    // Every cell gets the size chosen above. Because itemWidth can change after
                    // the callback, the size is applied on each bind rather than once.
                    itemView.findViewById<FrameLayout>(R.id.image_root_layout).viewSetLayoutParamsWh(itemWidth, itemHeight)
                    itemView.findViewById<ImageView>(R.id.image).setImageURLRound(photo, corner, true)
                    itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.image).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        // The preview receives every photo in the list and starts at the tapped
                        // position, so the viewer can swipe through the whole album.
                        val infos = list.map {
                            getImageInfo(mContext, it, itemView.findViewById<ImageView>(R.id.image))
                        }
                        startPreviewImageActivity(mContext, ArrayList(infos), position)
                    }
                }
            }
        }
        // The adapter is stored in the captured variable so the size callback can call
        // notifyDataSetChanged on it.
        mAdapter = adapter
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })

        // The column count comes from the photo-count switch above: 1, 2 or 3.
        val gridLayoutManager = GridLayoutManager(mContext, reNum)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }
    //*******************************************自我介绍*********************************************//



    //*******************************************动态*********************************************//
    private var mAdapterDongtai: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * The moments adapter reads this list by reference. Within this class nothing adds items to
     * it.
     */
    private val mListDongtai = ArrayList<DataInfoBean>()

    //动态图片固定宽高，横向滑动
    private fun initMainDongtaiRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // The moments list reuses the photo item layout and the same 12dp side and 4dp vertical
        // padding as the self-introduction grid, but scrolls horizontally.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(12f)
        val padding2 = AppUtil.dp2px(4f)
        recyclerView.setPadding(padding, padding2, padding, padding2)

        val corner = StringUtil.dp2px(8f)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_jieshao_photo_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]
                    val photo = info.photo
                    // Every moment thumbnail is a fixed 106dp square, whatever the size of the
                    // image.
                    val itemWidth = AppUtil.dp2px(106f)
                    val itemHeight = AppUtil.dp2px(106f)
                    itemView.findViewById<FrameLayout>(R.id.image_root_layout).viewSetLayoutParamsWh(itemWidth, itemHeight)
                    itemView.findViewById<ImageView>(R.id.image).setImageURLRound(photo, corner, true)

                    itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.image).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        // The preview maps each item to its photo field and opens at the tapped
                        // position. Every entry is built against the tapped item's ImageView.
                        val infos = list.map {
                            getImageInfo(mContext, it.photo, itemView.findViewById<ImageView>(R.id.image))
                        }
                        startPreviewImageActivity(mContext, ArrayList(infos), position)
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })

        val gridLayoutManager = LinearLayoutManager(mContext)
        gridLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun requestDongtaiInfo() {
    }
    //*******************************************动态*********************************************//


    override fun getLayoutId(): Int {
        // The view is inflated from this layout, and every findViewById in this fragment resolves
        // against it.
        return R.layout.mine_fragment_user_info_ziliao
    }
}
