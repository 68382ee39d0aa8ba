/*
 * Extension functions start a Glide load into the receiving ImageView with options chosen per
 * call. The rounded and gif setters build their options through options(), which puts centre crop
 * or fit centre first and optional rounded corners after. The circle setters use a circle crop,
 * and setImageURL sets no transform. Every setter except the gif one hands the model and options
 * to the private load, which catches exceptions thrown when the request starts. A placeholder of 0
 * means none; any other id also serves as the error image.
 */
package hzy.app.networklibrary.util.image

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import android.graphics.Bitmap

/*
 * Images into ImageViews through Glide: plain, with round corners, circular, and gifs.
 */

/** Reports whether a loaded image is a gif and its size. */
interface GifCallBack {
    /**
     * On a failed load it is called with false, 0, 0; otherwise the size is the loaded drawable's
     * intrinsic size.
     */
    fun gifCallback(isGif: Boolean, width: Int, height: Int)
}

/**
 * model is either a url string or a drawable resource id, and Glide picks the loader from its
 * type.
 */
private fun ImageView.load(model: Any?, options: RequestOptions) {
    try {
        Glide.with(context).load(model).apply(options).into(this)
    } catch (e: Exception) {
        // the activity of the view is already destroyed
        e.printStackTrace()
    }
}

/**
 * For example, radius 8 with isCenterCrop true gives CenterCrop then RoundedCorners(8), so the
 * corners are cut from the already cropped bitmap. Radius 0 gives the crop alone.
 */
private fun options(radius: Int, isCenterCrop: Boolean, width: Int, height: Int, placeholder: Int): RequestOptions {
    val transforms = ArrayList<Transformation<Bitmap>>()
    transforms.add(if (isCenterCrop) CenterCrop() else FitCenter())
    if (radius > 0) transforms.add(RoundedCorners(radius))
    // The transforms go in one call so that all of them apply, in list order.
    var options = RequestOptions().transforms(*transforms.toTypedArray())
    // The decode size is only fixed when both sides are given; the photo grid passes its cell size
    // for both.
    if (width > 0 && height > 0) options = options.override(width, height)
    if (placeholder != 0) options = options.placeholder(placeholder).error(placeholder)
    return options
}

/**
 * With no transform, the view's scaleType decides how the image fits.
 */
fun ImageView.setImageURL(url: String?, placeholder: Int = 0) {
    var options = RequestOptions()
    if (placeholder != 0) options = options.placeholder(placeholder).error(placeholder)
    load(url, options)
}

/** An image with corners of radius px, cropped to fill the view unless isCenterCrop is false. */
fun ImageView.setImageURLRound(url: String?, radius: Int, isCenterCrop: Boolean = true, width: Int = 0, height: Int = 0,
                               placeholder: Int = 0) {
    load(url, options(radius, isCenterCrop, width, height, placeholder))
}

/**
 * Loads a drawable resource with the same transforms and no placeholder.
 */
fun ImageView.setImageURLRound(resId: Int, radius: Int, isCenterCrop: Boolean = true, width: Int = 0, height: Int = 0) {
    load(resId, options(radius, isCenterCrop, width, height, 0))
}

fun ImageView.setCircleImageUrl(url: String?, placeholder: Int = 0) {
    var options = RequestOptions().transform(CircleCrop())
    if (placeholder != 0) options = options.placeholder(placeholder).error(placeholder)
    load(url, options)
}

fun ImageView.setCircleImageUrl(resId: Int) {
    load(resId, RequestOptions().transform(CircleCrop()))
}

/**
 * A gif plays as a gif; any other image shows as a still one. The callback, when given, learns
 * which it was and the image's size.
 */
fun ImageView.setImageURLGif(url: String?, isCenterCrop: Boolean = true, placeholder: Int = 0, callBack: GifCallBack? = null) {
    // Radius 0 and no size, so only the crop or fit transform applies.
    val options = options(0, isCenterCrop, 0, 0, placeholder)
    try {
        Glide.with(context).load(url).apply(options).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                callBack?.gifCallback(false, 0, 0)
                // Returning false lets Glide go on and show the error image, or the loaded image
                // below.
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?,
                                         isFirstResource: Boolean): Boolean {
                // Glide hands a GifDrawable only when the data was a gif, which is how isGif is
                // decided.
                callBack?.gifCallback(resource is GifDrawable, resource?.intrinsicWidth ?: 0, resource?.intrinsicHeight ?: 0)
                return false
            }
        }).into(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
