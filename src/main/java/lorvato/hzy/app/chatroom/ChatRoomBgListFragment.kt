/*
 * Shows a grid of chat room backgrounds and reports the user's choice. requestData rebuilds mList
 * with a custom-background slot at index 0 followed by the URLs returned by roomBgList, and the
 * adapter draws them three per row. Tapping an item selects it. Tapping index 0 also opens the
 * gallery, and the result flows through onActivityResult into uploadPhoto, which uploads local
 * files to OSS. The uploaded name goes into headIcon and mList[0]. requestUpdateData then posts
 * the selected bean as a SelectBgInfoEvent and closes the parent dialog. The headIcon field keeps
 * the custom image across list reloads.
 */
package lorvato.hzy.app.chatroom

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import lorvato.hzy.app.R
import lorvato.hzy.app.util.ModuleUtil
import lorvato.hzy.app.util.isNoLoginToLogin

import kotlinx.android.synthetic.main.chatroom_item_bg_list.view.*
import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*

/**
 * 房间背景列表
 */
class ChatRoomBgListFragment : BaseFragment() {

    // Stays null until initView builds it, so every use outside initMainRecyclerAdapter goes
    // through a safe call.
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    private var isFirstResume = true

    // Stored from the arguments in onCreate and defaults to 0 when no argument was given.
    private var entryType = 0

    // Shared by the adapter, requestData and onActivityResult; index 0 is always the
    // custom-background slot once data has loaded.
    private val mList = arrayListOf<DataInfoBean>()

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl

    override fun getEmptyLayout(): View {
        return mView.srl
    }

