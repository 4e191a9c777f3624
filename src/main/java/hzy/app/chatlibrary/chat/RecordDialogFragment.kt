/*
 * Shows an audio recorder in a bottom dialog and turns a finished recording into a RecordEvent
 * posted on EventBus, after which the dialog dismisses itself. onCreateView runs the base setup,
 * then initRootLayout and initData, and returns mView. initView hides the save and re-record tip
 * texts and attaches an AudioRecorderListener to the recorder layout. onStart measures the root
 * layout and sizes the dialog to that height with the AnimToUp animation. The event carries the
 * rounded-down duration, the file path and the hash code of the hosting context, so a receiver can
 * tell which screen opened the dialog.
 */
package hzy.app.chatlibrary.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.AudioRecorderLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

class RecordDialogFragment : BaseDialogFragment() {
    private var type = 0

    companion object {
        /**
         * 新建fragment
         */
        fun newInstance(): RecordDialogFragment {
            val fragment = RecordDialogFragment()
            val bundle = Bundle()
            // newInstance always stores 0 here, so type read in onCreate is 0 unless the arguments
            // are replaced before the fragment is created.
            bundle.putInt("type", 0)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, type keeps its default of 0.
        if (arguments != null) {
            type = requireArguments().getInt("type")
        }
    }


    override fun getLayoutId(): Int = R.layout.chat_fragment_record_dialog


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView) {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }


    /**
     * 显示保存的文字
     */
    private fun setBaocunView(visibility: Int) {
        mView.findViewById<TextViewApp>(R.id.chonglu_tip_text).visibility = visibility
        mView.findViewById<TextViewApp>(R.id.baocun_tip_text).visibility = visibility
    }


    override fun onStart() {
        super.onStart()
        // A measure spec of 0 is UNSPECIFIED with size 0, so the root layout takes its natural
        // size and measuredHeight has a value before any layout pass has run.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(
            mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,
            80,
            -1,
            R.style.AnimToUp
        )
    }


    /**
     * 初始化 录音
     */
    private fun initRecord() {
        mView.findViewById<AudioRecorderLayout>(R.id.record_layout)
            .setAudioRecorderFinishListener(AudioRecorderListener(this@RecordDialogFragment))
    }


    /**
     * 录音完成回调
     */
    class AudioRecorderListener(recordDialogFragment: RecordDialogFragment) :
        AudioRecorderLayout.AudioRecorderFinishListener {
        /**
         * The recorder layout holds this listener, and the weak reference keeps that from holding
         * the fragment alive; once the fragment is collected, a finished recording is dropped with
         * no event.
         */
        private val weakReference = WeakReference(recordDialogFragment)

        /**
         * 录音完成
         */
        override fun onFinishRecorder(audioSeconds: Float, audioFilePath: String?) {
            // toInt truncates toward zero, so 2.9f seconds is reported as 2 and anything under 1
            // second as 0.
            val seconds = audioSeconds.toInt()
            LogUtil.show("===============录音完成====$audioSeconds========$seconds=======$audioFilePath","record")
            val dialog = weakReference.get()
            if (dialog != null) {
                val event = RecordEvent()
                // A null path from the recorder becomes an empty string, so subscribers never see
                // null.
                event.audioFilePath = audioFilePath ?: ""
                event.audioSeconds = seconds
                // Subscribers can compare this string with their own context's hash code to ignore
                // recordings started from other screens.
                event.eventType = dialog.mContext.hashCode().toString()
                EventBus.getDefault().post(event)
                dialog.dismiss()
            }
        }
    }

    /** 传递事件值
     * @param audioSeconds录音秒数
     * @param audioFilePath 录音完成文件地址
     */
    class RecordEvent() {
        /**
         * Filled by onFinishRecorder; the defaults are 0 and empty strings until then.
         */
        var audioSeconds: Int = 0
        var audioFilePath: String = ""
        var eventType: String = ""
    }



    override fun initView(mView: View) {
        setBaocunView(View.INVISIBLE)
        initRecord()

    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {

        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
    }
}
