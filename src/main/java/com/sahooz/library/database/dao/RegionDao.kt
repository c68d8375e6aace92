/*
 * Room access to the region table: read every row, find one by name, or bulk insert.
 */
package com.sahooz.library.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.sahooz.library.database.entity.RegionBean

@Dao
interface RegionDao {
    @Query("SELECT * FROM region")
    fun getAll(): List<RegionBean>

    @Query("SELECT * FROM region where name=:name")
    fun findByName(name: String?): RegionBean

    /**
     * REPLACE matches on id, the RegionBean primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(regions: List<RegionBean?>?)

}
