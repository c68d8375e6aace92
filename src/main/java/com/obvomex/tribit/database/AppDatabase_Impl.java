/*
 * Opens and checks the SQLite file behind AppDatabase and hands out its single DAO.
 * createOpenHelper gives Room a delegate that creates, drops and validates the tokenInfo table and
 * notifies registered callbacks. Its onOpen stores the connection in mDatabase and starts the
 * invalidation tracker, which watches tokenInfo so observers can be told about writes. getTokenDao
 * lazily builds one TokenInfoDao_Impl over this database, and clearAllTables empties the table and
 * then compacts the file.
 */
package com.obvomex.tribit.database;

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

import com.obvomex.tribit.database.dao.TokenInfoDao;
import com.obvomex.tribit.database.dao.TokenInfoDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation Room looks up for AppDatabase (Room.databaseBuilder loads "AppDatabase_Impl"
 * by name), written the way Room's compiler writes it, next to TokenInfoDao_Impl. Schema version 3:
 * the one table tokenInfo of entity TokenInfo.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /** Stored in room_master_table: the MD5 of the tokenInfo CREATE statement below. */
  private static final String IDENTITY_HASH = "c756c667507d4fea1ea76af2f678d586";

  /**
   * Written at most once, under the lock in getTokenDao; volatile lets the unlocked read there see
   * a fully built DAO.
   */
  private volatile TokenInfoDao _tokenInfoDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // RoomOpenHelper compares version 3 with the file's version to choose between creating,
    // migrating or dropping and recreating. On open it also checks the hash stored in
    // room_master_table against IDENTITY_HASH, which is passed here as both the current and the
    // legacy hash.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `tokenInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account` TEXT, `access_token` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 is the single row the hash is read from; INSERT OR REPLACE keeps it one row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Used for a destructive migration, so every stored token is lost; callbacks are told
        // through onDestructiveMigration.
        db.execSQL("DROP TABLE IF EXISTS `tokenInfo`");
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Set before the callbacks run so that code they reach finds the open connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Drops Room's FTS sync triggers before a migration; tokenInfo itself is not an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      /** After a migration the table must look exactly like the entity. */
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Expected shape: id is INTEGER, not null and the first primary-key column; both TEXT
        // columns are nullable and outside the key; there are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsTokenInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsTokenInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTokenInfo.put("account", new TableInfo.Column("account", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTokenInfo.put("access_token", new TableInfo.Column("access_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTokenInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTokenInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTokenInfo = new TableInfo("tokenInfo", _columnsTokenInfo, _foreignKeysTokenInfo, _indicesTokenInfo);
        final TableInfo _existingTokenInfo = TableInfo.read(db, "tokenInfo");
        // Any difference from the file, e.g. a NOT NULL on account, fails validation with both
        // shapes in the message.
        if (!_infoTokenInfo.equals(_existingTokenInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "tokenInfo(com.obvomex.tribit.database.entity.TokenInfo).\n"
                  + " Expected:\n" + _infoTokenInfo + "\n"
                  + " Found:\n" + _existingTokenInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the real helper around this callback and the
    // database name.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views, so tokenInfo is the only table the tracker observes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tokenInfo");
  }

  @Override
  public void clearAllTables() {
    // Deleting and vacuuming block on disk, so the call is refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tokenInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This is in finally, so it runs even if the delete failed: a full WAL checkpoint copies
      // logged pages into the main file, then VACUUM shrinks it. SQLite does not allow VACUUM
      // inside a transaction, hence the check.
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
    // Keyed by DAO class so Room can check that the converters each DAO needs were supplied.
    _typeConvertersMap.put(TokenInfoDao.class, TokenInfoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations are declared for this schema.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public TokenInfoDao getTokenDao() {
    // Double-checked locking: the unlocked test is the fast path, and the second test under the
    // lock stops two threads from each building a DAO.
    if (_tokenInfoDao != null) {
      return _tokenInfoDao;
    } else {
      synchronized (this) {
        if (_tokenInfoDao == null) {
          _tokenInfoDao = new TokenInfoDao_Impl(this);
        }
        return _tokenInfoDao;
      }
    }
  }
}
