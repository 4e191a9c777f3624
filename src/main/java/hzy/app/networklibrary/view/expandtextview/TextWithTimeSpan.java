/*
 * A ForegroundColorSpan whose color is resolved once from a color resource at construction, with
 * R.color.gray_9 as the default.
 */
package hzy.app.networklibrary.view.expandtextview;

import android.content.Context;
import android.text.style.ForegroundColorSpan;

import hzy.app.networklibrary.R;

/**
 * 正文后面的时间：默认灰色显示，也可指定颜色
 */
public class TextWithTimeSpan extends ForegroundColorSpan {

    public TextWithTimeSpan(Context context) {
        this(context, R.color.gray_9);
    }

    public TextWithTimeSpan(Context context, int colorRes) {
        // colorRes must be a resource id. The resolved color is fixed from then on.
        super(context.getResources().getColor(colorRes));
    }
}
