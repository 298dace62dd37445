package eu.weldador.artnouveau.view.adapter

import android.view.View
import android.widget.TextView

internal class TourTitleLookup(private val view: View) : () -> TextView {
    /**
     * This literal id does not follow R.id, so it must track generated ids.
     */
    override fun invoke(): TextView = view.findViewById(2131231181)
}
