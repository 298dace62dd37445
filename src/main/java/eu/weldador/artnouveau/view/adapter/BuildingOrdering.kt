/*
 * Sorts items by their BuildingData ordering value, and every compared item must be a
 * BuildingData.
 */
package eu.weldador.artnouveau.view.adapter

import eu.weldador.artnouveau.model.entity.BuildingData

import java.util.Comparator

class BuildingOrdering<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as BuildingData).ordering, (b as BuildingData).ordering)
}
