/*
 * Offers four database actions from a list: import, export, email an export, and delete chosen
 * tables. On API 23 and above, import, export and email first request storage permissions through
 * RuntimePermissionsActivity. The request code then routes the grant to onPermissionsGranted,
 * which repeats the action that older devices run directly in displayActivity. Export and email
 * run ExportDatabaseThread, which copies the app's db_dem file to CommonVars.ExternalPath under a
 * timestamped name off the UI thread. A dialog then shows the resulting path or offers to email
 * it. Delete opens a table picker whose selections feed a confirmation dialog that calls
 * DBUtil.deleteAll for each selected table.
 */
package com.galletra;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.DatabaseDeleteRecyclerAdapter;
import com.adapter.SettingsRecyclerAdapter;
import com.common.CommonVars;
import com.common.RecyclerItemClickListener;
import com.common.RuntimePermissionsActivity;
import com.database.DBUtil;
import com.database.SharedUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.model.Database;
import com.model.Settings;
import com.util.CommonIntent;
import com.util.FileUtils;
import com.util.ShowToast;
import com.talritro.AppController;
import com.talritro.ShowLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.jsoup.internal.StringUtil;

public class DatabaseActivity extends RuntimePermissionsActivity {

    public static final String TAG = DatabaseActivity.class.getSimpleName();
    /**
     * These request codes are passed through requestAppPermissions and come back in
     * onPermissionsGranted to tell which action to resume, so they must stay distinct.
     */
    public static final int DATABASE_IMPORT = 10;
    public static final int DATABASE_EXPORT = 20;
    public static final int EMAIL_DATABASE = 30;

    public FloatingActionButton fab;
    public SharedUtil sharedUtil;
    public DBUtil dbUtil;
    public ArrayList<Settings> settingsMenus;
    public SettingsRecyclerAdapter settingsRecyclerAdapter;
    public RecyclerView recyclerView;

    public String root_path = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * name must match one of the Settings names added in initView exactly; any other string
     * matches no case and does nothing.
     */
    private void displayActivity(String name) {
        Intent intent;
        switch (name) {
            case "Import":
                if (isDeviceBuildVersionMarshmallow()) {
                    getPermission(DATABASE_IMPORT);
                } else {
                    intent = new Intent(this, FileManagerActivity.class);
                    startActivity(intent);
                }
                break;
            case "Export":
                if (isDeviceBuildVersionMarshmallow()) {
                    getPermission(DATABASE_EXPORT);
                } else {
                    // Export is skipped with a toast when getIncomeExpensesCount is zero. false
                    // means the result dialog only shows the path and does not offer email.
                    if (dbUtil.getIncomeExpensesCount() != 0) {
                        new ExportDatabaseThread(this, false).execute();
                    } else {
                        ShowToast.showToast("No transaction found", this);
                    }
                }
                break;
            case "Email Database":
                if (isDeviceBuildVersionMarshmallow()) {
                    getPermission(EMAIL_DATABASE);
                } else {
                    if (dbUtil.getIncomeExpensesCount() != 0) {
                        new ExportDatabaseThread(this, true).execute();
                    } else {
                        ShowToast.showToast("No transaction found", this);
                    }
                }
                break;
            case "Delete":
                showDeleteDialog(this, "Select Tables");
                break;
        }
    }

