/*
 * A page with a header count and three tabs. The tabs are two PaihangbangListChatRoomFragment
 * lists, built with types 0 and 1, and a ChatRoomPersonListFragment, all sharing the room ids and
 * role flags read from the arguments. onCreate copies the arguments into fields. The root layout
 * is built lazily, only once the fragment is visible, from whichever of onCreateView,
 * setUserVisibleHint or onHiddenChanged first sees it visible. The close button dismisses the
 * enclosing dialog only when that parent is a ChatRoomPersonListDialogFragment.
 */
package lorvato.hzy.app.chatroom

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import lorvato.hzy.app.R

class PaihangbangTabChatRoomFragment : BaseFragment() {
    /**
     * Room and role values copied from the arguments; each stays 0 when no arguments are set, and
     * getInt also yields 0 for any missing key.
     */
    private var objectId: Int =0
    private var ownerId: Int =0
    private var total: Int =0
    private var entryType: Int =0
    private var isOwner: Int =0
    private var isAdmin: Int =0
    private var isEmcee: Int =0
    private var isFirstResume: Boolean = true
    private lateinit var mFragment: PaihangbangListChatRoomFragment
    private lateinit var mFragment2: PaihangbangListChatRoomFragment
    private lateinit var mFragment3: ChatRoomPersonListFragment
    private lateinit var mAdapter: FragmentAdapter
    private val mList: ArrayList<BaseFragment> = ArrayList()

    companion object {

        // Only objectId is required and every other value defaults to 0; the keys written here
        // must match the ones read back in onCreate, e.g. newInstance(5, total = 12) later shows
        // "(12)" in the header.
        fun newInstance(objectId: Int,entryType:Int=0,isOwner:Int=0,isAdmin:Int=0,isEmcee:Int=0,ownerId:Int=0,total:Int=0): PaihangbangTabChatRoomFragment {
            val fragment = PaihangbangTabChatRoomFragment()
            val bundle = Bundle()
            bundle.putInt("objectId",objectId)
            bundle.putInt("entryType",entryType)
            bundle.putInt("isOwner",isOwner)
            bundle.putInt("total",total)
            bundle.putInt("ownerId",ownerId)
            bundle.putInt("isAdmin",isAdmin)
            bundle.putInt("isEmcee",isEmcee)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_room_fragment_paihangbang_tab
    }


    override fun getEmptyLayout(): View {
        return  mView.findViewById(R.id.root_layout)
    }

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            ownerId = it.getInt("ownerId")
            isOwner = it.getInt("isOwner")
            total = it.getInt("total")
            isAdmin = it.getInt("isAdmin")
            isEmcee = it.getInt("isEmcee")
            entryType = it.getInt("entryType")

        }
    }

    @SuppressLint("WrongConstant")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container,savedInstanceState)
        // Builds the root only when already visible; otherwise setUserVisibleHint or
        // onHiddenChanged builds it later, so the view returned here may still be unfilled.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints can arrive before the view exists, so returning early leaves the work
        // to onCreateView; the isInitRoot check stops a second build when visibility toggles
        // again.
        if(!isInitView()){
            return
        }
        if (isUserVisible()&&!isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!isInitView()){
            return
        }
        if (isUserVisible()&&!isInitRoot()) {
            initRootLayout()
        }
    }

    @SuppressLint("WrongConstant")
    override fun initView(mView: View) {
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Closing only works when the parent is a ChatRoomPersonListDialogFragment; under
                // any other parent the click does nothing.
                val tParent = parentFragment
                if (tParent is ChatRoomPersonListDialogFragment) {
                    tParent.dismiss()
                }
            }
        })

        setTitleTipText(total)

    }

    override fun initData() {

        initViewpager()
    }

    override fun onResume() {
        super.onResume()
        // The first-resume flag is cleared only after the root layout exists, so resumes before
        // the lazy build leave it true.
        if (!isInitRoot()) {
            return
        }
        if (isFirstResume) {
            isFirstResume = false
        }
    }


    /**
     * Reads the view through mView, so it needs the view to exist; e.g. total 12 sets the text to
     * "(12)".
     */
    fun setTitleTipText(total:Int){
        mView.findViewById<TextViewApp>(R.id.zaixian_renshu_tip_text).setText("("+total+")")
    }

    private fun initViewpager() {
        // Clearing first keeps a repeated call from appending a second set of three pages.
        mList.clear()
        val titleList: ArrayList<String> =
            ArrayList()
        // Titles are added in the same order as the fragments in mList: index 0 pairs with list
        // type 0, index 1 with type 1, and index 2 with the person list.
        titleList.add("贡献榜")
        titleList.add("魅力榜")
        titleList.add("在线用户")
        mFragment = PaihangbangListChatRoomFragment.newInstance(objectId,0,isOwner,isAdmin,isEmcee,ownerId)
        mList.add(mFragment)
        mFragment2 = PaihangbangListChatRoomFragment.newInstance(objectId,1,isOwner,isAdmin,isEmcee,ownerId)
        mList.add(mFragment2)
        mFragment3 = ChatRoomPersonListFragment.newInstance(objectId,entryType,isOwner,isAdmin,isEmcee,ownerId)
        mList.add(mFragment3)
        // With a limit equal to the page count (3), every tab stays alive once created, so
        // switching tabs does not recreate the lists.
        mView.findViewById<ViewPager>(R.id.viewpager).setOffscreenPageLimit(mList.size)

        mAdapter = FragmentAdapter(
            childFragmentManager,
            mList,
            titleList
        )
        mView.findViewById<ViewPager>(R.id.viewpager).setAdapter(mAdapter)
        mView.findViewById<XTabLayout>(R.id.tab_layout_duobao).setMainTab(true)

        mView.findViewById<XTabLayout>(R.id.tab_layout_duobao).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager))

    }
}
