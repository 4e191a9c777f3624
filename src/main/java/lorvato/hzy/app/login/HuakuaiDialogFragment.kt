/*
 * Shows a slider-puzzle verification dialog. Two seek bars both move the piece in HuakuaiView, and
 * releasing either one calls testPuzzle. The view reports back through its puzzle listener. On
 * success the dialog calls mOnDismissListener.onConfirmClick and then dismisses itself. On failure
 * it resets both bars and the puzzle. The isCancel argument, read in onCreate, decides whether
 * outside touches and the back key can close the dialog. onStart sizes the dialog to the measured
 * height of the root layout.
 */
package lorvato.hzy.app.login

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.login_fragment_dialog_huakuai.view.*

/**
 * 滑块验证对话框
 */
class HuakuaiDialogFragment : BaseDialogFragment() {

    // Defaults to true when no arguments are set. If arguments exist but lack the key, getBoolean
    // yields false.
    private var isCancel = true


    override fun getEmptyLayout(): View = mView.root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // This is read in onCreate so the value is ready before initView applies it to the
            // dialog.
            isCancel = it.getBoolean("isCancel")
        }
    }

    // Initialisation only runs once isInitView() and isUserVisible() are both true and
    // isInitRoot() is still false.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // onCreateView also runs initRootLayout and initData, without the visibility checks used
        // in setUserVisibleHint.
        initRootLayout()
        initData()

        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)

        // 不可取消时拦截返回键
        dialog?.setOnKeyListener { di, i, event ->
            if (i == KeyEvent.KEYCODE_BACK && !this.isCancel) {
                // Returning true consumes the back key only for a non-cancellable dialog. Other
                // keys, or a cancellable dialog, return false and get the default handling.
                true
            } else false
        }

        with(mView) {
            (seek_bar as SeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // The offset is getAverageDistance(max) times progress. For example, if that call
                // returned 3 for a max of 100, progress 40 would place the piece at 120.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    huakuaiView.setUnitMoveDistance(
                        huakuaiView.getAverageDistance(
                            seek_bar.max
                        ) * progress
                    )
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                // Release is the moment of checking. The result arrives through onSuccess or
                // onFail below.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    huakuaiView.testPuzzle()
                }
            })

            (seek_bar_temp as SeekBar).setOnSeekBarChangeListener(object :
                    SeekBar.OnSeekBarChangeListener {
                // Same formula, but using this bar's own max. Both bars write to the same view, so
                // the bar moved last sets the offset.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    huakuaiView.setUnitMoveDistance(
                        huakuaiView.getAverageDistance(
                            seek_bar_temp.max
                        ) * progress
                    )

                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    huakuaiView.testPuzzle()
                }
            })

            huakuaiView.setPuzzleListener(object : HuakuaiView.onPuzzleListener {
                override fun onSuccess() {
                    // The confirm callback runs before dismiss, so the listener is notified while
                    // the dialog still exists.
                    mOnDismissListener?.onConfirmClick()
                    dismiss()
                }

                // Setting progress to 0 fires onProgressChanged whenever the value actually
                // changes, which moves the piece back to offset 0.
                override fun onFail() {
                    (seek_bar as SeekBar).progress = 0
                    (seek_bar_temp as SeekBar).progress = 0
                    // The shade is turned back on before reSet restores the puzzle for another
                    // try.
                    huakuaiView.setIsDrawShade(true)
                    huakuaiView.reSet()
                }

            })

            close_img.setOnClickListener {
                // Repeated fast taps are ignored, so a double tap triggers only one dismiss.
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Measuring with 0 specs means UNSPECIFIED in both directions, so measuredHeight is the
        // layout's natural content height.
        mView.root_layout.measure(0, 0)
        setDialogHeight(
            mView.root_layout.measuredHeight,
            Gravity.CENTER,
            -1,
            android.R.style.Animation_Dialog
        )

    }

    companion object {
        /**
         * The dialog is cancellable unless false is passed. The flag travels in the arguments
         * Bundle so it is available again in onCreate.
         */
        fun newInstance(isCancel: Boolean = true): HuakuaiDialogFragment {
            val newInstance = HuakuaiDialogFragment()
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            newInstance.arguments = args
            return newInstance
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.login_fragment_dialog_huakuai
    }
    override fun retry() {
        super.retry()
    }

    private fun initData() {
    }

}
