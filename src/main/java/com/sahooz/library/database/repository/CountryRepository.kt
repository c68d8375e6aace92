/*
 * Looks up countries by locale through the DAO of the shared country database. If getInstance
 * yields null, countryDao stays unset and queries throw.
 */
package com.sahooz.library.database.repository

import android.content.Context
import com.sahooz.library.Country
import com.sahooz.library.database.CountryDatabase
import com.sahooz.library.database.dao.CountryDao

class CountryRepository(context: Context) {

    lateinit var countryDao: CountryDao

    init {
        CountryDatabase.getInstance(context.applicationContext)?.run {
            countryDao = countryDao()
        }
    }

    fun queryByLocale(locale: String): Country? {
        return countryDao.queryByLocale(locale)
    }

}
