/*
 * Stores Building rows in the building table and reads localized BuildingData views of them back
 * out. The constructor builds one insert adapter, one delete adapter and one update adapter. Each
 * write method runs one of them inside a transaction that commits only when the adapter call
 * returns normally. The two read methods bind a language id to every translate join and a city id
 * (and, for the tour variant, a tour id) to the filter. They return a Flowable that re-runs the
 * query when building, translate, resources or tour_buildings change, turning each cursor row into
 * a BuildingData by matching column aliases.
 */
package eu.weldador.artnouveau.model.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import eu.weldador.artnouveau.model.entity.Building;
import eu.weldador.artnouveau.model.entity.BuildingData;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Concrete BuildingDao over a RoomDatabase. All four write methods share the database's
 * transaction handling, and both queries share the same join layout and row-mapping code.
 */
@SuppressWarnings("unchecked")
public final class BuildingDao_Impl extends BuildingDao {
  /**
   * Database handle shared by every adapter and query; transactions, statement compilation and
   * change notification all go through it.
   */
  private final RoomDatabase __db;

  /**
   * Compiles and reuses the INSERT statement; bound once per Building passed to insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBuilding;

  /**
   * Deletes by primary key only, so every other field of the Building passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBuilding;

  /**
   * Rewrites every column of the row whose id matches the Building's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfBuilding;

  /**
   * The three adapters are created here so that each SQL string is prepared against this database.
   * They are final and are not rebuilt for the object's lifetime.
   */
  public BuildingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBuilding = new EntityInsertionAdapter<Building>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so 0 is never stored as a key; for example, a
        // Building with id 0 is inserted with a NULL id while id 12 is inserted as 12. OR ABORT
        // makes a conflicting row fail the statement instead of replacing or skipping it.
        return "INSERT OR ABORT INTO `building`(`id`,`city_id`,`name`,`description`,`latitude`,`longitude`,`build_date`,`style`,`designers`,`client`,`classification`,`address`,`gallery_id`,`featured_image`,`qr`,`video_file`,`video_thumb`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Building value) {
        // Bind indices 1 to 17 follow the column list in createQuery; reordering either one
        // without the other writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        if (value.getCityId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCityId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          // name, description, style, designers, client, classification and address are bound as
          // integers, which the queries below join against translate.text_id to fetch the text for
          // a language.
          stmt.bindLong(3, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDescription());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(5);
        } else {
          // latitude, longitude and build_date are bound as strings here, while the queries read
          // latitude and longitude back with getDouble.
          stmt.bindString(5, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLongitude());
        }
        if (value.getBuildDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBuildDate());
        }
        if (value.getStyle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getStyle());
        }
        if (value.getDesigners() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDesigners());
        }
        if (value.getClient() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getClient());
        }
        if (value.getClassification() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getClassification());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getAddress());
        }
        if (value.getGalleryId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getGalleryId());
        }
        if (value.getFeaturedImage() == null) {
          stmt.bindNull(14);
        } else {
          // featured_image is an integer that the queries match against resources.id to obtain
          // featuredImageUrl.
          stmt.bindLong(14, value.getFeaturedImage());
        }
        if (value.getQr() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getQr());
        }
        if (value.getVideoFile() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVideoFile());
        }
        if (value.getVideoThumb() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVideoThumb());
        }
      }
    };
    // Uses getId() as the only key, so deleting a Building whose id matches no row changes nothing
    // and raises no error.
    this.__deletionAdapterOfBuilding = new EntityDeletionOrUpdateAdapter<Building>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `building` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Building value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfBuilding = new EntityDeletionOrUpdateAdapter<Building>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: once in SET and once in WHERE. Both slots get the same value, so
        // the primary key itself is never changed by this statement.
        return "UPDATE OR ABORT `building` SET `id` = ?,`city_id` = ?,`name` = ?,`description` = ?,`latitude` = ?,`longitude` = ?,`build_date` = ?,`style` = ?,`designers` = ?,`client` = ?,`classification` = ?,`address` = ?,`gallery_id` = ?,`featured_image` = ?,`qr` = ?,`video_file` = ?,`video_thumb` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Building value) {
        // Slots 1 to 17 mirror the insert binding exactly, without nullif, so an id of 0 here is
        // matched literally against id 0.
        stmt.bindLong(1, value.getId());
        if (value.getCityId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCityId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDescription());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLongitude());
        }
        if (value.getBuildDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBuildDate());
        }
        if (value.getStyle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getStyle());
        }
        if (value.getDesigners() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDesigners());
        }
        if (value.getClient() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getClient());
        }
        if (value.getClassification() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getClassification());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getAddress());
        }
        if (value.getGalleryId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getGalleryId());
        }
        if (value.getFeaturedImage() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getFeaturedImage());
        }
        if (value.getQr() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getQr());
        }
        if (value.getVideoFile() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVideoFile());
        }
        if (value.getVideoThumb() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVideoThumb());
        }
        // Slot 18 feeds the WHERE clause; with id 7 the statement becomes SET id = 7, ... WHERE id
        // = 7.
        stmt.bindLong(18, value.getId());
      }
    };
  }

  @Override
  public void insert(final Building building) {
    // Room's guard against calling this blocking method from inside a coroutine-based transaction;
    // it throws rather than risk a deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBuilding.insert(building);
      // Only reached if the insert did not throw. If OR ABORT rejects the row, the exception skips
      // this line and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure; without setTransactionSuccessful the transaction ends in
      // rollback.
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Building... buildings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All buildings share one transaction, so if any of them conflicts, none of the earlier rows
      // in the same call are kept.
      __insertionAdapterOfBuilding.insert(buildings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Building building) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and executes the DELETE; the count of removed rows it reports is
      // discarded here.
      __deletionAdapterOfBuilding.handle(building);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Building building) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An update whose id matches no row leaves the table untouched and still commits.
      __updateAdapterOfBuilding.handle(building);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Every building in cityId, joined with its translations in langId, its resource URLs and any
   * tour link. Because tour_buildings is a LEFT OUTER JOIN, a building in no tour still appears
   * once, and a building in two tours appears twice, once per tour row. With no ORDER BY, row
   * order is whatever SQLite returns.
   */
  @Override
  public Flowable<List<BuildingData>> getAllBuildingForCity(final int langId, final int cityId) {
    // Each translate join filters on lang inside its ON clause, so a missing translation yields a
    // null text column instead of dropping the building. For example, if a name exists only in
    // language 1 and langId is 2, name comes back null. The resources joins have no language
    // filter.
    final String _sql = "SELECT buildingAlias.id AS id, buildingAlias.city_id AS cityId, tourBuildingsAlias.tour_id AS tourId, tourBuildingsAlias.ordering AS ordering, nameAlias.text AS name, descAlias.text AS description, buildingAlias.latitude, buildingAlias.longitude, buildingAlias.build_date AS buildDate, styleAlias.text AS style, designersAlias.text AS designers, clientAlias.text AS client, classificationAlias.text AS classification, addressAlias.text AS address, buildingAlias.gallery_id AS galleryId, featuredImageAlias.url AS featuredImageUrl, buildingAlias.qr, videoFileAlias.text AS videoFile, videoThumbAlias.url AS videoThumbUrl FROM building AS buildingAlias LEFT OUTER JOIN translate AS nameAlias ON ((nameAlias.text_id = buildingAlias.name) AND (nameAlias.lang = ?)) LEFT OUTER JOIN translate AS descAlias ON ((descAlias.text_id = buildingAlias.description) AND (descAlias.lang = ?)) LEFT OUTER JOIN translate AS styleAlias ON ((styleAlias.text_id = buildingAlias.style) AND (styleAlias.lang = ?)) LEFT OUTER JOIN translate AS designersAlias ON ((designersAlias.text_id = buildingAlias.designers) AND (designersAlias.lang = ?)) LEFT OUTER JOIN translate AS clientAlias ON ((clientAlias.text_id = buildingAlias.client) AND (clientAlias.lang = ?)) LEFT OUTER JOIN translate AS classificationAlias ON ((classificationAlias.text_id = buildingAlias.classification) AND (classificationAlias.lang = ?)) LEFT OUTER JOIN translate AS addressAlias ON ((addressAlias.text_id = buildingAlias.address) AND (addressAlias.lang = ?)) LEFT OUTER JOIN resources AS featuredImageAlias ON (featuredImageAlias.id = buildingAlias.featured_image) LEFT OUTER JOIN translate AS videoFileAlias ON ((videoFileAlias.text_id = buildingAlias.video_file) AND (videoFileAlias.lang = ?)) LEFT OUTER JOIN resources AS videoThumbAlias ON (videoThumbAlias.id = buildingAlias.video_thumb) LEFT OUTER JOIN tour_buildings AS tourBuildingsAlias ON (tourBuildingsAlias.building_id = buildingAlias.id) WHERE (buildingAlias.city_id = ?)";
    // The 9 is the number of placeholders: eight lang slots (name, description, style, designers,
    // client, classification, address, video_file) and one city_id slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    int _argIndex = 1;
    // Slots 1 to 8 all receive langId because they are the lang conditions of the eight translate
    // joins, in the order those joins appear in the SQL.
    _statement.bindLong(_argIndex, langId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 6;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 7;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 8;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 9;
    // The city filter is the last placeholder in the string, so it takes index 9.
    _statement.bindLong(_argIndex, cityId);
    // Tables watched for invalidation; a write to any of them makes the Flowable re-run call() and
    // emit a fresh list.
    final String[] _tableNames = new String[]{"building","translate","resources","tour_buildings"};
    // The Flowable does not run the query on this thread; call() is executed on each subscription
    // and again after each invalidation of the watched tables.
    return RxRoom.createFlowable(__db, _tableNames, new Callable<List<BuildingData>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<BuildingData> call() throws Exception {
        // The false argument means no CancellationSignal-style cancellation is requested; the
        // cursor is closed in the finally block whether mapping succeeds or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are found by alias, so renaming an alias in the SQL without changing the
          // matching name here makes getColumnIndexOrThrow throw IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "tourId");
          final int _cursorIndexOfOrdering = CursorUtil.getColumnIndexOrThrow(_cursor, "ordering");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfBuildDate = CursorUtil.getColumnIndexOrThrow(_cursor, "buildDate");
          final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
          final int _cursorIndexOfDesigners = CursorUtil.getColumnIndexOrThrow(_cursor, "designers");
          final int _cursorIndexOfClient = CursorUtil.getColumnIndexOrThrow(_cursor, "client");
          final int _cursorIndexOfClassification = CursorUtil.getColumnIndexOrThrow(_cursor, "classification");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfGalleryId = CursorUtil.getColumnIndexOrThrow(_cursor, "galleryId");
          final int _cursorIndexOfFeaturedImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredImageUrl");
          final int _cursorIndexOfQr = CursorUtil.getColumnIndexOrThrow(_cursor, "qr");
          final int _cursorIndexOfVideoFile = CursorUtil.getColumnIndexOrThrow(_cursor, "videoFile");
          final int _cursorIndexOfVideoThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoThumbUrl");
          // Presized to the cursor's row count; with no matching buildings the loop never runs and
          // an empty list is emitted, not null.
          final List<BuildingData> _result = new ArrayList<BuildingData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BuildingData _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpCityId;
            _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
            final int _tmpTourId;
            // tourId and ordering come from tour_buildings, so for a building with no tour link
            // these columns are SQL NULL when read as int.
            _tmpTourId = _cursor.getInt(_cursorIndexOfTourId);
            final int _tmpOrdering;
            _tmpOrdering = _cursor.getInt(_cursorIndexOfOrdering);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            // Latitude and longitude are checked for NULL so that a missing coordinate stays null
            // in BuildingData instead of becoming 0.0.
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            final String _tmpBuildDate;
            _tmpBuildDate = _cursor.getString(_cursorIndexOfBuildDate);
            final String _tmpStyle;
            _tmpStyle = _cursor.getString(_cursorIndexOfStyle);
            final String _tmpDesigners;
            _tmpDesigners = _cursor.getString(_cursorIndexOfDesigners);
            final String _tmpClient;
            _tmpClient = _cursor.getString(_cursorIndexOfClient);
            final String _tmpClassification;
            _tmpClassification = _cursor.getString(_cursorIndexOfClassification);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final int _tmpGalleryId;
            // galleryId is read as a primitive int with no NULL check, unlike the two coordinates.
            _tmpGalleryId = _cursor.getInt(_cursorIndexOfGalleryId);
            final String _tmpFeaturedImageUrl;
            _tmpFeaturedImageUrl = _cursor.getString(_cursorIndexOfFeaturedImageUrl);
            final String _tmpQr;
            _tmpQr = _cursor.getString(_cursorIndexOfQr);
            final String _tmpVideoFile;
            _tmpVideoFile = _cursor.getString(_cursorIndexOfVideoFile);
            final String _tmpVideoThumbUrl;
            _tmpVideoThumbUrl = _cursor.getString(_cursorIndexOfVideoThumbUrl);
            // Constructor arguments follow the column order of the SELECT list; BuildingData's
            // parameter order must keep matching it.
            _item = new BuildingData(_tmpId,_tmpCityId,_tmpTourId,_tmpOrdering,_tmpName,_tmpDescription,_tmpLatitude,_tmpLongitude,_tmpBuildDate,_tmpStyle,_tmpDesigners,_tmpClient,_tmpClassification,_tmpAddress,_tmpGalleryId,_tmpFeaturedImageUrl,_tmpQr,_tmpVideoFile,_tmpVideoThumbUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Flowable<List<BuildingData>> getAllBuildingForCityAndTour(final int langId, final int cityId,
      final int tourId) {
    // An INNER JOIN on tour_buildings combined with the tour_id filter keeps only the buildings
    // that belong to tourId. Rows are sorted by their ordering within that tour.
    final String _sql = "SELECT buildingAlias.id AS id, buildingAlias.city_id AS cityId, tourBuildingsAlias.tour_id AS tourId, tourBuildingsAlias.ordering AS ordering, nameAlias.text AS name, descAlias.text AS description, buildingAlias.latitude, buildingAlias.longitude, buildingAlias.build_date AS buildDate, styleAlias.text AS style, designersAlias.text AS designers, clientAlias.text AS client, classificationAlias.text AS classification, addressAlias.text AS address, buildingAlias.gallery_id AS galleryId, featuredImageAlias.url AS featuredImageUrl, buildingAlias.qr, videoFileAlias.text AS videoFile, videoThumbAlias.url AS videoThumbUrl FROM building AS buildingAlias LEFT OUTER JOIN translate AS nameAlias ON ((nameAlias.text_id = buildingAlias.name) AND (nameAlias.lang = ?)) LEFT OUTER JOIN translate AS descAlias ON ((descAlias.text_id = buildingAlias.description) AND (descAlias.lang = ?)) LEFT OUTER JOIN translate AS styleAlias ON ((styleAlias.text_id = buildingAlias.style) AND (styleAlias.lang = ?)) LEFT OUTER JOIN translate AS designersAlias ON ((designersAlias.text_id = buildingAlias.designers) AND (designersAlias.lang = ?)) LEFT OUTER JOIN translate AS clientAlias ON ((clientAlias.text_id = buildingAlias.client) AND (clientAlias.lang = ?)) LEFT OUTER JOIN translate AS classificationAlias ON ((classificationAlias.text_id = buildingAlias.classification) AND (classificationAlias.lang = ?)) LEFT OUTER JOIN translate AS addressAlias ON ((addressAlias.text_id = buildingAlias.address) AND (addressAlias.lang = ?)) LEFT OUTER JOIN resources AS featuredImageAlias ON (featuredImageAlias.id = buildingAlias.featured_image) LEFT OUTER JOIN translate AS videoFileAlias ON ((videoFileAlias.text_id = buildingAlias.video_file) AND (videoFileAlias.lang = ?)) LEFT OUTER JOIN resources AS videoThumbAlias ON (videoThumbAlias.id = buildingAlias.video_thumb) INNER JOIN tour_buildings AS tourBuildingsAlias ON (tourBuildingsAlias.building_id = buildingAlias.id) WHERE (buildingAlias.city_id = ? AND tourBuildingsAlias.tour_id = ?) ORDER BY tourBuildingsAlias.ordering";
    // Ten placeholders: the same eight lang slots and city slot as the city-only query, plus
    // tour_id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 6;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 7;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 8;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 9;
    _statement.bindLong(_argIndex, cityId);
    _argIndex = 10;
    // tour_id is the last placeholder in the WHERE clause, so it takes index 10 after cityId at 9.
    _statement.bindLong(_argIndex, tourId);
    // tour_buildings is watched here as well, so reordering or reassigning buildings within a tour
    // triggers a new emission.
    final String[] _tableNames = new String[]{"building","translate","resources","tour_buildings"};
    return RxRoom.createFlowable(__db, _tableNames, new Callable<List<BuildingData>>() {
      @Override
      protected void finalize() {
        // Same lifetime rule as the city query: the statement is reused for every re-run and
        // released only when the Callable is finalized.
        _statement.release();
      }

      @Override
      public List<BuildingData> call() throws Exception {
        // The cursor is closed in the finally block below even if a column lookup or row mapping
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfTourId = CursorUtil.getColumnIndexOrThrow(_cursor, "tourId");
          final int _cursorIndexOfOrdering = CursorUtil.getColumnIndexOrThrow(_cursor, "ordering");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfBuildDate = CursorUtil.getColumnIndexOrThrow(_cursor, "buildDate");
          final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
          final int _cursorIndexOfDesigners = CursorUtil.getColumnIndexOrThrow(_cursor, "designers");
          final int _cursorIndexOfClient = CursorUtil.getColumnIndexOrThrow(_cursor, "client");
          final int _cursorIndexOfClassification = CursorUtil.getColumnIndexOrThrow(_cursor, "classification");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfGalleryId = CursorUtil.getColumnIndexOrThrow(_cursor, "galleryId");
          final int _cursorIndexOfFeaturedImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredImageUrl");
          final int _cursorIndexOfQr = CursorUtil.getColumnIndexOrThrow(_cursor, "qr");
          final int _cursorIndexOfVideoFile = CursorUtil.getColumnIndexOrThrow(_cursor, "videoFile");
          final int _cursorIndexOfVideoThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoThumbUrl");
          // The INNER JOIN and tour filter make the list empty when tourId has no buildings in
          // cityId.
          final List<BuildingData> _result = new ArrayList<BuildingData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BuildingData _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpCityId;
            _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
            final int _tmpTourId;
            // Here tourId equals the requested tourId on every row, because the WHERE clause
            // filters on it.
            _tmpTourId = _cursor.getInt(_cursorIndexOfTourId);
            final int _tmpOrdering;
            _tmpOrdering = _cursor.getInt(_cursorIndexOfOrdering);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Double _tmpLatitude;
            // Same NULL handling as in the city query: a missing coordinate becomes null rather
            // than 0.0.
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            final String _tmpBuildDate;
            _tmpBuildDate = _cursor.getString(_cursorIndexOfBuildDate);
            final String _tmpStyle;
            _tmpStyle = _cursor.getString(_cursorIndexOfStyle);
            final String _tmpDesigners;
            _tmpDesigners = _cursor.getString(_cursorIndexOfDesigners);
            final String _tmpClient;
            _tmpClient = _cursor.getString(_cursorIndexOfClient);
            final String _tmpClassification;
            _tmpClassification = _cursor.getString(_cursorIndexOfClassification);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final int _tmpGalleryId;
            _tmpGalleryId = _cursor.getInt(_cursorIndexOfGalleryId);
            final String _tmpFeaturedImageUrl;
            _tmpFeaturedImageUrl = _cursor.getString(_cursorIndexOfFeaturedImageUrl);
            final String _tmpQr;
            _tmpQr = _cursor.getString(_cursorIndexOfQr);
            final String _tmpVideoFile;
            _tmpVideoFile = _cursor.getString(_cursorIndexOfVideoFile);
            final String _tmpVideoThumbUrl;
            _tmpVideoThumbUrl = _cursor.getString(_cursorIndexOfVideoThumbUrl);
            // Rows arrive already sorted by ordering, so the list keeps the tour sequence without
            // further sorting.
            _item = new BuildingData(_tmpId,_tmpCityId,_tmpTourId,_tmpOrdering,_tmpName,_tmpDescription,_tmpLatitude,_tmpLongitude,_tmpBuildDate,_tmpStyle,_tmpDesigners,_tmpClient,_tmpClassification,_tmpAddress,_tmpGalleryId,_tmpFeaturedImageUrl,_tmpQr,_tmpVideoFile,_tmpVideoThumbUrl);
            _result.add(_item);
          }
          // The list is handed to the Flowable's subscriber; a later table change produces a new
          // list rather than modifying this one.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
