package lorvato.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.DateUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import java.util.Calendar
import lorvato.hzy.app.R
import lorvato.hzy.app.util.isNoLoginToLogin

/**
签到
 */
class QiandaoListFragment : BaseFragment() {

    private var entryType: Int = 0

    companion object {
        @JvmStatic
        fun newInstance(entryType: Int = 0) = QiandaoListFragment().apply {
            arguments = Bundle().apply {
                putInt("entryType", entryType)
            }
        }
    }

    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    private var mAdapterWeek: BaseRecyclerAdapter<KindInfoBean>? = null
    private var isFirstResume: Boolean = true
    private var mListWeek: ArrayList<KindInfoBean> = ArrayList()
    private var mList: ArrayList<KindInfoBean> = ArrayList()

    //空页面可以使用的布局
    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            with(it) {
                entryType = getInt("entryType", 0)
            }
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
    }

    //使用ViewPager添加显示Fragment时走这个监听
    //setUserVisibleHint会在onAttach之前调用
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is visible at creation, the root layout is built here; otherwise
        // setUserVisibleHint builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * 在onCreateView执行后初始化
     */
    override fun initView(mView: View) {
        mView.findViewById<View>(R.id.view_temp_xiaoxi)
            .viewSetLayoutParamsMarginLinear(
                0,
                AppUtil.getStatusHeight(mContext),
                0,
                0
            )

        mView.findViewById<LayoutHeader>(R.id.layout_header).setTitle("签到")

        mAdapterWeek = initMainWeekRecyclerAdapter(
            mView.findViewById<RecyclerView>(R.id.recycler_view_week),
            mListWeek
        )
        mAdapter = initMainRecyclerAdapter(
            mView.findViewById<RecyclerView>(R.id.recycler_view),
            mList
        )
    }

    /**
     * 在initView之后请求数据
     */
    override fun initData() {
        // The loading state is shown before requestData fills both lists.
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    override fun retry() {
        // A retry reloads only when isNoLoginToLogin returns true.
        if (isNoLoginToLogin(mContext)) {
            showEmptyLoading()
            requestData(true)
        }
    }

    fun requestData(isFirst: Boolean = true) {

        if (isFirst) {
            setPageNum(0)
        }

        // The week header and the day grid are rebuilt from scratch on every call, so repeated
        // calls never append duplicate rows.
        mListWeek.clear()
        // Header order must match the padding rule below: column 0 is Monday and column 6 is
        // Sunday.
        var weekDatas = arrayOf("一", "二", "三", "四", "五", "六", "日")
        for (i in 0..6) {
            val bean = KindInfoBean()
            bean.name = weekDatas[i]
            mListWeek.add(bean)
        }
        mAdapterWeek?.notifyDataSetChanged()

        mList.clear()
        val maxDays = DateUtil.getCurrentMonthLastDay()
        LogUtil.show("maxDays:$maxDays", "maxDays")
        val firstDayWeek = DateUtil.getFirstDayWeekOfMonth()

        LogUtil.show("firstDayWeek:$firstDayWeek", "maxDays")
        //周一开头的日历，在1号之前补空白格
        if (firstDayWeek == 1) {
            for (i in 0..5) {
                val bean = KindInfoBean()
                bean.name = ""
                mList.add(bean)
            }
        } else {
            // Subtracting 3 and looping 0..n inclusive yields firstDayWeek - 2 blanks. A negative
            // result (value 2) means day 1 already sits in the first column.
            var firstDayWeekForInt = firstDayWeek - 3
            if (firstDayWeekForInt >= 0) {
                for (i in 0..firstDayWeekForInt) {
                    val bean = KindInfoBean()
                    bean.name = ""
                    mList.add(bean)
                }
            }
        }

        // Day cells are numbered 1 to maxDays. A non-positive maxDays leaves only the padding
        // cells.
        if (1 <= maxDays) {
            for (i in 1..maxDays) {
                val bean = KindInfoBean()
                bean.name = i.toString()

                // isSelectBase drives the cell alpha in the adapter: true shows at full opacity,
                // false at 0.25.
                bean.isSelectBase = (i == 1 || i == 3 || i == 5)

                mList.add(bean)
            }
        }
        mAdapter?.notifyDataSetChanged()

        mView.findViewById<TextViewApp>(R.id.qiandao_person_num_text).setText("12345人")
        mView.findViewById<TextViewApp>(R.id.yuefen_tip_text).setText(
            Calendar.getInstance().timeInMillis.toCustomFormat(
                getSimpleDateFormat(
                    "M月"
                )
            ) + "签到"
        )
        mView.findViewById<TextViewApp>(R.id.qianado_tianshu_tip_text)
            .setText("7")
        mView.findViewById<TextViewApp>(R.id.biquan_tianshu_tip_text)
            .setText("需补签20天")

        mView.findViewById<TextViewApp>(R.id.lianxi_qiandao_tip_text)
            .setText("已连续签到 7 天")

        // Disabled so the user cannot drag the bar; it only displays progress.
        mView.findViewById<SeekBar>(R.id.progress_qiandao).setEnabled(false)

        // The progress bar spans the whole month, so a progress of 7 in a 30-day month fills about
        // 7/30 of it.
        var maxDayForMonth = DateUtil.getCurrentMonthLastDay()
        mView.findViewById<SeekBar>(R.id.progress_qiandao).setMax(maxDayForMonth)
        mView.findViewById<SeekBar>(R.id.progress_qiandao).setProgress(7)

        mView.findViewById<LinearLayout>(R.id.qiandao_3tian_tip_layout)
            .setSelected(true)
        mView.findViewById<LinearLayout>(R.id.qiandao_7tian_tip_layout)
            .setSelected(true)
        mView.findViewById<LinearLayout>(R.id.qiandao_14tian_tip_layout)
            .setSelected(false)
        mView.findViewById<LinearLayout>(R.id.qiandao_21tian_tip_layout)
            .setSelected(false)
        // The 30-day milestone is marked only when 7 reaches the month length.
        mView.findViewById<LinearLayout>(R.id.qiandao_30tian_tip_layout)
            .setSelected(7>=maxDayForMonth)

        BaseRequestUtil.nextInfoCommon(
            mContext,
            this, null
        )
    }

    //配置列表适配器
    private fun initMainWeekRecyclerAdapter(
        recyclerView: RecyclerView, list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.setClipToPadding(false)
//适配器
        val adapter = //你不仅可以使用构造器初始化数据也可以使用set方法包括点击事件
            object : BaseRecyclerAdapter<KindInfoBean>(
                R.layout.main_item_qiandao_riqi_week_list, list
            ) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val view = holder.itemView
                        val bean = list.get(position)
                        view.findViewById<TextViewApp>(R.id.week_tip_text)
                            .setText(bean.name)
                    }
                }
            }
