/*
 * Shows a paged list of background music from the server, lets the user download a track, and
 * returns a chosen downloaded track to the caller. requestData pages through the musicList API
 * using the pageNum counter, and initViewData either replaces or appends to mList, which the
 * adapter reads directly. Downloads go through the TCMusicManager singleton, whose listener
 * callbacks set each item's downloadStatus (0 download, 1 downloading, 2 use) and progress on the
 * UI thread and redraw just that row with the "download" payload. The listener is registered in
 * initView and cleared in onDestroy. A tap on a row with status 2 ends the activity with that
 * track's path, id and name.
 */
package com.tencent.qcloud.ugckit.module.effect.bgm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tencent.qcloud.ugckit.R
import com.tencent.qcloud.ugckit.component.progressbutton.SampleProgressButton
import com.tencent.qcloud.ugckit.utils.FileUtils

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.MusicListInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

class TcMusicListActivity : BaseActivity() {


    //列表数据
    val mList: ArrayList<MusicListInfoBean> = ArrayList()
    /**
     * Created in initView by initMainRecyclerAdapter; the download callbacks and downloadMusic use
     * it to redraw single rows, so every use is null-safe.
     */
    var mAdapter: BaseRecyclerAdapter<MusicListInfoBean>? = null

    override fun getLayoutId(): Int {
        return R.layout.ugckit_activity_music_list
    }

    //加载更多控件
    override fun getEmptyLayout(): View {
        return findViewById<CustomSmartRefreshLayout>(R.id.srl)
    }


    override protected fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override protected fun onResume() {
        super.onResume()
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById<View?>(R.id.view_temp_top),
            true, false
        )
        findViewById<LayoutHeader>(R.id.layout_header)?.apply {
            setTitle("选择音乐")
        }


        // The adapter is created only if the layout has this recycler view; otherwise mAdapter
        // stays null and the row refreshes are skipped.
        findViewById<RecyclerView?>(R.id.recycler_view)?.apply {
            mAdapter = initMainRecyclerAdapter(
                this,
                mList
            )

        }

