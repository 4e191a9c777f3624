/*
 * Lets the items of a RecyclerView be reordered by dragging, and keeps the backing list and its
 * adapter in step. The drag directions come from the layout manager. onMove turns down a drop onto
 * the trailing add slot unless setSelectAll has been set. When categories are on, it also turns
 * down a drop between DataInfoBean items with different categoryId; otherwise it moves the item
 * through the list with adjacent swaps and reports the move. A short vibration marks the start of
 * a drag or swipe, and clearView refreshes the whole adapter once the gesture ends.
 */
package hzy.app.networklibrary.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Vibrator

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.LogUtil

import java.util.Collections

/**
 * mList is reordered and shrunk in place while mAdapter is only given positions, so both have to
 * hold the same items in the same order.
 */
class MyItemTouchHelperCallBack<T : BaseDataBean>(
    mContext: BaseActivity, // 当前的上下文
    private val mList: ArrayList<T>, // 数据源
    private val mAdapter: BaseRecyclerAdapter<T>, // 数据源适配器
    private val isHasAdd: Boolean = true, // 列表最后一项是不是《添加》
    private val isHasKind: Boolean = false, // 列表是不是有类目功能
) : ItemTouchHelper.Callback() {

    /**
     * When true, onMove stops protecting the last position, so items can be dropped onto it.
     */
    private var isSelectAll = false // 是否处于全选状态

    /**
     * Fetched once from the activity at construction and used only by onSelectedChanged.
     */
    val mVibrator: Vibrator = mContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator // 震动效果

    fun setSelectAll(isSelectAll: Boolean) {
        this.isSelectAll = isSelectAll
    }

    /**
     * 获取item可以拖拽和滑动的方向
     * @param recyclerView  item所在的RecyclerView
     * @param viewHolder 被拖拽的ViewHolder
     * @return 由拖拽方向和滑动方向生成的标记
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // 获取到可以移动的flag标记
        val dragFlags: Int = if(recyclerView.layoutManager is GridLayoutManager){ // 网格布局管理器
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.UP or ItemTouchHelper.DOWN // 可以上下左右移动
        } else if(recyclerView.layoutManager is LinearLayoutManager && (recyclerView.layoutManager as LinearLayoutManager).orientation == RecyclerView.HORIZONTAL){ // 线性布局管理器，水平布局
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT // 可以左右移动
        }else{ // 垂直布局
            // Reached for a vertical LinearLayoutManager and for any other layout manager that is
            // not a grid or a horizontal linear one.
            ItemTouchHelper.UP or ItemTouchHelper.DOWN // 可以上下移动
        }

        // 获取侧滑删除的flag标记
        val swipeFlag = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT // 可以左右两个方向滑动

        // 使用helper工具生成标记并且返回
        return makeMovementFlags(dragFlags, swipeFlag)
    }

    /**
     * 当手指拖着某个item从初始位置移动到目标位置时回调，在手指松开后会执行动画。如果这个方法返回了true，表示 item 已经被移动到了新位置，否则item会回到初始位置
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val fromPosition = viewHolder.adapterPosition // 开始时的位置
        val toPosition = target.adapterPosition // 结束时的位置
        // With an add item, the last position is a fixed slot for "add" and can never be a drop
        // target. In select-all mode that guard is lifted. The category check below runs whether
        // or not the add guard applies.
        if(isHasAdd && !isSelectAll){ // 如果列表需要有添加操作（最后一个是《添加》），并且不是全选状态（选择模式）
            // Example: with 5 entries where index 4 is the add slot, a drop on 4 returns false and
            // a drop on 3 goes ahead.
            if(toPosition == mList.size - 1){ // 如果位置在最后一个，就不允许移动
                return false
            }
        }
        if(isHasKind){ // 列表需要区分不同的属性
            val fbb = mList[fromPosition]
            val tbb = mList[toPosition]
            // Only a pair that are both DataInfoBean is compared; if either item is another bean
            // type, the move is allowed.
            if(fbb is DataInfoBean && tbb is DataInfoBean){ // 是我们定义好的布局
                if (fbb.categoryId != tbb.categoryId) { // 如果不属于同一个分类，不允许互相拖动
                    return false // 返回false不消费拖拽事件
                }
            }
        }

        // 需要手动把list中的item顺序逐个进行交换
        if (fromPosition < toPosition) { // 位置由前向后移动
            // Example: from 1 to 3 swaps (1,2) then (2,3), so the dragged item ends at 3 and the
            // old items at 2 and 3 each shift back one.
            for (i in fromPosition until toPosition) {
                Collections.swap(mList, i, i + 1)
            }
        } else if (fromPosition >= toPosition + 1) { // 位置由后向前移动
            // Example: from 3 to 1 swaps (3,2) then (2,1), so the dragged item ends at 1 and the
            // items between shift forward one.
            for (i in fromPosition downTo (toPosition + 1)) {
                Collections.swap(mList, i, i - 1)
            }
        }

        // 通知适配器数据位置已经发生了改变
        mAdapter.notifyItemMoved(fromPosition, toPosition)
        // Returning true tells ItemTouchHelper that the move took effect, so it keeps tracking the
        // held view at its new position.
        return true
    }

    /**
     * 用于设置触发拖拽的距离（比例），比如我假如返回0.5f，就表示你拖动的路径如果超过按／触摸边到另一边的一半那么就会进行拖动
     */
    override fun getMoveThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        // Keeps the ItemTouchHelper.Callback default of half the item's size.
        return super.getMoveThreshold(viewHolder)
    }

    /**
     * 拖动时用于判断目标item的边界框外扩的大小
     */
    override fun getBoundingBoxMargin(): Int {
        return super.getBoundingBoxMargin()
    }

    /**
     * 当用户从item的右向左或者左向右滑动时回调（Swipe手势）
     *      回调此方法的时候是手指已经松开了，如果需要在滑动的时候就处理，满足自己的一些业务要求，可以重写ItemTouchHelper.Callback类的onChildDraw()方法
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        LogUtil.show("=====onSwiped===="+direction+"=","onSelectedChanged")

        // 移除位置上面的数据
        val position = viewHolder.adapterPosition // 被滑动item的位置
        // isItemViewSwipeEnabled returns false, so this runs only when the owner starts a swipe
        // through ItemTouchHelper.startSwipe. The item is removed before notifying so the adapter
        // sees the shorter list.
        mList.removeAt(position)
        mAdapter.notifyItemRemoved(position) // 可以增加删除的动画
    }

    /**
     * ItemTouchHelper改变状态的回调。item被选中（拖拽或滑动）时进行震动
     *      状态：ItemTouchHelper.Callback.ACTION_STATE_IDLE（闲置）、ItemTouchHelper.Callback.ACTION_STATE_SWIPE（滑动）、ItemTouchHelper.Callback.ACTION_STATE_DRAG 拖拽
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        LogUtil.show("=======onSelectedChanged=======","touch")
        // Vibrates when an item enters drag or swipe; the IDLE state that ends a gesture does not
        // vibrate.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // 震动效果
            if(viewHolder != null){
                // vibrate needs the VIBRATE permission, so it is only called once the permission
                // is confirmed through the application context.
                if(ActivityCompat.checkSelfPermission(App.instance(), Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED){
                    mVibrator.vibrate(60) // 振动60毫秒
                }
            }
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    /**
     * 用户交互操作结束、item处于完全静止状态时回调，也就是手指松开就执行的方法
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        LogUtil.show("=======clearView=======","touch")
        super.clearView(recyclerView, viewHolder)
        // onMove sent only move notifications, so a full rebind after release lets content that
        // depends on position catch up with the new order.
        mAdapter.notifyDataSetChanged() // 更新一次数据
    }

    /**
     * 是否支持用户滑动 itemView，true：表示支持；false：则表示不支持
     */
    override fun isItemViewSwipeEnabled(): Boolean {
        return false // 禁用滑动事件
    }

    /**
     * 是否支持长按拖动item，默认是true，改为false则只支持在 item 的某个部分拖动（由自己控制）
     */
    override fun isLongPressDragEnabled(): Boolean {
        // With long press off, a drag starts only when the owner calls startDrag on the
        // ItemTouchHelper.
        return false
    }
}
