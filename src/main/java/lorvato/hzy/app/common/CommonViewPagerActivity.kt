/*
 * Hosts one full-screen page whose fragment is chosen from an integer entry type carried in the
 * launch intent. newInstance puts the title and entry type into extras, and onCreate copies them
 * into fields before calling super.onCreate. initView then sets the header title and calls
 * initViewpager, which fills a one-element list and hands it to a FragmentAdapter on a
 * NoSlideViewPager.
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
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager

import java.util.ArrayList

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.base.TempFragment
import lorvato.hzy.app.login.LoginFragmentByBindPhoneUpdate
import lorvato.hzy.app.mine.ZhuxiaozhanghaoListFragment

class CommonViewPagerActivity: AppBaseActivity() {
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }
    companion object {
        /**
         * These values are matched in initViewpager; any other entry type, including the field
         * default 0, falls through to the TempFragment page.
         */
        const val ENTRY_TYPE_ZHUXIAO_ZHANGHAO_LIST=2
        const val ENTRY_TYPE_XIUGAISHOUJIHAO=1
        /**
         * Starts the activity directly instead of returning an instance; the extra keys "title"
         * and "entryType" must match the ones onCreate reads.
         */
        fun newInstance(
            mContext: Context,
            entryType: Int,
            title: String
        ) {
            mContext.startActivity(
                Intent(
                    mContext,
                    CommonViewPagerActivity::class.java
                ).putExtra(
                    "title",
                    title
                ).putExtra("entryType",entryType)


            )
        }
    }
    private var entryType = 0
    private var title = ""
    private lateinit var mFragment: BaseFragment
    private lateinit var mAdapter: FragmentAdapter
    private val mList: ArrayList<BaseFragment> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        // Both extras are read before super.onCreate, so the fields already hold them for whatever
        // the base setup triggers; a missing title becomes an empty string and a missing entry
        // type keeps 0.
        title = intent.getStringExtra("title") ?: ""
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }
    override fun onResume() {
        super.onResume()
    }
    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }
    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById(R.id.view_temp_common),
            true,
            false
        )
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        initData()
        initViewpager()
    }
    private fun initViewpager(){
        // Cleared first so that calling this again does not stack pages.
        mList.clear()
        when(entryType){
            ENTRY_TYPE_XIUGAISHOUJIHAO->{
                mFragment= LoginFragmentByBindPhoneUpdate.newInstance(6)
                mList.add(mFragment)
            }
            ENTRY_TYPE_ZHUXIAO_ZHANGHAO_LIST->{
                mFragment= ZhuxiaozhanghaoListFragment.newInstance()
                mList.add(mFragment)
            }
            else->{
                mFragment= TempFragment.newInstance("默认界面")
                mList.add(mFragment)
            }
        }
        // The limit equals the page count, which is one in every branch, so it covers the whole
        // list.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
    }
    private fun initData() {

    }
}
