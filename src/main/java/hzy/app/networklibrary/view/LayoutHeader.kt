/*
 * Provides a 48dp title bar as a FrameLayout that inflates common_header_activity into itself and
 * exposes its title, back, edit, search, more and publish views. A styleable boolean picks the
 * starting font scheme, which is expressed as the selected state; setSelect, setWhiteFont and
 * setBlackFont change it later. Each getter looks its child up by id on every call instead of
 * caching it. The Kotlin properties wrap those getters for Java callers under renamed JVM methods.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import hzy.app.networklibrary.R

class LayoutHeader(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {

    private var isWhite = false

    /**
     * Because inflate gets this as its root and attaches to it, it returns this layout itself, so
     * view is the header and not the inflated child.
     */
    private lateinit var view: View

    init {
        init(mContext, attributeSet)
    }

    private fun init(mContext: Context, attributeSet: AttributeSet?) {
        // The attributes are read and the TypedArray is recycled before inflating; when the
        // attribute is absent, isWhite stays false.
        mContext.obtainStyledAttributes(attributeSet, R.styleable.LayoutHeader).also {
            isWhite = it.getBoolean(R.styleable.LayoutHeader_is_white_font_header, false)
            it.recycle()
        }

        view = LayoutInflater.from(mContext).inflate(R.layout.common_header_activity, this)
        view.layoutParams = ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.dp_48))
        // Selecting a ViewGroup passes the state down to its children, so selector resources in
        // the layout switch between the two font schemes.
        view.isSelected = isWhite
    }

    /**
     * This changes only the view's state and leaves isWhite as it was, unlike setWhiteFont and
     * setBlackFont.
     */
    public fun setSelect(isSelected: Boolean) {
        view.isSelected = isSelected
    }

    public fun setWhiteFont() {
        isWhite = true
        view.isSelected = isWhite
    }

    public fun setBlackFont() {
        isWhite = false
        view.isSelected = isWhite
    }

    //顶部标题文字
    public fun getTitle(): TextView = findViewById(R.id.biaoti_text)

    //顶部标题文字bot
    public fun getTitleBot(): TextView = findViewById(R.id.biaoti_text_bot)

    //顶部标题返回图标
    public fun getBackImg(): ImageButton = findViewById(R.id.back_img_layout)

    //顶部标题返回文字
    public fun getBackText(): TextView = findViewById(R.id.back_text_layout)

    //顶部标题所有布局
    public fun getHeadLayout(): RelativeLayout = findViewById(R.id.header_layout)

    //顶部标题右边编辑图标
    public fun getBianjiImg(): ImageButton = findViewById(R.id.bianji_img)

    //顶部标题右边搜索图标
    public fun getSearchImg(): ImageButton = findViewById(R.id.search_img)

    //顶部标题右边更多图标
    public fun getMoreImg(): ImageButton = findViewById(R.id.more_img)

    //顶部标题右边发表内容文字
    public fun getFabiaoText(): TextView = findViewById(R.id.fabiao_text)

    //顶部标题右边发表内容文字背景
    public fun getFabiaoTextBg(): TextView = findViewById(R.id.fabiao_text_bg)

    //顶部标题右边发表内容文字2
    public fun getFabiaoText2(): TextView = findViewById(R.id.fabiao_text2)

    //顶部标题下方的阴影线
    var title: String?
        @JvmName("titleValue") get() = getTitle().text?.toString()
        /**
         * The JvmName renames are needed because this property's getter and setter would otherwise
         * clash on the JVM with getTitle(): TextView and setTitle(String?). Setting the property
         * goes through setTitle, so null becomes empty text.
         */
        @JvmName("setTitleValue") set(value) {
            setTitle(value)
        }
    /**
     * These are read-only shortcuts to the same lookups, and each get calls findViewById again.
     */
    val backImg: ImageButton
        @JvmName("backImgView") get() = getBackImg()
    val backText: TextView
        @JvmName("backTextView") get() = getBackText()
    val moreImg: ImageButton
        @JvmName("moreImgView") get() = getMoreImg()
    val fabiaoText: TextView
        @JvmName("fabiaoTextView") get() = getFabiaoText()
    val fabiaoTextBg: TextView
        @JvmName("fabiaoTextBgView") get() = getFabiaoTextBg()
    val fabiaoText2: TextView
        @JvmName("fabiaoText2View") get() = getFabiaoText2()

    public fun getViewLineShade(): View = findViewById(R.id.view_line_title)

    //顶部标题下方的线
    public fun getViewLine(): View = findViewById(R.id.view_line_title_line)


    /**
     * 设置标题
     * @param title 新的标题
     */
    public fun setTitle(title: String?) {
        val titleView: TextView = findViewById(R.id.biaoti_text)
        // A null title is turned into an empty string before it is assigned.
        titleView.text = if (title == null) "" else title
    }

}
