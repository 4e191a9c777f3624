/*
 * Configures a SmartRefreshLayout: a material-style refresh header tinted from a color resource,
 * and scroll boundary deciders that decide when pull-to-refresh or load-more may start. The
 * deciders look at a RecyclerView, an AppBarLayout offset or a NestedScrollView. Each init method
 * replaces the layout's decider, so only the last one called on a layout applies. A last helper
 * sets scroll flags on an AppBarLayout child.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider
import hzy.app.networklibrary.R

object ViewUtil {
    fun initSrlMaterialHeader(mContext: Context, srl: SmartRefreshLayout, colorRes: Int = R.color.main_color) {
        val header = MaterialHeader(mContext)
        // The resource id is resolved to a color int without a theme, because the header takes
        // color values, not ids.
        header.setColorSchemeColors(mContext.resources.getColor(colorRes))
        srl.setRefreshHeader(header)
    }

    /**
     * RecyclerView的判断
     */
    fun initSrlRecycler(srl: SmartRefreshLayout, recycler_view: RecyclerView, isRefresh: Boolean = true, isLoadMore: Boolean = true) {
        // SmartRefreshLayout passes its own content view, which is ignored here; the given
        // recycler is checked instead.
        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(@NonNull content: View): Boolean {
                return if (isRefresh) {
                    // When the list cannot scroll up it is at its top, so refresh may start.
                    !recycler_view.canScrollVertically(-1)
                } else {
                    false
                }
            }

            override fun canLoadMore(@NonNull content: View): Boolean {
                return if (isLoadMore) {
                    // When the list cannot scroll down it is at its bottom, so load-more may
                    // start.
                    !recycler_view.canScrollVertically(1)
                } else {
                    false
                }
            }
        })
    }

    /**
     * CoordinatorLayout的判断
     */
    fun initCoordinatorRecycler(srl: SmartRefreshLayout, appBarLayout: AppBarLayout, isRefresh: Boolean = true, isLoadMore: Boolean = true) {
        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(@NonNull content: View): Boolean {
                return if (isRefresh) {
                    var verticalOffset = -1 //取不到AppBarLayout.Behavior时视为不在顶部
                    // The cast throws if appBarLayout is not a direct child of a
                    // CoordinatorLayout.
                    val layoutParams = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
                    val behavior = layoutParams.behavior
                    if (behavior is AppBarLayout.Behavior) {
                        // The offset is 0 when the bar is fully expanded and negative when it is
                        // collapsed, e.g. -120 after 120 px of collapse, which refuses refresh.
                        verticalOffset = behavior.topAndBottomOffset
                    }
                    verticalOffset == 0
                } else {
                    false
                }
            }

            override fun canLoadMore(@NonNull content: View): Boolean {
                // Load-more is never allowed by this decider, whatever isLoadMore is.
                return if (isLoadMore) {
                    false
                } else {
                    false
                }
            }
        })
    }

    /**
     * nestscrollview的判断
     */
    fun initSrlNestScroll(srl: SmartRefreshLayout, nest_scroll_view: NestedScrollView, isRefresh: Boolean = true, isLoadMore: Boolean = true) {
        srl.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(@NonNull content: View): Boolean {
                // A scrollY of 0 means the view is at its top.
                return (isRefresh && nest_scroll_view.scrollY == 0)
            }

            override fun canLoadMore(@NonNull content: View): Boolean {
                if (isLoadMore) {
                    //不能再向下滚动就认为到底了
                    return if (!nest_scroll_view.canScrollVertically(1)) {
                        true
                    } else {
                        val scrollY = nest_scroll_view.scrollY
                        val childAt: View = nest_scroll_view.getChildAt(0)
                        // Fallback bottom check. For example, with a 2000 px child, an 800 px view
                        // and 20 px top and bottom padding, the bottom is reached at scrollY 1240.
                        // This needs at least one child, or the access throws.
                        scrollY == childAt.measuredHeight - nest_scroll_view.measuredHeight + nest_scroll_view.paddingBottom + nest_scroll_view.paddingTop
                    }
                } else {
                    return false
                }
            }
        })
    }

    /**
     * 设置AppbarLayout的折叠方式
     */
    fun setAppbarLayoutScrollFlags(appBarFirstChild: View?, flags: Int) {
        // A null child is ignored.
        if (appBarFirstChild == null) return
        try {
            val lp: ViewGroup.LayoutParams? = appBarFirstChild.layoutParams
            // Flags are applied only when the view sits in an AppBarLayout. Other layout params
            // are left unchanged.
            if (lp is AppBarLayout.LayoutParams) {
                lp.scrollFlags = flags
            }
        } catch (e: Exception) {
            // Any failure is printed and swallowed.
            e.printStackTrace()
        }
    }
}
