package lorvato.hzy.app.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.FileUtils
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.setImageURLRound

import android.app.Activity

import com.tencent.qcloud.ugckit.module.record.draft.RecordDraftInfo
import com.tencent.qcloud.ugckit.module.record.draft.RecordDraftManager

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.util.ModuleUtil
import lorvato.hzy.app.xiaoshipin.videorecord.TCVideoRecordActivity

import androidx.fragment.app.FragmentActivity

import kotlinx.android.synthetic.main.main_activit_topic_info.*

class TopicInfoActivity : AppBaseActivity() {
    companion object{
        fun newInstance(mContext: Context,objectId:Int,entryType:Int=0){
            mContext.startActivity(Intent(mContext,TopicInfoActivity::class.java).putExtra("objectId",objectId).putExtra("entryType",entryType))
        }
    }

    private var entryType=0
    override fun getEmptyLayout(): View {
        return root_layout as FrameLayout
    }

    private lateinit var mAdapter: FragmentAdapter
    private var mTabFragment1:SearchVodFragment?=null
    private val mList=ArrayList<BaseFragment>()
    private val titles = ArrayList<String>()
    private var objectId=0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, which in AppBaseActivity presumably triggers
        // initView; requestData and SearchVodFragment.newInstance read objectId, so moving these
        // lines after super would send 0.
        entryType=intent.getIntExtra("entryType",entryType)
        objectId=intent.getIntExtra("objectId",objectId)
        super.onCreate(savedInstanceState)
    }
    private var isExpand=true
    override fun initView() {
        layout_header.setTitle("话题详情")
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(),mContext,layout_header_view_temp,true,false)

        toolbar.setTouchEnable(false)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                LogUtil.show("=======verticalOffset=====${verticalOffset}=======appBarLayout.totalScrollRange:${appBarLayout.totalScrollRange}","offset")
                // verticalOffset is zero when fully expanded and runs down to -totalScrollRange
                // when fully collapsed, so abs(offset) >= range means collapsed; e.g. range 300
                // and offset -300 marks collapsed.
                if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange){
                    // isExpand only changes on a real transition, so the log fires once per
                    // collapse or expand rather than on every scroll frame.
                    if(isExpand){
                        isExpand=false
                        LogUtil.show("完全折叠","expand")
                    }
                }else{
                    if(!isExpand){
                        isExpand=true
                        LogUtil.show("展开","expand")
                    }
                }
            }
        })
        initViewpager()
        initData()
    }
    override fun getLayoutId(): Int {
        return R.layout.main_activit_topic_info
    }
    private var isFirstResume:Boolean=true
    override fun onResume() {
        super.onResume()
        isFirstResume=false
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData(){
        // A response with null data leaves the loading state to nextInfoCommon and skips
        // initViewData, so the header and click listener stay unset.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().topicInfo(objectId),mContext,this,object :HttpObserver<DataInfoBean>(mContext){
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@TopicInfoActivity,null)
                t.data?.let { initViewData(it) }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext,this@TopicInfoActivity,errorInfo,null)
            }
        })
    }
    private fun initViewData(info:DataInfoBean) {
        tip_img.setImageURLRound(info.headIcon,AppUtil.dp2px(8f))
        title_text.setText("#"+info.name)
        canyu_num_text.setText(info.videoNum.toString()+"人参与")
        canyu_topic_layout.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                //获取视频权限
                ModuleUtil.requestPermissions(mContext as FragmentActivity,object : BasePermission {
                    override fun grantPermission(name: String) {
                        // info.id is force-unwrapped here; a topic without an id throws inside the
                        // permission callback.
                        StringUtil.setVodTopicId(info.id!!.toInt())
                        StringUtil.setVodTopicName(info.name?:"")
                        val draftManager = RecordDraftManager(this@TopicInfoActivity)
                        // Any previous recording draft is discarded before starting a new
                        // recording, so the recorder never resumes an earlier session under this
                        // topic.
                        val draft: RecordDraftInfo?=draftManager.lastDraftInfo
                        if(draft==null){
                            startActivity(Intent(this@TopicInfoActivity,TCVideoRecordActivity::class.java))
                        }else{
                            val list =draft.getPartList()
                            // An empty or null part list skips cleanup and just opens the
                            // recorder.
                            if(list!=null&&list.size>0){
                                // The draft record is removed first, then each part file is
                                // deleted on a background executor; the recorder activity starts
                                // without waiting for those deletions.
                                draftManager.deleteLastRecordDraft()
                                for (item in list){
                                    ExecutorObj.newExecutorService().execute(object :Runnable{
                                        override fun run() {
                                            FileUtils.deleteFile(item.getPath())
                                        }
                                    })
                                }
                                startActivity(Intent(this@TopicInfoActivity,TCVideoRecordActivity::class.java))
                            }else{
                                startActivity(Intent(this@TopicInfoActivity,TCVideoRecordActivity::class.java))
                            }
                        }
                    }

                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext as Activity,"需要访问 \"手机存储\"、\"照相机\"、\"录音\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext as Activity,"需要访问 \"手机存储\"、\"照相机\"、\"录音\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                    }
                },"拍摄视频，需要访问 \"手机存储\"，\"摄像头\"和\"麦克风\"权限", Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            }
        })
    }
    private fun initViewpager() {
        mList.clear()
        titles.clear()
        titles.add("话题")
        // The single fragment receives objectId, so it must be created after onCreate has read the
        // extra.
        mTabFragment1= SearchVodFragment.newInstance(0,objectId)
        mList.add(mTabFragment1!!)

        // 创建ViewPager适配器
        viewpager.offscreenPageLimit=mList.size
        mAdapter =  FragmentAdapter(supportFragmentManager,mList)
        viewpager.adapter=mAdapter
        // 设置tab随ViewPager的滑动而改变
        tab_layout.setupWithViewPager(viewpager)
        // With only one page the tab strip is hidden but still bound to the pager, so adding
        // titles and fragments and removing this line would show the tabs.
        tab_layout.visibility=View.GONE
    }
}
