package com.sahooz.library;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obvomex.tool.utils.PinyinUtils;
import com.obvomex.tool.utils.SPUtils;
import com.sahooz.library.database.CountryDatabase;
import com.sahooz.library.database.dao.CountryDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A country of the picker: English and Chinese name, dialling code and locale (the ISO country
 * code, which is the key). region and regionZh name the state picked inside the country, if any;
 * they travel with the picked country as JSON and are not stored.
 */
@Entity(tableName = "country")
public class Country implements PyEntity {
    public int code;
    public String name;
    public String zh;
    @NonNull
    @PrimaryKey
    public String locale = "";
    /**
     * Drawable of the country's flag; 0 when there is none.
     */
    public int flag;
    @Ignore
    public String region;
    @Ignore
    public String regionZh;

    public Country() {
    }

    @Ignore
    public Country(int code, String name, String zh, @NonNull String locale, int flag) {
        this.code = code;
        this.name = name;
        this.zh = zh;
        this.locale = locale;
        this.flag = flag;
    }

    /**
     * Sorts by the Chinese name's pinyin when the app language is "zh", by the English name
     * otherwise.
     */
    @NonNull
    @Override
    public String getPinyin() {
        String lang = SPUtils.getInstance().getString("app_language", "en");
        if ("zh".equals(lang) && !TextUtils.isEmpty(zh)) {
            String pinyin = PinyinUtils.ccs2Pinyin(zh);
            if (pinyin != null) return pinyin;
        }
        return name == null ? "" : name;
    }

    /**
     * Reads a country written as JSON by the picker; null when the text is empty or not a
     * country.
     */
    public static Country fromJson(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return new Gson().fromJson(json, Country.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Stored countries win. Only when none is stored is assets/countries.json parsed, stored and
     * returned; a read or parse failure is reported to callback and what was parsed so far is
     * returned without being stored.
     */
    public static List<Country> getAll(Context ctx, ExceptionCallback callback) {
        CountryDao dao = CountryDatabase.Companion.getInstance(ctx.getApplicationContext()).countryDao();
        List<Country> stored = dao.getAll();
        if (!stored.isEmpty()) return stored;

        List<Country> countries = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                ctx.getAssets().open("countries.json"), StandardCharsets.UTF_8))) {
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
            JSONArray array = new JSONArray(text.toString());
            for (int i = 0; i < array.length(); i++) {
                JSONObject countryJson = array.getJSONObject(i);
                countries.add(new Country(countryJson.getInt("code"), countryJson.getString("name"),
                        countryJson.getString("cname"), countryJson.getString("locale"), 0));
            }
            dao.insertAll(countries);
        } catch (IOException | JSONException e) {
            if (callback != null) callback.onException(e);
        }
        return countries;
    }
}
