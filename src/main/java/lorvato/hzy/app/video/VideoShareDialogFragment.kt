package lorvato.hzy.app.video

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.umeng.socialize.bean.SHARE_MEDIA

import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ShareBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiEntity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.shareContent
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import java.lang.ref.WeakReference

import lorvato.hzy.app.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

class VideoShareDialogFragment : BaseDialogFragment() {
    private var entryType: Int = 0
    private var info: DataInfoBean? = null
    private var mAdapter: BaseRecyclerAdapter<ShareBean>? = null
    private lateinit var mAdapterFriend: BaseRecyclerAdapter<PersonInfoBean>
    private var isCancel = true
    private var spanCount = 5
    private var titleText = ""
    private var htmlUrl = ""
    private var imageUrl = ""
    private var contentText = ""
    private val mList: ArrayList<ShareBean> = ArrayList()
    private val mListFriend: ArrayList<PersonInfoBean> = ArrayList()
    override fun getEmptyLayout(): View? {
        return mView?.findViewById(R.id.root_layout)
    }

    companion object {
        const val ENTRY_TYPE_VOD = 0
        fun newInstance(
            entryType: Int,
            info: DataInfoBean?,
            spanCount: Int = 5,
            isCancel: Boolean = true
        ): VideoShareDialogFragment {
            // The item travels as a sticky event rather than in the arguments bundle; a null item
            // posts nothing, so the dialog then shows only the two fixed actions.
            if (info != null) {
                val infoEvent = ShareInfoEvent()
                infoEvent.info = info
                EventBusUtil.postSticky(infoEvent)
            }
            val dialogTag = VideoShareDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("entryType", entryType)
            bundle.putInt("spanCount", spanCount)
            dialogTag.arguments = bundle
            return dialogTag
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.video_fragment_dialog_share_video
    }

    class ShareInfoEvent {
        var info: DataInfoBean? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            spanCount = it.getInt("spanCount")
            entryType = it.getInt("entryType")
            isCancel = it.getBoolean("isCancel")
        }
    }

    /**
     * Sticky delivery hands over the event posted by newInstance even if it was posted before this
     * fragment subscribed; ShareInfoEvent is public so the event bus can deliver it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(infoEvent: ShareInfoEvent) {
        info = infoEvent.info
    }

    /**
     * Here the root layout and data are set up lazily the first time the dialog becomes visible,
     * and only after the view exists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isUserVisible) {
            if (!isInitRoot) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * This eagerly builds the layout and starts the friend-list request on every view creation,
     * whatever the visibility.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key when the dialog is not cancelable
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        mView.findViewById<ImageButton>(R.id.cancel_img).setOnClickListener {
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text_share).setOnClickListener {
            dismiss()
        }
        // The action list is rebuilt from the current item each time the view is set up, so the
        // favorite label reflects the latest state.
        mList.clear()
        mList.addAll(getShareData())
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        // The friend row starts hidden and is only shown once the friend request returns at least
        // one person.
        mView.findViewById<RecyclerView>(R.id.recycler_view_friend).visibility = View.GONE
        mAdapterFriend = initMainFriendRecyclerAdapter(mView.findViewById(R.id.recycler_view_friend), mListFriend)
    }

    /**
     * The type codes here are the keys clickItem dispatches on: 7 and 8 have their own branches,
     * and 1, 10, 12, 14 and 17 fall through to the listener.
     */
    private fun getShareData(): ArrayList<ShareBean> {
        val shareBeans = ArrayList<ShareBean>()
        shareBeans.add(ShareBean().apply {
            type = 1
            imgResource = R.drawable.fenxaing_haoyou
            text = "好友"
        })
        shareBeans.add(ShareBean().apply {
            type = 10
            imgResource = R.drawable.fenxaing_buganxingqu
            text = "不感兴趣"
        })
        // Actions that need an item are added only when an item was received.
        info?.let {
            val userInfo = it.userInfo
            // Own video can be deleted, others' can be reported
            if (userInfo.userId == mContext.getUserId()) {
                shareBeans.add(ShareBean().apply {
                    type = 14
                    imgResource = R.drawable.sy_tc_fx_x
                    text = "删除"
                })
            } else {
                shareBeans.add(ShareBean().apply {
                    type = 12
                    imgResource = R.drawable.fenxaing_jubao
                    text = "举报"
                })
            }
            shareBeans.add(ShareBean().apply {
                type = 8
                imgResource = R.drawable.sy_tc_fx_fzlj
                text = "复制链接"
            })
            shareBeans.add(ShareBean().apply {
                type = 17
                imgResource = R.drawable.sy_tc_fx_bcbd
                text = "保存到本地"
            })
            // A nonzero isCollect counts as already favorited and swaps both the icon and the
            // label.
            shareBeans.add(ShareBean().apply {
                type = 7
                imgResource =
                    (if (it.isCollect != 0) R.drawable.sy_tc_fx_sc_1 else R.drawable.sy_tc_fx_sc)
                text = (if (it.isCollect != 0) "已收藏" else "收藏")
            })
        }
        return shareBeans
    }

