/*
 * Opens a screen for one object id: newInstance packs objectId and entryType into the Intent,
 * onCreate copies them into fields before calling super.onCreate, and initView then builds a
 * one-page view pager holding a UserInfoFragment made from those two values. The extras are read
 * ahead of the base class's onCreate so the fields are already set by the time initView needs
 * them.
 */
package lorvato.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity

import kotlinx.android.synthetic.main.mine_activity_user_info.*

class UserInfoActivity : AppBaseActivity(){
    companion object {
        /**
         * The extra keys must match the ones read in onCreate; entryType is 0 when the caller
         * omits it.
         */
        fun newInstance(mContext: Context, objectId: Int, entryType: Int = 0) {
            mContext.startActivity(
                Intent(mContext, UserInfoActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("entryType", entryType)
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_user_info
    override fun getEmptyLayout(): View = root_layout
    // These 0 values double as the fallbacks passed to getIntExtra when an extra is absent.
    private var entryType: Int = 0
    private var objectId: Int = 0
    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<BaseFragment>()

    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(), mContext, true, false)
        initData()
        initViewpager()

    }

    private fun initViewpager(){
        // Clearing first keeps a repeated call from stacking a second fragment into the adapter.
        mList.clear()
        val fragment = UserInfoFragment.newInstance(objectId,entryType)
        mList.add(fragment)
        // With one page this is 1, so the lone fragment is kept alive off screen.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    private fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)

        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
    }
}
