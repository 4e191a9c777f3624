package lorvato.hzy.app.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.tencent.qcloud.ugckit.module.record.draft.RecordDraftManager

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.MusicListInfoBean
import hzy.app.networklibrary.bean.TxOperateEvent
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.FileUtils
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.MyToolbar
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import java.util.ArrayList

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import lorvato.hzy.app.util.ModuleUtil
import lorvato.hzy.app.xiaoshipin.videorecord.TCVideoRecordActivity

import kotlin.math.abs

class MusicInfoActivity : AppBaseActivity() {

    private var entryType = 0    //进入类型
    private var objectId = 0    //音乐ID
    private var vodId = 0    //视频ID
    private var isExpand = true

    override fun getEmptyLayout(): View {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate because the base class calls initView from there,
        // and initView already uses objectId when building the tab fragment and choosing which
        // request to send.
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)
        vodId = intent.getIntExtra("vodId", vodId)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("音乐详情")
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header_view_temp), true, false)

        findViewById<MyToolbar>(R.id.toolbar).setTouchEnable(false)
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            LogUtil.show("=======verticalOffset=====$verticalOffset=======appBarLayout.totalScrollRange:${appBarLayout.totalScrollRange}", "offset")
            // verticalOffset is zero when fully expanded and negative while collapsing, so
            // comparing its absolute value with totalScrollRange detects the fully collapsed
            // state.
            if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                //完全折叠
                if (isExpand) {
                    isExpand = false
                    LogUtil.show("完全折叠", "expand")
                }
            } else {
                //展开
                if (!isExpand) {
                    isExpand = true
                    LogUtil.show("展开", "expand")
                }
            }
        })
        //初始化tablayout
        initViewpager()
        initData()

    }

    override fun onResume() {
        super.onResume()
        // isFirstResume is cleared after the first resume; nothing in this class reads it.
        isFirstResume = false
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

    /**刷新数据*/
    private fun requestData() {
        // objectId of zero or less means the screen was opened from a video rather than a music
        // entry, so details come from vodInfo(vodId) and are rendered by initViewDataVod; a
        // positive objectId takes the musicInfo path instead.
        if (objectId <= 0) {
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().vodInfo(vodId), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@MusicInfoActivity, null)
                    t.data?.let {
                        initViewDataVod(it)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@MusicInfoActivity, errorInfo, null)
                }

            })
        } else {
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().musicInfo(objectId), mContext, this, object : HttpObserver<MusicListInfoBean>(mContext) {
                override fun next(t: BaseResponse<MusicListInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@MusicInfoActivity, null)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@MusicInfoActivity, errorInfo, null)
                }

            })
        }
    }

    private fun initViewDataVod(info: DataInfoBean) {
        val cover = if (info.photo.isNullOrEmpty()) {
            if (info.url.isNullOrEmpty()) {
                info.url
            } else {
                if (info.url.startsWith("http", true)) {
                    info.url + getOssVodThumb()
                } else {
                    info.url
                }
            }
        } else {
            info.photo
        }
        findViewById<CircleImageView>(R.id.ic_cover).setImageURLRound(cover, AppUtil.dp2px(8f))
        findViewById<TextViewApp>(R.id.name_text).setText(info.userInfo.nickname + "创作的原声")
        findViewById<TextViewApp>(R.id.author_text).setText(info.userInfo.nickname)
        // A video always counts as at least one participant, so a videoNum of 0 is shown as
        // "1人参与".
        findViewById<TextViewApp>(R.id.number_tip_text).setText("${Math.max(info.videoNum, 1)}人参与")
        findViewById<LinearLayout>(R.id.canyu_music_layout).setOnClickListener {
            // Repeated taps within the fast-click window are ignored so the permission flow and
            // the recorder are not started twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The recorder needs storage, camera and microphone; the draft cleanup and recording
            // start run only after all four permissions are granted.
            ModuleUtil.requestPermissions(mContext as FragmentActivity, object : BasePermission {
                override fun grantPermission(name: String) {
                    //全部授权
                    val event = TxOperateEvent()
                    event.operateType = 5
                    // The vod path has no music entry, so a new MusicListInfoBean is built from
                    // the video's own audio url, named after its creator.
                    val musicInfo = MusicListInfoBean()
                    musicInfo.name = "${info.userInfo.nickname}创作的原声"
                    musicInfo.url = info.url
                    event.musicInfo = musicInfo
                    // The event is posted sticky so the recording screen started just below still
                    // receives the chosen music even though it subscribes after this post.
                    EventBusUtil.postSticky(event)
                    val recordDraftManager = RecordDraftManager(this@MusicInfoActivity)
                    val recordDraftInfo = recordDraftManager.lastDraftInfo
                    if (recordDraftInfo == null) {
                        startActivity(Intent(this@MusicInfoActivity, TCVideoRecordActivity::class.java))
                        return
                    }
                    val partList = recordDraftInfo.partList
                    // When the last draft has recorded parts, the draft record is removed first
                    // and each part file is deleted on its own background task, so the recorder
                    // opens without the old parts. Deletion is not awaited before the recorder
                    // starts.
                    if (partList != null && partList.size > 0) {
                        recordDraftManager.deleteLastRecordDraft()
                        for (part in partList) {
                            ExecutorObj.newExecutorService().execute {
                                FileUtils.deleteFile(part.path)
                            }
                        }
                        startActivity(Intent(this@MusicInfoActivity, TCVideoRecordActivity::class.java))
                    } else {
                        startActivity(Intent(this@MusicInfoActivity, TCVideoRecordActivity::class.java))
                    }
                }

                override fun deniedAskPermission(name: String) {
                    // Both denial paths, with or without "don't ask again", show the same dialog
                    // directing the user to the app's permission settings.
                    PermissionUtil.showPermissionDialog(mContext as Activity, "需要访问 \"手机存储\"、\"照相机\"、\"录音\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext as Activity, "需要访问 \"手机存储\"、\"照相机\"、\"录音\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                }
            }, "拍摄视频，需要访问 \"手机存储\"，\"摄像头\"和\"麦克风\"权限", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        }
    }

    private fun initViewData(info: MusicListInfoBean) {
        findViewById<CircleImageView>(R.id.ic_cover).setImageURLRound(info.seal, AppUtil.dp2px(8f))
        findViewById<TextViewApp>(R.id.name_text).setText(info.name)
        findViewById<TextViewApp>(R.id.author_text).setText(info.author)
        findViewById<TextViewApp>(R.id.number_tip_text).setText("${info.videoNum}人参与")
        findViewById<LinearLayout>(R.id.canyu_music_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ModuleUtil.requestPermissions(mContext as FragmentActivity, object : BasePermission {
                override fun grantPermission(name: String) {
                    //全部授权
                    val event = TxOperateEvent()
                    event.operateType = 5
                    // In the music path the fetched bean itself is handed to the recorder, unlike
                    // the vod path which builds a new one.
                    event.musicInfo = info
                    EventBusUtil.postSticky(event)
                    val recordDraftManager = RecordDraftManager(this@MusicInfoActivity)
                    val recordDraftInfo = recordDraftManager.lastDraftInfo
                    if (recordDraftInfo == null) {
                        startActivity(Intent(this@MusicInfoActivity, TCVideoRecordActivity::class.java))
                        return
                    }
                    val partList = recordDraftInfo.partList
                    if (partList != null && partList.size > 0) {
                        recordDraftManager.deleteLastRecordDraft()
                        for (part in partList) {
                            ExecutorObj.newExecutorService().execute {
                                FileUtils.deleteFile(part.path)
                            }
                        }
                        startActivity(Intent(this@MusicInfoActivity, TCVideoRecordActivity::class.java))
                    } else {
                        startActivity(Intent(this@MusicInfoActivity, TCVideoRecordActivity::class.java))
                    }
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext as Activity, "需要访问 \"手机存储\"、\"照相机\"、\"录音\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext as Activity, "需要访问 \"手机存储\"、\"照相机\"、\"录音\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                }
            }, "拍摄视频，需要访问 \"手机存储\"，\"摄像头\"和\"麦克风\"权限", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        }
    }

    private var mAdapter: FragmentAdapter? = null
    private val mList = ArrayList<BaseFragment>()
    private val titles = ArrayList<String>()

    private var mTabFragment1: SearchVodFragment? = null
    private var isFirstResume = true

    //初始化tablayout
    private fun initViewpager() {
        mList.clear()
        titles.clear()
        titles.add("音乐")
        // The single tab lists videos for this music via objectId; in the vod path objectId is
        // zero or less, and that value is passed unchanged.
        mTabFragment1 = SearchVodFragment.newInstance(2, objectId)
        mList.add(mTabFragment1!!)
        // The offscreen limit equals the page count, so every page stays alive while switching.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter

        // The tab strip is still bound to the pager but hidden, since only one page exists.
        findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(findViewById(R.id.viewpager))
        //隐藏tab
        findViewById<XTabLayout>(R.id.tab_layout).visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activit_music_info
    }

    companion object {
        /**
         * objectId is required. vodId is only used when objectId is zero or less. entryType is
         * stored but not read by this class.
         */
        fun newInstance(mContext: Context, objectId: Int, vodId: Int = 0, entryType: Int = 0) {
            mContext.startActivity(Intent(mContext, MusicInfoActivity::class.java).putExtra("objectId", objectId).putExtra("entryType", entryType).putExtra("vodId", vodId))
        }
    }
}
