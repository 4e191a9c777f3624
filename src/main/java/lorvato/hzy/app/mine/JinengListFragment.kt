/*
 * A fragment shows a skill panel: a horizontal row of skill icons, two horizontal rows of
 * selectable cost options, and a detail area whose texts, star mark, progress bar and prices are
 * filled with fixed values in requestData. initView builds the three adapters over three backing
 * lists; requestData then refills those same lists and notifies each adapter. Root layout setup is
 * put off until the fragment is visible, through onCreateView or setUserVisibleHint. The confirm
 * button moves the panel once from an "open" state to an "upgrade" state, using the visibility of
 * the open-price layout as its flag.
 */
package lorvato.hzy.app.mine

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.common.Star
import lorvato.hzy.app.common.ViewPagerActivity
import lorvato.hzy.app.util.isNoLoginToLogin

import kotlinx.android.synthetic.main.mine_item_jineng_shengji_list.view.*
import kotlinx.android.synthetic.main.mine_item_jineng_type_list.view.*

/**
 *********************我的技能*********************
 */
class JinengListFragment : BaseFragment() {

    // Stores userId and entryType under the keys "userId" and "entryType", which onCreate reads
    // back. The two sides must use the same keys.
    companion object {
        fun newInstance(userId: Int, entryType: Int = 0): JinengListFragment {
            val fragment = JinengListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Set from the "entryType" argument in onCreate, and 0 when that argument is absent.
    private var entryType = 0//入口类型

    // Created in initView and notified in requestData through safe calls, so a requestData run
    // before initView skips the refresh and does not crash.
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    // Both cost-option adapters come from initMainXiaohaoRecyclerAdapter, over mListXiaohao and
    // mListHuafei respectively.
    private var mAdapterXiaohao: BaseRecyclerAdapter<DataInfoBean>? = null
    private var mAdapterHuafei: BaseRecyclerAdapter<DataInfoBean>? = null

    // Read with getInt and no default, so it stays 0 when the argument is missing.
    private var userId: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_user_jineng_list
    }

    // Looks up root_layout in mView on every call, so mView must already be inflated.
    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType", 0)
            userId = it.getInt("userId")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
    }

    // This hint can arrive before the view exists, so it does nothing until isInitView. After
    // that, the first time the fragment becomes visible runs initRootLayout, and the isInitRoot
    // check stops a second run.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // Covers a fragment that is already visible when its view is created, since setUserVisibleHint
    // would have returned early before the view existed.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {

