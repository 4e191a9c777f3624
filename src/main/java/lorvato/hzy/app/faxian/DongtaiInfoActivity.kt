/*
 * Shows the detail screen for one post, identified by the objectId extra. onCreate stores the
 * extras before calling super.onCreate. initView then builds the comment pager, shows a loading
 * state and requests the post. When the request succeeds, initViewData fills the author header,
 * the photo or video grid, the expandable text with @-mentions, the like counters and the action
 * buttons, and wires each tap to a request or another screen. After layout, the toolbar gets the
 * measured content height when the comment list is empty, or 0 otherwise.
 */
package lorvato.hzy.app.faxian

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.opensource.svgaplayer.SVGAImageView

import hzy.app.chatlibrary.ChatConstant
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.GifCallBack
import hzy.app.networklibrary.util.image.getIsGifWH
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
// aliased: android-all's hidden Context.getUserId() member would win over the extension
import hzy.app.networklibrary.util.getUserId as getUserIdSp
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.MyToolbar
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.expandtextview.ExpandTextView

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.custom.ChatActivityCustom
import lorvato.hzy.app.custom.ChatMoreDialogFragment
import lorvato.hzy.app.mine.UserInfoActivity
import lorvato.hzy.app.util.ModuleUtil
import lorvato.hzy.app.util.requestLike
import lorvato.hzy.app.video.VideoPlayFragmentActivity
import lorvato.hzy.app.video.comment.CommentListFragment

import kotlin.math.max
import kotlin.math.min

import org.greenrobot.eventbus.EventBus

class DongtaiInfoActivity : AppBaseActivity() {
    /**
     * Comes from the entryType extra. Only the value 2 counts as entry from a user profile, which
     * hides the greeting button and is one of the conditions for showing the delete icon.
     */
    private var entryType: Int = 0
    private var mAdapter: FragmentAdapter? = null
    /**
     * Post id from the extras. It is used for the detail request and for creating the comment
     * fragment. Deletion uses info.postId instead.
     */
    private var objectId: Int = 0
    /**
     * User id passed by the caller. It is compared with the stored current user id to decide
     * whether the delete icon appears.
     */
    private var userId: Int = 0
    /**
     * Height of content_info_layout, measured in a runnable posted after layout. It stays 0 until
     * then, so setAppbarHeight(true) called earlier would still give the toolbar zero height.
     */
    private var toolBarHeight: Int = 0
    /**
     * Tracks whether the app bar is collapsed. It changes only on a real transition, so each
     * collapse or expand is logged once rather than on every offset callback.
     */
    private var isExpand = true
    private var isFirstResume = true
    /**
     * Pages for the ViewPager. initViewpager clears it and then adds only the comment fragment.
     */
    private val mList: MutableList<BaseFragment> = mutableListOf()
    /**
     * The comment page. The comment bar tap and the toolbar sizing both go through it with ?. and
     * do nothing while it is null.
     */
    private var mTabFragment: CommentListFragment? = null

    /**
     * Hands root_layout to the base class when it asks for the empty-state container.
     */
    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    private fun isFromUserInfo(): Boolean{
        return entryType == 2
    }

