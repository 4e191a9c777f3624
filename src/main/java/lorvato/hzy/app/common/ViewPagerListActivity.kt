/*
 * Hosts one screen that shows a single list or info fragment inside a ViewPager, chosen by the
 * showType extra that newInstance puts into the launching intent. onCreate copies the extras into
 * fields, and initView sets up the header and the optional search bar before calling
 * initViewpager. initViewpager fills mList with exactly one fragment for that type and may add a
 * header action. Search input from the button, the text, the keyboard search key or a cleared
 * field all goes through insertHistory, which pushes the keyword into each fragment in mList and
 * can record it in a LitePal history table capped at MAX_NUM rows.
 */
package lorvato.hzy.app.common

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getFamilyId
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.base.TempFragment
import lorvato.hzy.app.chatroom.ChatRoomGuanliyuanListFragment
import lorvato.hzy.app.chatroom.ChatRoomListFragment
import lorvato.hzy.app.custom.ContactListFragmentCustom
import lorvato.hzy.app.faxian.PinglunDianzanTabFragment
import lorvato.hzy.app.main.DianzanPinglunListFragment
import lorvato.hzy.app.main.FriendListFragment
import lorvato.hzy.app.main.SearchTopicFragment
import lorvato.hzy.app.mine.BangzhuFankuiFragment
import lorvato.hzy.app.mine.BangzhuFankuiListFragment
import lorvato.hzy.app.mine.BeibaoListFragment
import lorvato.hzy.app.mine.CheliangRenzhengInfoFragment
import lorvato.hzy.app.mine.CreateJiazuActivity
import lorvato.hzy.app.mine.FangchanRenzhengInfoFragment
import lorvato.hzy.app.mine.FensiBangListFragment
import lorvato.hzy.app.mine.HeimingdanListFragment
import lorvato.hzy.app.mine.JiazuInfoMineActivity
import lorvato.hzy.app.mine.JiazuListFragment
import lorvato.hzy.app.mine.JiazuPersonListFragment
import lorvato.hzy.app.mine.JifenListFragment
import lorvato.hzy.app.mine.QianbaoInfoFragment
import lorvato.hzy.app.mine.QianbaoInfoShowFragment
import lorvato.hzy.app.mine.RenwujiangliListFragment
import lorvato.hzy.app.mine.ShangchengMoreListFragment
import lorvato.hzy.app.mine.ShoudaoLiwuListFragment
import lorvato.hzy.app.mine.ShouhushenListFragment
import lorvato.hzy.app.mine.TujianInfoFragment
import lorvato.hzy.app.mine.UserChenghaoFragment
import lorvato.hzy.app.mine.XueliRenzhengInfoFragment
import lorvato.hzy.app.mine.YiyaoqingListFragment
import lorvato.hzy.app.mine.ZhenrenRenzhengInfoFragment
import lorvato.hzy.app.zhibo.ZhiboPersonListFragment
import lorvato.hzy.app.zhibo.ZhiboPkListTabFragment
import lorvato.hzy.app.zhibo.ZhiboShouyiListFragment

import kotlinx.android.synthetic.main.common_activity_view_pager_list.*

import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback

/**
 * The same activity serves every SHOW_TYPE_* screen. Each extra it reads is only used by the
 * branches of initViewpager and onResume that need it, so most fields stay at their defaults for a
 * given type.
 */
class ViewPagerListActivity : AppBaseActivity() {

