/*
 * Stores theme rows in the ApplicationEntity table and resource rows in the Resources table, all
 * through one RoomDatabase. The constructor builds four statement adapters once, and each one
 * binds entity fields to numbered placeholders. Each write method makes one adapter call inside
 * its own transaction. Each read method binds its arguments, runs a pooled query and copies every
 * cursor row into a new object. It then closes the cursor and releases the query in a finally
 * block. Columns are looked up by name, so the reads do not depend on the order of columns in the
 * table.
 */
package com.sg.garvira.applock.ThemeSettings;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ThemesDao_Impl implements ThemesDao {
  /**
   * The single database that every adapter and query runs against; the write methods also use it
   * to open and close their transactions.
   */
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapterOfApplicationEntity;

  private final EntityInsertionAdapter insertionAdapterOfResourceIDs;

  private final EntityDeletionOrUpdateAdapter deletionAdapterOfApplicationEntity;

  private final EntityDeletionOrUpdateAdapter updateAdapterOfResourceIDs;

  public ThemesDao_Impl(RoomDatabase db) {
    this.db = db;
    // The bind positions must follow the column list: 1 isThemInstalled, 2 label, 3 image, 4 url.
    // Because url is the primary key, OR ABORT makes a second insert with an existing url fail
    // with a constraint error instead of replacing the row.
    this.insertionAdapterOfApplicationEntity = new EntityInsertionAdapter<ThemesModel.ApplicationEntity>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `ApplicationEntity`(`isThemInstalled`,`label`,`image`,`url`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ThemesModel.ApplicationEntity value) {
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the read methods turn
        // any non-zero value back into true.
        _tmp = value.isThemInstalled() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        // A null String has to go through bindNull rather than bindString. The same pattern
        // repeats for every nullable text field below.
        if (value.getLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLabel());
        }
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
      }
    };
    this.insertionAdapterOfResourceIDs = new EntityInsertionAdapter<ResourceIDs>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which makes SQLite assign the next
        // AUTOINCREMENT key. For example, a new ResourceIDs with id 0 gets a fresh _id, while id 7
        // is inserted as 7 and aborts if row 7 already exists.
        return "INSERT OR ABORT INTO `Resources`(`_id`,`name`,`Res_ID`,`Package_Name`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResourceIDs value) {
        // id and Res_ID are primitives, so they are bound directly with no null branch.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.Res_ID);
        if (value.Package_Name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.Package_Name);
        }
      }
    };
    this.deletionAdapterOfApplicationEntity = new EntityDeletionOrUpdateAdapter<ThemesModel.ApplicationEntity>(db) {
      @Override
      public String createQuery() {
        // Deletes by url alone, which is the primary key; the other fields of the passed entity
        // are ignored. A null url binds NULL, and url = NULL matches no row.
        return "DELETE FROM `ApplicationEntity` WHERE `url` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ThemesModel.ApplicationEntity value) {
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
      }
    };
    this.updateAdapterOfResourceIDs = new EntityDeletionOrUpdateAdapter<ResourceIDs>(db) {
      @Override
      public String createQuery() {
        // Every column is overwritten on the row whose _id equals value.id, which is bound both as
        // the new value (1) and in the WHERE clause (5). If no row has that id, nothing changes
        // and no error is raised.
        return "UPDATE OR ABORT `Resources` SET `_id` = ?,`name` = ?,`Res_ID` = ?,`Package_Name` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ResourceIDs value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.Res_ID);
        if (value.Package_Name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.Package_Name);
        }
        stmt.bindLong(5, value.id);
      }
    };
  }

  @Override
  public void insertTheme(ThemesModel.ApplicationEntity theme) {
    // setTransactionSuccessful is reached only if the insert does not throw. If it does throw,
    // endTransaction in the finally block rolls the insert back.
    db.beginTransaction();
    try {
      insertionAdapterOfApplicationEntity.insert(theme);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * This overload shares its name with the theme insert; Java picks one by the argument's static
   * type.
   */
  @Override
  public void insertTheme(ResourceIDs themeResources) {
    db.beginTransaction();
    try {
      insertionAdapterOfResourceIDs.insert(themeResources);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteTheme(ThemesModel.ApplicationEntity theme) {
    db.beginTransaction();
    try {
      // handle reports how many rows were affected, but the count is dropped here, so deleting a
      // missing theme looks the same as a real delete.
      deletionAdapterOfApplicationEntity.handle(theme);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateRecurce(ResourceIDs resourceIDs) {
    db.beginTransaction();
    try {
      updateAdapterOfResourceIDs.handle(resourceIDs);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<ThemesModel.ApplicationEntity> getInstalledThemes() {
    // Returns every theme row whatever its isThemInstalled value, in no guaranteed order.
    final String _sql = "SELECT * FROM ApplicationEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfIsThemInstalled = _cursor.getColumnIndexOrThrow("isThemInstalled");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      // Sizing the list to the row count avoids growing it during the loop.
      final List<ThemesModel.ApplicationEntity> _result = new ArrayList<ThemesModel.ApplicationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ThemesModel.ApplicationEntity _item;
        _item = new ThemesModel.ApplicationEntity();
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsThemInstalled);
        _item.setThemInstalled(_tmp != 0);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfLabel);
        _item.setLabel(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmp_3);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if getColumnIndexOrThrow throws on a missing column, so the cursor is always
      // closed and the query goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ThemesModel.ApplicationEntity> isExist(String pckg) {
    // Matches on url, the primary key, so the list holds zero or one theme; callers test whether
    // it is empty. A null argument binds NULL and always yields an empty list.
    final String _sql = "SELECT * FROM APPLICATIONENTITY WHERE url=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pckg == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pckg);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfIsThemInstalled = _cursor.getColumnIndexOrThrow("isThemInstalled");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("image");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final List<ThemesModel.ApplicationEntity> _result = new ArrayList<ThemesModel.ApplicationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ThemesModel.ApplicationEntity _item;
        _item = new ThemesModel.ApplicationEntity();
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsThemInstalled);
        _item.setThemInstalled(_tmp != 0);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfLabel);
        _item.setLabel(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmp_3);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ResourceIDs> getResurce(String pckg) {
    // Package_Name has no unique constraint, so one package can return many resource rows. Passing
    // null matches nothing.
    final String _sql = "SELECT * FROM resources WHERE Package_Name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pckg == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pckg);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOf_id = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfResID = _cursor.getColumnIndexOrThrow("Res_ID");
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("Package_Name");
      final List<ResourceIDs> _result = new ArrayList<ResourceIDs>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ResourceIDs _item;
        _item = new ResourceIDs();
        // Columns are copied straight into the public fields, with no setters.
        _item.id = _cursor.getLong(_cursorIndexOf_id);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.Res_ID = _cursor.getInt(_cursorIndexOfResID);
        _item.Package_Name = _cursor.getString(_cursorIndexOfPackageName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ResourceIDs> getResurceByNameAndPackg(String pckg, String name) {
    // Both conditions must hold. No unique index covers (Package_Name, name), so duplicates
    // inserted earlier all come back.
    final String _sql = "SELECT * FROM resources WHERE Package_Name=? AND name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (pckg == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pckg);
    }
    // The second placeholder is set explicitly to position 2, so name binds after pckg in the
    // order of the SQL.
    _argIndex = 2;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOf_id = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfResID = _cursor.getColumnIndexOrThrow("Res_ID");
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("Package_Name");
      final List<ResourceIDs> _result = new ArrayList<ResourceIDs>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ResourceIDs _item;
        _item = new ResourceIDs();
        _item.id = _cursor.getLong(_cursorIndexOf_id);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.Res_ID = _cursor.getInt(_cursorIndexOfResID);
        _item.Package_Name = _cursor.getString(_cursorIndexOfPackageName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
