/*
 * Binds RecyclerView rows of PersonInfoBean items. Each row loads the bean's headIcon into a
 * circular avatar.
 */
package lorvato.hzy.app.zhibo

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView

import lorvato.hzy.app.R

class MainPersonAdapter(list: ArrayList<PersonInfoBean>, resId: Int, dataList: List<PersonInfoBean>) :
    BaseRecyclerAdapter<PersonInfoBean>(resId, dataList) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // getViewHolder in this class returns a MainViewHolder, so this check passes for the
        // holders it creates.
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            // The bean is read from the adapter's list at the row position. That position must lie
            // within the list's bounds.
            val bean = list[position]

            itemView.findViewById<CircleImageView>(R.id.header_icon_img_zhibo_person)
                .setCircleImageUrl(bean.headIcon)

        }
    }

}
