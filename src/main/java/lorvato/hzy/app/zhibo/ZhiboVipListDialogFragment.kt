/*
 * Shows membership plans in a three-column grid, keeps one plan selected, and sends an opening
 * request for the chosen plan against objectId. newInstance posts a sticky ZhiboInfoEvent carrying
 * the room info and plan config, and stores entryType, objectId and isCancel in the arguments.
 * onCreate reads those arguments, and eventInfo copies the event into info and vipConfigInfo,
 * which initView must see to seed mList and the summary row. Selection lives in each item's
 * isSelectBase flag, which the initial seeding, the grid click handler and the confirm button
 * share. onStart clears every sticky event and sizes the dialog to its measured content.
 */
package lorvato.hzy.app.zhibo

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText

import java.lang.ref.WeakReference

import lorvato.hzy.app.R
import lorvato.hzy.app.common.AppTipDialogFragment
import lorvato.hzy.app.common.ViewPagerListActivity

import kotlinx.android.synthetic.main.main_fragment_zhibo_vip_list.view.*
import kotlinx.android.synthetic.main.main_item_zhibo_vip_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZhiboVipListDialogFragment : BaseDialogFragment() {

    /**
     * The adapter holds this same list instance, so the list is cleared and refilled in place,
     * followed by notifyDataSetChanged, never reassigned.
     */
    private val mList = ArrayList<KindInfoBean>()

    private var info: ZhiboRoomInfo? = null

    private var vipConfigInfo: KindInfoBean? = null

    private var entryType = 0

    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null

    /**
     * Sent as the first argument of kaitongVip; stays empty when the argument is absent.
     */
    private var objectId = ""

    /**
     * Drives both touch-outside cancelling and whether the back key is swallowed.
     */
    private var isCancel = true

    /**
     * Holds the activity and fragment weakly, so a response that arrives after either is gone
     * changes nothing.
     */
    private class MyHttpObserver(mContext: BaseActivity, mFragment: ZhiboVipListDialogFragment) : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<ZhiboVipListDialogFragment> = WeakReference(mFragment)

        override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                BaseRequestUtil.nextInfoCommon(activity, fragment, null, 1)
                fragment.showDialogLoading(false)
                // A null data field leaves the current list and grid as they are; only the loading
                // indicator is hidden.
                if (t.data != null) {
                    fragment.mList.clear()
                    fragment.mList.addAll(t.data!!)
                    fragment.mAdapter?.notifyDataSetChanged()
                }
            }
        }

        override fun error(errorInfo: String) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                BaseRequestUtil.errorInfoCommon(activity, fragment, errorInfo, null, 1)
                fragment.showDialogLoading(false)
            }
        }

    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            entryType = getInt("entryType", 0)
            objectId = getString("objectId") ?: ""
            // Bundle.getBoolean with no default gives false when the key is missing, so a fragment
            // created without newInstance cannot be cancelled.
            isCancel = getBoolean("isCancel")
        }
    }

    /**
     * Sticky, so the event posted in newInstance before this fragment subscribes is still
     * delivered, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ZhiboInfoEvent) {
        info = event.info
        vipConfigInfo = event.vipConfigInfo
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing before the base class reports its view as initialized; after that, the root
        // and data are built once, on the first visible call while isInitRoot is false.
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key when the dialog is not cancelable
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        mView.close_img.setOnClickListener {
            dismiss()
        }
        // Stays INVISIBLE, keeping its space, when there is no config or the config has no items.
        mView.huiyuan_kaitong_tip_layout.visibility = View.INVISIBLE
        mView.confirm_text.text = "确认"
        // The first item is preselected and shown in the summary row. For example, with items
        // [type 1, type 2, type 3], item 0 is selected and the row shows "月度会员" with the
        // huiyuan_yue image. Only type 3 uses huiyuan_nian, and unknown types fall back to the
        // monthly text.
        vipConfigInfo?.apply {
            mList.clear()
            for (i in 0 until items.size) {
                val item = vipConfigInfo!!.items[i]
                item.isSelectBase = i == 0
                if (i == 0) {
                    mView.huiyuan_kaitong_tip_layout.visibility = View.VISIBLE
                    mView.huiyuan_type_tip_img.setImageResource(if(item.vipType == 3) R.drawable.huiyuan_nian else R.drawable.huiyuan_yue)
                    mView.huiyuan_type_tip_text.text = if (item.vipType == 1) {
                        "月度会员"
                    } else if (item.vipType == 2) {
                        "季度会员"
                    } else if (item.vipType == 3) {
                        "年度会员"
                    } else {
                        "月度会员"
                    }
                    mView.huiyuan_price_tip_text.text = "${AppUtil.formatPrice(item.price)}果币"
                }
            }
            // The same item objects are added, so the flags set above are the ones the grid and
            // the confirm button read.
            mList.addAll(vipConfigInfo!!.items)
        }
        mAdapter = initMainVipRecyclerAdapter(mView.recycler_view_vip, mList)
        mView.confirm_text_layout.setOnClickListener {
            // Ignores taps that AppUtil.isFastClick reports as too close together.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The click handler clears all other flags, so normally at most one item matches. With
            // no config loaded the list is empty and the toast is shown.
            var selectModel = mList.filter {
                it.isSelectBase
            }.lastOrNull()
            if(selectModel != null){
                requestKaitongHuiyuan(selectModel.vipId)
            }else{
                mContext.showToast("请选择会员类型")
            }
        }
    }

    /**
     * Shows loading, then calls kaitongVip(objectId, vipId). On success it shows the server
     * message centred, posts RefreshVipConfigEvent so listeners reload the plan config, and closes
     * this dialog.
     */
    private fun requestKaitongHuiyuan(vipId: Int){
        showDialogLoading(true)
        BaseRequestUtil.requestApiAny(
            BaseRequestUtil.getHttpApi().kaitongVip(objectId,vipId),
            mContext, this,object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    showDialogLoading(false)
                    mContext.showToastCenterText(t.msg)

                    EventBusUtil.post(ZhiboRoomListFragmentCustom.RefreshVipConfigEvent())
                    dismiss()
                }
                override fun error(errorInfo: String) {
                    showDialogLoading(false)
                    mContext.showToast(errorInfo)
                    // The error is always toasted. When it contains "请先充值", a tip dialog is also
                    // offered; confirming opens the wallet recharge page and closes this dialog as
                    // well.
                    if (!errorInfo.isNullOrEmpty() && errorInfo.contains("请先充值")){
                        val tipDialog = AppTipDialogFragment.newInstance(errorInfo,"提示",0,true,true,"去充值")
                        tipDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                ViewPagerListActivity.newInstance(mContext,ViewPagerListActivity.SHOW_TYPE_QIANBAO_INFO_CHONGZHI,"充值果币")
                                this@ZhiboVipListDialogFragment.dismiss()
                            }
                        }
                        tipDialog.show(mContext.supportFragmentManager,AppTipDialogFragment::class.java.name)
                    }
                }
            }
        )
    }

    override fun onStart() {
        super.onStart()
        // Removes all sticky events, not only ZhiboInfoEvent, so the config posted by newInstance
        // is not redelivered to later subscribers.
        EventBusUtil.removeAllSticky()
        // measure(0,0) passes UNSPECIFIED specs, so measuredHeight is the height the content asks
        // for, and the dialog is set to that height.
        mView.root_layout.measure(0,0)
        setDialogHeight(mView.root_layout.measuredHeight)
    }


    private fun initData() {
        requestVipList()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    /**
     * Builds the plan grid over the given list and wires selection. The click handler also updates
     * the summary row, mirroring the seeding done in initView.
     */
    private fun initMainVipRecyclerAdapter(recycler: RecyclerView, list: ArrayList<KindInfoBean>) :BaseRecyclerAdapter<KindInfoBean> {
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.main_item_zhibo_vip_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val model = list[position]
                    itemView.gift_name.text = model.name
                    // Duration label: type 1 gives "1个月", 2 gives "3个月", 3 gives "12个月", and any
                    // other type uses days, for example days 7 gives "7天".
                    itemView.gift_num.text =  if (model.vipType == 1) {
                        "1个月"
                    } else if (model.vipType == 2) {
                        "3个月"
                    } else if (model.vipType == 3) {
                        "12个月"
                    } else {
                        "${model.days}天"
                    }
                    itemView.vip_type_tip_img.setImageResource(if(model.vipType == 3) R.drawable.huiyuan_nian else R.drawable.huiyuan_yue)
                    itemView.vip_type_tip_text.text = if (model.vipType == 1) {
                        "月费标识"
                    } else if (model.vipType == 2) {
                        "季费标识"
                    } else if (model.vipType == 3) {
                        "年费标识"
                    } else {
                        "月费标识"
                    }
                    // The selected state of the cell background follows the item's flag.
                    itemView.gift_layout.isSelected = model.isSelectBase
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val item = list[position]
                // Tapping the already selected plan returns early, so nothing is redrawn.
                if (item.isSelectBase) {
                    return
                }
                // Clearing every flag before setting one keeps exactly one plan selected;
                // notifyDataSetChanged then redraws all cells so the old selection loses its
                // highlight.
                list.forEach {
                    it.isSelectBase = false
                }
                item.isSelectBase = true
                adapter.notifyDataSetChanged()
                mView.huiyuan_kaitong_tip_layout.visibility = View.VISIBLE
                mView.huiyuan_type_tip_img.setImageResource(if(item.vipType == 3) R.drawable.huiyuan_nian else R.drawable.huiyuan_yue)
                mView.huiyuan_type_tip_text.text = if (item.vipType == 1) {
                    "月度会员"
                } else if (item.vipType == 2) {
                    "季度会员"
                } else if (item.vipType == 3) {
                    "年度会员"
                } else {
                    "月度会员"
                }
                mView.huiyuan_price_tip_text.text = "${AppUtil.formatPrice(item.price)}果币"
            }
        })
        // Three columns, scrolling vertically.
        val gridLayoutManager = GridLayoutManager(mContext,3)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        // A zero change duration stops the change cross-fade, so switching the selection does not
        // flash.
        recycler.itemAnimator?.changeDuration = 0
        recycler.layoutManager = gridLayoutManager
        recycler.adapter = adapter
        return adapter
    }


    private fun requestVipList() {
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_zhibo_vip_list
    }

    companion object {
        /**
         * The sticky event is posted only when info is non-null. A vipConfigInfo passed without
         * info is dropped and the grid starts empty.
         */
        fun newInstance(objectId:String,info: ZhiboRoomInfo? = null, vipConfigInfo: KindInfoBean? = null, entryType: Int = 0,isCancel:Boolean = true) =
                ZhiboVipListDialogFragment().apply {
                    if (info != null){
                        EventBusUtil.postSticky(ZhiboInfoEvent().apply {
                            this.info = info
                            this.vipConfigInfo = vipConfigInfo
                        })
                    }
                    arguments = Bundle().apply {
                        putInt("entryType", entryType)
                        putString("objectId", objectId)
                        putBoolean("isCancel", isCancel)
                    }
            }
    }

    /**
     * Carries the room info and plan config from newInstance to eventInfo through a sticky post.
     */
    class ZhiboInfoEvent {
        var info: ZhiboRoomInfo? = null
        var vipConfigInfo: KindInfoBean? = null
    }

}
