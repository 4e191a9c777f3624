/*
 * Routes every touch on the view to the given GestureDetector and returns its result as the
 * touch-consumed flag.
 */
package lorvato.hzy.app.video

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * 视频手势监听
 */
class GestureTouchListener(private val gestureDetector: GestureDetector) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // 通过GestureDetector的onTouchEvent方法将MotionEvent对象交给手势识别器进行处理
        return gestureDetector.onTouchEvent(event)
    }
}
