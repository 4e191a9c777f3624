/*
 * Receives the result of a history query and rebuilds the search screen from it. The activity's
 * history list is refilled and its adapter notified, and the flow layout gets one chip per entry.
 * Each chip gets three listeners from this package: a tap to search again, a long press to reveal
 * delete, and delete to remove it. All three reach the screen through this callback's activity.
 */
package lorvato.hzy.app.common

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R
import org.litepal.crud.callback.FindMultiCallback

internal class HistoryQueryCallback(val activity: SearchActivity) : FindMultiCallback<HistoryLitePal> {

    override fun onFinish(list: List<HistoryLitePal>?) {// 历史数据库查询回调

        // A null result leaves the list, adapter and layout unchanged. An empty result clears them
        // and hides the header.
        list?.let {

            activity.mListHistory.clear()
            activity.mListHistory.addAll(list)
            activity.mAdapterHistory?.notifyDataSetChanged()

            if (activity.mListHistory.isEmpty()) {// 当前搜索历史为空

                activity.findViewById<LinearLayout>(R.id.search_history_tip_layout).visibility = View.GONE

            } else {

                activity.findViewById<LinearLayout>(R.id.search_history_tip_layout).visibility = View.VISIBLE

                // Old chips are removed first so that a repeated query does not show its entries
                // twice.
                activity.findViewById<AutoLineLayout>(R.id.auto_layout_history).removeAllViews()

                // 动态生成搜索历史Item
                for (item in activity.mListHistory) {

                    // Each entry gets its own new layout. Its delete button starts in whatever
                    // visibility HistoryLayout gives it until a long press toggles it.
                    val layout = HistoryLayout(activity.mContext as Context)

                    layout.isClickable = true
                    layout.findViewById<TextViewApp>(R.id.text_item).text = item.keyword
                    layout.setOnClickListener(HistoryKeywordClickListener(this, item.keyword))
                    layout.setOnLongClickListener(HistoryLongClickListener(layout))
                    layout.findViewById<FrameLayout>(R.id.delete_tip_text).setOnClickListener(HistoryDeleteClickListener(this, item, layout))

                    activity.findViewById<AutoLineLayout>(R.id.auto_layout_history).addView(layout)
                }
            }
        }
    }

}
