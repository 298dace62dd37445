/*
 * Implements TourDao over a RoomDatabase: it stores Tour rows in the tour table and reads a city's
 * tours as TourData, with their texts resolved in one language. A Tour keeps its title,
 * description, journey time and distance as numeric keys into translate, and its featured image as
 * a key into resources. The constructor's adapters write those keys, and getAllToursForCity joins
 * them back into text and an image URL. Each write method wraps a single adapter call in a
 * transaction, and the reader returns a Flowable that re-runs when tour, translate or resources
 * changes.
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

import eu.weldador.artnouveau.model.entity.Tour;
import eu.weldador.artnouveau.model.entity.TourData;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TourDao_Impl extends TourDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTour;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTour;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTour;

  public TourDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTour = new EntityInsertionAdapter<Tour>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is inserted as NULL through nullif, so SQLite picks the key when id is an
        // integer primary key. A conflicting id makes the insert abort and throw.
        return "INSERT OR ABORT INTO `tour`(`id`,`title`,`description`,`featured_image`,`gallery_id`,`city_id`,`geo_json`,`journey_time`,`distance`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tour value) {
        // title, description, featured_image, journey_time and distance are bound as numbers
        // because they are keys that getAllToursForCity resolves through translate or resources.
        // geo_json is the only text column.
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getDescription());
        }
        if (value.getFeaturedImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getFeaturedImage());
        }
        if (value.getGalleryId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getGalleryId());
        }
        if (value.getCityId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCityId());
        }
        if (value.getGeoJson() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGeoJson());
        }
        if (value.getJourneyTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getJourneyTime());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDistance());
        }
      }
    };
    this.__deletionAdapterOfTour = new EntityDeletionOrUpdateAdapter<Tour>(__db) {
      @Override
      public String createQuery() {
        // Only the id decides which row is removed; an id found in no row deletes nothing.
        return "DELETE FROM `tour` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tour value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfTour = new EntityDeletionOrUpdateAdapter<Tour>(__db) {
      @Override
      public String createQuery() {
        // The id is bound at position 1 for SET and again at 10 for WHERE, so the key stays the
        // same. Adding a column shifts the WHERE position.
        return "UPDATE OR ABORT `tour` SET `id` = ?,`title` = ?,`description` = ?,`featured_image` = ?,`gallery_id` = ?,`city_id` = ?,`geo_json` = ?,`journey_time` = ?,`distance` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tour value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getDescription());
        }
        if (value.getFeaturedImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getFeaturedImage());
        }
        if (value.getGalleryId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getGalleryId());
        }
        if (value.getCityId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCityId());
        }
        if (value.getGeoJson() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGeoJson());
        }
        if (value.getJourneyTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getJourneyTime());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDistance());
        }
        stmt.bindLong(10, value.getId());
      }
    };
  }

  @Override
  public void insert(final Tour tour) {
    // An exception from the adapter skips setTransactionSuccessful, so endTransaction in finally
    // rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTour.insert(tour);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Tour... tour) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All tours in the array share one transaction, so a failure on any of them keeps none.
      __insertionAdapterOfTour.insert(tour);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Tour tour) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTour.handle(tour);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Tour tour) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE inside this transaction; a Tour whose id matches no row changes
      // nothing.
      __updateAdapterOfTour.handle(tour);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<TourData>> getAllToursForCity(final int langId, final int cityId) {
    // Each of the four translate joins carries its own lang test in ON, so a tour missing one
    // translation still appears, with just that text NULL. The featured-image join has no language
    // test; a missing resources row leaves featuredImageUrl NULL. Only tours whose city_id equals
    // cityId are returned.
    final String _sql = "SELECT tourAlias.id, titleAlias.text AS title, descAlias.text AS description, featuredImageAlias.url AS featuredImageUrl, tourAlias.gallery_id AS galleryId, tourAlias.city_id AS cityId, tourAlias.geo_json AS geoJson, journeyTimeAlias.text AS journeyTime, distanceAlias.text AS distance FROM tour AS tourAlias LEFT OUTER JOIN translate AS titleAlias ON ((titleAlias.text_id = tourAlias.title) AND (titleAlias.lang = ?)) LEFT OUTER JOIN translate AS descAlias ON ((descAlias.text_id = tourAlias.description) AND (descAlias.lang = ?)) LEFT OUTER JOIN resources AS featuredImageAlias ON (featuredImageAlias.id = tourAlias.featured_image) LEFT OUTER JOIN translate AS journeyTimeAlias ON ((journeyTimeAlias.text_id = tourAlias.journey_time) AND (journeyTimeAlias.lang = ?)) LEFT OUTER JOIN translate AS distanceAlias ON ((distanceAlias.text_id = tourAlias.distance) AND (distanceAlias.lang = ?)) WHERE (tourAlias.city_id = ?)";
    // There are five slots. The four lang placeholders come first in the SQL text and all take
    // langId, and cityId binds at 5. A new translated column would need one more langId bind and
    // would push cityId's index up.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, cityId);
    // Observing resources too means a changed image URL makes the Flowable emit a fresh list.
    return RxRoom.createFlowable(__db, new String[]{"tour","translate","resources"}, new Callable<List<TourData>>() {
      @Override
      public List<TourData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Indexes are looked up by the SELECT's aliases, so renaming an alias there requires the
          // same change here.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfFeaturedImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredImageUrl");
          final int _cursorIndexOfGalleryId = CursorUtil.getColumnIndexOrThrow(_cursor, "galleryId");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfGeoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "geoJson");
          final int _cursorIndexOfJourneyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyTime");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final List<TourData> _result = new ArrayList<TourData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TourData _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpFeaturedImageUrl;
            _tmpFeaturedImageUrl = _cursor.getString(_cursorIndexOfFeaturedImageUrl);
            final Integer _tmpGalleryId;
            // galleryId and cityId map to nullable Integer, so a NULL column stays null instead of
            // being read as 0 by getInt. The text columns need no check because getString gives
            // null for NULL.
            if (_cursor.isNull(_cursorIndexOfGalleryId)) {
              _tmpGalleryId = null;
            } else {
              _tmpGalleryId = _cursor.getInt(_cursorIndexOfGalleryId);
            }
            final Integer _tmpCityId;
            if (_cursor.isNull(_cursorIndexOfCityId)) {
              _tmpCityId = null;
            } else {
              _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
            }
            final String _tmpGeoJson;
            _tmpGeoJson = _cursor.getString(_cursorIndexOfGeoJson);
            final String _tmpJourneyTime;
            _tmpJourneyTime = _cursor.getString(_cursorIndexOfJourneyTime);
            final String _tmpDistance;
            _tmpDistance = _cursor.getString(_cursorIndexOfDistance);
            // The argument order matches the SELECT's column order, one value per alias.
            _item = new TourData(_tmpId,_tmpTitle,_tmpDescription,_tmpFeaturedImageUrl,_tmpGalleryId,_tmpCityId,_tmpGeoJson,_tmpJourneyTime,_tmpDistance);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, while the statement itself stays open for the next
          // re-run.
          _cursor.close();
        }
      }

      // Returns the pooled statement only once this callable is garbage-collected, because the
      // Flowable may re-run it at any later table change.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