    /**
     * The extras are read before super.onCreate, so they are already set when the base class
     * starts its setup. A missing extra leaves the field at its initial 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId",objectId)
        userId = intent.getIntExtra("userId",userId)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("详情")

        AppUtil.setFullScreenAndMarginImmersion(immersionBar(),mContext, findViewById(R.id.layout_header_view_temp), true, true)
        //关闭壳子的拖动手势
        findViewById<MyToolbar>(R.id.toolbar).setTouchEnable(false)
        //展开折叠监听
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // verticalOffset runs from 0 when fully expanded down to -totalScrollRange when fully
            // collapsed. With a range of 300, an offset of -300 sets isExpand to false, and a
            // later -120 sets it back to true.
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                LogUtil.show("=======verticalOffset=====$verticalOffset=======appBarLayout.totalScrollRange:${appBarLayout.totalScrollRange}", "offset")
                //verticalOffset总是为0和负数
                if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                    //完全折叠
                    if (isExpand) {
                        isExpand = false
                        LogUtil.show("完全折叠", "expand")
                    }
                } else {
                    if (!isExpand) {
                        isExpand = true
                        LogUtil.show("展开", "expand")
                    }
                }
            }
        })
        findViewById<TextViewApp>(R.id.pinglun_tip_text).setText(getString(R.string.canyu_pinglun_str))
        // Taps that come too fast are dropped by isFastClick, the same guard every click handler
        // here uses. Otherwise the comment fragment opens its input with the same hint text shown
        // in pinglun_tip_text.
        findViewById<LinearLayout>(R.id.pinglun_text_dialog).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mTabFragment?.initPinglunDialog(0,getString(R.string.canyu_pinglun_str))
        }

        // The pager is created synchronously before the request starts, so mTabFragment is already
        // set when initViewData's posted runnable reads it.
        initViewpager()
        initData()
    }

    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * A true argument gives the toolbar the measured toolBarHeight and false gives it 0. The only
     * call here passes true when the comment fragment's list is null or empty.
     */
    fun  setAppbarHeight(isSetToolBarHeight: Boolean){
        if (isSetToolBarHeight) {
            viewSetLayoutParamsWh(findViewById<MyToolbar>(R.id.toolbar), ViewGroup.LayoutParams.MATCH_PARENT, toolBarHeight)
        }else{
            viewSetLayoutParamsWh(findViewById<MyToolbar>(R.id.toolbar), ViewGroup.LayoutParams.MATCH_PARENT, 0)
        }
    }

