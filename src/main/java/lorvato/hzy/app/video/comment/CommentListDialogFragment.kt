package lorvato.hzy.app.video.comment

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import lorvato.hzy.app.R

class CommentListDialogFragment : BaseDialogFragment() {
    private var isShowAlpha = false //是否显示透明度
    private var isOpenCommentDialog = false //直接打开评论弹窗

    private var eventType = ""
    private var objectId = 0    //主体id
    private var commentNum = 0    //评论数
    private var commentId = 0 //从哪条评论打开
    private var userId = 0 //主体的用户id
    private var objectType = 0  //主体类型

    override fun getLayoutId() = R.layout.comment_fragment_dialog_comment_list

    private var isCancel = true

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isShowAlpha = it.getBoolean("isShowAlpha")
            // A missing key reads as false, making the dialog non-cancelable; isCancel keeps its
            // default of true only when there are no arguments at all.
            isCancel = it.getBoolean("isCancel")
            isOpenCommentDialog = it.getBoolean("isOpenCommentDialog")
            eventType = it.getString("eventType") ?: ""
            objectId = it.getInt("objectId")
            commentNum = it.getInt("commentNum")
            commentId = it.getInt("commentId")
            userId = it.getInt("userId")
            objectType = it.getInt("objectType")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Builds the root layout only once the view exists and only the first time the page
        // becomes visible.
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // ADJUST_NOTHING on both the host window and the dialog window keeps the soft keyboard
        // from resizing or panning either layout.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog?.setCanceledOnTouchOutside(isCancel)

        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener { //不可取消时拦截返回按钮点击事件
            override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
                // Consumes the back key only while the dialog is not cancelable; returning false
                // lets back dismiss it normally.
                return i == KeyEvent.KEYCODE_BACK && !isCancel
            }
        })

        mView.findViewById<View>(R.id.view_temp_comment_list).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    if (isCancel) dismiss()
                }
                // Returns false so the touch still reaches other handlers after dismissing.
                return false
            }
        })

        // The spacer above the list takes a quarter of the display height, e.g. 500 px on a 2000
        // px screen; touching it dismisses when cancelable.
        viewSetLayoutParamsWh(mView.findViewById(R.id.view_temp_comment_list), LinearLayout.LayoutParams.MATCH_PARENT, AppUtil.displayH / 4)

        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return  //防止连点操作
                }
                dismiss()
            }
        })

        // Argument order differs from this class's newInstance (eventType comes first here), so
        // match it by name when changing either.
        var commentListFragment = CommentListFragment.newInstance(eventType, objectId, userId, commentNum, commentId, objectType, true, false, isOpenCommentDialog)
        // commitAllowingStateLoss avoids the exception a plain commit throws if the state was
        // already saved.
        childFragmentManager.beginTransaction().replace(R.id.fragment_layout, commentListFragment!!)
                .commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // Clears any pending sticky events each time the dialog starts, so stale ones are not
        // delivered to the newly shown list.
        EventBusUtil.removeAllSticky()
        // First sizes the dialog to the full usable screen height so the content can lay out
        // unclipped.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(), Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true)

        //内容高度自适应
        mView.findViewById<LinearLayout>(R.id.root_layout_comment_dialog).post(object : Runnable {
            override fun run() {
                var height = mView.findViewById<LinearLayout>(R.id.root_layout_comment_dialog).height
                setDialogHeight(height, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    private fun initData() {

    }


    companion object {
        /**
         * Every value goes into the arguments Bundle so it is restored with the fragment and read
         * back in onCreate.
         */
        fun newInstance(objectId: Int, userId: Int, commentNum: Int, eventType: String, commentId: Int, isShowAlpha: Boolean = false, isOpenCommentDialog: Boolean = false, objectType: Int = 0, isCancel: Boolean = true): CommentListDialogFragment {
            val fragment = CommentListDialogFragment()
            val args = Bundle()
            args.putBoolean("isShowAlpha", isShowAlpha)
            args.putBoolean("isCancel", isCancel)
            args.putBoolean("isOpenCommentDialog", isOpenCommentDialog)
            args.putString("eventType", eventType)
            args.putInt("commentId", commentId)
            args.putInt("objectId", objectId)
            args.putInt("commentNum", commentNum)
            args.putInt("userId", userId)
            args.putInt("objectType", objectType)
            fragment.arguments = args
            return fragment
        }
    }
}
