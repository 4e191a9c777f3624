/*
 * Shows the local camera preview in a TXCloudVideoView. initView pushes a spacer down by the
 * status bar height, makes the video view visible and restarts the preview by stopping and then
 * starting it through ChatCallInstance, and onDestroy stops it again. Root setup (initRootLayout)
 * runs either in onCreateView when isUserVisible() is true, or later in setUserVisibleHint once
 * the page becomes visible and its view exists. This lets a hidden pager page defer building its
 * content. onResume keeps the screen on only after the root is set up.
 */
package lorvato.hzy.app.chatcall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.tencent.rtmp.ui.TXCloudVideoView

import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear

import lorvato.hzy.app.R

class ChatCallMeiyanFragment : BaseFragment() {

    /**
     * Read from the arguments in onCreate; 0 when no arguments are set, matching newInstance's
     * default.
     */
    private var entryType = 0
    /**
     * Cleared by the first onResume that finds the root already set up.
     */
    private var isFirstResume = true

    companion object {
        /**
         * The value travels in the arguments Bundle rather than a constructor, so the system can
         * restore it when it recreates the fragment.
         */
        fun newInstance(entryType: Int = 0): ChatCallMeiyanFragment {
            return ChatCallMeiyanFragment().also {
                it.arguments = Bundle().also { bundle ->
                    bundle.putInt("entryType", entryType)
                }
            }
        }
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatcall_fragment_chatcall_meiyan
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun initView(mView: View) {
        viewSetLayoutParamsMarginLinear(
            mView.findViewById(R.id.view_temp_chat_call),
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )


        mView.findViewById<TXCloudVideoView>(R.id.video_view).visibility = View.VISIBLE
        // Stopping first releases any preview already running before it is bound to this
        // fragment's video_view.
        ChatCallInstance.stopLocalPreview(mContext)
        ChatCallInstance.startLocalPreview(
            mContext,
            mView.findViewById<TXCloudVideoView>(R.id.video_view)
        )

    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Until the root is set up, resume does nothing, so keep-screen-on is not applied and
        // isFirstResume stays true.
        if (!isInitRoot()) {
            return
        }
        // 保持屏幕亮
        mView.findViewById<LinearLayout>(R.id.root_layout)
            .setKeepScreenOn(true)
        isFirstResume = false
    }

    /**
     * 重试
     */
    override fun retry() {
        // 空布局显示加载中
        showEmptyLoading()
        // Uses the default isFirst = true, so pageNum is reset to 0 before the request.
        requestData()
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
    }

    /**
     * 获取数据
     */
    private fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 0
        }
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }

    /**
     * viewpager中的懒加载
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before the view exists; in that case onCreateView handles setup
        // instead.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            // 第一次显示
            if (!isInitRoot()) {
                // The isInitRoot check makes root setup run once, not on every later visibility
                // change.
                initRootLayout()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // 不适配viewPage
        if (!isUserVisible()) {
            return mView
        }
        // 适配viewPage
        initRootLayout()
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the preview when the fragment is destroyed, so it is not left rendering after the
        // screen closes.
        ChatCallInstance.stopLocalPreview(mContext)
    }
}
