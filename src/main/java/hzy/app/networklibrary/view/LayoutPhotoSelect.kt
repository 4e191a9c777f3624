/*
 * Implements a photo and video picker grid as a FrameLayout. It inflates a RecyclerView, keeps the
 * chosen items in mList and draws them through an adapter that adds a trailing add tile while room
 * remains. initData must run first: it builds the adapter, the layout manager and the drag helper
 * once, and after that setData, deleteItem and the tap handlers edit mList and notify the adapter.
 * Tapping the add tile asks for storage permission and opens PictureSelector, whose result goes
 * back to the host under requestCode. requestUploadPhoto uploads the local files to OSS and posts
 * the comma-joined paths on EventBus as a PhotoSelectEvent.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.networklibrary.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import org.greenrobot.eventbus.EventBus

/**
 * 图片/视频选择控件，支持拖拽排序、预览、删除和上传
 */
class LayoutPhotoSelect(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {

    /**
     * 点击回调
     */
    interface ClickListener {
        /**
         * Returning true means the host has handled the add-tile tap itself. The default false
         * lets the control open its own gallery picker.
         */
        fun photoClick(): Boolean {
            return false
        }

        /**
         * Called at the end of deleteItem, after the item has been taken out of the list and
         * recorded in mListDelete.
         */
        fun deleteInfo(item: PhotoListBean) {}
        fun clickDeleteNeedDialog(deleteListener: DeleteConfirmListener) {

        }

        /**
         * Receives the tapped item's photoPath and videoPath. It is called for items flagged
         * isVideo, or for any item while isVod is set, in place of the image preview.
         */
        fun clickOpenVideoAct(photo: String, url: String) {

        }

    }

    /**
     * 删除确定回调
     */
    interface DeleteConfirmListener {
        fun deleteConfirm()
    }

    //可选中的最大数
    var SELECT_LIMIT_NUM = 9
        /**
         * The JvmName renames stop the generated setters from clashing on the JVM with the
         * explicit setSELECT_LIMIT_NUM, setRequestCode, setVod and setFromFabu functions, which
         * take the same argument types.
         */
        @JvmName("setSelectLimitNumValue") set
    //选中图片之后调用该方法时传的tag
    var requestCode = 188
        @JvmName("setRequestCodeValue") set

    /**
     * Backing list shared with the adapter and the drag callback. While neither isSelectAll nor
     * isOnlyChakan is set, its last element is an isAdd placeholder, which is why many counts
     * below subtract one.
     */
    private lateinit var mList: ArrayList<PhotoListBean>
    /**
     * Collects every item removed through deleteItem. Nothing here clears it, and
     * requestUploadPhoto only checks whether it is empty.
     */
    private lateinit var mListDelete: ArrayList<PhotoListBean>
    private var mAdapter: BaseRecyclerAdapter<PhotoListBean>? = null
    private lateinit var view: View
    //recyclerview的总宽度
    private var mWidth: Int = 0
    //一行展示的个数
    private var spanCount = 0

    /**
     * Only switches the tip text to the background-image wording, with the count in brackets.
     */
    private var isFromUpdateUserInfo = false

    /**
     * Holds the last comma-joined string sent by pushEvent.
     */
    var photo = ""

    //调用方以 setter 方法形式设置的属性
    var sELECT_LIMIT_NUM: Int
        /**
         * Alias for SELECT_LIMIT_NUM. Its accessors are renamed so that the setter does not
         * collide with setSELECT_LIMIT_NUM.
         */
        @JvmName("selectLimitNum") get() = SELECT_LIMIT_NUM
        @JvmName("setSelectLimitNum") set(value) {
            SELECT_LIMIT_NUM = value
        }

    fun setSELECT_LIMIT_NUM(value: Int) {
        SELECT_LIMIT_NUM = value
    }

    fun setRequestCode(value: Int) {
        requestCode = value
    }

    fun setVod(value: Boolean) {
        isVod = value
    }

    fun setFromFabu(value: Boolean) {
        isFromFabu = value
    }

    /**
     * 是否显示拍照按钮
     */
    var isCamera = true

    /**
     * 是否只查看
     */
    private var isOnlyChakan = false

    /**
     * 是否支持裁剪
     */
    var isEnableCrop = false

    /**
     * 是否默认选择满9张
     */
    private var isDefaultSelectAll = false
    var isVod = false//是不是上传短视频
        @JvmName("setVodValue") set
    var isFromFabu = false//从发布界面调用
        @JvmName("setFromFabuValue") set
    /**
     * Assigned only in initPhotoRecyclerAdapter. For that reason setData builds the adapter before
     * touching it, and deleteItem is reached only from the adapter's delete button.
     */
    private lateinit var callback: MyItemTouchHelperCallBack<PhotoListBean>

    /**
     * 是否选满9张
     */
    private var isSelectAll = false

    /**
     * 是否显示选择提示文字
     */
    private var isShowSelectTipText = false
    private var isShowSelectFirstTipText = false


    private var mClickListener: ClickListener? = null

    /**
     * recyclerview 是否设置为横向滚动，默认纵向滚动
     */
    var isLinearLayoutManagerHor = false
    /**
     * Returns true as soon as one item in the list is flagged isVideo.
     */
    fun isSelectVideo(): Boolean {
        var isVideo = false
        for (item in mList) {
            if (item.isVideo) {
                isVideo = true
                break
            }
        }
        return isVideo
    }

    /**
     * Counts any real entry, video or photo. When the placeholder is present, a size of 1 means
     * nothing is chosen, hence the test size - 1 > 0.
     */
    fun isSelectPhoto(): Boolean {
        return if (isSelectAll || isOnlyChakan) {
            mList.isNotEmpty()
        } else {
            mList.size - 1 > 0
        }
    }

    /**
     * This block runs after the property initializers above it but before those declared below it,
     * such as defaultAddImg. The spanCount of 5 set here is replaced by initData, whose default is
     * 4.
     */
    init {
        init(mContext)
        this.mWidth = AppUtil.getDisplayW()
        this.spanCount = 5
        this.photo = ""
        this.isCamera = true
    }

    private var defaultAddImg: Int = 0

    private fun init(container: Context) {
        view = LayoutInflater.from(container).inflate(R.layout.layout_photo_select, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mListDelete = ArrayList()
        mList = ArrayList()
    }

    /**
     * Resets the flags, the limit and the sizing inputs, clears the list and seeds it with the
     * placeholder unless every slot is pre-filled or the view is read-only. The adapter and the
     * touch helper are built only on the first call. Later calls reuse them and only redraw, so
     * the cell sizes keep the mWidth and spanCount values from the first call.
     */
    fun initData(mContext: BaseActivity,
                 max: Int = 9,
                 requestCode: Int = 188,
                 photo_num_tip_text: TextView? = null,
                 mWidth: Int = AppUtil.getDisplayW(),
                 spanCount: Int = 4,
                 defaultAddImg: Int = R.drawable.add_img_bg,
                 fragment: BaseFragment? = null,
                 isVod: Boolean = false,
                 isDefaultSelectAll: Boolean = false,
                 isOnlyChakan: Boolean = false,
                 isShowSelectTipText: Boolean = false,
                 isShowSelectFirstTipText: Boolean = false,
                 isFromUpdateUserInfo: Boolean = false) {
        this.isShowSelectTipText = isShowSelectTipText
        this.isShowSelectFirstTipText = isShowSelectFirstTipText
        this.isOnlyChakan = isOnlyChakan
        this.isVod = isVod
        this.isFromUpdateUserInfo = isFromUpdateUserInfo
        this.defaultAddImg = defaultAddImg
        this.mWidth = mWidth
        this.spanCount = spanCount
        this.requestCode = requestCode
        this.SELECT_LIMIT_NUM = max
        this.mList.clear()
        this.isDefaultSelectAll = isDefaultSelectAll
        // The list starts out counted as full only when every slot is meant to be pre-filled.
        this.isSelectAll = this.isDefaultSelectAll
        if (!isDefaultSelectAll && !isOnlyChakan) {
            val itemBean = PhotoListBean()
            itemBean.isAdd = true
            mList.add(itemBean)
        }
        if (mAdapter == null) {
            val recyclerHotSquare = view.findViewById<RecyclerView>(R.id.recycler_view_photo)
            mAdapter = initPhotoRecyclerAdapter(mContext, recyclerHotSquare, mList, photo_num_tip_text, fragment)
        } else {
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Number of real items, excluding the placeholder when it is present. For example, 3 photos
     * plus the placeholder give 3.
     */
    val currentRealImgListSize: Int
        get() = if (!isSelectAll && !isOnlyChakan) mList.size - 1 else mList.size

    /**
     * Exposes the live list, including any placeholder. Edits made through it do not notify the
     * adapter.
     */
    val list: ArrayList<PhotoListBean>
        get() = mList

    /**
     * Clears the list without notifying the adapter and without putting the placeholder back.
     */
    fun clear() {
        mList.clear()
    }

    /**
     * Appends images to the items already listed. The trailing placeholder is removed first so
     * that new items land before it, and it is added back only if room remains. With a limit of 9,
     * adding 8 images to an empty list gives size 8 < 9, so the placeholder follows, making 9
     * entries. Adding 9 images gives size 9, so isSelectAll becomes true and no placeholder is
     * added. Read-only mode never adds one.
     */
    fun setData(mContext: BaseActivity, images: ArrayList<PhotoListBean>, photo_num_tip_text: TextView? = null, isNeedId: Boolean = false, fragment: BaseFragment? = null, isOnlyChakanSet: Boolean? = null) {
        if (isOnlyChakanSet != null) {
            this.isOnlyChakan = isOnlyChakanSet
        }
        // Creating the adapter also assigns callback, which the branches below call.
        if (mAdapter == null) {
            val recyclerHotSquare = view.findViewById<RecyclerView>(R.id.recycler_view_photo)
            mAdapter = initPhotoRecyclerAdapter(mContext, recyclerHotSquare, mList, photo_num_tip_text, fragment)
        }
        if (!isSelectAll) {
            if (mList.size > 0 && mList[mList.size - 1].isAdd) {
                mList.removeAt(mList.size - 1)
            }
        }
        for (item in images) {
            mList.add(item)
        }
        // With isDefaultSelectAll the list counts as full whatever its size.
        if (isDefaultSelectAll) {
            isSelectAll = true
            callback.setSelectAll(isSelectAll)
        } else {
            if (!isOnlyChakan) {
                if (mList.size < SELECT_LIMIT_NUM) {
                    isSelectAll = false
                    callback.setSelectAll(isSelectAll)
                    val itemBean = PhotoListBean()
                    itemBean.isAdd = true
                    mList.add(itemBean)
                } else {
                    isSelectAll = true
                    callback.setSelectAll(isSelectAll)
                }
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * 点击回调
     */
    fun setClickListener(listener: ClickListener) {
        mClickListener = listener
    }

    /**
     * 初始化图片列表的adapter
     */
    private fun initPhotoRecyclerAdapter(context: BaseActivity, recyclerView: RecyclerView, photoList: ArrayList<PhotoListBean>, textTip: TextView?, fragment: BaseFragment?): BaseRecyclerAdapter<PhotoListBean> {
        // Declared before the listeners that use it and assigned near the end of this method. Long
        // presses can only reach it after the helper is attached.
        lateinit var mItemTouchHelper: ItemTouchHelper
        if (!isLinearLayoutManagerHor) {
            recyclerView.isNestedScrollingEnabled = false//禁止嵌套滚动
        }
        val marginView = StringUtil.dp2px(12f)
        val spBottomPadding = StringUtil.dp2px(6f)
        val spPadding = StringUtil.dp2px(6f)
        val spRight = marginView - spPadding
        if (!isLinearLayoutManagerHor) {
            recyclerView.setPadding(marginView, 0, spRight, 0)//左边距12，右边距12减去item间距

        } else {
            recyclerView.setPadding(marginView, 0, spRight, 0)//左边距12，右边距12减去item间距

        }


        // For example, if dp2px(12f) gives 36 and dp2px(6f) gives 18, a width of 1080 with
        // spanCount 4 gives wt = (1080 - 36 - 18) / 4 = 256 by integer division. Then w = 238, and
        // each cell is 256 wide by 256 high (238 plus the 18 bottom padding).
        val wt = (mWidth - marginView - spRight) / spanCount//每个item的宽
        // With a single column, the add tile is sized as if there were five columns, so it does
        // not stretch across the whole row.
        val wtAdd = if (spanCount == 1) {
            (mWidth - marginView - spRight) / 5//添加项的宽
        } else {
            wt
        }

        val w = wt - spPadding

        // Both branches give w, so photo tiles come out square, w by w.
        val wtTip = if (isFromUpdateUserInfo)
            w
        else
            w

        val wtAddT = wtAdd - spPadding

        //最大长宽
        //item的宽即是最大的宽

        val myAdapter = object : BaseRecyclerAdapter<PhotoListBean>(R.layout.photo_item_add_photo, photoList) {
            // Each cell gets a fixed size of wt by w plus spBottomPadding. Its right and bottom
            // padding form the gap between cells.
            private val maxWidth = wt
            private val maxHeight = w + spBottomPadding
            private val spacePadding = spPadding
            private val bottomPadding = spBottomPadding

            private val maxAddItemWidth = wtAddT
            private val maxAddItemHeight = wtAddT

            private val maxItemHeight = w
            private val maxItemWidth = wtTip
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = photoList[position]
                    val itemView = holder.itemView
                    // The tip text is refreshed on every bind and counts only real items. With a
                    // limit of 9 and 3 photos plus the placeholder, it shows 3/9.
                    if (!isSelectAll && !isOnlyChakan) {
                        textTip?.text = if (isFromUpdateUserInfo) "上传背景图（${photoList.size - 1}/$SELECT_LIMIT_NUM）"
                        else "${photoList.size - 1}/$SELECT_LIMIT_NUM"
                    } else {
                        textTip?.text = if (isFromUpdateUserInfo) "上传背景图（${photoList.size}/$SELECT_LIMIT_NUM）" else "${photoList.size}/$SELECT_LIMIT_NUM"
                    }

                    itemView.findViewById<FrameLayout>(R.id.img_layout).viewSetLayoutParamsWh(maxWidth, maxHeight)

                    itemView.findViewById<FrameLayout>(R.id.img_layout).setPadding(0, 0, spacePadding, bottomPadding)

                    // Placeholder branch: it clears any image left from a recycled holder and
                    // shows defaultAddImg as the background. The delete button, video mark and tip
                    // labels are hidden.
                    if (bean.isAdd) {

                        itemView.findViewById<ImageView>(R.id.img_photo).viewSetLayoutParamsWh(maxAddItemWidth, maxAddItemHeight)
                        itemView.findViewById<ImageView>(R.id.img_photo).setImageBitmap(null)
                        itemView.findViewById<ImageView>(R.id.img_photo).setImageDrawable(null)
                        itemView.findViewById<ImageView>(R.id.img_photo).setBackgroundResource(defaultAddImg)

                        itemView.findViewById<FrameLayout>(R.id.img_delete).visibility = View.GONE
                        itemView.findViewById<ImageView>(R.id.video_tip_img).visibility = View.GONE
                        itemView.findViewById<TextViewApp>(R.id.select_photo_tip_text).visibility = View.GONE
                        itemView.findViewById<TextViewApp>(R.id.select_photo_first_tip_text).visibility = View.GONE
                    } else {

                        // Real-item branch: the background and image are reset before loading, so
                        // a recycled holder shows neither the add graphic nor an old picture. An
                        // in-memory bitmap is used in preference to photoPath.
                        itemView.findViewById<ImageView>(R.id.img_photo).viewSetLayoutParamsWh(maxItemWidth, maxItemHeight)
                        itemView.findViewById<ImageView>(R.id.img_photo).setBackgroundResource(0)
                        itemView.findViewById<ImageView>(R.id.img_photo).setImageDrawable(null)
                        if (bean.bitmap != null) {
                            itemView.findViewById<ImageView>(R.id.img_photo).setImageURLRound(bean.bitmap, StringUtil.dp2px(6f))
                        } else {
                            itemView.findViewById<ImageView>(R.id.img_photo).setImageURLRound(bean.photoPath, StringUtil.dp2px(6f), true, maxItemWidth, maxItemHeight)
                        }
                        // The delete button is hidden in read-only mode.
                        itemView.findViewById<FrameLayout>(R.id.img_delete).visibility = if (!isOnlyChakan) View.VISIBLE else View.GONE
                        itemView.findViewById<TextViewApp>(R.id.select_photo_tip_text).visibility = if (isShowSelectTipText) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        itemView.findViewById<TextViewApp>(R.id.select_photo_first_tip_text).visibility = View.GONE

                        if (bean.isVideo) {
                            itemView.findViewById<ImageView>(R.id.video_tip_img).visibility = View.VISIBLE
                        } else {
                            itemView.findViewById<ImageView>(R.id.video_tip_img).visibility = View.GONE
                        }
                    }
                    // The position is read from the holder at click time, because removals and
                    // drags move rows after they were bound.
                    itemView.findViewById<FrameLayout>(R.id.img_delete).setOnClickListener {
                        // Drops rapid repeated taps, each of which would otherwise remove another
                        // item.
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        val realPosition = getRealPosition(holder)
                        val itemBean = photoList[realPosition]
                        deleteItem(itemBean, realPosition, textTip)
                    }
                }
            }
        }
        myAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // Only real items start a drag. The reordering itself happens in the callback, which
            // holds the same list and adapter.
            override fun onItemLongClickListener(position: Int, viewHolder: RecyclerView.ViewHolder) {
                val itemBean = photoList[position]
                if (!itemBean.isAdd) {
                    mItemTouchHelper.startDrag(viewHolder)
                }
            }

            override fun onItemClickListener(position: Int, viewHolder: RecyclerView.ViewHolder) {
                //点击添加项时选择图片，点击图片时预览，点击视频时回调打开视频
                if (viewHolder is MainViewHolder) {
                    if (AppUtil.isFastClick()) return
                    val realPosition = myAdapter.getRealPosition(viewHolder)
                    val bean = photoList[realPosition]
                    if (bean.isAdd) {
                        if (mClickListener != null) {
                            // A null result from the listener counts as false, so the built-in
                            // picker opens.
                            val isChange = mClickListener?.photoClick() ?: false
                            if (!isChange) {
                                photoClick(context, fragment)
                            }
                        } else {
                            photoClick(context, fragment)
                        }
                    } else {
                        //图片预览
                        if (!isVod && !bean.isVideo) {
                            val itemView = viewHolder.itemView
                            val imgViews = ArrayList<ImageInfo>()
                            // Only the placeholder, which is always last, is left out. So
                            // realPosition indexes the preview list the same way it indexes
                            // photoList.
                            if (!isSelectAll && !isOnlyChakan) {
                                photoList.forEachIndexed { index, item ->
                                    if (index < photoList.size - 1) {
                                        imgViews.add(context.getImageInfo(item.photoPath, itemView.findViewById<ImageView>(R.id.img_photo)))
                                    }
                                }
                            } else {
                                photoList.forEachIndexed { _, item ->
                                    imgViews.add(context.getImageInfo(item.photoPath, itemView.findViewById<ImageView>(R.id.img_photo)))
                                }
                            }


                            context.startPreviewImageActivity(imgViews, realPosition, false)
                        } else {
                            mClickListener?.clickOpenVideoAct(bean.photoPath, bean.videoPath)
                        }
                    }
                }
            }
        })
        // By default this is a vertical grid with spanCount columns. When isLinearLayoutManagerHor
        // is set, it is a single horizontal row.
        val linearLayoutManager = if (!isLinearLayoutManagerHor) {
            val glm = GridLayoutManager(context, spanCount)
            glm.orientation = GridLayoutManager.VERTICAL
            glm
        } else {
            val llm = LinearLayoutManager(context)
            llm.orientation = LinearLayoutManager.HORIZONTAL
            llm
        }


        val animator = recyclerView.itemAnimator
        if (animator != null) {
            // A change duration of zero makes changed rows redraw at once instead of cross-fading.
            animator.changeDuration = 0
        }
        recyclerView.layoutManager = linearLayoutManager

        recyclerView.adapter = myAdapter
        // Long clicks must be on for onItemLongClickListener to fire and start drags.
        myAdapter.setIsLongClick(true)
        // The callback shares photoList and myAdapter, so drag moves act on the same list as the
        // rest of this class.
        callback = MyItemTouchHelperCallBack(context, photoList, myAdapter)

        mItemTouchHelper = ItemTouchHelper(callback)
        mItemTouchHelper.attachToRecyclerView(recyclerView)
        return myAdapter
    }

    /**
     * pos must be the item's current index. If the list was full, a placeholder is appended and
     * the whole grid redrawn. For example, with a limit of 3 and 3 items, deleting one leaves 2
     * items plus the add tile and the tip reads 2/3. In isDefaultSelectAll mode no placeholder is
     * ever added, and the grid is fully redrawn only once the list is empty.
     */
    internal fun deleteItem(itemBean: PhotoListBean, pos: Int, textTip: TextView?) {
        mListDelete.add(itemBean)
        mList.removeAt(pos)
        mAdapter?.notifyItemRemoved(pos)
        if (!isDefaultSelectAll) {
            if (isSelectAll) {
                isSelectAll = false
                callback.setSelectAll(isSelectAll)
                val item = PhotoListBean()
                item.isAdd = true
                mList.add(item)
                mAdapter?.notifyDataSetChanged()
            }
        } else {
            if (mList.isEmpty())
                mAdapter?.notifyDataSetChanged()
        }
        if (isSelectAll || isOnlyChakan) {
            textTip?.text = if (isFromUpdateUserInfo) "上传背景图（${mList.size}/$SELECT_LIMIT_NUM）" else "${mList.size}/$SELECT_LIMIT_NUM"
        } else {
            textTip?.text = if (isFromUpdateUserInfo) "上传背景图（${mList.size - 1}/$SELECT_LIMIT_NUM）" else "${mList.size - 1}/$SELECT_LIMIT_NUM"
        }

        mClickListener?.deleteInfo(itemBean)
    }

    /**
     * 点击添加图片
     */
    fun photoClick(baseActivity: BaseActivity, fragment: BaseFragment?, isVod: Boolean = this.isVod) {
        // The isVod argument is stored, so it also affects later uploads and taps.
        this.isVod = isVod
        if (!isSelectAll && !isOnlyChakan) {
            // Slots left with the placeholder present = limit - (size - 1). For example, 9 photos
            // plus the placeholder under a limit of 9 give 9 - 10 + 1 = 0, so a toast is shown
            // instead of the picker.
            if (SELECT_LIMIT_NUM - mList.size + 1 == 0) {
                baseActivity.showToast("最多选择${SELECT_LIMIT_NUM}张")
            } else {
                uploadPhoto(baseActivity, fragment)
            }

        } else {
            if (SELECT_LIMIT_NUM - mList.size == 0) {
                baseActivity.showToast("最多选择${SELECT_LIMIT_NUM}张")
            } else {
                uploadPhoto(baseActivity, fragment)
            }
        }
    }

    /**
     * 打开图片选择
     */
    private fun uploadPhoto(context: BaseActivity, fragment: BaseFragment?) {
        initPhotoSelector(context, fragment, isVod)
    }


    /**
     * eventType is the hash code of the fragment if one is given, otherwise of the activity, as
     * text, so subscribers can tell which host a result is for. requestCode tells apart several
     * selectors in one host.
     */
    private fun pushEvent(baseActivity: BaseActivity, photo: String, baseFragment: BaseFragment?) {
        this.photo = photo
        val event = PhotoSelectEvent()
        event.eventType = (baseFragment?.hashCode() ?: baseActivity.hashCode()).toString()
        event.requestCode = requestCode
        event.photo = photo
        EventBus.getDefault().post(event)
    }

    /**
     * 得到图片的url字符串
     */
    fun getPhotoTipStr(): String {
        // Stopping at size - 2 skips the placeholder. A list holding only the placeholder gives
        // the empty range 0..-1, so the result is an empty string.
        val l = mutableListOf<String>() //声明一个空数组
        if (!isSelectAll && !isOnlyChakan) {
            for (i in 0..(mList.size - 2)) {
                val item = mList[i]
                l.add(item.photoPath)
            }
        } else {
            for (i in mList.indices) {
                val item = mList[i]
                l.add(item.photoPath)

            }
        }
        var photoTipStr = ""
        for (s in l) {
            photoTipStr = if (photoTipStr.isEmpty()) {
                s
            } else {
                "$photoTipStr,$s"
            }
        }
        return photoTipStr
    }

    /**
     * 上传本地图片/视频到OSS，完成后通过EventBus发送逗号分隔的地址
     */
    fun requestUploadPhoto(mContext: BaseActivity, baseFragment: BaseFragment? = null) {
        // resultStr collects every path in list order. imgList collects only local ones, meaning
        // paths that are non-empty and do not start with "http" in any case. If nothing is local,
        // the joined resultStr is posted at once. Otherwise each local file is uploaded and the
        // string is posted after the last success.
        LogUtil.show("===Thread:${Thread.currentThread().name}======","picture")
        AppUtil.hideInput(mContext)
        mContext.showDialogLoading(true)
        val resultStr = mutableListOf<String>() //声明一个空数组
        val imgList = mutableListOf<String>() //声明一个空数组
        if (!isSelectAll && !isOnlyChakan) {
            for (i in 0..(mList.size - 2)) {
                resultStr.add(mList[i].photoPath)
                if (!mList[i].photoPath.isNullOrEmpty() && !mList[i].photoPath.startsWith("http", true)) {
                    imgList.add(mList[i].photoPath)
                }
            }
        } else {
            for (i in mList.indices) {
                resultStr.add(mList[i].photoPath)
                if (!mList[i].photoPath.isNullOrEmpty() && !mList[i].photoPath.startsWith("http", true)) {
                    imgList.add(mList[i].photoPath)
                }
            }
        }
        if (imgList.size == 0) {
            //没有需要上传的
            if (mListDelete.isNotEmpty()) {
                var photoTipStr = ""
                for (s in resultStr) {
                    photoTipStr = if (TextUtils.isEmpty(photoTipStr)) {
                        photoTipStr + s
                    } else {
                        "$photoTipStr,$s"
                    }
                }
                pushEvent(mContext, photoTipStr, baseFragment)
            } else {
                var photoTipStr = ""
                for (s in resultStr) {
                    photoTipStr = if (TextUtils.isEmpty(photoTipStr)) {
                        photoTipStr + s
                    } else {
                        "$photoTipStr,$s"
                    }
                }
                pushEvent(mContext, photoTipStr, baseFragment)
            }
        } else {
            // The counter is decremented only in onSuccess. If any upload fails, it never reaches
            // zero and no event is posted for this call.
            var uploadImgSize = imgList.size
            for (i in imgList.indices) {
                // isVod sends every file to Constant.DIR_VOD and updates the loading dialog with
                // upload progress. Otherwise files go to Constant.DIR_IMG with no progress shown.
                if (isVod) {
                    val item = imgList[i]
                    OSSUploadUtil.uploadOss(mContext, item, Constant.DIR_VOD, object : OSSUploadProgressCallback {
                        override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                            mContext.showDialogLoading(true, true, true, current)
                        }

                        override fun onSuccess(fileName: String, url: String) {
                            uploadImgSize--
                            if (resultStr.contains(url)) {
                                resultStr[resultStr.indexOf(url)] = fileName
                            }
                            // For example, with 3 local files the counter goes 3, 2, 1, 0, and
                            // only the third success joins and posts the string.
                            if (uploadImgSize == 0) {
                                var photoTipStr = ""
                                for (s in resultStr) {
                                    photoTipStr = if (TextUtils.isEmpty(photoTipStr)) {
                                        photoTipStr + s
                                    } else {
                                        "$photoTipStr,$s"
                                    }
                                }
                                LogUtil.show("--------------${photoTipStr}","picture")
                                mContext.showDialogLoading(true, true, false)
                                pushEvent(mContext, photoTipStr, baseFragment)
                            }
                        }

                        override fun onFail() {
                            mContext.showToast(mContext.getString(R.string.shangchuanshipin_fail))
                            mContext.showDialogLoading(false)

                        }
                    })
                } else {
                    val item = imgList[i]
                    OSSUploadUtil.uploadOss(mContext, item, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                        override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        }

                        override fun onSuccess(fileName: String, url: String) {
                            uploadImgSize--
                            if (resultStr.contains(url)) {
                                resultStr[resultStr.indexOf(url)] = fileName
                            }
                            if (uploadImgSize == 0) {
                                var photoTipStr = ""
                                for (s in resultStr) {
                                    photoTipStr = if (TextUtils.isEmpty(photoTipStr)) {
                                        photoTipStr + s
                                    } else {
                                        "$photoTipStr,$s"
                                    }
                                }
                                pushEvent(mContext, photoTipStr, baseFragment)
                            }
                        }

                        override fun onFail() {
                            // Image failures show their toast and close the dialog through
                            // RequestUploadPhotoFailRunnable on the UI thread.
                            mContext.runOnUiThread(RequestUploadPhotoFailRunnable(mContext))
                        }
                    })
                }
            }
        }
    }

    /**
     * Uses the same slot count as photoClick. For example, a limit of 9 with 4 photos plus the
     * placeholder gives 9 - 5 + 1 = 5.
     */
    private fun getRealSelectMaxNum(): Int {
        return if (!isSelectAll && !isOnlyChakan) {
            SELECT_LIMIT_NUM - mList.size + 1
        } else {
            SELECT_LIMIT_NUM - mList.size
        }
    }


    /**
     * Opens the gallery only after the storage permissions are granted, and both denial paths show
     * the same dialog. The selection goes back to the host's onActivityResult under requestCode,
     * and nothing in this class reads it.
     */
    private fun initPhotoSelector(context: BaseActivity, fragment: BaseFragment?, isVod: Boolean) {
        StringUtil.requestPermissionsWithDialog(context, object : BasePermission() {
            override fun grantPermission(name: String) {
                val pictureSelector = if (fragment != null) PictureSelector.create(fragment) else PictureSelector.create(context)
                val model = pictureSelector.openGallery(
                        if (isFromFabu) {
                            if (isSelectVideo()) {
                                PictureMimeType.ofVideo()
                            } else if (isSelectPhoto()) {
                                PictureMimeType.ofImage()
                            } else {
                                PictureMimeType.ofAll()
                            }
                        } else {
                            if (isVod) {
                                PictureMimeType.ofVideo()
                            } else {
                                PictureMimeType.ofImage()
                            }
                        }
                )
                // Single-select mode is used when exactly one slot remains, and multi-select
                // otherwise.
                model.maxSelectNum(getRealSelectMaxNum())
                        .theme(R.style.picture_QQ_style)// 主题样式设置
                        .previewImage(true)// 是否可预览图片 true or false
                        .previewVideo(true)// 是否可预览视频 true or false
                        .imageSpanCount(3)// 每行显示个数
                        .selectionMode(if (getRealSelectMaxNum() == 1) 1 else 2)// 1单选 2多选
                        .isCamera(isCamera)// 是否显示拍照按钮 true or false
                        .isGif(true)// 是否显示gif图片 true or false
                        .isLimitVideo(isFromFabu)
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(isEnableCrop)// 是否裁剪
                        .freeStyleCropEnabled(isEnableCrop)// 裁剪框是否可拖拽 true or false
                        .showCropFrame(isEnableCrop)// 是否显示裁剪矩形边框 true or false
                        .compress(false)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩
                        .videoMaxSize(100)//限制视频大小并过滤掉
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(requestCode)//结果回调onActivityResult code


            }

            override fun deniedAskPermission(name: String) {
                val message = context.getString(R.string.duxie_quxian_jujue_tip_text)
                PermissionUtil.showPermissionDialog(context, message)
            }

            override fun deniedNoAskPermission(name: String) {
                val message = context.getString(R.string.duxie_quxian_jujue_tip_text)
                PermissionUtil.showPermissionDialog(context, message)
            }
        },
                "选择图片，需要访问 \"手机存储权限\"",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE")


    }


}
