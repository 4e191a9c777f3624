/*
 * Shows a live room owner's gift wall in a dialog: avatar and nickname, a progress bar of lit
 * gifts, and two horizontal lists that split lit gifts from unlit ones. The room info comes from a
 * sticky EventBus event handled in eventInfo, and it must be set before onCreateView calls
 * initData, or the dialog dismisses itself with a toast. initView binds one adapter to each of the
 * two shared lists. requestGiftList then fetches the owner's gifts, partitions them by num,
 * refills those same lists and notifies both adapters.
 */
package lorvato.hzy.app.zhibo

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.ZhiboRoomInfo
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import kotlinx.android.synthetic.main.main_fragment_zhibo_liwuqiang_info.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZhiboLiwuqiangDialogFragment : BaseDialogFragment() {

    /**
     * Payload for the sticky event; its info is copied into the fragment by eventInfo.
     */
    class ZhiboInfoLiwuqiangEvent{
        var info: ZhiboRoomInfo?=null
    }
        companion object{
        /**
         * Arguments are written under the same keys that onCreate reads back; isCancel defaults to
         * true, so a dialog is cancellable unless the caller passes false.
         */
        fun newInstance(objectId:String, userId:Int, isCancel:Boolean = true) : ZhiboLiwuqiangDialogFragment {
            var fragment=ZhiboLiwuqiangDialogFragment();
            var bundle= Bundle();
            bundle.putString("objectId",objectId);
            bundle.putInt("userId",userId)
            bundle.putBoolean("isCancel",isCancel)
            fragment.arguments=bundle;
            return fragment;
        }
    }

    private var userId: Int = 0;
    /**
     * Controls both cancel-on-outside-touch and back-key handling in initView.
     */
    private var isCancel = true;
    private var objectId = ""
    /**
     * Stays null until the sticky event arrives; requestGiftList treats null as a failure.
     */
    private var info: ZhiboRoomInfo? = null;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var bundle=arguments
        bundle?.apply {
            userId=getInt("userId");
            objectId=getString("objectId")?:""
            isCancel=getBoolean("isCancel");
        }
    }


    /**
     * Because the subscription is sticky, an event posted before the fragment subscribes is still
     * delivered, and MAIN keeps the write to info on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event:ZhiboInfoLiwuqiangEvent){
        info=event.info
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isInitView)return ;

        if (isUserVisible() && !isInitRoot){
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        initRootLayout();
        initData()

        return mView;
    }

    override fun getLayoutId(): Int{
        return R.layout.main_fragment_zhibo_liwuqiang_info;
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener(object :DialogInterface.OnKeyListener{
            override fun onKey(p0: DialogInterface?, p1: Int, p2: KeyEvent?): Boolean {
                // Key code 4 is Android's KEYCODE_BACK. Returning true consumes the key, so with
                // isCancel false the back key cannot close the dialog; with isCancel true,
                // returning false leaves the default dismissal in place.
                return if(p1==4){
                    !isCancel
                }else{
                    false
                }
            }
        })


        //礼物列表
        mAdapter=initMainGiftRecyclerAdapter(mView.recycler_view_liwu,mList,false)
        // Second list holds unlit gifts; isFromWeidianl true changes only the value passed to
        // setColorMatrix.
        mAdapterWeidianl=initMainGiftRecyclerAdapter(mView.recycler_view_liwu_weidianl,mListWeidianl,true);

    }
    private var mAdapter:BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>?=null
    private var mAdapterWeidianl:BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>?=null
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>();
    private val mListWeidianl = ArrayList<GiftListInfoBean.GiftListBean>();
    /**
     * The adapter keeps a reference to mlist, so later clear/addAll on that same list plus
     * notifyDataSetChanged is how new data reaches the screen.
     */
    private fun initMainGiftRecyclerAdapter(view: RecyclerView, mlist:ArrayList<GiftListInfoBean.GiftListBean> ,isFromWeidianl: Boolean): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.zhibo_item_gift_liwuqiang, mlist) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = mlist.get(position);
                    val pp = itemView.findViewById(R.id.gift_name) as TextViewApp
                    pp.text = bean.name
                    val it = itemView.findViewById(R.id.img_gift) as ImageView
                    it.setImageURL(bean.url)
                    val mm = itemView.findViewById(R.id.img_gift) as ImageView;
                    // Lit rows pass 100 and unlit rows pass 0; nothing else differs between the
                    // two lists.
                    AppUtil.setColorMatrix(mm, if (isFromWeidianl) 0 else 100)

                }
            }

        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

            }
        })

        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL;
        view.itemAnimator?.apply {
            // A zero change duration means refreshed rows update without a change animation.
            changeDuration = 0
        }
        view.layoutManager = linearLayoutManager
        view.adapter = adapter;
        return adapter;
    }

    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky();

        //按根布局测量出的高度设置dialog高度
        mView.root_layout.measure(0,0);
        val height=mView.root_layout.measuredHeight;
        setDialogHeight(height);
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout;
    }
    private fun initData() {
        requestGiftList()
    }

    /**
     * 请求当前主播的礼物墙列表
     */
    private fun requestGiftList() {
        // Copying the mutable property into a local val allows the smart cast to non-null for the
        // reads below.
        val info2 = info;
        if (info2==null) {
            dismiss();
            (mContext as Activity).showToastCenterText("获取数据失败");
            return;
        }
        //显示用户信息
        mView.header_icon_img.setCircleImageUrl(info2.userInfo.headIcon);
        mView.name_text.text = info2.userInfo.nickname;


        // The request uses the room owner's userId from info, not the userId argument.
        val api = BaseRequestUtil.getHttpApi().liwuqiangList(info2.userInfo.userId);
        BaseRequestUtil.requestApiList(api, mContext, this, object : HttpObserver<ArrayList<GiftListInfoBean.GiftListBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>) {
                t.data?.apply {
                    // Null or empty data leaves the lists, progress bar and texts unchanged.
                    if(this.size>0){
                        val list=ArrayList<GiftListInfoBean.GiftListBean>();//已经点亮的
                        val list2=ArrayList<GiftListInfoBean.GiftListBean>();//未点亮的
                        for(i in this){
                            // A gift counts as lit only when num is positive; zero or negative
                            // goes to the unlit list.
                            if(i.num>0){
                                list.add(i);
                            }else{
                                list2.add(i);
                            }
                        }

                        //进度条
                        mView.progress_liwuqiang.isEnabled=false;
                        // Example: 8 gifts with 3 lit gives progress 3 of max 8 and a tip saying 5
                        // remain unlit.
                        mView.progress_liwuqiang.progress=list.size
                        mView.progress_liwuqiang.max=this.size;
                        val yixiang=this.size-list.size;
                        mView.liwuqiang_shengyu_tip_text.text=if(yixiang==0){
                            "全部礼物已点亮"
                        }else{
                            "还有${yixiang}个礼物未点亮"
                        }
                        // Integer truncation: 3/8 is 37.5%, shown as "37%"; all lit gives "100%".
                        mView.liwuqiang_shengyu_tip_text_baifenb.text="${(list.size.toFloat()/this.size.toFloat()*100).toInt()}%";
                        mView.liwu_zongshu_text.text="${this.size}个礼物"
                        mView.liwu_dianliang_tip_text.text=AppUtil.putStrSearch(mContext,"${list.size}","点亮${list.size}/${this.size}",R.color.main_color);

                        // Both lists are refilled in place rather than replaced, because each
                        // adapter holds the original list object.
                        mList.clear();
                        mList.addAll(list);
                        mAdapter?.notifyDataSetChanged();
                        mListWeidianl.clear();
                        mListWeidianl.addAll(list2);
                        mAdapterWeidianl?.notifyDataSetChanged();
                    }
                }




            }

            override fun error(errorInfo: String) {
                // Failures are passed to the shared error handler along with this fragment.
                BaseRequestUtil.errorInfoCommon(mContext,this@ZhiboLiwuqiangDialogFragment,errorInfo,null,1);
                return;

            }

        })
    }


    override fun onResume() {
        super.onResume()
        if(!isInitRoot){
        }
    }
}
