/*
 * Runnable that, when run, detaches the LayoutLikeTip view from rootView using removeViewInLayout.
 */
package lorvato.hzy.app.zhibo

import android.widget.FrameLayout

internal class ZhiboRoomListFragmentCustomContinuousClick3(private val rootView: FrameLayout,private val iv: LayoutLikeTip) :
    Runnable {
    override fun run() {
        rootView.removeViewInLayout(iv)
    }
}