        // Sets the status bar height as the top margin of view_temp_xiaoxi, so the content below
        // starts under the status bar.
        mView.findViewById<View>(R.id.view_temp_xiaoxi).viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext as Context), 0, 0)

        var recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        // The adapters keep references to the list fields, and requestData clears and refills
        // those same instances. The fields must therefore never be reassigned.
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)

        var recyclerViewXiaohao = mView.findViewById<RecyclerView>(R.id.recycler_view_xiaohao)
        mAdapterXiaohao = initMainXiaohaoRecyclerAdapter(recyclerViewXiaohao, mListXiaohao, true)

        var recyclerViewHuafei = mView.findViewById<RecyclerView>(R.id.recycler_view_huafei)
        mAdapterHuafei = initMainXiaohaoRecyclerAdapter(recyclerViewHuafei, mListHuafei, false)

        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("我的技能")
        mView.findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().visibility = View.VISIBLE
        mView.findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().text = "商城"
        mView.findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().setTextColor(mView.resources.getColor(R.color.white))
        // Tapping the "商城" header text opens the shop list page.
        mView.findViewById<LayoutHeader>(R.id.layout_header).getFabiaoText().setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // isFastClick drops rapid repeated taps so the page is not opened twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                ViewPagerActivity.newInstance(mContext as Context, ViewPagerActivity.ENTRY_TYPE_SHANGCHENG_LIST)
            }
        })
    }

    override fun initData() {
        showEmptyLoading();
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        // isFirstResume becomes false on the first resume after the root layout is set up, and it
        // stays false after that.
        isFirstResume = false
    }

    private var isFirstResume: Boolean = true//是否首次resume

    override fun retry() {
        // Reloads only when the isNoLoginToLogin check on the context returns true, and shows the
        // loading state first.
        if ((mContext as Context).isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    private val mList = ArrayList<DataInfoBean>()
    private val mListXiaohao = ArrayList<DataInfoBean>()
    private val mListHuafei = ArrayList<DataInfoBean>()

    // With isFirst true, pageNum is reset to 0 before the lists are rebuilt. Each call rebuilds
    // all three lists from scratch: one skill item per drawable with the first selected, one
    // selected cost item, and two cost items with the first selected.
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 0
        }

        mList.clear()
        val integers: Array<Int> = arrayOf(
                R.drawable.jineng_1,
                R.drawable.jineng_2
        )
        // The destructuring takes only the index. With two drawables this gives two items, and
        // only index 0 has its select flag set.
        for ((index) in integers.withIndex()) {
            val data = DataInfoBean()
            data.setSelectBase(index == 0)
            data.setImgResources(integers[index])
            mList.add(data)
        }
        mAdapter?.notifyDataSetChanged()

        mListXiaohao.clear()
        val data = DataInfoBean()
        data.setSelectBase(true)
        mListXiaohao.add(data)
        mAdapterXiaohao?.notifyDataSetChanged()

        mListHuafei.clear()
        for (index in 0..1) {
            val data = DataInfoBean()
            data.setSelectBase(index == 0)
            mListHuafei.add(data)
        }
        mAdapterHuafei?.notifyDataSetChanged()

        // A local copy that the confirm click listener below captures.
        val mView = this.mView
        mView.findViewById<TextViewApp>(R.id.title_text).text = "拳打脚踢（Lv.0）"
        // Touch is turned off so the star only displays a value; mark 0 matches the unopened state
        // shown here.
        mView.findViewById<Star>(R.id.jineng_star).setAllowTouch(false)
        mView.findViewById<Star>(R.id.jineng_star).setMark(0f)

        mView.findViewById<TextViewApp>(R.id.dengji_tip_text).text = "下一等级（Lv.1）"
        mView.findViewById<TextViewApp>(R.id.content_text).text = "增加对方0.4%的魅力值，上限为8000点"

        mView.findViewById<CircleImageView>(R.id.jineng_tip_img).setCircleImageUrl(R.drawable.jineng_1)

        mView.findViewById<TextViewApp>(R.id.dengji_tip_text_shengji).text = "当前等级（Lv.4）"
        mView.findViewById<TextViewApp>(R.id.content_text_shengji).text = "将对方踢出当前房间，持续4分钟\n\n自身战神值增加1150点，减少对方18点经验值"

        mView.findViewById<TextViewApp>(R.id.dengji_tip_text_next).text = "下一等级（Lv.5）"
        mView.findViewById<TextViewApp>(R.id.content_text_next).text = "将对方踢出当前房间，持续5分钟\n\n自身战神值增加1850点，减少对方28点经验值"

        // Turning the SeekBar off makes it display-only, fixed at 20 of a maximum of 100.
        mView.findViewById<SeekBar>(R.id.progress_xingyunzhi).isEnabled = false
        mView.findViewById<SeekBar>(R.id.progress_xingyunzhi).max = 100
        mView.findViewById<SeekBar>(R.id.progress_xingyunzhi).progress = 20

        mView.findViewById<TextViewApp>(R.id.price_text_dangqian).text = "2345"
        mView.findViewById<TextViewApp>(R.id.price_text_dangqian_zuanshi).text = "2345"
        mView.findViewById<TextViewApp>(R.id.price_text_dangqian_jinbi).text = "3456"
        mView.findViewById<TextViewApp>(R.id.price_text_kaitong).text = "100"

        // These lines restore the unopened state: next-level text visible, upgrade panels hidden,
        // button reading "开通" and open price visible. This means a repeated requestData, for
        // example from retry, undoes an earlier click.
        mView.findViewById<TextViewApp>(R.id.dengji_tip_text).visibility = View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.content_text).visibility = View.VISIBLE

        mView.findViewById<LinearLayout>(R.id.shengji_tip_info_layout).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.shengji_tip_layout).visibility = View.GONE

        mView.findViewById<TextViewApp>(R.id.confirm_text).text = "开通"

        mView.findViewById<LinearLayout>(R.id.price_text_kaitong_layout).visibility = View.VISIBLE

        // The visibility of price_text_kaitong_layout is the state flag, and visible means not yet
        // opened. The first tap hides it, sets the mark to 4 and swaps the info panels. Each later
        // tap then takes the else branch and only shows a toast, until requestData makes the
        // layout visible again.
        mView.findViewById<LinearLayout>(R.id.confirm_text_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mView.findViewById<LinearLayout>(R.id.price_text_kaitong_layout).visibility == View.VISIBLE) {
                    (mContext as Activity).showToastCenterText("开通成功")
                    mView.findViewById<TextViewApp>(R.id.confirm_text).text = "升级"
                    mView.findViewById<Star>(R.id.jineng_star).setMark(4f)
                    mView.findViewById<LinearLayout>(R.id.price_text_kaitong_layout).visibility = View.GONE
                    mView.findViewById<TextViewApp>(R.id.dengji_tip_text).visibility = View.GONE
                    mView.findViewById<TextViewApp>(R.id.content_text).visibility = View.GONE

                    mView.findViewById<LinearLayout>(R.id.shengji_tip_info_layout).visibility = View.VISIBLE
                    mView.findViewById<LinearLayout>(R.id.shengji_tip_layout).visibility = View.VISIBLE
                } else {
                    (mContext as Activity).showToastCenterText("升级成功")
                }
            }
        })


        // Passes the context and this fragment to BaseRequestUtil.nextInfoCommon, with a null
        // third argument, after the view has been filled.
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }

    // Builds a horizontal single-choice row. The selected item is drawn at 48dp square and the
    // others at 42dp square.
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        // Both sizes are converted to pixels once here, and every bind reuses them.
        val screenRight = AppUtil.dp2px(48f)
        val screenRight1 = AppUtil.dp2px(42f)
        var mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_jineng_type_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {

                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val mData = list[position]

                    // Width and height use the same value. For example, a selected item gets the
                    // 48dp pixel size on both sides, and an unselected one 42dp.
                    itemView.image_view.viewSetLayoutParamsWh(if (mData.isSelectBase()) screenRight else screenRight1, if (mData.isSelectBase()) screenRight else screenRight1)
                    itemView.image_view.setCircleImageUrl(mData.getImgResources())

                    // INVISIBLE rather than GONE keeps the marker's space, so items do not shift
                    // when the selection moves.
                    itemView.select_tip_img.visibility = if (!mData.isSelectBase()) View.INVISIBLE else View.VISIBLE
                }
            }
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // Tapping the selected item does nothing. Otherwise every flag is cleared and then the
            // tapped one is set, so exactly one item stays selected. A full refresh then re-binds
            // the sizes and markers.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val mData = list[position]
                if (mData.isSelectBase()) {
                    return
                }
                for (data in list) {
                    data.setSelectBase(false)
                }
                mData.setSelectBase(true)
                mAdapter.notifyDataSetChanged()
            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        // A change duration of 0 stops the full refresh on a selection change from cross-fading
        // the items.
        if (recyclerView.itemAnimator != null) {
            recyclerView.itemAnimator?.changeDuration = 0
        }

        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter

        return mAdapter
    }

    // Uses the same single-choice rule as the skill row. Each item mirrors its select flag onto
    // price_text_layout's selected state and shows the fixed texts "-1" and "成功率+15%".
    private fun initMainXiaohaoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>, isXiaohao: Boolean): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.clipToPadding = false
        var mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.mine_item_jineng_shengji_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val mData = list[position]

                    itemView.price_text_layout.isSelected = mData.isSelectBase()
                    itemView.price_text_tip_list.text = "-1"
                    // The drawable is placed above the text. Position 0 gets jineng_zhuanshi and
                    // every later position gets jineng_jinbi, so mListHuafei's two items show one
                    // of each.
                    itemView.price_text_tip_list.setCompoundDrawablesWithIntrinsicBounds(0, if (position == 0) R.drawable.jineng_zhuanshi else R.drawable.jineng_jinbi, 0, 0)

                    itemView.chenggonglv_tip_text.text = "成功率+15%"
                }
            }
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // Tapping an already-selected option returns early. Otherwise the selection moves to
            // the tapped option, and the whole row is re-bound so the selected states update.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val mData = list[position]
                if (mData.isSelectBase()) {
                    return
                }
                for (data in list) {
                    data.setSelectBase(false)
                }
                mData.setSelectBase(true)
                mAdapter.notifyDataSetChanged()
            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        // As in the skill row, a change duration of 0 makes the selection refresh redraw at once.
        if (recyclerView.itemAnimator != null) {
            recyclerView.itemAnimator?.changeDuration = 0
        }

        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter

        return mAdapter
    }
}
