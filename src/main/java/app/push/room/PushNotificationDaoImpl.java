/*
 * Stores push notification records in a PushNotificationData SQLite table through Room and reads
 * them back as PushNotificationData objects. Writes use one insertion adapter and two reusable
 * shared statements, all built in the constructor, and each write runs in its own transaction.
 * Reads take a pooled RoomSQLiteQuery, copy every row column by column into the entity's
 * 28-argument constructor, then close the cursor and release the query. Three methods return
 * LiveData; their queries run again whenever the table is marked changed, so any insert, update or
 * delete made here sends fresh results to active observers. Every column is bound as a string or a
 * long, the boolean as 0/1, so no type converters are declared.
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

import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements PushNotificationDao against a single RoomDatabase. The synchronous methods block the
 * calling thread until SQLite returns. The LiveData methods only build a query and a Callable
 * here; Room runs that Callable later on its own executor. One instance can serve many callers
 * because the pooled queries and shared statements are taken and given back on every call.
 */
public final class PushNotificationDaoImpl implements PushNotificationDao {
    /**
     * Database that every statement and query runs on. It also supplies the transaction calls used
     * by the write methods and the invalidation tracker that re-runs the LiveData queries after
     * the PushNotificationData table changes.
     */
    private final RoomDatabase __db;
    /**
     * Holds the INSERT OR REPLACE text and the bind logic that maps one PushNotificationData onto
     * its 28 placeholders. It reuses one compiled statement across insert calls instead of
     * preparing the SQL each time.
     */
    private final EntityInsertionAdapter<PushNotificationData> __insertionAdapterOfPushNotificationData;
    /**
     * Reusable UPDATE for actionAckStatus. acquire hands back the cached compiled statement when
     * it is free, and each acquire must be paired with a release, or later callers keep compiling
     * fresh copies.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateActionAckStatus;
    /**
     * Reusable DELETE that removes the row with the lowest id. It has no placeholders, so the same
     * compiled statement can run with no binding step. It is used only by deleteOldest.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteFirst;
    /**
     * Only the SQL text providers and the bind callback are set up here; nothing touches the
     * database. The SQL strings are handed over through createQuery when a statement is first
     * needed, so a syntax error in them shows up on first use, not at construction.
     */
    public PushNotificationDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPushNotificationData = new EntityInsertionAdapter<PushNotificationData>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // Column list and placeholders are positional: the first name pairs with the first
                // ?, and bind below fills index 1 for id through index 28 for pushKey. nullif(?,
                // 0) stores NULL instead of an id of 0, so an entity with id 0 is written with no
                // id of its own, while a nonzero id is written as given. OR REPLACE makes a row
                // that hits a uniqueness conflict, for example the same nonzero id, replace the
                // stored row instead of failing.
                return "INSERT OR REPLACE INTO `PushNotificationData` (`id`,`siteKey`,`siteName`,`type`,`channel`,`dateTime`,`subChannel`,`data`,`time`,`associatedChannels`,`level`,`userType`,`additionalData`,`localTime`,`localMsec`,`convertString`,`recognitionDateTime`,`plateNumber`,`serviceKey`,`eventKey`,`eventString`,`isiNEX`,`actionAckStatus`,`deviceKey`,`messageType`,`arrivedTime`,`eventSourceName`,`pushKey`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @Nullable final PushNotificationData entity) {
                // The id is bound as a plain long with no null branch. Example: id 0 reaches
                // SQLite as 0, and nullif turns it into NULL; id 12 stays 12, and if a row 12
                // already exists OR REPLACE overwrites it.
                statement.bindLong(1, entity.getId());
                // Each nullable string column gets an explicit bindNull, because the Android
                // binding API rejects a null argument to bindString with an
                // IllegalArgumentException. A null Java field therefore becomes SQL NULL, and the
                // read paths below turn it back into null.
                if (entity.getSiteKey() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getSiteKey());
                }
                if (entity.getSiteName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getSiteName());
                }
                if (entity.getType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getType());
                }
                if (entity.getChannel() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getChannel());
                }
                if (entity.getDateTime() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getDateTime());
                }
                if (entity.getSubChannel() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getSubChannel());
                }
                if (entity.getData() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getData());
                }
                if (entity.getTime() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getTime());
                }
                if (entity.getAssociatedChannels() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getAssociatedChannels());
                }
                if (entity.getLevel() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getLevel());
                }
                if (entity.getUserType() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getUserType());
                }
                if (entity.getAdditionalData() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getAdditionalData());
                }
                if (entity.getLocalTime() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getLocalTime());
                }
                if (entity.getLocalMsec() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getLocalMsec());
                }
                if (entity.getConvertString() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getConvertString());
                }
                if (entity.getRecognitionDateTime() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getRecognitionDateTime());
                }
                if (entity.getPlateNumber() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getPlateNumber());
                }
                if (entity.getServiceKey() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getServiceKey());
                }
                if (entity.getEventKey() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getEventKey());
                }
                if (entity.getEventString() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getEventString());
                }
                // SQLite has no boolean type, so the flag is stored as an integer, true as 1 and
                // false as 0. The readers map any nonzero value back to true.
                final int _tmp = entity.getIsiNEX() ? 1 : 0;
                statement.bindLong(22, _tmp);
                // actionAckStatus is bound directly as a number with no null check.
                // updateActionAckStatus later rewrites this same column by id.
                statement.bindLong(23, entity.getActionAckStatus());
                if (entity.getDeviceKey() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getDeviceKey());
                }
                // messageType is, like actionAckStatus, an integer column bound without a null
                // branch, at placeholder 25 to match its place in the column list.
                statement.bindLong(25, entity.getMessageType());
                if (entity.getArrivedTime() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getArrivedTime());
                }
                if (entity.getEventSourceName() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getEventSourceName());
                }
                // pushKey is the last placeholder, 28. Adding or reordering a column means
                // changing the column list, the placeholder count and every index in this method
                // together; otherwise values land in the wrong columns with no error.
                if (entity.getPushKey() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.getPushKey());
                }
            }
        };
        this.__preparedStmtOfUpdateActionAckStatus = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // The status fills the first placeholder and the id the second, which is the order
                // updateActionAckStatus binds them. An id that matches no row changes nothing and
                // raises no error.
                final String _query = "UPDATE PushNotificationData SET actionAckStatus =?  WHERE  id =?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteFirst = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // The subquery picks the smallest id, and only that one row is removed. Example:
                // ids 3, 5 and 9 leave 5 and 9 after one call. On an empty table the subquery
                // yields nothing and no row is deleted.
                final String _query = "DELETE FROM PushNotificationData WHERE id IN (SELECT id FROM PushNotificationData ORDER BY id ASC LIMIT '1')";
                return _query;
            }
        };
    }

    /**
     * Static accessor that returns the database field of the given instance, so code in the same
     * package can reach the RoomDatabase behind a DAO. It does not check its argument; passing
     * null throws a NullPointerException.
     */
    static RoomDatabase getDatabase(PushNotificationDaoImpl pushNotificationDao2) {
        return pushNotificationDao2.__db;
    }

    @Override
    public void insert(final PushNotificationData data) {
        // Room's guard that throws when this blocking call is made inside the context of a
        // suspending Room transaction. It runs before the transaction starts, so a rejected call
        // leaves no transaction open.
        __db.assertNotSuspendingTransaction();
        // The single insert is wrapped in an explicit transaction. If the adapter throws,
        // setTransactionSuccessful is skipped and endTransaction in the finally block rolls the
        // write back, so a failed insert leaves the table as it was.
        __db.beginTransaction();
        try {
            // Binds the entity through the adapter's bind callback and runs the INSERT OR REPLACE.
            // The new row id that SQLite returns is discarded, so callers that need the assigned
            // id have to read it back, for example with getLatestId.
            __insertionAdapterOfPushNotificationData.insert(data);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction must run on every path. Without it the database would stay inside an
            // open transaction on this thread, and later writers would block.
            __db.endTransaction();
        }
    }

    @Override
    public void deleteOldest() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in the outer finally. This
        // way it goes back to the shared slot even when beginTransaction itself throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFirst.acquire();
        try {
            __db.beginTransaction();
            try {
                // The number of deleted rows, 0 or 1 here, is dropped. Callers cannot tell from
                // this method whether the table was already empty; getCount can check that
                // beforehand.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                // Ends the transaction whether or not the delete succeeded. Only a call that
                // reached setTransactionSuccessful is committed.
                __db.endTransaction();
            }
        } finally {
            // Returns the compiled DELETE to the shared slot so the next deleteOldest reuses it
            // instead of compiling the SQL again.
            __preparedStmtOfDeleteFirst.release(_stmt);
        }
    }

    @Override
    public PushNotificationData getByEventKey(final String key) {
        // Selects every column of the rows whose eventKey equals the argument. There is no ORDER
        // BY or LIMIT, so when several rows share a key, which one comes first is left to SQLite.
        final String _sql = "SELECT * FROM PushNotificationData WHERE eventKey = ?";
        // Takes a pooled query object sized for one argument. It must be released in the finally
        // block below, or the pool loses this entry.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null key is bound as SQL NULL. Because eventKey = NULL never evaluates to true in SQL,
        // a null key matches no row and the method returns null, even for rows whose eventKey is
        // NULL.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        // Same guard as in insert, checked before the query runs so a blocking read from inside a
        // suspending transaction context fails fast.
        __db.assertNotSuspendingTransaction();
        // Runs the query on the database. false tells DBUtil not to copy the cursor into memory,
        // and the null argument means the query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, not by position, so the mapping still works if the
            // table's column order changes. A missing column throws here, before any row is read,
            // and the finally block still closes the cursor.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSiteKey = CursorUtil.getColumnIndexOrThrow(_cursor, "siteKey");
            final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
            final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
            final int _cursorIndexOfSubChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "subChannel");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfAssociatedChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "associatedChannels");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
            final int _cursorIndexOfAdditionalData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalData");
            final int _cursorIndexOfLocalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localTime");
            final int _cursorIndexOfLocalMsec = CursorUtil.getColumnIndexOrThrow(_cursor, "localMsec");
            final int _cursorIndexOfConvertString = CursorUtil.getColumnIndexOrThrow(_cursor, "convertString");
            final int _cursorIndexOfRecognitionDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recognitionDateTime");
            final int _cursorIndexOfPlateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "plateNumber");
            final int _cursorIndexOfServiceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceKey");
            final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
            final int _cursorIndexOfEventString = CursorUtil.getColumnIndexOrThrow(_cursor, "eventString");
            // The boolean column's index is looked up like the others. The value is read as an
            // integer further down and compared with zero.
            final int _cursorIndexOfIsiNEX = CursorUtil.getColumnIndexOrThrow(_cursor, "isiNEX");
            final int _cursorIndexOfActionAckStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "actionAckStatus");
            final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
            final int _cursorIndexOfArrivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivedTime");
            final int _cursorIndexOfEventSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventSourceName");
            final int _cursorIndexOfPushKey = CursorUtil.getColumnIndexOrThrow(_cursor, "pushKey");
            final PushNotificationData _result;
            // Only the first row is mapped. If the cursor is empty, moveToFirst returns false and
            // the method returns null instead of throwing.
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                // The id is read as a 32-bit int while the insert binds it as a long, so ids above
                // Integer.MAX_VALUE would not read back correctly.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpSiteKey;
                // Every string column is checked with isNull before getString, so SQL NULL becomes
                // Java null. The same pattern repeats for each nullable string column below.
                if (_cursor.isNull(_cursorIndexOfSiteKey)) {
                    _tmpSiteKey = null;
                } else {
                    _tmpSiteKey = _cursor.getString(_cursorIndexOfSiteKey);
                }
                final String _tmpSiteName;
                if (_cursor.isNull(_cursorIndexOfSiteName)) {
                    _tmpSiteName = null;
                } else {
                    _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpChannel;
                if (_cursor.isNull(_cursorIndexOfChannel)) {
                    _tmpChannel = null;
                } else {
                    _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
                }
                final String _tmpDateTime;
                if (_cursor.isNull(_cursorIndexOfDateTime)) {
                    _tmpDateTime = null;
                } else {
                    _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
                }
                final String _tmpSubChannel;
                if (_cursor.isNull(_cursorIndexOfSubChannel)) {
                    _tmpSubChannel = null;
                } else {
                    _tmpSubChannel = _cursor.getString(_cursorIndexOfSubChannel);
                }
                final String _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                final String _tmpTime;
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = _cursor.getString(_cursorIndexOfTime);
                }
                final String _tmpAssociatedChannels;
                if (_cursor.isNull(_cursorIndexOfAssociatedChannels)) {
                    _tmpAssociatedChannels = null;
                } else {
                    _tmpAssociatedChannels = _cursor.getString(_cursorIndexOfAssociatedChannels);
                }
                final String _tmpLevel;
                if (_cursor.isNull(_cursorIndexOfLevel)) {
                    _tmpLevel = null;
                } else {
                    _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
                }
                final String _tmpUserType;
                if (_cursor.isNull(_cursorIndexOfUserType)) {
                    _tmpUserType = null;
                } else {
                    _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
                }
                final String _tmpAdditionalData;
                if (_cursor.isNull(_cursorIndexOfAdditionalData)) {
                    _tmpAdditionalData = null;
                } else {
                    _tmpAdditionalData = _cursor.getString(_cursorIndexOfAdditionalData);
                }
                final String _tmpLocalTime;
                if (_cursor.isNull(_cursorIndexOfLocalTime)) {
                    _tmpLocalTime = null;
                } else {
                    _tmpLocalTime = _cursor.getString(_cursorIndexOfLocalTime);
                }
                final String _tmpLocalMsec;
                if (_cursor.isNull(_cursorIndexOfLocalMsec)) {
                    _tmpLocalMsec = null;
                } else {
                    _tmpLocalMsec = _cursor.getString(_cursorIndexOfLocalMsec);
                }
                final String _tmpConvertString;
                if (_cursor.isNull(_cursorIndexOfConvertString)) {
                    _tmpConvertString = null;
                } else {
                    _tmpConvertString = _cursor.getString(_cursorIndexOfConvertString);
                }
                final String _tmpRecognitionDateTime;
                if (_cursor.isNull(_cursorIndexOfRecognitionDateTime)) {
                    _tmpRecognitionDateTime = null;
                } else {
                    _tmpRecognitionDateTime = _cursor.getString(_cursorIndexOfRecognitionDateTime);
                }
                final String _tmpPlateNumber;
                if (_cursor.isNull(_cursorIndexOfPlateNumber)) {
                    _tmpPlateNumber = null;
                } else {
                    _tmpPlateNumber = _cursor.getString(_cursorIndexOfPlateNumber);
                }
                final String _tmpServiceKey;
                if (_cursor.isNull(_cursorIndexOfServiceKey)) {
                    _tmpServiceKey = null;
                } else {
                    _tmpServiceKey = _cursor.getString(_cursorIndexOfServiceKey);
                }
                final String _tmpEventKey;
                if (_cursor.isNull(_cursorIndexOfEventKey)) {
                    _tmpEventKey = null;
                } else {
                    _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
                }
                final String _tmpEventString;
                if (_cursor.isNull(_cursorIndexOfEventString)) {
                    _tmpEventString = null;
                } else {
                    _tmpEventString = _cursor.getString(_cursorIndexOfEventString);
                }
                final boolean _tmpIsiNEX;
                final int _tmp;
                // The flag is read as an integer and turned into a boolean by comparing with zero.
                // Example: stored 1 gives true, stored 0 gives false, and any other nonzero value
                // such as 2 also gives true.
                _tmp = _cursor.getInt(_cursorIndexOfIsiNEX);
                _tmpIsiNEX = _tmp != 0;
                final int _tmpActionAckStatus;
                // actionAckStatus is read straight into an int. Unlike the string columns it has
                // no isNull branch, matching the insert side, which never binds NULL for it.
                _tmpActionAckStatus = _cursor.getInt(_cursorIndexOfActionAckStatus);
                final String _tmpDeviceKey;
                if (_cursor.isNull(_cursorIndexOfDeviceKey)) {
                    _tmpDeviceKey = null;
                } else {
                    _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
                }
                final int _tmpMessageType;
                // messageType is read like actionAckStatus, as a plain int with no null branch.
                _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
                final String _tmpArrivedTime;
                if (_cursor.isNull(_cursorIndexOfArrivedTime)) {
                    _tmpArrivedTime = null;
                } else {
                    _tmpArrivedTime = _cursor.getString(_cursorIndexOfArrivedTime);
                }
                final String _tmpEventSourceName;
                if (_cursor.isNull(_cursorIndexOfEventSourceName)) {
                    _tmpEventSourceName = null;
                } else {
                    _tmpEventSourceName = _cursor.getString(_cursorIndexOfEventSourceName);
                }
                final String _tmpPushKey;
                if (_cursor.isNull(_cursorIndexOfPushKey)) {
                    _tmpPushKey = null;
                } else {
                    _tmpPushKey = _cursor.getString(_cursorIndexOfPushKey);
                }
                // The arguments must follow the constructor's parameter order exactly. Since most
                // are Strings, swapping two of them compiles without error but silently exchanges
                // the field values.
                _result = new PushNotificationData(_tmpId, _tmpSiteKey, _tmpSiteName, _tmpType, _tmpChannel,
                        _tmpDateTime, _tmpSubChannel, _tmpData, _tmpTime, _tmpAssociatedChannels, _tmpLevel,
                        _tmpUserType, _tmpAdditionalData, _tmpLocalTime, _tmpLocalMsec, _tmpConvertString,
                        _tmpRecognitionDateTime, _tmpPlateNumber, _tmpServiceKey, _tmpEventKey, _tmpEventString,
                        _tmpIsiNEX, _tmpActionAckStatus, _tmpDeviceKey, _tmpMessageType, _tmpArrivedTime,
                        _tmpEventSourceName, _tmpPushKey);
            } else {
                // No matching row, or a null key, gives null. Callers must handle null instead of
                // expecting an empty object.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, and both happen on
            // success, when no row is found, and when a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public PushNotificationData getByPushKey(final String key) {
        // Same lookup as getByEventKey but keyed on pushKey. Again only the first matching row is
        // returned, and with no ORDER BY any one of several duplicates may be picked.
        final String _sql = "SELECT * FROM PushNotificationData WHERE pushKey = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null pushKey is bound as NULL and, since NULL never compares equal, finds nothing, so
        // the method returns null.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        // Guard against blocking use from a suspending transaction, run after binding and before
        // the cursor opens.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Same name-based column lookup as in getByEventKey. A column renamed in the schema
            // fails here with an exception rather than returning wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSiteKey = CursorUtil.getColumnIndexOrThrow(_cursor, "siteKey");
            final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
            final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
            final int _cursorIndexOfSubChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "subChannel");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfAssociatedChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "associatedChannels");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
            final int _cursorIndexOfAdditionalData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalData");
            final int _cursorIndexOfLocalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localTime");
            final int _cursorIndexOfLocalMsec = CursorUtil.getColumnIndexOrThrow(_cursor, "localMsec");
            final int _cursorIndexOfConvertString = CursorUtil.getColumnIndexOrThrow(_cursor, "convertString");
            final int _cursorIndexOfRecognitionDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recognitionDateTime");
            final int _cursorIndexOfPlateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "plateNumber");
            final int _cursorIndexOfServiceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceKey");
            final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
            final int _cursorIndexOfEventString = CursorUtil.getColumnIndexOrThrow(_cursor, "eventString");
            final int _cursorIndexOfIsiNEX = CursorUtil.getColumnIndexOrThrow(_cursor, "isiNEX");
            final int _cursorIndexOfActionAckStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "actionAckStatus");
            final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
            final int _cursorIndexOfArrivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivedTime");
            final int _cursorIndexOfEventSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventSourceName");
            final int _cursorIndexOfPushKey = CursorUtil.getColumnIndexOrThrow(_cursor, "pushKey");
            final PushNotificationData _result;
            // Takes the first matching row, if any. A cursor with zero rows skips the whole
            // mapping block.
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpSiteKey;
                if (_cursor.isNull(_cursorIndexOfSiteKey)) {
                    _tmpSiteKey = null;
                } else {
                    _tmpSiteKey = _cursor.getString(_cursorIndexOfSiteKey);
                }
                final String _tmpSiteName;
                if (_cursor.isNull(_cursorIndexOfSiteName)) {
                    _tmpSiteName = null;
                } else {
                    _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpChannel;
                if (_cursor.isNull(_cursorIndexOfChannel)) {
                    _tmpChannel = null;
                } else {
                    _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
                }
                final String _tmpDateTime;
                if (_cursor.isNull(_cursorIndexOfDateTime)) {
                    _tmpDateTime = null;
                } else {
                    _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
                }
                final String _tmpSubChannel;
                if (_cursor.isNull(_cursorIndexOfSubChannel)) {
                    _tmpSubChannel = null;
                } else {
                    _tmpSubChannel = _cursor.getString(_cursorIndexOfSubChannel);
                }
                final String _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                final String _tmpTime;
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = _cursor.getString(_cursorIndexOfTime);
                }
                final String _tmpAssociatedChannels;
                if (_cursor.isNull(_cursorIndexOfAssociatedChannels)) {
                    _tmpAssociatedChannels = null;
                } else {
                    _tmpAssociatedChannels = _cursor.getString(_cursorIndexOfAssociatedChannels);
                }
                final String _tmpLevel;
                if (_cursor.isNull(_cursorIndexOfLevel)) {
                    _tmpLevel = null;
                } else {
                    _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
                }
                final String _tmpUserType;
                if (_cursor.isNull(_cursorIndexOfUserType)) {
                    _tmpUserType = null;
                } else {
                    _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
                }
                final String _tmpAdditionalData;
                if (_cursor.isNull(_cursorIndexOfAdditionalData)) {
                    _tmpAdditionalData = null;
                } else {
                    _tmpAdditionalData = _cursor.getString(_cursorIndexOfAdditionalData);
                }
                final String _tmpLocalTime;
                if (_cursor.isNull(_cursorIndexOfLocalTime)) {
                    _tmpLocalTime = null;
                } else {
                    _tmpLocalTime = _cursor.getString(_cursorIndexOfLocalTime);
                }
                final String _tmpLocalMsec;
                if (_cursor.isNull(_cursorIndexOfLocalMsec)) {
                    _tmpLocalMsec = null;
                } else {
                    _tmpLocalMsec = _cursor.getString(_cursorIndexOfLocalMsec);
                }
                final String _tmpConvertString;
                if (_cursor.isNull(_cursorIndexOfConvertString)) {
                    _tmpConvertString = null;
                } else {
                    _tmpConvertString = _cursor.getString(_cursorIndexOfConvertString);
                }
                final String _tmpRecognitionDateTime;
                if (_cursor.isNull(_cursorIndexOfRecognitionDateTime)) {
                    _tmpRecognitionDateTime = null;
                } else {
                    _tmpRecognitionDateTime = _cursor.getString(_cursorIndexOfRecognitionDateTime);
                }
                final String _tmpPlateNumber;
                if (_cursor.isNull(_cursorIndexOfPlateNumber)) {
                    _tmpPlateNumber = null;
                } else {
                    _tmpPlateNumber = _cursor.getString(_cursorIndexOfPlateNumber);
                }
                final String _tmpServiceKey;
                if (_cursor.isNull(_cursorIndexOfServiceKey)) {
                    _tmpServiceKey = null;
                } else {
                    _tmpServiceKey = _cursor.getString(_cursorIndexOfServiceKey);
                }
                final String _tmpEventKey;
                if (_cursor.isNull(_cursorIndexOfEventKey)) {
                    _tmpEventKey = null;
                } else {
                    _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
                }
                final String _tmpEventString;
                if (_cursor.isNull(_cursorIndexOfEventString)) {
                    _tmpEventString = null;
                } else {
                    _tmpEventString = _cursor.getString(_cursorIndexOfEventString);
                }
                final boolean _tmpIsiNEX;
                final int _tmp;
                // Same integer-to-boolean conversion as in the other readers: any value other than
                // zero counts as true.
                _tmp = _cursor.getInt(_cursorIndexOfIsiNEX);
                _tmpIsiNEX = _tmp != 0;
                final int _tmpActionAckStatus;
                _tmpActionAckStatus = _cursor.getInt(_cursorIndexOfActionAckStatus);
                final String _tmpDeviceKey;
                if (_cursor.isNull(_cursorIndexOfDeviceKey)) {
                    _tmpDeviceKey = null;
                } else {
                    _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
                }
                final int _tmpMessageType;
                _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
                final String _tmpArrivedTime;
                if (_cursor.isNull(_cursorIndexOfArrivedTime)) {
                    _tmpArrivedTime = null;
                } else {
                    _tmpArrivedTime = _cursor.getString(_cursorIndexOfArrivedTime);
                }
                final String _tmpEventSourceName;
                if (_cursor.isNull(_cursorIndexOfEventSourceName)) {
                    _tmpEventSourceName = null;
                } else {
                    _tmpEventSourceName = _cursor.getString(_cursorIndexOfEventSourceName);
                }
                final String _tmpPushKey;
                if (_cursor.isNull(_cursorIndexOfPushKey)) {
                    _tmpPushKey = null;
                } else {
                    _tmpPushKey = _cursor.getString(_cursorIndexOfPushKey);
                }
                // Builds one entity from the 28 temporaries, in the same argument order as every
                // other reader in this class.
                _result = new PushNotificationData(_tmpId, _tmpSiteKey, _tmpSiteName, _tmpType, _tmpChannel,
                        _tmpDateTime, _tmpSubChannel, _tmpData, _tmpTime, _tmpAssociatedChannels, _tmpLevel,
                        _tmpUserType, _tmpAdditionalData, _tmpLocalTime, _tmpLocalMsec, _tmpConvertString,
                        _tmpRecognitionDateTime, _tmpPlateNumber, _tmpServiceKey, _tmpEventKey, _tmpEventString,
                        _tmpIsiNEX, _tmpActionAckStatus, _tmpDeviceKey, _tmpMessageType, _tmpArrivedTime,
                        _tmpEventSourceName, _tmpPushKey);
            } else {
                // No row found gives null, the same contract as getByEventKey.
                _result = null;
            }
            return _result;
        } finally {
            // Cleanup happens in the finally block so the cursor is closed and the pooled query is
            // returned even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PushNotificationData> getAll() {
        // Reads the whole table with no WHERE or ORDER BY, so the order of the result list is
        // whatever SQLite returns. The table is loaded fully into memory, so its size sets the
        // cost of each call.
        final String _sql = "SELECT * FROM PushNotificationData";
        // Zero arguments, since the SQL has no placeholders. No binding step follows before the
        // query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSiteKey = CursorUtil.getColumnIndexOrThrow(_cursor, "siteKey");
            final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
            final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
            final int _cursorIndexOfSubChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "subChannel");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfAssociatedChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "associatedChannels");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
            final int _cursorIndexOfAdditionalData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalData");
            final int _cursorIndexOfLocalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localTime");
            final int _cursorIndexOfLocalMsec = CursorUtil.getColumnIndexOrThrow(_cursor, "localMsec");
            final int _cursorIndexOfConvertString = CursorUtil.getColumnIndexOrThrow(_cursor, "convertString");
            final int _cursorIndexOfRecognitionDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recognitionDateTime");
            final int _cursorIndexOfPlateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "plateNumber");
            final int _cursorIndexOfServiceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceKey");
            final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
            final int _cursorIndexOfEventString = CursorUtil.getColumnIndexOrThrow(_cursor, "eventString");
            final int _cursorIndexOfIsiNEX = CursorUtil.getColumnIndexOrThrow(_cursor, "isiNEX");
            final int _cursorIndexOfActionAckStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "actionAckStatus");
            final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
            final int _cursorIndexOfArrivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivedTime");
            final int _cursorIndexOfEventSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventSourceName");
            final int _cursorIndexOfPushKey = CursorUtil.getColumnIndexOrThrow(_cursor, "pushKey");
            // The list is sized to the cursor's row count so it never grows while filling.
            // Example: 3 rows give capacity 3 and three loop passes. An empty table gives an empty
            // list, never null.
            final List<PushNotificationData> _result = new ArrayList<PushNotificationData>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext both moves to each row and
            // ends the loop after the last one. Here every row is mapped, unlike the single-row
            // readers that stop after moveToFirst.
            while (_cursor.moveToNext()) {
                final PushNotificationData _item;
                final int _tmpId;
                // Each pass reads the id and then the remaining columns of the current row into
                // fresh temporaries, so no value carries over from the previous row.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpSiteKey;
                if (_cursor.isNull(_cursorIndexOfSiteKey)) {
                    _tmpSiteKey = null;
                } else {
                    _tmpSiteKey = _cursor.getString(_cursorIndexOfSiteKey);
                }
                final String _tmpSiteName;
                if (_cursor.isNull(_cursorIndexOfSiteName)) {
                    _tmpSiteName = null;
                } else {
                    _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpChannel;
                if (_cursor.isNull(_cursorIndexOfChannel)) {
                    _tmpChannel = null;
                } else {
                    _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
                }
                final String _tmpDateTime;
                if (_cursor.isNull(_cursorIndexOfDateTime)) {
                    _tmpDateTime = null;
                } else {
                    _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
                }
                final String _tmpSubChannel;
                if (_cursor.isNull(_cursorIndexOfSubChannel)) {
                    _tmpSubChannel = null;
                } else {
                    _tmpSubChannel = _cursor.getString(_cursorIndexOfSubChannel);
                }
                final String _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                final String _tmpTime;
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = _cursor.getString(_cursorIndexOfTime);
                }
                final String _tmpAssociatedChannels;
                if (_cursor.isNull(_cursorIndexOfAssociatedChannels)) {
                    _tmpAssociatedChannels = null;
                } else {
                    _tmpAssociatedChannels = _cursor.getString(_cursorIndexOfAssociatedChannels);
                }
                final String _tmpLevel;
                if (_cursor.isNull(_cursorIndexOfLevel)) {
                    _tmpLevel = null;
                } else {
                    _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
                }
                final String _tmpUserType;
                if (_cursor.isNull(_cursorIndexOfUserType)) {
                    _tmpUserType = null;
                } else {
                    _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
                }
                final String _tmpAdditionalData;
                if (_cursor.isNull(_cursorIndexOfAdditionalData)) {
                    _tmpAdditionalData = null;
                } else {
                    _tmpAdditionalData = _cursor.getString(_cursorIndexOfAdditionalData);
                }
                final String _tmpLocalTime;
                if (_cursor.isNull(_cursorIndexOfLocalTime)) {
                    _tmpLocalTime = null;
                } else {
                    _tmpLocalTime = _cursor.getString(_cursorIndexOfLocalTime);
                }
                final String _tmpLocalMsec;
                if (_cursor.isNull(_cursorIndexOfLocalMsec)) {
                    _tmpLocalMsec = null;
                } else {
                    _tmpLocalMsec = _cursor.getString(_cursorIndexOfLocalMsec);
                }
                final String _tmpConvertString;
                if (_cursor.isNull(_cursorIndexOfConvertString)) {
                    _tmpConvertString = null;
                } else {
                    _tmpConvertString = _cursor.getString(_cursorIndexOfConvertString);
                }
                final String _tmpRecognitionDateTime;
                if (_cursor.isNull(_cursorIndexOfRecognitionDateTime)) {
                    _tmpRecognitionDateTime = null;
                } else {
                    _tmpRecognitionDateTime = _cursor.getString(_cursorIndexOfRecognitionDateTime);
                }
                final String _tmpPlateNumber;
                if (_cursor.isNull(_cursorIndexOfPlateNumber)) {
                    _tmpPlateNumber = null;
                } else {
                    _tmpPlateNumber = _cursor.getString(_cursorIndexOfPlateNumber);
                }
                final String _tmpServiceKey;
                if (_cursor.isNull(_cursorIndexOfServiceKey)) {
                    _tmpServiceKey = null;
                } else {
                    _tmpServiceKey = _cursor.getString(_cursorIndexOfServiceKey);
                }
                final String _tmpEventKey;
                if (_cursor.isNull(_cursorIndexOfEventKey)) {
                    _tmpEventKey = null;
                } else {
                    _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
                }
                final String _tmpEventString;
                if (_cursor.isNull(_cursorIndexOfEventString)) {
                    _tmpEventString = null;
                } else {
                    _tmpEventString = _cursor.getString(_cursorIndexOfEventString);
                }
                final boolean _tmpIsiNEX;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsiNEX);
                // Nonzero integers become true, as in every other mapping in this class.
                _tmpIsiNEX = _tmp != 0;
                final int _tmpActionAckStatus;
                _tmpActionAckStatus = _cursor.getInt(_cursorIndexOfActionAckStatus);
                final String _tmpDeviceKey;
                if (_cursor.isNull(_cursorIndexOfDeviceKey)) {
                    _tmpDeviceKey = null;
                } else {
                    _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
                }
                final int _tmpMessageType;
                _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
                final String _tmpArrivedTime;
                if (_cursor.isNull(_cursorIndexOfArrivedTime)) {
                    _tmpArrivedTime = null;
                } else {
                    _tmpArrivedTime = _cursor.getString(_cursorIndexOfArrivedTime);
                }
                final String _tmpEventSourceName;
                if (_cursor.isNull(_cursorIndexOfEventSourceName)) {
                    _tmpEventSourceName = null;
                } else {
                    _tmpEventSourceName = _cursor.getString(_cursorIndexOfEventSourceName);
                }
                final String _tmpPushKey;
                if (_cursor.isNull(_cursorIndexOfPushKey)) {
                    _tmpPushKey = null;
                } else {
                    _tmpPushKey = _cursor.getString(_cursorIndexOfPushKey);
                }
                _item = new PushNotificationData(_tmpId, _tmpSiteKey, _tmpSiteName, _tmpType, _tmpChannel,
                        _tmpDateTime, _tmpSubChannel, _tmpData, _tmpTime, _tmpAssociatedChannels, _tmpLevel,
                        _tmpUserType, _tmpAdditionalData, _tmpLocalTime, _tmpLocalMsec, _tmpConvertString,
                        _tmpRecognitionDateTime, _tmpPlateNumber, _tmpServiceKey, _tmpEventKey, _tmpEventString,
                        _tmpIsiNEX, _tmpActionAckStatus, _tmpDeviceKey, _tmpMessageType, _tmpArrivedTime,
                        _tmpEventSourceName, _tmpPushKey);
                // Items are added in cursor order, so the list keeps the order in which SQLite
                // returned the rows.
                _result.add(_item);
            }
            // The fully built list is returned only after every row is mapped. If a row fails
            // partway, the exception propagates and the finally block still closes the cursor and
            // releases the query.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<PushNotificationData>> getAllLiveData() {
        // Same query as getAll, but the result is delivered through LiveData instead of being
        // returned directly.
        final String _sql = "SELECT * FROM PushNotificationData";
        // Acquired once, when the LiveData is created, and shared by every later run of the
        // Callable. It is released only in finalize below, not after each run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The tracker watches the PushNotificationData table. After each committed change to it,
        // the Callable runs again on Room's query executor while the LiveData has an active
        // observer. false means the query is not wrapped in its own transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"PushNotificationData"}, false, new Callable<List<PushNotificationData>>() {
            @Override
            @Nullable
            public List<PushNotificationData> call() throws Exception {
                // The same pooled query object is reused on every run. The cursor is new each time
                // and closed in the finally block, but the query is not released there, so later
                // invalidations can run it again.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSiteKey = CursorUtil.getColumnIndexOrThrow(_cursor, "siteKey");
                    final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
                    final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
                    final int _cursorIndexOfSubChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "subChannel");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfAssociatedChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "associatedChannels");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
                    final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
                    final int _cursorIndexOfAdditionalData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalData");
                    final int _cursorIndexOfLocalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localTime");
                    final int _cursorIndexOfLocalMsec = CursorUtil.getColumnIndexOrThrow(_cursor, "localMsec");
                    final int _cursorIndexOfConvertString = CursorUtil.getColumnIndexOrThrow(_cursor, "convertString");
                    final int _cursorIndexOfRecognitionDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recognitionDateTime");
                    final int _cursorIndexOfPlateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "plateNumber");
                    final int _cursorIndexOfServiceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceKey");
                    final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
                    final int _cursorIndexOfEventString = CursorUtil.getColumnIndexOrThrow(_cursor, "eventString");
                    final int _cursorIndexOfIsiNEX = CursorUtil.getColumnIndexOrThrow(_cursor, "isiNEX");
                    final int _cursorIndexOfActionAckStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "actionAckStatus");
                    final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
                    final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
                    final int _cursorIndexOfArrivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivedTime");
                    final int _cursorIndexOfEventSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventSourceName");
                    final int _cursorIndexOfPushKey = CursorUtil.getColumnIndexOrThrow(_cursor, "pushKey");
                    // Each run builds a brand-new list sized to the current row count. Observers
                    // receive a new list object after every table change, and an empty table
                    // delivers an empty list.
                    final List<PushNotificationData> _result = new ArrayList<PushNotificationData>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PushNotificationData _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpSiteKey;
                        if (_cursor.isNull(_cursorIndexOfSiteKey)) {
                            _tmpSiteKey = null;
                        } else {
                            _tmpSiteKey = _cursor.getString(_cursorIndexOfSiteKey);
                        }
                        final String _tmpSiteName;
                        if (_cursor.isNull(_cursorIndexOfSiteName)) {
                            _tmpSiteName = null;
                        } else {
                            _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
                        }
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpChannel;
                        if (_cursor.isNull(_cursorIndexOfChannel)) {
                            _tmpChannel = null;
                        } else {
                            _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
                        }
                        final String _tmpDateTime;
                        if (_cursor.isNull(_cursorIndexOfDateTime)) {
                            _tmpDateTime = null;
                        } else {
                            _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
                        }
                        final String _tmpSubChannel;
                        if (_cursor.isNull(_cursorIndexOfSubChannel)) {
                            _tmpSubChannel = null;
                        } else {
                            _tmpSubChannel = _cursor.getString(_cursorIndexOfSubChannel);
                        }
                        final String _tmpData;
                        if (_cursor.isNull(_cursorIndexOfData)) {
                            _tmpData = null;
                        } else {
                            _tmpData = _cursor.getString(_cursorIndexOfData);
                        }
                        final String _tmpTime;
                        if (_cursor.isNull(_cursorIndexOfTime)) {
                            _tmpTime = null;
                        } else {
                            _tmpTime = _cursor.getString(_cursorIndexOfTime);
                        }
                        final String _tmpAssociatedChannels;
                        if (_cursor.isNull(_cursorIndexOfAssociatedChannels)) {
                            _tmpAssociatedChannels = null;
                        } else {
                            _tmpAssociatedChannels = _cursor.getString(_cursorIndexOfAssociatedChannels);
                        }
                        final String _tmpLevel;
                        if (_cursor.isNull(_cursorIndexOfLevel)) {
                            _tmpLevel = null;
                        } else {
                            _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
                        }
                        final String _tmpUserType;
                        if (_cursor.isNull(_cursorIndexOfUserType)) {
                            _tmpUserType = null;
                        } else {
                            _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
                        }
                        final String _tmpAdditionalData;
                        if (_cursor.isNull(_cursorIndexOfAdditionalData)) {
                            _tmpAdditionalData = null;
                        } else {
                            _tmpAdditionalData = _cursor.getString(_cursorIndexOfAdditionalData);
                        }
                        final String _tmpLocalTime;
                        if (_cursor.isNull(_cursorIndexOfLocalTime)) {
                            _tmpLocalTime = null;
                        } else {
                            _tmpLocalTime = _cursor.getString(_cursorIndexOfLocalTime);
                        }
                        final String _tmpLocalMsec;
                        if (_cursor.isNull(_cursorIndexOfLocalMsec)) {
                            _tmpLocalMsec = null;
                        } else {
                            _tmpLocalMsec = _cursor.getString(_cursorIndexOfLocalMsec);
                        }
                        final String _tmpConvertString;
                        if (_cursor.isNull(_cursorIndexOfConvertString)) {
                            _tmpConvertString = null;
                        } else {
                            _tmpConvertString = _cursor.getString(_cursorIndexOfConvertString);
                        }
                        final String _tmpRecognitionDateTime;
                        if (_cursor.isNull(_cursorIndexOfRecognitionDateTime)) {
                            _tmpRecognitionDateTime = null;
                        } else {
                            _tmpRecognitionDateTime = _cursor.getString(_cursorIndexOfRecognitionDateTime);
                        }
                        final String _tmpPlateNumber;
                        if (_cursor.isNull(_cursorIndexOfPlateNumber)) {
                            _tmpPlateNumber = null;
                        } else {
                            _tmpPlateNumber = _cursor.getString(_cursorIndexOfPlateNumber);
                        }
                        final String _tmpServiceKey;
                        if (_cursor.isNull(_cursorIndexOfServiceKey)) {
                            _tmpServiceKey = null;
                        } else {
                            _tmpServiceKey = _cursor.getString(_cursorIndexOfServiceKey);
                        }
                        final String _tmpEventKey;
                        if (_cursor.isNull(_cursorIndexOfEventKey)) {
                            _tmpEventKey = null;
                        } else {
                            _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
                        }
                        final String _tmpEventString;
                        if (_cursor.isNull(_cursorIndexOfEventString)) {
                            _tmpEventString = null;
                        } else {
                            _tmpEventString = _cursor.getString(_cursorIndexOfEventString);
                        }
                        final boolean _tmpIsiNEX;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsiNEX);
                        // Integer-to-boolean mapping for the flag; zero is false and any other
                        // value is true.
                        _tmpIsiNEX = _tmp != 0;
                        final int _tmpActionAckStatus;
                        _tmpActionAckStatus = _cursor.getInt(_cursorIndexOfActionAckStatus);
                        final String _tmpDeviceKey;
                        if (_cursor.isNull(_cursorIndexOfDeviceKey)) {
                            _tmpDeviceKey = null;
                        } else {
                            _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
                        }
                        final int _tmpMessageType;
                        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
                        final String _tmpArrivedTime;
                        if (_cursor.isNull(_cursorIndexOfArrivedTime)) {
                            _tmpArrivedTime = null;
                        } else {
                            _tmpArrivedTime = _cursor.getString(_cursorIndexOfArrivedTime);
                        }
                        final String _tmpEventSourceName;
                        if (_cursor.isNull(_cursorIndexOfEventSourceName)) {
                            _tmpEventSourceName = null;
                        } else {
                            _tmpEventSourceName = _cursor.getString(_cursorIndexOfEventSourceName);
                        }
                        final String _tmpPushKey;
                        if (_cursor.isNull(_cursorIndexOfPushKey)) {
                            _tmpPushKey = null;
                        } else {
                            _tmpPushKey = _cursor.getString(_cursorIndexOfPushKey);
                        }
                        _item = new PushNotificationData(_tmpId, _tmpSiteKey, _tmpSiteName, _tmpType, _tmpChannel,
                                _tmpDateTime, _tmpSubChannel, _tmpData, _tmpTime, _tmpAssociatedChannels, _tmpLevel,
                                _tmpUserType, _tmpAdditionalData, _tmpLocalTime, _tmpLocalMsec, _tmpConvertString,
                                _tmpRecognitionDateTime, _tmpPlateNumber, _tmpServiceKey, _tmpEventKey, _tmpEventString,
                                _tmpIsiNEX, _tmpActionAckStatus, _tmpDeviceKey, _tmpMessageType, _tmpArrivedTime,
                                _tmpEventSourceName, _tmpPushKey);
                        _result.add(_item);
                    }
                    // The list is posted to observers. A later insert, deleteOldest or
                    // updateActionAckStatus marks the table changed, which triggers another run of
                    // this method.
                    return _result;
                } finally {
                    // Only the cursor is closed here. The query stays acquired because this
                    // Callable may run again after the next change.
                    _cursor.close();
                }
            }

            // The pooled query is returned only when the garbage collector finalizes this
            // Callable, which happens after nothing holds the LiveData any more. Until then that
            // pool entry stays in use.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Integer getLatestId() {
        // Picks the largest id by sorting in descending order and keeping one row. Example: ids 3,
        // 5 and 9 give 9. Only the id column is selected, so no entity mapping is needed.
        final String _sql = "SELECT id FROM PushNotificationData ORDER BY id DESC LIMIT '1'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Integer instead of int, so "no row" can be returned as null rather than a number
            // that could be a real id.
            final Integer _result;
            if (_cursor.moveToFirst()) {
                // Reads the first and only column by position. A NULL id maps to null instead of
                // 0.
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    // The largest id is read as an int. After an insert it is the new row's id
                    // only if ids increase with every insert.
                    _result = _cursor.getInt(0);
                }
            } else {
                // An empty table produces no row, so the result is null.
                _result = null;
            }
            return _result;
        } finally {
            // Same cleanup order as the other synchronous readers: close the cursor, then return
            // the pooled query.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updateActionAckStatus(final int id, final int status) {
        __db.assertNotSuspendingTransaction();
        // The shared UPDATE statement is acquired before binding. Binding happens before the
        // transaction opens, and the outer finally still releases the statement if the update
        // throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActionAckStatus.acquire();
        int _argIndex = 1;
        // Placeholder 1 is the status and placeholder 2 the id, matching the SQL in the
        // constructor. Example: updateActionAckStatus(7, 2) binds 2 then 7 and sets
        // actionAckStatus to 2 on the row whose id is 7.
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        try {
            // Runs the single UPDATE in its own transaction. A failure rolls it back, and success
            // marks the table changed, so the LiveData queries above run again.
            __db.beginTransaction();
            try {
                // The affected-row count is discarded. An id that matches no row is a silent
                // no-op.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Release must follow every acquire, including when the update throws, so the cached
            // statement stays available to the next caller.
            __preparedStmtOfUpdateActionAckStatus.release(_stmt);
        }
    }

    @Override
    public int getCount() {
        // COUNT(id) counts the rows whose id is not NULL. Example: a table with ids 3, 5 and 9
        // gives 3.
        final String _sql = "SELECT COUNT(id) FROM PushNotificationData";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // An aggregate query always yields exactly one row, even on an empty table, where the
            // count is 0. moveToFirst is still checked before reading.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                // Fallback for a cursor with no row at all. It gives the same 0 an empty table
                // would, so callers see no difference.
                _result = 0;
            }
            return _result;
        } finally {
            // The count is read before the cursor is closed, so closing it here cannot affect the
            // returned value.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<Integer> getLatestIdLiveData() {
        // Same largest-id query as getLatestId, observed through LiveData. It emits a new value
        // after each change to the table; because it selects only one id, each run is cheaper than
        // the full-table queries.
        final String _sql = "SELECT id FROM PushNotificationData ORDER BY id DESC LIMIT '1'";
        // Shared by every run of the Callable below and returned to the pool only from finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Runs again on Room's executor after each committed change to PushNotificationData. An
        // insert that adds a larger id shows up here as the new latest id, and emptying the table
        // emits null.
        return __db.getInvalidationTracker().createLiveData(new String[]{"PushNotificationData"}, false, new Callable<Integer>() {
            @Override
            @Nullable
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        // A NULL id gives null, as in getLatestId, so observers treat it like an
                        // empty table.
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        // No row, meaning an empty table, gives null to observers instead of a
                        // sentinel number.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the pooled query once the Callable is garbage-collected, which happens
            // after the LiveData is no longer referenced.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<PushNotificationData>> getLiveBySiteKey(final String siteKey) {
        // Filters on siteKey and is observed through LiveData. The argument is bound once, here,
        // so the LiveData keeps watching the same site; a different site needs a new call.
        final String _sql = "SELECT * FROM PushNotificationData WHERE siteKey = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null siteKey binds NULL, which matches no row, so the LiveData then always delivers an
        // empty list.
        if (siteKey == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, siteKey);
        }
        // The tracker watches the whole table, not just this site's rows, so a change to another
        // site's rows also re-runs this query and delivers an equal list again.
        return __db.getInvalidationTracker().createLiveData(new String[]{"PushNotificationData"}, false, new Callable<List<PushNotificationData>>() {
            @Override
            @Nullable
            public List<PushNotificationData> call() throws Exception {
                // Each run opens a new cursor on the same bound query. The bound siteKey stays
                // fixed for every run.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSiteKey = CursorUtil.getColumnIndexOrThrow(_cursor, "siteKey");
                    final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
                    final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
                    final int _cursorIndexOfSubChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "subChannel");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    final int _cursorIndexOfAssociatedChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "associatedChannels");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
                    final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
                    final int _cursorIndexOfAdditionalData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalData");
                    final int _cursorIndexOfLocalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localTime");
                    final int _cursorIndexOfLocalMsec = CursorUtil.getColumnIndexOrThrow(_cursor, "localMsec");
                    final int _cursorIndexOfConvertString = CursorUtil.getColumnIndexOrThrow(_cursor, "convertString");
                    final int _cursorIndexOfRecognitionDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recognitionDateTime");
                    final int _cursorIndexOfPlateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "plateNumber");
                    final int _cursorIndexOfServiceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceKey");
                    final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
                    final int _cursorIndexOfEventString = CursorUtil.getColumnIndexOrThrow(_cursor, "eventString");
                    final int _cursorIndexOfIsiNEX = CursorUtil.getColumnIndexOrThrow(_cursor, "isiNEX");
                    final int _cursorIndexOfActionAckStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "actionAckStatus");
                    final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
                    final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
                    final int _cursorIndexOfArrivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivedTime");
                    final int _cursorIndexOfEventSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventSourceName");
                    final int _cursorIndexOfPushKey = CursorUtil.getColumnIndexOrThrow(_cursor, "pushKey");
                    // A fresh list sized to the matching rows for this run. If no row has this
                    // siteKey, observers get an empty list, not null.
                    final List<PushNotificationData> _result = new ArrayList<PushNotificationData>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PushNotificationData _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpSiteKey;
                        if (_cursor.isNull(_cursorIndexOfSiteKey)) {
                            _tmpSiteKey = null;
                        } else {
                            _tmpSiteKey = _cursor.getString(_cursorIndexOfSiteKey);
                        }
                        final String _tmpSiteName;
                        if (_cursor.isNull(_cursorIndexOfSiteName)) {
                            _tmpSiteName = null;
                        } else {
                            _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
                        }
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpChannel;
                        if (_cursor.isNull(_cursorIndexOfChannel)) {
                            _tmpChannel = null;
                        } else {
                            _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
                        }
                        final String _tmpDateTime;
                        if (_cursor.isNull(_cursorIndexOfDateTime)) {
                            _tmpDateTime = null;
                        } else {
                            _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
                        }
                        final String _tmpSubChannel;
                        if (_cursor.isNull(_cursorIndexOfSubChannel)) {
                            _tmpSubChannel = null;
                        } else {
                            _tmpSubChannel = _cursor.getString(_cursorIndexOfSubChannel);
                        }
                        final String _tmpData;
                        if (_cursor.isNull(_cursorIndexOfData)) {
                            _tmpData = null;
                        } else {
                            _tmpData = _cursor.getString(_cursorIndexOfData);
                        }
                        final String _tmpTime;
                        if (_cursor.isNull(_cursorIndexOfTime)) {
                            _tmpTime = null;
                        } else {
                            _tmpTime = _cursor.getString(_cursorIndexOfTime);
                        }
                        final String _tmpAssociatedChannels;
                        if (_cursor.isNull(_cursorIndexOfAssociatedChannels)) {
                            _tmpAssociatedChannels = null;
                        } else {
                            _tmpAssociatedChannels = _cursor.getString(_cursorIndexOfAssociatedChannels);
                        }
                        final String _tmpLevel;
                        if (_cursor.isNull(_cursorIndexOfLevel)) {
                            _tmpLevel = null;
                        } else {
                            _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
                        }
                        final String _tmpUserType;
                        if (_cursor.isNull(_cursorIndexOfUserType)) {
                            _tmpUserType = null;
                        } else {
                            _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
                        }
                        final String _tmpAdditionalData;
                        if (_cursor.isNull(_cursorIndexOfAdditionalData)) {
                            _tmpAdditionalData = null;
                        } else {
                            _tmpAdditionalData = _cursor.getString(_cursorIndexOfAdditionalData);
                        }
                        final String _tmpLocalTime;
                        if (_cursor.isNull(_cursorIndexOfLocalTime)) {
                            _tmpLocalTime = null;
                        } else {
                            _tmpLocalTime = _cursor.getString(_cursorIndexOfLocalTime);
                        }
                        final String _tmpLocalMsec;
                        if (_cursor.isNull(_cursorIndexOfLocalMsec)) {
                            _tmpLocalMsec = null;
                        } else {
                            _tmpLocalMsec = _cursor.getString(_cursorIndexOfLocalMsec);
                        }
                        final String _tmpConvertString;
                        if (_cursor.isNull(_cursorIndexOfConvertString)) {
                            _tmpConvertString = null;
                        } else {
                            _tmpConvertString = _cursor.getString(_cursorIndexOfConvertString);
                        }
                        final String _tmpRecognitionDateTime;
                        if (_cursor.isNull(_cursorIndexOfRecognitionDateTime)) {
                            _tmpRecognitionDateTime = null;
                        } else {
                            _tmpRecognitionDateTime = _cursor.getString(_cursorIndexOfRecognitionDateTime);
                        }
                        final String _tmpPlateNumber;
                        if (_cursor.isNull(_cursorIndexOfPlateNumber)) {
                            _tmpPlateNumber = null;
                        } else {
                            _tmpPlateNumber = _cursor.getString(_cursorIndexOfPlateNumber);
                        }
                        final String _tmpServiceKey;
                        if (_cursor.isNull(_cursorIndexOfServiceKey)) {
                            _tmpServiceKey = null;
                        } else {
                            _tmpServiceKey = _cursor.getString(_cursorIndexOfServiceKey);
                        }
                        final String _tmpEventKey;
                        if (_cursor.isNull(_cursorIndexOfEventKey)) {
                            _tmpEventKey = null;
                        } else {
                            _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
                        }
                        final String _tmpEventString;
                        if (_cursor.isNull(_cursorIndexOfEventString)) {
                            _tmpEventString = null;
                        } else {
                            _tmpEventString = _cursor.getString(_cursorIndexOfEventString);
                        }
                        final boolean _tmpIsiNEX;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsiNEX);
                        // Integer-to-boolean conversion, the same as in every other reader in this
                        // class.
                        _tmpIsiNEX = _tmp != 0;
                        final int _tmpActionAckStatus;
                        _tmpActionAckStatus = _cursor.getInt(_cursorIndexOfActionAckStatus);
                        final String _tmpDeviceKey;
                        if (_cursor.isNull(_cursorIndexOfDeviceKey)) {
                            _tmpDeviceKey = null;
                        } else {
                            _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
                        }
                        final int _tmpMessageType;
                        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
                        final String _tmpArrivedTime;
                        if (_cursor.isNull(_cursorIndexOfArrivedTime)) {
                            _tmpArrivedTime = null;
                        } else {
                            _tmpArrivedTime = _cursor.getString(_cursorIndexOfArrivedTime);
                        }
                        final String _tmpEventSourceName;
                        if (_cursor.isNull(_cursorIndexOfEventSourceName)) {
                            _tmpEventSourceName = null;
                        } else {
                            _tmpEventSourceName = _cursor.getString(_cursorIndexOfEventSourceName);
                        }
                        final String _tmpPushKey;
                        if (_cursor.isNull(_cursorIndexOfPushKey)) {
                            _tmpPushKey = null;
                        } else {
                            _tmpPushKey = _cursor.getString(_cursorIndexOfPushKey);
                        }
                        _item = new PushNotificationData(_tmpId, _tmpSiteKey, _tmpSiteName, _tmpType, _tmpChannel,
                                _tmpDateTime, _tmpSubChannel, _tmpData, _tmpTime, _tmpAssociatedChannels, _tmpLevel,
                                _tmpUserType, _tmpAdditionalData, _tmpLocalTime, _tmpLocalMsec, _tmpConvertString,
                                _tmpRecognitionDateTime, _tmpPlateNumber, _tmpServiceKey, _tmpEventKey, _tmpEventString,
                                _tmpIsiNEX, _tmpActionAckStatus, _tmpDeviceKey, _tmpMessageType, _tmpArrivedTime,
                                _tmpEventSourceName, _tmpPushKey);
                        _result.add(_item);
                    }
                    // Posts this site's rows, in the order SQLite returned them, to the observers.
                    return _result;
                } finally {
                    // Only the cursor is closed. The query stays acquired for the next
                    // invalidation and is released in finalize.
                    _cursor.close();
                }
            }

            // Returns the pooled query once this Callable is garbage-collected, which ends this
            // LiveData's use of the pool entry.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<PushNotificationData> getBySiteKey(final String siteKey) {
        // Synchronous counterpart of getLiveBySiteKey: same query, run once on the calling thread,
        // returning a plain list.
        final String _sql = "SELECT * FROM PushNotificationData WHERE siteKey = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null siteKey binds NULL, matches nothing and yields an empty list.
        if (siteKey == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, siteKey);
        }
        // Checked before the cursor opens, as in the other blocking reads, so misuse inside a
        // suspending transaction fails before any I/O.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSiteKey = CursorUtil.getColumnIndexOrThrow(_cursor, "siteKey");
            final int _cursorIndexOfSiteName = CursorUtil.getColumnIndexOrThrow(_cursor, "siteName");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
            final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
            final int _cursorIndexOfSubChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "subChannel");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfAssociatedChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "associatedChannels");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
            final int _cursorIndexOfAdditionalData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalData");
            final int _cursorIndexOfLocalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localTime");
            final int _cursorIndexOfLocalMsec = CursorUtil.getColumnIndexOrThrow(_cursor, "localMsec");
            final int _cursorIndexOfConvertString = CursorUtil.getColumnIndexOrThrow(_cursor, "convertString");
            final int _cursorIndexOfRecognitionDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recognitionDateTime");
            final int _cursorIndexOfPlateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "plateNumber");
            final int _cursorIndexOfServiceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceKey");
            final int _cursorIndexOfEventKey = CursorUtil.getColumnIndexOrThrow(_cursor, "eventKey");
            final int _cursorIndexOfEventString = CursorUtil.getColumnIndexOrThrow(_cursor, "eventString");
            final int _cursorIndexOfIsiNEX = CursorUtil.getColumnIndexOrThrow(_cursor, "isiNEX");
            final int _cursorIndexOfActionAckStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "actionAckStatus");
            final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceKey");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
            final int _cursorIndexOfArrivedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivedTime");
            final int _cursorIndexOfEventSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventSourceName");
            final int _cursorIndexOfPushKey = CursorUtil.getColumnIndexOrThrow(_cursor, "pushKey");
            // Capacity equals the matching row count, so a siteKey with no rows gives an empty,
            // non-null list.
            final List<PushNotificationData> _result = new ArrayList<PushNotificationData>(_cursor.getCount());
            // Every matching row is mapped, unlike the single-row lookups by eventKey and pushKey,
            // which stop after the first.
            while (_cursor.moveToNext()) {
                final PushNotificationData _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpSiteKey;
                if (_cursor.isNull(_cursorIndexOfSiteKey)) {
                    _tmpSiteKey = null;
                } else {
                    _tmpSiteKey = _cursor.getString(_cursorIndexOfSiteKey);
                }
                final String _tmpSiteName;
                if (_cursor.isNull(_cursorIndexOfSiteName)) {
                    _tmpSiteName = null;
                } else {
                    _tmpSiteName = _cursor.getString(_cursorIndexOfSiteName);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpChannel;
                if (_cursor.isNull(_cursorIndexOfChannel)) {
                    _tmpChannel = null;
                } else {
                    _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
                }
                final String _tmpDateTime;
                if (_cursor.isNull(_cursorIndexOfDateTime)) {
                    _tmpDateTime = null;
                } else {
                    _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
                }
                final String _tmpSubChannel;
                if (_cursor.isNull(_cursorIndexOfSubChannel)) {
                    _tmpSubChannel = null;
                } else {
                    _tmpSubChannel = _cursor.getString(_cursorIndexOfSubChannel);
                }
                final String _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                final String _tmpTime;
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = _cursor.getString(_cursorIndexOfTime);
                }
                final String _tmpAssociatedChannels;
                if (_cursor.isNull(_cursorIndexOfAssociatedChannels)) {
                    _tmpAssociatedChannels = null;
                } else {
                    _tmpAssociatedChannels = _cursor.getString(_cursorIndexOfAssociatedChannels);
                }
                final String _tmpLevel;
                if (_cursor.isNull(_cursorIndexOfLevel)) {
                    _tmpLevel = null;
                } else {
                    _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
                }
                final String _tmpUserType;
                if (_cursor.isNull(_cursorIndexOfUserType)) {
                    _tmpUserType = null;
                } else {
                    _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
                }
                final String _tmpAdditionalData;
                if (_cursor.isNull(_cursorIndexOfAdditionalData)) {
                    _tmpAdditionalData = null;
                } else {
                    _tmpAdditionalData = _cursor.getString(_cursorIndexOfAdditionalData);
                }
                final String _tmpLocalTime;
                if (_cursor.isNull(_cursorIndexOfLocalTime)) {
                    _tmpLocalTime = null;
                } else {
                    _tmpLocalTime = _cursor.getString(_cursorIndexOfLocalTime);
                }
                final String _tmpLocalMsec;
                if (_cursor.isNull(_cursorIndexOfLocalMsec)) {
                    _tmpLocalMsec = null;
                } else {
                    _tmpLocalMsec = _cursor.getString(_cursorIndexOfLocalMsec);
                }
                final String _tmpConvertString;
                if (_cursor.isNull(_cursorIndexOfConvertString)) {
                    _tmpConvertString = null;
                } else {
                    _tmpConvertString = _cursor.getString(_cursorIndexOfConvertString);
                }
                final String _tmpRecognitionDateTime;
                if (_cursor.isNull(_cursorIndexOfRecognitionDateTime)) {
                    _tmpRecognitionDateTime = null;
                } else {
                    _tmpRecognitionDateTime = _cursor.getString(_cursorIndexOfRecognitionDateTime);
                }
                final String _tmpPlateNumber;
                if (_cursor.isNull(_cursorIndexOfPlateNumber)) {
                    _tmpPlateNumber = null;
                } else {
                    _tmpPlateNumber = _cursor.getString(_cursorIndexOfPlateNumber);
                }
                final String _tmpServiceKey;
                if (_cursor.isNull(_cursorIndexOfServiceKey)) {
                    _tmpServiceKey = null;
                } else {
                    _tmpServiceKey = _cursor.getString(_cursorIndexOfServiceKey);
                }
                final String _tmpEventKey;
                if (_cursor.isNull(_cursorIndexOfEventKey)) {
                    _tmpEventKey = null;
                } else {
                    _tmpEventKey = _cursor.getString(_cursorIndexOfEventKey);
                }
                final String _tmpEventString;
                if (_cursor.isNull(_cursorIndexOfEventString)) {
                    _tmpEventString = null;
                } else {
                    _tmpEventString = _cursor.getString(_cursorIndexOfEventString);
                }
                final boolean _tmpIsiNEX;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsiNEX);
                // Nonzero stored values become true, matching how insert writes the flag as 1 or
                // 0.
                _tmpIsiNEX = _tmp != 0;
                final int _tmpActionAckStatus;
                _tmpActionAckStatus = _cursor.getInt(_cursorIndexOfActionAckStatus);
                final String _tmpDeviceKey;
                if (_cursor.isNull(_cursorIndexOfDeviceKey)) {
                    _tmpDeviceKey = null;
                } else {
                    _tmpDeviceKey = _cursor.getString(_cursorIndexOfDeviceKey);
                }
                final int _tmpMessageType;
                _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
                final String _tmpArrivedTime;
                if (_cursor.isNull(_cursorIndexOfArrivedTime)) {
                    _tmpArrivedTime = null;
                } else {
                    _tmpArrivedTime = _cursor.getString(_cursorIndexOfArrivedTime);
                }
                final String _tmpEventSourceName;
                if (_cursor.isNull(_cursorIndexOfEventSourceName)) {
                    _tmpEventSourceName = null;
                } else {
                    _tmpEventSourceName = _cursor.getString(_cursorIndexOfEventSourceName);
                }
                final String _tmpPushKey;
                if (_cursor.isNull(_cursorIndexOfPushKey)) {
                    _tmpPushKey = null;
                } else {
                    _tmpPushKey = _cursor.getString(_cursorIndexOfPushKey);
                }
                _item = new PushNotificationData(_tmpId, _tmpSiteKey, _tmpSiteName, _tmpType, _tmpChannel,
                        _tmpDateTime, _tmpSubChannel, _tmpData, _tmpTime, _tmpAssociatedChannels, _tmpLevel,
                        _tmpUserType, _tmpAdditionalData, _tmpLocalTime, _tmpLocalMsec, _tmpConvertString,
                        _tmpRecognitionDateTime, _tmpPlateNumber, _tmpServiceKey, _tmpEventKey, _tmpEventString,
                        _tmpIsiNEX, _tmpActionAckStatus, _tmpDeviceKey, _tmpMessageType, _tmpArrivedTime,
                        _tmpEventSourceName, _tmpPushKey);
                // Added in cursor order; no sorting is applied after the query.
                _result.add(_item);
            }
            // Returned after the loop finishes. An exception while mapping any row skips the
            // return, but the finally block below still cleans up.
            return _result;
        } finally {
            // Closes the cursor and returns the pooled query whether the method returned normally
            // or threw.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reports the type converter classes this DAO needs. The list is empty because every column
     * maps directly to a String, an int or a boolean stored as an integer.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
