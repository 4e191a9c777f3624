package hzy.app.chatlibrary.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import hzy.app.chatlibrary.camera.listener.ClickListener;
import hzy.app.chatlibrary.camera.listener.JCameraListener;

/**
 * Stand-in for the capture view the chat camera screen uses (no camera device here): it shows the
 * tip text; a tap "takes" a plain photo when photos are allowed (features 257/259), a long press
 * is ignored (no recorder).
 */
public class JCameraView extends FrameLayout {
    private final TextView tipText;
    private JCameraListener jCameraListener;
    private ClickListener leftClickListener;
    private int features = 259;
    private String saveVideoPath;
    private int mediaQuality;
    private int duration;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        tipText = new TextView(context);
        tipText.setTextColor(Color.WHITE);
        addView(tipText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        setOnClickListener(v -> {
            if (jCameraListener != null && features != 258) {
                // A dark gray bitmap the size of the view, at least 1 by 1, stands in for the
                // camera frame that the library's view delivers.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.DKGRAY);
                jCameraListener.captureSuccess(bitmap);
            }
        });
    }

    public void setSaveVideoPath(String path) {
        this.saveVideoPath = path;
    }

    public void setMediaQuality(int quality) {
        this.mediaQuality = quality;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFeatures(int state) {
        this.features = state;
    }

    public void setTip(String tip) {
        tipText.setText(tip);
    }

    public void setJCameraLisenter(JCameraListener listener) {
        this.jCameraListener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        this.leftClickListener = listener;
    }

    /**
     * This is empty here, whereas the library's view opens the camera on resume and releases it on
     * pause.
     */
    public void onResume() {
    }

    public void onPause() {
    }
}