    /**
     * Both read and write storage are requested together. The string resource is the explanation
     * text, and permission is the code returned to onPermissionsGranted.
     */
    private void getPermission(int permission) {
        super.requestAppPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                R.string.runtime_permissions_txt, permission);
    }

    @SuppressLint("RestrictedApi")
    private void initView() {
        sharedUtil = new SharedUtil(this);
        dbUtil = DBUtil.getInstance(this);
        settingsMenus = new ArrayList<>();
        // The second argument is the name used as the switch key in displayActivity, and the third
        // is the description sent with the tracking event.
        settingsMenus.add(new Settings(R.mipmap.ic_launcher, "Import", "Import Database"));
        settingsMenus.add(new Settings(R.mipmap.ic_launcher, "Export", "Export Database"));
        settingsMenus.add(new Settings(R.mipmap.ic_launcher, "Email Database", "Email Database"));
        settingsMenus.add(new Settings(R.mipmap.ic_launcher, "Delete", "Delete Database"));

        fab = findViewById(R.id.fab);
        // The shared layout includes a fab that this screen does not use, so it is hidden.
        fab.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(llManager);
        settingsRecyclerAdapter = new SettingsRecyclerAdapter(this, settingsMenus);
        recyclerView.setAdapter(settingsRecyclerAdapter);
        settingsRecyclerAdapter.notifyDataSetChanged();

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // position indexes settingsMenus directly, and the action starts before the click
                // is tracked.
                final Settings settings = settingsMenus.get(position);
                displayActivity(settings.getName());
                AppController.getInstance().trackEvent("Database Menu", settings.getName(), settings.getDescription());
            }
        }));
    }

    /**
     * Marshmallow (API 23) is where runtime permission requests begin, so this picks the request
     * path over acting at once.
     */
    private boolean isDeviceBuildVersionMarshmallow() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Database");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        if (requestCode == DATABASE_IMPORT) {
            Intent intent = new Intent(this, FileManagerActivity.class);
            startActivity(intent);
        }
        if (requestCode == DATABASE_EXPORT) {
            if (dbUtil.getIncomeExpensesCount() != 0) {
                new ExportDatabaseThread(this, false).execute();
            } else {
                ShowToast.showToast("No transaction found", this);
            }
        }
        if (requestCode == EMAIL_DATABASE) {
            if (dbUtil.getIncomeExpensesCount() != 0) {
                new ExportDatabaseThread(this, true).execute();
            } else {
                ShowToast.showToast("No transaction found", this);
            }
        }
    }

    /**
     * Lists three tables as Database entries and shows them in a dialog with popup1 as its layout.
     * The same databases list is handed to both the adapter and showConfirmation, so any
     * isSelected state on these objects is what decides what gets deleted.
     */
    private void showDeleteDialog(Context context, String title) {
        ArrayList<Database> databases = new ArrayList<>();
        // getTable_name on the selected entries is the string passed to DBUtil.deleteAll.
        databases.add(new Database(R.mipmap.ic_launcher, "All Transaction", "IncomeExpenses", "Delete all transaction"));
        databases.add(new Database(R.mipmap.ic_launcher, "Category", "Category", "Delete all categories"));
        databases.add(new Database(R.mipmap.ic_launcher, "Payment Mode", "PaymentMode", "Delete all payment modes"));

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup1);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView txt_name = dialog.findViewById(R.id.txt_name);
        txt_name.setText(title);

        Button btn_done = dialog.findViewById(R.id.btn_done);

        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        LinearLayoutManager llManager = new LinearLayoutManager(context);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llManager);
        RecyclerView.Adapter databaseAdapter = new DatabaseDeleteRecyclerAdapter(this, databases);
        recyclerView.setAdapter(databaseAdapter);
        databaseAdapter.notifyDataSetChanged();

        // Done closes the picker and always opens the confirmation, even if nothing was picked.
        btn_done.setOnClickListener(v -> {
            showConfirmation(this, databases);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * On Delete, every entry with isSelected true has its table cleared through DBUtil.deleteAll.
     * The success toast appears only when at least one table was cleared, so confirming with
     * nothing selected just closes the dialog.
     */
    private void showConfirmation(final Context context, final ArrayList<Database> databases) {
        new AlertDialog.Builder(context)
                .setTitle("Confirmation")
                .setMessage("Are you sure you want to delete all records?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        int count = 0;
                        for (int i = 0; i < databases.size(); i++) {
                            if (databases.get(i).isSelected()) {
                                count++;
                                DBUtil.getInstance(DatabaseActivity.this).deleteAll(databases.get(i).getTable_name());
                            }
                        }
                        if (count != 0) {
                            ShowToast.showToast("All Records Deleted Successfully", DatabaseActivity.this);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * message is HTML, parsed by Html.fromHtml so its font tags style the path. Ok emails filePath
     * only when isEmail is true. Cancel just closes, and the exported file stays where it was
     * written.
     */
    private void showConfirmation(final Context context, final Boolean isEmail, final String filePath, String message) {

        new AlertDialog.Builder(context)
                .setTitle("Database Export Successfully")
                .setMessage(Html.fromHtml(message))
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (isEmail) {
                            CommonIntent.sendEmail(context, filePath);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Runs the copy off the UI thread. It is a non-static inner class so that doInBackground can
     * call the activity's exportDatabase. onPreExecute and onPostExecute run on the UI thread, so
     * the loader is shown before the copy and dismissed after it.
     */
    public class ExportDatabaseThread extends AsyncTask<Object, Object, String> {

        public Context context;
        public Boolean isEmail;
        public ShowLoader showLoader;

        public ExportDatabaseThread(final Context context, Boolean isEmail) {
            this.context = context;
            this.isEmail = isEmail;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showLoader = new ShowLoader(context);
            showLoader.showDialog();
        }

        @Override
        public String doInBackground(Object... objects) {
            // The return value of isDirectoryCreated is not checked; a failed copy shows up as a
            // null result from exportDatabase.
            FileUtils.isDirectoryCreated();
            return exportDatabase();
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            showLoader.dismissDialog();
            // isBlank is true for null, so a failed export closes the loader and says so.
            if (StringUtil.isBlank(result)) {
                ShowToast.showToast("Database export failed", context);
            } else {
                String message;
                if (isEmail) {
                    message = "Press ok to email this file <br/> <font size='10' color='#337744'>" + result + "</font>";
                    showConfirmation(context, isEmail, result, message);
                } else {
                    message = "Database Stored Location -<br/> <font size='10' color='#337744'>" + result + "</font>";
                    showConfirmation(context, isEmail, result, message);
                }
            }
        }
    }

    /**
     * Copies the database file byte for byte and returns the destination path, or null if any step
     * throws. The name is "DEM-" plus year_month_day_hour_minute_second plus ".db". Locale.ENGLISH
     * keeps the digits ASCII on any device locale. Because the name has one-second resolution, two
     * exports in the same second share a name, and FileOutputStream overwrites the earlier file.
     */
    private String exportDatabase() {

        String outFileName = null;
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.ENGLISH);
            Date date = new Date();
            System.out.println(dateFormat.format(date));

            String filename = "DEM-" + dateFormat.format(date) + ".db";

            // The source is the app's private database file db_dem, where the context keeps it.
            File dbFile = getDatabasePath("db_dem");
            FileInputStream fis = new FileInputStream(dbFile);

            outFileName = CommonVars.ExternalPath + File.separator + filename;

            // Open the export file as the output stream
            OutputStream output = new FileOutputStream(outFileName);

            // Transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, so the loop stops there. Each chunk writes only
            // length bytes because the last read may fill just part of the 1024-byte buffer.
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }

            // Close the streams
            output.flush();
            output.close();
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the path makes the caller treat any exception as failure, even one thrown
            // after the output file was created.
            outFileName = null;
        }
        return outFileName;
    }
}
