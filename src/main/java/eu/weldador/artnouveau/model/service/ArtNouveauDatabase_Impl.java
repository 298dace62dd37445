/*
 * Implements the app's Room database for schema version 1. It builds the SQLite open helper whose
 * callback creates, drops and validates nine tables, registers the same tables with an
 * invalidation tracker, empties them on request, and hands out one lazily built DAO per entity
 * group. Room calls createOpenHelper and createInvalidationTracker while the database object is
 * set up. The helper's callback then runs createAllTables on a fresh file, or validateMigration
 * after a migration, and onOpen stores the live connection in mDatabase. The nine table names in
 * createAllTables, dropAllTables, validateMigration, createInvalidationTracker and clearAllTables
 * must be kept in step with one another.
 */
package eu.weldador.artnouveau.model.service;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import eu.weldador.artnouveau.model.dao.BuildingDao;
import eu.weldador.artnouveau.model.dao.BuildingDao_Impl;
import eu.weldador.artnouveau.model.dao.CityDao;
import eu.weldador.artnouveau.model.dao.CityDao_Impl;
import eu.weldador.artnouveau.model.dao.GalleryDao;
import eu.weldador.artnouveau.model.dao.GalleryDao_Impl;
import eu.weldador.artnouveau.model.dao.LanguageDao;
import eu.weldador.artnouveau.model.dao.LanguageDao_Impl;
import eu.weldador.artnouveau.model.dao.PoiDao;
import eu.weldador.artnouveau.model.dao.PoiDao_Impl;
import eu.weldador.artnouveau.model.dao.ResourceDao;
import eu.weldador.artnouveau.model.dao.ResourceDao_Impl;
import eu.weldador.artnouveau.model.dao.TourDao;
import eu.weldador.artnouveau.model.dao.TourDao_Impl;
import eu.weldador.artnouveau.model.dao.TranslateDao;
import eu.weldador.artnouveau.model.dao.TranslateDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ArtNouveauDatabase_Impl extends ArtNouveauDatabase {
  // DAO caches. Each field starts null and is set once inside the lock in its getter. The field is
  // volatile so that a thread reading it outside the lock sees a fully constructed object.
  private volatile ResourceDao _resourceDao;

  private volatile TranslateDao _translateDao;

  private volatile LanguageDao _languageDao;

  private volatile CityDao _cityDao;

  private volatile BuildingDao _buildingDao;

  private volatile GalleryDao _galleryDao;

  private volatile PoiDao _poiDao;

  private volatile TourDao _tourDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 1. The two hex strings passed after it are the identity
    // hash and legacy hash that RoomOpenHelper compares with the value stored in room_master_table
    // when an existing file is opened, so a file whose stored hash does not match cannot be opened
    // as this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs on a brand-new database file. IF NOT EXISTS lets a statement run without error when
        // its table is already present. Every table except tour_buildings has an AUTOINCREMENT
        // integer id, so SQLite never hands out the id of a deleted row again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `resources` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `url` TEXT, `description` INTEGER, `version` TEXT, `is_gallery_image` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `translate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text_id` INTEGER, `text` TEXT, `lang` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `languages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lang` TEXT, `code` TEXT, `flag` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `city` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` INTEGER, `short_desc` INTEGER, `image` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `building` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `city_id` INTEGER, `name` INTEGER, `description` INTEGER, `latitude` TEXT, `longitude` TEXT, `build_date` TEXT, `style` INTEGER, `designers` INTEGER, `client` INTEGER, `classification` INTEGER, `address` INTEGER, `gallery_id` INTEGER, `featured_image` INTEGER, `qr` TEXT, `video_file` TEXT, `video_thumb` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gallery` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gallery_id` INTEGER, `resource_id` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `poi` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `city_id` INTEGER, `name` INTEGER, `description` INTEGER, `address` INTEGER, `open_hours` INTEGER, `latitude` TEXT, `longitude` TEXT, `featured_image` INTEGER, `gallery_id` INTEGER, `phone` TEXT, `web` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tour` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` INTEGER, `description` INTEGER, `featured_image` INTEGER, `gallery_id` INTEGER, `city_id` INTEGER, `geo_json` TEXT, `journey_time` INTEGER, `distance` INTEGER)");
        // Link table keyed on the pair (tour_id, building_id), so a building can appear only once
        // per tour. The nullable ordering column is not part of the key, so two rows of one tour
        // may hold the same ordering value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tour_buildings` (`tour_id` INTEGER NOT NULL, `building_id` INTEGER NOT NULL, `ordering` INTEGER, PRIMARY KEY(`tour_id`, `building_id`))");
        // room_master_table holds the schema identity. Because id 42 is a fixed primary key,
        // INSERT OR REPLACE keeps exactly one row and overwrites its hash instead of adding a
        // second row. The hash written here must equal the first string passed to RoomOpenHelper
        // below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6c844e813f97282728b7a8ebb906442b')");
      }

      // Drops the same nine tables that createAllTables makes but leaves room_master_table in
      // place. createAllTables then overwrites that table's single row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `resources`");
        _db.execSQL("DROP TABLE IF EXISTS `translate`");
        _db.execSQL("DROP TABLE IF EXISTS `languages`");
        _db.execSQL("DROP TABLE IF EXISTS `city`");
        _db.execSQL("DROP TABLE IF EXISTS `building`");
        _db.execSQL("DROP TABLE IF EXISTS `gallery`");
        _db.execSQL("DROP TABLE IF EXISTS `poi`");
        _db.execSQL("DROP TABLE IF EXISTS `tour`");
        _db.execSQL("DROP TABLE IF EXISTS `tour_buildings`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the RoomDatabase.Callback list from the builder and is null when none
        // were added. The callbacks run in list order after the tables exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the invalidation tracker is initialised and before user
        // callbacks run, so both can already use this database. The tracker sets up its
        // bookkeeping on this same connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before any migration step runs, so that
        // migrations can alter tables without those triggers firing.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Called after migrations finish. For each of the nine tables it builds the expected
      // TableInfo (columns, no foreign keys, no indices) and compares it with TableInfo.read from
      // the actual file. The first mismatch throws an IllegalStateException whose message prints
      // both shapes, so a migration that dropped a column or changed a type fails when the
      // database opens rather than at some later query.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsResources = new HashMap<String, TableInfo.Column>(6);
        // The Column arguments are name, declared type, not-null flag and primary-key position.
        // Only id is marked not null and at position 1, matching its INTEGER PRIMARY KEY
        // AUTOINCREMENT NOT NULL declaration. Every other column uses position 0, meaning it is
        // not part of the key.
        _columnsResources.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsResources.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsResources.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsResources.put("description", new TableInfo.Column("description", "INTEGER", false, 0));
        _columnsResources.put("version", new TableInfo.Column("version", "TEXT", false, 0));
        _columnsResources.put("is_gallery_image", new TableInfo.Column("is_gallery_image", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysResources = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesResources = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoResources = new TableInfo("resources", _columnsResources, _foreignKeysResources, _indicesResources);
        // Reads the live schema of the table from the open file. TableInfo.equals then compares
        // the table name, columns, foreign keys and indices against the expected description.
        final TableInfo _existingResources = TableInfo.read(_db, "resources");
        if (! _infoResources.equals(_existingResources)) {
          throw new IllegalStateException("Migration didn't properly handle resources(eu.weldador.artnouveau.model.entity.Resource).\n"
                  + " Expected:\n" + _infoResources + "\n"
                  + " Found:\n" + _existingResources);
        }
        final HashMap<String, TableInfo.Column> _columnsTranslate = new HashMap<String, TableInfo.Column>(4);
        _columnsTranslate.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTranslate.put("text_id", new TableInfo.Column("text_id", "INTEGER", false, 0));
        _columnsTranslate.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsTranslate.put("lang", new TableInfo.Column("lang", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTranslate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTranslate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTranslate = new TableInfo("translate", _columnsTranslate, _foreignKeysTranslate, _indicesTranslate);
        final TableInfo _existingTranslate = TableInfo.read(_db, "translate");
        if (! _infoTranslate.equals(_existingTranslate)) {
          throw new IllegalStateException("Migration didn't properly handle translate(eu.weldador.artnouveau.model.entity.Translate).\n"
                  + " Expected:\n" + _infoTranslate + "\n"
                  + " Found:\n" + _existingTranslate);
        }
        final HashMap<String, TableInfo.Column> _columnsLanguages = new HashMap<String, TableInfo.Column>(4);
        _columnsLanguages.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLanguages.put("lang", new TableInfo.Column("lang", "TEXT", false, 0));
        _columnsLanguages.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsLanguages.put("flag", new TableInfo.Column("flag", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLanguages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLanguages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLanguages = new TableInfo("languages", _columnsLanguages, _foreignKeysLanguages, _indicesLanguages);
        final TableInfo _existingLanguages = TableInfo.read(_db, "languages");
        if (! _infoLanguages.equals(_existingLanguages)) {
          throw new IllegalStateException("Migration didn't properly handle languages(eu.weldador.artnouveau.model.entity.Language).\n"
                  + " Expected:\n" + _infoLanguages + "\n"
                  + " Found:\n" + _existingLanguages);
        }
        final HashMap<String, TableInfo.Column> _columnsCity = new HashMap<String, TableInfo.Column>(4);
        _columnsCity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCity.put("name", new TableInfo.Column("name", "INTEGER", false, 0));
        _columnsCity.put("short_desc", new TableInfo.Column("short_desc", "INTEGER", false, 0));
        _columnsCity.put("image", new TableInfo.Column("image", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCity = new TableInfo("city", _columnsCity, _foreignKeysCity, _indicesCity);
        final TableInfo _existingCity = TableInfo.read(_db, "city");
        if (! _infoCity.equals(_existingCity)) {
          throw new IllegalStateException("Migration didn't properly handle city(eu.weldador.artnouveau.model.entity.City).\n"
                  + " Expected:\n" + _infoCity + "\n"
                  + " Found:\n" + _existingCity);
        }
        // Building has seventeen columns, matching the HashMap capacity. Adding a column to the
        // CREATE statement without adding it here, or the reverse, makes every migrated database
        // fail this check.
        final HashMap<String, TableInfo.Column> _columnsBuilding = new HashMap<String, TableInfo.Column>(17);
        _columnsBuilding.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBuilding.put("city_id", new TableInfo.Column("city_id", "INTEGER", false, 0));
        _columnsBuilding.put("name", new TableInfo.Column("name", "INTEGER", false, 0));
        _columnsBuilding.put("description", new TableInfo.Column("description", "INTEGER", false, 0));
        _columnsBuilding.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0));
        _columnsBuilding.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0));
        _columnsBuilding.put("build_date", new TableInfo.Column("build_date", "TEXT", false, 0));
        _columnsBuilding.put("style", new TableInfo.Column("style", "INTEGER", false, 0));
        _columnsBuilding.put("designers", new TableInfo.Column("designers", "INTEGER", false, 0));
        _columnsBuilding.put("client", new TableInfo.Column("client", "INTEGER", false, 0));
        _columnsBuilding.put("classification", new TableInfo.Column("classification", "INTEGER", false, 0));
        _columnsBuilding.put("address", new TableInfo.Column("address", "INTEGER", false, 0));
        _columnsBuilding.put("gallery_id", new TableInfo.Column("gallery_id", "INTEGER", false, 0));
        _columnsBuilding.put("featured_image", new TableInfo.Column("featured_image", "INTEGER", false, 0));
        _columnsBuilding.put("qr", new TableInfo.Column("qr", "TEXT", false, 0));
        _columnsBuilding.put("video_file", new TableInfo.Column("video_file", "TEXT", false, 0));
        _columnsBuilding.put("video_thumb", new TableInfo.Column("video_thumb", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBuilding = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBuilding = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBuilding = new TableInfo("building", _columnsBuilding, _foreignKeysBuilding, _indicesBuilding);
        final TableInfo _existingBuilding = TableInfo.read(_db, "building");
        if (! _infoBuilding.equals(_existingBuilding)) {
          throw new IllegalStateException("Migration didn't properly handle building(eu.weldador.artnouveau.model.entity.Building).\n"
                  + " Expected:\n" + _infoBuilding + "\n"
                  + " Found:\n" + _existingBuilding);
        }
        final HashMap<String, TableInfo.Column> _columnsGallery = new HashMap<String, TableInfo.Column>(3);
        _columnsGallery.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGallery.put("gallery_id", new TableInfo.Column("gallery_id", "INTEGER", false, 0));
        _columnsGallery.put("resource_id", new TableInfo.Column("resource_id", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGallery = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGallery = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGallery = new TableInfo("gallery", _columnsGallery, _foreignKeysGallery, _indicesGallery);
        final TableInfo _existingGallery = TableInfo.read(_db, "gallery");
        if (! _infoGallery.equals(_existingGallery)) {
          throw new IllegalStateException("Migration didn't properly handle gallery(eu.weldador.artnouveau.model.entity.Gallery).\n"
                  + " Expected:\n" + _infoGallery + "\n"
                  + " Found:\n" + _existingGallery);
        }
        final HashMap<String, TableInfo.Column> _columnsPoi = new HashMap<String, TableInfo.Column>(13);
        _columnsPoi.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPoi.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsPoi.put("city_id", new TableInfo.Column("city_id", "INTEGER", false, 0));
        _columnsPoi.put("name", new TableInfo.Column("name", "INTEGER", false, 0));
        _columnsPoi.put("description", new TableInfo.Column("description", "INTEGER", false, 0));
        _columnsPoi.put("address", new TableInfo.Column("address", "INTEGER", false, 0));
        _columnsPoi.put("open_hours", new TableInfo.Column("open_hours", "INTEGER", false, 0));
        _columnsPoi.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0));
        _columnsPoi.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0));
        _columnsPoi.put("featured_image", new TableInfo.Column("featured_image", "INTEGER", false, 0));
        _columnsPoi.put("gallery_id", new TableInfo.Column("gallery_id", "INTEGER", false, 0));
        _columnsPoi.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsPoi.put("web", new TableInfo.Column("web", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPoi = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPoi = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPoi = new TableInfo("poi", _columnsPoi, _foreignKeysPoi, _indicesPoi);
        final TableInfo _existingPoi = TableInfo.read(_db, "poi");
        if (! _infoPoi.equals(_existingPoi)) {
          throw new IllegalStateException("Migration didn't properly handle poi(eu.weldador.artnouveau.model.entity.Poi).\n"
                  + " Expected:\n" + _infoPoi + "\n"
                  + " Found:\n" + _existingPoi);
        }
        final HashMap<String, TableInfo.Column> _columnsTour = new HashMap<String, TableInfo.Column>(9);
        _columnsTour.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTour.put("title", new TableInfo.Column("title", "INTEGER", false, 0));
        _columnsTour.put("description", new TableInfo.Column("description", "INTEGER", false, 0));
        _columnsTour.put("featured_image", new TableInfo.Column("featured_image", "INTEGER", false, 0));
        _columnsTour.put("gallery_id", new TableInfo.Column("gallery_id", "INTEGER", false, 0));
        _columnsTour.put("city_id", new TableInfo.Column("city_id", "INTEGER", false, 0));
        _columnsTour.put("geo_json", new TableInfo.Column("geo_json", "TEXT", false, 0));
        _columnsTour.put("journey_time", new TableInfo.Column("journey_time", "INTEGER", false, 0));
        _columnsTour.put("distance", new TableInfo.Column("distance", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTour = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTour = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTour = new TableInfo("tour", _columnsTour, _foreignKeysTour, _indicesTour);
        final TableInfo _existingTour = TableInfo.read(_db, "tour");
        if (! _infoTour.equals(_existingTour)) {
          throw new IllegalStateException("Migration didn't properly handle tour(eu.weldador.artnouveau.model.entity.Tour).\n"
                  + " Expected:\n" + _infoTour + "\n"
                  + " Found:\n" + _existingTour);
        }
        final HashMap<String, TableInfo.Column> _columnsTourBuildings = new HashMap<String, TableInfo.Column>(3);
        // The composite key appears as positions 1 and 2: tour_id first and building_id second,
        // matching the order in PRIMARY KEY(tour_id, building_id). Swapping the positions would no
        // longer match the table read from disk.
        _columnsTourBuildings.put("tour_id", new TableInfo.Column("tour_id", "INTEGER", true, 1));
        _columnsTourBuildings.put("building_id", new TableInfo.Column("building_id", "INTEGER", true, 2));
        _columnsTourBuildings.put("ordering", new TableInfo.Column("ordering", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTourBuildings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTourBuildings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTourBuildings = new TableInfo("tour_buildings", _columnsTourBuildings, _foreignKeysTourBuildings, _indicesTourBuildings);
        final TableInfo _existingTourBuildings = TableInfo.read(_db, "tour_buildings");
        if (! _infoTourBuildings.equals(_existingTourBuildings)) {
          throw new IllegalStateException("Migration didn't properly handle tour_buildings(eu.weldador.artnouveau.model.entity.TourBuilding).\n"
                  + " Expected:\n" + _infoTourBuildings + "\n"
                  + " Found:\n" + _existingTourBuildings);
        }
      }
    }, "6c844e813f97282728b7a8ebb906442b", "96b50d2c395120027cd7da442ad5a6f5");
    // The helper is configured with the builder's context and file name; a null name gives the
    // framework's in-memory database. The factory taken from the configuration decides which
    // SQLite implementation backs the helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The returned helper has not opened the file yet. The callback above runs when a readable or
    // writable database is first requested from it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table here has an FTS shadow table and no views are declared.
    // The tracker watches the nine listed names, which must match createAllTables so that change
    // notifications reach observers of each table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "resources","translate","languages","city","building","gallery","poi","tour","tour_buildings");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread unless the builder allowed main-thread queries, since
    // deleting from and vacuuming every table can block for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All nine DELETEs share one transaction. If any of them fails, setTransactionSuccessful is
      // skipped and endTransaction rolls back, so no table is left half cleared. No foreign keys
      // are declared, so the order of the deletes does not matter.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `resources`");
      _db.execSQL("DELETE FROM `translate`");
      _db.execSQL("DELETE FROM `languages`");
      _db.execSQL("DELETE FROM `city`");
      _db.execSQL("DELETE FROM `building`");
      _db.execSQL("DELETE FROM `gallery`");
      _db.execSQL("DELETE FROM `poi`");
      _db.execSQL("DELETE FROM `tour`");
      _db.execSQL("DELETE FROM `tour_buildings`");
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded. The FULL checkpoint copies the write-ahead log
      // back into the main file, and the query's cursor is closed at once because only its side
      // effect is needed.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller already had an outer transaction
      // open, endTransaction only closed the inner one, so the file is not compacted in that case.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Lazy initialisation in two checks. The first null check avoids taking the lock once the DAO
  // exists. The second check, inside synchronized(this), stops two threads that both saw null from
  // each building an instance. Every getter below follows the same steps for its own field.
  @Override
  public ResourceDao resourceDao() {
    if (_resourceDao != null) {
      return _resourceDao;
    } else {
      synchronized(this) {
        if(_resourceDao == null) {
          // The DAO receives this database instance as its only constructor argument.
          _resourceDao = new ResourceDao_Impl(this);
        }
        // Returning inside the lock means a thread that found null gets the instance that it, or
        // another thread ahead of it, just stored.
        return _resourceDao;
      }
    }
  }

  // Same two-check pattern as resourceDao, guarding _translateDao.
  @Override
  public TranslateDao translateDao() {
    if (_translateDao != null) {
      return _translateDao;
    } else {
      synchronized(this) {
        if(_translateDao == null) {
          _translateDao = new TranslateDao_Impl(this);
        }
        return _translateDao;
      }
    }
  }

  // Same two-check pattern, guarding _languageDao.
  @Override
  public LanguageDao languageDao() {
    if (_languageDao != null) {
      return _languageDao;
    } else {
      synchronized(this) {
        if(_languageDao == null) {
          _languageDao = new LanguageDao_Impl(this);
        }
        return _languageDao;
      }
    }
  }

  // Same two-check pattern, guarding _cityDao.
  @Override
  public CityDao cityDao() {
    if (_cityDao != null) {
      return _cityDao;
    } else {
      synchronized(this) {
        if(_cityDao == null) {
          _cityDao = new CityDao_Impl(this);
        }
        return _cityDao;
      }
    }
  }

  // Same two-check pattern, guarding _buildingDao.
  @Override
  public BuildingDao buildingDao() {
    if (_buildingDao != null) {
      return _buildingDao;
    } else {
      synchronized(this) {
        if(_buildingDao == null) {
          _buildingDao = new BuildingDao_Impl(this);
        }
        return _buildingDao;
      }
    }
  }

  // Same two-check pattern, guarding _galleryDao.
  @Override
  public GalleryDao galleryDao() {
    if (_galleryDao != null) {
      return _galleryDao;
    } else {
      synchronized(this) {
        if(_galleryDao == null) {
          _galleryDao = new GalleryDao_Impl(this);
        }
        return _galleryDao;
      }
    }
  }

  // Same two-check pattern, guarding _poiDao.
  @Override
  public PoiDao poiDao() {
    if (_poiDao != null) {
      return _poiDao;
    } else {
      synchronized(this) {
        if(_poiDao == null) {
          _poiDao = new PoiDao_Impl(this);
        }
        return _poiDao;
      }
    }
  }

  // Same two-check pattern, guarding _tourDao. It shares the lock on this object with the other
  // getters, so only one DAO is ever being built at a time.
  @Override
  public TourDao tourDao() {
    if (_tourDao != null) {
      return _tourDao;
    } else {
      synchronized(this) {
        if(_tourDao == null) {
          _tourDao = new TourDao_Impl(this);
        }
        return _tourDao;
      }
    }
  }
}
