/*
 * Shows a help-and-feedback screen: a four-column grid of feedback categories, an expandable list
 * of entries for one category, a resizable banner, and two rows that open the complaint screen and
 * the customer-service chat. The root layout is built lazily; onCreateView, setUserVisibleHint and
 * onHiddenChanged each call initRootLayout. requestData loads the categories into mListKind and
 * then asks requestKindList for the entries of the first category, which replace mListContent.
 * Both adapters are built around those same two lists, so every update clears and refills them in
 * place and then calls notifyDataSetChanged. The banner's runnable is cancelled in onPause and
 * posted again in each onResume after the first.
 */
package lorvato.hzy.app.mine

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.custom.ChatActivityCustom
import lorvato.hzy.app.faxian.FangzhapianActivity
import lorvato.hzy.app.faxian.ShequgongyueActivity
import lorvato.hzy.app.faxian.WeichengnianbaohuActivity

/**
 * 帮助与反馈
 */
class BangzhuFankuiFragment : BaseFragment() {
    /**
     * Read from the "entryType" argument in onCreate, and stays 0 when there are no arguments.
     */
    private var entryType = 0 // 进入方式

    /**
     * Banner size in pixels, set in initView as the screen width minus 16dp on each side, by 74dp;
     * at density 3 on a 1080px screen that gives 1080 - 2*48 = 984 by 222.
     */
    private var widthBanner = 0
    private var heightBanner = 0
    /**
     * The same list object is handed to LayoutBanner.initViewTop, and initViewBannerData clears
     * and refills it on each call.
     */
    private val mListBanner = ArrayList<KindInfoBean>()

    //Banner类型
    // 防骗篇 1
    private val fangpian = 1

    // 未成年保护 2
    private val weichengnian = 2

    // 社区公约 3
    private val shequgongyue = 3

    /**
     * Lets onResume skip restarting the banner on the first resume after the root is built.
     */
    private var isFirstResume = true
    private var isAddFirstAddLast = true
    /**
     * The adapters keep references to mListKind and mListContent, so those lists must be changed
     * in place and never reassigned, or the views stop seeing updates.
     */
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null
    private val mListKind = ArrayList<KindInfoBean>()
    private var mAdapterContent: BaseRecyclerAdapter<KindInfoBean>? = null
    private val mListContent = ArrayList<KindInfoBean>()


    companion object {
        // Stores entryType under the key "entryType", which onCreate reads back.
        fun newInstance(entryType: Int = 0): BangzhuFankuiFragment {
            val newFragment = BangzhuFankuiFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            newFragment.arguments = bundle
            return newFragment
        }
    }

    /**
     * 重新加载布局
     */
    override fun getEmptyLayout(): View {
        // mView!! throws if this is called before the root layout has been inflated.
        return mView!!.findViewById(R.id.root_layout_faxian_tab)
    }

    /**
     * Fragment初始化
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // getInt returns 0 when the key is absent.
            entryType = bundle.getInt("entryType")
        }
    }

    /**
     * 初始化View
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout() // 1，加载布局
        return mView
    }

    /**
     * 可见时加载布局
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Nothing is done until isInitView() holds; after that the root is inflated only once,
        // when the fragment is visible and not yet initialised, so repeated visibility changes do
        // not rebuild it.
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout() // 1，加载布局
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Same guard as setUserVisibleHint, applied when the fragment is shown or hidden by a
        // transaction.
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout() // 1，加载布局
        }
    }

    //******************************************************************************************
    // 1，加载布局
    //******************************************************************************************
    override fun initView(mView: View) {
        // The adapters are created here around the empty lists, so the later responses only need
        // to refill the lists and notify.
        mAdapterKind = initMainKindRecyclerAdapter(mView.findViewById(R.id.recycler_view_kind), mListKind)
        mAdapterContent = initMainContentRecyclerAdapter(mView.findViewById(R.id.recycler_view_content), mListContent)

        // 轮播
        widthBanner = AppUtil.getDisplayW() - AppUtil.dp2px(16f) * 2
        heightBanner = AppUtil.dp2px(74f)
        // Applies the computed banner size to the banner view.
        mView.findViewById<LayoutBanner>(R.id.layout_banner).viewSetLayoutParamsWh(widthBanner, heightBanner)

        mView.findViewById<LinearLayout>(R.id.tousu_jianyi_layout).setOnClickListener{
            // isFastClick returning true means a repeated tap, which is ignored.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // 投诉与建议的界面
            TousuJianyiActivity.newInstance(mContext)
        }
        mView.findViewById<LinearLayout>(R.id.zaixian_kefu_layout).setOnClickListener{
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // 在线客服
            ChatActivityCustom.newInstance(mContext as Activity, "", ChatRecyclerDataCustom.FROM_KEFU_ID)
        }
    }

    override fun initData() {
        // Starts the chain: categories first, then the first category's entries.
        requestData()
    }

    /**
     * 获取数据
     */
    private fun requestData() {
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().getFankuiTypeList(),
            mContext,
            this,
            object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@BangzhuFankuiFragment, null, 1)

