/*
 * Callback that receives an isGif flag together with a width and height.
 */
package hzy.app.networklibrary.util.image

interface GifCallBack {
    fun gifCallback(isGif: Boolean, width: Int, height: Int)
}
