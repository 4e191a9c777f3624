/*
 * Lets the anchor pick how many of each gift to want, then submits the choices as a JSON array.
 * The gift list arrives through newInstance, and per-gift counts live in mNumMap keyed by gift id.
 * The minus and plus buttons on each row edit those counts and rebind only that row. Confirming
 * builds the payload from mList and mNumMap and posts it. On success the dialog notifies
 * mOnDismissListener and closes.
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
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import lorvato.hzy.app.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * 主播设置今日心愿单：为礼物加减数量后提交
 */
class XinyuandanListDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * The gift list is copied straight into mList rather than the Bundle, so only zhiboRoomId
         * survives a recreation from arguments.
         */
        fun newInstance(list: ArrayList<GiftListInfoBean.GiftListBean>, zhiboRoomId: String): XinyuandanListDialogFragment {
            val fragment = XinyuandanListDialogFragment()
            val bundle = Bundle()
            bundle.putString("zhiboRoomId", zhiboRoomId)
            fragment.arguments = bundle
            fragment.mList.addAll(list)
            return fragment
        }
    }

    private var zhiboRoomId = ""
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    /**
     * Maps gift id to chosen count. A missing key counts as 0, so untouched gifts need no entry.
     */
    private val mNumMap = HashMap<Int, Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        zhiboRoomId = arguments?.getString("zhiboRoomId") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.zhibo_dialog_xinyuandan_list
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun initView(mView: View) {
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.zhibo_item_xinyuandan_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val bean = mList[position]
                holder.itemView.findViewById<ImageView>(R.id.xinyuandan_image).setImageURL(bean.url)
                holder.itemView.findViewById<TextViewApp>(R.id.xinyuandan_name).text = bean.name
                holder.itemView.findViewById<TextViewApp>(R.id.num_text).text = (mNumMap[bean.id] ?: 0).toString()
                holder.itemView.findViewById<ImageView>(R.id.jian_img).setOnClickListener {
                    // Decrements stop at zero: 2 becomes 1, and 0 stays 0.
                    mNumMap[bean.id] = Math.max(0, (mNumMap[bean.id] ?: 0) - 1)
                    // Rebinding just this row refreshes num_text from mNumMap.
                    notifyItemChanged(position)
                }
                holder.itemView.findViewById<ImageView>(R.id.jia_img).setOnClickListener {
                    mNumMap[bean.id] = (mNumMap[bean.id] ?: 0) + 1
                    notifyItemChanged(position)
                }
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestAddXinyuandan()
        }
    }

    /**
     * Gifts are taken in mList order, skipping counts of 0. With counts {5:2, 7:0}, the body is
     * [{"giftId":5,"num":2}].
     */
    private fun requestAddXinyuandan() {
        val array = JSONArray()
        for (bean in mList) {
            val num = mNumMap[bean.id] ?: 0
            if (num > 0) {
                array.put(JSONObject().put("giftId", bean.id).put("num", num))
            }
        }
        // If nothing was chosen, a toast appears and no request is sent.
        if (array.length() == 0) {
            mContext.showToast("请选择心愿礼物")
            return
        }
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().addXinyuandan(array.toString()), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                mContext.showDialogLoading(false)
                mContext.showToast("心愿单已设置")
                // On success the listener is called with no arguments, only as a signal that the
                // wish list changed.
                mOnDismissListener?.onConfirmClick()
                dismiss()
            }

            override fun error(errorInfo: String) {
                mContext.showDialogLoading(false)
                BaseRequestUtil.errorInfoCommon(mContext, this@XinyuandanListDialogFragment, errorInfo, null, 1)
            }
        })
    }
}
