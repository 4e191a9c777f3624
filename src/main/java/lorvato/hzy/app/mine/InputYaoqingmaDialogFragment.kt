/*
 * Shows a centered dialog for entering an invitation code of up to 30 characters, with a title,
 * hint and starting text supplied through newInstance. newInstance packs these values into the
 * arguments bundle, onCreate copies them into fields, and initView applies them to the views and
 * wires the buttons. A text watcher keeps a live "n/30" counter in step with the field. The
 * confirm button passes non-empty text to mOnDismissListener's onConfirmClick before dismissing.
 * onStart sizes the dialog to the measured height of the root layout.
 */
package lorvato.hzy.app.mine

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil.displayW
import hzy.app.networklibrary.util.AppUtil.dp2px
import hzy.app.networklibrary.util.AppUtil.isFastClick
import hzy.app.networklibrary.util.AppUtil.setLengthInputFilter
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutTextWithContent
import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.mine_fragment_dialog_yaoqingma_input.view.*

class InputYaoqingmaDialogFragment : BaseDialogFragment() {
    private  var  entryType = 0

    private var content = ""

    private var titleStr = ""
    private var contentHint = ""
    // Controls both outside-touch cancelling and the back-key handling set up in initView.
    private var isCancel = true

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_yaoqingma_input
    }

    override fun getEmptyLayout(): View {
        return  mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing string keys fall back to empty strings, so the views never receive null.
            content = it.getString("content")?:""
            titleStr = it.getString("titleStr")?:""
            contentHint = it.getString("contentHint")?:""
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser) {
            if (!this.isInitRoot) {
                initRootLayout()
                initData()

            }
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()

        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key when the dialog is not cancelable
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { di, i, keyEvent -> i == KeyEvent.KEYCODE_BACK && !isCancel })

        // Initial counter; it is overwritten by the watcher as soon as setText below fires it.
        mView.content_num_tip_text.text = "0/30"

        setLengthInputFilter(mView.content_edit, 30)
        // The width cap is the screen width minus two 24dp and two 32dp margins; for instance,
        // with displayW 1080, dp2px(24f) 72 and dp2px(32f) 96, it is 1080 - 144 - 192 = 744 px.
        mView.content_edit.setMaxWidth(
            displayW - dp2px(24f) * 2 - dp2px(
                32f
            ) * 2
        )
        // Registered before setText so that the starting content also updates the counter.
        mView.content_edit.addTextChangedListener(object :
            LayoutTextWithContent.LayoutTextWatch(mView.content_edit as TextView, true) {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                if (mView.content_edit.text.isNullOrEmpty()) {
                    mView.content_num_tip_text.text = "0/${30}"
                } else {
                    // Counts the field's current characters; for example, typing "AB12" shows
                    // "4/30".
                    mView.content_num_tip_text.text = "${mView.content_edit.text.length}/${30}"
                }
            }
        })
        mView.title_text.text = titleStr
        mView.content_edit.hint = contentHint
        mView.content_edit.setText(content)

        // Posted so the cursor moves to the end after the text is laid out; the field's own length
        // is used, because setText with the filter keeps at most 30 characters.
        mView.content_edit.post {
            mView.content_edit.setSelection(mView.content_edit.text.length)
        }

        mView.close_img.setOnClickListener {
            dismiss()
        }
        mView.cancel_text.setOnClickListener {
            dismiss()
        }

        mView.confirm_text.setOnClickListener {
            // When isFastClick reports a quick repeat tap, the click returns without confirming.
            if (isFastClick()) return@setOnClickListener
            // This local shadows the content field and holds what is in the edit box now, not the
            // text passed in.
            var content = mView.content_edit.text.toString()
            // An empty field shows a toast and keeps the dialog open; whitespace-only text still
            // passes.
            if (TextUtils.isEmpty(content)) {
                mContext.showToast("请输入邀请码")
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(content)

            dismiss()


        }

    }


    override fun onStart() {
        super.onStart()
        mView.root_layout.measure(0, 0)
        // Measured with UNSPECIFIED specs so the natural height of the root layout becomes the
        // dialog height.
        setDialogHeight(mView.root_layout.measuredHeight,Gravity.CENTER,-1, android.R.style.Animation_Dialog)
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {


        }

    }

    private fun calcPrice(position:Int){

    }
    private fun initData() {



    }

    companion object {
        /**
         * Only titleStr, contentHint and content are required; entryType defaults to 0 and
         * isCancel to true, and all five are read back in onCreate.
         */
        fun newInstance(titleStr:String,contentHint:String,content:String,entryType:Int=0,isCancel: Boolean = true) =
            InputYaoqingmaDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("content",content)
                    putString("titleStr",titleStr)
                    putString("contentHint",contentHint)
                    putInt("entryType",entryType)
                    putBoolean("isCancel", isCancel)
                }
            }

    }


}
