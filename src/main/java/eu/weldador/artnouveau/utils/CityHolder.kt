/*
 * Holds the selected city for the whole process; null until assigned.
 */
package eu.weldador.artnouveau.utils

import eu.weldador.artnouveau.model.entity.CityData

object CityHolder {

    var selectedCity: CityData? = null
}
