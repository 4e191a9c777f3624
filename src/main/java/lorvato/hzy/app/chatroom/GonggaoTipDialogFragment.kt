/*
 * Shows a centered notice dialog with one text passed in through newInstance, a close icon and a
 * confirm button. newInstance packs the text and a cancel flag into the arguments Bundle, onCreate
 * copies them into fields, and onCreateView then builds the views through the base class, where
 * initView reads those fields to fill the text and decide whether outside taps and the back key
 * may close the dialog. The fragment lifecycle runs onCreate before onCreateView, so the fields
 * are set before initView reads them. onStart sizes the dialog to the measured height of its root
 * layout.
 */
package lorvato.hzy.app.chatroom

import android.content.DialogInterface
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

/**
 * 公告提示弹窗
 */
class GonggaoTipDialogFragment : BaseDialogFragment() {

    /**
     *
     * 注意，使用时直接  GonggaoTipDialogFragment.newInstance(参数)调用
     */
    companion object {

        /**
         * 可指定相关参数
         */
        fun newInstance(
            content: String, isCancel: Boolean = true
        ): GonggaoTipDialogFragment {
            val fragment = GonggaoTipDialogFragment()
            val args = Bundle()
            // The keys "content" and "isCancel" must match the ones onCreate reads back.
            args.putString("content", content)
            args.putBoolean("isCancel", isCancel)
            fragment.arguments = args
            return fragment
        }

    }

    override fun getEmptyLayout(): View {
        // Relies on mView!!, so calling this before the base class has inflated the view throws.
        return mView!!.findViewById(R.id.root_layout) as FrameLayout
    }

    private var isCancel: Boolean = true

    private var content: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //获取传递过来的参数
        val bundle = arguments
        // With no arguments both fields keep their defaults, so the dialog stays cancelable and
        // shows empty text.
        if ( bundle != null ){

            isCancel = bundle.getBoolean("isCancel")

            content = bundle.getString("content") ?: ""
        }

    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //先判断有没有实例化控件
        if ( !isInitView() ){
            return
        }
        //在没有初始化 root布局的情况下调用 初始化并加载数据
        if (isVisibleToUser && !isInitRoot() ) {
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

    /**
     * view已经可以被使用的时候
     */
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



    /**
     * s实例化view
     */
    override fun initView(mView: View) {

        dialog?.setCanceledOnTouchOutside(isCancel)
        //点击back键 无响应
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the back key only while isCancel is false; when isCancel
                // is true the key is not consumed and closes the dialog as usual.
                return i == KeyEvent.KEYCODE_BACK && !isCancel
            }

        })

        //限制内容最大宽度
        mView.findViewById<TextViewApp>(R.id.content_text).setMaxWidth(AppUtil.getDisplayW()-AppUtil.dp2px(24F)*2- AppUtil.dp2px(16F)*2)
        // The width cap above is the screen width less two 24dp and two 16dp margins; if dp2px
        // gives 72 and 48 px on a 1080 px wide screen, the cap is 1080 - 144 - 96 = 840 px.
        mView.findViewById<TextViewApp>(R.id.content_text).text = content



        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })


        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // Taps that AppUtil.isFastClick() flags are dropped before the listener is
                // reached, so a quick repeat tap does not confirm twice.
                if (AppUtil.isFastClick()) {
                    return
                }

                // mOnDismissListener comes from the base class and may be null, in which case the
                // tap only closes the dialog.
                mOnDismissListener?.onConfirmClick()
                dismiss()
            }
        })

    }


    override fun onStart() {
        super.onStart()
        //动态设置dialog的高度（这种方式会强制按照View的高度显示，最大不会超过屏幕大小）
        mView!!.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)

        // measure(0, 0) above passes UNSPECIFIED specs, so the root reports its natural height,
        // and that height becomes the dialog height here.
        setDialogHeight(
            mView!!.findViewById<FrameLayout>(R.id.root_layout).measuredHeight
            , Gravity.CENTER
            , -1
            , android.R.style.Animation_Dialog
        )
    }

    override fun onResume() {
        super.onResume()

        if (!isInitRoot() ) {
        }
    }

    private fun initData() {

    }


    private fun calcPrice(num: Int) {


    }


    /**
     * 加载布局
     */
    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_dialog_gonggao_tip
    }

}
