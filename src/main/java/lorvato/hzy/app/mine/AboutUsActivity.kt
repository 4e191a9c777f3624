/*
 * Shows an about screen with the app's version and rows that each open a further page. These
 * include agreement screens through XieyiActivity with a type constant and title, a privacy page
 * in WebViewActivity, the market via AppUtil.goToMarket, and LianxiwomenActivity. newInstance
 * starts the screen from any Context, and initView wires every row behind a fast-click guard.
 * Tapping the version row runs requestUpgrade, which shows a loading dialog, fetches upgrade info
 * and passes any returned data to UpdateAppOperateUtil.checkAndroidO. onActivityResult repeats
 * that request when request code 10012 comes back with RESULT_OK.
 */
package lorvato.hzy.app.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.common.UpdateAppOperateUtil
import lorvato.hzy.app.common.WebViewActivity
import lorvato.hzy.app.common.XieyiActivity

/**
 * 关于我们
 */
class AboutUsActivity : AppBaseActivity() {

    /**
     * Hands root_layout to the base class through this override; findViewById gives null if the
     * current layout lacks that id.
     */
    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    companion object {
        /**
         * Starts the activity with a plain explicit Intent that carries no extras, so the screen
         * needs no arguments.
         */
        fun newInstance(
            mContext: Context
        ) {
            mContext.startActivity(
                Intent(
                    mContext,
                    AboutUsActivity::class.java
                )
            )
        }
    }

    override fun getLayoutId() = R.layout.mine_activity_about_us

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        // Lays the header out for immersive full-screen mode, using the immersion bar obtained
        // from the base activity.
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext!!,
            findViewById<LayoutHeader>(R.id.layout_header),
            true,
            false
        )
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("关于我们")
        // Reads versionName from the app's own package info and prefixes it with v, so a
        // versionName of 2.1.0 shows as v2.1.0 in both the tip text and the version row.
        findViewById<TextViewApp>(R.id.banben_tip_text).text =
            "v" + this.packageManager.getPackageInfo(this.packageName, 0).versionName
        findViewById<LayoutTextWithContent>(R.id.banben_text).setContentStr(
            "v" + this.packageManager.getPackageInfo(
                this.packageName,
                0
            ).versionName
        )

        // Each row listener first returns when AppUtil.isFastClick reports a rapid repeat, so
        // quick double taps are dropped instead of opening pages or sending requests twice.
        findViewById<LayoutTextWithContent>(R.id.banben_text).setOnClickListener(object : View
        .OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                requestUpgrade()
            }
        })
        findViewById<LayoutTextWithContent>(R.id.yonghuxieyi).setOnClickListener(object : View
        .OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The agreement rows differ only in the XieyiActivity type constant and the title
                // string passed with it.
                XieyiActivity.newInstance(mContext!!, XieyiActivity.TYPE_XIEYI_PERSON, "用户协议")
            }
        })

        findViewById<LayoutTextWithContent>(R.id.yingsixieyi).setOnClickListener(object : View
        .OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The privacy row opens a fixed web page in WebViewActivity instead of passing an
                // XieyiActivity type.
                WebViewActivity.newInstance(
                    mContext!!,
                    "http://203.0.113.36:8080/kxg_agreement.html",
                    "隐私政策"
                )
            }
        })

        findViewById<LayoutTextWithContent>(R.id.chongzhi_xieyi).setOnClickListener(object : View
        .OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                XieyiActivity.newInstance(mContext!!, XieyiActivity.TYPE_XIEYI_CHONGZHI, "充值协议")
            }
        })


        findViewById<LayoutTextWithContent>(R.id.pingtai_xingwei_guifan).setOnClickListener(object
                                                                                            : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                XieyiActivity.newInstance(mContext!!, XieyiActivity.TYPE_XIEYI_PINGTAI_XINGWEIGUIFAN, "平台行为规范")
            }
        })

        findViewById<LayoutTextWithContent>(R.id.gerenxinxi_qingdan).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                XieyiActivity.newInstance(mContext!!, XieyiActivity.TYPE_XIEYI_GERENXINXI_QINGDAN, "个人信息收集清单")
            }
        })

        findViewById<LayoutTextWithContent>(R.id.disanfang_qingdan).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                XieyiActivity.newInstance(mContext!!, XieyiActivity.TYPE_XIEYI_DISANFANG_QINGDAN, "第三方信息共享清单")
            }
        })

        findViewById<LayoutTextWithContent>(R.id.ertong_xinxi_xieyi).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                XieyiActivity.newInstance(
                    mContext!!,
                    XieyiActivity.TYPE_XIEYI_ERTONG_XINXI_BAOHU,
                    "儿童个人信息保护协议"
                )
            }
        })

        findViewById<LayoutTextWithContent>(R.id.dafen_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The market handoff is left entirely to AppUtil.goToMarket with this activity's
                // context.
                AppUtil.goToMarket(mContext!!)
            }
        })

        findViewById<LayoutTextWithContent>(R.id.lianxiwomen).setOnClickListener(object : View
        .OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                LianxiwomenActivity.newInstance(mContext!!)
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    private fun getUpgradeExt(ext: String?): UpgradeInfoBean? {
        return if (ext != null && !ext.isEmpty() && ext.startsWith("{")) {
            try {
                Gson().fromJson(
                    ext, object : TypeToken<UpgradeInfoBean>() {

                    }.type
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else null
    }

    private fun requestUpgrade() {
        // The loading dialog is shown before the request is sent. The error path hides it itself,
        // while the success path calls nextInfoCommon with this activity before using the data.
        mContext!!.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getUpgradeInfo(),
            mContext!!,
            this,
            object : HttpObserver<UpgradeInfoBean>(mContext) {
                override fun next(t: BaseResponse<UpgradeInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext!!, this@AboutUsActivity, null, 1)
                    val upgradeInfoBean = t.data
                    // A response without data triggers nothing further; otherwise checkAndroidO
                    // receives this activity, the bean and true.
                    if (upgradeInfoBean != null) {
                        UpdateAppOperateUtil.checkAndroidO(this@AboutUsActivity, upgradeInfoBean, true)
                    }
                }

                override fun error(errorInfo: String) {
                    // Every request failure is reported to the user with the same fixed toast
                    // text, whatever errorInfo contains.
                    mContext!!.showDialogLoading(false)
                    (mContext!! as Activity).showToast("当前已是最新版本")
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, and only request code 10012 runs the upgrade
        // check again; any other code falls through the when without action.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            10012 -> requestUpgrade()
        }
    }
}
