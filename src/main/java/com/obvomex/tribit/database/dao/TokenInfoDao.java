/*
 * Room DAO for tokenInfo: insert entities in one call, delete every row, or load every row
 * unfiltered.
 */
package com.obvomex.tribit.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.obvomex.tribit.database.entity.TokenInfo;

import java.util.List;

@Dao
public interface TokenInfoDao {
    @Insert
    public void insert(TokenInfo...tokenInfos);
    @Query("DELETE  FROM tokenInfo")
    public void deleteAll();
    @Query("SELECT * FROM tokeninfo")
    public List<TokenInfo> getAllTokenInfos();
}
