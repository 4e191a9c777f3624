/*
 * Runs the screen where a signed-in user writes a post of up to 500 characters, attaches up to
 * nine images or one video, optionally picks a location, and publishes it. The image and video
 * buttons set up LayoutPhotoSelect and open the picker. The results come back through
 * onActivityResult and fill the photo grid. Publishing is split in two. The confirm button checks
 * for banned words and empty content, then starts the upload. The post request is only sent once a
 * PhotoSelectEvent tagged with this activity's hashCode arrives. Location fields are filled by a
 * SearchAddressEvent that uses the same hashCode tag, and requestFabuPhoto reads them when it
 * builds the request.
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

import cn.luck.picture.lib.PictureSelector

import hyz.app.gaodemaplibrary.SearchAddressActivity

import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.API
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.getCity
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.util.isNoLoginToLogin
import lorvato.hzy.app.video.VideoPlayFragmentActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Desc 类描述 发布图片、视频
 */

class FabuPhotoVodActivity : AppBaseActivity() {
    private var province = ""
    private var city = ""
    /**
     * Holds the event's addressArea, not a country; it is prefixed to addressName both on screen
     * and in the request's area field.
     */
    private var country = ""

    private var addressName = ""//详细地址
    /**
     * Stays 0.0 until an address is chosen; it is sent only when address_text is non-empty.
     */
    private var lat: Double = 0.0
    private var lng: Double = 0.0
    /**
     * Overwritten by each video handled in onActivityResult, so it keeps the duration of the last
     * video processed.
     */
    private var duration = 0//视频时长  若是视频发布

    /**
     * Request code for the image picker; the video picker uses 188, and
     * eventInfo(PhotoSelectEvent) accepts both codes.
     */
    private val requestCodePhoto = 90

