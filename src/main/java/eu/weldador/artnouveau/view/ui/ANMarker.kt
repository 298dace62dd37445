/*
 * Inflates a marker layout into a FrameLayout and fills it from the constructor arguments. The
 * background shows the selected drawable when active and a theme-resolved drawable otherwise. The
 * foreground shows either a one-based number or an icon chosen by type, never both.
 */
package eu.weldador.artnouveau.view.ui

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import eu.weldador.artnouveau.R
import eu.weldador.artnouveau.model.entity.PoiType
import eu.weldador.artnouveau.utils.ViewHelper

class ANMarker(root: ViewGroup, type: String? = "", ordering: Int = -1, active:Boolean = false)
    : FrameLayout(root.context) {
    companion object {
        val MARKER_ANCHOR = Pair(0.13F, 0.91F)
        const val TYPE_BUILDING = "building"
    }

    private lateinit var background: ImageView
    private lateinit var text:  TextView
    private lateinit var icon:  ImageView

    init {
        inflate(context, R.layout.marker_an , this)
        background = findViewById(R.id.background)
        text = findViewById(R.id.text)
        icon = findViewById(R.id.icon)
        // Zero width and height are unspecified measure specs, so the view takes the size its
        // inflated content asks for.
        measure(0, 0)

        if(active) {
            background.setImageResource(R.drawable.ic_marker_selected)
        }
        else {
            background.setImageResource(ViewHelper().getThemedResourceId(context, R.attr.markerBackground))
        }
        // A non-negative ordering wins over type: ordering 0 shows 1 and ordering 2 shows 3.
        if(ordering >= 0){
            icon.visibility = View.INVISIBLE
            text.text = (ordering + 1).toString()
        }
        else {
            text.visibility = View.INVISIBLE
            // A type that matches none of these branches, null included, leaves whatever icon the
            // layout supplies.
            if(type == TYPE_BUILDING) {
                icon.setImageResource(R.drawable.ic_buildings)
            }
            else if(type == PoiType.hotel.name){
                icon.setImageResource(R.drawable.ic_hotel)
            }
            else if(type == PoiType.restaurant.name){
                icon.setImageResource(R.drawable.ic_restaurant)
            }
            else if(type == PoiType.experience.name){
                icon.setImageResource(R.drawable.ic_experience)
            }
        }
    }
}
