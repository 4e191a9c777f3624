package lorvato.hzy.app.mine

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
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.LayoutTextWithContent

import java.util.ArrayList

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.util.isNoLoginToLogin

import kotlinx.android.synthetic.main.faxian_item_jindu_select_list.view.*
import kotlinx.android.synthetic.main.mine_activity_jubao.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JubaoActivity : AppBaseActivity() {
    companion object{
        const val TYPE_PERSON=0//人事件
        const val TYPE_ZHIBO_ROOM=1//直播间事件
        const val TYPE_JUBAO_COMMENT=2//举报评论
        const val TYPE_JUBAO_VOD=3//举报作品
        /**
         * Opens the report screen only for a logged-in user; otherwise isNoLoginToLogin handles
         * the login step and nothing is started.
         */
        fun newInstance(mContext:BaseActivity,objectId:Int,type:Int,title:String="举报",zhiboRoomId:String=""){
            if (mContext.isNoLoginToLogin()){
                mContext.startActivity(Intent(mContext,JubaoActivity::class.java).putExtra("objectId",objectId).putExtra("type",type)
                        .putExtra("title",title).putExtra("zhiboRoomId",zhiboRoomId))
            }
        }

    }
    private var mAdapterProblem:BaseRecyclerAdapter<KindInfoBean>?=null
    private val mListProblem= arrayListOf<KindInfoBean>()
    private var objectId=0
    private var type=0
    private var title=""
    private var zhiboRoomId=""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so fields are set before the base class calls
        // initView and can use title.
        objectId=intent.getIntExtra("objectId",objectId)
        type=intent.getIntExtra("type",type)
        title=intent.getStringExtra("title")?:""
        zhiboRoomId=intent.getStringExtra("zhiboRoomId")?:""
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(),mContext,layout_header,true,false)
        yijian_edit_layout.setLengthFilter(500,yijian_edit,text_num_tip)
        layout_header.setTitle(title)
        auto_layout.visibility=View.GONE
        mAdapterProblem=initMainRecyclerAdapter(recycler_view_jubao,mListProblem)
        tupian_xianzhi_text.text=getString(R.string.jubao_tupian_xianzhi_format,4.toString())
        // Up to 4 photos may be picked, matching the count shown in the hint text above.
        layout_photo_select.initData(mContext,4,188,photo_num_tip_text,
                AppUtil.getDisplayW(),4,R.drawable.tianjia_tupian_1)
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick())return@setOnClickListener
            // An empty reason stops submission before any upload or request is made.
            if (yijian_edit.text.toString().isEmpty()){
                mContext.showToast("请输入举报原因")
                return@setOnClickListener
            }
            // Submitting starts the photo upload first; the report itself is sent from eventInfo
            // once the matching PhotoSelectEvent arrives.
            layout_photo_select.requestUploadPhoto(mContext)
        }
        initData()
    }

    private fun initData(){
        requestKindList()
    }
    private fun requestKindList(){
        initAutoLayout()
    }
    private fun initViewData(list: ArrayList<String>) {
        mListProblem.clear()
        list.forEachIndexed { index, item ->
            val bean= KindInfoBean().apply {
                // Only the first entry starts selected, keeping at least one reason selected from
                // the outset.
                selectBase=(index==0)
                name=item
            }
            mListProblem.add(bean)
        }
        mAdapterProblem?.notifyDataSetChanged()
    }

    /**
     * Wires a tap anywhere on this view to focus the editor, caps input at length characters with
     * emoji filtered, and keeps the counter text as "typed/length", for example "37/500".
     */
    private fun View.setLengthFilter(length:Int,contentEdit: EditText,textNumTip:TextView){
        setOnClickListener {
            mContext.window.decorView.clearFocus()
            EditTextUtil.showSoft(mContext,contentEdit)
        }
        AppUtil.setInputFilterEmoji(contentEdit,length)
        textNumTip.text="0/$length"
        textNumTip.visibility=View.GONE
        contentEdit.addTextChangedListener(object :LayoutTextWithContent.LayoutTextWatch(contentEdit,true){
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                textNumTip.text="${contentEdit.text.length}/$length"
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result means the picker was cancelled, so the current photos stay as they are.
        if (data==null)return
        // Request code 188 must match the value passed to layout_photo_select.initData; a
        // different number would drop the picked photos.
        if (requestCode == 188 && resultCode == RESULT_OK){
            val list= PictureSelector.obtainMultipleResult(data)
            val selectList= arrayListOf<PhotoListBean>()
            for (media in list){
                selectList.add(PhotoListBean().apply {
                    photoPath=media.path
                })
            }
            layout_photo_select.setData(mContext,selectList, photo_num_tip_text)
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent){
        // The event is handled only when its eventType matches this screen's context hash and its
        // request code is 188, so other screens listening for photo events are ignored.
        if (mContext.hashCode().toString()==event.eventType&&event.requestCode== 188) {
            requestUpdateData()
        }
    }
    private fun initAutoLayout(){
        // Clearing first keeps repeated calls from appending the eight reasons twice.
        mListProblem.clear()
        arrayOf("色情低俗","政治敏感","垃圾广告","谩骂羞辱","诈骗欺诈","恶意骚扰","引流其他平台","其他原因").forEachIndexed {
            index, item-> KindInfoBean().apply {
                // The first reason starts selected, matching the click rule that never leaves none
                // selected.
                selectBase=(index==0)
                name=item
                mListProblem.add(this)
        }}
        mAdapterProblem?.notifyDataSetChanged()
    }
    private fun requestUpdateData(){
        mContext.showDialogLoading(true)
        // When zhiboRoomId is non-empty it is sent as the reported id in place of objectId, so a
        // room report always carries the room id.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().jubao(mContext.getUserId(),if ("".isEmpty()) null else"",
                if (zhiboRoomId.isEmpty()) objectId.toString() else zhiboRoomId,
                yijian_edit.text.toString(),layout_photo_select.photo,type),
                mContext,this,object : HttpObserver<String>(mContext){
            override fun next(t: BaseResponse<String>) {
                // On success the shared handler runs first, then the server message is shown and
                // the screen closes.
                BaseRequestUtil.nextInfoCommon(mContext,this@JubaoActivity,null,1)
                mContext.showToastCenterText(t.msg)
                finish()
            }
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext,this@JubaoActivity,errorInfo,null,1)
            }
        })
    }
    /**
     * Builds a 3-column grid of report reasons with 12dp side padding; items are multi-select.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding=false
        val paddingX=AppUtil.dp2px(12f)
        recyclerView.setPadding(paddingX,0,paddingX,0)
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.faxian_item_jindu_select_list, list){
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return
                val itemView=holder.itemView
                val data=list[position]
                itemView.jindu_select_tip_layout.isSelected=data.selectBase
                itemView.jindu_select_tip_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                itemView.jindu_select_tip_text.text=data.name
            }
        }
        adapter.onItemClickListener = object :BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Counts the selected reasons so the last selected one cannot be cleared; with one
                // selected, a tap on it does nothing and a tap on another adds it.
                var sum=0
                list.forEach {
                    if (it.selectBase)sum++
                }
                val data=list[position]
                // At least one reason always stays selected
                if (sum>1){
                    data.selectBase=!data.selectBase
                    adapter.notifyDataSetChanged()
                }else{
                    if (!data.selectBase){
                        data.selectBase=true
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
        val crossCount=3
        val layoutManager = GridLayoutManager(mContext,crossCount)
        layoutManager.orientation = RecyclerView.VERTICAL
        val defaultItemAnimator = recyclerView.itemAnimator
        if (defaultItemAnimator != null) {
            // With no change animation, toggling a reason redraws at once instead of cross-fading.
            defaultItemAnimator.changeDuration = 0
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    override fun getEmptyLayout(): View =root_layout

    override fun getLayoutId(): Int =R.layout.mine_activity_jubao
}
