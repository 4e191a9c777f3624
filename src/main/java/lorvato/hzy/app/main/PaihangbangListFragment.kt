package lorvato.hzy.app.main

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL

import lorvato.hzy.app.R
import lorvato.hzy.app.mine.UserInfoActivity
import lorvato.hzy.app.util.ModuleUtil
import lorvato.hzy.app.util.isNoLoginToLogin

import kotlinx.android.synthetic.main.main_fragment_paihangbang_list.view.*
import kotlinx.android.synthetic.main.main_item_paihangbang_list.view.*

class PaihangbangListFragment : BaseFragment() {


    companion object {

        const val ENTRY_TYPE_MEILI = 0
        const val ENTRY_TYPE_TUHAO = 1


        /**
         * Builds the fragment with its entry type and a 160dp top margin in the arguments. Pass
         * ENTRY_TYPE_MEILI or ENTRY_TYPE_TUHAO.
         */
        fun newInstance(entryType: Int):PaihangbangListFragment {
            val topFragmentCommon = PaihangbangListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("marginTop", AppUtil.dp2px(160F))
            topFragmentCommon.arguments = bundle


            return topFragmentCommon
        }


    }

    //入口
    private var entryType: Int = 0

    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var isFirstResume = true
    private val mList = ArrayList<PersonInfoBean>()


    override fun getLayoutId(): Int {
        return R.layout.main_fragment_paihangbang_list
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, entryType stays 0, which is ENTRY_TYPE_MEILI.
        arguments?.run {
            entryType = getInt("entryType")
        }
    }

    public fun isFromTuhao(): Boolean{
        return entryType == ENTRY_TYPE_TUHAO
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {

        }

    }

    // Lazy start for paged use. Nothing happens before the view exists, and the root is
    // initialised once, on the first time the fragment becomes visible.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Covers the case where the fragment is already visible when its view is created, since
        // setUserVisibleHint would have returned early before that.
        if (isUserVisible()) {
            initRootLayout()
        }

