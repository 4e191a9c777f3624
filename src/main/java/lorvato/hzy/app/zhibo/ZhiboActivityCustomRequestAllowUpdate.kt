/*
 * Handles the reply to a request asking whether the live room's title and cover may be edited. It
 * stores both answers as flags on ZhiboActivityCustom and, for the title, switches between a
 * read-only text and an editable field. Both flags are set to true before the reply is read and
 * again on error, so a failed request or a missing payload leaves editing allowed.
 */
package lorvato.hzy.app.zhibo

import android.view.View

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.AllowUpdateInfoBean
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

class ZhiboActivityCustomRequestAllowUpdate(private val zhibo: ZhiboActivityCustom,
                                            activity:BaseActivity)
    : HttpObserver<AllowUpdateInfoBean>(activity) {
    val zhiboActivity: ZhiboActivityCustom get() = zhibo
    override fun next(t: BaseResponse<AllowUpdateInfoBean>) {
        zhibo.isAllowUpdateBiaoti = true
        zhibo.isAllowUpdateFengmian = true
        // With a null payload, both flags stay true and neither title view's visibility is
        // changed.
        t.data?.let {
            zhibo.isAllowUpdateBiaoti = it.isRoomTitle
            zhibo.isAllowUpdateFengmian = it.isFrontImg
            if (!zhibo.isAllowUpdateBiaoti){
                zhibo.findViewById<TextViewApp>(R.id.title_text).visibility = View.VISIBLE
                zhibo.findViewById<EditTextApp>(R.id.title_edit).visibility = View.GONE
                // The locked title text gets a click listener that is built around this observer.
                zhibo.findViewById<TextViewApp>(R.id.title_text).setOnClickListener(ZhiboActivityCustomRequestAllowUpdateNextClickListener(this))
            }else{
                zhibo.findViewById<TextViewApp>(R.id.title_text).visibility = View.GONE
                zhibo.findViewById<EditTextApp>(R.id.title_edit).visibility = View.VISIBLE
            }
        }
    }

    override fun error(errorInfo: String) {
        zhibo.isAllowUpdateBiaoti = true
        zhibo.isAllowUpdateFengmian = true
    }
}
