/*
 * Bottom dialog that offers video, photo and edit choices plus a cancel option. Each choice
 * reports its TYPE_ constant through mOnDismissListener.onConfirmClick and then dismisses.
 * newInstance stores isCancel in the arguments, and onCreate reads it back before the view exists.
 * initView then uses it to decide whether an outside touch or the back key may close the dialog.
 * onStart sizes and animates the window.
 */
package lorvato.hzy.app.video

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

/**
 *
 *选择视频/图片
 *
 */

class SelectPhotoVodDialogFragment : VideoBaseDialogFragment() {

    /**
     * These codes are what onConfirmClick receives, so the caller can tell which row was tapped.
     */
    companion object {

        const val TYPE_BIANJI_VOD=1
        const val TYPE_SELECT_PHOTO=2
        const val TYPE_SELECT_VOD=3
        /**
         * 选择视频/图片
         * isCancel 是否可以点击取消
         */
        fun newInstance(isCancel:Boolean=true)=SelectPhotoVodDialogFragment().apply {
            // Keeping the flag in the arguments Bundle lets it be restored when the system
            // recreates the fragment.
            arguments=Bundle().apply {
                putBoolean("isCancel",isCancel)
            }
        }
    }

    /**
     * Stays true only when arguments is null, as with a bare constructor call.
     */
    private var isCancel=true


    override fun getLayoutId(): Int {
        return R.layout.video_fragment_dialog_select_photo_vod
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // getBoolean returns false for a missing key, so a Bundle without "isCancel" makes the
            // dialog non-cancelable. newInstance(false) also gives false.
            isCancel=getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the views are initialised are ignored.
        if (!isInitView()) return

        // The isInitRoot guard keeps the root from being built twice, since onCreateView also
        // builds it.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }


    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview","height")
        dialog?.setCanceledOnTouchOutside(isCancel) // 设置点击屏幕外是否关闭Dialog
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(

                dialogInterface: DialogInterface?,
                keyCode: Int,
                event: KeyEvent?,
            ): Boolean {

                // Returning true consumes the back key and keeps the dialog open. Returning false
                // leaves the default handling, which closes it.
                if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {//按下的如果是BACK，同时不可取消，则拦截
                    return true
                }
                return false
            }
        })

        // A touch-down on the translucent backdrop always dismisses, even when isCancel is false.
        // Returning true consumes every event there.
        mView.findViewById<View>(R.id.view_temp_dialog_alpha).setOnTouchListener(object:View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    dismiss()
                }
                return true
            }
        })
        // 拦截内容区域的点击，避免传到背景
        mView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {

            }
        })
        // The select-video row is forced visible here, whatever the layout sets.
        mView.findViewById<TextViewApp>(R.id.select_vod_text).visibility=View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.select_vod_text).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // isFastClick drops rapid repeat taps, so the listener gets one callback per
                // choice.
                if(AppUtil.isFastClick()){
                    return
                }
                // The type is reported first and the dialog dismissed afterwards.
                mOnDismissListener?.onConfirmClick(TYPE_SELECT_VOD)
                dismiss()
            }
        })
        mView.findViewById<TextViewApp>(R.id.bianji_vod_text).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                mOnDismissListener?.onConfirmClick(TYPE_BIANJI_VOD)
                dismiss()
            }
        })

        mView.findViewById<TextViewApp>(R.id.select_photo_text).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                mOnDismissListener?.onConfirmClick(TYPE_SELECT_PHOTO)
                dismiss()
            }
        })
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
               // Cancel dismisses without calling onConfirmClick, so the listener gets no type.
               dismiss()
            }
        })

    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart, where the dialog window exists. It passes the display height,
        // MATCH_PARENT and the AnimToUp style to setDialogHeight.
        setDialogHeight(AppUtil.getDisplayH(),80,ViewGroup.LayoutParams.MATCH_PARENT,R.style.AnimToUp,0,0,true)
    }

    override fun onResume() {
        super.onResume()
        if(!isInitRoot()){

        }
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {


    }

}