        return mView
    }


    override fun initView(mView: View) {
        if(isFromTuhao()){
            mView.findViewById<FrameLayout>(R.id.bg_tip_layout).setBackgroundResource(R.drawable.paihangbang_bj_fuhao)
        }else{
            mView.findViewById<FrameLayout>(R.id.bg_tip_layout).setBackgroundResource(R.drawable.paihangbang_bj_meili)
        }
        emptyLayout()?.run {
            // Uses the same 160dp offset as marginTop in newInstance, so the loading view starts
            // below the ranking header area.
            setLoadingContentLayoutMargin(AppUtil.dp2px(160F))
        }

        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)



        // Top margin is 16dp plus 48dp plus the status bar height, so the period tabs sit below
        // the status bar. At 3x density with a 72px status bar, this is 48 + 144 + 72 = 288px.
        mView.bangdan_tip_layout.viewSetLayoutParamsMarginFrame(0,AppUtil.dp2px(16F)+AppUtil.dp2px(48F)+AppUtil.getStatusHeight(mContext),0,0)
        // Day is the initial selection, so the first request from initData asks for period 1.
        mView.ribang_text.isSelected = true
        mView.ribang_text.setBackgroundResource(R.drawable.corner_big_white_alpha50)
        mView.ribang_text.setTextColor(mView.resources.getColor(R.color.gray_3))
        mView.zhoubang_text.isSelected = false
        mView.zhoubang_text.setBackgroundResource(0)
        mView.zhoubang_text.setTextColor(mView.resources.getColor(R.color.white))
        mView.yuebang_text.isSelected = false
        mView.yuebang_text.setBackgroundResource(0)
        mView.yuebang_text.setTextColor(mView.resources.getColor(R.color.white))

        mView.ribang_text.setOnClickListener {
            // Tapping the tab that is already selected does nothing, so it sends no duplicate
            // request.
            if(mView.ribang_text.isSelected){
                return@setOnClickListener
            }
            mView.ribang_text.isSelected = true
            mView.ribang_text.setBackgroundResource(R.drawable.corner_big_white_alpha50)
            mView.ribang_text.setTextColor(mView.resources.getColor(R.color.gray_3))
            mView.zhoubang_text.isSelected = false
            mView.zhoubang_text.setBackgroundResource(0)
            mView.zhoubang_text.setTextColor(mView.resources.getColor(R.color.white))
            mView.yuebang_text.isSelected = false
            mView.yuebang_text.setBackgroundResource(0)
            mView.yuebang_text.setTextColor(mView.resources.getColor(R.color.white))
            // A tab switch reloads from page 0 and refills the header for the new period.
            requestData(true)
        }
        mView.zhoubang_text.setOnClickListener {
            if(mView.zhoubang_text.isSelected){
                return@setOnClickListener
            }
            mView.zhoubang_text.isSelected = true
            mView.zhoubang_text.setBackgroundResource(R.drawable.corner_big_white_alpha50)
            mView.zhoubang_text.setTextColor(mView.resources.getColor(R.color.gray_3))
            mView.ribang_text.isSelected = false
            mView.ribang_text.setBackgroundResource(0)
            mView.ribang_text.setTextColor(mView.resources.getColor(R.color.white))
            mView.yuebang_text.isSelected = false
            mView.yuebang_text.setBackgroundResource(0)
            mView.yuebang_text.setTextColor(mView.resources.getColor(R.color.white))
            requestData(true)
        }
        mView.yuebang_text.setOnClickListener {
            if(mView.yuebang_text.isSelected){
                return@setOnClickListener
            }
            mView.yuebang_text.isSelected = true
            mView.yuebang_text.setBackgroundResource(R.drawable.corner_big_white_alpha50)
            mView.yuebang_text.setTextColor(mView.resources.getColor(R.color.gray_3))
            mView.zhoubang_text.isSelected = false
            mView.zhoubang_text.setBackgroundResource(0)
            mView.zhoubang_text.setTextColor(mView.resources.getColor(R.color.white))
            mView.ribang_text.isSelected = false
            mView.ribang_text.setBackgroundResource(0)
            mView.ribang_text.setTextColor(mView.resources.getColor(R.color.white))
            requestData(true)
        }

        // The three medal slots start hidden and are only shown once a response provides their
        // entries.
        mView.jinpai_tip_layout.visibility = View.GONE
        mView.yinpai_tip_layout.visibility = View.GONE
        mView.tongpai_tip_layout.visibility = View.GONE

    }


    // Ranking period sent to the server: 1 day, 2 week, 3 month
    private fun getDateRequestType(): Int{
        // Relies on the tab selection flags, where the click handlers keep exactly one tab
        // selected. Month (3) is the fallback when neither day nor week is selected.
        if(mView.ribang_text.isSelected){
            return 1
        }
        if(mView.zhoubang_text.isSelected){
            return 2
        }
        return 3
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    override fun retry() {
        // Retry reloads only when isNoLoginToLogin returns true for the context. Otherwise nothing
        // is requested.
        if (mContext!!.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    // isFirst resets paging to 0 and makes the response replace the list and the header rather
    // than append to them.
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            setPageNum(0)
        }

        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().bangdanList(getDateRequestType(),entryType), mContext, this,
            object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@PaihangbangListFragment, null)
                    val list = t.data
                    if (list != null) {
                        // Only the first page fills the three header slots. Later pages are
                        // appended as they are, with no entries stripped.
                        if(isFirst){
                            var jinpaiInfo: PersonInfoBean? = null
                            var yinpaiInfo: PersonInfoBean? = null
                            var tongpaiInfo: PersonInfoBean? = null
                            // Walks from the end so that each removeAt leaves the indexes still to
                            // be visited unchanged. Items 0, 1 and 2 are taken out as gold, silver
                            // and bronze, and only rank 4 onward is left in list. For a list of 5,
                            // indexes 4 and 3 stay, and 2, 1 and 0 move into the header.
                            for (i in list.size-1 downTo 0) {
                                if(i == 2){
                                    tongpaiInfo = list[i]
                                    list.removeAt(i)
                                }else if(i == 1){
                                    yinpaiInfo = list[i]
                                    list.removeAt(i)
                                }else if(i == 0){
                                    jinpaiInfo = list[i]
                                    list.removeAt(i)
                                }
                            }

                            // Visibility is set before the null-checked block, so a rank with no
                            // entry, such as when fewer than three come back, hides its slot
                            // instead of keeping the previous period's data.
                            mView.jinpai_tip_layout.visibility = if(jinpaiInfo == null){View.GONE}else{View.VISIBLE}
                            jinpaiInfo?.run {
                                mView.jinpai_tip_layout.setOnClickListener {
                                    if (AppUtil.isFastClick()) {
                                        return@setOnClickListener
                                    }
                                    UserInfoActivity.newInstance(mContext!!, jinpaiInfo.userId)
                                }
                                mView.jinpai_tip_img.setCircleImageUrl(jinpaiInfo.headIcon, R.drawable.morentouxiang)
                                mView.jinpai_tip_text.text = jinpaiInfo.nickname
                                if (jinpaiInfo.useInColorNickName != null) {
                                    AppUtil.setNichengYanse(mContext!!, jinpaiInfo.useInColorNickName.colorValue, mView.jinpai_tip_text,R.color.gray_3)
                                } else {
                                    mView.jinpai_tip_text.setTextColor(this@PaihangbangListFragment.resources.getColor(R.color.gray_3))
                                }
                                if(jinpaiInfo.avatarFrameInfo != null){
                                    mView.header_icon_img_txk_jinpai.visibility = View.VISIBLE
                                    ModuleUtil.loadGiftAnimation(mContext!! as Activity,
                                        jinpaiInfo.avatarFrameInfo.gifUrl,
                                        "", mView.header_icon_img_txk_jinpai
                                    )
                                }else{
                                    // With no avatar frame, any running animation is stopped and
                                    // the view is made INVISIBLE, so a frame from an earlier
                                    // response does not stay on this slot after a period switch.
                                    mView.header_icon_img_txk_jinpai.stopAnimation(true)
                                    mView.header_icon_img_txk_jinpai.visibility = View.INVISIBLE
                                }
                                mView.juewei_tip_img_jinpai.visibility = if(jinpaiInfo.currentIcoUrl.isNullOrEmpty()){View.GONE}else{View.VISIBLE}
                                mView.juewei_tip_img_jinpai.setImageURL(jinpaiInfo.currentIcoUrl)
                                // Both ranking types show charmValue, and only the label differs
                                // between them.
                                if(isFromTuhao()){
                                    mView.jinpai_meili_tip_text.text = "土豪值：" + AppUtil.formatPrice(jinpaiInfo.charmValue)
                                }else{
                                    mView.jinpai_meili_tip_text.text = "魅力值：" + AppUtil.formatPrice(jinpaiInfo.charmValue)
                                }

                            }

                            mView.yinpai_tip_layout.visibility = if(yinpaiInfo == null){View.GONE}else{View.VISIBLE}
                            yinpaiInfo?.run {
                                mView.yinpai_tip_layout.setOnClickListener {
                                    if (AppUtil.isFastClick()) {
                                        return@setOnClickListener
                                    }
                                    UserInfoActivity.newInstance(mContext!!, yinpaiInfo.userId)
                                }
                                mView.yinpai_tip_img.setCircleImageUrl(yinpaiInfo.headIcon,R.drawable.morentouxiang)
                                mView.yinpai_tip_text.text = yinpaiInfo.nickname
                                if (yinpaiInfo.useInColorNickName != null) {
                                    AppUtil.setNichengYanse(mContext!!, yinpaiInfo.useInColorNickName.colorValue, mView.yinpai_tip_text,R.color.gray_3)
                                } else {
                                    mView.yinpai_tip_text.setTextColor(this@PaihangbangListFragment.resources.getColor(R.color.gray_3))
                                }
                                if(yinpaiInfo.avatarFrameInfo != null){
                                    mView.header_icon_img_txk_yinpai.visibility = View.VISIBLE
                                    ModuleUtil.loadGiftAnimation(mContext!! as Activity,
                                        yinpaiInfo.avatarFrameInfo.gifUrl,
                                        "", mView.header_icon_img_txk_yinpai
                                    )
                                }else{
                                    mView.header_icon_img_txk_yinpai.stopAnimation(true)
                                    mView.header_icon_img_txk_yinpai.visibility = View.INVISIBLE
                                }
                                mView.juewei_tip_img_yinpai.visibility = if(yinpaiInfo.currentIcoUrl.isNullOrEmpty()){View.GONE}else{View.VISIBLE}
                                mView.juewei_tip_img_yinpai.setImageURL(yinpaiInfo.currentIcoUrl)
                                if(isFromTuhao()){
                                    mView.yinpai_meili_tip_text.text = "土豪值：" + AppUtil.formatPrice(yinpaiInfo.charmValue)
                                }else{
                                    mView.yinpai_meili_tip_text.text = "魅力值：" + AppUtil.formatPrice(yinpaiInfo.charmValue)
                                }
                            }

                            mView.tongpai_tip_layout.visibility = if(tongpaiInfo == null){View.GONE}else{View.VISIBLE}
                            tongpaiInfo?.run {
                                mView.tongpai_tip_layout.setOnClickListener {
                                    if (AppUtil.isFastClick()) {
                                        return@setOnClickListener
                                    }
                                    UserInfoActivity.newInstance(mContext!!, tongpaiInfo.userId)
                                }
                                mView.tongpai_tip_img.setCircleImageUrl(tongpaiInfo.headIcon,R.drawable.morentouxiang)
                                mView.tongpai_tip_text.text = tongpaiInfo.nickname
                                if (tongpaiInfo.useInColorNickName != null) {
                                    AppUtil.setNichengYanse(mContext!!, tongpaiInfo.useInColorNickName.colorValue, mView.tongpai_tip_text,R.color.gray_3)
                                } else {
                                    mView.tongpai_tip_text.setTextColor(this@PaihangbangListFragment.resources.getColor(R.color.gray_3))
                                }
                                if(tongpaiInfo.avatarFrameInfo != null){
                                    mView.header_icon_img_txk_tongpai.visibility = View.VISIBLE
                                    ModuleUtil.loadGiftAnimation(mContext!! as Activity,
                                        tongpaiInfo.avatarFrameInfo.gifUrl,
                                        "", mView.header_icon_img_txk_tongpai
                                    )
                                }else{
                                    mView.header_icon_img_txk_tongpai.stopAnimation(true)
                                    mView.header_icon_img_txk_tongpai.visibility = View.INVISIBLE
                                }
                                mView.juewei_tip_img_tongpai.visibility = if(tongpaiInfo.currentIcoUrl.isNullOrEmpty()){View.GONE}else{View.VISIBLE}
                                mView.juewei_tip_img_tongpai.setImageURL(tongpaiInfo.currentIcoUrl)
                                if(isFromTuhao()){
                                    mView.tongpai_meili_tip_text.text = "土豪值：" + AppUtil.formatPrice(tongpaiInfo.charmValue)
                                }else{
                                    mView.tongpai_meili_tip_text.text = "魅力值：" + AppUtil.formatPrice(tongpaiInfo.charmValue)
                                }
                            }
                        }

                        // The list passed here no longer holds the first three entries, but total
                        // is the server value as received.
                        initViewData(isFirst,t.total,list)
                    }
                }

                override fun error(error: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@PaihangbangListFragment, error, null)
                }

            })




    }


    fun initViewData(isFirst: Boolean, total: Int, list: ArrayList<PersonInfoBean>) {

        // The page number grows on every successful response, including the first one after
        // requestData reset it to 0.
        setPageNum(getPageNum() + 1)
        if (isFirst) {
            mList.clear()
        }
        val startSize = mList.size
        mList.addAll(list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            // Only the new tail is announced. startSize is read before addAll, so with 10 stored
            // and 10 added the range is 10 to 19.
            mAdapter?.notifyItemRangeInserted(startSize, list.size)
        }

        // The list counts as the last page when it is empty, the stored list has reached total, or
        // this response brought no items. For example, with 10 stored, total 25 and 10 received,
        // it is not the last page. With 0 received, it always is.
        setLastPage((mList.isNotEmpty() && mList.size < total && list.isNotEmpty()) == false)

    }



    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, personList: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {

        // With clipToPadding off, rows scroll through the 8dp top and bottom padding instead of
        // being cut at it.
        recyclerView.clipToPadding = false
        val topDecoration = AppUtil.dp2px(8F)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setPadding(0, topDecoration, 0, topDecoration)

        val space2 = AppUtil.dp2px(8F)
        val newAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.main_item_paihangbang_list, personList) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder? {
                return MainViewHolder(view)
            }

            // The avatar frame animation is started each time an item is attached rather than in
            // initView, so a recycled view that comes back on screen plays its frame again.
            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    // adapterPosition can be NO_POSITION (-1) or stale while the data changes, so
                    // it is checked against personList before indexing.
                    val position = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:" + position, "onViewAttachedToWindow")
                    // Items outside the current list are skipped, so no animation is set for them.
                    if (position < 0 || position >= personList.size) {
                        return
                    }
                    val bean = personList[position]
                    if(bean.avatarFrameInfo != null){
                        ModuleUtil.loadGiftAnimation(mContext!! as Activity,
                            bean.avatarFrameInfo.gifUrl,
                            "",view.header_icon_img_txk_person
                        )
                        view.header_icon_img_txk_person.visibility = View.VISIBLE
                    }else{
                        // Without a frame the animation is stopped, so a recycled view does not
                        // keep playing the previous bean's frame.
                        view.header_icon_img_txk_person.stopAnimation(true)
                        view.header_icon_img_txk_person.visibility = View.INVISIBLE
                    }
                }
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val bean = personList[position]
                    // The top three are shown in the header, so the list starts at rank 4
                    val texPosition = 3 + 1 + position
                    // Ranks below 10 get a leading zero. Position 0 shows "04", and position 6
                    // shows "10" with no zero.
                    if(texPosition < 10){
                        view.position_text.text = "0$texPosition"
                    }else{
                        view.position_text.text = "" + texPosition
                    }
                    view.image_view.setCircleImageUrl(bean.headIcon,R.drawable.morentouxiang)
                    view.juewei_tip_img.setImageURL(bean.currentIcoUrl)
                    view.juewei_tip_img.visibility = if(bean.currentIcoUrl.isNullOrEmpty()){View.GONE}else{View.VISIBLE}
                    view.zaixian_tip_layout.visibility =  View.GONE
                    view.zaixian_tip_text.text = "在线"
                    view.title_text.text = bean.nickname
                    if (bean.useInColorNickName != null) {
                        AppUtil.setNichengYanse(mContext!!, bean.useInColorNickName.colorValue, view.title_text,R.color.gray_3)
                    } else {
                        view.title_text.setTextColor(view.resources.getColor(R.color.gray_3))
                    }
                    if(isFromTuhao()){
                        view.gongxian_tip_text.text = "土豪值：" + AppUtil.formatPrice(bean.charmValue)
                    }else{
                        view.gongxian_tip_text.text = "魅力值：" + AppUtil.formatPrice(bean.charmValue)
                    }

                }
            }

        }
        newAdapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {

            override fun onItemLongClickListener(i: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(i, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The click position is used directly as an index into personList, the same list
                // the adapter shows.
                val bean = personList[position]


                UserInfoActivity.newInstance(mContext!!, bean.userId)

            }

        }
        val layoutmanager = LinearLayoutManager(mContext)
        layoutmanager.orientation = LinearLayoutManager.VERTICAL

        recyclerView.itemAnimator?.run {
            // A zero change duration removes the cross-fade when items are rebound after notify
            // calls.
            changeDuration = 0
        }
        recyclerView.layoutManager = layoutmanager
        recyclerView.adapter = newAdapter

        return newAdapter
    }


}
