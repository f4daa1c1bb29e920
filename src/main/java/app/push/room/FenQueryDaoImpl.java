/*
 * Implements the FenQueryData access interface on a RoomDatabase, running both operations through
 * CoroutinesRoom so callers suspend instead of blocking. The constructor builds an insertion
 * adapter whose SQL and bind order must match, and insert2 drives that adapter inside an explicit
 * transaction. findByPrimaryKey binds the key into a pooled query, copies at most the first row
 * into a new FenQueryData, and returns null when nothing matches.
 */
package app.push.room;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zennenor.android.rasmobile.data.room.entry.FenQueryData;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FenQueryDaoImpl implements FenQueryDao {
    private final RoomDatabase database;

    // Holds the prepared INSERT OR REPLACE statement; insert2 calls it only between
    // beginTransaction and endTransaction.
    private final EntityInsertionAdapter<FenQueryData> insertionAdapter;

    private final SharedSQLiteStatement deleteStatement;

    public FenQueryDaoImpl(@NonNull final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<FenQueryData>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // Placeholder order is fixed: primaryKey is 1, internalIpAddress is 2, and so on
                // through natType at 9, so bind below must use the same indexes. With REPLACE, a
                // row that conflicts on a key or unique column is deleted before the new one is
                // inserted.
                return "INSERT OR REPLACE INTO `FenQueryData` (`primaryKey`,`internalIpAddress`,`externalIpAddress`,`connectionType`,`adminPort`,`watchPort`,`searchPort`,`audioPort`,`natType`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @Nullable final FenQueryData entity) {
                statement.bindLong(1, entity.getPrimaryKey());
                // A null address string is written as SQL NULL instead of being passed to
                // bindString, so the row keeps the null and the read path turns it back into null.
                if (entity.getInternalIpAddress() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getInternalIpAddress());
                }
                if (entity.getExternalIpAddress() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getExternalIpAddress());
                }
                statement.bindLong(4, entity.getConnectionType());
                statement.bindLong(5, entity.getAdminPort());
                statement.bindLong(6, entity.getWatchPort());
                statement.bindLong(7, entity.getSearchPort());
                statement.bindLong(8, entity.getAudioPort());
                statement.bindLong(9, entity.getNatType());
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM FenQueryData WHERE primaryKey == ?";
                return _query;
            }
        };
    }

    // Returns an empty list because every column here maps straight to an int or String, so no
    // type converter class is needed.
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insert2(final FenQueryData fenQueryData,
            final Continuation<? super Unit> continuation) {
        // The true flag asks Room to run the callable on its transaction executor; the call
        // returns either Unit or a marker telling the caller it is suspended until the insert
        // finishes.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // Wrapping the single insert in a transaction prevents a partial write. If insert
                // throws, setTransactionSuccessful is skipped, and endTransaction in finally rolls
                // the change back.
                database.beginTransaction();
                try {
                    insertionAdapter.insert(fenQueryData);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object findByPrimaryKey(final int primaryKey,
            final Continuation<? super FenQueryData> continuation) {
        final String _sql = "SELECT * FROM FenQueryData WHERE primaryKey == ?";
        // Takes a pooled query object sized for one argument. It goes back to the pool through
        // release in the finally block, so it must not be used after that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, primaryKey);
        // Created so that cancelling the calling coroutine can cancel the running query through
        // this signal.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<FenQueryData>() {
            @Override
            @Nullable
            public FenQueryData call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are looked up by name once, before reading.
                    // getColumnIndexOrThrow throws if a column is absent, so a table missing any
                    // of these nine columns fails here instead of returning a half-filled object.
                    final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
                    final int _cursorIndexOfInternalIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "internalIpAddress");
                    final int _cursorIndexOfExternalIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "externalIpAddress");
                    final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "connectionType");
                    final int _cursorIndexOfAdminPort = CursorUtil.getColumnIndexOrThrow(_cursor, "adminPort");
                    final int _cursorIndexOfWatchPort = CursorUtil.getColumnIndexOrThrow(_cursor, "watchPort");
                    final int _cursorIndexOfSearchPort = CursorUtil.getColumnIndexOrThrow(_cursor, "searchPort");
                    final int _cursorIndexOfAudioPort = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPort");
                    final int _cursorIndexOfNatType = CursorUtil.getColumnIndexOrThrow(_cursor, "natType");
                    final FenQueryData _result;
                    // Only the first row is read, and any further rows the cursor holds are
                    // ignored. An empty result takes the else branch.
                    if (_cursor.moveToFirst()) {
                        final int _tmpPrimaryKey;
                        _tmpPrimaryKey = _cursor.getInt(_cursorIndexOfPrimaryKey);
                        final String _tmpInternalIpAddress;
                        // The isNull check maps a SQL NULL column back to a Java null, matching
                        // how bind writes a null address.
                        if (_cursor.isNull(_cursorIndexOfInternalIpAddress)) {
                            _tmpInternalIpAddress = null;
                        } else {
                            _tmpInternalIpAddress = _cursor.getString(_cursorIndexOfInternalIpAddress);
                        }
                        final String _tmpExternalIpAddress;
                        if (_cursor.isNull(_cursorIndexOfExternalIpAddress)) {
                            _tmpExternalIpAddress = null;
                        } else {
                            _tmpExternalIpAddress = _cursor.getString(_cursorIndexOfExternalIpAddress);
                        }
                        final int _tmpConnectionType;
                        _tmpConnectionType = _cursor.getInt(_cursorIndexOfConnectionType);
                        final int _tmpAdminPort;
                        _tmpAdminPort = _cursor.getInt(_cursorIndexOfAdminPort);
                        final int _tmpWatchPort;
                        _tmpWatchPort = _cursor.getInt(_cursorIndexOfWatchPort);
                        final int _tmpSearchPort;
                        _tmpSearchPort = _cursor.getInt(_cursorIndexOfSearchPort);
                        final int _tmpAudioPort;
                        _tmpAudioPort = _cursor.getInt(_cursorIndexOfAudioPort);
                        final int _tmpNatType;
                        _tmpNatType = _cursor.getInt(_cursorIndexOfNatType);
                        _result = new FenQueryData(_tmpPrimaryKey,_tmpInternalIpAddress,_tmpExternalIpAddress,_tmpConnectionType,_tmpAdminPort,_tmpWatchPort,_tmpSearchPort,_tmpAudioPort,_tmpNatType);
                    } else {
                        // When no row has the key, the caller gets null as the suspended result,
                        // not an exception.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing the cursor and releasing the pooled query happen even when reading a
                    // column throws, so neither is leaked.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}
