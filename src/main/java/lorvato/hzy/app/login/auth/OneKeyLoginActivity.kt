/*
 * Implements a login activity that is opened through newInstance. newInstance puts entryType,
 * dealType, isFinishAll and loginTipMsg into the intent, and onCreate reads them back before the
 * base onCreate runs. When isFinishAll is true and dealType is 2, every other activity is finished
 * first. When isFinishAll is false, a custom slide animation is used both when the screen opens
 * and when it finishes.
 */
package lorvato.hzy.app.login.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.util.AppManager

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity

class OneKeyLoginActivity : AppBaseActivity() {

    private var isFinishAll: Boolean = true
    private var dealType: Int = 0
    private var entryType: Int = 0
    private var loginTipMsg: String = ""

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each read falls back to the field's starting value. A missing extra therefore gives
        // entryType 0, dealType 0, isFinishAll true and an empty tip.
        entryType = intent.getIntExtra("entryType", entryType)
        dealType = intent.getIntExtra("dealType", dealType)
        loginTipMsg = intent.getStringExtra("loginTipMsg") ?: ""
        isFinishAll = intent.getBooleanExtra("isFinishAll", isFinishAll)
        //dealType 为 2 时 finish 掉所有 Activity
        if (isFinishAll && dealType == 2) {
            AppManager.finishAllActivity()
        }
        // The fields are filled in, and other activities finished, before the base onCreate runs.
        super.onCreate(savedInstanceState)
    }

    override fun finish() {
        super.finish()
        // The custom transition is applied only when the activity was not opened with isFinishAll.
        // This matches the animation that newInstance applies on start.
        if (!isFinishAll) {
            mContext!!.overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
        }
    }

    override fun getLayoutId(): Int = R.layout.demo_activity_login


    override fun initView() {


    }


    /**
     * Answers false to the base class's float-view query for this screen.
     */
    override fun startFloatView(): Boolean {
        return false
    }

    companion object {

        private val TAG = OneKeyLoginActivity::class.java.simpleName

        fun newInstance(
                mContext: Context,
                entryType: Int,
                dealType: Int,
                isFinishAll: Boolean = true,
                loginTipMsg: String? = ""
        ) {
            // A null loginTipMsg is stored as an empty string, so the extra is never null.
            val intent = Intent(mContext, OneKeyLoginActivity::class.java).putExtra(
                    "entryType",
                    entryType
            ).putExtra("dealType", dealType).putExtra("isFinishAll", isFinishAll)
                    .putExtra("loginTipMsg", loginTipMsg ?: "")

            // A context that is not an activity has no task to start into, so
            // FLAG_ACTIVITY_NEW_TASK is needed to launch from it.
            val isActivity = mContext is Activity
            if (!isActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            mContext.startActivity(intent)
            // overridePendingTransition exists only on Activity. For other contexts the opening
            // animation is therefore skipped, even when isFinishAll is false.
            if (!isFinishAll && isActivity) {
                (mContext as Activity).overridePendingTransition(
                        R.anim.start_anim,
                        R.anim.out_anim
                )
            }
        }
    }
}
