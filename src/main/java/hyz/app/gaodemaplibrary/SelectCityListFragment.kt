/*
 * Shows a searchable, letter-grouped list of cities and reports the user's choice by posting a
 * SelectCityEvent on the EventBus, then finishes the host activity. The options passed to
 * newInstance are read back in onCreate. initView wires up the search box, the current-location
 * label and the optional "不限" row, and builds both RecyclerView adapters. initData, retry and
 * every search path end in requestData, which runs initViewData: it filters the cached areas by
 * keyword, tags each one with an initial letter, sorts them, rebuilds the letter index and
 * refreshes the sticky header. The lists mListTemp, mList and mListLetter and the header fields
 * mCurrentPosition and titleLayoutHeight are shared by these steps, and search keywords are saved
 * as LitePal history rows grouped by type.
 */
package hyz.app.gaodemaplibrary

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.github.florent37.viewanimator.ViewAnimator
import com.github.promeg.pinyinhelper.Pinyin
import com.github.promeg.pinyinhelper.PinyinMapDict

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.RefreshLocation
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback

/**
 * The root layout is built lazily. Both onCreateView and setUserVisibleHint call initRootLayout
 * only while isUserVisible() holds, and the isInitRoot check keeps it from being built a second
 * time.
 */
class SelectCityListFragment : BaseFragment() {


    /**
     * The loading, empty and no-data states shown by showEmptyLoading and showEmptyNoDataView are
     * hosted in root_layout. mView must already be inflated here, or the cast fails.
     */
    override fun getEmptyLayout(): View {
        return (mView as View).findViewById<FrameLayout>(R.id.root_layout)
    }


    companion object {
        /**
         * The options are stored in the arguments bundle so they survive fragment recreation.
         * eventType is copied into every SelectCityEvent so receivers can tell which screen made
         * the pick. type separates the history rows. entryType ENTRY_TYPE_SHOW_CLEAR makes the
         * "不限" row visible.
         */
        fun newInstance(eventType: String, entryType: Int = 0, searchHint: String = "请输入城市搜索", type: Int = 3): SelectCityListFragment {
            val fragment = SelectCityListFragment()
            val bundle = Bundle()
            bundle.putString("eventType", eventType)
            bundle.putString("searchHint", searchHint)
            bundle.putInt("entryType", entryType)
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }

        const val ENTRY_TYPE_NORMAL: Int = 0//普通
        const val ENTRY_TYPE_SHOW_CLEAR: Int = 1//显示不限的
        /**
         * Upper bound on the history rows kept for one type. insertHistory trims the older rows to
         * MAX_NUM - 1 before it saves the new one.
         */
        const val MAX_NUM: Int = 10
    }


