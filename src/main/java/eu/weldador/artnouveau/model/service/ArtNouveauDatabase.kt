/*
 * Declares the app's Room database as an abstract class that Room implements; each abstract method
 * returns one of the eight DAOs, which presenters reach through DatabaseHolder.getDatabase and
 * then query.
 */
package eu.weldador.artnouveau.model.service

import androidx.room.RoomDatabase

import eu.weldador.artnouveau.model.dao.BuildingDao
import eu.weldador.artnouveau.model.dao.CityDao
import eu.weldador.artnouveau.model.dao.GalleryDao
import eu.weldador.artnouveau.model.dao.LanguageDao
import eu.weldador.artnouveau.model.dao.PoiDao
import eu.weldador.artnouveau.model.dao.ResourceDao
import eu.weldador.artnouveau.model.dao.TourDao
import eu.weldador.artnouveau.model.dao.TranslateDao

abstract class ArtNouveauDatabase : RoomDatabase() {

    abstract fun cityDao(): CityDao

    abstract fun buildingDao(): BuildingDao

    abstract fun galleryDao(): GalleryDao

    abstract fun languageDao(): LanguageDao

    abstract fun poiDao(): PoiDao

    abstract fun resourceDao(): ResourceDao

    abstract fun tourDao(): TourDao

    abstract fun translateDao(): TranslateDao

    companion object {
        /**
         * File name the database is stored under, exposed as a compile-time constant.
         */
        const val DB_NAME = "artnouveau.sqlite"
    }

}
