/*
 * Shows the filter options, restores each option's checked state from SharedUtil, and on Apply
 * turns the checked options into two SQL condition strings saved through SharedUtil. main_query
 * begins with WHERE and joins its clauses with AND. inner_query holds the same clauses, each
 * prefixed with AND. Every option is stored under a key built from the filter and option ids and
 * names. The same formula appears in onCreate, the apply handler, clearFilters and saveFilters,
 * and it must match in all four places or saved states will not be found.
 */
package com.galletra;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.FilterAdapter;
import com.base.BaseActivity;
import com.database.DBUtil;
import com.database.SharedUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.model.Filter;
import com.model.FilterSubMenu;
import com.util.Logs;
import com.util.ResponseUtil;
import com.util.ShowToast;

import java.util.ArrayList;

public class FiltersActivity extends BaseActivity {

    public static final String TAG = FiltersActivity.class.getSimpleName();

    public SharedUtil sharedUtil;
    public RecyclerView recyclerView;
    public FilterAdapter filterAdapter;
    public Button btn_apply;
    public DBUtil dbUtil;



    public ArrayList<Filter> filters;

    /**
     * Loads a banner into the adView view with a default AdRequest.
     */
    private void loadAd() {

        // Load ads into Banner Ads.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Filters");
        setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with setSupportActionBar() call
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadAd();

        sharedUtil = new SharedUtil(this);

        dbUtil = DBUtil.getInstance(this);

        filters = new ArrayList<>();

        filters.addAll(ResponseUtil.getFilter(this));



        for (int i = 0; i < filters.size(); i++) {
            for (int j = 0; j < filters.get(i).getFilterSubMenu().size(); j++) {

                // Both ids are ints compared numerically elsewhere, so the + adds them before the
                // text is joined. Filter 1 with option 2, named "Type" and "Income", gives
                // "3type_income". Different id pairs with the same sum and names share one key.
                String key = filters.get(i).getId()+
                        filters.get(i).getFilterSubMenu().get(j).getId()+

                        filters.get(i).getName().toLowerCase() + "_" +
                        filters.get(i).getFilterSubMenu().get(j).getName().toLowerCase();

                // Restores the checked state saved by a previous Apply, Save or Clear, before the
                // adapter is created and draws the rows.
                boolean is_temp = sharedUtil.isFilterSubMenu(key);

                filters.get(i).getFilterSubMenu().get(j).setSelected(is_temp);

            }

        }


        btn_apply = (Button) findViewById(R.id.btn_apply);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(FiltersActivity.this,
                DividerItemDecoration.VERTICAL));

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);

        filterAdapter = new FilterAdapter(this, filters);
        recyclerView.setAdapter(filterAdapter);

        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String main_query="";

                String inner_query = "";

                boolean isFilter = false;

                for (int i = 0; i < filters.size(); i++) {

                    // Multiple-selection filters become one IN clause over all checked option ids.
                    // Single-selection filters are handled in the else branch with fixed rules per
                    // filter id.
                    if (filters.get(i).isMultipleSelection()) {


                        String temp_id = "";

                        for (int j = 0; j < filters.get(i).getFilterSubMenu().size(); j++) {

                            String key = filters.get(i).getId()+
                                    filters.get(i).getFilterSubMenu().get(j).getId()+
                                    filters.get(i).getName().toLowerCase() + "_" +
                                        filters.get(i).getFilterSubMenu().get(j).getName().toLowerCase();

                            // Every option's state is saved on Apply, checked or not, so an
                            // unchecked option overwrites an earlier true.
                            sharedUtil.addFilterSubMenu(key, filters.get(i).getFilterSubMenu().get(j).isSelected());


                            if (filters.get(i).getFilterSubMenu().get(j).isSelected()) {

                                // Ids gather with a trailing ", ". Checked ids 4 and 7 give "4, 7,
                                // ", which the substring below trims to "( 4, 7 )".
                                temp_id = temp_id + filters.get(i).getFilterSubMenu().get(j).getId() + ", ";

                            }

                        }

                        if (temp_id.length() != 0) {

                            // isFilter records whether any clause exists yet. The first clause
                            // opens main_query with WHERE, and later ones join with AND.
                            if(!isFilter){

                                isFilter=true;
                                main_query=main_query+" WHERE ";
                            }
                            else {

                                main_query=main_query+" AND ";
                            }

                            temp_id = "( " + temp_id.substring(0, temp_id.length() - 2) + " )";

                            main_query = main_query + filters.get(i).getColumn_name() + " IN " + temp_id;

                            // inner_query always starts with " AND ", so it can be appended after
                            // a condition that already exists elsewhere.
                            inner_query =  inner_query+  " AND "+ filters.get(i).getColumn_name() + " IN " + temp_id;
                        }

                    } else {

                        for (int j = 0; j < filters.get(i).getFilterSubMenu().size(); j++) {


                            String key = filters.get(i).getId()+
                                    filters.get(i).getFilterSubMenu().get(j).getId()+

                                    filters.get(i).getName().toLowerCase() + "_" +
                                        filters.get(i).getFilterSubMenu().get(j).getName().toLowerCase();

                            sharedUtil.addFilterSubMenu(key, filters.get(i).getFilterSubMenu().get(j).isSelected());


                            if (filters.get(i).getFilterSubMenu().get(j).isSelected()) {

                                // For filter id 1, option id 0 adds no condition, so choosing it
                                // removes this filter from the query. Other options add column =
                                // optionId.
                                if (filters.get(i).getId()==1 && filters.get(i).getFilterSubMenu().get(j).getId()!=0) {

                                    if(!isFilter){

                                        isFilter=true;

                                        main_query=main_query+" WHERE ";
                                    }
                                    else {

                                        main_query=main_query+" AND ";
                                    }


                                    main_query = main_query + filters.get(i).getColumn_name() + " = " + filters.get(i).getFilterSubMenu().get(j).getId();

                                    inner_query = inner_query + " AND " + filters.get(i).getColumn_name() + " = " + filters.get(i).getFilterSubMenu().get(j).getId();

                                }

                                // For filter id 2, the option's own column_name text is used as
                                // the whole condition, with no operator or value added here.
                                // Single-selection filters with other ids only have their state
                                // saved.
                                if (filters.get(i).getId()==2) {

                                    if(!isFilter){

                                        isFilter=true;

                                        main_query=main_query+" WHERE ";
                                    }
                                    else {

                                        main_query=main_query+" AND ";
                                    }

                                    main_query =  main_query  +  filters.get(i).getFilterSubMenu().get(j).getColumn_name();


                                    inner_query = inner_query + " AND " + filters.get(i).getFilterSubMenu().get(j).getColumn_name();

                                }

                            }

                        }
                    }
                }

                // Both strings are stored even when empty, so applying with nothing checked clears
                // any earlier filter.
                sharedUtil.addFilterQuery1(main_query);
                sharedUtil.addFilterQuery2(inner_query);


                Logs.showLogE(TAG, "query " + main_query);
                Logs.showLogE(TAG, "query " + inner_query);

                setActivityResult();

            }
        });


    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    /**
     * Writes false under every option key, then reads it back into the models. The new adapter
     * makes the rows redraw as unchecked. Both stored queries are emptied.
     */
    private void clearFilters() {

        for (int i = 0; i < filters.size(); i++) {
            for (int j = 0; j < filters.get(i).getFilterSubMenu().size(); j++) {

                String key = filters.get(i).getId() + filters.get(i).getFilterSubMenu().get(j).getId()+
                        filters.get(i).getName().toLowerCase() + "_" +
                        filters.get(i).getFilterSubMenu().get(j).getName().toLowerCase();

                sharedUtil.addFilterSubMenu(key, false);

                boolean is_temp = sharedUtil.isFilterSubMenu(key);

                filters.get(i).getFilterSubMenu().get(j).setSelected(is_temp);

            }

        }


        sharedUtil.addFilterQuery1("");
        sharedUtil.addFilterQuery2("");

        filterAdapter = new FilterAdapter(this, filters);
        recyclerView.setAdapter(filterAdapter);


    }

    /**
     * Saves only the checked states. Unlike Apply, it does not rebuild or store the query strings,
     * and the activity stays open.
     */
    private void saveFilters() {

        for (int i = 0; i < filters.size(); i++) {
            for (int j = 0; j < filters.get(i).getFilterSubMenu().size(); j++) {

                String key = filters.get(i).getId()+filters.get(i).getFilterSubMenu().get(j).getId()+
                        filters.get(i).getName().toLowerCase() + "_" +
                        filters.get(i).getFilterSubMenu().get(j).getName().toLowerCase();

                sharedUtil.addFilterSubMenu(key, filters.get(i).getFilterSubMenu().get(j).isSelected());

            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            // After finishing, control still falls through to the save and clear checks and then
            // to super.
            finish();
        }

        if (id == R.id.save) {

            saveFilters();

            return true;
        }


        if (id == R.id.clear) {


            ShowToast.showToast("Clear Filters", this);

            clearFilters();


            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
