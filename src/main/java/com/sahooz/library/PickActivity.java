/*
 * Both lists share one RecyclerView: CAdapter shows the countries, and picking a country that has
 * states swaps in a StatesAdapter, while stateCountry records which list is active. The search,
 * the letter side bar and the back key all work on whichever list is active. Countries come from
 * Country.getAll once; states are read from StatesRepository on every pick and kept by locale.
 * Returning a result also saves the JSON in shared preferences.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obvomex.tool.utils.BarUtils;
import com.obvomex.tool.utils.SPUtils;
import com.sahooz.library.adapter.PyAdapter;
import com.sahooz.library.adapter.StatesAdapter;
import com.sahooz.library.database.entity.StatesBean;
import com.sahooz.library.database.repository.StatesRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Country picker. Tapping a country returns it at once, unless states.json lists states for it
 * (by its locale): then the list shows those states, and the picked state comes back as the
 * country's region. The result is the country as Gson JSON in the "country" extra.
 */
public class PickActivity extends AppCompatActivity {
    /**
     * The full list, never filtered; filter rebuilds selectedCountries from it.
     */
    public ArrayList<Country> allCountries = new ArrayList<>();
    /**
     * The list CAdapter is built with; filter clears and refills it, then hands it to
     * countryAdapter.update.
     */
    public ArrayList<Country> selectedCountries = new ArrayList<>();
    /**
     * The country whose states are listed; null while the countries are listed.
     */
    public Country stateCountry;
    /**
     * Only the states of stateCountry, replaced on each pick; selectedStates holds the ones
     * matching the search.
     */
    public List<StatesBean> allStates = new ArrayList<>();
    public ArrayList<StatesBean> selectedStates = new ArrayList<>();

