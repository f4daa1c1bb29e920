/*
 * Implements the SearchVersionData interface with blocking calls on the caller's thread. insert
 * runs the cached INSERT OR REPLACE adapter inside a transaction. getVersion binds the key into a
 * pooled query, maps the first row's two int columns into a new SearchVersionData, and returns
 * null when there is no row.
 */
package app.push.room;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zennenor.android.rasmobile.data.room.entry.SearchVersionData;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchVersionDaoImpl implements SearchVersionDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<SearchVersionData> insertionAdapter;

    public SearchVersionDaoImpl(@NonNull final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<SearchVersionData>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // The two placeholders must stay in step with bind below: primary_key at index 1,
                // search_version at index 2.
                return "INSERT OR REPLACE INTO `SearchVersionData` (`primary_key`,`search_version`) VALUES (?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @Nullable final SearchVersionData entity) {
                statement.bindLong(1, entity.getPrimary_key());
                statement.bindLong(2, entity.getSearch_version());
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final SearchVersionData data) {
        // Fails fast when called from inside a suspending Room transaction, where a blocking call
        // is not allowed.
        database.assertNotSuspendingTransaction();
        // endTransaction in finally commits only if setTransactionSuccessful was reached; if
        // insert throws, the row change is rolled back.
        database.beginTransaction();
        try {
            insertionAdapter.insert(data);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public SearchVersionData getVersion(final int primaryKey) {
        final String _sql = "SELECT * FROM SearchVersionData WHERE primary_key == ?";
        // Pooled query for one bound argument, returned to the pool in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, primaryKey);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_key");
            final int _cursorIndexOfSearchVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "search_version");
            final SearchVersionData _result;
            // Only the first row is used; an empty cursor makes the method return null.
            if (_cursor.moveToFirst()) {
                final int _tmpPrimaryKey;
                _tmpPrimaryKey = _cursor.getInt(_cursorIndexOfPrimaryKey);
                final int _tmpSearch_version;
                _tmpSearch_version = _cursor.getInt(_cursorIndexOfSearchVersion);
                _result = new SearchVersionData(_tmpPrimaryKey,_tmpSearch_version);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs even when a column lookup throws, so the cursor is closed and the pooled query
            // released in every case.
            _cursor.close();
            _statement.release();
        }
    }
}
