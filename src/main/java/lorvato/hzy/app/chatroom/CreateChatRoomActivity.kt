/*
 * Creates a new chat room or edits an existing one, depending on the objectId extra, where 0 means
 * create. newInstance starts the screen with its extras. initView wires the form and loads data:
 * an edit loads the given room, and a create loads the user's last room. initViewData fills the
 * form from that data. Confirm runs a chain of uploadPhoto, then uploadPhotoBg, then
 * requestUpdateData, which uploads local images to OSS before sending the room body. The chain
 * shares headIcon, headIconBg and selectType as its state; background picks arrive through the
 * EventBus handler eventInfo.
 */
package lorvato.hzy.app.chatroom

import android.content.Intent
import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.getshimingrenzheng
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.mine.RenzhengInfoActivity
import lorvato.hzy.app.util.ModuleUtil
import lorvato.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CreateChatRoomActivity : AppBaseActivity() {
    companion object {
        /**
         * 参数
         * objectId 房间，0为创建
         * isAdmin 1房主 0不是
         * isEmcee 1主播 0观众
         */
        fun newInstance(mContext: BaseActivity, objectId: Int = 0, isAdmin: Int = 0, isEmcee: Int = 0) {
            // Nothing opens when isNoLoginToLogin returns false. With the default arguments the
            // screen opens in create mode, with isAdmin 0 and isEmcee 0.
            if (!mContext.isNoLoginToLogin()) return
            mContext.startActivity(Intent(mContext, CreateChatRoomActivity::class.java)
                .putExtra("objectId", objectId)//房间
                .putExtra("isAdmin", isAdmin)//是否房主
                .putExtra("isEmcee", isEmcee)//是否主播
            )
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    /**
     * Zero selects create mode; any other value is the id of the room being edited. The value
     * switches initView, requestData and requestUpdateData between their two branches.
     */
    private var objectId = 0
    private var isAdmin = 0//是否房主 1房主 0不是
    private var isEmcee = 0//是否主播
    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are copied before super.onCreate, so the mode fields already hold their final
        // values when base-class creation runs. A missing extra falls back to the field's current
        // value of 0.
        objectId = intent.getIntExtra("objectId", objectId)
        isAdmin = intent.getIntExtra("isAdmin", isAdmin)
        isEmcee = intent.getIntExtra("isEmcee", isEmcee)

        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so the two tips swap after the user returns from
        // RenzhengInfoActivity. Any nonzero getshimingrenzheng value shows yishiming_tip_text, and
        // 0 shows weishiming_tip_text.
        findViewById<TextViewApp>(R.id.weishiming_tip_text).visibility = if (mContext.getshimingrenzheng() != 0) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.yishiming_tip_text).visibility = if (mContext.getshimingrenzheng() != 0) View.VISIBLE else View.GONE
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true, false)

        // In edit mode the gonggao and zhuti sections are hidden, and content_edit_layout is shown
        // only when isAdmin is nonzero. The confirm handler checks layout visibility, so hidden
        // fields skip the MinganciUtil check.
        if (objectId != 0) {//已有房间，进入设置
            findViewById<LayoutHeader>(R.id.layout_header).setTitle("房间设置")

            findViewById<TextViewApp>(R.id.confirm_text).setText("保存")

            findViewById<LinearLayout>(R.id.gonggao_edit_layout).visibility = View.GONE
            findViewById<TextViewApp>(R.id.zhuti_tip_text).visibility = View.GONE
            findViewById<LinearLayout>(R.id.zhuti_tip_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.content_edit_layout).visibility = if (isAdmin != 0) View.VISIBLE else View.GONE//是否房主 1房主 0不是
        } else {
            findViewById<LayoutHeader>(R.id.layout_header).setTitle("创建房间")

            findViewById<TextViewApp>(R.id.confirm_text).setText("创建")

            findViewById<LinearLayout>(R.id.gonggao_edit_layout).visibility = View.VISIBLE
            findViewById<TextViewApp>(R.id.zhuti_tip_text).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.zhuti_tip_layout).visibility = View.VISIBLE
        }

        // The starting selection highlights paidui and sets selectType to paiduiType. Each of the
        // four click handlers below highlights only the tapped label and passes 0 to the other
        // three, which removes their background drawable.
        findViewById<TextViewApp>(R.id.paidui_tip_text).setBackgroundResource(R.drawable.corner_big_white_alpha80)
        findViewById<TextViewApp>(R.id.diantai_tip_text).setBackgroundResource(0)
        findViewById<TextViewApp>(R.id.yinyue_tip_text).setBackgroundResource(0)
        findViewById<TextViewApp>(R.id.jiaoyou_tip_text).setBackgroundResource(0)
        selectType = paiduiType
        findViewById<TextViewApp>(R.id.paidui_tip_text).setOnClickListener {
            findViewById<TextViewApp>(R.id.paidui_tip_text).setBackgroundResource(R.drawable.corner_big_white_alpha80)
            findViewById<TextViewApp>(R.id.diantai_tip_text).setBackgroundResource(0)
            findViewById<TextViewApp>(R.id.yinyue_tip_text).setBackgroundResource(0)
            findViewById<TextViewApp>(R.id.jiaoyou_tip_text).setBackgroundResource(0)
            selectType = paiduiType
        }
        findViewById<TextViewApp>(R.id.diantai_tip_text).setOnClickListener {
            findViewById<TextViewApp>(R.id.paidui_tip_text).setBackgroundResource(0)
            findViewById<TextViewApp>(R.id.diantai_tip_text).setBackgroundResource(R.drawable.corner_big_white_alpha80)
            findViewById<TextViewApp>(R.id.yinyue_tip_text).setBackgroundResource(0)
            findViewById<TextViewApp>(R.id.jiaoyou_tip_text).setBackgroundResource(0)
            selectType = diantaiType
        }
        findViewById<TextViewApp>(R.id.yinyue_tip_text).setOnClickListener {
            findViewById<TextViewApp>(R.id.paidui_tip_text).setBackgroundResource(0)
            findViewById<TextViewApp>(R.id.diantai_tip_text).setBackgroundResource(0)
            findViewById<TextViewApp>(R.id.yinyue_tip_text).setBackgroundResource(R.drawable.corner_big_white_alpha80)
            findViewById<TextViewApp>(R.id.jiaoyou_tip_text).setBackgroundResource(0)
            selectType = yinyueType
        }
        findViewById<TextViewApp>(R.id.jiaoyou_tip_text).setOnClickListener {
            findViewById<TextViewApp>(R.id.paidui_tip_text).setBackgroundResource(0)
            findViewById<TextViewApp>(R.id.diantai_tip_text).setBackgroundResource(0)
            findViewById<TextViewApp>(R.id.yinyue_tip_text).setBackgroundResource(0)
            findViewById<TextViewApp>(R.id.jiaoyou_tip_text).setBackgroundResource(R.drawable.corner_big_white_alpha80)
            selectType = jiaoyouType
        }
        // The counter starts at (0/20). The input filter caps the field at 20 characters, so
        // typing "abc" shows (3/20) and the counter never goes past (20/20).
        findViewById<TextViewApp>(R.id.content_num_tip_text).text = "(0/${20})"
        AppUtil.setLengthInputFilter(findViewById<EditTextApp>(R.id.content_edit), 20)
        findViewById<EditTextApp>(R.id.content_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // The watcher reads the field itself rather than s. setText from initViewData also
            // fires it, so the counters match prefilled text.
            override fun afterTextChanged(s: Editable?) {
                if (findViewById<EditTextApp>(R.id.content_edit).text.isNullOrEmpty()) {
                    findViewById<TextViewApp>(R.id.content_num_tip_text).text = "(0/${20})"
                } else {
                    findViewById<TextViewApp>(R.id.content_num_tip_text).text = "(${findViewById<EditTextApp>(R.id.content_edit).text.length}/${20})"
                }
            }
        })
        // The same counter pattern is used here with a limit of 50.
        findViewById<TextViewApp>(R.id.huanyingyu_num_tip_text).text = "(0/${50})"
        AppUtil.setLengthInputFilter(findViewById<EditTextApp>(R.id.huanyingyu_edit), 50)
        findViewById<EditTextApp>(R.id.huanyingyu_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (findViewById<EditTextApp>(R.id.huanyingyu_edit).text.isNullOrEmpty()) {
                    findViewById<TextViewApp>(R.id.huanyingyu_num_tip_text).text = "(0/${50})"
                } else {
                    findViewById<TextViewApp>(R.id.huanyingyu_num_tip_text).text = "(${findViewById<EditTextApp>(R.id.huanyingyu_edit).text.length}/${50})"
                }
            }
        })
        // This counter also uses a limit of 50. Its layout is hidden in edit mode, and a hidden
        // gonggao field is skipped by the confirm handler's MinganciUtil check.
        findViewById<TextViewApp>(R.id.gonggao_num_tip_text).text = "(0/${50})"
        AppUtil.setLengthInputFilter(findViewById<EditTextApp>(R.id.gonggao_edit), 50)
        findViewById<EditTextApp>(R.id.gonggao_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (findViewById<EditTextApp>(R.id.gonggao_edit).text.isNullOrEmpty()) {
                    findViewById<TextViewApp>(R.id.gonggao_num_tip_text).text = "(0/${50})"
                } else {
                    findViewById<TextViewApp>(R.id.gonggao_num_tip_text).text = "(${findViewById<EditTextApp>(R.id.gonggao_edit).text.length}/${50})"
                }
            }
        })

        // isFastClick drops rapid repeat taps before the gallery opens. The picked cover comes
        // back through onActivityResult under requestCodePhoto.
        findViewById<LinearLayout>(R.id.header_icon_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            initPictureSelector(requestCodePhoto)
        }
        // The background is picked from a dialog rather than the gallery. The choice arrives in
        // eventInfo as a SelectBgInfoEvent, not in onActivityResult.
        findViewById<LinearLayout>(R.id.header_icon_layout_beijing).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            ChatRoomBgListDialogFragment.newInstance().show(mContext.supportFragmentManager, ChatRoomBgListDialogFragment::class.java.name)
        }

        // Only fields whose layout is visible are checked. The first field that fails shows a
        // toast and returns before any upload or request starts.
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            if (findViewById<LinearLayout>(R.id.content_edit_layout).visibility == View.VISIBLE) {
                val contentStr = findViewById<EditTextApp>(R.id.content_edit).text.toString()
                if (MinganciUtil.isContainMinganci(mContext, contentStr)) {
                    mContext.showToast("房间名称含违禁内容请重新输入")
                    return@setOnClickListener
                }
            }

            if (findViewById<LinearLayout>(R.id.gonggao_edit_layout).visibility == View.VISIBLE) {
                val gonggaoStr = findViewById<EditTextApp>(R.id.gonggao_edit).text.toString()
                if (MinganciUtil.isContainMinganci(mContext, gonggaoStr)) {
                    mContext.showToast("房间公告含违禁内容请重新输入")
                    return@setOnClickListener
                }
            }

            // Each step of the chain calls the next only after its own image is settled. A failed
            // upload ends the chain with a toast.
            uploadPhoto(headIcon)
        }
        // Both tips open the same screen. On return, onResume recomputes which tip is visible.
        findViewById<TextViewApp>(R.id.weishiming_tip_text).setOnClickListener {//跳转到实名认证界面
            if (AppUtil.isFastClick()) return@setOnClickListener

            RenzhengInfoActivity.newInstance(mContext)
        }
        findViewById<TextViewApp>(R.id.yishiming_tip_text).setOnClickListener {//跳转到实名认证界面
            if (AppUtil.isFastClick()) return@setOnClickListener

            RenzhengInfoActivity.newInstance(mContext)
        }


        initData()
    }

    /**
     * This runs on the main thread, so it can touch views directly. A null info is ignored. An
     * empty headIcon restores the placeholder tip and the default gradient behind the form.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomBgListFragment.SelectBgInfoEvent) {//选择背景
        event.info?.let {
            headIconBg = it.headIcon ?: ""
            if (headIconBg.isNotEmpty()) {
                findViewById<CircleImageView>(R.id.header_icon_beijing).setImageURLRound(headIconBg, AppUtil.dp2px(8F))
                findViewById<CircleImageView>(R.id.header_icon_beijing).visibility = View.VISIBLE
                findViewById<TextViewApp>(R.id.shangchuanbeijing_tip_text).visibility = View.GONE
                findViewById<ImageView>(R.id.create_room_bg).setImageURLRound(headIconBg, 0, true, 0, 0, 0)
            } else {
                findViewById<CircleImageView>(R.id.header_icon_beijing).visibility = View.GONE
                findViewById<TextViewApp>(R.id.shangchuanbeijing_tip_text).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.create_room_bg).setImageURLRound(R.drawable.chatroom_default_bg_gradient, 0, true, 0, 0, 0)
            }
        }
    }

    private fun initData() {
        requestData()
    }

    private fun requestData() {
        // Editing loads the given room; creating prefills from the user's last created room, and
        // a user without one keeps the empty form.
        val api = if (objectId != 0) BaseRequestUtil.getHttpApi().roomInfo(objectId) else BaseRequestUtil.getHttpApi().roomInfoLast()
        // On success, nextInfoCommon runs first. A null data leaves the form as initView set it.
        BaseRequestUtil.requestApiEntity(api, mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@CreateChatRoomActivity, null)
                t.data?.let { initViewData(it) }
            }

            override fun error(errorInfo: String) {
                // The last two arguments depend on the mode: edit passes 0 and true, and create
                // passes 1 and false.
                BaseRequestUtil.errorInfoCommon(mContext, this@CreateChatRoomActivity, errorInfo, null, if (objectId != 0) 0 else 1, objectId != 0)
            }
        })
    }

    /**
     * Null server fields become empty strings. Each setSelection is posted to the view's queue, so
     * the caret moves to the end of the text after setText has been applied.
     */
    private fun initViewData(info: DataInfoBean) {
        findViewById<EditTextApp>(R.id.content_edit).setText(info.name ?: "")
        findViewById<EditTextApp>(R.id.content_edit).post {
            findViewById<EditTextApp>(R.id.content_edit).setSelection((info.name ?: "").length)
        }
        findViewById<EditTextApp>(R.id.huanyingyu_edit).setText(info.greetingText ?: "")
        findViewById<EditTextApp>(R.id.huanyingyu_edit).post {
            findViewById<EditTextApp>(R.id.huanyingyu_edit).setSelection((info.greetingText ?: "").length)
        }
        findViewById<EditTextApp>(R.id.gonggao_edit).setText(info.noticeText ?: "")
        findViewById<EditTextApp>(R.id.gonggao_edit).post {
            findViewById<EditTextApp>(R.id.gonggao_edit).setSelection((info.noticeText ?: "").length)
        }

        // A server value here is normally a remote URL. uploadPhoto later sees its http prefix and
        // sends it unchanged instead of uploading it again.
        headIcon = info.avatarUrl ?: ""
        if (headIcon.isNotEmpty()) {
            findViewById<CircleImageView>(R.id.header_icon).visibility = View.VISIBLE
            findViewById<TextViewApp>(R.id.fengmian_tip_text).visibility = View.GONE
            findViewById<CircleImageView>(R.id.header_icon).setImageURLRound(headIcon, AppUtil.dp2px(8F))
        } else {
            // INVISIBLE keeps the cover preview's space in the layout. The background preview
            // below uses GONE instead.
            findViewById<CircleImageView>(R.id.header_icon).visibility = View.INVISIBLE
            findViewById<TextViewApp>(R.id.fengmian_tip_text).visibility = View.VISIBLE
        }

        // This mirrors eventInfo: an empty value shows the placeholder tip and the default
        // gradient drawable.
        headIconBg = info.backgroundUrl ?: ""
        if (headIconBg.isNotEmpty()) {
            findViewById<CircleImageView>(R.id.header_icon_beijing).setImageURLRound(headIconBg, AppUtil.dp2px(8F))
            findViewById<CircleImageView>(R.id.header_icon_beijing).visibility = View.VISIBLE
            findViewById<TextViewApp>(R.id.shangchuanbeijing_tip_text).visibility = View.GONE
            findViewById<ImageView>(R.id.create_room_bg).setImageURLRound(headIconBg, 0, true, 0, 0, 0)
        } else {
            findViewById<CircleImageView>(R.id.header_icon_beijing).visibility = View.GONE
            findViewById<TextViewApp>(R.id.shangchuanbeijing_tip_text).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.create_room_bg).setImageURLRound(R.drawable.chatroom_default_bg_gradient, 0, true, 0, 0, 0)
        }

        // The loaded room's type is not read here. The selection returns to paidui each time data
        // loads.
        findViewById<TextViewApp>(R.id.paidui_tip_text).setBackgroundResource(R.drawable.corner_big_white_alpha80)
        findViewById<TextViewApp>(R.id.diantai_tip_text).setBackgroundResource(0)
        findViewById<TextViewApp>(R.id.yinyue_tip_text).setBackgroundResource(0)
        findViewById<TextViewApp>(R.id.jiaoyou_tip_text).setBackgroundResource(0)
        selectType = paiduiType
    }

    /**
     * Only a RESULT_OK result with non-null data is handled. Entries whose pictureType lacks
     * "image" (ignoring case) are skipped. If several images came back, the last one processed
     * would win. cutPath is used when an entry reports isCut, and path otherwise.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodePhoto) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                for (l in selectList) {
                    if (l.pictureType.contains("image", true)) {
                        val resultStr = if (l.isCut) {
                            l.cutPath
                        } else {
                            l.path
                        }
                        headIcon = resultStr
                        findViewById<CircleImageView>(R.id.header_icon).setImageURLRound(headIcon, AppUtil.dp2px(8F))
                        findViewById<CircleImageView>(R.id.header_icon).visibility = View.VISIBLE
                        findViewById<TextViewApp>(R.id.fengmian_tip_text).visibility = View.GONE
                    }
                }
            } else if (requestCode == requestCodePhotoBg) {
                // This repeats the cover branch for headIconBg and also refreshes the full-screen
                // create_room_bg image.
                val selectList = PictureSelector.obtainMultipleResult(data)
                for (l in selectList) {
                    if (l.pictureType.contains("image", true)) {
                        val resultStr = if (l.isCut) {
                            l.cutPath
                        } else {
                            l.path
                        }
                        headIconBg = resultStr
                        if (headIconBg.isNotEmpty()) {
                            findViewById<CircleImageView>(R.id.header_icon_beijing).setImageURLRound(headIconBg, AppUtil.dp2px(8F))
                            findViewById<CircleImageView>(R.id.header_icon_beijing).visibility = View.VISIBLE
                            findViewById<TextViewApp>(R.id.shangchuanbeijing_tip_text).visibility = View.GONE
                            findViewById<ImageView>(R.id.create_room_bg).setImageURLRound(headIconBg, 0, true, 0, 0, 0)
                        } else {
                            findViewById<CircleImageView>(R.id.header_icon_beijing).visibility = View.GONE
                            findViewById<TextViewApp>(R.id.shangchuanbeijing_tip_text).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.create_room_bg).setImageURLRound(R.drawable.chatroom_default_bg_gradient, 0, true, 0, 0, 0)
                        }
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
        // The soft keyboard is hidden whenever the screen loses focus, for example when the
        // gallery or the RenzhengInfoActivity screen opens.
        AppUtil.hideInput(this)
    }


    /**
     * Separate codes let onActivityResult tell cover results (90) apart from background results
     * (91).
     */
    private val requestCodePhoto = 90
    private val requestCodePhotoBg = 91
    /**
     * ModuleUtil asks for both storage permissions and passes a rationale string. Once they are
     * granted, the gallery opens for a single image with the camera enabled, GIFs excluded, and
     * cropping and compression off. The result returns to onActivityResult under the given request
     * code. Both denial paths show the same dialog and open nothing.
     */
    private fun initPictureSelector(requestCode: Int) {
        ModuleUtil.requestPermissions(mContext, object : BasePermission() {
            override fun grantPermission(name: String) {
                PictureSelector.create(mContext).openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_QQ_style)
                    .selectionMode(1)//单选
                    .previewImage(true)
                    .imageSpanCount(3)
                    .isCamera(true)
                    .isGif(false)
                    .isZoomAnim(true)
                    .enableCrop(false)//是否裁剪
                    .freeStyleCropEnabled(true)
                    .showCropFrame(true)
                    .showCropGrid(false)
                    .compress(false)//是否压缩
                    .synOrAsy(true)// 压缩`true`同步or`false`异步方法
                    .minimumCompressSize(100)
                    .forResult(requestCode)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(
                    mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                //权限被拒绝并且不再提醒 未通过
                PermissionUtil.showPermissionDialog(
                    mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        },
            "选择图片，需要访问 \"手机存储权限\"",
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private var selectType: Int = 1// 房间类型（1、派对 2、电台 3、音乐 4、交友）
    private val paiduiType: Int = 1
    private val diantaiType: Int = 2
    private val yinyueType: Int = 3
    private val jiaoyouType: Int = 4
    /**
     * headIcon is empty, a local file path from the picker, or a value starting with http from the
     * server. After a successful upload it holds the OSS fileName instead.
     */
    private var headIcon = ""//封面图片
    private var headIconBg = ""//背景图片

    /**
     * An empty value or one starting with http goes straight to the background step. Any other
     * value is treated as a local path, uploaded under Constant.DIR_IMG, and headIcon is replaced
     * by the returned fileName before the chain continues.
     */
    private fun uploadPhoto(imageUrl: String) {
        showDialogLoading(true)

        if (imageUrl.isEmpty()) {
            uploadPhotoBg(headIconBg)
        } else {
            if (imageUrl.startsWith("http", true)) {
                uploadPhotoBg(headIconBg)
            } else {
                OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        LogUtil.show("=======current=======" + current + "===========currentSize======" + currentSize + "==========totalSize=======" + totalSize + "========" + Thread.currentThread().name, this@CreateChatRoomActivity)
                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().name, this@CreateChatRoomActivity)

                        headIcon = fileName
                        uploadPhotoBg(headIconBg)
                    }

                    // The loading dialog is dismissed and the chain stops here. headIcon still
                    // holds the local path, so pressing confirm again retries the upload.
                    override fun onFail() {
                        LogUtil.show("========" + Thread.currentThread().name, this@CreateChatRoomActivity)
                        showDialogLoading(false)
                        this@CreateChatRoomActivity.showToast("上传图片失败")
                    }
                })
            }
        }
    }

    /**
     * This uses the same skip rules as uploadPhoto, applied to headIconBg. Calling
     * showDialogLoading(true) again keeps the dialog up on the path that skips the cover upload.
     */
    private fun uploadPhotoBg(imageUrl: String) {
        showDialogLoading(true)

        if (imageUrl.isEmpty()) {
            requestUpdateData()
        } else {
            if (imageUrl.startsWith("http", true)) {
                requestUpdateData()
            } else {
                OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        LogUtil.show("=======current=======" + current + "===========currentSize======" + currentSize + "==========totalSize=======" + totalSize + "========" + Thread.currentThread().name, this@CreateChatRoomActivity)
                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().name, this@CreateChatRoomActivity)
                        headIconBg = fileName
                        requestUpdateData()
                    }

                    // This stops before requestUpdateData. headIconBg keeps its local path, while
                    // headIcon may already hold the uploaded cover's fileName.
                    override fun onFail() {
                        LogUtil.show("========" + Thread.currentThread().name, this@CreateChatRoomActivity)
                        showDialogLoading(false)
                        this@CreateChatRoomActivity.showToast("上传图片失败")
                    }
                })
            }
        }
    }

    /**
     * Edit sends chatRoomId without a type, and create sends chatRoomType without an id. Example:
     * objectId 0 with selectType 2 gives chatRoomType "2", which goes to createRoom. The text
     * fields are read at send time, after every upload has finished.
     */
    private fun requestUpdateData() {
        val body = BaseRequestBody.ChatRoomInfo().apply {
            if (objectId != 0) chatRoomId = objectId.toString()
            if (objectId == 0) chatRoomType = selectType.toString()
            name = findViewById<EditTextApp>(R.id.content_edit).text.toString()
            greetingText = findViewById<EditTextApp>(R.id.huanyingyu_edit).text.toString()
            noticeText = findViewById<EditTextApp>(R.id.gonggao_edit).text.toString()
            avatarUrl = headIcon
            backgroundUrl = headIconBg
        }
        val api = if (objectId != 0) BaseRequestUtil.getHttpApi().updateRoom(body) else BaseRequestUtil.getHttpApi().createRoom(body)
        BaseRequestUtil.requestApiString(api, mContext, this, object : HttpObserver<String>(mContext) {
            // On success the server's msg is shown as a toast and the screen closes. Neither mode
            // passes anything back to the caller.
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@CreateChatRoomActivity, null, 1)
                mContext.showToast(t.msg)
                finish()
            }

            override fun error(errorInfo: String) {
                // The form stays open with its current values, so the user can press confirm again
                // to retry.
                BaseRequestUtil.errorInfoCommon(mContext, this@CreateChatRoomActivity, errorInfo, null, 1)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_activity_create_chatroom
    }
}
