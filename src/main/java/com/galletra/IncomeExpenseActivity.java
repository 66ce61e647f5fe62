/*
 * Lets the user view, edit and delete one stored income or expense record. initView takes the
 * record passed under "income_expenses" and reloads it from DBUtil by id. It fills the fields and
 * loads the category list for its type ("1" income, "2" expense) and all payment modes into
 * spinners, selecting the stored ones. events wires the pickers, bill file selection, save and
 * delete. Save checks the input, rounds the price to two decimals and updates the row; save and
 * delete both pass a bundle to setActivityResult. onResume reloads the spinner lists when
 * CommonVars flags are set.
 */
package com.galletra;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.adapter.CategoryAdapter;
import com.adapter.PaymentModeAdapter;
import com.base.BaseActivity;
import com.common.CommonVars;
import com.database.DBUtil;
import com.database.SharedUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.model.Category;
import com.model.IncomeExpenses;
import com.model.PaymentMode;
import com.util.CalenderUtil;
import com.util.CameraGalleryUtil;
import com.util.ConnectivityReceiver;
import com.util.KeyboardUtils;
import com.util.Logs;
import com.util.ShowToast;
import com.talritro.AppController;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class IncomeExpenseActivity extends BaseActivity {

    /**
     * Request code for the storage permission request; onPermissionsGranted opens file selection
     * only for this code.
     */
    public static final int FILE_PERMISSIONS = 30;
    public static final String TAG = IncomeExpenseActivity.class.getSimpleName();
    public Button btn_delete, btn_save;
    public EditText edt_price, edt_description;
    public TextView txt_date, txt_time, txt_bill_path;
    public ImageView img_select_bill_path;
    public Spinner sp_payment_mode, sp_category;
    /**
     * Both come from intent extras (default -1) and are returned unchanged in the result bundle,
     * so the caller can find the row it showed.
     */
    public int position, groupPosition;
    /**
     * expense_type is copied from the loaded record and decides which category list is used and
     * which event is tracked. filePath starts as the record's bill and is replaced by
     * onActivityResult; save always sends its current value.
     */
    public String expense_type, filePath = "";
    public DBUtil dbUtil;
    public SharedUtil sharedUtil;
    /**
     * Record being edited; its id is the key for both the update and the delete.
     */
    public IncomeExpenses incomeExpenses;
    public ArrayList<Category> categories;
    public ArrayList<PaymentMode> paymentModes;

    public AdView mAdView;
    /**
     * onActivityResult accepts a picked file only when the result carries this request code.
     */
    public static int SELECT_FILES_DIALOG = 5;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_income_expenses);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        AppController.getInstance().trackScreenView(TAG);
        // initView must run first because events and loadAd use the views and lists it sets up.
        initView();
        events();
        loadAd();
    }

    private void events() {
        txt_date.setOnClickListener(view -> {
            KeyboardUtils.hideSoftKeyboard(view);
            showDatePicker();
        });
        txt_time.setOnClickListener(view -> {
            KeyboardUtils.hideSoftKeyboard(view);
            showTimePicker();
        });
        btn_delete.setOnClickListener(view -> {
            KeyboardUtils.hideSoftKeyboard(view);
            deleteIncomeExpense();
        });
        img_select_bill_path.setOnClickListener(view -> {
            KeyboardUtils.hideSoftKeyboard(view);
            setFilePathClick();
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftKeyboard(view);
                String price = edt_price.getText().toString();
                int category_id, payment_mode_id;
                // Checks run in this order: categories exist, payment modes exist, then price,
                // date and time are non-empty. Only the first failure is reported.
                if (categories.size() != 0) {
                    // The spinner adapter was built from this same list, so the selected position
                    // indexes straight into it.
                    category_id = categories.get(sp_category.getSelectedItemPosition()).getId();
                    String date = txt_date.getText().toString();
                    String time = txt_time.getText().toString();
                    String description = edt_description.getText().toString();
                    if (paymentModes.size() != 0) {
                        payment_mode_id = paymentModes.get(sp_payment_mode.getSelectedItemPosition()).getId();
                        if (price.isEmpty()) {
                            Snackbar.make(view, "Please enter price", Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        } else if (date.isEmpty()) {
                            Snackbar.make(view, "Please select date", Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        } else if (time.isEmpty()) {
                            Snackbar.make(view, "Please select time", Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        } else {
                            // With a null type nothing is saved and no message is shown.
                            if (expense_type != null) {
                                if (expense_type.equals("1"))

                                    AppController.getInstance()
                                            .trackEvent("Update Income", categories.get(sp_category.getSelectedItemPosition()).getName(), sharedUtil.getCountryCurrency().getCurrency_symbol() + " " + price);
                                if (expense_type.equals("2"))
                                    AppController.getInstance()
                                            .trackEvent("Update Expense", categories.get(sp_category.getSelectedItemPosition()).getName(), sharedUtil.getCountryCurrency().getCurrency_symbol() + " " + price);

                                // Dividing by 1 at scale 2 with HALF_UP rounds to two decimals,
                                // e.g. "12.345" gives 12.35 and "7" gives 7.00. A price text that
                                // is no decimal, such as ".", asks for a price.
                                BigDecimal formattedPrice;
                                try {
                                    formattedPrice = new BigDecimal(price).divide(new BigDecimal(1), 2, RoundingMode.HALF_UP);
                                } catch (NumberFormatException e) {
                                    Snackbar.make(view, "Please enter price", Snackbar.LENGTH_LONG)
                                            .setAction("Action", null).show();
                                    return;
                                }
                                // Date and time are converted from their display text back to the
                                // stored form with convertDate5 and convertTimeFormat1. Category
                                // and payment mode ids are stored as strings.
                                boolean result = dbUtil.updateIncomeExpenses(
                                        new IncomeExpenses(incomeExpenses.getId(), formattedPrice + "", String.valueOf(category_id),
                                                CalenderUtil.convertDate5(IncomeExpenseActivity.this, date),
                                                CalenderUtil.convertTimeFormat1(IncomeExpenseActivity.this, time),
                                                filePath, description, String.valueOf(payment_mode_id), expense_type));
                                // When the update returns false no message is shown and the screen
                                // stays open.
                                if (result) {
                                    ShowToast.showToast("Update Successfully", IncomeExpenseActivity.this);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("groupPosition", groupPosition);
                                    bundle.putInt("position", position);
                                    bundle.putInt("expensesId", incomeExpenses.getId());
                                    bundle.putString("status", "update");
                                    setActivityResult(bundle);
                                }
                            }
                        }
                    } else {
                        ShowToast.showToast("Please add payment mode", IncomeExpenseActivity.this);
                        // The 1500 ms delay lets the toast show before PaymentModeActivity opens.
                        // onResume reloads the list when CommonVars.isPaymentModeAdd is set.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent in = new Intent(IncomeExpenseActivity.this, PaymentModeActivity.class);
                                startActivity(in);
                            }
                        }, 1500);
                    }
                } else {
                    ShowToast.showToast("Please add category", IncomeExpenseActivity.this);
                    // Same delayed jump, here to CategoryActivity. onResume reloads the list when
                    // CommonVars.isCategoryAdd is set.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent in = new Intent(IncomeExpenseActivity.this, CategoryActivity.class);
                            startActivity(in);
                        }
                    }, 1500);
                }
            }
        });
    }

    private void getPermissions(int REQUEST_CODE) {
        // Requests read and write storage together. The same request code later reaches
        // onPermissionsGranted.
        super.requestAppPermissions(new String[]{
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, R.string
                .runtime_permissions_txt, REQUEST_CODE);
    }

    private void initView() {
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Empty lists keep the size checks and adapters working when the type matches neither
        // list.
        categories = new ArrayList<>();
        paymentModes = new ArrayList<>();
        sharedUtil = new SharedUtil(this);
        dbUtil = DBUtil.getInstance(this);
        edt_price = findViewById(R.id.edt_price);
        sp_category = findViewById(R.id.sp_category);
        txt_date = findViewById(R.id.txt_date);
        txt_time = findViewById(R.id.txt_time);
        txt_bill_path = findViewById(R.id.txt_bill_path);
        txt_bill_path.setSelected(true);
        img_select_bill_path = findViewById(R.id.img_select_bill_path);
        edt_description = findViewById(R.id.edt_description);
        sp_payment_mode = findViewById(R.id.sp_payment_mode);
        btn_save = findViewById(R.id.btn_save);
        // The shared layout is switched to edit mode: save is relabelled and delete is shown.
        btn_save.setText("Update");
        btn_delete = findViewById(R.id.btn_delete);
        btn_delete.setVisibility(View.VISIBLE);
        position = getIntent().getIntExtra("position", -1);
        groupPosition = getIntent().getIntExtra("groupPosition", -1);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // The serialized record only supplies the id. The fresh copy from the database
            // replaces it, so the fields show the stored values.
            incomeExpenses = (IncomeExpenses) bundle.getSerializable("income_expenses");
            incomeExpenses = dbUtil.getIncomeExpensesById(incomeExpenses.getId());
            // The toolbar and up button are set up only when the record has a type. Any type other
            // than "1" or "2" leaves the title unset.
            if (incomeExpenses.getExpense_type() != null) {
                Toolbar toolbar = findViewById(R.id.toolbar);
                toolbar.setVisibility(View.VISIBLE);
                if (incomeExpenses.getExpense_type().equals("1")) {
                    toolbar.setTitle("View Income");
                }
                if (incomeExpenses.getExpense_type().equals("2")) {
                    toolbar.setTitle("View Expense");
                }
                setSupportActionBar(toolbar);
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            expense_type = incomeExpenses.getExpense_type();
            edt_price.setText(incomeExpenses.getPrice());
            filePath = incomeExpenses.getFile_path();
            txt_bill_path.setText(filePath);
            // Stored date and time are converted to display text here; save converts them back.
            txt_date.setText(CalenderUtil.convertDate2(IncomeExpenseActivity.this, incomeExpenses.getDate()));
            txt_time.setText(CalenderUtil.convertTimeFormat(IncomeExpenseActivity.this, incomeExpenses.getTime()));
            edt_description.setText(incomeExpenses.getDescription());
        }
        // Only categories of the record's own type are offered. An unknown type leaves the list
        // empty, so save asks the user to add a category.
        if (expense_type != null) {
            if (expense_type.equals("1"))
                categories = dbUtil.getIncomeCategory();
            if (expense_type.equals("2"))
                categories = dbUtil.getExpenseCategory();
        }
        CategoryAdapter categoryAdapter = new CategoryAdapter(IncomeExpenseActivity.this, categories);
        sp_category.setAdapter(categoryAdapter);
        // Ids are compared to find the stored category's index. With no break the last match wins,
        // and with no match the spinner stays on the first item.
        for (int i = 0; i < categories.size(); i++) {
            if (incomeExpenses.getCategory() != null) {
                if (categories.get(i).getId() == incomeExpenses.getCategory().getId()) {
                    sp_category.setSelection(i);
                }
            }
        }

        // Payment modes are not split by type, so the full list is always loaded.
        paymentModes = dbUtil.getPaymentMode();
        PaymentModeAdapter paymentModeAdapter = new PaymentModeAdapter(IncomeExpenseActivity.this, paymentModes);
        sp_payment_mode.setAdapter(paymentModeAdapter);
        // Same id search as for categories, selecting the stored payment mode.
        for (int i = 0; i < paymentModes.size(); i++) {
            if (incomeExpenses.getPaymentMode() != null) {
                if (paymentModes.get(i).getId() == incomeExpenses.getPaymentMode().getId()) {
                    sp_payment_mode.setSelection(i);
                }
            }
        }
    }

    private boolean isDeviceBuildVersionMarshmallow() {
        // Runtime permission prompts exist from API 23 (M) onward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private void loadAd() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The banner is shown only when an ad loads while ConnectivityReceiver reports a
        // connection; otherwise it is hidden.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (ConnectivityReceiver.isConnected()) {
                    mAdView.setVisibility(View.VISIBLE);
                } else {
                    mAdView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }
        });

    }

    /**
     * Resets the form: empty price and description, first item in both spinners, and the current
     * date and time via showDateTime.
     */
    private void setClearText() {
        edt_price.setText(null);
        sp_category.setSelection(0);
        showDateTime();
        edt_description.setText(null);
        sp_payment_mode.setSelection(0);
    }

    public class CalenderSelectDateListener implements DatePickerDialog.OnDateSetListener {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months are zero-based, hence the +1. Day 5 with month index 2 gives text
            // starting "5-3-", which convertDate1 turns into display text.
            txt_date.setText(CalenderUtil.convertDate1(IncomeExpenseActivity.this, day + "-" + (month + 1) + "-" + year));
        }
    }

    private void showDatePicker() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        // The picker always opens at today, not at the record's date.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new CalenderSelectDateListener(), mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    private void showDateTime() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int minute = c.get(Calendar.MINUTE);
        int hours = c.get(Calendar.HOUR);
        // Uses the same "day-month-year" string and convertDate1 as the date picker, so both paths
        // produce the same display text.
        txt_date.setText(CalenderUtil.convertDate1(this, mDay + "-" + (mMonth + 1) + "-" + mYear));
        Date date = new Date();
        // The time text uses the user's chosen pattern from SharedUtil rather than a fixed one.
        SimpleDateFormat sdf = new SimpleDateFormat(sharedUtil.getSelectTimeFormat());
        txt_time.setText(sdf.format(date));
    }

    public class TimeListener implements TimePickerDialog.OnTimeSetListener {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Hour is 0–23 and minute is not zero-padded, so 14 and 5 give "14:5" before
            // convertTimeFormat formats it.
            txt_time.setText(CalenderUtil.convertTimeFormat(IncomeExpenseActivity.this, "" + hourOfDay + ":" + minute));
        }
    }

    private void showTimePicker() {
        // Get Current Time
        final Calendar c = Calendar.getInstance();
        int second = c.get(Calendar.SECOND);
        int minute = c.get(Calendar.MINUTE);
        int hours = c.get(Calendar.HOUR_OF_DAY);
        // Opens at the current time. false selects the 12-hour dialog layout.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimeListener(), hours, minute, false);
        timePickerDialog.show();
    }

    /**
     * Asks for confirmation first; the row is deleted only on "Yes". The dialog closes on either
     * answer, and a failed delete shows nothing.
     */
    public void deleteIncomeExpense() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to delete ?")
                .setCancelable(true)
                .setPositiveButton("Yes", (dialog, id) -> {
                    boolean result = dbUtil.deleteIncomeExpenses(incomeExpenses.getId());
                    if (result) {
                        ShowToast.showToast("Delete Successfully", IncomeExpenseActivity.this);
                        Bundle bundle = new Bundle();
                        bundle.putInt("groupPosition", groupPosition);
                        bundle.putInt("position", position);
                        bundle.putInt("expensesId", incomeExpenses.getId());
                        bundle.putString("status", "delete");
                        setActivityResult(bundle);
                    }
                    dialog.cancel();
                })
                .setNegativeButton("No", (dialog, id) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Only the storage permission request is handled; other codes are ignored.
        switch (requestCode) {
            case FILE_PERMISSIONS:
                CameraGalleryUtil.selectFile(this);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code only writes a log line.
        if (resultCode == RESULT_OK && requestCode == SELECT_FILES_DIALOG) {
            if (data != null) {
                if (data.getData() != null) {
                    // The returned content Uri is turned into a path by CameraGalleryUtil. It is
                    // kept in filePath for the next save and shown in the label.
                    filePath = CameraGalleryUtil.getPath(this, data.getData());
                    Logs.showLogE(TAG, "File Path : " + filePath);
                    if (txt_bill_path != null) {
                        txt_bill_path.setText(filePath);
                    }
                }
            }
        } else {
            Logs.showLogE(TAG, "Hey pick your image first");
        }
    }

    public void setFilePathClick() {
        // Below M, storage permissions come at install time, so the picker opens directly.
        if (isDeviceBuildVersionMarshmallow()) {
            getPermissions(FILE_PERMISSIONS);
        } else {
            CameraGalleryUtil.selectFile(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // The up button closes the screen with the reverse slide animation.
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CommonVars.isCategoryAdd) {
            // Each flag is cleared before reloading so the list reloads once per change. The new
            // adapter does not restore the earlier selection.
            CommonVars.isCategoryAdd = false;
            if (expense_type != null) {
                if (expense_type.equals("1"))
                    categories = dbUtil.getIncomeCategory();
                if (expense_type.equals("2"))
                    categories = dbUtil.getExpenseCategory();
            }
            CategoryAdapter categoryAdapter = new CategoryAdapter(IncomeExpenseActivity.this, categories);
            sp_category.setAdapter(categoryAdapter);
        }
        if (CommonVars.isPaymentModeAdd) {
            CommonVars.isPaymentModeAdd = false;
            paymentModes = dbUtil.getPaymentMode();
            PaymentModeAdapter paymentModeAdapter = new PaymentModeAdapter(IncomeExpenseActivity.this, paymentModes);
            sp_payment_mode.setAdapter(paymentModeAdapter);
        }
        // The ad view's resume, pause and destroy follow the activity lifecycle. The null checks
        // cover the case where loadAd has not set mAdView.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
