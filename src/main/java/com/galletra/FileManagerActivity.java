/*
 * Lists database files found in the DEM folder on external storage and imports the one the user
 * picks. initView starts FileThread, which calls FileUtils.isDirectoryCreated and then loads the
 * file list into myFiles for the adapter. The apply button takes the first selected file and opens
 * showDatabase, where the user chooses between mode 0 and mode 1; showConfirmation then asks, and
 * its Import button runs ImportDatabaseThread. That task checks the file, in mode 1 empties the
 * three local tables, reads its rows through DBImport, and returns a message that decides whether
 * the screen closes.
 */
package com.galletra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.FileManagerRecyclerAdapter;
import com.common.RecyclerItemClickListener;
import com.database.DBImport;
import com.database.DBUtil;
import com.database.DBValidate;
import com.database.SharedUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.model.Category;
import com.model.IncomeExpenses;
import com.model.MyFile;
import com.model.PaymentMode;
import com.util.FileUtils;
import com.util.ShowToast;
import com.talritro.ShowLoader;

import java.util.ArrayList;

public class FileManagerActivity extends AppCompatActivity {

    public static final String TAG = FileManagerActivity.class.getSimpleName();

    public RecyclerView recyclerView;
    public FileManagerRecyclerAdapter fileManagerRecyclerAdapter;
    public Button btn_apply;
    public LinearLayout layout_apply;
    public TextView txt_no_data_found;
    public FloatingActionButton fab;
    public ArrayList<MyFile> myFiles;
    public SharedUtil sharedUtil;
    /**
     * Index chosen in the showDatabase radio list. It stays -1 until a choice is made, and it is
     * never reset, so a later dialog sees the last choice.
     */
    public int database_position=-1;

    /**
     * Folder scanned by FileThread: the external storage root plus "/DEM/".
     */
    public String root_path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DEM/";

    /**
     * Used both as the toast text and as a marker: onPostExecute keeps the screen open only when
     * the result equals this exact string.
     */
    public String database_error_message = "Please select Daily Expenses Manager App Database, You have select another app database.";


    @SuppressLint("RestrictedApi")
    private void initView() {

        sharedUtil = new SharedUtil(FileManagerActivity.this);

        myFiles = new ArrayList<>();

        fab = (FloatingActionButton) findViewById(R.id.fab);

        fab.setVisibility(View.GONE);

        layout_apply = (LinearLayout) findViewById(R.id.layout_apply);

        btn_apply = (Button) findViewById(R.id.btn_apply);

        btn_apply.setText("Import Database");

        txt_no_data_found = (TextView) findViewById(R.id.txt_no_data_found);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(FileManagerActivity.this);


        recyclerView.addItemDecoration(new DividerItemDecoration(FileManagerActivity.this,
                DividerItemDecoration.VERTICAL));

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);



