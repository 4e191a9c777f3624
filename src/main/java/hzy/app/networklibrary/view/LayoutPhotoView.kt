/*
 * Inflates R.layout.layout_photo_view into this FrameLayout. It keeps no references to the
 * inflated children and has no behavior of its own.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import hzy.app.networklibrary.R

/**
 * 长图的一项：R.id.long_root_layout 中的 PhotoView R.id.longImg2
 */
class LayoutPhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_photo_view, this)
    }
}
