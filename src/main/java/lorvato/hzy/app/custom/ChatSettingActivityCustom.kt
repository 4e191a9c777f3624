/*
 * Shows the settings screen for a one-to-one chat, keyed by the conversation id passed to
 * newInstance, which also serves as the other user's numeric id for the profile, report, blacklist
 * and user-page calls. initView attaches the click handlers, shows the loading state and fetches
 * the profile, and each later resume fetches it again. initViewData then fills in the avatar,
 * name, ID and the pin, blacklist and follow markers from that profile. Blacklisting, clearing
 * records and deleting the conversation call the server, and the last two post EventBus events
 * that other screens can react to. Adding to the blacklist and clearing records ask for
 * confirmation first, and deletion does not.
 */
package lorvato.hzy.app.custom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.mine.JubaoActivity
import lorvato.hzy.app.mine.UserInfoActivity
import lorvato.hzy.app.util.requestCareUser
import org.greenrobot.eventbus.EventBus

class ChatSettingActivityCustom : AppBaseActivity() {

    /**
     * Replaced in onCreate. Every toInt() call on it below needs a numeric string, or it throws
     * NumberFormatException.
     */
    private var conversationId : String = ""

    /**
     * The root layout is the container the base class uses for the loading and empty states that
     * showEmptyLoading brings up.
     */
    override fun getEmptyLayout(): View? {
        return findViewById(R.id.root_layout) as LinearLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Assigned before super.onCreate, so the id is already in place for anything the base
        // class runs during creation. A missing extra becomes "0".
        conversationId = intent!!.getStringExtra("conversationId") ?: "0"
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()

    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById(R.id.layout_header),
            true,
            false
        )
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("更多")
        var layout_zhiding_tip: LinearLayout = findViewById(R.id.zhiding_tip_layout)
        // The pin row is hidden. Its marker click only flips the selected state locally and sends
        // no request.
        layout_zhiding_tip.visibility = View.GONE
        (findViewById(R.id.zhiding_tip_img) as ImageView).setOnClickListener {
            (findViewById(R.id.zhiding_tip_img) as ImageView).isSelected = !((findViewById(R.id.zhiding_tip_img) as ImageView)).isSelected
        }

        findViewById<LayoutTextWithContent>(R.id.jubao).setOnClickListener {
            // A tap is ignored whenever AppUtil.isFastClick returns true, and every action handler
            // below runs this same check before doing its work.
            if (AppUtil.isFastClick())
                return@setOnClickListener
            JubaoActivity.newInstance(mContext, conversationId.toInt(),0)
        }

        var layout_lahei_tip: LinearLayout = findViewById(R.id.lahei_tip_layout)

