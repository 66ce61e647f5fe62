/*
 * Collects name, email and a 4-character PIN with confirmation, and registers them with the
 * add-password web service. Clicking save checks the network, then validates the fields in a fixed
 * order, showing the first failure in txt_error_message. The save button stays disabled while a
 * request is in flight and is re-enabled on every outcome. A successful reply is stored through
 * SharedUtil and the screen closes.
 */
package com.galletra;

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
import com.model.DEM;
import com.util.KeyboardUtils;
import com.util.Logs;
import com.util.ResponseUtil;
import com.util.ShowToast;
import com.util.ValidationUtil;
import com.talritro.AppController;
import com.talritro.MyVolleyPostMethod;
import com.talritro.VolleyCompleteListener;

import java.util.HashMap;

public class SetPasswordActivity extends AppCompatActivity implements VolleyCompleteListener {
	public static final String TAG = SetPasswordActivity.class.getSimpleName();
	public EditText edt_name, edt_email_id, edt_password, edt_confirm_password;
	public TextView txt_error_message;
	public Button btn_save;
	public SharedUtil sharedUtil;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Password");
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// initView must run before events, since the click listener it installs reads btn_save and
		// the edit fields.
		initView();
		events();
	}
	
	private void initView() {
		sharedUtil = new SharedUtil(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_email_id = (EditText) findViewById(R.id.edt_email_id);
		edt_password = (EditText) findViewById(R.id.edt_password);
		edt_confirm_password = (EditText) findViewById(R.id.edt_confirm_password);
		txt_error_message = (TextView) findViewById(R.id.txt_error_message);
		btn_save = (Button) findViewById(R.id.btn_save);
	}
	
	private void events() {
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtils.hideSoftKeyboard(v);
				String name = edt_name.getText().toString();
				String email_id = edt_email_id.getText().toString();
				String password = edt_password.getText().toString();
				String confirm_password = edt_confirm_password.getText().toString();
				// Network availability is checked before any field, so offline the only message is
				// "No Internet Connection".
				if (!MyVolleyPostMethod.isNetworkAvailable(SetPasswordActivity.this)) {
					txt_error_message.setText("No Internet Connection");
				} else {
					// The first failing check wins. For example, a password of "12a" passes the
					// empty check but fails the length check, showing "Password length should be 4
					// digits". Only length is checked, not whether the characters are digits.
					if (name.isEmpty()) {
						txt_error_message.setText("Please enter name");
					} else if (email_id.isEmpty()) {
						txt_error_message.setText("Please enter email id");
					} else if (!ValidationUtil.emailCheck(email_id)) {
						txt_error_message.setText("Please enter a valid email address");
					} else if (password.isEmpty()) {
						txt_error_message.setText("Please enter password");
					} else if (password.length() != 4) {
						txt_error_message.setText("Password length should be 4 digits");
					} else if (confirm_password.isEmpty()) {
						txt_error_message.setText("Please enter confirm password");
					} else if (confirm_password.length() != 4) {
						txt_error_message.setText("Confirm Password length should be 4 digits");
					} else {
						if (password.equals(confirm_password)) {
							txt_error_message.setText("");
							callWebServices(name, email_id, password);
						} else {
							txt_error_message.setText("Password & Confirm Password does not match");
						}
					}
				}
			}
		});
	}
	
	/**
	 * Clears the error and disables the button so a second tap cannot send a duplicate request.
	 * The request uses task code 106, which both callbacks test.
	 */
	public void callWebServices(String name, String email_id, String password) {
		try {
			txt_error_message.setText("");
			btn_save.setEnabled(false);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("url", "https://expenses-app.example/api/ws-add-password");
			params.put("name", name);
			params.put("email_id", email_id);
			params.put("password", password);
			params.put("device_serial_no", ValidationUtil.getSerialNumber(this));
			MyVolleyPostMethod myVolleyPostMethod = new MyVolleyPostMethod(this, params, 106,
					true);
		} catch (Exception e) {
			AppController.getInstance().trackException(e);
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onTaskCompleted(String response, int taskCode) {
		if (taskCode == 106) {
			try {
				// The raw response is saved before parsing, so it is kept even when error_code
				// reports a failure. PinLockActivity later parses the value from
				// getPasswordResponse the same way for its forgot-password request.
				sharedUtil.addPasswordResponse(response);
				DEM password = ResponseUtil.getAppPassword(response);
				// On error code 1, the password from the response is saved as the app PIN. The
				// button is re-enabled and the activity closed after 1000 ms. Any other code shows
				// the server message and re-enables the button at once.
				if (password.getError_code() == 1) {
					sharedUtil.addPassword(password.getPassword().getPassword());
					ShowToast.showToast(password.getMsg(), this);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							btn_save.setEnabled(true);
							overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
							finish();
						}
					}, 1000);
				} else {
					txt_error_message.setText(password.getMsg());
					btn_save.setEnabled(true);
				}
			} catch (Exception e) {
				// A parse failure leaves the user on the form with the button enabled again.
				e.printStackTrace();
				btn_save.setEnabled(true);
			}
		}
	}
	
	@Override
	public void onTaskFailed(String response, int taskCode) {
		if (taskCode == 106) {
			// A failed request is only logged; the button is re-enabled so the user can retry.
			Logs.showLogE(TAG, response);
			btn_save.setEnabled(true);
		}
	}
}
