/*
 * Shows a list of settings rows rebuilt from SharedUtil on every resume and routes a tap on a row,
 * by its name, to another activity, an email intent or a selection dialog. initView creates the
 * adapter over the shared settingsMenus list while it is still empty, and onResume fills it, so
 * rows appear only after the first resume. The password confirmation and the two format dialogs
 * write the choice back to SharedUtil and replace the row at a fixed index, which relies on the
 * order in which onResume adds rows. One banner ad follows the fragment's resume, pause and
 * destroy callbacks.
 */
package com.zalnevan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.DatesRecyclerAdapter;
import com.adapter.SettingsRecyclerAdapter;
import com.adapter.TimeFormatRecyclerAdapter;
import com.base.BaseFragment;
import com.common.RecyclerItemClickListener;
import com.galletra.CategoryActivity;
import com.galletra.CountryActivity;
import com.galletra.DatabaseActivity;
import com.galletra.PaymentModeActivity;
import com.galletra.R;
import com.galletra.SetPasswordActivity;
import com.galletra.SuggestionActivity;
import com.database.SharedUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.model.DateType;
import com.model.Settings;
import com.util.CommonIntent;
import com.talritro.AppController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SettingsFragment extends BaseFragment {
    public static final String TAG = SettingsFragment.class.getSimpleName();
    public Context context;
    public RecyclerView recyclerView;
    public SettingsRecyclerAdapter settingsRecyclerAdapter;
    /**
     * Shown in the App Version row; it keeps 1.0 when the package lookup fails.
     */
    public String versionName = "1.0";
    public ArrayList<Settings> settingsMenus;
    public AdView mAdView;

    /**
     * Preference store read for the row descriptions and written by the dialogs; it is created in
     * initView, so onResume depends on onCreateView having run.
     */
    public SharedUtil sharedUtil;

    @Override
    public void onAttach(@NonNull Context activity) {
        super.onAttach(activity);
        this.context = activity;

    }

    private void initView(View v) {
        sharedUtil = new SharedUtil(context);
        // Only versionName is kept from the package info; a failed lookup is logged and the
        // default stays.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String packageName = pInfo.packageName;
            int versionCode = pInfo.versionCode;
            versionName = pInfo.versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        settingsMenus = new ArrayList<>();
        recyclerView = (RecyclerView) v.findViewById(R.id.settingsRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        // The adapter holds the same list object that onResume clears and refills, so changes
        // reach the screen once the adapter is notified.
        settingsRecyclerAdapter = new SettingsRecyclerAdapter(context, settingsMenus);

        recyclerView.setAdapter(settingsRecyclerAdapter);
        settingsRecyclerAdapter.notifyDataSetChanged();

        // A tap takes the row at the touched position, dispatches on its name, then logs the name
        // and description; a row without a matching case, such as App Version, is only logged.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Settings modelObject = settingsMenus.get(position);
                displayActivity(modelObject.getName());
                AppController.getInstance().trackEvent("Setting Menu", modelObject.getName(), modelObject.getDescription());
            }
        }));


    }

    private void displayActivity(String param) {
        // Matching is by exact row title, so these strings must stay equal to the names onResume
        // gives the rows.
        switch (param) {
            case "Password":
                // With a password stored, the row offers removal through a confirmation; otherwise
                // it opens the screen that sets one.
                if (sharedUtil.getPassword() != null) {
                    showConfirmation(context);
                } else {
                    startActivity(new Intent(context, SetPasswordActivity.class));
                }
                break;
            case "Date Format":
                showDateTypeDialog(context, "Select Date Format");
                break;
            case "Time Format":
                showTimeFormatDialog(context, "Select Time Format");
                break;
            case "Category":
                startActivity(new Intent(context, CategoryActivity.class));
                break;
            case "Payment Mode":
                startActivity(new Intent(context, PaymentModeActivity.class));
                break;
            case "Currency":
                startActivity(new Intent(context, CountryActivity.class));
                break;
            case "Database":
                startActivity(new Intent(context, DatabaseActivity.class));
                break;
            case "Suggestion":
                startActivity(new Intent(context, SuggestionActivity.class));
                break;
            case "Contact Us":
                // Contact Us opens an email through CommonIntent instead of starting an activity.
                CommonIntent.sendEmail(context);
                break;
        }
    }

    private void loadAd(View view) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /*Show popup for confirmation if password already set than delete password*/
    private void showConfirmation(Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Confirmation");
        alertDialogBuilder
                .setMessage("Are you sure you want to remove password?")
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Clears both stored password values, then swaps row 1, the
                                // Password row in onResume's order, to offer adding a password
                                // again.
                                sharedUtil.addPassword(null);
                                sharedUtil.addPasswordResponse(null);
                                settingsMenus.set(1, new Settings(R.mipmap.ic_launcher, "Password", "Add Password"));
                                settingsRecyclerAdapter.notifyItemChanged(1);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Lists nine date patterns, marks the one equal to the stored choice, and shows them in a
     * dialog whose Done button saves whichever entry is selected. getSelectDateType is compared
     * with equals, so it must not return null; when the stored value matches none of the patterns,
     * nothing starts selected.
     */
    private void showDateTypeDialog(final Context context, String name) {
        final ArrayList<DateType> date_types = new ArrayList<DateType>();
        date_types.add(new DateType(false, "dd-MM-yyyy"));
        date_types.add(new DateType(false, "dd-MMM-yyyy"));
        date_types.add(new DateType(false, "dd-MMMM-yyyy"));
        date_types.add(new DateType(false, "MM-dd-yyyy"));
        date_types.add(new DateType(false, "MMM-dd-yyyy"));
        date_types.add(new DateType(false, "MMMM-dd-yyyy"));
        date_types.add(new DateType(false, "yyyy-MM-dd"));
        date_types.add(new DateType(false, "yyyy-MMM-dd"));
        date_types.add(new DateType(false, "yyyy-MMMM-dd"));
        for (int i = 0; i < date_types.size(); i++) {
            if (sharedUtil.getSelectDateType().equals(date_types.get(i).getName())) {
                date_types.set(i, new DateType(true, date_types.get(i).getName()));
            }
        }
        final Dialog dialog = new Dialog(context);
        // The dialog has no title bar and a transparent window background, so the layout's own
        // txt_name view carries the heading passed in as name.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_dateformat_type);
        dialog.setCancelable(true);

        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        final TextView txt_name = dialog.findViewById(R.id.txt_name);
        txt_name.setText(name);
        final Button btn_done = dialog.findViewById(R.id.btn_done);


        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives date_types itself, so the selection flags that the Done handler
        // reads are the ones left in this list.
        DatesRecyclerAdapter recyclerAdapter = new DatesRecyclerAdapter(context, date_types);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.notifyDataSetChanged();
        btn_done.setOnClickListener(new OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View view) {
                // Each selected entry is logged with the current time and saved in turn, so if
                // more than one were selected the last one would stay stored; with none selected,
                // Done only closes the dialog.
                for (int i = 0; i < date_types.size(); i++) {
                    if (date_types.get(i).isSelected()) {
                        Date c = new Date();
                        // The timestamp uses a full month name and a 12-hour clock with an AM/PM
                        // marker, and serves only as the value of the tracked event.
                        SimpleDateFormat df = new SimpleDateFormat("dd-MMMM-yyyy" + " " + "hh:mm a");
                        AppController.getInstance().trackEvent("Select Date Format", date_types.get(i).getName(), df.format(c));
                        sharedUtil.addSelectDateType(date_types.get(i).getName());
                        // Index 2 is the Date Format row in the order onResume builds, and the
                        // description is read back from SharedUtil rather than taken from the
                        // list.
                        settingsMenus.set(2, new Settings(R.mipmap.ic_launcher, "Date Format", sharedUtil.getSelectDateType()));
                        settingsRecyclerAdapter.notifyDataSetChanged();
                    }
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Offers a 12-hour pattern with an AM/PM marker and a 24-hour pattern, marking the stored one,
     * in a dialog that works like the date format dialog but uses its own layout and adapter.
     */
    private void showTimeFormatDialog(final Context context, String name) {
        final ArrayList<DateType> date_types = new ArrayList<DateType>();
        date_types.add(new DateType(false, "hh:mm a"));
        date_types.add(new DateType(false, "HH:mm"));
        for (int i = 0; i < date_types.size(); i++) {
            // As with dates, the stored format must be non-null, and a value matching neither
            // pattern leaves both entries unselected.
            if (sharedUtil.getSelectTimeFormat().equals(date_types.get(i).getName())) {
                date_types.set(i, new DateType(true, date_types.get(i).getName()));
            }
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup1);
        dialog.setCancelable(true);

        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        final TextView txt_name = dialog.findViewById(R.id.txt_name);
        txt_name.setText(name);
        final Button btn_done = dialog.findViewById(R.id.btn_done);


        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        TimeFormatRecyclerAdapter recyclerAdapter = new TimeFormatRecyclerAdapter(context, date_types);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.notifyDataSetChanged();
        btn_done.setOnClickListener(new OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View view) {
                for (int i = 0; i < date_types.size(); i++) {
                    if (date_types.get(i).isSelected()) {
                        Date c = new Date();
                        SimpleDateFormat df = new SimpleDateFormat("dd-MMMM-yyyy" + " " + "hh:mm a");
                        AppController.getInstance().trackEvent("Select Time Format", date_types.get(i).getName(), df.format(c));
                        sharedUtil.addSelectTimeFormat(date_types.get(i).getName());
                        // Index 3 is the Time Format row in onResume's order; the whole list is
                        // redrawn even though one row changed.
                        settingsMenus.set(3, new Settings(R.mipmap.ic_launcher, "Time Format", sharedUtil.getSelectTimeFormat()));
                        settingsRecyclerAdapter.notifyDataSetChanged();
                    }
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Ad failures are caught and logged so the settings list still appears without the banner.
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        initView(v);
        try {
            loadAd(v);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps repeated resumes from appending duplicate rows; ten rows are then
        // added in a fixed order, where positions 1, 2 and 3 are the indices the dialogs
        // overwrite.
        settingsMenus.clear();
        // The Currency row shows the currency of the stored country.
        settingsMenus.add(new Settings(R.mipmap.ic_launcher, "Currency", sharedUtil.getCountryCurrency().getCurrency()));
        // Rebuilding here means the Password row reflects a password saved in SetPasswordActivity
        // as soon as the user comes back.
        if (sharedUtil.getPassword() != null) {
            settingsMenus.add(new Settings(R.mipmap.ic_launcher, "Password", "Remove Password"));
        } else {
            settingsMenus.add(new Settings(R.mipmap.ic_launcher, "Password", "Add Password"));
        }
        settingsMenus.add(new Settings(R.mipmap.ic_launcher, "Date Format", sharedUtil.getSelectDateType()));
        settingsMenus.add(new Settings(R.mipmap.ic_launcher, "Time Format", sharedUtil.getSelectTimeFormat()));
        settingsMenus.add(new Settings(R.mipmap.ic_launcher, "Category", "Add Categories"));
        settingsMenus.add(new Settings(R.mipmap.ic_launcher, "Payment Mode", "Add Payment Mode"));
        settingsMenus.add(new Settings(R.mipmap.ic_launcher, "Database", "Import, Export, Delete"));
        settingsMenus.add(new Settings(R.mipmap.ic_launcher, "Suggestion", "Send Suggestion"));
        settingsMenus.add(new Settings(R.mipmap.ic_launcher, "Contact Us", "support@ledger-app.example"));
        settingsMenus.add(new Settings(R.mipmap.ic_launcher, "App Version", "Version " + versionName));
        settingsRecyclerAdapter.notifyDataSetChanged();
        AppController.getInstance().trackScreenView(TAG);
        // The ad view is null when loadAd threw in onCreateView, so each lifecycle call checks it
        // first.
        if (mAdView != null) {
            mAdView.resume();
        }
    }


    @Override
    public void onPause() {
        // The banner pauses before super.onPause and is destroyed before super.onDestroy, keeping
        // ad work tied to the fragment's lifecycle.
        if (mAdView != null) {
            mAdView.pause();
        }

        super.onPause();
    }

    /*Call when fragment destroy*/
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }

        super.onDestroy();
    }
}
