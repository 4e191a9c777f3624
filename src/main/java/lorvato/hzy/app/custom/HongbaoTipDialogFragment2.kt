/*
 * Shows a centred tip dialog with an amount and a status line. newInstance packs jifenNum,
 * entryType and isCancel into the arguments, onCreate reads them back, and initView writes the
 * formatted amount, sets the status text and picks its visibility from entryType. isCancel decides
 * whether outside taps and the back key close the dialog, the close button dismisses it, and
 * onStart sizes the dialog to the measured root height.
 */
package lorvato.hzy.app.custom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R


class HongbaoTipDialogFragment2 : BaseDialogFragment() {

    private var isFirstVisible = true
    private var entryType: Int = 0
    private var isCancel: Boolean = true
    /**
     * Amount shown through AppUtil.formatPrice; stays 0.0 when no arguments are set.
     */
    private var jifenNum: Double = 0.0

    /**
     * The four entryType codes pair received or unreceived with left or right; initView tests only
     * the unreceived-right code, written there as the literal 3.
     */
    companion object {

        /**
         * 左侧已领取
         */
        const val ENTRY_TYPE_YILINGQU_LEFT = 0
        /**
         * 右侧已领取
         */
        const val ENTRY_TYPE_YILINGQU_RIGHT = 1
        /**
         * 左侧未领取
         */
        const val ENTRY_TYPE_WEILINGQU_LEFT = 2
        /**
         * 右侧未领取
         */
        const val ENTRY_TYPE_WEILINGQU_RIGHT = 3


        /**
         * jifenNum and entryType have no defaults and isCancel defaults to true; all three go
         * through the arguments bundle so a recreated fragment reads the same values in onCreate.
         */
        fun newInstance(jifenNum: Double,entryType: Int,isCancel: Boolean = true): HongbaoTipDialogFragment2 {
            val fragment = HongbaoTipDialogFragment2()
            val bundle = Bundle()
            bundle.putDouble("jifenNum", jifenNum)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getEmptyLayout(): View {
        return mView!!.findViewById(R.id.root_layout) as FrameLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // Missing arguments leave 0.0, 0 and true in place.
        if (bundle != null) {
            isCancel = bundle.getBoolean("isCancel")
            jifenNum = bundle.getDouble("jifenNum")
            entryType = bundle.getInt("entryType")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints that arrive before the view is marked initialised are ignored.
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }


    override fun initView(mView: View) {


        // When isCancel is false, outside taps no longer cancel and the back key is consumed by
        // returning true; other keys return false and keep their normal handling.
        dialog?.setCanceledOnTouchOutside(isCancel)

        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@setOnKeyListener true
            }
            false
        }


        mView.findViewById<TextViewApp>(R.id.jifen_tip_text).text = AppUtil.formatPrice(jifenNum)
        mView.findViewById<TextViewApp>(R.id.zhuangtai_tip_text_bot).text = "已存入钱包余额"
        // entryType 3, the value of ENTRY_TYPE_WEILINGQU_RIGHT, hides the status line; any other
        // value, including the default 0, shows it with the fixed text set above.
        if(entryType == 3)
        {
            mView.findViewById<TextViewApp>(R.id.zhuangtai_tip_text_bot).visibility = View.GONE
        }
        else{
            mView.findViewById<TextViewApp>(R.id.zhuangtai_tip_text_bot).visibility = View.VISIBLE
        }



        // The fast-click guard ignores rapid repeat taps before dismissing.
        mView.findViewById<ImageView>(R.id.cancel_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                dismiss()
            }

        })


    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs both ways, so measuredHeight is the root's
        // natural content height, used as the dialog height with full width and centre gravity.
        mView!!.findViewById<FrameLayout>(R.id.root_layout).measure(
            0,
            0
        )
        setDialogHeight(
            mView!!.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,
            Gravity.CENTER, width = ViewGroup.LayoutParams.MATCH_PARENT,
            styleAnim = android.R.style.Animation_Dialog
        )
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    override fun onPause() {
        super.onPause()
    }


    private fun initData() {

    }


    override fun getLayoutId(): Int {
        return R.layout.custom_chat_fragment_dialog_tip_hongbao_jinbi2
    }


}
