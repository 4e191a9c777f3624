package lorvato.hzy.app.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.zxing.integration.android.IntentIntegrator

import hyz.app.gaodemaplibrary.OptionData

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.SearchInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.base.TempFragment
import lorvato.hzy.app.main.MainListFragment
import lorvato.hzy.app.main.SearchAllFragment
import lorvato.hzy.app.main.SearchPersonListFragment
import lorvato.hzy.app.main.SearchTopicFragment
import lorvato.hzy.app.main.SearchZhiboFragment
import lorvato.hzy.app.mine.UserInfoActivity

import kotlinx.android.synthetic.main.common_activity_search.*

import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback

class SearchActivity : AppBaseActivity() {
    companion object {
        const val MAX_NUM = 10
        const val SHOW_TYPE_ALL = 0
        const val SHOW_TYPE_SEARCH_PERSON_MAIN_SHAIXUAN = 1
        const val SHOW_TYPE_SEARCH_PERSON_TUODAN = 2
        const val SHOW_TYPE_SEARCH_PERSON_RENWU = 3
        /**
         * @param showType 展示类型
         * @param type 搜索历史类型
         * @param searchHint 搜索框提示文字
         */
        fun newInstance(mContext: Context, showType: Int, type: Int = 1, searchHint: String = "搜索") {
            // showType chooses the result pages, and type separates the history lists in the
            // database.
            mContext.startActivity(Intent(mContext, SearchActivity::class.java)
                    .putExtra("searchHint", searchHint)
                    .putExtra("type", type)
                    .putExtra("showType", showType)
            )
        }

    }