                    val data = t.data
                    // A null payload leaves both lists as they were. An empty list clears the grid
                    // and skips the entry request, so the old entries stay on screen.
                    if (data != null) {
                        mListKind.clear()
                        mListKind.addAll(data)
                        mAdapterKind?.notifyDataSetChanged()

                        // 默认查询第一个
                        if (!mListKind.isEmpty()) {
                            // The first category's type chooses the entries shown; for categories
                            // with types [5, 7], requestKindList(5) is called.
                            requestKindList(mListKind.get(0).type)
                        }
                    }
                }

                override fun error(errorInfo: String) {
                    // On failure the lists are not touched, so whatever was shown before stays.
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@BangzhuFankuiFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }


    /**
     * Replaces all entries with those of the given type. Expansion is kept on each item's
     * isSelectBase flag, so new items show whatever state they arrive with.
     */
    private fun requestKindList(type: Int) {
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().fankuiListByType(type), mContext, this,
            object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@BangzhuFankuiFragment, null, 1)
                    val data = t.data
                    if (data != null) {
                        mListContent.clear()
                        mListContent.addAll(data)
                        mAdapterContent?.notifyDataSetChanged()
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@BangzhuFankuiFragment, errorInfo, null, 1)
                }
            })
    }

    //******************************************************************************************
    // 生命周期
    //******************************************************************************************
    override fun onResume() {
        super.onResume()
        // Before the root exists there is no banner view to restart.
        if (!isInitRoot()) {
            return
        }
        // The first resume comes right after setup and is skipped. Later resumes restart the
        // carousel that onPause cancelled.
        if (!isFirstResume) {
            // 执行轮播
            mView!!.findViewById<LayoutBanner>(R.id.layout_banner).postRunnable()
        }
        // Cleared only once the root exists, so resumes before inflation do not use up the
        // first-resume skip.
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        // Before the root layout is inflated the banner view does not exist, so there is nothing
        // to cancel and mView must not be dereferenced.
        if (!isInitRoot()) {
            return
        }
        // 取消轮播
        mView!!.findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!isInitRoot()) {
            return
        }
    }

    /**
     * 轮播
     */
    private fun initViewBannerData(list: List<KindInfoBean>) {
        // Refills the shared banner list, sets an 8dp bottom margin on the indicator layout, and
        // rebuilds the banner with a click handler.
        mListBanner.clear()
        mListBanner.addAll(list)
        mView!!.findViewById<LayoutBanner>(R.id.layout_banner).getPointLayout().viewSetLayoutParamsMarginFrame(
            0,
            0,
            0,
            AppUtil.dp2px(8f)
        )
        mView!!.findViewById<LayoutBanner>(R.id.layout_banner).initViewTop(
            mContext,
            mListBanner,
            widthBanner,
            heightBanner,
            object : LayoutBanner.BannerClickListener {
                override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                    // Types 1, 2 and 3 each open their own screen, and a banner of any other type
                    // does nothing when tapped.
                    when (info.type) {
                        fangpian -> {
                            // 防骗篇 1
                            FangzhapianActivity.newInstance(mContext)
                        }
                        weichengnian -> {
                            // 未成年保护 2
                            WeichengnianbaohuActivity.newInstance(mContext)
                        }
                        shequgongyue -> {
                            // 社区公约 3
                            ShequgongyueActivity.newInstance(mContext)
                        }
                    }
                }
            }, false, 0, true, false,
            isAddFirstAddLast, false, false, false,
            true, false, null
        )
    }

    /**
     * 初始化RecyclerAdapter
     */
    private fun initMainKindRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>?
    ): BaseRecyclerAdapter<KindInfoBean> {
        // No clipping to padding, no nested scrolling so the grid scrolls with its parent, and
        // zero padding; the content list is set up the same way.
        recyclerView.setClipToPadding(false)
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setPadding(0, 0, 0, 0)
        val mAdapter: BaseRecyclerAdapter<KindInfoBean> =
            object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_fankui_kind_list, list!!) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val mHolderView = holder.itemView
                        val info = list!![position]
                        // A null or empty icon URL falls back to the local bz_cjwt drawable.
                        if (info.icoUrl.isNullOrEmpty()) {
                            mHolderView.findViewById<CircleImageView>(R.id.leixing_image)
                                .setCircleImageUrl(R.drawable.bz_cjwt)
                        } else {
                            mHolderView.findViewById<CircleImageView>(R.id.leixing_image)
                                .setCircleImageUrl(info.icoUrl)
                        }
                        mHolderView.findViewById<TextViewApp>(R.id.leixing_name_text)
                            .text = info.name
                    }
                }
            }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Ignores fast repeated taps before opening the category list screen.
                if (AppUtil.isFastClick()) {
                    return
                }
                // Opens the generic list screen with the help list page, the kind's name as title (empty
                // if null) and the kind's type as the filter.
                val info = list!![position]

                // 分类列表界面
                ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_BANGZHU_FANKUI_LIST, info.name
                    ?: "", 0, info.type)
            }
        })
        // Four columns, so 6 categories lay out as a row of 4 and a row of 2.
        val linearLayoutManager = GridLayoutManager(mContext, 4)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        val defaultItemAnimator = recyclerView.itemAnimator
        if (defaultItemAnimator != null) {
            // A zero change duration makes change animations instant when the list is refreshed.
            defaultItemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * 初始化RecyclerAdapter
     */
    private fun initMainContentRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>?
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.setClipToPadding(false)
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setPadding(0, 0, 0, 0)
        val mAdapter: BaseRecyclerAdapter<KindInfoBean> =
            object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_fankui_content_list, list!!) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val mHolderView = holder.itemView
                        val info = list!![position]
                        // isSelectBase acts as the expanded flag. When true the content text is
                        // visible and the icon is xial; when false the text is gone and the icon
                        // is xiayibu.
                        mHolderView.findViewById<TextViewApp>(R.id.fankui_content_text).visibility =
                            if (info.isSelectBase) View.VISIBLE else View.GONE
                        mHolderView.findViewById<ImageView>(R.id.fankui_title_img)
                            .setImageResource(if (info.isSelectBase) R.drawable.xial else R.drawable.xiayibu)

                        mHolderView.findViewById<TextViewApp>(R.id.fankui_content_text)
                            .text = info.content
                        mHolderView.findViewById<TextViewApp>(R.id.fankui_title_text)
                            .text = info.title
                    }
                }
            }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Toggles only the tapped item, so several entries can be open at once;
                // notifyDataSetChanged rebinds every row so each one picks up its own flag.
                val info = list!![position]
                info.isSelectBase = !info.isSelectBase
                mAdapter.notifyDataSetChanged()
            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        // Adds a divider of R.dimen.dp_05 inset by dp_16 on both sides in gray_e1, with no line
        // after the last item.
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16)
                .setRightPadding(R.dimen.dp_16)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        // Zeroes the change duration as for the grid, so toggling an entry redraws it at once.
        val defaultItemAnimator = recyclerView.itemAnimator
        if (defaultItemAnimator != null) {
            defaultItemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }


    /**
     * 布局id
     */
    override fun getLayoutId(): Int {
        // The fragment's layout, which must contain every view id looked up above.
        return R.layout.mine_fragment_bangzhu_fankui
    }

}
