/*
 * Screen for composing a story post: text with @-mentions and emoji, up to nine images or one
 * video, a picked location, one of four relationship stages, and a toggle. initView wires every
 * view and ends with initData, which fills the shared mList that the stage grid adapter draws.
 * Results come back two ways: picker results through onActivityResult (request codes 188 and 90)
 * feed LayoutPhotoSelect, and main-thread EventBus events carry address, mention and photo-select
 * results. Address and photo-select events are accepted only when their tag equals this activity's
 * hashCode string. Confirm checks the input in order, then calls requestFabuData, which posts a
 * publish event and closes the screen.
 */
package lorvato.hzy.app.faxian

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.entity.LocalMedia

import hyz.app.gaodemaplibrary.SearchAddressActivity

import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.getCity
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.common.SearchActivity
import lorvato.hzy.app.main.MainListFragment
import lorvato.hzy.app.util.isNoLoginToLogin
import lorvato.hzy.app.video.VideoPlayFragmentActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 发布脱单故事
 */
private fun <T : View> Activity.find(id: Int): T = findViewById(id)

/**
 * Holds the post's location, its video length and the stage list. These are filled by event
 * handlers and picker callbacks while the screen is open. The content itself stays in the views.
 */
class FabuTuodangushiActivity: AppBaseActivity() {


    // Coordinates, like the address fields below, stay at their defaults until a
    // SearchAddressEvent for this screen arrives.
    private var lat = 0.0
    private var lng = 0.0
    // Length of the last video taken from a picker result, as returned by
    // AppUtil.getLocalVideoDuration.
    private var duration = 0

    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    // addressName, city, province and country are all set together from one SearchAddressEvent.
    // City is also given a default from getCity in initView when it is still empty.
    private var addressName = ""
    private var city = ""
    private var province = ""
    private var country = ""

    // One code is shared by three places: the image picker launch, the matching onActivityResult
    // branch and the PhotoSelectEvent filter. Video picks use 188 instead.
    private val requestCodePhoto = 90
    // The same list object is passed to the adapter, so initData and the click handler change it
    // in place and then call notify, rather than replacing it.
    private val mList = arrayListOf<KindInfoBean>()

