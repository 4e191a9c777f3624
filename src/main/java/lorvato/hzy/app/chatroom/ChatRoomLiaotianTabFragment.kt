/*
 * Holds a ViewPager whose pages come from a list of BaseFragment instances, currently a single
 * ChatRoomLiaotianFragment. Layout setup is deferred: onCreateView builds the root only when the
 * fragment is visible. setUserVisibleHint and onHiddenChanged build it later, once the base view
 * exists and the root is not yet set. initData builds the pager through initViewpager. The close
 * button dismisses the parent only when the parent is ChatRoomLiaotianDialogFragment.
 */
package lorvato.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil

import lorvato.hzy.app.R

/**
 * 直播间-聊天
 */
class ChatRoomLiaotianTabFragment : BaseFragment() {


    private var categoryId: Int = 0
    private var isSearch: Boolean = false
    private var entryType: Int = 0
    private var objectId: Int = 0

    /**
     * The pages handed to FragmentAdapter. They are cleared before each rebuild so repeated
     * initViewpager calls do not duplicate them.
     */
    private val mList = ArrayList<BaseFragment>()
    /**
     * Becomes false at the first onResume after the root layout is set up.
     */
    private var isFirstResume = true

    /**
     * Reading this before initViewpager has run throws UninitializedPropertyAccessException.
     */
    private lateinit var mFragment: ChatRoomLiaotianFragment
    private var mFragment2: ChatRoomLiaotianShijieFragment? = null

    private lateinit var mAdapter: FragmentAdapter

    companion object {
        fun newInstance(
            entryType: Int = 0,
            categoryId: Int = 0,
            objectId: Int = 0,
            isSearch: Boolean = false
        ): ChatRoomLiaotianTabFragment {
            val fragment = ChatRoomLiaotianTabFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("categoryId", categoryId)
            args.putInt("objectId", objectId)
            args.putBoolean("isSearch", isSearch)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle leaves the defaults in place. A missing "isSearch" key reads as false.
        arguments?.let {
            entryType = it.getInt("entryType")
            categoryId = it.getInt("categoryId")
            objectId = it.getInt("objectId")
            isSearch = it.getBoolean("isSearch")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Invisible fragments return an unset-up view here and wait for a visibility callback to
        // build the root.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView!!
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The isInitView guard keeps views from being touched before creation, and !isInitRoot
        // keeps the root from being built twice.
        if (!this.isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!this.isInitView) return
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_liaotian_tab
    }

    override fun initView(mView: View) {
        mView.findViewById<ImageButton>(R.id.close_img)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (AppUtil.isFastClick()) return
                    // If parentFragment is null or of another type, the tap does nothing.
                    val parent = parentFragment
                    if (parent is ChatRoomLiaotianDialogFragment) {
                        parent.dismiss()
                    }
                }
            })

    }

    override fun initData() {
        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        // Resumes that happen before the root is set up leave isFirstResume unchanged.
        if (!isInitRoot) return
        isFirstResume = false
    }

    private fun initViewpager() {
        mList.clear()
        mFragment = ChatRoomLiaotianFragment.newInstance()
        mList.add(mFragment)
        // Setting the limit to the page count keeps every page alive; with one page it is 1.
        mView!!.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        // Using childFragmentManager nests the pages inside this fragment, so they share its
        // lifecycle.
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView!!.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }
}
