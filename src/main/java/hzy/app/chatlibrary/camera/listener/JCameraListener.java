/*
 * Two result callbacks: one for a captured Bitmap, one for a recording's url string together with
 * its first-frame Bitmap.
 */
package hzy.app.chatlibrary.camera.listener;

import android.graphics.Bitmap;

public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
