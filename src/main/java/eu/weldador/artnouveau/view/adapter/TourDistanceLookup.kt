/*
 * Returns the TextView with id tourDistance inside the given view each time it is invoked.
 */
package eu.weldador.artnouveau.view.adapter

import android.view.View
import android.widget.TextView
import eu.weldador.artnouveau.R

internal class TourDistanceLookup(private val view: View) : () -> TextView {
    override fun invoke(): TextView = view.findViewById(R.id.tourDistance)
}
