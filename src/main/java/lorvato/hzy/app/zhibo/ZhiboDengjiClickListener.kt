/*
 * Opens ShenqingDengjiActivity from the person-info dialog with the type and status taken from
 * dengjiInfo, then closes the dialog. Taps that AppUtil.isFastClick reports as too quick are
 * ignored.
 */
package lorvato.hzy.app.zhibo

import android.content.Context
import android.view.View
import hzy.app.networklibrary.bean.PersonDengjiInfoBean
import hzy.app.networklibrary.util.AppUtil

class ZhiboDengjiClickListener(val dengjiInfo: PersonDengjiInfoBean?, val fragment: ZhiboPersonInfoDialogFragment)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // -1 for type and status when no level info is present
        ShenqingDengjiActivity.newInstance(fragment.mContext as Context, if (dengjiInfo != null) dengjiInfo.type else -1, if (dengjiInfo != null) dengjiInfo.status else -1)
        // The early return skips this line, so a tap rejected as too fast leaves the dialog open.
        fragment.dismiss()
    }
}
