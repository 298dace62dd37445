/*
 * Shows a gallery's resources in a swipeable pager, starting at the gallery's initial resource,
 * with a position counter and an optional description. The gallery comes from the intent extras in
 * onCreate and must be set before the toolbar and pager use it. setPager is the single place that
 * moves the pager and refreshes the counter and description. It is called for the first page and
 * from the page-change listener.
 */
package eu.weldador.artnouveau.view.activity

import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.GalleryData
import eu.weldador.artnouveau.utils.Constants
import eu.weldador.artnouveau.view.adapter.GalleryPagerAdapter

import kotlinx.android.synthetic.main.activity_gallery.*

class GalleryActivity : BaseActivity() {
    private lateinit var gallery: GalleryData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)

        // The launching intent must carry the gallery under this key, because gallery is read
        // right after by the toolbar and pager.
        intent.extras?.run {
            if (containsKey(Constants.GALLERY_DATA_KEY))
                gallery = getSerializable(Constants.GALLERY_DATA_KEY) as GalleryData
        }

        toolbar.let {
            it.setNavigationIcon(R.drawable.ic_close)
            setSupportActionBar(findViewById(R.id.toolbar))
            setToolbar(gallery.name)
        }

        initGalleryPager()
    }

    private fun initGalleryPager() {
        val galleryPagerAdapter = GalleryPagerAdapter(this, gallery.resources)

        galleryViewPager?.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // A position of -1 falls back to the first page.
                if (position != -1) setPager(position)
                else setPager(0)
            }
        })
        galleryViewPager?.adapter = galleryPagerAdapter
        // Called after the adapter is attached so the pager already has pages to move to.
        setPager(gallery.initialResourceIndex)
    }

    private fun setPager(position: Int) {
        galleryViewPager?.currentItem = position
        // The counter is 1-based: position 0 of 5 resources shows 1/5.
        galleryIndex.text = "${position + 1}/${gallery.resources.size}"
        // A null resource, null text or empty text all hide the description container.
        if(gallery.resources[position]?.descriptionText == null || gallery.resources[position]?.descriptionText?.length == 0) {
            descriptionContainer.visibility = View.GONE
        } else {
            description.text = gallery.resources[position]?.descriptionText
            descriptionContainer.visibility = View.VISIBLE
        }
    }
}
