/*
 * Shows a list of buildings as cards with name, HTML description and featured image, adding each
 * building's tour position when isTour is set. Holders resolve their views lazily, and a click
 * reports the full list and the clicked position to the listener set through
 * setOnItemClickListener.
 */
package eu.weldador.artnouveau.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.BuildingData
import eu.weldador.artnouveau.utils.ViewHelper
import eu.weldador.filemanager.FileManager

class BuildingListAdapter(
    private val fileManager: FileManager,
    private val buildings: List<BuildingData>,
    private val isTour: Boolean
) : RecyclerView.Adapter<BuildingListAdapter.BuildingViewHolder>() {

    /**
     * Must be set before the first click; a click with no listener set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mItemClickListener: OnItemClickListener

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BuildingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_building, parent, false)
        return BuildingViewHolder(view)
    }

    override fun onBindViewHolder(holder: BuildingViewHolder, position: Int) {
        val item = buildings[position]
        val helper = ViewHelper()
        holder.title.text = item.name
        // A null description is passed on as an empty string, so the row shows no text.
        holder.description.text = helper.loadHtmlText(item.description ?: "")

        // Only a tour shows the order block. Ordering counts from 0, so it reads one higher, as on
        // the map markers; GONE is set again because recycled holders keep their last visibility.
        if (isTour) {
            holder.orderBlock.visibility = View.VISIBLE
            holder.order.text = (item.ordering + 1).toString()
        } else {
            holder.orderBlock.visibility = View.GONE
        }

        // For a building without a featured image the loader is given an empty URL.
        helper.loadImageWithPicasso(fileManager, item.featuredImageUrl ?: "", holder.image)
    }

    override fun getItemCount(): Int = buildings.size

    interface OnItemClickListener {
        fun onBuildingItemClick(buildings: List<BuildingData>, position: Int)
    }

    inner class BuildingViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Each view is found on first access and then kept for this holder, so recycled holders
         * skip the lookup on later binds.
         */
        val image by lazy { BuildingImageLookup(view)() }
        val title by lazy { BuildingTitleLookup(view)() }
        val description by lazy { BuildingDescriptionLookup(view)() }
        val orderBlock by lazy { BuildingOrderBlockLookup(view)() }
        val order by lazy { BuildingOrderTextLookup(view)() }

        init {
            view.setOnClickListener {
                // Clicks while the item has no adapter position (removal, before layout) are dropped.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    // The listener gets the whole list plus the position, not a single building.
                    mItemClickListener.onBuildingItemClick(buildings, position)
                }
            }
        }
    }
}
