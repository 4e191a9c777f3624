/*
 * Shows the settings screen for a family group chat by loading the family record for the numeric
 * conversation id and filling the header image, name, member count, greeting and pinned state from
 * it. initView wires the click handlers and runs the first load. onResume reloads on each later
 * return, and retry reloads after an error. Clearing records and deleting the chat share one
 * request, which differs only in the EventBus event posted afterward and whether the screen
 * closes. The id arrives as a string extra and is parsed with toInt for the family requests, so it
 * must be numeric.
 */
package lorvato.hzy.app.custom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.setImageURLRound

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.mine.JiazuInfoMineActivity
import kotlinx.android.synthetic.main.custom_chat_activity_chat_setting_group.*
import org.greenrobot.eventbus.EventBus

class ChatGroupSettingActivityCustom : AppBaseActivity() {

    companion object {
        /**
         * Starts the screen, passing the id as the string extra that onCreate reads back.
         */
        fun newInstance(mContext: Context, conversationId: String) {
            mContext.startActivity(
                Intent(mContext, ChatGroupSettingActivityCustom::class.java)
                    .putExtra("conversationId", conversationId)
            )
        }
    }

    override fun getEmptyLayout(): View? {
        return root_layout
    }

    private var conversationId = ""

    override fun getLayoutId(): Int {
        return R.layout.custom_chat_activity_chat_setting_group
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is read before super.onCreate, so the id is already set for any setup that runs
        // during creation. A missing extra becomes "0".
        conversationId = intent.getStringExtra("conversationId") ?: "0"
        super.onCreate(savedInstanceState)
    }


    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        layout_header.setTitle("更多")
        zhiding_tip_layout.visibility = View.VISIBLE
        // 置顶
        zhiding_tip_img.setOnClickListener {
            // Flips only the local selected state. No request is sent here, and the next
            // requestData resets it from isTop.
            zhiding_tip_img.isSelected = !zhiding_tip_img.isSelected
        }
        // 清空聊天记录
        qingkong_jilu_tip_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Clearing asks for confirmation first, and only the confirm callback sends the
            // request, with isDelete false.
            AppTipDialogFragment.newInstance("确定清空聊天记录吗？")
                .apply {
                    mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            requestDeleteChat(false)
                        }
                    }
                }.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
        // 家族
        jiazu_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens the family info page for the same id, parsed to Int. Coming back from it
            // triggers onResume's reload.
            JiazuInfoMineActivity.newInstance(mContext, conversationId.toInt())
        }
        // 删除聊天
        delete_conversation.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Unlike clearing, deleting sends the request at once, with no confirmation dialog.
            requestDeleteChat(true)
        }
        // Runs the first load. onResume skips its reload on the first resume, so this load is not
        // repeated.
        initData()
    }

    /**
     * As the 1:1 settings do, for the family chat (isFamily 1): deletes its records for me; isDelete
     * also closes this screen and the group chat, otherwise the open group chat reloads its now empty list.
     */
    private fun requestDeleteChat(isDelete: Boolean) {
        val body = BaseRequestBody.DeleteChatInfo()
        body.targetId = conversationId
        body.isFamily = "1"
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().deleteChatByTargetId(body), mContext, this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatGroupSettingActivityCustom, null, 1)
                    if (isDelete) {
                        EventBus.getDefault().post(MessageEvent().apply { this.isDelete = true })
                        finish()
                    } else {
                        EventBus.getDefault().post(ChatSettingActivityCustom.QingkongJiluEvent())
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatGroupSettingActivityCustom, errorInfo, null, 1)
                }
            }
        )
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Stays true until the first onResume. That resume follows initData's request, so only later
     * resumes, such as returning from the family page, fetch the data again.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isFirstResume) {
            requestData()
        }
        isFirstResume = false
    }

    /**
     * Shows the loading state again, then repeats the same request that initData sends.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().jiazuInfo(conversationId.toInt()),
            mContext,
            this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatGroupSettingActivityCustom, null)
                    // A response with null data leaves the views as they are.
                    t.data?.apply {
                        initViewData(this)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatGroupSettingActivityCustom, errorInfo, null)
                }
            }
        )
    }

    /**
     * Fills the views from one family record. For example, isTop 1 selects the pin icon and 0
     * clears it, and peopleNum 12 with maxPeopleNum 50 shows "12/50".
     */
    private fun initViewData(info: DataInfoBean) {
        // 置顶
        zhiding_tip_img.isSelected = info.isTop != 0
        // 家族信息
        jiazu_title_img.setImageURLRound(info.headIcon, AppUtil.dp2px(10f))
        title_tip_text_jiazu.text = info.familyName
        renshu_text_jiazu.text = "${info.peopleNum}/${info.maxPeopleNum}"
        xingbie_tip_text_jiazu.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jiazu_xingbie_nv, 0, 0, 0)
        xingbie_tip_text_jiazu.text = "女生多"
        content_tip_text_jiazu.text = info.greetingText
    }
}
