/*
 * Shows the poster name, music line and an expandable caption over a video page, and keeps caption
 * scrolling from fighting the pager's vertical swipes. The layout is inflated once at
 * construction; setData then fills it from a DataInfoBean and replaces its listeners on every
 * call. The caption is built in two passes: topic tags are appended and made clickable, then
 * @-mentions are applied on top of whatever text the view already holds, so the topic pass must
 * run first. The expanded or collapsed state is written back to info.isExpand and reapplied on
 * each bind.
 */
package lorvato.hzy.app.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.expandtextview.ExpandTextView
import hzy.app.networklibrary.view.layoutmanage.ViewPagerLayoutManager

import lorvato.hzy.app.R
import lorvato.hzy.app.common.MaxHeightNestScrollView
import lorvato.hzy.app.main.MusicInfoActivity
import lorvato.hzy.app.util.isNoLoginToLogin

class VideoPersonInfoLayout : FrameLayout {
    private lateinit var view: View

    /**
     * The defaulted attrs lets this view be created both from code and from XML.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        init(context)
    }

    private fun init(mContext: Context) {
        // Because the layout is attached to this FrameLayout, inflate returns this same view, so
        // later findViewById calls search its inflated children.
        view = LayoutInflater.from(mContext).inflate(R.layout.video_layout_person_info_layout, this)
        // Sets full width and wrap-content height on this view; a parent that adds it with its own
        // params replaces these.
        view.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setData(mContext: BaseActivity, info: DataInfoBean, eventType: String, viewPagerLayoutManager: ViewPagerLayoutManager) {
        //用户信息
        view.findViewById<TextViewApp>(R.id.name_text).setText("@${info.userInfo.nickname ?: ""}")
        // A musicId of 0 means no linked track, so the creator's nickname plus a fixed suffix is
        // shown instead.
        view.findViewById<TextViewApp>(R.id.music_tip_text).setText(if (info.musicId != 0) info.musicName else info.userInfo.nickname + "创作的原声")
        view.findViewById<TextViewApp>(R.id.music_tip_text).setOnClickListener {
            if (AppUtil.isFastClick())return@setOnClickListener
            // Clicks do nothing when musicId is 0; when isNoLoginToLogin returns false the click
            // stops before opening the music screen.
            if (info.musicId != 0) run {
                if (!isNoLoginToLogin(mContext, false, 0, 0))return@setOnClickListener
                MusicInfoActivity.newInstance(mContext, info.musicId, info.id.toInt()) }
        }
        // 内容
        val showWidth = AppUtil.getDisplayW() - AppUtil.dp2px(90f)
        view.findViewById<ExpandTextView>(R.id.content_text_dongtai).setColorId(R.color.white)// 设置默认展开、合并字体颜色
        view.findViewById<ExpandTextView>(R.id.content_text_dongtai).initWidth(showWidth)
        view.findViewById<ExpandTextView>(R.id.content_text_dongtai).setMaxLines(3)
        view.findViewById<ExpandTextView>(R.id.content_text_dongtai).setShowCloseText(true)
        if (info.topicList.isNotEmpty()) {
            var strAtTopicUserName = ArrayList<String>()
            var strAtTopicUserId = ArrayList<Int>()
            var atRegexTopic: String = ""
            // Null topics are skipped; each other topic adds "#name " to the suffix and an
            // index-aligned name/id pair, so topics a(5) and b(7) give "text #a #b ", ["#a","#b"]
            // and [5,7].
            info.topicList.forEach { bean ->
                if (bean != null) {
                    atRegexTopic = atRegexTopic + "#" + bean.name + " "
                    strAtTopicUserName.add("#" + bean.name)
                    strAtTopicUserId.add(bean.id.toInt())
                }
            }
            val strName_ = strAtTopicUserName.toTypedArray()
            // When every topic was null, the plain content is shown with no tags.
            if (strName_.isEmpty()) {
                view.findViewById<ExpandTextView>(R.id.content_text_dongtai).setText(info.content ?: "")
            } else {
                val strId_ = strAtTopicUserId.toTypedArray()
                var content_ = "${info.content ?: ""} $atRegexTopic"
                // The event tag is eventType plus "topic", which keeps topic clicks apart from
                // mention clicks that use eventType alone.
                view.findViewById<ExpandTextView>(R.id.content_text_dongtai).setText(AppUtil.putStrMultiAte(view.findViewById<ExpandTextView>(R.id.content_text_dongtai), mContext, strName_, strId_, content_, eventType + "topic", R.color.white, true))
            }
        } else {
            view.findViewById<ExpandTextView>(R.id.content_text_dongtai).setText(info.content ?: "")
        }
        if (info.atInfo.isNotEmpty()) {
            val strAtUserName = ArrayList<String>()
            val strAtUserId = ArrayList<Int>()
            info.atInfo.forEach { bean ->
                strAtUserName.add("@" + bean.nickname)
                strAtUserId.add(bean.userId)
            }
            val strName_ = strAtUserName.toTypedArray()
            val strId_ = strAtUserId.toTypedArray()
            // Uses the view's current text, which may already carry topic spans, so mentions are
            // layered over the tagged caption.
            view.findViewById<ExpandTextView>(R.id.content_text_dongtai).setText(AppUtil.putStrMultiAte(view.findViewById<ExpandTextView>(R.id.content_text_dongtai), mContext, strName_, strId_, view.findViewById<ExpandTextView>(R.id.content_text_dongtai).text, eventType, R.color.white, true))
        }
        // The caption is hidden when it ends up empty.
        view.findViewById<ExpandTextView>(R.id.content_text_dongtai).visibility = if (view.findViewById<ExpandTextView>(R.id.content_text_dongtai).text != null && view.findViewById<ExpandTextView>(R.id.content_text_dongtai).text.isNotEmpty()) View.VISIBLE else View.GONE
        view.findViewById<ExpandTextView>(R.id.content_text_dongtai).setmButtonClickListener(object : ExpandTextView.OnButtonClickListener {
            override fun onButtonClick(isExpand: Boolean) {
                // Stores the toggle on the bean so the next setData with the same bean restores
                // it.
                info.isExpand = isExpand
            }

            override fun onClickTag(position: Int, str_: String?) {
            }
        })
        //记录展开合拢信息
        if (info.isExpand) {
            view.findViewById<ExpandTextView>(R.id.content_text_dongtai).setExpandText(view.findViewById<ExpandTextView>(R.id.content_text_dongtai).text)
        } else {
            view.findViewById<ExpandTextView>(R.id.content_text_dongtai).setCloseText(view.findViewById<ExpandTextView>(R.id.content_text_dongtai).text)
        }
        // On press and on release or cancel, pager swiping is allowed only when the scroll
        // container cannot scroll either way; returning false lets the caption still handle the
        // touch.
        view.findViewById<ExpandTextView>(R.id.content_text_dongtai).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                val isScroll = view.findViewById<MaxHeightNestScrollView>(R.id.content_text_scroll).canScrollVertically(1) || view.findViewById<MaxHeightNestScrollView>(R.id.content_text_scroll).canScrollVertically(-1)
                viewPagerLayoutManager.setIsCanScrollVertical(!isScroll)
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                val isScroll = view.findViewById<MaxHeightNestScrollView>(R.id.content_text_scroll).canScrollVertically(1) || view.findViewById<MaxHeightNestScrollView>(R.id.content_text_scroll).canScrollVertically(-1)
                viewPagerLayoutManager.setIsCanScrollVertical(!isScroll)
            }
            return@setOnTouchListener false
        }
        view.findViewById<MaxHeightNestScrollView>(R.id.content_text_scroll).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                val isScroll = view.findViewById<MaxHeightNestScrollView>(R.id.content_text_scroll).canScrollVertically(1) || view.findViewById<MaxHeightNestScrollView>(R.id.content_text_scroll).canScrollVertically(-1)
                viewPagerLayoutManager.setIsCanScrollVertical(!isScroll)
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                // Unlike the caption listener, releasing the scroll container always re-enables
                // pager swiping.
                viewPagerLayoutManager.setIsCanScrollVertical(true)
            }
            return@setOnTouchListener false
        }
    }

    /**
     * These getters return children found in the inflated layout, so callers can adjust them after
     * setData.
     */
    fun getNameText(): TextView {
        return view.findViewById(R.id.name_text)
    }

    fun getContentText(): TextView {
        return view.findViewById(R.id.content_text_dongtai)
    }

    fun getViewTempMargin():View{
        return view.findViewById(R.id.view_temp_margin_tip)
    }
}
