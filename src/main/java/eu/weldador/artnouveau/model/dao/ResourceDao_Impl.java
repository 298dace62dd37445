/*
 * Implements ResourceDao over a RoomDatabase: it writes Resource rows into the resources table and
 * reads them back as ResourceData, with the description text given in one chosen language. The
 * constructor builds three statement adapters (insert, delete by id, update by id), and each binds
 * a Resource's fields to the placeholder positions of a fixed SQL string. Each write method runs
 * one adapter call inside its own transaction. The three readers share one SELECT and differ only
 * in their WHERE filter. They return Flowables that re-run the query when the resources or
 * translate table changes, and all three map rows to ResourceData the same way, so a column change
 * must be made in each.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import eu.weldador.artnouveau.model.entity.Resource;
import eu.weldador.artnouveau.model.entity.ResourceData;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ResourceDao_Impl extends ResourceDao {
  // The database that every adapter is built on and every transaction and query runs against.
  private final RoomDatabase __db;

  // Binds the six resources columns at positions 1 to 6, in the order of the column list in its
  // INSERT.
  private final EntityInsertionAdapter __insertionAdapterOfResource;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfResource;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfResource;

  public ResourceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfResource = new EntityInsertionAdapter<Resource>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new Resource with id 0 has its key chosen
        // by SQLite when id is an integer primary key; any other id is inserted as given. OR ABORT
        // makes a constraint conflict, such as an id already present, throw instead of replacing
        // the row.
        return "INSERT OR ABORT INTO `resources`(`id`,`type`,`url`,`description`,`version`,`is_gallery_image`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Resource value) {
        // The id is bound without a null check; every other field is tested first, so a null field
        // is stored as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          // description is bound as a number because it is a key: the readers join it against
          // translate.text_id to fetch the text in the requested language.
          stmt.bindLong(4, value.getDescription());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVersion());
        }
        if (value.isGalleryImage() == null) {
          stmt.bindNull(6);
        } else {
          // The flag is stored as an integer; the readers turn it back into a boolean by testing
          // for non-zero.
          stmt.bindLong(6, value.isGalleryImage());
        }
      }
    };
    // Deletion matches on id alone, so the other fields of the passed Resource do not affect which
    // row goes; an id found in no row deletes nothing.
    this.__deletionAdapterOfResource = new EntityDeletionOrUpdateAdapter<Resource>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `resources` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Resource value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfResource = new EntityDeletionOrUpdateAdapter<Resource>(__db) {
      @Override
      public String createQuery() {
        // id appears both in SET and in WHERE, and both are bound from getId() at positions 1 and
        // 7. The row is therefore found and rewritten with its key unchanged, and a Resource whose
        // id is in no row updates nothing. Adding a column means moving the WHERE position too.
        return "UPDATE OR ABORT `resources` SET `id` = ?,`type` = ?,`url` = ?,`description` = ?,`version` = ?,`is_gallery_image` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Resource value) {
        stmt.bindLong(1, value.getId());
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDescription());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVersion());
        }
        if (value.isGalleryImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.isGalleryImage());
        }
        stmt.bindLong(7, value.getId());
      }
    };
  }

  @Override
  public void insert(final Resource resource) {
    // setTransactionSuccessful is reached only if the adapter call returns, so an exception such
    // as an ABORT conflict skips it and the endTransaction in finally rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfResource.insert(resource);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Resource... resource) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole array goes in one transaction: if any element fails, none of the rows from this
      // call are kept.
      __insertionAdapterOfResource.insert(resource);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Resource resource) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds only the id and runs the DELETE inside this method's transaction.
      __deletionAdapterOfResource.handle(resource);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Resource resource) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failed update throws before setTransactionSuccessful, so the row keeps its old values.
      __updateAdapterOfResource.handle(resource);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<ResourceData>> getAllResourcesData(final int langId) {
    // The language test sits in the ON clause, not in WHERE. A resource with no translation in
    // langId still comes back, with descriptionText NULL, whereas a WHERE test would drop it. The
    // aliases isGalleryImage and descriptionText are the names the cursor lookups below expect.
    final String _sql = "SELECT resourceAlias.id, resourceAlias.type, resourceAlias.url, resourceAlias.is_gallery_image AS isGalleryImage, descriptionTranslate.text AS descriptionText, resourceAlias.version FROM resources AS resourceAlias LEFT OUTER JOIN translate AS descriptionTranslate ON (resourceAlias.description = descriptionTranslate.text_id) AND (descriptionTranslate.lang = ?)";
    // The statement has one argument slot, for langId. It stays bound for the Flowable's whole
    // life because every table change re-runs it, and it is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, langId);
    // Listing both resources and translate means a change to either table emits a new list.
    return RxRoom.createFlowable(__db, new String[]{"resources","translate"}, new Callable<List<ResourceData>>() {
      @Override
      public List<ResourceData> call() throws Exception {
        // Each run opens a fresh cursor on the stored statement and closes it in finally, even
        // when mapping throws. Column indexes are looked up by name once per run, and a missing
        // alias throws here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfIsGalleryImage = CursorUtil.getColumnIndexOrThrow(_cursor, "isGalleryImage");
          final int _cursorIndexOfDescriptionText = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionText");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          // getCount only sizes the list up front; rows are added one per cursor step.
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
            _tmp = _cursor.getInt(_cursorIndexOfIsGalleryImage);
            // Any non-zero value counts as true: 1 gives true and 0 gives false.
            _tmpIsGalleryImage = _tmp != 0;
            final String _tmpDescriptionText;
            _tmpDescriptionText = _cursor.getString(_cursorIndexOfDescriptionText);
            final String _tmpVersion;
            _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
            // The constructor takes descriptionText before version, unlike the SELECT's column
            // order. Values are fetched by alias, so reordering the SELECT is harmless, but
            // reordering these arguments is not.
            _item = new ResourceData(_tmpId,_tmpType,_tmpUrl,_tmpDescriptionText,_tmpVersion,_tmpIsGalleryImage);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled statement once this callable is garbage-collected, since no single run
      // can tell when the stream is over.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<ResourceData>> getResourceDataById(final int resourceId, final int langId) {
    // The same SELECT as getAllResourcesData, filtered to one id. The lang placeholder comes first
    // in the SQL text, because ON precedes WHERE, so langId binds at 1 and resourceId at 2, the
    // reverse of the parameter order. If no row has that id, the list is empty.
    final String _sql = "SELECT resourceAlias.id, resourceAlias.type, resourceAlias.url, resourceAlias.is_gallery_image AS isGalleryImage, descriptionTranslate.text AS descriptionText, resourceAlias.version FROM resources AS resourceAlias LEFT OUTER JOIN translate AS descriptionTranslate ON (resourceAlias.description = descriptionTranslate.text_id) AND (descriptionTranslate.lang = ?) WHERE (resourceAlias.id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, resourceId);
    return RxRoom.createFlowable(__db, new String[]{"resources","translate"}, new Callable<List<ResourceData>>() {
      @Override
      public List<ResourceData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfIsGalleryImage = CursorUtil.getColumnIndexOrThrow(_cursor, "isGalleryImage");
          final int _cursorIndexOfDescriptionText = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionText");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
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
            _tmp = _cursor.getInt(_cursorIndexOfIsGalleryImage);
            _tmpIsGalleryImage = _tmp != 0;
            final String _tmpDescriptionText;
            _tmpDescriptionText = _cursor.getString(_cursorIndexOfDescriptionText);
            final String _tmpVersion;
            _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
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

  @Override
  public Flowable<List<ResourceData>> getResourcesDataByIds(final List<Integer> resourceIds,
      final int langId) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL is built on each call because the number of IN placeholders depends on
    // resourceIds.size().
    _stringBuilder.append("SELECT resourceAlias.id, resourceAlias.type, resourceAlias.url, resourceAlias.is_gallery_image AS isGalleryImage, descriptionTranslate.text AS descriptionText, resourceAlias.version FROM resources AS resourceAlias LEFT OUTER JOIN translate AS descriptionTranslate ON (resourceAlias.description = descriptionTranslate.text_id) AND (descriptionTranslate.lang = ");
    _stringBuilder.append("?");
    _stringBuilder.append(") WHERE (resourceAlias.id IN (");
    final int _inputSize = resourceIds.size();
    // appendPlaceholders writes one comma-separated ? per id. For ids [4, 7, 9] the SQL ends in IN
    // (?,?,?)) and _argCount is 4.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append("))");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 2;
    // Ids bind from position 2 in list order, after langId at 1. A null entry binds NULL, which
    // equals no id under SQL comparison, so it matches no row. A repeated id still yields its row
    // once, since IN only tests membership. There is no ORDER BY, so the result need not follow
    // the list's order.
    for (Integer _item : resourceIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    return RxRoom.createFlowable(__db, new String[]{"resources","translate"}, new Callable<List<ResourceData>>() {
      @Override
      public List<ResourceData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfIsGalleryImage = CursorUtil.getColumnIndexOrThrow(_cursor, "isGalleryImage");
          final int _cursorIndexOfDescriptionText = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionText");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final List<ResourceData> _result = new ArrayList<ResourceData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ResourceData _item_1;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final boolean _tmpIsGalleryImage;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsGalleryImage);
            _tmpIsGalleryImage = _tmp != 0;
            final String _tmpDescriptionText;
            _tmpDescriptionText = _cursor.getString(_cursorIndexOfDescriptionText);
            final String _tmpVersion;
            _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
            _item_1 = new ResourceData(_tmpId,_tmpType,_tmpUrl,_tmpDescriptionText,_tmpVersion,_tmpIsGalleryImage);
            _result.add(_item_1);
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
