/*
 * Shows the user's friend list, grouped by the first pinyin letter of each nickname, with a letter
 * sidebar, a floating section header and an optional multi-select mode. requestData fetches the
 * whole list. initViewData then works on a background thread: it marks group members, assigns
 * letters, sorts, and copies the host activity's selection flags. Back on the UI thread it
 * replaces mList, rebuilds mListLetter and refreshes the header. The main list's scroll listener
 * and updateTitleTip share mCurrentPosition to keep the floating header and the highlighted
 * sidebar letter in step with the first visible row. Tapping a sidebar letter scrolls to the first
 * contact with that letter.
 */
package lorvato.hzy.app.custom

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import java.util.ArrayList
import java.util.Collections

import lorvato.hzy.app.R
import lorvato.hzy.app.common.ViewPagerActivity
import lorvato.hzy.app.common.ViewPagerListActivity
import lorvato.hzy.app.mine.UserInfoActivity
import lorvato.hzy.app.sort.ContactListActivity
import lorvato.hzy.app.sort.PinyinComparator
import lorvato.hzy.app.sort.PinyinUtil
import lorvato.hzy.app.sort.SelectPersonListActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.github.florent37.viewanimator.ViewAnimator

/**
 * @explain 通讯录
 */
class ContactListFragmentCustom : BaseFragment() {

    /**
     * entryType picks the behaviour. SEARCH skips the initial load and waits for
     * requestSearchData. SELECT shows checkboxes and toggles the host activity's selection on tap.
     * NORMAL opens the user profile on tap and calls requestGroupList after each load.
     */
    companion object {

        /**
         * Both values are stored in the arguments bundle and read back in onCreate; groupId falls
         * back to its default when the caller omits it.
         */
        fun newInstance(entryType: Int, groupId: String = ""): ContactListFragmentCustom {
            val scheduleListFragmentFixed = ContactListFragmentCustom()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putString("groupId", groupId)
            scheduleListFragmentFixed.arguments = bundle
            return scheduleListFragmentFixed
        }

        /**
         * 普通模式
         */
        const val ENTRY_TYPE_NORMAL = 0

        /**
         * 搜索模式
         */
        const val ENTRY_TYPE_SEARCH = 1

        /**
         * 选择模式
         */
        const val ENTRY_TYPE_SELECT = 2
    }

    /**
     * Hands root_layout to the base class as the view it uses for its empty and loading states.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    /**
     * 进入模式
     */
    private var entryType = ENTRY_TYPE_NORMAL
    private var groupId: String = ""

    /**
     * 主数据
     */
    private val mList = arrayListOf<PersonInfoBean>()

    /**
     * Bound to mList; stays null until initView creates it through initMainRecyclerAdapter.
     */
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * 联系人加载Tag
     */
    private val mListTemp = arrayListOf<PersonInfoBean>()


    /**
     * 字母表
     */
    private var mAdapterLetter: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * Holds one placeholder bean per distinct letter in mList, in the order the letters first
     * appear there. Only the letter and isSelectBase fields of these beans are used.
     */
    private val mListLetter = arrayListOf<PersonInfoBean>()

    private val letters = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#")

    /**
     * isSearch is derived here from the arguments, so it is ready before the view is created and
     * initData can consult it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            entryType = getInt("entryType")
            groupId = getString("groupId") ?: ""
            // If the fragment has no arguments, entryType stays NORMAL and isSearch stays false.
            isSearch = (entryType == ENTRY_TYPE_SEARCH)
        }
    }

    /**
     * 是否为搜素模式
     */
    private var isSearch = false

    /**
     * Carries member user ids as strings; initViewData compares them with userId.toString() to set
     * isGroupMember.
     */
    class GroupMemberListEvent {
        var listMember: ArrayList<String>? = null
    }

    class SelectListEvent {
        var selectType = 0
        var list: ArrayList<PersonInfoBean>? = null
    }

    /**
     * When this is null, initViewData leaves each contact's isGroupMember exactly as the server
     * delivered it.
     */
    private var listMember: ArrayList<String>? = null

    /**
     * Because it is a sticky subscription, a GroupMemberListEvent posted before this fragment
     * registered is still delivered to it. The list only takes effect if it arrives before
     * initViewData runs, since that is the only place it is read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(commonEventBus: GroupMemberListEvent) {
        listMember = commonEventBus.listMember
    }

    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    private fun isSelectList(): Boolean {
        return entryType == ENTRY_TYPE_SELECT
    }

    private fun isTongxunlu(): Boolean {
        return entryType == ENTRY_TYPE_NORMAL
    }

    /**
     * 联系人总数
     */
    private var contactTotalNum = 0

