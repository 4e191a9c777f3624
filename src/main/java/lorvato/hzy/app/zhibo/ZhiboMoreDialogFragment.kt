/*
 * Builds the live-room "more" bottom dialog as a grid of action items plus, for the host, a fixed
 * row of four buttons. newInstance packs the options into arguments and onCreate copies them into
 * fields. onCreateView then runs initRootLayout, which reaches initView, where getShareData fills
 * mList and initMainRecyclerAdapter lays it out with spanCount columns. A tapped grid item hands
 * its type code to clickItem, which either shares through the social SDK or passes the code to
 * mOnDismissListener. Every click path ends by dismissing the dialog.
 */
package lorvato.hzy.app.zhibo

import android.os.Bundle
import android.text.TextUtils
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
import hzy.app.networklibrary.basbean.ShareBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getAppNo
import hzy.app.networklibrary.util.getZhiboLiwuTexiao
import hzy.app.networklibrary.util.shareContent
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import lorvato.hzy.app.R

/**
 *分享
 */
class ZhiboMoreDialogFragment : BaseDialogFragment() {


    /**
     * Hands the base class the root LinearLayout, the same view onStart measures to size the
     * dialog.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Set once per initView, from the value initMainRecyclerAdapter returns.
     */
    private var mAdapter: BaseRecyclerAdapter<ShareBean>? = null

    /**
     * When true, the host list starts with the level item (type 28).
     */
    private var isShowDengji = false//主播等级
    /**
     * Chooses the sound item's icon and label, so the caller must pass the current mute state.
     */
    private var isMute = false//静音

    override fun getLayoutId(): Int {
        return R.layout.zhibo_fragment_dialog_zhibo_more
    }

    /**
     * Reads back the keys written by newInstance; if arguments is null, the field defaults below
     * stay in effect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            spanCount = it.getInt("spanCount")
            entryType = it.getInt("entryType")
            isCancel = it.getBoolean("isCancel")
            isShowDengji = it.getBoolean("isShowDengji")
            isMute = it.getBoolean("isMute")
        }

    }

    /**
     * Only ENTRY_TYPE_ZHUBO selects the host layout; any other value, 0 included, gets the
     * audience list.
     */
    private var entryType = 0//入口类型
    private var isCancel = true//点击外部是否取消

    /**
     * Column count for the GridLayoutManager; the four-button row is a separate layout and is not
     * affected.
     */
    private var spanCount: Int = 4//每行多少个
    /**
     * These four start empty, and clickItem fills each empty one with a default on first use.
     */
    private var titleText = ""
    private var htmlUrl = ""
    private var imageUrl = ""
    private var contentText = ""
    /**
     * Single test that drives both the visibility of the host button row and which item list
     * getShareData builds.
     */
    private fun isFromZhubo(): Boolean {
        return entryType == ENTRY_TYPE_ZHUBO
    }

