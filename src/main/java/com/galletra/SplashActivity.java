/*
 * Shows the splash screen, seeds the local database with default income and expense categories and
 * payment modes on first run, and sends a POST request whose reply saves the country name, the raw
 * response and the fetch date in shared preferences. onCreate also starts
 * Update_DataBase_With_Backup_Thread. onResume passes DURATION to the base class handler.
 * onComplete then opens either the PIN lock screen or the main screen, and only the main screen
 * receives any notification that came with the launch intent.
 */
package com.galletra;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.base.SplashBaseActivity;
import com.database.DBUtilOld;
import com.database.SharedUtil;
import com.model.Category;
import com.model.Notification;
import com.model.PaymentMode;
import com.util.Logs;
import com.util.Update_DataBase_With_Backup_Thread;
import com.util.ValidationUtil;
import com.talritro.AppController;
import com.talritro.MyVolleyPostMethod;
import com.talritro.VolleyCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SplashActivity extends SplashBaseActivity implements VolleyCompleteListener {

    public static final String TAG = SplashActivity.class.getSimpleName();

    // Splash screen timer
    public static final int DURATION = 3000;

    public static final int REQUEST_PERMISSIONS = 20;

    public SharedUtil sharedUtil;

    public DBUtilOld dbUtil;
    public ArrayList<Category> categories;
    public ArrayList<PaymentMode> paymentModes;

    public Notification notification;

    /**
     * True on API level 23 and above.
     */
    private boolean isDeviceBuildVersionMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so a screen that comes back to the
        // foreground passes DURATION to the base handler again.
        handler(DURATION);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // sharedUtil must be set before the seeding check below and before the network reply
        // arrives, because both read or write it.
        this.sharedUtil = new SharedUtil(SplashActivity.this);

        this.dbUtil = DBUtilOld.getInstance(SplashActivity.this);
        this.categories = new ArrayList<>();
        this.paymentModes = new ArrayList<>();

        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            // Kept so onComplete can pass it on to MainActivity; it stays null when the activity
            // starts without extras.
            notification = (Notification) bundle.getSerializable("notification");
        }

        // The preference flag is set only after every insert below, so seeding runs again on each
        // launch until one run reaches the end.
        if(!sharedUtil.getDefaultCategory())
        {
            // Category type "1" is income, "2" is expense
            dbUtil.addCategory(new Category(1, "1", "Salary"));
            dbUtil.addCategory(new Category(1, "1", "Business"));
            dbUtil.addCategory(new Category(1, "1", "Loan"));

            dbUtil.addCategory(new Category(1, "2", "Clothing"));

            dbUtil.addCategory(new Category(1, "2", "Drinks"));
            dbUtil.addCategory(new Category(1, "2", "Education"));

            dbUtil.addCategory(new Category(1, "2", "Food"));
            dbUtil.addCategory(new Category(1, "2", "Fuel"));
            dbUtil.addCategory(new Category(1, "2", "Fun"));
            dbUtil.addCategory(new Category(1, "2", "Movie"));

            dbUtil.addCategory(new Category(1, "2", "Shopping"));
            dbUtil.addCategory(new Category(1, "2", "Hospital"));
            dbUtil.addCategory(new Category(1, "2", "Medical"));
            dbUtil.addCategory(new Category(1, "2", "Hotel"));
            dbUtil.addCategory(new Category(1, "2", "Merchandise"));

            dbUtil.addCategory(new Category(1, "2", "Other"));
            dbUtil.addCategory(new Category(1, "2", "Personal"));
            dbUtil.addCategory(new Category(1, "2", "Pets"));
            dbUtil.addCategory(new Category(1, "2", "Restaurant"));
            dbUtil.addCategory(new Category(1, "2", "Tips"));
            dbUtil.addCategory(new Category(1, "2", "Transport"));

            // Payment modes are seeded under the same flag as the categories, so both are added
            // together or not at all.
            dbUtil.addPaymentMode(new PaymentMode(1, "Cash"));
            dbUtil.addPaymentMode(new PaymentMode(1, "Debit Card"));
            dbUtil.addPaymentMode(new PaymentMode(1, "Credit Card"));
            dbUtil.addPaymentMode(new PaymentMode(1, "Net Banking"));

            sharedUtil.addDefaultCategory(true);
        }

        // Call Service to get country name
        callWebServices();

        // Update db with Backup
        Update_DataBase_With_Backup_Thread update_dataBase_withBackup_thread = new Update_DataBase_With_Backup_Thread(SplashActivity.this);
        // The cast makes the varargs argument a null array rather than a one-element array holding
        // null.
        update_dataBase_withBackup_thread.execute((Object[]) null);
    }

    // Call web services
    public void callWebServices()
    {
        try {

            // getPackageInfo can throw NameNotFoundException; the catch below reports it through
            // AppController and prints the stack trace, and no request is sent.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String packageName = pInfo.packageName;
            int verCode = pInfo.versionCode;
            String verName = pInfo.versionName;

            HashMap<String, String> param = new HashMap<String, String>();
            param.put("url", "https://app-backend.example/api/ws-get-splash-screen");
            param.put("device_serial_no", ValidationUtil.getSerialNumber(SplashActivity.this));
            param.put("version_name", verName);
            // The parameter map holds only strings, so the int version code is joined onto an
            // empty string to convert it.
            param.put("version_code", ""+verCode);
            // Constructing the object sends the request, and the instance is not kept. 102 is the
            // flag that onTaskCompleted and onTaskFailed compare against to pick out this reply.
            MyVolleyPostMethod myVolleyPostMethod = new MyVolleyPostMethod(SplashActivity.this, param, 102, false);
        }
        catch (Exception e)
        {
            AppController.getInstance().trackException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskCompleted(String response, int flag) {

        if(flag == 102)
        {
            Logs.showLogE(TAG, response);
            try {
                // A body that is not valid JSON throws here and is only printed, so the values
                // stored by an earlier successful reply stay as they were.
                JSONObject jsonObject = new JSONObject(response);

                // Unboxing throws when error_code is missing, so nothing is stored then
                int error_code = jsonObject.isNull("error_code") ? (Integer) null : jsonObject.getInt("error_code");
                String msg = null;
                String country_name = null;

                // Each optional field stays null when its key is missing or holds JSON null.
                if (!jsonObject.isNull("msg")) {
                    msg = jsonObject.getString("msg");
                }
                if (!jsonObject.isNull("country_name")) {
                    country_name = jsonObject.getString("country_name");
                }

                // The country name is stored even when it is null. SuggestionActivity reads it to
                // decide whether its 10-digit mobile check applies.
                sharedUtil.addCurrentCountryName(country_name);
                sharedUtil.addSplashResponse(response);
                sharedUtil.addSplashScreenDate();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTaskFailed(String response, int flag) {
        // A failed request only logs, so the preferences keep whatever the last successful reply
        // stored.
        if (flag == 102) {
            Logs.showLogE(TAG, response);
        }
    }

    @Override
    public void onComplete() {
        // A stored password means a PIN is set. That path starts PinLockActivity without the
        // notification extra, which only the MainActivity path forwards.
        if(sharedUtil.getPassword() != null)
        {
            // Call Pin Lock Activity
            startActivity(new Intent(SplashActivity.this, PinLockActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            // finish removes the splash from the back stack, so pressing Back on the next screen
            // does not return here.
            finish();
        }
        else {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);

            if (notification != null) {
                intent.putExtra("notification", notification);
            }

            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            finish();
        }
    }
}
