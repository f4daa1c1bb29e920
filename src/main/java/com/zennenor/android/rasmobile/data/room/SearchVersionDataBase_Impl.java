/*
 * Room database for one table, SearchVersionData, keyed by primary_key with a single integer
 * search_version. createOpenHelper wires a RoomOpenHelper delegate that creates, drops and
 * validates that table at schema version 1 and stamps the identity hash into room_master_table.
 * The open callback also hands the database to the base class and starts invalidation tracking.
 * dao() lazily builds one SearchVersionDaoImpl shared by all callers, and clearAllTables empties
 * the table away from the main thread.
 */
package com.zennenor.android.rasmobile.data.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.push.room.SearchVersionDao;
import app.push.room.SearchVersionDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchVersionDataBase_Impl extends SearchVersionDataBase {
  // Set once under the lock in dao(); volatile so that a thread reading it outside the lock sees a
  // fully built DAO.
  private volatile SearchVersionDao _dao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // Delegate(1) is the schema version. The first string after the delegate is the identity hash,
    // which must match the value createAllTables writes into room_master_table; RoomOpenHelper
    // also accepts the second, legacy hash when it checks an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchVersionData` (`primary_key` INTEGER NOT NULL, `search_version` INTEGER NOT NULL, PRIMARY KEY(`primary_key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e9e289c740d925c6266bb7bdc6627c2c')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `SearchVersionData`");
        // After the drop, each registered callback is told the data was destroyed; mCallbacks is
        // null when none were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // mDatabase and the tracker are set before user callbacks run, so a callback's own queries
        // find the database ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSearchVersionData = new HashMap<String, TableInfo.Column>(2);
        // The arguments are name, affinity, not-null, primary-key position and default. Position 1
        // makes primary_key the only key column, and 0 keeps search_version out of the key.
        _columnsSearchVersionData.put("primary_key", new TableInfo.Column("primary_key", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchVersionData.put("search_version", new TableInfo.Column("search_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchVersionData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchVersionData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchVersionData = new TableInfo("SearchVersionData", _columnsSearchVersionData, _foreignKeysSearchVersionData, _indicesSearchVersionData);
        final TableInfo _existingSearchVersionData = TableInfo.read(_db, "SearchVersionData");
        // Any difference from the file's table in columns, types, nullability, key positions,
        // foreign keys or indices fails here, and Room stops with this expected-versus-found text.
        if (! _infoSearchVersionData.equals(_existingSearchVersionData)) {
          return new RoomOpenHelper.ValidationResult(false, "SearchVersionData(com.zennenor.android.rasmobile.data.room.entry.SearchVersionData).\n"
                  + " Expected:\n" + _infoSearchVersionData + "\n"
                  + " Found:\n" + _existingSearchVersionData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e9e289c740d925c6266bb7bdc6627c2c", "3f24cf7643509cd9661ec01a6a6e07b0");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only SearchVersionData is observed; the empty maps mean there are no FTS shadow tables and
    // no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SearchVersionData");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, so callers must clear
    // from a background thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction that the finally block always ends. A full WAL checkpoint
      // then pushes the emptied pages into the main file, and VACUUM runs only if no outer
      // transaction is still open, because SQLite refuses VACUUM inside one.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SearchVersionData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Names the converter classes SearchVersionDaoImpl needs, which Room checks were supplied when
    // the database is built.
    _typeConvertersMap.put(SearchVersionDao.class, SearchVersionDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public SearchVersionDao dao() {
    // Double-checked locking: once the DAO exists the fast path skips the lock, and the second
    // null check inside it stops two threads from each creating one.
    if (_dao != null) {
      return _dao;
    } else {
      synchronized(this) {
        if(_dao == null) {
          _dao = new SearchVersionDaoImpl(this);
        }
        return _dao;
      }
    }
  }
}
