/*
 * Supplies the concrete ThemesDataBase. It creates the schema for a new file, checks existing
 * tables against the expected layout after migrations, registers both tables for change tracking
 * and hands out one shared DAO. RoomOpenHelper drives the delegate: createAllTables for a fresh
 * database, dropAllTables on destructive fallback, validateMigration after migrating, and onOpen
 * each time the database opens.
 */
package com.sg.garvira.applock.ThemeSettings;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class ThemesDataBase_Impl extends ThemesDataBase {
  /**
   * volatile lets the unlocked first read in getThemes see a fully built DAO published by another
   * thread.
   */
  private volatile ThemesDao _themesDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 passed to the delegate must equal the @Database version. RoomOpenHelper compares the
    // first hash string with the one stored in room_master_table to detect a schema mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ApplicationEntity` (`isThemInstalled` INTEGER NOT NULL, `label` TEXT, `image` TEXT, `url` TEXT NOT NULL, PRIMARY KEY(`url`))");
        // validateMigration expects this exact index name, its uniqueness and its column order.
        _db.execSQL("CREATE UNIQUE INDEX `index_ApplicationEntity_label_url` ON `ApplicationEntity` (`label`, `url`)");
        // AUTOINCREMENT is what lets the DAO's nullif(?, 0) insert obtain a fresh key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Resources` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `Res_ID` INTEGER NOT NULL, `Package_Name` TEXT)");
        _db.execSQL("CREATE  INDEX `index_Resources__id` ON `Resources` (`_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one identity row, and the value written
        // must match the first hash given to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"73568fb7ea9fb3080ab0fe94cf36df22\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ApplicationEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `Resources`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker and the user callbacks run, so both see
        // the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The Column arguments are name, type, notNull and primary-key position. For example, url
        // is TEXT, not null, key position 1, while label is nullable with position 0.
        final HashMap<String, TableInfo.Column> _columnsApplicationEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsApplicationEntity.put("isThemInstalled", new TableInfo.Column("isThemInstalled", "INTEGER", true, 0));
        _columnsApplicationEntity.put("label", new TableInfo.Column("label", "TEXT", false, 0));
        _columnsApplicationEntity.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsApplicationEntity.put("url", new TableInfo.Column("url", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApplicationEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApplicationEntity = new HashSet<TableInfo.Index>(1);
        _indicesApplicationEntity.add(new TableInfo.Index("index_ApplicationEntity_label_url", true, Arrays.asList("label","url")));
        final TableInfo _infoApplicationEntity = new TableInfo("ApplicationEntity", _columnsApplicationEntity, _foreignKeysApplicationEntity, _indicesApplicationEntity);
        final TableInfo _existingApplicationEntity = TableInfo.read(_db, "ApplicationEntity");
        // Any difference in columns, nullability, key positions or indices fails the open and
        // prints both the expected and found layouts.
        if (! _infoApplicationEntity.equals(_existingApplicationEntity)) {
          throw new IllegalStateException("Migration didn't properly handle ApplicationEntity(com.sg.garvira.applock.ThemeSettings.ThemesModel.ApplicationEntity).\n"
                  + " Expected:\n" + _infoApplicationEntity + "\n"
                  + " Found:\n" + _existingApplicationEntity);
        }
        // The same check applies to Resources, where _id is the only key column.
        final HashMap<String, TableInfo.Column> _columnsResources = new HashMap<String, TableInfo.Column>(4);
        _columnsResources.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsResources.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsResources.put("Res_ID", new TableInfo.Column("Res_ID", "INTEGER", true, 0));
        _columnsResources.put("Package_Name", new TableInfo.Column("Package_Name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysResources = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesResources = new HashSet<TableInfo.Index>(1);
        _indicesResources.add(new TableInfo.Index("index_Resources__id", false, Arrays.asList("_id")));
        final TableInfo _infoResources = new TableInfo("Resources", _columnsResources, _foreignKeysResources, _indicesResources);
        final TableInfo _existingResources = TableInfo.read(_db, "Resources");
        if (! _infoResources.equals(_existingResources)) {
          throw new IllegalStateException("Migration didn't properly handle Resources(com.sg.garvira.applock.ThemeSettings.ResourceIDs).\n"
                  + " Expected:\n" + _infoResources + "\n"
                  + " Found:\n" + _existingResources);
        }
      }
    }, "73568fb7ea9fb3080ab0fe94cf36df22", "0353f475d2c6b46b9320afea6f42ded1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These table names must match the ones the DAO writes to, or observers of those tables are
    // not notified.
    return new InvalidationTracker(this, "ApplicationEntity","Resources");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, before any rows are touched.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ApplicationEntity`");
      _db.execSQL("DELETE FROM `Resources`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete transaction ends, a full WAL checkpoint runs. VACUUM runs only if no
      // enclosing transaction is still open, because SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ThemesDao getThemes() {
    // Fast path without a lock. The second null check inside the lock stops two threads from each
    // creating a DAO.
    if (_themesDao != null) {
      return _themesDao;
    } else {
      synchronized(this) {
        if(_themesDao == null) {
          _themesDao = new ThemesDao_Impl(this);
        }
        return _themesDao;
      }
    }
  }
}
