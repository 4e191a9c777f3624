/*
 * Recycler adapter for the PK list that binds each row's circular avatar from headIcon and a
 * 1-based rank number, then colours the avatar border gradient and the rank text with one of three
 * colour sets chosen by position. Rows are read from personList, not from the list2 handed to
 * BaseRecyclerAdapter, so both lists must stay aligned.
 */
package lorvato.hzy.app.zhibo

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import lorvato.hzy.app.R

class ZhiboRoomListFragmentCustomInitMainPersonPKRecyclerAdapter1(private val personList: ArrayList<*>,resId:Int,list2:List<PersonInfoBean>):BaseRecyclerAdapter<PersonInfoBean>(resId, list2) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder:RecyclerView.ViewHolder, position:Int) {
        if (holder is MainViewHolder){
            val view=holder.itemView
            // Indexes personList directly and casts, so personList needs an entry at every bound
            // position and each entry must be a PersonInfoBean or the cast throws.
            val bean:PersonInfoBean=personList[position] as PersonInfoBean
            view.findViewById<CircleImageView>(R.id.header_icon_img_zhibo_person_pk).setCircleImageUrl(bean.headIcon)
            // The rank shown is position plus one, so row 0 shows "1".
            view.findViewById<TextViewApp>(R.id.position_text_zhibo_person_pk).text=(position+1).toString()
            // The three colour sets repeat every three rows: positions 0, 3 and 6 get set 1,
            // position 4 gets set 2 (4 % 3 = 1), and position 5 gets set 3.
            when(position%3){
                0->{
                    view.findViewById<CircleImageView>(R.id.header_icon_img_zhibo_person_pk).setBorderColorGradient(view.resources.getColor(R.color.pk_pos_start_color_1),view.resources.getColor(R.color.pk_pos_end_color_1))
                    view.findViewById<TextViewApp>(R.id.position_text_zhibo_person_pk).setTextColor(view.resources.getColor(R.color.pk_pos_text_color_1))
                }
                1->{
                    view.findViewById<CircleImageView>(R.id.header_icon_img_zhibo_person_pk).setBorderColorGradient(view.resources.getColor(R.color.pk_pos_start_color_2),view.resources.getColor(R.color.pk_pos_end_color_2))
                    view.findViewById<TextViewApp>(R.id.position_text_zhibo_person_pk).setTextColor(view.resources.getColor(R.color.pk_pos_text_color_2))
                }
                2->{
                    view.findViewById<CircleImageView>(R.id.header_icon_img_zhibo_person_pk).setBorderColorGradient(view.resources.getColor(R.color.pk_pos_start_color_3),view.resources.getColor(R.color.pk_pos_end_color_3))
                    view.findViewById<TextViewApp>(R.id.position_text_zhibo_person_pk).setTextColor(view.resources.getColor(R.color.pk_pos_text_color_3))
                }
            }
        }
    }

}
