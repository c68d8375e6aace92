/*
 * Implementation of TokenInfoDao: the constructor prepares SQL adapters over the given database,
 * and each DAO method wraps its statement in a transaction or cursor and releases it afterwards.
 * Insert binds every entity through the insertion adapter inside one transaction, deleteAll reuses
 * one shared DELETE statement, and getAllTokenInfos maps each cursor row back into a TokenInfo.
 */
package com.obvomex.tribit.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvomex.tribit.database.entity.TokenInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TokenInfoDao_Impl implements TokenInfoDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<TokenInfo> __insertionAdapterOfTokenInfo;

  public final EntityDeletionOrUpdateAdapter<TokenInfo> __deletionAdapterOfTokenInfo;

  public final EntityDeletionOrUpdateAdapter<TokenInfo> __updateAdapterOfTokenInfo;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TokenInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTokenInfo = new EntityInsertionAdapter<TokenInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new row id; for example a
        // TokenInfo with id 0 gets the next free id, while id 7 is inserted as 7 and ABORT raises
        // if that id already exists.
        return "INSERT OR ABORT INTO `tokenInfo` (`id`,`account`,`access_token`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TokenInfo value) {
        stmt.bindLong(1, value.getId());
        // Null fields are bound as SQL NULL because bindString does not accept null.
        if (value.getAccount() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccount());
        }
        if (value.getAccess_token() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAccess_token());
        }
      }
    };
    this.__deletionAdapterOfTokenInfo = new EntityDeletionOrUpdateAdapter<TokenInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tokenInfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TokenInfo value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfTokenInfo = new EntityDeletionOrUpdateAdapter<TokenInfo>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `tokenInfo` SET `id` = ?,`account` = ?,`access_token` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TokenInfo value) {
        stmt.bindLong(1, value.getId());
        if (value.getAccount() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccount());
        }
        if (value.getAccess_token() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAccess_token());
        }
        stmt.bindLong(4, value.getId());
      }
    };
    // One compiled statement shared across calls; acquire and release must stay paired so it can
    // be reused.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tokenInfo";
        return _query;
      }
    };
  }

  @Override
  public void insert(TokenInfo... tokenInfos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go in under one transaction: if any insert throws, setTransactionSuccessful
      // is skipped and endTransaction rolls back the whole batch.
      __insertionAdapterOfTokenInfo.insert(tokenInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally only after endTransaction, so the
    // statement goes back even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<TokenInfo> getAllTokenInfos() {
    final String _sql = "SELECT * FROM tokeninfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "account");
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "access_token");
      // Sized from the row count; an empty table yields an empty list, never null.
      final List<TokenInfo> _result = new ArrayList<TokenInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpAccount;
        if (_cursor.isNull(_cursorIndexOfAccount)) {
          _tmpAccount = null;
        } else {
          _tmpAccount = _cursor.getString(_cursorIndexOfAccount);
        }
        final String _tmpAccess_token;
        if (_cursor.isNull(_cursorIndexOfAccessToken)) {
          _tmpAccess_token = null;
        } else {
          _tmpAccess_token = _cursor.getString(_cursorIndexOfAccessToken);
        }
        // The constructor used here takes only account and token, so the id is copied in
        // afterwards through setId.
        final TokenInfo _item = new TokenInfo(_tmpAccount,_tmpAccess_token);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and query object are both released in finally, so a failed column lookup does not
      // leak them.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because no type converters are needed for these int and String columns.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
