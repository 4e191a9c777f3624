/*
 * Lets the user set a four-digit password in two entry boxes and later clear it by entering the
 * same password again. State lives in three string fields: the first entry, the confirmation entry
 * and the stored password mimaSet, which is held only in this activity instance. The text of
 * confirm_text acts as the mode flag. While it contains "开启", clicks take the set-password path;
 * otherwise they take the check-password path. Clicking confirm_text reveals the password panel,
 * and each click of confirm_text_mima then moves one step forward: first entry, confirmation, then
 * storing the password and flipping the label.
 */
package lorvato.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.yaoqingmaMine
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.codeview.VerificationCodeView

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity

class QingshaonianMoshiActivity : AppBaseActivity() {
    /**
     * Copy of code_view's current text, refreshed by its listener on both completion and deletion.
     * It is compared with the confirmation or with mimaSet when confirm_text_mima is clicked.
     */
    private var inputContent:String=""
    /**
     * Copy of code_view_queren's current text, kept up to date the same way and used only for the
     * match check.
     */
    private var inputContentQueren:String=""
    /**
     * Password stored once a matching pair is confirmed; an empty string means none is set.
     */
    private var mimaSet:String=""

    companion object {
        /**
         * Starts this screen from any Context without extras.
         */
        fun newInstance(mContext: Context) {
            val intent = Intent(mContext, QingshaonianMoshiActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onPause() {
        super.onPause()
    }

    override fun initView() {

        // Applies the immersion bar and the header top margin before the header's title is set.
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true, true)

        val layout_header: LayoutHeader = findViewById(R.id.layout_header)
        layout_header.setTitle("青少年模式")

        val code_view=findViewById<VerificationCodeView>(R.id.code_view)
        code_view.setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
            // Both callbacks copy the whole current content. After a digit is deleted,
            // inputContent holds the shorter string and fails the length-4 checks below.
            override fun inputComplete() {
                LogUtil.show("input==========" + code_view.inputContent)
                inputContent=code_view.inputContent
            }

            override fun deleteContent() {
                LogUtil.show("delete========" + code_view.inputContent)
                inputContent=code_view.inputContent
            }
        })

        val code_view_queren=findViewById<VerificationCodeView>(R.id.code_view_queren)
        code_view_queren.setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
            override fun inputComplete() {
                LogUtil.show("input==========" + code_view_queren.inputContent)
                inputContentQueren=code_view_queren.inputContent
            }

            override fun deleteContent() {
                LogUtil.show("delete========" + code_view_queren.inputContent)
                inputContentQueren=code_view_queren.inputContent
            }
        })

        val confirm_text=findViewById<TextViewApp>(R.id.confirm_text)
        confirm_text.setText("开启青少年模式")

        val id_text=findViewById<TextViewApp>(R.id.id_text)
        // The ID line is built from the yaoqingmaMine extension on the context.
        id_text.setText("开心果ID："+mContext.yaoqingmaMine)

        val mima_set_layout=findViewById<LinearLayout>(R.id.mima_set_layout)
        // The password panel stays hidden until confirm_text is clicked.
        mima_set_layout.visibility=View.GONE

        // Opens the password panel. The branch is chosen by the label text, not by mimaSet.
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val confirm_text=findViewById<TextViewApp>(R.id.confirm_text)
            // With "开启" in the label, no password is set yet. The panel is titled for setting one,
            // and the forgot-password link stays hidden.
            if(confirm_text.text.toString().contains("开启")){
                val mima_set_layout=findViewById<LinearLayout>(R.id.mima_set_layout)
                mima_set_layout.visibility=View.VISIBLE

                findViewById<TextViewApp>(R.id.shezhi_mima_tip_text).setText("请设置密码")
                findViewById<VerificationCodeView>(R.id.code_view).visibility=View.VISIBLE
                findViewById<VerificationCodeView>(R.id.code_view_queren).visibility=View.GONE
                findViewById<TextViewApp>(R.id.id_text).visibility=View.VISIBLE
                findViewById<TextViewApp>(R.id.wangji_mima_text).visibility=View.GONE

                findViewById<TextViewApp>(R.id.confirm_text_mima).visibility=View.VISIBLE
                findViewById<TextViewApp>(R.id.confirm_text).visibility=View.GONE
                findViewById<TextViewApp>(R.id.content_tip_text).visibility=View.GONE

                //弹出键盘
                EditTextUtil.showSoft(mContext,findViewById<VerificationCodeView>(R.id.code_view).getEditText())

            }else{
                // Otherwise a password is active. The panel looks the same, but the
                // forgot-password link is shown. In both branches only code_view is shown first,
                // and confirm_text is hidden until the flow finishes.
                val mima_set_layout=findViewById<LinearLayout>(R.id.mima_set_layout)
                mima_set_layout.visibility=View.VISIBLE

                findViewById<TextViewApp>(R.id.shezhi_mima_tip_text).text="请输入密码"
                findViewById<VerificationCodeView>(R.id.code_view).visibility=View.VISIBLE
                findViewById<VerificationCodeView>(R.id.code_view_queren).visibility=View.GONE
                findViewById<TextViewApp>(R.id.id_text).visibility=View.VISIBLE
                findViewById<TextViewApp>(R.id.wangji_mima_text).visibility=View.VISIBLE

                findViewById<TextViewApp>(R.id.confirm_text_mima).visibility=View.VISIBLE
                findViewById<TextViewApp>(R.id.confirm_text).visibility=View.GONE
                findViewById<TextViewApp>(R.id.content_tip_text).visibility=View.GONE

                //弹出键盘
                EditTextUtil.showSoft(mContext,findViewById<VerificationCodeView>(R.id.code_view).getEditText())

            }
        }

        findViewById<TextViewApp>(R.id.wangji_mima_text).setOnClickListener{
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

        }

        val confirm_text_mima=findViewById<TextViewApp>(R.id.confirm_text_mima)
        // One button drives every step. The step is inferred from the label text and from whether
        // code_view is visible.
        confirm_text_mima.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val confirm_text=findViewById<TextViewApp>(R.id.confirm_text)

            if(confirm_text.text.toString().contains("开启")) {
                //开启青少年模式
                if (findViewById<VerificationCodeView>(R.id.code_view).visibility == View.VISIBLE) {
                    //第一次输入密码
                    if (inputContent.length != 4) {
                        // For example, entering "12" leaves inputContent with length 2, so a toast
                        // shows and the screen stays on the first entry box.
                        mContext.showToast("请输入4位数密码")
                        return@setOnClickListener
                    }
                    AppUtil.hideInput(mContext) //关闭键盘

                    // After four digits, the screen swaps to the confirmation box. inputContent is
                    // kept for the comparison in the next step.
                    findViewById<TextViewApp>(R.id.shezhi_mima_tip_text).setText("请确认密码")
                    findViewById<VerificationCodeView>(R.id.code_view).visibility = View.GONE
                    findViewById<VerificationCodeView>(R.id.code_view_queren).visibility =
                        View.VISIBLE


                    //弹出键盘
                    EditTextUtil.showSoft(
                        mContext,
                        findViewById<VerificationCodeView>(R.id.code_view_queren).getEditText()
                    )

                } else {
                    //第二次输入密码
                    if (inputContentQueren.length != 4) {
                        mContext.showToast("请输入4位数密码")
                        return@setOnClickListener
                    }

                    // For example, "1234" followed by "1243" gives a mismatch toast. The
                    // confirmation box stays open and can be edited.
                    if (inputContent != inputContentQueren) {
                        mContext.showToast("两次密码不一致")
                        return@setOnClickListener
                    }

                    AppUtil.hideInput(mContext) //关闭键盘

                    mContext.showToast("已开启青少年模式")
                    // Stores the password, then clears both fields and both boxes, so the later
                    // disabling entry starts blank.
                    mimaSet = inputContent
                    inputContent = ""
                    inputContentQueren = ""
                    findViewById<VerificationCodeView>(R.id.code_view).clearInputContent()
                    findViewById<VerificationCodeView>(R.id.code_view_queren).clearInputContent()

                    // The new label sends the next click of confirm_text into its else branch and
                    // this button into the check path.
                    findViewById<TextViewApp>(R.id.confirm_text).setText("关闭青少年模式")
                    findViewById<LinearLayout>(R.id.mima_set_layout).visibility = View.GONE
                    findViewById<TextViewApp>(R.id.confirm_text).visibility = View.VISIBLE
                    findViewById<TextViewApp>(R.id.content_tip_text).visibility = View.VISIBLE


                }
            }else{

                //关闭青少年模式
                if (findViewById<VerificationCodeView>(R.id.code_view).visibility == View.VISIBLE) {

                    // In the check path code_view is always the visible box, because the panel
                    // opened with code_view_queren hidden.
                    if (inputContent.length != 4) {
                        mContext.showToast("请输入4位数密码")
                        return@setOnClickListener
                    }
                    // For example, with "1234" set, entering "1234" passes and "4321" shows the
                    // wrong-password toast.
                    if (inputContent != mimaSet) {
                        mContext.showToast("密码错误")
                        return@setOnClickListener
                    }
                    AppUtil.hideInput(mContext) //关闭键盘
                    mContext.showToast("已关闭青少年模式")
                    // Clearing mimaSet and restoring the label returns the screen to its starting
                    // state.
                    mimaSet = ""
                    inputContent = ""
                    inputContentQueren = ""
                    findViewById<VerificationCodeView>(R.id.code_view).clearInputContent()
                    findViewById<VerificationCodeView>(R.id.code_view_queren).clearInputContent()

                    findViewById<TextViewApp>(R.id.confirm_text).setText("开启青少年模式")
                    findViewById<LinearLayout>(R.id.mima_set_layout).visibility = View.GONE
                    findViewById<TextViewApp>(R.id.confirm_text).visibility = View.VISIBLE
                    findViewById<TextViewApp>(R.id.content_tip_text).visibility = View.VISIBLE
                }

            }

        }





    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        // Layout that supplies every view id looked up in initView.
        return R.layout.mine_activity_qingshaonian_moshi
    }

}
