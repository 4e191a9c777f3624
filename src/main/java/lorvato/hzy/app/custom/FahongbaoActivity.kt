/*
 * Activity for sending a diamond red packet into a one-to-one or group chat, started through the
 * companion launcher with the conversation, event type and group details as extras. The amount and
 * count fields both feed dealTextWatch, which refreshes the displayed amount and, in groups, warns
 * when each packet would fall below 0.01. Confirm checks the amount and then calls
 * requestFahongbao. On success it posts a send event to the group or single chat screen plus a
 * PaySuccessEvent, then closes. On an error mentioning insufficient funds it opens the recharge
 * dialog, and the balance text is refreshed in onResume.
 */
package lorvato.hzy.app.custom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.RedPacketInfo
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import java.text.DecimalFormat

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.common.ViewPagerListActivity

import kotlin.math.min

/**
 * 发钻石页面
 */
class FahongbaoActivity : AppBaseActivity() {
    companion object {
        /**
         * A null conversationId is stored as an empty string, so the "0" fallback in onCreate only
         * applies when the extra is missing entirely.
         */
        fun newInstance(
            mContext: Context,
            conversationId: String?,
            eventType: String,
            isGroup: Boolean = false,
            groupMemberSize: Int = 0
        ) {
            mContext.startActivity(
                Intent(mContext, FahongbaoActivity::class.java)
                    .putExtra("conversationId", conversationId ?: "")
                    .putExtra("eventType", eventType)
                    .putExtra("groupMemberSize", groupMemberSize)
                    .putExtra("isGroup", isGroup)
            )
        }
    }

    /**
     * Sent to the server as toUserId in the request body.
     */
    private var conversationId: String = ""
    /**
     * Not used locally; passed unchanged as evenType on the posted send event.
     */
    private var eventType: String = ""

    private var isGroup: Boolean = false //该会话是否为群聊
    private var groupMemberSize = 0 // 群聊，群组人数

    /**
     * Kept so a second recharge dialog is not stacked on a showing one; it is cleared by the
     * dismiss listener's onDestroy.
     */
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null//余额不足提示充值弹窗

    override fun getLayoutId(): Int {
        return R.layout.custom_chat_activity_fahongbao
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate so the fields already hold them while the base
        // class runs.
        this.conversationId = intent.getStringExtra("conversationId") ?: "0"
        this.eventType = intent.getStringExtra("eventType") ?: ""
        // Falls back to the fields' initial values, false and 0.
        this.isGroup = intent.getBooleanExtra("isGroup", isGroup)
        this.groupMemberSize = intent.getIntExtra("groupMemberSize", groupMemberSize)

        super.onCreate(savedInstanceState)

    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("发钻石")

        AppUtil.setNumberEdittext(findViewById(R.id.content_edit), 11)

        //群信息
        if (this.isGroup) {
            // The count hint shows for any group, but the member-count text only shows when the
            // size is positive.
            findViewById<LinearLayout>(R.id.number_tip_layout).visibility = View.VISIBLE
            findViewById<TextViewApp>(R.id.group_num_text).text = "本群共${groupMemberSize}人"
            findViewById<TextViewApp>(R.id.group_num_text).visibility =
                if (groupMemberSize > 0) View.VISIBLE else View.GONE
        } else {
            findViewById<LinearLayout>(R.id.number_tip_layout).visibility = View.GONE
            findViewById<TextViewApp>(R.id.group_num_text).visibility = View.GONE
        }

        // Starts as "0.00", but dealTextWatch reformats with pattern "0", so after any edit the
        // text has no decimals, e.g. 12.5 shows "12" under half-even rounding.
        findViewById<TextViewApp>(R.id.money_tip_text).text = DecimalFormat("0.00").format(0.0)

        //个数输入框，群聊时上限为群人数且不超过100
        AppUtil.setFloatPriceEdit(
            mContext,
            findViewById(R.id.number_edit),
            1.0,
            if (groupMemberSize > 0) {
                // Caps the count at the member count but never above 100, e.g. 250 members gives
                // 100 and 30 gives 30; without a known size the cap is 100.
                min(groupMemberSize, 100).toDouble()
            } else {
                100.0
            },
            3,
            4,
            true
        )
        // Both fields use the same handler, so the amount display and per-packet check rerun when
        // either one changes.
        findViewById<EditTextApp>(R.id.number_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                dealTextWatch()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })


