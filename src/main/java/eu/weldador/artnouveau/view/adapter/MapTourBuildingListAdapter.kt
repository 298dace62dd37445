/*
 * Lists a tour's buildings on the map screen with name and tour number; null entries still get a
 * row. Clicks pass the whole list and the clicked position to the listener, and itemPosition lets
 * callers find a building's row.
 */
package eu.weldador.artnouveau.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.BuildingData

class MapTourBuildingListAdapter(
    private val buildings: List<BuildingData?>
) : RecyclerView.Adapter<MapTourBuildingListAdapter.MapTourBuildingViewHolder>() {

    /**
     * Must be set before any click, or the click throws UninitializedPropertyAccessException.
     */
    private lateinit var mItemClickListener: OnItemClickListener

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mItemClickListener = listener
    }

    /**
     * Position of the building in the list, -1 when it is not there.
     */
    fun itemPosition(building: BuildingData): Int = buildings.indexOf(building)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapTourBuildingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_map_tour_building, parent, false)
        return MapTourBuildingViewHolder(view)
    }

    override fun onBindViewHolder(holder: MapTourBuildingViewHolder, position: Int) {
        val item = buildings[position]
        // A null entry shows an empty title and the number 1, since its ordering falls back to 0.
        holder.title.text = item?.name
        // Ordering counts from 0, so it reads one higher, as on the map markers.
        holder.orderNumber.text = ((item?.ordering ?: 0) + 1).toString()
    }

    override fun getItemCount(): Int = buildings.size

    interface OnItemClickListener {
        fun onBuildingItemClick(buildings: List<BuildingData?>, position: Int)
    }

    inner class MapTourBuildingViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val title by lazy { MapTourTitleLookup(view)() }
        /**
         * Both views are found on first access and kept for the holder.
         */
        val orderNumber by lazy { MapTourOrderNumberLookup(view)() }

        init {
            view.setOnClickListener {
                val position = adapterPosition
                // Clicks with no adapter position, as during removal, are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    mItemClickListener.onBuildingItemClick(buildings, position)
                }
            }
        }
    }
}
