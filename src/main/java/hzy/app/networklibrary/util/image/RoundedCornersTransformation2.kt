/*
 * A Glide bitmap transformation. It paints the source through a clamped BitmapShader into a
 * same-size ARGB_8888 bitmap taken from the pool. Only a rounded rectangle, inset on every side by
 * margin, is filled, so the area outside it stays transparent. cornerType decides which corners
 * get the radius. equals, hashCode and the disk cache key all combine radius, margin and corner
 * type, so Glide treats differently configured instances as different transformations.
 */
package hzy.app.networklibrary.util.image

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide 圆角变换，可只圆某几个角
 * @param radius 圆角半径 px
 * @param margin 四周留白 px
 */
class RoundedCornersTransformation2(private val radius: Int, private val margin: Int, private val cornerType: CornerType = CornerType.ALL) :
    BitmapTransformation() {

    enum class CornerType {
        ALL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP, BOTTOM, LEFT, RIGHT
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // The output keeps the source's size and does not use outWidth or outHeight.
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setHasAlpha(true)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val r = radius.toFloat()
        // Each corner gets the radius when the type names it, names its side, or is ALL. For
        // example, TOP rounds top-left and top-right, and LEFT rounds top-left and bottom-left.
        val tl = if (cornerType in listOf(CornerType.ALL, CornerType.TOP_LEFT, CornerType.TOP, CornerType.LEFT)) r else 0f
        val tr = if (cornerType in listOf(CornerType.ALL, CornerType.TOP_RIGHT, CornerType.TOP, CornerType.RIGHT)) r else 0f
        val bl = if (cornerType in listOf(CornerType.ALL, CornerType.BOTTOM_LEFT, CornerType.BOTTOM, CornerType.LEFT)) r else 0f
        val br = if (cornerType in listOf(CornerType.ALL, CornerType.BOTTOM_RIGHT, CornerType.BOTTOM, CornerType.RIGHT)) r else 0f
        val rect = RectF(margin.toFloat(), margin.toFloat(), (width - margin).toFloat(), (height - margin).toFloat())
        val path = Path()
        // The radii array holds x,y pairs in the order top-left, top-right, bottom-right,
        // bottom-left.
        path.addRoundRect(rect, floatArrayOf(tl, tl, tr, tr, br, br, bl, bl), Path.Direction.CW)
        canvas.drawPath(path, paint)
        return bitmap
    }

    override fun equals(other: Any?): Boolean =
        other is RoundedCornersTransformation2 && other.radius == radius && other.margin == margin && other.cornerType == cornerType

    /**
     * For example, radius 10, margin 0 and TOP (ordinal 5) give the ID's hash plus 100000 plus 5.
     */
    override fun hashCode(): Int = ID.hashCode() + radius * 10000 + margin * 100 + cornerType.ordinal

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // CHARSET is the Key charset that Glide inherits into BitmapTransformation. The corner
        // type is written by its enum name.
        messageDigest.update((ID + radius + margin + cornerType).toByteArray(CHARSET))
    }

    companion object {
        private const val ID = "hzy.app.networklibrary.util.image.RoundedCornersTransformation2"
    }
}
