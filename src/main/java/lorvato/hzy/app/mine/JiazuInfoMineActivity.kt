/*
 * Shows the detail page of one family, whose id comes in the launching intent, and fills its
 * header, info block and two lists from server data. requestData sends the member-list request and
 * the family-info request side by side. initViewData binds the info response and sets isMine by
 * comparing the owner's userId with the current user; isMine and isJoin then decide the header's
 * more icon, the title, the bottom button text and the wording of the quit or dissolve dialogs.
 * The bottom button either sends a join request or opens the group chat. The more menu leads
 * through a confirm dialog to a request that closes the page when it succeeds, and each
 * UpdateUserInfoEvent reloads the data.
 */
package lorvato.hzy.app.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.opensource.svgaplayer.SVGAImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.setFamilyId
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import lorvato.hzy.app.R
import lorvato.hzy.app.custom.ChatGroupActivityCustom
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.common.ViewPagerActivity
import lorvato.hzy.app.util.ModuleUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 家族详情
 */
class JiazuInfoMineActivity : AppBaseActivity() {

    /**
     * Holds the last family info bound by initViewData, which is the only place that assigns it.
     */
    private var jiazuInfo: DataInfoBean? = null
    /**
     * Family id taken from the "objectId" intent extra and used for every request and for every
     * screen opened from this page. It stays 0 when the extra is missing.
     */
    private var objectId = 0
    /**
     * Adapter for the member list over mListJiazuPerson. initView creates it, and
     * requestJiazuPersonList refreshes it after it replaces the list contents.
     */
    private var mAdapterJiauzPerson: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * Adapter for the level list over mListJiazuDengji. It is refreshed at the end of
     * initViewData.
     */
    private var mAdapterJiazuDengji: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * The adapters share these lists by reference, so their contents are changed in place with
     * clear and add. Assigning a new list would leave an adapter showing the old one.
     */
    private val mListJiazuPerson = ArrayList<PersonInfoBean>()
    private val mListJiazuDengji = ArrayList<PersonInfoBean>()
    /**
     * True only when the family's userId equals the current user's id. It stays false until the
     * first info response arrives, so a more menu opened before then is built with the 退出 wording.
     * It is also passed to JiazuTuichuMoreDialogFragment and decides whether a successful quit or
     * dissolve resets the stored family id.
     */
    var isMine = false
    override fun getLayoutId(): Int {
        return R.layout.mine_activity_jiazu_info_mine
    }

