/*
 * Map display kinds with integer values; None and Offline both carry 0.
 */
package eu.weldador.zengomaps

enum class MapType(val value: Int) {
    None(0),
    Offline(0),
    Normal(1),
    Satellite(2),
    Terrain(3),
    Hybrid(4)
}
