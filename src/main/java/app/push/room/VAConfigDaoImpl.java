/*
 * Implements the VAConfigData interface as blocking Room calls. insert binds an entity through a
 * cached INSERT OR REPLACE adapter inside a transaction, storing its four boolean flags as 1 or 0.
 * Both readers bind their arguments into a pooled query, look up the seven column positions by
 * name, and rebuild each row, turning nonzero flag columns back into true. getBySiteId collects
 * every row into a list, while getByScreen keeps only the first row or returns null.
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

import com.zennenor.android.rasmobile.data.room.entry.VAConfigData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VAConfigDaoImpl implements VAConfigDao {
    private final RoomDatabase database;

    // Holds the cached insert statement; insert only calls it between beginTransaction and
    // endTransaction.
    private final EntityInsertionAdapter<VAConfigData> insertionAdapter;

    public VAConfigDaoImpl(@NonNull final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<VAConfigData>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // Placeholder order is site_primary_id 1, screen_index 2, camera_name 3, then
                // heatmap_has, heatmap_on, peoplecount_has and peoplecount_on at 4 to 7; bind
                // below uses the same indexes.
                return "INSERT OR REPLACE INTO `VAConfigData` (`site_primary_id`,`screen_index`,`camera_name`,`heatmap_has`,`heatmap_on`,`peoplecount_has`,`peoplecount_on`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @Nullable final VAConfigData entity) {
                statement.bindLong(1, entity.getSite_primary_id());
                statement.bindLong(2, entity.getScreen_index());
                // A null camera name becomes SQL NULL, which the readers turn back into a Java
                // null.
                if (entity.getCamera_name() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getCamera_name());
                }
                final int _tmp;
                // SQLite has no boolean storage class, so each flag is written as an integer: true
                // as 1, false as 0.
                _tmp = entity.getHeatmap_has() ? 1 : 0;
                statement.bindLong(4, _tmp);
                final int _tmp_1;
                _tmp_1 = entity.getHeatmap_on() ? 1 : 0;
                statement.bindLong(5, _tmp_1);
                final int _tmp_2;
                _tmp_2 = entity.getPeoplecount_has() ? 1 : 0;
                statement.bindLong(6, _tmp_2);
                final int _tmp_3;
                _tmp_3 = entity.getPeoplecount_on() ? 1 : 0;
                statement.bindLong(7, _tmp_3);
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final VAConfigData data) {
        // Fails fast when reached from within a suspending Room transaction, where this blocking
        // call is not allowed.
        database.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the write back.
        database.beginTransaction();
        try {
            insertionAdapter.insert(data);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<VAConfigData> getBySiteId(final int siteIndex) {
        final String _sql = "SELECT * FROM VAConfigData WHERE site_primary_id == ?";
        // Pooled query with room for one argument; the parameter siteIndex fills the
        // site_primary_id placeholder at index 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, siteIndex);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Positions are resolved by name once, before the loop; a missing column throws here
            // rather than producing rows with wrong values.
            final int _cursorIndexOfSitePrimaryId = CursorUtil.getColumnIndexOrThrow(_cursor, "site_primary_id");
            final int _cursorIndexOfScreenIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_index");
            final int _cursorIndexOfCameraName = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_name");
            final int _cursorIndexOfHeatmapHas = CursorUtil.getColumnIndexOrThrow(_cursor, "heatmap_has");
            final int _cursorIndexOfHeatmapOn = CursorUtil.getColumnIndexOrThrow(_cursor, "heatmap_on");
            final int _cursorIndexOfPeoplecountHas = CursorUtil.getColumnIndexOrThrow(_cursor, "peoplecount_has");
            final int _cursorIndexOfPeoplecountOn = CursorUtil.getColumnIndexOrThrow(_cursor, "peoplecount_on");
            // Capacity is preset to the cursor's row count. With no matching rows the loop never
            // runs, and an empty list, not null, is returned.
            final List<VAConfigData> _result = new ArrayList<VAConfigData>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext makes the loop visit every row
            // exactly once in cursor order.
            while (_cursor.moveToNext()) {
                final VAConfigData _item;
                final int _tmpSite_primary_id;
                _tmpSite_primary_id = _cursor.getInt(_cursorIndexOfSitePrimaryId);
                final int _tmpScreen_index;
                _tmpScreen_index = _cursor.getInt(_cursorIndexOfScreenIndex);
                final String _tmpCamera_name;
                if (_cursor.isNull(_cursorIndexOfCameraName)) {
                    _tmpCamera_name = null;
                } else {
                    _tmpCamera_name = _cursor.getString(_cursorIndexOfCameraName);
                }
                final boolean _tmpHeatmap_has;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHeatmapHas);
                // Any nonzero value reads as true: a stored 1 gives true, 0 gives false, and a
                // stray 2 would also give true.
                _tmpHeatmap_has = _tmp != 0;
                final boolean _tmpHeatmap_on;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHeatmapOn);
                _tmpHeatmap_on = _tmp_1 != 0;
                final boolean _tmpPeoplecount_has;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfPeoplecountHas);
                _tmpPeoplecount_has = _tmp_2 != 0;
                final boolean _tmpPeoplecount_on;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfPeoplecountOn);
                _tmpPeoplecount_on = _tmp_3 != 0;
                // Constructor arguments follow the column order of the insert statement.
                _item = new VAConfigData(_tmpSite_primary_id,_tmpScreen_index,_tmpCamera_name,_tmpHeatmap_has,_tmpHeatmap_on,_tmpPeoplecount_has,_tmpPeoplecount_on);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if reading a row throws, so the cursor is closed and the pooled query
            // released on every path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public VAConfigData getByScreen(final int siteIndex, final int screenIndex) {
        // LIMIT 1 caps the result at one row, so if several rows share a site and screen, only the
        // first row SQLite returns is used.
        final String _sql = "SELECT * FROM VAConfigData WHERE site_primary_id == ? AND screen_index == ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, siteIndex);
        // The screen index is bound second, matching the second placeholder; siteIndex was bound
        // at 1.
        _argIndex = 2;
        _statement.bindLong(_argIndex, screenIndex);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfSitePrimaryId = CursorUtil.getColumnIndexOrThrow(_cursor, "site_primary_id");
            final int _cursorIndexOfScreenIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "screen_index");
            final int _cursorIndexOfCameraName = CursorUtil.getColumnIndexOrThrow(_cursor, "camera_name");
            final int _cursorIndexOfHeatmapHas = CursorUtil.getColumnIndexOrThrow(_cursor, "heatmap_has");
            final int _cursorIndexOfHeatmapOn = CursorUtil.getColumnIndexOrThrow(_cursor, "heatmap_on");
            final int _cursorIndexOfPeoplecountHas = CursorUtil.getColumnIndexOrThrow(_cursor, "peoplecount_has");
            final int _cursorIndexOfPeoplecountOn = CursorUtil.getColumnIndexOrThrow(_cursor, "peoplecount_on");
            final VAConfigData _result;
            // moveToFirst is false on an empty cursor, which leads to the null result below.
            if (_cursor.moveToFirst()) {
                final int _tmpSite_primary_id;
                _tmpSite_primary_id = _cursor.getInt(_cursorIndexOfSitePrimaryId);
                final int _tmpScreen_index;
                _tmpScreen_index = _cursor.getInt(_cursorIndexOfScreenIndex);
                final String _tmpCamera_name;
                if (_cursor.isNull(_cursorIndexOfCameraName)) {
                    _tmpCamera_name = null;
                } else {
                    _tmpCamera_name = _cursor.getString(_cursorIndexOfCameraName);
                }
                final boolean _tmpHeatmap_has;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHeatmapHas);
                // Uses the same nonzero-is-true rule as the list reader.
                _tmpHeatmap_has = _tmp != 0;
                final boolean _tmpHeatmap_on;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHeatmapOn);
                _tmpHeatmap_on = _tmp_1 != 0;
                final boolean _tmpPeoplecount_has;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfPeoplecountHas);
                _tmpPeoplecount_has = _tmp_2 != 0;
                final boolean _tmpPeoplecount_on;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfPeoplecountOn);
                _tmpPeoplecount_on = _tmp_3 != 0;
                _result = new VAConfigData(_tmpSite_primary_id,_tmpScreen_index,_tmpCamera_name,_tmpHeatmap_has,_tmpHeatmap_on,_tmpPeoplecount_has,_tmpPeoplecount_on);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