    override fun getEmptyLayout(): View {
        return find(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.faxian_activity_fabu_tuodan_gushi
    }

    companion object{

        /**
         * 打开发布页面,未登录时先去登录
         */
        fun newInstance(mContext: BaseActivity) {
            // Returns early when the login check fails, so the screen is only started after the
            // check passes.
            if (!mContext.isNoLoginToLogin()) return
            val toIt = Intent(mContext , FabuTuodangushiActivity::class.java)
            mContext.startActivity(toIt)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        // The tag is this activity's hashCode string, the same value handed to
        // SearchAddressActivity in the address click handler. Results meant for other screens are
        // ignored.
        if (event.eventType != mContext.hashCode().toString()) return
        addressName = event.addressName
        lat = event.latitude
        lng = event.longitude
        province = event.addressProvince
        city = event.addressCity
        country = event.addressArea
        // Parts are joined with no separator: city "X", area "Y" and name "Z" show as "XYZ".
        find<TextViewApp>(R.id.address_text).text = city+country+addressName
    }

    /**
     *
     * activity请求回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or one with no data, changes nothing.
        if (data != null && resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Video-only branch: any non-video item in the result is dropped. If nothing is
                // kept, setData still gets an empty list.
                188 -> { //视频结果
                    val mSelectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    val mList = arrayListOf<PhotoListBean>()
                    mSelectList.forEach {
                        if (it.pictureType.contains("video", true)) {
                            val url = it.path
                            val info = PhotoListBean()
                            info.photoPath = url
                            info.videoPath = url
                            info.isVideo = true
                            info.duration = AppUtil.getLocalVideoDuration(url)
                            duration = info.duration
                            // The video mode and the limit of 1 are set for each video found, so
                            // the picker layout stays in single-video mode.
                            find<LayoutPhotoSelect>(R.id.layout_photo_select).isVod = true
                            find<LayoutPhotoSelect>(R.id.layout_photo_select).SELECT_LIMIT_NUM = 1
                            mList.add(info)
                        }
                    }
                    find<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext , mList , find(R.id.photo_num_tip_text))
                }
                // Mixed branch: the mode and limit are set again for every item, so the last item
                // decides them. For example, an image followed by a video leaves isVod true and
                // the limit at 1, with both items in the list.
                requestCodePhoto -> {
                    val mSelectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    val mList = arrayListOf<PhotoListBean>()
                    mSelectList.forEach {
                        if (it.pictureType.contains("video", true)) {
                            val url = it.path
                            val info = PhotoListBean()
                            info.photoPath = url
                            info.videoPath = url
                            info.isVideo = true
                            info.duration = AppUtil.getLocalVideoDuration(url)
                            duration = info.duration
                            find<LayoutPhotoSelect>(R.id.layout_photo_select).isVod = true
                            find<LayoutPhotoSelect>(R.id.layout_photo_select).SELECT_LIMIT_NUM = 1
                            mList.add(info)
                        }else{
                            find<LayoutPhotoSelect>(R.id.layout_photo_select).isVod = false
                            find<LayoutPhotoSelect>(R.id.layout_photo_select).SELECT_LIMIT_NUM = 9
                            val info = PhotoListBean()
                            info.photoPath = it.path
                            mList.add(info)
                        }
                    }
                    find<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext , mList , find(R.id.photo_num_tip_text))
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent){
        // Both the tag and the image request code must match before the post is sent.
        if(mContext.hashCode().toString() == event.eventType&&event.requestCode == requestCodePhoto){
            requestFabuData()
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: PublishEvent) {
        // Only type 6 is handled. It inserts a mention span built from the event's value, name and
        // id.
        if (event.type == 6) {
            find<MsgEditText>(R.id.content_edit).addAtSpan(event.ateValue, event.ateName, event.ateId.toString())
                // Waits for the next layout pass, after the span is inserted. The listener removes
                // itself so it runs once, then the keyboard is shown 100 ms later.
                find<MsgEditText>(R.id.content_edit).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        find<MsgEditText>(R.id.content_edit).viewTreeObserver.removeOnGlobalLayoutListener(this)
                        find<MsgEditText>(R.id.content_edit).postDelayed({
                            EditTextUtil.showSoft(mContext, find(R.id.content_edit))
                        }, 100)
                    }
                })
        }
    }

    private fun requestFabuData(){
        //发布
        BaseRequestUtil.nextInfoCommon(mContext ,this, null ,1)
        // The success event is posted before finish(), so listeners get it while this screen still
        // exists.
        val event = FabuPhotoVodActivity.PublishSucessEvent()
        event.type = 1
        EventBusUtil.post(event)
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MainListFragment.SelectPersonInfoEvent){
        event.info
    }


    override fun onStart() {
        // Sticky events are cleared before the base class's onStart runs.
        EventBusUtil.removeAllSticky()
        super.onStart()
    }

    override fun initView(){
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, find(R.id.view_temp_fabu), true, true)
        // The adapter is built around mList while it is still empty. initData at the end of
        // initView fills the list and notifies the adapter.
        mAdapter = initMainRecyclerAdapter(find(R.id.recycler_view_jindu) , mList)
        if(city.isEmpty())city = mContext.getCity()

        find<MsgEditText>(R.id.content_edit).hint = "记录相爱过程中的点点滴滴..."
        find<TextViewApp>(R.id.photo_num_tip_text).text = "0/9"

        // Any press on the text area clears the current focus and brings up the keyboard for the
        // content field. Returning false lets the touch pass on to the child views.
        find<FrameLayout>(R.id.content_edit_layout).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    mContext.window.decorView.clearFocus()
                    EditTextUtil.showSoft(mContext, find(R.id.content_edit))
                }
                return false
            }
        })
        find<LayoutTextWithContent>(R.id.ate_text).setOnClickListener {
            AppUtil.isFastClick()
        }

        find<LinearLayout>(R.id.address_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!AppUtil.isFastClick()) {
                    // Passes the current city and this screen's hashCode tag, which the
                    // SearchAddressEvent handler checks.
                    SearchAddressActivity.newInstance(mContext, city, mContext.hashCode().toString())
                }
            }
        })
        find<TextViewApp>(R.id.search_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!AppUtil.isFastClick()) {
                    SearchActivity.newInstance(mContext , 2 , 2 , "搜索用户")
                }
            }
        })

        // Starts unselected, and each tap flips the selected state.
        find<TextViewApp>(R.id.tongbu_dongtai_text).isSelected = false
        find<TextViewApp>(R.id.tongbu_dongtai_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                find<TextViewApp>(R.id.tongbu_dongtai_text).isSelected = !find<TextViewApp>(R.id.tongbu_dongtai_text).isSelected
            }
        })

        find<LayoutPhotoSelect>(R.id.layout_photo_select).isFromFabu = true
        // Limit 9, request code 90, 3 columns. The width is the display width minus 4dp on each
        // side: on a 1080px screen where 4dp is 12px, that gives 1056px.
        find<LayoutPhotoSelect>(R.id.layout_photo_select).initData(mContext, 9, requestCodePhoto, find(R.id.photo_num_tip_text), AppUtil.getDisplayW() - AppUtil.dp2px(4f) * 2, 3
                , R.drawable.fabu_img, null, false, false)

        find<LayoutPhotoSelect>(R.id.layout_photo_select).setClickListener(object : LayoutPhotoSelect.ClickListener {
            // Wraps the local preview image and video path in a one-item list marked as local. It
            // then opens the player with position -1.
            override fun clickOpenVideoAct(dataPhoto: String, dataVod: String) {
                val mList = arrayListOf<DataInfoBean>()
                val info = DataInfoBean()
                info.photo = dataPhoto
                info.url = dataVod
                mList.add(info)
                val eventVod = VideoPlayFragmentActivity.VodRequestParamsEvent()
                eventVod.listInfo = mList
                eventVod.isLocalVod = true
                VideoPlayFragmentActivity.newInstance(mContext , -1 , eventVod)
            }

        })

        // The counter starts at 0/1000, and the input filter caps the text at the same 1000
        // characters.
        find<TextViewApp>(R.id.content_num_tip_text).text = "0/1000"
        AppUtil.setLengthInputFilter(find(R.id.content_edit), 1000)
        find<MsgEditText>(R.id.content_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // The count is rebuilt after every edit: 25 characters shows "25/1000". A null
            // Editable resets it to zero.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    find<TextViewApp>(R.id.content_num_tip_text).text =  (s.length.toString()+ "/1000")
                } else {
                    find<TextViewApp>(R.id.content_num_tip_text).text =  ("0/1000")
                }
            }
        })

        find<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!AppUtil.isFastClick()) {

                    // The checks run in order and each failure stops the click with a toast: name
                    // or ID present, no banned words, then some content.
                    if(find<EditTextApp>(R.id.nicheng_edit).text.isNullOrEmpty()){
                        this@FabuTuodangushiActivity.showToast("请输入TA的ID/昵称")
                        return
                    }

                    val mCommentStr = find<MsgEditText>(R.id.content_edit).text.toString()
                    if (MinganciUtil.isContainMinganci(mContext, mCommentStr)) {
                        mContext.showToast("内容含违禁内容请重新输入")
                        return
                    }

                    // Empty text passes only when at least one image or video is picked. Non-empty
                    // text always passes this check.
                    if (mCommentStr.isEmpty()) {
                        if(find<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize <= 0){
                            this@FabuTuodangushiActivity.showToast("发布内容不能为空")
                            return
                        }
                    }

                    requestFabuData()
                }
            }
        })

        find<ImageButton>(R.id.fabu_biaoqing).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!AppUtil.isFastClick()) {
                    // Hides the keyboard first, so the emoji panel is not shown on top of it.
                    AppUtil.hideInput(this@FabuTuodangushiActivity)
                    val picFragment = PublishEmojiFragment.newInstance()
                    picFragment.setOnEmojiClick(object : EmojiFragment.OnEmojiClick {
                        override fun emojiClick(emoji: String) {
                            // Inserts the emoji at the cursor, then sets the selection again to
                            // keep the cursor there.
                            find<MsgEditText>(R.id.content_edit).editableText.insert(find<MsgEditText>(R.id.content_edit).selectionStart, emoji)
                            find<MsgEditText>(R.id.content_edit).setSelection(find<MsgEditText>(R.id.content_edit).selectionStart)
                        }

                        override fun emojiDelete() {
                            // Deleting is done by sending a delete key, up then down, to the edit
                            // text. It then removes text the same way the keyboard's delete key
                            // would, spans included.
                            val keyUp = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                            val keyDown = KeyEvent(KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL)
                            find<MsgEditText>(R.id.content_edit).onKeyUp(KeyEvent.KEYCODE_DEL, keyUp)
                            find<MsgEditText>(R.id.content_edit).onKeyDown(KeyEvent.KEYCODE_DEL, keyDown)
                        }

                        override fun clickItem(fileId: Int) {

                        }
                    })
                    picFragment.show(this@FabuTuodangushiActivity.supportFragmentManager, PublishEmojiFragment::class.java.name)
                }
            }
        })

        find<ImageButton>(R.id.fabu_tupian).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!AppUtil.isFastClick()) {
                    // With nothing picked, opens the picker for up to nine images with code 90.
                    if(find<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize <= 0){
                        find<LayoutPhotoSelect>(R.id.layout_photo_select).SELECT_LIMIT_NUM = 9
                        find<LayoutPhotoSelect>(R.id.layout_photo_select).isVod = false
                        find<LayoutPhotoSelect>(R.id.layout_photo_select).requestCode = requestCodePhoto
                        find<LayoutPhotoSelect>(R.id.layout_photo_select).photoClick(mContext  ,null , false)
                    }else{
                        // Once media exists, more images may be added only when the current pick
                        // is not a video.
                        if(find<LayoutPhotoSelect>(R.id.layout_photo_select).isSelectVideo()){ //视频
                            mContext.showToast("图片和视频不能同时发布")
                        }else{
                            find<LayoutPhotoSelect>(R.id.layout_photo_select).SELECT_LIMIT_NUM = 9
                            find<LayoutPhotoSelect>(R.id.layout_photo_select).isVod = false
                            find<LayoutPhotoSelect>(R.id.layout_photo_select).requestCode = requestCodePhoto
                            find<LayoutPhotoSelect>(R.id.layout_photo_select).photoClick(mContext  ,null , false)
                        }
                    }
                }
            }
        })

        find<ImageButton>(R.id.fabu_shipin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!AppUtil.isFastClick()) {
                    // A video can be chosen only when nothing is picked yet. It uses limit 1 and
                    // request code 188, which onActivityResult handles in its video-only branch.
                    if(find<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize <= 0){
                        find<LayoutPhotoSelect>(R.id.layout_photo_select).SELECT_LIMIT_NUM = 1
                        find<LayoutPhotoSelect>(R.id.layout_photo_select).isVod = true
                        find<LayoutPhotoSelect>(R.id.layout_photo_select).requestCode = 188
                        find<LayoutPhotoSelect>(R.id.layout_photo_select).photoClick(mContext  ,null , true)
                    }else{
                        // Either a video is already present or images are, and both cases refuse
                        // another video.
                        if(find<LayoutPhotoSelect>(R.id.layout_photo_select).isSelectVideo()){ //视频
                            mContext.showToast("最多发布一个视频")
                        }else{
                            mContext.showToast("图片和视频不能同时发布")
                        }
                    }
                }
            }
        })

        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    // Rebuilds the four stage items with only the first selected. It clears the list first so that
    // calling it again does not add duplicates.
    private fun initData(){
        mList.clear()
        val titleArray = arrayOf("约会了" , "恋爱了" , "订婚了" , "结婚了")
        for (index in 0..3){
            val info = KindInfoBean()
            info.isSelectBase = (index == 0)
            info.name = titleArray[index]
            mList.add(info)
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the screen leaves the foreground.
        AppUtil.hideInput(this)
    }

    /**
     * 初始化adapter
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        // Turning clipToPadding off lets items scroll into the 12dp side and 4dp top and bottom
        // padding.
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(12f)
        val paddingTop = AppUtil.dp2px(4f)
        recyclerView.setPadding(padding, paddingTop, padding, paddingTop)
        val adapter: BaseRecyclerAdapter<KindInfoBean> = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.faxian_item_jindu_select_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val mView = holder.itemView
                    // Reads from the list passed in, which is mList, so it matches what initData
                    // built.
                    val data = list[position]

                    mView.findViewById<LinearLayout>(R.id.jindu_select_tip_layout).isSelected = data.isSelectBase

                    mView.findViewById<TextViewApp>(R.id.jindu_select_tip_text).text = data.name

                }
            }

            override fun getViewHolder(mView: View): RecyclerView.ViewHolder {
                return MainViewHolder(mView)
            }
        }

        // Single selection: tapping an unselected item clears every flag, then marks that item.
        // Tapping the item already selected does nothing.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, itemHolder: RecyclerView.ViewHolder) {
                val data = list[position]
                if (!data.isSelectBase) {
                    for (item in list) {
                        item.isSelectBase = (false)
                    }
                    data.isSelectBase = (true)
                    adapter.notifyDataSetChanged()
                }
            }
        })

        // Three columns, so the four stages fill one full row and one row with a single item.
        val manager = GridLayoutManager(mContext , 3)
        manager.orientation = GridLayoutManager.VERTICAL
        //消除Item删除,刷新闪烁问题
        val animator: RecyclerView.ItemAnimator? = recyclerView.itemAnimator
        if (animator != null) {
            animator.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }
}
