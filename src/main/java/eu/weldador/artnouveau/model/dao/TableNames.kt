package eu.weldador.artnouveau.model.dao

/**
 * Table names as ArtNouveauDatabase_Impl creates them; the entities and the DAO queries refer to
 * these constants.
 */
const val BUILDINGS_TABLE = "building"
const val CITIES_TABLE = "city"
const val POIS_TABLE = "poi"
const val TOURS_TABLE = "tour"
const val GALLERIES_TABLE = "gallery"
/**
 * This name is plural, unlike the other table names.
 */
const val RESOURCES_TABLE = "resources"
