/*
 * A ClickableSpan for expand and collapse text that paints its text in a given color resource
 * without an underline. Clicks are forwarded to an optional listener.
 */
package hzy.app.networklibrary.view.expandtextview;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * “展开/收起”按钮文字：指定颜色，无下划线，点击回调
 */
public class ButtonSpan extends ClickableSpan {

    private final View.OnClickListener onClickListener;
    private final Context context;
    private final int colorId;

    public ButtonSpan(Context context, View.OnClickListener onClickListener, int colorId) {
        this.context = context;
        this.onClickListener = onClickListener;
        this.colorId = colorId;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // colorId must be a color resource id, not a color value, because it is resolved through
        // the resources on each draw-state update.
        ds.setColor(context.getResources().getColor(colorId));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(@NonNull View widget) {
        // With a null listener, a click does nothing.
        if (onClickListener != null) {
            onClickListener.onClick(widget);
        }
    }
}
