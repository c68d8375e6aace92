/*
 * Serves the region list from the country database and seeds it from the countries.json asset on
 * first use. getAll reads the table and returns its rows directly when there are any. Otherwise it
 * parses the asset into RegionBean rows and inserts them, so later calls are answered from the
 * database. I/O and JSON errors are only logged.
 */
package com.sahooz.library.database.repository

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.sahooz.library.ExceptionCallback
import com.sahooz.library.database.CountryDatabase
import com.sahooz.library.database.dao.RegionDao
import com.sahooz.library.database.entity.RegionBean
import com.obvomex.tool.utils.PinyinUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import org.json.JSONArray
import org.json.JSONException

class RegionRepository(context: Context) {

    lateinit var regionDao: RegionDao
    /**
     * Holds the rows from the most recent database read in getAll.
     */
    lateinit var regionLive: List<RegionBean>

    init {
        CountryDatabase.getInstance(context.applicationContext)?.run {
            regionDao = regionDao()
        }
    }

    fun insertAll(region: List<RegionBean>) {
        regionDao.insertAll(region)
    }

    fun query(region: String): RegionBean? {
        return regionDao.findByName(region)
    }

    fun getAll(ctx: Context, callback: ExceptionCallback?): List<RegionBean> {
        regionLive = regionDao.getAll()
        val resultList = mutableListOf<RegionBean>()
        if (regionLive.isNotEmpty()) {
            return regionLive
        } else {
            try {
                val ais: InputStream = ctx.resources.assets.open("countries.json")
                val inputStreamReader = InputStreamReader(ais)
                val reader = BufferedReader(inputStreamReader)
                var line: String?
                val result = StringBuilder()
                // readLine strips line breaks, so the asset is joined into one string before it is
                // parsed.
                while (reader.readLine().also { line = it } != null) {
                    result.append(line)
                }
                reader.close()
                val jsonArray = JSONArray(result.toString())
                for (i in 0 until jsonArray.length()) {
                    val regionJson = jsonArray.getJSONObject(i)
                    // Entries with an empty cname are skipped. A missing key makes getString throw
                    // a JSONException, which is caught below.
                    if (TextUtils.isEmpty(regionJson.getString("cname"))) continue
                    // The fourth field is the pinyin of cname, produced by PinyinUtils.
                    resultList.add(
                        RegionBean(
                            regionJson.getString("id"),
                            regionJson.getString("name"),
                            regionJson.getString("cname"),
                            PinyinUtils.ccs2Pinyin(regionJson.getString("cname"))
                        )
                    )
                }
                // Inserting only after the whole array parses means a JSON error part way through
                // inserts nothing. The rows built before the error are still returned.
                if (resultList.size > 0) {
                    insertAll(resultList)
                }
                Log.i(RegionBean::class.java.simpleName, resultList.toString())
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return resultList
    }
}
