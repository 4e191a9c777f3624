/*
 * Shows a mute dialog for a live-room member, with a four-column grid of duration choices in which
 * exactly one can be selected. newInstance posts the choices and the member as a sticky
 * JinyanListEvent and puts objectId and isCancel in the arguments. eventInfo copies the choices
 * into mList, which the adapter displays and edits in place. On confirm, the id of the selected
 * choice is passed to mOnDismissListener.onConfirmClick and the dialog closes. isCancel controls
 * whether an outside touch or the back key can close it.
 */
package lorvato.hzy.app.zhibo

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZhiboJinyanDialogFragment : BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.main_fragment_zhibo_jinyan
    }

    companion object {
        /**
         * The sticky event must be posted before the fragment subscribes, which is why it happens
         * here rather than through the Bundle. With the defaults, objectId is 0 and the dialog can
         * be cancelled.
         */
        fun newInstance(
            list: ArrayList<KindInfoBean>,
            info: PersonInfoBean?,
            objectId: Int = 0,
            isCancel: Boolean = true
        ): ZhiboJinyanDialogFragment {
            val event = JinyanListEvent()
            event.list = list
            event.info = info
            EventBusUtil.postSticky(event)
            val fragment = ZhiboJinyanDialogFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * These are read from the arguments in onCreate. They fall back to 0 and true when no
     * arguments are set.
     */
    private var objectId = 0
    private var isCancel = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            isCancel = it.getBoolean("isCancel")
        }
    }

    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null

    class JinyanListEvent {
        var list: ArrayList<KindInfoBean>? = null
        var info: PersonInfoBean? = null
    }

    /**
     * mList is the same list that is handed to the adapter. It is cleared and refilled, never
     * replaced, so the adapter and the confirm loop see the same items.
     */
    private val mList = ArrayList<KindInfoBean>()

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: JinyanListEvent) {
        // addAll copies references, so the KindInfoBean objects in the caller's list are the ones
        // whose isSelectBase flags this dialog changes. A null list leaves the dialog with no
        // choices.
        mList.clear()
        event.list?.let {
            mList.addAll(it)
        }
        info = event.info
    }

    /**
     * This path builds the root only when the view is ready, the dialog is visible and the root is
     * not built yet. The isInitRoot check keeps it from rebuilding a root that onCreateView
     * already built.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }

        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
            initData()

        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * The root is built eagerly here, and mView is returned as the dialog's content.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        // When isCancel is false, an outside touch does not dismiss the dialog. The key listener
        // also consumes the back key by returning true, so the dialog can then be closed only by
        // cancel_img or confirm.
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { di, i, keyEvent ->
            //判断按键事件是返回键被按下
            if (i == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@OnKeyListener true
            }
            return@OnKeyListener false
        })
        mView.findViewById<ImageButton>(R.id.cancel_img).setOnClickListener {
            dismiss()
        }
        // The first choice is reset to be the default on every build. With an empty list nothing
        // is selected, and confirm then sends 0.
        for (bean in mList) {
            bean.isSelectBase = false
        }
        if (mList.isNotEmpty()) {
            mList[0].isSelectBase = true
        }


        mAdapter = initMainPersonRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        info?.let {

            mView.findViewById<ImageView>(R.id.header_icon_img)
                .setImageURLRound(
                    it.headIcon,
                    AppUtil.dp2px(8f)
                )
            mView.findViewById<TextViewApp>(R.id.name_text).text = it.nickname
            mView.findViewById<TextViewApp>(R.id.jinyan_num_text).text =
                """已禁言：${it.stopNum}次"""
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The loop keeps the id of the last selected choice. The adapter keeps only one
            // selected, so, for example, picking the third of three choices sends that third
            // choice's id. The value 0 is sent only when nothing is selected.
            var mTime = 0
            for (bean in mList) {
                if (bean.isSelectBase) {
                    mTime = bean.id
                }
            }
            mOnDismissListener?.onConfirmClick(mTime)
            dismiss()
        }
    }


    override fun onStart() {
        super.onStart()
        // The root is measured with UNSPECIFIED specs so that its measuredHeight reflects its full
        // content. That height then sizes the dialog to fit the grid and the header.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED)
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight)
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }

    }

    /**
     * Builds the grid and its adapter over the given list. Selection state is stored on each
     * bean's isSelectBase flag rather than in the adapter.
     */
    private fun initMainPersonRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        // The adapter is declared as a nullable var first so that the click listener below can
        // refer to it to call notifyDataSetChanged.
        var adapter: BaseRecyclerAdapter<KindInfoBean>? = null
        adapter = object :
            BaseRecyclerAdapter<KindInfoBean>(R.layout.main_item_jinyan_time_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    itemView.findViewById<TextViewApp>(R.id.time_text).isSelected =
                        bean.isSelectBase
                    itemView.findViewById<TextViewApp>(R.id.time_text).text = bean.name
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
                // Tapping the choice that is already selected does nothing. Any other tap clears
                // all flags and then selects the tapped one, which keeps exactly one choice
                // selected.
                if (bean.isSelectBase) {
                    return
                }
                for (kindInfoBean in list) {
                    kindInfoBean.isSelectBase = false
                }
                bean.isSelectBase = true
                adapter?.notifyDataSetChanged()
            }
        })
        val manager = GridLayoutManager(mContext, 4)
        manager.orientation = GridLayoutManager.VERTICAL
        // A zero change duration makes notifyDataSetChanged redraw the selection immediately,
        // without the default change animation.
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }


    private var info: PersonInfoBean? = null

    private fun initData() {

    }
}
