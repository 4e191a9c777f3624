// Stand-in for the ZIM face check SDK (com.alipay.face.api): makes the facade (see ZIMFacade).
package com.alipay.face.api;

import android.content.Context;

public final class ZIMFacadeBuilder {
    private ZIMFacadeBuilder() {
    }

    public static ZIMFacade create(Context context) {
        return new ZIMFacade();
    }
}
