/*
 * Room database over the single TokenInfo table at schema version 3, opened once through a
 * synchronized lazy singleton.
 */
package com.obvomex.tribit.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.obvomex.tribit.database.dao.TokenInfoDao;
import com.obvomex.tribit.database.entity.TokenInfo;

@Database(entities = {TokenInfo.class},version = 3,exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract TokenInfoDao getTokenDao();
    // Registered for the step from version 2 to 3; migrate runs no SQL, so that upgrade keeps the
    // existing table as it is.
    public static final Migration MIGRATION_1_2 =new Migration(2,3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

        }
    };
    public static volatile AppDatabase instance;
    public synchronized static AppDatabase getInstance(Context context){
        if (instance==null){
            instance=create(context);
        }
        return instance;
    }
    // Each call builds a new database object; getInstance is the path that reuses one.
    public static AppDatabase create(final Context context){
        // allowMainThreadQueries lets the DAO be called from the UI thread without Room rejecting
        // it.
        return Room.databaseBuilder(context,AppDatabase.class,"AppDatabase.db")
                .allowMainThreadQueries()
                .addMigrations(MIGRATION_1_2)
                .build();
    }
}
