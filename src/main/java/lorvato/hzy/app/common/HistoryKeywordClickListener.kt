/*
 * Tapping a history chip puts its keyword back into the search box, closes the soft keyboard and
 * passes the keyword to the activity's insertHistory.
 */
package lorvato.hzy.app.common

import android.app.Activity
import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import lorvato.hzy.app.R

internal class HistoryKeywordClickListener(private val outer: HistoryQueryCallback, private val keyword: String) : View.OnClickListener {

    override fun onClick(v: View) {

        outer.activity.findViewById<EditTextApp>(R.id.search_edit).setText(keyword)
        // Selecting at keyword.length places the cursor after the last character, for example at 4
        // for a four-character keyword.
        outer.activity.findViewById<EditTextApp>(R.id.search_edit).setSelection(keyword.length)

        AppUtil.hideInput(outer.activity.mContext as Activity)

        outer.activity.insertHistory(keyword)
    }
}
