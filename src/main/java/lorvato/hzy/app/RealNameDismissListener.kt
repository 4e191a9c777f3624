/*
 * Handles the verification tip dialog. Confirm opens UploadInfoActivity from the observer's event
 * activity. Both confirm and dismissal post a TxOperateEvent with operate type 4.
 */
package lorvato.hzy.app

import hzy.app.networklibrary.bean.TxOperateEvent
import hzy.app.networklibrary.util.EventBusUtil

import lorvato.hzy.app.mine.UploadInfoActivity
import lorvato.hzy.app.video.VideoBaseDialogFragment

class RealNameDismissListener(private val observer: RealNameCheckObserver) : VideoBaseDialogFragment.OnDismissListener{
    override fun onConfirmClick() {
        UploadInfoActivity.newInstance(observer.event.activity)
        val eventNew= TxOperateEvent()
        eventNew.operateType = 4
        EventBusUtil.post(eventNew)
    }

    /**
     * Runs when the dialog is destroyed and posts the same event as confirm.
     */
    override fun onDestroy() {
        val eventNew= TxOperateEvent()
        eventNew.operateType = 4
        EventBusUtil.post(eventNew)
    }


}
