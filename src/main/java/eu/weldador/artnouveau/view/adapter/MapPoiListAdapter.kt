/*
 * Lists points of interest for the map screen with name and localized type label; clicking a row
 * hands its PoiData to the listener.
 */
package eu.weldador.artnouveau.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.PoiData

class MapPoiListAdapter(
    private val pois: List<PoiData>
) : RecyclerView.Adapter<MapPoiListAdapter.MapPoiViewHolder>() {

    /**
     * Unset until setOnItemClickListener is called; a click before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mItemClickListener: OnItemClickListener

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapPoiViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_map_poi, parent, false)
        return MapPoiViewHolder(view)
    }

    override fun onBindViewHolder(holder: MapPoiViewHolder, position: Int) {
        val item = pois[position]
        // Taken from the item view so the string lookup uses that view's context and
        // configuration.
        val resources = holder.itemView.resources
        holder.title.text = item.name
        // The type name is looked up as "menu_" plus the type, as the POI screens do; an unknown
        // type gives id 0 and getString throws.
        holder.type.text = resources.getString(resources.getIdentifier("menu_" + item.type, "string", holder.itemView.context.packageName))
    }

    override fun getItemCount(): Int = pois.size

    interface OnItemClickListener {
        fun onPoiItemClick(poi: PoiData)
    }

    inner class MapPoiViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val title by lazy { MapPoiTitleLookup(view)() }
        /**
         * Views are resolved on first use and reused by this holder on every later bind.
         */
        val type by lazy { MapPoiTypeLookup(view)() }

        init {
            view.setOnClickListener {
                // adapterPosition is NO_POSITION while the row is being removed or before layout,
                // and such clicks are ignored.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    mItemClickListener.onPoiItemClick(pois[position])
                }
            }
        }
    }
}
