/*
 * Provides stateless view helpers: dp-to-pixel conversion, image loading with a shared
 * placeholder, screen size and rotation from the default display, an animated expand/collapse for
 * a TextView, HTML parsing across API levels, and theme attribute lookup. The only state is a
 * Picasso instance that Koin resolves lazily the first time either image loader runs, so Koin must
 * have a Picasso binding by then. No method depends on another being called first.
 */
package eu.weldador.artnouveau.utils

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Size
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso

import eu.weldador.artnouveau.R
import eu.weldador.filemanager.FileManager

import java.io.File

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/***
 * Class with helpful view functions
 */
class ViewHelper : KoinComponent {

    /**
     * Uses the system Resources density rather than a context's. For example, 16 dp at density
     * 2.75 gives 44.0, which becomes 44; fractions are truncated, not rounded.
     */
    fun dpToPx(dp: Int): Int {
        val metrics = Resources.getSystem().displayMetrics
        return (dp * metrics.density).toInt()
    }

    /**
     * FileManager maps the URL to an internal-storage path. An empty path loads the placeholder
     * drawable itself; any other path loads that file, showing the placeholder until it is ready.
     */
    fun loadImageWithPicasso(fileManager: FileManager, imageUrl: String, imageView: ImageView) {
        val imagePath = fileManager.getStoragePathFromUrl(imageUrl, FileManager.StorageType.Internal)
        if (imagePath == "") {
            picasso.load(R.drawable.im_placeholder).placeholder(R.drawable.im_placeholder).into(imageView)
        } else {
            picasso.load(File(imagePath)).placeholder(R.drawable.im_placeholder).into(imageView)
        }
    }

    /**
     * Resolved from Koin on first access and shared by both image loaders.
     */
    private val picasso by inject<Picasso>()

    /**
     * Does nothing when the URL is empty or the view is null, so the view keeps its current image.
     */
    fun loadImageUrlWithPicasso(imageUrl: String, imageView: ImageView?) {
        if (imageUrl != "" && imageView != null)
            picasso.load(imageUrl).placeholder(R.drawable.im_placeholder).into(imageView)
    }

    /**
     * The result follows the current rotation, so it swaps with getScreenWidth when the device
     * turns.
     */
    fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size.y

    }

    /**
     * Same display lookup as getScreenHeight, returning the x extent.
     */
    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size.x

    }

    fun getViewRatio(view: View): Float {
        // Height divided by width: a 300 by 600 view gives 2.0. Before layout the width is 0, so
        // the result is NaN or Infinity.
        return view.height.toFloat() / view.width
    }

    fun getScreenRotation(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        // Returns a Surface.ROTATION_* constant from 0 to 3, not degrees.
        return display.rotation
            // Surface.ROTATION_0   -> 0 deg
            // Surface.ROTATION_90  -> 90 deg
            // Surface.ROTATION_180 -> 180 deg
            // Surface.ROTATION_270 -> 270 deg
    }

    fun sizeToSize(sizes: Array<Size>): Array<Size> {
        // Copies each element into a new Size with the same width and height; an empty input gives
        // an empty array.
        return (Array(sizes.size) { i -> Size(sizes[i].width,sizes[i].height) })
    }

    fun moreLessClick(context: Context, view: TextView, more: Button, collapsedMaxLines: Int) {
        // The collapsed state is recognised only by maxLines equal to collapsedMaxLines; any other
        // value is treated as expanded and collapses back.
        if (view.maxLines == collapsedMaxLines) {
            // Expanding animates maxLines up to 100 over 500 ms, so text longer than 100 lines
            // stays cut. The button label changes at once, not when the animation ends.
            val animator = ObjectAnimator.ofInt(view, "maxLines",100)
            animator.interpolator = AccelerateInterpolator()
            animator.duration = 500
            animator.start()
            more.text = context.getString(R.string.button_less_label)
        } else {
            // Sets the ellipsis before collapsing so the last visible line ends with an ellipsis.
            view.ellipsize = TextUtils.TruncateAt.END
            val animator = ObjectAnimator.ofInt(view, "maxLines",collapsedMaxLines)
            animator.interpolator = DecelerateInterpolator()
            animator.duration = 500
            animator.start()
            more.text = context.getString(R.string.button_more_label)
        }
    }

    @Suppress("DEPRECATION")
    fun loadHtmlText(htmlText: String): Spanned{
        // API 24 and later use compact mode; older releases use the one-argument form, whose
        // deprecation warning the annotation suppresses.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(htmlText)
        }
    }


    fun getThemedResourceId(context: Context, attribute: Int): Int {
        val attrs = intArrayOf(attribute)
        val ta = context.theme.obtainStyledAttributes(attrs)
        // Returns -1 when the theme does not set the attribute to a resource. The TypedArray is
        // read before recycle, because it must not be used after being recycled.
        val resourceId = ta.getResourceId(0, -1)
        ta.recycle()
        return resourceId
    }
}
