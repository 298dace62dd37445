/*
 * Persists City rows in the city table and reads one city back as a CityData joined with its
 * translated texts and image URL. The constructor builds one insertion adapter and two
 * delete/update adapters over the shared RoomDatabase. Each write method runs its adapter call in
 * a transaction that commits only if the adapter returns without throwing. getCityById binds its
 * arguments once and hands a Callable to RxRoom, which reruns it after changes to the city,
 * translate or resources tables and emits a fresh list each time.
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

import eu.weldador.artnouveau.model.entity.City;
import eu.weldador.artnouveau.model.entity.CityData;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-generated implementation of CityDao. Name and short description are text ids resolved
 * through translate, the image is a resources id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CityDao_Impl extends CityDao {
  // Database whose transactions, statements and invalidation tracking are shared by every adapter
  // and query here.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCity;

  public CityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCity = new EntityInsertionAdapter<City>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a City built with id 0 is stored without an
        // explicit id instead of as row 0. OR ABORT makes a constraint violation throw, which
        // rolls back the surrounding transaction.
        return "INSERT OR ABORT INTO `city`(`id`,`name`,`short_desc`,`image`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, City value) {
        stmt.bindLong(1, value.getId());
        // Name, short description and image are nullable text or resource ids; null is bound as
        // SQL NULL, any other value as a long.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getName());
        }
        if (value.getShortDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getShortDescription());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getImage());
        }
      }
    };
    this.__deletionAdapterOfCity = new EntityDeletionOrUpdateAdapter<City>(__db) {
      @Override
      public String createQuery() {
        // Only the id is matched; the other fields of the passed City play no part in which row is
        // removed.
        return "DELETE FROM `city` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, City value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCity = new EntityDeletionOrUpdateAdapter<City>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and matched, bound at positions 1 and 5 from the same value, so this
        // never changes a row's id; a City whose id has no row updates nothing.
        return "UPDATE OR ABORT `city` SET `id` = ?,`name` = ?,`short_desc` = ?,`image` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, City value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getName());
        }
        if (value.getShortDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getShortDescription());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getImage());
        }
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public void insert(final City city) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint failure throws before setTransactionSuccessful, so endTransaction in the
      // finally block rolls the insert back.
      __insertionAdapterOfCity.insert(city);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final City... city) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All cities go in one transaction: if the third of five fails, the first two are rolled
      // back too.
      __insertionAdapterOfCity.insert(city);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final City city) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCity.handle(city);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final City city) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the affected-row count, which this method discards; updating an absent id
      // returns normally.
      __updateAdapterOfCity.handle(city);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<CityData>> getCityById(final int langId, final int cityId) {
    // Name and short description are inner joins, so a city without both texts in langId, or an
    // unknown city id, yields an empty list.
    final String _sql = "SELECT cityAlias.id, nameAlias.text AS name, descAlias.text AS shortDescription, imageAlias.url AS imageUrl FROM city AS cityAlias INNER JOIN translate AS nameAlias ON ((nameAlias.text_id = cityAlias.name) AND (nameAlias.lang = ?)) INNER JOIN translate AS descAlias ON ((descAlias.text_id = cityAlias.short_desc) AND (descAlias.lang = ?)) LEFT OUTER JOIN resources AS imageAlias ON (imageAlias.id = cityAlias.image) WHERE (cityAlias.id = ?)";
    // Takes a pooled query with three argument slots; it is released only in the Callable's
    // finalize, once the Flowable no longer holds it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 2;
    // The language id is bound twice because each translate join filters on it separately.
    _statement.bindLong(_argIndex, langId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, cityId);
    // Each listed table is watched as a whole, so any change to city, translate or resources
    // reruns the query, even one for another city, and may emit an equal list again.
    return RxRoom.createFlowable(__db, new String[]{"city","translate","resources"}, new Callable<List<CityData>>() {
      @Override
      public List<CityData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are found by their alias names, so the SELECT aliases and these strings must
          // stay in step; a missing alias throws IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDescription");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final List<CityData> _result = new ArrayList<CityData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CityData _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpShortDescription;
            _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
            final String _tmpImageUrl;
            // A city with no image, or with an image id absent from resources, gets NULL from the
            // outer join and so a null imageUrl.
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            _item = new CityData(_tmpId,_tmpName,_tmpShortDescription,_tmpImageUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
