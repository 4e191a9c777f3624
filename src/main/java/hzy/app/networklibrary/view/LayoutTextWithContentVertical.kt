/*
 * A labelled form row that stacks a title, an optional tip text and divider, and a content area
 * that is either a read-only text view or an edit box. The mode is chosen once from the
 * view_is_edit attribute during construction and stays fixed. init reads every styled attribute,
 * inflates the layout into this container, then styles whichever content child is shown. The
 * setters, getters and the empty checks all branch on that same stored mode, so they read or write
 * only the visible content child.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.text.TextUtils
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
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.showToast

/**
 * The optional AttributeSet lets the view be built from code as well as from XML; without it every
 * attribute falls back to the defaults read in init.
 */
class LayoutTextWithContentVertical constructor(
        mContext: Context,
        attributeSet: AttributeSet? = null
) : FrameLayout(mContext, attributeSet) {

    //必填项
    private var mustText = false
    //是否可编辑
    private var editVisibility = false
    //内容加粗
    var contentIsBold = false
        /**
         * Readable from outside but written only by init; it defaults to true when the attribute
         * is absent.
         */
        private set

    /**
     * Assigned from the inflate call; because the inflation attaches to this container, lookups
     * through it find the title, tip, line and content children.
     */
    private lateinit var view: View

    /**
     * Kept so getContentTextStr can pass a Context after construction; the constructor parameter
     * of the same name shadows it inside the init block.
     */
    private lateinit var mContext:Context

    init {
        // This assignment runs before init so the lateinit field is ready before any later method
        // reads it.
        this.mContext = mContext
        init(mContext, attributeSet)
    }

    private fun init(mContext: Context, attributeSet: AttributeSet?) {

        // Every attribute has to be read before recycle() below, because the TypedArray must not
        // be used after it is recycled.
        val array = mContext.obtainStyledAttributes(attributeSet, R.styleable.LayoutTextWithContentVertical)

        val title = array.getString(R.styleable.LayoutTextWithContentVertical_title_text) ?: ""
        val tipText = array.getString(R.styleable.LayoutTextWithContentVertical_tip_text) ?: ""
        val contentHint = array.getString(R.styleable.LayoutTextWithContentVertical_content_text_hint) ?: ""
        val contentStr = array.getString(R.styleable.LayoutTextWithContentVertical_content_text) ?: ""

        // A value of 0 aligns the content to the left; any other value aligns it to the right.
        val content_gravity = array.getInteger(R.styleable.LayoutTextWithContentVertical_content_gravity, 0)
        val content_right_resource = array.getResourceId(R.styleable.LayoutTextWithContentVertical_content_right_resource, 0)
        val title_left_resource = array.getResourceId(R.styleable.LayoutTextWithContentVertical_title_left_resource, 0)

        // Defaults: the divider line shows and the tip text stays hidden unless the XML sets these
        // attributes.
        val view_tip_is_show = array.getBoolean(R.styleable.LayoutTextWithContentVertical_view_tip_is_show, true)
        val tu_tip_text_is_show = array.getBoolean(R.styleable.LayoutTextWithContentVertical_tip_text_is_show, false)
        editVisibility = array.getBoolean(R.styleable.LayoutTextWithContentVertical_view_is_edit, false)
        mustText = array.getBoolean(R.styleable.LayoutTextWithContentVertical_is_must, false)//必填项
        val title_text_is_bold = array.getBoolean(R.styleable.LayoutTextWithContentVertical_title_is_bold, false)//左边title加粗
        contentIsBold = array.getBoolean(R.styleable.LayoutTextWithContentVertical_content_is_bold, true)//内容加粗

        val tip_text_color = array.getColor(R.styleable.LayoutTextWithContentVertical_tip_text_color, resources.getColor(R.color.gray_9))
        val content_text_color = array.getColor(R.styleable.LayoutTextWithContentVertical_content_text_color, resources.getColor(R.color.gray_3))
        val title_text_color = array.getColor(R.styleable.LayoutTextWithContentVertical_title_text_color, resources.getColor(R.color.gray_3))
        val content_hint_color = array.getColor(R.styleable.LayoutTextWithContentVertical_content_hint_color, resources.getColor(R.color.gray_9))

        // Sizes are read as pixels, so sp defaults are already scaled. They are later applied with
        // COMPLEX_UNIT_PX so that scaling does not happen a second time.
        val title_text_size = array.getDimensionPixelSize(R.styleable.LayoutTextWithContentVertical_title_text_size, resources.getDimensionPixelSize(R.dimen.sp_14))
        val content_text_size = array.getDimensionPixelSize(R.styleable.LayoutTextWithContentVertical_content_text_size, resources.getDimensionPixelSize(R.dimen.sp_16))

        val title_padding_left = array.getDimensionPixelSize(R.styleable.LayoutTextWithContentVertical_title_padding_left, resources.getDimensionPixelSize(R.dimen.dp_16))
        val title_padding_top = array.getDimensionPixelSize(R.styleable.LayoutTextWithContentVertical_title_padding_top, resources.getDimensionPixelSize(R.dimen.dp_12))
        val title_padding_right = array.getDimensionPixelSize(R.styleable.LayoutTextWithContentVertical_title_padding_right, resources.getDimensionPixelSize(R.dimen.dp_16))
        // The title has no bottom padding by default, which leaves the content's top padding of
        // dp_16 to set the gap.
        val title_padding_bottom = array.getDimensionPixelSize(R.styleable.LayoutTextWithContentVertical_title_padding_bottom, 0)

        val content_padding_left = array.getDimensionPixelSize(R.styleable.LayoutTextWithContentVertical_content_padding_left, resources.getDimensionPixelSize(R.dimen.dp_16))
        val content_padding_top = array.getDimensionPixelSize(R.styleable.LayoutTextWithContentVertical_content_padding_top, resources.getDimensionPixelSize(R.dimen.dp_16))
        val content_padding_right = array.getDimensionPixelSize(R.styleable.LayoutTextWithContentVertical_content_padding_right, resources.getDimensionPixelSize(R.dimen.dp_16))
        val content_padding_bottom = array.getDimensionPixelSize(R.styleable.LayoutTextWithContentVertical_content_padding_bottom, resources.getDimensionPixelSize(R.dimen.dp_16))

        // The attribute values are in locals by now, so the array can be released before the
        // layout is inflated.
        array.recycle()

        //引入布局
        view = LayoutInflater.from(mContext).inflate(R.layout.view_layout_text_with_content_vertical, this)

        // With attachToRoot implied by the non-null root, inflate returns this container, so these
        // params are set on the row itself: full width, height wrapping its content.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)


        // Title padding goes on the title's parent layout, not on the title text, so the left
        // drawable and the text move together.
        view.findViewById<LinearLayout>(R.id.title_text_vertical_layout).setPadding(title_padding_left, title_padding_top, title_padding_right, title_padding_bottom)

        view.findViewById<TextViewApp>(R.id.title_text_vertical).setTextSize(TypedValue.COMPLEX_UNIT_PX, title_text_size.toFloat())

        // Padding and size are applied to both content children whatever the mode, so either one
        // looks the same when visible.
        view.findViewById<TextViewApp>(R.id.content_text_vertical).setPadding(content_padding_left, content_padding_top, content_padding_right, content_padding_bottom)
        view.findViewById<EditTextApp>(R.id.content_edit_vertical).setPadding(content_padding_left, content_padding_top, content_padding_right, content_padding_bottom)

        view.findViewById<TextViewApp>(R.id.content_text_vertical).setTextSize(TypedValue.COMPLEX_UNIT_PX, content_text_size.toFloat())
        view.findViewById<EditTextApp>(R.id.content_edit_vertical).setTextSize(TypedValue.COMPLEX_UNIT_PX, content_text_size.toFloat())

        view.findViewById<TextViewApp>(R.id.title_text_vertical).text = title
        // When the field is required, the title is rebuilt through AppUtil.putStrSearch with "*"
        // and a red color; getTitleTextStr removes a leading "*" when it reads the title back.
        if (mustText) {
            view.findViewById<TextViewApp>(R.id.title_text_vertical).text = AppUtil.putStrSearch(mContext, "*", title, R.color.red_f0)
        }

        view.findViewById<TextViewApp>(R.id.title_text_vertical).paint.isFakeBoldText = title_text_is_bold
        view.findViewById<TextViewApp>(R.id.title_text_vertical).setTextColor(title_text_color)

        view.findViewById<TextViewApp>(R.id.tip_text_vertical).text = tipText
        view.findViewById<TextViewApp>(R.id.tip_text_vertical).visibility = if (tu_tip_text_is_show) View.VISIBLE else View.GONE
        view.findViewById<TextViewApp>(R.id.tip_text_vertical).setTextColor(tip_text_color)

        // A resource id of 0 sets no drawable, so the left icon appears only when
        // title_left_resource is given.
        view.findViewById<TextViewApp>(R.id.title_text_vertical).setCompoundDrawablesWithIntrinsicBounds(title_left_resource, 0, 0, 0)
        view.findViewById<View>(R.id.view_line_tip_vertical).visibility = if (view_tip_is_show) View.VISIBLE else View.GONE

        if (editVisibility) {
            view.findViewById<TextViewApp>(R.id.content_text_vertical).visibility = View.GONE
            view.findViewById<EditTextApp>(R.id.content_edit_vertical).visibility = View.VISIBLE

            if (contentIsBold) {
                if (view.findViewById<EditTextApp>(R.id.content_edit_vertical).text.isNullOrEmpty()) {
                    AppUtil.setTextViewTypeFaceNormal(view.findViewById<EditTextApp>(R.id.content_edit_vertical))
                } else {
                    AppUtil.setTextViewTypeFaceBold(view.findViewById<EditTextApp>(R.id.content_edit_vertical))
                }
            } else {
                AppUtil.setTextViewTypeFaceNormal(view.findViewById<EditTextApp>(R.id.content_edit_vertical))
            }

            //加粗
            if (contentIsBold) {
                // The watcher is added before setText so that it also receives the initial content
                // set below.
                view.findViewById<EditTextApp>(R.id.content_edit_vertical).addTextChangedListener(LayoutTextWithContent.LayoutTextWatch(view.findViewById<EditTextApp>(R.id.content_edit_vertical), contentIsBold))
            }

            view.findViewById<EditTextApp>(R.id.content_edit_vertical).setText(contentStr)
            // This moves the cursor to the end of the initial text; for an empty contentStr it
            // stays at 0.
            view.findViewById<EditTextApp>(R.id.content_edit_vertical).setSelection(contentStr.length)

            if (content_gravity == 0) {
                view.findViewById<EditTextApp>(R.id.content_edit_vertical).gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            } else {
                view.findViewById<EditTextApp>(R.id.content_edit_vertical).gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            }

            view.findViewById<EditTextApp>(R.id.content_edit_vertical).hint = contentHint
            view.findViewById<EditTextApp>(R.id.content_edit_vertical).setTextColor(content_text_color)
            view.findViewById<EditTextApp>(R.id.content_edit_vertical).setHintTextColor(content_hint_color)

            // The right drawable slot takes content_right_resource; 0 leaves it empty.
            view.findViewById<EditTextApp>(R.id.content_edit_vertical).setCompoundDrawablesWithIntrinsicBounds(0, 0, content_right_resource, 0)

        } else {

            view.findViewById<TextViewApp>(R.id.content_text_vertical).visibility = View.VISIBLE
            view.findViewById<EditTextApp>(R.id.content_edit_vertical).visibility = View.GONE

            if (contentIsBold) {
                if (view.findViewById<TextViewApp>(R.id.content_text_vertical).text.isNullOrEmpty()) {
                    AppUtil.setTextViewTypeFaceNormal(view.findViewById<TextViewApp>(R.id.content_text_vertical))
                } else {
                    AppUtil.setTextViewTypeFaceBold(view.findViewById<TextViewApp>(R.id.content_text_vertical))
                }
            } else {
                AppUtil.setTextViewTypeFaceNormal(view.findViewById<TextViewApp>(R.id.content_text_vertical))
            }

            //加粗
            if (contentIsBold) {
                // This is added before the text is assigned, so the watcher sees the first change
                // as well.
                view.findViewById<TextViewApp>(R.id.content_text_vertical).addTextChangedListener(LayoutTextWithContent.LayoutTextWatch(view.findViewById<TextViewApp>(R.id.content_text_vertical), contentIsBold))
            }

            view.findViewById<TextViewApp>(R.id.content_text_vertical).text = contentStr

            if (content_gravity == 0) {
                view.findViewById<TextViewApp>(R.id.content_text_vertical).gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            } else {
                view.findViewById<TextViewApp>(R.id.content_text_vertical).gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            }

            view.findViewById<TextViewApp>(R.id.content_text_vertical).hint = contentHint
            view.findViewById<TextViewApp>(R.id.content_text_vertical).setTextColor(if (contentIsBold) content_text_color else content_text_color)
            view.findViewById<TextViewApp>(R.id.content_text_vertical).setHintTextColor(content_hint_color)

            view.findViewById<TextViewApp>(R.id.content_text_vertical).setCompoundDrawablesWithIntrinsicBounds(0, 0, content_right_resource, 0)
        }
    }

    /**
     * Null becomes "", so the content is cleared instead of showing "null"; in edit mode the
     * cursor then goes to the end of the new text.
     */
    fun setContentStr(contentStr: String?) {
        if (editVisibility) {
            getContentEdit().setText(contentStr ?: "")
            getContentEdit().setSelection((contentStr ?: "").length)
        } else {
            getContentText().text = contentStr ?: ""
        }
    }

    /**
     * Each getter looks the child up by id on every call, and the child is returned whether it is
     * visible or hidden in the current mode.
     */
    fun getContentText(): TextView {
        return view.findViewById<TextViewApp>(R.id.content_text_vertical)
    }

    fun getContentEdit(): EditText {
        return view.findViewById<EditTextApp>(R.id.content_edit_vertical)
    }

    fun getTitleText(): TextView {
        return view.findViewById<TextViewApp>(R.id.title_text_vertical)
    }

    fun getTipText(): TextView {
        return view.findViewById<TextViewApp>(R.id.tip_text_vertical)
    }

    fun getViewTip(): View {
        return view.findViewById<View>(R.id.view_line_tip_vertical)
    }

    /**
     * In edit mode the typed text is passed through MinganciUtil.matchStr before it is returned;
     * in read-only mode the raw text is returned.
     */
    fun getContentTextStr() = if (editVisibility) {
        MinganciUtil.matchStr(mContext, view.findViewById<EditTextApp>(R.id.content_edit_vertical).text.toString())
    } else {
        view.findViewById<TextViewApp>(R.id.content_text_vertical).text.toString()
    }

    /**
     * This strips one leading "*": "*Name" gives "Name", while a title that is only "*" is
     * returned unchanged because its length is not above 1.
     */
    fun getTitleTextStr(): String {
        val str = view.findViewById<TextViewApp>(R.id.title_text_vertical).text.toString()
        return if (str.startsWith("*") && str.length > 1) {
            str.substring(1, str.length)
        } else {
            str
        }
    }

    /**
     * Only this container's own visibility is checked, so a hidden row never fails. An empty
     * visible content shows its hint as a toast and returns true, so callers can stop at the first
     * empty field.
     */
    fun getContentIsEmpty(mContext: BaseActivity): Boolean {
        if(editVisibility){
            if (visibility == View.VISIBLE) {
                if (TextUtils.isEmpty(getContentEdit().text.toString())) {
                    mContext.showToast(getContentEdit().hint.toString())
                    return true
                }
            }
        }else{
            if (visibility == View.VISIBLE) {
                if (TextUtils.isEmpty(getContentText().text.toString())) {
                    mContext.showToast(getContentText().hint.toString())
                    return true
                }
            }
        }
        return false
    }

    /**
     * This works like getContentIsEmpty but also needs mustText, so optional rows always return
     * false even when they are empty.
     */
    fun getContentIsEmptyMust(mContext: BaseActivity): Boolean {
        if (editVisibility) {
            if (visibility == View.VISIBLE && mustText== true) {
                if (TextUtils.isEmpty(getContentEdit().text.toString())) {
                    // The hint is used as the toast message, so a required field should set
                    // content_text_hint to text that makes sense as a prompt.
                    mContext.showToast(getContentEdit().hint.toString())
                    return true
                }
            }
        } else {
            if (visibility == View.VISIBLE && mustText == true) {
                if (TextUtils.isEmpty(getContentText().text.toString())) {
                    mContext.showToast(getContentText().hint.toString())
                    return true
                }
            }
        }
        // This is reached when the row is hidden, the field is not required, or the content is
        // non-empty.
        return false
    }
}
