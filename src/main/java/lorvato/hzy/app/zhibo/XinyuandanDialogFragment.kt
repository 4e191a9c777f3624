/*
 * Shows the day's wish list either from a DataInfoBean passed in or, failing that, fetched by
 * userId. Each row shows a gift with its received/target count. Which path runs depends on
 * entryType. With 2, tapping a row sends that gift through mOnDismissListener and closes the
 * dialog. With 1, rows do nothing and a settings button fetches the full gift list, which is sent
 * through the same listener. The listener is the only output, so the caller must be able to tell
 * the two payloads apart.
 */
package lorvato.hzy.app.zhibo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R

/**
 * 今日心愿单弹框
 * entryType 1：主播本人，可设置心愿单（选礼物后交给 XinyuandanListDialogFragment）；
 * entryType 2：观众，点某个心愿礼物即赠送
 */
class XinyuandanDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Only userId and entryType go into the arguments Bundle; info is set on the instance
         * alone. A fragment recreated from its arguments therefore has info null and falls back to
         * fetching.
         */
        fun newInstance(userId: Int, entryType: Int, info: DataInfoBean?): XinyuandanDialogFragment {
            val fragment = XinyuandanDialogFragment()
            val bundle = Bundle()
            bundle.putInt("userId", userId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            fragment.info = info
            return fragment
        }
    }

    private var userId = 0
    private var entryType = 0
    private var info: DataInfoBean? = null
    private val mList = ArrayList<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both values stay 0, which hides the settings button and makes row taps
        // do nothing.
        arguments?.let {
            userId = it.getInt("userId")
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base call's return value is discarded; mView as set up by initRootLayout is what
        // gets returned.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.zhibo_dialog_xinyuandan
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun initView(mView: View) {
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.zhibo_item_xinyuandan, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val bean = mList[position]
                holder.itemView.findViewById<ImageView>(R.id.xinyuandan_image).setImageURL(bean.gift.url)
                holder.itemView.findViewById<TextViewApp>(R.id.xinyuandan_name).text = bean.gift.name
                // For example, receiveNum 3 and num 10 show as "3/10".
                holder.itemView.findViewById<TextViewApp>(R.id.xinyuandan_num_text).text = "${bean.receiveNum}/${bean.num}"
            }
        }
        mAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, viewHolder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                //观众点心愿礼物即送出
                if (entryType == 2) {
                    mOnDismissListener?.onConfirmClick(0, mList[position].gift)
                    dismiss()
                }
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter

        val shezhiText = mView.findViewById<TextViewApp>(R.id.shezhi_xinyuandan_text)
        // Only the anchor's own view (entryType 1) shows the settings button.
        shezhiText.visibility = if (entryType == 1) View.VISIBLE else View.GONE
        shezhiText.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestGiftList()
        }
        initData()
    }

    /**
     * A bean passed to newInstance is shown without any request. Otherwise the reply is stored in
     * info, so a later call shows it again without refetching.
     */
    private fun initData() {
        val data = info
        if (data != null) {
            showData(data)
            return
        }
        showEmptyLoading()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().xinyuandanInfo(userId), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@XinyuandanDialogFragment, null, 1)
                info = t.data
                showData(t.data)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@XinyuandanDialogFragment, errorInfo, null, 1)
            }
        })
    }

    private fun showData(data: DataInfoBean?) {
        // The list is cleared first, so calling showData again replaces rows instead of appending
        // duplicates.
        mList.clear()
        // A null bean leaves the list empty, which leads to the no-data view below.
        data?.let { mList.addAll(it.wishList) }
        mAdapter?.notifyDataSetChanged()
        if (mList.isEmpty()) {
            showEmptyNoDataView("今日还没有心愿单")
        }
    }

    /**
     * 主播设置心愿单：先取礼物列表
     */
    private fun requestGiftList() {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().giftList(), mContext, this, object : HttpObserver<BasePageInfoBean<GiftListInfoBean.GiftListBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<GiftListInfoBean.GiftListBean>>) {
                mContext.showDialogLoading(false)
                val list = ArrayList<GiftListInfoBean.GiftListBean>()
                // A reply with null data still goes out, as an empty list.
                t.data?.let { list.addAll(it.list) }
                mOnDismissListener?.onConfirmClick(0, list as Any)
                dismiss()
            }

            override fun error(errorInfo: String) {
                mContext.showDialogLoading(false)
                BaseRequestUtil.errorInfoCommon(mContext, this@XinyuandanDialogFragment, errorInfo, null, 1)
            }
        })
    }
}
