/*
 * Returns the CardView with id order_block inside the given view each time it is invoked.
 */
package eu.weldador.artnouveau.view.adapter

import android.view.View
import androidx.cardview.widget.CardView
import eu.weldador.artnouveau.R

internal class BuildingOrderBlockLookup(private val view: View) : () -> CardView {
    override fun invoke(): CardView = view.findViewById(R.id.order_block)
}
