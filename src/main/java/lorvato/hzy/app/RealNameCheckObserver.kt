package lorvato.hzy.app

import android.text.TextUtils

import com.tencent.qcloud.ugckit.utils.ToastUtil

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.TxOperateEvent
import hzy.app.networklibrary.util.EventBusUtil

import lorvato.hzy.app.video.VideoTipDialogFragment
import lorvato.hzy.app.zhibo.ZhiboActivityCustom

/**
 * 点击了直播，实名认证情况
 */
class RealNameCheckObserver(private val mainActivity: MainActivity,val event:TxOperateEvent,baseActivity: BaseActivity):HttpObserver<PersonInfoBean>(baseActivity){
    override fun next(t: BaseResponse<PersonInfoBean>) {
        // The dialog is dismissed and the reference cleared on both paths, so a later check starts
        // a new one.
        mainActivity.progressDialogUtil?.dismissProgressDialog()
        mainActivity.progressDialogUtil = null
        // Only status 1 counts as verified; a null body or any other status shows the prompt.
        if (t.data != null && t.data?.status==1) {
            ZhiboActivityCustom.newInstance(event.activity)
            val eventNew= TxOperateEvent()
            eventNew.operateType = 4
            EventBusUtil.post(eventNew)
        }else{
            //未进行实名认证提示
            val tip= VideoTipDialogFragment.newInstance("直播需要年满18周岁且进行实名认证，请进行实名认证后开始直播","实名认证提示",R.color.black,true,true,"实名认证","取消")
            // The listener needs this observer to reach event.activity when starting the upload
            // page.
            tip.mOnDismissListener = RealNameDismissListener(this)
            tip.show(event.activity.supportFragmentManager, VideoTipDialogFragment::class.java.name)
        }
    }

    override fun error(errorInfo: String) {
        mainActivity.progressDialogUtil?.dismissProgressDialog()
        mainActivity.progressDialogUtil = null
        // Empty or null errors are not shown, so only a real message reaches the toast.
        if (!TextUtils.isEmpty(errorInfo)) {
            ToastUtil.toastShortMessage(errorInfo)
        }
    }

}
