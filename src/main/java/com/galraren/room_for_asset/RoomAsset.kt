/*
 * Prepares a Room database that starts from a prebuilt SQLite file. databaseBuilder first runs
 * openDb, which copies the file once per install, then returns a plain Room builder for the same
 * name.
 */
package com.galraren.room_for_asset

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.preference.PreferenceManager
import android.util.Log
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper

class RoomAsset {

    companion object {
        private val TAG = RoomAsset::class.java.simpleName

        @JvmStatic
        @JvmOverloads
        fun <T : RoomDatabase> databaseBuilder(context: Context, klass: Class<T>, name: String, storageDirectory: String? = null, factory: SQLiteDatabase.CursorFactory? = null): RoomDatabase.Builder<T> {
            openDb(context, name, storageDirectory, factory)
            // The 1-to-2 migration has an empty body, so Room can move the version-1 file the
            // asset helper wrote to version 2 without changing its tables.
            return Room.databaseBuilder(context, klass, name).addMigrations(object : Migration(1, 2) {
                override fun migrate(database: SupportSQLiteDatabase) {
                }
            })
        }

        private fun openDb(context: Context, name: String, storageDirectory: String?, factory: SQLiteDatabase.CursorFactory?) {
            val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            if (!prefs.getBoolean("instantiated", false)) {
                // Getting the writable database makes SQLiteAssetHelper copy the asset on first
                // open. The flag is set only after that succeeds, so a failed copy is tried again
                // on the next launch.
                val db = SQLiteAssetHelper(context, name, storageDirectory, factory, 1).writableDatabase
                db.close()
                prefs.edit().putBoolean("instantiated", true).apply()
                Log.w(TAG, "RoomAsset is ready ")
            }
        }
    }
}
