/*
 * A full-size image carousel view that inflates its layout into itself, and through initViewTop
 * wires a ViewPager, an indicator row of points and an optional position label into a
 * ViewPageSlideUtil. The ViewPageSlideUtil builds each page through the AddViewListener callbacks
 * defined here and drives the auto-loop. initViewTop must run before cancelRunnable, postRunnable
 * or setCurrentItem have any effect, because until then viewPageSlideUtil is null and those calls
 * do nothing. Clicks, page changes and video slots are reported back through BannerClickListener.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.image.RoundedCornersTransformation2
import hzy.app.networklibrary.view.pagetrans.ViewPageSlideUtil

import java.util.ArrayList

class LayoutBanner constructor(mContext: Context, attributeSet: AttributeSet?=null)
    :FrameLayout(mContext,attributeSet){
    /**
     * Holds what inflate returns; because the banner is passed as root and attached, this is the
     * banner itself rather than a child.
     */
    private lateinit var view: View
    /**
     * Stays null until initViewTop runs; each later call to initViewTop replaces it.
     */
    private var viewPageSlideUtil: ViewPageSlideUtil?=null

    init {
        init(mContext)
    }

    private fun init(mContext: Context){
        view=LayoutInflater.from(mContext).inflate(R.layout.view_banner,this)
        // Sets -1 (MATCH_PARENT) for both width and height on the banner itself.
        view.layoutParams=ViewGroup.LayoutParams(-1,-1)
    }
    fun cancelRunnable(){
        viewPageSlideUtil?.cancelRunnable()
    }
    fun postRunnable(){
        viewPageSlideUtil?.postRunnable()
    }
    fun getCurrentItem():Int{
        val pager=findViewById<ViewPager>(R.id.viewpager_main_top)
        return pager.currentItem
    }
    /**
     * Stops auto-scroll before jumping, then posts the jump to the pager so it runs after any
     * pending layout. The pager moves without animation and the loop restarts afterwards.
     */
    fun setCurrentItem(pos: Int){
        cancelRunnable()
        findViewById<ViewPager>(R.id.viewpager_main_top).post {
            kotlin.run {
                findViewById<ViewPager>(R.id.viewpager_main_top).setCurrentItem(pos,false)
                postRunnable()
            }
        }
    }
    fun getPointLayout(): View = view.findViewById<LinearLayout>(R.id.point_layout_main_top)
    fun getPointText(): LinearLayout = view.findViewById<LinearLayout>(R.id.position_text_layout)
    fun initViewTop(mContext: BaseActivity,
                    mListBanner: ArrayList<KindInfoBean>,
                    width: Int,
                    height: Int,
                    listener: BannerClickListener,
                    isCenterCrop: Boolean = true,
                    radius: Int = AppUtil.dp2px(4f),
                    isAutoLoop: Boolean = true,
                    isSetPageTrans: Boolean = false,
                    isAddFirstAddLast: Boolean = true,
                    isShowPositionText: Boolean = false,
                    isGuide: Boolean = false,
                    isShowMask: Boolean = false,
                    isShowPointLayout: Boolean = true,
                    isFromMine: Boolean = false,
                    userInfo: PersonInfoBean? = null,
                    cornerType: RoundedCornersTransformation2.CornerType = RoundedCornersTransformation2.CornerType.ALL) {
        // Stops the previous util's runnable before it is replaced, so two loops never run at
        // once.
        cancelRunnable()
        // Duplication changes the caller's list in place. For [A,B,C], inserting C at 0 gives
        // [C,A,B,C], and index 1 is then A, so the result is [C,A,B,C,A]. Calling this again with
        // the same list pads it again. Lists of size 0 or 1 are left unchanged.
        if(isAddFirstAddLast&&mListBanner.size>1){
            // duplicate the last item at the front and the first item at the end
            mListBanner.add(0,mListBanner[mListBanner.size-1])
            mListBanner.add(mListBanner.size,mListBanner[1])
        }
        val util=ViewPageSlideUtil(
                mContext,
                findViewById(R.id.viewpager_main_top),
                mListBanner,
                object : ViewPageSlideUtil.AddViewListener {
                    // Builds one page for the given index of the possibly padded list. It is
                    // called from ViewPageSlideUtil and returns a new view each time.
                    override fun addView(position: Int): View {
                        val info=mListBanner[position]
                        val view =
                                LayoutInflater.from(mContext).inflate(R.layout.view_item_banner, null)
                        // The ad tip shows for any non-zero isAdvert.
                        view.findViewById<TextViewApp>(R.id.text_ad_tip).visibility = if (info.isAdvert != 0) View.VISIBLE else View.GONE
                        if (isCenterCrop) {
                            view.findViewById<ImageView>(R.id.image_banner).scaleType =
                                    ImageView.ScaleType.CENTER_CROP
                        } else {
                            view.findViewById<ImageView>(R.id.image_banner).scaleType =
                                    ImageView.ScaleType.FIT_CENTER
                        }
                        view.findViewById<View>(R.id.view_banner_top).visibility = View.GONE
                        // Guide mode shows a background image loaded with radius 0 and sets
                        // margins of 48dp and 120dp on the main image.
                        if (isGuide) {
                            view.findViewById<ImageView>(R.id.image_banner_bg).visibility =
                                    View.VISIBLE
                            view.findViewById<ImageView>(R.id.image_banner_bg).setImageURLRound(info.imgResourcesBg,
                                    0,
                                    true,
                                    width,
                                    height)
                            view.findViewById<ImageView>(R.id.image_banner).viewSetLayoutParamsMarginFrame(
                                    0,
                                    AppUtil.dp2px(48f),
                                    0,
                                    AppUtil.dp2px(120f)
                            )
                        }
                        // A non-empty url is preferred over imgResources. Both branches use the
                        // same radius, crop, size override, placeholder and corner type.
                        if (info.url.isNullOrEmpty()) {
                            view.findViewById<ImageView>(R.id.image_banner).setImageURLRound(info.imgResources,
                                    radius,
                                    isCenterCrop,
                                    overrideWidth = width,
                                    overrideHeight = height,
                                    placeholder = R.drawable.default_placeholder,
                                    cornerType = cornerType)

                        } else {
                            view.findViewById<ImageView>(R.id.image_banner).setImageURLRound(info.url,
                                    radius,
                                    isCenterCrop,
                                    overrideWidth = width,
                                    overrideHeight = height,
                                    placeholder = R.drawable.default_placeholder,
                                    cornerType = cornerType)
                        }
                        view.findViewById<ImageView>(R.id.vod_tip_img_banner).visibility = if(info.isVideo()) View.VISIBLE else View.GONE
                        view.findViewById<TextViewApp>(R.id.text_banner).text = info.name
                        // isFastClick filters out rapid repeat taps. The index passed on is the
                        // padded index, not the index in the caller's original list.
                        view.findViewById<ImageView>(R.id.image_banner).setOnClickListener {
                            if(!AppUtil.isFastClick())
                                listener.bannerClick(info, position, view.findViewById(R.id.image_banner))
                        }
                        // Clears the video container first so a reused container never keeps an
                        // old player.
                        view.findViewById<FrameLayout>(R.id.vod_player_parent).removeAllViews()
                        // When there is a video slot, the normal content is hidden and the empty
                        // container is handed to the listener to fill.
                        if(info.isContainVod != 0) {
                            //包含视频位
                            view.findViewById<FrameLayout>(R.id.vod_player_parent).visibility = View.VISIBLE
                            view.findViewById<FrameLayout>(R.id.banner_content_layout).visibility = View.GONE
                            listener.addVodLayout(info, view.findViewById<FrameLayout>(R.id.vod_player_parent))
                        }else {
                            view.findViewById<FrameLayout>(R.id.vod_player_parent).visibility = View.GONE
                            view.findViewById<FrameLayout>(R.id.banner_content_layout).visibility = View.VISIBLE
                        }
                        return view
                    }

                    // Passes the pager's position straight through; with padding on, 0 and the
                    // last index are the duplicate pages.
                    override fun onPageSelected(position: Int) {
                        listener.onPageSelected(position)
                        LogUtil.show("onPageSelected:position:$position", "onPageSelected")

                    }

                    // Creates one indicator dot. The dot at lastPosition is 12x3dp and selected,
                    // others are 4x3dp. Each has a 6dp left margin, and isSelected switches the
                    // selector drawable's state.
                    override fun initPointParams(index: Int, lastPosition: Int): ImageView=
                            ImageView(mContext).apply {
                                setBackgroundResource(R.drawable.viewpager_point_selector)
                                layoutParams= if(index==lastPosition)
                                    LinearLayout.LayoutParams(AppUtil.dp2px(12f),AppUtil.dp2px(3f))
                                else
                                    LinearLayout.LayoutParams(AppUtil.dp2px(4f),AppUtil.dp2px(3f))
                                isSelected= index==lastPosition
                                (layoutParams as LinearLayout.LayoutParams).leftMargin=AppUtil.dp2px(6f)

                            }

                    // Changes the given params in place and returns the same object: 12dp wide
                    // when selected, 4dp when not, always 3dp high.
                    override fun selectPointParams(params: ViewGroup.LayoutParams, isSelect: Boolean): ViewGroup.LayoutParams {

                        if(isSelect){
                            params.width = AppUtil.dp2px(12f)
                            params.height = AppUtil.dp2px(3f)
                        } else{
                            params.width = AppUtil.dp2px(4f)
                            params.height= AppUtil.dp2px(3f)
                        }
                        return params
                    }
                },findViewById(R.id.point_layout_main_top),
                findViewById<TextViewApp>(R.id.position_text).takeIf { isShowPositionText },
                isAddFirstAddLast).apply {
            // Position text takes precedence: when it is shown the points are hidden whatever
            // isShowPointLayout says.
            findViewById<LinearLayout>(R.id.point_layout_main_top).visibility = if (isShowPositionText) View.GONE else if(isShowPointLayout) View.VISIBLE else View.GONE
            if (isShowPositionText) findViewById<TextViewApp>(R.id.position_text).visibility = View.VISIBLE
        }
        // The adapter belongs to the util, so it reads the same padded list and callbacks.
        val adapter=util.SlideViewPagerAdapter()
        findViewById<ViewPager>(R.id.viewpager_main_top).adapter=adapter
        // Called after the adapter is set, so the util starts looping and page transforms on a
        // pager that already has pages.
        util.setPoint(isAutoLoop,isSetPageTrans)
        viewPageSlideUtil=util
    }
    /**
     * Only bannerClick must be implemented; addVodLayout and onPageSelected default to doing
     * nothing.
     */
    interface BannerClickListener{
        fun bannerClick(info: KindInfoBean, position: Int, view: View)
        fun addVodLayout(info: KindInfoBean,parentLayout: FrameLayout){}
        fun onPageSelected(position: Int){}
    }
}
