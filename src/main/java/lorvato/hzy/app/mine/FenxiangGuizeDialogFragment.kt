/*
 * Shows a centered dialog with a text message and a close button. The caller passes the text, an
 * entry type and a cancel flag to newInstance, which stores them in the fragment arguments.
 * onCreate reads them back into fields. initView then applies the cancel flag to outside touches
 * and the back key and fills in the text. onStart measures the root layout so the dialog window
 * gets the height of its content.
 */
package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.custom_chat_fragment_dialog_tip_fenxiang_guize.view.*

class FenxiangGuizeDialogFragment : BaseDialogFragment() {

    private var content: String = ""
    private var isCancel: Boolean = true
    private var entryType: Int = 0

    override fun getLayoutId(): Int = R.layout.custom_chat_fragment_dialog_tip_fenxiang_guize

    companion object {
        fun newInstance(
            content: String,
            entryType: Int = 0,
            isCancel: Boolean = true
        ): FenxiangGuizeDialogFragment {
            return FenxiangGuizeDialogFragment().apply {
                // Values travel in the arguments Bundle rather than constructor fields, so the
                // system can restore them when it recreates the fragment.
                arguments = Bundle().apply {
                    putString("content", content)
                    putInt("entryType", entryType)
                    putBoolean("isCancel", isCancel)
                }
            }
        }
    }

    override fun getEmptyLayout(): View? = mView.root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing "content" key falls back to an empty string, so the text view never
            // receives null.
            content = it.getString("content") ?: ""
            // If arguments exist but lack this key, getBoolean returns false, which makes the
            // dialog non-cancellable.
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key, so when isCancel is false the back key is swallowed;
        // otherwise false is returned and the default dismissal runs.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }

        //限制文字最大宽度
        mView.content_text.setMaxWidth(AppUtil.displayW - AppUtil.dp2px(32f) * 2)
        // The width cap above is the screen width less 32dp on each side; on a 1080px-wide screen
        // at 3x density that gives 1080 − 96·2 = 888px.
        mView.content_text.text = content

        //关闭
        mView.cancel_text.setOnClickListener {
            // Taps that isFastClick reports as too quick are ignored, so a double tap cannot call
            // dismiss twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
    }

    private fun initData() {}


    // ----------------------------------------------------------------------------

    override fun onStart() {
        super.onStart()
        // Measure specs of 0 mean UNSPECIFIED, so measuredHeight is the layout's natural content
        // height, which then sizes the dialog.
        mView.root_layout.measure(0, 0)
        setDialogHeight(
            mView.root_layout.measuredHeight,
            Gravity.CENTER,
            -1,
            android.R.style.Animation_Dialog
        )
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
    }

    override fun onPause() {
        super.onPause()
    }


    // ----------------------------------------------------------------------------

    private var isFirstVisible = true
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // The flag is cleared only on the first visible hint after the view is initialised;
        // earlier hints return above without touching it.
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
