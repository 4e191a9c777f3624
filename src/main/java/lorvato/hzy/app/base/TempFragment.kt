package lorvato.hzy.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.MainActivity
import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.login.LoginLayoutTaskActivity
import lorvato.hzy.app.login.LoginUtil
import lorvato.hzy.app.util.isNoLoginToLogin

class TempFragment : BaseFragment() {

    private var text = ""
    private var isDelayLoad = true
    private var entryType = 0

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Missing keys fall back to false and 0, i.e. no delay and ENTRY_TYPE_NORMAL, unlike
            // the newInstance defaults.
            isDelayLoad = bundle.getBoolean("isDelayLoad")
            entryType = bundle.getInt("entryType")
            text = bundle.getString("text") ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // With delayed loading, the root layout is built only when the page is visible; otherwise
        // setUserVisibleHint builds it later.
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }

        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints can arrive before onCreateView; building the root then would have no
        // view to attach to.
        if (!isInitView()) {
            return
        }
        // The isInitRoot check makes sure scrolling back to the page never builds the layout a
        // second time.
        if (isUserVisible() && !isInitRoot()) {
            // 创建布局(滚动到此页面)
            initRootLayout()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.temp_fragment_temp
    }

    override fun initView(mView: View) {
        // In main entry mode a spacer pushes content below the status bar by its measured height.
        if (entryType == ENTRY_TYPE_MAIN) {
            mView.findViewById<View>(R.id.view_temp).visibility = View.VISIBLE
            viewSetLayoutParamsMarginLinear(
                mView.findViewById<View>(R.id.view_temp),
                0,
                AppUtil.getStatusHeight(mContext),
                0,
                0
            )
        } else {
            mView.findViewById<View>(R.id.view_temp).visibility = View.GONE
        }
        mView.findViewById<TextViewApp>(R.id.temp_text).text = text
        mView.findViewById<TextViewApp>(R.id.temp_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                // Ignores rapid repeat taps so the menu is not opened twice or the exit dialog
                // stacked.
                return@setOnClickListener
            }
            // The label decides the action: "我的" opens the drawer on MainActivity, any other text
            // offers account exit.
            if (text == "我的") {
                val act = mContext
                if (act is MainActivity) {
                    act.openDraw()
                }

            } else {
                //退出当前账号
                if (isNoLoginToLogin(mContext)){
                    val dialogFragmentExit = AppTipDialogFragment.newInstance("确定退出当前账号吗？")
                    dialogFragmentExit.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
                        override fun onDismissClick() {

                        }

                        override fun onConfirmClick() {
                            // Logout is requested before local login info is cleared, since the
                            // request may still need the stored credentials.
                            mContext.requestTuichuDenglu()
                            LoginUtil.clearLoginInfo(mContext)
                            //关闭聊天连接
                            val appInstance = mContext.getApplication()
                            if (appInstance is App) {
                                // Sets the close flag on MainActivity before closing the socket so
                                // the drop is not treated as a reconnectable failure.
                                mContext.setCloseWebSocketFromMainAct(true)
                                val webSocketUtil = appInstance.webSocketUtil
                                webSocketUtil?.closeConnect()
                            }
                            // Opens the login screen first, then finishes this activity so the
                            // user cannot navigate back into the logged-out session.
                            LoginLayoutTaskActivity.newInstance(mContext,1,2)
                            mContext.finish()
                        }
                    })
                    dialogFragmentExit.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                }
            }
        }
    }

    override fun initData() {

    }
    fun clearData() {
    }


    companion object {
        const val ENTRY_TYPE_NORMAL = 0
        const val ENTRY_TYPE_MAIN = 1
        /**
         * Defaults give a main-entry page that loads lazily when first shown.
         */
        fun newInstance(text: String, entryType: Int = ENTRY_TYPE_MAIN, isDelayLoad: Boolean = true): TempFragment {
            val fragment = TempFragment()
            val bundle = Bundle()
            bundle.putString("text", text)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isDelayLoad", isDelayLoad)
            fragment.arguments = bundle
            return fragment
        }

    }


}
