/*
 * Receives refresh requests from VideoViewLayout and does nothing with them.
 */
package lorvato.hzy.app.zhibo

class VideoViewStatusListener : VideoViewLayout.UpdateStatusListener {
    override fun refreshZhiboInfo() {
    }
}
