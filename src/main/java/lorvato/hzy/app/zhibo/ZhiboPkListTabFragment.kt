/*
 * Builds a tabbed list screen: it requests the kind list from zhiboKindList and puts four fixed
 * tabs (全部, 关注 -1, 好友 -2, 同城 -3) before the server kinds. It then creates one ZhiboPkListFragment
 * per tab in a ViewPager tied to the TabLayout. The root layout is set up lazily, only once the
 * fragment is visible, either in onCreateView or in a later setUserVisibleHint. Search requests
 * are passed on to every child tab. objectId and entryType come from the arguments that
 * newInstance writes.
 */
package lorvato.hzy.app.zhibo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.main_fragment_zhibo_pk_list_tab.view.*

class ZhiboPkListTabFragment : BaseFragment() {
    // Read from the arguments in onCreate, and stays 0 when no bundle is present.
    private var objectId: Int =0
    private var entryType: Int=0//进入界面的入口

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_zhibo_pk_list_tab
    }

    override fun getEmptyLayout(): View {
       return mView!!.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle: Bundle? = arguments
        if (bundle != null) {
          objectId=  bundle.getInt("objectId")
            entryType= bundle.getInt("entryType")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the fragment is not yet visible, setUserVisibleHint builds the root later instead.
        if (isUserVisible()){
            initRootLayout()
        }
        return mView
        }

    override fun initView(mView: View) {

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hints that arrive before the view exists are ignored, because onCreateView checks
        // visibility itself.
        if (!isInitView) return
        if (isUserVisible() && !isInitRoot) {
            //显示并且数据未加载过
            initRootLayout()
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()

    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }
    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
    }

    // mList, titles and categoryIds are parallel, so index i in each belongs to the same tab.
    // initViewpager rebuilds all three from mListKind.
    private val mList = ArrayList<BaseFragment>()
    private val titles = ArrayList<String>()
    private val categoryIds = ArrayList<Int>()
    private val mListKind = ArrayList<KindInfoBean>()
    private var mAdapter: FragmentAdapter? = null



    private fun initViewpager() {
        mList.clear()
        titles.clear()
        categoryIds.clear()
        mListKind.forEach {
            titles.add(it.name)
            categoryIds.add(it.id)
        }
        // Example: ids [-1, -2, -3, 7] give list types [4, 5, 6, 0]. Every id other than -1, -2
        // and -3, including each server kind's id, maps to type 0 and keeps its own id.
        categoryIds.forEach {
            // 关注 / 好友 / 同城 tabs map to their own list types
            val type = when (it) {
                -1 -> 4
                -2 -> 5
                -3 -> 6
                else -> 0
            }
            mList.add(ZhiboPkListFragment.newInstance(type,it))
        }
        // Keeps all tab pages in memory, so swiping does not destroy them. With the four fixed
        // tabs and three server kinds, the limit is 7.
        mView!!.viewpager.offscreenPageLimit = mList.size
        mAdapter =
            FragmentAdapter(
                childFragmentManager,
                mList, titles
            )
        mView!!.viewpager.adapter = mAdapter
        mView!!.tab_layout.setupWithViewPager(mView!!.viewpager)


    }
    // Does nothing before the root is built. After that, each tab gets the current keyword and
    // reloads as a first request.
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot) return
        for (item in mList) {
            item?.setKeyWord(getKeyWord())
            item?.requestSearchData(true)
        }
    }
    private fun requestData() {

        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().zhiboKindList(),
            mContext, this, object : HttpObserver<List<KindInfoBean>>(mContext) {

                override fun next(t: BaseResponse<List<KindInfoBean>>) {
                    // The shared success handling runs before the tabs are rebuilt.
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhiboPkListTabFragment, null)
                    val list = t.data
                    // Null data leaves the existing tabs untouched. An empty list still produces
                    // the four fixed tabs.
                    if (list != null) {
                        mListKind.clear()
                        mListKind.add(KindInfoBean().apply {
                            name = "全部"
                        })
                        mListKind.add(KindInfoBean().apply {
                            name = "关注"
                            id = -1
                        })
                        mListKind.add(KindInfoBean().apply {
                            name = "好友"
                            id = -2
                        })
                        mListKind.add(KindInfoBean().apply {
                            name = "同城"
                            id = -3
                        })
                        // Server kinds always come after the fixed tabs, so tab positions 0 to 3
                        // never change.
                        mListKind.addAll(list)
                        initViewpager()
                    }

                }

                // On failure the shared error handling runs and no tabs are built.
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ZhiboPkListTabFragment,
                        errorInfo,
                        null
                    )

                }

            }
        )
    }

    companion object {
        /**
         * 进入直播pk界面
         */
        const val ENTRY_TYPE_ZIHBO_PK_LIST = 0
        /**
         * @param entryType 进入界面的入口
         **/
        fun newInstance( entryType: Int, objectId: Int = 0): ZhiboPkListTabFragment {
            val fragment =
                ZhiboPkListTabFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

}
