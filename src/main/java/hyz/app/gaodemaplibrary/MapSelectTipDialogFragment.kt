/*
 * Dialog offering a choice between two map apps. Tapping one reports TYPE_MAP_BAIDU or
 * TYPE_MAP_GAODE to mOnDismissListener and closes the dialog, while cancel just closes it.
 * newInstance stores the cancelable flag in the arguments, onCreate reads it into isCancel, and
 * initView applies it to outside touches and the back key. onStart clears sticky EventBus events
 * and sizes the dialog to its root layout.
 */
package hyz.app.gaodemaplibrary

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.EventBus

/**
 *  描述：选择地图APP弹窗
 */

class MapSelectTipDialogFragment : BaseDialogFragment() {


    /**
     * Flipped to false the first time the fragment becomes visible after its views are
     * initialised. Nothing else reads it here.
     */
    private var isFirstVisible = true

    /**
     * Defaults to true when the fragment is created without arguments.
     */
    private var isCancel = true

    companion object {
        const val TYPE_MAP_BAIDU = 1 //百度地图
        const val TYPE_MAP_GAODE = 2 //高德地图
        fun newInstance(isCancel: Boolean = true): MapSelectTipDialogFragment {
            val fragment = MapSelectTipDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // With arguments present but the key missing, getBoolean yields false, which makes the
            // dialog non-cancelable.
            isCancel = getBoolean("isCancel")
        }
    }


    override fun getLayoutId() = R.layout.map_fragment_dialog_map_select_tip

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) { //没有初始化完成
            return
        }
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The root layout is set up before initData, and the inflated mView from the base class is
     * returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    private fun initData() {

    }

    override fun initView(mView: View) {
        //设置Dialog外部是否可触摸
        dialog?.setCanceledOnTouchOutside(isCancel)
        //设置Dialog监听返回键，不可取消时拦截返回键
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes the back key, so when isCancel is false the back key
                    // does nothing. Other keys fall through.
                    return !isCancel
                }
                return false
            }
        })
        //取消
        mView.findViewById<TextViewApp>(R.id.cancel_text_share).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        //百度
        mView.findViewById<TextViewApp>(R.id.baidu_map_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mOnDismissListener != null) {
                mOnDismissListener?.onConfirmClick(TYPE_MAP_BAIDU)
            }
            dismiss()
        }
        //高德
        mView.findViewById<TextViewApp>(R.id.gaode_map_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mOnDismissListener != null) {
                mOnDismissListener?.onConfirmClick(TYPE_MAP_GAODE)
            }
            dismiss()
        }
    }


    override fun onStart() {
        // Every sticky event on the default bus is removed each time the dialog starts, not only
        // ones this dialog posted.
        EventBus.getDefault().removeAllStickyEvents()
        super.onStart()
        mView.findViewById<LinearLayout>(R.id.root_layout).let {
            // measure(0, 0) passes unspecified specs, so the layout reports its natural content
            // height. That height then becomes the dialog height.
            it.measure(0, 0)
            setDialogHeight(it.measuredHeight)
        }
    }

    override fun onResume() {
        super.onResume()

        if (!isInitRoot) {

        }
    }

    override fun retry() {
        super.retry()
    }

}
