/*
 * Room database holding one table, SiteInfoData, with one row per site keyed by primaryKey and 33
 * further columns. RoomOpenHelper drives its lifecycle at schema version 1. createAllTables builds
 * the table and records the identity hash, dropAllTables removes it for a destructive rebuild,
 * onValidateSchema compares an existing file against the expected 34 columns, and onOpen hands the
 * database to the base class. dao() gives out one lazily built SiteInfoDaoImpl, and clearAllTables
 * deletes every site row from a background thread.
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

import app.push.room.SiteInfoDao;
import app.push.room.SiteInfoDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SiteInfoDataBase_Impl extends SiteInfoDataBase {
  // Holds the single DAO instance; it is written only inside the synchronized block of dao() and
  // is volatile so readers outside the lock see it fully constructed.
  private volatile SiteInfoDao _dao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // Version 1 is the schema version that Room compares with the file's own. Of the two strings
    // passed after the delegate, the first must equal the hash createAllTables stores in
    // room_master_table, and the second is a legacy hash that RoomOpenHelper also accepts for an
    // existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Every column is NOT NULL with no default, so an insert must supply a value for all 34.
        // The key is the single INTEGER column primaryKey, which SQLite also uses as the rowid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SiteInfoData` (`primaryKey` INTEGER NOT NULL, `deviceType` INTEGER NOT NULL, `name` TEXT NOT NULL, `address` TEXT NOT NULL, `userId` TEXT NOT NULL, `password` TEXT NOT NULL, `watchPort` INTEGER NOT NULL, `adminPort` INTEGER NOT NULL, `isUnityDevice` INTEGER NOT NULL, `isFenDevice` INTEGER NOT NULL, `isWeblink` INTEGER NOT NULL, `isPasswordSHAEncrypted` INTEGER NOT NULL, `macAddress` TEXT NOT NULL, `fenAddress` TEXT NOT NULL, `fenPort` INTEGER NOT NULL, `listIndex` INTEGER NOT NULL, `mainCameraIndex` INTEGER NOT NULL, `isFavoriteOn` INTEGER NOT NULL, `isPushOn` INTEGER NOT NULL, `isTFARegistered` INTEGER NOT NULL, `memo` TEXT NOT NULL, `isSupportSearch` INTEGER NOT NULL, `isSupportTFA` INTEGER NOT NULL, `isSupportPush` INTEGER NOT NULL, `isSupportSyraRa` INTEGER NOT NULL, `cameraCount` INTEGER NOT NULL, `searchPort` INTEGER NOT NULL, `audioPort` INTEGER NOT NULL, `favoriteDeviceGroupList` TEXT NOT NULL, `favoriteLayoutList` TEXT NOT NULL, `adminServiceGUID` TEXT NOT NULL, `deviceName` TEXT NOT NULL, `productName` TEXT NOT NULL, `searchVersion` INTEGER NOT NULL, PRIMARY KEY(`primaryKey`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ecabb11ea53fe91abfe5118bd60b6986')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `SiteInfoData`");
        // Runs only when Room rebuilds destructively; once the table is dropped, each registered
        // callback gets onDestructiveMigration, and the loop is skipped when no callbacks were
        // registered.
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
        // The database and the invalidation tracker are set up before any user onOpen callback, so
        // those callbacks can already query and observe SiteInfoData.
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
        // Clears any FTS sync triggers before migrations alter tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
        // Capacity 34 equals the number of columns put below, so the map does not resize while it
        // is filled.
        final HashMap<String, TableInfo.Column> _columnsSiteInfoData = new HashMap<String, TableInfo.Column>(34);
        // Only primaryKey has key position 1. Every other entry uses 0, so it is not part of the
        // key, and each is flagged not-null to match the CREATE statement.
        _columnsSiteInfoData.put("primaryKey", new TableInfo.Column("primaryKey", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("password", new TableInfo.Column("password", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("watchPort", new TableInfo.Column("watchPort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("adminPort", new TableInfo.Column("adminPort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("isUnityDevice", new TableInfo.Column("isUnityDevice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("isFenDevice", new TableInfo.Column("isFenDevice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("isWeblink", new TableInfo.Column("isWeblink", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("isPasswordSHAEncrypted", new TableInfo.Column("isPasswordSHAEncrypted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("macAddress", new TableInfo.Column("macAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("fenAddress", new TableInfo.Column("fenAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("fenPort", new TableInfo.Column("fenPort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("listIndex", new TableInfo.Column("listIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("mainCameraIndex", new TableInfo.Column("mainCameraIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("isFavoriteOn", new TableInfo.Column("isFavoriteOn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("isPushOn", new TableInfo.Column("isPushOn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("isTFARegistered", new TableInfo.Column("isTFARegistered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("memo", new TableInfo.Column("memo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("isSupportSearch", new TableInfo.Column("isSupportSearch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("isSupportTFA", new TableInfo.Column("isSupportTFA", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("isSupportPush", new TableInfo.Column("isSupportPush", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("isSupportSyraRa", new TableInfo.Column("isSupportSyraRa", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("cameraCount", new TableInfo.Column("cameraCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("searchPort", new TableInfo.Column("searchPort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("audioPort", new TableInfo.Column("audioPort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("favoriteDeviceGroupList", new TableInfo.Column("favoriteDeviceGroupList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("favoriteLayoutList", new TableInfo.Column("favoriteLayoutList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("adminServiceGUID", new TableInfo.Column("adminServiceGUID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("deviceName", new TableInfo.Column("deviceName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("productName", new TableInfo.Column("productName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSiteInfoData.put("searchVersion", new TableInfo.Column("searchVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSiteInfoData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSiteInfoData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSiteInfoData = new TableInfo("SiteInfoData", _columnsSiteInfoData, _foreignKeysSiteInfoData, _indicesSiteInfoData);
        // Reads the columns, foreign keys and indices that the file actually has; a missing table
        // reads back with no columns and so fails the comparison below.
        final TableInfo _existingSiteInfoData = TableInfo.read(_db, "SiteInfoData");
        // A mismatch in any of the 34 columns' affinity, nullability or key position, or any
        // foreign key or index in the file, makes validation fail, and Room stops with this
        // expected-versus-found report.
        if (! _infoSiteInfoData.equals(_existingSiteInfoData)) {
          return new RoomOpenHelper.ValidationResult(false, "SiteInfoData(com.zennenor.android.rasmobile.data.room.entry.SiteInfoData).\n"
                  + " Expected:\n" + _infoSiteInfoData + "\n"
                  + " Found:\n" + _existingSiteInfoData);
        }
        // Reached only when every column and key position match and the file has no foreign keys
        // or indices, just as expected.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ecabb11ea53fe91abfe5118bd60b6986", "42c3b87dd0b595f2f99515ba19bed035");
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
    // Change notifications cover only SiteInfoData; the empty maps mean there are no FTS shadow
    // tables and no views to follow.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SiteInfoData");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete sits in a transaction that the finally block always closes. A full WAL
      // checkpoint then writes the emptied pages into the main file, and VACUUM follows only when
      // no enclosing transaction is open, since SQLite rejects VACUUM inside a transaction.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SiteInfoData`");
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
    // Registers the converter classes that SiteInfoDaoImpl requires, so Room can check that each
    // one was provided when the database is built.
    _typeConvertersMap.put(SiteInfoDao.class, SiteInfoDaoImpl.getRequiredConverters());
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
    // Returns an empty list: this database defines no auto migrations, so only migrations added to
    // the builder can upgrade it.
    List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public SiteInfoDao dao() {
    // Double-checked locking: reads after the first skip the lock, and the repeated null check
    // inside the lock ensures that only one SiteInfoDaoImpl is ever created, even when threads
    // race.
    if (_dao != null) {
      return _dao;
    } else {
      synchronized(this) {
        if(_dao == null) {
          _dao = new SiteInfoDaoImpl(this);
        }
        return _dao;
      }
    }
  }
}
