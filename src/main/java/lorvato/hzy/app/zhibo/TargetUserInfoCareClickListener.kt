/*
 * Follow-icon click handler for the PK user card: it skips fast repeat clicks, sends the follow
 * request for the shown user, then sets the icon's selected state from the bean.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R
import lorvato.hzy.app.util.requestCareUser

class TargetUserInfoCareClickListener(val layout: FrameLayout, private val observer: TargetUserInfoObserver, private val info:
PersonInfoBean) :
        View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        requestCareUser(observer.mContext, observer.fragment, info, 0, info.userId, layout.findViewById<ImageView>(R.id.care_img_pk), "")
        // Selected means isCare is any nonzero value.
        layout.findViewById<ImageView>(R.id.care_img_pk).isSelected = info.isCare != 0
    }
}
