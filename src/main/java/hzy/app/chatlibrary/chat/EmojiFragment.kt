/*
 * Hosts a chat input panel that switches between a three-page emoji pager with dot indicators, a
 * panel of action buttons, and a list of preset phrases. Clicks are forwarded to one host-supplied
 * OnEmojiClick listener: emoji taps and delete come from the pager adapter, action buttons send an
 * integer type code, and phrase rows send their KindInfoBean. Which panel is visible depends on
 * the isKefu and isShowEmoji arguments, applied at the end of initView. The public show, hide and
 * visibility members read views from mView with !!, so they may only be called once the root view
 * exists.
 */
package hzy.app.chatlibrary.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import hzy.app.chatlibrary.ChatConstant
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

/**
 * Create instances through newInstance so the argument keys read in onCreate are present.
 */
class EmojiFragment : BaseFragment() {
    /**
     * Always 0 when built by newInstance, and never read again after onCreate.
     */
    private var type = 0
    private var isKefu = false
    private var isShowEmoji = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, the three fields keep their defaults: type 0 and both flags false.
        if (arguments != null) {
            type = requireArguments().getInt("type")
            isKefu = requireArguments().getBoolean("isKefu")
            isShowEmoji = requireArguments().getBoolean("isShowEmoji")
        }
    }

    /**
     * Hands the base class the container named viewpage_layout_comment, presumably for its
     * empty-state handling.
     */
    override fun getEmptyLayout(): View? {
        return mView!!.findViewById(R.id.viewpage_layout_comment)
    }

    /**
     * Single receiver of every forwarded event. It stays null until setOnEmojiClick is called, and
     * until then clicks are dropped.
     */
    private var mListener: OnEmojiClick? = null

    override fun getLayoutId(): Int {
        return R.layout.chat_fragment_emoji
    }

    /**
     * Switches to the action panel: the preset-phrase list goes away and the action layout shows.
     * The pager and dots become INVISIBLE rather than GONE, so they still hold their space in the
     * layout.
     */
    fun setShiPinLayoutVisible() {
        val changyongyu_info_layout: LinearLayout = mView!!.findViewById<LinearLayout>(R.id.changyongyu_info_layout)
        changyongyu_info_layout.setVisibility(View.GONE)
        val shipin_hongbao_layout: LinearLayout = mView!!.findViewById<LinearLayout>(R.id.shipin_hongbao_layout)
        shipin_hongbao_layout.setVisibility(View.VISIBLE)
        val mViewPage: ViewPager = mView!!.findViewById<ViewPager>(R.id.view_pager_comment)
        mViewPage.setVisibility(View.INVISIBLE)
        val pointLayout: LinearLayout = mView!!.findViewById<LinearLayout>(R.id.point_layout_comment)
        pointLayout.setVisibility(View.INVISIBLE)
    }

    fun setChangyongyuLayoutVisible() {
        val changyongyu_info_layout = mView!!.findViewById<LinearLayout>(R.id.changyongyu_info_layout)
        changyongyu_info_layout.setVisibility(View.VISIBLE)
    }

    fun setBwytText(text: String) {
        val bangwoyueta_text: TextViewApp = mView!!.findViewById<TextViewApp>(R.id.bangwoyueta_text)
        bangwoyueta_text.text = text
    }

    /**
     * Applied from initView when isKefu is set. The location, WeChat-exchange and second invite
     * rows become INVISIBLE, keeping their space, while both favour rows and the first invite row
     * are removed with GONE.
     */
    fun hideViewKefu() {
        val weizhi_img_layout: LinearLayout = mView!!.findViewById<LinearLayout>(R.id.weizhi_img_layout)
        weizhi_img_layout.setVisibility(View.INVISIBLE)
        val jiaohwx_img_layout: LinearLayout = mView!!.findViewById<LinearLayout>(R.id.jiaohwx_img_layout)
        jiaohwx_img_layout.setVisibility(View.INVISIBLE)
        val bangwoyueta_img_layout2: LinearLayout = mView!!.findViewById<LinearLayout>(R.id.bangwoyueta_img_layout2)
        bangwoyueta_img_layout2.setVisibility(View.INVISIBLE)
        val biaodahaogan_img_layout: LinearLayout = mView!!.findViewById<LinearLayout>(R.id.biaodahaogan_img_layout)
        biaodahaogan_img_layout.setVisibility(View.GONE)
        val bangwoyueta_img_layout: LinearLayout = mView!!.findViewById<LinearLayout>(R.id.bangwoyueta_img_layout)
        bangwoyueta_img_layout.setVisibility(View.GONE)
        val bangwoyueta_view_temp: View = mView!!.findViewById<View>(R.id.bangwoyueta_view_temp)
        bangwoyueta_view_temp.setVisibility(View.INVISIBLE)
        val biaodahaogan_img_layout2: LinearLayout = mView!!.findViewById<LinearLayout>(R.id.biaodahaogan_img_layout2)
        biaodahaogan_img_layout2.setVisibility(View.GONE)
    }

    /**
     * Leaves biaodahaogan_img_layout2 as the only visible row among the favour and invite rows,
     * and removes the WeChat-exchange row.
     */
    fun hideJhwxBwyt() {
        val jiaohwx_img_layout: LinearLayout = mView!!.findViewById<LinearLayout>(R.id.jiaohwx_img_layout)
        jiaohwx_img_layout.setVisibility(View.GONE)
        val biaodahaogan_img_layout: LinearLayout = mView!!.findViewById<LinearLayout>(R.id.biaodahaogan_img_layout)
        biaodahaogan_img_layout.setVisibility(View.GONE)
        val biaodahaogan_img_layout2: LinearLayout = mView!!.findViewById<LinearLayout>(R.id.biaodahaogan_img_layout2)
        biaodahaogan_img_layout2.setVisibility(View.VISIBLE)
        val bangwoyueta_img_layout: LinearLayout = mView!!.findViewById<LinearLayout>(R.id.bangwoyueta_img_layout)
        bangwoyueta_img_layout.setVisibility(View.GONE)
        val bangwoyueta_view_temp: View = mView!!.findViewById<View>(R.id.bangwoyueta_view_temp)
        bangwoyueta_view_temp.setVisibility(View.INVISIBLE)
        val bangwoyueta_img_layout2: LinearLayout = mView!!.findViewById<LinearLayout>(R.id.bangwoyueta_img_layout2)
        bangwoyueta_img_layout2.setVisibility(View.GONE)
    }

    /**
     * Looks each view up by id: bangwoyueta_img_layout2 and biaodahaogan_img_layout become
     * visible, and biaodahaogan_img_layout2 and bangwoyueta_img_layout become GONE. The local
     * variable names do not match the ids they hold, so go by the R.id values when changing this.
     */
    fun showJhwxBwyt() {
        val jiaohwx_img_layout: LinearLayout = mView!!.findViewById<LinearLayout>(R.id.jiaohwx_img_layout)
        jiaohwx_img_layout.setVisibility(View.VISIBLE)
        val biaodahaogan_img_layout: LinearLayout = mView!!.findViewById<LinearLayout>(R.id.biaodahaogan_img_layout)
        biaodahaogan_img_layout.setVisibility(View.VISIBLE)
        val biaodahaogan_img_layout2: LinearLayout = mView!!.findViewById<LinearLayout>(R.id.bangwoyueta_img_layout2)
        biaodahaogan_img_layout2.setVisibility(View.VISIBLE)
        val bangwoyueta_img_layout: LinearLayout = mView!!.findViewById<LinearLayout>(R.id.bangwoyueta_img_layout)
        bangwoyueta_img_layout.setVisibility(View.GONE)
        val bangwoyueta_view_temp: View = mView!!.findViewById<View>(R.id.bangwoyueta_view_temp)
        bangwoyueta_view_temp.setVisibility(View.INVISIBLE)
        val bangwoyueta_img_layout2: LinearLayout = mView!!.findViewById<LinearLayout>(R.id.biaodahaogan_img_layout2)
        bangwoyueta_img_layout2.setVisibility(View.GONE)
    }

    /**
     * Switches to the emoji pager: the phrase list and action panel become GONE, and the pager and
     * dots become visible again.
     */
    fun setShipinLayoutGone() {
        setChangyongyuLayoutGone()
        val shipin_hongbao_layout = mView!!.findViewById<LinearLayout>(R.id.shipin_hongbao_layout)
        shipin_hongbao_layout.setVisibility(View.GONE)
        val mViewPage = mView!!.findViewById<ViewPager>(R.id.view_pager_comment)
        mViewPage.setVisibility(View.VISIBLE)
        val pointLayout = mView!!.findViewById<LinearLayout>(R.id.point_layout_comment)
        pointLayout.setVisibility(View.VISIBLE)
    }

    fun setChangyongyuLayoutGone() {
        val changyongyu_info_layout = mView!!.findViewById<LinearLayout>(R.id.changyongyu_info_layout)
        changyongyu_info_layout.setVisibility(View.GONE)
    }

    fun setViewTempLineInVisible() {
        val temp_view = mView!!.findViewById<View>(R.id.view_temp_pinglun)
        temp_view.setVisibility(View.INVISIBLE)
    }

    /**
     * Returns one of View.VISIBLE, INVISIBLE or GONE, so callers can tell which panel is showing
     * before they toggle it.
     */
    val shipinVisibility: Int
        get() =
            mView!!.findViewById<LinearLayout>(R.id.shipin_hongbao_layout).visibility

    val changyongyuVisibility: Int
        get() =
            mView!!.findViewById<LinearLayout>(R.id.changyongyu_info_layout).visibility

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Returns the base class's mView after initRootLayout. The accessor methods above rely on that
     * field being set.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }


    /**
     * Used only between this fragment and EmojiViewPagerAdapter. initView maps onEmojiClick to
     * emojiClick and onEmojiBack to emojiDelete.
     */
    interface OnEmojiClickListener {
        fun onEmojiClick(emoji: String)
        fun onEmojiBack()
    }

    /**
     * Callback for the host. clickItem receives one of the TYPE_ constants in the companion
     * object. clickChangyongyu has an empty default, so a host that has no phrase list does not
     * need to implement it.
     */
    interface OnEmojiClick {
        fun emojiClick(emoji: String)
        fun emojiDelete()
        fun clickItem(type: Int)
        fun clickChangyongyu(info: KindInfoBean) {}
    }

    fun setOnEmojiClick(listener: OnEmojiClick) {
        mListener = listener
    }

    /**
     * Index of the page whose dot is currently selected. It starts at 0 to match the dot that
     * setPoint preselects.
     */
    private var lastPosition = 0

    /**
     * Builds the pager, dots, phrase list and click wiring, then picks the starting panel. The
     * action panel is forced visible first, then isKefu hides rows, and then isShowEmoji replaces
     * the action panel with the pager. Because isShowEmoji is applied last, the pager wins
     * whenever that flag is true.
     */
    override fun initView(mView: View) {
        // Each inner list is one page of emoji strings, and the number of lists sets both the page
        // count and the dot count.
        val mListViews = ArrayList<List<String>>()
        mListViews.add(ChatConstant.mListEmoji1)
        mListViews.add(ChatConstant.mListEmoji2)
        mListViews.add(ChatConstant.mListEmoji3)
        val mAdapter = EmojiViewPagerAdapter(mContext!!, mListViews)
        mAdapter.setEmojiClickListener(object : OnEmojiClickListener {
            override fun onEmojiClick(emoji: String) {
                if (mListener != null) {
                    mListener?.emojiClick(emoji)
                }
            }

            override fun onEmojiBack() {
                if (mListener != null) {
                    mListener?.emojiDelete()
                }
            }
        })
        val mViewPage: ViewPager = mView.findViewById<ViewPager>(R.id.view_pager_comment)
        // With three pages the limit equals the page count, so every page stays built in memory
        // and swiping does not rebuild emoji grids.
        mViewPage.offscreenPageLimit = mListViews.size
        mViewPage.adapter = mAdapter
        mViewPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Moves the selection from the old dot to the new one. The modulo keeps the index
            // inside the dot count; for example, going from page 0 to page 2 deselects child 0 and
            // selects child 2.
            override fun onPageSelected(position: Int) {
                val pointLayout: LinearLayout = mView.findViewById<LinearLayout>(R.id.point_layout_comment)
                val point = pointLayout.getChildAt(lastPosition % mListViews.size)
                point.isSelected = false
                val newPoint = pointLayout.getChildAt(position % mListViews.size)
                newPoint.isSelected = true
                lastPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}
        })
        val pointLayout: LinearLayout = mView.findViewById<LinearLayout>(R.id.point_layout_comment)
        setPoint(
            mListViews,
            pointLayout
        )
        // These empty listeners make the two panels consume taps, so a tap on blank panel space
        // does not fall through to the views underneath.
        mView.findViewById<LinearLayout>(R.id.shipin_hongbao_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
            }
        })
        mView.findViewById<LinearLayout>(R.id.changyongyu_info_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
            }
        })
        val mViewPager: ViewPager = mView.findViewById<ViewPager>(R.id.view_pager_comment)
        mViewPager.visibility = View.INVISIBLE
        val pointLayout2: LinearLayout = mView.findViewById<LinearLayout>(R.id.point_layout_comment)
        pointLayout2.visibility = View.INVISIBLE
        val shipinHongbaoLayout: LinearLayout = mView.findViewById<LinearLayout>(R.id.shipin_hongbao_layout)
        shipinHongbaoLayout.visibility = View.VISIBLE
        if (isKefu) {
            hideViewKefu()
        }
        if (isShowEmoji) {
            setShipinLayoutGone()
        }
        // The adapter is stored in a field so that requestDataChangyongyu can refresh it.
        val mRecyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view_changyongyu)
        mAdapterChangyongyu = initMainChangyongyuRecyclerAdapter(mRecyclerView, mListChangyongyu)
        // Each action has an image and a text view that share one type code, so tapping either one
        // reports the same action.
        val tupian_img = mView.findViewById<ImageView>(R.id.tupian_img)
        initClick(tupian_img, TYPE_TUPIAN)
        val tupian_text = mView.findViewById<TextViewApp>(R.id.tupian_text)
        initClick(tupian_text, TYPE_TUPIAN)
        val paizhao_img = mView.findViewById<ImageView>(R.id.paizhao_img)
        initClick(paizhao_img, TYPE_PAIZHAO)
        val paizhao_text = mView.findViewById<TextViewApp>(R.id.paizhao_text)
        initClick(paizhao_text, TYPE_PAIZHAO)
        val jiaohwx_img = mView.findViewById<ImageView>(R.id.jiaohwx_img)
        initClick(jiaohwx_img,
            TYPE_JIAOHUANWX
        )
        val jiaohwx_text = mView.findViewById<TextViewApp>(R.id.jiaohwx_text)
        initClick(jiaohwx_text, TYPE_JIAOHUANWX)
        val weizhi_img = mView.findViewById<ImageView>(R.id.weizhi_img)
        initClick(weizhi_img, TYPE_WEIZHI)
        val weizhi_text = mView.findViewById<TextViewApp>(R.id.weizhi_text)
        initClick(weizhi_text, TYPE_WEIZHI)
        val biaodahaogan_img = mView.findViewById<ImageView>(R.id.biaodahaogan_img)
        initClick(biaodahaogan_img,
            TYPE_BIAODA_HAOGAN
        )
        val biaodahaogan_text = mView.findViewById<TextViewApp>(R.id.biaodahaogan_text)
        initClick(biaodahaogan_text, TYPE_BIAODA_HAOGAN)
        // The second favour and invite rows report the same codes as the first ones, so the host
        // cannot tell which copy of a row was tapped.
        val biaodahaogan_img2 = mView.findViewById<ImageView>(R.id.biaodahaogan_img2)
        initClick(biaodahaogan_img2,
            TYPE_BIAODA_HAOGAN
        )
        val biaodahaogan_text2 = mView.findViewById<TextViewApp>(R.id.biaodahaogan_text2)
        initClick(biaodahaogan_text2, TYPE_BIAODA_HAOGAN)
        val bangwoyueta_img = mView.findViewById<ImageView>(R.id.bangwoyueta_img)
        initClick(bangwoyueta_img, TYPE_BANGWO_YUETA
        )
        val bangwoyueta_img2 = mView.findViewById<ImageView>(R.id.bangwoyueta_img2)
        initClick(
            bangwoyueta_img2,
            TYPE_BANGWO_YUETA
        )
        val bangwoyueta_text = mView.findViewById<TextViewApp>(R.id.bangwoyueta_text)
        initClick(bangwoyueta_text, TYPE_BANGWO_YUETA)
        val bangwoyueta_text2 = mView.findViewById<TextViewApp>(R.id.bangwoyueta_text2)
        initClick(
            bangwoyueta_text2,
            TYPE_BANGWO_YUETA
        )
        val changyongyuFramelayout = mView.findViewById<FrameLayout>(R.id.tianjia_changyongyu)
        initClick(changyongyuFramelayout,
            TYPE_CHANGYONGYU_TIANJIA
        )
        val tvEdit = mView.findViewById<FrameLayout>(R.id.xiugai_changyongyu)
        initClick(tvEdit, TYPE_CHANGYONGYU_XIUGAI)
    }

    /**
     * AppUtil.isFastClick filters rapid repeated taps. The type value is captured in the closure
     * of each listener.
     */
    private fun initClick(v: View, type: Int) {
        v.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) return
                mListener?.clickItem(type)
            }
        })
    }

    /**
     * Rebuilds the indicator from scratch, adding one 12×4 dp dot per page. Only the first dot
     * starts selected, and every later dot gets an 8 dp left gap, so three pages give dots at 0,
     * 20 and 40 dp.
     */
    private fun setPoint(mListViews: MutableList<out Any?>, pointLayout: LinearLayout) {
        pointLayout.removeAllViews()
        val size: Int = mListViews.size
        for (i in 0 until size) { //每页一个点
            val view = ImageView(context)
            view.setBackgroundResource(R.drawable.viewpager_point_selector_main)
            val params = LinearLayout.LayoutParams(
                StringUtil.dp2px(12f),
                StringUtil.dp2px(4f)
            )
            if (i == 0) { //默认选中首个点
                view.isSelected = true
            } else {
                view.isSelected = false
                params.leftMargin =
                    StringUtil.dp2px(8f)
            }
            view.layoutParams = params
            pointLayout.addView(view)
        }
    }


    /**
     * Fills the preset-phrase list. The list holds only fixed local data and nothing is loaded
     * from the network.
     */
    override fun initData() {
        requestDataChangyongyu()
    }

    /**
     * Clears the list first so that repeated calls do not duplicate rows.
     */
    private fun requestDataChangyongyu() {
        mListChangyongyu.clear()
        val toll = arrayOf(
            "你好呀，可以聊聊嘛～",
            "你好，很高兴认识你，在忙什么？",
            "遇见你是我最美丽的意外～",
            "终于等到你，还好我没放弃～",
            "一眼见你，万物不及",
            "你就是那个我等了很久很久的人",
            "有种美叫做气质，没错，说的就是你"
        )

        // The range 0..6 must match the seven entries in toll. Adding a phrase without widening
        // the range drops that phrase, and removing one without narrowing it throws an index
        // exception.
        for (i in 0..6) {
            val info = KindInfoBean()
            info.setName(toll[i])
            mListChangyongyu.add(info)
        }
        // If the adapter has not been built yet, the list is still filled but no refresh is sent.
        if (mAdapterChangyongyu != null) mAdapterChangyongyu!!.notifyDataSetChanged()
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
    }

    /**
     * Shared between requestDataChangyongyu, which fills it, and the adapter's bind and click
     * handlers, which index into it by position.
     */
    private val mListChangyongyu = ArrayList<KindInfoBean>()
    private var mAdapterChangyongyu: BaseRecyclerAdapter<KindInfoBean>? = null

    /**
     * Builds a vertical list where each row shows KindInfoBean.getName(), or an empty string when
     * the name is null. A tap, after the fast-click guard, sends the row's bean to
     * clickChangyongyu. The decoration draws divider lines with side padding and leaves out the
     * line after the last row.
     */
    private fun initMainChangyongyuRecyclerAdapter(mRecyclerView: RecyclerView, mList: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        mRecyclerView.setClipToPadding(false)
        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chat_item_chat_changyongyu, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // The text is set only when the holder is a MainViewHolder, which is the type
            // getViewHolder creates.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView: View = holder.itemView
                    val info = mList[position]
                    val textView = itemView.findViewById<TextViewApp>(R.id.changyongyu_tip_text)
                    val text = info.getName() ?: ""
                    textView.text = text
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val info = mList[position]
                mListener?.clickChangyongyu(info)
            }

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL

        mRecyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext!!)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_16) // 根据需求设置左右的间距
                .setRightPadding(R.dimen.dp_16)
                .setShowLastLine(false) // 是否显示最后的分割线
                // true:显示  false:不显示
                .setColorResource(R.color.gray_e1).build()
        )
        val itemAnimator = mRecyclerView.getItemAnimator()
        // A change duration of 0 makes notifyDataSetChanged refresh rows in place, without the
        // default cross-fade.
        if (itemAnimator != null) itemAnimator.setChangeDuration(0)
        mRecyclerView.layoutManager = manager
        // 设置适配器
        mRecyclerView.adapter = mAdapter
        return mAdapter
    }


    /**
     * Codes 1 to 8 are passed to OnEmojiClick.clickItem. Each one names a single action row, or a
     * button for adding or editing preset phrases.
     */
    companion object {
        val TYPE_TUPIAN: Int = 1
        val TYPE_PAIZHAO: Int = 2
        val TYPE_JIAOHUANWX: Int = 3
        val TYPE_WEIZHI: Int = 4
        val TYPE_BIAODA_HAOGAN: Int = 5
        val TYPE_BANGWO_YUETA: Int = 6
        val TYPE_CHANGYONGYU_TIANJIA: Int = 7
        val TYPE_CHANGYONGYU_XIUGAI: Int = 8
        /**
         * isShowEmoji defaults to false, so a fragment created without it opens on the action
         * panel instead of the emoji pager.
         */
        fun newInstance(isKefu: Boolean, isShowEmoji: Boolean = false): EmojiFragment {
            val fragment = EmojiFragment()
            val bundle = Bundle()
            bundle.putInt("type", 0)
            bundle.putBoolean("isShowEmoji", isShowEmoji)
            bundle.putBoolean("isKefu", isKefu)
            fragment.arguments = bundle
            return fragment
        }
    }
}