    /**
     * Assigned once in initViewpager. Reading it before initViewpager runs throws, because it is
     * lateinit.
     */
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Selects the fragment built in initViewpager, whether the search bar shows, and whether
     * onResume adds the family button.
     */
    private var showType = 0  //显示类型
    /**
     * Passed straight through to many of the fragments. For the BAISHI, SHOUTU and
     * ADD_FRIEND_SEARCH types it is ignored, and fixed values are passed instead.
     */
    private var entryType = 0  //进入页面的类型
    private var objectId = 0  //页面对应的对象id
    /**
     * For SHOW_TYPE_CHENGHAO_LIST this is compared with the logged-in user id to decide whether
     * the header action appears.
     */
    private var userId = 0
    private var searchHint = ""
    private var title = ""
    private var eventType = ""
    private var zhiboRoomId = ""
    /**
     * isAdmin and queryAdmin are only forwarded for SHOW_TYPE_ZHIBO_GUANZHONG_LIST.
     */
    private var isAdmin = 0
    private var queryAdmin = 0

    companion object {
        /**
         * Upper bound on stored search history rows per type, enforced in insertHistory.
         */
        private const val MAX_NUM = 10
        /**
         * A value of -1 makes insertHistory skip the database entirely and only refresh the
         * fragments.
         */
        private var TYPE_HISTORY = -1

        const val SHOW_TYPE_PINGBI_LIST = 1  //屏蔽
        const val SHOW_TYPE_FENSIBANG_LIST = 2  //粉丝榜
        const val SHOW_TYPE_CHENGHAO_LIST = 3  //称号列表
        const val SHOW_TYPE_SHOUDAO_LIWU_LIST = 4  //收到礼物列表
        const val SHOW_TYPE_TUJIAN_INFO = 5  //图鉴
        const val SHOW_TYPE_BAISHI_LIST = 6 //拜师列表
        const val SHOW_TYPE_SHOUTU_LIST = 7  //收徒列表
        const val SHOW_TYPE_QINMIGUANXI_LIST = 8  //亲密关系列表
        const val SHOW_TYPE_HEIMINGDAN_LIST = 9  //黑名单列表
        const val SHOW_TYPE_JIAZU_LIST = 10  //所有家族名单
        const val SHOW_TYPE_JIAZU_PERSON_LIST = 11  //家族成员列表
        const val SHOW_TYPE_SHANGCHENG_MORE_LIST = 12  //商城更多商品列表
        const val SHOW_TYPE_BEIBAO_LIST = 13//分类背包列表
        const val SHOW_TYPE_CHATROOM_LIST = 14  //聊天室列表
        const val SHOW_TYPE_CHATROOM_GUANLIYUAN_LIST = 15 //聊天室管理员
        const val SHOW_TYPE_ADD_FRIEND_SEARCH_PERSON_LIST = 16 //添加好友搜索列表
        const val SHOW_TYPE_QIANBAO_INFO = 17   //钱包
        const val SHOW_TYPE_QIANBAO_INFO_CHONGZHI = 18 //钱包充值
        const val SHOW_TYPE_RENWU_JIANGLI = 19   // 任务奖励
        const val SHOW_TYPE_ZHENREN_RENZHENG_INFO = 20   //认证真人
        const val SHOW_TYPE_XUELI_RENZHENG_INFO = 21   //认证学历
        const val SHOW_TYPE_FANGCHAN_RENZHENG_INFO = 22   //认证房产
        const val SHOW_TYPE_CHELIANG_RENZHENG_INFO = 23   //认证车辆
        const val SHOW_TYPE_BANGZHU_FANKUI_INFO = 24   //帮助反馈
        const val SHOW_TYPE_BANGZHU_FANKUI_LIST = 25   //帮助反馈列表
        const val SHOW_TYPE_HAOYOU_LIST = 26   //通讯录
        const val SHOW_TYPE_YIYAOQING_PERSON_LIST = 27   //已邀请好友
        const val SHOW_TYPE_JIFEN_DUIHUAN = 28   //积分兑换
        const val SHOW_TYPE_PINGLUN_DIANZAN_LIST = 29   //评论,点赞
        const val SHOW_TYPE_FRIEND_LIST_ATE = 30   //好友列表 @
        const val SHOW_TYPE_FABU_TOPIC_LIST = 31   //发布动态选择话题列表
        const val SHOW_TYPE_ZHIBO_PK_LIST = 32   //直播pk
        const val SHOW_TYPE_ZHIBO_SHOUYI_LIST = 33   //直播收益排行榜
        const val SHOW_TYPE_ZHIBO_GUANZHONG_LIST = 34   //直播观众列表
        const val SHOW_TYPE_DIANZAN_PINLGUN_ATE_LIST = 35   //动态点赞评论@
        const val SHOW_TYPE_FRIEND_LIST = 36   //我的好友
        /**
         * Launches this activity with all arguments packed as intent extras. Only showType and
         * title have no default. The searchHint default here is "搜索", while onCreate falls back to
         * an empty string when the extra is missing.
         */
        fun newInstance(
            mContext: BaseActivity,
            showType: Int,
            title: String,
            entryType: Int = 0,
            objectId: Int = 0,
            userId: Int = 0,
            searchHint: String = "搜索",
            eventType: String = "",
            zhiboRoomId: String = "",
            isAdmin: Int = 0,
            queryAdmin: Int = 0
        ) {
            // The extra keys must match the keys read in onCreate exactly. A mismatch silently
            // leaves that field at its default.
            mContext.startActivity(
                Intent(mContext, ViewPagerListActivity::class.java)
                    .putExtra("showType", showType)
                    .putExtra("searchHint", searchHint)
                    .putExtra("objectId", objectId)
                    .putExtra("userId", userId)
                    .putExtra("title", title)
                    .putExtra("entryType", entryType)
                    .putExtra("queryAdmin", queryAdmin)
                    .putExtra("eventType", eventType)
                    .putExtra("zhiboRoomId", zhiboRoomId)
                    .putExtra("isAdmin", isAdmin)
            )
        }
    }

