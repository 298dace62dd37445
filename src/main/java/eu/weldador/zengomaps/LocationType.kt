/*
 * Names three kinds of location source: none, GPS and beacon.
 */
package eu.weldador.zengomaps

enum class LocationType {
    None,
    Gps,
    Beacon
}
