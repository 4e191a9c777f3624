/*
 * Shows a ranked list of PersonInfoBean rows in a RecyclerView, with three toggle tabs
 * (ribang_text, zhoubang_text, yuebang_text) whose isSelected flags are the only record of which
 * tab is active. onCreate reads the newInstance arguments, and the root layout is built either in
 * onCreateView when the page is already visible or later in setUserVisibleHint. initView wires the
 * adapter and the tabs, and initData shows the loading state and calls requestData. A tab click
 * moves the selected styling and calls requestData(true), which resets pageNum. initViewData
 * merges a page into mList, the same list the adapter renders, and derives isLastPage from it.
 */
package lorvato.hzy.app.chatroom

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.opensource.svgaplayer.SVGAImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.mine.UserInfoActivity
import lorvato.hzy.app.util.ModuleUtil
import lorvato.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Empty, loading and retry states are drawn into root_layout, which getEmptyLayout hands to the
 * base class.
 */
class PaihangbangListChatRoomFragment : BaseFragment() {
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
        }
    }

    /**
     * The root layout is built lazily here when the page becomes visible, but only once initView
     * has run; pages that are already visible are handled in onCreateView instead.
     */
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

    /**
     * Holds the room info taken from the last ChatRoomInfoEvent, or null if none has arrived;
     * nothing else in this class reads it.
     */
    private var chatRoomInfo: DataInfoBean? = null
    /**
     * Because the subscription is sticky, a registered instance is handed the most recently posted
     * ChatRoomInfoEvent on the main thread, even if that event was posted before registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UserInfoDialogFragment.ChatRoomInfoEvent) {
        chatRoomInfo = event.chatRoomInfo
    }

    /**
     * Sticky events are cleared on every start, so an event delivered earlier is not delivered
     * again to this or a later subscriber.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    /**
     * Created in initView; it stays null until then, which is why every notify call on it is
     * null-safe.
     */
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // When the page is not yet visible, building the root layout is left to
        // setUserVisibleHint, which spreads inflation out across pager pages.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }


    /**
     * Set from the "entryType" argument and 0 when absent, which equals ENTRY_TYPE_GONGXIAN.
     */
    private var entryType: Int = 0
    private fun isFromTuhao(): Boolean {
        return entryType == ENTRY_TYPE_GONGXIAN
    }

    override fun initView(view: View) {
        // The 160dp loading-content margin is the same value newInstance stores under "marginTop".
        emptyLayout()?.let { it.setLoadingContentLayoutMargin(AppUtil.dp2px(160f)) }
        // The adapter is bound to mList itself, so initViewData changes the shown rows by editing
        // mList and then notifying.
        mAdapter = initMainRecyclerAdapter(view.findViewById<RecyclerView>(R.id.recycler_view), mList)
        viewSetLayoutParamsMarginFrame(view.findViewById<LinearLayout>(R.id.bangdan_tip_layout), 0, AppUtil.dp2px(16f), 0, 0)
        // In the starting state only zhoubang_text is selected, so before any tap
        // getDateRequestType returns 2.
        view.findViewById<TextViewApp>(R.id.ribang_text).isSelected = false
        view.findViewById<TextViewApp>(R.id.ribang_text).setBackgroundResource(0)
        view.findViewById<TextViewApp>(R.id.ribang_text).setTextColor(view.resources.getColor(R.color.white_alpha_40))
        view.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = true
        view.findViewById<TextViewApp>(R.id.zhoubang_text).setBackgroundResource(R.drawable.corner_big_bg_maincolor)
        view.findViewById<TextViewApp>(R.id.zhoubang_text).setTextColor(view.resources.getColor(R.color.main_tip_text_color))
        view.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = false
        view.findViewById<TextViewApp>(R.id.yuebang_text).setBackgroundResource(0)
        view.findViewById<TextViewApp>(R.id.yuebang_text).setTextColor(view.resources.getColor(R.color.white_alpha_40))
        // Each of the three click handlers writes all three tabs, so exactly one tab ends up
        // selected, with the maincolor background and main_tip_text_color, while the other two get
        // no background and white_alpha_40.
        view.findViewById<TextViewApp>(R.id.ribang_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the tab that is already selected returns at once, so it neither restyles
                // the tabs nor calls requestData again.
                if (view.findViewById<TextViewApp>(R.id.ribang_text).isSelected) {
                    return
                }
                //日榜点击
                view.findViewById<TextViewApp>(R.id.ribang_text).isSelected = true
                view.findViewById<TextViewApp>(R.id.ribang_text).setBackgroundResource(R.drawable.corner_big_bg_maincolor)
                view.findViewById<TextViewApp>(R.id.ribang_text).setTextColor(view.resources.getColor(R.color.main_tip_text_color))
                view.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = false
                view.findViewById<TextViewApp>(R.id.zhoubang_text).setBackgroundResource(0)
                view.findViewById<TextViewApp>(R.id.zhoubang_text).setTextColor(view.resources.getColor(R.color.white_alpha_40))
                view.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = false
                view.findViewById<TextViewApp>(R.id.yuebang_text).setBackgroundResource(0)
                view.findViewById<TextViewApp>(R.id.yuebang_text).setTextColor(view.resources.getColor(R.color.white_alpha_40))
                // Passing true restarts paging from the first page for the newly chosen tab.
                requestData(true)
            }
        })
        view.findViewById<TextViewApp>(R.id.zhoubang_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (view.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected) {
                    return
                }
                //周榜点击
                view.findViewById<TextViewApp>(R.id.ribang_text).isSelected = false
                view.findViewById<TextViewApp>(R.id.ribang_text).setBackgroundResource(0)
                view.findViewById<TextViewApp>(R.id.ribang_text).setTextColor(view.resources.getColor(R.color.white_alpha_40))
                view.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = true
                view.findViewById<TextViewApp>(R.id.zhoubang_text).setBackgroundResource(R.drawable.corner_big_bg_maincolor)
                view.findViewById<TextViewApp>(R.id.zhoubang_text).setTextColor(view.resources.getColor(R.color.main_tip_text_color))
                view.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = false
                view.findViewById<TextViewApp>(R.id.yuebang_text).setBackgroundResource(0)
                view.findViewById<TextViewApp>(R.id.yuebang_text).setTextColor(view.resources.getColor(R.color.white_alpha_40))
                requestData(true)
            }
        })
        view.findViewById<TextViewApp>(R.id.yuebang_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (view.findViewById<TextViewApp>(R.id.yuebang_text).isSelected) {
                    return
                }
                //月榜
                view.findViewById<TextViewApp>(R.id.ribang_text).isSelected = false
                view.findViewById<TextViewApp>(R.id.ribang_text).setBackgroundResource(0)
                view.findViewById<TextViewApp>(R.id.ribang_text).setTextColor(view.resources.getColor(R.color.white_alpha_40))
                view.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected = false
                view.findViewById<TextViewApp>(R.id.zhoubang_text).setBackgroundResource(0)
                view.findViewById<TextViewApp>(R.id.zhoubang_text).setTextColor(view.resources.getColor(R.color.white_alpha_40))
                view.findViewById<TextViewApp>(R.id.yuebang_text).isSelected = true
                view.findViewById<TextViewApp>(R.id.yuebang_text).setBackgroundResource(R.drawable.corner_big_bg_maincolor)
                view.findViewById<TextViewApp>(R.id.yuebang_text).setTextColor(view.resources.getColor(R.color.main_tip_text_color))
                requestData(true)
            }
        })
        // The three medal slots are hidden for every entry type, which leaves the ranks to be
        // shown only by the row numbers.
        view.findViewById<FrameLayout>(R.id.jinpai_tip_layout).visibility = View.GONE
        view.findViewById<FrameLayout>(R.id.yinpai_tip_layout).visibility = View.GONE
        view.findViewById<FrameLayout>(R.id.tongpai_tip_layout).visibility = View.GONE
    }

    /**
     * The result depends on selection order: ribang_text gives 1 and zhoubang_text gives 2, and
     * anything else gives 3, which includes the case where no tab is selected.
     */
    private fun getDateRequestType(): Int {
        if (mView.findViewById<TextViewApp>(R.id.ribang_text).isSelected) {
            return 1
        }
        if (mView.findViewById<TextViewApp>(R.id.zhoubang_text).isSelected) {
            return 2
        }
        return 3
    }

    /**
     * Shows the loading state before the first-page request, so the empty layout covers the list
     * until data arrives.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_room_fragment_paihangbang_list
    }
    /**
     * The fields below are filled from the arguments in onCreate; only entryType is read anywhere
     * else in this class.
     */
    private var objectId: Int = 0

    private var isOwner: Int = 0
    private var ownerId: Int = 0
    private var isAdmin: Int = 0
    private var isEmcee: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments every field stays 0; Bundle.getInt also returns 0 for a missing key.
        arguments?.let {
            objectId = it.getInt("objectId")
            ownerId = it.getInt("ownerId")
            isOwner = it.getInt("isOwner")
            isAdmin = it.getInt("isAdmin")
            isEmcee = it.getInt("isEmcee")
            entryType = it.getInt("entryType")
        }
    }

    /**
     * Becomes false after the first resume that finds the root layout initialised; resumes that
     * happen before the root exists leave it true.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        isFirstResume = false
    }


    override fun retry() {

        // The loading state and the reload only happen when mContext.isNoLoginToLogin() returns
        // true; otherwise retry does nothing.
        if (mContext.isNoLoginToLogin()) {

            showEmptyLoading()
            requestData(true)

        }

    }

    /**
     * With isFirst true, pageNum goes back to 0 so the next page merged by initViewData counts
     * from the start. With isFirst false, pageNum is left unchanged.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 0
        }
    }

    /**
     * Merges one page of rows: count is the total size the caller reports and List is the new
     * page. isFirst replaces mList, and otherwise the page is appended.
     */
    private fun initViewData(isFirst: Boolean, count: Int, List: ArrayList<PersonInfoBean>) {
        // pageNum goes up before the merge, so after the first page (isFirst, starting from 0) it
        // is 1.
        pageNum++
        if (isFirst) {
            mList.clear()
        }
        // preSize is read after any clear, so on a first page it is 0.
        var preSize = mList.size
        mList.addAll(List)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            // Only the appended range is notified; for example, 20 existing rows plus 10 new ones
            // report an insert of 10 items at position 20.
            mAdapter?.notifyItemRangeInserted(preSize, List.size)
        }
        // For example, with count 25, a second page of 5 after 20 rows makes the size 25 and sets
        // isLastPage; an empty page or an empty list also sets it, so a short server count cannot
        // loop forever.
        isLastPage = (mList.isEmpty() || mList.size >= count || List.isEmpty());
    }

    /**
     * Shared with the adapter and updated only in place, never replaced, so the adapter's
     * reference stays valid.
     */
    private val mList: ArrayList<PersonInfoBean> = ArrayList()

    /**
     * Sets up the RecyclerView and builds an adapter whose row binding, attach handling and click
     * handling all index into the given list.
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        // The 8dp top and bottom padding, combined with clipToPadding false, lets rows scroll
        // through the padded area instead of being cut off at it.
        recyclerView.clipToPadding = false
        var spaceHeight: Int = AppUtil.dp2px(8f)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setPadding(0, spaceHeight, 0, spaceHeight)
        spaceHeight = AppUtil.dp2px(8f)
        val adapter: BaseRecyclerAdapter<PersonInfoBean> =
            object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chat_room_item_paihangbang_list, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                // The avatar-frame animation is started when the row is attached rather than when
                // it is bound, so a recycled row picks up the frame of its current item.
                override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        // adapterPosition can be -1 (NO_POSITION) while the list is changing,
                        // which is why the bounds check below is needed before indexing.
                        val position = holder.adapterPosition
                        LogUtil.show("holder.adapterPosition:" + position, "onViewAttachedToWindow")

                        if (position < 0 || position >= list.size) {
                            return
                        }

                        var listBean = list.get(position)
                        val mCarInfoBean = listBean.avatarFrameInfo
                        if (mCarInfoBean != null) {
                            // mContext must be an Activity here, or the cast throws a
                            // ClassCastException.
                            ModuleUtil.loadGiftAnimation(
                                mContext as Activity, mCarInfoBean.getGifUrl(), "",
                                itemView.findViewById<View>(R.id.header_icon_img_txk_person) as SVGAImageView
                            )
                            itemView.findViewById<View>(R.id.header_icon_img_txk_person).visibility = View.VISIBLE
                        } else {
                            (itemView.findViewById<View>(R.id.header_icon_img_txk_person) as SVGAImageView).stopAnimation(true)
                            itemView.findViewById<View>(R.id.header_icon_img_txk_person).visibility = View.INVISIBLE
                        }
                    }
                }

                // Binds rank, avatar, the juewei icon, the nickname and its colour, and the
                // formatted charmValue, for the row at position.
                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        var listBean = list.get(position)
                        // The list starts at rank 1, so row 0 shows "1". The medal slots are
                        // hidden in initView, so every rank is shown here.
                        itemView.findViewById<TextViewApp>(R.id.position_text).text = (position + 1).toString()
                        itemView.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(listBean.headIcon, R.drawable.morentouxiang)
                        itemView.findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(listBean.currentIcoUrl)
                        // The juewei icon is hidden when currentIcoUrl is null or empty, so rows
                        // without one take no space for it.
                        itemView.findViewById<ImageView>(R.id.juewei_tip_img).visibility =
                            if ((listBean.currentIcoUrl.isNullOrEmpty())) View.GONE else View.VISIBLE
                        // The online badge is always hidden, although its text is still set.
                        itemView.findViewById<LinearLayout>(R.id.zaixian_tip_layout).visibility = View.GONE
                        itemView.findViewById<TextViewApp>(R.id.zaixian_tip_text).text = "在线"
                        itemView.findViewById<TextViewApp>(R.id.title_text).text = listBean.nickname
                        // A coloured nickname goes through AppUtil.setNichengYanse with white as
                        // the fallback colour resource; without one the name is drawn plain white,
                        // which also resets colours on recycled rows.
                        if(listBean.useInColorNickName!=null){
                             AppUtil.setNichengYanse(mContext, listBean.useInColorNickName.colorValue, itemView.findViewById<TextViewApp>(R.id.title_text), R.color.white)
                        }else{
                            itemView.findViewById<TextViewApp>(R.id.title_text).setTextColor(itemView.resources.getColor(R.color.white))
                        }

                        // The value shown is always charmValue, formatted by AppUtil.formatPrice,
                        // whatever entryType is.
                        itemView.findViewById<TextViewApp>(R.id.gongxian_tip_text).text =
                            AppUtil.formatPrice(listBean.charmValue)

                    }
                }
            }
        // A row click opens UserInfoActivity for that row's user ID.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Repeated taps that AppUtil.isFastClick reports as too fast are ignored, which
                // keeps one burst of taps from opening several profile screens.
                if (AppUtil.isFastClick()) {
                    return
                }
                var listBean = list.get(position)
                UserInfoActivity.newInstance(mContext, listBean.getUserId())
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            //关闭条目变更动画
            animator.changeDuration = 0
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Argument keys written in newInstance must match the keys read in onCreate.
     */
    companion object {

        /**
         * 列表页面的类型
         */
        const val ENTRY_TYPE_GONGXIAN = 0

        const val ENTRY_TYPE_MEILI = 1

        /**
         * Every parameter except objectId defaults to 0, so the default entryType is
         * ENTRY_TYPE_GONGXIAN.
         */
        fun newInstance(
            objectId: Int,
            entryType: Int = 0,
            isOwner: Int = 0,
            isAdmin: Int = 0,
            isEmcee: Int = 0,
            ownerId: Int = 0
        ): PaihangbangListChatRoomFragment {
            val fragment = PaihangbangListChatRoomFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("objectId", objectId)
            args.putInt("isOwner", isOwner)
            args.putInt("ownerId", ownerId)
            args.putInt("isAdmin", isAdmin)
            args.putInt("isEmcee", isEmcee)
            // Holds the same 160dp value that initView applies to the loading-content margin.
            args.putInt("marginTop", AppUtil.dp2px(160f))
            fragment.arguments = args
            return fragment
        }
    }
}
