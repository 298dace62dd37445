/*
 * Implements data access for the translate table on Room. Writes go through three statement
 * adapters that the constructor builds once, and each write method runs its adapter in its own
 * transaction. Reads come back as an RxJava Flowable. The Flowable rebuilds Translate objects
 * column by column from a cursor, and it turns SQL NULL in text_id and lang into null Integers.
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

import eu.weldador.artnouveau.model.entity.Translate;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class TranslateDao_Impl extends TranslateDao {

    /**
     * Shared by all adapters and by the query; every write method begins and ends its transaction
     * on this database.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Translate> __insertionAdapterOfTranslate;

    private final EntityDeletionOrUpdateAdapter<Translate> __deletionAdapterOfTranslate;

    private final EntityDeletionOrUpdateAdapter<Translate> __updateAdapterOfTranslate;

    public TranslateDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTranslate = new EntityInsertionAdapter<Translate>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite picks the key. For example, a
                // Translate with id 0 gets a fresh id, while one with id 7 is written as 7. OR
                // ABORT makes a constraint conflict fail the statement.
                return "INSERT OR ABORT INTO `translate`(`id`,`text_id`,`text`,`lang`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Translate value) {
                // The id is a primitive and is always bound. text_id, text and lang may be null
                // and are bound as NULL when absent, filling placeholders 1 to 4 in column order.
                stmt.bindLong(1, value.getId());
                if (value.getTextId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getTextId());
                }
                if (value.getText() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getText());
                }
                if (value.getLang() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getLang());
                }
            }
        };
        this.__deletionAdapterOfTranslate = new EntityDeletionOrUpdateAdapter<Translate>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `translate` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Translate value) {
                // Only the id is used to match a row, so a Translate whose id has no row deletes
                // nothing.
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfTranslate = new EntityDeletionOrUpdateAdapter<Translate>(__db) {
            @Override
            public String createQuery() {
                // SET rewrites id too. The row is found by the object's id, so id is set to the
                // value it already has.
                return "UPDATE OR ABORT `translate` SET `id` = ?,`text_id` = ?,`text` = ?,`lang` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Translate value) {
                stmt.bindLong(1, value.getId());
                if (value.getTextId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getTextId());
                }
                if (value.getText() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getText());
                }
                if (value.getLang() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getLang());
                }
                // Placeholder 5 is the WHERE id, bound to the same value as placeholder 1.
                stmt.bindLong(5, value.getId());
            }
        };
    }

    @Override
    public void insert(final Translate translate) {
        __db.assertNotSuspendingTransaction();
        // setTransactionSuccessful is reached only if the insert does not throw. endTransaction in
        // the finally block then either commits or rolls back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfTranslate.insert(translate);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(final Translate... translate) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All the varargs are written in one transaction, so a failure on any element also
            // rolls back the elements written before it in the same call.
            __insertionAdapterOfTranslate.insert(translate);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final Translate translate) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A failure in the delete skips setTransactionSuccessful, so the transaction rolls
            // back.
            __deletionAdapterOfTranslate.handle(translate);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final Translate translate) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The update runs in its own transaction, and an abort rolls it back.
            __updateAdapterOfTranslate.handle(translate);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Flowable<List<Translate>> getAllTranslates() {
        final String _sql = "SELECT * FROM translate";
        // The query takes no arguments. The statement is held for the life of the Flowable and
        // released only in finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Re-queries and emits a full new list whenever the translate table is invalidated.
        return RxRoom.createFlowable(__db, new String[]{"translate"}, new Callable<List<Translate>>() {
            @Override
            public List<Translate> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // Column indices are looked up by name once per run, and the lookup throws if
                    // a column is missing.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTextId = CursorUtil.getColumnIndexOrThrow(_cursor, "text_id");
                    final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                    final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
                    // Sized to the row count so the list does not grow during the loop.
                    final List<Translate> _result = new ArrayList<Translate>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Translate _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final Integer _tmpTextId;
                        // The NULL check comes first because getInt cannot signal NULL. Without it
                        // a missing text_id would read as a number.
                        if (_cursor.isNull(_cursorIndexOfTextId)) {
                            _tmpTextId = null;
                        } else {
                            _tmpTextId = _cursor.getInt(_cursorIndexOfTextId);
                        }
                        final String _tmpText;
                        _tmpText = _cursor.getString(_cursorIndexOfText);
                        final Integer _tmpLang;
                        // Same NULL handling for lang, so null stays distinct from any stored
                        // number.
                        if (_cursor.isNull(_cursorIndexOfLang)) {
                            _tmpLang = null;
                        } else {
                            _tmpLang = _cursor.getInt(_cursorIndexOfLang);
                        }
                        _item = new Translate(_tmpId,_tmpTextId,_tmpText,_tmpLang);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally so the cursor is freed even if mapping a row throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released here rather than after each call, because the Flowable reruns call() on
                // every table change and needs the statement each time.
                _statement.release();
            }
        });
    }
}
