/*
 * Shows a dialog for picking who receives a gift: either everyone, or one person taken from the
 * room's currentMaiweiPersonList. newInstance packs the position and cancel options into
 * arguments, and hands the room info over as a sticky ChatRoomInfoEvent. eventInfo copies that
 * event into chatRoomInfo, and initView then fills mList from it. Each choice is reported through
 * mOnDismissListener.onConfirmClick with TYPE_LAYOUT_SUOYOUREN or TYPE_LAYOUT_PERSON, and the
 * dialog then dismisses itself.
 */
package lorvato.hzy.app.custom

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl

import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.custom_chat_item_send_gift_person_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SendGiftPersonListDialogFragment : BaseDialogFragment() {
    companion object {
        //赠送所有人
        const val TYPE_LAYOUT_SUOYOUREN = 1
        //赠送给列表中的人
        const val TYPE_LAYOUT_PERSON = 2

        /**
         * Room info never goes into the Bundle. It is posted as a sticky event only when non-null,
         * so a null chatRoomInfo posts nothing at all.
         */
        fun newInstance(
            x: Int = 0, y: Int = 0, chatRoomInfo: DataInfoBean? = null, showType: Int = 0,
            isCancel: Boolean = true
        ): SendGiftPersonListDialogFragment {
            chatRoomInfo?.let {
                EventBusUtil.postSticky(ChatRoomInfoEvent().apply {
                    this.chatRoomInfo = chatRoomInfo
                })
            }
            return SendGiftPersonListDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt("showType", showType)
                    putInt("x", x)
                    putInt("y", y)
                    putBoolean("isCancel", isCancel)
                }
            }
        }
    }

    /**
     * These defaults hold only until onCreate reads the Bundle. getBoolean gives false for an
     * absent key, though newInstance always writes it.
     */
    private var isCancel = true
    private var x = 0
    private var y = 0
    private var showType = 0
    /**
     * Set only by eventInfo. If no ChatRoomInfoEvent arrives it stays null, and initView then
     * leaves the person list empty.
     */
    private var chatRoomInfo: DataInfoBean? = null

    class ChatRoomInfoEvent {
        var chatRoomInfo: DataInfoBean? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            showType = it.getInt("showType")
            x = it.getInt("x")
            y = it.getInt("y")
        }
    }

    /**
     * Being sticky, an event posted before this dialog existed is still delivered, on the main
     * thread, once it subscribes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomInfoEvent) {
        this@SendGiftPersonListDialogFragment.chatRoomInfo = event.chatRoomInfo
    }

    override fun getEmptyLayout(): View {
        return  mView!!.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Builds the root and data only when the view exists and the root is not yet built, so
     * repeated visibility changes do not rebuild it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.custom_chat_fragment_dialog_send_gift_person_list
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Unlike setUserVisibleHint, this calls initRootLayout and initData without checking
     * isInitRoot.
     */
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
        //设置Dialog点击外部是否允许取消弹出框
        dialog?.setCanceledOnTouchOutside(isCancel)
        //设置Dialog监听返回事件，不可取消时点击返回按钮Dialog不消失
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                // Returning true consumes the back key, so a non-cancelable dialog stays open;
                // other keys, or any key on a cancelable dialog, fall through.
                true
            } else {
                false
            }
        }
        mAdapter = initMainRecyclerAdapter(
            mView.findViewById(R.id.recycler_view_gift_person),
            mList
        )
        this.chatRoomInfo?.let { info ->
            this.mList.clear()
            LogUtil.show(
                "currentMaiweiPersonList:${info.currentMaiweiPersonList.size}",
                "currentMaiweiPersonList"
            )
            // Keeps entries whose userId is neither 0 nor the current user's id, and shows their
            // userInfo. For example, ids 0, 42 and 77 with current user 42 leave only 77.
            this.mList.addAll(info.currentMaiweiPersonList
                .filter { (it.userInfo.userId != 0) && (it.userInfo.userId != mContext!!.getUserId()) }
                .map { it.userInfo })
            mAdapter?.notifyDataSetChanged()
        }
        mView.findViewById<LinearLayout>(R.id.layout_suoyouren).setOnClickListener {
            // Returns early, without notifying or dismissing, when isFastClick reports the tap as
            // too quick.
            if (AppUtil.isFastClick()) return@setOnClickListener
            this.mOnDismissListener?.onConfirmClick(TYPE_LAYOUT_SUOYOUREN)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Clears sticky events through EventBusUtil, then sizes and places the window at the
        // bottom left, passing along the x and y values from the arguments.
        EventBusUtil.removeAllSticky()
        setDialogHeight(
            AppUtil.dp2px(280f), Gravity.BOTTOM or Gravity.LEFT,
            AppUtil.dp2px(200f), android.R.style.Animation_Dialog, x, y
        )
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {

        }
    }

    /**
     * 重新加载
     */
    override fun retry() {
        super.retry()
    }

    /************************自定义代码***********************/
    private val mList = ArrayList<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * 列表
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        // With clipToPadding off, rows scroll into the padding area instead of being cut at its
        // edge.
        recyclerView.clipToPadding = false
        //初始化Adapter
        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(
            R.layout.custom_chat_item_send_gift_person_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                with(holder) {
                    if (this is MainViewHolder) {
                        with(itemView) {
                            // list is the same object as mList, so the entries initView adds show
                            // up here after notifyDataSetChanged.
                            val mData = list[position]
                            name_text_send_gift.text = mData.nickname
                            header_icon_img_send_gift.setCircleImageUrl(mData.headIcon)
                            // The juewei_tip_img badge is always hidden in this list.
                            juewei_tip_img.visibility = View.GONE
                        }
                    }
                }
            }
        }
        //添加点击监听
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val mData = list[position]
                // Reports TYPE_LAYOUT_PERSON together with the tapped person, then dismisses.
                mOnDismissListener?.onConfirmClick(TYPE_LAYOUT_PERSON, mData)
                dismiss()
            }

        })
        //初始化LinearLayoutManager并设置方向为垂直
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        // A zero change duration removes the change animation, so a rebound row does not flash.
        itemAnimator?.changeDuration = 0
        //设置RecyclerView的布局管理器
        recyclerView.layoutManager = linearLayoutManager
        //设置RecyclerView的 Adapter
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Has no body, so the initData calls in onCreateView and setUserVisibleHint do nothing.
     */
    private fun initData() {}
}
