/*
 * Fills the PK user card inside the fragment's root view from a fetched person bean: avatar,
 * nickname, city line, follow icon and two click targets. Both listeners receive this observer, so
 * they share its context, fragment and requested userId. Each view is looked up again by id on
 * every response, and null data leaves the card unchanged.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

/**
 * userId is the requested target user. It is compared with the logged-in user and used to open the
 * profile.
 */
class TargetUserInfoObserver(fragment: ZhiboRoomListFragmentCustom, val userId: Int, activity: BaseActivity) :
        HttpObserver<PersonInfoBean>(activity) {
    val fragment:ZhiboRoomListFragmentCustom = fragment

    override fun next(t: BaseResponse<PersonInfoBean>) {
        t.data?.run data@{
            val layout = fragment.mView
            layout.findViewById<CircleImageView>(R.id.header_icon_img_pk).run {
                setCircleImageUrl(headIcon)
            }
            layout.findViewById<TextViewApp>(R.id.name_text_pk).run {
                text = nickname
            }
            // The city is shown in this text view, and the next block hides the view when city is
            // null or empty.
            layout.findViewById<TextViewApp>(R.id.dianzan_num_text_pk).run {
                text = city
            }
            layout.findViewById<TextViewApp>(R.id.dianzan_num_text_pk).run {
                visibility = if (city.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            layout.findViewById<ImageView>(R.id.care_img_pk).run {
                // the follow button is hidden on the current user's own profile
                visibility = if (this@TargetUserInfoObserver.userId != mContext.getUserId()) View.VISIBLE else View.GONE
            }
            // The selector drawable lets isSelected change the icon's look. isCare 0 gives
            // unselected and any other value gives selected.
            layout.findViewById<ImageView>(R.id.care_img_pk).setImageResource(R.drawable.vod_person_care_selector)
            layout.findViewById<ImageView>(R.id.care_img_pk).run {
                isSelected = isCare != 0
            }
            layout.findViewById<ImageView>(R.id.care_img_pk).run {
                // this@data passes the person bean, not the observer, so the listener reads that
                // bean's isCare and userId.
                setOnClickListener(TargetUserInfoCareClickListener(layout, this@TargetUserInfoObserver, this@data))
            }
            layout.findViewById<LinearLayout>(R.id.user_info_tip_layout_pk).run {
                setOnClickListener(TargetUserInfoProfileClickListener(this@TargetUserInfoObserver, this@data))
            }
        }
    }

    override fun error(errorInfo: String) {

    }
}
