package lorvato.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.JueweiInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.util.isNoLoginToLogin

class JueweiListFragment : BaseFragment() {
    private var isFirstResume = true   //是否是初始化进入界面

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout) as LinearLayout
    }

    private var entryType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments
        if (bundle != null) {
            // Missing keys read as 0, matching the field defaults.
            entryType = bundle.getInt("entryType")
            userId = bundle.getInt("userId")
        }

    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()

        if (!isInitRoot) {
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before initView has run there are no views to build, so visibility changes are ignored
        // until then.
        if (!isInitView) return
        if (isVisibleToUser) {
            // isInitRoot guards against building the root layout twice when visibility toggles.
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds immediately only when the fragment is already visible; otherwise
        // setUserVisibleHint does it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // Pads the header down by the status bar height so it is not drawn under it.
        mView.findViewById<View>(R.id.view_temp_xiaoxi).viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)

        (mView.findViewById(R.id.layout_header) as LayoutHeader).setTitle("等级")

        //设置列表
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view) as RecyclerView, mList)
    }

    private val mList = arrayListOf<JueweiInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<JueweiInfoBean>? = null
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }

        if (isFirstResume) {
            isFirstResume = false
        }
    }

    override fun retry() {
        // Reloads only when isNoLoginToLogin returns true.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }

    }

    private var userId = 0
    private var jueweiInfo: JueweiInfoBean? = null

    /**
     * 获取数据
     */
    fun requestData(isFirst: Boolean = true) {
        // A first load resets paging so initViewData's increment starts from 1.
        if (isFirst) setPageNum(0)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().jueweiList(),
                mContext, this,
                object : HttpObserver<JueweiInfoBean>(mContext) {
                    public override fun next(t: BaseResponse<JueweiInfoBean>) {

                        // Runs the shared success handling before the data is bound; a null data
                        // payload leaves the views and list untouched.
                        BaseRequestUtil.nextInfoCommon(mContext, this@JueweiListFragment, null)

                        val data = t.data
                        if (data != null) {
                            initViewData(isFirst, t.total, data)
                        }
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@JueweiListFragment, errorInfo, null)
                    }
                })
    }

    fun initViewData(isFirst: Boolean, total: Int, data: JueweiInfoBean) {
        val mView = mView
        jueweiInfo = data
        //头部信息
        mView.apply {
            findViewById<TextViewApp>(R.id.dangqian_dengji_img2).visibility = View.GONE

            //根据等级显示当前等级
            findViewById<ImageView>(R.id.dangqian_dengji_img).visibility = View.VISIBLE
            // The drawable is looked up by name, "dengji_" plus the level; getIdentifier returns 0
            // when no such drawable exists.
            findViewById<ImageView>(R.id.dangqian_dengji_img).setImageResource(mView.resources.getIdentifier("dengji_" + data.currentLevel.presentLevel, "drawable", mContext.packageName))
            // The double-bang operators throw if currentLevel or presentLevel is null.
            findViewById<TextViewApp>(R.id.dangqian_dengji_text).text = "我的等级：" + data.currentLevel!!.presentLevel!! + "级"

            // A negative differValue is clamped to 0, so the tip never asks for a negative amount
            // once the threshold is passed.
            val nextLevelText = AppUtil.formatPrice(Math.max(data.differValue, 0.0))
            val nextTip = "距离升级还需" + nextLevelText + "果币"
            findViewById<TextViewApp>(R.id.juewei_shengji_tip_text).text = AppUtil.putStrSearch(mContext, nextLevelText, nextTip, R.color.main_color)

            //进度条
            findViewById<SeekBar>(R.id.progress_juewei).visibility = View.VISIBLE
            // Disabled so the user cannot drag it; it only displays progress.
            findViewById<SeekBar>(R.id.progress_juewei).isEnabled = false
            // Max is the remaining gap (clamped to 0) plus the amount already earned, so
            // progress/max is the share reached; e.g. differValue 300 and totalMmb 700 give max
            // 1000, progress 700. Both are truncated with toInt().
            findViewById<SeekBar>(R.id.progress_juewei).max = (Math.max(data.differValue, 0.0) + data.currentLevel!!.totalMmb!!).toInt()
            findViewById<SeekBar>(R.id.progress_juewei).progress = data.currentLevel!!.totalMmb!!.toInt()

        }

        //增加页码
        setPageNum(getPageNum() + 1)
        //初始化数据，清除所有数据
        if (isFirst) {
            mList.clear()
        }
        //增加数据
        val innerCount = mList.size
        // The whole level list from one response is appended; with isFirst false, the items add to
        // those already shown.
        mList.addAll(data.levelList)
        //页面刷新
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            //数据改变，自动加载动画需要传递插入项的位置，如果notifyDataSetChanged后会立即显示全部，动画将完全无效
            mAdapter?.notifyItemRangeInserted(innerCount, data.levelList.size)
        }
        //是否显示空布局
        if (mList.isEmpty()) {
            // Shown only when the merged list is empty after this response.
            showEmptyNoDataView()
        }
        //是否显示底部刷新更多
        setLastPage(mList.isEmpty() || mList.size >= total
        )
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView,
                                        mList: ArrayList<JueweiInfoBean>): BaseRecyclerAdapter<JueweiInfoBean> {
        // Lets items scroll through the RecyclerView padding instead of being clipped at it.
        recyclerView.clipToPadding = false
        val mAdapter = object : BaseRecyclerAdapter<JueweiInfoBean>(R.layout.mine_item_juewei_list, mList) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // Reads from the list passed in, the same instance the adapter was built with,
                    // so additions to the fragment's list show up after notify.
                    val bean = mList[position]
                    //等级图片
                    (itemView.findViewById<View>(R.id.dengji_tip_img) as ImageView).setImageResource(itemView.resources.getIdentifier("dengji_" + bean.level, "drawable", mContext.packageName))
                    (itemView.findViewById(R.id.mingcheng_text) as TextViewApp).text = AppUtil.formatPrice(bean.num)
                    (itemView.findViewById(R.id.jiangli_chakan_text) as TextViewApp).text = "查看"

                    //显示等级
                    (itemView.findViewById(R.id.dengji_tip_text) as TextViewApp).visibility = View.VISIBLE
                    (itemView.findViewById(R.id.dengji_tip_text) as TextViewApp).text = "等级：" + bean.level
                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
        }
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        //取消局部刷新时的动画
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.setLayoutManager(manager)
        recyclerView.setAdapter(mAdapter)
        return mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_juewei_list
    }

    companion object {
        /**
         * Arguments go in a Bundle so they survive fragment recreation; onCreate reads them back
         * with the same keys.
         */
        fun newInstance(userId: Int, entryType: Int = 0): JueweiListFragment {
            val fragment = JueweiListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
