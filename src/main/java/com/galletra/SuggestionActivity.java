/*
 * Collects a suggestion made of name, email, mobile number and description, checks it in the save
 * button's click handler and POSTs it to the backend. The checks run in a fixed order. The first
 * failing check writes its message to txt_error_message and stops, so only one error shows at a
 * time. While a request is in flight the save button is disabled. A failed request or a reply with
 * any error_code other than 1 enables the button again. A reply with error_code 1 shows the server
 * message as a toast and closes the screen one second later.
 */
package com.galletra;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.database.SharedUtil;
import com.util.KeyboardUtils;
import com.util.Logs;
import com.util.ShowToast;
import com.util.ValidationUtil;
import com.talritro.AppController;
import com.talritro.MyVolleyPostMethod;
import com.talritro.VolleyCompleteListener;

import java.util.HashMap;

import org.json.JSONObject;

public class SuggestionActivity extends AppCompatActivity implements VolleyCompleteListener
{
    public static final String TAG = SuggestionActivity.class.getSimpleName();

    public SharedUtil sharedUtil;

    public EditText edt_name, edt_email_id, edt_mobile_no, edt_description;
    public TextView txt_error_message;
    public Button btn_save;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_suggestion);


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Suggestion");
        setSupportActionBar(toolbar);
        // Enabling the home button makes the toolbar's Up arrow send android.R.id.home, which
        // onOptionsItemSelected handles.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initView();
        events();
    }

    private void initView()
    {
        // Keeps the soft keyboard hidden when the screen opens, so no field grabs focus with the
        // keyboard up.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.sharedUtil = new SharedUtil(SuggestionActivity.this);

        this.edt_name = findViewById(R.id.edt_name);
        this.edt_email_id = findViewById(R.id.edt_email_id);
        this.edt_mobile_no = findViewById(R.id.edt_mobile_no);
        this.edt_description = findViewById(R.id.edt_description);
        this.txt_error_message = findViewById(R.id.txt_error_message);
        this.btn_save = findViewById(R.id.btn_save);
    }

    private void events()
    {
        this.btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before any check so the error text below the fields is
                // not covered.
                KeyboardUtils.hideSoftKeyboard(view);

                String name = edt_name.getText().toString();
                String email_id = edt_email_id.getText().toString();
                String mobile_no = edt_mobile_no.getText().toString();
                String description = edt_description.getText().toString();

                // Clears the previous message, so text left from an earlier attempt never stays on
                // screen next to a new result.
                txt_error_message.setText("");

                // Connectivity is checked before the field checks, so an offline user sees only
                // the connection message, whatever the fields contain.
                if (!MyVolleyPostMethod.isNetworkAvailable(SuggestionActivity.this)) {
                    txt_error_message.setText("No Internet Connection");
                    return;
                }

                if(name.isEmpty())
                {
                    txt_error_message.setText("Please enter name");
                    return;
                }

                if(email_id.isEmpty())
                {
                    txt_error_message.setText("Please enter email id");
                    return;
                }

                if(!ValidationUtil.emailCheck(email_id))
                {
                    txt_error_message.setText("Please enter a valid email address");
                    return;
                }

                if(mobile_no.isEmpty())
                {
                    txt_error_message.setText("Please enter mobile no");
                    return;
                }

                // The 10-digit minimum applies only when the country name saved by the splash
                // request is "India". For example, "98765" is rejected there but passes for any
                // other country, where the only rule is that the number is not empty.
                if(sharedUtil.getCurrentCountryName() != "") {
                    if(sharedUtil.getCurrentCountryName().equals("India")) {
                        if (mobile_no.length() < 10) {
                            txt_error_message.setText("Mobile number length should be 10 digit");
                            return;
                        }
                    }
                }

                // The empty check comes before the length check so an empty description gets its
                // own message rather than the length one.
                if(description.isEmpty())
                {
                    txt_error_message.setText("Please enter description");
                    return;
                }

                // The allowed range is 50 to 200 characters inclusive: 49 is rejected, 50 and 200
                // pass, and 201 is rejected.
                if(description.length() < 50 || description.length() > 200)
                {
                    txt_error_message.setText("Description length should be min 50 to max 200 characters");
                    return;
                }

                // This is reached only when every check above has passed.
                callWebServices(name, email_id, mobile_no, description);
            }
        });
    }

    public void callWebServices(String name, String email_id, String mobile_no, String description)
    {
        try {
            txt_error_message.setText("");
            // Disabling the button stops repeat taps from sending duplicate suggestions.
            // onTaskFailed or a non-success reply enables it again.
            this.btn_save.setEnabled(false);

            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String packageName = pInfo.packageName;
            String verName = pInfo.versionName;

            HashMap<String, String> param = new HashMap<String, String>();
            param.put("url", "https://app-backend.example/api/ws-add-suggestion");
            param.put("name", name);
            param.put("email_id", email_id);
            param.put("mobile_no", mobile_no);
            param.put("description", description);
            param.put("device_serial_no", ValidationUtil.getSerialNumber(SuggestionActivity.this));
            param.put("version_name", verName);

            // 105 is the flag the callbacks compare against to recognise this reply.
            MyVolleyPostMethod myVolleyPostMethod = new MyVolleyPostMethod(SuggestionActivity.this, param, 105, true);
        }
        catch (Exception e)
        {
            AppController.getInstance().trackException(e);
            e.printStackTrace();
        }
    }


    @Override
    public void onTaskCompleted(String response, int flag) {
        if(flag == 105)
        {
            Logs.showLogE(TAG, response);
            try {
                JSONObject jsonObject = new JSONObject(response);

                Integer error_code = null;
                String msg = null;

                if (!jsonObject.isNull("error_code")) {
                    error_code = jsonObject.getInt("error_code");

                }
                if (!jsonObject.isNull("msg")) {
                    msg = jsonObject.getString("msg");
                }

                // An error_code of 1 is the success path. Every other value goes to the else
                // branch and shows the server message inline.
                if(error_code == 1)
                {
                    ShowToast.showToast(msg, SuggestionActivity.this);

                    Handler handler = new Handler();
                    // The one-second delay leaves time for the toast to appear before the screen
                    // closes.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btn_save.setEnabled(true);
                            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                            finish();
                        }
                    }, 1000);
                }
                else
                {
                    // The server's message replaces the error text, and the button is enabled
                    // again so the user can edit the fields and resend.
                    this.txt_error_message.setText(msg);
                    this.btn_save.setEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                btn_save.setEnabled(true);
            }

        }
    }

    @Override
    public void onTaskFailed(String response, int flag) {
        // A network failure only logs and enables the button again. No message appears on screen,
        // so the user can simply tap save again.
        if (flag == 105) {
            Logs.showLogE(TAG, response);
            this.btn_save.setEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // The Up arrow closes the screen with the same transition used after a successful
            // save.
            case android.R.id.home:
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                finish();
                break;
        }

        // The superclass result is returned for every item, including home after this screen has
        // finished.
        return super.onOptionsItemSelected(item);
    }
}