    companion object {
        /**
         * Puts entryType in the arguments bundle so the value is restored by onCreate when the
         * fragment is recreated.
         */
        fun newInstance(
            entryType: Int = 0
        ): ChatRoomBgListFragment {
            return ChatRoomBgListFragment().apply {
                arguments = Bundle().apply {
                    putInt("entryType", entryType)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType", entryType)
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        // Auto-refresh is only triggered when pull-to-refresh is enabled on the layout.
        if (mView.srl.isEnableRefresh) {
            mView.recycler_view.smoothScrollToPosition(0)
            // Lowers the header drag rate to 1 just for the programmatic refresh, then restores it
            // to 2.5 for manual pulls.
            mView.srl.setHeaderMaxDragRate(1f)
            mView.srl.autoRefresh(0)
            mView.srl.setHeaderMaxDragRate(2.5f)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // Root layout setup is deferred until the page first becomes visible; the check skips it
        // if the root is already initialised.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Pages created while already visible set up immediately instead of waiting for a
        // visibility callback.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // Refresh and load-more both go to requestData; load-more is switched off again after
        // every successful load.
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadMoreListener { requestData(false) }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        isFirstResume = false
    }

    override fun retry() {
        // Reloads only when isNoLoginToLogin returns true.
        if (mContext.isNoLoginToLogin()) {
            showEmptyLoading()
            requestData()
        }
    }

    fun requestData(isFirst: Boolean = true) {
        // The whole background list arrives in one response, so each call replaces mList rather
        // than appending a page.
        BaseRequestUtil.requestApiListString(BaseRequestUtil.getHttpApi().roomBgList(), mContext, this, object : HttpObserver<ArrayList<String>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<String>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomBgListFragment, mView.srl)
                //第一个是自定义背景，其后是系统背景
                mList.clear()
                // The custom slot is rebuilt from the headIcon field, which keeps a picked or
                // uploaded image after a refresh. The beans are all new, so selection flags on the
                // old beans are not carried over.
                mList.add(DataInfoBean().apply { headIcon = this@ChatRoomBgListFragment.headIcon })
                t.data?.forEach { url -> mList.add(DataInfoBean().apply { headIcon = url }) }
                mAdapter?.notifyDataSetChanged()
                // Nothing is paged here, so load-more stays off once data is shown.
                mView.srl.setEnableLoadMore(false)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomBgListFragment, errorInfo, mView.srl)
            }
        })
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // With 8dp padding and clipToPadding off, the grid has an outer margin but items still
        // scroll through the padded edge.
        recyclerView.clipToPadding = false
        val defaultSpace = AppUtil.dp2px(8f)
        recyclerView.setPadding(defaultSpace, defaultSpace, defaultSpace, defaultSpace)
        val mRadius = AppUtil.dp2px(6f)
        val mAdapter =
            object : BaseRecyclerAdapter<DataInfoBean>(R.layout.chatroom_item_bg_list, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(
                    holder: RecyclerView.ViewHolder,
                    position: Int
                ) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        val contentO = list[position]
                        // The container's selected state mirrors isSelectBase, which the click
                        // handler keeps true for at most one bean.
                        itemView.chatroom_bg_tip_layout.isSelected =
                            contentO.isSelectBase
                        // Index 0 has no selector background and swaps between the
                        // zidingyi_tip_layout placeholder and the picked image.
                        if (position == 0) {

                            itemView.chatroom_bg_tip_layout.setBackgroundResource(0)
                            // An empty headIcon means no custom image has been chosen yet, so the
                            // placeholder is shown and the image view stays invisible but keeps
                            // its space.
                            if (contentO.headIcon.isNullOrEmpty()) {
                                itemView.zidingyi_tip_layout.visibility = View.VISIBLE
                                itemView.photo_bg_tip.visibility = View.INVISIBLE
                            } else {
                                itemView.zidingyi_tip_layout.visibility = View.INVISIBLE
                                itemView.photo_bg_tip.visibility = View.VISIBLE
                                itemView.photo_bg_tip.setImageURLRound( contentO.headIcon, mRadius)
                            }
                        } else {

                            itemView.chatroom_bg_tip_layout.setBackgroundResource(R.drawable.gift_dialog_bg_selector)
                            itemView.zidingyi_tip_layout.visibility = View.INVISIBLE
                            itemView.photo_bg_tip.visibility = View.VISIBLE
                            // A system entry with a missing URL falls back to the local yyf_bg
                            // drawable.
                            if (contentO.headIcon.isNullOrEmpty()) {
                                itemView.photo_bg_tip.setImageURLRound(R.drawable.yyf_bg, mRadius)

                            } else {

                                itemView.photo_bg_tip.setImageURLRound( contentO.headIcon, mRadius)
                            }
                        }
                    }
                }
            }
        // A first tap selects an item, and a second tap on the selected item confirms it. For
        // example, tapping index 2 selects it, and tapping index 2 again posts the event and
        // closes the dialog.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val bean = list[position]
                if (bean.isSelectBase) {
                    if (position == 0) {
                        // Tapping the already-selected custom slot reopens the gallery instead of
                        // confirming, because confirmation for index 0 happens after the upload.
                        initPictureSelector(requestCodePhoto)
                    } else {
                        requestUpdateData()
                    }

                    return
                }
                // Index 0 opens the gallery and is also marked selected, so requestUpdateData
                // later finds it once the upload succeeds.
                if (position == 0) {
                    initPictureSelector(requestCodePhoto)
                }
                // Clears every flag before setting one, keeping the selection single.
                list.forEach {
                    it.isSelectBase = false
                }
                bean.isSelectBase = true
                mAdapter.notifyDataSetChanged()
            }
        })

        // Three columns in a vertical grid.
        val layoutManager = GridLayoutManager(mContext, 3)
        layoutManager.orientation = RecyclerView.VERTICAL
        // A zero change duration turns off the cross-fade of item change animations when selection
        // changes.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter

        return mAdapter
    }

    // The current custom background. It is a local file path after picking, the OSS file name
    // after a successful upload, and an empty string before any choice.
    private var headIcon = ""
    // Must match the code passed to forResult so onActivityResult can recognise the gallery
    // result.
    private val requestCodePhoto = 30

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results for other request codes are ignored.
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == requestCodePhoto) {
            // 选择图片的回调
            val selectList = PictureSelector.obtainMultipleResult(data)

            // Only entries whose type contains "image" are used. If several are returned, the last
            // one wins; if none match, headIcon keeps its old value.
            selectList.forEach {
                val mimeType = it.pictureType
                if (mimeType.contains("image", true)) {
                    // Uses the cropped file when the picker reports a crop, otherwise the original
                    // path.
                    val cutPath = if (it.isCut) it.cutPath else it.path
                    headIcon = cutPath
                }
            }

            // Shows the local image in the custom slot right away, before the upload finishes; the
            // guard covers a list that has not loaded yet.
            if (mList.isNotEmpty()) mList[0].headIcon = headIcon
            mAdapter?.notifyDataSetChanged()

            // Uploading also ends in requestUpdateData on success, so picking an image both sets
            // and confirms the custom background.
            uploadPhoto(headIcon)
        }
    }

    /**
     * @param requestCode 请求的Code
     * */
    private fun initPictureSelector(requestCode: Int) {
        // Asks for storage read and write access before opening the gallery; either kind of denial
        // shows the same explanation dialog.
        ModuleUtil.requestPermissions(
            mContext as FragmentActivity,
            object : BasePermission() {
                override fun grantPermission(name: String) {
                    // Opens a single-select image gallery with camera capture, no GIFs, no
                    // cropping and no compression, and returns through onActivityResult with the
                    // given request code.
                    PictureSelector.create(this@ChatRoomBgListFragment)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .imageSpanCount(3)
                        .isCamera(true)
                        .isGif(false)
                        .isZoomAnim(true)
                        .enableCrop(false)
                        .freeStyleCropEnabled(true)
                        .showCropFrame(true)
                        .showCropGrid(false)
                        .compress(false)
                        .synOrAsy(true)
                        .minimumCompressSize(100)
                        .forResult(requestCode)
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,
                        getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext as Activity,
                        getString(R.string.duxie_quxian_jujue_tip_text)
                    )
                }
            },
            "选择图片，需要访问 \"手机存储权限\"",
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    // Carries the confirmed background bean over EventBusUtil; info is null if nothing was
    // selected.
    class SelectBgInfoEvent {
        var info: DataInfoBean? = null
    }

    private fun requestUpdateData() {
        // Hides the loading dialog that uploadPhoto shows, since every path ends here except an
        // upload failure.
        showDialogLoading(false)

        var info: DataInfoBean? = null
        // Takes the last bean flagged as selected; the click handler keeps at most one flag set.
        mList.forEach {
            if (it.isSelectBase) {
                info = it
            }
        }
        EventBusUtil.post(SelectBgInfoEvent().apply {
            this.info = info
        })
        // Closes the host dialog only when this fragment is embedded in
        // ChatRoomBgListDialogFragment.
        if (parentFragment is ChatRoomBgListDialogFragment) {
            (parentFragment as ChatRoomBgListDialogFragment).dismiss()
        }
    }


    private fun uploadPhoto(imageUrl: String) {
        showDialogLoading(true)

        // With no image there is nothing to upload, so the current selection is confirmed straight
        // away.
        if (imageUrl.isEmpty()) {
            requestUpdateData()
            return
        }

        when {
            // Paths starting with "http" in any letter case are treated as already remote and are
            // not uploaded again.
            imageUrl.startsWith("http", true) -> {
                //update
                requestUpdateData()
            }
            else -> {
                OSSUploadUtil.uploadOss(
                    mContext as Activity,
                    imageUrl,
                    Constant.DIR_IMG,
                    object : OSSUploadProgressCallback {
                        override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                            LogUtil.show(
                                "=======current=======$current===========currentSize======" +
                                        currentSize + "==========totalSize=======" + totalSize +
                                        "========" + Thread.currentThread().name, this@ChatRoomBgListFragment
                            )
                        }

                        override fun onSuccess(fileName: String, filePath: String) {
                            LogUtil.show(
                                "====fileName=====$fileName=======filePath=======" + filePath + "========" +
                                        Thread.currentThread().name, this@ChatRoomBgListFragment
                            )
                            // The OSS file name, not the local file path, becomes the stored
                            // custom background and the value in mList[0].
                            headIcon = fileName

                            if (mList.isNotEmpty()) mList[0].headIcon = headIcon

                            //update
                            requestUpdateData()
                        }

                        // A failed upload hides the loading dialog and shows a toast. It does not
                        // post an event or close the dialog, so the user can try again.
                        override fun onFail() {
                            LogUtil.show("========" + Thread.currentThread().name, this@ChatRoomBgListFragment)
                            showDialogLoading(false)
                            (mContext as Activity).showToast("上传图片失败")
                        }
                    })
            }
        }
    }

}
