/*
 * Returns the ImageView with id image inside the given view each time it is invoked.
 */
package eu.weldador.artnouveau.view.adapter

import android.view.View
import android.widget.ImageView
import eu.weldador.artnouveau.R

internal class BuildingImageLookup(private val view: View) : () -> ImageView {
    override fun invoke(): ImageView = view.findViewById(R.id.image)
}
