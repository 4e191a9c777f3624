package lorvato.hzy.app.common

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.umeng.socialize.bean.SHARE_MEDIA

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ShareBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.shareContent
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import lorvato.hzy.app.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AppShareDialogFragment : BaseDialogFragment() {

    private var mAdapter: BaseRecyclerAdapter<ShareBean>? = null

    //分享入口类型
    private var entryType: Int = 0

    companion object {
        const val ENTRY_TYPE_SHARE_NORMAL = 0//分享
        const val ENTRY_TYPE_ZIXUN = 1//资讯
        const val ENTRY_TYPE_VOD = 2//视频
        const val ENTRY_TYPE_ZHIBO_MORE = 3//直播navigator
        const val ENTRY_TYPE_ZHIBO_MORE_ZHUBO = 4//直播navigator 主播


        /**
         * Passes the item through a sticky event instead of the arguments bundle, so it never has
         * to be parcelable; the subscriber receives it once this fragment registers, and onStart
         * then clears every sticky event.
         */
        fun newInstance(entryType: Int, info: DataInfoBean?,title:String="",spanCount: Int = 5,isCancel: Boolean = true): AppShareDialogFragment {
            info?.run {
                EventBusUtil.postSticky(ShareInfoEvent().apply {
                    this.info = info
                })
            }
            return AppShareDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isCancel", isCancel)
                    putInt("entryType", entryType)
                    putString("title", title)
                    putInt("spanCount", spanCount)

                }
            }
        }
    }


    private var info: DataInfoBean? = null


    private var isCancel = true

    private var spanCount = 5

    private var titleText = ""
    private var htmlUrl = ""
    private var imageUrl = ""
    private var contentText = ""

    private val rootLayout: LinearLayout
        get() = mView!!.findViewById<LinearLayout>(R.id.root_layout)


    override fun getEmptyLayout(): View? {
        return rootLayout
    }

    private var title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // Every key is written by newInstance; without those arguments getInt falls back to 0,
            // so spanCount would be 0 and GridLayoutManager throws for a span count below 1.
            spanCount = getInt("spanCount")
            entryType = getInt("entryType")
            isCancel = getBoolean("isCancel")
            title = getString("title") ?: ""
        }
    }

    class ShareInfoEvent {
        var info: DataInfoBean? = null
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ShareInfoEvent) {
        info = event.info
    }


    private val isFromShareNormal: Boolean
        get() = entryType == ENTRY_TYPE_SHARE_NORMAL

    private val isFromZhiboMore: Boolean
        get() = entryType == ENTRY_TYPE_ZHIBO_MORE

    private val isFromZhiboMoreZhubo: Boolean
        get() = entryType == ENTRY_TYPE_ZHIBO_MORE_ZHUBO


    //是否可以优先加载根部局
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This can be called before the view exists, so it returns until initView has run; the
        // root is built only once, the first time the page becomes visible.
        if (!isInitView())
            return
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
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

    //控件的实例化
    override fun initView(mView: View) {
        dialog?.run {
            setCanceledOnTouchOutside(isCancel)
        }
        dialog?.run {
            // When isCancel is false the back key is consumed, so together with
            // setCanceledOnTouchOutside the dialog can only be closed through the cancel buttons
            // or an item click.
            setOnKeyListener(DialogInterface.OnKeyListener { di, i, event ->
                if (i == KeyEvent.KEYCODE_BACK && !isCancel) {
                    return@OnKeyListener true
                } else false
            })
        }


        mView.run {
            val titleTextView = findViewById<TextViewApp>(R.id.title_text)
            titleTextView.text = title

            findViewById<ImageButton>(R.id.cancel_img).setOnClickListener {
                dismiss()
            }
            findViewById<TextViewApp>(R.id.cancel_text_share).setOnClickListener {
                dismiss()
            }
        }

        // mList is the list the adapter holds, so it is cleared and refilled in place; calling
        // initView again does not duplicate the items.
        mList.clear()
        mList.addAll(getShareData())

        mView.run {
            val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
            mAdapter = initMainRecyclerAdapter(recyclerView, mList)
        }
    }

    private val mList = ArrayList<ShareBean>()


    /**
     * type说明：
     *      12：举报
     *      22：清屏
     *      23：退出
     */
    private fun getShareData(): ArrayList<ShareBean> {

        val list = ArrayList<ShareBean>()

        list.add(ShareBean().apply {
            type = 12
            imgResource = R.drawable.add_img_bg
            text = getString(R.string.jubao_jubao_title)
        })


        list.add(ShareBean().apply {
            type = 22
            imgResource = R.drawable.add_img_bg
            text = getString(R.string.zhibo_qingping_str)
        })

        list.add(ShareBean().apply {
            type = 23
            imgResource = R.drawable.add_img_bg
            text = getString(R.string.zhibo_tuichu_str)
        })


        info?.run {
            val userInfoBean: PersonInfoBean = userInfo
            val currentId = userInfoBean.userId
            val currentUserId = getUserId(mContext!!)
        }

        return list
    }

    override fun onStart() {
        //清空所有粘性消息
        EventBusUtil.removeAllSticky()
        super.onStart()
        // Measuring with 0, 0 (UNSPECIFIED) gives the content's natural height, which becomes the
        // dialog height, so it always wraps the layout whatever the window size.
        rootLayout.measure(0, 0)

        setDialogHeight(rootLayout.measuredHeight)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot())
            return
    }

    override fun retry() {
        super.retry()
    }


    private fun clickItem(type: Int) {

        // Empty fields get default invite text and link, so a share never goes out with a blank
        // title or URL.
        if (titleText.isEmpty())
            titleText = "点击立即下载" + getString(R.string.app_name)

        if (contentText.isEmpty())
            contentText = "陌生人交友平台"

        if (htmlUrl.isEmpty())
            htmlUrl = Constant.YAOQING_SHARE_URL


        when (entryType) {
            ENTRY_TYPE_ZIXUN -> {
                val info = info
            }
        }

        // Types 2 to 6 go to the matching share channel and 8 copies the link. Other types, such
        // as 12, 22 and 23 from getShareData, go to the dismiss listener, with info if it is set.
        when (type) {
            8 -> {
                AppUtil.copy(mContext, htmlUrl, "已复制")
            }

            2 -> {
                // Moments is given contentText and titleText in the swapped order compared with
                // the other channels.
                mContext.shareContent(SHARE_MEDIA.WEIXIN_CIRCLE, htmlUrl, contentText, titleText, imageUrl)
            }
            3 -> {
                mContext.shareContent(SHARE_MEDIA.WEIXIN, htmlUrl, titleText, contentText, imageUrl)
            }
            4 -> {

                mContext.shareContent(SHARE_MEDIA.QQ, htmlUrl, titleText, contentText, imageUrl)
            }
            5 -> {
                mContext.shareContent(SHARE_MEDIA.QZONE, htmlUrl, titleText, contentText, imageUrl)
            }
            6 -> {
                mContext.shareContent(SHARE_MEDIA.SINA, htmlUrl, titleText, contentText, imageUrl)
            }
            else -> {

                info?.run {
                    // The elvis branch runs when info is null, or when the call gives null because
                    // no listener is set; with no listener both calls do nothing.
                    mOnDismissListener?.onConfirmClick(type, this)
                } ?: run {
                    mOnDismissListener?.onConfirmClick(type)
                }
            }

        }


        // The dialog is dismissed after every item, whatever the outcome of the share.
        dismiss()
    }


    /**
     * 初始化RecyclerView相关
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<ShareBean>): BaseRecyclerAdapter<ShareBean> {
        //实例化
        val adapter = object : BaseRecyclerAdapter<ShareBean>(R.layout.common_item_share_app, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder)
                    return

                // Reads the same list object that was passed to the adapter, so the positions
                // always match.
                val bean = list[position]

                val view = holder.itemView
                view.findViewById<CircleImageView>(R.id.image_share).setImageResource(bean.imgResource)
                view.findViewById<TextViewApp>(R.id.text_share).text = bean.text


            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // A repeated fast tap is dropped, so one item does not start two shares or two
                // dismisses.
                if (AppUtil.isFastClick())
                    return
                val bean = list[position]
                clickItem(bean.type)

            }
        }
        )

        val layoutManager = GridLayoutManager(mContext, spanCount)
        layoutManager.orientation = RecyclerView.VERTICAL
        //取消item刷新动画
        recyclerView.itemAnimator?.changeDuration = 0L
        recyclerView.layoutManager = (layoutManager)
        recyclerView.adapter = (adapter)
        return adapter
    }


    private fun initData() {


    }


    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_share_app
    }


}
