/*
 * Appends a smaller time label after text already shown in the view, first adding a line break
 * when the label would otherwise wrap. The caller must set the main text before calling
 * setTextWithTime and pass that same text in for measuring, and initWidth must be set first.
 */
package hzy.app.networklibrary.view.expandtextview;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import hzy.app.networklibrary.util.LogUtil;
import hzy.app.networklibrary.util.StringUtil;
import hzy.app.networklibrary.view.TextViewApp;

/**
 * 项目说明： 在右侧添加修改时间的textview
 */
public class TextViewWithTime extends TextViewApp {

    private Context mContext;

    public TextViewWithTime(Context context) {
        this(context, null);
    }

    public TextViewWithTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    private int initWidth = 0;

    public void initWidth(int width) {
        initWidth = width;
    }

    /**
     * Prefixes a space as padding and styles the whole string with TextWithTimeSpan at 12dp.
     */
    private SpannableString initTimeSpan(CharSequence text) {
        //预先设置一些间距
        text = " " + text;
        SpannableString span = new SpannableString(text);
        span.setSpan(new TextWithTimeSpan(mContext), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(StringUtil.INSTANCE.dp2px(12.0f)), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    public void setTextWithTime(CharSequence orvText, CharSequence timeText) {
        // An empty time leaves the view unchanged.
        if (TextUtils.isEmpty(timeText)) {
            return;
        }
        SpannableString TEXT_TIME = initTimeSpan(timeText);

        Layout layout = createWorkingLayout(orvText);

        // Measures the text with " " plus the time added. If that takes more lines than the text
        // alone, the time goes onto its own line.
        Layout layout1 = createWorkingLayout(orvText + " " + timeText);

        LogUtil.INSTANCE.show("=layout2.getLineCount():" + layout1.getLineCount() +
                "====layout1.getLineCount():" + layout.getLineCount() + "====", "layout");

        if (layout1.getLineCount() > layout.getLineCount()) {
            append("\n");
        }
        // Only appends; the view's existing text is neither replaced nor re-measured.
        append(TEXT_TIME);

    }

    private Layout createWorkingLayout(CharSequence tv) {
        return new StaticLayout(tv, getPaint(), initWidth
                - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), false);
    }
}