    /**
     * Returns the activity's root view as the layout the base class uses for its empty state.
     */
    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing string extra becomes "" rather than null, so later setTitle and setHint calls
        // always get a non-null value.
        title = intent.getStringExtra("title") ?: ""
        eventType = intent.getStringExtra("eventType") ?: ""
        zhiboRoomId = intent.getStringExtra("zhiboRoomId") ?: ""
        searchHint = intent.getStringExtra("searchHint") ?: ""
        // Each int read uses the field's current value (0) as the fallback, so an absent extra
        // leaves the field unchanged.
        objectId = intent.getIntExtra("objectId", objectId)
        userId = intent.getIntExtra("userId", userId)
        showType = intent.getIntExtra("showType", showType)
        entryType = intent.getIntExtra("entryType", entryType)
        isAdmin = intent.getIntExtra("isAdmin", isAdmin)
        queryAdmin = intent.getIntExtra("queryAdmin", queryAdmin)
        // The fields are filled before super.onCreate is called, so they already hold the intent
        // values when any setup started from the base class reads them.
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not once. The button therefore reflects getFamilyId at the
        // moment the user returns, for example after coming back from CreateJiazuActivity.
        if (showType == SHOW_TYPE_JIAZU_LIST) {
            // A non-zero family id means the user already has a family: the button opens that
            // family's page. Otherwise the button opens the create-family screen.
            if (getFamilyId(mContext) != 0) {
                layout_header.fabiaoTextBg.visibility = View.VISIBLE
                layout_header.fabiaoTextBg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                layout_header.fabiaoTextBg.setTextColor(
                    resources.getColor(
                        R.color.white
                    )
                )
                // Fake bold is set on the paint rather than through a typeface, so it applies to
                // whatever font the view already uses.
                val paint = layout_header.fabiaoTextBg.paint
                paint.isFakeBoldText = true
                layout_header.fabiaoTextBg.text = "我的家族"
                // Each resume replaces the previous click listener, so only one handler is
                // attached at a time.
                layout_header.fabiaoTextBg.setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    JiazuInfoMineActivity.newInstance(mContext, getFamilyId(mContext))
                }
            } else {
                // Same styling as the branch above; only the label and the click target differ.
                layout_header.fabiaoTextBg.visibility = View.VISIBLE
                layout_header.fabiaoTextBg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                layout_header.fabiaoTextBg.setTextColor(
                    resources.getColor(
                        R.color.white
                    )
                )
                val paint = layout_header.fabiaoTextBg.paint
                paint.isFakeBoldText = true
                layout_header.fabiaoTextBg.text = "创建家族"
                layout_header.fabiaoTextBg.setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    CreateJiazuActivity.newInstance(mContext)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_view_pager_list
    }