    /**
     * 获取整个页面的布局 域
     */
    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extra is read before super.onCreate, so objectId is already set for anything the
        // base onCreate triggers.
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    /**
     * Sets up the header and its more menu, binds both lists to their adapters, wires the bottom
     * button, and only then starts the first load. The responses write into these views and
     * adapters, so they must exist before the load begins.
     */
    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById<LayoutHeader>(R.id.layout_header),
            true,
            true
        )
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("家族详情")
        findViewById<LayoutHeader>(R.id.layout_header).getMoreImg()
            .setImageResource(R.drawable.gengduo)
        findViewById<LayoutHeader>(R.id.layout_header).getMoreImg()
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Returns early when AppUtil.isFastClick reports a repeated tap, so a double
                    // tap cannot open two menus. Every click handler here uses the same guard.
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    // Filled by getLocationOnScreen with the more icon's screen position as [x,
                    // y].
                    var location = IntArray(2)
                    findViewById<LayoutHeader>(R.id.layout_header).getMoreImg()
                        .getLocationOnScreen(location)
                    var pianyi = AppUtil.dp2px(8f)
                    // The menu position is worked out from the icon: x = iconX − dp2px(120) +
                    // iconWidth − 2·pianyi, and y = iconY − status bar height + iconHeight −
                    // pianyi. For example, at 3x density with iconX 960, iconY 120, a 72 px icon
                    // and a 72 px status bar: x = 960 − 360 + 72 − 48 = 624 and y = 120 − 72 + 72
                    // − 24 = 96.
                    var dialog = JiazuTuichuMoreDialogFragment.newInstance(
                        (location[0] - AppUtil.dp2px(120f) + findViewById<LayoutHeader>(R.id.layout_header).getMoreImg().width) - pianyi * 2,
                        (location[1] - AppUtil.getStatusBarReal(mContext) + findViewById<LayoutHeader>(
                            R.id.layout_header
                        ).getMoreImg().height) - pianyi,
                        isMine
                    )
                    dialog!!.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        //当点击了对话框上的某个按钮的时候调用
                        override fun onConfirmClick(type: Int) {
                            // Only option type 1 is handled. Any other type closes the menu
                            // without further action.
                            if (type == 1) {
                                dialog!!.isClearAlpha = false
                                // The same verb fills both the message and the confirm label. The
                                // owner sees 解散 and the button reads "解散家族"; any other user sees
                                // 退出.
                                var context = "退出"
                                if (isMine) {
                                    context = "解散"
                                }
                                // Confirming in this dialog calls requestTuichuJiesanJiazu. The
                                // "我再想想" button has no handler here, so it only closes the dialog.
                                var fragment = AppTipDialogFragment.newInstance(
                                    context + "家族后，家族工" +
                                            "资和" +
                                            "贡献值等信息将会清空" + "是否确定退出？",
                                    "温馨提示",
                                    R.color.gray_3,
                                    true,
                                    true,
                                    "" + context + "家族",
                                    "我再想想"
                                )
                                fragment!!.mOnDismissListener = object :
                                    BaseDialogFragment.OnDismissListener {
                                    //当点击了对话框上的确定按钮的时候调用
                                    override fun onConfirmClick() {
                                        //退出或者解散家族
                                        requestTuichuJiesanJiazu()
                                    }
                                }
                                fragment.show(
                                    mContext.supportFragmentManager,
                                    AppTipDialogFragment::class.java.name
                                )
                            }
                        }

                    }
                    dialog.show(
                        mContext.supportFragmentManager,
                        JiazuTuichuMoreDialogFragment::class.java.name
                    )
                }
            })


        // The member list is bound to recycler_view_chengyuan, and the level list below it is
        // bound to recycler_view.
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view_chengyuan)
        mAdapterJiauzPerson = initMainRecyclerAdapter(recyclerView, mListJiazuPerson)


        val recyclerView1 = findViewById<RecyclerView>(R.id.recycler_view)
        mAdapterJiazuDengji = initMainJiazuDengjiRecyclerAdapter(recyclerView1, mListJiazuDengji)


        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The same button reads "申请加入" or "进入聊天" depending on membership: the apply
                // text sends the join request, the chat text opens the family's group chat.
                if (findViewById<TextViewApp>(R.id.confirm_text).text.toString().contains("申请")) {
                    //申请加入
                    requestJiarujiazu(objectId)
                } else {
                    // The group chat gets the name currently shown in title_tip_text_jiazu, which
                    // initViewData fills from familyName, and the family id as a string.
                    ChatGroupActivityCustom.newInstance(mContext, findViewById<TextViewApp>(R.id.title_tip_text_jiazu).text.toString(), objectId.toString())
                }
            }
        })
        initData()
    }


    /**
     * Sends the join request with the family id as a string familyId and shows the server's
     * message when it succeeds. Nothing in this method reloads the family info, so the button text
     * changes only when requestData runs again.
     */
    private fun requestJiarujiazu(objetId: Int) {
        var params = BaseRequestBody.JiazuInfo()
        params.familyId = "" + objetId
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().jiaruJiazu(params),
            mContext,
            this,
            object : HttpObserver<DataInfoBean>(
                mContext
            ) {
                override fun next(data: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@JiazuInfoMineActivity, null, 1)
                    mContext.showToastCenterText(data.msg)
                }

                override fun error(msg: String) {
                    BaseRequestUtil.errorInfoCommon(
                            mContext,
                            this@JiazuInfoMineActivity,
                            msg,
                            null,
                            1
                        )
                }
            })
    }

    /**
     * 解散退出家族
     */
    fun requestTuichuJiesanJiazu() {

        // The loading dialog is shown before the request is sent.
        mContext.showDialogLoading(true)
        var params = BaseRequestBody.JiazuInfo()
        // Quit and dissolve use the same endpoint and body; the body carries only the family id.
        params.familyId = "" + objectId
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().tuichuJiesanJiazu(params),
            mContext,
            this,
            object : HttpObserver<DataInfoBean>(
                mContext
            ) {
                override fun next(data: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@JiazuInfoMineActivity, null, 1)
                    mContext.showToastCenterText(data.msg)
                    // The stored family id is reset to 0 only for the owner. When a member quits,
                    // the stored id is left as it is.
                    if (isMine) {
                        mContext.setFamilyId(0)
                    }
                    // The page closes after a successful quit or dissolve, so no view is refreshed
                    // here.
                    finish()
                }

                override fun error(msg: String) {
                    BaseRequestUtil.errorInfoCommon(
                            mContext,
                            this@JiazuInfoMineActivity,
                            msg,
                            null,
                            1
                        )
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Identical to retry: shows the empty-page loading state, then starts both requests.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * The base class's retry hook, which repeats the full load with the loading state.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    /**
     * Binds one info response. This can run more than once, after a retry or an event, so each
     * state is set explicitly both ways rather than assumed from the layout.
     */
    private fun initViewData(jiazuInfo: DataInfoBean) {
        this.jiazuInfo = jiazuInfo
        // All the branching below depends on this comparison, so owner status is recomputed on
        // every response.
        isMine = jiazuInfo.userId == mContext.getUserId()
        // A user counts as not joined when !isMine and isJoin == 0. That user sees no more icon,
        // the title 家族详情 and the button 申请加入. Everyone else, including an owner whose isJoin is 0,
        // sees the icon, 我的家族 and 进入聊天.
        findViewById<LayoutHeader>(R.id.layout_header).getMoreImg().visibility =
            if (!isMine && jiazuInfo.isJoin == 0) View.GONE else View.VISIBLE
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(if (!isMine && jiazuInfo.isJoin == 0) "家族详情" else "我的家族")
        // The edit entry is shown only to the owner.
        findViewById<LinearLayout>(R.id.update_tip_layout).visibility =
            if (isMine) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.confirm_text).visibility = View.VISIBLE
        findViewById<TextViewApp>(R.id.confirm_text).text =
            if (!isMine && jiazuInfo.isJoin == 0) "申请加入" else "进入聊天"

        //申请入群提示
        findViewById<TextViewApp>(R.id.shenqing_tip_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                //入群申请
                ViewPagerActivity.newInstance(
                    mContext,
                    ViewPagerActivity.ENTRY_TYPE_JIAZU_NEW_PERSON_LIST,
                    objectId
                )
            }
        })
        findViewById<TextViewApp>(R.id.update_tip_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                //编辑
                CreateJiazuActivity.newInstance(mContext, objectId)
            }
        })

        //头像
        findViewById<CircleImageView>(R.id.jiazu_title_img).setImageURLRound(
            jiazuInfo.headIcon,
            AppUtil.dp2px(10f)
        )

        //标题
        findViewById<TextViewApp>(R.id.title_tip_text_jiazu).text = jiazuInfo.familyName

        //人数
        findViewById<TextViewApp>(R.id.renshu_text_jiazu).text =
            jiazuInfo.peopleNum.toString() + "/" + jiazuInfo.maxPeopleNum


        //性别
        findViewById<TextViewApp>(R.id.xingbie_tip_text_jiazu).setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.jiazu_xingbie_nv, 0, 0, 0
        )
        findViewById<TextViewApp>(R.id.xingbie_tip_text_jiazu).text = "女生多"
        //简介
        findViewById<TextViewApp>(R.id.content_tip_text_jiazu).text = jiazuInfo.greetingText


        //家族成员 （10/10）
        var temp =
            "" + jiazuInfo.peopleNum + ""
        // With 8 members out of 50 this builds "家族成员（8/50）". temp ("8") is passed to putStrSearch
        // together with main_color.
        var chengyuan = "家族成员（" + temp + "/" + jiazuInfo.maxPeopleNum + "）"
        findViewById<TextViewApp>(R.id.jiazuchengyuan_text).text =
            AppUtil.putStrSearch(
            mContext,
            temp,
            chengyuan,
            R.color.main_color
        )


        // Shows the current user's avatar from getUrl, with morentouxiang as the fallback image.
        findViewById<CircleImageView>(R.id.header_icon_img).setImageURLRound(
            mContext.getUrl(), AppUtil.dp2px(8f), true, 0, 0, R.drawable.morentouxiang
        )

        //青铜 （当前经验） 我的经验：1000
        findViewById<TextViewApp>(R.id.dengji_text_dangqian).text = "青铜"
        findViewById<TextViewApp>(R.id.dangqian_jingyan_tip_text).text = "我的经验：" + 1000
        findViewById<SeekBar>(R.id.progress_jiazu_dengji).setEnabled(false)
        findViewById<SeekBar>(R.id.progress_jiazu_dengji).setProgress(50)
        findViewById<SeekBar>(R.id.progress_jiazu_dengji).setMax(100)

        findViewById<TextViewApp>(R.id.next_jingyan_tip_text).text = "黄金：" + 500000

        //今日可开盲盒次数：1  已开0/1
        findViewById<TextViewApp>(R.id.manghecishu_text).text = "今日可开盲盒次数：" + 1
        findViewById<TextViewApp>(R.id.manghecishu_text_tip).text = "已开" + 0 + "/" + 1


        //开盲盒礼物
        findViewById<TextViewApp>(R.id.kaimanghe_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
            }
        })

        //家族等级 单独列表
        mListJiazuDengji.clear()
        var i = 0
        while (i <= 10) {
            i++
            var bean = PersonInfoBean()
            mListJiazuDengji.add(bean)
        }
        mAdapterJiazuDengji?.notifyDataSetChanged()
    }


    /**
     * eventbus接受信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // Runs on the main thread for each UpdateUserInfoEvent delivered to this activity. It
        // calls requestData without showEmptyLoading, so the current content stays visible while
        // the requests run.
        requestData()
    }

    /**
     * Sends both requests at once with no ordering between them, so the member list may arrive
     * before or after the family info.
     */
    private fun requestData() {

        requestJiazuPersonList()


        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().jiazuInfo(objectId),
            mContext,
            this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(info: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@JiazuInfoMineActivity,
                        null
                    )

                    // When data is null the common success handling still runs, but the views keep
                    // their previous values.
                    info.data?.let {

                        initViewData(it)
                    }

                }

                override fun error(msg: String) {
                    BaseRequestUtil.errorInfoCommon(
                            mContext,
                            this@JiazuInfoMineActivity,
                            msg,
                            null
                        )
                }
            })
    }


    /**
     * 获取家族成员
     */
    private fun requestJiazuPersonList() {
        // Loads the members with null as the second argument. A non-null response replaces the
        // list contents. Null data or an error leaves the current list on screen, because error
        // does nothing.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().jiazuPersonList(objectId, null),
            mContext,
            this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(info: BaseResponse<ArrayList<PersonInfoBean>>) {
                    info.data?.let {
                        mListJiazuPerson?.clear()
                        mListJiazuPerson?.addAll(it)
                        mAdapterJiauzPerson?.notifyDataSetChanged()
                    }
                }

                override fun error(msg: String) {
                }
            })
    }


    private fun requestUpdateData() {
        finish()
    }


    private fun initMainJiazuDengjiRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        // Nested scrolling is turned off, so this list does not take part in a parent's nested
        // scroll.
        recyclerView.setClipToPadding(false)
        recyclerView.setNestedScrollingEnabled(false)
        val mainRecyclerAdapter = object :
            BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_jiazu_dengji_list, list) {
            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                return MainViewHolder(itemView)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    var bean = list[position]
                    holder.itemView.findViewById<TextViewApp>(R.id.title_text_jingyan).text =
                        "青铜"
                    holder.itemView.findViewById<TextViewApp>(R.id.content_text_jingyan).text =
                        "0-500000"
                }
            }

        }
        mainRecyclerAdapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                var bean = list[position]
            }

        })

        var layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = (LinearLayoutManager.VERTICAL)
        // Adds 0.5 dp gray_e1 dividers inset 16 dp on the left and right, with no line after the
        // last row.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16)
                .setRightPadding(R.dimen.dp_16).setShowLastLine(false)
                .setColorResource(R.color.gray_e1).build()
        )
        recyclerView.setLayoutManager(layoutManager)
        // A change duration of 0 makes item change animations finish at once when the data is
        // refreshed.
        recyclerView.getItemAnimator()?.setChangeDuration(0)
        recyclerView.setAdapter(mainRecyclerAdapter)


        return mainRecyclerAdapter
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.setClipToPadding(false)
        var margin = AppUtil.dp2px(8f);
        val mainRecyclerAdapter = object :
            BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_jiazu_person_list, list) {
            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                return MainViewHolder(itemView)
            }

            // The avatar frame is set up each time a row attaches rather than in initView, which
            // starts its animation whenever the row comes on screen. adapterPosition can be -1 or
            // outside the list while items change, so the range check skips those cases.
            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {

                if (holder is MainViewHolder) {
                    var itemView = holder.itemView
                    var position = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:" + position, "onViewAttachedToWindow")

                    if (position >= 0 && position < list.size) {
                        var bean = list[position]
                        if (bean?.avatarFrameInfo != null) {
                            ModuleUtil.loadGiftAnimation(
                                mContext as Activity,
                                bean?.avatarFrameInfo?.gifUrl,
                                "",
                                itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person)
                            )
                            itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility =
                                View.VISIBLE
                        } else {
                            // Rows without a frame stop the animation, with true passed to
                            // stopAnimation, and hide the view. This keeps a recycled holder from
                            // showing the previous member's frame.
                            itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).stopAnimation(
                                true
                            )
                            itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility =
                                View.INVISIBLE
                        }
                    }
                }
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    var itemView = holder.itemView
                    var bean = list[position]
                    //身份
                    itemView.findViewById<TextViewApp>(R.id.type_text_chengyuan).visibility =
                        View.GONE
                    //头像
                    itemView.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(
                        bean?.headIcon,
                        R.drawable.morentouxiang
                    )
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(bean?.currentIcoUrl)
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img).visibility =
                        View.GONE
                    itemView.findViewById<View>(R.id.view_temp_juewei).visibility =
                        View.GONE
                    //昵称
                    itemView.findViewById<TextViewApp>(R.id.name_text).text = bean?.nickname
                    // A colored nickname is applied through setNichengYanse with gray_3 as its
                    // color resource. Otherwise the color is set back to gray_3 explicitly, so a
                    // recycled row loses an earlier member's color.
                    if (bean?.useInColorNickName != null) {
                        AppUtil.setNichengYanse(
                            mContext,
                            bean?.useInColorNickName?.colorValue,
                            itemView.findViewById<TextViewApp>(R.id.name_text),
                            R.color.gray_3
                        )
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.name_text)
                            .setTextColor(itemView.resources.getColor(R.color.gray_3))
                    }


                    //年龄
                    itemView.findViewById<TextViewApp>(R.id.sex_age_text).text =
                        bean?.age.toString()
                    // The selected state is true only when sex is 1. Any other value, or a null
                    // bean, leaves it unselected.
                    itemView.findViewById<TextViewApp>(R.id.sex_age_text).isSelected =
                        bean?.sex == 1
                    //等级
                    itemView.findViewById<TextViewApp>(R.id.dengji_tip_text).text = "三足鼎立"
                    itemView.findViewById<TextViewApp>(R.id.dengji_tip_text).visibility =
                        View.GONE

                    //个人黄金数量
                    itemView.findViewById<TextViewApp>(R.id.shifu_dengji_text).text =
                        "1000000"
                }
            }

        }
        mainRecyclerAdapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Opens the tapped member's profile by their userId.
                var bean = list[position]
                //打开个人主页
                UserInfoActivity.newInstance(
                    mContext,
                    bean.userId
                )

            }

        })

        var layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = (LinearLayoutManager.VERTICAL)
        recyclerView.getItemAnimator()?.setChangeDuration(0)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(mainRecyclerAdapter)


        return mainRecyclerAdapter
    }

    companion object {
        /**
         * Puts the family id under "objectId", the same key that onCreate reads back.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int) {
            mContext.startActivity(
                Intent(mContext, JiazuInfoMineActivity::class.java).putExtra(
                    "objectId",
                    objectId
                )
            )
        }
    }

}
