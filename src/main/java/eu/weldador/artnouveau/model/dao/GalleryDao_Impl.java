/*
 * Persists Gallery rows, each linking one gallery_id to one resources row, and reads a whole
 * gallery back as ResourceData items with descriptions in a chosen language. Insert, delete and
 * update each run their adapter inside a transaction on the shared RoomDatabase that commits only
 * when the adapter does not throw. getGalleryResources binds its two arguments up front and gives
 * RxRoom a Callable that reruns after changes to the gallery, resources or translate tables.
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

import eu.weldador.artnouveau.model.entity.Gallery;
import eu.weldador.artnouveau.model.entity.ResourceData;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-generated implementation of GalleryDao. A gallery is the set of gallery rows sharing one
 * gallery_id, each pointing at a resources row.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GalleryDao_Impl extends GalleryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfGallery;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGallery;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfGallery;

  public GalleryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGallery = new EntityInsertionAdapter<Gallery>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif, so new rows need no id of their own; OR ABORT
        // turns a constraint violation into an exception.
        return "INSERT OR ABORT INTO `gallery`(`id`,`gallery_id`,`resource_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Gallery value) {
        stmt.bindLong(1, value.getId());
        // gallery_id and resource_id are nullable; null binds SQL NULL, and a row with a null
        // gallery_id can never match the gallery_id = ? filter in getGalleryResources.
        if (value.getGalleryId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getGalleryId());
        }
        if (value.getResourceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getResourceId());
        }
      }
    };
    this.__deletionAdapterOfGallery = new EntityDeletionOrUpdateAdapter<Gallery>(__db) {
      @Override
      public String createQuery() {
        // Rows are removed by id alone, so removing one image from a gallery leaves that gallery's
        // other rows in place.
        return "DELETE FROM `gallery` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Gallery value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfGallery = new EntityDeletionOrUpdateAdapter<Gallery>(__db) {
      @Override
      public String createQuery() {
        // The same id fills the SET and WHERE slots (1 and 4), so an update can move a row to
        // another gallery or resource but never renumber it.
        return "UPDATE OR ABORT `gallery` SET `id` = ?,`gallery_id` = ?,`resource_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Gallery value) {
        stmt.bindLong(1, value.getId());
        if (value.getGalleryId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getGalleryId());
        }
        if (value.getResourceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getResourceId());
        }
        stmt.bindLong(4, value.getId());
      }
    };
  }

  @Override
  public void insert(final Gallery gallery) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGallery.insert(gallery);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Gallery... gallery) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole array: a failing row rolls back the rows already inserted
      // in this call.
      __insertionAdapterOfGallery.insert(gallery);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Gallery gallery) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfGallery.handle(gallery);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Gallery gallery) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An id with no row updates nothing and still commits without error.
      __updateAdapterOfGallery.handle(gallery);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<ResourceData>> getGalleryResources(final int langId, final int galleryId) {
    // The description is an outer join, so an image without a text in langId still appears with
    // a null descriptionText. Items keep the order of their gallery rows.
    final String _sql = "SELECT resourceAlias.id, resourceAlias.type, resourceAlias.url, resourceAlias.is_gallery_image AS isGalleryImage, descriptionTranslate.text AS descriptionText, resourceAlias.version FROM gallery AS galleryAlias INNER JOIN resources AS resourceAlias ON (resourceAlias.id = galleryAlias.resource_id) LEFT OUTER JOIN translate AS descriptionTranslate ON (resourceAlias.description = descriptionTranslate.text_id) AND (descriptionTranslate.lang = ?) WHERE (galleryAlias.gallery_id = ?) ORDER BY galleryAlias.id";
    // Pooled query with two argument slots, released when the Callable is finalized rather than
    // after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Slot 1 is the language filter inside the outer join condition, slot 2 the gallery filter in
    // WHERE.
    _statement.bindLong(_argIndex, langId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, galleryId);
    // Whole tables are watched: an edit to any gallery, resource or translation reruns this query
    // and re-emits, even if this gallery is unchanged.
    return RxRoom.createFlowable(__db, new String[]{"gallery","resources","translate"}, new Callable<List<ResourceData>>() {
      @Override
      public List<ResourceData> call() throws Exception {
        // The inner join drops gallery rows whose resource_id is null or has no resources row, so
        // the list can be shorter than the gallery.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfIsGalleryImage = CursorUtil.getColumnIndexOrThrow(_cursor, "isGalleryImage");
          final int _cursorIndexOfDescriptionText = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionText");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          // Sized to the row count; an unknown gallery id gives an empty list, not an error.
          final List<ResourceData> _result = new ArrayList<ResourceData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ResourceData _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final boolean _tmpIsGalleryImage;
            final int _tmp;
            // The aliased is_gallery_image column is read as an integer; any non-zero value
            // becomes true, 0 becomes false.
            _tmp = _cursor.getInt(_cursorIndexOfIsGalleryImage);
            _tmpIsGalleryImage = _tmp != 0;
            final String _tmpDescriptionText;
            _tmpDescriptionText = _cursor.getString(_cursorIndexOfDescriptionText);
            final String _tmpVersion;
            _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
            // The constructor order differs from the SELECT order, with isGalleryImage last, so
            // arguments here are matched by name, not by column position.
            _item = new ResourceData(_tmpId,_tmpType,_tmpUrl,_tmpDescriptionText,_tmpVersion,_tmpIsGalleryImage);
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
