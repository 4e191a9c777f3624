/*
 * A bottom-sheet dialog where a streamer edits membership prices and sends them to the server.
 * newInstance puts objectId, entryType and isCancel in the arguments and, when room info is given,
 * posts a sticky ZhiboInfoEvent; eventInfo stores that event's room info and price config.
 * initView reads the config to fill mList, selects the first entry and shows the entries in a
 * three-column grid whose item controls change each entry's price in place. The confirm button
 * joins every price into one comma-separated string for updateHuiyuanPrice; on success it posts
 * RefreshVipConfigEvent and dismisses. onStart clears all sticky events and sizes the dialog to
 * the root layout's measured height.
 */
package lorvato.hzy.app.zhibo

import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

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
import hzy.app.networklibrary.view.TextViewApp

import java.lang.ref.WeakReference

import lorvato.hzy.app.R
import lorvato.hzy.app.common.InputContentDialogFragment
import lorvato.hzy.app.common.XieyiActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @desc Description: 直播-vip配置  底部弹窗
 */
class ZhiboVipListZhuboDialogFragment : BaseDialogFragment() {

  /**
   * Carries the room info and price config from newInstance to the dialog as a sticky EventBus
   * event.
   */
  class ZhiboInfoEvent {
    var info: ZhiboRoomInfo? = null
    var vipConfigInfo: KindInfoBean? = null
  }

  override fun getEmptyLayout(): View {
    return mView.findViewById<FrameLayout>(R.id.root_layout)
  }

