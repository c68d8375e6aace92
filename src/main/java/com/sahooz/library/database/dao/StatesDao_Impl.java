/*
 * Reads and writes the Room table `states`, whose four text columns map onto StatesBean. insertAll
 * writes a list inside one transaction through the adapter built in the constructor. getAll and
 * findStateByRid each acquire a pooled statement and pass it to query, which turns the cursor into
 * a list.
 */
package com.sahooz.library.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sahooz.library.database.entity.StatesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * StatesDao as Room's compiler writes it, for CountryDatabase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StatesDao_Impl implements StatesDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<StatesBean> __insertionAdapterOfStatesBean;

  public StatesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStatesBean = new EntityInsertionAdapter<StatesBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that collides with an existing one on a uniqueness constraint
        // overwrite it instead of failing the batch.
        return "INSERT OR REPLACE INTO `states` (`country_id`,`name`,`zh`,`pinyin`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatesBean value) {
        stmt.bindString(1, value.getCountry_id());
        stmt.bindString(2, value.getName());
        stmt.bindString(3, value.getZh());
        stmt.bindString(4, value.pinyin);
      }
    };
  }

  @Override
  public void insertAll(List<StatesBean> states) {
    // Room throws here if this blocking call is made inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    // One transaction for the whole list: if any row fails, setTransactionSuccessful is skipped
    // and endTransaction rolls back every row of this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStatesBean.insert(states);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<StatesBean> getAll() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM states", 0));
  }

  @Override
  public List<StatesBean> findStateByRid(String rid) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM states where country_id=?", 1);
    // A null rid binds SQL NULL, and country_id=NULL is never true, so the result is an empty
    // list.
    if (rid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, rid);
    }
    return query(_statement);
  }

  /**
   * Runs the query, reads every row into a StatesBean and releases the statement.
   */
  public List<StatesBean> query(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so their order in SELECT * does not matter; a missing column
      // throws.
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "country_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfZh = CursorUtil.getColumnIndexOrThrow(_cursor, "zh");
      final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
      final List<StatesBean> _result = new ArrayList<StatesBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new StatesBean(_cursor.getString(_cursorIndexOfCountryId), _cursor.getString(_cursorIndexOfName),
            _cursor.getString(_cursorIndexOfZh), _cursor.getString(_cursorIndexOfPinyin)));
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement goes back to Room's pool here, so a caller must not use it after query
      // returns.
      _statement.release();
    }
  }
}
