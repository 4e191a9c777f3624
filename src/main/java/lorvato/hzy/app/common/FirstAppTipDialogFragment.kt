/*
 * Shows the first-launch dialog whose text links to the privacy policy and user agreement; it is
 * non-cancelable by default. Arguments flow through newInstance and onCreate into isCancel, and
 * initView wires the back key, outside touches and the confirm and cancel buttons. Each button
 * notifies mOnDismissListener before dismissing. putStrMultiClick turns every occurrence of each
 * keyword in the link sentence into a coloured clickable span, with the target chosen by a
 * parallel id array. onStart sizes the window to the measured content, capped at four fifths of
 * the screen height.
 */
package lorvato.hzy.app.common

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.LongClickAbleLinkMovementMethod
import hzy.app.networklibrary.view.MyClickableSpan
import hzy.app.networklibrary.view.TextViewApp

import java.lang.ref.WeakReference
import java.util.regex.Pattern

import lorvato.hzy.app.R

/**
 * 首次启动提示弹框
 */
class FirstAppTipDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * Defaults to false, so unless told otherwise the dialog ignores outside touches and
         * swallows the back key.
         */
        fun newInstance(isCancel: Boolean = false): FirstAppTipDialogFragment {
            val fragment = FirstAppTipDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView?.findViewById<FrameLayout>(R.id.root_layout)!!
    }

    private var isCancel = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            isCancel = arguments!!.getBoolean("isCancel")
        }

    }

    /**
     * 懒加载
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { di, i, event -> i == KeyEvent.KEYCODE_BACK && !isCancel })
        val top_img = mView.findViewById<TextViewApp>(R.id.content_text)
        top_img.setMaxWidth(AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(12f) * 2)

        // These are three parallel arrays: keyword i is matched in the text, title i is passed to
        // the agreement screen and id i picks the target. So the first keyword maps to id 1 and
        // the second to id 0.
        var ss = arrayOf("《隐私政策》", "《用户协议》")
        var temps = arrayOf("隐私政策", "用户协议")
        var ids = arrayOf(1, 0)
        mView.findViewById<TextViewApp>(R.id.yinsi_text).text = putStrMultiClick(mView.findViewById<TextViewApp>(R.id.yinsi_text), mContext, ss, temps, ids, "点击查看完整的《隐私政策》和《用户协议》")
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (mOnDismissListener != null) {
                mOnDismissListener?.onConfirmClick()
            }
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (mOnDismissListener != null) {
                mOnDismissListener?.onDismissClick()
            }
            dismiss()
        }

    }

    override fun onStart() {
        super.onStart()
        // Uses the same sizing as the content dialog: natural height from an unspecified measure,
        // capped at four fifths of the screen, at full width and centred.
        mView?.findViewById<FrameLayout>(R.id.root_layout)?.measure(0, 0)
        setDialogHeight(Math.min(AppUtil.getDisplayH() * 4 / 5, mView?.findViewById<FrameLayout>(R.id.root_layout)?.getMeasuredHeight()!!), Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }

    /**
     * Returns the spannable even when the activity is null; in that case it carries no spans and
     * the text view's movement method is left unchanged.
     */
    private fun putStrMultiClick(textView: TextView?, context: BaseActivity, keyword: Array<String>, titles: Array<String>, ids: Array<Int>, strtext: CharSequence): SpannableString {
        val activity = WeakReference<Activity>(context).get()
        val string = SpannableString(strtext)
        if (activity != null) {
            textView?.movementMethod = LongClickAbleLinkMovementMethod.getInstance()
            // A transparent highlight colour keeps tapped link text from being shaded.
            textView?.highlightColor = resources.getColor(R.color.transparent)
            // The loop runs over keyword.indices, so titles and ids must be at least as long as
            // keyword.
            for (i in keyword.indices) {
                val temp = keyword[i]
                val s = titles[i]
                // Pattern.quote makes the keyword match literally, so any regex metacharacters in
                // it lose their meaning.
                val p = Pattern.compile(Pattern.quote(temp))
                val m = p.matcher(string)
                // Every occurrence gets its own pair of spans; in the fixed sentence each keyword
                // appears once.
                while (m.find()) {
                    val start = m.start()
                    val end = m.end()
                    string.setSpan(object : MyClickableSpan() {
                        override fun onClick(widget: View) {
                            // ids[i] is read at click time. Id 1 opens WebViewActivity with a
                            // fixed address, and any other id opens XieyiActivity with that id and
                            // its title, so the second keyword passes id 0 with its entry from
                            // titles.
                            val id = ids[i]
                            if (id == 1) {
                                //隐私政策使用 WebViewActivity
                                WebViewActivity.newInstance(mContext, "http://203.0.113.10:8080/kxg_agreement.html", "隐私政策")
                            } else {
                                XieyiActivity.newInstance(context, id, s)
                            }
                        }

                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // Both spans use exclusive-exclusive bounds, so text inserted at either edge
                    // does not take on the link or the colour.
                    string.setSpan(ForegroundColorSpan(resources.getColor(R.color.main_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        return string
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {

        }
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_first_app
    }
}
