/*
 * Binds a ranked list of people into RecyclerView rows. Each row shows the person's circular
 * avatar and a 1-based position label. The avatar's border gradient and the label's text color
 * come from one of three color sets, picked by the row position. The sets repeat every three rows,
 * so rows labelled 1, 4 and 7 share the first set.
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

import lorvato.hzy.app.R

class MainPersonPkAdapter(list: ArrayList<PersonInfoBean>, resId: Int, dataList: List<PersonInfoBean>) :
    BaseRecyclerAdapter<PersonInfoBean>(resId, dataList) {
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val itemView = holder.itemView
            val bean = list[position]

            itemView.findViewById<CircleImageView>(R.id.header_icon_img_zhibo_person_pk)
                .setCircleImageUrl(bean.headIcon)
            // Labels are 1-based: position 0 shows "1" and position 4 shows "5".
            itemView.findViewById<TextViewApp>(R.id.position_text_zhibo_person_pk).text =
                "${position + 1}"

            // Every branch sets both the border gradient and the text color. A recycled row
            // therefore never keeps the colors of the row it showed before. Example: position 4
            // gives 4 % 3 = 1, so it uses color set 2 and shows the label "5".
            when (position % 3) {
                0 -> {
                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_zhibo_person_pk)
                        .setBorderColorGradient(
                            itemView.resources.getColor(R.color.pk_pos_start_color_1),
                            itemView.resources.getColor(R.color.pk_pos_end_color_1)
                        )
                    itemView.findViewById<TextViewApp>(R.id.position_text_zhibo_person_pk)
                        .setTextColor(itemView.resources.getColor(R.color.pk_pos_text_color_1))
                }
                1 -> {
                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_zhibo_person_pk)
                        .setBorderColorGradient(
                            itemView.resources.getColor(R.color.pk_pos_start_color_2),
                            itemView.resources.getColor(R.color.pk_pos_end_color_2)
                        )
                    itemView.findViewById<TextViewApp>(R.id.position_text_zhibo_person_pk)
                        .setTextColor(itemView.resources.getColor(R.color.pk_pos_text_color_2))
                }
                2 -> {
                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_zhibo_person_pk)
                        .setBorderColorGradient(
                            itemView.resources.getColor(R.color.pk_pos_start_color_3),
                            itemView.resources.getColor(R.color.pk_pos_end_color_3)
                        )
                    itemView.findViewById<TextViewApp>(R.id.position_text_zhibo_person_pk)
                        .setTextColor(itemView.resources.getColor(R.color.pk_pos_text_color_3))
                }
                else -> {
                    // For non-negative positions the remainder is always 0, 1 or 2. This branch is
                    // reached only by a negative position, and it falls back to color set 1.
                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_zhibo_person_pk)
                        .setBorderColorGradient(
                            itemView.resources.getColor(R.color.pk_pos_start_color_1),
                            itemView.resources.getColor(R.color.pk_pos_end_color_1)
                        )
                    itemView.findViewById<TextViewApp>(R.id.position_text_zhibo_person_pk)
                        .setTextColor(itemView.resources.getColor(R.color.pk_pos_text_color_1))
                }
            }

        }
    }

}
