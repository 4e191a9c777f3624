/*
 * Adapts a list of items to RecyclerView rows: onCreateViewHolder picks one of up to three layouts
 * by view type and wraps the view through getViewHolder, and onBindViewHolder attaches click
 * handlers before handing data rows to the subclass's initView. Holder positions are shifted by
 * one when the base adapter reports a header. Every handler re-checks the shifted index against
 * list before using it, so the header row and stale holders never reach initView or the shared
 * listener.
 */
package hzy.app.networklibrary.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.headerrecycler.BaseRecyclerViewAdapter

abstract class BaseRecyclerAdapter<T> : BaseRecyclerViewAdapter<RecyclerView.ViewHolder> {

    private var isLongClick: Boolean = false// Boolean是否可以长按
    private val layoutResource: Int //layout布局id
    val list: List<T> //数据源
    private val layoutResource2: Int //layout布局id 2
    private val layoutResource3: Int //layout布局id 3
    var keyWord: String = ""//用于搜索UI中内容

    fun isLongClick(): Boolean {
        return isLongClick
    }

    fun setIsLongClick(isLongClick: Boolean) {
        this.isLongClick = isLongClick
    }

    /**
     * @param layoutId 对应于layout布局id
     * @param list 对应于数据源
     * @param layoutId2 对应于layout布局id 2
     * @param layoutId3 对应于layout布局id 3
     */
    constructor(
            layoutId: Int,
            list: List<T>,
            layoutId2: Int = 0,
            layoutId3: Int = 0
    ) {
        layoutResource = layoutId
        this@BaseRecyclerAdapter.list = list
        layoutResource2 = layoutId2
        layoutResource3 = layoutId3
        keyWord = ""
    }

    companion object {
        const val ITEM_VIEW_TYPE2 = 2//itemViewType == ITEM_VIEW_TYPE2  使用ITEM_TYPE进行判断 不要直接使用值
        const val ITEM_VIEW_TYPE3 = 3//itemViewType == ITEM_VIEW_TYPE3
    }

    /**
     * View type ITEM_VIEW_TYPE2 maps to layoutId2 and ITEM_VIEW_TYPE3 to layoutId3; any other
     * value, including 0, uses layoutId.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = when (viewType) {
            ITEM_VIEW_TYPE2 -> layoutResource2
            ITEM_VIEW_TYPE3 -> layoutResource3
            else -> layoutResource//其他类型使用默认布局,对应 @param layoutId 布局id
        }.run { LayoutInflater.from(parent.context).inflate(this, parent, false) }
        // An override of getViewHolder that returns null makes this throw.
        return getViewHolder(view)!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        LogUtil.show("onBindViewHolder position:" + position, "recyclerViewAdapter")
        // Listeners are attached on every bind and work out the index when clicked, not when
        // bound, so a row that has moved since binding reports its current index.
        holder.itemView.setOnClickListener(View.OnClickListener {
            val position = getRealPosition(holder)
            if (position >= 0 && position <= list.size - 1 && mListener != null)
                mListener?.onItemClickListener(position, holder)
        })
        if (isLongClick)
            holder.itemView.setOnLongClickListener(View.OnLongClickListener {
                val position = getRealPosition(holder)
                if (position >= 0 && position <= list.size - 1 && mListener != null)
                    mListener?.onItemLongClickListener(position, holder)
                // Returning true consumes the long press, so the plain click listener does not
                // also fire for it.
                return@OnLongClickListener true
            })
        val position = getRealPosition(holder)
        if (position in 0..(list.size - 1)) {
            initView(holder, position)
        }
    }

    /**
     * 获取真正的位置
     */
    fun getRealPosition(holder: RecyclerView.ViewHolder): Int {
        // With a header, adapterPosition 3 gives data index 2 and the header itself gives -1;
        // NO_POSITION (-1) gives -1 or -2, and the callers' range checks reject all of these.
        return if (isAddHeader()) holder.adapterPosition - 1 else holder.adapterPosition
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }

    /**
     * 初始化UI
     * abstract
     */

    abstract fun initView(holder: RecyclerView.ViewHolder, position: Int)

    /**
     * 获取ViewHolder
     * @param view 对应于当前View
     * @return ViewHolder对象
     */
    open fun getViewHolder(view: View): RecyclerView.ViewHolder? {
        return MainViewHolder(view)
    }

    private var mListener: OnItemClickListener? = null//监听
    /**
     * 对外的点击事件
     * [OnItemClickListener]
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    /**
     * The JvmName renames keep this property's JVM getter and setter from clashing with the
     * setOnItemClickListener function, which has the same signature.
     */
    var onItemClickListener: OnItemClickListener?
        @JvmName("onItemClickListenerValue") get() = mListener
        @JvmName("setOnItemClickListenerValue") set(value) {
            mListener = value
        }

    /**
     * 列表点击事件
     */
    interface OnItemClickListener {
        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder)//点击事件
        /**
         * Has an empty default body, so implementers need only handle plain clicks.
         */
        fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {//长按事件

        }

    }

    /**
     * 获取item总数
     * @return item总数
     */
    override fun getItemCount(): Int {
        // Counts only data items; any header row is not included in this number.
        return list.size
    }

}
