// Stand-in for the LitePal ORM (org.litepal): receives the rows of an asynchronous query on the
// main thread.
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback<T> {
    void onFinish(List<T> list);
}
