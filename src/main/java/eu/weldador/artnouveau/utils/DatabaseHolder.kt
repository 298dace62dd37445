/*
 * Keeps one lazily built Room database, created through RoomAsset, for the whole process.
 */
package eu.weldador.artnouveau.utils

import android.content.Context

import com.galraren.room_for_asset.RoomAsset

import eu.weldador.artnouveau.model.service.ArtNouveauDatabase

object DatabaseHolder {

    private var database: ArtNouveauDatabase? = null

    /**
     * Replaces any existing instance; destructive fallback makes Room rebuild tables when no
     * migration covers a version change.
     */
    fun initDatabase(context: Context) {
        database = RoomAsset.databaseBuilder(
            context,
            ArtNouveauDatabase::class.java,
            ArtNouveauDatabase.DB_NAME
        )
            .fallbackToDestructiveMigration()
            .build()
    }

    /**
     * Builds on first use, so calling initDatabase beforehand is optional.
     */
    fun getDatabase(context: Context): ArtNouveauDatabase {
        if (database == null) {
            initDatabase(context)
        }
        return database!!
    }

    fun closeDatabase() {
        database?.close()
    }
}
