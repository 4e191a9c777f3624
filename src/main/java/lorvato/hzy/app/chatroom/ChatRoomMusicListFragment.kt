/*
 * Shows the chat room's music list and a bottom player bar, and keeps all selection and play state
 * in the shared list and fields of ChatRoomInstance rather than in the fragment. A refresh fetches
 * roomMusicList, refills that shared list in place and reselects the entry whose id equals
 * currentMusicId. Row taps and the previous, next and play/pause buttons change flags on each
 * DataInfoBean (selected, loading meaning paused, complete, click-pause) and copy them into
 * currentMusicInfo. Pause and resume go straight to the audio effect manager, while starting a
 * track is done by posting SelectMusicInfoEvent. Progress arrives as MusicPlayInfoEvent on the
 * main thread, and a finished track moves selection to the next entry, wrapping to the first.
 */
package lorvato.hzy.app.chatroom

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.sahasbhop.apngview.ApngImageLoader

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.CustomSmartRefreshLayout
import hzy.app.networklibrary.view.TextViewApp

import lorvato.hzy.app.R
import lorvato.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The root layout is built lazily. onCreateView builds it when the fragment is already visible;
 * otherwise setUserVisibleHint builds it once it becomes visible. Handlers that touch views check
 * isInitRoot() first so they do nothing before then.
 */
class ChatRoomMusicListFragment : BaseFragment() {
    /**
     * Read from the "entryType" argument in onCreate; stays 0 when no arguments are set.
     */
    private var entryType: Int = 0

    /**
     * Adapter over ChatRoomInstance's music list. It is null until initView runs, so every notify
     * call uses ?. and is skipped before that.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * True while the user drags the playback bar. eventInfo skips progress updates during the drag
     * so incoming positions don't pull the thumb away from the finger.
     */
    private var mStartSeek: Boolean = false
    //是否第一次onResume
    private var isFirstResume = true

