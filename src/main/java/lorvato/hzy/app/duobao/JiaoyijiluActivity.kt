/*
 * Opens the transaction-record screen, where one JiaoyijiluTabFragment is shown inside a
 * NoSlideViewPager on the common no-title layout. newInstance starts the activity with a bare
 * intent. initView then applies immersive mode, runs initData and builds the pager. The pager gets
 * mList through a FragmentAdapter on the activity's supportFragmentManager.
 */
package lorvato.hzy.app.duobao

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.NoSlideViewPager
import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity

class JiaoyijiluActivity : AppBaseActivity() {

    companion object {
        /**
         * Starts the screen from any Context with no extras, so the hosted fragment is always
         * built with its default arguments.
         */
        fun newInstance(mContext: Context): Unit {
            val intent: Intent = Intent(mContext, JiaoyijiluActivity::class.java);

            mContext.startActivity(intent);
        }
    }

    private val mList: ArrayList<JiaoyijiluTabFragment> = ArrayList();
    private lateinit var mFragment: JiaoyijiluTabFragment;
    private lateinit var mAdapter: FragmentAdapter;

    /**
     * 获得空布局父布局的View
     */
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout);
    }

    /**
     * 获得layout资源id
     */
    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager_notitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * 初始化
     */
    override fun initView() {
        // 设置沉浸式
        AppUtil.setFullScreenImmersion(this.immersionBar(), mContext!!)

        initData()
        // 初始化viewpager
        initViewpager()
    }


    /**
     * 初始化viewpager
     */
    private fun initViewpager() {
        // Clearing first keeps the page list at exactly one fragment if initViewpager runs again.
        mList.clear()

        mFragment = JiaoyijiluTabFragment.newInstance()
        mList.add(mFragment)


        // 预加载全部页面
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        // With one page in mList, the offscreen limit set above is 1, and the adapter serves that
        // same list to the pager.
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter

    }


    private fun initData() {

    }

}
