/*
 * Moves the call into the floating window when the balance allows it, and otherwise shows the
 * low-balance prompt. On success, it copies the call type, call id and elapsed time into the
 * fragment's userInfo, hands that to FloatChatCallUtil and finishes the screen.
 */
package lorvato.hzy.app.chatcall

import android.app.Activity
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R

/**
 * 余额足够时转入悬浮窗通话，否则显示余额不足提示
 */
internal class YueBuzuCheckClickListener(private val rootView: View, private val fragment: ChatCallInfoFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // A strict comparison: for example, 30 against 60 shows the prompt and stops here, while
        // 60 against 60 goes on to the floating window.
        if (fragment.timeTotalYue < fragment.timeTotalYueDaojishi) {
            val yueBuzuTipLayout: LinearLayout =
                rootView.findViewById(R.id.yue_buzu_tip_layout)
            yueBuzuTipLayout.setVisibility(View.VISIBLE)
            return
        }
        fragment.isDestroyAct = false
        // These safe calls do nothing when userInfo is null, and setCallPersonInfo then receives
        // null.
        fragment.userInfo?.entryType = fragment.entryType
        fragment.userInfo?.communicateTelephoneId = fragment.communicateTelephoneId
        fragment.userInfo?.timeTotal = fragment.timeTotal
        FloatChatCallUtil.setCallPersonInfo(
            fragment.userInfo
        )
        AppManager.clearCurrentActivity(fragment.mContext as Activity)
        fragment.mContext.finish()
    }

}
