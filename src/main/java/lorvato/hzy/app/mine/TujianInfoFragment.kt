package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.layoutmanage.OnViewPagerListener
import hzy.app.networklibrary.view.layoutmanage.ViewPagerLayoutManager

import lorvato.hzy.app.R
import lorvato.hzy.app.util.isNoLoginToLogin

/**
 * Shows one horizontally paged list with a row of indicator dots that track the current page.
 */
class TujianInfoFragment : BaseFragment() {
    private var entryType = 0
    private var isFirstResume = true
    private var objectId = 0
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private val mList = ArrayList<DataInfoBean>()


    companion object {
        fun newInstance(objectId: Int, entryType: Int = 0): TujianInfoFragment {
            val fragment = TujianInfoFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_user_tujian_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Arguments are checked for null just above; a missing key reads as 0, matching the
            // field defaults.
            objectId = requireNotNull(arguments).getInt("objectId")
            entryType = requireNotNull(arguments).getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
            return
        }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return

        }
        // Builds the root layout lazily, only the first time the page becomes visible after its
        // view exists.
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers the case where the page is already visible when its view is created, since no
        // visibility callback may follow.
        if (isUserVisible()) {
            initRootLayout()

        }

        return mView
    }

    override fun initView(mView: View) {
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)


    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }


    override fun onResume() {
        super.onResume()
        // Before the root layout is built, a resume does not count as the first resume.
        if (!isInitRoot) {
            return
        }
        isFirstResume = false

    }


    /****************网络请求重试********************/
    override fun retry() {
        // Reloads only when the login check returns true.
        isNoLoginToLogin(mContext)
            .let {
                if (it) {
                    showEmptyLoading()
                    requestData(true)
                }

            }

    }

    /**
     * 初始化页面指示点
     */
    private fun initPointLayout(
        mList: ArrayList<DataInfoBean>,
        point_layout: LinearLayout,
        lastPosition: Int
    ) {
        // Clears old dots first so repeated calls never stack a second set.
        point_layout?.removeAllViews()
        for (i in 0 until mList.size) {
            val mPoint = ImageView(mContext)
            mPoint.setBackgroundResource(R.drawable.viewpager_point_selector_main)
            // The selected dot is 6dp and the others 4dp, so with six items and lastPosition 2 you
            // get 4, 4, 6, 4, 4, 4dp dots.
            val params: LinearLayout.LayoutParams = if (i == lastPosition) {
                LinearLayout.LayoutParams(AppUtil.dp2px(6f), AppUtil.dp2px(6f))
            } else {
                LinearLayout.LayoutParams(AppUtil.dp2px(4f), AppUtil.dp2px(4f))
            }

            mPoint.isSelected = i == lastPosition
            // Every dot, including the first, gets a 6dp left margin.
            params.leftMargin = AppUtil.dp2px(6f)
            mPoint.layoutParams = params
            point_layout?.addView(mPoint)

        }


    }

    /**
     * 联网获取数据
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            // A first load restarts paging from page 0.
            pageNum = 0

        }


        mView.findViewById<ImageView>(R.id.jiangli_tip_img)
            .setImageResource(R.drawable.liwu_temp_1)
        mView.findViewById<TextViewApp>(R.id.jiangli_tip_text).text = "白银宝箱·礼物赠送权 (永久)"
        mView.findViewById<TextViewApp>(R.id.tujian_renshu_text).text = "全服已有160人点亮该图鉴"
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // Ignores rapid repeat taps so the dialog is not opened twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                var xindongTabDialogFragment: XindongTabDialogFragment? =
                    XindongTabDialogFragment.newInstance( )
                xindongTabDialogFragment?.show(
                    mContext.supportFragmentManager,
                    XindongTabDialogFragment::class.java.name
                )
            }
        })

        // Replaces the list contents rather than appending, so the adapter and dots always see the
        // same size.
        mList.clear()
        // The range 0..5 is inclusive, giving six items and six dots.
        for (i in 0..5){
            val tBean = DataInfoBean()
            mList.add(tBean)
        }
        mAdapter?.notifyDataSetChanged()
        // After a reload the dots point at position 0.
        initPointLayout(mList,mView.findViewById<LinearLayout>(R.id.point_layout),0)

        // Hands this page to the shared request helper as its BaseView.
        BaseRequestUtil.nextInfoCommon(mContext, this as BaseView, null)
    }

    /**
     * 绑定数据
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: java.util.ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Disables nested scrolling so the list does not pass scroll gestures to an enclosing
        // scrolling parent.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setClipToPadding(false)
        val adapter = object :
            BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_user_tujian_info_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)

            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val tBean = list[position]
                    itemView?.findViewById<TextViewApp>(R.id.dianliang_tip_text)?.text = "未点亮"
                    itemView?.findViewById<ImageView>(R.id.liwu_image)?.setImageResource(
                        R.drawable.liwu_temp_1
                    )

                    itemView?.findViewById<TextViewApp>(R.id.name_text)?.text = "假日妙想"
                    itemView?.findViewById<TextViewApp>(R.id.price_text)?.text = "50钻石"


                }

            }
        }


        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val tBean = list[position]
            }
        }


        // The ViewPager-style manager snaps one item per page and reports page changes through the
        // listener below.
        val manager = ViewPagerLayoutManager(mContext, OrientationHelper.HORIZONTAL)
        manager.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {

            }


            override fun onPageRelease(isNext: Boolean, position: Int) {


            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                // Rebuilds the whole dot row on each page change, so the dot count always follows
                // the current list size.
                initPointLayout(
                    mList,
                    mView.findViewById<LinearLayout>(R.id.point_layout),
                    position
                )
            }

            override fun onScrollStateChanged(state: Int) {

            }
        })

        // A zero change duration removes the cross-fade when items are rebound after
        // notifyDataSetChanged.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter


    }

}
