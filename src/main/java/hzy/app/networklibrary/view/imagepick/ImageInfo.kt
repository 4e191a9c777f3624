/*
 * Serializable so a list of these can travel in an Intent extra; unset fields stay null or 0.
 */
package hzy.app.networklibrary.view.imagepick

import java.io.Serializable

/**
 * 预览图片的信息：大图、缩略图地址，以及点击的图片在窗口中的位置和大小（用于放大动画）
 */
class ImageInfo : Serializable {
    var bigImageUrl: String? = null
    var thumbnailUrl: String? = null
    var imageViewWidth = 0
    var imageViewHeight = 0
    var imageViewX = 0
    var imageViewY = 0
}
