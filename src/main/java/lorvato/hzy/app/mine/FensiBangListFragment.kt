package lorvato.hzy.app.mine

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import lorvato.hzy.app.R
import lorvato.hzy.app.util.isNoLoginToLogin
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.mine_item_fensibang_list.view.*

class FensiBangListFragment : BaseFragment() {
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var userId:Int=0
    private var entryType:Int=0//ENTRY_TYPE_FENSIBANG

    companion object {
        const val ENTRY_TYPE_FENSIBANG = 0
        const val ENTRY_TYPE_FENSI_LIST = 1
        const val ENTRY_TYPE_BAISHI_LIST = 2
        const val ENTRY_TYPE_SHOUTU_LIST = 3
        const val ENTRY_TYPE_SEARCH_PERSON_ADD_FRIEND = 4

        fun newInstance(entryType: Int,userId: Int): FensiBangListFragment {
            var fragment = FensiBangListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave entryType at 0, the fan-board type, and userId at 0.
        arguments?.apply {
            entryType = this.getInt("entryType")
            userId = this.getInt("userId")
        }
    }

    private fun isFromFensiBang(): Boolean { return entryType== ENTRY_TYPE_FENSIBANG }
    private fun isFromBaishiList(): Boolean { return entryType== ENTRY_TYPE_BAISHI_LIST }
    private fun isFromShoutuList(): Boolean { return entryType== ENTRY_TYPE_SHOUTU_LIST }
    private fun isFromAddFriendList(): Boolean { return entryType== ENTRY_TYPE_SEARCH_PERSON_ADD_FRIEND }

    private var isFirstResume = true

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Nothing happens until the root layout exists, because mView's children are not ready
        // before that.
        if (!isInitRoot()) return
        if(mView.srl.isEnableRefresh){
            mView.recycler_view.smoothScrollToPosition(0)
            // The header drag rate is lowered to 1 so autoRefresh does not overshoot, then put
            // back to 2.5 for manual pulls.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Layout is built lazily: on first becoming visible here, or in onCreateView if already
        // visible, so hidden pages in a pager do not load.
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    private val mList:ArrayList<PersonInfoBean> = ArrayList()

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return  mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                requestData(true)
            }
        })
        mView.srl.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                requestData(false)
            }
        })
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }
    override fun retry() {
        if (!mContext.isNoLoginToLogin()) return
        showEmptyLoading()
        requestData(true)
    }

    // When the list is empty the in-list empty loading view is used; otherwise a dialog is shown,
    // and only while the page is visible to the user.
    override fun requestSearchData(isFirst:Boolean) {
        if (!isInitRoot()) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if(isUserVisible()){
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    fun requestData(isFirst:Boolean=true){
        if (isFirst) {
            pageNum = 0
        }
        // Only search-add-friend pages through the server, 10 rows at a time, sending null instead
        // of an empty keyword.
        if(isFromAddFriendList()){
            BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().searchPersonList(pageNum, 10,
                if(keyWord.isEmpty()) null else keyWord
            ),
                    mContext, this,
                    object : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext) {
                        override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                            BaseRequestUtil.nextInfoCommon(mContext, this@FensiBangListFragment, mView.srl)
                            // A reply without data still ends the refresh through nextInfoCommon
                            // but leaves the list and pageNum as they were.
                            t.data?.apply {
                                initViewData(isFirst, t.data!!.total, t.data!!)
                            }
                        }

                        override fun error(errorInfo: String) {
                            BaseRequestUtil.errorInfoCommon(mContext, this@FensiBangListFragment, errorInfo, mView.srl)
                        }
                    })
        } else{
            // Entry types other than search-add-friend fill the list locally with 12 empty beans
            // and send no request, so pageNum stays unchanged and keyWord is ignored.
            mList.clear()
            for (index in 0..11){
                var itemBean: PersonInfoBean=PersonInfoBean()
                mList.add(itemBean)
            }
            mAdapter?.notifyDataSetChanged()
            // This still calls the shared success handler so the refresh layout stops its spinner
            // as it would after a network reply.
            BaseRequestUtil.nextInfoCommon(mContext, this@FensiBangListFragment, mView.srl)
        }
    }

    internal fun initViewData(isFirst: Boolean, total: Int, data: BasePageInfoBean<PersonInfoBean>) {
        // pageNum is bumped only after a page has arrived, so a failed request leaves it unchanged
        // and the same page is asked for again. Starting from 0 after a refresh, the first reply
        // sets it to 1 and the next load-more asks for page 1.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // The size is taken before addAll so that notifyItemRangeInserted gets the right start.
        // With 10 rows loaded and 10 more arriving, the range is 10 to 19.
        val size = mList.size
        // data.list is forced non-null here, so a page with a null list throws before the
        // last-page check is reached.
        mList.addAll(data.list!!)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(size, data.list!!.size)
        }
        // The empty view is shown only when nothing at all is loaded, not when a later page is
        // empty.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Paging stops when the server flags the last page, the list is empty, the loaded count
        // reaches total, or this page came back empty. The last check keeps an empty page from
        // re-enabling load-more forever even if total is larger than what the server will return.
        isLastPage = data.isIsLastPage || mList.isEmpty() || mList.size >= total || data.list.isNullOrEmpty()
        mView.srl.setEnableLoadMore(!isLastPage)
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.clipToPadding = false
        val adapter: BaseRecyclerAdapter<PersonInfoBean> = object :
                BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_fensibang_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return
                holder.itemView.run {
                    var itemBean = list[position]
                    // The first three rows use medal images and later rows show their rank number
                    // starting at 1. Position 3 shows "4".
                    if(position<=2){
                        position_img.visibility =View.VISIBLE
                        position_text.visibility =View.INVISIBLE
                        position_img.setImageResource(if (position == 0) R.drawable.fensibang_1 else
                            if (position == 1) R.drawable.fensibang_2 else R.drawable.fensibang_3)
                    } else{
                        position_img.visibility =View.INVISIBLE
                        position_text.visibility =View.VISIBLE
                        position_text.text=(position+1).toString()
                    }
                    // The rank column is shown only for the fan-board entry type; other lists hide
                    // it completely.
                    position_layout.visibility = if(isFromFensiBang()) View.VISIBLE else View.GONE

                    // Only search-add-friend rows are bound from the bean; every other entry type
                    // shows fixed sample values.
                    if(isFromAddFriendList()){
                        image_view.setCircleImageUrl(itemBean.headIcon)
                        name_text.text=itemBean.nickname
                        sex_age_text.text=itemBean.age.toString()
                        sex_age_text.isSelected=itemBean.sex==1
                        content_tip_text.text="ID："+itemBean.recodeCode
                        gongxian_tip_text.text="亲密度：3456"
                        gongxian_tip_text.visibility =if(isFromBaishiList() || isFromShoutuList() || isFromAddFriendList()) View.GONE else View.VISIBLE
                        shifu_dengji_text.visibility =if(isFromBaishiList()) View.VISIBLE else View.GONE
                        shifu_dengji_tip_text.visibility =if(isFromBaishiList()) View.VISIBLE else View.GONE
                        shifu_dengji_text.text="名师等级"
                        shifu_dengji_tip_text.text="Lv.1"

                        content_tip_text.visibility =if(isFromBaishiList()) View.GONE else View.VISIBLE
                        // && binds tighter than ||, so the button shows for the baishi and shoutu
                        // lists regardless of isFriend, and for add-friend only when isFriend is
                        // 0.
                        baishi_shoutu_text.visibility =if(isFromBaishiList() || isFromShoutuList() || isFromAddFriendList() && itemBean.isFriend==0 ) View.VISIBLE else View.GONE
                        baishi_shoutu_text.text=if(isFromBaishiList()) "拜师" else if(isFromAddFriendList() && itemBean.isFriend==0) "加好友" else "收徒"
                        // A new listener is set on each bind so the click always uses the bean for
                        // the current position.
                        baishi_shoutu_text.setOnClickListener {
                            // Fast repeat taps are dropped to avoid sending duplicate friend
                            // requests.
                            if(AppUtil.isFastClick()){
                                return@setOnClickListener
                            }
                            if(isFromAddFriendList()){
                                requestTianjiaHaoyou(itemBean.userId)
                            }
                        }
                    } else{
                        image_view.setCircleImageUrl("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg")
                        name_text.text="欣颜"
                        sex_age_text.text="24"
                        // The sex flag alternates by row only for sample data.
                        sex_age_text.isSelected=position%2==0
                        content_tip_text.text="ID：2223244"
                        gongxian_tip_text.text="亲密度：3456"
                        gongxian_tip_text.visibility =if(isFromBaishiList() || isFromShoutuList() || isFromAddFriendList()) View.GONE else View.VISIBLE
                        shifu_dengji_text.visibility =if(isFromBaishiList()) View.VISIBLE else View.GONE
                        shifu_dengji_tip_text.visibility =if(isFromBaishiList()) View.VISIBLE else View.GONE
                        shifu_dengji_text.text="名师等级"
                        shifu_dengji_tip_text.text="Lv.1"

                        content_tip_text.visibility =if(isFromBaishiList()) View.GONE else View.VISIBLE
                        baishi_shoutu_text.visibility =if(isFromBaishiList() || isFromShoutuList() || isFromAddFriendList() && itemBean.isFriend==0 ) View.VISIBLE else View.GONE
                        baishi_shoutu_text.text=if(isFromBaishiList()) "拜师" else if(isFromAddFriendList() && itemBean.isFriend==0) "加好友" else "收徒"
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(i: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(i, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Fast repeat taps are ignored so the profile screen is not opened twice.
                if (AppUtil.isFastClick()) return
                var itemBean = list[position]
                UserInfoActivity.newInstance(mContext, itemBean.userId)
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build());
        val itemAnimator = recyclerView.itemAnimator
        // A change duration of 0 stops rows flickering when they are rebound with
        // notifyDataSetChanged.
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    internal fun requestTianjiaHaoyou(userId:Int){
        mContext.showDialogLoading(true)
        val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
        chatRoomInfo.toUserId = userId.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().addHaoyou(chatRoomInfo),
            mContext, this, object :
            HttpObserver<JPushBean>(mContext) {
            override fun next(t: BaseResponse<JPushBean>) {
                // The last argument 1 and a null refresh layout mean this reply does not touch the
                // list's refresh state. The server message is shown as a toast on success.
                BaseRequestUtil.nextInfoCommon(mContext, this@FensiBangListFragment, null, 1)
                (mContext as Activity).showToastCenterText(t.msg)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@FensiBangListFragment, errorInfo, null, 1)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }
}