        // The list loads off the UI thread. myFiles stays empty until onPostExecute runs, so the
        // apply button does nothing if pressed before then.
        new FileThread(FileManagerActivity.this).execute();



        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first selected file is imported, because the loop breaks after it. If
                // no file is selected, the click has no effect.
                for (int i = 0; i < myFiles.size(); i++) {
                    if (myFiles.get(i).isSelected()) {

                      showDatabase(FileManagerActivity.this,myFiles.get(i).getFile_path());
                        break;
                    }
                }

            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(FileManagerActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


            }
        }));


    }

    /**
     * position picks both the warning text and the import mode given to ImportDatabaseThread. 1
     * clears existing tables and 0 keeps them. Any other value leaves the message empty but still
     * allows the import.
     */
    private void showConfirmation(Context context,int position,String file_path) {

        String message="";

        if(position==1){

            message = "This action will delete all previous records from the database. Are you sure to continue?";
        }
        else if(position==0){

            message = "This action will import all records in existing database. Are you sure to continue?";
        }


        new AlertDialog.Builder(context)
                .setTitle("Confirmation")
                .setMessage(message)

                .setPositiveButton("Import", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The task starts before the dialog is dismissed. The context passed in is
                        // the one the task later uses for its loader.
                        new ImportDatabaseThread(context,file_path,position).execute();
                        dialog.dismiss();

                    }
                })


                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private void showDatabase(Context context,String file_path) {


        final CharSequence[] items={"Import in old Database","Import new Database"};

        new AlertDialog.Builder(context)
                .setTitle("Import Database")

                // Set single choice items(list of radio buttons)
                .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        database_position = which;

                    }
                })
                .setPositiveButton("Import", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if(database_position>=0){

                            // The confirmation is posted 200 ms later, so the dismiss call below
                            // on this dialog runs before the next dialog opens.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    showConfirmation(FileManagerActivity.this,database_position,file_path);

                                }
                            }, 200);


                        }
                        else {

                            ShowToast.showToast("Please select option",context);
                        }

                        dialog.dismiss();

                    }
                })


                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();



    }





    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is set after super.onBackPressed has started finishing the activity.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Database List");
        setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with setSupportActionBar() call
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            // After finishing, control still falls through to super for every item id.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs the directory scan in the background and shows a ShowLoader dialog from onPreExecute
     * until onPostExecute.
     */
    public class FileThread extends AsyncTask<Object, Object, ArrayList<MyFile>> {

        public Context context;
        public ShowLoader showLoader;

        public FileThread(Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            showLoader = new ShowLoader(context);
            showLoader.showDialog();
        }

        @Override
        public ArrayList<MyFile> doInBackground(Object... objects) {

            FileUtils.isDirectoryCreated();
          // The result may be null. onPostExecute then only dismisses the loader and leaves the
          // views as they are.
          return   FileUtils.getDatabaseList(root_path);

        }

        @Override
        public void onPostExecute(ArrayList<MyFile> myFiles1) {
            super.onPostExecute(myFiles);

            showLoader.dismissDialog();


            if(myFiles1!=null){
                // Results are appended to the shared myFiles list, which is the same list instance
                // handed to the adapter, so the selection state read by btn_apply lives in these
                // objects.
                myFiles.addAll(myFiles1);

                if (myFiles.size() != 0) {
                    txt_no_data_found.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    fileManagerRecyclerAdapter = new FileManagerRecyclerAdapter(FileManagerActivity.this, myFiles);
                    recyclerView.setAdapter(fileManagerRecyclerAdapter);
                    fileManagerRecyclerAdapter.notifyDataSetChanged();
                } else {
                    // With an empty folder the whole apply bar is hidden, so an import cannot be
                    // started from this screen.
                    layout_apply.setVisibility(View.GONE);
                    txt_no_data_found.setVisibility(View.VISIBLE);
                    txt_no_data_found.setText("No Database List Found in DEM Folder");
                    recyclerView.setVisibility(View.GONE);
                }
            }


        }
    }

    /**
     * Imports the database at file_path. position 1 wipes the IncomeExpenses, Category and
     * PaymentMode tables once the file has passed the check, and any other position keeps them.
     */
    public class ImportDatabaseThread extends AsyncTask<Object, Object, String> {

        public Context context;
        public ShowLoader showLoader;
        public int position;
        public String file_path;

        public ImportDatabaseThread(Context context,String file_path,int position) {
            this.context = context;
            this.file_path = file_path;
            this.position = position;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            showLoader = new ShowLoader(context);
            showLoader.showDialog();
        }

        @Override
        public String doInBackground(Object... objects) {

            String result;

           DBValidate dbValidate = new DBValidate(FileManagerActivity.this,file_path);
           int table_count = dbValidate.getTableList();

           // The file is accepted only when getTableList reports exactly 3. Any other count
           // returns database_error_message and leaves the tables as they are.
           if(table_count==3){

               // The tables are cleared only once the chosen file has passed the check.
               if(position==1){

                   DBUtil dbUtil = DBUtil.getInstance(FileManagerActivity.this);
                   dbUtil.deleteAll("IncomeExpenses");
                   dbUtil.deleteAll("Category");
                   dbUtil.deleteAll("PaymentMode");
               }

               DBImport dbImport = DBImport.getInstance(FileManagerActivity.this,file_path);

               ArrayList<Category> categories = dbImport.getCategories();
               ArrayList<PaymentMode> paymentModes = dbImport.getPaymentMode();
               ArrayList<IncomeExpenses> incomeExpenses = dbImport.getIncomeExpenses();

               // Success is reported only if all three lists are non-empty. For example,
               // categories and payment modes with zero income/expense rows gives "No data found
               // in database".
               if(categories.size()!=0 && paymentModes.size()!=0 && incomeExpenses.size()!=0){

                   result = "Database imported successfully";
               }
               else {

                   result = "No data found in database";
               }
           }
           else {

               result = database_error_message;
           }



            return result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            showLoader.dismissDialog();

            ShowToast.showToast(result,FileManagerActivity.this);

            // Only the wrong-database message keeps the screen open. Both "imported successfully"
            // and "No data found" finish the activity.
            if(!result.equals(database_error_message)){

                finish();
            }


        }
    }


}
