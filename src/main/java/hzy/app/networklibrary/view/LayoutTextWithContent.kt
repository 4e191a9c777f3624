/*
 * A custom FrameLayout row that shows a title, an optional tip and a content area that is either a
 * read-only TextView or an editable EditText. Construction reads the styled XML attributes,
 * inflates the row layout into itself and styles both content widgets the same way, so switching
 * modes keeps the same look. setEditVisibility then picks which widget is shown. The
 * editVisibility field is shared state: the setters, getContentTextStr and both empty checks all
 * go to whichever widget is current. When contentIsBold is on, a LayoutTextWatch on each content
 * widget switches between bold and normal typeface depending on whether the widget has text.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.MinganciUtil

//布局 标题+提示+内容
class LayoutTextWithContent : FrameLayout {
    /**
     * Because inflate is given this as the parent, it attaches the layout and returns the parent,
     * so view is this row itself. It is assigned in init, which the constructor always calls
     * before any accessor can run.
     */
    private lateinit var view: View
    /**
     * Selects the active content widget: true means the EditText and false means the TextView. It
     * is written only through setEditVisibility and is read by every setter, by getContentTextStr
     * and by the empty checks.
     */
    private var editVisibility: Boolean = false
    /**
     * When true, the title gets the colored asterisk treatment and getContentIsEmptyMust performs
     * its check.
     */
    private var mustText: Boolean = false
    /**
     * Kept after init so that setTitleStr can color the asterisk the same way the constructor did.
     */
    private var mustTextColor: Int = 0
    /**
     * Stored for setTitleStr and getContentTextStr. It is null only before init runs, and
     * setTitleStr skips its work while it is null.
     */
    private var mContext: Context? = null
    /**
     * Read-only from outside. It is fixed by the content_is_bold attribute, which defaults to
     * true.
     */
    var contentIsBold = false
        private set

    constructor(mContext: Context, attr: AttributeSet? = null) : super(mContext, attr) {
        init(mContext, attr)
    }

    //这里写自定义控件的实现
    private fun init(mContext: Context, attrs: AttributeSet?) {
        this.mContext = mContext
        // Every attribute is read before recycle() is called, because the TypedArray must not be
        // used after it is recycled.
        val typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.LayoutTextWithContent)
        val title = typedArray.getString(R.styleable.LayoutTextWithContent_title_text) ?: ""
        val tip = typedArray.getString(R.styleable.LayoutTextWithContent_tip_text) ?: ""
        val contentHint = typedArray.getString(R.styleable.LayoutTextWithContent_content_text_hint) ?: ""
        val content = typedArray.getString(R.styleable.LayoutTextWithContent_content_text) ?: ""
        // A value of 0, which is also the default, makes the content right-aligned. Any other
        // value makes it left-aligned.
        val gravity = typedArray.getInteger(R.styleable.LayoutTextWithContent_content_gravity, 0)
        // A resource id of 0 means no drawable. Passing 0 to
        // setCompoundDrawablesWithIntrinsicBounds leaves that side empty.
        val contentRightIcon = typedArray.getResourceId(R.styleable.LayoutTextWithContent_content_right_resource, 0)
        val titleLeftIcon = typedArray.getResourceId(R.styleable.LayoutTextWithContent_title_left_resource, 0)
        val tipIsShow = typedArray.getBoolean(R.styleable.LayoutTextWithContent_tip_text_is_show, false)
        // The divider line is shown by default, while the tip text is hidden by default.
        val tipViewLineIsShow = typedArray.getBoolean(R.styleable.LayoutTextWithContent_view_tip_is_show, true)
        editVisibility = typedArray.getBoolean(R.styleable.LayoutTextWithContent_view_is_edit, false)
        mustText = typedArray.getBoolean(R.styleable.LayoutTextWithContent_is_must, false)
        val titleIsBole = typedArray.getBoolean(R.styleable.LayoutTextWithContent_title_is_bold, false)
        contentIsBold = typedArray.getBoolean(R.styleable.LayoutTextWithContent_content_is_bold, true)

        val tipTextColor = typedArray.getColor(R.styleable.LayoutTextWithContent_tip_text_color, resources.getColor(R.color.white_alpha_50))
        mustTextColor = typedArray.getColor(R.styleable.LayoutTextWithContent_must_text_color, resources.getColor(R.color.main_color))
        val contentTextColor = typedArray.getColor(R.styleable.LayoutTextWithContent_content_text_color, resources.getColor(R.color.white))
        val titleTextColor = typedArray.getColor(R.styleable.LayoutTextWithContent_title_text_color, resources.getColor(R.color.white))
        val contentHintTextColor = typedArray.getColor(R.styleable.LayoutTextWithContent_content_hint_color, resources.getColor(R.color.white_alpha_50))

        //title部分的最小宽高
        val titleMinWidth = typedArray.getDimensionPixelSize(R.styleable.LayoutTextWithContent_title_min_width, 0)
        val titleMinHeight = typedArray.getDimensionPixelSize(R.styleable.LayoutTextWithContent_title_min_height, 0)
        //内容部分的最小宽高
        val contentMinWidth = typedArray.getDimensionPixelSize(R.styleable.LayoutTextWithContent_content_min_width, 0)
        val contentMinHeight = typedArray.getDimensionPixelSize(R.styleable.LayoutTextWithContent_content_min_height, 0)
        //文字大小
        val titleTextSize = typedArray.getDimensionPixelSize(R.styleable.LayoutTextWithContent_title_text_size, resources.getDimensionPixelSize(R.dimen.sp_16))
        val contentTextSize = typedArray.getDimensionPixelSize(R.styleable.LayoutTextWithContent_content_text_size, resources.getDimensionPixelSize(R.dimen.sp_16))

        //title边距
        val titlePaddingLeft = typedArray.getDimensionPixelSize(R.styleable.LayoutTextWithContent_title_padding_left, resources.getDimensionPixelSize(R.dimen.dp_16))
        val titlePaddingTop = typedArray.getDimensionPixelSize(R.styleable.LayoutTextWithContent_title_padding_top, resources.getDimensionPixelSize(R.dimen.dp_16))
        // Right title padding defaults to 0, while the other three sides default to dp_16.
        val titlePaddingRight = typedArray.getDimensionPixelSize(R.styleable.LayoutTextWithContent_title_padding_right, 0)
        val titlePaddingBottom = typedArray.getDimensionPixelSize(R.styleable.LayoutTextWithContent_title_padding_bottom, resources.getDimensionPixelSize(R.dimen.dp_16))
        //content边距
        val contentPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.LayoutTextWithContent_content_padding_left, resources.getDimensionPixelSize(R.dimen.dp_16))
        val contentPaddingTop = typedArray.getDimensionPixelSize(R.styleable.LayoutTextWithContent_content_padding_top, resources.getDimensionPixelSize(R.dimen.dp_16))
        val contentPaddingRight = typedArray.getDimensionPixelSize(R.styleable.LayoutTextWithContent_content_padding_right, resources.getDimensionPixelSize(R.dimen.dp_16))
        val contentPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.LayoutTextWithContent_content_padding_bottom, resources.getDimensionPixelSize(R.dimen.dp_16))
        typedArray.recycle()

        // The row layout is attached to this view, and view refers to this view from here on.
        view = LayoutInflater.from(mContext).inflate(R.layout.view_layout_text_with_content_hor, this)
        // Sets params on this row itself. When a parent later adds the row with its own
        // LayoutParams, those params replace these.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.findViewById<LinearLayout>(R.id.title_layout_hor).setPadding(titlePaddingLeft, titlePaddingTop, titlePaddingRight, titlePaddingBottom)
        view.findViewById<TextViewApp>(R.id.title_text_hor).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())
        // Both content widgets receive the same padding, text size and minimum size, so toggling
        // between them does not shift the row.
        view.findViewById<TextViewApp>(R.id.content_text_hor).setPadding(contentPaddingLeft, contentPaddingTop, contentPaddingRight, contentPaddingBottom)
        view.findViewById<EditTextApp>(R.id.content_edit_hor).setPadding(contentPaddingLeft, contentPaddingTop, contentPaddingRight, contentPaddingBottom)
        view.findViewById<TextViewApp>(R.id.content_text_hor).setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize.toFloat())
        view.findViewById<EditTextApp>(R.id.content_edit_hor).setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize.toFloat())

        if (titleMinWidth != 0) {
            view.findViewById<LinearLayout>(R.id.title_layout_hor).minimumWidth = titleMinWidth
        }
        if (titleMinHeight != 0) {
            view.findViewById<LinearLayout>(R.id.title_layout_hor).minimumHeight = titleMinHeight
        }
        if (contentMinWidth != 0) {
            view.findViewById<TextViewApp>(R.id.content_text_hor).minimumWidth = contentMinWidth
            view.findViewById<EditTextApp>(R.id.content_edit_hor).minimumWidth = contentMinWidth
        }
        if (contentMinHeight != 0) {
            view.findViewById<TextViewApp>(R.id.content_text_hor).minimumHeight = contentMinHeight
            view.findViewById<EditTextApp>(R.id.content_edit_hor).minimumHeight = contentMinHeight
        }

        view.findViewById<TextViewApp>(R.id.title_text_hor).text = title
        if (mustText) {
            // Replaces the plain title with the result of AppUtil.putStrSearchColorInt, called
            // with "*" and mustTextColor. getTitleTextStr later strips a leading "*" from whatever
            // text is shown.
            view.findViewById<TextViewApp>(R.id.title_text_hor).text = AppUtil.putStrSearchColorInt(mContext, "*", title, mustTextColor)
        }
        // The title gets fake bold through its Paint, while the content widgets get bold through
        // AppUtil typeface calls.
        view.findViewById<TextViewApp>(R.id.title_text_hor).paint.isFakeBoldText = titleIsBole//字体加粗
        view.findViewById<TextViewApp>(R.id.title_text_hor).setTextColor(titleTextColor)//字体颜色

        view.findViewById<TextViewApp>(R.id.tip_text_hor).text = tip
        view.findViewById<TextViewApp>(R.id.tip_text_hor).visibility = if (tipIsShow) View.VISIBLE else View.GONE
        view.findViewById<TextViewApp>(R.id.tip_text_hor).setTextColor(tipTextColor)//字体颜色

        view.findViewById<TextViewApp>(R.id.title_text_hor).setCompoundDrawablesWithIntrinsicBounds(titleLeftIcon, 0, 0, 0)//左边绘制图片

        view.findViewById<View>(R.id.view_line_tip_hor).visibility = if (tipViewLineIsShow) View.VISIBLE else View.GONE

        // At this point the EditText holds only the layout's own text, because the content
        // attribute is applied later in setEditVisibility. The starting typeface therefore depends
        // on that layout text.
        if (contentIsBold) {
            if (view.findViewById<EditTextApp>(R.id.content_edit_hor).text.isNullOrEmpty()) {
                AppUtil.setTextViewTypeFaceNormal(view.findViewById<EditTextApp>(R.id.content_edit_hor))
            } else {
                AppUtil.setTextViewTypeFaceBold(view.findViewById<EditTextApp>(R.id.content_edit_hor))
            }
        } else {
            AppUtil.setTextViewTypeFaceNormal(view.findViewById<EditTextApp>(R.id.content_edit_hor))
        }
        // The watcher is registered before setEditVisibility calls setText, so assigning the
        // initial content triggers afterTextChanged and corrects the typeface.
        if (contentIsBold) {
            view.findViewById<EditTextApp>(R.id.content_edit_hor).addTextChangedListener(
                    LayoutTextWatch(view.findViewById<EditTextApp>(R.id.content_edit_hor), contentIsBold))
        }
        if (gravity == 0) {
            view.findViewById<EditTextApp>(R.id.content_edit_hor).gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        } else {
            view.findViewById<EditTextApp>(R.id.content_edit_hor).gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        }
        view.findViewById<EditTextApp>(R.id.content_edit_hor).hint = contentHint
        view.findViewById<EditTextApp>(R.id.content_edit_hor).setTextColor(contentTextColor)//字体颜色
        view.findViewById<EditTextApp>(R.id.content_edit_hor).setHintTextColor(contentHintTextColor)//字体颜色
        view.findViewById<EditTextApp>(R.id.content_edit_hor).setCompoundDrawablesWithIntrinsicBounds(0, 0, contentRightIcon, 0)//右边绘制图片

        if (contentIsBold) {
            if (view.findViewById<TextViewApp>(R.id.content_text_hor).text.isNullOrEmpty()) {
                AppUtil.setTextViewTypeFaceNormal(view.findViewById<TextViewApp>(R.id.content_text_hor))
            } else {
                AppUtil.setTextViewTypeFaceBold(view.findViewById<TextViewApp>(R.id.content_text_hor))
            }
        } else {
            AppUtil.setTextViewTypeFaceNormal(view.findViewById<TextViewApp>(R.id.content_text_hor))
        }
        if (contentIsBold) {
            view.findViewById<TextViewApp>(R.id.content_text_hor).addTextChangedListener(
                    LayoutTextWatch(view.findViewById<TextViewApp>(R.id.content_text_hor), contentIsBold))
        }
        if (gravity == 0) {
            view.findViewById<TextViewApp>(R.id.content_text_hor).gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        } else {
            view.findViewById<TextViewApp>(R.id.content_text_hor).gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        }
        view.findViewById<TextViewApp>(R.id.content_text_hor).hint = contentHint
        view.findViewById<TextViewApp>(R.id.content_text_hor).setTextColor(contentTextColor)//字体颜色
        view.findViewById<TextViewApp>(R.id.content_text_hor).setHintTextColor(contentHintTextColor)//字体颜色
        view.findViewById<TextViewApp>(R.id.content_text_hor).setCompoundDrawablesWithIntrinsicBounds(0, 0, contentRightIcon, 0)//右边绘制图片

        // This comes last so that the content is set after all styling and the watchers are in
        // place.
        setEditVisibility(editVisibility, content)
    }

    //现当前是输入框还是textView
    fun setEditVisibility(editVisibility: Boolean, contentText: String) {
        this.editVisibility = editVisibility
        if (editVisibility) {
            view.findViewById<TextViewApp>(R.id.content_text_hor).visibility = View.GONE
            view.findViewById<EditTextApp>(R.id.content_edit_hor).visibility = View.VISIBLE
            view.findViewById<EditTextApp>(R.id.content_edit_hor).setText(contentText)
            view.findViewById<EditTextApp>(R.id.content_edit_hor).setSelection(contentText.length)
        } else {
            view.findViewById<TextViewApp>(R.id.content_text_hor).visibility = View.VISIBLE
            view.findViewById<EditTextApp>(R.id.content_edit_hor).visibility = View.GONE
            view.findViewById<TextViewApp>(R.id.content_text_hor).text = contentText
        }
    }

    //设置文字
    fun setContentStr(str: String?) {
        // Null becomes an empty string. In edit mode the cursor moves to the end, so for "ab" it
        // lands at index 2.
        if (editVisibility) {
            getContentEdit().setText(str ?: "")
            getContentEdit().setSelection((str ?: "").length)
        } else {
            getContentText().text = str ?: ""
        }
    }

    //设置hint
    fun setContentHint(str: String?) {
        // Only the active widget gets the new hint. If the mode is switched later, the other
        // widget still shows the hint it was given in init.
        if (editVisibility) {
            getContentEdit().hint = str ?: ""
        } else {
            getContentText().hint = str ?: ""
        }
    }

    //设置文字
    fun setTitleStr(titleText: String?) {
        // Runs the same steps as the constructor: it first sets the plain text, then overwrites it
        // with the asterisk-colored version when mustText is true.
        mContext?.let { ctx ->
            getTitleText().text = titleText ?: ""
            if(mustText){
                getTitleText().text = AppUtil.putStrSearchColorInt(ctx, "*", titleText, mustTextColor)
            }
        }
    }

    /**
     * Always makes the tip visible, even when tipText is null or empty.
     */
    fun setTipText(tipText: String?) {
        getTipText().visibility = View.VISIBLE
        getTipText().text = tipText ?: ""
    }

    val contentText: TextView
        @JvmName("contentTextView") get() = getContentText()
    val contentTextStr: String
        @JvmName("contentTextStrValue") get() = getContentTextStr()
    /**
     * Reading this property goes through getContentTextStr, so in edit mode the value passes
     * through MinganciUtil.matchStr. Writing it delegates to setContentStr.
     */
    var contentStr: String?
        @JvmName("contentStrValue") get() = getContentTextStr()
        @JvmName("setContentStrValue") set(value) {
            setContentStr(value)
        }

    fun getContentText(): TextView {
        return view.findViewById(R.id.content_text_hor)
    }

    fun getContentEdit(): EditText {
        return view.findViewById(R.id.content_edit_hor)
    }

    fun getTitleText(): TextView {
        return view.findViewById(R.id.title_text_hor)
    }

    fun getTipText(): TextView {
        return view.findViewById(R.id.tip_text_hor)
    }

    fun getViewTip(): View {
        return view.findViewById(R.id.view_line_tip_hor)
    }

    /**
     * In edit mode this returns the result of MinganciUtil.matchStr applied to the typed text,
     * called with the stored context. In display mode it returns the TextView's text as it is.
     */
    fun getContentTextStr(): String {
        return if (editVisibility) {
            var s = view.findViewById<EditTextApp>(R.id.content_edit_hor).text.toString()
            MinganciUtil.matchStr(mContext, s)
        } else {
            view.findViewById<TextViewApp>(R.id.content_text_hor).text.toString()
        }
    }

    /**
     * Strips a single leading "*" from the displayed title: "*Name" becomes "Name". A title that
     * is only "*" is returned unchanged. A title that itself starts with "*" also loses that
     * character.
     */
    fun getTitleTextStr(): String {
        var s = view.findViewById<TextViewApp>(R.id.title_text_hor).text.toString()
        //去掉*号
        return if (s.startsWith("*") && s.length > 1) {
            s.substring(1)
        } else {
            s
        }
    }

    /**
     * Checks the active widget only while this row is VISIBLE; a row that is GONE or INVISIBLE
     * returns false. When the widget is empty, its hint is shown as a toast and true is returned.
     * Visibility of ancestor views is not considered.
     */
    fun getContentIsEmpty(mContext: BaseActivity): Boolean {
        if (editVisibility) {
            if (visibility == View.VISIBLE) {
                if (TextUtils.isEmpty(view.findViewById<EditTextApp>(R.id.content_edit_hor).text.toString())) {
                    mContext.showToast(view.findViewById<EditTextApp>(R.id.content_edit_hor).hint.toString())
                    return true
                }
            }
        } else {
            if (visibility == View.VISIBLE) {
                if (TextUtils.isEmpty(view.findViewById<TextViewApp>(R.id.content_text_hor).text.toString())) {
                    mContext.showToast(view.findViewById<TextViewApp>(R.id.content_text_hor).hint.toString())
                    return true
                }
            }
        }
        return false
    }

    /**
     * Works like getContentIsEmpty, but also requires mustText. A row without is_must therefore
     * always returns false.
     */
    fun getContentIsEmptyMust(mContext: BaseActivity): Boolean {
        if (editVisibility) {
            if (visibility == View.VISIBLE && mustText) {
                if (TextUtils.isEmpty(view.findViewById<EditTextApp>(R.id.content_edit_hor).text.toString())) {
                    mContext.showToast(view.findViewById<EditTextApp>(R.id.content_edit_hor).hint.toString())
                    return true
                }
            }
        } else {
            if (visibility == View.VISIBLE && mustText) {
                if (TextUtils.isEmpty(view.findViewById<TextViewApp>(R.id.content_text_hor).text.toString())) {
                    mContext.showToast(view.findViewById<TextViewApp>(R.id.content_text_hor).hint.toString())
                    return true
                }
            }
        }
        return false
    }

    //监听类
    open class LayoutTextWatch(val textView: TextView, val contentIsBold: Boolean) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        /**
         * With contentIsBold true, typing the first character switches the widget to bold and
         * deleting the last one switches it back to normal. With contentIsBold false, the typeface
         * is always normal.
         */
        override fun afterTextChanged(s: Editable?) {
            if (contentIsBold) {
                if (textView.text.isNullOrEmpty()) {
                    AppUtil.setTextViewTypeFaceNormal(textView)
                } else {
                    AppUtil.setTextViewTypeFaceBold(textView)
                }
            } else {
                AppUtil.setTextViewTypeFaceNormal(textView)
            }
        }
    }
}
