/*
 * Shows the city selection screen by putting one SelectCityListFragment in a view pager and
 * passing it the eventType and entryType from the launching intent. Callers start it through
 * newInstance, which writes those extras. onCreate reads them back, and initView then builds the
 * pager.
 */
package hyz.app.gaodemaplibrary

import android.content.Intent
import android.os.Bundle
import android.view.View
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import kotlinx.android.synthetic.main.map_activity_city_list.*

class SelectCityListActivity : BaseActivity() {
    companion object {
        /**
         * entryType defaults to 0, which is also the value onCreate falls back to when the extra
         * is absent.
         */
        fun newInstance(mContext: BaseActivity, eventType: String, entryType: Int = 0) {
            mContext.startActivity(
                Intent(
                    mContext,
                    SelectCityListActivity::class.java
                ).putExtra("entryType", entryType).putExtra("eventType", eventType)
            )
        }
    }

    private var entryType = 0
    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: SelectCityListFragment
    private var eventType = ""
    private val mList = java.util.ArrayList<SelectCityListFragment>()
    override fun getLayoutId(): Int {
        return R.layout.map_activity_city_list
    }

    override fun getEmptyLayout(): View {
        return this.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so the fields are set before anything the
        // base class runs during its onCreate.
        entryType = intent.getIntExtra(
            "entryType", entryType
        )

        // A missing eventType becomes an empty string.
        eventType = intent.getStringExtra("eventType").orEmpty()
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        initViewpager()
        initData()
    }

    private fun initViewpager() {
        // Clearing first keeps the list at a single fragment if the pager is built again.
        mList.clear()
        SelectCityListFragment.newInstance(eventType, entryType).also {
            this.mFragment = it
            mList.add(it)
        }

        this.viewpager.apply {
            // With one page this is 1, which keeps that fragment alive.
            this.offscreenPageLimit = mList.size
            mAdapter = FragmentAdapter(supportFragmentManager, mList)
            this.adapter = mAdapter
        }
    }

    private fun initData() {
    }
}