    /**
     * Does nothing until the root layout exists. It scrolls the list to the top and starts a
     * refresh at once. The header drag rate is lowered to 1 only around the autoRefresh call and
     * then restored to 2.5 for manual pulls.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    /**
     * Builds the root layout lazily, the first time the fragment becomes visible after its view
     * exists. onCreateView covers the case where the fragment is already visible when its view is
     * created.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Returns the base class's mView. The root layout is built here only if the fragment is
     * visible now; otherwise setUserVisibleHint or requestSearchData builds it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * 标题悬浮View
     */
    private var titleLayout: LinearLayout? = null

    /**
     * 标题
     */
    private var titleText: TextView? = null

    /**
     * Height of the floating header, measured after layout in initView. It stays 0 until then, so
     * the scroll listener's push-up effect has no effect before the first layout.
     */
    private var titleLayoutHeight = 0

    /**
     * The title_tip_text_layout found here on the fragment's view is the floating header. Each
     * list row has its own view with the same id, which the main adapter shows as an inline
     * section header.
     */
    override fun initView(mView: View) {
        titleLayout = mView.findViewById(R.id.title_tip_text_layout)
        titleText = mView.findViewById(R.id.title_tip_text)
        // Posted so that the height is read after the layout pass; reading it directly here would
        // give 0.
        mView.findViewById<LinearLayout>(R.id.title_tip_text_layout).post {
            titleLayoutHeight = mView.findViewById<LinearLayout>(R.id.title_tip_text_layout).height
        }

        mAdapter = initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mList)
        mAdapterLetter = initLetterRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view_letter), mListLetter)
        initLetter()

        // Pull-to-refresh reloads from page zero and clears the accumulated list. Load-more passes
        // false, which appends to mListTemp instead.
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            requestData(false)
        }

        ViewUtil.initSrlRecycler(mView.findViewById<CustomSmartRefreshLayout>(R.id.srl), mView.findViewById(R.id.recycler_view), false)

        // Setting any listener makes the sidebar container clickable, so taps on its empty area
        // are consumed there and do not reach the views behind it.
        mView.findViewById<LinearLayout>(R.id.letter_parent_layout).setOnClickListener {

        }

        //添加好友
        mView.findViewById<FrameLayout>(R.id.tianjiahaoyou_layout).setOnClickListener {
            // isFastClick drops a tap that follows the previous one too closely, so the screen is
            // not opened twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_ADD_FRIEND_SEARCH_PERSON_LIST, "添加好友", 0, 0, 0, "输入用户昵称/ID进行搜索")
        }
        //在线客服
        mView.findViewById<FrameLayout>(R.id.zaixiankefu_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ChatActivityCustom.newInstance(mContext as Activity, "", ChatRecyclerDataCustom.FROM_KEFU_ID)
        }
        //新的朋友
        mView.findViewById<FrameLayout>(R.id.xindepengyou_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerActivity.newInstance(mContext, ViewPagerActivity.ENTRY_TYPE_NEW_FRIEND)
        }
    }

    /**
     * In search mode nothing is loaded up front; the first request comes from requestSearchData.
     */
    override fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    /**
     * Runs the same path as the initial load: it shows the loading state and fetches from page
     * zero.
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * The search host can call this while the fragment is still hidden, so the root layout is
     * built first if needed. Without it, requestData's callbacks would look up views that do not
     * exist yet.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) {
            initRootLayout()
        }
        requestData(isFirst)
    }

    /**
     * The friend endpoint returns everything at once, so isLastPage is forced true and load-more
     * is disabled after every response. For example, a refresh sets pageNum to 0 in requestData,
     * and this method raises it to 1.
     */
    private fun initViewData(isFirst: Boolean, data: ArrayList<PersonInfoBean>) {
        contactTotalNum = data.size
        pageNum++
        isLastPage = true
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)

        // Sorting and letter assignment run off the main thread on a separate list, which is
        // copied into mList on the main thread. Every adapter notify and view change is posted back
        // through runOnUiThread below.
        ExecutorObj.newExecutorService().execute {
            // A refresh starts the accumulated list from scratch. Otherwise the new data is
            // appended, and every item already held is lettered and sorted again together with it.
            if (isFirst) {
                mListTemp.clear()
            }
            // The field is read once into a local, so the whole marking loop uses one list even if
            // a new event replaces listMember meanwhile.
            val listForeach = listMember

            // Each contact is flagged as a group member when its userId, as a string, equals any
            // listed id. For example, with listMember ["12", "40"], the user with id 40 gets true
            // and every other user gets false.
            if (listForeach != null) {
                val size = data.size - 1
                for (i in size downTo 0) {
                    val element = data[i]
                    var aa = false
                    for (zhuanFaItem in listForeach) {
                        if (zhuanFaItem == element.userId.toString()) {
                            aa = true
                        }
                    }
                    if (aa) {
                        data[i].isGroupMember = true
                    } else {
                        data[i].isGroupMember = false
                    }
                }
            }

            mListTemp.addAll(data)
            val sortedList = arrayListOf<PersonInfoBean>()
            val size = mListTemp.size
            for (i in 0 until size) {
                val personInfo = mListTemp[i]
                // matches needs the whole string to be one capital letter A to Z. Any other
                // result, such as a lowercase letter, a digit or more than one character, puts the
                // contact under "#".
                val firstLetter = PinyinUtil.getFirstLetter(personInfo.nickname)
                if (firstLetter.matches("[A-Z]".toRegex())) {
                    personInfo.letter = firstLetter
                } else {
                    personInfo.letter = "#"
                }
                sortedList.add(personInfo)
            }
            // The order comes from PinyinComparator. The section headers and the sidebar both rely
            // on contacts with the same letter ending up next to each other.
            Collections.sort(sortedList, PinyinComparator())


            // Only applies when hosted by SelectPersonListActivity with a non-empty selection. A
            // contact whose userId is already selected gets isSelectBase true. When there is no
            // such list, the flags are left unchanged.
            val list = getListPerson()
            if (!list.isNullOrEmpty()) {
                sortedList.forEach {
                    val poiItem = it
                    poiItem.isSelectBase = list.any { element -> poiItem.userId == element.userId }
                }
            }
            // All list and view changes happen on the UI thread. mList must be replaced before
            // initLetterByContactList and updateTitleTip run, because both read it.
            mContext.runOnUiThread {
                BaseRequestUtil.nextInfoCommon(mContext, this, mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))
                mList.clear()
                mList.addAll(sortedList)
                initLetterByContactList()
                mAdapter?.notifyDataSetChanged()

                updateTitleTip()
                // Only an empty result switches to the no-data view; otherwise the view shown
                // before the load stays as it is.
                if (mList.isEmpty()) {
                    showEmptyNoDataView()
                }

                // Only the normal contact-book mode follows the friend list with requestGroupList.
                if (isTongxunlu()) {
                    requestGroupList()
                }
            }
        }

    }

    /**
     * Returns the host activity's selection list only under SelectPersonListActivity and null for
     * any other host, so selection syncing is skipped elsewhere. The click handler adds and
     * removes entries on the list this returns.
     */
    private fun getListPerson(): ArrayList<PersonInfoBean>? {
        if (mContext is SelectPersonListActivity) {
            return (mContext as SelectPersonListActivity).listPerson
        }
        return null
    }

    /**
     * Lets the selecting activity refresh its own display after the selection list has changed.
     */
    private fun notifyPersonDataSetChanged() {
        if (mContext is SelectPersonListActivity) {
            (mContext as SelectPersonListActivity).notifyPersonDataSetChanged()
        }
    }

    /**
     * 好友列表
     */
    private fun requestData(isFirst: Boolean) {
        // Only a refresh resets pageNum; initViewData increments it after every response.
        if (isFirst) {
            pageNum = 0

        }


        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().friendList(), mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ContactListFragmentCustom, errorInfo, mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))
            }

            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                // When the response carries no data, initViewData is not called and the current
                // list stays on screen.
                t.data?.run {
                    initViewData(isFirst, this)
                }
            }
        })
    }

    private fun initRequestData(info: List<String>) {
        if (info.isEmpty()) {
            showEmptyNoDataView()
            return
        }
        val pageSize = info.size
        totalPageSize = if (info.size % pageSize == 0) {
            info.size / pageSize
        } else {
            info.size / pageSize + 1
        }
        mListTemp.clear()
        for (pageIndex in 0 until totalPageSize) {
            val list = info.subList(
                pageIndex * pageSize,
                if (pageIndex * pageSize + pageSize > (info.size - 1)) {
                    info.size
                } else {
                    pageIndex * pageSize + pageSize
                },
            )
            requestUserList(list)
        }
    }

    private fun requestUserList(info: List<String>) {
    }

    private var totalPageSize = 0


    /**
     * 初始化 表联系人 数据
     */
    private fun initLetterByContactList() {
        // Groups mList by letter in a map that keeps insertion order, so the sidebar shows each
        // letter once, in list order. For example, rows lettered A, A, C, # give the sidebar A, C,
        // #. When mList is empty, the previous sidebar entries are kept.
        if (mList.isNotEmpty()) {
            //分组
            val groupByMaps = mutableMapOf<String, ArrayList<PersonInfoBean>>()
            mList.forEach {
                val personInfo = it
                if (groupByMaps[personInfo.letter].isNullOrEmpty()) {
                    groupByMaps[personInfo.letter] = arrayListOf()
                }
                groupByMaps[personInfo.letter]?.add(personInfo)
            }
            mListLetter.clear()
            groupByMaps.forEach { t, u ->
                val personInfoT = PersonInfoBean()
                personInfoT.letter = t
                mListLetter.add(personInfoT)
            }
            mAdapterLetter?.notifyDataSetChanged()
        }
    }


    /**
     * 初始化 数据
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // The 8 dp value is reused as the corner radius for the avatar images.
        val margin = AppUtil.dp2px(8f)
        val margin60 = StringUtil.dp2px(60f)
        val margin88 = StringUtil.dp2px(88f)
        val radius = margin
        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.sort_item_sort_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // position indexes the same list the adapter was built on, which is mList, so every
            // row reflects the latest sorted data.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val viewItem = holder.itemView
                    val poiItem = list[position]

                    if (isTongxunlu()) {
                        viewItem.findViewById<LinearLayout>(R.id.contact_num_layout).visibility = GONE
                    } else {
                        viewItem.findViewById<LinearLayout>(R.id.contact_num_layout).visibility = GONE
                    }
                    viewItem.findViewById<TextViewApp>(R.id.contact_num_text).text = contactTotalNum.toString()

                    //显示复选框
                    if (isSelectList()) {
                        // In select mode, existing group members are dimmed to half alpha and
                        // shown with a fixed icon; the click handler below ignores taps on them.
                        viewItem.findViewById<ImageView>(R.id.select_tip_img).visibility = VISIBLE
                        if (poiItem.isGroupMember) {
                            viewItem.findViewById<ImageView>(R.id.select_tip_img).alpha = 0.5f
                            viewItem.findViewById<ImageView>(R.id.select_tip_img).setImageResource(R.drawable.yixuanze)
                            viewItem.findViewById<CircleImageView>(R.id.head_img).alpha = 0.5f
                            viewItem.findViewById<TextViewApp>(R.id.name_text).alpha = 0.5f
                        } else {
                            viewItem.findViewById<ImageView>(R.id.select_tip_img).alpha = 1f
                            viewItem.findViewById<ImageView>(R.id.select_tip_img).setImageResource(R.drawable.zhifu_selector)
                            viewItem.findViewById<CircleImageView>(R.id.head_img).alpha = 1f
                            viewItem.findViewById<TextViewApp>(R.id.name_text).alpha = 1f
                        }

                    } else {
                        viewItem.findViewById<ImageView>(R.id.select_tip_img).visibility = GONE
                    }
                    // The checkbox state always mirrors isSelectBase, including rows where the
                    // checkbox is hidden.
                    viewItem.findViewById<ImageView>(R.id.select_tip_img).isSelected = poiItem.isSelectBase



                    // A row shows its inline section header when it is the first row, or when its
                    // letter differs from the row above. For example, rows lettered A, A, B show
                    // headers at positions 0 and 2.
                    viewItem.findViewById<TextViewApp>(R.id.title_tip_text).text = poiItem.letter
                    if (position == 0) {
                        viewItem.findViewById<LinearLayout>(R.id.title_tip_text_layout).visibility = VISIBLE
                        viewItem.findViewById<View>(R.id.view_temp_sort).visibility = INVISIBLE
                    } else {
                        val listPre = list[position - 1]
                        if (poiItem.letter == listPre.letter) {
                            viewItem.findViewById<LinearLayout>(R.id.title_tip_text_layout).visibility = GONE
                        } else {
                            viewItem.findViewById<LinearLayout>(R.id.title_tip_text_layout).visibility = VISIBLE
                        }
                        if (position + 1 < list.size) {
                            val listNext = list[position + 1]
                            if (poiItem.letter == listNext.letter) {
                                viewItem.findViewById<View>(R.id.view_temp_sort).visibility = INVISIBLE
                            } else {
                                viewItem.findViewById<View>(R.id.view_temp_sort).visibility = INVISIBLE
                            }
                        } else {
                            viewItem.findViewById<View>(R.id.view_temp_sort).visibility = INVISIBLE
                        }
                    }





                    viewItem.findViewById<CircleImageView>(R.id.head_img).setImageURLRound(poiItem.headIcon, radius)
                    viewItem.findViewById<TextViewApp>(R.id.name_text).text = poiItem.nickname
                    viewItem.findViewById<TextViewApp>(R.id.sex_age_text).text = poiItem.age.toString()
                    // The sex_age view is put in its selected state only when sex equals 1.
                    viewItem.findViewById<TextViewApp>(R.id.sex_age_text).isSelected = poiItem.sex == 1
                    // The online badge shows for any non-zero isOnline value.
                    viewItem.findViewById<LinearLayout>(R.id.zaixian_tip_layout).visibility = if (poiItem.isOnline != 0) { VISIBLE } else { GONE }
                    viewItem.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        if (isSelectList()) {
                            //选择列表
                            if (poiItem.isGroupMember) {
                            } else {


                                // Deselecting removes every entry with this userId from the host
                                // list. The loop runs backwards so that removeAt does not shift
                                // indexes it has not yet visited.
                                if (poiItem.isSelectBase) {
                                    poiItem.isSelectBase = false
                                    val list = getListPerson()
                                    if (!list.isNullOrEmpty()) {
                                        val lista = list
                                        val size = lista.size - 1
                                        for (index in size downTo 0) {
                                            val element = lista[index]
                                            if (element.userId == poiItem.userId) {
                                                lista.removeAt(index)
                                            }
                                        }
                                    }
                                } else {
                                    // Selecting adds the contact only if no entry with the same
                                    // userId is already in the host list, so the list never gains
                                    // duplicates from here.
                                    poiItem.isSelectBase = true

                                    var boolean = false
                                    val list = getListPerson()
                                    if (!list.isNullOrEmpty()) {
                                        val lista = list
                                        val size = lista.size - 1
                                        for (index in size downTo 0) {
                                            val element = lista[index]
                                            if (element.userId == poiItem.userId) {
                                                boolean = true
                                            }
                                        }
                                    }
                                    if (!boolean) {
                                        getListPerson()?.add(poiItem)
                                    }
                                }


                                // After notifying the host, the checkbox is updated directly
                                // instead of rebinding the row.
                                notifyPersonDataSetChanged()
                                viewItem.findViewById<ImageView>(R.id.select_tip_img).isSelected = poiItem.isSelectBase


                            }

                        } else {
                            // Outside select mode a tap opens the tapped user's profile.
                            UserInfoActivity.newInstance(mContext as Context, poiItem.userId)
                        }
                    }
                }


            }

        }

        // Keeps the floating header in step with scrolling. It only acts while both mList and
        // mListLetter have data and the manager is a LinearLayoutManager.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (mList.isNotEmpty() && mListLetter.isNotEmpty()) {
                    val manager = recyclerView.layoutManager
                    if (manager is LinearLayoutManager) {
                        // This is the row just below the one whose letter the floating header
                        // currently shows. If that row starts a new section and its top has
                        // reached the header, the header is pushed up by the overlap. For example,
                        // with a height of 40 and nextView.top of 25, the header's y becomes -15.
                        val nextView = manager.findViewByPosition(mCurrentPosition + 1)

                        var flag = false
                        if (nextView != null &&
                                nextView.top <= titleLayoutHeight &&
                                nextView.findViewById<LinearLayout>(R.id.title_tip_text_layout).visibility == VISIBLE
                        ) {
                            LogUtil.show("====nextView.top=======${nextView.top}========titleLayoutHeight======${titleLayoutHeight}", "manager")
                            titleLayout?.y = -(titleLayoutHeight - nextView.top).toFloat()
                            flag = true
                        }
                        // In every other case the header goes back to its resting position.
                        if (!flag) {
                            titleLayout?.y = 0f
                        }

                        // When the first visible row changes, the header is reset and
                        // updateTitleTip is posted. mCurrentPosition updates only when that post
                        // runs, so until then the listener keeps using the old value.
                        val findFirstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                        if (mCurrentPosition != findFirstVisibleItemPosition) {
                            titleLayout?.y = 0f
                            updateTitleTip()
                        }
                    }
                }
            }
        })

        // updateTitleTip casts this manager to LinearLayoutManager, and the scroll listener only
        // acts when it is one.
        val manager = ScrollLinearLayoutManager(mContext as Context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        (recyclerView.itemAnimator)?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter

        return mAdapter

    }

    /**
     * 初始化 数据
     */
    private fun initLetterRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // The sidebar adapter draws a row as a search icon instead of text when it is at position
        // 0 and its letter is null or empty.
        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.sort_item_letter, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val poiItem = list[position]
                    val viewItem = holder.itemView
                    if (position == 0 && poiItem.letter.isNullOrEmpty()) {
                        viewItem.findViewById<ImageView>(R.id.letter_search_img).visibility = VISIBLE
                        viewItem.findViewById<TextViewApp>(R.id.letter_text_item).visibility = GONE
                    } else {
                        viewItem.findViewById<ImageView>(R.id.letter_search_img).visibility = GONE
                        viewItem.findViewById<TextViewApp>(R.id.letter_text_item).visibility = VISIBLE
                    }
                    val showContent = poiItem.letter
                    viewItem.findViewById<TextViewApp>(R.id.letter_text_item).text = showContent
                    // The highlighted letter is the one updateTitleTip matched to the first
                    // visible contact.
                    viewItem.findViewById<TextViewApp>(R.id.letter_text_item).isSelected = poiItem.isSelectBase
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val poiItem = list[position]
                // The search entry opens the soft keyboard, but only on the two host activity
                // types checked below.
                if (position == 0 && poiItem.letter.isNullOrEmpty()) {
                    //搜素
                    if (mContext is ContactListActivity) {
                        (mContext as ContactListActivity).showSoft()
                    } else if (mContext is SelectPersonListActivity) {
                        (mContext as SelectPersonListActivity).showSoft()
                    }
                } else {
                    //联系人字母
                    mView.findViewById<TextViewApp>(R.id.select_letter_tip).text = poiItem.letter
                    // The big letter tip appears, fades from full opacity to none over 500 ms with
                    // acceleration, and is set INVISIBLE when the animation stops.
                    mView.findViewById<TextViewApp>(R.id.select_letter_tip).visibility = VISIBLE
                    ViewAnimator.animate(mView.findViewById<TextViewApp>(R.id.select_letter_tip))
                        .alpha(1f, 0f)
                        .accelerate()
                        .duration(500)
                        .onStop {
                            mView.findViewById<TextViewApp>(R.id.select_letter_tip).visibility = INVISIBLE
                        }
                        .start()
                    // Finds the first row in mList with the tapped letter, which is the start of
                    // that section because the list is sorted. If no row matches, nothing scrolls.
                    val letter = poiItem.letter
                    var index = -1
                    val size = mList.size
                    for (i in 0 until size) {
                        val personInfo = mList[i]
                        if (personInfo.letter == letter) {
                            index = i
                            break
                        }
                    }

                    if (index == -1) {
                        return
                    }
                    val view = mView.findViewById<RecyclerView>(R.id.recycler_view)
                    val manager = view.layoutManager
                    if (manager is LinearLayoutManager) {
                        // An offset of 0 puts that row at the top of the list; the scroll listener
                        // then updates the floating header.
                        manager.scrollToPositionWithOffset(index, 0)
                    }
                }
            }

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)

            }

        })

        val manager = LinearLayoutManager(mContext as Context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        (recyclerView.itemAnimator)?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter

        return mAdapter

    }

    private fun initLetter() {
    }

    private fun requestGroupList() {
    }

    /**
     * The adapter position of the first visible row as last set by updateTitleTip; it starts at 0.
     */
    private var mCurrentPosition = 0

    private fun scrollToPositionLetter(position: Int) {
    }

    /**
     * 更新标题
     */
    private fun updateTitleTip() {
        // Posted so that it runs after the RecyclerView has laid out the current data.
        // findFirstVisibleItemPosition returns -1 when nothing is laid out, and the range check
        // skips that case as well as positions past the end of mList.
        mView.findViewById<RecyclerView>(R.id.recycler_view).post {
            mCurrentPosition = (mView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            if (mCurrentPosition < 0 || mCurrentPosition > mList.size - 1) {
                return@post
            }
            val personInfo = mList[mCurrentPosition]
            val showMsg = personInfo.letter
            titleText?.text = showMsg

            // Exactly the sidebar entries whose letter equals the header letter are highlighted;
            // every other entry is cleared.
            mListLetter.forEach {
                it.isSelectBase = it.letter == showMsg
            }
            mAdapterLetter?.notifyDataSetChanged()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.sort_fragment_contact_list
    }

}