        layout_lahei_tip.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            // A selected marker means the profile reported this user as blacklisted, so the
            // request goes out without a prompt. An unselected marker asks for confirmation first.
            if ((findViewById(R.id.lahei_tip_img) as ImageView).isSelected){
                requestLahei()
            }else{
                var promptDialog = AppTipDialogFragment.newInstance("确定加入黑名单吗？")
                promptDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        requestLahei()
                    }
                })
                promptDialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
            }

        }

        var layout_qingkong_jilu: LinearLayout = findViewById(R.id.qingkong_jilu_tip_layout)
        layout_qingkong_jilu.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            var promptDialog = AppTipDialogFragment.newInstance("确定清空聊天记录吗？")
            promptDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    requestDeleteChat(false)
                }
            })
            promptDialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }

        var layout_person_info: LinearLayout = findViewById(R.id.user_info_layout)
        layout_person_info.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            UserInfoActivity.newInstance(mContext,conversationId.toInt())
        }

        // Deletion sends its request at once, with no confirmation dialog.
        findViewById<TextViewApp>(R.id.delete_conversation).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            requestDeleteChat(true)
        }

        initData()
    }

    /**
     * Sends my user id and this conversation's id. The marker follows the returned isCollect: for
     * example, 1 selects it and 0 clears it, while null data leaves it as it was.
     */
    fun requestLahei() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().laheiPerson(getUserId(mContext),conversationId.toInt()),mContext, this!!, object : HttpObserver<ResultBean>(mContext) {
                override fun next(t: BaseResponse<ResultBean>) {
                    t.data?.let {
                        var lahei_tip_img = findViewById<ImageView>( R.id.lahei_tip_img)
                        lahei_tip_img.isSelected = it.isCollect!=0
                    }
                    BaseRequestUtil.nextInfoCommon(mContext!!, this@ChatSettingActivityCustom,null,1)
                }
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext!!, this@ChatSettingActivityCustom,errorInfo,null,1)
                }
            })
    }

    /**
     * Deletes this conversation's records for me. isDelete also closes this screen and the chat
     * (MessageEvent.isDelete), and the 消息 list reloads; otherwise the open chat reloads its
     * now empty list.
     */
    fun requestDeleteChat(isDelete: Boolean) {
        // The delete body takes the id as the raw string, unlike the other calls, which convert it
        // with toInt.
        val body = BaseRequestBody.DeleteChatInfo()
        body.targetId = conversationId
        body.isFamily = "0"
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().deleteChatByTargetId(body),mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatSettingActivityCustom,null,1)
                    if (isDelete) {
                        EventBus.getDefault().post(MessageEvent().apply { this.isDelete = true })
                        finish()
                    } else {
                        EventBus.getDefault().post(QingkongJiluEvent())
                    }
                }
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatSettingActivityCustom,errorInfo,null,1)
                }
            })
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * initData already loads on creation, so the first onResume is skipped. Each later resume, for
     * example after coming back from the report or profile screens, reloads the profile so the
     * markers are current.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isFirstResume)
            requestData()
        isFirstResume = false
    }

    /**
     * Shows the loading state again before repeating the same profile request.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().userInfo(conversationId.toInt()),mContext, this!!, object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    // The common success handling runs before the views are filled. A response
                    // with null data keeps whatever values are currently shown.
                    BaseRequestUtil.nextInfoCommon(mContext!!, this@ChatSettingActivityCustom, null)
                    t.data?.let {
                        initViewData(it)
                    }
                }
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon( mContext!!, this@ChatSettingActivityCustom,errorInfo, null)
                }
            })

    }

    /**
     * Each marker is selected when its flag is nonzero: isShield 1 selects the blacklist marker,
     * and isTop 0 leaves the pin marker unselected. The avatar is drawn with 8dp rounding and
     * falls back to the default drawable.
     */
    private fun initViewData(info: PersonInfoBean) {

        (findViewById(R.id.zhiding_tip_img) as ImageView).isSelected = info.isTop != 0
        (findViewById(R.id.lahei_tip_img) as ImageView).isSelected = info.isShield != 0

        (findViewById(R.id.header_icon_layout) as CircleImageView).setImageURLRound(
            info.headIcon,
            AppUtil.dp2px(8f),
            true,
            0,
            0,
            R.drawable.morentouxiang
        )
        findViewById<TextViewApp>(R.id.name_text).text = info.nickname
        // Prefixes the code, so a recodeCode of 1024 shows as "ID:1024".
        findViewById<TextViewApp>(R.id.id_tip_text).text = "ID:" + info.recodeCode
        (findViewById(R.id.guanzhu_tip_img) as ImageView).isSelected = info.isCare != 0

        (findViewById<ImageView>(R.id.guanzhu_tip_img)).setOnClickListener {
            // The listener is reattached on every profile load and replaces the old one, so it
            // captures the newest info. After requestCareUser returns, the marker is set again
            // from info.isCare as it stands at that moment.
            requestCareUser(mContext,mContext, info,0, conversationId.toInt(),
                findViewById(R.id.guanzhu_tip_img), "")
            (findViewById<ImageView>(R.id.guanzhu_tip_img)).isSelected = info.isCare != 0
        }

    }

    private fun requestJiechuLahei() {

    }

    /**
     * Supplies the layout that the base class inflates for this screen.
     */
    override fun getLayoutId(): Int {
        return R.layout.custom_chat_activity_chat_setting
    }

    /**
     * Carries no data, so subscribers react to its type alone. It is posted after records are
     * cleared while the screen stays open.
     */
    class QingkongJiluEvent//清空聊天记录

    companion object {

        /**
         * Starts this screen from any Context. The conversationId string must parse as an Int for
         * the profile, report, blacklist and user-page calls to work.
         */
        fun newInstance(mContext: Context, conversationId: String) {
            var intent = Intent(mContext, ChatSettingActivityCustom::class.java)
            intent.putExtra("conversationId", conversationId)
            mContext.startActivity(intent)
        }

    }
}
