/*
 * Shows a searchable, letter-indexed list of countries and returns the chosen one to the caller.
 * onCreate loads every Country into allCountries and copies them into selectedCountries, the list
 * the CAdapter is built with. Each edit of the search box refills selectedCountries from
 * allCountries by name. The side bar scrolls the list to the touched letter. Tapping a country is
 * ignored when its region has states. Otherwise retrunCountry sends the country back as JSON in
 * the result Intent, stores that JSON in SPUtils and finishes.
 */
package com.sahooz.library;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sahooz.library.adapter.PyAdapter;
import com.sahooz.library.database.entity.RegionBean;
import com.sahooz.library.database.repository.RegionRepository;
import com.sahooz.library.database.repository.StatesRepository;
import com.obvomex.tool.utils.BarUtils;
import com.obvomex.tool.utils.ResourceUtils;
import com.obvomex.tool.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class StatesActivity extends AppCompatActivity {
    /**
     * selectedCountries is the list that is displayed and filtered, while allCountries keeps the
     * full set that every search starts from.
     */
    public ArrayList<Country> selectedCountries = new ArrayList<>();
    public ArrayList<Country> allCountries = new ArrayList<>();

    public String lang = "zh";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick);

        RecyclerView rv = findViewById(R.id.rv_pick);
        SideBar side = findViewById(R.id.side);
        EditText etSearch = findViewById(R.id.et_search);
        TextView tvLetter = findViewById(R.id.tv_letter);
        View titleView = findViewById(R.id.titleBar);
        ImageView ivSearchBack = findViewById(R.id.iv_back);
        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        BarUtils.transparentStatusBar(this);
        BarUtils.addPaddingTopEqualStatusBarHeight(titleView);
        BarUtils.setStatusBarLightMode(this, true);

        // The value is read from the "app_language" preference on each creation and defaults to
        // "zh". retrunCountry uses it to decide whether the returned name is replaced by the zh
        // field.
        lang= SPUtils.getInstance().getString("app_language","zh");
        allCountries.clear();
        allCountries.addAll(Country.getAll(this,null));
        selectedCountries.clear();
        selectedCountries.addAll(allCountries);
        CAdapter adapter = new CAdapter(selectedCountries);
        rv.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ResourceUtils.getDrawable(R.drawable.line_background));

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Matching is a case-insensitive substring test on name, so an empty box keeps
                // every country; for example "an" keeps any name containing "an" or "AN".
                String key=editable.toString();
                selectedCountries.clear();
                for (Country country: allCountries) {
                    if(country.name.toLowerCase().contains(key.toLowerCase())){
                        selectedCountries.add(country);
                    }
                }
                adapter.update(selectedCountries);
            }
        });
        // Appends "#" after the side bar's existing indexes, making it the last entry.
        side.addIndex("#", side.indexes.size());
        side.setOnLetterChangeListener(new SideBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                tvLetter.setVisibility(View.VISIBLE);
                tvLetter.setText(letter);
                int letterPosition = adapter.getLetterPosition(letter);
                // getLetterPosition gives -1 when no row matches the letter, and the list then
                // stays where it is; otherwise that row is scrolled to the top with no offset.
                if (letterPosition != -1) {
                    layoutManager.scrollToPositionWithOffset(letterPosition, 0);
                }
            }

            @Override
            public void onReset() {
                tvLetter.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Fills PyAdapter's two row kinds: letter header rows inflated from item_letter and country
     * rows inflated from item_country, which show flag, name and "+code".
     */
    public class CAdapter extends PyAdapter {

        public CAdapter(List data) {
            super(data);
        }

        @Override
        public RecyclerView.ViewHolder onCreateLetterHolder(ViewGroup parent, int viewType) {
            return new LetterHolder(
                    getLayoutInflater().inflate(R.layout.item_letter, parent, false));
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new com.sahooz.library.VH(getLayoutInflater().inflate(R.layout.item_country, parent, false));
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder vh, PyEntity entity, int pos) {
            com.sahooz.library.VH holder = (com.sahooz.library.VH) vh;
            Country country = (Country) entity;
            holder.ivFlag.setImageResource(country.flag);
            holder.tvName.setText(country.name);
            holder.tvCode.setText("+"+country.code);
            holder.itemView.setOnClickListener(view -> {
                // The region is looked up by the country's zh field, and its states are looked up
                // by the region's zh. The tap is dropped only when a region is found and it has at
                // least one state.
                RegionBean regionBean= new RegionRepository(StatesActivity.this).query(country.zh);
                if(regionBean!=null){
                    if(new StatesRepository(StatesActivity.this).queryByRid(regionBean.getZh()).size()>0){
                        return;
                    }
                }
                retrunCountry(country);
            });
            // The divider is hidden only when pos equals entityList.size(); every other row shows
            // it.
            if(pos!=entityList.size()){
                holder.lineDirver.setVisibility(View.VISIBLE);
            }else {
                holder.lineDirver.setVisibility(View.INVISIBLE);
            }
        }


        @Override
        public void onBindLetterHolder(RecyclerView.ViewHolder vh, LetterEntity entity, int pos) {
            LetterHolder holder = (LetterHolder) vh;
            holder.textView.setText(entity.letter.toUpperCase());
        }
    }

    //返回被选中的国家区号
    private void retrunCountry(Country country){
        // With the "zh" setting, name is overwritten with zh on this Country object before
        // serialisation, so the returned JSON carries the Chinese name.
        if("zh".equals(lang)){
            country.name=country.zh;
        }
        Gson gson=new Gson();
        String json=gson.toJson(country);
        Intent intent=new Intent();
        intent.putExtra("country",json);
        setResult(RESULT_OK,intent);

        // The same JSON sent in the "country" extra is also kept under "selectedCountry" in the
        // "spkey_selectedCountry" preferences.
        SPUtils.getInstance("spkey_selectedCountry").put("selectedCountry",json);
        finish();
    }
}
