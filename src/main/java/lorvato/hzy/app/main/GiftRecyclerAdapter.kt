/*
 * Binds each cell of a gift grid. It first decides from giftType and the shared svga state whether
 * the gift is locked (isShowSuo), then fills the image, name, price and width and picks which
 * overlay shows. Selection is one isSelectBase flag per item: picking a gift clears every other
 * flag, copies the gift into svga's fields and redraws through the adapter held in mAdapter.
 * Unlocked cells send touches to a GestureDetector built on
 * GiftDialogFragmentSvga.GestureListener, while locked cells get a plain click listener.
 */
package lorvato.hzy.app.main

import android.app.Activity
import android.view.GestureDetector
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURL

import lorvato.hzy.app.R

import kotlin.jvm.internal.Ref

/**
 * mAdapter is a Ref whose element is read only when a click happens, so it can be filled after
 * this adapter is built; if it is still null, the redraw is skipped.
 */
class GiftRecyclerAdapter(
    private val svga: GiftDialogFragmentSvga,
    list: ArrayList<GiftListInfoBean.GiftListBean>,
    val giftType: Int,
    private val itemWidth: Int,
    val mAdapter: Ref.ObjectRef<BaseRecyclerAdapter<*>>, layoutId: Int, list2: List<GiftListInfoBean.GiftListBean>)
    : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(layoutId, list2) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * Binds only MainViewHolder holders, the type getViewHolder creates; `list` is the base
     * adapter's item list.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MainViewHolder){
            val info = list[position]
            val view = holder.itemView
            // Hidden on every bind because a recycled view may still be VISIBLE from a level gift;
            // only case 2 shows it again.
            view.findViewById<TextView>(R.id.dengji_tip_text_liwu).visibility=View.GONE
            var isShowSuo = false
            // Type 1 is locked while svga.isJoinFensituan is 0. Type 2 is locked while
            // currentLevel < info.level: with currentLevel 3 and level 5 it shows "Lv5" on
            // corner_whitealpha_dp2 with the liwu_suo icon. Any other type is never locked and its
            // left drawable is cleared.
            when (giftType) {
                1 -> {
                    isShowSuo = if (svga.isJoinFensituan == 0) true else false
                    view.findViewById<TextView>(R.id.gift_name).setCompoundDrawablesWithIntrinsicBounds(if (svga.isJoinFensituan == 0) R.drawable.liwu_suo else 0, 0, 0, 0)
                }
                2 -> {
                    isShowSuo = if (svga.currentLevel >= info.level) false else true
                    view.findViewById<TextView>(R.id.dengji_tip_text_liwu).visibility=View.VISIBLE
                    view.findViewById<TextView>(R.id.dengji_tip_text_liwu).text="Lv"+info.level
                    view.findViewById<TextView>(R.id.dengji_tip_text_liwu).setBackgroundResource(
                        if (svga.currentLevel >= info.level) R.drawable.corner_white_dp2 else R.drawable.corner_whitealpha_dp2)
                    view.findViewById<TextView>(R.id.gift_name).setCompoundDrawablesWithIntrinsicBounds(if (svga.currentLevel >= info.level) 0 else R.drawable.liwu_suo, 0, 0, 0)
                }
                else -> {
                    view.findViewById<TextView>(R.id.gift_name).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
            // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, so the width is fixed to
            // itemWidth and the height is left to the content.
            viewSetLayoutParamsWh(view.findViewById<FrameLayout>(R.id.gift_layout), itemWidth,-2)
            view.findViewById<ImageView>(R.id.img_gift).setImageURL(info.url)
            view.findViewById<FrameLayout>(R.id.gift_layout).isSelected = info.isSelectBase
            view.findViewById<TextView>(R.id.gift_name).text = info.name
            view.findViewById<TextView>(R.id.gift_num).text = AppUtil.formatPrice(info.sellPrice) + "果币"
            // Hidden on each bind; the GestureListener receives this layout and its text so it can
            // show them.
            view.findViewById<LinearLayout>(R.id.lianji_tip_layout).visibility = View.GONE
            // The send overlay and the name are never both visible: a selected, unlocked gift
            // swaps its name for the overlay, and a locked gift keeps its name and lock icon even
            // when selected.
            view.findViewById<LinearLayout>(R.id.zengsong_tip_layout).setVisibility(if (info.isSelectBase && !isShowSuo) View.VISIBLE else View.GONE)
            view.findViewById<TextView>(R.id.gift_name).setVisibility(if (!info.isSelectBase || isShowSuo) View.VISIBLE else View.GONE)
            //点击赠送按钮
            view.findViewById<LinearLayout>(R.id.zengsong_tip_layout).setOnClickListener(View.OnClickListener {
                // isFastClick drops rapid repeat taps before any state changes.
                if (AppUtil.isFastClick()) {
                    return@OnClickListener
                }
                if (isShowSuo) {
                    if (info.isSelectBase) {
                        (svga.mContext as Activity).showToast(if (giftType == 1)  "请先加入粉丝团" else "当前等级未满足要求")
                    } else {
                        // Keeps a single selection and restarts the lianjiNum and lianjiNumReal
                        // counters at 0, so the newly chosen gift begins from a fresh count.
                        for (giftInfo in list) {
                            giftInfo.isSelectBase = false
                        }
                        info.isSelectBase = true
                        svga.isFirstClickSelected = true
                        svga.lianjiNumReal = 0
                        svga.lianjiNum = 0
                        svga.price = info.sellPrice
                        svga.giftId = info.id
                        svga.giftInfo = info
                        // A full refresh is needed because the previously selected cell elsewhere
                        // in the grid must also hide its overlay.
                        mAdapter.element?.notifyDataSetChanged()
                    }
                } else {
                    // Unlocked and selected, so the overlay tap sends the gift.
                    svga.clickSendGift(true)
                }
            })
            //点击选中item 或长按
            if (isShowSuo) {
                view.findViewById<FrameLayout>(R.id.gift_layout).setOnTouchListener(null)
                view.findViewById<FrameLayout>(R.id.gift_layout).setOnClickListener(View.OnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@OnClickListener
                    }
                    if (info.isSelectBase) {
                        (svga.mContext as Activity).showToast(if (giftType == 1)  "请先加入粉丝团" else "当前等级未满足要求")
                    } else {
                        for (giftInfo in list) {
                            giftInfo.isSelectBase = false
                        }
                        info.isSelectBase = true
                        svga.isFirstClickSelected = true
                        svga.lianjiNumReal = 0
                        svga.lianjiNum = 0
                        svga.price = info.sellPrice
                        svga.giftId = info.id
                        svga.giftInfo = info
                        mAdapter.element?.notifyDataSetChanged()
                    }
                })
            } else {
                // A new detector is made on each bind so it carries this cell's info and views;
                // the touch listener returns the detector's result as the consumed flag.
                val mDetector = GestureDetector(svga.mContext,
                    GiftDialogFragmentSvga.GestureListener(view.findViewById<FrameLayout>(R.id.gift_layout),
                        svga, info,view.findViewById<LinearLayout>(R.id.lianji_tip_layout),
                        (view.findViewById<TextViewApp>(R.id.lianji_tip_text)),
                        view.findViewById<LinearLayout>(R.id.zengsong_tip_layout)))
                view.findViewById<FrameLayout>(R.id.gift_layout).setOnTouchListener { v, event -> mDetector.onTouchEvent(event) }
                view.findViewById<FrameLayout>(R.id.gift_layout).setOnClickListener(null)
            }
        }
    }
}
