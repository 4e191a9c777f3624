// Stand-in for the ZIM face check SDK (com.alipay.face.api): receives the check's outcome.
package com.alipay.face.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
