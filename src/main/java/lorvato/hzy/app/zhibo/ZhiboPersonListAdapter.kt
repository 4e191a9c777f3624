/*
 * Binds one row of a live room member list from a PersonInfoBean, choosing which badges and
 * moderation actions to show from flags read on the owning ZhiboPersonListFragment (isFromZhubo,
 * isFromFensituan, queryAdmin, isAdmin). Every view is looked up by id on each bind, and most
 * visibilities and texts are set in both branches so a recycled row does not keep the previous
 * member's state. Taps on the swipe-menu buttons close the menu and pass the bean to fragment
 * request methods.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.recyclerview.widget.RecyclerView

import com.mcxtzhang.swipemenulib.SwipeMenuLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.mine.UserInfoActivity

/**
 * 直播间成员列表
 */
class ZhiboPersonListAdapter(private val fragment:ZhiboPersonListFragment, list: ArrayList<*>,
                             layoutId: Int, list1: List<PersonInfoBean>):BaseRecyclerAdapter<PersonInfoBean>(
  layoutId,list1){
    /**
     * initView only binds when the holder is a MainViewHolder, so returning any other holder type
     * here would leave rows unbound.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder){
            val itemView = holder.itemView
            // The bean comes from the adapter's list at the bound position, and the click lambdas
            // below capture this bean and position.
            val bean = list[position]

            // The cancel-admin tip appears only when the fragment reports isFromZhubo and
            // queryAdmin is nonzero. Tapping it calls requestAddAdmin with 1, the same call the
            // swipe button makes for a member whose isAdmin is nonzero.
            itemView.findViewById<TextViewApp>(R.id.chexiao_guanliyun_tip_text).visibility = if (fragment.isFromZhubo() && fragment.queryAdmin!=0)View.VISIBLE else View.GONE
            itemView.findViewById<TextViewApp>(R.id.chexiao_guanliyun_tip_text).setOnClickListener {
                // isFastClick drops rapid repeat taps, so a double tap does not send the same
                // request twice.
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }

                fragment.requestAddAdmin(bean,1, position)
                return@setOnClickListener
            }

            // Swiping is allowed only outside fan-club mode, only when queryAdmin is 0, and only
            // when isFromZhubo is true or the fragment's isAdmin is nonzero. For example, a
            // fan-club list never opens the menu.
            itemView.findViewById<SwipeMenuLayout>(R.id.swipe_menu_layout).isSwipeEnable = !fragment.isFromFensituan() && fragment.queryAdmin==0 && (fragment.isFromZhubo() || fragment.isAdmin!=0)

            itemView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(bean.headIcon)
            itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.nickname
            // The rank label is position plus one, so position 0 shows "1".
            itemView.findViewById<TextViewApp>(R.id.position_text).text = (position + 1).toString()

            // The rank label is visible only for positions 0 to 2, and only outside fan-club mode
            // and when queryAdmin is 0.
            itemView.findViewById<TextViewApp>(R.id.position_text).visibility = if (!fragment.isFromFensituan() && fragment.queryAdmin==0 && position<=2) View.VISIBLE else View.GONE

            // Positions 0 to 2 use main_color. The else branch resets the colour to white, so a
            // recycled row that was once in the top three loses its highlight.
            when(position){
                0 -> itemView.findViewById<TextViewApp>(R.id.position_text).setTextColor(itemView.resources.getColor(R.color.main_color))
                1 -> itemView.findViewById<TextViewApp>(R.id.position_text).setTextColor(itemView.resources.getColor(R.color.main_color))
                2 -> itemView.findViewById<TextViewApp>(R.id.position_text).setTextColor(itemView.resources.getColor(R.color.main_color))
                else -> itemView.findViewById<TextViewApp>(R.id.position_text).setTextColor(itemView.resources.getColor(R.color.white))
            }
            if (bean.level>0){
                itemView.findViewById<FrameLayout>(R.id.dengji_tip_layout).visibility = View.VISIBLE
                // The drawable is looked up by name from the level. For example, level 5 resolves
                // to dengji_5 in this package's drawables.
                itemView.findViewById<ImageView>(R.id.dengji_tip_img).setImageResource(itemView.resources.getIdentifier("dengji_"+bean.level, "drawable",fragment.mContext.packageName))
            }else{
                itemView.findViewById<FrameLayout>(R.id.dengji_tip_layout).visibility = View.GONE
            }
            // The fan badge shows only when vermicelliLevelInfo is present and its level is above
            // 0. A null info object or level 0 both hide the badge.
            if (bean.vermicelliLevelInfo!=null){
                if (bean.vermicelliLevelInfo.level>0){
                    itemView.findViewById<LinearLayout>(R.id.dengji_tip_layout_fensi_parent).visibility = View.VISIBLE
                    // A null or empty fan-club name falls back to the text "粉丝团".
                    itemView.findViewById<TextViewApp>(R.id.dengji_tip_text_fensi_name).text = if (bean.vermicelliLevelInfo.vermicelliName.isNullOrEmpty()) "粉丝团" else bean.vermicelliLevelInfo.vermicelliName
                    itemView.findViewById<TextViewApp>(R.id.dengji_tip_text_fensi).text = bean.vermicelliLevelInfo.level.toString()

                    // The bar's container is hidden, and the bar is disabled so it cannot be
                    // dragged. Its max and progress are fixed at 100 and 50 rather than taken from
                    // the bean, and the label is built from them as "50/100".
                    itemView.findViewById<FrameLayout>(R.id.progress_tip_layout).visibility = View.GONE
                    itemView.findViewById<SeekBar>(R.id.progress_juewei).isEnabled = false
                    itemView.findViewById<SeekBar>(R.id.progress_juewei).max = 100
                    itemView.findViewById<SeekBar>(R.id.progress_juewei).progress = 50
                    itemView.findViewById<TextViewApp>(R.id.juewei_shengji_tip_text).text = itemView.findViewById<SeekBar>(R.id.progress_juewei).progress.toString() + "/" + itemView.findViewById<SeekBar>(R.id.progress_juewei).max
                }else{
                    itemView.findViewById<LinearLayout>(R.id.dengji_tip_layout_fensi_parent).visibility = View.GONE
                }
            }else{
                itemView.findViewById<LinearLayout>(R.id.dengji_tip_layout_fensi_parent).visibility = View.GONE
            }

            itemView.findViewById<TextViewApp>(R.id.guanliyuan_tip_zhibo).text = "管"
            // The admin marker shows whenever the member's isAdmin is nonzero.
            itemView.findViewById<FrameLayout>(R.id.guanliyuan_tip_zhibo_layout).visibility = if (bean.isAdmin!=0) View.VISIBLE else View.GONE

            // The text and the dot colour both come from isOnline. The enclosing layout is hidden
            // on the next lines, though, so neither is visible.
            itemView.findViewById<TextViewApp>(R.id.zaixian_tip_text).text = if (bean.isOnline!=0) "在线" else "离线"
            itemView.findViewById<ImageView>(R.id.zaixian_tip_img).setImageResource(if (bean.isOnline!=0) R.drawable.circle_green else R.drawable.circle_gray9)

            itemView.findViewById<LinearLayout>(R.id.zaixian_tip_layout).visibility = View.GONE
            // Fan-club mode shows intimacy labelled 亲密度, while other modes show sendTotalNum
            // labelled 贡献值. The newline places the label under the formatted number.
            itemView.findViewById<TextViewApp>(R.id.gongxianzhi_text).text = if (fragment.isFromFensituan()) AppUtil.getFormatNumber(bean.intimacy)+"\n亲密度" else AppUtil.getFormatNumber(bean.sendTotalNum)+"\n贡献值"
            itemView.findViewById<TextViewApp>(R.id.gongxianzhi_text).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.content_root_layout).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // Tapping the row opens the member's profile by userId.
                UserInfoActivity.newInstance(fragment.mContext,bean.userId)
            }
            // The label and the action both follow isForbidden. A muted member gets
            // requestJiechuJinyan, and any other member gets requestJinyanFenlei(true, true,
            // bean).
            itemView.findViewById<TextViewApp>(R.id.jinyan_text).text = if (bean.isForbidden!=0) "解除禁言" else "禁言"
            itemView.findViewById<TextViewApp>(R.id.jinyan_text).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                itemView.findViewById<SwipeMenuLayout>(R.id.swipe_menu_layout).smoothClose()
                if (bean.isForbidden!=0){
                    fragment.requestJiechuJinyan(bean)
                }else {
                    fragment.requestJinyanFenlei(true,true,bean)
                }
            }

            // Block works the same way, keyed on roomShield: requestJiechuLahei when it is
            // nonzero, otherwise requestLahei.
            itemView.findViewById<TextViewApp>(R.id.lahei_text).text = if (bean.roomShield!=0) "解除拉黑" else "拉黑"
            itemView.findViewById<TextViewApp>(R.id.lahei_text).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                itemView.findViewById<SwipeMenuLayout>(R.id.swipe_menu_layout).smoothClose()
                if (bean.roomShield!=0){
                    fragment.requestJiechuLahei(bean)
                }else {
                    fragment.requestLahei(bean)
                }
            }

            // The admin toggle button is shown only in the host view (isFromZhubo).
            itemView.findViewById<TextViewApp>(R.id.guanliyuan_text).visibility = if (fragment.isFromZhubo()) View.VISIBLE else View.GONE
            itemView.findViewById<TextViewApp>(R.id.guanliyuan_text).text = if (bean.isAdmin!=0) "移除管理员" else "设为管理员"
            itemView.findViewById<TextViewApp>(R.id.guanliyuan_text).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                itemView.findViewById<SwipeMenuLayout>(R.id.swipe_menu_layout).smoothClose()
                // The second argument is 1 when the member is already an admin and 0 otherwise.
                // The position is also passed so the fragment can identify the row.
                fragment.requestAddAdmin(bean,if (bean.isAdmin!=0)1 else 0,position)
            }
        }
    }
}
