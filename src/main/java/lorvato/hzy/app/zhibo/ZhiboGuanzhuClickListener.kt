/*
 * Handles a tap inside the person-info dialog by sending confirm code 0 to the dialog's dismiss
 * listener, then hiding guanzhu_layout inside container.
 */
package lorvato.hzy.app.zhibo

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import lorvato.hzy.app.R

class ZhiboGuanzhuClickListener(val container: FrameLayout, val fragment: ZhiboPersonInfoDialogFragment, val personInfo: PersonInfoBean)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // If no listener is set, the call is skipped, but the layout below is still hidden.
        fragment.mOnDismissListener?.onConfirmClick(0)
        container.findViewById<LinearLayout>(R.id.guanzhu_layout).visibility = View.GONE
    }
}
