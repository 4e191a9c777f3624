/*
 * Publishes a video post, with an optional cover image, text with @mentions, topics, a location
 * and an optional paid coin mode. fabuAction checks the input, then uploadPhoto and uploadVod run
 * in that order and fill photoFileName and videoFileName before requestFabuPhoto posts everything
 * to the API. When the coin tab is selected, the server reply goes to dealPay, which starts an
 * Alipay or WeChat payment, and paySuccess closes the flow. The friend picker, address search,
 * topic picker and WeChat callback answer through EventBus events, and most of the handlers accept
 * an event only when its key equals mContext.hashCode() as a string. A second path fetches a
 * signature and uploads the video and cover to Tencent cloud VOD through TXUGCPublish, which sets
 * videoId and both URLs before calling requestFabuPhoto.
 */
package lorvato.hzy.app.publish

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublish
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef

import hyz.app.gaodemaplibrary.SearchAddressActivity

import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.PublishSuccessEvent
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.API
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getBanlanceMmb
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.getLocationPoiName
import hzy.app.networklibrary.util.getProvinceLocation
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.image.RoundedCornersTransformation2
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import java.util.ArrayList

import lorvato.hzy.app.MainActivity
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.main.FriendListFragment
import lorvato.hzy.app.main.SearchTopicFragment
import lorvato.hzy.app.util.isNoLoginToLogin
import lorvato.hzy.app.util.ModuleUtil
import lorvato.hzy.app.video.VideoPlayFragmentActivity

import kotlinx.android.synthetic.main.publish_activity_fabu_photo_vod.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 发布图文，视频
 */
class FabuPhotoVodActivity : AppBaseActivity() {

    companion object {

        /**
         * Opens this screen only when isNoLoginToLogin returns true for the context. Null paths
         * are stored as empty strings, so onCreate can read them back without null checks. An
         * objectId of 0, the default, keeps the header delete button hidden.
         */
        fun newInstance(
            mContext: Context,
            videoPath: String?,
            photoPath: String?,
            duration: Long,
            objectId: Int = 0,
            entryType: Int = ENTRY_TYPE_FABU_VOD
        ) {
            if (mContext.isNoLoginToLogin()) {
                LogUtil.show("videoPath：${videoPath}\nphotoPath：${photoPath}\nduration：${duration}\ntopicId：${StringUtil.getVodTopicId()}\ntopicName：${StringUtil.getVodTopicName()}\nmusicId：${StringUtil.getVodMusicId()}\nactionId：${StringUtil.getVodActionId()}\n", "请求视频参数")
                mContext.startActivity(Intent(mContext, FabuPhotoVodActivity::class.java)
                    .putExtra("photoPath", photoPath ?: "")
                    .putExtra("videoPath", videoPath ?: "")
                    .putExtra("duration", duration)
                    .putExtra("entryType", entryType)
                    .putExtra("objectId", objectId))
            }
        }

        const val ENTRY_TYPE_FABU_VOD = 0 //发布视频
    }

    /**
     * Set from the button that was pressed each time fabuAction runs: true for the draft button,
     * false for publish.
     */
    private var isCaogao = false // 是否是保存草稿箱
    /**
     * When this is non-zero, initView turns the header action into a delete button that passes
     * this id to deleteTip.
     */
    private var objectId = 0 // 删除的id
    private var entryType = 0 // 入口类型

    private var videoPath = "" // 视频本地路径
    private var photoPath = ""  // 封面图片本地地址
    /**
     * Filled by uploadPhoto, which stores the OSS file name, or keeps an http path as it is, or by
     * the Tencent publish listener, which stores the cover URL. An empty cover path leaves it
     * empty.
     */
    private var photoFileName = "" // 上传到接口的 封面网络图片地址
    private var videoFileName = "" // 上传到接口的 视频网络路径地址

    private var duration: Long = 0L // 发布视频 视频时长

    /**
     * Only the Tencent publish listener sets this. On the OSS path it stays empty and is sent to
     * the API as an empty string.
     */
    private var videoId = "" // 上传到腾讯云视频的ID

    /**
     * 0 selects the free tab and the fabuVod request; 1 selects the coin tab, the fabuVodChongbi
     * request and the payment step.
     */
    private var tabPosition = 0

