/*
 * Hosts the app's main screen as one content frame whose fragment is swapped by the load methods.
 * Each load method restyles the shared toolbar, records the screen name in CommonVars.status, and
 * commits a replace transaction. onCreate picks the first screen from an optional notification
 * extra, then schedules an update popup and starts loading an interstitial ad. The up button and
 * the back key later read the status string to decide where to go. PDF, Excel and file-picker
 * actions from fragments first request runtime permissions, and onPermissionsGranted resumes the
 * matching action by its request code.
 */
package com.galletra;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.base.BaseActivity;
import com.common.CommonVars;
import com.database.DBUtil;
import com.database.SharedUtil;
import com.zalnevan.AllTransactionFragment;
import com.zalnevan.HomeScreenFragment;
import com.zalnevan.IncomeExpensesFragment;
import com.zalnevan.ReportsFragment;
import com.zalnevan.SettingsFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.model.Notification;
import com.util.AppUpdatePopup;
import com.util.CameraGalleryUtil;
import com.util.CommonIntent;
import com.util.Generate_Excel_Thread1;
import com.util.Generate_PDF_Thread1;
import com.util.KeyboardUtils;
import com.util.Logs;
import com.util.PromotionPopup;
import com.util.ResponseUtil;
import com.util.ShowToast;
import com.talritro.AppController;
import com.talritro.VolleyCompleteListener;

import org.json.JSONObject;
import org.jsoup.internal.StringUtil;

import java.util.List;

