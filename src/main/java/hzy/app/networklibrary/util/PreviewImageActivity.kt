/*
 * Three helpers lead to one screen. getImageInfo records a thumbnail's url and screen position,
 * startPreviewImageActivity flattens ImageInfo or String items into url strings, and the activity
 * reads them back from the "urls" and "position" extras. The activity builds one ImageView per
 * page on demand and keeps a "current/total" label in step with the pager.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.image.setImageURL
import java.io.Serializable

/**
 * An image of a list to preview: its address and where its thumbnail sits on screen.
 */
class ImageInfo(val url: String, val left: Int = 0, val top: Int = 0, val width: Int = 0, val height: Int = 0) : Serializable

/**
 * A null view leaves location at 0,0 and gives a width and height of 0, and a null url becomes "".
 */
fun getImageInfo(mContext: Context, url: String?, imageView: View?): ImageInfo {
    val location = IntArray(2)
    imageView?.getLocationOnScreen(location)
    return ImageInfo(url ?: "", location[0], location[1], imageView?.width ?: 0, imageView?.height ?: 0)
}

/**
 * Opens the full-screen preview of the images (ImageInfo or url strings) at position.
 */
fun startPreviewImageActivity(mContext: Context, list: List<Any>, position: Int) {
    val urls = ArrayList<String>()
    // Items that are neither ImageInfo nor String are dropped, so position indexes the url list,
    // not the input. For example, [a, 7, b] with position 2 gives [a, b], and coerceIn then moves
    // the position to 1.
    list.forEach {
        when (it) {
            is ImageInfo -> urls.add(it.url)
            is String -> urls.add(it)
        }
    }
    // This also guards coerceIn(0, -1) below, which would throw on an empty list.
    if (urls.isEmpty()) return
    mContext.startActivity(Intent(mContext, PreviewImageActivity::class.java)
        .putStringArrayListExtra("urls", urls)
        .putExtra("position", position.coerceIn(0, urls.size - 1)))
}

/** Suffix of a video address on the file server that asks for its first frame as an image. */
fun getOssVodThumb(): String = "?x-oss-process=video/snapshot,t_1000,m_fast"

/**
 * The images swipe left and right; "2/5" tells which one shows, a tap closes.
 */
class PreviewImageActivity : BaseActivity() {

    private var urls = ArrayList<String>()

    override fun getLayoutId(): Int = R.layout.base_activity_preview_image

    override fun onCreate(savedInstanceState: Bundle?) {
        // The urls are read before super.onCreate, so initView, which the adapter relies on, finds
        // them filled if the base class calls it during creation.
        urls = intent.getStringArrayListExtra("urls") ?: ArrayList()
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        val indexText = findViewById<TextView>(R.id.base_preview_index_text)
        val viewPager = findViewById<ViewPager>(R.id.base_preview_viewpager)
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = urls.size

            // Each page's key object is its ImageView, so identity decides whether a view belongs
            // to a page.
            override fun isViewFromObject(view: View, any: Any): Boolean = view === any

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                image.scaleType = ImageView.ScaleType.FIT_CENTER
                image.setImageURL(urls[position])
                image.setOnClickListener { finish() }
                // -1, -1 is match_parent in both directions.
                container.addView(image, ViewGroup.LayoutParams(-1, -1))
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                container.removeView(any as View)
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                indexText.text = "${position + 1}/${urls.size}"
            }
        })
        val position = intent.getIntExtra("position", 0)
        viewPager.currentItem = position
        // The label is set here as well, because selecting page 0 on a fresh pager fires no
        // onPageSelected, and the label would stay empty.
        indexText.text = "${position + 1}/${urls.size}"
    }
}
