package hzy.app.networklibrary.view.expandtextview;

import android.content.Context;
import android.text.style.ForegroundColorSpan;

import hzy.app.networklibrary.R;

/**
 * 正文后面的时间：灰色显示
 */
public class TextWithTimeSpan extends ForegroundColorSpan {

    public TextWithTimeSpan(Context context) {
        super(context.getResources().getColor(R.color.gray_9));
    }

    public TextWithTimeSpan(Context context, int colorId) {
        super(context.getResources().getColor(colorId));
    }
}
