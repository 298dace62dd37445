/*
 * Pages through a gallery's resources, inflating one image page per item when ViewPager asks for
 * it and removing it when the page is destroyed.
 */
package eu.weldador.artnouveau.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.ResourceData
import eu.weldador.artnouveau.utils.ViewHelper
import eu.weldador.filemanager.FileManager

class GalleryPagerAdapter(activity: AppCompatActivity, private val resources: List<ResourceData?>) : PagerAdapter() {

    /**
     * One FileManager, built from the activity, serves every page's image load.
     */
    private val fileManager = FileManager(activity)
    private val layoutInflater: LayoutInflater = activity
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = resources.size

    /**
     * Each page's key object is its own root view, the one instantiateItem returns.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = layoutInflater.inflate(R.layout.item_pager_gallery, container, false)
        // A null item or URL is passed as an empty string to the image loader.
        ViewHelper().loadImageWithPicasso(fileManager, resources[position]?.url ?: "", view.findViewById<ImageView>(R.id.image))
        // The page is attached to the container here because ViewPager expects instantiateItem to
        // add it; the same view is returned as its key.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
