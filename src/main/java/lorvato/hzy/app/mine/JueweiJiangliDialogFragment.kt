/*
 * Shows a centered dialog announcing one reward item. newInstance posts the info as a sticky
 * JueweiInfoEvent and stores isCancel in the arguments, and eventInfo copies the info into the
 * fragment. initView then fills a one-item horizontal list, the name and the confirm button from
 * that info. onCreate reads isCancel before the touch-outside and back-key handling is set from
 * it, and onStart clears sticky events and then sizes the dialog to the root layout's measured
 * height.
 */
package lorvato.hzy.app.mine

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.JueweiInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JueweiJiangliDialogFragment : BaseDialogFragment() {

    private var info: JueweiInfoBean? = null

    /**
     * Backing list shared with the adapter; initView clears it before adding the info, so it holds
     * at most one entry.
     */
    private val mList: ArrayList<JueweiInfoBean> = arrayListOf()
    private var mAdapter: BaseRecyclerAdapter<JueweiInfoBean>? = null

    override fun getEmptyLayout(): View? {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    companion object {
        fun newInstance(
            info: JueweiInfoBean?,
            isCancel: Boolean = true
        ): JueweiJiangliDialogFragment {
            // With a null info no event is posted; the fragment then only gets info if a
            // JueweiInfoEvent is still held as sticky.
            info?.let { EventBusUtil.postSticky(JueweiInfoEvent().apply { this.info = it }) }
            val fragment = JueweiJiangliDialogFragment()
            fragment.arguments = Bundle().apply { putBoolean("isCancel", isCancel) }
            return fragment
        }
    }

    class JueweiInfoEvent {
        var info: JueweiInfoBean? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // getBoolean falls back to false if the key is missing; without any arguments,
            // isCancel keeps its default of true.
            isCancel = getBoolean("isCancel")
        }
    }

    private var isCancel = true

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_juewei_jiangli
    }

    /**
     * Runs on the main thread and, being sticky, can receive an event posted before this fragment
     * existed; info must be set before initView reads it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: JueweiInfoEvent) {
        this.info = event.info
    }

    override fun onPause() {
        super.onPause()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // The root is built only once; later visibility changes skip it when isInitRoot already
        // reports true.
        if (isVisibleToUser) if (!isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes the back key, so with isCancel false the dialog
                    // stays open; with true the dialog handles the key normally.
                    return !isCancel
                }
                return false
            }
        })
        val mRecyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(mRecyclerView, mList)
        // With a null info the list stays empty and the confirm layout gets no click listener.
        info?.let {
            mList.clear()
            mList.add(it)
            mAdapter?.notifyDataSetChanged()
            mView.findViewById<TextViewApp>(R.id.name_text).text = it.name
            mView.findViewById<TextViewApp>(R.id.confirm_text).text = "我知道了"
            mView.findViewById<LinearLayout>(R.id.confirm_text_layout).setOnClickListener {
                // Taps flagged by AppUtil.isFastClick are ignored, so rapid repeat taps do not
                // call dismiss again.
                if (AppUtil.isFastClick()) return@setOnClickListener
                dismiss()
            }
        }
    }

    override fun onStart() {
        // Sticky events stay in EventBus until removed; clearing them here keeps a later dialog
        // from receiving this info. This also clears every other sticky event.
        EventBusUtil.removeAllSticky()
        super.onStart()
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)//先调用可重新测量，确保measuredHeight不为0
        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the content's natural
        // height, which becomes the dialog height.
        setDialogHeight(
            mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,
            Gravity.CENTER,
            -1,
            android.R.style.Animation_Dialog
        )
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    override fun retry() {
        super.retry()
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<JueweiInfoBean>
    ): BaseRecyclerAdapter<JueweiInfoBean> {
        // Lets items draw into the RecyclerView's padding area.
        recyclerView.setClipToPadding(false)
        val mAdapter = object : BaseRecyclerAdapter<JueweiInfoBean>(
            R.layout.mine_item_juewei_jiangli_list, list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            @SuppressLint("SetTextI18n")
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                // Binds from the list the adapter was given, which is mList, so each row shows
                // that item's icoUrl image and a fixed badge label.
                if (holder is MainViewHolder) holder.itemView.run {
                    list[position].run {
                        findViewById<ImageView>(R.id.liwu_image).setImageURL(icoUrl)
                        findViewById<TextViewApp>(R.id.content_tip_text).text = "身份徽章"
                    }
                }
            }
        }
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // A zero change duration removes the change animation when items are rebound.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    private fun initData() {
    }
}
