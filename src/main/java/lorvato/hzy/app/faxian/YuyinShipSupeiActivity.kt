/*
 * Plays a looping matching animation on two images until either button closes the page. initView
 * builds one ViewAnimator chain, keeps it in mViewAnimator and starts it. The repeat is infinite,
 * so the chain never ends by itself and onDestroy has to cancel it.
 */
package lorvato.hzy.app.faxian

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator

import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity

import kotlinx.android.synthetic.main.faxian_activity_yuyin_shipin_supei.*

class YuyinShipSupeiActivity : AppBaseActivity() {

    // Kept so onDestroy can cancel the running chain. It is null before initView and after
    // onDestroy.
    private var mViewAnimator: ViewAnimator? = null

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    // Cancelling before super.onDestroy stops the endless animators while their views still exist.
    // Clearing the field then drops the reference.
    override fun onDestroy() {
        mViewAnimator?.cancel()
        mViewAnimator = null
        super.onDestroy()
    }

    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(), mContext, true, true)
        // andAnimate runs both images in parallel with 800 ms cycles. yuyin_supei_tip_img grows to
        // 2.8x while fading out and back in, and yuyin_shipin_tip_img only pulses to 1.1x.
        mViewAnimator = ViewAnimator.animate(yuyin_supei_tip_img)
            .scale(1f, 2.8f, 1f)
            .alpha(1f, 0f, 1f)
            .interpolator(LinearInterpolator())
            .duration(800)
            .repeatCount(ValueAnimator.INFINITE)
            .andAnimate(yuyin_shipin_tip_img)
            .scale(1f, 1.1f, 1f)
            .interpolator(LinearInterpolator())
            .duration(800)
            .repeatCount(ValueAnimator.INFINITE)
            .start()

        // Both buttons are gated by AppUtil.isFastClick. When it returns true the tap is ignored,
        // and otherwise the page just finishes.
        dengtai_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            finish()
        }

        cancel_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.faxian_activity_yuyin_shipin_supei;
    }


    companion object {

        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, YuyinShipSupeiActivity::class.java))
        }
    }

}
