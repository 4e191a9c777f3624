/*
 * Fills the PK opponent's info panel on the live room screen from a user info reply and wires its
 * two click handlers. The follow button is hidden when the opponent is the current user, shows the
 * follow state from isCare, and sends a follow request when tapped. Tapping the info area opens
 * the profile of the user id passed at construction. Failures are ignored.
 */
package lorvato.hzy.app.zhibo

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.view.isVisible

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.mine.UserInfoActivity
import lorvato.hzy.app.util.requestCareUser

class RequestTargetUserInfoObserver(private val custom: ZhiboActivityCustom, private val userId: Int, activity: BaseActivity) :
    HttpObserver<PersonInfoBean>(activity) {

    override fun next(t: BaseResponse<PersonInfoBean>) {
        // With null data the panel keeps whatever it showed before.
        t.data?.let {data ->
            custom.findViewById<CircleImageView>(R.id.header_icon_img_pk_user)
                    .setCircleImageUrl(data.headIcon)
            custom.findViewById<TextViewApp>(R.id.name_text_pk).text = data.nickname
            custom.findViewById<TextViewApp>(R.id.dianzan_num_text_pk).text =
                    data.city
            // The city line is hidden when the city is null or empty.
            custom.findViewById<TextViewApp>(R.id.dianzan_num_text_pk).isVisible =
                    !data.city.isNullOrEmpty()
            // 目标用户是自己时隐藏关注按钮
            custom.findViewById<ImageView>(R.id.care_img_pk).isVisible =
                    userId != mContext.getUserId()
            custom.findViewById<ImageView>(R.id.care_img_pk)
                    .setImageResource(R.drawable.vod_person_care_selector)
            // Any non-zero isCare counts as followed.
            custom.findViewById<ImageView>(R.id.care_img_pk).isSelected = data.isCare!=0
            custom.findViewById<ImageView>(R.id.care_img_pk).setOnClickListener {
                // Rapid repeated taps are dropped by the shared fast-click check.
                if (AppUtil.isFastClick()) return@setOnClickListener
                requestCareUser(mContext, custom, data, 0, data.userId, custom.findViewById(R.id.care_img_pk), "")
                // This reads isCare as it stands right after requestCareUser returns.
                custom.findViewById<ImageView>(R.id.care_img_pk).isSelected = data.isCare!=0
            }
            custom.findViewById<LinearLayout>(R.id.user_info_tip_layout_pk).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // This uses the constructor's userId, not data.userId.
                UserInfoActivity.newInstance(mContext as Context, userId)
            }
        }
    }

    override fun error(errorInfo: String) {
    }

}