    override fun getLayoutId(): Int {
        return R.layout.faxian_activity_fabu_photo_vod
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * 添加Ate
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: PublishEvent) {
        // Type 6 carries an @ mention to insert. The one-shot layout listener removes itself on
        // its first callback, then opens the keyboard 100 ms later, so the keyboard appears after
        // the inserted span has been laid out.
        if (event.type == 6) {
            //显示键盘
            findViewById<MsgEditText>(R.id.content_edit).addAtSpan(event.ateValue, event.ateName, event.ateId.toString())
            findViewById<MsgEditText>(R.id.content_edit).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    findViewById<MsgEditText>(R.id.content_edit).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    findViewById<MsgEditText>(R.id.content_edit).postDelayed({
                        EditTextUtil.showSoft(mContext, findViewById<MsgEditText>(R.id.content_edit))
                    }, 100)
                }
            })
        }
    }

    /**
     * 位置信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        // The address button passed this same hashCode string to SearchAddressActivity, so address
        // results meant for other screens are ignored.
        if (event.eventType != mContext.hashCode().toString()) return
        addressName = event.addressName
        lat = event.latitude
        lng = event.longitude
        province = event.addressProvince
        city = event.addressCity
        country = event.addressArea
        // Area and place name are joined with no separator. This text also acts as the flag that
        // tells requestFabuPhoto whether to send location fields.
        findViewById<TextViewApp>(R.id.address_text).text = country + addressName
    }

    override fun onStart() {
        // Clears every pending sticky event each time the screen starts, before the superclass's
        // onStart runs.
        EventBusUtil.removeAllSticky()
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard so it does not stay open after the screen leaves the foreground.
        AppUtil.hideInput(this)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.view_temp_fabu), true, true)
        // Defaults the city so SearchAddressActivity has a starting city; a later
        // SearchAddressEvent overwrites it.
        if (city.isEmpty()) {
            city = mContext.getCity()
        }
        findViewById<MsgEditText>(R.id.content_edit).hint = "记录这一刻..."
        findViewById<TextViewApp>(R.id.photo_num_tip_text).text = "0/9"
        findViewById<FrameLayout>(R.id.content_edit_layout).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Only ACTION_DOWN is handled. Focus is cleared and the keyboard is shown, so a
                // tap anywhere in the frame brings up typing. Returning false lets the touch
                // continue to the views beneath.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    mContext.window.decorView.clearFocus()
                    EditTextUtil.showSoft(mContext, findViewById<MsgEditText>(R.id.content_edit))
                }
                return false
            }
        })

        findViewById<LayoutTextWithContent>(R.id.ate_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
            }
        })
        //选择地址
        findViewById<LinearLayout>(R.id.address_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The third argument is the tag that eventInfo(SearchAddressEvent) compares
                // against.
                SearchAddressActivity.newInstance(mContext, city, mContext.hashCode().toString())
            }
        })

        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).isFromFabu = true
        // Allows at most 9 items in 3 columns, with a width of the screen minus 4 dp on each side.
        // For example, 1080 px at density 3 gives 1080 − 24 = 1056 px.
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).initData(mContext, 9, requestCodePhoto, findViewById<TextViewApp>(R.id.photo_num_tip_text), AppUtil.getDisplayW() - AppUtil.dp2px( 4f) * 2, 3, R.drawable.fabu_img)
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setClickListener(object : LayoutPhotoSelect.ClickListener {
            // A tapped video tile opens in the player as a one-item list marked as a local file.
            override fun clickOpenVideoAct(photo: String, url: String) {
                val list = ArrayList<DataInfoBean>()
                val info = DataInfoBean()
                info.photo = photo
                info.url = url
                list.add(info)
                val eventVideo = VideoPlayFragmentActivity.VodRequestParamsEvent()
                eventVideo.listInfo = list
                eventVideo.isLocalVod = true
                VideoPlayFragmentActivity.newInstance(mContext, -1, eventVideo)
            }
        })

        // The input filter caps the text at 500 characters. The watcher below toasts on every
        // change while the text is at that cap.
        AppUtil.setLengthInputFilter(findViewById<MsgEditText>(R.id.content_edit), 500)
        findViewById<MsgEditText>(R.id.content_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length >= 500) {
                    mContext.showToast("最多输入500字")
                }
            }
        })

        //发布
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Banned words are checked before emptiness. Empty text is accepted when at least
                // one image or video is selected.
                val inputStr = findViewById<MsgEditText>(R.id.content_edit).text.toString()

                if (MinganciUtil.isContainMinganci(mContext, inputStr)) {
                    mContext.showToast("含违禁内容请重新输入")
                    return
                }

                if (inputStr.isEmpty() && findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize <= 0) {
                    showToast("发布内容不能为空")
                    return
                }

                // Only starts the upload. The post itself is sent from eventInfo(PhotoSelectEvent)
                // once that event arrives.
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestUploadPhoto(mContext)
            }

        })

        //选择表情
        findViewById<ImageButton>(R.id.fabu_biaoqing).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Hides the keyboard so it does not overlap the emoji sheet.
                AppUtil.hideInput(this@FabuPhotoVodActivity)
                val emojiFragment = PublishEmojiFragment.newInstance()
                emojiFragment.setOnEmojiClick(object : EmojiFragment.OnEmojiClick {
                    override fun emojiClick(emoji: String) {
                        // Inserts the emoji at the cursor, then sets the cursor again from
                        // selectionStart.
                        findViewById<MsgEditText>(R.id.content_edit).editableText.insert(findViewById<MsgEditText>(R.id.content_edit).selectionStart, emoji)
                        findViewById<MsgEditText>(R.id.content_edit).setSelection(findViewById<MsgEditText>(R.id.content_edit).selectionStart)
                    }

                    override fun emojiDelete() {
                        // Simulates a backspace by sending DEL key events through the edit text's
                        // own key handlers, rather than editing the text directly.
                        val event = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                        val eventDown = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                        findViewById<MsgEditText>(R.id.content_edit).onKeyUp(KeyEvent.KEYCODE_DEL, event)
                        findViewById<MsgEditText>(R.id.content_edit).onKeyDown(KeyEvent.KEYCODE_DEL, eventDown)
                    }

                    override fun clickItem(type: Int) {

                    }
                })
                emojiFragment.show(supportFragmentManager, PublishEmojiFragment::class.java.name)
            }
        })

        //选择图片
        findViewById<ImageButton>(R.id.fabu_tupian).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Images may be added when nothing is selected or when the current selection holds
                // no video. Both branches apply the same setup: limit 9, non-video mode, request
                // code 90.
                if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize <= 0) {
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).SELECT_LIMIT_NUM = 9
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).isVod = false
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestCode = requestCodePhoto
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photoClick(mContext, null, false)
                } else {
                    if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).isSelectVideo()) {
                        mContext.showToast("图片和视频不能同时发布")
                    } else {
                        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).SELECT_LIMIT_NUM = 9
                        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).isVod = false
                        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestCode = requestCodePhoto
                        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photoClick(mContext, null, false)
                    }
                }
            }
        })

        //选择视频
        findViewById<ImageButton>(R.id.fabu_shipin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // A video may only be picked into an empty grid, with a limit of 1 and request
                // code 188. Otherwise the toast depends on whether a video or images are already
                // selected.
                if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize <= 0) {
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).SELECT_LIMIT_NUM = 1
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).isVod = true
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).requestCode = 188

                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photoClick(mContext, null, true)
                } else {
                    if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).isSelectVideo()) {
                        mContext.showToast("最多发布一个视频")
                    } else {
                        mContext.showToast("图片和视频不能同时发布")
                    }
                }
            }
        })

        initData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results without data are ignored.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {//视频
                val selectList = PictureSelector.obtainMultipleResult(data)
                var listData = ArrayList<PhotoListBean>()
                // Only video items are kept from the 188 picker. If none qualify, setData still
                // receives an empty list.
                for (media in selectList) {
                    if (media.pictureType.contains("video", true)) {
                        val videoPath = media.path
                        val info = PhotoListBean().apply {
                            photoPath = videoPath
                            this.videoPath = videoPath
                            isVideo = true
                            duration = AppUtil.getLocalVideoDuration(videoPath)
                        }
                        duration = info.duration
                        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).isVod = true
                        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).SELECT_LIMIT_NUM = 1
                        listData.add(info)
                    }
                }
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext, listData, findViewById<TextViewApp>(R.id.photo_num_tip_text))
            } else if (requestCode == requestCodePhoto) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                var listData = ArrayList<PhotoListBean>()
                // Results from the image picker can include videos. Each item resets the mode and
                // limit, so the last item decides them. For example, [image, video] ends with
                // isVod true and a limit of 1.
                for (media in selectList) {
                    if (media.pictureType.contains("video", true)) {
                        val videoPath = media.path
                        val info = PhotoListBean().apply {
                            photoPath = videoPath
                            this.videoPath = videoPath
                            isVideo = true
                            duration = AppUtil.getLocalVideoDuration(videoPath)
                        }
                        duration = info.duration

                        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).isVod = true
                        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).SELECT_LIMIT_NUM = 1
                        listData.add(info)
                    } else {
                        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).isVod = false
                        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).SELECT_LIMIT_NUM = 9
                        var info = PhotoListBean()
                        info.photoPath = media.path
                        listData.add(info)
                    }
                }
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext, listData, findViewById<TextViewApp>(R.id.photo_num_tip_text))
            }
        }
    }

    /**
     * 图片握手
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Continues only for this activity's own upload, identified by its hashCode, and only for
        // one of the two picker request codes.
        if (mContext.hashCode().toString() == event.eventType && (event.requestCode == requestCodePhoto || event.requestCode == 188)) {
            requestFabuPhoto()
        }
    }

    /**
     * 发布帖子
     */
    private fun requestFabuPhoto() {
        // Shows the loading dialog before the request is built and sent.
        mContext.showDialogLoading(true)
        val info = BaseRequestBody.FabuShequInfo()
        info.content = findViewById<MsgEditText>(R.id.content_edit).text.toString()
        // Uploaded paths go to videoUrl with isVideo "1" when the selection is a video, and to
        // pictureUrl otherwise. Nothing is attached when the grid is empty.
        if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).currentRealImgListSize > 0) {
            if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).isSelectVideo()) {
                info.videoUrl = AppUtil.getPhotoRealList(findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photo)
                info.isVideo = "1"
            } else {
                info.pictureUrl = AppUtil.getPhotoRealList(findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).photo)
            }
        }
        // Location is sent only when an address has been displayed; latitude and longitude are
        // formatted with API.formatLatLon.
        if (!findViewById<TextViewApp>(R.id.address_text).text.isNullOrEmpty()) {
            info.isSelectPosition = "1"
            info.latitude = API.formatLatLon.format(lat)
            info.longitude = API.formatLatLon.format(lng)
            info.province = province
            info.city = city
            info.area = country + addressName
        }

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().fabuShequ(info), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                // The shared success handler runs first. Then the server message is shown,
                // PublishSucessEvent is posted, and the screen closes.
                BaseRequestUtil.nextInfoCommon(mContext, this@FabuPhotoVodActivity, null, 1)
                mContext.showToastCenterText(t.msg)

                val event = PublishSucessEvent()
                event.type = 0
                // Falls back to 0.0 when the response has no data or no points.
                event.points = t.data?.points?:0.0//返回的积分
                EventBusUtil.post(event)

                finish()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@FabuPhotoVodActivity, errorInfo, null, 1)
            }

        })
    }

    /**
     * Posted after a successful publish; type 0 marks a community post.
     */
    class PublishSucessEvent{
        var type = 0//0表示发布社区成功
        var points = 0.0//返回的积分
    }
    private fun initData() {

    }

    companion object {
        fun newInstance(mContext: BaseActivity) {
            // Returns without opening the screen when isNoLoginToLogin() is false.
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            var intent = Intent(mContext, FabuPhotoVodActivity::class.java)
            mContext.startActivity(intent)
        }
    }

}
