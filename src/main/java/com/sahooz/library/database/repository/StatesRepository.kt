/*
 * Loads states from the states.json asset into the country database and looks them up by region
 * id. Unlike the region loader, getAll parses the asset on every call whatever the table holds,
 * inserts every parsed row again and returns the parsed list. The saved app language decides which
 * name supplies each row's pinyin field.
 */
package com.sahooz.library.database.repository

import android.content.Context
import android.text.TextUtils
import com.sahooz.library.ExceptionCallback
import com.sahooz.library.database.CountryDatabase
import com.sahooz.library.database.dao.StatesDao
import com.sahooz.library.database.entity.StatesBean
import com.obvomex.tool.utils.PinyinUtils
import com.obvomex.tool.utils.SPUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import org.json.JSONArray
import org.json.JSONException

class StatesRepository(context: Context) {

    lateinit var statesDao: StatesDao
    /**
     * getAll sets this to the table contents read before parsing. The list getAll returns comes
     * from the asset instead.
     */
    var statesLive: MutableList<StatesBean>? = null

    init {
        CountryDatabase.getInstance(context.applicationContext)?.run {
            statesDao = statesDao()
        }
    }

    fun insertAll(statesBean: List<StatesBean>) {
        statesDao.insertAll(statesBean)
    }

    fun queryByRid(rid: String): List<StatesBean> {
        return statesDao.findStateByRid(rid)
    }

    fun getAll(ctx: Context, callback: ExceptionCallback?): MutableList<StatesBean> {
        statesLive = statesDao.getAll()
        val resultList = mutableListOf<StatesBean>()
        // With the saved language "zh" (also the default), the fourth field is the pinyin of
        // cname; with any other language it is the pinyin of name.
        val language = SPUtils.getInstance().getString("app_language", "zh")
        try {
            val ais: InputStream = ctx.resources.assets.open("states.json")
            val inputStreamReader = InputStreamReader(ais)
            val reader = BufferedReader(inputStreamReader)
            var line: String?
            val result = StringBuilder()
            while (reader.readLine().also { line = it } != null) {
                result.append(line)
            }
            reader.close()
            val jsonArray = JSONArray(result.toString())
            for (i in 0 until jsonArray.length()) {
                val stateJson = jsonArray.getJSONObject(i)
                // Rows with an empty cname are skipped whatever the language.
                if (TextUtils.isEmpty(stateJson.getString("cname"))) continue
                resultList.add(
                    StatesBean(
                        stateJson.getString("country_id"),
                        stateJson.getString("name"),
                        stateJson.getString("cname"),
                        if ("zh" == language) PinyinUtils.ccs2Pinyin(stateJson.getString("cname")) else PinyinUtils.ccs2Pinyin(
                            stateJson.getString("name")
                        )
                    )
                )
            }
            // Insertion waits until the whole array has parsed, so a JSON error leaves the table
            // untouched, while the rows built so far are still returned.
            if (resultList.size > 0) {
                insertAll(resultList)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return resultList
    }
}
