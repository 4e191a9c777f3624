// Stand-in for the ZIM face check SDK (com.alipay.face.api, not served by Maven Central): the
// outcome of a check; code 1000 means passed.
package com.alipay.face.api;

public class ZIMResponse {
    public int code;
    public String msg;
    public String reason;

    public ZIMResponse(int code, String msg, String reason) {
        this.code = code;
        this.msg = msg;
        this.reason = reason;
    }
}
