/*
 * Shows a feedback form made of a three-column grid of problem categories, a description box
 * capped at 500 characters and a picker for up to four photos, and posts them through fankui. On
 * submit, requestUpdateData first has layout_photo_select upload any picked photos. The
 * PhotoSelectEvent handler then calls requestUpdateData again, and once photo is filled the form
 * is sent. Category choice lives only in the selectBase flags of mListProblem, which the adapter,
 * its click handler and the request body all read.
 */
package lorvato.hzy.app.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.luck.picture.lib.PictureSelector

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.LayoutTextWithContent

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.util.isNoLoginToLogin

import kotlinx.android.synthetic.main.faxian_item_jindu_select_list.view.*
import kotlinx.android.synthetic.main.mine_activity_tousu_jianyi.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TousuJianyiActivity : AppBaseActivity() {

    companion object {
        /**
         * Returns without opening anything when isNoLoginToLogin() is false; omitted arguments
         * give objectId 0, type 0 and the default title.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int = 0, type: Int = 0, title: String = "反馈与帮助") {
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            mContext.startActivity(Intent(mContext, TousuJianyiActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("type", type)
                    .putExtra("title", title))
        }
    }

    /**
     * Assigned in initView; null before that, so initAutoLayout's refresh goes through a safe
     * call.
     */
    private var mAdapterProblem: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Holds the nine categories in display order, and the click handler keeps at least one of them
     * selected.
     */
    private val mListProblem = ArrayList<KindInfoBean>()
    override fun getLayoutId(): Int {
        return R.layout.mine_activity_tousu_jianyi
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    private var objectId = 0
    private var type = 0
    private var title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so the fields are filled before any base setup
        // runs; a missing int keeps the current 0.
        objectId = intent.getIntExtra("objectId", objectId)
        type = intent.getIntExtra("type", type)
        // A missing title extra becomes an empty string rather than null.
        title = intent.getStringExtra("title") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, false)

        // Limits the description to 500 characters, with a counter that starts hidden and reads
        // "0/500".
        setLengthFilter(yijian_edit_layout, 500, yijian_edit, text_num_tip)
        layout_header.setTitle(title)

        auto_layout.visibility = View.GONE
        // The adapter must exist before initAutoLayout, whose notifyDataSetChanged goes through
        // mAdapterProblem.
        mAdapterProblem = initMainRecyclerAdapter(recycler_view_jubao, mListProblem)
        initAutoLayout()

        tupian_xianzhi_text.text = getString(R.string.jubao_tupian_xianzhi_format, 4.toString())
        // Photo picker limited to 4 images; 188 is the request code matched again in
        // onActivityResult and eventInfo.
        layout_photo_select.initData(mContext, 4, 188, photo_num_tip_text, AppUtil.getDisplayW(), 4, R.drawable.tianjia_tupian_1)

        confirm_text.setOnClickListener {
            // Drops a quick repeated tap so one press does not start two submissions.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Only an empty description blocks sending; a category is always selected, so it needs
            // no check.
            if (yijian_edit.text.toString().isEmpty()) {
                (mContext as Activity).showToast("请输入问题描述")
                return@setOnClickListener
            }
            requestUpdateData()
        }
        initData()
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }

    /**
     * 限制输入字数，点击背景弹出软键盘
     * @param contentEditLayout 编辑框布局
     * @param length  限制字数
     * @param contentEdit  输入内容编辑框
     * @param textNumTip 提示已输入字数
     */
    private fun setLengthFilter(contentEditLayout: View, length: Int,
                                contentEdit: EditText, textNumTip: TextView) {
        //点击背景 弹出软键盘
        contentEditLayout.setOnClickListener {
            // Clears whatever view holds focus, then asks EditTextUtil to open the keyboard for
            // contentEdit.
            mContext.window.decorView.clearFocus()
            EditTextUtil.showSoft(mContext, contentEdit)
        }
        AppUtil.setInputFilterEmoji(contentEdit, length)
        textNumTip.text = "0/$length"
        textNumTip.visibility = View.GONE
        contentEdit.addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(contentEdit, true) {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Recounts from the field after every change, e.g. 12 typed characters show
                // "12/500".
                textNumTip.text = "${contentEdit.text.length}/$length"
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Reacts only to the picker's request code with RESULT_OK and non-null data; cancelled
            // picks leave the photos as they were.
            188 -> if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val photoList = ArrayList<PhotoListBean>()
                    // Each picked item becomes a PhotoListBean carrying only its path, and the
                    // whole new list is handed to setData.
                    for (media in selectList) {
                        val bean = PhotoListBean()
                        bean.photoPath = media.path
                        photoList.add(bean)
                    }
                    layout_photo_select.setData(mContext, photoList, photo_num_tip_text)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Events whose type differs from this context's hashCode string are ignored, so uploads
        // finished for other screens do not submit this form.
        if (mContext.hashCode().toString() == event.eventType) {
            if (event.requestCode == 188) {
                requestUpdateData()
            }
        }
    }

    /**
     * 初始化问题类型列表，默认选中第一项
     */
    private fun initAutoLayout() {
        // Cleared first so that a repeated call does not add the nine entries twice.
        mListProblem.clear()
        arrayOf(
                "账号问题",
                "认证问题",
                "金币问题",
                "充值问题",
                "积分问题",
                "提现问题",
                "其他问题",
                "诈骗问题",
                "举报投诉")
                .forEachIndexed { index, string ->
                    val bean = KindInfoBean()
                    // Only the first entry starts selected, which gives the form one category by
                    // default.
                    bean.selectBase = index == 0
                    bean.name = string
                    mListProblem.add(bean)
                }
        mAdapterProblem?.notifyDataSetChanged()
    }

    private fun requestKindList() {
    }

    private fun initViewData(data: ArrayList<String>) {

    }

    private fun requestUpdateData() {
        // Picked photos go up first; their upload event (188) comes back here with the photo set.
        if (layout_photo_select.currentRealImgListSize > 0 && layout_photo_select.photo.isEmpty()) {
            layout_photo_select.requestUploadPhoto(mContext)
            return
        }
        val body = BaseRequestBody.JubaoBody()
        // Joins the names of the selected categories with commas, e.g. the first and fourth
        // selected give "账号问题,充值问题".
        body.typeContent = mListProblem.filter { it.selectBase }.joinToString(",") { it.name }
        body.content = yijian_edit.text.toString()
        // By this point photo holds the uploaded result, or is empty when no photos were picked.
        body.imgUrl = layout_photo_select.photo
        // A loading dialog stays up while fankui runs and is left to the common next and error
        // handlers.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().fankui(body), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                // On success the server message is shown and the screen closes.
                BaseRequestUtil.nextInfoCommon(mContext, this@TousuJianyiActivity, null, 1)
                mContext.showToastCenterText(t.msg)
                finish()
            }

            override fun error(errorInfo: String) {
                // On failure the screen stays open with its input intact, so pressing confirm
                // tries again.
                BaseRequestUtil.errorInfoCommon(mContext, this@TousuJianyiActivity, errorInfo, null, 1)
            }
        })
    }

    /**
     * 初始化问题类型列表，至少保留一项选中
     */
    private fun initMainRecyclerAdapter(
            recyclerView: RecyclerView,
            list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val dp12 = AppUtil.dp2px(12f)
        recyclerView.setPadding(dp12, 0, dp12, 0)
        lateinit var mAdapter: BaseRecyclerAdapter<KindInfoBean>
        // The click listener below refreshes through this same adapter after changing a flag.
        mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.faxian_item_jindu_select_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val view = holder.itemView
                    val mComment = list[position]
                    // The layout's selected state alone shows whether a category is chosen.
                    view.jindu_select_tip_layout.isSelected = mComment.selectBase
                    view.jindu_select_tip_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    view.jindu_select_tip_text.text = mComment.name
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Counts the selected items before deciding. With only item 0 selected, tapping
                // item 0 does nothing, and tapping item 2 selects it too. With two selected, any
                // tap toggles, so tapping item 0 then deselects it.
                var countNum = 0
                list.forEach {
                    if (it.selectBase) {
                        countNum++
                    }
                }
                val mComment = list[position]
                if (countNum > 1) {
                    mComment.selectBase = !mComment.selectBase
                    mAdapter.notifyDataSetChanged()
                } else if (!mComment.selectBase) {
                    mComment.selectBase = true
                    mAdapter.notifyDataSetChanged()
                }
            }
        })
        // Three columns, so the nine categories fill three rows.
        val layoutManager = GridLayoutManager(mContext, 3)
        layoutManager.orientation = RecyclerView.VERTICAL
        // No change animation, so the full rebind after each toggle does not flash.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }
}
