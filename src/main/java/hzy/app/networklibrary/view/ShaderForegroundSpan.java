/*
 * Draws the covered text with the given shader, such as a gradient, by setting it on the paint;
 * UpdateAppearance marks the span as changing looks, not layout.
 */
package hzy.app.networklibrary.view;

import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class ShaderForegroundSpan extends CharacterStyle implements UpdateAppearance {
    private Shader mShader;

    public ShaderForegroundSpan(Shader shader) {
        mShader = shader;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setShader(mShader);
    }

}
