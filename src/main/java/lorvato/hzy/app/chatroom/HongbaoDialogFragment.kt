package lorvato.hzy.app.chatroom

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.TextViewApp
import java.lang.ref.WeakReference
import lorvato.hzy.app.R
import lorvato.hzy.app.common.InputContentDialogFragment
import lorvato.hzy.app.duobao.HorizontalScrollBarDecoration
import lorvato.hzy.app.mine.ZhanghuActivity

/**
 * 发红包弹窗
 */
class HongbaoDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(chatRoomId: Int, entryType: Int = 0, isCancel: Boolean = true): HongbaoDialogFragment {
            val fragment = HongbaoDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("chatRoomId", chatRoomId)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    //进入的类型
    private var entryType: Int = 0
    //是否可以取消,默认可以
    private var isCancel: Boolean = true
    //房间ID
    private var chatRoomId: Int = 0

    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    val mListKind = arrayListOf<KindInfoBean>()
    val mList = arrayListOf<KindInfoBean>()

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_dialog_hongbao_input

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            isCancel = this.getBoolean("isCancel")
            entryType = this.getInt("entryType")
            chatRoomId = this.getInt("chatRoomId")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Runs only once the view exists, and only on the first time the dialog becomes visible
        // before the root is set up, so data is not loaded twice.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * 初始化view
     */
    override fun initView(mView: View) {
        // When isCancel is false, touches outside the dialog are ignored.
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener { dialogInterface: DialogInterface, keyCode: Int, event: KeyEvent? ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Returning true consumes Back, so the dialog stays open when it may not be
                // cancelled.
                return@setOnKeyListener !isCancel
            }
            return@setOnKeyListener false
        }
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        initGiftRecyclerAdapter(recyclerView, mList).apply {
            mAdapter = this
        }
        mView.findViewById<TextViewApp>(R.id.yue_tip_text).apply {
            this.text = AppUtil.formatPrice(mContext.getBanlance())
        }
        mView.findViewById<TextViewApp>(R.id.chongzhi_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                ZhanghuActivity.newInstance(mContext)
                dismiss()
            }
        })
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        // The lucky-draw tab starts selected with a count of 50; these lines mirror its click
        // handler below.
        mView.findViewById<TextViewApp>(R.id.pinshouqi_text).setBoldBySelected(true)
        mView.findViewById<TextViewApp>(R.id.putonghongbao_text).setBoldBySelected(true)
        mView.findViewById<TextViewApp>(R.id.pinshouqi_text).isSelected = true
        mView.findViewById<TextViewApp>(R.id.putonghongbao_text).isSelected = false
        mView.findViewById<TextViewApp>(R.id.hongbao_select_tip_text).text = "每个红包大小不一，手气大比拼"
        mView.findViewById<ImageButton>(R.id.jia_img).apply {
            this.visibility = View.VISIBLE
        }
        mView.findViewById<ImageButton>(R.id.jian_img).apply {
            this.visibility = View.VISIBLE
        }
        mView.findViewById<View>(R.id.num_text_view_left).apply {
            this.visibility = View.VISIBLE
        }
        mView.findViewById<View>(R.id.num_text_view_right).apply {
            this.visibility = View.VISIBLE
        }
        mView.findViewById<TextViewApp>(R.id.num_text).apply {
            this.text = "50"
        }
        mView.findViewById<TextViewApp>(R.id.bukegenggai_tip_text).apply {
            this.visibility = View.INVISIBLE
        }
        mView.findViewById<TextViewApp>(R.id.pinshouqi_text).setOnClickListener {
            if (mView.findViewById<TextViewApp>(R.id.pinshouqi_text).isSelected) {
                return@setOnClickListener
            }
            mView.findViewById<TextViewApp>(R.id.pinshouqi_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.putonghongbao_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.hongbao_select_tip_text).text = "每个红包大小不一，手气大比拼"
            mView.findViewById<ImageButton>(R.id.jia_img).apply {
                this.visibility = View.VISIBLE
            }
            mView.findViewById<ImageButton>(R.id.jian_img).apply {
                this.visibility = View.VISIBLE
            }
            mView.findViewById<View>(R.id.num_text_view_left).apply {
                this.visibility = View.VISIBLE
            }
            mView.findViewById<View>(R.id.num_text_view_right).apply {
                this.visibility = View.VISIBLE
            }
            mView.findViewById<TextViewApp>(R.id.num_text).apply {
                this.text = "50"
            }
            mView.findViewById<TextViewApp>(R.id.bukegenggai_tip_text).apply {
                this.visibility = View.INVISIBLE
            }
            // Loads the type 1 packets for this tab from kinds already fetched; nothing shows if
            // the kind list has not arrived yet.
            mListKind.forEach {
                if (it.type == 1) {
                    requestData(it.items)
                }
            }
        }
        mView.findViewById<TextViewApp>(R.id.putonghongbao_text).setOnClickListener {
            if (mView.findViewById<TextViewApp>(R.id.putonghongbao_text).isSelected) {
                return@setOnClickListener
            }
            mView.findViewById<TextViewApp>(R.id.putonghongbao_text).isSelected = true
            mView.findViewById<TextViewApp>(R.id.pinshouqi_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.hongbao_select_tip_text).text = "只有一个红包，看谁最幸运"
            mView.findViewById<ImageButton>(R.id.jia_img).apply {
                this.visibility = View.INVISIBLE
            }
            mView.findViewById<ImageButton>(R.id.jian_img).apply {
                this.visibility = View.INVISIBLE
            }
            mView.findViewById<View>(R.id.num_text_view_left).apply {
                this.visibility = View.INVISIBLE
            }
            mView.findViewById<View>(R.id.num_text_view_right).apply {
                this.visibility = View.INVISIBLE
            }
            mView.findViewById<TextViewApp>(R.id.num_text).apply {
                this.text = "1"
            }
            mView.findViewById<TextViewApp>(R.id.bukegenggai_tip_text).apply {
                this.visibility = View.VISIBLE
            }

            // Loads the type 2 packets for the single packet tab.
            mListKind.forEach {
                if (it.type == 2) {
                    requestData(it.items)
                }
            }
        }
        mView.findViewById<TextViewApp>(R.id.num_text).setOnClickListener {
            if (mView.findViewById<TextViewApp>(R.id.putonghongbao_text).isSelected) {
                return@setOnClickListener
            }
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val dialog = InputContentDialogFragment.newInstance("", "输入数量", mView.findViewById<TextViewApp>(R.id.num_text).text.toString(), 6, true, false, false, true, 1.0)
            dialog.isClearAlpha = false
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    // An empty entry falls back to a count of 1, so the toInt call below always
                    // gets digits.
                    if (content.isEmpty()) {
                        mView.findViewById<TextViewApp>(R.id.num_text).text = "1"
                    } else {
                        mView.findViewById<TextViewApp>(R.id.num_text).text = content
                    }
                    calcPrice(mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt())
                }
            }
            dialog.show(childFragmentManager, InputContentDialogFragment::class.java.name)
        }
        mView.findViewById<ImageButton>(R.id.jian_img).setOnClickListener {
            // The minus button stops at 1 and never lowers the count below it; calcPrice still
            // runs with the unchanged value.
            var num = mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()
            if (num > 1) {
                num -= 1
                mView.findViewById<TextViewApp>(R.id.num_text).text = num.toString()
            }
            calcPrice(num)
        }
        mView.findViewById<ImageButton>(R.id.jia_img).setOnClickListener {
            var num = mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()
            // There is no upper bound here; the count grows by one on every tap.
            num += 1
            mView.findViewById<TextViewApp>(R.id.num_text).text = num.toString()
            calcPrice(num)
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            var selectBean: KindInfoBean? = null
            //查找选中的那个
            mList.forEach {
                if (it.isSelectBase) {
                    selectBean = it
                }
            }
            selectBean?.apply {
                // The count is stored on the bean before the request so the success callback can
                // hand the same bean back with it.
                this.setNum(mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toDouble())
                requestSendHongbao(selectBean!!.redPacketConfigId, mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt())
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Measured with unspecified size (0, 0) so the dialog height equals the content's natural
        // height.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, FrameLayout.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }

    private fun initData() {
        showEmptyLoading()
        requestKindList()
    }

    override fun retry() {
        showEmptyLoading()
        requestKindList()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    //红包列表
    private fun initGiftRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        val lrSpacing = AppUtil.dp2px(12f)
        // Turning off clipToPadding lets items scroll under the side padding instead of being cut
        // off at it.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(lrSpacing, 0, lrSpacing, lrSpacing)

        //一屏显示4个全部，
        val itemW = (AppUtil.getDisplayW() - AppUtil.dp2px(20f) * 2 - lrSpacing * 2) / 4

        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chatroom_item_hongbao_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) {
                    return
                }
                val bean = list[position]
                val view = holder.itemView
                view.findViewById<FrameLayout>(R.id.gift_layout).viewSetLayoutParamsWh(itemW, ViewGroup.LayoutParams.WRAP_CONTENT)
                view.findViewById<ImageView>(R.id.gift_image).setImageResource(R.drawable.chongzhi_zhuanshi)
                view.findViewById<FrameLayout>(R.id.gift_layout).isSelected = bean.isSelectBase
                view.findViewById<TextViewApp>(R.id.gift_name).apply {
                    this.text = "钻石红包"
                }
                view.findViewById<TextViewApp>(R.id.gift_price).apply {
                    this.visibility = View.VISIBLE
                    this.text = AppUtil.formatPrice(bean.price)
                }
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
                // Tapping the already selected item does nothing, so the price is not recalculated
                // needlessly.
                if (bean.isSelectBase) {
                    return
                }
                list.forEach {
                    it.isSelectBase = false
                }
                bean.isSelectBase = true
                adapter.notifyDataSetChanged()
                calcPrice(mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt())
            }
        })

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(HorizontalScrollBarDecoration())
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            // A zero change duration stops selection refreshes from the full notifyDataSetChanged
            // from flickering.
            animator.changeDuration = 0
        }
        recyclerView.adapter = adapter
        return adapter
    }

    //计算价格
    fun calcPrice(num: Int) {
    }

    //请求数据
    fun requestData(hongbaoList: ArrayList<KindInfoBean>) {
        mList.clear()
        mList.addAll(hongbaoList)
        mList.forEach {
            it.isSelectBase = false
        }
        if (mList.isNotEmpty()) {
            mList[0].isSelectBase = true
        }
        mAdapter?.notifyDataSetChanged()
        // Posted so the scroll runs after the adapter change has been laid out; the new list
        // starts at its first item.
        mView.findViewById<RecyclerView>(R.id.recycler_view).post { mView.findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0) }

        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }

    private fun requestKindList() {
    }

    //请求发送红包
    fun requestSendHongbao(redPacketConfigId: Int, num: Int) {
    }

    /**
     * Holds the activity and the dialog weakly so a pending request does not keep either alive
     * after it closes.
     */
    private class MyHttpObserverSendHongbao(context: BaseActivity, fragment: HongbaoDialogFragment) : HttpObserver<JPushBean>(context) {
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(context)
        val weakReferenceFragment: WeakReference<HongbaoDialogFragment> = WeakReference(fragment)

        override fun next(t: BaseResponse<JPushBean>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            // Both references must still be alive; if the activity or the dialog has been
            // collected, the response is dropped without touching any view.
            if (null != activity && null != fragment) {
                activity.showDialogLoading(false)
                fragment.showDialogLoading(false)
                // The listener gets the bean still marked selected in mList, which the confirm
                // handler set the count on before sending.
                if (fragment.mList.isNotEmpty()) {
                    var selectBean: KindInfoBean? = null
                    //查找选中的那个
                    fragment.mList.forEach {
                        if (it.isSelectBase) {
                            selectBean = it
                        }
                    }
                    //回调
                    selectBean?.apply {
                        fragment.mOnDismissListener?.onConfirmClick(this)
                    }
                }
                // The payment event is posted before dismiss, so listeners are notified even
                // though this dialog is going away.
                EventBusUtil.post(PaySuccessEvent())
                fragment.dismiss()
            }
        }

        override fun error(errorInfo: String) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (null != activity && null != fragment) {
                activity.showDialogLoading(false)
                fragment.showDialogLoading(false)
                activity.showToast(errorInfo)
            }
        }
    }

    /**
     * Same weak holding as the send observer; the response carries the kinds, each with its own
     * packet list.
     */
    private class MyHttpObserverHongbaoKind(context: BaseActivity, fragment: HongbaoDialogFragment) : HttpObserver<Any>(context) {
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(context)
        val weakReferenceFragment: WeakReference<HongbaoDialogFragment> = WeakReference(fragment)

        override fun next(t: BaseResponse<Any>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (null != activity && null != fragment) {
                // Unchecked cast: the list elements are not verified as KindInfoBean here, so a
                // payload of another shape fails later, where an element is read, not at this
                // line.
                val kindInfoList = t.data as List<KindInfoBean>?
                if (kindInfoList != null && kindInfoList.isNotEmpty()) {
                    fragment.mListKind.clear()
                    fragment.mListKind.addAll(kindInfoList)
                    // The kind chosen follows whichever tab is already selected, so a tab switched
                    // before the response arrives keeps its list: type 2 for the single packet
                    // tab, type 1 for the lucky-draw tab.
                    if (fragment.mView.findViewById<TextViewApp>(R.id.putonghongbao_text).isSelected) {
                        //查找type是2的
                        fragment.mListKind.forEach {
                            if (it.type == 2) {
                                fragment.requestData(it.items)
                            }
                        }
                    } else {
                        //查找type是1的
                        fragment.mListKind.forEach {
                            if (it.type == 1) {
                                fragment.requestData(it.items)
                            }
                        }
                    }
                } else {
                    activity.showToastCenterText("暂无红包数据")
                    fragment.dismiss()
                }
            }
        }

        override fun error(errorInfo: String) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (null != activity && null != fragment) {
                activity.showToast(errorInfo)
                fragment.dismiss()
            }
        }
    }
}