        // Each callback posts its work to the UI thread before touching mList or the adapter, and
        // re-checks that position is inside mList, because the list may have been reloaded since
        // the download started.
        mLoadMusicListener = object : TCMusicManager.LoadMusicListener {
            override fun onBgmList(tcBgmInfoList: ArrayList<TCMusicInfo>?) {
                //无需处理
            }

            // Marks the row as downloaded (status 2) and stores the file path, which the tap
            // handler later hands back to the caller.
            override fun onBgmDownloadSuccess(position: Int, filePath: String) {
                LogUtil.show("onBgmDownloadSuccess filePath:" + filePath, "请求音乐")
                mContext.runOnUiThread(Runnable {
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].apply {
                            downloadStatus = 2
                            localPath = filePath
                            mAdapter?.notifyItemChanged(position, "download")
                        }
                    }
                })
            }

            // Keeps the row at status 1 and records progress, which the payload rebind passes to
            // the button.
            override fun onDownloadProgress(position: Int, progress: Int) {
                LogUtil.show("onDownloadProgress progress:" + progress, "请求音乐")
                mContext.runOnUiThread(Runnable {
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].apply {
                            downloadStatus = 1
                            downloadProgress = progress
                            mAdapter?.notifyItemChanged(position, "download")
                        }
                    }
                })
            }

            // Resets the row to status 0 with zero progress, so the button reads download again
            // and a tap restarts the download.
            override fun onDownloadFail(position: Int, errorMsg: String) {
                LogUtil.show("onDownloadFail errorMsg:" + errorMsg, "请求音乐")
                mContext.runOnUiThread(Runnable {
                    if (position >= 0 && position <= mList.size - 1) {
                        mList[position].apply {
                            downloadStatus = 0
                            downloadProgress = 0
                            mAdapter?.notifyItemChanged(position, "download")
                            (mContext as Activity).showToast("下载失败")
                        }
                    }
                })
            }

        }
        // Registered only after the listener object is built, so the manager never sees a null
        // listener from this activity while it is open.
        TCMusicManager.getInstance().setOnLoadMusicListener(mLoadMusicListener)


        // Pull to refresh reloads from the first page, resetting pageNum, while load more asks for
        // the next page without resetting it.
        findViewById<CustomSmartRefreshLayout?>(R.id.srl)?.setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }

        })

        findViewById<CustomSmartRefreshLayout?>(R.id.srl)?.setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })

        // Runs last, so the first request starts only after the adapter and listeners exist.
        initData()
    }


    private var mLoadMusicListener: TCMusicManager.LoadMusicListener? = null
    //下载音乐
    private fun downloadMusicInfo(position: Int, info: MusicListInfoBean) {
        // The position passed here is what the listener callbacks get back to find the row in
        // mList.
        TCMusicManager.getInstance()
            .downloadMusicInfo(info.name, position, info.url)
    }


    /**
     * Does nothing for an out-of-range position or when localPath points to an existing file; in
     * the other two branches the row is shown as downloading at 0 progress.
     */
    fun downloadMusic(position: Int) {
        if (position >= 0 && position <= mList.size - 1) {
            val bean = mList[position]
            LogUtil.show(
                "tcBgmInfo name = " + bean.name
                        + ", url = " + bean.url, "请求音乐"
            )
            if (TextUtils.isEmpty(bean.localPath)) {
                // bean.localPath为空说明该音乐暂未下载，需要进行下载
                downloadMusicInfo(position, bean)
                bean.downloadStatus = 1
                bean.downloadProgress = 0
                mAdapter?.notifyItemChanged(position, "download")
            } else if (!FileUtils.isFileExist(bean.localPath)) {
                // 否则查看本地文件是否存在, 如果文件不存在, 则重新下载
                bean.localPath = ""
                bean.downloadStatus = 1
                bean.downloadProgress = 0
                mAdapter?.notifyItemChanged(position, "download")
                downloadMusicInfo(position, bean)
            }
        }

    }

    /**
     * Sets result code 1 with the row's position, the given path, the track id and the name read
     * from mList, then closes; an out-of-range position leaves the activity open with no result.
     */
    fun backToEditActivity(position: Int, path: String, info: MusicListInfoBean) {
        if (position >= 0 && position <= mList.size - 1) {

            val intent = Intent()
            intent.putExtra("bgm_position", position)
            intent.putExtra("bgm_path", path)
            intent.putExtra("bgm_id", info.id)
            val bean = mList[position]
            intent.putExtra("bgm_name", bean.name)
            setResult(1, intent)
            finish()
        }
    }


    override protected fun onDestroy() {
        super.onDestroy()
        // Detaches the listener, so late download callbacks no longer post work to this destroyed
        // activity.
        TCMusicManager.getInstance().setOnLoadMusicListener(null)
    }

    private fun initData() {
        // Shows the loading state before asking for page 0.
        showEmptyLoading()
        requestData(true);
    }

    /**
     * Overrides the base class retry hook; like initData, it shows the loading state and restarts
     * from the first page.
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true);
    }

    /**
     * Page size defaults to 10 and no caller passes another. pageNum only advances in initViewData
     * after a reply, so a failed load-more asks for the same page again next time.
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {
            pageNum = 0
        }
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().musicList(
                pageNum,
                pageSize
            ),
            mContext,
            this@TcMusicListActivity,
            object : HttpObserver<BasePageInfoBean<MusicListInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<MusicListInfoBean>>) {
                    //关闭刷新动画
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@TcMusicListActivity,
                        findViewById<CustomSmartRefreshLayout?>(R.id.srl)
                    )

                    // A reply without data still stops the refresh animation but leaves the list
                    // and pageNum unchanged.
                    t.data?.apply {
                        initViewData(this)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@TcMusicListActivity,
                        errorInfo,
                        findViewById<CustomSmartRefreshLayout?>(R.id.srl)
                    )
                }
            })
    }

    private fun initViewData(data: BasePageInfoBean<MusicListInfoBean>) {
        // The local page counter is still 0 only for the reply to a first-page request, which
        // replaces the list, while any later page is appended.
        val isFirstPage = pageNum == 0
        // Example with page size 10: the first reply moves pageNum from 0 to 1 and fills mList
        // with 10 items; a load-more then requests page 1, and its reply inserts 10 rows starting
        // at index 10 and moves pageNum to 2.
        pageNum += 1
        isLastPage = data.isLastPage
        // Load more is turned off once the reply reports the last page, so no further page is
        // requested.
        findViewById<CustomSmartRefreshLayout>(R.id.srl)?.setEnableLoadMore(!isLastPage)

        if (isFirstPage)
            mList.clear()
        val originalSize = mList.size
        // The manager gets the new page before it is added and shown, so whatever it sets on these
        // beans is in place before their rows are first bound.
        TCMusicManager.getInstance().getLocalPathMusicInfo(data.list)
        mList.addAll(data.list)
        // On later pages only the appended range is announced, so rows already on screen keep
        // their state.
        if (isFirstPage) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(
                originalSize,
                data.list!!.size
            )
        }

        // An empty first page switches to the no-data view; an empty later page leaves the filled
        // list as it is.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    //列表适配器
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<MusicListInfoBean>
    ): BaseRecyclerAdapter<MusicListInfoBean> {
        // Declared before assignment so the click handler inside the anonymous adapter can refer
        // to the adapter itself.
        lateinit var adapter: BaseRecyclerAdapter<MusicListInfoBean>
        // Corner radius of the cover image in pixels, computed once and shared by every row.
        val radius = StringUtil.dp2px(8f)
        adapter = object : BaseRecyclerAdapter<MusicListInfoBean>(
            R.layout.ugckit_item_music_list,
            list
        ) {
            override fun getViewHolder(root: View): RecyclerView.ViewHolder {
                return MainViewHolder(root)
            }

            override fun initView(
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {
                // Full bind: fills cover, name, author and participant count, then sets the button
                // from the row's downloadStatus.
                if (holder is MainViewHolder) {
                    (holder.itemView)?.apply {
                        val bean = list[position]
                        findViewById<ImageView?>(R.id.ic_cover)?.apply {
                            setImageURLRound(bean.seal, radius)
                        }
                        findViewById<TextViewApp?>(R.id.name_text)?.apply {
                            setText(bean.name)
                        }
                        findViewById<TextViewApp?>(R.id.author_text)?.apply {
                            setText(bean.author)
                        }
                        findViewById<TextViewApp?>(R.id.number_tip_text)?.apply {
                            setText(bean.videoNum.toString() + "人参与")
                        }
                        findViewById<SampleProgressButton?>(R.id.btn_use)?.apply {
                            max = 100

                            // Status 0 and any unknown value show the download label in grey with
                            // state 1; status 2 shows the use label with state 1; status 1
                            // switches to state 2 with the current progress.
                            if (bean.downloadStatus == 0) {
                                setText(mContext.getString(R.string.ugckit_download))
                                state = 1
                                setNormalColor(resources.getColor(R.color.color_6c7b8b))
                            } else if (bean.downloadStatus == 2) {
                                setText(mContext.getString(R.string.ugckit_use))
                                state = 1
                                setNormalColor(resources.getColor(R.color.main_color))
                            } else if (bean.downloadStatus == 1) {
                                setText(mContext.getString(R.string.ugckit_downloading))
                                state = 2
                                setProgress(bean.downloadProgress)
                                setNormalColor(resources.getColor(R.color.main_color))
                            } else {
                                setText(mContext.getString(R.string.ugckit_download))
                                state = 1
                                setNormalColor(resources.getColor(R.color.color_6c7b8b))
                            }
                            // The listener keeps this bind's position and bean, and that position
                            // is what is passed to downloadMusic and backToEditActivity.
                            setOnClickListener(object :
                                View.OnClickListener {
                                override fun onClick(v: View) {
                                    // Repeated quick taps are dropped.
                                    if (AppUtil.isFastClick()) {
                                        return
                                    }
                                    // Status 0 flips to 1 and the row is redrawn before the
                                    // download starts; a tap while status is 1 does nothing, and
                                    // status 2 returns the stored localPath to the caller.
                                    if (bean.downloadStatus == 0) {
                                        bean.downloadStatus = 1
                                        adapter.notifyItemChanged(
                                            position,
                                            "download"
                                        )
                                        downloadMusic(position)
                                    } else if (bean.downloadStatus == 2) {
                                        backToEditActivity(
                                            position,
                                            bean.localPath,
                                            bean
                                        )
                                    }


                                }
                            })
                        }
                    }


                }

            }

            //局部刷新
             override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
                 LogUtil.show("payloads:" + payloads.size, "onBindViewHolder")
                // With no payloads the full bind runs; with the download payload only the button
                // is redrawn, so the cover image is not reloaded on every progress update.
                if (payloads.isEmpty()) {
                    onBindViewHolder(holder, position)
                } else {
                    // The holder's current position is range-checked before the bean is read.
                    val realPosition = getRealPosition(holder)
                    if (realPosition >= 0 && realPosition <= list.size - 1) {
                        (holder.itemView)?.apply {
                            val bean = list[position]

                            for (payloadsItem in payloads) {
                                LogUtil.show("payloadsItem:" + payloadsItem, "onBindViewHolder")
                                if (payloadsItem == "download") {
                                    findViewById<SampleProgressButton?>(R.id.btn_use)?.apply {
                                        // Same status-to-button mapping as the full bind; the two
                                        // copies must be changed together.
                                        if (bean.downloadStatus == 0) {
                                            setText(mContext.getString(R.string.ugckit_download))
                                            state = 1
                                            setNormalColor(resources.getColor(R.color.color_6c7b8b))
                                        } else if (bean.downloadStatus == 2) {
                                            setText(mContext.getString(R.string.ugckit_use))
                                            state = 1
                                            setNormalColor(resources.getColor(R.color.main_color))
                                        } else if (bean.downloadStatus == 1) {
                                            setText(mContext.getString(R.string.ugckit_downloading))
                                            state = 2
                                            setProgress(bean.downloadProgress)
                                            setNormalColor(resources.getColor(R.color.main_color))
                                        } else {
                                            setText(mContext.getString(R.string.ugckit_download))
                                            state = 1
                                            setNormalColor(resources.getColor(R.color.color_6c7b8b))
                                        }

                                    }

                                }
                            }


                        }
                    }
                }
            }


        }

        //1 创建LayoutManager
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_3)
                .build()
        )
        //关闭item变更动画
        recyclerView?.itemAnimator?.apply {
            // A zero change duration makes each download notification redraw the row at once
            // instead of running a change animation.
            this.changeDuration = 0
        }

        recyclerView.layoutManager = manager

        recyclerView.adapter = adapter

        return adapter
    }


}
