/*
 * Recycler adapter that binds only a circular avatar per row, loading bean.headIcon into
 * header_icon_img_zhibo_person through setCircleImageUrl.
 */
package lorvato.hzy.app.zhibo

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView

import java.util.ArrayList

import lorvato.hzy.app.R

class ZhiboRoomListFragmentCustomInitMainPersonRecyclerAdapter1(private val personList: ArrayList<*>,resId:Int,list2:List<PersonInfoBean>):BaseRecyclerAdapter<PersonInfoBean>(resId, list2) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder:RecyclerView.ViewHolder, position:Int) {
        if (holder is MainViewHolder){
            val view=holder.itemView
            // Row data comes from personList rather than the list2 passed to BaseRecyclerAdapter;
            // personList must hold a PersonInfoBean at every bound position or the index or the
            // cast throws.
            val bean:PersonInfoBean=personList[position] as PersonInfoBean
            view.findViewById<CircleImageView>(R.id.header_icon_img_zhibo_person).setCircleImageUrl(bean.headIcon)
        }
    }

}
