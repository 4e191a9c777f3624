/*
 * Stand-in for UGCKit's ToastUtil (UGCKit is a demo source module, never published; DEPS.md): shows a short
 * Android toast with the application context, on the main looper.
 */
package com.tencent.qcloud.ugckit.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    public static void toastShortMessage(final String message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Context context = applicationContext();
            if (context != null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The running application, as the framework's ActivityThread knows it (UGCKit gets no context here). */
    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
