/*
 * Shows a centered dialog where the user picks one of two entry types, ENTRY_TYPE_GUANZHONG (0) or
 * ENTRY_TYPE_GUANLIYUAN (1), and reports the choice through mOnDismissListener on confirm. The
 * entryType field holds the current pick: it starts from the argument, each option's click updates
 * it and swaps the selected state of the two layouts, and the confirm button reads it. isCancel,
 * also taken from the arguments, decides whether touching outside or pressing back closes the
 * dialog. The root is built eagerly in onCreateView, and onStart sizes the window from the
 * measured root height.
 */
package lorvato.hzy.app.chatroom

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

class QuanxianShezhiDialogFragment : BaseDialogFragment() {
    /**
     * Defaults to true, but once arguments exist getBoolean replaces it, giving false for a
     * missing key; newInstance always writes the key.
     */
    private var isCancel: Boolean = true
    /**
     * Internal so other code in the module can read the current pick; any starting value other
     * than 0 or 1 leaves both options unselected.
     */
    internal var entryType: Int = 0

    companion object {
        const val  ENTRY_TYPE_GUANZHONG = 0
        const val  ENTRY_TYPE_GUANLIYUAN = 1

        fun newInstance(entryType: Int, isCancel: Boolean = true): QuanxianShezhiDialogFragment {
            val fragment = QuanxianShezhiDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType",entryType)
            bundle.putBoolean("isCancel",isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_shezhi_quanxian
    }


    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")

        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // Builds only when the dialog becomes visible and the root is not built yet, so repeated
        // visibility hints do not build twice.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @SuppressLint("WrongConstant")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The dialog builds its root and data right away each time the view is created, without
        // waiting for a visibility hint.
        initRootLayout()
        initData()
        return mView
    }

    @SuppressLint("WrongConstant")
    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel!!) //设置点击dialog外部消失

        // Returning true consumes the key, so back is swallowed only when isCancel is false; with
        // isCancel true the key falls through and the dialog closes as usual.
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                //设置点击返回键消失
                return keyCode == KeyEvent.KEYCODE_BACK && !isCancel!!
            }
        })

        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        // The initial highlight follows the argument: 0 selects only the first layout, and 1
        // selects only the second.
        mView.findViewById<LinearLayout>(R.id.guanzhong_layout).setSelected(entryType==0)
        mView.findViewById<LinearLayout>(R.id.guanliyuan_layout).setSelected(entryType==1)
        mView.findViewById<LinearLayout>(R.id.guanzhong_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                entryType=ENTRY_TYPE_GUANZHONG
                mView.findViewById<LinearLayout>(R.id.guanzhong_layout).setSelected(true)
                mView.findViewById<LinearLayout>(R.id.guanliyuan_layout).setSelected(false)
            }
        })
        mView.findViewById<LinearLayout>(R.id.guanliyuan_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                entryType=ENTRY_TYPE_GUANLIYUAN
                mView.findViewById<LinearLayout>(R.id.guanzhong_layout).setSelected(false)
                mView.findViewById<LinearLayout>(R.id.guanliyuan_layout).setSelected(true)

            }
        })
        // The max width is the display width minus the dp2px values for 24, 16 and 6 dp taken
        // twice each plus 32 dp, 124 dp in total. The same limit is applied to both tip texts
        // below.
        mView.findViewById<TextViewApp>(R.id.guanliyuan_quanxian_tip_text).setMaxWidth((AppUtil.getDisplayW()-AppUtil.dp2px(24f)*2-AppUtil.dp2px(16f)*2-AppUtil.dp2px(6f)*2-AppUtil.dp2px(32f)))
        mView.findViewById<TextViewApp>(R.id.guanzhong_quanxian_tip_text).setMaxWidth((AppUtil.getDisplayW()-AppUtil.dp2px(24f)*2-AppUtil.dp2px(16f)*2-AppUtil.dp2px(6f)*2-AppUtil.dp2px(32f)))
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A rapid second tap is ignored so the listener does not get the choice twice;
                // with no listener set, the dialog still closes.
                if (AppUtil.isFastClick()){
                    return
                }
                mOnDismissListener?.onConfirmClick(entryType)
                dismiss()
            }
        })
    }


    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes unspecified specs, so the height is the content's natural height,
        // which then becomes the dialog window height with center gravity and MATCH_PARENT.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(
            mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,
            Gravity.CENTER,
            WindowManager.LayoutParams.MATCH_PARENT,
            android.R.style.Animation_Dialog
        )
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
    }

    private fun initData() {

    }


    private fun calcPrice(num: Int) {

    }


}
