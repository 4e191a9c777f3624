/*
 * Removes one search-history chip by deleting its database rows, detaching its view from the
 * history flow layout and hiding the history header once no chips remain. HistoryQueryCallback
 * creates one of these for each chip's delete button.
 */
package lorvato.hzy.app.common

import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.view.AutoLineLayout
import lorvato.hzy.app.R
import org.litepal.LitePal

internal class HistoryDeleteClickListener(private val outer: HistoryQueryCallback, private val item: HistoryLitePal, private val layout: HistoryLayout) : View.OnClickListener {

    override fun onClick(v: View) {

        // Rows are matched on their time value, so every record with that same time is deleted
        // together.
        LitePal.deleteAll(HistoryLitePal::class.java, "time=?", item.time)

        outer.activity.findViewById<AutoLineLayout>(R.id.auto_layout_history).removeView(layout)

        if (outer.activity.findViewById<AutoLineLayout>(R.id.auto_layout_history).childCount <= 0) {
            outer.activity.findViewById<LinearLayout>(R.id.search_history_tip_layout).visibility = View.GONE
        }
    }

}
