/*
 * Feeds a RecyclerView with gallery thumbnails. The item list is built once at construction: it
 * can start with one video entry made from videoThumb, followed by the given resources. Binding
 * loads each item's url into the holder's image and shows the play icon only on the video entry.
 * Clicks report the adapter position to the listener set through setOnItemClickListener.
 */
package eu.weldador.artnouveau.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.ResourceData
import eu.weldador.artnouveau.utils.ViewHelper

class MiniGalleryAdapter(
    resources: List<ResourceData>,
    private val hasVideo: Boolean = false,
    private val videoUrl: String = "",
    private val videoThumb: String = ""
) : RecyclerView.Adapter<MiniGalleryAdapter.ImageViewHolder>() {

    private lateinit var context: Context
    /**
     * This is read on every item click, so setOnItemClickListener must run before the first click
     * or the lateinit access throws.
     */
    private lateinit var mItemClickListener: OnItemClickListener

    private var mItems: ArrayList<ResourceData> = ArrayList()

    /**
     * With hasVideo, positions shift by one: three resources give four items, and resources[0]
     * ends up at position 1.
     */
    init {
        if(hasVideo) {
            mItems.add(
                    ResourceData(0,
                            ResourceData.videoType,
                            videoThumb,
                            "",
                            "0",
                            true)
            )
        }

        mItems.addAll(resources)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        context = parent.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_list_mini_gallery, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val item = mItems[position]
        holder.setItem(item)

        // Only position 0 can hold the video entry, and other positions must reset the icon to
        // GONE because holders are recycled.
        if(hasVideo && position == 0) {
            holder.videoPlay.visibility = View.VISIBLE
        } else {
            holder.videoPlay.visibility = View.GONE
        }

        val helper = ViewHelper()
        helper.loadImageUrlWithPicasso(
            item.url ?: "",
            holder.image
        )
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val image by lazy { view.findViewById<ImageView>(R.id.image) }
        val videoPlay by lazy { view.findViewById<ImageView>(R.id.videoPlay) }
        private var mItem: ResourceData? = null

        init {
            view.setOnClickListener {
                val position = adapterPosition
                // NO_POSITION occurs while the holder has no current adapter position, and such
                // clicks are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(position)
                }
            }
        }

        fun setItem(item: ResourceData) {
            mItem = item
        }
    }
}
