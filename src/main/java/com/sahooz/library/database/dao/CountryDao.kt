/*
 * Room access to the country table: find one row by locale, read all rows, or insert a list.
 */
package com.sahooz.library.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.sahooz.library.Country

@Dao
interface CountryDao {
    /**
     * Returns null when no row has that locale.
     */
    @Query("SELECT * FROM country where locale=:locale")
    fun queryByLocale(locale: String): Country?

    @Query("SELECT * FROM country")
    fun getAll(): List<Country>

    /**
     * Rows with an existing primary key are overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(countries: List<Country>)

}