public class MainActivity extends BaseActivity implements VolleyCompleteListener,
        HomeScreenFragment.iHomeScreenFragmentClick, IncomeExpensesFragment.iIncomeExpensesFragmentClick,
        AllTransactionFragment.iAllTransactionFragmentClick, ReportsFragment.iAllReportsFragmentClick {


    /**
     * Log tag passed to Logs.showLogE for network and ad-load errors.
     */
    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Request codes given to getPermissions and matched again in onPermissionsGranted, so the
     * three values must stay distinct.
     */
    public static final int PDF_REQUEST_PERMISSIONS = 10;
    public static final int FILE_PERMISSIONS = 30;
    public static final int EXCEL_REQUEST_PERMISSIONS = 20;
    /**
     * Set by the first back press on the home screen and cleared by a delayed task 2000 ms later.
     * A second press inside that window exits.
     */
    public boolean doubleBackToExitPressedOnce = false;
    public static String filePath = "";
    public DBUtil dbUtil;
    public SharedUtil sharedUtil;
    public InterstitialAd interstitial;
    /**
     * Set once the user backs out of a non-home screen, so onRestart loads a fresh ad for later
     * display.
     */
    public boolean isShowInterstitialAd = false;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sharedUtil = new SharedUtil(this);
        // Shared database helper; generatePDF and generateExcel use it to check whether any
        // transaction exists.
        dbUtil = DBUtil.getInstance(this);

        //Load admob interstitial ad
        showInterstitialAd();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Notification notification = (Notification) extras.getSerializable("notification");
            // A blank or missing intent_type falls through to the home screen.
            if (notification != null && !StringUtil.isBlank(notification.getIntent_type())) {

                // "1" and "2" open the income/expense form with that type, "3" all transactions,
                // "4" reports and "5" settings. "8" and "9" open home and then launch the share or
                // store intent, and any other value opens home.
                if (notification.getIntent_type().equals("1")) {
                    loadIncomeExpensesFragment("1");
                }
                else if (notification.getIntent_type().equals("2")) {
                    loadIncomeExpensesFragment("2");
                }
                else if (notification.getIntent_type().equals("3")) {
                    loadAllTransactionFragment();
                }
                else if (notification.getIntent_type().equals("4")) {
                    loadReportsFragment();
                }
                else if (notification.getIntent_type().equals("5")) {
                    loadSettingsFragment();
                }
                else if (notification.getIntent_type().equals("8")) {
                    loadHomeFragment();
                    //Redirect Share application Dialog
                    CommonIntent.shareApp(this);

                }

                else if (notification.getIntent_type().equals("9")) {
                    loadHomeFragment();
                    //Redirect To Play Store
                    CommonIntent.playStoreIntent(this);

                }
                else {
                    loadHomeFragment();
                }
            }
            else{
                loadHomeFragment();
            }
        } else {
            loadHomeFragment();
        }

        //App update popup
        try {
            // Only scheduling happens here; an exception while scheduling is printed and onCreate
            // still completes.
            showAppUpdatePopup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAppUpdatePopup() {
        // The popup appears 4000 ms after the call. A promotion, if ResponseUtil returns one, is
        // posted a further 3000 ms later, about 7 s in total.
        new Handler().postDelayed(() -> {
            // A screen closed or recreated meanwhile shows no popups; a new one posts its own.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            AppUpdatePopup helpPopUp = new AppUpdatePopup(MainActivity.this);
            helpPopUp.show();

            if (ResponseUtil.getPromotion(MainActivity.this) != null) {
                // Skipped when ResponseUtil.getPromotion returns null.
                showPromotionPopup();
            }
        }, 4 * 1000);
    }

    //Load HomeScreen Fragment
    public void loadHomeFragment() {

        //Hide keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        //Set the toolbar padding
        toolbar.setPadding(10, 0, 0, 0);

        //Set the toolbar name
        toolbar.setTitle(R.string.app_name);
        // Home is the root screen, so the up arrow is removed.
        toolbar.setNavigationIcon(null);
        // Re-registered on every screen change so the action bar reflects the toolbar's new title
        // and icon.
        setSupportActionBar(toolbar);

        // "home" makes onBackPressed use the double-press exit path instead of navigating.
        CommonVars.status = "home";

        HomeScreenFragment fragment = new HomeScreenFragment();
        // Lets the fragment add its own items to the options menu.
        fragment.setHasOptionsMenu(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
        // Replace drops whatever fragment was shown, and nothing is added to the back stack. The
        // back key is handled only in onBackPressed.
        fragmentTransaction.replace(R.id.content_frame, fragment);
        transactionCommit(fragmentTransaction);

    }

    //Income Expenses Screen fragment
    @Override
    public void loadIncomeExpensesFragment(String type) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Only "1" and "2" change the title; a null or other type leaves the previous title in
        // place.
        if (type != null) {
            if (type.equals("1")) {
                toolbar.setTitle("Add Income");
            }
            if (type.equals("2")) {
                toolbar.setTitle("Add Expense");
            }
        }
        // Home uses a padding of 10 and the inner screens use -10.
        toolbar.setPadding(-10, 0, 0, 0);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            // Shows the up arrow, which reaches onOptionsItemSelected as android.R.id.home.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        CommonVars.status = "income_expenses";

        Bundle bundle = new Bundle();
        // The type is passed on as "expense_type" even when it is null.
        bundle.putString("expense_type", type);

        IncomeExpensesFragment fragment = new IncomeExpensesFragment();
        fragment.setHasOptionsMenu(true);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
        fragmentTransaction.replace(R.id.content_frame, fragment);
        transactionCommit(fragmentTransaction);
    }

    //All Transaction Fragment
    @Override
    public void loadAllTransactionFragment() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("All Transaction");
        toolbar.setPadding(-10, 0, 0, 0);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // onOptionsItemSelected compares status with "search_keyword" to send the up button back
        // to this list.
        CommonVars.status = "all_transaction";

        AllTransactionFragment fragment = new AllTransactionFragment();
        fragment.setHasOptionsMenu(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
        fragmentTransaction.replace(R.id.content_frame, fragment);
        transactionCommit(fragmentTransaction);

    }

    //Reports Screen Fragment
    @Override
    public void loadReportsFragment() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Reports");
        toolbar.setPadding(-10, 0, 0, 0);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        CommonVars.status = "reports";

        ReportsFragment fragment = new ReportsFragment();
        fragment.setHasOptionsMenu(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
        fragmentTransaction.replace(R.id.content_frame, fragment);
        transactionCommit(fragmentTransaction);

    }

    //Settings Screen Fragment
    @Override
    public void loadSettingsFragment() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Settings");
        toolbar.setPadding(-10, 0, 0, 0);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        CommonVars.status = "settings";

        SettingsFragment fragment = new SettingsFragment();
        fragment.setHasOptionsMenu(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
        fragmentTransaction.replace(R.id.content_frame, fragment);
        transactionCommit(fragmentTransaction);

    }

    /**
     * Every load method commits through here, so a load that arrives after onSaveInstanceState
     * does not throw. The change may then be lost if the activity is restored.
     */
    private void transactionCommit(FragmentTransaction fragmentTransaction) {
        try {
            // After the state is saved commit throws only once it has marked the transaction
            // committed, so that case goes straight to commitAllowingStateLoss.
            if (getSupportFragmentManager().isStateSaved()) {
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                fragmentTransaction.commit();
            }
        } catch (IllegalStateException e) {
            // A commit that still throws falls back to a state-loss commit.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The keyboard is hidden first so it does not remain over the next screen.
            KeyboardUtils.hideSoftKeyboard(getCurrentFocus());
            // From the search state, up returns to the all-transactions list; from any other state
            // it returns home.
            if (CommonVars.status.equals("search_keyword")) {
                loadAllTransactionFragment();
            } else {
                loadHomeFragment();
            }
            return true;
        }

        // R.id.home is the app's own menu item, separate from the system up id android.R.id.home
        // handled above.
        if (id == R.id.home) {
            loadHomeFragment();
            return true;
        } else if (id == R.id.save_pdf) {
            setPDFButtonClick();
            return true;
        } else if (id == R.id.save_excel) {
            setExcelButtonClick();
            return true;
        } else if (id == R.id.rate_us) {

            // The analytics event is sent before the store intent launches.
            AppController.getInstance().trackEvent("App Rating", "Click Menu", "App Rating");

            CommonIntent.playStoreIntent(MainActivity.this);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getPermissions(int requestCode) {
        // Passes the four permissions, a rationale string resource and the request code.
        // onPermissionsGranted later matches that code.
        requestAppPermissions(new String[]{
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                R.string.runtime_permissions_txt, requestCode);
    }

    private boolean isDeviceBuildVersionMarshmallow() {

        // Runtime permissions start at API 23 (M); on older devices each action runs directly.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        switch (requestCode) {
            case 101:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or null error_code counts as 0, so only an explicit 1 records the
                    // device as registered.
                    int error_code = jsonObject.isNull("error_code") ? 0 : jsonObject.getInt("error_code");
                    if (error_code == 1) {
                        sharedUtil.addDeviceRegisterStatus();
                    }
                } catch (Exception e) {
                    // A malformed response is printed and ignored, leaving the stored status
                    // unchanged.
                    e.printStackTrace();
                }
                break;
            // Responses for 103 and 104 are only logged, and other codes are ignored.
            case 103:

                Logs.showLogE(TAG, response);

                break;
            case 104:

                Logs.showLogE(TAG, response);

                break;
        }
    }

    @Override
    public void onTaskFailed(String response, int requestCode) {
        // Failures are only logged, so a failed 101 leaves the registration status as it was.
        switch (requestCode) {
            case 101:
                //error response
                Logs.showLogE(TAG, response);
                break;
            case 103:

                Logs.showLogE(TAG, response);

                break;
            case 104:

                Logs.showLogE(TAG, response);

                break;
        }
    }

    //PDF permissions
    @Override
    public void setPDFButtonClick() {
        // On M and above the PDF is built only once onPermissionsGranted receives
        // PDF_REQUEST_PERMISSIONS.
        if (isDeviceBuildVersionMarshmallow()) {
            getPermissions(PDF_REQUEST_PERMISSIONS);
        } else {
            generatePDF();
        }
    }


    //Excel permission
    @Override
    public void setExcelButtonClick() {
        if (isDeviceBuildVersionMarshmallow()) {
            getPermissions(EXCEL_REQUEST_PERMISSIONS);
        } else {
            generateExcel();
        }
    }

    //set File Path Click
    @Override
    public void setFilePathClick() {
        if (isDeviceBuildVersionMarshmallow()) {
            getPermissions(FILE_PERMISSIONS);
        } else {
            CameraGalleryUtil.selectFile(MainActivity.this);
        }
    }

    private void generateExcel() {
        // With zero transactions the user gets a toast and no task starts.
        if (dbUtil.getIncomeExpensesCount() != 0) {
            // The cast passes a null varargs array rather than one null element.
            new Generate_Excel_Thread1(this).execute((Object[]) null);
        } else {
            ShowToast.showToast("No transaction found", MainActivity.this);
        }
    }

    private void generatePDF() {
        if (dbUtil.getIncomeExpensesCount() != 0) {
            new Generate_PDF_Thread1(this).execute((Object[]) null);
        } else {
            ShowToast.showToast("No transaction found", MainActivity.this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // The codes are distinct, so at most one of these branches runs per call.
        if (requestCode == PDF_REQUEST_PERMISSIONS) {
            generatePDF();
        }
        if (requestCode == EXCEL_REQUEST_PERMISSIONS) {
            generateExcel();
        }
        if (requestCode == FILE_PERMISSIONS) {
            CameraGalleryUtil.selectFile(MainActivity.this);
        }
    }

    //Forward results (e.g. file select) to the fragments
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every attached fragment receives the result, so each must ignore request codes it did
        // not start.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // On home, the first press shows a toast and arms the flag. For example, a second press at
        // 1.5 s exits, while a press at 2.5 s finds the flag already reset and shows the toast
        // again.
        if (CommonVars.status.equals("home")) {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();

                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);


        } else {
            // Any other screen returns home and, 4000 ms later, shows the interstitial if one has
            // loaded.
            loadHomeFragment();

            isShowInterstitialAd = true;
            new Handler().postDelayed(() -> {
                displayInterstitial();
            }, 4 * 1000);

        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Refreshes the ad only after a back navigation has armed isShowInterstitialAd.
        if (isShowInterstitialAd) {
            showInterstitialAd();
        }
    }

    public void displayInterstitial() {
        // Nothing is shown while the ad is still loading or after it failed to load.
        if (interstitial != null) {
            interstitial.show(this);
        }
    }

    //Show Admob full screen ad(Interstitial)
    public void showInterstitialAd() {
        //Sending unit id to admob
        MobileAds.initialize(this, initializationStatus -> {
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading proceeds without waiting for the empty initialization callback.
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // Stored for displayInterstitial.
                        interstitial = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Logs.showLogE(TAG, loadAdError.getMessage());
                        // Cleared so displayInterstitial does nothing.
                        interstitial = null;
                    }
                });

    }

    //Show Promotion Popup
    public void showPromotionPopup() {
        // The dialog is posted 3000 ms after the call.
        new Handler().postDelayed(() -> {
            PromotionPopup promotionPopup = new PromotionPopup(this);
            promotionPopup.showDialog();
        }, 3 * 1000);
    }

}