  /**
   * These defaults remain when the fragment has no arguments bundle.
   */
  private var entryType = 0
  private var isCancel = true
  private var objectId = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    arguments?.let { bundle ->
      entryType = bundle.getInt("entryType")
      // A missing objectId becomes an empty string, so the field is never null.
      objectId = bundle.getString("objectId") ?: ""
      // getBoolean returns false for a missing key, but newInstance always writes it.
      isCancel = bundle.getBoolean("isCancel")
    }
  }

  private var info: ZhiboRoomInfo? = null
  private var vipConfigInfo: KindInfoBean? = null

  // Receives the sticky event posted by newInstance
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  fun eventInfo(event: ZhiboInfoEvent) {
    // A later event replaces both fields, including with nulls.
    info = event.info
    vipConfigInfo = event.vipConfigInfo
  }

  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    // Does nothing until isInitView is set, then builds the root and requests data only if it is
    // visible and not yet built.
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

  override fun getLayoutId(): Int {
    return R.layout.main_fragment_zhibo_vip_list_zhubo
  }

  override fun initView(mView: View) {
    // isCancel controls both outside-touch dismissal and, in the key listener below, the back key.
    dialog?.setCanceledOnTouchOutside(isCancel)
    // Swallow the back key when the dialog is not cancelable
    dialog?.setOnKeyListener { di, i, event ->
      if (i == KeyEvent.KEYCODE_BACK) {
        if (!isCancel) {
          // Returning true consumes the back key so the dialog stays open. With isCancel true,
          // false is returned and normal back handling runs.
          return@setOnKeyListener true
        }
      }
      return@setOnKeyListener false
    }
    mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
      dismiss()
    }
    mView.findViewById<ImageView>(R.id.hint_tip_img).setOnClickListener {
      if (AppUtil.isFastClick()) {
        return@setOnClickListener
      }
      XieyiActivity.newInstance(mContext, XieyiActivity.TYPE_XIEYI_HUIYUAN_JIAGE_SHUOMING, "会员价格说明")
    }

    // vipConfigInfo is only set by the sticky event, so it must arrive before this point; if it is
    // null, mList is not filled here and the grid starts empty.
    vipConfigInfo?.let { config ->
      mView.findViewById<TextViewApp>(R.id.bili_tip_text).text = "享有${config.earnings}收益比例"
      // Replaces the text just set with the result of putStrSearch, which is given that text, the
      // earnings value and main_color.
      mView.findViewById<TextViewApp>(R.id.bili_tip_text).text = AppUtil.putStrSearch(
        mContext,
        config.earnings,
        mView.findViewById<TextViewApp>(R.id.bili_tip_text).text, R.color.main_color
      )
      mList.clear()
      // Only index 0 starts selected; an empty config list leaves nothing selected.
      for (i in 0 until config.vipConfigList.size) {
        config.vipConfigList[i].isSelectBase = i == 0
      }
      mList.addAll(config.vipConfigList)
    }
    mView.findViewById<TextViewApp>(R.id.confirm_text).text = "完成"

    // The adapter gets mList itself, so later changes to mList and its entries reach the grid
    // through notifyDataSetChanged.
    mAdapter = initMainVipRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view_vip), mList)
    mView.findViewById<LinearLayout>(R.id.confirm_text_layout).setOnClickListener {
      if (AppUtil.isFastClick()) {
        return@setOnClickListener
      }
      var price = ""
      // Prices are joined in list order, for example three entries give "a,b,c" of their formatted
      // prices. An empty list leaves the string empty, which requestUpdatePrice rejects.
      for (info in mList) {
        price = if (price.isEmpty()) {
          AppUtil.formatPrice(info.price)
        } else {
          price + ","+AppUtil.formatPrice(info.price)
        }
      }

      requestUpdatePrice(price)
    }
  }

  private fun requestUpdatePrice(price:String) {
    // An empty string means there were no entries to send, so no request is made.
    if (price.isEmpty()) {
      mContext.showToast("未获取到配置信息")
      return
    }

    showDialogLoading(true)
    BaseRequestUtil.requestApiAny(
      BaseRequestUtil.getHttpApi().updateHuiyuanPrice(price),
      mContext,
      this,
      object :HttpObserver<Any>(mContext){
        override fun next(t: BaseResponse<Any>) {
          showDialogLoading(false)
          mContext.showToastCenterText(t.msg)

          // Tells the room list to reload its price config before the dialog closes.
          EventBusUtil.post(ZhiboRoomListFragmentCustom.RefreshVipConfigEvent())
          dismiss()
        }

        // On failure the dialog stays open with the edited prices, so the user can retry.
        override fun error(errorInfo: String) {
          showDialogLoading(false)
          mContext.showToast(errorInfo)
        }
      })
  }

  override fun onStart() {
    super.onStart()
    // Removes every sticky event on the bus, not just ZhiboInfoEvent; fields already set by
    // eventInfo keep their values.
    EventBusUtil.removeAllSticky()
    // A measure spec of 0 is UNSPECIFIED, so the root measures at its own preferred height, which
    // then sets the dialog height.
    mView.findViewById<FrameLayout>(R.id.root_layout).measure(
      0, 0
    )
    setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight)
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
   * Shared by the adapter, the confirm handler and MyHttpObserver; entries are edited in place.
   */
  private val mList = ArrayList<KindInfoBean>()

  private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null

  private fun requestVipList() {
  }

  private fun initMainVipRecyclerAdapter(
    recyclerView: RecyclerView,
    list: ArrayList<KindInfoBean>
  ): BaseRecyclerAdapter<KindInfoBean> {
    // lateinit lets the click listeners inside the adapter refer to it; they run only after the
    // assignment has finished.
    lateinit var mAdapter: BaseRecyclerAdapter<KindInfoBean>
    mAdapter = object :
      BaseRecyclerAdapter<KindInfoBean>(R.layout.main_item_zhibo_vip_list_zhubo, list) {
      override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
      }

      override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows bound with another holder type are left unfilled.
        if (holder !is MainViewHolder) {
          return
        }
        val itemView = holder.itemView
        val info = list[position]

        itemView.findViewById<TextViewApp>(R.id.gift_name).text = info.name
        itemView.findViewById<TextViewApp>(R.id.gift_num).text = if (info.vipType == 1) {
          "1个月"
        } else if (info.vipType == 1) {
          "3个月"
        } else if (info.vipType == 1) {
          "12个月"
        } else {
          "${info.days}天"
        }
        itemView.findViewById<TextViewApp>(R.id.vip_type_tip_text).text = "果币"

        itemView.findViewById<TextViewApp>(R.id.num_text_price).text = AppUtil.formatPrice(info.price)
        // The first tap on an unselected entry only moves the selection and redraws all rows; a
        // tap on the selected entry opens the price input.
        itemView.findViewById<LinearLayout>(R.id.num_text_layout).setOnClickListener {
          if (!info.isSelectBase) {
            for (tInfo in list) {
              tInfo.isSelectBase = false
            }
            info.isSelectBase = true
            mAdapter.notifyDataSetChanged()
            return@setOnClickListener
          }
          if (AppUtil.isFastClick()) {
            return@setOnClickListener
          }
          val dialog = InputContentDialogFragment.newInstance(
            "",
            "输入价格",
            if (info.price <= 0.0) {
              ""
            } else {
              AppUtil.formatPrice(info.price)
            },
            5,
            true, false, false, true
          )
          dialog.isClearAlpha = false
          dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
              if (content.isEmpty()) {
                // Confirming an empty input sets the price to 1.00.
                info.price = 1.00
              } else {
                info.price = content.toDouble()
              }

              // Updates only this row's text; the new price is already stored on the entry that
              // the confirm button reads.
              itemView.findViewById<TextViewApp>(R.id.num_text_price).text = AppUtil.formatPrice(info.price)
            }
          }
          dialog.show(mContext.supportFragmentManager, InputContentDialogFragment::class.java.name)
        }
        itemView.findViewById<ImageView>(R.id.num_add_tip_img).setOnClickListener {
          if (!info.isSelectBase) {
            for (tInfo in list) {
              tInfo.isSelectBase = false
            }
            info.isSelectBase = true
            mAdapter.notifyDataSetChanged()
            return@setOnClickListener
          }
          // Drops the fraction before adding, for example 12.5 becomes 13.0.
          info.price = (info.price.toInt() + 1).toDouble()
          itemView.findViewById<TextViewApp>(R.id.num_text_price).text = AppUtil.formatPrice(info.price)
        }
        itemView.findViewById<ImageView>(R.id.num_jian_tip_img).setOnClickListener {
          if (!info.isSelectBase) {
            for (tInfo in list) {
              tInfo.isSelectBase = false
            }
            info.isSelectBase = true
            mAdapter.notifyDataSetChanged()
            return@setOnClickListener
          }
          // Lowers the price only while its integer part is above 1, so 2.7 becomes 1.0 and 1.9
          // stays unchanged.
          if (info.price.toInt() > 1) {
            info.price = (info.price.toInt() - 1).toDouble()
            itemView.findViewById<TextViewApp>(R.id.num_text_price).text = AppUtil.formatPrice(info.price)
          }
        }
        // The highlight comes from isSelectBase, so setting the flags and calling
        // notifyDataSetChanged redraws it.
        itemView.findViewById<FrameLayout>(R.id.gift_layout).isSelected = info.isSelectBase
      }
    }
    mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
      override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        val info = list[position]
        // Tapping the selected row does nothing; any other row takes the single selection.
        if (info.isSelectBase) {
          return
        }
        for (tInfo in list) {
          tInfo.isSelectBase = false
        }
        info.isSelectBase = true
        mAdapter.notifyDataSetChanged()
      }
    })
    val manager = GridLayoutManager(mContext, 3)
    manager.orientation = GridLayoutManager.VERTICAL
    // Sets change animations to zero duration, so notifyDataSetChanged redraws rows without a
    // fade.
    recyclerView.itemAnimator?.changeDuration = 0

    recyclerView.layoutManager = manager
    recyclerView.adapter = mAdapter
    return mAdapter
  }

  companion object {
    fun newInstance(
      objectId: String,
      info: ZhiboRoomInfo? = null,
      vipConfigInfo: KindInfoBean? = null,
      entryType: Int = 0,
      isCancel: Boolean = true
    ): ZhiboVipListZhuboDialogFragment {
      // The sticky event is posted only when info is non-null, so a vipConfigInfo passed without
      // info never reaches the dialog.
      info?.let {
        val evnetInfo = ZhiboInfoEvent()
        evnetInfo.info = it
        evnetInfo.vipConfigInfo = vipConfigInfo
        EventBusUtil.postSticky(evnetInfo)
      }
      val fragment = ZhiboVipListZhuboDialogFragment()
      val bundle = Bundle()
      bundle.putInt("entryType", entryType)
      bundle.putString("objectId", objectId)
      bundle.putBoolean("isCancel", isCancel)
      fragment.arguments = bundle
      return fragment
    }
  }

  private class MyHttpObserver(
    mContext: BaseActivity,
    mFragment: ZhiboVipListZhuboDialogFragment
  ) : HttpObserver<ArrayList<KindInfoBean>>(mContext) {

    /**
     * Weak references keep a pending request from holding the activity or fragment; if either has
     * been collected, the callbacks return without doing anything.
     */
    val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
    val weakReferenceFragment: WeakReference<ZhiboVipListZhuboDialogFragment> = WeakReference(
      mFragment
    )

    override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
      val mActivity = weakReferenceActivity.get()
      val mFragment = weakReferenceFragment.get()
      if (mActivity == null || mFragment == null) {
        return
      }
      BaseRequestUtil.nextInfoCommon(mActivity, mFragment, null, 1)
      mFragment.showDialogLoading(false)

      // A null data field leaves the current list and its edits unchanged.
      t.data?.let { info ->
        mFragment.mList.clear()
        mFragment.mList.addAll(info)
        mFragment.mAdapter?.notifyDataSetChanged()
      }
    }

    override fun error(errorInfo: String) {
      val mActivity = weakReferenceActivity.get()
      val mFragment = weakReferenceFragment.get()
      if (mActivity == null || mFragment == null) {
        return
      }
      BaseRequestUtil.errorInfoCommon(mActivity, mFragment, errorInfo, null, 1)
      mFragment.showDialogLoading(false)
    }
  }
}
