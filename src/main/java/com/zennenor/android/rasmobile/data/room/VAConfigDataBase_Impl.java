/*
 * Room database with one table, VAConfigData, holding one row per pair of site_primary_id and
 * screen_index with a camera name and four integer flags. RoomOpenHelper creates this table at
 * schema version 1 and validates an existing file against the expected seven columns and two-part
 * key. On open it passes the database to the base class and starts change tracking. dao() hands
 * out a single lazily created VAConfigDaoImpl, and clearAllTables deletes all rows away from the
 * main thread.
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

import app.push.room.VAConfigDao;
import app.push.room.VAConfigDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VAConfigDataBase_Impl extends VAConfigDataBase {
  // Written only inside the lock in dao(); volatile so that an unlocked read sees a fully built
  // DAO.
  private volatile VAConfigDao _dao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // The delegate's 1 is the schema version. The first hash must match the one createAllTables
    // writes into room_master_table, and the second is a legacy hash that RoomOpenHelper also
    // accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // The key is composite, so rows are unique per pair: (5, 0) and (6, 0) can coexist, but a
        // second (5, 0) conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VAConfigData` (`site_primary_id` INTEGER NOT NULL, `screen_index` INTEGER NOT NULL, `camera_name` TEXT NOT NULL, `heatmap_has` INTEGER NOT NULL, `heatmap_on` INTEGER NOT NULL, `peoplecount_has` INTEGER NOT NULL, `peoplecount_on` INTEGER NOT NULL, PRIMARY KEY(`site_primary_id`, `screen_index`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4f49e1929f483f77e3c97b4636455843')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `VAConfigData`");
        // Each registered callback hears of the destructive drop only after the table is gone.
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
        // Base-class state and the tracker are ready before user callbacks run, so those callbacks
        // can query the table.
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
        final HashMap<String, TableInfo.Column> _columnsVAConfigData = new HashMap<String, TableInfo.Column>(7);
        // Key positions follow the order inside PRIMARY KEY, with site_primary_id at 1 and
        // screen_index at 2; a file whose key lists them the other way fails validation.
        _columnsVAConfigData.put("site_primary_id", new TableInfo.Column("site_primary_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVAConfigData.put("screen_index", new TableInfo.Column("screen_index", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVAConfigData.put("camera_name", new TableInfo.Column("camera_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVAConfigData.put("heatmap_has", new TableInfo.Column("heatmap_has", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVAConfigData.put("heatmap_on", new TableInfo.Column("heatmap_on", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVAConfigData.put("peoplecount_has", new TableInfo.Column("peoplecount_has", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVAConfigData.put("peoplecount_on", new TableInfo.Column("peoplecount_on", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVAConfigData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVAConfigData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVAConfigData = new TableInfo("VAConfigData", _columnsVAConfigData, _foreignKeysVAConfigData, _indicesVAConfigData);
        final TableInfo _existingVAConfigData = TableInfo.read(_db, "VAConfigData");
        // Differing columns, affinity, nullability, key positions, foreign keys or indices all
        // fail, and Room stops with this expected-versus-found text.
        if (! _infoVAConfigData.equals(_existingVAConfigData)) {
          return new RoomOpenHelper.ValidationResult(false, "VAConfigData(com.zennenor.android.rasmobile.data.room.entry.VAConfigData).\n"
                  + " Expected:\n" + _infoVAConfigData + "\n"
                  + " Found:\n" + _existingVAConfigData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4f49e1929f483f77e3c97b4636455843", "fbb64b7f49644089daaa08f82ac1dbae");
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
    // Only VAConfigData is observed; there are no FTS shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "VAConfigData");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The finally block always ends the transaction, then runs a full WAL checkpoint, and runs
      // VACUUM only outside any outer transaction, where SQLite permits it.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `VAConfigData`");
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
    // Names the converters VAConfigDaoImpl needs, which Room checks were supplied.
    _typeConvertersMap.put(VAConfigDao.class, VAConfigDaoImpl.getRequiredConverters());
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
  public VAConfigDao dao() {
    // Double-checked locking: the fast path avoids the lock, and the inner null check keeps racing
    // threads to a single instance.
    if (_dao != null) {
      return _dao;
    } else {
      synchronized(this) {
        if(_dao == null) {
          _dao = new VAConfigDaoImpl(this);
        }
        return _dao;
      }
    }
  }
}
