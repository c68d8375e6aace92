/*
 * Maps Country objects to and from the country table. insertAll writes a list in one transaction
 * through a prepared INSERT. queryByLocale and getAll both go through query, which reads each
 * cursor row into a new Country and frees the statement afterwards.
 */
package com.sahooz.library.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sahooz.library.Country;

import java.util.ArrayList;
import java.util.List;

/**
 * CountryDao as Room's compiler writes it, for CountryDatabase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CountryDao_Impl implements CountryDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Country> __insertionAdapterOfCountry;

  public CountryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter prepares this INSERT once and rebinds it for each Country in the list.
    this.__insertionAdapterOfCountry = new EntityInsertionAdapter<Country>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets a Country whose locale is already stored overwrite that row instead of
        // failing.
        return "INSERT OR REPLACE INTO `country` (`code`,`name`,`zh`,`locale`,`flag`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Country value) {
        stmt.bindLong(1, value.code);
        // name and zh may be null and are bound as SQL NULL; locale and flag are bound without a
        // check, matching their NOT NULL columns.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.zh == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.zh);
        }
        stmt.bindString(4, value.locale);
        stmt.bindLong(5, value.flag);
      }
    };
  }

  @Override
  public void insertAll(List<? extends Country> countries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCountry.insert(countries);
      // Reached only when every insert succeeded; otherwise endTransaction rolls back the whole
      // list.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Country queryByLocale(String locale) {
    final String _sql = "SELECT * FROM country where locale=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null locale binds NULL, and "locale = NULL" matches no row, so the result is null.
    if (locale == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, locale);
    }
    final List<Country> _result = query(_statement);
    // locale is the primary key, so at most one row comes back.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<Country> getAll() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM country", 0));
  }

  /**
   * Runs the query, reads every row into a Country and releases the statement.
   */
  public List<Country> query(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once per query; a missing column throws before any row is
      // read.
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfZh = CursorUtil.getColumnIndexOrThrow(_cursor, "zh");
      final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final List<Country> _result = new ArrayList<Country>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Each row gets a new Country filled field by field; name and zh come back as null when
        // their column is NULL.
        final Country _item = new Country();
        _item.code = _cursor.getInt(_cursorIndexOfCode);
        _item.name = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
        _item.zh = _cursor.isNull(_cursorIndexOfZh) ? null : _cursor.getString(_cursorIndexOfZh);
        _item.locale = _cursor.getString(_cursorIndexOfLocale);
        _item.flag = _cursor.getInt(_cursorIndexOfFlag);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when reading throws; after release the statement goes back to Room's pool and
      // must not be used again.
      _cursor.close();
      _statement.release();
    }
  }
}
