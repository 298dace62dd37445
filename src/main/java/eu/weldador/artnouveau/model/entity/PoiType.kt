/*
 * Three lowercase constants, so each name() returns that lowercase word.
 */
package eu.weldador.artnouveau.model.entity

enum class PoiType {
    hotel,
    restaurant,
    experience
}
