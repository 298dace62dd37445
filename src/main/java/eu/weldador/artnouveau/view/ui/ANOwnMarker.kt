/*
 * Inflates the own-position layout, measures it at its natural size and sets its image to the
 * user-position drawable.
 */
package eu.weldador.artnouveau.view.ui

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import eu.weldador.artnouveau.R

class ANOwnMarker(root: ViewGroup)
    : FrameLayout(root.context) {

    private lateinit var markerIcon:  ImageView

    init {
        inflate(context, R.layout.marker_an_own , this)
        measure(0, 0)
        markerIcon = findViewById(R.id.markerIcon)
        markerIcon.setImageResource(R.drawable.ic_user_position)
    }
}