    /**
     * The search bar is shown for six types: BAISHI, SHOUTU, JIAZU_PERSON,
     * ADD_FRIEND_SEARCH_PERSON, ZHIBO_PK and ZHIBO_GUANZHONG. It stays GONE for every other type.
     */
    private fun isShowSearchLayout(): Boolean {
        return showType == SHOW_TYPE_BAISHI_LIST
                || showType == SHOW_TYPE_SHOUTU_LIST
                || showType == SHOW_TYPE_JIAZU_PERSON_LIST
                || showType == SHOW_TYPE_ADD_FRIEND_SEARCH_PERSON_LIST
                || showType == SHOW_TYPE_ZHIBO_PK_LIST
                || showType == SHOW_TYPE_ZHIBO_GUANZHONG_LIST

    }

    /**
     * Order matters here. The header and search bar are configured first, then initViewpager
     * creates the fragment that insertHistory later searches through.
     */
    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            this.immersionBar(),
            mContext,
            findViewById(R.id.view_temp_common),
            true,
            false
        )
        layout_header.setTitle(title)
        search_parent_layout.visibility = if (isShowSearchLayout()) View.VISIBLE else View.GONE
        search_edit.setHint(searchHint)
        // The search text is passed through the emoji filter and capped at 1000 characters.
        // Assigning filters replaces any filters already set on the field.
        search_edit.filters = arrayOf<InputFilter>(
            AppUtil.getInputFilterEmoji(),
            InputFilter.LengthFilter(1000)
        )
        // The search icon and the search text view do the same thing: hide the keyboard and submit
        // the current text.
        search_imgbtn.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            val content = search_edit.text.toString()
            insertHistory(content)
        }
        search_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            val content = search_edit.text.toString()
            insertHistory(content)
        }

        // Returning false leaves the touch unconsumed, so the EditText still handles focus and
        // cursor placement after setRect sees the event.
        search_edit.setOnTouchListener { _, event ->
            setRect(search_edit, event)
            false
        }
        search_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The delete icon is set again on every text change. When the field becomes empty,
            // insertHistory("") sends an empty keyword to each fragment, which skips history
            // storage because the keyword length is 0.
            override fun afterTextChanged(s: Editable?) {
                setDrawable(mContext, search_edit, R.drawable.ic_delete_gray)
                if (search_edit.text.isNullOrEmpty()) {
                    insertHistory("")
                }
            }
        })
        // Only IME_ACTION_SEARCH submits the search. Both paths return false, so the action is
        // never marked as consumed.
        search_edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext)
                val content = search_edit.text.toString()
                insertHistory(content)
                return@setOnEditorActionListener false
            }
            false
        }
        // initViewpager must run before any search can reach insertHistory, because the loop in
        // insertHistory walks mList.
        initViewpager()
        initData()

    }

    /**
     * Holds search history rows for this screen; nothing in this class adds to it.
     */
    private val mListHistory = ArrayList<HistoryLitePal>()  //搜索历史list
    private fun getHistoryData() {

    }

    /**
     * Does two things. First, when history is enabled and the keyword is non-empty, it stores the
     * keyword asynchronously. Second, it always pushes the keyword to every fragment,
     * synchronously, before the database callback runs.
     */
    private fun insertHistory(keyword: String) {
        if (TYPE_HISTORY != -1) {
            if (keyword.length > 0) {
                val history = HistoryLitePal()
                history.keyword = keyword
                history.type = TYPE_HISTORY
                // The time is stored as a millisecond string. It is used both for ordering the
                // rows and as the key for deleting the oldest one.
                history.time = System.currentTimeMillis().toString()
                // Rows of this type are fetched newest first, so the last element of the result is
                // the oldest one.
                LitePal.where("type=?", TYPE_HISTORY.toString())
                    .order("time desc").findAsync(
                        HistoryLitePal::class.java
                    )
                    .listen(object : FindMultiCallback<HistoryLitePal?> {
                        override fun onFinish(list: MutableList<HistoryLitePal?>?) {
                            // The callback's thread name is logged along with the query.
                            LogUtil.show("thread:" + Thread.currentThread().name, "请求history")
                            //数据库里已有 10条数据时删除最早一条
                            if (list != null && list.size == MAX_NUM) {
                                val oldest = list[MAX_NUM - 1]
                                LitePal.deleteAll(
                                    HistoryLitePal::class.java, "time=?", oldest!!.time
                                )

                            }
                            // The new row is saved only after the count check, so a full table
                            // never holds eleven rows of this type at once.
                            history.saveOrUpdate()
                            getHistoryData()
                        }
                    })
            }
        }
        // Each fragment in mList receives the keyword and is asked to reload; true is passed as
        // the argument to requestSearchData.
        for (item in mList) {
            item.keyWord = keyword
            item.requestSearchData(true)
        }
    }

    /**
     * Two sort codes back requestGetGongxianSort. paixuType starts as descending and is not
     * changed within this class.
     */
    private val paixuGongxianDesc = 1
    private val paixuGongxianAsc = 2
    private var paixuType = paixuGongxianDesc  //贡献排序
    /**
     * Maps paixuType to the string "desc" for 1 or "asc" for 2, and to null for any other value.
     * It is public so code holding this activity can read the current sort order.
     */
    fun requestGetGongxianSort(): String? {
        return if (paixuType == paixuGongxianDesc) {
            "desc"
        } else if (paixuType == paixuGongxianAsc) {
            "asc"
        } else {
            null
        }
    }

    /**
     * The pages shown by the ViewPager, and also the targets of insertHistory's keyword refresh.
     */
    private val mList = ArrayList<BaseFragment>()

    private fun initViewpager() {
        // Clearing first means a second call rebuilds the list instead of appending to it.
        mList.clear()
        when (showType) {
            // PINGBI uses the same placeholder fragment as the else branch.
            SHOW_TYPE_PINGBI_LIST -> {
                mList.add(TempFragment.newInstance("页面"))
            }
            SHOW_TYPE_ZHIBO_PK_LIST -> {
                mList.add(ZhiboPkListTabFragment.newInstance(entryType))
            }
            SHOW_TYPE_ZHIBO_SHOUYI_LIST -> {
                mList.add(ZhiboShouyiListFragment.newInstance(entryType, zhiboRoomId))
            }
            SHOW_TYPE_ZHIBO_GUANZHONG_LIST -> {
                mList.add(
                    ZhiboPersonListFragment.newInstance(
                        entryType,
                        zhiboRoomId,
                        false,
                        isAdmin,
                        queryAdmin
                    )
                )
            }
            SHOW_TYPE_FENSIBANG_LIST -> {
                mList.add(FensiBangListFragment.newInstance(entryType, userId))
            }
            SHOW_TYPE_CHENGHAO_LIST -> {
                // The "所有称号" header action appears only when the list belongs to the logged-in
                // user. The fragment is added in either case.
                if (userId == mContext.getUserId()) {
                    layout_header.fabiaoText.visibility = View.VISIBLE
                    layout_header.fabiaoText.setTextColor(resources.getColor(R.color.gray_3))
                    layout_header.fabiaoText.text = "所有称号"
                    val paint = layout_header.fabiaoText.paint
                    paint.isFakeBoldText = true
                    layout_header.fabiaoText.setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        ViewPagerActivity.newInstance(
                            mContext,
                            ViewPagerActivity.ENTRY_TYPE_CHENGHAO_ALL_LIST
                        )
                    }
                }
                mList.add(UserChenghaoFragment.newInstance(userId))
            }
            SHOW_TYPE_SHOUDAO_LIWU_LIST -> {
                mList.add(ShoudaoLiwuListFragment.newInstance(userId))
            }
            SHOW_TYPE_TUJIAN_INFO -> {
                mList.add(TujianInfoFragment.newInstance(objectId))
            }
            // BAISHI, SHOUTU and ADD_FRIEND_SEARCH_PERSON all reuse FensiBangListFragment. They
            // pass the constants 2, 3 and 4 instead of entryType, while SHOW_TYPE_FENSIBANG_LIST
            // passes entryType itself.
            SHOW_TYPE_BAISHI_LIST -> {
                mList.add(FensiBangListFragment.newInstance(2, userId))
            }

            SHOW_TYPE_SHOUTU_LIST -> {
                mList.add(FensiBangListFragment.newInstance(3, userId))
            }

            SHOW_TYPE_ADD_FRIEND_SEARCH_PERSON_LIST -> {
                mList.add(FensiBangListFragment.newInstance(4, userId))
            }

            // The header action is styled in main_color with bold text. Its click handler only
            // applies the fast-click guard.
            SHOW_TYPE_QINMIGUANXI_LIST -> {
                layout_header.fabiaoText.visibility = View.VISIBLE
                layout_header.fabiaoText.setTextColor(resources.getColor(R.color.main_color))
                layout_header.fabiaoText.text = "邀请我的"
                val paint = layout_header.fabiaoText.paint
                paint.isFakeBoldText = true
                layout_header.fabiaoText.setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                }
                mList.add(ShouhushenListFragment.newInstance(0, userId))
            }

            SHOW_TYPE_HEIMINGDAN_LIST -> {
                mList.add(HeimingdanListFragment.newInstance())
            }

            SHOW_TYPE_JIAZU_LIST -> {
                mList.add(JiazuListFragment.newInstance(entryType, userId))
            }

            SHOW_TYPE_JIAZU_PERSON_LIST -> {
                mList.add(JiazuPersonListFragment.newInstance(entryType, objectId))
            }
            SHOW_TYPE_SHANGCHENG_MORE_LIST -> {
                mList.add(ShangchengMoreListFragment.newInstance(entryType, objectId))
            }
            SHOW_TYPE_BEIBAO_LIST -> {
                mList.add(BeibaoListFragment.newInstance(entryType, objectId))
            }
            SHOW_TYPE_CHATROOM_LIST -> {
                mList.add(ChatRoomListFragment.newInstance(entryType))
            }
            SHOW_TYPE_CHATROOM_GUANLIYUAN_LIST -> {
                mList.add(ChatRoomGuanliyuanListFragment.newInstance(objectId, entryType))
            }
            // The header action opens the bill tab screen, while the page itself shows the wallet
            // summary fragment.
            SHOW_TYPE_QIANBAO_INFO -> {
                layout_header.fabiaoText.visibility = View.VISIBLE
                layout_header.fabiaoText.setTextColor(resources.getColor(R.color.white))
                layout_header.fabiaoText.text = "账单"
                layout_header.fabiaoText.setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    ViewPagerActivity.newInstance(
                        mContext,
                        ViewPagerActivity.ENTRY_TYPE_QIANBAO_ZHANGDAN_TAB
                    )
                }
                mList.add(QianbaoInfoShowFragment.newInstance())
            }
            SHOW_TYPE_QIANBAO_INFO_CHONGZHI -> {
                mList.add(QianbaoInfoFragment.newInstance())
            }

            SHOW_TYPE_RENWU_JIANGLI -> {
                mList.add(RenwujiangliListFragment.newInstance())
            }

            SHOW_TYPE_ZHENREN_RENZHENG_INFO -> {
                mList.add(ZhenrenRenzhengInfoFragment.newInstance())
            }

            SHOW_TYPE_XUELI_RENZHENG_INFO -> {
                mList.add(XueliRenzhengInfoFragment.newInstance())
            }

            SHOW_TYPE_FANGCHAN_RENZHENG_INFO -> {
                mList.add(FangchanRenzhengInfoFragment.newInstance())
            }

            SHOW_TYPE_CHELIANG_RENZHENG_INFO -> {
                mList.add(CheliangRenzhengInfoFragment.newInstance())
            }

            SHOW_TYPE_BANGZHU_FANKUI_INFO -> {
                mList.add(BangzhuFankuiFragment.newInstance())
            }

            SHOW_TYPE_BANGZHU_FANKUI_LIST -> {
                mList.add(BangzhuFankuiListFragment.newInstance(objectId))
            }

            SHOW_TYPE_HAOYOU_LIST -> {
                mList.add(ContactListFragmentCustom.newInstance(entryType))
            }

            SHOW_TYPE_YIYAOQING_PERSON_LIST -> {
                mList.add(YiyaoqingListFragment.newInstance())
            }

            SHOW_TYPE_JIFEN_DUIHUAN -> {
                mList.add(JifenListFragment.newInstance(3))
            }

            SHOW_TYPE_DIANZAN_PINLGUN_ATE_LIST -> {
                mList.add(DianzanPinglunListFragment.newInstance(entryType, objectId))
            }

            SHOW_TYPE_PINGLUN_DIANZAN_LIST -> {
                mList.add(PinglunDianzanTabFragment.newInstance())
            }

            SHOW_TYPE_FRIEND_LIST -> {
                mList.add(
                    FriendListFragment.newInstance(
                        entryType,
                        objectId,
                        false,
                        eventType
                    )
                )
            }

            // The fragment is kept in a local variable so the confirm button can read its
            // selection later.
            SHOW_TYPE_FRIEND_LIST_ATE -> {
                val mFragment = FriendListFragment.newInstance(
                    entryType,
                    objectId,
                    false,
                    eventType
                )
                mList.add(mFragment)
                layout_header.fabiaoText.visibility = View.VISIBLE
                layout_header.fabiaoText.setTextColor(resources.getColor(R.color.white))
                layout_header.fabiaoText.text = "确定"
                layout_header.fabiaoText.setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    // Confirming takes the fragment's current selection, posts it through the
                    // fragment's postEvent, and then closes this screen.
                    val selectList = mFragment.getSelectList()
                    mFragment.postEvent(selectList)
                    finish()
                }
            }

            // Works the same way as the FRIEND_LIST_ATE branch, but uses the topic search
            // fragment.
            SHOW_TYPE_FABU_TOPIC_LIST -> {
                val mFragment = SearchTopicFragment.newInstance(entryType, objectId)
                mList.add(mFragment)
                layout_header.fabiaoText.visibility = View.VISIBLE
                layout_header.fabiaoText.setTextColor(resources.getColor(R.color.white))
                layout_header.fabiaoText.text = "确定"
                layout_header.fabiaoText.setOnClickListener {
                    if (AppUtil.isFastClick()) {
                        return@setOnClickListener
                    }
                    val selectList = mFragment.getSelectList()
                    mFragment.postEvent(selectList)
                    finish()
                }
            }


            else -> {
                // Any unknown showType still gets one placeholder page, so the ViewPager is never
                // empty.
                mList.add(TempFragment.newInstance("页面"))
            }
        }
        // Every branch above adds exactly one fragment, so this sets the limit to 1 and keeps that
        // page alive.
        viewpager.offscreenPageLimit = mList.size
        // The adapter is given the same list object, so the fragments that insertHistory updates
        // are the ones being displayed.
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
        getHistoryData()
    }

    private fun initData() {

    }

}