    private var mAdapterTopic: BaseRecyclerAdapter<DataInfoBean>? = null
    private var mAdapterAddress: BaseRecyclerAdapter<DataInfoBean>? = null

    /**
     * Both lists are shared with their adapters and mutated in place. isSelectBase on each entry
     * marks the user's choice: topics allow many selections, addresses at most one.
     */
    private var mListTopic = ArrayList<DataInfoBean>()
    private var mListAddress = ArrayList<DataInfoBean>()

    /**
     * Read by dealPay to choose the payment client. fabuAction sets it to null on every path that
     * goes on to upload.
     */
    private var paymentType: Int? = null // 支付类型 0为支付宝，1为微信
    /**
     * Both amounts are kept as strings and parsed with toInt during the checks in fabuAction, then
     * sent unchanged in the paid request.
     */
    private var paymentPrice = "0" // 充币金额 （果币）
    private var paymentNum = "0" // 发币份数 （人数）
    /**
     * Passed to SearchAddressActivity as the starting city and replaced by the city of each
     * SearchAddressEvent this screen receives.
     */
    private var city = ""


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PublishEvent) {
        // The key check limits handling to events this screen posted itself through ateData. Type
        // 6 is the mention type that ateData sets.
        if (event.eventType == mContext.hashCode().toString()) {
            if (event.type == 6) {
                content_edit.addAtSpan(event.ateValue, event.ateName, event.ateId.toString())
                // The listener waits until the inserted span has been laid out, then moves the
                // cursor to the end of the text. It removes itself so that it runs only once for
                // each insertion.
                content_edit.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        content_edit.setSelection(content_edit.editableText.length)
                        content_edit.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                })
            }
        }
    }

    //获取地址列表返回数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        // The address search screen received the same hash key, so only results requested from
        // this screen are accepted.
        if (event.eventType == mContext.hashCode().toString()) {
            city = event.addressCity ?: ""
            address_text.text = event.addressName ?: ""

            // All selections are cleared before the new entry is inserted at the head as selected,
            // which keeps at most one address selected.
            for (bean in mListAddress) {
                bean.isSelectBase = false
            }

            val bean = DataInfoBean().apply {
                lat = API.formatLatLon.format(event.latitude)
                lon = API.formatLatLon.format(event.longitude)
                address = event.addressName
                province = event.addressProvince
                // Inside apply, city resolves to the bean's own property, not to the activity
                // field assigned above.
                city = event.addressCity
                county = event.addressArea
                isSelectBase = true
            }

            mListAddress.add(0, bean)
            mAdapterAddress?.notifyDataSetChanged()
            recycler_view_address.scrollToPosition(0)
        }
    }

    //获取选择话题返回数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchTopicFragment.SelectTopicListEvent) {
        // This handler does not check a key. Topics are prepended as received, and entries already
        // in the list are not merged, so a topic picked twice appears twice.
        mListTopic.addAll(0, event.listTopic)
        mAdapterTopic?.notifyDataSetChanged()
        recycler_view_topic.scrollToPosition(0)
    }

    private fun requestDeleteData(objectId: Int) {
        // Ends the loading state through the shared request helper, shows a success toast and
        // closes the screen.
        BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
        mContext.showToastCenterText("删除成功")
        mContext.finish()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun deleteTip(objectId: Int) {
        // The delete runs only from onConfirmClick; dismissing the dialog in any other way leaves
        // the data untouched.
        AppTipDialogFragment.newInstance("确定删除该数据吗？").apply {
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    requestDeleteData(objectId)
                }
            }
        }.show(
            supportFragmentManager,
            AppTipDialogFragment::class.java.name
        )
    }

    override fun getLayoutId() = R.layout.publish_activity_fabu_photo_vod

    override fun getEmptyLayout() = root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so the fields already hold their values when
        // the base class setup runs.
        videoPath = intent.getStringExtra("videoPath") ?: ""
        photoPath = intent.getStringExtra("photoPath") ?: ""
        duration = intent.getLongExtra("duration", duration)
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)

        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, false)

        layout_header.setTitle("发视频")

        content_edit.setHint("此时此刻想法...")
        // Edit mode: a non-zero objectId reuses the header's publish text as a delete button,
        // guarded against fast repeated clicks.
        if (objectId != 0) {
            layout_header.getFabiaoText().text = "删除"
            layout_header.getFabiaoText().visibility = View.VISIBLE

            layout_header.getFabiaoText().setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    deleteTip(objectId)
                }
            })
        }

        //图片或视频预览
        content_image.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }

                // Builds a one-item list from the local cover and video paths; isLocalVod marks
                // the video as a local file for the player screen.
                var list = ArrayList<DataInfoBean>()
                var bean = DataInfoBean().apply {
                    photo = photoPath
                    url = videoPath
                }
                list.add(bean)

                VideoPlayFragmentActivity.newInstance(mContext, -1,
                    VideoPlayFragmentActivity.VodRequestParamsEvent().apply {
                        listInfo = list
                        isLocalVod = true
                    })
            }

        })

        //监听 如果输入大于500字 提示输入不的大于500字
        AppUtil.setLengthInputFilter(content_edit, 500)
        content_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // The length filter caps the text at 500 characters, so this toast appears
                    // when the text reaches that cap.
                    if (s.length >= 500) {
                        mContext.showToast("最多输入500字")
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A count of 1 means a single character was typed. The character just before the
                // cursor is then checked for '@'.
                if (count == 1) {
                    if (s[content_edit.getSelectionEnd() - 1] == "@"[0]) {
                        // The user has already typed an '@', so isAteClick is false and the first
                        // picked friend is inserted without another '@' prefix.
                        isAteClick = false
                        ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_FRIEND_LIST_ATE, "@好友", 4, mContext.getUserId(), mContext.getUserId(), "搜索", mContext.hashCode().toString())
                    }
                }
            }
        })

        //立即发布
        confirm_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                fabuAction(false)
            }
        })

        //保存草稿箱
        caogaoxiang_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                fabuAction(true)
            }
        })

        //@
        ate_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }

                // Mentions started from the button have no typed '@' yet, so the first picked
                // friend gets one.
                isAteClick = true
                ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_FRIEND_LIST_ATE, "@好友", 4, mContext.getUserId(), mContext.getUserId(), "搜索", mContext.hashCode().toString())
            }
        })

        //添加话题
        add_topic_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }

                ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_FABU_TOPIC_LIST, "自定义话题", 0, mContext.getUserId(), mContext.getUserId(), "搜索", mContext.hashCode().toString())
            }
        })
        // Both fields get the 500 to 200000 range that fabuAction enforces for the coin amount,
        // although fabuAction checks only the lower bound of 500 for the share count.
        AppUtil.setFloatPriceEdit(mContext, price_edit, 500.0, 200000.0, 3, 8, true)
        AppUtil.setFloatPriceEdit(mContext, num_edit, 500.0, 200000.0, 3, 8, true)

        //充币
        initTabLayout()

        //添加地址
        address_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The current hash key goes with the request so eventInfo(SearchAddressEvent) can
                // match the reply.
                SearchAddressActivity.newInstance(mContext, city, mContext.hashCode().toString())
            }

        })

        //设置封面图片
        if (photoPath.length > 0 || videoPath.length > 0) {
            // The cover image is preferred and the video path is the fallback. For example,
            // photoPath "" and videoPath "/a.mp4" loads "/a.mp4" into the preview with 8dp rounded
            // corners.
            content_image.setImageURLRound(if (photoPath.length == 0) videoPath else photoPath, AppUtil.dp2px(8f), true, 0, 0, R.drawable.default_placeholder, RoundedCornersTransformation2.CornerType.ALL, true)
        }

        // Both lists use the same builder; the isTopic flag chooses multi-select topic behaviour
        // or single-select address behaviour.
        mAdapterTopic = recycler_view_topic.initMainTopicRecyclerAdapter(mListTopic, true)
        mAdapterAddress = recycler_view_address.initMainTopicRecyclerAdapter(mListAddress, false)

        initData()
    }

    /**
     * Tablat 切换按钮
     */
    private fun initTabLayout() {
        val tabStringList = ArrayList<String>()
        tabStringList.add("免费发布")
        tabStringList.add("充币发布")
        for (i in 0 until tabStringList.size) {
            val tab: XTabLayout.Tab = tab_layout.getTabAt(i) ?: return
            val view: View = LayoutInflater.from(mContext).inflate(R.layout.mine_item_tab_bot_img_text, null)
            tab.customView = view
            view.findViewById<TextViewApp>(R.id.tab_text).text = tabStringList[i]
            view.findViewById<TextViewApp>(R.id.tab_text).isBoldBySelected = true
            view.isSelected = i == 0
        }

        tab_layout.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                // Tab 0 hides the coin panel with INVISIBLE, so it keeps its space. Any other tab,
                // or a null tab, switches to coin mode and shows the panel.
                if (tab != null && tab.position == 0) {
                    tabPosition = 0
                    chongbi_fabu_layout.visibility = View.INVISIBLE
                } else {
                    tabPosition = 1
                    chongbi_fabu_layout.visibility = View.VISIBLE
                }
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }
        })
    }

    //选择人列表接受数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FriendListFragment.SelectListEvent) {
        // The first friend gets an '@' only when the picker was opened from the button; every
        // later friend always gets one. For example, after typing '@' and picking A and B, the
        // text gains "A" and then "@B".
        if (event.eventType == mContext.hashCode().toString()) {
            val list = event.list
            if (list != null && list.isNotEmpty()) {
                list.forEachIndexed { index, bean ->
                    if (index == 0) {
                        ateData(bean, if (isAteClick) "@" else "")
                    } else {
                        ateData(bean, "@")
                    }
                }
            }
            // Reset after each reply so the next picker session starts from the typed-'@' default.
            isAteClick = false
        }
    }

    private fun ateData(info: PersonInfoBean, ate: String) {
        // The mention goes through EventBus, and this screen's own eventInfo(PublishEvent)
        // receives it and inserts the span.
        EventBus.getDefault().post(PublishEvent().apply {
            eventType = mContext.hashCode().toString()
            type = 6
            ateName = info.nickname
            ateId = info.hisId
            ateValue = ate
        })
    }

    //确定 保存草稿
    private fun fabuAction(isCaogao: Boolean) {
        if (AppUtil.isFastClick()) {
            return
        }

        this.isCaogao = isCaogao
        val content = content_edit.text.toString()
        if (MinganciUtil.isContainMinganci(mContext, content)) {
            mContext.showToast("含违禁内容请重新输入")
            return
        }

        if (videoPath.length == 0) {
            mContext.showToast("请上传视频")
            return
        }

        if (tabPosition != 0) {
            var isReset = price_edit.text.isNullOrEmpty()
            // An empty field falls back to its hint text, so the hint value counts as the entered
            // amount.
            paymentPrice = if (isReset) price_edit.hint.toString() else price_edit.text.toString()
            if (paymentPrice.toInt() < 500 || paymentPrice.toInt() > 200000) {
                mContext.showToast("请输入至少500-200000果币")
                return
            }

            isReset = num_edit.text.isNullOrEmpty()
            paymentNum = if (isReset) num_edit.hint.toString() else num_edit.text.toString()
            if (paymentNum.toInt() < 500) {
                mContext.showToast("发币份数至少500份")
                return
            }

            //总额>=人数等于每份至少1果币
            if (paymentPrice.toInt() < paymentNum.toInt()) {
                mContext.showToast("每份至少1果币")
                return
            }

            //余额不足弹窗
            if (paymentPrice.toInt() > mContext.getBanlanceMmb()) {
                AppTipDialogFragment.newInstance(
                        "果币余额不足，请先到钱包页面，充值果币",
                        "果币余额不足",
                        R.color.black,
                        true,
                        true,
                        "去充值",
                        "取消").apply {
                    mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_QIANBAO_INFO, "钱包")
                        }
                    }
                }.show(
                        supportFragmentManager,
                        AppTipDialogFragment::class.java.name
                )
            } else {
                paymentType = null
                uploadPhoto()
            }

        } else {
            paymentType = null
            uploadPhoto()
        }
    }

    private fun initData() {
        // Refreshes the sensitive word data that fabuAction checks before any request is sent.
        MinganciUtil.refreshMinganci(mContext)
        requestTopicListData()
        requestAddressListData()
    }

    private fun requestTopicListData() {
        // Requests the first page of 10 topics. On error the list is left as it was.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().topicList(0, 10), mContext, this, object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                val details = t.data
                details?.let {
                    mListTopic.clear()

                    //回显选择的话题
                    if (StringUtil.getVodTopicId() != 0 && StringUtil.getVodTopicName().isNotEmpty()) {
                        mListTopic.add(DataInfoBean().apply {
                            id = StringUtil.getVodTopicId().toString()
                            name = StringUtil.getVodTopicName()
                            isSelectBase = true
                        })
                    }

                    mListTopic.addAll(details.list)
                    mAdapterTopic?.notifyDataSetChanged()
                }
            }

            override fun error(errorInfo: String) {
            }
        })
    }

    private fun requestAddressListData() {
        mListAddress.clear()
        // The current location is added only when latitude is non-zero and a POI name exists. It
        // is not selected, so no address is sent unless the user taps it.
        if (mContext.getLatitude() != 0.0 && mContext.getLocationPoiName().isNotEmpty()) {
            mListAddress.add(DataInfoBean().apply {
                lat = API.formatLatLon.format(mContext.getLatitude())
                lon = API.formatLatLon.format(mContext.getLongitude())
                province = mContext.getProvinceLocation()
                city = mContext.getCityLocation()
                county = mContext.getDistrictLocation()
                address = mContext.getLocationPoiName()
            })
        }
        mAdapterAddress?.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun requestFabuPhoto() {

        // content_edit.userIdString holds the ids of the inserted mentions. A null or empty value
        // becomes "" and is later sent as null.
        var ateId = content_edit.userIdString
        if (TextUtils.isEmpty(ateId)) {
            ateId = ""
            LogUtil.show("============没有ate")
        } else {
            LogUtil.show("============$ateId")
        }

        mContext.showDialogLoading(true)

        var topicId: String? = ""
        // Selected topic ids are joined with commas: selecting ids 3 and 7 gives "3,7". With no
        // selection the value stays "" and is sent as null.
        for (bean in mListTopic) {
            if (bean.isSelectBase) {
                if (topicId?.length == 0) {
                    topicId = bean.id.toString()
                } else {
                    topicId += "," + bean.id
                }
            }
        }

        var address: DataInfoBean? = null
        // The last selected address wins; by the single-selection rule of the address list there
        // is at most one.
        for (bean in mListAddress) {
            if (bean.isSelectBase) {
                address = bean
            }
        }

        /**
         * 视频音乐ID
         */
        var vodMusicId = StringUtil.getVodMusicId()

        // The free request also sends the action id from StringUtil. The coin request sends the
        // amount, the share count and paymentType instead. Zero music and action ids are sent as
        // null.
        BaseRequestUtil.requestApiString(when (tabPosition) {
            0 -> {
                BaseRequestUtil.getHttpApi().fabuVod(
                        mContext.getUserId(),
                        content_edit.text.toString(),
                        videoId,
                        photoFileName,
                        videoFileName,
                        duration,
                        0,
                        if (topicId?.length == 0) null else topicId,
                        if (ateId.isEmpty()) null else ateId,
                        address?.lat,
                        address?.lon,
                        address?.city,
                        address?.address,
                        if (vodMusicId == 0) null else vodMusicId,
                        if (StringUtil.getVodActionId() == 0) null else StringUtil.getVodActionId(),
                        )
            }
            else -> {
                BaseRequestUtil.getHttpApi().fabuVodChongbi(
                        mContext.getUserId(),
                        content_edit.text.toString(),
                        videoId,
                        photoFileName,
                        videoFileName,
                        duration,
                        0,
                        if (topicId?.length == 0) null else topicId,
                        if (ateId.isEmpty()) null else ateId,
                        address?.lat,
                        address?.lon,
                        address?.city,
                        address?.address,
                        if (vodMusicId == 0) null else vodMusicId,
                        paymentPrice,
                        paymentNum,
                        paymentType)
            }
        }, mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@FabuPhotoVodActivity, null, 1)

                // A free post ends here with a toast, a PublishSuccessEvent and MainActivity. A
                // paid post passes the returned data string to dealPay.
                if (tabPosition == 0) {
                    mContext.showToastCenterText(t.msg)
                    EventBusUtil.post(PublishSuccessEvent())
                    MainActivity.newInstance(mContext)
                } else {
                    val data = t.data
                    dealPay(data)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@FabuPhotoVodActivity, errorInfo, null, 1)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Clears all sticky events each time the screen starts, so stale sticky events are not
        // delivered to its subscribers.
        EventBusUtil.removeAllSticky()
    }

    override fun onPause() {
        super.onPause()
        AppUtil.hideInput(this)
    }

    /**
     * Sets up a horizontal list with 6dp side padding. clipToPadding is false so items scroll into
     * that padding. Topics show their name; addresses show their address, or the city when the
     * address is empty.
     */
    private fun RecyclerView.initMainTopicRecyclerAdapter(list: ArrayList<DataInfoBean>, isTopic: Boolean): BaseRecyclerAdapter<DataInfoBean> {
        clipToPadding = false
        val dp2px = AppUtil.dp2px(6f)
        setPadding(dp2px, 0, dp2px, 0)
        val mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.publish_item_fabu_topic_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = list[position]
                holder.itemView.findViewById<TextViewApp>(R.id.content_text).text =
                    if (isTopic) info.name else if (info.address.isNullOrEmpty()) info.city ?: "" else info.address ?: ""
                holder.itemView.isSelected = info.isSelectBase
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
                if (isTopic) {
                    // Tapping a topic toggles it, so any number of topics can be selected.
                    bean.isSelectBase = !bean.isSelectBase
                } else {
                    // Tapping the selected address clears it. Tapping any other address clears all
                    // and selects that one, so at most one stays selected.
                    if (bean.isSelectBase) {
                        bean.isSelectBase = false
                    } else {
                        for (info in list) {
                            info.isSelectBase = false
                        }
                        bean.isSelectBase = true
                    }

                    // The label shows the tapped entry's text even when the tap has just
                    // deselected it.
                    address_text.text = if (bean.address.isNullOrEmpty()) bean.city ?: "" else bean.address ?: ""
                }
                mAdapter.notifyDataSetChanged()
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        // Turns off the change animation so the notifyDataSetChanged after each tap redraws
        // without a cross-fade.
        itemAnimator?.changeDuration = 0
        layoutManager = manager
        adapter = mAdapter

        return mAdapter
    }

    /**
     * Asks for storage permission, then opens the gallery for a single video with no camera, crop
     * or compression. The result is returned through onActivityResult with requestCode, 188 by
     * default.
     */
    private fun initPictureSelector(requestCode: Int = 188) {
        ModuleUtil.requestPermissions(mContext, object : BasePermission() {
            override fun grantPermission(name: String) {
                PictureSelector.create(mContext)
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.picture_QQ_style)//主题样式设置
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true) // 是否可预览图片 true or false
                        .imageSpanCount(3)
                        .isCamera(false)// 是否显示拍照按钮 true or false
                        .isGif(false)// 是否显示gif图片 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(false)// 是否裁剪 true or false
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                        .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false true or false
                        .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false true or false
                        .compress(false)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(requestCode)//结果回调onActivityResult code
            }

            // Both kinds of denial show the same permission dialog.
            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

        }, "选择视频，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private var isAteClick = false // 是否是点击@按钮，还是输入框输入的@

    /**
     * Second upload step, run after uploadPhoto. An http path is treated as already uploaded;
     * otherwise the file goes to the OSS vod directory. Upload progress is fed to the loading
     * dialog, and success continues to requestFabuPhoto.
     */
    private fun uploadVod() {
        //上传到OSS
        AppUtil.hideInput(mContext)
        mContext.showDialogLoading(true)
        //视频是http开头的直接使用，否则上传到OSS
        if (videoPath.startsWith("http", true)) {
            videoFileName = videoPath
            requestFabuPhoto()
        } else {
            OSSUploadUtil.uploadOss(mContext, videoPath, Constant.DIR_VOD, object : OSSUploadProgressCallback {
                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========" + Thread.currentThread().name, this@FabuPhotoVodActivity)
                    videoFileName = fileName
                    mContext.showDialogLoading(true, true, false)
                    requestFabuPhoto()
                }

                // A failed upload hides the loading dialog and ends the chain; the request is not
                // sent.
                override fun onFail() {
                    mContext.showToast(mContext.getString(R.string.shangchuanshipin_fail))
                    mContext.showDialogLoading(false)
                }

                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    mContext.showDialogLoading(true, true, true, current)
                }
            })
        }
    }

    /**
     * First upload step. An empty cover sends "" and goes straight to uploadVod. An http cover is
     * reused as it is. A local file is uploaded to OSS, and the chain continues only on success.
     */
    private fun uploadPhoto() {
        AppUtil.hideInput(mContext)
        mContext.showDialogLoading(true)
        if (photoPath.isNotEmpty()) {
            if (photoPath.startsWith("http", true)) {
                photoFileName = photoPath
                uploadVod()
            } else {
                OSSUploadUtil.uploadOss(mContext, photoPath, Constant.DIR_VOD, object : OSSUploadProgressCallback {
                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========" + Thread.currentThread().name, this@FabuPhotoVodActivity)
                        photoFileName = fileName
                        mContext.showDialogLoading(true, true, false)
                        uploadVod()
                    }

                    override fun onFail() {
                        mContext.showToast(mContext.getString(R.string.shangchuantupian_fail))
                        mContext.showDialogLoading(false)
                    }

                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    }
                })
            }
        } else {
            photoFileName = photoPath
            uploadVod()
        }
    }

    /**
     * 支付请求 主线程处理
     */
    private fun dealPay(data: String?) {
        // An empty or null order string counts as already paid and goes straight to paySuccess.
        if (data.isNullOrEmpty()) {
            paySuccess()
            return
        }

        //支付宝
        if (paymentType == 0) {
            if (AppUtilJava.checkAliPayInstalled(mContext)) {
                // payV2 blocks until the Alipay client returns, so it runs on a worker thread and
                // the result is handled back on the UI thread. A resultStatus of "9000" is
                // Alipay's success code.
                val alipay = Thread(Runnable {
                    val result = PayTask(mContext).payV2(data, true)
                    runOnUiThread {
                        if (result["resultStatus"] == "9000") {
                            paySuccess()
                        } else {
                            mContext.showToast("支付失败")
                        }
                    }
                })
                alipay.start()
            } else {
                mContext.showToast("需要安装支付宝应用")
            }
        }
        //微信
        else if (paymentType == 1) {
            val api = WXAPIFactory.createWXAPI(mContext.applicationContext, "YOUR_WECHAT_APP_ID", true)
            if (api.isWXAppInstalled) {
                Thread(Runnable {
                    run {
                        // 将该app注册到微信
                        api.registerApp("YOUR_WECHAT_APP_ID")
                        val req = PayReq()
                        // The order JSON may use either lowercase or camelCase keys. Both are
                        // checked, and the camelCase value wins when both are present.
                        val json = JSONObject(data)
                        req.appId = "YOUR_WECHAT_APP_ID"
                        if (json.has("partnerid")) {
                            req.partnerId = json.getString("partnerid")
                        }
                        if (json.has("partnerId")) {
                            req.partnerId = json.getString("partnerId")
                        }
                        if (json.has("prepayid")) {
                            req.prepayId = json.getString("prepayid")
                        }
                        if (json.has("prepayId")) {
                            req.prepayId = json.getString("prepayId")
                        }
                        if (json.has("noncestr")) {
                            req.nonceStr = json.getString("noncestr")
                        }
                        if (json.has("nonceStr")) {
                            req.nonceStr = json.getString("nonceStr")
                        }
                        if (json.has("timestamp")) {
                            req.timeStamp = json.getString("timestamp")
                        }
                        if (json.has("timeStamp")) {
                            req.timeStamp = json.getString("timeStamp")
                        }
                        if (json.has("package")) {
                            req.packageValue = json.getString("package")
                        }
                        if (json.has("packageValue")) {
                            req.packageValue = json.getString("packageValue")
                        }
                        if (json.has("sign")) {
                            req.sign = json.getString("sign")
                        }
                        // extData carries this screen's hash key so eventPay can recognise the
                        // WeChat callback meant for it.
                        req.extData = mContext.hashCode().toString()
                        LogUtil.show("==req.extData:${req.extData}", "WxPayEvent")
                        api.sendReq(req)
                    }
                }).start()
            } else {
                mContext.showToast("需要安装微信应用")
            }
        }
    }

    /**
     * 支付成功
     * */
    fun paySuccess() {
        mContext.showToastCenterText("支付发布成功")
        EventBusUtil.post(PaySuccessEvent())
        EventBusUtil.post(PublishSuccessEvent())
        MainActivity.newInstance(mContext)
    }

    /**
     * 微信支付回调后接受EventBus方法
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:${eventBus.extData}", "WxPayEvent")
        // Only callbacks whose extData matches this screen and whose type is 1 are handled.
        // errCode 0 is success, -2 means the user cancelled, and any other code is shown as a
        // failure.
        if (eventBus.extData == mContext.hashCode().toString()) {
            if (eventBus.type == 1) {
                if (eventBus.errCode == 0) {
                    paySuccess()
                } else if (eventBus.errCode == -2) {
                    mContext.showToast("取消支付")
                } else {
                    mContext.showToast("支付失败")
                }
            }
        }
    }

    /**
     * Tencent path: fetches an upload signature from the server and passes it to
     * requestUploadVodWithPhoto. A null signature is reported as an error and stops the upload.
     */
    private fun requestGetUploadSignature() {
        AppUtil.hideInput(mContext)
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().getSignature(), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                t.data?.let {
                    requestUploadVodWithPhoto(videoPath, photoPath, it)
                } ?: let {
                    BaseRequestUtil.errorInfoCommon(mContext, this@FabuPhotoVodActivity, "签名获取失败", null, 1)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@FabuPhotoVodActivity, errorInfo, null, 1)
            }
        })
    }

    /**
     * Created lazily by initVideoPublish and reused for later uploads from this screen.
     */
    private var mVideoPublish: TXUGCPublish? = null // 上传到视频云 发布类

    /**
     * 上传视频和图片到腾讯云
     * @param videoPath 视频路径
     * @param photoPath 截图路径
     * @param signature 腾讯云签名字符串
     */
    private fun requestUploadVodWithPhoto(videoPath: String, photoPath: String, signature: String) {
        // The listener must be installed before publishVideo, because the rest of the flow
        // continues in its callbacks.
        initVideoPublish()
        //publish
        val param = TXUGCPublishTypeDef.TXPublishParam().apply {
            this.signature = signature // Get from server.
            this.videoPath =
                videoPath // Your local video path for upload.
            this.coverPath =
                photoPath // Your local cover path for upload.
        }
        val ret = mVideoPublish?.publishVideo(param)
        // A null or non-zero return means the upload did not start; the loading dialog is hidden
        // and nothing more happens.
        if (ret == null || ret != 0) {
            //上传失败
            mContext.showDialogLoading(false)
            mContext.showToast("视频上传失败")
        }
    }

    /**
     * The publisher is created once per screen, but the listener is installed again on every call,
     * so the newest one is the only one active.
     */
    private fun initVideoPublish() {
        if (mVideoPublish == null) {
            mVideoPublish = TXUGCPublish(mContext.applicationContext, mContext.getUserId().toString())
        }

        mVideoPublish?.setListener(object : TXUGCPublishTypeDef.ITXVideoPublishListener {
            override fun onPublishProgress(uploadBytes: Long, totalBytes: Long) {
                // Turns bytes into a whole percentage: 512 of 2048 bytes gives 25.
                mContext.showDialogLoading(true, true, true, (uploadBytes * 100 / totalBytes).toInt())
            }

            override fun onPublishComplete(result: TXUGCPublishTypeDef.TXPublishResult?) {
                if (result != null) {
                    // A retCode of 0 stores the returned video id and URLs, then sends the same
                    // API request as the OSS path. Any other code, or a null result, ends the flow
                    // with a toast.
                    if (result.retCode == 0) {
                        //视频上传到腾讯云成功
                        LogUtil.show("result.videoId：${result.videoId}\nresult.videoURL：${result.videoURL}\nresult.coverURL：${result.coverURL}\n", "请求视频上传")
                        videoId = result.videoId ?: ""
                        videoFileName = result.videoURL ?: ""
                        photoFileName = result.coverURL ?: ""

                        mContext.showDialogLoading(true, true, false)
                        requestFabuPhoto()
                    } else {
                        mContext.showDialogLoading(false)
                        mContext.showToast("视频上传失败")
                    }
                } else {
                    mContext.showDialogLoading(false)
                    mContext.showToast("视频上传失败")
                }

            }
        })
    }
}
