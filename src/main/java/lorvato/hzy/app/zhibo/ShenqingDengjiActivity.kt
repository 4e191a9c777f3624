/*
 * Lets a streamer pick a level to apply for and start the application, or shows that an
 * application is already under review. On creation it fetches the level list. initViewData then
 * fills the shared mList, marks one entry selected and records level type numbers in Constant by
 * name. It also sets the button label from dengjiStatus, and requestUserDengji later refreshes
 * that status from the server. The label text decides what a tap does: a pending label opens a
 * notice dialog, while "申请" opens ZhuboDengjiActivity with the selected entry.
 */
package lorvato.hzy.app.zhibo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.PersonDengjiInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.common.AppTipDialogFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShenqingDengjiActivity : AppBaseActivity() {
    companion object {
        /**
         * These copies are read once, when the companion is first used; later writes to
         * Constant.LEVEL_* in initViewData do not reach them, so the Gonghui check below reads
         * Constant directly.
         */
        var LEVEL_TONGPAI = Constant.LEVEL_TONGPAI
        var LEVEL_YINPAI = Constant.LEVEL_YINPAI
        var LEVEL_JINPAI = Constant.LEVEL_JINPAI
        var LEVEL_GONGHUI = Constant.LEVEL_GONGHUI

        /**
         * zhuboLevel preselects the list entry with the same type, and a dengjiStatus of 0 shows
         * the pending label until requestUserDengji answers.
         */
        fun newInstance(mContext: Context, zhuboLevel: Int, dengjiStatus: Int) {
            mContext.startActivity(Intent(mContext, ShenqingDengjiActivity::class.java)
                .putExtra("zhuboLevel", zhuboLevel)
                .putExtra("dengjiStatus", dengjiStatus))
        }
    }

    /**
     * Hands the root layout to the base class for its empty and loading states.
     */
    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    /**
     * Type of the selected level; initViewData's fallback and item taps change it, and the submit
     * tap compares it with Constant.LEVEL_GONGHUI.
     */
    private var zhuboLevel: Int = 0
    /**
     * Review status: 0 is treated as under review, any other value as free to apply.
     */
    private var dengjiStatus: Int = 0
    private var mAdapter: BaseRecyclerAdapter<PersonDengjiInfoBean>? = null
    /**
     * Name of the entry that matched the incoming zhuboLevel, used in the pending label.
     */
    private var currentName:String = ""
    /**
     * Backing list shared with the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    val mList: ArrayList<PersonDengjiInfoBean> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate so the fields hold them before the base setup
        // runs; a missing extra keeps 0.
        zhuboLevel = intent.getIntExtra("zhuboLevel", zhuboLevel)
        dengjiStatus = intent.getIntExtra("dengjiStatus", dengjiStatus)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Closes this screen when a ShenqingDengjiActionEvent is posted, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ShenqingDengjiActionEvent) {
        finish()
    }

    override fun getLayoutId(): Int = R.layout.zhibo_activity_shenqing_dengji

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("主播等级申请")

        mAdapter = initMainRecyclerAdapter(findViewById(R.id.recycler_view), mList)

        initData()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Repeats initData's loading state and request.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * On success the common handler runs first, then initViewData runs only if data is non-null,
     * so a null body leaves the current list as it is.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().dengjiConfig(), mContext, this, object : HttpObserver<ArrayList<PersonDengjiInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<PersonDengjiInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ShenqingDengjiActivity, null)
                t.data?.apply {
                    initViewData(this)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ShenqingDengjiActivity, errorInfo, null)
            }
        })
    }

    /**
     * Rewrites the button label from this user's current application status; errors are ignored,
     * so the label set by initViewData stays.
     */
    fun requestUserDengji() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userDengjiInfo(mContext.getUserId()), mContext, this, object : HttpObserver<PersonDengjiInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonDengjiInfoBean>) {
                t.data?.apply {
                    dengjiStatus = status
                    if (dengjiStatus == 0){
                        findViewById<TextViewApp>(R.id.confirm_text).text = "${currentName}申请正在审核中"
                    }else{
                        findViewById<TextViewApp>(R.id.confirm_text).text = "申请"
                    }
                }
            }

            override fun error(errorInfo: String) {
            }
        })
    }

    private fun initViewData(data: ArrayList<PersonDengjiInfoBean>) {

        // Cleared before refilling so a retry does not duplicate entries.
        mList.clear()

        var select = false
        // If several entries share zhuboLevel's type, all are marked selected and the last one's
        // name and instructions win.
        data.forEach {
            if (it.type == zhuboLevel) {
                currentName = it.name?:""
                it.isSelectBase = true
                select = true
                findViewById<TextViewApp>(R.id.shenqing_shuoming_text).text = it.applicationInstructions
            }
            if (!(it.name.isNullOrEmpty())) {
                // The first matching keyword wins, so a name holding both 铜牌 and 公会 only sets
                // LEVEL_TONGPAI.
                if (it.name!!.contains("铜牌")) {
                    Constant.LEVEL_TONGPAI = it.type
                } else if (it.name!!.contains("银牌")) {
                    Constant.LEVEL_YINPAI = it.type
                } else if (it.name!!.contains("金牌")) {
                    Constant.LEVEL_JINPAI = it.type
                } else if (it.name!!.contains("公会")) {
                    Constant.LEVEL_GONGHUI = it.type
                }
            }
        }
        mList.addAll(data)

        // Fallback when no entry matches, e.g. the default zhuboLevel of 0 with no type 0 entry:
        // the first entry is selected and zhuboLevel takes its type.
        if (!select && mList.isNotEmpty()) {
            zhuboLevel = mList[0].type
            mList[0].isSelectBase = true
            findViewById<TextViewApp>(R.id.shenqing_shuoming_text).text = mList[0].applicationInstructions
        }

        mAdapter?.notifyDataSetChanged()

        // Initial label from the passed status; requestUserDengji replaces it once the server
        // answers.
        if (dengjiStatus == 0){
            findViewById<TextViewApp>(R.id.confirm_text).text = "${currentName}申请正在审核中"
        }else{
            findViewById<TextViewApp>(R.id.confirm_text).text = "申请"
        }
        requestUserDengji()

        // Any label other than "申请" is treated as pending. Each run of initViewData replaces this
        // listener rather than adding one.
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (findViewById<TextViewApp>(R.id.confirm_text).text.toString() != "申请") {
                AppTipDialogFragment.newInstance("${findViewById<TextViewApp>(R.id.confirm_text).text}，请稍候。", "温馨提示",  R.color.black, true,true, "离开页面", "好的", R.color.white, R.color.white).apply {
                    // Confirm ("离开页面") leaves the screen; dismissing with "好的" re-checks the
                    // status in case the review has finished.
                    mOnDismissListener = (object : BaseDialogFragment.OnDismissListener{
                        override fun onConfirmClick() {
                            onBackPressed()
                        }

                        override fun onDismissClick() {
                            requestUserDengji()
                        }
                    })
                }.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
            } else {
                // The last selected entry wins; selectItem stays null when nothing is selected,
                // e.g. on an empty list.
                var selectItem: PersonDengjiInfoBean? = null
                mList.forEach {
                    if (it.isSelectBase) {
                        selectItem = it
                    }
                }
                // The guild level passes mode 2 and every other level passes 1.
                if (zhuboLevel == Constant.LEVEL_GONGHUI) {
                    ZhuboDengjiActivity.newInstance(mContext, zhuboLevel, 2,"申请资料填写", selectItem)
                } else {
                    ZhuboDengjiActivity.newInstance(mContext, zhuboLevel, 1,"申请资料填写", selectItem)
                }
            }
        }
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonDengjiInfoBean>): BaseRecyclerAdapter<PersonDengjiInfoBean>? {
        // The local lateinit shadows the mAdapter field; the click listener notifies this
        // instance, which is also the one returned and stored in the field.
        lateinit var mAdapter: BaseRecyclerAdapter<PersonDengjiInfoBean>

        // Nested scrolling is off so the list scrolls with its parent rather than on its own.
        recyclerView.isNestedScrollingEnabled = false
        mAdapter = object : BaseRecyclerAdapter<PersonDengjiInfoBean>(R.layout.zhibo_item_dengji_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            // The selected flag sets the name view's selected state, which the item layout can
            // style.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val itemView = (holder as? MainViewHolder)?.itemView
                val item = list[position]

                itemView?.findViewById<ImageView>(R.id.zhubo_dengji_img)?.setImageURL(item.icoUrl)
                itemView?.findViewById<TextViewApp>(R.id.zhubo_dengji_text)?.text = item.name
                itemView?.findViewById<TextViewApp>(R.id.zhubo_dengji_text)?.isSelected = item.isSelectBase
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val item = list[position]
                // Tapping the already selected entry returns early and skips a redraw.
                if (item.isSelectBase) {
                    return
                }
                // Single selection: every flag is cleared, then the tapped entry is set and
                // zhuboLevel and the instructions text follow it.
                list.forEach {
                    it.isSelectBase = false
                }
                item.isSelectBase = true
                zhuboLevel = item.type
                findViewById<TextViewApp>(R.id.shenqing_shuoming_text).text = item.applicationInstructions
                mAdapter.notifyDataSetChanged()
            }
        })
        val llm = ScrollLinearLayoutManager(mContext)
        llm.orientation = RecyclerView.VERTICAL
        // Zero change duration removes the fade when a selection change triggers a full refresh.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = llm
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    private fun resetSelectView() {
    }

    /**
     * Marker event with no fields; posting it on the bus closes this screen through eventInfo.
     */
    class ShenqingDengjiActionEvent
}