    private var type: Int = 0
    private var searchHint: String = ""
    private var entryType: Int = 0
    var eventType: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fields keep their declared defaults, so type stays 0 rather than
        // newInstance's default of 3.
        arguments?.let { bundle ->
            type = bundle.getInt("type")
            entryType = bundle.getInt("entryType")
            eventType = bundle.getString("eventType") ?: ""
            searchHint = bundle.getString("searchHint") ?: ""
        }
    }


    private var city: String = ""

    private val isShowClear: Boolean
        get() = entryType == ENTRY_TYPE_SHOW_CLEAR

    override fun onStart() {
        super.onStart()
    }

    override fun getLayoutId(): Int {
        return R.layout.map_fragment_select_city
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) return
    }

    /**
     * This covers a fragment whose view was created while it was hidden. Once isInitView is set
     * and the page becomes visible, the root is built exactly once.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }


    private var isRetryLocation = false//是否重试处理，定位失败，监听定位监听数据刷新

    /**
     * Acts only while initView has a location retry pending. An event with latitude 0.0 counts as
     * "no fix yet", so the fragment keeps waiting. The first event with a non-zero latitude clears
     * the flag, so later location broadcasts do not rewrite the label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshLocation) {
        if (isRetryLocation) {
            if (event.latitude != 0.0) {
                isRetryLocation = false
                city = mContext.getCityLocation()
                val textViewDingwei = (mView as View).findViewById<TextViewApp>(R.id.dingweichengshi_tip)
                textViewDingwei.text = "当前定位城市：${if (city.isEmpty()) "定位失败" else city}"
            }
        }
    }


    /**
     * Runs once the view exists. It wires every search path and the location and "不限" shortcuts,
     * configures pinyin, creates both adapters, and captures the overlay header views used by the
     * scroll listener.
     */
    override fun initView(mView: View) {
        (mView.findViewById<EditTextApp>(R.id.search_edit)).hint = searchHint
        (mView.findViewById<EditTextApp>(R.id.search_edit)).filters = arrayOf(InputFilter.LengthFilter(1000))
        // The search button, the search text and the keyboard's search action all call
        // insertHistory with the current text, so each of them both saves history and refilters
        // the list.
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext as Activity)
            val keyword = (mView.findViewById<EditTextApp>(R.id.search_edit)).text.toString()
            insertHistory(keyword)
        }
        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext as Activity)
            val keyword = (mView.findViewById<EditTextApp>(R.id.search_edit)).text.toString()
            insertHistory(keyword)
        }

        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener { _, event ->
            mContext.setRect(mView.findViewById<EditTextApp>(R.id.search_edit), event)
            // Returning false lets the EditText keep its normal touch handling, such as focus and
            // cursor placement.
            false
        }

        (mView.findViewById<EditTextApp>(R.id.search_edit)).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Each edit refilters the list live. isInsertHistory is false here, so typing
                // never writes history; only the explicit search actions do.
                insertHistory((mView.findViewById<EditTextApp>(R.id.search_edit)).text.toString(), false)
                mContext.setDrawable(mContext, (mView.findViewById<EditTextApp>(R.id.search_edit)), R.drawable.ic_delete_gray)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        (mView.findViewById<EditTextApp>(R.id.search_edit)).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The listener returns false for every action, so the default IME handling still
                // runs after the search.
                AppUtil.hideInput(mContext as Activity)
                val keyword = (mView.findViewById<EditTextApp>(R.id.search_edit)).text.toString()
                insertHistory(keyword)
            }
            false
        }

        /***重庆cq**/
        Pinyin.init(Pinyin.newConfig().with(object : PinyinMapDict() {
            // The custom dictionary is installed so that later pinyin conversions read 重庆 as CHONG
            // QING and 长 as CHANG. This changes which letter group those cities fall under, so it
            // must be set up before initViewData computes their letters.
            override fun mapping(): Map<String, Array<String>> {
                val map = HashMap<String, Array<String>>()
                map["重庆"] = arrayOf("CHONG", "QING")
                map["长"] = arrayOf("CHANG")
                return map
            }
        }))


        // The label shows the cached city, or 定位失败 when the cache is empty.
        city = mContext.getCityLocation()
        val textViewDingwei = mView.findViewById<TextViewApp>(R.id.dingweichengshi_tip)
        textViewDingwei.text = "当前定位城市：${if (city.isEmpty()) "定位失败" else city}"
        (mView.findViewById<TextViewApp>(R.id.dingweichengshi_tip)).setOnClickListener {
            // Picking the located city sends an Area with only name set. If no city is known, a
            // toast is shown instead and nothing is posted.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (city.isEmpty()) {
                (mContext as Activity).showToast("定位失败")
            } else {
                val event = SelectCityEvent()
                val area = Area()
                area.name = city
                event.info = area
                event.eventType = eventType
                EventBusUtil.post(event)
                mContext.finish()
            }
        }
        (mView.findViewById<TextViewApp>(R.id.clear_text_tip)).visibility = if (isShowClear) View.VISIBLE else View.GONE
        (mView.findViewById<TextViewApp>(R.id.clear_text_tip)).setOnClickListener {
            // This row sends an Area whose name is the literal "不限". Receivers must treat that
            // name as the no-limit choice rather than as a real city.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val event = SelectCityEvent()
            val area = Area()
            area.name = "不限"
            event.info = area
            event.eventType = eventType
            EventBusUtil.post(event)
            mContext.finish()
        }
        // With no cached city, a fresh location is requested and isRetryLocation is set, so
        // eventInfo can fill in the label once a fix arrives.
        if (city.isEmpty()) {
            isRetryLocation = true
            EventBusUtil.post(RefreshLocation())
        }
        titleLayout = mView.findViewById(R.id.title_tip_text_layout)
        titleText = mView.findViewById<TextViewApp>(R.id.title_tip_text)
        (mView.findViewById<LinearLayout>(R.id.title_tip_text_layout)).post {
            // The height is read inside post because it is 0 before layout. The scroll listener
            // uses it to push the overlay header upward.
            titleLayoutHeight = (mView.findViewById<LinearLayout>(R.id.title_tip_text_layout)).height
        }
        // Both adapters keep references to mList and mListLetter. Those lists must therefore be
        // changed in place with clear and add, never reassigned.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mAdapterLetter = initLetterRecyclerAdapter(mView.findViewById(R.id.recycler_view_letter), mListLetter)

        // The refresh layout is used without pull-to-refresh or load-more, because the whole list
        // is built locally.
        ViewUtil.initSrlRecycler((mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)), (mView.findViewById<RecyclerView>(R.id.recycler_view)), isRefresh = false, isLoadMore = false)

        (mView.findViewById<LinearLayout>(R.id.letter_parent_layout)).setOnClickListener {

        }
    }


    /**
     * Optionally saves the keyword, then always refilters the list using the field's current text.
     * The history save is asynchronous, so the list refreshes before the save completes; empty
     * keywords are never stored.
     */
    fun insertHistory(keyword: String, isInsertHistory: Boolean = true) {
        if (isInsertHistory && keyword.isNotEmpty()) {
            val historyLitePal = HistoryLitePal()
            historyLitePal.keyword = keyword
            historyLitePal.type = type
            historyLitePal.time = System.currentTimeMillis().toString()
            // Rows are read newest first. Example: a keyword that is already stored is deleted,
            // and with 12 older rows that differ from it, indices 9 to 11 are deleted, leaving 9
            // old rows plus the new one, 10 = MAX_NUM.
            LitePal.where("type=?", type.toString()).order("time desc").findAsync(HistoryLitePal::class.java).listen { list ->
                // 去掉相同关键词的旧记录，并保留最多 MAX_NUM 条
                val oldList = list?.filter { it.keyword != historyLitePal.keyword } ?: emptyList()
                // Removing the earlier copy of the same keyword means that saving it again moves
                // it to the top of the time-descending order instead of duplicating it.
                list?.filter { it.keyword == historyLitePal.keyword }?.forEach { it.delete() }
                if (oldList.size >= MAX_NUM) {
                    oldList.subList(MAX_NUM - 1, oldList.size).forEach { it.delete() }
                }
                historyLitePal.save()
            }
        }
        // The filter uses the text field rather than the keyword argument. A history-item click
        // calls setText first, so both hold the same value on that path.
        setKeyWord(((mView as View).findViewById<EditTextApp>(R.id.search_edit)).text.toString())
        requestData()
    }

    //<editor-fold desc="历史搜索">
    private val mListHistory = arrayListOf<HistoryLitePal>()
    /**
     * Holds the same list object that is shown by mAdapterHistory.
     */
    private var mAdapterHistory: BaseRecyclerAdapter<HistoryLitePal>? = null

    /**
     * Replaces mListHistory with this type's rows, newest first. A null result leaves the current
     * list untouched.
     */
    private fun getHistoryData() {
        LitePal.where("type=?", type.toString()).order("time desc").findAsync(HistoryLitePal::class.java).listen(object : FindMultiCallback<HistoryLitePal> {
            override fun onFinish(arr: MutableList<HistoryLitePal>?) {
                if (arr != null) {
                    mListHistory.clear()
                    mListHistory.addAll(arr)
                    mAdapterHistory?.notifyDataSetChanged()
                    if (mListHistory.isEmpty()) {
                    }
                }
            }
        })
    }

    /**
     * Builds a vertical list of saved keywords. Each row has a delete button, and tapping a row
     * runs that keyword as a new search.
     */
    private fun initMainHistoryRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<HistoryLitePal>): BaseRecyclerAdapter<HistoryLitePal> {
        recyclerView.isNestedScrollingEnabled = false
        val s = mContext.hashCode().toString()
        lateinit var adapter: BaseRecyclerAdapter<HistoryLitePal>
        adapter = object : BaseRecyclerAdapter<HistoryLitePal>(R.layout.map_item_history_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]
                    itemView.findViewById<TextViewApp>(R.id.text_item_history).text = info.keyword
                    itemView.findViewById<ImageButton>(R.id.delete_history_text).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        // Deletes every row whose time string equals this item's. The time is the
                        // millisecond timestamp recorded by insertHistory.
                        LitePal.deleteAll(HistoryLitePal::class.java, "time=?", info.time)
                        list.removeAt(position)
                        adapter.notifyDataSetChanged()
                        if (list.isEmpty()) {
                        }
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // setText triggers afterTextChanged, which filters once. insertHistory then saves
                // the keyword and filters again.
                val keyword = list[position].keyword ?: ""
                ((mView as View).findViewById<EditTextApp>(R.id.search_edit)).setText(keyword)
                ((mView as View).findViewById<EditTextApp>(R.id.search_edit)).setSelection(keyword.length)
                AppUtil.hideInput(mContext as Activity)
                insertHistory(keyword)
            }
        })

        val manager = androidx.recyclerview.widget.LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            animator.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }
    //</editor-fold>


    override fun initData() {
        // The loading state is shown first, and the list is then built synchronously from local
        // data.
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

//<editor-fold desc="数据处理">

    private fun initViewData() {
        // The full area list is loaded and flattened from OptionData.areaList2 only once. Later
        // keyword filters reuse this cache.
        if (mListTemp.isEmpty()) {
            OptionData.getAreaList(mContext)
            OptionData.areaList2.forEach {
                mListTemp.addAll(it)
            }
        }

        // An empty keyword shows every area. Otherwise the name is matched as a case-insensitive
        // substring, so "州" matches both 杭州 and 广州.
        if (getKeyWord().isEmpty()) {
            mList.clear()
            mList.addAll(mListTemp)
        } else {
            mList.clear()
            mListTemp.forEach {
                if (it.name.contains(getKeyWord(), true)) {
                    mList.add(it)
                }
            }
        }

        // Letters are written onto the Area objects shared with mListTemp. Anything other than a
        // single A–Z letter is grouped under "#".
        mList.forEach { bean ->
            val sortString = MapPinyinUtil.getFirstLetter(bean.name)
            if (sortString.matches(Regex("[A-Z]"))) {// 正则表达式，判断首字母是否是英文字母
                bean.letter = sortString
            } else {
                bean.letter = "#"
            }
        }
        Collections.sort(mList, MapPinyinComparator())
        // The index is rebuilt from the sorted list, so it lists only the letters present, in list
        // order.
        initLetterByContactList()
        mAdapter?.notifyDataSetChanged()
        updateTitleTip()

        BaseRequestUtil.nextInfoCommon(mContext, this, (mView as View).findViewById(R.id.srl) as CustomSmartRefreshLayout?)
        // When no area matches the keyword, the no-data view replaces the list.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }


    private fun requestData() {
        initViewData()
    }

//</editor-fold>

    private val mList = arrayListOf<Area>()
    private val mListTemp = arrayListOf<Area>()
    private var mAdapter: BaseRecyclerAdapter<Area>? = null

    private val mListLetter = arrayListOf<Area>()
    private var mAdapterLetter: BaseRecyclerAdapter<Area>? = null


    /**
     * Groups the sorted areas by letter, using LinkedHashMap to keep first-seen order; only the
     * keys are used. Example: letters A, A, B, # give the index [search slot, A, B, #]. An empty
     * list returns early and leaves the previous index unchanged.
     */
    private fun initLetterByContactList() {
        if (mList.isEmpty()) {
            return
        }
        val map = LinkedHashMap<String, ArrayList<Area>>()
        for (item in mList) {
            val key = item.letter
            if (!map.containsKey(key)) {
                map[key] = arrayListOf()
            }
            map[key]?.add(item)
        }
        mListLetter.clear()
        mListLetter.add(Area())
        for (entry in map.entries) {
            val info = Area()
            info.letter = entry.key
            mListLetter.add(info)
        }
        mAdapterLetter?.notifyDataSetChanged()
    }

    /**
     * Builds a fixed index containing the search slot, A–Z and then "#", whether or not any area
     * uses those letters.
     */
    private fun initLetter() {
        mListLetter.clear()
        mListLetter.add(Area())
        for (letter in letters) {
            val info = Area()
            info.letter = letter
            mListLetter.add(info)
        }
        mAdapterLetter?.notifyDataSetChanged()
    }

    private val letters = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#")

    /**
     * Each row shows a letter header only where a new letter starts. Example: for A1, A2, B1, rows
     * A1 and B1 get headers, and A2 does not.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<Area>): BaseRecyclerAdapter<Area> {
        AppUtil.dp2px(6f)
        val adapter = object : BaseRecyclerAdapter<Area>(R.layout.map_item_sort_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }


            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]

                    // The selection mark is hidden on every row.
                    itemView.findViewById<ImageView>(R.id.select_tip_img).visibility = View.GONE

                    itemView.findViewById<TextViewApp>(R.id.title_tip_text).text = info.letter

                    // The first row always shows its header and divider.
                    if (position == 0) {
                        (itemView.findViewById<LinearLayout>(R.id.title_tip_text_layout)).visibility = View.VISIBLE
                        itemView.findViewById<View>(R.id.view_temp_sort).visibility = View.VISIBLE
                    } else {
                        val letter = list[position - 1].letter
                        if (info.letter == letter) {
                            (itemView.findViewById<LinearLayout>(R.id.title_tip_text_layout)).visibility = View.GONE
                        } else {
                            (itemView.findViewById<LinearLayout>(R.id.title_tip_text_layout)).visibility = View.VISIBLE
                        }

                        // The divider is shown when the next row has the same letter, and on the
                        // last row. INVISIBLE keeps its space, so row heights stay equal.
                        if (position + 1 < list.size) {
                            val nextInfo = list[position + 1]
                            if (info.letter == nextInfo.letter) {
                                itemView.findViewById<View>(R.id.view_temp_sort).visibility = View.VISIBLE
                            } else {
                                itemView.findViewById<View>(R.id.view_temp_sort).visibility = View.INVISIBLE
                            }
                        } else {
                            itemView.findViewById<View>(R.id.view_temp_sort).visibility = View.VISIBLE
                        }
                    }

                    itemView.findViewById<TextViewApp>(R.id.name_text).text = info.name


                    // Sends the full Area of the tapped row along with eventType, then closes the
                    // activity.
                    itemView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        val event = SelectCityEvent()
                        event.eventType = eventType
                        event.info = info
                        EventBusUtil.post(event)
                        mContext.finish()
                    }
                }
            }
        }

        // Drives the sticky header. When the row after the first visible one starts a new letter
        // and its top reaches the overlay, the overlay is pushed up. Example: height 40 and next
        // top 25 give y = -15. When the first visible position changes, y is reset to 0 and the
        // letter is refreshed.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (mList.isNotEmpty() && mListLetter.isNotEmpty()) {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is androidx.recyclerview.widget.LinearLayoutManager) {
                        val nextView = layoutManager.findViewByPosition(mCurrentPosition + 1)
                        if (nextView != null && nextView.top <= titleLayoutHeight && (nextView.findViewById<LinearLayout>(R.id.title_tip_text_layout).visibility == View.VISIBLE)) {
                            LogUtil.show("====nextView.top=======${nextView.top}========titleLayoutHeight======$titleLayoutHeight", "manager")
                            titleLayout?.y = -(titleLayoutHeight - (nextView.top)).toFloat()
                        } else {
                            titleLayout?.y = 0f
                        }

                        val tPosition = layoutManager.findFirstVisibleItemPosition()
                        if (mCurrentPosition != tPosition) {
                            titleLayout?.y = 0f
                            updateTitleTip()
                        }
                    }
                }
            }
        })

        // updateTitleTip casts this manager to LinearLayoutManager, so it must stay that type.
        val manager = hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        // The change-animation duration is set to zero for rebinds.
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            animator.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * These are the overlay header views captured in initView. They stay null until then, which is
     * why they are accessed with ?.
     */
    private var titleText: TextView? = null
    private var titleLayout: LinearLayout? = null

    /**滚动顶部移动的图，开始为隐藏的高度*/
    var titleLayoutHeight = 0


    /**
     * Slot 0 of the index shows a search icon instead of a letter. The other slots show the
     * letters produced by initLetterByContactList.
     */
    private fun initLetterRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<Area>): BaseRecyclerAdapter<Area> {
        val adapter = object : BaseRecyclerAdapter<Area>(R.layout.map_item_letter, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val info = list[position]
                    val itemView = holder.itemView

                    if (position == 0) {
                        itemView.findViewById<ImageView>(R.id.letter_search_img).visibility = View.VISIBLE
                        itemView.findViewById<TextViewApp>(R.id.letter_text_item).visibility = View.GONE
                    } else {
                        itemView.findViewById<ImageView>(R.id.letter_search_img).visibility = View.GONE
                        itemView.findViewById<TextViewApp>(R.id.letter_text_item).visibility = View.VISIBLE
                    }
                    itemView.findViewById<TextViewApp>(R.id.letter_text_item).text = info.letter
                }
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The search slot opens the soft keyboard on the search field instead of
                // scrolling.
                if (position == 0) {
                    EditTextUtil.showSoft(mContext, ((mView as View).findViewById(R.id.search_edit)))
                } else {
                    // The chosen letter flashes in the large tip, fading from full opacity to none
                    // over 500 ms, after which the tip is hidden.
                    val info = list[position]
                    (mView as View).findViewById<TextViewApp>(R.id.select_letter_tip).text = info.letter
                    (mView as View).findViewById<TextViewApp>(R.id.select_letter_tip).visibility = View.VISIBLE
                    ViewAnimator.animate(((mView as View).findViewById<TextViewApp>(R.id.select_letter_tip)))
                            .alpha(1f, 0f)
                            .accelerate()
                            .duration(500)
                            .onStop {
                                (mView as View).findViewById<TextViewApp>(R.id.select_letter_tip).visibility = View.GONE
                            }
                            .start()
                    // A linear scan finds the first area with that letter. If none matches, the
                    // list stays where it is.
                    val text = info.letter
                    val count = mList.size
                    var letterPosition = -1
                    for (i in 0 until count) {
                        val bean = mList[i]
                        if (bean.letter == text) {
                            letterPosition = i
                            break
                        }
                    }
                    if (letterPosition == -1) {
                        return
                    }
                    ((mView as View).findViewById<RecyclerView>(R.id.recycler_view)).layoutManager?.let { layoutManager ->
                        if (layoutManager is androidx.recyclerview.widget.LinearLayoutManager) {
                            layoutManager.scrollToPositionWithOffset(letterPosition, 0)
                        }
                    }
                }
            }
        })


        val manager = androidx.recyclerview.widget.LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            animator.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }


    /**
     * The first visible row. The scroll listener compares it with the current first position to
     * decide when to refresh the header letter.
     */
    private var mCurrentPosition = 0//当前滚动的索引


    /**
     * Sets the overlay header to the letter of the first visible row. An empty list gives -1,
     * which the range check skips.
     */
    private fun updateTitleTip() {
        val tPosition = ((mView as View).findViewById<RecyclerView>(R.id.recycler_view)).layoutManager as androidx.recyclerview.widget.LinearLayoutManager
        mCurrentPosition = tPosition.findFirstVisibleItemPosition()
        if (mCurrentPosition >= 0 && mCurrentPosition <= mList.size - 1) {
            titleText?.text = mList[mCurrentPosition].letter
        }
    }


    /**
     * The payload sent to subscribers. info carries either a full Area from the list or an Area
     * with only name set, for the located city or "不限".
     */
    class SelectCityEvent {
        var info: Area? = null
        var eventType: String = ""
    }

}
