/*
 * Shared string keys; a value stored under one constant must be read back with the same one.
 */
package eu.weldador.artnouveau.utils

object Constants {

    const val TOUR_KEY = "Tour"
    const val BUILDING_LIST_KEY = "BuildingList"
    const val BUILDING_KEY = "Building"
    const val POI_KEY = "Poi"
    const val POI_TYPE_KEY = "PoiType"
    const val POSITION_KEY = "Position"
    const val GALLERY_DATA_KEY = "GalleryDataKey"

    const val QR_KEY = "qr"
    const val QR_TYPE_RAW = "raw"
}
