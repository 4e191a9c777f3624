/*
 * Exposes SmartRefreshLayout's protected refresh and load-more flags, and its header maximum drag
 * rate, as Kotlin properties.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet

import com.scwang.smart.refresh.layout.SmartRefreshLayout

class CustomSmartRefreshLayout(context:Context,attrs:AttributeSet?=null):SmartRefreshLayout(context,attrs) {

    val isEnableRefresh: Boolean
        get() = mEnableRefresh
    val isEnableLoadMore: Boolean
        get() = mEnableLoadMore

    //以属性方式设置下拉的最大拖动比例
    var headerMaxDragRate: Float
        /**
         * The JvmName accessors avoid clashing with the inherited setHeaderMaxDragRate method.
         */
        @JvmName("headerMaxDragRateValue") get() = mHeaderMaxDragRate
        @JvmName("setHeaderMaxDragRateValue") set(value) {
            setHeaderMaxDragRate(value)
        }
}
