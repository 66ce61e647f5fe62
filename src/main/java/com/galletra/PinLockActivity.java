/*
 * Gates entry to MainActivity behind a PIN, using PinLockView with indicator dots. When no PIN is
 * stored, the first entry is held and the second must match it before it is saved. When a PIN is
 * stored, each entry is compared with it. The forgot-password link sends the saved account details
 * to a web service and reports the reply in a dialog or toast.
 */
package com.galletra;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.database.SharedUtil;
import com.model.DEM;
import com.model.Password;
import com.pin_lock_view.IndicatorDots;
import com.pin_lock_view.PinLockListener;
import com.pin_lock_view.PinLockView;
import com.util.Logs;
import com.util.ResponseUtil;
import com.util.ShowToast;
import com.util.ValidationUtil;
import com.talritro.MyVolleyPostMethod;
import com.talritro.VolleyCompleteListener;

import java.util.HashMap;

import org.json.JSONObject;

public class PinLockActivity extends AppCompatActivity implements VolleyCompleteListener {
	public static final String TAG = PinLockActivity.class.getSimpleName();
	public PinLockView mPinLockView;
	public IndicatorDots mIndicatorDots;
	public TextView txt_message, txt_forgot_password;
	public SharedUtil sharedUtil;
	public String new_password, confirm_password;
	/**
	 * Setup step: 0 while the first PIN is being entered, 1 while it is being confirmed. It is
	 * only used when no PIN is stored.
	 */
	public int count = 0;
	public PinLockListener mPinLockListener = new PinLockListener() {
		@Override
		public void onComplete(String pin) {
			Logs.showLogD(TAG, mPinLockView.getPinLength() + " length");
			// A null stored password puts the screen in setup mode; otherwise it is unlocking.
			if (sharedUtil.getPassword() == null) {
				// This is tested before the count == 0 block. count only becomes 1 inside the
				// delayed runnable, so a single completion never runs both blocks.
				if (count == 1) {
					confirm_password = pin;
					if (new_password.equals(confirm_password)) {
						sharedUtil.addPassword(new_password);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(PinLockActivity.this, MainActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
								finish();
							}
						}, 200);
					} else {
						// On a mismatch, count stays 1 and new_password is kept, so each further
						// entry is compared again with the first PIN.
						txt_message.setText("Wrong Password");
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								mPinLockView.resetPinLockView();
							}
						}, 1000);
					}
				}
				if (count == 0) {
					// After 1000 ms the dots are cleared, the prompt changes and the first PIN is
					// remembered. count becomes 1 only then.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							txt_message.setText("Re-enter Password");
							mPinLockView.resetPinLockView();
							new_password = pin;
							count = 1;
						}
					}, 1000);
				}
			} else {
				// A match opens MainActivity after 200 ms and finishes this screen. A wrong PIN
				// shows an error and clears the dots after 800 ms.
				if (pin.equals(sharedUtil.getPassword())) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(PinLockActivity.this, MainActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
							finish();
						}
					}, 200);
				} else {
					txt_message.setText("Wrong Password");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mPinLockView.resetPinLockView();
						}
					}, 800);
				}
			}
		}
		
		@Override
		public void onEmpty() {
		}
		
		@Override
		public void onPinChange(int pinLength, String intermediatePin) {
			// Each keypress resets the prompt, replacing any "Wrong Password" text with the
			// message for the current step.
			if (count == 1) {
				txt_message.setText("Re-enter Password");
			} else {
				txt_message.setText("Enter Password");
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_pin_lock);
		
		sharedUtil = new SharedUtil(this);
		txt_message = (TextView) findViewById(R.id.txt_message);
		txt_forgot_password = (TextView) findViewById(R.id.txt_forgot_password);
		mPinLockView = (PinLockView) findViewById(R.id.pin_lock_view);
		mIndicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);
		mPinLockView.attachIndicatorDots(mIndicatorDots);
		mPinLockView.setPinLockListener(mPinLockListener);
		txt_forgot_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is made only if a saved server response exists and parses to a
				// non-null password record. Otherwise the tap does nothing.
				if (sharedUtil.getPasswordResponse() != null) {
					DEM password = ResponseUtil.getAppPassword(sharedUtil.getPasswordResponse());
					if (password.getPassword() != null) {
						callWebServices(password.getPassword());
					}
				}
			}
		});
		mIndicatorDots.setIndicatorType(2);
	}
	
	/**
	 * Sends name, email, password and device serial to the forgot-password endpoint. The activity
	 * is passed as listener, and 107 is the task code checked in both callbacks. Any exception is
	 * only printed.
	 */
	public void callWebServices(Password password) {
		try {
			HashMap<String, String> params = new HashMap<>();
			params.put("url", "https://expenses-app.example/api/ws-forgot-password");
			params.put("name", password.getName());
			params.put("email_id", password.getEmail_id());
			params.put("password", password.getPassword());
			params.put("device_serial_no", ValidationUtil.getSerialNumber(this));
			MyVolleyPostMethod myVolleyPostMethod = new MyVolleyPostMethod(this, params, 107,
					true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onTaskCompleted(String response, int taskCode) {
		if (taskCode == 107) {
			Logs.showLogE(TAG, response);
			try {
				JSONObject mainObj = new JSONObject(response);
				// A missing error_code stays 0 and takes the toast branch. A missing msg stays
				// null.
				int errorCode = 0;
				if (!mainObj.isNull("error_code"))
					errorCode = mainObj.getInt("error_code");
				String Msg = null;
				if (!mainObj.isNull("msg"))
					Msg = mainObj.getString("msg");
				
				// Code 1 shows the message in a dialog; any other code shows it as a toast.
				if (errorCode == 1) {
					showMessage(this, Msg);
				} else {
					ShowToast.showToast(Msg, this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onTaskFailed(String response, int taskCode) {
		if (taskCode == 107) {
			Logs.showLogE(TAG, response);
		}
	}
	
	/**
	 * Both buttons only dismiss the dialog; neither triggers any further action.
	 */
	private void showMessage(Context context, String msg) {
		new AlertDialog.Builder(context)
				.setTitle("Message")
				.setMessage(msg)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create().show();
	}
}
