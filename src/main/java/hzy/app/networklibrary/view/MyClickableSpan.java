/*
 * An abstract ClickableSpan whose subclasses supply onClick.
 */
package hzy.app.networklibrary.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.NonNull;

/**
 * 可点击文字：不带下划线，颜色由调用方另加的 ForegroundColorSpan 决定
 */
public abstract class MyClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Skipping super leaves out the default link color and underline.
        ds.setUnderlineText(false);
    }
}
