/*
 * Room database holding the country, region and state tables, with one DAO accessor per table.
 * getInstance builds one shared database on first use and returns it on every later call. create
 * opens CountryDatabase.db with main-thread queries allowed, so DAO calls may block the UI thread.
 * When no migration matches a version change, the tables are dropped and recreated.
 */
package com.sahooz.library.database

import android.annotation.SuppressLint
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.sahooz.library.Country
import com.sahooz.library.database.dao.CountryDao
import com.sahooz.library.database.dao.RegionDao
import com.sahooz.library.database.dao.StatesDao
import com.sahooz.library.database.entity.RegionBean
import com.sahooz.library.database.entity.StatesBean

/**
 * The schema is at version 5; raising it without a matching migration wipes stored rows through
 * the destructive fallback.
 */
@SuppressLint("StaticFieldLeak")
@Database(entities = [Country::class,RegionBean::class,StatesBean::class], version = 5, exportSchema = false)
abstract class CountryDatabase : RoomDatabase() {
    companion object {

        @Volatile
        var instance: CountryDatabase? = null

        /**
         * Overwritten with the caller's context on every getInstance call, even after the database
         * exists.
         */
        var mContext: Context? = null

        @Synchronized
        fun getInstance(context: Context): CountryDatabase {
            mContext = context
            // Only the first call builds the database, so the context passed on later calls does
            // not change which database is used.
            if (instance == null) {
                instance = create(context)
            }
            return instance!!
        }

        /**
         * Builds a fresh database object on each call without caching it, while getInstance is the
         * path that reuses one.
         */
        fun create(context: Context): CountryDatabase {
            return Room.databaseBuilder(
                context,
                CountryDatabase::class.java,
                "CountryDatabase.db"
            )
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()  //如果版本跨度大 直接创建新数据库
                .build()
        }

        /**
         * 更新版本
         */
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }

    }

    /**
     * Room generates the implementation behind each of these DAO accessors.
     */
    abstract fun countryDao(): CountryDao

    abstract fun regionDao(): RegionDao

    abstract fun statesDao(): StatesDao

}
