/*
 * Shows a dialog with a horizontal row of people to greet, lets the user toggle each one, and
 * hands the still-selected people to mOnDismissListener.onConfirmClick on confirm. The caller
 * passes the person list to newInstance, which posts it as a sticky DazhaohuPersonListEvent rather
 * than putting it in the Bundle. eventInfo copies that list into mList and marks everyone
 * selected. initView binds mList to the adapter and wires the buttons. onStart clears sticky
 * events and sizes the dialog to its content, while isCancel from the arguments decides whether
 * outside taps and the back key can close it.
 */
package lorvato.hzy.app.main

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
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.mine.UserInfoActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DazhaohuTipDialogFragment : BaseDialogFragment() {
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }


    /**
     * When true, the dialog can be closed by touching outside it or by pressing back; see
     * initView.
     */
    private var isCancel = true
    private var isFirstVisible = true

    private var entryType = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the defaults stay (isCancel true, entryType 0), but if a Bundle exists
        // without a key, getBoolean yields false and getInt yields 0.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
        }
    }

    companion object {
        /*
        entryType :类型
        isCancel： 是否允许点击空白 返回键
         */
        fun newInstance(
            personList: ArrayList<PersonInfoBean>?,
            entryType: Int = 0,
            isCancel: Boolean = true
        ): DazhaohuTipDialogFragment {
            // A null list posts nothing, so a new fragment shows an empty row.
            if (personList != null) {
                val personListEvent = DazhaohuPersonListEvent()
                personListEvent.list = personList
                // The event is sticky so it is still delivered when the subscriber registers after
                // this call returns.
                EventBusUtil.postSticky(personListEvent)
            }

            val fragment = DazhaohuTipDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Being sticky, this receives the last posted list even though it was posted before the
     * fragment existed; MAIN keeps the change to mList on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: DazhaohuPersonListEvent) {
        if (event.list != null) {
            // mList is refilled in place rather than reassigned because the adapter holds this
            // same list instance; a null list leaves mList untouched.
            mList.clear()
            mList.addAll(event.list!!)
            // Everyone starts selected, so confirming without taps returns the whole list.
            for (item in mList) {
                item.isSelectBase = true
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints that arrive before the views are set up are ignored.
        if (!isInitView)
            return

        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false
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
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the key, so with isCancel false the back key does
                // nothing; other keys are never consumed.
                if (i == KeyEvent.KEYCODE_BACK) {
                    return !isCancel
                }
                return false
            }
        })
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mView.findViewById<ImageView>(R.id.cancel_text).setOnClickListener {
            // Rapid repeat taps are dropped.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        mView.findViewById<LinearLayout>(R.id.confirm_text).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }
            // Selection lives on each bean's isSelectBase flag, so the result is built from mList:
            // with 3 people and one deselected, tempList has 2.
            val tempList = ArrayList<PersonInfoBean>()
            for (item in mList) {
                if (item.isSelectBase) {
                    tempList.add(item)
                }
            }

            // If all are deselected, a toast asks for at least one target and the dialog stays
            // open.
            if (tempList.isEmpty()) {
                mContext.showToast("请至少选择一个打招呼的对象")
                return@OnClickListener
            }
            // The listener may be null; the dialog closes either way.
            mOnDismissListener?.onConfirmClick(tempList)
            dismiss()
        })

    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, clearing all sticky events on the bus, not only this type.
        EventBusUtil.removeAllSticky()
        mView.findViewById<FrameLayout>(R.id.root_layout).let {
            // measure(0, 0) measures with UNSPECIFIED specs, so the content's natural height
            // becomes the dialog height, centred and full width.
            it.measure(0, 0)
            setDialogHeight(
                it.measuredHeight, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT,
                android.R.style.Animation_Dialog
            )
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    override fun onPause() {
        super.onPause()
    }

    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * Owned by this fragment and shared with the adapter; both eventInfo and the confirm button
     * read the same list.
     */
    private val mList = ArrayList<PersonInfoBean>()
    class DazhaohuPersonListEvent {
        var list: ArrayList<PersonInfoBean>? = null
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        personList: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        // Lets items scroll under the side padding instead of being clipped at it.
        recyclerView.clipToPadding = false

        val radius = AppUtil.dp2px(8f)
        val padding = AppUtil.dp2px(6f)
        recyclerView.setPadding(padding, 0, padding, 0)
        // Screen width minus 32dp per side and eight paddings, split three ways: for example, with
        // a 1080px screen, dp2px(32f)=96 and padding=18, (1080-192-144)/3 = 248px per avatar.
        val itemWidth = (AppUtil.getDisplayW() - AppUtil.dp2px(32f) * 2 - (padding * 2 * 4)) / 3
        val adapter =
            object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.main_item_dazhaohu_list_dialog, personList) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        val bean = personList[position]
                        // Each avatar is square, itemWidth by itemWidth.
                        itemView.findViewById<CircleImageView>(R.id.header_icon)
                            .viewSetLayoutParamsWh(itemWidth, itemWidth)

                        //头像
                        (itemView.findViewById<ImageView>(R.id.header_icon)).setImageURLRound(bean.headIcon, radius, true,
                            0, 0,
                            R.drawable.morentouxiang)

                        // Set on every bind because rows are recycled and would otherwise show a
                        // previous bean's state.
                        itemView.findViewById<ImageView>(R.id.select_tip_img).isSelected = bean.isSelectBase
                        // A tap flips the bean's flag and the icon directly, with no adapter
                        // refresh; the confirm button reads these flags.
                        itemView.findViewById<ImageView>(R.id.select_tip_img).setOnClickListener {
                            bean.isSelectBase = !bean.isSelectBase
                            itemView.findViewById<ImageView>(R.id.select_tip_img).isSelected = bean.isSelectBase
                        }


                        // location is preferred, then city, and the label is hidden only when both
                        // are empty.
                        itemView.findViewById<TextViewApp>(R.id.city_tip_text).text =
                            if (bean.location.isNullOrEmpty()) (bean.city ?: "") else bean.location
                        itemView.findViewById<TextViewApp>(R.id.city_tip_text).visibility =
                            if (bean.location.isNullOrEmpty() && bean.city.isNullOrEmpty()) View.GONE else View.VISIBLE

                        itemView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.GONE
                        (itemView.findViewById<ImageView>(R.id.juewei_tip_img)).setImageURL(bean.currentIcoUrl)


                        itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.nickname

                        // The else branch resets the colour to gray_9 so a recycled row does not
                        // keep the previous person's nickname colour.
                        if (bean.useInColorNickName != null) {
                            AppUtil.setNichengYanse(
                                mContext,
                                bean.useInColorNickName!!.colorValue,
                                itemView.findViewById(R.id.name_text),
                                R.color.gray_9
                            )
                        } else {
                            itemView.findViewById<TextViewApp>(R.id.name_text)
                                .setTextColor(itemView.resources.getColor(R.color.gray_9))
                        }
                    }
                }
            }
        // Tapping a row opens that person's profile by userId, ignoring rapid repeat taps.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick())
                    return
                val bean = personList[position]
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })
        val layoutManager = LinearLayoutManager(mContext)

        layoutManager.orientation = RecyclerView.HORIZONTAL
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator != null) {
            // A zero change duration stops item updates from cross-fading.
            itemAnimator.changeDuration = 0

        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_dialog_tip_dazhaohu
    }

    private fun initData() {

    }

}
