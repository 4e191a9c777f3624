/*
 * A plain RecyclerView.ViewHolder that only wraps the given item view.
 */
package hzy.app.networklibrary.util

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class MainViewHolder(view: View) : RecyclerView.ViewHolder(view) {
}