//管理器
        val layoutManager = GridLayoutManager(mContext, 7)
        layoutManager.orientation = GridLayoutManager.VERTICAL
//避免调用NotifyItem刷新时的闪屏现象
        val itemAnimator = recyclerView.itemAnimator
        itemAnimator?.changeDuration = 0
//配置
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        return adapter
    }

    //配置列表适配器
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView, list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.setClipToPadding(false)
//适配器
        val adapter: BaseRecyclerAdapter<KindInfoBean>? = //你不仅可以使用构造器初始化数据也可以使用set方法包括点击事件
            object : BaseRecyclerAdapter<KindInfoBean>(
                R.layout.main_item_qiandao_riqi_list, list
            ) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val view = holder.itemView
                        val bean = list.get(position)

                        // Padding cells carry an empty name, so they stay INVISIBLE and still
                        // occupy their grid slot. This keeps later days in the right column.
                        view.findViewById<LinearLayout>(R.id.qiandao_riqi_root_layout).visibility =
                            if ((bean.name.isNullOrEmpty() || bean.name == "0")) View.INVISIBLE else View.VISIBLE
                        // Reward styling alternates by grid position, padding cells included, so
                        // the pattern shifts with the month's starting weekday.
                        if (position % 2 == 0) {
                            view.findViewById<LinearLayout>(R.id.qiandao_tip_layout)
                                .setBackgroundResource(R.drawable.qianbao_zuanshi_tip_bg)
                            view.findViewById<TextViewApp>(R.id.qiandao_tip_text)
                                .setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    R.drawable.qiandao_zhuanshi_1,
                                    0,
                                    0
                                )
                            view.findViewById<TextViewApp>(R.id.qiandao_tip_text)
                                .setTextColor(view.resources.getColor(R.color.orange_f5f28))
                        } else {
                            view.findViewById<LinearLayout>(R.id.qiandao_tip_layout)
                                .setBackgroundResource(R.drawable.qianbao_jinbi_tip_bg)
                            view.findViewById<TextViewApp>(R.id.qiandao_tip_text)
                                .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.qiandao_jinbi_1, 0, 0)
                            view.findViewById<TextViewApp>(R.id.qiandao_tip_text)
                                .setTextColor(view.resources.getColor(R.color.color_e39218))

                        }
                        view.findViewById<TextViewApp>(R.id.qiandao_tip_text)
                            .setText("x30")

                        view.findViewById<TextViewApp>(R.id.qiandao_riqi_text)
                            .setText(bean.name)

                        // Alpha reflects isSelectBase, so a cell switches between 0.25 and 1 as
                        // soon as the list is notified.
                        view.findViewById<LinearLayout>(R.id.qiandao_riqi_root_layout)
                            .alpha =
                            if (bean.isSelectBase) 1f else 0.25f
                    }
                }
            }
//设置监听
        adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(
                position: Int, viewHolder: RecyclerView.ViewHolder
            ) {
                // position indexes the same list backing the adapter, so the list must not be
                // replaced without notifying.
                val item = list.get(position)
                // Already-marked cells are ignored, which keeps repeated taps from triggering
                // redundant refreshes.
                if (item.isSelectBase) return
                item.isSelectBase = true
                // A full refresh is used. changeDuration 0 keeps it from flashing.
                adapter?.notifyDataSetChanged()
            }
        })
//管理器
        val layoutManager = GridLayoutManager(mContext, 7)
        layoutManager.orientation = GridLayoutManager.VERTICAL
//避免调用NotifyItem刷新时的闪屏现象
        val itemAnimator = recyclerView.itemAnimator
        itemAnimator?.changeDuration = 0
//配置
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // The adapter is created on the line above and never reassigned, so it is non-null here.
        return adapter!!
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_qiandao_list
    }

}
