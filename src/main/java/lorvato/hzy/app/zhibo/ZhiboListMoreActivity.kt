/*
 * Shows a live-stream list split into category tabs, with a search box shared by all tabs.
 * Creation reads the launch extras, then loads the category list from the server. Each category,
 * plus a leading "全部" entry, gets its own ZhiboListMoreFragment in a ViewPager tied to an
 * XTabLayout. Every search action sends the keyword to all fragments in mList at once, so
 * searching does nothing until the categories have loaded.
 */
package lorvato.hzy.app.zhibo

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity

/**
 * 直播列表更多
 */
class ZhiboListMoreActivity : AppBaseActivity() {

    private var showType = 0
    private var title = ""
    private var objectId = 0
    private var entryType = 0
    private var searchHint = ""
    /**
     * One fragment per category, in the same order as titles and categoryIds; all three lists are
     * rebuilt together by initViewpager.
     */
    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter
    private val titles = ArrayList<String>()
    private val categoryIds = ArrayList<Int>()
    private val mListKind = ArrayList<KindInfoBean>()


    companion object {
        // Starts this screen; the values travel as Intent extras under the keys that onCreate
        // reads back.
        fun newInstance(
            mContext: BaseActivity,
            showType: Int = 0,
            entryType: Int = 0,
            searchHint: String = "搜索直播",
            title: String = "",
            objectId: Int = 0,
        ) {
            mContext.startActivity(
                Intent(mContext, ZhiboListMoreActivity::class.java)
                    .putExtra("showType", showType)
                    .putExtra("searchHint", searchHint)
                    .putExtra("objectId", objectId)
                    .putExtra("title", title)
                    .putExtra("entryType", entryType)
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.zhibo_activity_zhibo_list_more
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are assigned before super.onCreate so they are already set when the base
        // class's creation work runs; missing strings fall back to "" and missing ints to 0.
        title = intent.getStringExtra("title") ?: ""
        searchHint = intent.getStringExtra("searchHint") ?: ""
        objectId = intent.getIntExtra("objectId", 0)
        showType = intent.getIntExtra("showType", 0)
        entryType = intent.getIntExtra("entryType", 0)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        //开启沉浸式
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById(R.id.view_temp_common)!!,
            true,
            mContext.isDefaultSelector()
        )

        findViewById<EditTextApp>(R.id.search_edit)!!.hint=searchHint

        //搜索框部分
        findViewById<EditTextApp>(R.id.search_edit)!!.filters =
            arrayOf(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(1000))//防止Emoji
        findViewById<ImageButton>(R.id.search_imgbtn)!!.setOnClickListener {//其实是“搜索键”在此回调处理
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            insertHistory(findViewById<EditTextApp>(R.id.search_edit)!!.text.toString())
        }
        findViewById<TextViewApp>(R.id.search_text)!!.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.hideInput(mContext)
            insertHistory(findViewById<EditTextApp>(R.id.search_edit)!!.text.toString())//按输入内容搜索
        }
        // Returning false leaves the normal touch handling, such as focus and cursor placement, in
        // place after setRect has seen the event.
        findViewById<EditTextApp>(R.id.search_edit)!!.setOnTouchListener { _, event ->
            setRect(findViewById<EditText>(R.id.search_edit)!!, event)
            false
        }
        findViewById<EditTextApp>(R.id.search_edit)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setDrawable(
                    mContext,
                    findViewById<EditTextApp>(R.id.search_edit)!!,
                    R.drawable.ic_delete_gray
                )
                // Clearing the box re-runs the search with an empty keyword, so every tab goes
                // back to its unfiltered list.
                if (findViewById<EditTextApp>(R.id.search_edit)!!.text.isNullOrEmpty())
                    insertHistory("")//内容为空时以空关键字重新搜索
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        findViewById<EditTextApp>(R.id.search_edit)!!
            .setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {//搜索按键动作：
                        AppUtil.hideInput(mContext)
                        insertHistory(findViewById<EditTextApp>(R.id.search_edit)!!.text.toString())
                    }
                    else -> {
                    }
                }
                // Returning false lets the editor's default action handling continue after the
                // search is sent.
                false
            }
        initData()
    }

    /**
     * Passes the keyword to each fragment and asks it to reload with true; if mList is still
     * empty, for example before the categories arrive, the call does nothing.
     */
    private fun insertHistory(keyword:String){
        for(item in mList){
            item.setKeyWord(keyword)
            item.requestSearchData(true)
        }
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Same steps as initData: show the loading state and request the categories again.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    //设置ViewPager
    private fun initViewpager() {
        // Clearing first means a second successful response replaces the tabs instead of adding to
        // them.
        mList.clear()
        titles.clear()
        categoryIds.clear()
        for (item in mListKind) {
            titles.add(item.name)//分类名
            categoryIds.add(item.id)
        }
        // Each fragment receives 0 and one category id; the "全部" entry passes whatever id a new
        // KindInfoBean holds.
        for (item in categoryIds) {//每个分类一个碎片
            mList.add(ZhiboListMoreFragment.newInstance(0, item))
        }
        //创建适配器
        findViewById<ViewPager>(R.id.viewpager)!!.offscreenPageLimit = mList.size
        // A new FragmentAdapter is built over the freshly filled mList and titles on each call.
        this.supportFragmentManager.also { mAdapter = FragmentAdapter(it, mList, titles) }
        findViewById<ViewPager>(R.id.viewpager)!!.adapter = mAdapter
        findViewById<XTabLayout>(R.id.tab_layout)!!.setupWithViewPager(
            findViewById<ViewPager>(
                R.id.viewpager
            )!!
        )
    }

    /**
     * 网络请求
     */
    private fun requestData() {
        // Fetches the category list. The callbacks run the shared success or error handling for
        // this screen before any page is built.
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().zhiboKindList(),
            mContext, this,
            object : HttpObserver<List<KindInfoBean>>(mContext) {
                override fun next(responseInfo: BaseResponse<List<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboListMoreActivity, null)
                    // A null data field leaves the current categories and pages unchanged.
                    responseInfo.data?.let {
                        mListKind.clear()
                        //分类数据
                        val kindInfoBeanHot = KindInfoBean()
                        // The extra "全部" entry is always inserted ahead of the server categories,
                        // so its tab comes first.
                        kindInfoBeanHot.name = "全部"
                        mListKind.add(kindInfoBeanHot)//添加“全部”选项
                        mListKind.addAll(it)
                        initViewpager()//根据分类部署碎片

                    }
                }
                // Failures go to the shared error handler; the tabs and pages built earlier stay
                // as they were.
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhiboListMoreActivity, errorInfo,null)
                }
            })
    }

}
