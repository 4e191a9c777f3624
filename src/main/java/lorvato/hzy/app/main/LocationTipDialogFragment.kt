/*
 * Shows a tip dialog whose text, image and button label are picked by entryType from five parallel
 * arrays. newInstance puts entryType, isCancel and the ban strings into the arguments bundle, and
 * onCreate reads them back. A PersonInfoBean is passed separately as a sticky PersonTipInfoEvent,
 * which eventInfo stores into info. initView fills the views and wires the close and confirm
 * buttons. onStart then removes every sticky event and sizes the dialog to the measured height of
 * its content. Confirm calls mOnDismissListener?.onConfirmClick before dismissing.
 */
package lorvato.hzy.app.main

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LocationTipDialogFragment : BaseDialogFragment() {

    /**
     * Indexes titles, contents, contentImgs, contentBots and confirms. Any value outside 0..4
     * makes initView throw ArrayIndexOutOfBoundsException.
     */
    private var entryType = 0
    private var info: PersonInfoBean? = null
    /**
     * When false, the close button is hidden, taps outside are ignored and the back key is
     * swallowed, so only the confirm button closes the dialog.
     */
    private var isCancel = true
    /**
     * Read only when entryType is ENTRY_TYPE_ZHANGHAO_DONGJIE. While it is empty, the fixed array
     * texts are shown instead of the dated ones.
     */
    private var bannedEndTime = ""
    private var bannedCause = ""
    private var isFirstVisible = true

    /**
     * Position i of each of the five arrays belongs to entry type i, so a new type needs one entry
     * in every array.
     */
    private val titles = arrayOf("头像上传失败","开启位置信息","开启消息提醒","账号冻结提醒","认证失败")

    private val contents = arrayOf("请上传至少一张面部清晰的照片","没有打开定位，系统无法搜索附近的用户","没有打开消息通知，不能及时进行消息提醒","当前账号已被用户举报多次，系统将冻结该账号3天时间","头像认证失败，无法取得用户资格")

    private val contentImgs = arrayOf(R.drawable.tishi_touxiang,R.drawable.tishi_weizhi,R.drawable.tishi_tixing,R.drawable.tishi_zhanghao,R.drawable.tishi_renzheng)

    private val contentBots = arrayOf("请按照上方照片要求进行上传","请在系统设置中允许应用使用位置信息","请在系统设置中打开该应用通知权限","账号已被冻结，3天后自动解除","请重新上传头像进行认证")

    private val confirms = arrayOf("重新上传","去设置","去设置","知道了","去认证")

    companion object{

        const val ENTRY_TYPE_PHOTO = 0
        const val ENTRY_TYPE_LOCATION = 1
        const val ENTRY_TYPE_NOTIFY = 2
        const val ENTRY_TYPE_ZHANGHAO_DONGJIE = 3
        const val ENTRY_TYPE_RENZHENGSHIBAI = 4

        fun newInstance(entryType : Int, info : PersonInfoBean? = null, isCancel: Boolean = true, bannedEndTime:String? = "", bannedCause:String?=""): LocationTipDialogFragment {
            // info never goes into the bundle. It travels as a sticky event so that eventInfo can
            // receive it, and a null info posts nothing.
            if(null != info){
                val event = PersonTipInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }
            val fragment = LocationTipDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            // A null string is stored as "", so the argument reads in onCreate never see null.
            bundle.putString("bannedEndTime", bannedEndTime ?: "")
            bundle.putString("bannedCause", bannedCause?: "")
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_dialog_tip_location
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the defaults stay in place: entryType 0 (photo) and isCancel true.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
            bannedEndTime = it.getString("bannedEndTime") ?: ""
            bannedCause = it.getString("bannedCause") ?: ""
        }
    }

    class PersonTipInfoEvent {
        var info: PersonInfoBean? = null
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(info: PersonTipInfoEvent) {
        this.info = info.info
    }

    /**
     * setUserVisibleHint可能在onCreateView之前调用，所以要先判断isInitView()
     * 首次可见时将isFirstVisible置为false
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {

        // Both calls are skipped while dialog is null.
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
                // Returning true consumes KEYCODE_BACK only when the dialog is not cancelable.
                // Every other key returns false and is handled normally.
                if (i == android.view.KeyEvent.KEYCODE_BACK && !isCancel) return true
                return false
            }
        })

        mView.findViewById<TextViewApp>(R.id.title_tip_text).text = titles[entryType]
        // For example, entryType 3 with bannedEndTime "T" and an empty bannedCause shows the
        // report template ending with "T". A non-empty cause replaces the report wording, and an
        // empty end time falls back to contents[3].
        if(entryType == ENTRY_TYPE_ZHANGHAO_DONGJIE && bannedEndTime.isNotEmpty()){
            if(bannedCause.isEmpty()){
                mView.findViewById<TextViewApp>(R.id.content_tip_text).text = "当前账号已被用户举报多次，系统将冻结该账号至${bannedEndTime}"
            }else{
                mView.findViewById<TextViewApp>(R.id.content_tip_text).text = "${bannedCause}，系统将冻结该账号至$bannedEndTime"

            }
        }else{
            mView.findViewById<TextViewApp>(R.id.content_tip_text).text = contents[entryType]
        }
        mView.findViewById<ImageView>(R.id.content_tip_img).setImageResource(contentImgs[entryType])

        // This uses the same condition as the main text, so the bottom line shows the real end
        // date only when one was given.
        if(entryType == ENTRY_TYPE_ZHANGHAO_DONGJIE && bannedEndTime.isNotEmpty()){
            mView.findViewById<TextViewApp>(R.id.content_tip_text_bot).text = "账号已被冻结，${bannedEndTime}自动解除"
        }else{
            mView.findViewById<TextViewApp>(R.id.content_tip_text_bot).text = contentBots[entryType]
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = confirms[entryType]

        // INVISIBLE rather than GONE keeps the button's space in the layout.
        mView.findViewById<ImageView>(R.id.close_img).visibility = if(!isCancel)  View.INVISIBLE else  View.VISIBLE
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // isFastClick drops repeated taps so that dismiss is not triggered twice.
                if (AppUtil.isFastClick()) return
                dismiss()
            }

        })

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) return
                // The listener runs before dismiss. A null listener just closes the dialog.
                mOnDismissListener?.onConfirmClick()
                dismiss()
            }

        })

    }

    override fun onStart() {
        super.onStart()
        // This clears every sticky event on the bus, not only PersonTipInfoEvent, so info has to
        // have been delivered before onStart.
        EventBusUtil.removeAllSticky()
        // measure(0,0) passes UNSPECIFIED specs, which yields the content's natural height.
        // setDialogHeight then applies that height centered, at full width, with the dialog
        // animation.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0,0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog);
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
    }
    override fun onPause() {
        super.onPause()
    }

    private fun initData(){

    }


}
