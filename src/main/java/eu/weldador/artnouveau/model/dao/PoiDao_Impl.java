/*
 * Maps Poi rows to and from the poi table through Room and serves a live, translated view of a
 * city's points of interest. The constructor builds three statement adapters, for insert, delete
 * and update, over the one shared RoomDatabase. Each write method wraps its adapter call in its
 * own transaction. getAllPoisForCity joins each poi row to the translate and resources tables for
 * one language and exposes the result as a Flowable. That Flowable re-queries whenever any of
 * those three tables changes.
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

import eu.weldador.artnouveau.model.entity.Poi;
import eu.weldador.artnouveau.model.entity.PoiData;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class PoiDao_Impl extends PoiDao {
  /**
   * Shared by every adapter and query here; all transactions and invalidation tracking go through
   * it.
   */
  private final RoomDatabase __db;

  /**
   * Compiles its SQL once and reuses the statement for each insert; both insert overloads go
   * through it.
   */
  private final EntityInsertionAdapter<Poi> __insertionAdapterOfPoi;

  /**
   * Only the id of the passed Poi matters here; the other fields are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Poi> __deletionAdapterOfPoi;

  /**
   * Rewrites every column of the row whose id matches the Poi's current id.
   */
  private final EntityDeletionOrUpdateAdapter<Poi> __updateAdapterOfPoi;

  public PoiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPoi = new EntityInsertionAdapter<Poi>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL before it reaches the id column. OR ABORT makes
        // a constraint clash throw, which ends the caller's transaction without success and rolls
        // it back.
        return "INSERT OR ABORT INTO `poi`(`id`,`type`,`city_id`,`name`,`description`,`address`,`open_hours`,`latitude`,`longitude`,`featured_image`,`gallery_id`,`phone`,`web`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Poi value) {
        // The id is bound unconditionally, as a primitive long, while every other column checks
        // for null first so that absent values are stored as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getCityId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCityId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          // name, description, address and open_hours are bound as numbers. The read query joins
          // these columns to translate.text_id, so here they hold keys rather than display text.
          stmt.bindLong(4, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getDescription());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getAddress());
        }
        if (value.getOpenHours() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getOpenHours());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLongitude());
        }
        if (value.getFeaturedImage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getFeaturedImage());
        }
        if (value.getGalleryId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getGalleryId());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPhone());
        }
        if (value.getWeb() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getWeb());
        }
      }
    };
    this.__deletionAdapterOfPoi = new EntityDeletionOrUpdateAdapter<Poi>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `poi` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Poi value) {
        // A Poi whose id has no row deletes nothing and raises no error.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfPoi = new EntityDeletionOrUpdateAdapter<Poi>(__db) {
      @Override
      public String createQuery() {
        // SET includes id itself, so the row keeps the id bound in the WHERE clause unless the two
        // bindings differ.
        return "UPDATE OR ABORT `poi` SET `id` = ?,`type` = ?,`city_id` = ?,`name` = ?,`description` = ?,`address` = ?,`open_hours` = ?,`latitude` = ?,`longitude` = ?,`featured_image` = ?,`gallery_id` = ?,`phone` = ?,`web` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Poi value) {
        stmt.bindLong(1, value.getId());
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getCityId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCityId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getDescription());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getAddress());
        }
        if (value.getOpenHours() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getOpenHours());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLongitude());
        }
        if (value.getFeaturedImage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getFeaturedImage());
        }
        if (value.getGalleryId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getGalleryId());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPhone());
        }
        if (value.getWeb() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getWeb());
        }
        // The fourteenth parameter feeds the WHERE clause; the id is bound twice, first as a
        // column value and then as the row selector.
        stmt.bindLong(14, value.getId());
      }
    };
  }

  @Override
  public void insert(final Poi poi) {
    // Checks the calling context before opening the transaction, so a misuse fails here rather
    // than partway through a write.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and the finally block rolls the
      // insert back.
      __insertionAdapterOfPoi.insert(poi);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Poi... pois) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in under one transaction. If the third of five rows aborts, the first two are
      // rolled back as well.
      __insertionAdapterOfPoi.insert(pois);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Poi poi) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected. That count is discarded, so a missing row is
      // not reported.
      __deletionAdapterOfPoi.handle(poi);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Poi poi) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of rows changed is discarded, so updating a Poi with no matching row quietly
      // does nothing.
      __updateAdapterOfPoi.handle(poi);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<PoiData>> getAllPoisForCity(int langId, int cityId) {
    // Each LEFT OUTER JOIN keeps the poi row when no translation exists for langId, and that field
    // then reads as null. The WHERE clause drops rows whose latitude and longitude are both empty
    // or both NULL, because NULL != '' is not true. For example, latitude NULL with longitude
    // '4.35' passes, since the OR sees one true side.
    final String _sql = "SELECT DISTINCT poiAlias.id, poiAlias.type, poiAlias.city_id AS cityId, nameAlias.text AS name, descAlias.text AS description, addressAlias.text AS address, openHoursAlias.text AS openHours, poiAlias.latitude, poiAlias.longitude, featuredImageAlias.url AS featuredImageUrl, poiAlias.gallery_id AS galleryId, poiAlias.phone, poiAlias.web FROM poi AS poiAlias LEFT OUTER JOIN translate AS nameAlias ON ((nameAlias.text_id = poiAlias.name) AND (nameAlias.lang = ?)) LEFT OUTER JOIN translate AS descAlias ON ((descAlias.text_id = poiAlias.description) AND (descAlias.lang = ?)) LEFT OUTER JOIN translate AS addressAlias ON ((addressAlias.text_id = poiAlias.address) AND (addressAlias.lang = ?)) LEFT OUTER JOIN translate AS openHoursAlias ON ((openHoursAlias.text_id = poiAlias.open_hours) AND (openHoursAlias.lang = ?)) LEFT OUTER JOIN resources AS featuredImageAlias ON (featuredImageAlias.id = poiAlias.featured_image) WHERE (poiAlias.city_id = ?) AND (poiAlias.latitude != '' OR poiAlias.longitude != '')";
    // The count of 5 matches the placeholders: four language bindings, then one city binding. The
    // statement is pooled and released in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // The same langId fills the four join conditions, in the order the joins appear in the SQL.
    // The fifth placeholder takes cityId.
    _statement.bindLong(_argIndex, langId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, cityId);
    // The table names list what triggers a re-run. Any write to poi, translate or resources
    // re-executes call() and emits a fresh list.
    return RxRoom.createFlowable(__db, new String[]{"poi","translate","resources"}, new Callable<List<PoiData>>() {
      @Override
      public List<PoiData> call() throws Exception {
        // Runs the bound statement on each emission. The false argument means no cancellation
        // signal is passed to the query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are looked up by the aliases in the SELECT. Renaming an alias there without
          // changing it here throws on the first emission.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfOpenHours = CursorUtil.getColumnIndexOrThrow(_cursor, "openHours");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfFeaturedImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredImageUrl");
          final int _cursorIndexOfGalleryId = CursorUtil.getColumnIndexOrThrow(_cursor, "galleryId");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfWeb = CursorUtil.getColumnIndexOrThrow(_cursor, "web");
          // The list is sized from the cursor's row count. A city with no qualifying rows yields
          // an empty list, not null.
          final List<PoiData> _result = new ArrayList<PoiData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PoiData _item;
            final Integer _tmpId;
            // An isNull check comes before each numeric read, because getInt and getDouble would
            // turn NULL into 0. Nullable Integer and Double fields keep that distinction. Strings
            // need no check, since getString returns null for NULL.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final Integer _tmpCityId;
            if (_cursor.isNull(_cursorIndexOfCityId)) {
              _tmpCityId = null;
            } else {
              _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpOpenHours;
            _tmpOpenHours = _cursor.getString(_cursorIndexOfOpenHours);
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
            final String _tmpFeaturedImageUrl;
            _tmpFeaturedImageUrl = _cursor.getString(_cursorIndexOfFeaturedImageUrl);
            final Integer _tmpGalleryId;
            if (_cursor.isNull(_cursorIndexOfGalleryId)) {
              _tmpGalleryId = null;
            } else {
              _tmpGalleryId = _cursor.getInt(_cursorIndexOfGalleryId);
            }
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            final String _tmpWeb;
            _tmpWeb = _cursor.getString(_cursorIndexOfWeb);
            // The PoiData receives the translated text and the image URL rather than the numeric
            // keys stored in the poi row.
            _item = new PoiData(_tmpId,_tmpType,_tmpCityId,_tmpName,_tmpDescription,_tmpAddress,_tmpOpenHours,_tmpLatitude,_tmpLongitude,_tmpFeaturedImageUrl,_tmpGalleryId,_tmpPhone,_tmpWeb);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including when a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement once the Callable, and with it the Flowable's query, is no
        // longer reachable.
        _statement.release();
      }
    });
  }
}