    override fun onStart() {
        // Sticky events are cleared when the dialog starts, so a later instance cannot pick up
        // this item.
        EventBusUtil.removeAllSticky()
        super.onStart()
        // Measuring with unspecified size gives the content's natural height, which then becomes
        // the dialog height.
        mView?.findViewById<LinearLayout>(R.id.root_layout)?.measure(0, 0)
        mView?.findViewById<LinearLayout>(R.id.root_layout)?.measuredHeight?.let {
            setDialogHeight(it)
        }

    }

    private fun setVideoDialogHeight() {
        if (mListFriend.isNotEmpty()) {
            mView?.findViewById<RecyclerView>(R.id.recycler_view_friend)?.visibility = View.VISIBLE
        } else {
            mView?.findViewById<RecyclerView>(R.id.recycler_view_friend)?.visibility = View.GONE
        }
        mView?.findViewById<LinearLayout>(R.id.root_layout)?.measure(0, 0)
        mView?.findViewById<LinearLayout>(R.id.root_layout)?.measuredHeight?.let {
            setDialogHeight(
                it
            )
        }
    }

    private fun initData() {
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    /**
     * Empty title, content and link fall back to defaults; the assignments persist, so later
     * clicks reuse them.
     */
    private fun clickItem(type: Int) {
        if (titleText.isEmpty()) {
            titleText = "点击立即下载" + this.getString(R.string.app_name)
        }
        if (contentText.isEmpty()) {
            contentText = "陌生人交友平台"
        }
        if (htmlUrl.isEmpty()) {
            htmlUrl = Constant.YAOQING_SHARE_URL
        }
        when (type) {
            // This branch hands the item to the listener and then dismisses; with no item, it only
            // dismisses.
            7 -> {
                info?.let {
                    mOnDismissListener?.onConfirmClick(type, it)
                }
                dismiss()
            }
            // Title and content are passed in the opposite order from the other share targets.
            2 -> {
                mContext.shareContent(
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    htmlUrl,
                    contentText,
                    titleText,
                    imageUrl
                )
                dismiss()
            }
            3 -> {
                mContext.shareContent(SHARE_MEDIA.WEIXIN, htmlUrl, titleText, contentText, imageUrl)
                dismiss()
            }
            4 -> {
                mContext.shareContent(SHARE_MEDIA.QQ, htmlUrl, titleText, contentText, imageUrl)
                dismiss()
            }
            5 -> {
                mContext.shareContent(SHARE_MEDIA.QZONE, htmlUrl, titleText, contentText, imageUrl)
                dismiss()
            }
            6 -> {
                mContext.shareContent(SHARE_MEDIA.SINA, htmlUrl, titleText, contentText, imageUrl)
                dismiss()
            }
            8 -> {
                AppUtil.copy(mContext, htmlUrl, "已复制")
                dismiss()

            }
            else -> {
                info?.let {
                    mOnDismissListener?.onConfirmClick(type, it)
                }
                dismiss()
            }
        }
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<ShareBean>,
    ): BaseRecyclerAdapter<ShareBean> {
        val adapterP =
            object : BaseRecyclerAdapter<ShareBean>(
                R.layout.common_item_share_app, list,
            ) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val bean = list[position]
                        val itemView = holder.itemView
                        itemView.findViewById<CircleImageView>(R.id.image_share).setCircleImageUrl(bean.imgResource)
                        itemView.findViewById<TextViewApp>(R.id.text_share).text = bean.text
                    }

                }


            }
        adapterP.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {

            override fun onItemLongClickListener(i: Int, viewHolder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(i, viewHolder)
            }

            override fun onItemClickListener(position: Int, viewHolder: RecyclerView.ViewHolder) {
                // Rapid repeat taps are ignored, so a single action cannot fire twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                val entity = list[position]
                clickItem(entity.type)
            }
        })
        val layoutManager = GridLayoutManager(mContext, spanCount)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapterP
        return adapterP
    }

    private fun initMainFriendRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>,
    ): BaseRecyclerAdapter<PersonInfoBean> {
        val adapterP =
            object : BaseRecyclerAdapter<PersonInfoBean>(
                R.layout.common_item_share_friend, list,
            ) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val bean = list[position]
                        val itemView = holder.itemView
                        itemView.findViewById<CircleImageView>(R.id.header_icon_layout).setCircleImageUrl(bean.headIcon)
                        itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.nickname
                    }

                }
            }
        adapterP.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {

            override fun onItemLongClickListener(i: Int, viewHolder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(i, viewHolder)
            }

            override fun onItemClickListener(position: Int, viewHolder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The tapped friend's hisId is the receiver of the chat message.
                val entity = list[position]
                requestSendVodInfo(info, entity.hisId)
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapterP
        return adapterP
    }

    /**
     * With no item to share, the method returns before any loading indicator or request.
     */
    private fun requestSendVodInfo(
        vodInfo: DataInfoBean?,
        hisId: Int,
        title: String = "[分享视频]"
    ) {
        if (vodInfo == null) {
            return
        }
        showDialogLoading(true)
        // The outer request uses message type 5, while the embedded ChatInfoExtBean uses 4 and
        // carries the item itself as JSON content.
        val body = BaseRequestBody.DeleteChatInfo().also {
            it.receiveUserId = hisId.toString()
            it.msgType = 5.toString()
            val bean = ChatInfoExtBean()
            bean.msgType = 4
            bean.content = title
            bean.vodInfo = vodInfo
            it.content = AppUtil.toJsonCustom(bean)
        }
        // Only the three fields are sent; the body object just groups them before the call.
        BaseRequestUtil.getHttpApi().sendChatContent(body.receiveUserId, body.msgType.toInt(), body.content)
            .requestApiEntity(mContext, this, object : HttpObserver<ChatInfoBean>(
                mContext, true, this@VideoShareDialogFragment
            ) {
                override fun next(t: BaseResponse<ChatInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@VideoShareDialogFragment, null, 1)
                    (mContext as? Activity)?.showToastCenterText("分享成功")
                    // The sent message is broadcast so open chat screens can add it; a null data
                    // still shows the success toast and dismisses.
                    t.data?.let {
                        val messageEvent = MessageEvent()
                        messageEvent.chatInfo = it
                        EventBusUtil.post(messageEvent)
                    }
                    dismiss()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@VideoShareDialogFragment, errorInfo, null, 1)
                }
            })
    }


    /**
     * A first request resets paging to 0, and each successful page moves pageNum forward by one.
     */
    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 0
        }
        // The response is observed on the main thread because the handler changes the adapter and
        // views directly.
        BaseRequestUtil.getHttpApi().careList(
            pageNum, mContext.getUserId(), 3
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(MyHttpObserver(mContext, this))
    }

    private class MyHttpObserver(
        mContext: BaseActivity,
        mFragment: VideoShareDialogFragment
    ) : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext) {
        /**
         * Only weak references are held, so a response arriving after the dialog or its activity
         * is gone does nothing instead of keeping them alive.
         */
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<VideoShareDialogFragment> =
            WeakReference(mFragment)

        /**
         * A null data field leaves the page counter, last-page flag and list untouched.
         */
        override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            // Both referents must still exist, otherwise the whole response is dropped, including
            // the page counter and the list update.
            if (activity != null && fragment != null) {
                BaseRequestUtil.nextInfoCommon(activity, fragment, null)
                t.data?.let { info ->
                    fragment.pageNum++
                    fragment.lastPage = info.isIsLastPage
                    // A page number of 0 or 1 from the server marks the first page, which replaces
                    // the friend list instead of extending it.
                    val isFrist = info.pageNum <= 1
                    if (isFrist) {
                        fragment.mListFriend.clear()
                    }
                    // The old size is captured before appending so the insert notification starts
                    // at the first new row, e.g. 20 rows plus a page of 20 notifies positions 20
                    // to 39.
                    val size = fragment.mListFriend.size
                    fragment.mListFriend.addAll(info.list)
                    if (isFrist) {
                        fragment.mAdapterFriend.notifyDataSetChanged()
                    } else {
                        // If the page list is null, nothing is inserted or notified.
                        info.list?.size?.let { fragment.mAdapterFriend.notifyItemRangeInserted(size, it) }
                    }
                    // The dialog is measured again after every page, because showing or hiding the
                    // friend row changes its height.
                    fragment.setVideoDialogHeight()
                }
            }
        }

        override fun error(errorInfo: String) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                BaseRequestUtil.errorInfoCommon(activity, fragment, errorInfo, null)
            }
        }
    }
}
