/*
 * Shows a rating form for one user: the avatar and name come from the fragment arguments, while
 * call length, price and star mark are fixed values. The form also has a grid of tag chips the
 * user can toggle and a comment box. Arguments are read in onCreate, and the root layout is built
 * only once the fragment is visible. initData or retry shows the loading state, then requestData
 * reveals the content and fills it through initViewData. mList is shared between that fill step
 * and the grid adapter, and clicks flip a tag's isSelectBase and redraw. Cancel and confirm both
 * close through dismiss, which only acts when the parent is TuijianPingjiaInfoDialogFragment.
 */
package lorvato.hzy.app.tuijian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R
import lorvato.hzy.app.common.Star
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PingjiaInfoDialogFragment : BaseFragment() {

    companion object {
        /**
         * A null headIcon or nickName is stored as an empty string, so onCreate never reads null
         * back for either key.
         */
        fun newInstance(objectId: Int, headIcon: String?, nickName: String?): PingjiaInfoDialogFragment {
            val fragment = PingjiaInfoDialogFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putString("headIcon", headIcon ?: "")
            bundle.putString("nickName", nickName ?: "")
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays 0 when the fragment has no arguments, because getInt falls back to 0 for a missing
     * key.
     */
    private var objectId: Int = 0

    /**
     * Assigned only from a PingjiaUserInfoEvent delivered to eventInfo.
     */
    private var userInfo: PersonInfoBean? = null

    private var headIcon: String = ""
    private var nickName: String = ""

    /**
     * Turns false on the first onResume that runs after the root layout is initialised; earlier
     * resumes leave it true.
     */
    private var isFirstResume = true

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    /**
     * Holder posted through EventBus to pass a PersonInfoBean into this fragment.
     */
    class PingjiaUserInfoEvent {
        var userInfo: PersonInfoBean? = null
    }

    /**
     * Because it is sticky, an event posted before this subscriber registers can still be
     * delivered; onStart then calls EventBusUtil.removeAllSticky.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public fun eventInfo(event: PingjiaUserInfoEvent) {
        userInfo = event.userInfo
    }

    /**
     * The arguments are copied into fields before super.onCreate, so the values are already set
     * when the base class runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.apply {
            objectId = getInt("objectId")
            headIcon = getString("headIcon") ?: ""
            nickName = getString("nickName") ?: ""
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not visible yet, building the root is left to setUserVisibleHint.
        if (isUserVisible())
            initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes before the view exists are ignored, and isInitRoot stops the root
        // from being built twice.
        if (!isInitView)
            return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    /**
     * Closing is delegated to the enclosing dialog fragment; under any other parent, or with no
     * parent, this does nothing.
     */
    fun dismiss() {
        val parent = parentFragment
        if (parent is TuijianPingjiaInfoDialogFragment) {
            parent.dismiss()
        }
    }

    // 初始化布局
    override fun getLayoutId(): Int {
        return R.layout.tuijian_fragment_pingjia_info_dialog
    }

    // 初始化控件
    override fun initView(mView: View) {
        // Content and header start hidden and are shown by requestData, so the empty form is not
        // visible behind the loading state.
        mView.findViewById<LinearLayout>(R.id.content_layout_root).visibility = View.INVISIBLE
        mView.findViewById<FrameLayout>(R.id.header_icon_tip_layout).visibility = View.INVISIBLE
        val cancel_img = mView.findViewById<ImageView>(R.id.cancel_img)
        cancel_img.setOnClickListener {
            // isFastClick filters out rapid repeated taps, so one burst of taps closes only once.
            if (AppUtil.isFastClick())
                return@setOnClickListener
            dismiss()
        }
        // 评价标签列表
        nextMAdapter = initMainRecyclerAdapter(
            mView.findViewById(R.id.recycler_view),
            mList
        )
    }

    /**
     * initData and retry follow the same path: show the loading state, then run requestData.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot)
            return
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot)
            return
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!isInitRoot)
            return
    }

    // 网络请求
    private fun requestData() {

        val rootView = mView

        rootView.findViewById<LinearLayout>(R.id.content_layout_root).visibility = View.VISIBLE
        rootView.findViewById<FrameLayout>(R.id.header_icon_tip_layout).visibility = View.VISIBLE

        // The view is filled right after this with a new empty PersonInfoBean, not with anything
        // returned by this call.
        BaseRequestUtil.nextInfoCommon(
            mContext,
            this@PingjiaInfoDialogFragment,
            null
        )

        initViewData(PersonInfoBean())
    }

    /**
     * Runs on every start, so sticky events are cleared each time the fragment becomes started.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    private fun initViewData(info: PersonInfoBean) {

        val rootView = mView

        with(rootView) {

            val header_icon_img = findViewById<CircleImageView>(R.id.header_icon_img)
            header_icon_img.setImageURLRound(
                headIcon,
                AppUtil.dp2px(8f),
                true,
                0,
                0,
                R.drawable.morentouxiang
            )

            val name_text = findViewById<TextViewApp>(R.id.name_text)
            name_text.text = nickName

            val tonghuashichang = findViewById<TextViewApp>(R.id.tonghuashichang)
            // 1805 seconds becomes 1805 × 1000 = 1,805,000 ms, which is 30 minutes 5 seconds,
            // before it is formatted.
            tonghuashichang.text = FormatTimeUtil.formatTimeMsToHmsmEn(1805L * 1000)
            val price_text = findViewById<TextViewApp>(R.id.price_text)
            price_text.text = AppUtil.formatPrice(
                1000.0
            )
            val score_star = findViewById<Star>(R.id.score_star)
            score_star.setMark(5f)


            // Clearing first keeps exactly four tags on repeated calls, with only the first (i =
            // 0) preselected.
            mList.clear()
            val nameList = arrayOf(
                "心态很好",
                "很漂亮哦",
                "聊天有度",
                "声音好听"
            )
            for (i in 0 until 4) {
                mList.add(KindInfoBean().apply {
                    isSelectBase = i == 0
                    name = nameList[i]
                })
            }
            // The adapter is set in initView; if it is still null, the refresh is skipped.
            nextMAdapter?.notifyDataSetChanged()

            // 确认提交评价
            findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
                if (AppUtil.isFastClick())
                    return@setOnClickListener
                val contentEdit = findViewById<EditTextApp>(R.id.content_edit)
                // Null or empty text shows a toast and keeps the form open; any other text, even
                // spaces alone, closes it.
                if (contentEdit.text.isNullOrEmpty()) {
                    mContext.showToast("请输入您的评价")
                    return@setOnClickListener
                }
                dismiss()
            }

        }

    }

    /**
     * The same list instance is filled by initViewData and read by the adapter for binding and
     * toggling, so changes show after a notify.
     */
    private val mList = ArrayList<KindInfoBean>()

    private var nextMAdapter: BaseRecyclerAdapter<KindInfoBean>? = null


    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {

        // Turning off nested scrolling leaves scrolling to an enclosing scrolling container.
        recyclerView.isNestedScrollingEnabled = false

        // With clipToPadding off, items can draw into the 12dp side padding and 4dp top and bottom
        // padding.
        recyclerView.clipToPadding = false
        val px12 = AppUtil.dp2px(12f)
        val px4 = AppUtil.dp2px(4f)
        recyclerView.setPadding(px12, px4, px12, px4)

        // 初始化适配器并绑定到RecyclerView
        val adapter: BaseRecyclerAdapter<KindInfoBean> = object : BaseRecyclerAdapter<KindInfoBean>(
            R.layout.faxian_item_jindu_select_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                when (holder) {

                    is MainViewHolder -> {
                        with(holder.itemView) {
                            // The item is read from the captured list by position, so binding
                            // reflects the current contents of mList.
                            val item = list[position]

                            val jindu_select_tip_layout =
                                findViewById<LinearLayout>(R.id.jindu_select_tip_layout)
                            // The layout's selected state follows isSelectBase, so a selector
                            // drawable can show the chip as selected.
                            jindu_select_tip_layout.isSelected = item.isSelectBase

                            val jindu_select_tip_text =
                                findViewById<TextViewApp>(R.id.jindu_select_tip_text)
                            jindu_select_tip_text.text = item.name

                        }
                    }
                }
            }
        }

        // 点击切换标签选中状态
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val item = list[position]
                // Each tag toggles on its own, so any number can be selected at once, and the
                // whole grid is redrawn.
                item.isSelectBase = !item.isSelectBase
                adapter.notifyDataSetChanged()
            }
        })

        // Three columns: the four tags fill one row of 3 and a second row of 1.
        val layoutManager =
            GridLayoutManager(mContext, 3)

        layoutManager.orientation = RecyclerView.VERTICAL

        //设置动画时长为0，刷新时不会闪屏
        val itemAnimator = recyclerView.itemAnimator
        // itemAnimator can be null, so the duration is only changed when an animator is present.
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        return adapter
    }


}
