/*
 * Shows points of interest as cards with name, HTML description and featured image; clicking a
 * card hands that PoiData to the listener. Views inside each holder are looked up lazily on first
 * bind.
 */
package eu.weldador.artnouveau.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.PoiData
import eu.weldador.artnouveau.utils.ViewHelper
import eu.weldador.filemanager.FileManager

class PoiListAdapter(
    private val fileManager: FileManager,
    private val pois: List<PoiData>
) : RecyclerView.Adapter<PoiListAdapter.PoiViewHolder>() {

    /**
     * Set through setOnItemClickListener before any click; otherwise a click throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mItemClickListener: OnItemClickListener

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PoiViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_poi, parent, false)
        return PoiViewHolder(view)
    }

    override fun onBindViewHolder(holder: PoiViewHolder, position: Int) {
        val item = pois[position]
        val helper = ViewHelper()
        holder.title.text = item.name
        // A null description is converted from an empty string, so the row shows no text.
        holder.description.text = helper.loadHtmlText(item.description ?: "")
        // Without a featured image the loader is given an empty URL.
        helper.loadImageWithPicasso(fileManager, item.featuredImageUrl ?: "", holder.image)
    }

    override fun getItemCount(): Int = pois.size

    interface OnItemClickListener {
        fun onPoiItemClick(poi: PoiData)
    }

    inner class PoiViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val image by lazy { PoiImageLookup(view)() }
        val title by lazy { PoiTitleLookup(view)() }
        val description by lazy { PoiDescriptionLookup(view)() }

        init {
            view.setOnClickListener {
                // Positions are read at click time, not bind time, so they follow later inserts or
                // moves; NO_POSITION clicks are ignored.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    mItemClickListener.onPoiItemClick(pois[position])
                }
            }
        }
    }
}
