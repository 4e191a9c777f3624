/*
 * Shows a grid of daily check-in rewards in a dialog and lets the user check in from it.
 * newInstance stores two flags in the arguments, and onCreate reads them back. When the view is
 * created, initData fills mList, which the grid adapter shares. initView wires up the grid, the
 * back key and the confirm button. A first tap on the button calls requestQiandao, which on
 * success swaps the grid for a success panel and relabels the button so that the next tap
 * dismisses the dialog.
 */
package lorvato.hzy.app.mine

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

class QiandaoDialogFragment : BaseDialogFragment() {
    override fun getEmptyLayout(): View? {
        return mView?.findViewById(R.id.root_layout)
    }

    companion object {
        /**
         * Both values go into the arguments Bundle rather than fields, so Android restores them
         * when it recreates the fragment; omitted parameters give entryType 0 and a cancelable
         * dialog.
         */
        fun newInstance(entryType: Int = 0, isCancel: Boolean = true): QiandaoDialogFragment {
            val f = QiandaoDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            f.arguments = bundle
            return f
        }
    }

    private var entryType = 0
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
    private var isCancel = true
    /**
     * The adapter holds this same list instance, so initData must change its contents in place;
     * assigning a new list would leave the grid showing the old one.
     */
    private val mList = ArrayList<KindInfoBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // The keys are only read when arguments exist; otherwise the defaults of true and 0
            // stay.
            isCancel = bundle.getBoolean("isCancel")
            entryType = bundle.getInt("entryType")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Nothing runs before the view is initialized, and the isInitRoot check below keeps
        // repeated visibility changes from loading the list again.
        if (!this.isInitView()) {
            return
        }

        if (isVisibleToUser) {
            if (!this.isInitRoot()) {// 确保只初始化一次
                initRootLayout()
                initData()
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view_gift)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
        // isCancel controls both cancel paths: touches outside the dialog here and the back key in
        // the listener below.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // 不可取消时拦截返回键
        dialog?.setOnKeyListener { _: DialogInterface?, keyCode: Int, _: KeyEvent? ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        // The close icon always dismisses, even when isCancel is false.
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            dismiss()
        }
        // The success panel stays hidden until requestQiandao succeeds.
        mView.findViewById<FrameLayout>(R.id.qiandao_wancheng_tip_layout).visibility =
            View.INVISIBLE
        mView.findViewById<TextViewApp>(R.id.confirm_text).setText("签到领取")

        // The button's label holds the state. "签到领取" sends the check-in request, and the "我知道了"
        // label set after success makes the same button dismiss. Taps for which isFastClick() is
        // true are dropped before either branch runs.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (mView.findViewById<TextViewApp>(R.id.confirm_text).text.toString() == "我知道了") {
                dismiss()
            } else {
                requestQiandao()
            }

        }


    }


    /**
     * measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the content's natural height,
     * and the dialog window is sized to that height and centered.
     */
    override fun onStart() {
        super.onStart()
        (mView?.findViewById(R.id.root_layout) as FrameLayout).measure(0, 0)
        setDialogHeight(
            (mView?.findViewById(R.id.root_layout) as FrameLayout).measuredHeight,
            Gravity.CENTER,
            -1,
            android.R.style.Animation_Dialog
        )
    }

    /**
     * The cast requires the hosting context to implement BaseView. Non-null data replaces the
     * whole list and redraws the grid, while null data leaves it unchanged. On error the dialog
     * shows the common error and closes, so it never stays open with an empty grid.
     */
    private fun initData() {

        BaseRequestUtil.requestApiList(
            BaseRequestUtil.getHttpApi().renwuQiandaoList(),
            mContext,
            mContext as BaseView,
            object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    t.data?.let {
                        mList.clear()
                        mList.addAll(it)
                        mAdapter?.notifyDataSetChanged()
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        mContext as BaseView,
                        errorInfo,
                        null,
                        1
                    )
                    dismiss()
                }
            })

    }


    /**
     * Success needs non-null data. It posts UpdateUserInfoEvent so subscribers can refresh user
     * info, then shows the reward amount; for example, data 20 reads "20钻石". On error the button
     * keeps "签到领取", so the user can tap it again.
     */
    fun requestQiandao() {

        BaseRequestUtil.requestApiInt(
            BaseRequestUtil.getHttpApi().qiandao(),
            mContext,
            mContext as BaseView,
            object : HttpObserver<Int>(mContext) {
                override fun next(t: BaseResponse<Int>) {
                    t.data?.let {
                        EventBusUtil.post(UpdateUserInfoEvent())
                        mView!!.findViewById<RecyclerView>(R.id.recycler_view_gift).visibility =
                            View.INVISIBLE
                        mView!!.findViewById<FrameLayout>(R.id.qiandao_wancheng_tip_layout).visibility =
                            View.VISIBLE
                        mView!!.findViewById<FrameLayout>(R.id.qiandao_item_content_layout_success).isSelected =
                            true
                        mView!!.findViewById<TextViewApp>(R.id.jifen_tip_text_success).setText("${it}钻石")
                        mView!!.findViewById<TextViewApp>(R.id.tianshu_tip_text_success).setText("签到成功")
                        mView!!.findViewById<TextViewApp>(R.id.confirm_text).setText("我知道了")

                    }

                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        mContext as BaseView,
                        errorInfo,
                        null,
                        1
                    )

                }
            })

    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }


    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        mList: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {


        // With 10dp side padding and clipToPadding off, items scroll through the padding instead
        // of being cut at its edge.
        val dp10 = AppUtil.dp2px(10f)

        recyclerView.clipToPadding = false
        recyclerView.setPadding(dp10, 0, dp10, 0)
        val mAdapter =
            object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_qiandao_list, mList) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        // This mList is the parameter, but initMainRecyclerAdapter receives the
                        // field, so both names refer to the same list.
                        val bean = mList[position]
                        val itemView = holder.itemView
                        // Any non-zero isSignIn marks the day as selected, so 0 is the only value
                        // shown as not yet signed.
                        itemView.findViewById<FrameLayout>(R.id.qiandao_item_content_layout).isSelected =
                            bean.isSignIn != 0
                        itemView.findViewById<TextViewApp>(R.id.jifen_tip_text).text =
                            "${AppUtil.formatPrice(bean.gold)}钻石"
                        // The day number comes from the position rather than the bean: position 0
                        // shows "第1天" and position 6 shows "第7天".
                        itemView.findViewById<TextViewApp>(R.id.tianshu_tip_text)
                            .setText("第${position + 1}天")
                    }
                }

            }

        mAdapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {

            override fun onItemClickListener(
                position: Int,
                holder: RecyclerView.ViewHolder
            ) {

            }
        })
        // There are four columns. With the seventh item spanning two, seven items fill exactly two
        // rows: positions 0–3 take the first row, and 4, 5 and 6 take 1 + 1 + 2 = 4 spans.
        var mLayoutManager = GridLayoutManager(mContext, 4)
        mLayoutManager.orientation =
            GridLayoutManager.VERTICAL // 设置为纵向（默认）,这里也可以设置横向
        // 第7项占两列
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(p0: Int): Int {
                if (p0 == 6) {
                    return 2
                }
                return 1
            }
        }

        recyclerView.layoutManager = mLayoutManager
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            // A change animation of zero length lets rebound items update without a crossfade.
            itemAnimator.changeDuration = 0
        }
        recyclerView.adapter = mAdapter
        return mAdapter
    }


    /**
     * This layout must contain every id looked up above, including root_layout, which
     * getEmptyLayout and onStart use.
     */
    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_qiandao
    }

}
