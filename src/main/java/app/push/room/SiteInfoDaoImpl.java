/*
 * Room implementation of SiteInfoDao over the SiteInfoData table. Single-row lookups go through
 * querySite, list lookups through querySites, and counts or maxima through queryInt. Each query is
 * built by statement() with at most one bound argument, and rows are read by readEntity. Writes
 * use an INSERT OR REPLACE adapter, so inserting an existing primaryKey overwrites that row, and a
 * shared DELETE statement; both run inside a transaction. getAllLiveData hands its query to Room's
 * invalidation tracker, which reruns it whenever SiteInfoData changes.
 */
package app.push.room;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SiteInfoDaoImpl implements SiteInfoDao {
    private final RoomDatabase database;

    // Built once and reused for every insert. It compiles its statement from createQuery and calls
    // bind for each entity.
    private final EntityInsertionAdapter<SiteInfoData> insertionAdapter;

    private final SharedSQLiteStatement deleteStatement;

    public SiteInfoDaoImpl(@NonNull final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<SiteInfoData>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // The column order here sets the 1-based positions used in bind, so adding or
                // moving a column means renumbering every bind call below. OR REPLACE makes insert
                // an upsert keyed on primaryKey.
                return "INSERT OR REPLACE INTO `SiteInfoData` (`primaryKey`,`deviceType`,`name`,`address`,`userId`,`password`,`watchPort`,`adminPort`,`isUnityDevice`,`isFenDevice`,`isWeblink`,`isPasswordSHAEncrypted`,`macAddress`,`fenAddress`,`fenPort`,`listIndex`,`mainCameraIndex`,`isFavoriteOn`,`isPushOn`,`isTFARegistered`,`memo`,`isSupportSearch`,`isSupportTFA`,`isSupportPush`,`isSupportSyraRa`,`cameraCount`,`searchPort`,`audioPort`,`favoriteDeviceGroupList`,`favoriteLayoutList`,`adminServiceGUID`,`deviceName`,`productName`,`searchVersion`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @Nullable final SiteInfoData entity) {
                // Booleans are stored as 1 or 0. bindString does not accept null, so every string
                // field must be non-null when saved.
                statement.bindLong(1, entity.getPrimaryKey());
                statement.bindLong(2, entity.getDeviceType());
                statement.bindString(3, entity.getName());
                statement.bindString(4, entity.getAddress());
                statement.bindString(5, entity.getUserId());
                statement.bindString(6, entity.getPassword());
                statement.bindLong(7, entity.getWatchPort());
                statement.bindLong(8, entity.getAdminPort());
                statement.bindLong(9, entity.isUnityDevice() ? 1 : 0);
                statement.bindLong(10, entity.isFenDevice() ? 1 : 0);
                statement.bindLong(11, entity.isWeblink() ? 1 : 0);
                statement.bindLong(12, entity.isPasswordSHAEncrypted() ? 1 : 0);
                statement.bindString(13, entity.getMacAddress());
                statement.bindString(14, entity.getFenAddress());
                statement.bindLong(15, entity.getFenPort());
                statement.bindLong(16, entity.getListIndex());
                statement.bindLong(17, entity.getMainCameraIndex());
                statement.bindLong(18, entity.isFavoriteOn() ? 1 : 0);
                statement.bindLong(19, entity.isPushOn() ? 1 : 0);
                statement.bindLong(20, entity.isTFARegistered() ? 1 : 0);
                statement.bindString(21, entity.getMemo());
                statement.bindLong(22, entity.isSupportSearch() ? 1 : 0);
                statement.bindLong(23, entity.isSupportTFA() ? 1 : 0);
                statement.bindLong(24, entity.isSupportPush() ? 1 : 0);
                statement.bindLong(25, entity.isSupportSyraRa() ? 1 : 0);
                statement.bindLong(26, entity.getCameraCount());
                statement.bindLong(27, entity.getSearchPort());
                statement.bindLong(28, entity.getAudioPort());
                statement.bindString(29, entity.getFavoriteDeviceGroupList());
                statement.bindString(30, entity.getFavoriteLayoutList());
                statement.bindString(31, entity.getAdminServiceGUID());
                statement.bindString(32, entity.getDeviceName());
                statement.bindString(33, entity.getProductName());
                statement.bindLong(34, entity.getSearchVersion());
            }
        };
        // A single compiled DELETE shared across calls. deleteByPrimaryKey acquires it and
        // releases it afterwards.
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM SiteInfoData WHERE primaryKey == ?";
            }
        };
    }

    // No type converters are needed because every column maps directly to an int, boolean or
    // string.
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Each column is found by name rather than position, so any SELECT * column order works.
    // Integer flags read back as true for any non-zero value. The argument order must match
    // SiteInfoData's constructor.
    private static SiteInfoData readEntity(final Cursor _cursor) {
        return new SiteInfoData(
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey")),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "address")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "userId")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "password")),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "watchPort")),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "adminPort")),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isUnityDevice")) != 0,
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isFenDevice")) != 0,
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isWeblink")) != 0,
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isPasswordSHAEncrypted")) != 0,
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "fenAddress")),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "fenPort")),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "listIndex")),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "mainCameraIndex")),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isFavoriteOn")) != 0,
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isPushOn")) != 0,
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isTFARegistered")) != 0,
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "memo")),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isSupportSearch")) != 0,
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isSupportTFA")) != 0,
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isSupportPush")) != 0,
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isSupportSyraRa")) != 0,
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "cameraCount")),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "searchPort")),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "audioPort")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteDeviceGroupList")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteLayoutList")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "adminServiceGUID")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName")),
                _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "productName")),
                _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "searchVersion")));
    }

    // Returns the first row only, or null when none matches; getByName on a name stored twice
    // yields whichever row the database returns first. The cursor is closed and the statement
    // released even if reading throws.
    private SiteInfoData querySite(final RoomSQLiteQuery _statement) {
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            return _cursor.moveToFirst() ? readEntity(_cursor) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // release is false only for the LiveData query, whose statement is rerun on every change and
    // must outlive each call. This method does not call assertNotSuspendingTransaction, so its
    // other callers do it themselves.
    private List<SiteInfoData> querySites(final RoomSQLiteQuery _statement, final boolean release) {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final List<SiteInfoData> _result = new ArrayList<SiteInfoData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(readEntity(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            if (release) {
                _statement.release();
            }
        }
    }

    // Reads column 0 of the first row, and returns 0 when there is no row. MAX over no matching
    // rows gives NULL, which getInt reads as 0.
    private int queryInt(final RoomSQLiteQuery _statement) {
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Acquires a pooled query with one argument slot, or none when argument is null. Booleans bind
    // as 1 or 0, Integers as long, and anything else is cast to String. A null guid or name leaves
    // the ? unbound, which SQLite treats as NULL, so == matches no row and the lookup returns
    // null.
    private static RoomSQLiteQuery statement(final String _sql, final Object argument) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, argument == null ? 0 : 1);
        if (argument instanceof Boolean) {
            _statement.bindLong(1, ((Boolean) argument) ? 1 : 0);
        } else if (argument instanceof Integer) {
            _statement.bindLong(1, (Integer) argument);
        } else if (argument != null) {
            _statement.bindString(1, (String) argument);
        }
        return _statement;
    }

    @Override
    public int getFavoriteCount(final boolean favorite) {
        // The boolean is bound as 1 or 0, the same way bind stores isFavoriteOn.
        return queryInt(statement("SELECT COUNT(primaryKey) FROM SiteInfoData WHERE isFavoriteOn == ?", favorite));
    }

    @Override
    public int getCount() {
        return queryInt(statement("SELECT COUNT(primaryKey) FROM SiteInfoData", null));
    }

    @Override
    public int getSyraraSupportCount(final boolean syraRa) {
        return queryInt(statement("SELECT COUNT(primaryKey) FROM SiteInfoData WHERE isSupportSyraRa == ?", syraRa));
    }

    @Override
    public SiteInfoData getByGuid(final String guid) {
        return querySite(statement("SELECT * FROM SiteInfoData WHERE adminServiceGUID == ?", guid));
    }

    @Override
    public List<SiteInfoData> getSyraraSupportDevices(final boolean syraRa) {
        database.assertNotSuspendingTransaction();
        return querySites(statement("SELECT * FROM SiteInfoData WHERE isSupportSyraRa == ?", syraRa), true);
    }

    @Override
    public SiteInfoData getByPrimaryKey(final int primaryKey) {
        return querySite(statement("SELECT * FROM SiteInfoData WHERE primaryKey == ?", primaryKey));
    }

    @Override
    public SiteInfoData getPushEnabledByGuid(final String guid) {
        return querySite(statement("SELECT * FROM SiteInfoData WHERE adminServiceGUID == ? AND isPushOn == 1", guid));
    }

    @Override
    public List<SiteInfoData> getFavoritesByName(final boolean isFavorite) {
        database.assertNotSuspendingTransaction();
        return querySites(statement("SELECT * FROM SiteInfoData WHERE isFavoriteOn == ? ORDER BY name ASC", isFavorite), true);
    }

    @Override
    public SiteInfoData getByName(final String name) {
        return querySite(statement("SELECT * FROM SiteInfoData WHERE name == ?", name));
    }

    @Override
    public List<SiteInfoData> getFavoritesByIndex(final boolean favorite) {
        database.assertNotSuspendingTransaction();
        return querySites(statement("SELECT * FROM SiteInfoData WHERE isFavoriteOn == ? ORDER BY listIndex ASC", favorite), true);
    }

    // Returns 0 both when the largest listIndex is 0 and when no row matches, so callers cannot
    // tell the two apart.
    @Override
    public int getMaxFavoriteIndex(final boolean favorite) {
        return queryInt(statement("SELECT MAX(listIndex) FROM SiteInfoData WHERE isFavoriteOn == ?", favorite));
    }

    @Override
    public int getMaxNormalIndex(final boolean favorite) {
        return queryInt(statement("SELECT MAX(listIndex) FROM SiteInfoData WHERE isFavoriteOn == ?", favorite));
    }

    @Override
    public List<SiteInfoData> getAllByIndex() {
        database.assertNotSuspendingTransaction();
        return querySites(statement("SELECT * FROM SiteInfoData ORDER BY listIndex ASC", null), true);
    }

    @Override
    public List<SiteInfoData> getNormalDevicesByIndexOrder(final boolean favorite) {
        database.assertNotSuspendingTransaction();
        return querySites(statement("SELECT * FROM SiteInfoData WHERE isFavoriteOn == ? ORDER BY listIndex ASC", favorite), true);
    }

    @Override
    public LiveData<List<SiteInfoData>> getAllLiveData() {
        // The statement is created once and rerun on every call, so it is released only when the
        // Callable is finalized, not after each query.
        final RoomSQLiteQuery _statement = statement("SELECT * FROM SiteInfoData ORDER BY listIndex ASC", null);
        // Watches only the SiteInfoData table, without an outer transaction. The LiveData runs the
        // query while it is active and again after each write to that table.
        return database.getInvalidationTracker().createLiveData(new String[]{"SiteInfoData"}, false, new Callable<List<SiteInfoData>>() {
            @Override
            @Nullable
            public List<SiteInfoData> call() throws Exception {
                return querySites(_statement, false);
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void insert(final SiteInfoData data) {
        database.assertNotSuspendingTransaction();
        // Even a single insert runs in a transaction: if bind or execution fails, endTransaction
        // runs without setTransactionSuccessful, so the change is rolled back and the table is
        // left unchanged.
        database.beginTransaction();
        try {
            insertionAdapter.insert(data);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertAll(final List<SiteInfoData> dataList) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All rows go in one transaction, so either every entity is upserted or, if one fails,
            // none is.
            insertionAdapter.insert(dataList);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteByPrimaryKey(final int primaryKey) {
        database.assertNotSuspendingTransaction();
        // The statement is bound before the transaction and released in the outer finally, so it
        // goes back to the shared pool even when the delete throws. Deleting a key that does not
        // exist changes nothing and raises no error.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        _stmt.bindLong(1, primaryKey);
        try {
            database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            deleteStatement.release(_stmt);
        }
    }
}
