/*
 * Turns long text into a collapsed view of at most mMaxLines lines ending in "..." and a tappable
 * expand label, or a full view ending in a tappable collapse label. setCloseText and setExpandText
 * each measure the text with StaticLayout at initWidth minus padding, so initWidth must be set
 * before either is called. Tapping a label re-renders originText, the last text passed in, in the
 * other state and then tells the listener which state it now shows. Both render methods go through
 * super.setMaxLines so that the configured limit in mMaxLines is kept across toggles.
 */
package hzy.app.networklibrary.view.expandtextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;

import hzy.app.networklibrary.R;
import hzy.app.networklibrary.util.AppUtil;
import hzy.app.networklibrary.util.LongClickAbleLinkMovementMethod;
import hzy.app.networklibrary.util.StringUtil;
import hzy.app.networklibrary.view.TextViewApp;

/**
 * 项目说明： 可展开文本框
 */
public class ExpandTextView extends TextViewApp {

    private int initWidth = 0;
    private int mMaxLines = 2;
    private CharSequence originText;
    /**
     * Built from TEXT_EXPAND and shown while collapsed, so tapping it expands; SPAN_EXPAND is the
     * reverse and is built from TEXT_CLOSE.
     */
    private SpannableString SPAN_CLOSE = null;
    private SpannableString SPAN_EXPAND = null;
    private OnButtonClickListener mButtonClickListener;
    private String TEXT_EXPAND = "";
    private String TEXT_CLOSE = "";
    private Context mContext;
    private int colorId = R.color.main_color;
    private boolean isShowCloseText = true;

    public void setShowCloseText(boolean showCloseText) {
        isShowCloseText = showCloseText;
    }

    public interface OnButtonClickListener {
        void onButtonClick(boolean isExpand);

        void onClickTag(int index, String tag);
    }

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        // Reads android:maxLines from the XML attributes and falls back to 2 when it is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLines});
        mMaxLines = a.getInt(0, mMaxLines);
        a.recycle();

        // Must run before initCloseEnd, because the collapsed-state span takes its text from
        // TEXT_EXPAND. SPAN_EXPAND is built later, by setColorId or on the first setExpandText.
        initCloseExpandText(context);
        initCloseEnd();
    }

    private void initCloseExpandText(Context context) {
        if (TextUtils.isEmpty(TEXT_EXPAND)) {
            TEXT_EXPAND = "" + context.getString(R.string.expand_zhankai_quanwen);
        }
        if (TextUtils.isEmpty(TEXT_CLOSE)) {
            TEXT_CLOSE = "" + context.getString(R.string.expand_shouqi_str);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    public void setmButtonClickListener(OnButtonClickListener mButtonClickListener) {
        this.mButtonClickListener = mButtonClickListener;
    }

    public void initWidth(int width) {
        initWidth = width;
    }

    /**
     * Rebuilds both label spans with the new colour. Text already on screen keeps its old spans
     * until it is rendered again.
     */
    public void setColorId(int colorId) {
        this.colorId = colorId;
        initCloseEnd();
        initExpandEnd();
    }

    private void initCloseEnd() {
        String text = TEXT_EXPAND;
        SPAN_CLOSE = new SpannableString(text);
        ButtonSpan span = new ButtonSpan(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeated taps, so one tap cannot toggle the state twice.
                if (AppUtil.INSTANCE.isFastClick()) {
                    return;
                }
                // Re-renders the stored full text expanded, then reports true to the listener.
                setExpandText(originText);
                if (mButtonClickListener != null) {
                    mButtonClickListener.onButtonClick(true);
                }
            }
        }, colorId);
        SPAN_CLOSE.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SPAN_CLOSE.setSpan(new AbsoluteSizeSpan(StringUtil.INSTANCE.dp2px(14.0f)), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SPAN_CLOSE.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void initExpandEnd() {
        String text = TEXT_CLOSE;
        SPAN_EXPAND = new SpannableString(text);
        ButtonSpan span = new ButtonSpan(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtil.INSTANCE.isFastClick()) {
                    return;
                }
                setCloseText(originText);
                if (mButtonClickListener != null) {
                    mButtonClickListener.onButtonClick(false);
                }
            }
        }, colorId);
        SPAN_EXPAND.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SPAN_EXPAND.setSpan(new AbsoluteSizeSpan(StringUtil.INSTANCE.dp2px(14.0f)), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SPAN_EXPAND.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public void setCloseText(CharSequence text) {
        boolean isEllipsized = false;

        // Uses super so the override does not overwrite mMaxLines.
        super.setMaxLines(mMaxLines);

        if (SPAN_CLOSE == null) {
            initCloseEnd();
        }

        // Stores the full text here, so a later tap on the label can restore it.
        originText = new SpannableString(text);
        CharSequence orvText = originText;
        int maxLines = mMaxLines;
        // A limit of -1 skips measuring and shows the whole text with no label.
        if (maxLines != -1) {
            Layout layout = createWorkingLayout(orvText);
            if (layout.getLineCount() > maxLines) {
                orvText = originText.subSequence(0, layout
                        .getLineEnd(maxLines - 1) - 1);
                isEllipsized = true;
                // 重新测量
                Layout layout2 = createWorkingLayout(originText
                        .subSequence(0, layout
                                .getLineEnd(maxLines - 1) - 1)
                        + "..." + SPAN_CLOSE);
                // Drops one trailing character at a time until the text plus "..." and the label
                // fits. Example: if 39 characters plus the suffix wraps to 3 lines, it tries 38,
                // then 37, and so on. It stops once the text is empty.
                while (layout2.getLineCount() > maxLines) {
                    int lastSpace = orvText.length() - 1;
                    if (lastSpace == -1) {
                        break;
                    }
                    orvText = orvText.subSequence(0, lastSpace);
                    layout2 = createWorkingLayout(orvText + "..." + SPAN_CLOSE);
                }
            }
        }

        this.setText(orvText);
        // The suffix and the movement method are added only when the text was cut. Text that fits
        // is shown plain, with no label.
        if (isEllipsized) {
            append(new SpannableString("..."));
            append(SPAN_CLOSE);
            setMovementMethod(LongClickAbleLinkMovementMethod.getInstance());
        }
    }

    public void setExpandText(CharSequence text) {
        // Removes the line limit through super, keeping mMaxLines for the next collapse.
        super.setMaxLines(Integer.MAX_VALUE);
        if (SPAN_EXPAND == null) {
            initExpandEnd();
        }

        SpannableString originTv = new SpannableString(text);
        originText = originTv;

        if (isShowCloseText) {

            Layout layout = createWorkingLayout(text);

            Layout layout1 = createWorkingLayout(text + TEXT_CLOSE);

            // If adding the label would wrap onto a new line, a newline is inserted first.
            // Example: text filling 3 lines, with the label needing 4, becomes the text, a line
            // break and then the label on its own line.
            boolean isNeedReturn = layout1.getLineCount() > layout.getLineCount();
            if (isNeedReturn) {
                text = TextUtils.concat(originTv, "\n");
                setText(text);
            } else {
                setText(originTv);
            }

            append(SPAN_EXPAND);
            setMovementMethod(LongClickAbleLinkMovementMethod.getInstance());
        } else {
            setText(originTv);
        }
    }

    /**
     * Width is initWidth minus horizontal padding. Paint and line spacing come from this view, so
     * the measured line breaks follow the real rendering.
     */
    private Layout createWorkingLayout(CharSequence tv) {
        return new StaticLayout(tv, getPaint(), initWidth
                - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
    }
}
