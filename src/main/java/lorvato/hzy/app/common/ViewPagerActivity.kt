/*
 * Hosts a single list or tab page chosen by an entry type, launched through the companion's
 * newInstance with integer and string extras. onCreate copies the extras into fields before
 * calling super.onCreate. initView then applies full-screen immersion, and initViewpager maps
 * entryType to one fragment, with a placeholder TempFragment for unknown values. That fragment
 * goes into a FragmentAdapter on the NoSlideViewPager, so the pager always holds exactly one page.
 */
package lorvato.hzy.app.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.NoSlideViewPager

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.base.TempFragment
import lorvato.hzy.app.faxian.DongtaiTabFragment
import lorvato.hzy.app.main.QiandaoListFragment
import lorvato.hzy.app.mine.ChenghaoAllTabFragment
import lorvato.hzy.app.mine.FenxiangFragment
import lorvato.hzy.app.mine.GuanzhuFensiTabFragment
import lorvato.hzy.app.mine.JifenMingxiTabFragment
import lorvato.hzy.app.mine.JifenTabFragment
import lorvato.hzy.app.mine.JinengListFragment
import lorvato.hzy.app.mine.JueweiListFragment
import lorvato.hzy.app.mine.NewJiazuPersonListFragment
import lorvato.hzy.app.mine.QianbaoMingxiTabFragment
import lorvato.hzy.app.mine.ShangchengListFragment
import lorvato.hzy.app.mine.ShituListFragment
import lorvato.hzy.app.mine.ShouhuTabFragment
import lorvato.hzy.app.mine.ZhangdanTabFragment
import lorvato.hzy.app.xiaoxi.DazhaohuListFragment
import lorvato.hzy.app.xiaoxi.KanguowoListFragment
import lorvato.hzy.app.xiaoxi.NewFriendListFragment
import lorvato.hzy.app.xiaoxi.XitongxiaoxiListFragment

class ViewPagerActivity : AppBaseActivity() {
    /**
     * Read only for ENTRY_TYPE_JIAZU_NEW_PERSON_LIST, where it is passed to
     * NewJiazuPersonListFragment.
     */
    private var objectId: Int = 0
    /**
     * Forwarded to the Shitu, Jineng and Juewei lists, to the per-user DongtaiTabFragment and to
     * the four GuanzhuFensiTabFragment entries.
     */
    private var userId: Int = 0
    /**
     * Stays 0 when the extra is absent, which matches no constant and so yields the placeholder
     * page.
     */
    private var entryType = 0
    /**
     * Forwarded only to GuanzhuFensiTabFragment for entry types 16 to 19.
     */
    private var position = 0
    /**
     * Used only by ENTRY_TYPE_DONGTAI_TAB_FROM_USER_INFO.
     */
    private var nickName =""