    /**
     * Shows the loading state and then requests. retry routes back here, so a failed load repeats
     * the same two steps.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        initData()
    }

    private fun requestData() {
        // On success the shared nextInfoCommon handler runs first, and the views are filled only
        // when data is non-null. On failure the message goes to errorInfoCommon and no view is
        // touched.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().shequInfo(objectId),mContext,this,object : HttpObserver<DataInfoBean>(mContext){
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@DongtaiInfoActivity,null)
                t.data?.let {
                    initViewData(it)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@DongtaiInfoActivity, errorInfo,null)
            }
        })
    }

    private fun initViewData(info: DataInfoBean) {
        // The context's hash code as a string tags the mention spans and like requests of this
        // screen. initViewpager passes the same expression to the comment fragment, so all of them
        // share one tag.
        val eventType = mContext.hashCode().toString()
        //设置用户信息
        findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(info.headIcon)
        findViewById<CircleImageView>(R.id.header_icon_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UserInfoActivity.newInstance(mContext,info.userId)
        }
        // With an avatar frame, its SVGA animation is loaded and shown. Without one, any running
        // animation is stopped and cleared, and the view becomes INVISIBLE rather than GONE, so it
        // keeps its place in the layout.
        if(info.avatarFrameInfo != null){
            //设置头像挂件
            ModuleUtil.loadGiftAnimation(mContext, info.avatarFrameInfo.gifUrl,"", findViewById<SVGAImageView>(R.id.header_icon_img_txk_person))
            findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility = View.VISIBLE
        }else{
            //不加挂件都得清除
            findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).stopAnimation(true)
            findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility = View.INVISIBLE
        }
        findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.GONE
        //爵位图标
        findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(info.currentIcoUrl)
        findViewById<View>(R.id.view_temp_juewei).visibility = View.VISIBLE
        findViewById<TextViewApp>(R.id.name_text).setText(info.nickname)
        // A colour entry is passed to setNichengYanse together with gray_3. Without an entry the
        // name is simply drawn in gray_3.
        if (info.useInColorNickName != null){
            //设置昵称颜色
            AppUtil.setNichengYanse(
                mContext,
                info.useInColorNickName.colorValue,
                findViewById<TextViewApp>(R.id.name_text),
                R.color.gray_3
            )
        }else{
            //0是黑色
            findViewById<TextViewApp>(R.id.name_text).setTextColor(resources.getColor(R.color.gray_3))
        }

        findViewById<ImageView>(R.id.renzheng_tip_text).visibility = if ((info.isRealPersonAuth == 0)) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.age_text).setText("${info.userAge}岁")
        // Shows the first non-empty value among city, userLocation and userCity. For example, city
        // null and userLocation set shows userLocation. The next line hides the view only when all
        // three are null or empty.
        findViewById<TextViewApp>(R.id.city_text).setText(if ((info.city.isNullOrEmpty())) if (info.userLocation.isNullOrEmpty()) info.userCity else info.userLocation else info.city)
        findViewById<TextViewApp>(R.id.city_text).visibility = if ((info.city.isNullOrEmpty() && info.userLocation.isNullOrEmpty() && info.userCity.isNullOrEmpty())) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.time_text_bot).visibility = View.VISIBLE
        findViewById<TextViewApp>(R.id.time_text_bot).setText(info.createTime.timToLong().toSumTime())
        findViewById<TextViewApp>(R.id.view_num_text).setText("浏览${info.pageView}次")
        //打招呼
        findViewById<LinearLayout>(R.id.dazhaohu_tip_img_layout).visibility = if (isFromUserInfo()) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.dazhaohu_tip_img).setImageResource(if ((info.chatBtnType == 0)) R.drawable.dashan_1 else R.drawable.sixin)
        findViewById<TextViewApp>(R.id.dazhaohu_tip_text).setText(if ((info.chatBtnType == 0)) "搭讪" else "私信")
        findViewById<LinearLayout>(R.id.dazhaohu_tip_img_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // info.chatBtnType is read at tap time, so after a successful greeting sets it to 1,
            // the next tap opens chat instead of greeting again.
            if (info.chatBtnType == 0) {
                requestSendChatContent(info.userId, info)
            } else {
                ChatActivityCustom.newInstance(mContext as Activity, info.nickname, info.userId.toString())
            }
        }
        //删除
        findViewById<ImageView>(R.id.delete_tip_img).visibility = if (isFromUserInfo() && userId == mContext.getUserIdSp() && info.isPresentUser != 0) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.delete_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            deleteTipDialog(info)
        }
        //设置图片集合
        val photoUrl = if (info.isVideo != 0) {
            info.url
        } else {
            info.photo
        }
        val photoList = AppUtil.getPhotoRealList(photoUrl)
        if (photoList.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.recycler_view_photo).visibility = View.VISIBLE
            //初始化主图适配器
            initMainPhotoRecyclerAdapter(findViewById(R.id.recycler_view_photo), photoList,info)
        } else {
            findViewById<RecyclerView>(R.id.recycler_view_photo).visibility = View.GONE
        }

        //设置文本内容
        val contentTxt : CharSequence? = info.content
        // Null or empty content hides the text view. maxLines is set to Int.MAX_VALUE, and the
        // isExpand flag kept on info chooses between the expanded and the collapsed text.
        findViewById<ExpandTextView>(R.id.content_text).visibility = if ((contentTxt.isNullOrEmpty())) View.GONE else View.VISIBLE
        findViewById<ExpandTextView>(R.id.content_text).initWidth(AppUtil.getDisplayW())
        findViewById<ExpandTextView>(R.id.content_text).setMaxLines(Int.MAX_VALUE)//设置展开折叠的最大行数 限制为需要展开
        if (info.isExpand){
            findViewById<ExpandTextView>(R.id.content_text).setExpandText(contentTxt)
        }else{
            findViewById<ExpandTextView>(R.id.content_text).setCloseText(contentTxt)
        }
        findViewById<ExpandTextView>(R.id.content_text).setmButtonClickListener(object : ExpandTextView.OnButtonClickListener{
            // Each toggle records the new state on info and then applies the mention spans again
            // to whatever text the view holds after the toggle.
            override fun onButtonClick(isExpand: Boolean) {
                LogUtil.show("===isExpand:$isExpand========","isExpand")
                info.isExpand = isExpand
                //设置@的用户
                val atInfo = info.atInfo
                if (atInfo.isNotEmpty()) {
                    val atNames = mutableListOf<String>()
                    val atIds = mutableListOf<Int>()
                    for (bean in info.atInfo) {
                        atNames.add("@${bean.userInfo.nickname}")
                        atIds.add(bean.userInfo.userId)
                    }
                    findViewById<ExpandTextView>(R.id.content_text).text = AppUtil.putStrMultiAte(
                        findViewById<ExpandTextView>(R.id.content_text),
                        mContext,
                        atNames.toTypedArray(),
                        atIds.toTypedArray(),
                        findViewById<ExpandTextView>(R.id.content_text).text,
                        eventType,
                        R.color.main_color
                    )
                }
            }

            override fun onClickTag(objectId: Int, url: String?) {

            }
        })
        //设置@的用户
        val atInfo = info.atInfo
        if (atInfo.isNotEmpty()) {
            val atNames = mutableListOf<String>()
            val atIds = mutableListOf<Int>()
            for (bean in info.atInfo) {
                atNames.add("@${bean.userInfo.nickname}")
                atIds.add(bean.userInfo.userId)
            }
            findViewById<ExpandTextView>(R.id.content_text).text = AppUtil.putStrMultiAte(
                findViewById<ExpandTextView>(R.id.content_text),
                mContext,
                atNames.toTypedArray(),
                atIds.toTypedArray(),
                findViewById<ExpandTextView>(R.id.content_text).text,
                eventType,
                R.color.main_color
            )
        }

        //评论个数
        findViewById<TextViewApp>(R.id.pinglun_text).setText((if (info.commentNum <= 0) "评论" else info.commentNum.toString()))
        //点赞个数
        findViewById<TextViewApp>(R.id.dianzan_text).setText((if (info.praiseNum <= 0) "赞" else info.praiseNum.toString()))
        //是否点过赞
        findViewById<LinearLayout>(R.id.dianzan_layout).setSelected(info.isPraise != 0)
        findViewById<LinearLayout>(R.id.dianzan_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestLike( mContext,  mContext as BaseView,  info, 0,  info.postId, findViewById<TextViewApp>(R.id.dianzan_text) as TextView,  eventType,
                findViewById<LinearLayout>(R.id.dianzan_layout),  findViewById<FrameLayout>(R.id.dianzan_tip_img_bot_layout), false, "赞", findViewById<TextViewApp>(R.id.dianzan_num_tip_text_bot))
        }
        ///////////以下是底部视图的相关数据
        //点赞个数
        findViewById<TextViewApp>(R.id.dianzan_num_tip_text_bot).setText((if (info.praiseNum <= 0) "" else info.praiseNum.toString()))
        //是否点过赞
        findViewById<FrameLayout>(R.id.dianzan_tip_img_bot_layout).setSelected(info.isPraise != 0)
        findViewById<FrameLayout>(R.id.dianzan_tip_img_bot_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestLike( mContext,  mContext as BaseView,  info, 0,  info.postId, findViewById<TextViewApp>(R.id.dianzan_text) as TextView,  eventType,
                findViewById<LinearLayout>(R.id.dianzan_layout),  findViewById<FrameLayout>(R.id.dianzan_tip_img_bot_layout), false, "赞", findViewById<TextViewApp>(R.id.dianzan_num_tip_text_bot))
        }
        //分享
        findViewById<TextViewApp>(R.id.fenxiang_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
        }
        //更多
        findViewById<LinearLayout>(R.id.more_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.more_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The popup anchor is taken from the button's screen position: x1 = left − 120dp +
            // width − 16dp, and y1 = top − status bar + height − 8dp. For example, a 40dp-wide
            // button at 300dp gives x1 = 300 − 120 + 40 − 16 = 204dp.
            val location = IntArray(2)
            findViewById<LinearLayout>(R.id.more_layout).getLocationOnScreen(location)

            val paddingView = AppUtil.dp2px(8.0f)
            val x = location[0] - AppUtil.dp2px(120.0f)
            val x1 = x + findViewById<LinearLayout>(R.id.more_layout).width - paddingView * 2
            val y = location[1] - AppUtil.getStatusBarReal( mContext)
            val y1 = y + findViewById<LinearLayout>(R.id.more_layout).height - paddingView
            val chatMoreDialogFragment = ChatMoreDialogFragment.newInstance(x1, y1, 0)
            // Menu result type 2 sets isClearAlpha to false before opening the delete
            // confirmation. Any other type does nothing here.
            chatMoreDialogFragment.mOnDismissListener = object :BaseDialogFragment.OnDismissListener{
                override fun onConfirmClick(type: Int) {
                    if (type == 2) {
                        chatMoreDialogFragment.isClearAlpha = false
                        deleteTipDialog(info)
                    }
                }
            }
            chatMoreDialogFragment.show( mContext.supportFragmentManager,  ChatMoreDialogFragment::class.java.name)
        }
        //评论个数
        findViewById<TextViewApp>(R.id.comment_num_tip_text).setText("评论")

        // Posted so that it runs after layout, when content_info_layout has a real height. The
        // toolbar then gets that height if the comment list is null or empty, and 0 otherwise.
        findViewById<LinearLayout>(R.id.content_info_layout).post (object : Runnable{
            override fun run() {
                toolBarHeight = findViewById<LinearLayout>(R.id.content_info_layout).height
                if (mTabFragment != null) {
                    setAppbarHeight(mTabFragment?.getList().isNullOrEmpty())
                }
            }
        })
    }

    //搭讪
    private fun requestSendChatContent(reviceUserID: Int, info: DataInfoBean) {
        // Sends a message of type 1 with ChatConstant.dazhaohuMsg to the author. On success it
        // toasts, sets chatBtnType to 1 so the icon and label switch to sixin and "私信", and posts
        // a MessageEvent on the default EventBus. On failure it only shows the error text.
        val chatInfo = BaseRequestBody.DeleteChatInfo()
        chatInfo.receiveUserId = reviceUserID.toString()
        chatInfo.msgType = 1.toString()
        chatInfo.content = ChatConstant.dazhaohuMsg
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(chatInfo),  mContext,  this, object : HttpObserver<ChatInfoBean>(mContext) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                //打招呼
                mContext.showToastCenterText("已向对方打招呼")
                info.chatBtnType = 1
                findViewById<ImageView>(R.id.dazhaohu_tip_img).setImageResource(if ((info.chatBtnType == 0)) R.drawable.dashan_1 else R.drawable.sixin)
                findViewById<TextViewApp>(R.id.dazhaohu_tip_text).setText(if ((info.chatBtnType == 0)) "搭讪" else "私信")
                EventBus.getDefault().post(MessageEvent())
            }

            override fun error(errorInfo: String) {
                mContext.showToast(errorInfo)
            }
        })
    }

    /**
     *  删除提示弹窗
     */
    internal fun deleteTipDialog(info: DataInfoBean) {
        // Nothing is deleted until the dialog is confirmed. The request uses info.postId, not the
        // objectId extra.
        val appTipDialogFragment = AppTipDialogFragment.newInstance("确定删除动态吗？")
        appTipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info.postId)
            }
        }
        appTipDialogFragment.show( mContext.supportFragmentManager,  AppTipDialogFragment::class.java.name)
    }

    /**
     * 删除动态
     */
    private fun requestDeleteData( objectId: Int) {
        // The loading dialog is shown first. Success passes 1 to the shared handler, shows the
        // server message, posts PublishSucessEvent and closes the screen. Failure reports through
        // errorInfoCommon with the same 1 and leaves the screen open.
        mContext.showDialogLoading(true)
        val info = BaseRequestBody.FabuShequInfo()
        info.postId = objectId.toString()
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteShequ(info), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@DongtaiInfoActivity,null,1)
                 mContext.showToastCenterText(t.msg)
                EventBusUtil.post(FabuPhotoVodActivity.PublishSucessEvent())
                finish()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@DongtaiInfoActivity, errorInfo,null,1)
            }
        })
    }

    /**
     * 动态图片适配器
     */
    private fun initMainPhotoRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<String>,
        outInfo: DataInfoBean
    ): BaseRecyclerAdapter<String> {
        // Every cell gets the same width and height, chosen from the image count. displayW is the
        // screen width minus 12dp of padding on each side.
        val eventType = mContext.hashCode().toString()
        val dp2px12 = AppUtil.dp2px(12.0F)
        val paddingView = dp2px12
        val roundRadius = StringUtil.dp2px(6.0f)
        var columns = 3
        var width = 0
        var height = 0
        // Read by the asynchronous size callback through ?., so that callback can refresh the grid
        // once this adapter has been assigned.
        var finalAdapter: BaseRecyclerAdapter<String>? = null
        recyclerView.isNestedScrollingEnabled = false
        //设置间距
        recyclerView.clipToPadding = false
        recyclerView.setPadding(paddingView,0, paddingView,0)
        //屏幕宽度 - 左右padding
        val displayW = AppUtil.getDisplayW() - paddingView - paddingView
        // For one image: one column, height displayW/2, and width the smaller of imgWidth and
        // displayW. For 2 or 4 images: two columns. For any other count: three columns. With two
        // or more images, width and height are both displayW/3, because that is below displayW/2.
        // For example, displayW 1000 gives 333×333 cells.
        when (list.size) {
            1 -> {
                //主界面宽度 + 高度
                width = min(outInfo.imgWidth, displayW)
                height = (displayW * 0.5F).toInt()
                columns = 1
                // With no known width, the image (or the video thumbnail, using the suffix) is
                // measured on an executor thread, and the result is applied on the UI thread. The
                // width becomes height×w/h, clamped to between 0.5 and 0.8 of displayW, or 0.8
                // when either dimension is 0. For example, with displayW 1000 and height 500, a
                // 1200×800 image gives 750, and a 400×800 image gives 250, which is raised to 500.
                if (outInfo.imgWidth == 0) {
                    ExecutorObj.newExecutorService().execute {
                        getIsGifWH(mContext, if ((outInfo.isVideo != 0)) list[0] + getOssVodThumb() else list[0],
                            object : GifCallBack {
                                override fun gifCallback(isGif: Boolean, width1: Int, height1: Int) {
                                    mContext.runOnUiThread {
                                        LogUtil.show("isGif:$isGif===width:$width1====height:$height1","gifCallback")
                                        val temp = outInfo.imgWidth
                                        if (width1 != 0 && height1 != 0) {
                                            width = max(min(((width1 * height).toFloat() / height1).toInt(), (displayW * 0.8F).toInt()), (displayW * 0.5F).toInt())
                                        } else {
                                            width = (displayW * 0.8F).toInt()
                                        }
                                        // The width is stored on info, so later calls with a
                                        // non-zero imgWidth skip the lookup. The grid is refreshed
                                        // only when the value changed. The cells read the captured
                                        // width variable, so every rebind after this uses the new
                                        // size.
                                        outInfo.imgWidth = width
                                        if (outInfo.imgWidth != temp) {
                                            //刷新宽度
                                            LogUtil.show("outInfo.imgWidth:${outInfo.imgWidth}===temp:$temp==itemHeight:$height=mAdapter:$finalAdapter=notifyDataSetChanged","gifCallback")
                                            finalAdapter?.notifyDataSetChanged()
                                        }
                                    }
                                }
                            })
                    }
                }
            }
            2, 4 -> {
                width = displayW / 3
                height = min((displayW * 0.5F).toInt(), width)
                columns = 2
            }
            else -> {
                width = displayW / 3
                height = min((displayW * 0.5F).toInt(), width)
            }
        }
        val mAdapter = object :
            BaseRecyclerAdapter<String>(R.layout.faxian_item_dongtai_photo, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Each cell gets the shared width and height, the rounded image (with the thumbnail
            // suffix for a video), and the play marker only for a video.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val s = list[position]
                    viewSetLayoutParamsWh(
                        itemView.findViewById<FrameLayout>(R.id.image_root_layout),
                        width,
                        height
                    )

                    itemView.findViewById<ImageView>(R.id.image).setImageURLRound(if (outInfo.isVideo != 0) s + getOssVodThumb() else s, roundRadius, true)
                    //视频显示播放标识
                    if (outInfo.isVideo == 0) {
                        itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.INVISIBLE
                    } else {
                        itemView.findViewById<ImageView>(R.id.vod_tip_img).visibility = View.VISIBLE
                    }
                    itemView.findViewById<ImageView>(R.id.image).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        // A video tap stores the thumbnail URL in photo, replaces url with the
                        // first entry of its real list when there is one, and opens the player
                        // with a one-item list marked as local. Because info is changed in place,
                        // a later tap starts from the replaced url.
                        if (outInfo.isVideo != 0 && !outInfo.url.isNullOrEmpty()) {
                            val videoList = ArrayList<DataInfoBean>()
                            //视频播放
                            outInfo.photo = s + getOssVodThumb()
                            val photoList = AppUtil.getPhotoRealList(outInfo.url)
                            if (photoList.isNotEmpty()) {
                                //取真实的视频地址
                                outInfo.url = photoList[0]
                            }
                            videoList.add(outInfo)
                            val mEvent = VideoPlayFragmentActivity.VodRequestParamsEvent()
                            mEvent.listInfo = videoList
                            mEvent.isLocalVod = true
                            VideoPlayFragmentActivity.newInstance(mContext, -1,mEvent)
                            return@setOnClickListener
                        }
                        //查看大图
                        val imageList = list.mapTo(ArrayList()) { item ->
                            getImageInfo(mContext, item,
                                itemView.findViewById<ImageView>(R.id.image))
                        }
                        startPreviewImageActivity(mContext, imageList,position)
                    }
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(pos: Int, holder: RecyclerView.ViewHolder) {
            }
        })
        val layoutManager = GridLayoutManager(mContext, columns)
        layoutManager.orientation = RecyclerView.VERTICAL
        // With a change duration of 0, the notifyDataSetChanged after the size lookup redraws the
        // cells without a change animation.
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        // Set last, after the layout manager and adapter are attached to the RecyclerView. This is
        // the value the size callback reads.
        finalAdapter = mAdapter
        return mAdapter
    }

    /**
     * The pager holds only the comment fragment, created with this context's hash tag and the post
     * id. offscreenPageLimit equals the page count, so every page is kept in memory.
     */
    private fun initViewpager() {
        mList.clear()
        mTabFragment = CommentListFragment.newInstance(mContext.hashCode().toString(), objectId, 0, 0, 0)
        mList.add(mTabFragment!!)
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter =  FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).setAdapter(mAdapter)
    }

    override fun getLayoutId(): Int {
        return R.layout.faxian_activity_dongtai_info
    }

    companion object {
        /**
         * Starts the detail screen. Pass entryType 2 when opening it from a profile: this hides
         * the greeting button and lets the delete icon's other checks apply.
         */
        fun newInstance(mContext: Context,objectId: Int,entryType: Int,userId: Int){
            mContext.startActivity(Intent(mContext, DongtaiInfoActivity::class.java).putExtra("objectId", objectId).putExtra("entryType",entryType).putExtra("userId",userId))
        }
    }
}
