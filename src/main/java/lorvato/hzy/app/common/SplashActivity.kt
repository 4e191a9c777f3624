package lorvato.hzy.app.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.amap.api.maps.MapsInitializer
import com.umeng.commonsdk.UMConfigure

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.getFirstResumeApp
import hzy.app.networklibrary.util.getSplashSkipHtml
import hzy.app.networklibrary.util.getSplashUrl
import hzy.app.networklibrary.util.setFirstResumeApp
import hzy.app.networklibrary.util.setSplashSkipHtml
import hzy.app.networklibrary.util.setSplashUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.MainActivity
import lorvato.hzy.app.R
import lorvato.hzy.app.base.App
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.chatcall.FloatChatCallUtil
import lorvato.hzy.app.chatroom.FloatGiftMsgUtil
import lorvato.hzy.app.custom.FloatMsgUtil
import lorvato.hzy.app.float_.FloatUtil
import lorvato.hzy.app.util.isNoLoginToLogin

/**
 * Splash screen: shows an optional cached ad image with a skip countdown, then opens the main
 * screen. A first launch waits for the privacy dialog before any SDK privacy consent or permission
 * request.
 */
class SplashActivity : AppBaseActivity(),
    PermissionUtil.IPermissionResult {
    /**
     * Countdown seconds left. It starts at 0, so with no cached ad the first tick ends the splash
     * after one second. With a cached ad it starts at 5.
     */
    var time = 0

    private var isRecreate = false//是否重启应用

    override fun initAlivcVod(activity: Activity) {
        super<PermissionUtil.IPermissionResult>.initAlivcVod(activity)
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    object MyHandler : Handler(Looper.getMainLooper())

    /**
     * This handler is bound to the thread that creates the activity. onDestroy clears its queue so
     * that no tick runs against a destroyed activity.
     */
    val handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == TIME_DURATION) {
                if (!isFinishing) {
                    initTime()
                }
            }
        }
    }

    /**
     * Each call counts one second down. Starting from 5, the label reads 4, 3, 2, 1, 0, and the
     * splash closes on the fifth tick. The label is clamped so it never shows a negative value.
     */
    private fun initTime() {
        time--
        findViewById<TextViewApp>(R.id.tiaoguo).text = "跳过 | ${if (time < 0) 0 else time}S"
        if (time <= 0) {
            if (isNoLoginToLogin(mContext)) {
                MainActivity.newInstance(mContext)
            }
            finish()
            overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
            handler.removeCallbacksAndMessages(null)
            return
        }
        // The next tick is posted only while time stays above 0, so the chain stops once the
        // splash closes.
        handler.postDelayed(Runnable {
            handler.sendEmptyMessage(TIME_DURATION)
        }, DURATION)
    }

    override fun initView() {
        time = 0
        findViewById<TextViewApp>(R.id.tiaoguo).text = "跳过 | ${time}S"
        // Top padding equal to the status bar height keeps the skip button below the status bar,
        // since this screen is not immersive.
        findViewById<FrameLayout>(R.id.tiaoguo_tip_layout).setPadding(
            0,
            AppUtil.getStatusHeight(mContext),
            0,
            0
        )
    }

    /**
     * The extra must be set before super.onCreate, which reads it. The restart cleanup must also
     * come first, so that the floating views and the old activities are gone before this one
     * initialises.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        intent.putExtra("initImmersionBar", false)//启动页面不需要设置沉浸式状态栏
        isRecreate = intent.getBooleanExtra("isRecreate", isRecreate)
        if (isRecreate) {
            AppManager.finishAllActivity()
            FloatChatCallUtil.stopFloatView()
            FloatUtil.stopFloatView()
            FloatMsgUtil.stopFloatView()
            FloatGiftMsgUtil.stopFloatView()
        }
        super.onCreate(savedInstanceState)
        // When the launcher intent reaches an existing task, this duplicate splash closes so it
        // does not restart the app on top of it.
        if (!isTaskRoot) {
            finish()
            return
        }

        // On first launch, SDK privacy consent, app initialisation and the permission request run
        // only after the user confirms the dialog. Declining closes the app.
        if (mContext.getFirstResumeApp()) {
            val fragment = FirstAppTipDialogFragment.newInstance()
            fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    UMConfigure.submitPolicyGrantResult(
                        this@SplashActivity,
                        true
                    )
                    MapsInitializer.updatePrivacyShow(
                        this@SplashActivity,
                        true,
                        true
                    );
                    MapsInitializer.updatePrivacyAgree(this@SplashActivity, true);
                    mContext.setFirstResumeApp()
                    (application as? App)?.init()
                    // permissionResult calls back into this activity, and that callback starts the
                    // countdown.
                    PermissionUtil.requestPermissions(mContext as Activity?, this@SplashActivity)
                }

                override fun onDismissClick() {
                    finish()
                }
            }
            fragment.show(
                supportFragmentManager, FirstAppTipDialogFragment::class.java.getName()
            )
        } else {
            UMConfigure.submitPolicyGrantResult(this@SplashActivity, true)
            MapsInitializer.updatePrivacyShow(this@SplashActivity, true, true);
            MapsInitializer.updatePrivacyAgree(this@SplashActivity, true);
            PermissionUtil.requestPermissions(mContext as Activity?, this@SplashActivity)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }


    //*****************************************权限申请相关*********************
    override fun permissionResult() {
        permissionResultDeal()
    }

    /**
     * Shows the ad cached from an earlier run, if there is one. Then it wires the skip button and
     * starts the countdown. Both delay branches below post the same one-second tick.
     */
    private fun permissionResultDeal() {
        val url = mContext.getSplashUrl()
        val skipHtml = mContext.getSplashSkipHtml()
        if (url.isNotEmpty()) {
            time = 5
            findViewById<TextViewApp>(R.id.tiaoguo).text = "跳过 | ${time}S"
            findViewById<FrameLayout>(R.id.tiaoguo_tip_layout).setVisibility(View.VISIBLE)
            LogUtil.show("====有缓存====", "splash")
            findViewById<ImageView>(R.id.splash_img).setImageURLRound(
                url,
                0,
                true,
                0,
                0,
                0
            )
            findViewById<ImageView>(R.id.splash_img).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    // The !! throws if the stored link is null. An empty link makes the ad image
                    // do nothing on tap.
                    if (skipHtml?.length!! > 0) {
                        if (isNoLoginToLogin(mContext)) {
                            MainActivity.newInstance(mContext)
                        }
                        // MainActivity is started first, so closing the web page returns the user
                        // to the main screen rather than exiting the app.
                        WebViewActivity.newInstance(mContext, skipHtml)
                        finish()
                        handler.removeCallbacksAndMessages(null)
                    }
                }
            })
        }
        requestData()
        if (time > 1) {
            findViewById<FrameLayout>(R.id.tiaoguo_tip_layout).setVisibility(View.VISIBLE)
        } else {
            findViewById<FrameLayout>(R.id.tiaoguo_tip_layout).setVisibility(View.INVISIBLE)
        }
        findViewById<TextViewApp>(R.id.tiaoguo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Disabling the button blocks a second tap from starting MainActivity twice before
                // finish takes effect.
                findViewById<TextViewApp>(R.id.tiaoguo).isEnabled = false
                if (isNoLoginToLogin(mContext)) {
                    MainActivity.newInstance(mContext)
                }
                finish()
                overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
                handler.removeCallbacksAndMessages(null)
                return
            }
        })
        if (time > 1) {
            handler.postDelayed(Runnable {
                handler.sendEmptyMessage(TIME_DURATION)
            }, DURATION)
        } else {
            handler.postDelayed(Runnable {
                handler.sendEmptyMessage(TIME_DURATION)
            }, DURATION)
        }
    }

    private fun requestData() {

    }

    /**
     * Stores the first entry's image and link for the next launch and shows the ad now. An empty
     * list clears the cache, so the next launch shows no ad.
     */
    private fun initViewData(data: List<KindInfoBean>) {
        if (!data.isEmpty()) {
            time = 5
            findViewById<TextViewApp>(R.id.tiaoguo).text = "跳过 | ${time}S"
            findViewById<FrameLayout>(R.id.tiaoguo_tip_layout).setVisibility(View.VISIBLE)
            val url = data[0].url
            val skipHtml = data[0].skipHtml
            mContext.setSplashUrl(url ?: "")
            mContext.setSplashSkipHtml(skipHtml ?: "")
            if (!url.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.splash_img).setImageURLRound(
                    url,
                    0,
                    true,
                    0,
                    0,
                    0
                )
                findViewById<ImageView>(R.id.splash_img).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (AppUtil.isFastClick()) {
                            return
                        }
                        if (!skipHtml.isNullOrEmpty()) {
                            if (isNoLoginToLogin(mContext)) {
                                MainActivity.newInstance(mContext)
                            }
                            WebViewActivity.newInstance(mContext, skipHtml)
                            finish()
                            handler.removeCallbacksAndMessages(null)
                        }
                    }
                })
            }
        } else {
            //本地储存广告
            mContext.setSplashUrl("")
            mContext.setSplashSkipHtml("")
        }
    }

    companion object {
        const val TIME_DURATION = 0
        const val DURATION: Long = 1000
        /**
         * With isRecreate set, the new splash closes every other activity and floating view,
         * giving a full in-app restart.
         */
        fun newInstance(mContext: BaseActivity, isRecreate: Boolean = false) {
            mContext.startActivity(
                Intent(
                    mContext,
                    SplashActivity::class.java
                ).putExtra("isRecreate", isRecreate)
            )
            if (isRecreate) {
                mContext.overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_splash
    }

    /**
     * Returning false opts this screen out of the base class's restart and floating-view handling,
     * so the splash never triggers either one.
     */
    override fun restartAllAct(): Boolean {
        return false
    }

    override fun startFloatView(): Boolean {
        return false
    }
}
