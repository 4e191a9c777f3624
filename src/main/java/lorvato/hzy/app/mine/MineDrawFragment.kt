/*
 * Runs the side drawer for the user's "mine" menu: it builds its root layout lazily, only once the
 * base class reports it as visible, and then initView wires every menu row. Most rows guard
 * against fast repeated taps, then open another activity, sometimes passing a type constant that
 * picks which page or tab opens. Two rows open a confirmation dialog first. One clears Glide's
 * image cache and resets the size label. The other logs out, clears saved login info, closes the
 * app's websocket, opens login and finishes the host activity. Pull-to-refresh calls requestData,
 * and refreshData recomputes the cache size shown.
 */
package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.GlideCacheUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.MainActivity
import lorvato.hzy.app.R
import lorvato.hzy.app.base.App
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.common.ViewPagerActivity
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.login.LoginLayoutTaskActivity
import lorvato.hzy.app.login.LoginUtil
import lorvato.hzy.app.main.VipInfoActivity
import lorvato.hzy.app.qrcode.QRCodeActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的 fragment
 */
class MineDrawFragment : BaseFragment() {

    
    /**
     * The base class inflates this resource into mView, and every id looked up below must exist in
     * it.
     */
    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_drawer
    }

    //入口类型
    private var entryType = 0

    /**
     * Gives the base class root_layout, the same LinearLayout whose taps initView swallows, to use
     * as its empty-state container.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the value stored by newInstance under the same key; if the fragment has no
        // arguments, entryType keeps its default of 0.
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    /**
     * This is the first of two lazy-load paths: the root layout is built here only when the
     * fragment is already visible as its view is created; otherwise setUserVisibleHint builds it
     * later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //懒加载
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility can change before onCreateView has run; this guard ignores those calls, and
        // onCreateView then checks visibility itself.
        if (!isInitView()) return
        //懒加载
        if (isUserVisible()) {
            // Stops a second initRootLayout call when the fragment is hidden and then shown again
            // after its root was built.
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    companion object {
        /**
         * The argument key here must match the one read in onCreate. Calling newInstance() with no
         * value stores 0, the same value entryType gets when the key is absent.
         */
        fun newInstance(entryType: Int = 0): MineDrawFragment {
            val args = Bundle()
            args.putInt("entryType", entryType)
            val fragment = MineDrawFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * EventBus delivers this on the main thread, and it returns at once until the root layout
     * exists, so nothing touches views that are not built yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        if (!isInitRoot()) return
        
    }

    /**
     * The base class is expected to call this with the inflated view. Every listener below
     * captures mView and mContext, so they act on this fragment's own layout and host activity.
     */
    override fun initView(mView: View) {

            ViewUtil.initSrlNestScroll(mView.findViewById(R.id.srl), mView.findViewById(R.id.nest_scroll_view), false, false)
            // 设置title适配状态栏高度
            val viewTemp = mView.findViewById<View>(R.id.view_temp)
            // Pushes the title area down by the status bar height in pixels from AppUtil, so the
            // header starts below the system status bar.
            viewTemp.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
            //拦截点击事件
            mView.findViewById<LinearLayout>(R.id.root_layout).setOnClickListener(object : View.OnClickListener {
                // An empty handler still makes root_layout clickable, so taps on blank parts of
                // the drawer are consumed here and do not reach views behind it.
                override fun onClick(v: View?) {
    
                }
            })

            //关闭侧滑菜单
            mView.findViewById<ImageView>(R.id.close_draw_img).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // This early return is used on most rows: when AppUtil reports a rapid repeat
                    // tap, the click is dropped, so one gesture cannot start two activities or
                    // post two close events.
                    if (AppUtil.isFastClick()) return
                    //关闭侧滑
                    EventBusUtil.post(MainActivity.CloseDrawerEvent())
                }
            })

            //下拉刷新初始化
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    // Pull-to-refresh goes through the same requestData used by initData, so both
                    // paths load data the same way.
                    requestData()
                }
            })

            //编辑个人资料
            mView.findViewById<TextViewApp>(R.id.update_info_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    UpdateUserInfoActivity.newInstance(mContext)
                }
            })


            //钱包
            mView.findViewById<TextViewApp>(R.id.qianbao_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    // The show type picks which list page ViewPagerListActivity shows; the title
                    // string is shown with it.
                    ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_QIANBAO_INFO, "钱包")
                }
            })
            //会员
            mView.findViewById<TextViewApp>(R.id.huiyuan_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    VipInfoActivity.newInstance(mContext)
                }
            })
            //任务
            mView.findViewById<TextViewApp>(R.id.renwu_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    // ViewPagerListActivity takes a show-type constant plus the title string,
                    // while the ViewPagerActivity rows below pass only an entry-type constant.
                    ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_RENWU_JIANGLI, "任务")
                }
            })
            //积分
            mView.findViewById<TextViewApp>(R.id.jifen_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_JIFEN_TAB)
                }
            })
            //商城
            mView.findViewById<TextViewApp>(R.id.shangcheng_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_SHANGCHENG_LIST)
                }
            })
            //背包
            mView.findViewById<TextViewApp>(R.id.beibao_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_BEIBAO_LIST, "背包")
                }
            })
            //邀请好友
            mView.findViewById<TextViewApp>(R.id.yaoqing_haoyou_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_YAOQINGHAOYOU_LIST)
                }
            })
            //等级
            mView.findViewById<TextViewApp>(R.id.dengji_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_JUEWEI_LIST)
                }
            })

            //黑名单
            mView.findViewById<TextViewApp>(R.id.heimingdan_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_HEIMINGDAN_LIST, "黑名单")
                }
            })

            //账号安全
            mView.findViewById<TextViewApp>(R.id.zhanghao_anquan_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    ZhanghaoanquanActivity.newInstance(mContext)
                }
            })

            //设置
            mView.findViewById<TextViewApp>(R.id.shezhi_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    SettingActivity.newInstance(mContext)
                }
            })

            //我的二维码
            mView.findViewById<TextViewApp>(R.id.erweima_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    // Passes the current user's id, read through the context extension, so the QR
                    // code page shows this user's own code.
                    QRCodeActivity.newInstance(mContext, mContext.getUserId())
                }
            })

            //常见问题
            mView.findViewById<TextViewApp>(R.id.changjian_wenti_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_BANGZHU_FANKUI_INFO, "常见问题")
                }
            })

            //意见反馈
            mView.findViewById<TextViewApp>(R.id.fankui_bangzhu_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    TousuJianyiActivity.newInstance(mContext)
                }
            })

            //个性化选项
            mView.findViewById<TextViewApp>(R.id.gexinghuaxuanxiang).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    GexinghuaActivity.newInstance(mContext)
                }
            })

            //关于
            mView.findViewById<TextViewApp>(R.id.about_us).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    AboutUsActivity.newInstance(mContext)
                }
            })

            //清除缓存
            var hc = GlideCacheUtil.getInstance().getCacheSize(mContext)
            // The cache size is read once when the view is set up; refreshData reads it again
            // later so the label can follow changes made elsewhere.
            mView.findViewById<TextViewApp>(R.id.qingchuhuancun).text = hc
            mView.findViewById<LinearLayout>(R.id.qingchuhuancun_layout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    // This dialog is built with only its message; the logout dialog below passes
                    // explicit titles, colors and button labels.
                    var dialog = AppTipDialogFragment.newInstance("确定清除数据缓存吗？")
                    dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            super.onConfirmClick()
                            // Clearing runs only from onConfirmClick, so dismissing or cancelling
                            // the dialog leaves the cache as it is.
                            GlideCacheUtil.getInstance().clearImageAllCache(mContext)
                            // The label is set straight to "0KB" rather than measured again after
                            // the clear, so it shows zero right after confirming.
                            mView.findViewById<TextViewApp>(R.id.qingchuhuancun).text = "0KB"
                        }
                    }
                    // Using the class name as the tag shares one tag with the logout dialog,
                    // because both are AppTipDialogFragment.
                    dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                }
            })

            //退出登录
            mView.findViewById<TextViewApp>(R.id.logout_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return

                    // The two trailing strings are the confirm and cancel labels, "退出登录" and "取消".
                    var dialog = AppTipDialogFragment.newInstance("确定退出登录吗？", "退出登录", R.color.gray_3, true, true, "退出登录", "取消")
                    dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        // The steps run in this order: send the server logout, clear local login
                        // data, shut the websocket, open the login screen, then finish the host.
                        // This order ensures login info is already gone when the login activity
                        // starts.
                        override fun onConfirmClick() {
                            //退出登录
                            mContext.requestTuichuDenglu()
                            LoginUtil.clearLoginInfo(mContext)
                            var application = mContext.application
                            // The websocket is only reachable through the App subclass, so for any
                            // other Application type this step is skipped; the ?. call also skips
                            // when getWebSocketUtil returns null.
                            if (application is App) {
                                //退出登录关闭websocket
                                mContext.setCloseWebSocketFromMainAct(true)
                                application.getWebSocketUtil()?.closeConnect()
                            }
                            LoginLayoutTaskActivity.newInstance(mContext, 1, 2)
                            // Finishing the host removes the logged-in main screen from the back
                            // stack behind the login activity.
                            mContext.finish()
                        }
                    }
                    dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                }
            })
        }

    override fun onResume() {
        super.onResume()
        // Returns before the root layout exists, matching the guard used in the event handler and
        // refreshData.
        if (!isInitRoot()) return
        
    }

    override fun refreshData() {
        if (!isInitRoot()) return
        // Logs each refresh that passes the root-layout guard, using the fragment name as the tag.
        LogUtil.show("mineDrawFragment refreshData", "请求")
        // Recomputes the Glide cache size each time refreshData runs, so the label reflects images
        // cached since initView set it.
        var hc = GlideCacheUtil.getInstance().getCacheSize(mContext)
        mView.findViewById<TextViewApp>(R.id.qingchuhuancun).text = hc
    }

    /**
     * 初始化请求数据
     */
    override fun initData() {
        //请求数据
        requestData()
    }

    private fun initViewData(data: PersonInfoBean?) {

    }

    private fun requestData() {

    }

}