    /**
     * Builds the view again if it becomes visible while the root is still not initialised.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView) {
            if (isUserVisible()) {
                if (!isInitRoot) {
                    initRootLayout()
                    initData()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Runs the setup straight away instead of waiting for visibility; initData is currently empty.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }


    /**
     * Called from the base-class root initialisation, so it can run again; mList is cleared below
     * for that reason.
     */
    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key, so Back does nothing while isCancel is false; with
        // isCancel true it returns false and Back closes as usual.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        mView.findViewById<ImageButton>(R.id.cancel_img).setOnClickListener {
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text_share).setOnClickListener {
            dismiss()
        }
        // Clearing first means a second initView shows the list once, not twice.
        mList.clear()
        mList.addAll(getShareData())
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
        // The host-only row holds the four buttons below, which send codes 24 to 27.
        if (isFromZhubo()) {
            mView.findViewById<LinearLayout>(R.id.zhibo_action_info_layout)
                .visibility = View.VISIBLE
        } else {
            mView.findViewById<LinearLayout>(R.id.zhibo_action_info_layout)
                .visibility = View.GONE
        }
        // isFastClick drops rapid repeat taps, so the listener gets at most one code per quick
        // burst.
        mView.findViewById<TextViewApp>(R.id.shangpin_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(24)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.qiehuan_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(25)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.meiyan_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(26)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.yinxiao).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(27)
            dismiss()
        }
    }

    /**
     * Order here is grid order. Example: host with isShowDengji gives types 28, 1, 22, 29, 30, 31;
     * an audience member gets 1, 12, 22, 29, 30.
     */
    private fun getShareData(): ArrayList<ShareBean> {
        var items = ArrayList<ShareBean>()


        if (isFromZhubo()) {//如果是主播
            items.apply {
                val beanItem1 = ShareBean()
                // Level item is optional and goes first, so every other host item moves one cell
                // when it is shown.
                if (isShowDengji) {
                    val bean4 = ShareBean().apply {
                        type = 28
                        imgResource = R.drawable.fx_zbdj
                        text = "主播等级"
                    }
                    items.add(bean4)
                }
                val bean4 = ShareBean().apply {
                    type = 1
                    imgResource = R.drawable.zhibo_fenxiang
                    text = "分享直播"
                }
                items.add(bean4)


                val beanItem2 = ShareBean()
                beanItem2.apply {
                    type = 22
                    imgResource = R.drawable.zhibo_qingping
                    text = "清屏"
                    items.add(beanItem2)
                }

                // Sound toggle: with isMute true it shows the alternate icon and the "turn sound
                // on" label, so the item offers the opposite of the current state.
                val beanItem3 = ShareBean()
                beanItem3.apply {
                    type = 29
                    imgResource =
                        if (isMute) R.drawable.zhibo_jingyin_1 else R.drawable.zhibo_jingyin
                    text = if (!isMute) "静音" else "打开声音"
                    items.add(beanItem3)
                }

                // Gift-effect toggle reads the stored setting when the list is built. When it is
                // on, the label offers to turn it off, and the reverse.
                val beanItem4 = ShareBean()
                beanItem4.apply {
                    type = 30
                    imgResource =
                        if ((mContext.getZhiboLiwuTexiao())) R.drawable.zhibo_lwtx else R.drawable.zhibo_lwtx_1
                    text = if (!(mContext.getZhiboLiwuTexiao())) "开启礼物特效" else "关闭礼物特效"
                    items.add(beanItem4)
                }
                val beanItem5 = ShareBean()
                beanItem5.apply {
                    type = 31
                    imgResource = R.drawable.zhibo_gly
                    text = "管理员"
                    items.add(beanItem5)
                }

            }
        } else {//观众
            // The audience list adds a report item (type 12) and has no admin or level entries.
            items.apply {
                val beanItem0 = ShareBean()

                val bean4 = ShareBean().apply {
                    type = 1
                    imgResource = R.drawable.zhibo_fenxiang
                    text = "分享直播"
                }
                items.add(bean4)

                val beanItem1 = ShareBean()
                beanItem1.apply {
                    type = 12
                    imgResource = R.drawable.fenxaing_jubao
                    text = "举报"
                    items.add(beanItem1)
                }
                val beanItem2 = ShareBean()
                beanItem2.apply {
                    type = 22
                    imgResource = R.drawable.zhibo_qingping
                    text = "清屏"
                    items.add(beanItem2)
                }
                val beanItem3 = ShareBean()
                beanItem3.apply {
                    type = 29
                    imgResource =
                        if (isMute) R.drawable.zhibo_jingyin_1 else R.drawable.zhibo_jingyin
                    text = if (!isMute) "静音" else "打开声音"
                    items.add(beanItem3)
                }

                val beanItem4 = ShareBean()
                beanItem4.apply {
                    type = 30
                    imgResource =
                        if ((mContext.getZhiboLiwuTexiao())) R.drawable.zhibo_lwtx else R.drawable.zhibo_lwtx_1
                    text = if (!(mContext.getZhiboLiwuTexiao())) "开启礼物特效" else "关闭礼物特效"
                    items.add(beanItem4)
                }


            }
        }

        return items
    }

    /**
     * Backing list for the adapter; the adapter's binder and click handler index into this same
     * instance.
     */
    private val mList = ArrayList<ShareBean>()


    /**
     * Clears sticky EventBus events before the base class starts.
     */
    override fun onStart() {
        EventBusUtil.removeAllSticky()
        super.onStart()

        val rootHeight = AppUtil.dp2px(48f)
        // Passing 0, 0 means MeasureSpec.UNSPECIFIED for both axes, so measuredHeight is the
        // content's natural height.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val height = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        // Adds 48dp of extra room. Example: a measured 600px at density 3 gives 600 + 144 = 744px.
        setDialogHeight(height + rootHeight)

    }

    override fun onResume() {
        super.onResume()
        if (isInitRoot) {
            return
        }
    }


    companion object {
        const val ENTRY_TYPE_ZHUBO = 1
        const val ENTRY_TYPE_GUANZHONG = 2
        /**
         * Every option is written to the Bundle so it survives fragment recreation; entryType has
         * no default and must be ENTRY_TYPE_ZHUBO or ENTRY_TYPE_GUANZHONG.
         */
        fun newInstance(entryType: Int, spanCount: Int = 4,
                        isCancel: Boolean = true,
                        isShowDengji: Boolean = false,
                        isMute: Boolean = false): ZhiboMoreDialogFragment {
            val localeDialogFragment = ZhiboMoreDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isShowDengji", isShowDengji)
            bundle.putBoolean("isMute", isMute)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("entryType", entryType)
            bundle.putInt("spanCount", spanCount)
            localeDialogFragment.arguments = bundle
            return localeDialogFragment
        }

    }

    /**
     * Despite its name, the argument is the item's type code, not its grid position.
     */
    private fun clickItem(adapterPosition: Int) {
        // Empty fields get defaults here: the app name, a fixed description, and a URL built from
        // the app number.
        if (TextUtils.isEmpty(titleText)) titleText = getString(R.string.app_name)
        if (TextUtils.isEmpty(contentText)) contentText = "一款记录自己独有生活的短视频平台"
        if (TextUtils.isEmpty(htmlUrl)) htmlUrl = getString(R.string.url_base_format, mContext.getAppNo())
        // Codes 2 to 6 share to WeChat Moments, WeChat, QQ, Qzone and Weibo, and 8 copies the
        // link. The types from getShareData (1, 12, 22, 28 to 31) all fall to else.
        when (adapterPosition) {

            2 -> {
              // For Moments, contentText and titleText are passed in the reverse order from the
              // other share calls.
              mContext.shareContent(SHARE_MEDIA.WEIXIN_CIRCLE, htmlUrl,contentText,titleText, imageUrl)

            }
            3 -> {
                mContext.shareContent(SHARE_MEDIA.WEIXIN, htmlUrl,titleText,contentText, imageUrl)
            }
            4 -> {
                mContext.shareContent(SHARE_MEDIA.QQ, htmlUrl,titleText,contentText, imageUrl)
            }
            5 -> {
                mContext.shareContent(SHARE_MEDIA.QZONE, htmlUrl,titleText,contentText, imageUrl)
            }
            6 -> {
                mContext.shareContent(SHARE_MEDIA.SINA, htmlUrl,titleText,contentText, imageUrl)
            }
            8 -> {
                AppUtil.copy(mContext, htmlUrl, "已复制")
            }

            else -> {
                // The caller gets the raw type code and decides what it does, for example 22 for
                // clear screen or 29 for mute.
                mOnDismissListener?.onConfirmClick(adapterPosition)
            }

        }
        // The dialog closes after every code, whether it shared locally or was forwarded.
        dismiss()
    }


    /**
     * Returns the adapter it attaches, so the caller can keep a reference to it.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<ShareBean>): BaseRecyclerAdapter<ShareBean> {
        val baseRecyclerAdapter = object : BaseRecyclerAdapter<ShareBean>(R.layout.common_item_share_app, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = list[position]
                    val itemView = holder.itemView
                    itemView.let {
                        // The icon is set as a background resource, not as the image source.
                        itemView.findViewById<CircleImageView>(R.id.image_share)
                            .setBackgroundResource(bean.imgResource)
                        itemView.findViewById<TextViewApp>(R.id.text_share).text =
                            bean.text
                    }
                }

            }
        }
        baseRecyclerAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                // Sends the bean's type, not the position, so the reorder caused by isShowDengji
                // does not change which action runs.
                clickItem(bean.type)
            }
        })

        val gridLayoutManager = GridLayoutManager(mContext, spanCount)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        // A zero change-animation duration removes fade effects when an item is updated.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = baseRecyclerAdapter
        return baseRecyclerAdapter
    }

    /**
     * Empty at present, yet still called after each root initialisation.
     */
    private fun initData() {

    }


}
