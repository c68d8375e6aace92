package com.sahooz.library.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.sahooz.library.database.entity.StatesBean

@Dao
interface StatesDao {
    @Query("SELECT * FROM states")
    fun getAll(): MutableList<StatesBean>

    @Query("SELECT * FROM states where country_id=:rid")
    fun findStateByRid(rid: String?): List<StatesBean>

    /**
     * REPLACE keys on country_id and name, so a state read again replaces its own row only.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(states: List<StatesBean?>?)

}