    /**
     * Hands root_layout to the base fragment as the layout used by showEmptyLoading and
     * showEmptyNoDataView.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    companion object {

        /**
         * The "entryType" key must match the one onCreate reads back.
         */
        fun newInstance(entryType: Int = 0): ChatRoomMusicListFragment {

            val fragment = ChatRoomMusicListFragment()

            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            entryType = arguments.getInt("entryType")
        }

    }

    /**
     * Acts only after the root is built and only while pull-to-refresh is enabled. The header drag
     * rate is lowered to 1 around the automatic refresh call and set back to 2.5 straight after
     * it.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        if (mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            //滑动到顶部
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1F)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5F)
        }
    }


    /**
     * Guards against calls that arrive before the view exists. The root is built the first time
     * the fragment is visible and not yet initialised.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot())
            initRootLayout()
    }

    /**
     * Clears the shared flag that initView sets, so code outside this fragment can tell the list
     * is no longer shown.
     */
    override fun onDestroy() {
        ChatRoomInstance.musicFragmentIsShowing = false
        super.onDestroy()
    }

    /**
     * The base call prepares mView. The root is built here only if the fragment is already
     * visible; otherwise setUserVisibleHint builds it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_chat_music_list
    }

    /**
     * Runs once the root is built. It wires the list, the two seek bars and the three player
     * buttons. Every handler reads and writes the shared state in ChatRoomInstance.
     */
    override fun initView(mView: View) {
        ChatRoomInstance.musicFragmentIsShowing = true

        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view))

        // The adapter holds the same list object as ChatRoomInstance. Because requestData refills
        // that object with clear and add, a notifyDataSetChanged is enough to show new data.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), ChatRoomInstance.getMusicList())

        // Pull-to-refresh reloads from the first page. Load-more also requests, but requestData
        // turns load-more off after every successful response.
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            requestData(false)
        }

        //音乐播放的音量
        mView.findViewById<SeekBar>(R.id.music_volume_seekbar).max = 100
        // The volume is restored from ChatRoomInstance.currentMusicVolume so it survives
        // recreation of the fragment. The progress is set before the listener below is attached,
        // so restoring it doesn't resend the volume.
        mView.findViewById<SeekBar>(R.id.music_volume_seekbar).progress = ChatRoomInstance.currentMusicVolume
        mView.findViewById<TextViewApp>(R.id.music_volume_text).text = ChatRoomInstance.currentMusicVolume.toString()
        mView.findViewById<SeekBar>(R.id.music_volume_seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Runs on any change, from the user or from code, because fromUser is not checked. The
            // value is stored and applied to both local playout and published volume of the
            // current music id. For example, progress 60 sets both volumes to 60.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                LogUtil.show("onProgressChanged music_volume_seekbar   progress:$progress ", "audioEffectManager")
                mView.findViewById<TextViewApp>(R.id.music_volume_text).text = progress.toString()
                ChatRoomInstance.currentMusicVolume = progress
                ChatRoomInstance.getTRTCCloud().audioEffectManager.setMusicPlayoutVolume(ChatRoomInstance.currentMusicId, progress)
                ChatRoomInstance.getTRTCCloud().audioEffectManager.setMusicPublishVolume(ChatRoomInstance.currentMusicId, progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // The bottom info bar and the playback bar stay invisible until a track is selected or the
        // first progress event arrives.
        mView.findViewById<LinearLayout>(R.id.music_info_layout).visibility = View.INVISIBLE
        mView.findViewById<SeekBar>(R.id.seekbar_music_play).visibility = View.INVISIBLE
        var currentMusicInfo = ChatRoomInstance.currentMusicInfo
        if (currentMusicInfo != null) {
            mView.findViewById<SeekBar>(R.id.seekbar_music_play).progress = currentMusicInfo.getProgressMusic()
            // The max never drops below 100. A stored max of 30 gives 100, while 240000 stays
            // 240000.
            mView.findViewById<SeekBar>(R.id.seekbar_music_play).max = Math.max(100, currentMusicInfo.getMaxProgressMusic())
        } else {
            mView.findViewById<SeekBar>(R.id.seekbar_music_play).progress = 0
            mView.findViewById<SeekBar>(R.id.seekbar_music_play).max = 100
        }
        mView.findViewById<SeekBar>(R.id.seekbar_music_play).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only logs. Seeking is done once, when the drag ends, not on every step.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                LogUtil.show("onProgressChanged seekbar_music_play   progress:$progress ", "audioEffectManager")

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                mStartSeek = true
            }

            // Clearing the flag lets eventInfo resume updating the bar. A music id of 0 means no
            // track, so no seek is sent then.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                mStartSeek = false
                if (ChatRoomInstance.currentMusicId != 0) {
                    LogUtil.show("onStopTrackingTouch seekbar_music_play   progress:${mView.findViewById<SeekBar>(R.id.seekbar_music_play).progress} ", "audioEffectManager")
                    // The bar's progress is passed as the position in milliseconds, so the bar
                    // uses the same scale as the max and progress that eventInfo copies from
                    // MusicPlayInfoEvent.
                    ChatRoomInstance.getTRTCCloud().audioEffectManager.seekMusicToPosInMS(ChatRoomInstance.currentMusicId, mView.findViewById<SeekBar>(R.id.seekbar_music_play).progress)
                    var currentMusicInfo = ChatRoomInstance.currentMusicInfo
                    if (currentMusicInfo != null) {
                        // The sought position is saved into currentMusicInfo, which initView reads
                        // back when the fragment is built again.
                        currentMusicInfo.setProgressMusic(mView.findViewById<SeekBar>(R.id.seekbar_music_play).progress)
                    }
                }
            }
        })

        // Previous track. It needs a non-empty list and ignores fast repeated clicks. If no entry
        // is selected it does nothing.
        mView.findViewById<ImageView>(R.id.last_img).setOnClickListener {
            if (ChatRoomInstance.getMusicList().isEmpty()) return@setOnClickListener
            if (AppUtil.isFastClick()) return@setOnClickListener

            // The loop does not stop early, so if several entries are selected the last one wins.
            var position = -1
            var currentMusic: DataInfoBean? = null
            for (index in 0 until ChatRoomInstance.getMusicList().size) {
                if (ChatRoomInstance.getMusicList()[index].isSelectBase()) {
                    position = index
                }
            }
            if (position != -1) {
                var lastPosition = 0
                // Steps back one place and wraps from the first entry to the last. With 5 entries,
                // position 2 goes to 1 and position 0 goes to 4. Exactly one entry ends up
                // selected.
                if (position > 0) {
                    lastPosition = position - 1
                    for (index in 0 until ChatRoomInstance.getMusicList().size) {
                        ChatRoomInstance.getMusicList()[index].setSelectBase(index == lastPosition)
                        if (ChatRoomInstance.getMusicList()[index].isSelectBase()) {
                            currentMusic = ChatRoomInstance.getMusicList()[index]
                        }
                    }
                } else {
                    lastPosition = ChatRoomInstance.getMusicList().size - 1
                    for (index in 0 until ChatRoomInstance.getMusicList().size) {
                        ChatRoomInstance.getMusicList()[index].setSelectBase(index == lastPosition)
                        if (ChatRoomInstance.getMusicList()[index].isSelectBase()) {
                            currentMusic = ChatRoomInstance.getMusicList()[index]
                        }
                    }
                }
                // Clears the paused and complete flags so the button shows yy_zt, the icon used
                // while playing. The bar shows the new name, and the singer line collapses (GONE)
                // when the singer is empty. The posted event carries the bean that should start
                // playing.
                if (currentMusic != null) {
                    currentMusic!!.setLoading(false)
                    currentMusic!!.setIsComplete(0)
                    //底部播放控制按钮展示
                    mView.findViewById<LinearLayout>(R.id.music_info_layout).visibility = View.VISIBLE
                    mView.findViewById<TextViewApp>(R.id.music_name_text_bot).text = currentMusic!!.getMusicName()
                    mView.findViewById<TextViewApp>(R.id.music_author_text_bot).text = currentMusic!!.getSinger()
                    mView.findViewById<TextViewApp>(R.id.music_author_text_bot).visibility = if (currentMusic!!.getSinger().isNullOrEmpty()) View.GONE else View.VISIBLE

                    mView.findViewById<ImageView>(R.id.resume_pause_img).setImageResource(if (currentMusic!!.isLoading() || currentMusic!!.getIsComplete() == 1) {
                        R.drawable.yy_bf
                    } else {
                        R.drawable.yy_zt
                    })
                    //是否暂停播放，is_loading==true:暂停播放  false:开始播放
                    //选择要播放的音乐
                    val event = SelectMusicInfoEvent()
                    event.info = currentMusic
                    EventBusUtil.post(event)
                }
                // Redraws the rows so the playing indicator moves, then scrolls the list to the
                // new entry.
                mAdapter?.notifyDataSetChanged()
                mView.findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(lastPosition)
            }

        }
        mView.findViewById<ImageView>(R.id.next_img).setOnClickListener {
            if (ChatRoomInstance.getMusicList().isEmpty()) return@setOnClickListener
            if (AppUtil.isFastClick()) return@setOnClickListener

            nextMusicPlay()
        }
        // Play/pause button. It acts on the selected entry, or the last selected one if there are
        // several, and does nothing when none is selected.
        mView.findViewById<ImageView>(R.id.resume_pause_img).setOnClickListener {
            if (ChatRoomInstance.getMusicList().isEmpty()) return@setOnClickListener
            if (AppUtil.isFastClick()) return@setOnClickListener
            var currentMusic: DataInfoBean? = null
            for (index in 0 until ChatRoomInstance.getMusicList().size) {
                if (ChatRoomInstance.getMusicList()[index].isSelectBase()) {
                    currentMusic = ChatRoomInstance.getMusicList()[index]
                }
            }
            if (currentMusic != null) {
                // A finished track is replayed by resetting its flags and posting the select event
                // again, not by resuming.
                if (currentMusic!!.getIsComplete() != 0) {
                    currentMusic!!.setLoading(false)
                    currentMusic!!.setIsComplete(0)
                    currentMusic!!.setIsClickPause(0)

                    //播放完成，重新播放
                    val event = SelectMusicInfoEvent()
                    event.info = currentMusic
                    EventBusUtil.post(event)

                    mView.findViewById<ImageView>(R.id.resume_pause_img).setImageResource(R.drawable.yy_zt)
                } else {
                    // Otherwise the button toggles. isLoading true means paused; pausing sets
                    // isClickPause to 1 and resuming sets it back to 0.
                    if (currentMusic!!.isLoading()) {
                        currentMusic!!.setLoading(false)
                        currentMusic!!.setIsClickPause(0)
                        ChatRoomInstance.getTRTCCloud().audioEffectManager.resumePlayMusic(ChatRoomInstance.currentMusicId)
                    } else {
                        currentMusic!!.setLoading(true)
                        currentMusic!!.setIsClickPause(1)
                        ChatRoomInstance.getTRTCCloud().audioEffectManager.pausePlayMusic(ChatRoomInstance.currentMusicId)
                    }
                    mView.findViewById<ImageView>(R.id.resume_pause_img).setImageResource(if (currentMusic!!.isLoading() || currentMusic!!.getIsComplete() == 1) {
                        R.drawable.yy_bf
                    } else {
                        R.drawable.yy_zt
                    })
                    // Copies the new flags into currentMusicInfo so that object and the list entry
                    // agree.
                    var currentMusicInfo = ChatRoomInstance.currentMusicInfo
                    if (currentMusicInfo != null) {
                        currentMusicInfo!!.setLoading(currentMusic!!.isLoading())
                        currentMusicInfo!!.setIsComplete(currentMusic!!.getIsComplete())
                        currentMusicInfo!!.setIsClickPause(currentMusic!!.getIsClickPause())
                    }
                }
            }
            mAdapter?.notifyDataSetChanged()

        }
    }

    /**
     * Selects the entry after the current one, wrapping from the last to the first. With 3
     * entries, position 2 goes to 0. It then shows the bottom bar and posts SelectMusicInfoEvent.
     * It is used by the next button and by completeMusic, and does nothing when no entry is
     * selected.
     */
    private fun nextMusicPlay() {
        var position = -1
        for (index in 0 until ChatRoomInstance.getMusicList().size) {
            if (ChatRoomInstance.getMusicList()[index].isSelectBase()) {
                position = index
            }
        }
        if (position != -1) {
            var nextPosition = 0
            var currentMusic: DataInfoBean? = null
            if (position < ChatRoomInstance.getMusicList().size - 1) {
                nextPosition = position + 1
                for (index in 0 until ChatRoomInstance.getMusicList().size) {
                    ChatRoomInstance.getMusicList()[index].setSelectBase(index == nextPosition)
                    if (ChatRoomInstance.getMusicList()[index].isSelectBase()) {
                        currentMusic = ChatRoomInstance.getMusicList()[index]
                    }
                }
            } else {
                nextPosition = 0
                for (index in 0 until ChatRoomInstance.getMusicList().size) {
                    ChatRoomInstance.getMusicList()[index].setSelectBase(index == nextPosition)
                    if (ChatRoomInstance.getMusicList()[index].isSelectBase()) {
                        currentMusic = ChatRoomInstance.getMusicList()[index]
                    }
                }
            }
            if (currentMusic != null) {
                currentMusic!!.setLoading(false)
                currentMusic!!.setIsComplete(0)
                //底部播放控制按钮展示
                mView.findViewById<LinearLayout>(R.id.music_info_layout).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.music_name_text_bot).text = currentMusic!!.getMusicName()
                mView.findViewById<TextViewApp>(R.id.music_author_text_bot).text = currentMusic!!.getSinger()
                mView.findViewById<TextViewApp>(R.id.music_author_text_bot).visibility = if (currentMusic!!.getSinger().isNullOrEmpty()) View.GONE else View.VISIBLE
                mView.findViewById<ImageView>(R.id.resume_pause_img).setImageResource(if (currentMusic!!.isLoading() || currentMusic!!.getIsComplete() == 1) {
                    R.drawable.yy_bf
                } else {
                    R.drawable.yy_zt
                })
                //是否暂停播放，is_loading==true:暂停播放  false:开始播放
                //选择要播放的音乐
                val event = SelectMusicInfoEvent()
                event.info = currentMusic
                EventBusUtil.post(event)
            }
            mAdapter?.notifyDataSetChanged()
            mView.findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(nextPosition)
        }
    }

    /**
     * Marks the selected entry and currentMusicInfo as complete and shows yy_bf. It then calls
     * nextMusicPlay, which resets isComplete only on the newly selected entry, so the finished
     * entry keeps isComplete 1 but loses its selection.
     */
    private fun completeMusic() {
        for (index in 0 until ChatRoomInstance.getMusicList().size) {
            if (ChatRoomInstance.getMusicList()[index].isSelectBase()) {
                ChatRoomInstance.getMusicList()[index].setIsComplete(1)
            }
        }
        mAdapter?.notifyDataSetChanged()
        mView.findViewById<ImageView>(R.id.resume_pause_img).setImageResource(R.drawable.yy_bf)
        var currentMusicInfo = ChatRoomInstance.currentMusicInfo
        if (currentMusicInfo != null) {
            currentMusicInfo.setIsComplete(1)
        }
        nextMusicPlay()
    }

    /**
     * Shows the loading state and fetches the list from the first page.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * isFirstResume is cleared only once the root is built, so resumes before that leave it true.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false

    }

    /**
     * Refetches only when mContext.isNoLoginToLogin() returns true.
     */
    override fun retry() {
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * isFirst resets pageNum to 0. roomMusicList takes no page argument, and each success replaces
     * the whole list. Because load-more is then disabled, only a refresh reloads the list.
     */
    fun requestData(isFirst: Boolean = true) {
        if (isFirst) {
            pageNum = 0
        }
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().roomMusicList(), mContext, this, object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomMusicListFragment, mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))
                pageNum++
                //音乐列表存在房间实例里，正在播放的保持选中
                val list = ChatRoomInstance.getMusicList()
                list.clear()
                // An entry is selected only if its id equals currentMusicId and is not 0. With no
                // track playing (id 0), an entry whose id is 0 is not selected.
                t.data?.forEach { it.setSelectBase(it.getMusicId() == ChatRoomInstance.currentMusicId && it.getMusicId() != 0); list.add(it) }
                mAdapter?.notifyDataSetChanged()
                // An empty response switches to the no-data view, although the list has already
                // been cleared.
                if (list.isEmpty()) showEmptyNoDataView()
                mView.findViewById<CustomSmartRefreshLayout>(R.id.srl).setEnableLoadMore(false)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomMusicListFragment, errorInfo, mView.findViewById<CustomSmartRefreshLayout>(R.id.srl))
            }
        })
    }

    /**
     * Delivered on the main thread and ignored until the root is built. A nonzero isComplete hands
     * off to completeMusic. Otherwise the bar is shown with max set before progress, so a progress
     * above the old max is not clipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MusicPlayInfoEvent) {
        if (!isInitRoot()) return
        if (event.isComplete != 0) {
            completeMusic()
        } else {
            if (!mStartSeek) {
                mView.findViewById<SeekBar>(R.id.seekbar_music_play).visibility = View.VISIBLE
                mView.findViewById<SeekBar>(R.id.seekbar_music_play).max = event.max
                mView.findViewById<SeekBar>(R.id.seekbar_music_play).progress = event.progress
            }
        }
    }


    /**
     * Binds rows from the shared list passed in. Row taps either toggle pause on the track that is
     * playing or select a new track and post SelectMusicInfoEvent. It also sets a vertical layout.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.setClipToPadding(false)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.chatroom_item_music_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val data = list[position]
                    itemView.findViewById<TextViewApp>(R.id.music_name_text).text = data.getMusicName()
                    // The singer gets a "-" prefix. When it is empty the text turns INVISIBLE and
                    // keeps its space, unlike the bottom bar, where it becomes GONE.
                    itemView.findViewById<TextViewApp>(R.id.music_author_text).text = "-" + data.getSinger()
                    itemView.findViewById<TextViewApp>(R.id.music_author_text).visibility = if (data.getSinger().isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                    // Only the selected row shows the indicator. It is animated when the row is
                    // neither paused nor complete, and static otherwise.
                    itemView.findViewById<FrameLayout>(R.id.yuyin_img_layout).visibility = if (data.isSelectBase()) View.VISIBLE else View.INVISIBLE
                    if (data.isSelectBase() && !data.isLoading() && data.getIsComplete() == 0) {
                        itemView.findViewById<ImageView>(R.id.yuyin_dongtai_img).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(R.id.yuyin_img).visibility = View.INVISIBLE
                        ApngImageLoader.getInstance().displayApng("assets://apng/yuyin_apng.png", itemView.findViewById<ImageView>(R.id.yuyin_dongtai_img), ApngImageLoader.ApngConfig(0, true))
                    } else {
                        itemView.findViewById<ImageView>(R.id.yuyin_dongtai_img).visibility = View.INVISIBLE
                        itemView.findViewById<ImageView>(R.id.yuyin_img).visibility = View.VISIBLE
                    }
                }
            }
        }
        adapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(viewType: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(viewType, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val data = list[position]
                // Tapping the row that is already playing and not finished toggles pause instead
                // of restarting. The early return keeps the other rows' flags unchanged.
                if (ChatRoomInstance.currentMusicId == data.getMusicId() && data.isSelectBase() && data.getIsComplete() == 0) {
                    //暂停或继续播放
                    if (data.isLoading()) {
                        data.setLoading(false)
                        data.setIsClickPause(0)
                        ChatRoomInstance.getTRTCCloud().audioEffectManager.resumePlayMusic(ChatRoomInstance.currentMusicId)
                    } else {
                        data.setLoading(true)
                        data.setIsClickPause(1)
                        ChatRoomInstance.getTRTCCloud().audioEffectManager.pausePlayMusic(ChatRoomInstance.currentMusicId)
                    }
                    // yy_bf shows while paused and yy_zt while playing.
                    mView.findViewById<ImageView>(R.id.resume_pause_img).setImageResource(if (data.isLoading()) R.drawable.yy_bf else R.drawable.yy_zt)
                    var currentMusicInfo = ChatRoomInstance.currentMusicInfo
                    if (currentMusicInfo != null) {
                        currentMusicInfo!!.setLoading(data.isLoading())
                        currentMusicInfo!!.setIsComplete(data.getIsComplete())
                        currentMusicInfo!!.setIsClickPause(data.getIsClickPause())
                    }
                    adapter?.notifyDataSetChanged()
                    return
                }
                // Any other tap, including one on a finished current track, clears every flag on
                // every row and selects only the tapped row. That row then plays from a fresh
                // state through the posted event.
                for (bean in list) {
                    bean.setSelectBase(false)
                    bean.setLoading(false)
                    bean.setIsComplete(0)
                    bean.setIsClickPause(0)
                }
                data.setSelectBase(true)
                adapter?.notifyDataSetChanged()
                //底部播放控制按钮展示
                mView.findViewById<LinearLayout>(R.id.music_info_layout).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.music_name_text_bot).text = data.getMusicName()
                mView.findViewById<TextViewApp>(R.id.music_author_text_bot).text = data.getSinger()
                mView.findViewById<TextViewApp>(R.id.music_author_text_bot).visibility = if (data.getSinger().isNullOrEmpty()) View.GONE else View.VISIBLE

                mView.findViewById<ImageView>(R.id.resume_pause_img).setImageResource(if (data.isLoading() || data.getIsComplete() == 1) {
                    R.drawable.yy_bf
                } else {
                    R.drawable.yy_zt
                })
                //是否暂停播放，isLoading==true:暂停播放  false:开始播放
                //选择要播放的音乐
                val event = SelectMusicInfoEvent()
                event.info = data
                EventBusUtil.post(event)
            }
        })

        val con = mContext as Context
        val manager = LinearLayoutManager(con)
        manager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        // Sets the change animation to zero length so rows redrawn after state changes don't fade.
        itemAnimator?.changeDuration = 0
        recyclerView.setLayoutManager(manager)
        recyclerView.setAdapter(adapter)
        return adapter
    }

    /**
     * Posted through EventBusUtil whenever a track is chosen or replayed. info holds the selected
     * list bean itself, so flags set on it here are the ones the list shows.
     */
    class SelectMusicInfoEvent {
        var info: DataInfoBean? = null
    }

    /**
     * Handled by eventInfo. A nonzero isComplete means the track finished. max and progress go to
     * the playback bar, and on release its progress is used as the seek position in milliseconds.
     */
    class MusicPlayInfoEvent {
        var isComplete = 0
        var max = 0
        var progress = 0
    }
}
