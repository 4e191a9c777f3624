// Stand-in for the LitePal ORM (org.litepal): runs a query off the main thread once a listener is
// given, and hands the rows to it on the main thread.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FindMultiExecutor<T> {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Callable<List<T>> query;

    public FindMultiExecutor(Callable<List<T>> query) {
        this.query = query;
    }

    public void listen(FindMultiCallback<T> callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            List<T> result;
            try {
                result = query.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            if (callback != null) {
                mainHandler.post(() -> callback.onFinish(result));
            }
        });
    }
}
