/*
 * Maps RegionBean objects to and from the region table. insertAll writes a list in one
 * transaction. getAll and findByName share query, which turns each row into a RegionBean through
 * its four-argument constructor.
 */
package com.sahooz.library.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sahooz.library.database.entity.RegionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * RegionDao as Room's compiler writes it, for CountryDatabase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RegionDao_Impl implements RegionDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<RegionBean> __insertionAdapterOfRegionBean;

  public RegionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRegionBean = new EntityInsertionAdapter<RegionBean>(__db) {
      @Override
      public String createQuery() {
        // id is the key, so a region whose id is already stored replaces that row.
        return "INSERT OR REPLACE INTO `region` (`id`,`name`,`zh`,`pinyin`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RegionBean value) {
        // All four values are bound without null checks, matching the NOT NULL columns.
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getName());
        stmt.bindString(3, value.getZh());
        stmt.bindString(4, value.getPinyin());
      }
    };
  }

  @Override
  public void insertAll(List<RegionBean> regions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRegionBean.insert(regions);
      // Reached only when every region was written; otherwise endTransaction rolls back the whole
      // list.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RegionBean> getAll() {
    // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
    return query(RoomSQLiteQuery.acquire("SELECT * FROM region", 0));
  }

  /**
   * Null when no region has that name.
   */
  @Override
  public RegionBean findByName(String name) {
    // name is not a key, so several rows may match; only the first one returned is kept.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM region where name=?", 1);
    if (name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, name);
    }
    final List<RegionBean> _result = query(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  /**
   * Runs the query, reads every row into a RegionBean and releases the statement.
   */
  public List<RegionBean> query(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfZh = CursorUtil.getColumnIndexOrThrow(_cursor, "zh");
      final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
      final List<RegionBean> _result = new ArrayList<RegionBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Arguments go in column order: id, name, zh, pinyin.
        _result.add(new RegionBean(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfName),
            _cursor.getString(_cursorIndexOfZh), _cursor.getString(_cursorIndexOfPinyin)));
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in finally so the pooled statement is returned even when reading fails.
      _statement.release();
    }
  }
}
