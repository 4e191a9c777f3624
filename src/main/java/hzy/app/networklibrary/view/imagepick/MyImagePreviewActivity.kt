/*
 * Shows a swipeable list of images passed in the IMAGE_INFO, CURRENT_ITEM and ALLOW_DOWNLOAD
 * extras. Each page is a PhotoView that Glide fills and that closes the screen on tap. A page
 * listener keeps currentItem and the counter text in step, and the save button reads currentItem
 * to pick its image.
 */
package hzy.app.networklibrary.view.imagepick

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.ImageDownloadUtil
import uk.co.senab.photoview.PhotoView

/**
 * 图片预览：左右滑动查看，点击关闭，可保存到相册
 * 参数 IMAGE_INFO（ArrayList<ImageInfo>）、CURRENT_ITEM、ALLOW_DOWNLOAD
 */
class MyImagePreviewActivity : AppCompatActivity() {

    private var imageInfo = ArrayList<ImageInfo>()
    private var currentItem = 0

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_preview)
        // A missing or mistyped extra gives an empty list: no pages and a counter reading 1/0.
        imageInfo = (intent.getSerializableExtra("IMAGE_INFO") as? ArrayList<ImageInfo>) ?: ArrayList()
        currentItem = intent.getIntExtra("CURRENT_ITEM", 0)
        val allowDownload = intent.getBooleanExtra("ALLOW_DOWNLOAD", true)

        val viewPager = findViewById<ViewPager>(R.id.viewpager_preview)
        val positionText = findViewById<TextView>(R.id.position_text_preview)
        val downloadText = findViewById<TextView>(R.id.download_text_preview)

        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = imageInfo.size

            override fun isViewFromObject(view: View, any: Any) = view === any

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val photoView = PhotoView(this@MyImagePreviewActivity)
                // Falls back to the thumbnail only when the full URL is null.
                val info = imageInfo[position]
                Glide.with(this@MyImagePreviewActivity)
                    .load(info.bigImageUrl ?: info.thumbnailUrl)
                    .placeholder(R.drawable.default_placeholder)
                    .error(R.drawable.default_placeholder)
                    .into(photoView)
                photoView.setOnViewTapListener { _, _, _ -> finish() }
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return photoView
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                // instantiateItem returns the PhotoView itself as the page key, which is why
                // isViewFromObject compares identity and this cast holds.
                container.removeView(any as View)
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentItem = position
                positionText.text = "${position + 1}/${imageInfo.size}"
            }
        })
        viewPager.currentItem = currentItem
        // Set by hand because onPageSelected does not fire when the pager is already on the start
        // page, e.g. page 0.
        positionText.text = "${currentItem + 1}/${imageInfo.size}"

        downloadText.visibility = if (allowDownload) View.VISIBLE else View.GONE
        downloadText.setOnClickListener {
            // getOrNull covers an empty list; the full image URL is passed, not the thumbnail.
            imageInfo.getOrNull(currentItem)?.let { ImageDownloadUtil.saveImageToGallery(this, it.bigImageUrl) }
        }
    }

    override fun finish() {
        super.finish()
        // Zero for both animations removes the exit transition.
        overridePendingTransition(0, 0)
    }
}
