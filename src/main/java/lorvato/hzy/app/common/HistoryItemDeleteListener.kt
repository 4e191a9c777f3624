package lorvato.hzy.app.common

import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.R
import org.litepal.LitePal

internal class HistoryItemDeleteListener(private val outer: MainHistoryAdapter, private val info: HistoryLitePal, private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {

        // Rapid repeat taps are ignored, which keeps a second tap from removing the wrong index.
        if (!AppUtil.isFastClick()) {

            // Deletion is keyed on time, so all rows with the same timestamp disappear together.
            LitePal.deleteAll(HistoryLitePal::class.java, "time=?", info.time)

            // The captured position is the bind-time index; the full refresh below rebinds every
            // row with new indices.
            outer.list.removeAt(position)

            (outer.mAdapter.element ?: throw UninitializedPropertyAccessException("mAdapter")).notifyDataSetChanged()

            if (outer.list.isEmpty()) {

                outer.activity.findViewById<LinearLayout>(R.id.search_history_tip_layout).visibility = View.GONE
            }
        }
    }
}
