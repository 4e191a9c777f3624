/*
 * Sets up a full-screen immersive screen whose view pager holds a single ZhanghuTabFragment.
 * initView applies the immersion bar, runs initData, then builds the pager.
 */
package lorvato.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import kotlinx.android.synthetic.main.common_activity_viewpager_notitle.*

class ZhanghuActivity : AppBaseActivity() {

	companion object {
		/**
		 * Passes no extras, so the screen gets no launch arguments.
		 */
		fun newInstance(mContext: Context){
			mContext.startActivity(Intent(mContext, ZhanghuActivity::class.java))
		}
	}

	override fun getEmptyLayout(): View = findViewById(R.id.root_layout)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
	}

	override fun onResume() {
		super.onResume()
	}

	override fun getLayoutId(): Int = R.layout.common_activity_viewpager_notitle

	override fun initView() {
		AppUtil.setFullScreenImmersion(immersionBar(), mContext)
		initData()
		initViewpager()
	}

	private val mList = ArrayList<ZhanghuTabFragment>()
	private lateinit var mFragment : ZhanghuTabFragment
	private lateinit var mAdapter : FragmentAdapter
	private fun initViewpager() {
		// Clearing first keeps the list at one fragment if initViewpager runs again.
		mList.clear()
		mFragment = ZhanghuTabFragment.newInstance()
		mList.add(mFragment)
		// With one page this limit is 1, so that page is kept rather than recreated.
		viewpager.offscreenPageLimit = mList.size
		mAdapter = FragmentAdapter(supportFragmentManager, mList)
		viewpager.setAdapter(mAdapter)
	}

	private fun initData() {

	}
}
