/*
 * Receives an image path. The default implementation only logs it, so implementers may skip
 * overriding.
 */
package hzy.app.networklibrary.util.image

import hzy.app.networklibrary.util.LogUtil

//图片路径的回调接口
interface PhotoPathCallBack {
    /**
     * 回传path
     *
     * @param path 图片路径
     */
    fun photoPathCallback(path: String) {
        LogUtil.show("path:" + path, "photoPathCallback")
    }
}
