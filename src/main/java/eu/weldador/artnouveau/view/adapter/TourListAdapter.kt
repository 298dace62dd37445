/*
 * Shows a list of tours in a RecyclerView and reports taps on them. Each row gets the tour's
 * title, journey time and distance, and its featured image through ViewHelper and the FileManager.
 * A tap on a row passes the TourData at that row's current position to the listener set
 * beforehand.
 */
package eu.weldador.artnouveau.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.TourData
import eu.weldador.artnouveau.utils.ViewHelper
import eu.weldador.filemanager.FileManager

class TourListAdapter(
    private val fileManager: FileManager,
    private val tours: List<TourData>
) : RecyclerView.Adapter<TourListAdapter.TourViewHolder>() {

    /**
     * Must be set through setOnItemClickListener before any row is tapped, because reading the
     * unset lateinit field throws.
     */
    private lateinit var mItemClickListener: OnItemClickListener

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TourViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_tour, parent, false)
        return TourViewHolder(view)
    }

    override fun onBindViewHolder(holder: TourViewHolder, position: Int) {
        val item = tours[position]
        holder.title.text = item.title
        holder.time.text = item.journeyTime
        holder.distance.text = item.distance
        ViewHelper().loadImageWithPicasso(fileManager, item.featuredImageUrl ?: "", holder.image)
    }

    override fun getItemCount(): Int = tours.size

    interface OnItemClickListener {
        fun onTourItemClick(tour: TourData)
    }

    inner class TourViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Each view is looked up the first time it is read and then kept for the life of this
         * holder, so rebinding does not search for it again.
         */
        val image by lazy { TourImageLookup(view)() }
        val title by lazy { TourTitleLookup(view)() }
        val time by lazy { TourTimeLookup(view)() }
        val distance by lazy { TourDistanceLookup(view)() }

        init {
            view.setOnClickListener {
                // NO_POSITION comes when the row was removed or the data changed before the next
                // layout, and such taps are ignored.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    mItemClickListener.onTourItemClick(tours[position])
                }
            }
        }
    }
}