    override fun getEmptyLayout(): View? {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onStart() {
        super.onStart()
    }

    private var mAdapterHistory: BaseRecyclerAdapter<HistoryLitePal>? = null
    private var mAdapterHot: BaseRecyclerAdapter<KindInfoBean>? = null
    private lateinit var mAdapter: FragmentAdapter
    private var option1: Int = 0
    private var option2: Int = 0
    private var option3: Int = 0
    private var optionSex: Int = 0
    private var optionRenzheng: Int = 0
    private var optionNsr: Int = 0
    private var optionCheliang: Int = 0
    private var optionFangchan: Int = 0
    /**
     * Extras are read before super.onCreate because the base class builds the view there, and
     * initView (which reads showType, type and searchHint) runs from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        showType = intent.getIntExtra("showType", showType)
        type = intent.getIntExtra("type", type)
        searchHint = intent.getStringExtra("searchHint") ?: ""
        super.onCreate(savedInstanceState)
    }
    override fun onResume() {
        super.onResume()
    }

    private var showType = SHOW_TYPE_ALL
    private var type = 0//类型
    private var searchHint = ""
    val mListHistory = ArrayList<HistoryLitePal>()
    private val mListHot = ArrayList<KindInfoBean>()
    private val mList = ArrayList<BaseFragment>()
    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(this.immersionBar(), mContext, view_temp_search, true, false)

        mAdapterHistory = initMainHistoryRecyclerAdapter(recycler_view_history, mListHistory)
        mAdapterHot = initMainHotRecyclerAdapter(recycler_view_hot, mListHot)
        search_edit.hint = searchHint
        // The filter blocks emoji and caps input at 1000 characters.
        search_edit.filters = arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(1000))
        search_imgbtn.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            val keyword = search_edit.text.toString()
            insertHistory(keyword)
        }
        cancel_search_text.visibility = View.GONE
        search_text.visibility = View.VISIBLE
        history_layout.visibility = View.VISIBLE
        viewpager_layout.visibility = View.INVISIBLE
        cancel_search_text.setOnClickListener {
            cancel_search_text.visibility = View.GONE
            search_text.visibility = View.VISIBLE

            history_layout.visibility = View.VISIBLE
            viewpager_layout.visibility = View.INVISIBLE
        }
        search_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            val keyword = search_edit.text.toString()
            insertHistory(keyword)
        }
        // Returning false lets the edit text still handle the touch normally after setRect.
        search_edit.setOnTouchListener(View.OnTouchListener { v, event ->
            setRect(search_edit, event)
            false
        })
        search_select_tip_layout.visibility = View.GONE
        initSelectViewClick()
        chongzhi_select_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            resetSelectData()
        }
        wancheng_select_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            val keyword = search_edit.text.toString()
            insertHistory(keyword)
        }
        search_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                setDrawable(mContext, search_edit, R.drawable.input_delete)
            }
        })
        search_edit.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    AppUtil.hideInput(mContext)
                    val keyword = search_edit.text.toString()
                    insertHistory(keyword)
                }
            }
            false
        }
        //清空历史记录
        delete_history.setOnClickListener {
            // This deletes history of every type, not just the current type.
            LitePal.deleteAll(HistoryLitePal::class.java)
            mListHistory.clear()
            mAdapterHistory?.notifyDataSetChanged()
            search_history_tip_layout.visibility = View.GONE
        }
        //扫一扫
        saoyisao.setOnClickListener {
            val qrCodeScan = IntentIntegrator(this)
            qrCodeScan.setPrompt("")
            qrCodeScan.setOrientationLocked(false)
            // Request code 111 must match the check in onActivityResult, otherwise the scan result
            // goes to super.
            qrCodeScan.setRequestCode(111)
            qrCodeScan.initiateScan()
        }
        requestHotData()
        getHistoryData()
        //拦截点击事件
        history_layout.setOnClickListener { }
        initData()
    }

    private fun initData() {
        initViewpager()

    }

    override fun retry() {
        super.retry()
    }

    private var option1Id = ""
    private var option2Id = ""
    private var option3Id = ""
    private var optionXueli: Int = 0
    private val mListSex = ArrayList<String>()
    private val mListRenzheng = ArrayList<String>()
    private val mListFangchan = ArrayList<String>()
    private val mListCheliang = ArrayList<String>()
    private val mListAgeMin = ArrayList<Area>()
    private val mListAgeMax = ArrayList<java.util.ArrayList<Area>>()
    private var minAge: Int = -1
    private var maxAge = -1
    private var option1Age: Int = 1
    private var option2Age: Int = 12
    private val mListnXueli = ArrayList<String>()
    private val mListHeightMin = ArrayList<Area>()
    private val mListHeightMax = ArrayList<java.util.ArrayList<Area>>()
    private var minHeight: Int = -1
    private var maxHeight = -1
    private var option1Height: Int = 70
    private var option2Height: Int = 10
    private val mListWeightMin = ArrayList<Area>()
    private val mListWeightMax = ArrayList<java.util.ArrayList<Area>>()
    private var minWeight: Int = -1
    private var maxWeight = -1
    private var option1Weight: Int = 10
    private var option2Weight: Int = 5
    private val mListNsrMin = ArrayList<Area>()
    private val mListNsrMax = ArrayList<java.util.ArrayList<Area>>()
    private var minNsr: Int = -1
    private var maxNsr = -1
    private var option1Nsr: Int = 5
    private var option2Nsr: Int = 5
    private val mListNsr = ArrayList<String>()
    /**获取历史搜索*/
    fun getHistoryData() {
        LitePal.where("type=?", type.toString()).order("time desc").findAsync(HistoryLitePal::class.java)
                .listen(object : FindMultiCallback<HistoryLitePal> {
                    override fun onFinish(list: MutableList<HistoryLitePal>?) {
                        mListHistory.clear()
                        mListHistory.addAll(list ?: ArrayList())
                        mAdapterHistory?.notifyDataSetChanged()
                        if (mListHistory.isEmpty()) {
                            search_history_tip_layout.visibility = View.GONE
                        } else {
                            search_history_tip_layout.visibility = View.VISIBLE
                        }
                    }
                })

    }

    /**显示热门搜索*/
    private fun initViewDataHotList(data: List<KindInfoBean>) {
        mListHot.clear()
        mListHot.addAll(data)
        mAdapterHot?.notifyDataSetChanged()
        if (mListHot.isEmpty()) {
            search_history_tip_layout_hot.visibility = View.GONE
        } else {
            search_history_tip_layout_hot.visibility = View.VISIBLE
            auto_layout_history_hot.removeAllViews()
            val size = mListHot.size
            for (i in 0 until size) {
                val data = mListHot[i]
                val layoutItem: HistoryLayout
                layoutItem = HistoryLayout(mContext)
                layoutItem.isClickable = true
                val keyword = data.name
                layoutItem.findViewById<TextViewApp>(R.id.text_item).text = keyword
                layoutItem.setOnClickListener { v ->
                    search_edit.setText(keyword)
                    search_edit.setSelection(keyword.length)
                    AppUtil.hideInput(mContext)
                    insertHistory(keyword)
                }
                auto_layout_history_hot.addView(layoutItem)
            }
        }
    }

    private fun requestHotData() {}

    /**保存历史记录*/
    fun insertHistory(keyword: String) {
        // An empty keyword saves no history, but the fragments still search with the current edit
        // text. That text can still be non-empty when it holds only a keyword that did not get
        // saved.
        if (keyword.isNotEmpty()) {
            val history = HistoryLitePal()
            history.keyword = keyword
            history.type = type
            history.time = (System.currentTimeMillis()).toString()
            // The query runs asynchronously, so the search below starts straight away and does not
            // wait for history to be saved.
            LitePal.where("type=?", type.toString()).order("time desc").findAsync(HistoryLitePal::class.java)
                    .listen(object : FindMultiCallback<HistoryLitePal> {
                        override fun onFinish(list: MutableList<HistoryLitePal>?) {
                            if (list != null) {
                                // History for this type is capped at MAX_NUM. When the list is
                                // already full, the oldest entry (the last one under "time desc")
                                // is deleted by its time value before the new one is saved. Every
                                // row sharing that exact time string is removed.
                                if (list.size == MAX_NUM) {
                                    LitePal.deleteAll(HistoryLitePal::class.java, "time=?", list[MAX_NUM - 1].time)
                                }
                            }
                            // The save and the reload both run inside the async callback, so the
                            // trim has finished before the new row is written and the list is
                            // refreshed.
                            history.saveOrUpdate()
                            getHistoryData()
                        }
                    })

            history_layout.visibility = View.INVISIBLE
            viewpager_layout.visibility = View.VISIBLE

            // Only the MAIN_SHAIXUAN mode passes the filter panel's criteria, and only to
            // MainListFragment pages. Every page gets the keyword and a refresh request.
            val isType = showType == SHOW_TYPE_SEARCH_PERSON_MAIN_SHAIXUAN
            mList.forEach {
                if (isType && it is MainListFragment) {
                    it.setSearchInfo(getSelectSearchSearchInfo(keyword))
                }
                it.keyWord = keyword
                it.requestSearchData(true)
            }
        } else {
            history_layout.visibility = View.INVISIBLE
            viewpager_layout.visibility = View.VISIBLE
            val isType = showType == SHOW_TYPE_SEARCH_PERSON_MAIN_SHAIXUAN
            mList.forEach {
                if (isType && it is MainListFragment) {
                    it.setSearchInfo(getSelectSearchSearchInfo(search_edit.text.toString()))
                }
                it.keyWord = search_edit.text.toString()
                it.requestSearchData(true)
            }
        }
    }

    /**初始化viewpager*/
    private fun initViewpager() {
        mList.clear()
        val mTitleList = ArrayList<String>()
        when (showType) {
            SHOW_TYPE_ALL -> {
                tab_layout.visibility = View.VISIBLE
                mTitleList.add("视频")
                mTitleList.add("用户")
                mTitleList.add("话题")
                mTitleList.add("直播")
                mList.add(SearchAllFragment.newInstance(1, 0, true))
                mList.add(SearchPersonListFragment.newInstance(5, 0, true))
                mList.add(SearchTopicFragment.newInstance(1, 0, true))
                mList.add(SearchZhiboFragment.newInstance(1, 0, true))
            }
            SHOW_TYPE_SEARCH_PERSON_MAIN_SHAIXUAN -> {
                tab_layout.visibility = View.GONE
                mList.add(MainListFragment.newInstance(4))
            }
            SHOW_TYPE_SEARCH_PERSON_TUODAN -> {
                tab_layout.visibility = View.GONE
                mList.add(MainListFragment.newInstance(5))
            }
            // RENWU shows results straight away instead of the history panel.
            SHOW_TYPE_SEARCH_PERSON_RENWU -> {
                tab_layout.visibility = View.GONE
                history_layout.visibility = View.INVISIBLE
                viewpager_layout.visibility = View.VISIBLE
                mList.add(MainListFragment.newInstance(6))
            }
            else -> {
                tab_layout.visibility = View.GONE
                val tipStr = getString(R.string.xiaoxi_sousuo_tip_str)
                mList.add(TempFragment.newInstance(tipStr))
            }
        }
        // All pages are kept alive so each one can take the keyword and search request in
        // insertHistory.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList, mTitleList)
        viewpager.adapter = mAdapter
        tab_layout.setupWithViewPager(viewpager)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_search
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    /**热门搜索列表Adapter*/
    private fun initMainHotRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        val supportId = mContext.hashCode().toString()
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.common_item_hot_search_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<TextView>(R.id.text_item)?.text = list[position].name
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val data = list[position]
                val keyword = data.name ?: ""
                search_edit.setText(keyword)
                search_edit.setSelection(keyword.length)
                AppUtil.hideInput(mContext)
                insertHistory(keyword)
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    /**历史记录列表Adapter*/
    private fun initMainHistoryRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<HistoryLitePal>): BaseRecyclerAdapter<HistoryLitePal> {
        recyclerView.isNestedScrollingEnabled = false
        val supportId = mContext.hashCode().toString()
        lateinit var mAdapter: BaseRecyclerAdapter<HistoryLitePal>
        mAdapter = object : BaseRecyclerAdapter<HistoryLitePal>(R.layout.common_item_history_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val data = list[position]
                holder.itemView.findViewById<TextView>(R.id.history_text)?.text = data.keyword
                holder.itemView.findViewById<View>(R.id.delete_iv)?.setOnClickListener {
                    // position is the bind-time index, so it can go out of date after earlier
                    // removals. The size guard avoids an out-of-range crash, but the database
                    // delete still uses this row's id.
                    if (position < list.size) {
                        list.removeAt(position)
                    }
                    // The whole list is rebound so every row's captured position gets refreshed.
                    mAdapter.notifyDataSetChanged()
                    LitePal.delete(HistoryLitePal::class.java, data.id)
                    if (list.isEmpty()) {
                        search_history_tip_layout.visibility = View.GONE
                    }
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val data = list[position]
                val keyword = data.keyword ?: ""
                search_edit.setText(keyword)
                search_edit.setSelection(keyword.length)
                AppUtil.hideInput(mContext)
                insertHistory(keyword)
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = IntentIntegrator.parseActivityResult(resultCode, data)
        // The result is handled only when both the zxing parse succeeded and the request code is
        // 111. Anything else goes to super.
        if (result != null && requestCode == 111) {
            try {
                // Empty contents means the scan was cancelled or came from an album image. The
                // album path returns the decoded text in the "content" extra, and that text is
                // handled the same way as a camera scan.
                if (result.contents == null || result.contents.isEmpty()) {
                    LogUtil.show("=====扫描结果========取消或不是直接扫描二维码,扫描的是相册中的二维码", "zxing")
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        //只针对扫描相册中的二维码有效
                        val pic: String? = data.getStringExtra("content")
                        if (pic == null || pic.isEmpty()) {
                            mContext.showToast("未识别到二维码")
                            return
                        }
                        LogUtil.show("=====相册 二维码扫描结果=========" + pic, "zxing")
                        if (pic.startsWith("http")) {
                            val uri1 = Uri.parse(pic)
                            val webUrl: String? = uri1.getQueryParameter("lorvato")
                            if (webUrl == null || webUrl.isEmpty() || !webUrl.startsWith("lorvato://")) {
                                try {
                                    val intent = Intent(Intent.ACTION_VIEW, uri1)
                                    startActivity(intent)
                                    mContext.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                                } catch (open: Exception) {
                                    LogUtil.show("无效或链接地址错误", "zxing")
                                    mContext.showToast("无效二维码")
                                }

                                return
                            }
                            LogUtil.show("=====相册 二维码扫描结果===lorvato======" + webUrl, "zxing")
                            val uri = Uri.parse(webUrl)
                            val objectId = uri.getQueryParameter("objectId")
                            LogUtil.show("==objectId===" + objectId + "===scheme=" + uri.scheme + "===host=====" + uri.host + "=port===" + uri.port + "==path===" + uri.path + "==query===" + uri.query, "zxing")
                            // An objectId that is missing, empty or "0" is rejected. An id that is
                            // not numeric throws in parseInt and is only logged by the outer
                            // catch.
                            if (objectId == null || objectId.isEmpty() || objectId == "0") {
                                mContext.showToast("无效二维码")
                                return
                            }
                            // Both branches open the same user page, and only the log text
                            // differs.
                            if (objectId == getUserId(mContext).toString()) {
                                LogUtil.show("====这是自己的二维码,待处理", "zxing")
                                UserInfoActivity.newInstance(mContext, Integer.parseInt(objectId))
                            } else {
                                LogUtil.show("====这是其他人的二维码,待处理", "zxing")
                                UserInfoActivity.newInstance(mContext, Integer.parseInt(objectId))
                            }
                        } else {
                            try {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(pic))
                                startActivity(intent)
                                mContext.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                            } catch (open: Exception) {
                                LogUtil.show("无效或链接地址错误", "zxing")
                                mContext.showToast("无效二维码")
                            }
                        }
                    }
                    return
                }
                LogUtil.show("=====扫描结果=========" + result.contents, "zxing")
                // This is the camera-scan path, and it mirrors the album branch above.
                if (result.contents.startsWith("http")) {
                    val uri1 = Uri.parse(result.contents)
                    val webUrl: String? = uri1.getQueryParameter("lorvato")
                    if (webUrl == null || webUrl.isEmpty() || !webUrl.startsWith("lorvato://")) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, uri1)
                            startActivity(intent)
                            mContext.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                        } catch (open: Exception) {
                            LogUtil.show("无效或链接地址错误", "zxing")
                            mContext.showToast("无效二维码")
                        }

                        return
                    }
                    LogUtil.show("=====二维码扫描结果===kaixinguo======" + webUrl, "zxing")
                    val uri = Uri.parse(webUrl)
                    val objectId = uri.getQueryParameter("objectId")
                    LogUtil.show("==objectId===" + objectId + "===scheme=" + uri.scheme + "===host=====" + uri.host + "=port===" + uri.port + "==path===" + uri.path + "==query===" + uri.query, "zxing")
                    if (objectId == null || objectId.isEmpty() || objectId == "0") {
                        mContext.showToast("无效二维码")
                        return
                    }
                    if (objectId == getUserId(mContext).toString()) {
                        LogUtil.show("====这是自己的二维码,待处理", "zxing")
                        UserInfoActivity.newInstance(mContext, Integer.parseInt(objectId))
                    } else {
                        LogUtil.show("====这是其他人的二维码,待处理", "zxing")
                        UserInfoActivity.newInstance(mContext, Integer.parseInt(objectId))
                    }
                } else {
                    // Text that is not http is tried as any URI with ACTION_VIEW. If no activity
                    // handles it, the user sees a toast.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(result.contents))
                        startActivity(intent)
                        mContext.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                    } catch (open: Exception) {
                        LogUtil.show("无效或链接地址错误", "zxing")
                        mContext.showToast("无效二维码")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /////////////////////筛选赋值

    private fun initSelectViewClick() {
        //性别
        xingbie.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            changeSex(xingbie.contentText)
        }
        renzhengzhuangtai.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            changeRenzheng(renzhengzhuangtai.contentText)
        }
        //所在地
        suozaidi.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            showChoose(suozaidi.contentText, "选择所在地")
        }
        //年龄
        nianling.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            changeAge(nianling.contentText)
        }
        xueli.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            changenXueli(xueli.contentText)
        }
        shengao.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            changeHeight(shengao.contentText)
        }
        tizhong.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            changeWeightMinMax(tizhong.contentText)
        }
        nianshouru.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            changeNsrMinMax(nianshouru.contentText)
        }
        //家乡
        jiaxiang.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            showChoose(jiaxiang.contentText, "选择家乡")
        }
        cheliang.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            changeCheliang(cheliang.contentText)
        }
        fangchan.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            changeFangchan(fangchan.contentText)
        }
    }

    private fun getSelectSearchSearchInfo(keyword: String): SearchInfoBean {
        val info = SearchInfoBean()
        info.content = keyword
        // Picker index 0 is "不限", so index minus 1 gives the value sent: "男" at index 1 becomes
        // "0" and "女" becomes "1". A null field means no filter on it. The displayed text is
        // checked as well, because a reset clears the text.
        info.sex = if (optionSex - 1 >= 0 && xingbie.contentTextStr.isNotEmpty() && xingbie.contentTextStr != "不限") (optionSex - 1).toString() else null
        info.renzhengZhuangtai = if (optionRenzheng - 1 >= 0 && renzhengzhuangtai.contentTextStr.isNotEmpty() && renzhengzhuangtai.contentTextStr != "不限") (optionRenzheng - 1).toString() else null
        info.address = if (suozaidi.contentTextStr.isNotEmpty() && suozaidi.contentTextStr != "不限") suozaidi.contentTextStr else null
        // The "不限" rows carry selectValue -1, so -1 means no bound. The same rule applies to
        // height, weight and income.
        info.minAge = if (minAge != -1 && nianling.contentTextStr.isNotEmpty() && nianling.contentTextStr != "不限") minAge.toString() else null
        info.maxAge = if (maxAge != -1 && nianling.contentTextStr.isNotEmpty() && nianling.contentTextStr != "不限") maxAge.toString() else null
        info.education = if (xueli.contentTextStr.isNotEmpty() && xueli.contentTextStr != "不限") xueli.contentTextStr else null
        info.minHeight = if (minHeight != -1 && shengao.contentTextStr.isNotEmpty() && shengao.contentTextStr != "不限") minHeight.toString() else null
        info.maxHeight = if (maxHeight != -1 && shengao.contentTextStr.isNotEmpty() && shengao.contentTextStr != "不限") maxHeight.toString() else null
        info.minWeight = if (minWeight != -1 && tizhong.contentTextStr.isNotEmpty() && tizhong.contentTextStr != "不限") minWeight.toString() else null
        info.maxWeight = if (maxWeight != -1 && tizhong.contentTextStr.isNotEmpty() && tizhong.contentTextStr != "不限") maxWeight.toString() else null
        info.minIncome = if (minNsr != -1 && nianshouru.contentTextStr.isNotEmpty() && nianshouru.contentTextStr != "不限") minNsr.toString() else null
        info.maxIncome = if (maxNsr != -1 && nianshouru.contentTextStr.isNotEmpty() && nianshouru.contentTextStr != "不限") maxNsr.toString() else null
        info.family = if (jiaxiang.contentTextStr.isNotEmpty() && jiaxiang.contentTextStr != "不限") jiaxiang.contentTextStr else null
        // Car and house use the same index-minus-1 mapping: "未购车" at index 1 is sent as "0".
        info.car = if (optionCheliang - 1 >= 0 && cheliang.contentTextStr.isNotEmpty() && cheliang.contentTextStr != "不限") (optionCheliang - 1).toString() else null
        info.house = if (optionFangchan - 1 >= 0 && fangchan.contentTextStr.isNotEmpty() && fangchan.contentTextStr != "不限") (optionFangchan - 1).toString() else null
        return info
    }

    /**
     * Only the displayed text and the picker positions are reset. minWeight, maxWeight, minNsr and
     * maxNsr keep their values, but getSelectSearchSearchInfo ignores them while the cleared text
     * is empty.
     */
    private fun resetSelectData() {
        xingbie.setContentStr("")
        renzhengzhuangtai.setContentStr("")
        suozaidi.setContentStr("")
        nianling.setContentStr("")
        xueli.setContentStr("")
        shengao.setContentStr("")
        tizhong.setContentStr("")
        nianshouru.setContentStr("")
        jiaxiang.setContentStr("")
        cheliang.setContentStr("")
        fangchan.setContentStr("")

        optionSex = 0
        optionRenzheng = 0
        option1 = 0
        option2 = 0
        option3 = 0
        option1Id = ""
        option2Id = ""
        option3Id = ""
        minAge = -1
        maxAge = -1
        option1Age = 1
        option2Age = 12
        optionXueli = 0
        minHeight = -1
        maxHeight = -1
        option1Height = 70
        option2Height = 10
        optionNsr = 0
        optionFangchan = 0
        optionCheliang = 0
    }

    //性别选择

    private fun changeSex(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListSex.isEmpty()) {
            mListSex.add("不限")
            mListSex.add("男")
            mListSex.add("女")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionSex, mListSex, OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, options4, v ->
            //返回的分别是三个级别的选中位置
            textView.text = mListSex[options1]
            optionSex = options1
        }, "选择性别", R.color.black).show()
    }

    private fun changeRenzheng(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListRenzheng.isEmpty()) {
            mListRenzheng.add("不限")
            mListRenzheng.add("未认证")
            mListRenzheng.add("已认证")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionRenzheng, mListRenzheng, OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, options4, v ->
            //返回的分别是三个级别的选中位置
            textView.text = mListRenzheng[options1]
            optionRenzheng = options1
        }, "选择认证状态", R.color.black).show()
    }


    //地区选择器
    private fun showChoose(textView: TextView, title: String) {
        AppUtil.hideInput(this)
        val data = OptionData.getAreaListHasCurrent(mContext)
        // suozaidi and jiaxiang share option1 and option2, so each picker opens at the position
        // last chosen in either one.
        PickerDialogUtil.initCityPickView(mContext, option1, option2, option3, OptionData.areaList1HasCurrent, OptionData.areaList2HasCurrent, null, OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, options4, v ->
            //返回的分别是三个级别的选中位置
            val data = OptionData.areaList2HasCurrent[options1][options2].name
            option1Id = OptionData.areaList1HasCurrent[options1].id
            option2Id = OptionData.areaList2HasCurrent[options1][options2].id
            if ((data.contains("不限") || data.contains("不选"))) {
                textView.text = "不限"
            } else {
                textView.text = data
            }
            option1 = options1
            option2 = options2
        }, title, R.color.black).show()
    }


    //年龄选取
    private fun changeAge(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListAgeMin.isEmpty()) {
            // Row 0 is a "不限" row whose children are all "不限" with value -1. Row i (from 1 to 101)
            // is the minimum age i+17, and its 102 children run from i+17 up to i+17+101, so the
            // maximum is never below the minimum. The lists are built once and reused on later
            // opens.
            for (i in 0..101) {
                val min1 = Area()
                if (i == 0) {
                    min1.id = (i + 17).toString()
                    min1.name = "不限"
                    min1.letter = "不限"
                    min1.selectValue = -1
                    for (j in 0..101) {
                        val min2 = Area()
                        min2.name = "不限"
                        min2.letter = "不限"
                        min2.id = (i + 17 + j).toString()
                        min2.selectValue = -1
                        min1.child.add(min2)
                    }
                } else {
                    min1.id = (i + 17).toString()
                    min1.name = "${i + 17}岁"
                    min1.letter = "${i + 17}"
                    min1.selectValue = i + 17
                    for (j in 0..101) {
                        val min2 = Area()
                        min2.name = "${i + 17 + j}岁"
                        min2.letter = "${i + 17 + j}岁"
                        min2.id = (i + 17 + j).toString()
                        min2.selectValue = i + 17 + j
                        min1.child.add(min2)
                    }
                }
                mListAgeMin.add(min1)
                mListAgeMax.add(min1.child)
            }
        }
        // The initial selection is row 1 and child 12, which is 18 to 30岁 with the list built
        // above.
        PickerDialogUtil.initCityPickView(mContext, option1Age, option2Age, 0, mListAgeMin, mListAgeMax, null, OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, options4, v ->
            //返回的分别是三个级别的选中位置
            val data = when (mListAgeMin[options1].letter?.contains("不限") == true) {
                true -> {
                    "不限"
                }
                else -> {
                    when {
                        mListAgeMax[options1][options2].letter.isNullOrEmpty() -> {
                            "${mListAgeMin[options1].letter}～${mListAgeMax[options1][options2].letter}"
                        }
                        // The max label carries a one-character unit suffix, so dropping the last
                        // character lets it be compared with the bare min label. For example, min
                        // "18" and max "18岁" show as just "18岁" instead of "18～18岁".
                        mListAgeMin[options1].letter == mListAgeMax[options1][options2].letter.substring(0, mListAgeMax[options1][options2].letter.length - 1) -> {
                            mListAgeMax[options1][options2].letter
                        }
                        else -> {
                            "${mListAgeMin[options1].letter}～${mListAgeMax[options1][options2].letter}"
                        }
                    }
                }
            }
            textView.text = data
            minAge = mListAgeMin[options1].selectValue
            maxAge = mListAgeMax[options1][options2].selectValue
            option1Age = options1
            option2Age = options2
        }, "选择年龄", R.color.black).show()
    }

    //学历选取
    private fun changenXueli(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListnXueli.isEmpty()) {
            mListnXueli.add("不限")
            mListnXueli.add("中专")
            mListnXueli.add("高中")
            mListnXueli.add("大专")
            mListnXueli.add("本科")
            mListnXueli.add("硕士")
            mListnXueli.add("博士")
            mListnXueli.add("博士后")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionXueli, mListnXueli, OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, options4, v ->
            //返回的分别是三个级别的选中位置
            textView.text = mListnXueli[options1]
            optionXueli = options1
        }, "选择学历", R.color.black).show()
    }

    //身高选取
    private fun changeHeight(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListHeightMin.isEmpty()) {
            // Height rows are i+100 cm for i from 1 to 160, each with 161 children starting at
            // that same height. The default selection of 70 and 10 is 170 to 180cm.
            for (i in 0..160) {
                val min1 = Area()
                if (i == 0) {
                    min1.id = (i + 100).toString()
                    min1.name = "不限"
                    min1.letter = "不限"
                    min1.selectValue = -1
                    for (j in 0..160) {
                        val min2 = Area()
                        min2.name = "不限"
                        min2.letter = "不限"
                        min2.id = (i + 100 + j).toString()
                        min2.selectValue = -1
                        min1.child.add(min2)
                    }
                } else {
                    min1.id = (i + 100).toString()
                    min1.name = "${i + 100}cm"
                    min1.letter = "${i + 100}"
                    min1.selectValue = i + 100
                    for (j in 0..160) {
                        val min2 = Area()
                        min2.name = "${i + 100 + j}cm"
                        min2.letter = "${i + 100 + j}cm"
                        min2.id = (i + 100 + j).toString()
                        min2.selectValue = i + 100 + j
                        min1.child.add(min2)
                    }
                }
                mListHeightMin.add(min1)
                mListHeightMax.add(min1.child)
            }
        }
        PickerDialogUtil.initCityPickView(mContext, option1Height, option2Height, 0, mListHeightMin, mListHeightMax, null, OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, options4, v ->
            //返回的分别是三个级别的选中位置
            val data = when (mListHeightMin[options1].letter?.contains("不限") == true) {
                true -> {
                    "不限"
                }
                else -> {
                    when {
                        mListHeightMax[options1][options2].letter.isNullOrEmpty() -> {
                            "${mListHeightMin[options1].letter}～${mListHeightMax[options1][options2].letter}"
                        }
                        // Height max labels end in the two-character "cm", so two characters are
                        // stripped before the compare. For example, min "170" and max "170cm"
                        // collapse to "170cm".
                        mListHeightMin[options1].letter == mListHeightMax[options1][options2].letter.substring(0, mListHeightMax[options1][options2].letter.length - 2) -> {
                            mListHeightMax[options1][options2].letter
                        }
                        else -> {
                            "${mListHeightMin[options1].letter}～${mListHeightMax[options1][options2].letter}"
                        }
                    }
                }
            }
            textView.text = data
            minHeight = mListHeightMin[options1].selectValue
            maxHeight = mListHeightMax[options1][options2].selectValue
            option1Height = options1
            option2Height = options2
        }, "选择身高", R.color.black).show()
    }

    //体重选取
    private fun changeWeightMinMax(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListWeightMin.isEmpty()) {
            // Weight rows are i+35 kg for i from 1 to 200, each with 201 children. The default
            // selection of 10 and 5 is 45 to 50kg.
            for (i in 0..200) {
                val min1 = Area()
                if (i == 0) {
                    min1.id = (i + 35).toString()
                    min1.name = "不限"
                    min1.letter = "不限"
                    min1.selectValue = -1
                    for (j in 0..200) {
                        val min2 = Area()
                        min2.name = "不限"
                        min2.letter = "不限"
                        min2.id = (i + 35 + j).toString()
                        min2.selectValue = -1
                        min1.child.add(min2)
                    }
                } else {
                    min1.id = (i + 35).toString()
                    min1.name = "${i + 35}kg"
                    min1.letter = "${i + 35}"
                    min1.selectValue = i + 35
                    for (j in 0..200) {
                        val min2 = Area()
                        min2.name = "${i + 35 + j}kg"
                        min2.letter = "${i + 35 + j}kg"
                        min2.id = (i + 35 + j).toString()
                        min2.selectValue = i + 35 + j
                        min1.child.add(min2)
                    }
                }

                mListWeightMin.add(min1)
                mListWeightMax.add(min1.child)
            }
        }
        PickerDialogUtil.initCityPickView(mContext, option1Weight, option2Weight, 0, mListWeightMin, mListWeightMax, null, OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, options4, v ->
            //返回的分别是三个级别的选中位置
            val data = when (mListWeightMin[options1].letter?.contains("不限") == true) {
                true -> {
                    "不限"
                }
                else -> {
                    when {
                        mListWeightMax[options1][options2].letter.isNullOrEmpty() -> {
                            "${mListWeightMin[options1].letter}～${mListWeightMax[options1][options2].letter}"
                        }
                        // Weight max labels end in the two-character "kg", so two characters are
                        // stripped, the same way as for height.
                        mListWeightMin[options1].letter == mListWeightMax[options1][options2].letter.substring(0, mListWeightMax[options1][options2].letter.length - 2) -> {
                            mListWeightMax[options1][options2].letter
                        }
                        else -> {
                            "${mListWeightMin[options1].letter}～${mListWeightMax[options1][options2].letter}"
                        }
                    }
                }
            }
            textView.text = data
            minWeight = mListWeightMin[options1].selectValue
            maxWeight = mListWeightMax[options1][options2].selectValue
            option1Weight = options1
            option2Weight = options2
        }, "选择体重", R.color.black).show()
    }

    //年收入选取
    private fun changeNsrMinMax(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListNsrMin.isEmpty()) {
            // Income rows are i 万 for i from 1 to 200, with children from i up to i+200. The
            // default selection of 5 and 5 is 5 to 10万.
            for (i in 0..200) {
                val min1 = Area()
                if (i == 0) {
                    min1.id = (i + 0).toString()
                    min1.name = "不限"
                    min1.letter = "不限"
                    min1.selectValue = -1
                    for (j in 0..200) {
                        val min2 = Area()
                        min2.name = "不限"
                        min2.letter = "不限"
                        min2.id = (i + 0 + j).toString()
                        min2.selectValue = -1
                        min1.child.add(min2)
                    }
                } else {
                    min1.id = (i + 0).toString()
                    min1.name = "${i + 0}万"
                    min1.letter = "${i + 0}"
                    min1.selectValue = i + 0
                    for (j in 0..200) {
                        val min2 = Area()
                        min2.name = "${i + 0 + j}万"
                        min2.letter = "${i + 0 + j}万"
                        min2.id = (i + 0 + j).toString()
                        min2.selectValue = i + 0 + j
                        min1.child.add(min2)
                    }
                }

                mListNsrMin.add(min1)
                mListNsrMax.add(min1.child)
            }
        }
        PickerDialogUtil.initCityPickView(mContext, option1Nsr, option2Nsr, 0, mListNsrMin, mListNsrMax, null, OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, options4, v ->
            //返回的分别是三个级别的选中位置
            val data = when (mListNsrMin[options1].letter?.contains("不限") == true) {
                true -> {
                    "不限"
                }
                else -> {
                    when {
                        mListNsrMax[options1][options2].letter.isNullOrEmpty() -> {
                            "${mListNsrMin[options1].letter}～${mListNsrMax[options1][options2].letter}"
                        }
                        // Income max labels end in the one-character "万", so one character is
                        // stripped. For example, min "5" and max "5万" show as "5万".
                        mListNsrMin[options1].letter == mListNsrMax[options1][options2].letter.substring(0, mListNsrMax[options1][options2].letter.length - 1) -> {
                            mListNsrMax[options1][options2].letter
                        }
                        else -> {
                            "${mListNsrMin[options1].letter}～${mListNsrMax[options1][options2].letter}"
                        }
                    }
                }
            }
            textView.text = data
            minNsr = mListNsrMin[options1].selectValue
            maxNsr = mListNsrMax[options1][options2].selectValue
            option1Nsr = options1
            option2Nsr = options2
        }, "选择年收入", R.color.black).show()
    }

    //年收入选取
    private fun changeNsr(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListNsr.isEmpty()) {
            mListNsr.add("不限")
            mListNsr.add("5-10万")
            mListNsr.add("10-20万")
            mListNsr.add("20-30万")
            mListNsr.add("30-50万")
            mListNsr.add("50万以上")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionNsr, mListNsr, OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, options4, v ->
            //返回的分别是三个级别的选中位置
            textView.text = mListNsr[options1]
            optionNsr = options1
        }, "选择年收入", R.color.black).show()
    }

    //房产情况 1未购房2已购房
    private fun changeFangchan(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListFangchan.isEmpty()) {
            mListFangchan.add("不限")
            mListFangchan.add("未购房")
            mListFangchan.add("已购房")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionFangchan, mListFangchan, OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, options4, v ->
            //返回的分别是三个级别的选中位置
            textView.text = mListFangchan[options1]
            optionFangchan = options1
        }, "选择房产情况", R.color.black).show()
    }

    //1未购车2已购车
    private fun changeCheliang(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListCheliang.isEmpty()) {
            mListCheliang.add("不限")
            mListCheliang.add("未购车")
            mListCheliang.add("已购车")
        }
        PickerDialogUtil.initStringPickerView(mContext, optionCheliang, mListCheliang, OptionsPickerView.OnOptionsSelectListener { options1, options2, options3, options4, v ->
            //返回的分别是三个级别的选中位置
            textView.text = mListCheliang[options1]
            optionCheliang = options1
        }, "选择车辆情况", R.color.black).show()
    }


}
