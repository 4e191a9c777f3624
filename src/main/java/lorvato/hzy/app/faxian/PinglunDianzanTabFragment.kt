/*
 * Tab page for likes and comments received. It holds two lazily built list pages, one for likes
 * and one for comments. The root layout is built in onCreateView when the page is already visible,
 * or later in setUserVisibleHint. Each tab carries an unread tip that setUnreadNumDianzan or
 * setUnreadNumComment hides once its list has been seen.
 */
package lorvato.hzy.app.faxian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import lorvato.hzy.app.R

/**
 * 赞和评论：两个列表（点赞我的、评论我的），列表加载后对应标签的未读提示消失
 */
class PinglunDianzanTabFragment : BaseFragment() {

    companion object {
        fun newInstance() = PinglunDianzanTabFragment().apply {
            arguments = Bundle()
        }
    }

    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter

    override fun getEmptyLayout(): View? = mView.findViewById(R.id.root_layout)

    override fun getLayoutId(): Int = R.layout.faxian_fragment_pinglun_dianzan_tab

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint may come before the view exists, so building waits until onCreateView has run.
        if (!isInitView) return
        // isInitRoot stops a second build when the page is shown again.
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
    }

    override fun initData() {
        mList.clear()
        val titles = arrayListOf("赞", "评论")
        mList.add(PinglunDianzanListFragment.newInstance(PinglunDianzanListFragment.ENTRY_TYPE_DIANZAN))
        mList.add(PinglunDianzanListFragment.newInstance(PinglunDianzanListFragment.ENTRY_TYPE_COMMENT))
        val viewpager = mView.findViewById<ViewPager>(R.id.viewpager)
        // Both pages stay alive off screen, so switching tabs does not reload them.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, titles)
        viewpager.adapter = mAdapter
        mView.findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(viewpager)
    }

    /** 点赞列表已看过（type 1），去掉点赞标签的未读提示 */
    fun setUnreadNumDianzan(type: Int) {
        // Before the root layout is built the tip views cannot be looked up, so the call is
        // dropped rather than kept for later.
        if (!isInitRoot) return
        mView.findViewById<View>(R.id.dianzan_unread_tip).visibility = View.GONE
    }

    /** 评论列表已看过（type 2），去掉评论标签的未读提示 */
    fun setUnreadNumComment(type: Int) {
        // Same guard as for likes; the tip stays hidden until the view is built again.
        if (!isInitRoot) return
        mView.findViewById<View>(R.id.pinglun_unread_tip).visibility = View.GONE
    }
}
