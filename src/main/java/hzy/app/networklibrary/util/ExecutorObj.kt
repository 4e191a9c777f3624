/*
 * Holds app-wide shared helpers as lazily created singletons: a fixed thread pool, one Timer for a
 * delayed main-thread callback, one HttpProxyCacheServer for video caching, and one ValueAnimator.
 * Only the latest delayed callback and the latest animation are active, because starting a new one
 * cancels the previous one. destroy() cancels the timer and the animation, but leaves the thread
 * pool and the proxy in place.
 */
package hzy.app.networklibrary.util

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import com.danikula.videocache.HttpProxyCacheServer
import com.danikula.videocache.file.Md5FileNameGenerator
import hzy.app.networklibrary.util.image.StorageUtils2
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ExecutorObj {

    private var executorService:ExecutorService? = null
    private var timer:Timer? = null
    private var proxy:HttpProxyCacheServer? = null
    private var valueAnimator: ValueAnimator? = null

    fun newExecutorService(): ExecutorService {
        // The pool is created on first use with AppUtil.getCorePoolSize() threads, and the same
        // instance is returned afterwards.
        if (executorService == null) {
            executorService = Executors.newFixedThreadPool(AppUtil.getCorePoolSize())
        }
        return executorService!!
    }



    /**
     * 取消延时任务和动画
     */
    fun destroy() {
        timer?.cancel()
        cancelAnim()
    }

    /**
     * @param mContext
     * @param delayTime 延时时间 毫秒
     * @param callBack 主线程回调
     */
    fun delayInvoke(
        mContext:Activity,
        delayTime:Long,
        callBack:DelayCallBack
    ){
        // Cancelling the old Timer discards any pending callback, so only the most recent
        // delayInvoke fires.
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {

                // The task runs on the Timer's own thread, so it checks that the activity is still
                // usable before posting the callback to the UI thread.
                if (contextIsActAndNoFinish(mContext)) {
                    mContext.runOnUiThread {
                        callBack.callBack()
                    }
                }
            }
        },delayTime)
    }

    fun newProxy(mContent: Context):HttpProxyCacheServer{
        if (proxy == null){
            // The application context keeps the long-lived proxy from holding an activity; the
            // cache is capped at 1024³ bytes (1 GiB), and cached files are named by MD5.
            proxy = HttpProxyCacheServer.Builder(mContent.applicationContext)
                .maxCacheSize(1024 * 1024 * 1024)
                .cacheDirectory(StorageUtils2.getIndividualCacheDirectory(mContent.applicationContext))
                .fileNameGenerator(Md5FileNameGenerator())
                .build()
        }
        return proxy!!
    }

    interface DelayCallBack{
        /**
         *在主线程回调
         */
        fun callBack()
    }

    /**
     * 启动执行动画
     * DEFAULT_REPEAT_COUNT = 0   重复执行次数
     * ValueAnimator.INFINITE：无限循环执行
     * DEFAULT_DURATION = 300     动画执行一次的时长，ms为单位
     * DEFAULT_INTERPOLATOR = LinearInterpolator()
     *
     * @param values[Float] 从0.0开始至1.0结束
     */
    fun startAnimator(
        values:FloatArray,
        listener: ValueUpdateListener?,
        duration:Long = 300L,
        repeatCount:Int = 0,
        interpolator:Interpolator = LinearInterpolator()
    ){
        // Any running animation is cancelled first, because the single shared field is overwritten
        // with the new animator.
        valueAnimator?.cancel()
        valueAnimator = ValueAnimator.ofFloat(*values)
        valueAnimator?.duration = duration
        valueAnimator?.repeatCount = repeatCount
        valueAnimator?.interpolator = interpolator
        valueAnimator?.addUpdateListener(AnimUpdateListener(listener))
        valueAnimator?.start()
    }
    private fun cancelAnim(){
        valueAnimator?.cancel()
        valueAnimator = null
    }
    interface ValueUpdateListener {
        fun onAnimationUpdate(animation: ValueAnimator?, value:Float)
    }
    /**
     * The listener is held weakly, so a running animation does not keep it alive; once it is
     * collected, later updates are dropped.
     */
    private class AnimUpdateListener(
        listener: ValueUpdateListener?
    ): ValueAnimator.AnimatorUpdateListener{
        private val weakReference = WeakReference(listener)

        override fun onAnimationUpdate(animation: ValueAnimator) {
            // The cast holds because the animator is always built with ofFloat.
            weakReference.get()?.onAnimationUpdate(animation,animation.animatedValue as Float)
        }
    }
}
