/*
 * Room database backed by one table, FenQueryData, whose nine columns are created, dropped and
 * checked inside the RoomOpenHelper delegate built in createOpenHelper. On open, Room compares the
 * identity hash stored in room_master_table with the hashes passed to RoomOpenHelper.
 * onValidateSchema then compares the live table against the expected column list.
 * createInvalidationTracker watches that table and clearAllTables empties it. dao lazily builds
 * one FenQueryDaoImpl that is shared by all callers.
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

import app.push.room.FenQueryDao;
import app.push.room.FenQueryDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FenQueryDataBase_Impl extends FenQueryDataBase {
  // volatile so the double-checked lookup in dao() sees a fully built instance from other threads.
  private volatile FenQueryDao _fenQueryDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // Schema version 1. The first hash passed at the end of this call matches the one written to
    // room_master_table in createAllTables, and the second is the legacy hash Room also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // primaryKey is the only key column and every column is NOT NULL, which onValidateSchema
        // expects too.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FenQueryData` (`primaryKey` INTEGER NOT NULL, `internalIpAddress` TEXT NOT NULL, `externalIpAddress` TEXT NOT NULL, `connectionType` INTEGER NOT NULL, `adminPort` INTEGER NOT NULL, `watchPort` INTEGER NOT NULL, `searchPort` INTEGER NOT NULL, `audioPort` INTEGER NOT NULL, `natType` INTEGER NOT NULL, PRIMARY KEY(`primaryKey`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash that RoomOpenHelper checks on later opens; INSERT OR
        // REPLACE keeps a single row there.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a352421e31b15fbca37af2c2a8438cb6')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Used for destructive migration: the table is dropped first, then each registered
        // callback is told.
        _db.execSQL("DROP TABLE IF EXISTS `FenQueryData`");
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
        // mDatabase and the invalidation tracker are set before user onOpen callbacks run, so
        // those callbacks can already use the database.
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
        // Room's helper removes full-text sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsFenQueryData = new HashMap<String, TableInfo.Column>(9);
        // The fourth argument is the primary key position: 1 for primaryKey and 0 for columns
        // outside the key. The true flag marks NOT NULL.
        _columnsFenQueryData.put("primaryKey", new TableInfo.Column("primaryKey", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFenQueryData.put("internalIpAddress", new TableInfo.Column("internalIpAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFenQueryData.put("externalIpAddress", new TableInfo.Column("externalIpAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFenQueryData.put("connectionType", new TableInfo.Column("connectionType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFenQueryData.put("adminPort", new TableInfo.Column("adminPort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFenQueryData.put("watchPort", new TableInfo.Column("watchPort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFenQueryData.put("searchPort", new TableInfo.Column("searchPort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFenQueryData.put("audioPort", new TableInfo.Column("audioPort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFenQueryData.put("natType", new TableInfo.Column("natType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFenQueryData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFenQueryData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFenQueryData = new TableInfo("FenQueryData", _columnsFenQueryData, _foreignKeysFenQueryData, _indicesFenQueryData);
        final TableInfo _existingFenQueryData = TableInfo.read(_db, "FenQueryData");
        // Any difference in columns, types, nullability or key positions fails validation, and the
        // message shows the expected and found table descriptions.
        if (! _infoFenQueryData.equals(_existingFenQueryData)) {
          return new RoomOpenHelper.ValidationResult(false, "FenQueryData(com.zennenor.android.rasmobile.data.room.entry.FenQueryData).\n"
                  + " Expected:\n" + _infoFenQueryData + "\n"
                  + " Found:\n" + _existingFenQueryData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a352421e31b15fbca37af2c2a8438cb6", "3b69efe66f78520de08089b4f36d1b9e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration opens the database with the callback built above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so only changes to FenQueryData are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FenQueryData");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FenQueryData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, whether or not the delete succeeded. The checkpoint folds
      // the write-ahead log back into the main database. VACUUM runs only outside a transaction
      // because SQLite refuses it inside one.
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
    // Lists the converters that FenQueryDaoImpl reports as required, keyed by the DAO interface.
    _typeConvertersMap.put(FenQueryDao.class, FenQueryDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, because this database declares no auto-migration specs, and getAutoMigrations below
    // returns none.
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
  public FenQueryDao dao() {
    // Fast path without locking. The second null check inside synchronized stops two threads from
    // each creating a DAO.
    if (_fenQueryDao != null) {
      return _fenQueryDao;
    } else {
      synchronized(this) {
        if(_fenQueryDao == null) {
          _fenQueryDao = new FenQueryDaoImpl(this);
        }
        return _fenQueryDao;
      }
    }
  }
}
