/*
 * Shows emoji strings as swipeable pages, one page per inner list, each page being a seven-column
 * grid built on a RecyclerView. The last cell of every page is a delete button, and all other
 * cells show their emoji text. Clicks are passed to a listener that is read only when a tap
 * happens. So the listener can be set before or after pages are built, and taps made while it is
 * null are ignored. instantiateItem adds each page view to the container and returns that same
 * view as the page key, which isViewFromObject and destroyItem rely on.
 */
package hzy.app.chatlibrary.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import hzy.app.chatlibrary.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.view.TextViewApp

/**
 * 描述　:表情适配
 */
class EmojiViewPagerAdapter(val context: Context, val list: List<List<String>>) :
    PagerAdapter() {

    /**
     * Stays null until setEmojiClickListener is called, and every page reads this one shared
     * field.
     */
    private var emojiClickListener: EmojiFragment.OnEmojiClickListener? = null

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Matches because instantiateItem returns the inflated page view itself as its key.
        return view == `object`
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The layout is inflated without a parent, and the page view is attached to the container
        // just below.
        val view = LayoutInflater.from(context).inflate(R.layout.chat_view_emoji, null)
        val recyclerView = view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        initRecycler(recyclerView, list[position])
        container.addView(view)
        return view
    }

    private fun initRecycler(recyclerView: androidx.recyclerview.widget.RecyclerView, mList: List<String>) {
        // Seven columns: a page of 21 strings gives three rows, and index 20 becomes the delete
        // cell.
        val manager = GridLayoutManager(context, 7)
        manager.orientation = RecyclerView.VERTICAL
        val baseRecyclerAdapter = object :
            BaseRecyclerAdapter<String>(R.layout.chat_item_emoji, mList.toMutableList()) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MyViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MyViewHolder) {
                    val s = mList[position]
                    // The last cell of each page is the delete (back) button
                    if (position == mList.size - 1){
                        holder.emoji_back_img.visibility= View.VISIBLE
                        holder.emoji_text.visibility= View.GONE
                    }else{
                        holder.emoji_text.visibility= View.VISIBLE
                        holder.emoji_back_img.visibility= View.GONE
                    }
                    holder.emoji_text.text = s
                    holder.emoji_layout.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(view: View?) {
                            // position is the value captured when the cell was bound, so for a
                            // page of 21 strings only index 20 calls onEmojiBack.
                            if (position == mList.size-1){
                                if (emojiClickListener != null)
                                    emojiClickListener?.onEmojiBack()
                            }else{
                                if (emojiClickListener != null)
                                    emojiClickListener?.onEmojiClick(mList[position])
                            }
                        }
                    })

                }
            }
        }
        recyclerView.layoutManager = manager
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = baseRecyclerAdapter
    }

    fun setEmojiClickListener(emojiClickListener: EmojiFragment.OnEmojiClickListener) {
        this.emojiClickListener = emojiClickListener
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast holds because every page key is the View added in instantiateItem.
        container.removeView(`object` as View)
    }


    class MyViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        var emoji_text: TextView
        var emoji_back_img: ImageView
        var emoji_layout: LinearLayout

        init {
            // The view is looked up as TextViewApp but kept as a plain TextView.
            emoji_text = view.findViewById<TextViewApp>(R.id.emoji_text)
            emoji_back_img = view.findViewById(R.id.emoji_back_img)
            emoji_layout = view.findViewById(R.id.emoji_layout)
        }
    }

}
