/*
 * Runs a carousel ViewPager with indicator dots, an optional "n/total" text and an auto-advance
 * timer. When isAddFirstAddLast is true, mList holds one extra page at each end, so real pages sit
 * at positions 1..size-2 and the ends are jumped over without animation. setPoint wires the page
 * listener, builds the dots, hooks touch handling and starts the Timer. Page changes flow through
 * onPageSelected into initPosition, which moves the selected dot, the text and each dot's layout
 * params, while the listener supplies page views and may restyle the dots.
 */
package hzy.app.networklibrary.view.pagetrans

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.AppUtil

import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

/**
 * 自定義dapter，實現頁面的點、以及文字顯示切換
 * 1、需要实现接口AddViewListener，自定义point样式和文字显示
 * 2、调用setPoint开启轮播
 *
 */
class ViewPageSlideUtil(
    private val mContext: Context,      //上下文
    internal val viewPager: ViewPager,  //viewPager
    internal val mList: ArrayList<*>,   //数据集合
    internal val mListener: AddViewListener, //监听点的添加
    private val point_layout: LinearLayout,  //放点的容器
    private val position_text: TextView? = null, //位置显示文字控制 例：1/5
    internal val isAddFirstAddLast: Boolean = true    //是否首尾增加支持轮播
) {
    //存标记
    private var isFromUser = false
    /**
     * Index of the selected dot; in padded mode it is the page position minus one, kept so the
     * previous dot can be cleared.
     */
    private var lastPosition = 0  //上次选中的位置
    private var timer: Timer? = null   //时间任务
    private var timerTask: TimerTask? = null   //时间任务
    /**
     * Gates both postRunnable and the timer task; set from the setPoint argument.
     */
    private var isLoop = true   //标记是否循环
    private var mScroller: MyScroller? =
        MyScroller(
            mContext
        )  //若需要自定义滑动速度传入此参数即可，null采用默认速度（太快）
    //每隔多少秒轮播
    private val duration = 8000L

    //生成点结构
    private fun initPointLayout(
        mList: ArrayList<*>,
        point_layout: LinearLayout,
        lastPosition: Int
    ) {
//        1、首尾增加支持轮播时候，去除首尾位后少于2个时候，不生成点
        if (isAddFirstAddLast)
            // With padding, fewer than 4 items means fewer than 2 real pages, so this returns
            // before removeAllViews and builds no dots.
            if (mList.size < 4) {
                return
            }
        point_layout.removeAllViews()
        //添加动态的点
        val mSize = if (isAddFirstAddLast)
            // Example: 6 padded items give 4 dots, one per real page.
            mList.size - 2
        else
            mList.size
        for (i in 0 until mSize) {
            val view: ImageView
            // A null from the listener selects the default 6dp dot with the selector background;
            // otherwise the listener is called again and that returned view is added.
            if (mListener.initPointParams(i, lastPosition) == null) {
                view = ImageView(mContext)
                view.setBackgroundResource(R.drawable.viewpager_point_selector)
                val params = LinearLayout.LayoutParams(AppUtil.dp2px(6f), AppUtil.dp2px(6f))
                // The selection state drives the selector drawable; only the dot at lastPosition
                // starts selected.
                view.isSelected = i == lastPosition
                params.leftMargin = AppUtil.dp2px(6f)
                view.layoutParams = params
            } else {
                view = mListener.initPointParams(i, lastPosition)!!
            }
            point_layout.addView(view)
        }
    }

    //设置点的位置切换
    internal fun initPosition(position: Int) {
        // No dots are built when there are fewer than 2 real pages, so there is nothing to update.
        if (point_layout.childCount == 0) return
        //当前先清除之前选中点状态
        if (isAddFirstAddLast) {//首尾互相做viewpager使用，需要自定义点的选中状态
            //首尾互相做viewpager使用
            if (position > 0) {
                // The real page index is (position - 1) modulo the real count. Example with 6
                // items: position 5, the trailing copy of the first page, gives (5-1)%4 = 0, so
                // dot 0 is selected and the text reads 1/4.
                point_layout.getChildAt(lastPosition % (mList.size - 2)).isSelected = false
                point_layout.getChildAt((position - 1) % (mList.size - 2)).isSelected = true
                position_text?.text =
                    "${(position - 1) % (mList.size - 2) + 1}/${mList.size - 2}"
                for (i in 0 until point_layout.childCount) {
                    val params: ViewGroup.LayoutParams =
                        point_layout.getChildAt(i).layoutParams
                    if (i == (position - 1) % (mList.size - 2)) {
                        // A null from selectPointParams sets the dot to 6dp in both states; when
                        // the listener returns non-null, any edits it made to params are applied
                        // by the reassignment below.
                        if (mListener.selectPointParams(params, true) == null) {
                            params.width = AppUtil.dp2px(6.0f)
                            params.height = AppUtil.dp2px(6.0f)
                        }

                    } else {
                        if (mListener.selectPointParams(params, false) == null) {
                            params.width = AppUtil.dp2px(6.0f)
                            params.height = AppUtil.dp2px(6.0f)
                        }
                    }
                    // Reassigning layoutParams makes the dot request a new layout with the changed
                    // size.
                    point_layout.getChildAt(i).layoutParams = params
                }
                lastPosition = position - 1
            } else {
                // Position 0 is the leading copy of the last page, so the last dot (size-3) is
                // selected. Example with 6 items: dot 3, text 4/4.
                point_layout.getChildAt(lastPosition % (mList.size - 2)).isSelected = false
                point_layout.getChildAt((mList.size - 3) % (mList.size - 2)).isSelected = true
                position_text?.text =
                    "${(mList.size - 3) % (mList.size - 2) + 1}/${mList.size - 2}"
                for (i in 0 until point_layout.childCount) {
                    val params: ViewGroup.LayoutParams = point_layout.getChildAt(i).layoutParams
                    if (i == (mList.size - 3) % (mList.size - 2)) {
                        if (mListener.selectPointParams(params, true) == null) {
                            params.width = AppUtil.dp2px(6.0f)
                            params.height = AppUtil.dp2px(6.0f)
                        }

                    } else {
                        if (mListener.selectPointParams(params, false) == null) {
                            params.width = AppUtil.dp2px(6.0f)
                            params.height = AppUtil.dp2px(6.0f)
                        }
                    }
                    point_layout.getChildAt(i).layoutParams = params
                }
                // Stored as size-3 so the next call clears that last dot.
                lastPosition = mList.size - 3
            }
        } else {//点的选中状态使用系统默认
            // Without padding, the page position and the dot index are the same.
            point_layout.getChildAt(lastPosition).isSelected = false
            point_layout.getChildAt(position).isSelected = true
            position_text?.text = "${position + 1}/${mList.size}"
            for (i in 0 until point_layout.childCount) {
                val params: ViewGroup.LayoutParams = point_layout.getChildAt(i).layoutParams
                if (i == position) {
                    if (mListener.selectPointParams(params, true) == null) {
                        params.width = AppUtil.dp2px(6.0f)
                        params.height = AppUtil.dp2px(6.0f)
                    }

                } else {
                    if (mListener.selectPointParams(params, false) == null) {
                        params.width = AppUtil.dp2px(6.0f)
                        params.height = AppUtil.dp2px(6.0f)
                    }
                }
                point_layout.getChildAt(i).layoutParams = params
            }
            lastPosition = position
        }
    }

    /**
     *
     * 1、数据大于1才开启轮播
     * 2、实现点生成、左右自动轮此可调
     * 3、首尾互相继续轮播，需要自定义里面点逻辑
     *
     * @param isLoop    是否设置循环
     * @param isSetPageTrans    是否设置Trans
     * @param isSetGalleryTrans    是否设置Trans
     */
    fun setPoint(
        isLoop: Boolean = true,
        isSetPageTrans: Boolean = false,
        isSetGalleryTrans: Boolean = false
    ) {
        this.isLoop = isLoop
        // A limit equal to the item count keeps every page attached, so views from addView are not
        // dropped when off screen.
        viewPager.offscreenPageLimit = mList.size
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(action: Int) {
                //关键部分跳转
                if (isAddFirstAddLast) {
                    if (viewPager.currentItem == 0) {
                        // 0 and 1 are ViewPager's idle and dragging states. Landing on a padding
                        // page jumps to its real twin without animation: with 6 items, item 0 goes
                        // to 4 and item 5 goes to 1. The jump is posted so it runs after this
                        // callback returns.
                        if (action == 0 || action ==1) {
                            viewPager.post { viewPager.setCurrentItem(mList.size - 2, false) }
                        }
                    } else if (viewPager.currentItem == (mList.size - 1)) {
                        if (action == 0 || action ==1) {
                            viewPager.post { viewPager.setCurrentItem(1, false) }
                        }

                    }
                }

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Updates the dots first, then forwards the raw adapter position, which in padded mode
            // still counts the padding pages.
            override fun onPageSelected(position: Int) {
                initPosition(position)
                mListener.onPageSelected(position)
            }
        })
        //        2、少于2张就提前结束，不生成点，和做事件处理
        if (isAddFirstAddLast)
            // Checked only in padded mode; with fewer than 2 items, no timer, touch handler or
            // dots are set up.
            if (mList.size < 2) {
                position_text?.text = "1/${mList.size}"
                return
            }

        // Stops any timer from an earlier call before the dot state is reset.
        cancelRunnable()
        lastPosition = 0
        initPointLayout(mList, point_layout, lastPosition)
        //设置pageTranform页面动画
        if (isSetPageTrans) {
            viewPager.setPageTransformer(true, DepthPageTransformer())
        }
        // If both flags are set, the gallery transformer replaces the depth one, since the later
        // setPageTransformer call wins.
        if (isSetGalleryTrans) {
            viewPager.setPageTransformer(true, GalleryTransformer())
        }
        // Touching pauses auto-advance, and lifting or cancelling restarts it with a full delay.
        // Returning false lets the ViewPager still handle the swipe.
        viewPager.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    isFromUser = true
                    cancelRunnable()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isFromUser = false
                    postRunnable()
                }
                else -> {

                }
            }
            false
        }
        //替换掉默认scroller,实现慢速滚动效果
        if (mScroller != null) mScroller!!.acttchToViewPager(viewPager)

        // In padded mode the pager starts on position 1, the first real page, posted to the view's
        // queue.
        if (isAddFirstAddLast) {
            position_text?.text = "1/${mList.size - 2}"
            //设置轮播默认为第二个页面中间的位置
            viewPager.post { viewPager.setCurrentItem(1, false) }
        } else {
            position_text?.text = "1/${mList.size}"
        }
        postRunnable()
    }

    /**
     * 取消任务
     */
    fun cancelRunnable() {
        // Only stops the Timer; the reference stays until the next postRunnable replaces it.
        timer?.cancel()
    }

    /**
     * 启动任务
     */
    fun postRunnable() {
        if (isLoop) {
            // Cancelling first keeps at most one running Timer per instance, and a cancelled Timer
            // cannot take new tasks, so a fresh one is created.
            timer?.cancel()
            timer = Timer()
            val task = ViewPageSlideUtil.MyTimerTask(this)
            timerTask = task
            // The first run comes after duration, then again every duration (8000 ms).
            timer?.schedule(task, duration, duration)
        }
    }

    /**
     * Holds the util through a WeakReference, so the Timer thread does not keep it reachable; once
     * it is collected, run does nothing.
     */
    class MyTimerTask(viewPageSlideUtil: ViewPageSlideUtil) : TimerTask() {
        private val weakReference =
            WeakReference<ViewPageSlideUtil>(viewPageSlideUtil)

        override fun run() {
            val mSlideUtil = weakReference.get()
            if (mSlideUtil?.isLoop == true && mSlideUtil.mList.size > 1) {
                // run executes on the Timer thread, so the page change is posted to the view.
                // Advancing modulo size wraps from the last item to 0; in padded mode, reaching
                // the trailing copy then triggers the jump to position 1 in
                // onPageScrollStateChanged.
                mSlideUtil.viewPager.post {
                    // 用户未在拖动时切到下一页
                    if (!mSlideUtil.isFromUser) {
                        mSlideUtil.viewPager.currentItem =
                            (mSlideUtil.viewPager.currentItem + 1) % mSlideUtil.mList.size
                    }
                }
            }
        }
    }


    /**
     * 数据让Adapter内置使用
     */
    inner class SlideViewPagerAdapter : PagerAdapter() {
        /**
         * Each page object is the View returned by instantiateItem, so an identity match pairs
         * them.
         */
        override fun isViewFromObject(view: View, o: Any): Boolean {
            return view == o
        }

        override fun getCount(): Int {
            // Counts the raw items, including the padding pages when isAddFirstAddLast is on.
            return mList.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            //获取此页视图
            val view: View = mListener.addView(position)
            // Add the newly created View to the ViewPager
            container.addView(view)
            // Return the View
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }
    }

    /**
     * 必须实现接口
     */
    interface AddViewListener {
        /**
         * 生成具体的要显示的数据view
         *
         * @return
         */
        fun addView(position: Int): View
        /**
         * 生成选中的点的样式和widget
         *
         * @return
         */
        fun initPointParams(index: Int, lastPosition: Int): ImageView? {
            // The default null makes initPointLayout build the standard dot.
            return null
        }

        /**
         * 选中状态下的每个点的布局LayoutParams
         *
         * @param params
         */
        fun selectPointParams(params: ViewGroup.LayoutParams, isSelect: Boolean): ViewGroup.LayoutParams? {
            // The default null makes initPosition size every dot to 6dp.
            return null
        }

        /**
         * 回调文字数据
         * @param position
         */
        fun onPageSelected(position: Int) {}
    }
}