        findViewById<EditTextApp>(R.id.content_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                dealTextWatch()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Also set again in onResume, so coming back from the wallet screen shows the current
        // balance.
        findViewById<TextViewApp>(R.id.yue_tip_text).text = AppUtil.formatPrice(getBanlance(mContext))
        findViewById<TextViewApp>(R.id.chongzhi_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Ignores rapid repeated taps.
                if (AppUtil.isFastClick()) {
                    return
                }

                AppUtil.hideInput(this@FahongbaoActivity)

                ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_QIANBAO_INFO, "钱包")
            }

        })

        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }

                AppUtil.hideInput(this@FahongbaoActivity)

                // Only the amount is checked here; an empty count is sent as "1" by
                // requestFahongbao.
                if (!initContentIsRight(
                        findViewById(R.id.content_edit),
                        "请输入正确的钻石数量"
                    )
                ) {
                    return
                }

                requestFahongbao()
            }
        })

    }

    /**
     * Shows 0 for an empty amount, otherwise the amount with no decimals. In groups it runs the
     * per-packet check only once the count is filled and the amount does not end with ".", is not
     * "0" and does not format to "0".
     */
    private fun dealTextWatch() {
        val df = DecimalFormat("0")

        if (findViewById<EditTextApp>(R.id.content_edit).text == null
            || findViewById<EditTextApp>(R.id.content_edit).text!!.isEmpty()
        ) {
            findViewById<TextViewApp>(R.id.money_tip_text).text =
                df.format(0.0)
        } else {
            val moneyStr = findViewById<EditTextApp>(R.id.content_edit).text.toString()
            findViewById<TextViewApp>(R.id.money_tip_text).text =
                df.format(findViewById<EditTextApp>(R.id.content_edit).text.toString().toDouble())
            if (isGroup) {
                if ((findViewById<EditTextApp>(R.id.number_edit).text != null && findViewById<EditTextApp>(
                        R.id.number_edit
                    ).text!!.isNotEmpty())
                    && !moneyStr.endsWith(".")
                    && moneyStr != "0"
                    && AppUtil.formatPrice(moneyStr.toDouble()) != "0"
                )
                    // Amount divided by count, e.g. 0.05 over 10 packets gives 0.005, below 0.01,
                    // so a toast appears; it only warns and does not stop sending.
                    if (moneyStr.toDouble() / findViewById<EditTextApp>(R.id.number_edit).text.toString()
                            .toInt() < 0.01
                    ) {
                        showToast(mContext, "单个红包金额不可低于0.01元")
                    }
            }
        }
    }


    /**
     * 打开充值弹窗
     */
    private fun openChongzhiJinbiDialog() {
        // Returns early while an existing dialog is showing; otherwise a new one replaces the
        // reference.
        if (mFragmentChongzhiTip != null)
            if (mFragmentChongzhiTip!!.dialog != null && mFragmentChongzhiTip!!.dialog!!.isShowing)
                return

        LogUtil.show("openChongzhiJinbiDialog", "openChongzhiJinbiDialog")

        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()

        mFragmentChongzhiTip?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {

            override fun onConfirmClick() {

                // Confirming in the dialog opens the same wallet screen as the recharge link.
                ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_QIANBAO_INFO, "钱包")
            }

            override fun onDestroy() {
                // Dropping the reference lets the next insufficient-balance error create a fresh
                // dialog.
                mFragmentChongzhiTip = null
            }

        }
        mFragmentChongzhiTip?.show(mContext.supportFragmentManager, ChongzhiTipDialogFragment::class.java.name)
    }


    /**
     * 检测输入内容是否正确
     */
    private fun initContentIsRight(myEditText: EditText, content: String): Boolean {
        // Rejects empty text, text ending in "." and the exact string "0" with the same toast;
        // anything else must parse as a double.
        if (myEditText.text == null || myEditText.text.isEmpty()) {
            showToast(mContext, content)
            return false
        }

        val numberStr = myEditText.text.toString()
        if (numberStr.endsWith(".") || numberStr == "0") {
            showToast(
                mContext,
                content
            )
            return false
        }

        // The parsed number is only logged; the raw text is what requestFahongbao sends.
        return try {
            val number = myEditText.text.toString().toDouble()
            LogUtil.show("number：$number", "数据")

            true
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(
                mContext,
                content
            )
            false
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextViewApp>(R.id.yue_tip_text).text =
            AppUtil.formatPrice(getBanlance(mContext))
    }

    /**
     * 发钻石请求
     */
    private fun requestFahongbao(){
        // The amount goes to the server as typed text and is parsed again only on success.
        val amount = findViewById<EditTextApp>(R.id.content_edit).text.toString()
        val body = BaseRequestBody.ChatRoomInfo().apply {
            this.toUserId = conversationId
            this.amount = amount
            // An empty count is sent as "1".
            this.num = findViewById<EditTextApp>(R.id.number_edit).text.toString().ifEmpty { "1" }
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendHongbaoChatRoom(body), mContext, this, object : HttpObserver<JPushBean>(mContext) {
            override fun next(t: BaseResponse<JPushBean>) {
                val info = RedPacketInfo()
                // Uses 0 as the packet id when the response has no data.
                info.id = t.data?.id ?: 0
                info.money = amount.toDouble()
                // isGroup decides which chat screen's event class carries the packet info.
                if (isGroup) {
                    EventBusUtil.post(ChatGroupActivityCustom.SendHongbaoEvent().also { it.evenType = eventType; it.info = info })
                } else {
                    EventBusUtil.post(ChatActivityCustom.SendHongbaoEvent().also { it.evenType = eventType; it.info = info })
                }
                // The payment event is posted after the send event, and only then does the screen
                // close.
                EventBusUtil.post(PaySuccessEvent())
                finish()
            }

            override fun error(errorInfo: String) {
                showToast(mContext, errorInfo)
                // Any error text containing "不足" also opens the recharge dialog; other errors only
                // show the toast.
                if (errorInfo.contains("不足")) openChongzhiJinbiDialog()
            }
        })
    }
}
