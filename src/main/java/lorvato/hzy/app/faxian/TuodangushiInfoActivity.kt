/*
 * Shows a detail screen for one item identified by objectId: a collapsing header with a full-width
 * image banner, avatars, names, text and a timestamp, above a view pager holding one comment-list
 * fragment. newInstance passes objectId and entryType through the intent, and onCreate reads them.
 * initView then wires the app bar listener, sizes the banner, builds the pager and loads data.
 * requestData fills the views through initViewData, which hands the banner list to
 * initViewBannerData, where a tapped page position is mapped into a preview image list. onResume
 * and onPause restart and cancel the banner's runnable, skipping the first resume.
 */
package lorvato.hzy.app.faxian

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.behavior.TestBehavior

import lorvato.hzy.app.R
import lorvato.hzy.app.base.AppBaseActivity
import kotlinx.android.synthetic.main.faxian_activity_tuodangushi_info.*
import kotlin.math.abs

class TuodangushiInfoActivity : AppBaseActivity() {


    companion object {
        /**
         * Starts this screen from any Context; entryType defaults to 0 and is only stored by the
         * code here.
         */
        fun newInstance(mContext: Context, objectId: Int, entryType: Int = 0) {
            mContext.startActivity(
                Intent(mContext, TuodangushiInfoActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("entryType", entryType)
            )

        }
    }

    private var entryType = 0
    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both extras are read before super.onCreate, so they already hold the intent's values if
        // base-class creation calls initView, which passes objectId to the fragment; a missing
        // extra leaves the field at 0.
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId() = R.layout.faxian_activity_tuodangushi_info
    private var objectId = 0
    override fun initView() {
        layout_header.setTitle("")
        header_icon_parent_layout.visibility = View.INVISIBLE
        // Makes the screen full-screen and lets the temporary header view absorb the status bar
        // margin through the immersion bar.
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext,layout_header_view_temp, true, true)
        toolbar.setTouchEnable(false)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // The collapse test compares abs(verticalOffset) with totalScrollRange: with a range
            // of 600, an offset of -600 counts as collapsed and -300 as expanded; isExpand only
            // flips on a change, so each transition logs once.
            override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
                //垂直方向偏移量verticalOffset 数值是负数,负值的绝对值越大,调整偏移量,最大的负值即是 appBarLayout.getTotalScrollRange
                LogUtil.show("=======verticalOffset=====${verticalOffset}=======appBarLayout.totalScrollRange:${layout.totalScrollRange}","offset")
                //完全折叠
                if (abs(verticalOffset) >= layout.totalScrollRange) {
                    if (isExpand) {
                        isExpand = false
                        LogUtil.show("完全折叠","expand")
                    }
                }
                //展开
                else {

                    if (!isExpand) {
                        isExpand = true
                        LogUtil.show("展开","expand")
                    }
                }
            }
        })
        // The banner spans the display width and is a fixed 480dp tall; both values are kept for
        // initViewBannerData.
        widthBanner = AppUtil.getDisplayW()
        heightBanner = AppUtil.dp2px(480f)
        viewSetLayoutParamsWh(layout_banner, widthBanner, heightBanner)

        pinglun_tip_text.setText("送出你的祝福")
        pinglun_text_dialog.setOnClickListener {
            // Ignores rapid repeat taps; the dialog opens through the comment fragment, which is
            // created by initViewpager on the next step, before any tap can arrive.
            if (AppUtil.isFastClick())return@setOnClickListener
            mTabFragment?.initPinglunDialog(0,"送出你的祝福")
        }
        // The pager is built before initData so mTabFragment exists by the time data and taps
        // arrive.
        initViewpager()

        initData()
    }

    override fun onResume() {
        super.onResume()
        // The first resume follows initView, so it is skipped; later resumes restart the banner
        // runnable that onPause cancelled.
        if (!isFirstResume) {
            layout_banner.postRunnable()
        }else{
            isFirstResume = false
        }
    }

    override fun onPause() {
        super.onPause()
        layout_banner.cancelRunnable()
    }
    override fun onDestroy(){
        super.onDestroy()
    }
    /**
     * Only acts when the app bar's layout params are CoordinatorLayout params whose behavior is a
     * TestBehavior; otherwise it does nothing.
     */
    fun setAppbarHeight(isCalcMaxScrollH:Boolean){
        val layoutParams = appBarLayout.layoutParams
        if (layoutParams is CoordinatorLayout.LayoutParams) {
            var behavior: CoordinatorLayout.Behavior<*>? = layoutParams.behavior
            if (behavior is TestBehavior) {
                behavior.setCalcMaxScrollH(isCalcMaxScrollH)
                behavior.setCalcMaxScrollH(object : TestBehavior.CalcMaxScrollH {
                    override fun calculateMaxScrollH(parent: CoordinatorLayout?, child: AppBarLayout?): Int {
                        // Integer math on two-thirds of the display height: a 2400px display
                        // yields 1600.
                        return (AppUtil.getDisplayH()*2)/3
                    }
                })
            }
        }

    }
    /**
     * Both first load and retry show the empty-layout loading state before requesting, so the two
     * paths behave the same.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {

        // After this call, the views are filled right away from a freshly constructed DataInfoBean
        // rather than from any response.
        BaseRequestUtil.nextInfoCommon(mContext, this, null)
        initViewData(DataInfoBean())
    }

    private var widthBanner = 0
    private var heightBanner = 0
    private fun initViewData(info: DataInfoBean) {
        header_icon_parent_layout.visibility = View.VISIBLE
        header_icon_img_left_top.setImageURLRound(
            "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg",
            AppUtil.dp2px(8f),
            true,
            0, 0,
            R.drawable.morentouxiang
        )
        header_icon_img_right_top.setImageURLRound(
            "https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889",
            AppUtil.dp2px(8f),
            true,
            0, 0,
            R.drawable.morentouxiang
        )

        // Each photo URL is wrapped in its own KindInfoBean, keeping the photo list's order in the
        // banner.
        val listBanner = ArrayList<KindInfoBean>()
        info.photoList.add("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg")
        info.photoList.add("https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889")
        info.photoList.add("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg")
        info.photoList.add("https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889")

        info.photoList.forEach {
            val bean = KindInfoBean()
            bean.url = it
            listBanner.add(bean)
        }
        initViewBannerData(listBanner)
        topic_tip_text.setText("#我们恋爱了")
        content_text.setText("亲爱的林小雨，感谢相遇，感谢你对我的理解，感谢你对我的理解")

        header_icon_img_left.setCircleImageUrl(
            "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg",
            R.drawable.morentouxiang
        )
        header_icon_img_right.setCircleImageUrl(
            "https://img0.baidu.com/it/u=603729590,4172665752&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889",
            R.drawable.morentouxiang
        )

        name_text_left.setText("欣颜1")
        name_text_right.setText("欣颜2")

        // The timestamp is the current time at fill, formatted as year-month-day hour:minute.
        time_tip_text.setText(
            System.currentTimeMillis().toCustomFormat(
                getSimpleDateFormat("yyyy-MM-dd HH:mm")
            )
        )

        comment_num_tip_text.setText("他们的爱情已收到1542份祝福")
    }

    private fun initViewBannerData(list: List<KindInfoBean>) {
        // Clearing first keeps repeated fills from stacking duplicate banner pages.
        mListBanner.clear()
        mListBanner.addAll(list)
        // Leaves a 16dp bottom margin under the banner's page indicator.
        viewSetLayoutParamsMarginFrame(layout_banner.getPointLayout(), 0, 0, 0, AppUtil.dp2px(16f))
        layout_banner.initViewTop(mContext,
            mListBanner,
            widthBanner,
            heightBanner, object : LayoutBanner.BannerClickListener {
                override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                    // Taps on a page with a null or empty URL open nothing.
                    if (info.url.isNullOrEmpty()) {
                        return
                    }
                    // When the list has more than one entry, its first and last entries are left
                    // out, so with 6 entries only indices 1 to 4 become the 4 preview images.
                    val listImage = ArrayList<ImageInfo>()
                    //首尾为重复添加的页，预览时跳过
                    mListBanner.forEachIndexed { index, kindInfoBean ->
                        if (mListBanner.size > 1 && ((index == 0) || (index == mListBanner.size - 1))) {

                        } else {
                            listImage.add(getImageInfo(mContext, kindInfoBean.url, view))
                        }
                    }
                    // Maps the tapped position to a preview index: with 6 entries, position 0 maps
                    // to 3 (last preview), position 5 maps to 0 and position 2 maps to 1; a
                    // one-entry list hits the first branch and gives 0.
                    val currentIndex = when (position) {
                        (0) -> {
                            listImage.size - 1
                        }
                        (mListBanner.size - 1) -> {
                            0
                        }
                        else -> {
                            position - 1
                        }
                    }
                    LogUtil.show("=====点击position:${position}=====实际position:${currentIndex}","position")
                    startPreviewImageActivity(
                        mContext,
                        listImage,
                        currentIndex
                    )
                }
            }, true, 0, true, false, isAddFirstAddLast, false, false,false,true,false,null)

    }

    /**
     * Guards onResume so the banner runnable is not re-posted during the initial start.
     */
    private var isFirstResume = true
    private var isExpand = true //是否展开
    /**
     * Passed to the banner setup and relied on by the tap mapping, which treats the first and last
     * entries as extra pages.
     */
    private var isAddFirstAddLast = true //是否首尾添加数据
    private val mList = ArrayList<BaseFragment>()
    private val mListBanner = ArrayList<KindInfoBean>()


    private var mAdapter: FragmentAdapter? = null
    /**
     * Kept so the comment bar below the banner can open this fragment's dialog; null until
     * initViewpager runs.
     */
    private var mTabFragment: TuodanCommentListFragment? = null
    private fun initViewpager() {
        mList.clear()
        // The fragment is keyed by the context's hash code as a string and receives objectId read
        // from the intent.
        mTabFragment = TuodanCommentListFragment.newInstance(mContext.hashCode().toString(),objectId)
        mList.add(mTabFragment!!)
        // Equals the page count (1), so every page stays alive off screen.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(
            supportFragmentManager,
            mList
        )
        viewpager.adapter = mAdapter
    }
}
