package lorvato.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.opensource.svgaplayer.SVGAImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.util.ModuleUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// 家族信息界面
@Deprecated("废弃")
class JiazuInfoActivity : AppBaseActivity() {
    private var isFirstResume = true    //第一次进入这个界面
    private var objectId = 0
    private val mListJiazuPerson = java.util.ArrayList<PersonInfoBean>()
    private var mAdapterJiauzPerson: BaseRecyclerAdapter<PersonInfoBean>? = null

    companion object {
        fun newInstance(mContext: BaseActivity, objectId: Int) {
            val intent = Intent(mContext, JiazuInfoActivity::class.java)
            intent.putExtra("objectId", objectId)
            mContext.startActivity(intent)
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_jiazu_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extra is read before super.onCreate because the base class may call initView and
        // initData from there, which use objectId to build the edit link and both requests; a
        // missing extra leaves it at 0.
        objectId = this.intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false

        }
    }

    override fun initView() {
        //沉浸式
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(), mContext,
            this.findViewById<LayoutHeader>(R.id.layout_header),
            true,
            true
        )

        findViewById<LayoutHeader>(R.id.layout_header).setTitle("家族详情")
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text = "编辑"
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setTextColor(
            resources.getColor(R.color.main_color)
        )
        val paint: TextPaint = findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.paint // 获取当前TextView笔刷
        paint.isFakeBoldText = true // 设置粗体
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener {
            // isFastClick drops a tap that comes too soon after the last one, so the edit screen
            // is not opened twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            CreateJiazuActivity.newInstance(mContext, objectId)
        }
        mAdapterJiauzPerson = initMainRecyclerAdapter(this.findViewById<RecyclerView>(R.id.recycler_view_chengyuan), mListJiazuPerson)

        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The join request uses objectId as the familyId, sent as a string.
            requestJiarujiazu(objectId)
        }

        initData()
    }

    private fun requestJiarujiazu(familyId: Int) {
        val jiazuInfoReq = BaseRequestBody.JiazuInfo()
        jiazuInfoReq.familyId = familyId.toString() + ""

        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi().jiaruJiazu(jiazuInfoReq),
                mContext,
                this@JiazuInfoActivity, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                // The final argument 1 is passed only for the join request, unlike the family info
                // request, so the shared handlers treat this call differently from a page load.
                BaseRequestUtil.nextInfoCommon(mContext, this@JiazuInfoActivity, null, 1)
                mContext.showToastCenterText(t.msg)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@JiazuInfoActivity, errorInfo, null, 1)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Any user info update triggers a full reload of the family info and the member list on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//注册
    fun eventInfo(event: UpdateUserInfoEvent) {
        requestData()
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }


    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun initViewData(jiazuInfoBean: DataInfoBean) {
        //是创建人则显示编辑按钮
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility =
            if (jiazuInfoBean.userId == getUserId(mContext)) View.VISIBLE else View.GONE

        this.findViewById<ImageView>(R.id.jiazu_title_img).setImageURLRound(
            jiazuInfoBean.headIcon,
            AppUtil.dp2px(8f))
        //族名
        findViewById<TextViewApp>(R.id.title_tip_text_jiazu).text = jiazuInfoBean.familyName
        //人数
        val mxRenshu = jiazuInfoBean.peopleNum.toString() + "/" + jiazuInfoBean.maxPeopleNum.toString()
        findViewById<TextViewApp>(R.id.renshu_text_jiazu).text = mxRenshu
        //性别
        findViewById<TextViewApp>(R.id.xingbie_tip_text_jiazu).setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.jiazu_xingbie_nv,
            0,
            0,
            0)
        findViewById<TextViewApp>(R.id.xingbie_tip_text_jiazu).text = "女生多"
        //简介
        findViewById<TextViewApp>(R.id.content_tip_text_jiazu).text = jiazuInfoBean.greetingText
        //成员
        val chengyuanShow: String = jiazuInfoBean.peopleNum.toString() + ""
        // The member count is highlighted inside the label, e.g. peopleNum 12 and maxPeopleNum 50
        // give "家族成员（12/50）" with "12" colored main_color.
        val chenyuanText: String = "家族成员（${jiazuInfoBean.peopleNum.toString() + "/" + jiazuInfoBean.maxPeopleNum}）"
        findViewById<TextViewApp>(R.id.jiazuchengyuan_text).text =
            AppUtil.putStrSearch(mContext, chengyuanShow, chenyuanText, R.color.main_color, false, true)

        //未加入且不是族长则显示加入家族
        findViewById<TextViewApp>(R.id.confirm_text).visibility =
            if (jiazuInfoBean.isJoin == 0 && getUserId(mContext) != jiazuInfoBean.userId) View.VISIBLE else View.GONE
    }


    private fun requestJiazuPersonList() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().jiazuPersonList(objectId,null), mContext, this@JiazuInfoActivity, object : HttpObserver<java.util.ArrayList<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<java.util.ArrayList<PersonInfoBean>>) {
                // A null list keeps the previous members instead of clearing the screen, and an
                // empty list clears it.
                val data: java.util.ArrayList<PersonInfoBean> = t.data ?: return
                // The list is cleared and refilled in place because the adapter holds this same
                // ArrayList instance; assigning a new list would leave the adapter showing stale
                // data.
                mListJiazuPerson.clear()
                mListJiazuPerson.addAll(data)
                if (mAdapterJiauzPerson != null) {
                    mAdapterJiauzPerson?.notifyDataSetChanged()
                }
            }

            override fun error(errorInfo: String) {
            }
        })
    }

    private fun requestData() {
        // The member list is fetched alongside the family info on every refresh, so the event
        // handler and retry both reload members too; a failed member request is silent and does
        // not affect the empty or loading state.
        requestJiazuPersonList()
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi().jiazuInfo(objectId),
                mContext,
                this@JiazuInfoActivity, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                // The empty or loading layout is dismissed on success even when data is null,
                // which leaves the views without content.
                BaseRequestUtil.nextInfoCommon(mContext, this@JiazuInfoActivity, null)
                t.data?.run {
                    initViewData(this)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@JiazuInfoActivity, errorInfo, null)
            }
        })
    }

    private fun requestUpdateData() {
        finish()
    }

    private fun initMainRecyclerAdapter(
            recyclerView: RecyclerView,
            list: java.util.ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        // Turning off padding clipping lets rows scroll through the padding area instead of being
        // cut at its edge.
        recyclerView.clipToPadding = false//关闭padding裁剪，使padding不随列表滚动
        val margin = AppUtil.dp2px(8f)
        val myAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(
            R.layout.mine_item_jiazu_person_list,
            list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemName = holder.itemView
                    val item: PersonInfoBean = list[position]
                    itemName.findViewById<TextViewApp>(R.id.type_text_chengyuan).visibility = View.GONE

                    //加载用户头像
                    itemName.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(
                        item.headIcon, R.drawable.morentouxiang)

                    //爵位图标
                    itemName.findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(item.currentIcoUrl)
                    // The title icon URL is still loaded but the view is hidden, together with its
                    // placeholder below.
                    itemName.findViewById<View>(R.id.juewei_tip_img).visibility = View.GONE
                    //爵位占位
                    itemName.findViewById<View>(R.id.view_temp_juewei).visibility = View.GONE

                    //名字
                    itemName.findViewById<TextViewApp>(R.id.name_text).text = item.nickname
                    //昵称颜色
                    if (item.useInColorNickName != null) {
                        AppUtil.setNichengYanse(mContext,
                                item.useInColorNickName.colorValue,
                                itemName.findViewById<TextViewApp>(R.id.name_text),
                                R.color.gray_3)
                    } else {
                        itemName.findViewById<TextViewApp>(R.id.name_text).setTextColor(itemName.resources.getColor(R.color.gray_3))
                    }
                    //显示性别和年龄
                    itemName.findViewById<TextViewApp>(R.id.sex_age_text).text =
                        item.age.toString() + ""
                    itemName.findViewById<TextViewApp>(R.id.sex_age_text).isSelected =
                        item.sex == 1
                    //等级
                    itemName.findViewById<TextViewApp>(R.id.dengji_tip_text).text =
                        "三足鼎立"
                    itemName.findViewById<TextViewApp>(R.id.dengji_tip_text).visibility =
                        View.GONE
                    itemName.findViewById<TextViewApp>(R.id.shifu_dengji_text).text = "1000000"
                }
            }


            //item 显示到窗口时加载头像框动画
            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    //获取项图布局
                    val itemName = holder.itemView
                    // adapterPosition is NO_POSITION (-1) when the holder is no longer bound, such
                    // as during a data-set change, so the range check below keeps list[position]
                    // from throwing.
                    val position = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:" + position, "onViewAttachedToWindow")
                    //获取数据
                    if (position >= 0 && position < list.size) {
                        val item: PersonInfoBean = list[position]

                        if (item.avatarFrameInfo != null) {
                            ModuleUtil.loadGiftAnimation(mContext,
                                    item.avatarFrameInfo.gifUrl, "",
                                    itemName.findViewById(R.id.header_icon_img_txk_person))
                            itemName.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility = View.VISIBLE
                        } else {
                            // A recycled holder may still play a frame animation from an earlier
                            // member, so it is stopped and hidden when this member has no frame;
                            // INVISIBLE keeps the space so rows line up.
                            itemName.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).stopAnimation(true)
                            itemName.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility = View.INVISIBLE
                        }

                    }
                }

            }

        }
        myAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(i: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(i, holder)

            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // position comes from the click callback and indexes the shared list directly; the
                // fast-click check drops repeated taps so only one profile screen opens.
                val item: PersonInfoBean = list[position]
                UserInfoActivity.newInstance(mContext, item.userId)
            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            // A change duration of 0 stops notifyDataSetChanged from cross-fading rows, which
            // would otherwise flicker the frame animations.
            animator.changeDuration = 0
        }
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = myAdapter
        return myAdapter
    }

}