    companion object {
        /**
         * Values must stay distinct: the when in initViewpager takes the first matching branch, so
         * a duplicated value would make the later page unreachable.
         */
        const val ENTRY_TYPE_XITONGXIAOXI= 1
        const val ENTRY_TYPE_KANGUOWO = 2
        const val ENTRY_TYPE_DAZHAOHU_LIST = 3
        const val ENTRY_TYPE_NEW_FRIEND = 4
        const val ENTRY_TYPE_ZHANGDAN_LIST = 5
        const val ENTRY_TYPE_SHITU_LIST = 6
        const val ENTRY_TYPE_JINENG_LIST = 7
        const val ENTRY_TYPE_SHANGCHENG_LIST = 8
        const val ENTRY_TYPE_CHENGHAO_ALL_LIST = 9
        const val ENTRY_TYPE_JUEWEI_LIST = 10
        const val ENTRY_TYPE_YAOQINGHAOYOU_LIST = 11
        const val ENTRY_TYPE_QIANDAO_LIST = 12
        const val ENTRY_TYPE_DONGTAI_TAB = 13
        const val ENTRY_TYPE_DONGTAI_TAB_FROM_USER_INFO = 14
        const val ENTRY_TYPE_SHOUHU_TAB = 15

        const val ENTRY_TYPE_FENSI_GUANZHU_TAB = 16
        const val ENTRY_TYPE_HAOYOU_LIST = 17
        const val ENTRY_TYPE_KANGUOWO_TAB_LIST = 18
        const val ENTRY_TYPE_HEIMINGDAN_LIST = 19

        const val ENTRY_TYPE_JIFEN_TAB = 20
        const val ENTRY_TYPE_JIFEN_MINGXI_TAB = 21
        const val ENTRY_TYPE_JIAZU_NEW_PERSON_LIST = 22
        const val ENTRY_TYPE_JIFEN_DUIHUAN_TAB= 23
        const val ENTRY_TYPE_QIANBAO_ZHANGDAN_TAB= 24



        /**
         * Starts the activity rather than returning one; extras left out read back as 0 or an
         * empty string. Example: newInstance(ctx, ENTRY_TYPE_HAOYOU_LIST, userId = 7, position =
         * 1) shows GuanzhuFensiTabFragment.newInstance(1, 7, 1).
         */
        fun newInstance(mContext: Context, entryType:Int, objectId: Int = 0, userId:Int = 0, nickName:String ="", position:Int = 0) {
            mContext.startActivity(Intent(mContext, ViewPagerActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("objectId", objectId)
                    .putExtra("position", position)
                    .putExtra("nickName", nickName)
                    .putExtra("userId", userId))
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager_notitle
    }

    //=============================fragment集合相关变量=========================================
    private lateinit var mAdapter: FragmentAdapter //viewpager 适配器
    /**
     * Refilled from empty on each initViewpager call and handed to the adapter.
     */
    private val mList = ArrayList<BaseFragment>() //viewpager 集合

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate so they are already set if the base onCreate
        // leads into initView; getIntExtra falls back to the field's current value, 0.
        objectId = intent.getIntExtra("objectId", objectId)
        userId = intent.getIntExtra("userId", userId)
        position = intent.getIntExtra("position", position)
        // A missing or null extra becomes an empty string, so nickName is never null.
        nickName = intent.getStringExtra("nickName") ?:""
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }


    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(), mContext, true, isBlackFont())
        initData()
        initViewpager()
    }

    private fun initViewpager() {
        // Clearing first keeps a repeated call from stacking a second page.
        mList.clear()

        //根据入口添加相应的fragment
        when (entryType) {
            ENTRY_TYPE_XITONGXIAOXI->mList.add(XitongxiaoxiListFragment.newInstance())

            ENTRY_TYPE_KANGUOWO->mList.add(KanguowoListFragment.newInstance())

            ENTRY_TYPE_DAZHAOHU_LIST->mList.add(DazhaohuListFragment.newInstance())

            ENTRY_TYPE_NEW_FRIEND->mList.add(NewFriendListFragment.newInstance())

            ENTRY_TYPE_ZHANGDAN_LIST->mList.add(ZhangdanTabFragment.newInstance())

            ENTRY_TYPE_SHITU_LIST->mList.add(ShituListFragment.newInstance(userId))

            ENTRY_TYPE_JINENG_LIST->mList.add(JinengListFragment.newInstance(userId))

            ENTRY_TYPE_SHANGCHENG_LIST->mList.add(ShangchengListFragment.newInstance())

            ENTRY_TYPE_CHENGHAO_ALL_LIST->mList.add(ChenghaoAllTabFragment.newInstance())

            ENTRY_TYPE_JUEWEI_LIST->mList.add(JueweiListFragment.newInstance(userId))

            ENTRY_TYPE_YAOQINGHAOYOU_LIST->mList.add(FenxiangFragment.newInstance())

            ENTRY_TYPE_QIANDAO_LIST->mList.add(QiandaoListFragment.newInstance())

            ENTRY_TYPE_DONGTAI_TAB->mList.add(DongtaiTabFragment.newInstance())

            // Unlike the plain ENTRY_TYPE_DONGTAI_TAB case, this passes 1 together with nickName
            // and userId from the intent.
            ENTRY_TYPE_DONGTAI_TAB_FROM_USER_INFO->mList.add(DongtaiTabFragment.newInstance(1, nickName, userId))
            ENTRY_TYPE_SHOUHU_TAB->mList.add(ShouhuTabFragment.newInstance())

            // Types 16 to 19 share GuanzhuFensiTabFragment and differ only in the first argument,
            // 0 to 3, with userId and position forwarded unchanged.
            ENTRY_TYPE_FENSI_GUANZHU_TAB->mList.add(GuanzhuFensiTabFragment.newInstance(0, userId, position))

            ENTRY_TYPE_HAOYOU_LIST->mList.add(GuanzhuFensiTabFragment.newInstance(1, userId, position))

            ENTRY_TYPE_KANGUOWO_TAB_LIST->mList.add(GuanzhuFensiTabFragment.newInstance(2, userId, position))

            ENTRY_TYPE_HEIMINGDAN_LIST->mList.add(GuanzhuFensiTabFragment.newInstance(3, userId, position))

            ENTRY_TYPE_JIFEN_TAB->mList.add(JifenTabFragment.newInstance())
            // Types 21 and 23 share JifenMingxiTabFragment, told apart by 0 and 1.
            ENTRY_TYPE_JIFEN_MINGXI_TAB->mList.add(JifenMingxiTabFragment.newInstance(0))
            ENTRY_TYPE_JIFEN_DUIHUAN_TAB->mList.add(JifenMingxiTabFragment.newInstance(1))
            ENTRY_TYPE_JIAZU_NEW_PERSON_LIST->mList.add(NewJiazuPersonListFragment.newInstance(objectId))
            ENTRY_TYPE_QIANBAO_ZHANGDAN_TAB->mList.add(QianbaoMingxiTabFragment.newInstance())

            else -> mList.add(TempFragment.newInstance("页面"))
        }

        // Each branch adds exactly one fragment, so this limit is 1; tying it to the list size
        // keeps every listed page retained off screen.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        // The adapter is built only after mList is filled, so it sees the page chosen above.
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
    }


    /**
     * Always false, so initView always passes false as the last argument of
     * setFullScreenImmersion.
     */
    private fun isBlackFont(): Boolean {
        return false
    }

    private fun initData() {
    }
}
