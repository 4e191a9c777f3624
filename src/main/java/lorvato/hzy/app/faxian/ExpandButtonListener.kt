/*
 * Keeps a feed item's expand or collapse state in its data and, when the post mentions users,
 * re-highlights those mentions in the text view after each toggle.
 */
package lorvato.hzy.app.faxian

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.expandtextview.ExpandTextView

import lorvato.hzy.app.R

class ExpandButtonListener(private val itemView: View, private val adapter:DongtaiAdapter,
                           private val position:Int, private val info:DataInfoBean) : ExpandTextView.OnButtonClickListener {

    override fun onButtonClick(isExpand: Boolean) {
        LogUtil.show("===isExpand:$isExpand========", "isExpand")
        // Saved on the item so the same state can be restored when the row is bound again.
        info.isExpand = isExpand
        val atInfo = info.atInfo
        if(atInfo.isNotEmpty()){

            // arr1 and arr2 stay index-aligned: entry i of each comes from the same mention, so
            // "@nickname" at i pairs with that user's id at i.
            val arr1 = ArrayList<String>()
            val arr2 = ArrayList<Int>()
            atInfo.forEach {
                val userInfo = it.userInfo
                arr1.add("@"+userInfo.nickname)
                arr2.add(userInfo.userId)

            }
            val arr3 = arr1.toTypedArray()
            val arr4 = arr2.toTypedArray()
            //高亮文本中被@的用户
            itemView.findViewById<ExpandTextView>(R.id.content_text).text =
                AppUtil.putStrMultiAte(
                    itemView.findViewById<ExpandTextView>(R.id.content_text),
                    adapter.fragment.mContext,
                    arr3, arr4, itemView.findViewById<ExpandTextView>(R.id.content_text).text,
                    adapter.eventType,
                    R.color.main_color
                )
        }
    }

    /**
     * Tag clicks get no handling here.
     */
    override fun onClickTag(position: Int, tag: String) {
    }
}
