/*
 * Shows a bottom-style dialog where the user picks a category, then an item from a two-row
 * horizontal grid, sets a quantity and a unit price, and confirms. View creation builds both
 * lists, and initData then fills the category list and selects its first entry. That selection
 * fills the item list and selects its first item, and calcPrice writes the price texts. Selection
 * lives only in each bean's isSelectBase flag, and the click handlers keep at most one flag set
 * per list. The three nested observers hold weak references and, when they receive data, refill
 * the same lists, re-select index 0, or dismiss.
 */
package lorvato.hzy.app.duobao

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.TextViewApp

import java.lang.ref.WeakReference
import java.util.ArrayList

import lorvato.hzy.app.R
import lorvato.hzy.app.common.InputContentDialogFragment
import lorvato.hzy.app.util.isNoLoginToLogin

import kotlin.math.max

class TanweiShangjiaDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Stores the flag in the arguments Bundle rather than a field, so onCreate can read it
         * back even after the fragment is recreated. The default true lets outside taps, the back
         * key and the top touch area close the dialog.
         */
        fun newInstance(isCancel: Boolean = true): TanweiShangjiaDialogFragment {
            val args = Bundle()
            args.putBoolean("isCancel", isCancel)
            val fragment = TanweiShangjiaDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays true until onCreate copies the argument. It is read in initView for outside-touch
     * cancelling, for back-key consumption and for the touch area that dismisses.
     */
    private var isCancel: Boolean = true

    /**
     * root_layout must exist in the inflated layout, because this non-null return fails if
     * findViewById finds nothing.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
        }
    }

    /**
     * Builds and loads only once the view is initialised, the fragment becomes visible, and the
     * root has not yet been built, so repeated visibility changes do not reload.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser) {
            if (!isInitRoot) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * super is called first so mView exists before initRootLayout and initData use it. Loading
     * therefore starts during view creation, not in onStart.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.duobao_fragment_tanwei_shangjia_dialog
    }

    /**
     * Both adapters are created before anything is measured, so their fields are non-null when
     * requestKindList and requestData later call notifyDataSetChanged.
     */
    override fun initView(mView: View) {
        mAdapter = initGiftRecyclerAdapter(
                mView.findViewById(R.id.recycler_view_gift),
                mList
        )
        mAdapterKind = initMainKindRecyclerAdapter(
                mView.findViewById(R.id.recycler_view_kind),
                mListKind
        )

        // measure(0, 0) passes an UNSPECIFIED spec, so each measuredHeight is the view's natural
        // height. The sum covers the root, two gift rows (the grid has two rows) and one kind row.
        // For example, heights of 300, 120 and 40 px give 300 + 240 + 40 = 580 px.
        mView.findViewById<View>(R.id.root_layout).measure(0, 0)
        //设置动态高度
        totalHeight = (mView.findViewById<View>(R.id.root_layout).measuredHeight +
                LayoutInflater.from(mContext).inflate(R.layout.duobao_item_gift_shangjia_list, null).apply { measure(0, 0); }.measuredHeight * 2 +
                LayoutInflater.from(mContext).inflate(R.layout.duobao_item_shangjia_kind_list, null).apply { measure(0, 0); }.measuredHeight)

        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, which happens only when isCancel is false.
        // Otherwise false lets default handling dismiss the dialog.
        dialog?.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }

        // Dismisses on the first ACTION_DOWN when the dialog is cancelable. It returns false so
        // the touch still reaches other handlers.
        mView.findViewById<View>(R.id.view_temp_gift_dialog).setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            false
        }

        // An empty listener makes the content area clickable, so taps inside it are consumed and
        // do not fall through to views behind it.
        mView.findViewById<LinearLayout>(R.id.content_root_layout).setOnClickListener {

        }

        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            dismiss()
        }

        mView.findViewById<TextViewApp>(R.id.num_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            // The current count text is passed as the prefilled value, so the input opens with
            // what is already shown.
            val inputDialog = InputContentDialogFragment.newInstance(
                    "",
                    "输入数量",
                    mView.findViewById<TextViewApp>(R.id.num_text).text.toString(),
                    6,
                    true,
                    false,
                    false,
                    true,
                    1.0
            ).apply { isClearAlpha = false }

            inputDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(contentBase: String) {
                    // Empty input resets the count to 1. Any other input is stored as typed and
                    // must parse as an Int for calcPrice.
                    if (contentBase.isEmpty()) {
                        mView.findViewById<TextViewApp>(R.id.num_text).text = "1"
                    } else {
                        mView.findViewById<TextViewApp>(R.id.num_text).text = contentBase
                    }
                    calcPrice(mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt())
                }
            }

            inputDialog.show(childFragmentManager, InputContentDialogFragment::class.java.name)
        }

        // The count never drops below 1: 3 becomes 2, and 1 stays 1. calcPrice runs in both cases,
        // so the total is refreshed anyway.
        mView.findViewById<ImageButton>(R.id.jian_img).setOnClickListener {
            var num = mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()
            if (num > 1) {
                mView.findViewById<TextViewApp>(R.id.num_text).text = (--num).toString()
            }
            calcPrice(num)
        }

        // Adds 1 with no upper limit here, then recomputes the total for the new count.
        mView.findViewById<ImageButton>(R.id.jia_img).setOnClickListener {
            val num = mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt() + 1
            mView.findViewById<TextViewApp>(R.id.num_text).text = num.toString()
            calcPrice(num)
        }

        mView.findViewById<LinearLayout>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            // Acts only when an item is selected. Unparsable count text falls back to 1.
            val selectList = mList.filter { it.isSelectBase }
            if (selectList.isNotEmpty()) {
                requestSendGift(selectList.last().id, mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toIntOrNull() ?: 1)
            }
        }
    }

    /**
     * Holds 0 until initView computes it. onStart applies it as the content area's height.
     */
    private var totalHeight: Int = 0

    /**
     * Does nothing when no item is selected. Otherwise it uses the last selected bean, which is
     * the only one because the click handlers keep a single selection. The total uses the raw
     * price, while the shown unit price is raised to at least 10. For example, price 4.0 and num 3
     * show a unit price of formatPrice(10.0) and a total of formatPrice(12.0).
     */
    fun calcPrice(num: Int) {
        val selectList = mList.filter { it.isSelectBase }
        if (selectList.isNotEmpty()) {
            val sendGiftBean = selectList.last()

            mView?.findViewById<TextViewApp>(R.id.select_total_text)?.text = "总计：${AppUtil.formatPrice(sendGiftBean.price * num)}"

            mView?.findViewById<TextViewApp>(R.id.shangjiawupin_tip_text)?.text = "白银宝箱"
            mView?.findViewById<TextViewApp>(R.id.price_text)?.text = AppUtil.formatPrice(max(10.0, sendGiftBean.price))
            // The tip text mirrors whatever price_text now shows, including the clamp to a minimum
            // of 10.
            mView?.findViewById<TextViewApp>(R.id.price_tip_text)?.text = mView?.findViewById<TextViewApp>(R.id.price_text)?.text

            // Each call replaces the listener, so the price dialog always edits the bean that is
            // selected at the time of this call.
            mView?.findViewById<TextViewApp>(R.id.price_text)?.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener

                val inputDialog = InputContentDialogFragment.newInstance(
                        "",
                        "输入价格",
                        mView?.findViewById<TextViewApp>(R.id.price_text)?.text.toString(),
                        6,
                        true,
                        false,
                        false,
                        true,
                        1.0
                ).apply { isClearAlpha = false }

                inputDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(contentBase: String) {
                        // The entered price is written into the bean itself, so it stays in mList
                        // until the list is rebuilt. Empty input stores 0.0, which still displays
                        // as 10 because of the clamp.
                        if (contentBase.isEmpty()) {
                            sendGiftBean.price = 0.0
                        } else {
                            sendGiftBean.price = contentBase.toDouble()
                        }
                        mView?.findViewById<TextViewApp>(R.id.price_text)?.text = AppUtil.formatPrice(max(10.0, sendGiftBean.price))
                        mView?.findViewById<TextViewApp>(R.id.price_tip_text)?.text = mView?.findViewById<TextViewApp>(R.id.price_text)?.text

                        // Recomputes the total using a quantity of 1.
                        calcPrice(1)
                    }
                }

                inputDialog.show(childFragmentManager, InputContentDialogFragment::class.java.name)
            }
        }
    }

    /**
     * Runs on every start, after initView has measured totalHeight. The -1 width is MATCH_PARENT,
     * and the dialog itself is then sized to the full-screen content height.
     */
    override fun onStart() {
        super.onStart()
        mView?.findViewById<LinearLayout>(R.id.content_root_layout)?.viewSetLayoutParamsWh(-1, totalHeight)
        setDialogHeight(AppUtil.getRealFullScreenContentHeight())
    }

    /**
     * 初始化数据方法
     */
    private fun initData() {
        // Shows the loading state before filling the lists. retry follows the same path, so a
        // retry rebuilds the kinds and the items from scratch.
        showEmptyLoading()
        requestKindList()
    }

    override fun retry() {
        showEmptyLoading()
        requestKindList()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {

        }
    }

    private val mList: ArrayList<GiftListInfoBean.GiftListBean> = arrayListOf()
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null

    /**
     * Each cell is one third of the screen width minus the side padding. For example, a 1080 px
     * display with a 48 px edge gives (1080 - 96) / 3 = 328 px. clipToPadding = false lets items
     * scroll through the bottom and side padding instead of being cut at it.
     */
    private fun initGiftRecyclerAdapter(recyclerView: RecyclerView, mList: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        val edge = AppUtil.dp2px(16f)

        recyclerView.clipToPadding = false
        recyclerView.setPadding(edge, 0, edge, edge)

        val width = (AppUtil.getDisplayW() - edge * 2) / 3

        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.duobao_item_gift_shangjia_list, mList) {
            override fun getViewHolder(mItemView: View): RecyclerView.ViewHolder {
                return MainViewHolder(mItemView)
            }

            // The cell's selected state follows isSelectBase, so notifyDataSetChanged is enough to
            // move the highlight. The icon, name and remaining-count texts are fixed values.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return
                val sendGiftBean = mList[position]

                holder.itemView.apply {
                    findViewById<FrameLayout>(R.id.gift_layout).viewSetLayoutParamsWh(width, -2)//设置宽度为3个之一
                    findViewById<ImageView>(R.id.img_gift).setImageURL(R.drawable.liwu_temp_1)//礼物图标
                    findViewById<FrameLayout>(R.id.gift_layout).isSelected = sendGiftBean.isSelectBase
                    findViewById<TextViewApp>(R.id.gift_name).text = "白银宝箱"//礼物名称
                    findViewById<TextViewApp>(R.id.gift_num).text = "剩余${2}个"
                    findViewById<TextViewApp>(R.id.gift_num).visibility = View.VISIBLE
                    findViewById<TextViewApp>(R.id.gift_price).visibility = View.GONE
                }
            }
        }

        // Single selection. Tapping the already-selected item returns early. Otherwise all flags
        // are cleared, the tapped item is set, the whole grid is redrawn, and the total is reset
        // to quantity 1.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val sendGiftBean = mList[position]

                if (sendGiftBean!!.isSelectBase) return

                mList.forEach {
                    it.isSelectBase = false
                }
                sendGiftBean!!.isSelectBase = true

                adapter.notifyDataSetChanged()

                calcPrice(1)
            }
        })

        recyclerView.apply {
            // With HORIZONTAL orientation, span count 2 means two rows. Items fill top-then-bottom
            // in each column, and the grid scrolls sideways.
            val manager = GridLayoutManager(mContext, 2)
            manager.orientation = RecyclerView.HORIZONTAL
            layoutManager = manager

            addItemDecoration(HorizontalScrollBarDecoration())

            itemAnimator?.changeDuration = 0//关闭Change动画

            setAdapter(adapter)
        }

        return adapter
    }

    private val mListKind: ArrayList<KindInfoBean> = arrayListOf()
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null

    /**
     * A horizontal single-row list. Choosing a new kind flags it and calls requestData with its
     * id, which rebuilds the item grid and its selection.
     */
    private fun initMainKindRecyclerAdapter(recyclerView: RecyclerView, mListKind: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.clipToPadding = false

        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.duobao_item_shangjia_kind_list, mListKind) {
            override fun getViewHolder(mItemView: View): RecyclerView.ViewHolder {
                return MainViewHolder(mItemView)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return
                val kindBean = mListKind[position]!!

                holder.itemView.apply {
                    findViewById<TextViewApp>(R.id.text_item_gift_kind).isBoldBySelected = true
                    findViewById<TextViewApp>(R.id.text_item_gift_kind).isSelected = kindBean.isSelectBase
                    findViewById<TextViewApp>(R.id.text_item_gift_kind).text = kindBean.name
                    findViewById<View>(R.id.view_gift_kind_tip).visibility = View.GONE
                }
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Tapping the current kind does nothing, so the item list is not rebuilt
                // needlessly.
                val kindBean = mListKind[position]

                if (kindBean!!.isSelectBase) return

                mListKind.forEach {
                    it.isSelectBase = false
                }
                kindBean!!.isSelectBase = true

                adapter.notifyDataSetChanged()

                requestData(kindBean.id)
            }
        })

        recyclerView.apply {
            val manager = LinearLayoutManager(mContext)
            manager.orientation = RecyclerView.HORIZONTAL
            layoutManager = manager

            itemAnimator?.changeDuration = 0//关闭Change动画

            setAdapter(adapter)
        }

        return adapter
    }

    private fun requestKindList() {
        // Clearing first keeps retry from appending duplicates. The four kinds are built locally,
        // so the non-empty branch is the one taken.
        mListKind.clear()
        listOf("座驾", "头饰", "盲盒", "道具").forEach {
            mListKind.add(KindInfoBean().apply { this.name = it })
        }

        if (mListKind.isNotEmpty()) {
            mListKind[0].isSelectBase = true
            mAdapterKind?.notifyDataSetChanged()

            // The first kind is pre-selected and its items are loaded, so the dialog never opens
            // with no kind selected.
            requestData(mListKind[0].id)
        } else {
            (mContext as Activity).showToastCenterText("暂无物品数据")
            dismiss()
        }
    }

    private fun requestData(kindId: Int) {
        // Rebuilds mList with ten new beans. It pre-selects index 0 and computes the total before
        // notifying the adapter.
        mList.clear()
        for (index in 0 until 10) {
            mList.add(GiftListInfoBean.GiftListBean())
        }

        if (mList.isNotEmpty()) {
            mList[0].isSelectBase = true
            calcPrice(1)
        }
        mAdapter?.notifyDataSetChanged()
        // Scrolling is posted so it runs after the layout triggered by notifyDataSetChanged,
        // bringing the grid back to its first column.
        mView?.findViewById<RecyclerView>(R.id.recycler_view_gift)?.post {
            mView?.findViewById<RecyclerView>(R.id.recycler_view_gift)?.scrollToPosition(0)
        }

        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }

    /**
     * Dismisses on both paths. The login check only decides whether isNoLoginToLogin's own
     * handling runs first.
     */
    private fun requestSendGift(giftId: Int, giftNum: Int, isFromClickItem: Boolean = false) {
        if (!mContext.isNoLoginToLogin()) {
            dismiss()
            return
        }
        dismiss()
    }

    /**
     * Holds the activity and fragment weakly so a pending request does not keep them alive. Each
     * callback checks that both are still present before touching any UI.
     */
    private class MyHttpObserverSendGift : HttpObserver<String> {

        val weakReferenceActivity: WeakReference<BaseActivity>
        val weakReferenceFragment: WeakReference<TanweiShangjiaDialogFragment>
        val isFromClickItem: Boolean
        val giftNum: Int

        constructor(mActivity: BaseActivity, fragment: TanweiShangjiaDialogFragment, isFromClickItem: Boolean, giftNum: Int) : super(mActivity) {
            weakReferenceActivity = WeakReference(mActivity)
            weakReferenceFragment = WeakReference(fragment)
            this.isFromClickItem = isFromClickItem
            this.giftNum = giftNum
        }

        /**
         * Hides the loading dialog, passes the last selected bean to the fragment's
         * mOnDismissListener, then closes the dialog.
         */
        override fun next(t: BaseResponse<String>) {
            if (weakReferenceActivity.get() != null && weakReferenceFragment.get() != null) {
                weakReferenceActivity.get()!!.apply {
                    showDialogLoading(false)

                    weakReferenceFragment.get()!!.apply {
                        if (mList.isNotEmpty()) {
                            val selectList = mList.filter { it.isSelectBase }
                            if (selectList.isNotEmpty()) {
                                mOnDismissListener?.onConfirmClick(selectList.last())
                            }
                        }

                        dismiss()
                    }
                }
            }
        }

        /**
         * Always shows the error. The dialog stays open only when the message contains 不足, and any
         * other message dismisses it.
         */
        override fun error(errorInfo: String) {
            if (weakReferenceActivity.get() != null && weakReferenceFragment.get() != null) {
                weakReferenceActivity.get()!!.apply {
                    showDialogLoading(false)
                    showToast(errorInfo)

                    weakReferenceFragment.get()!!.apply {
                        if (errorInfo?.contains("不足") != true) {
                            dismiss()
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the locally built kinds with the server's list. When data is null, nothing changes.
     */
    private class MyHttpObserverGiftKind : HttpObserver<List<KindInfoBean>> {

        val weakReferenceActivity: WeakReference<BaseActivity>
        val weakReferenceFragment: WeakReference<TanweiShangjiaDialogFragment>

        constructor(mActivity: BaseActivity, fragment: TanweiShangjiaDialogFragment) : super(mActivity) {
            weakReferenceActivity = WeakReference(mActivity)
            weakReferenceFragment = WeakReference(fragment)
        }

        override fun next(t: BaseResponse<List<KindInfoBean>>) {
            if (weakReferenceActivity.get() != null && weakReferenceFragment.get() != null) {
                weakReferenceActivity.get()!!.apply {
                    val body = t.data
                    body?.let {
                        weakReferenceFragment.get()!!.apply {
                            mListKind.clear()
                            mListKind.addAll(it)

                            // A non-empty list selects its first kind and loads that kind's items.
                            // An empty list shows a toast and closes the dialog. The adapter is
                            // notified after either branch.
                            if (mListKind.isNotEmpty()) {
                                mListKind[0].isSelectBase = true
                                requestData(mListKind[0].id)
                            } else {
                                showToastCenterText("暂无物品数据")
                                dismiss()
                            }

                            mAdapterKind?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }

        /**
         * Any failure to load kinds shows the message and closes the dialog, since there is
         * nothing to choose from.
         */
        override fun error(errorInfo: String) {
            if (weakReferenceActivity.get() != null && weakReferenceFragment.get() != null) {
                weakReferenceActivity.get()!!.apply {
                    showToast(errorInfo)

                    weakReferenceFragment.get()!!.apply {
                        dismiss()
                    }
                }
            }
        }

    }

    /**
     * Loads a page of items and replaces mList with its list field.
     */
    private class MyHttpObserverGiftList : HttpObserver<BasePageInfoBean<GiftListInfoBean.GiftListBean>> {

        val weakReferenceActivity: WeakReference<BaseActivity>
        val weakReferenceFragment: WeakReference<TanweiShangjiaDialogFragment>

        constructor(mActivity: BaseActivity, fragment: TanweiShangjiaDialogFragment) : super(mActivity) {
            weakReferenceActivity = WeakReference(mActivity)
            weakReferenceFragment = WeakReference(fragment)
        }

        override fun next(t: BaseResponse<BasePageInfoBean<GiftListInfoBean.GiftListBean>>) {
            if (weakReferenceActivity.get() != null && weakReferenceFragment.get() != null) {
                weakReferenceActivity.get()!!.apply {
                    // Switches from the loading state to content before the null check, so the
                    // loading view clears even when data is null.
                    weakReferenceFragment.get()!!.showEmptyContentView()

                    val body = t.data
                    body?.let {
                        weakReferenceFragment.get()!!.apply {
                            mList.clear()
                            mList.addAll(it.list)

                            // Mirrors requestData: the first item is selected and the total is
                            // computed for quantity 1. An empty page shows a toast and dismisses.
                            if (mList.isNotEmpty()) {
                                mList[0].isSelectBase = true
                                calcPrice(1)
                            } else {
                                showToastCenterText("暂无物品数据")
                                dismiss()
                            }

                            mAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }

        /**
         * A failed item load shows the message and closes the dialog, so the grid is never left in
         * its loading state.
         */
        override fun error(errorInfo: String) {
            if (weakReferenceActivity.get() != null && weakReferenceFragment.get() != null) {
                weakReferenceActivity.get()!!.apply {
                    showToast(errorInfo)

                    weakReferenceFragment.get()!!.apply {
                        dismiss()
                    }
                }
            }
        }

    }
}
