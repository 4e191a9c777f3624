/*
 * Shows a paged list of the users in one chat room, loaded from userListByRoomId using the room
 * id, the entry type and a page number. newInstance packs the ids and role flags into arguments,
 * and onCreate reads them back. The root layout is built when the fragment is visible, either in
 * onCreateView or later in setUserVisibleHint. initView wires the refresh layout to requestData,
 * and each response goes through initViewData, which updates the shared mList, the adapter, the
 * parent's title and the paging state. Tapping a row opens a user-info dialog that receives the
 * role flags and the chatRoomInfo delivered by a sticky EventBus event.
 */
package lorvato.hzy.app.chatroom

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.opensource.svgaplayer.SVGAImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.util.ModuleUtil
import lorvato.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatRoomPersonListFragment : BaseFragment() {
    /**
     * Created in initView and null before then, so the notify calls in initViewData go through ?.
     */
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null


    /**
     * The same list instance is handed to the adapter, so initViewData changes it in place and
     * then notifies the adapter.
     */
    private val mList = arrayListOf<PersonInfoBean>()


    /**
     * Room id and role flags copied from arguments in onCreate; any key that is missing leaves 0,
     * and the role flags are passed unchanged to the user-info dialog.
     */
    private var objectId = 0
    private var ownerId=0
    private var isOwner=0
    private var isAdmin=0
    private var isEmcee=0
    private var entryType = 0
    private var isFirstResume = true
    /**
     * Stays null until a ChatRoomInfoEvent arrives; it is passed to the dialog as it is, null
     * included.
     */
    private var chatRoomInfo: DataInfoBean?=null


    override fun getEmptyLayout(): View {

        // The refresh layout serves as the empty view, so the loading and no-data states cover the
        // list area.
        return mView.findViewById<CustomSmartRefreshLayout>(R.id.srl)
    }

    companion object {
        fun newInstance(
            objectId: Int,
            entryType: Int = 0,
            isOwner: Int = 0,
            isAdmin: Int = 0,
            isEmcee: Int = 0,
            ownerId: Int = 0
        ): ChatRoomPersonListFragment {
            val fragment = ChatRoomPersonListFragment()
            val args = Bundle()
            // These keys must match the ones read in onCreate; defaults of 0 mean no role and
            // entry type 0.
            args.putInt("objectId", objectId)
            args.putInt("entryType", entryType)
            args.putInt("isOwner", isOwner)
            args.putInt("ownerId", ownerId)
            args.putInt("isAdmin", isAdmin)
            args.putInt("isEmcee", isEmcee)


            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, every field keeps its initial 0.
        if (arguments != null) {
            objectId=arguments?.getInt("objectId")?:0
            ownerId=arguments?.getInt("ownerId")?:0
            isOwner=arguments?.getInt("isOwner")?:0
            isAdmin=arguments?.getInt("isAdmin")?:0
            isEmcee=arguments?.getInt("isEmcee")?:0
            entryType=arguments?.getInt("entryType")?: 0

        }
    }



    /**
     * Because the subscription is sticky, an event posted before this subscriber registered is
     * still delivered to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun eventInfo(event:UserInfoDialogFragment.ChatRoomInfoEvent) {

        chatRoomInfo=event.chatRoomInfo
    }



    override fun onStart() {
        super.onStart()
        // Clears every sticky event on the bus, not only the chat room event, so later subscribers
        // do not get stale data.
        EventBusUtil.removeAllSticky()
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        //判断有没有初始化根布局成功
        if (!isInitRoot()) return
        // Only when pull-to-refresh is enabled: scroll to the top, cap the drag rate at 1 while
        // the automatic refresh runs, then restore it to 2.5.
        if (mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).autoRefresh(0)//自动刷新
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until the view exists; when the fragment becomes visible and the root
        // layout is not yet built, it is built now.
        if (!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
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
        // If the fragment is not visible yet, building the root layout waits for
        // setUserVisibleHint.
        if (isUserVisible()) {
            //如果用户可见立即初始化根布局
            initRootLayout()
        }

        return mView
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl
    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.findViewById<CustomSmartRefreshLayout>(R.id.srl), mView.findViewById<RecyclerView>(R.id.recycler_view), true)
        //初始化集合和适配器
        mAdapter = initMainRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mList)
        //设置下拉刷新加载更多的监听

        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener {

            // Pull-to-refresh reloads from page 0, while load-more keeps the current pageNum.
            requestData()
        }
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            requestData(false)
        }

    }

    override fun initData() {

        showEmptyLoading()
        // The first load shows the loading state and requests page 0.
        requestData(true)

    }


    override fun onResume() {
        super.onResume()
        //判断有没有初始化根布局成功
        if (!isInitRoot()) return
        isFirstResume = false
    }

    //点击空布局的重试请求数据
    override fun retry() {
        //检查是不是没有登录，并且告诉登录
        if (mContext.isNoLoginToLogin()) {
            //恢复空布局状态到正在加载中
            showEmptyLoading()
            // Retries only when the login check passes; otherwise the empty layout is left as it
            // is.
            requestData()
        }
    }


    fun requestData(isFirst: Boolean = true) {

        if (isFirst) {
            // pageNum is reset only here and increased only in initViewData after a successful
            // response, so a failed load-more asks for the same page again. Example: after two
            // good pages pageNum is 2, and a failed request for page 2 leaves it at 2.
            pageNum = 0
        }
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().userListByRoomId(objectId, entryType, pageNum), mContext, this, object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomPersonListFragment, mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))
                // When data is null, the list, the paging state and the parent's title are not
                // touched.
                t.data?.let {
                    initViewData(isFirst, t.total, it)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomPersonListFragment, errorInfo, mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))
            }
        })
    }



    /**
     * sum is the server total; it updates the title of whichever of the two known parent types
     * hosts this fragment.
     */
    private fun initViewData(isFirst: Boolean, sum: Int, data: ArrayList<PersonInfoBean>) {
        val parentFragment = parentFragment
        if (parentFragment is ChatRoomPersonListDialogFragment) {
            parentFragment.setTitleTipText(sum)
        }
        if (parentFragment is PaihangbangTabChatRoomFragment) {
            parentFragment.setTitleTipText(sum)
        }
        //页数添加
        pageNum++
        if (isFirst) {
            // A first-page load replaces the list; later pages are appended.
            mList.clear()
        }
        //数据刷新
        val positionStart = mList.size
        mList.addAll(data)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(positionStart, data.size)
        }
        //显示没有数据的界面
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        //调用smartRefreshLayout的一些方法请查阅文档
        isLastPage = mList.isEmpty() || mList.size >= sum || data.isEmpty()
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableLoadMore(!isLastPage)

    }




    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        // With clipToPadding off and 8dp of vertical padding, rows scroll through the padding
        // instead of being cut at it.
        recyclerView.clipToPadding = false
        val padding =
            AppUtil.dp2px(8f)
        recyclerView.setPadding(0, padding, 0, padding)
        //适配器
        val baseRecyclerAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(
            R.layout.chatroom_item_person_list,
            list
        ) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // The avatar-frame animation is started or stopped when a row is attached, not when it
            // is bound.
            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val position = holder.adapterPosition

                    LogUtil.show(
                        "holder.adapterPosition:" + position,
                        "onViewAttachedToWindow"
                    )

                    // adapterPosition can be NO_POSITION (-1), so out-of-range positions are
                    // skipped.
                    if (position >= 0 && position < list.size) {
                        val bean = list[position]
                        if (bean.avatarFrameInfo != null) {

                            itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person)
                                .setVisibility(View.VISIBLE)

                            val giftUrl = bean.avatarFrameInfo?.gifUrl
                            ModuleUtil.loadGiftAnimation(
                                mContext as Activity,
                                giftUrl,
                                "",
                                itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person)
                            )
                        } else {
                            // Recycled rows without a frame stop any running animation; INVISIBLE
                            // keeps the frame's space in the layout.
                            itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person)
                                .stopAnimation(true)
                            itemView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person)
                                .setVisibility(View.INVISIBLE)
                        }
                    }
                }


            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    //填充布局


                    itemView.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(bean.headIcon)
                    // The badge is hidden when the URL is null or empty.
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img).setVisibility(
                        if (bean.currentIcoUrl == null || bean.currentIcoUrl!!.isEmpty()) View.GONE else View.VISIBLE
                    )
                    itemView.findViewById<ImageView>(R.id.juewei_tip_img)
                        .setImageURL(bean.currentIcoUrl)
                    itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.nickname

                    if (bean.useInColorNickName != null) {

                        AppUtil.setNichengYanse( //昵称颜色
                            mContext as Context,
                            bean.useInColorNickName?.colorValue,
                            itemView.findViewById<TextViewApp>(R.id.name_text),
                            R.color.gray_3

                        )
                    } else {
                        // Resets the default colour so a recycled row does not keep the previous
                        // user's nickname colour.
                        itemView.findViewById<TextViewApp>(R.id.name_text)
                            .setTextColor(itemView.resources.getColor(R.color.gray_3))
                    }


                    // The owner tag is always hidden in this list.
                    itemView.findViewById<TextViewApp>(R.id.fangzhu_tip_text).visibility =
                        View.GONE
                    // The label shows the second text when isEmcee is nonzero, and it is visible
                    // when either isAdmin or isEmcee is nonzero.
                    itemView.findViewById<TextViewApp>(R.id.guanliyuan_tip_text_room).text =
                        if (bean.subjoinParameter.isEmcee == 0) "管理员" else "主持人"

                    itemView.findViewById<TextViewApp>(R.id.guanliyuan_tip_text_room).visibility =
                        if (bean.subjoinParameter.isAdmin == 0 && bean.subjoinParameter.isEmcee == 0) View.GONE else View.VISIBLE


                    // Selected state marks sex == 1, so the view's styling can differ by sex; the
                    // text shows the age.
                    itemView.findViewById<TextViewApp>(R.id.sex_age_text)
                        .setSelected(bean.sex == 1)
                    itemView.findViewById<TextViewApp>(R.id.sex_age_text).text =
                        bean.age.toString()

                }

            }
        }
        baseRecyclerAdapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {


            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {


                // Rapid repeated taps are ignored so the dialog is not opened twice.
                if (AppUtil.isFastClick()) return

                val bean = list[position]


                // Passes the viewer's own role flags, the tapped user's id, the room and owner
                // ids, and chatRoomInfo, which may still be null.
                ChatRoomUserInfoDialogFragment
                    .newInstance(
                        isOwner, isAdmin, isEmcee, bean.userId, objectId, ownerId, chatRoomInfo
                    )
                    .show(mContext.supportFragmentManager, ChatRoomUserInfoDialogFragment::class.java.name)
            }
        })
        //线性管理器
        val linearLayoutManager = LinearLayoutManager(mContext)
        //设置方向为垂直方向
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        //item动画关闭
        (recyclerView.itemAnimator)?.changeDuration = 0
        //recyclerView设置&加载
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = baseRecyclerAdapter

        return baseRecyclerAdapter
    }
}
