/*
 * Shows a searchable list of countries and their currencies, marks the country already stored in
 * SharedUtil as selected, and saves the selected entry when the floating button is pressed.
 * initView builds two lists from ResponseUtil.getCountryList. countries is the list the adapter
 * shows and filter rewrites in place. arraylist is the full set that every search starts from.
 * Typed text flows from the search view into filter, which rebuilds countries and attaches a new
 * adapter. initView must run in onCreate before onCreateOptionsMenu, because the menu binds its
 * search item to searchView.
 */
package com.galletra;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.CountryRecyclerAdapter;
import com.common.RecyclerItemClickListener;
import com.database.DBUtil;
import com.database.SharedUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.model.Country;
import com.util.Logs;
import com.util.ResponseUtil;
import com.util.ShowToast;
import com.talritro.AppController;

import java.util.ArrayList;
import java.util.Locale;

public class CountryActivity extends AppCompatActivity {

    public static final String TAG = CountryActivity.class.getSimpleName();
    public FloatingActionButton fab;
    public DBUtil dbUtil;
    /**
     * countries is the visible, filtered list handed to the adapter; arraylist keeps every country
     * so that a narrowed search can widen again.
     */
    public ArrayList<Country> countries, arraylist;
    public SharedUtil sharedUtil;
    public RecyclerView recyclerView;
    public CountryRecyclerAdapter adapter;
    public MaterialSearchView searchView;

    private void initView() {
        searchView = findViewById(R.id.search_view);
        searchView.setVoiceSearch(false);
        searchView.setHintTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setEllipsize(true);

        sharedUtil = new SharedUtil(this);
        countries = new ArrayList<>();
        arraylist = new ArrayList<>();
        countries = ResponseUtil.getCountryList();
        // addAll copies references into a separate list, so the countries.set below replaces the
        // stored country only in countries, and arraylist keeps the unmarked object until filter
        // marks it.
        arraylist.addAll(countries);

        // Mark the currently saved country as selected
        for (int i = 0; i < countries.size(); i++) {
            // Matching is by exact country name, and the entry is rebuilt with R.drawable.income
            // and true as its last argument.
            if (countries.get(i).getCountry_name().equals(sharedUtil.getCountryCurrency().getCountry_name())) {
                countries.set(i,
                        new Country(countries.get(i).getId(),
                                R.drawable.income,
                                countries.get(i).getCountry_name(),
                                countries.get(i).getCurrency(),
                                countries.get(i).getCurrency_symbol(),
                                true));
            }
        }
        fab = findViewById(R.id.fab);
        fab.setImageResource(R.drawable.ic_save);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(llManager);
        // The null second argument is the slot where filter later passes the lowered query.
        adapter = new CountryRecyclerAdapter(this, null, countries);
        recyclerView.setAdapter(adapter);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every entry whose isSelected is true is saved, in list order. finish() only
                // schedules the close, so the loop still runs to the end.
                for (int i = 0; i < countries.size(); i++) {
                    if (countries.get(i).isSelected()) {
                        boolean isSuccess = sharedUtil.addCountryCurrency(countries.get(i));
                        // The event is tracked whether or not the save succeeded; its value is the
                        // symbol, a space, then the currency.
                        AppController.getInstance().trackEvent("Select Country", countries.get(i).getCountry_name(), countries.get(i).getCurrency_symbol() + " " + countries.get(i).getCurrency());
                        if (isSuccess) {
                            ShowToast.showToast("Country save successfully", CountryActivity.this);
                            finish();
                        } else {
                            ShowToast.showToast("Country failed successfully", CountryActivity.this);
                        }
                    }
                }
            }
        });

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Logs.showLogE(TAG, query);
                // Filtering happens on each keystroke rather than on submit; returning false
                // leaves the default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filter(newText);
                return false;
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

            }
        }));
    }

    /**
     * Rebuilds countries from arraylist for the given text. The query is lowered with the default
     * locale and matched as a substring of each lowered name, so "IN" becomes "in", which keeps
     * "India" and drops "Chad". An empty query restores all of arraylist. With no match the list
     * is hidden and the old adapter stays attached. The return value is always null.
     */
    public RecyclerView.Adapter filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // countries is cleared in place because the attached adapter holds this same list.
        countries.clear();
        if (charText.length() == 0) {
            countries.addAll(arraylist);
        } else {
            for (int i = 0; i < arraylist.size(); i++) {
                // Only a non-empty query marks the stored country inside arraylist.
                if (arraylist.get(i).getCountry_name().equals(sharedUtil.getCountryCurrency().getCountry_name())) {
                    arraylist.set(i,
                            new Country(arraylist.get(i).getId(),
                                    R.drawable.income,
                                    arraylist.get(i).getCountry_name(),
                                    arraylist.get(i).getCurrency(),
                                    arraylist.get(i).getCurrency_symbol(),
                                    true));
                }
                if (arraylist.get(i).getCountry_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                    countries.add(arraylist.get(i));
                }
            }
        }
        if (countries.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            this.adapter = new CountryRecyclerAdapter(this, charText, countries);
            recyclerView.setAdapter(this.adapter);
            adapter.notifyDataSetChanged();
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout supplies the toolbar, fab and recyclerView that initView looks up.
        setContentView(R.layout.activity_category);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Country List");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.search);
        // searchView exists only after initView has run in onCreate.
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home finishes like back but still falls through to super. The search item is consumed
        // because searchView is bound to it.
        if (itemId == android.R.id.home) {
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            finish();
        }
        if (itemId == R.id.search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView(TAG);
    }
}