    public RecyclerView rv;
    public EditText etSearch;
    public LinearLayoutManager layoutManager;
    public CAdapter countryAdapter;
    public StatesAdapter statesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick);

        rv = findViewById(R.id.rv_pick);
        SideBar side = findViewById(R.id.side);
        etSearch = findViewById(R.id.et_search);
        TextView tvLetter = findViewById(R.id.tv_letter);
        View titleView = findViewById(R.id.titleBar);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(view -> onBackPressed());

        BarUtils.transparentStatusBar(this);
        BarUtils.addPaddingTopEqualStatusBarHeight(titleView);
        BarUtils.setStatusBarLightMode(this, true);

        // With a null callback a failure to read the bundled data goes unreported, and the list
        // may be empty or partial.
        allCountries.addAll(Country.getAll(this, null));
        // Every country is shown at first, since no search text is typed yet.
        selectedCountries.addAll(allCountries);
        countryAdapter = new CAdapter(selectedCountries);
        layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(countryAdapter);
        // StatesAdapter binds no click handling, so state rows get theirs when they attach.
        rv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Rows of the country list are skipped; CAdapter sets their click listener in
                // onBindHolder.
                if (rv.getAdapter() != statesAdapter) return;
                view.setOnClickListener(v -> {
                    // The position is read at click time, not at attach time, because a recycled
                    // view may show another state by then; NO_POSITION means the row is being
                    // removed.
                    int position = rv.getChildAdapterPosition(v);
                    if (position == RecyclerView.NO_POSITION) return;
                    // Only a StatesBean entity returns a result; any other entity at that position
                    // is ignored.
                    PyEntity entity = statesAdapter.getEntity(position);
                    if (entity instanceof StatesBean) {
                        returnCountry(stateCountry, (StatesBean) entity);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, including the setText("") calls made when switching lists,
                // which reset the search for the list just shown.
                filter(editable.toString());
            }
        });

        // Appends "#" after the side bar's existing indexes.
        side.addIndex("#", side.indexes.size());
        side.setOnLetterChangeListener(new SideBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                tvLetter.setVisibility(View.VISIBLE);
                tvLetter.setText(letter);
                // The cast covers both lists, so whichever adapter is set must be a PyAdapter.
                PyAdapter<?> adapter = (PyAdapter<?>) rv.getAdapter();
                // -1 when the current list has no group for the letter, and then the list does not
                // move.
                int position = adapter == null ? -1 : adapter.getLetterPosition(letter);
                if (position != -1) {
                    // Offset 0 puts the letter's position at the very top rather than just
                    // bringing it into view.
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }

            @Override
            public void onReset() {
                tvLetter.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Case-insensitive substring match on the English or Chinese name of the listed countries or
     * states.
     */
    public void filter(String key) {
        // Lowercased once with the default locale; matches lowercases each name the same way. With
        // an empty key every entry that has a non-null name is kept.
        String lower = key.toLowerCase();
        // stateCountry decides which list is searched.
        if (stateCountry == null) {
            selectedCountries.clear();
            for (Country country : allCountries) {
                if (matches(country.name, lower) || matches(country.zh, lower)) selectedCountries.add(country);
            }
            countryAdapter.update(selectedCountries);
        } else {
            selectedStates.clear();
            for (StatesBean state : allStates) {
                if (matches(state.getName(), lower) || matches(state.getZh(), lower)) selectedStates.add(state);
            }
            statesAdapter.update(selectedStates);
        }
    }

    /**
     * A null name never matches, so an entry without a Chinese name can be found only by its
     * English name.
     */
    public static boolean matches(String text, String lowerKey) {
        return text != null && text.toLowerCase().contains(lowerKey);
    }

    public void onCountryPicked(Country country) {
        List<StatesBean> states = new ArrayList<>();
        // Reads every state on each pick and keeps those whose country_id equals the country's
        // locale.
        for (StatesBean state : new StatesRepository(this).getAll(this, null)) {
            if (country.locale.equals(state.getCountry_id())) states.add(state);
        }
        // No states: the country is returned at once with its region cleared.
        if (states.isEmpty()) {
            returnCountry(country, null);
            return;
        }
        // Set before the setText below, so the filter it triggers searches the states.
        stateCountry = country;
        allStates = states;
        selectedStates.clear();
        selectedStates.addAll(states);
        // Handed a copy, so the adapter does not share selectedStates, which filter clears and
        // refills.
        statesAdapter = new StatesAdapter(this, new ArrayList<>(selectedStates));
        rv.setAdapter(statesAdapter);
        etSearch.setText("");
    }

    /**
     * Back from the state list returns to the country list.
     */
    @Override
    public void onBackPressed() {
        if (stateCountry != null) {
            // Cleared before setText, so the filter it triggers rebuilds the country list with an
            // empty key.
            stateCountry = null;
            statesAdapter = null;
            rv.setAdapter(countryAdapter);
            etSearch.setText("");
            return;
        }
        // From the country list, back closes the activity without setting a result.
        super.onBackPressed();
    }

    public void returnCountry(Country country, StatesBean state) {
        // The region fields are ignored by Room and only travel in the JSON; they are cleared when
        // no state is given, so no region from an earlier pick of the same object goes out.
        if (state != null) {
            country.region = state.getName();
            country.regionZh = state.getZh();
        } else {
            country.region = null;
            country.regionZh = null;
        }
        // The whole Country, region fields included, goes to Gson; Country.fromJson reads it back.
        String json = new Gson().toJson(country);
        Intent intent = new Intent();
        intent.putExtra("country", json);
        setResult(RESULT_OK, intent);
        // Also kept in the spkey_selectedCountry preferences, so the last pick outlives this
        // result.
        SPUtils.getInstance("spkey_selectedCountry").put("selectedCountry", json);
        finish();
    }

    /**
     * An inner class, so it can use the activity's inflater and onCountryPicked.
     */
    public class CAdapter extends PyAdapter<RecyclerView.ViewHolder> {

        public CAdapter(List<Country> countries) {
            super(countries);
        }

        @Override
        public RecyclerView.ViewHolder onCreateLetterHolder(ViewGroup parent, int viewType) {
            return new LetterHolder(getLayoutInflater().inflate(R.layout.item_letter, parent, false));
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new VH(getLayoutInflater().inflate(R.layout.item_country, parent, false));
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder holder, PyEntity entity, int position) {
            VH vh = (VH) holder;
            Country country = (Country) entity;
            // flag is 0 for countries read from countries.json, as Country.getAll creates them.
            vh.ivFlag.setImageResource(country.flag);
            // The language setting is read on every bind, the same setting Country.getPinyin uses
            // to choose the sort name.
            vh.tvName.setText("zh".equals(SPUtils.getInstance().getString("app_language", "en")) ? country.zh : country.name);
            vh.tvCode.setText("+" + country.code);
            // Set on every bind, so a recycled row picks the country it now shows.
            vh.itemView.setOnClickListener(view -> onCountryPicked(country));
            // Hides the divider under the last country of a letter group: with entities [letter A,
            // Albania, Algeria, letter B], Algeria at 2 is followed by a LetterEntity and gets
            // INVISIBLE, as does the last entry of the list.
            boolean lastOfGroup = position + 1 >= entityList.size()
                    || entityList.get(position + 1) instanceof LetterEntity;
            vh.lineDirver.setVisibility(lastOfGroup ? View.INVISIBLE : View.VISIBLE);
        }

        /**
         * Letters are shown upper case, whatever case the entity holds.
         */
        @Override
        public void onBindLetterHolder(RecyclerView.ViewHolder holder, LetterEntity entity, int position) {
            ((LetterHolder) holder).textView.setText(entity.letter.toUpperCase());
        }
    }
}
