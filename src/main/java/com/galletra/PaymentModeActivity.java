/*
 * Shows the stored payment modes in a searchable list and lets the user add, rename and delete
 * them through dialogs. Two lists are kept in step: paymentModes is what the RecyclerView shows,
 * and arraylist is the full set from the database that search filters against. Every change to the
 * data, whether from search, add, update or delete, ends in populate(), which rebuilds the adapter
 * or shows the empty-state text. Edit and delete requests come back from
 * PaymentModeRecyclerAdapter through the iPaymentModeRecyclerAdapterClick interface, with a
 * position into the displayed list.
 */
package com.galletra;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.PaymentModeRecyclerAdapter;
import com.common.CommonVars;
import com.database.DBUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.model.PaymentMode;
import com.util.KeyboardUtils;
import com.util.Logs;
import com.util.ShowToast;
import com.talritro.AppController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class PaymentModeActivity extends AppCompatActivity
		implements PaymentModeRecyclerAdapter.iPaymentModeRecyclerAdapterClick {
	public static final String TAG = PaymentModeActivity.class.getSimpleName();
	public FloatingActionButton fab;
	public MaterialSearchView searchView;
	public DBUtil dbUtil;
	/**
	 * paymentModes is the displayed, possibly filtered list; arraylist always holds the unfiltered
	 * set, so a filter can be undone without a database read.
	 */
	public ArrayList<PaymentMode> paymentModes, arraylist;
	public TextView txt_no_data_found;
	public RecyclerView recyclerView;
	public PaymentModeRecyclerAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Payment Mode List");
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initView();
	}
	
	/**
	 * Loads the data before wiring the views and ends with populate(), so the list is on screen as
	 * soon as the activity opens.
	 */
	private void initView() {
		paymentModes = new ArrayList<>();
		arraylist = new ArrayList<>();
		dbUtil = DBUtil.getInstance(this);
		// The list from getPaymentMode replaces the empty one made above, and arraylist takes a
		// copy of its contents so later clearing of paymentModes does not touch it.
		paymentModes = dbUtil.getPaymentMode();
		arraylist.addAll(paymentModes);
		
		searchView = findViewById(R.id.search_view);
		searchView.setVoiceSearch(false);
		searchView.setHintTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
		searchView.setCursorDrawable(R.drawable.custom_cursor);
		searchView.setEllipsize(true);
		fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppController.getInstance().trackEvent("Add Payment Mode", "Button Click", "Add Payment Mode");
				showAddPaymentModeDialog(PaymentModeActivity.this, "Add Payment Mode");
			}
		});
		searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {
				Logs.showLogE(TAG, s);
				return false;
			}
			
			@Override
			public boolean onQueryTextChange(String s) {
				// Filtering runs on every keystroke, not just on submit.
				filter(s);
				return false;
			}
		});
		txt_no_data_found = (TextView) findViewById(R.id.txt_no_data_found);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setHasFixedSize(true);
		populate();
	}
	
	/**
	 * Rebuilds paymentModes in place from arraylist and redraws. An empty query restores the full
	 * list. Otherwise the match is a case-insensitive substring test under the default locale: the
	 * query "CA" becomes "ca" and keeps "Cash" and "Card" but drops "Cheque".
	 */
	public RecyclerView.Adapter filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		// The list is cleared in place, so the adapter that holds it sees the change before
		// populate() replaces that adapter.
		paymentModes.clear();
		if (charText.length() == 0) {
			paymentModes.addAll(arraylist);
		} else {
			for (int i = 0; i < arraylist.size(); i++) {
				if (arraylist.get(i).getName().toLowerCase(Locale.getDefault()).contains(charText)) {
					paymentModes.add(arraylist.get(i));
				}
			}
		}
		populate();
		return null;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search, menu);
		MenuItem item = menu.findItem(R.id.search);
		searchView.setMenuItem(item);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
				finish();
				break;
		}
		// The search item is left to the MaterialSearchView bound in onCreateOptionsMenu, so it is
		// consumed here and not passed on.
		if (item.getItemId() == R.id.search) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AppController.getInstance().trackScreenView(TAG);
	}
	
	/**
	 * A new adapter is built on every call rather than updating the old one. An empty list hides
	 * the RecyclerView and shows "No Payment Mode Found" instead.
	 */
	public void populate() {
		if (paymentModes.size() != 0) {
			txt_no_data_found.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			adapter = new PaymentModeRecyclerAdapter(this, null, paymentModes);
			recyclerView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			txt_no_data_found.setVisibility(View.VISIBLE);
			txt_no_data_found.setText("No Payment Mode Found");
			recyclerView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
	}
	
	/**
	 * Reuses the popup_category layout for a new payment mode. The radio group in that layout is
	 * hidden and the text field is relabelled. An empty name only shows an error and keeps the
	 * dialog open.
	 */
	private void showAddPaymentModeDialog(Context context, String title) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_category);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		final DBUtil dbUtil = DBUtil.getInstance(context);
		TextView txt_name = (TextView) dialog.findViewById(R.id.txt_name);
		txt_name.setText(title);
		RadioGroup radio_group = (RadioGroup) dialog.findViewById(R.id.radio_group);
		radio_group.setVisibility(View.GONE);
		final EditText edt_category_name = (EditText) dialog.findViewById(R.id.edt_category_name);
		edt_category_name.setHint("Payment Mode");
		final TextView txt_error_message = (TextView) dialog.findViewById(R.id.txt_error_message);
		Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtils.hideSoftKeyboard(v);
				String modeName = edt_category_name.getText().toString();
				if (modeName.isEmpty()) {
					txt_error_message.setText("Please enter payment mode");
				} else {
					
					AppController.getInstance().trackEvent("Add Payment Mode", modeName, modeName);
					// The id passed to the new PaymentMode comes straight from
					// getPaymentModeMaxId.
					int id = dbUtil.getPaymentModeMaxId();
					PaymentMode paymentMode = new PaymentMode(id, modeName);
					if (dbUtil.addPaymentMode(paymentMode)) {
						// CommonVars.isPaymentModeAdd is set only when the insert reports success.
						CommonVars.isPaymentModeAdd = true;
						ShowToast.showToast("Payment Mode save successfully", PaymentModeActivity.this);
					} else {
						ShowToast.showToast("Payment Mode save failed", PaymentModeActivity.this);
					}
					
					// Both lists are reloaded from the database after either outcome. The old list
					// is emptied before paymentModes is pointed at the new one. The full set is
					// shown afterwards, even if a search query was active.
					paymentModes.clear();
					paymentModes = dbUtil.getPaymentMode();
					arraylist.clear();
					arraylist.addAll(paymentModes);
					populate();
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}
	
	@Override
	public void showUpdatePaymentModeDialog(Context context, String title, final int position, final PaymentMode paymentMode) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_category);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		final DBUtil dbUtil = DBUtil.getInstance(context);
		TextView txt_name = (TextView) dialog.findViewById(R.id.txt_name);
		txt_name.setText(title);
		RadioGroup radio_group = (RadioGroup) dialog.findViewById(R.id.radio_group);
		radio_group.setVisibility(View.GONE);
		final EditText edt_category_name = (EditText) dialog.findViewById(R.id.edt_category_name);
		edt_category_name.setHint("Payment Mode");
		final TextView txt_error_message = (TextView) dialog.findViewById(R.id.txt_error_message);
		Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
		edt_category_name.setText(paymentMode.getName());
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtils.hideSoftKeyboard(v);
				String modeName = edt_category_name.getText().toString();
				if (modeName.isEmpty()) {
					txt_error_message.setText("Please enter payment mode");
				} else {
					PaymentMode paymentModeObj = new PaymentMode(paymentMode.getId(), modeName);
					if (dbUtil.updatePaymentMode(paymentModeObj)) {
						ShowToast.showToast("Payment Mode update successfully", context);
					} else {
						ShowToast.showToast("Payment Mode update failed", context);
					}
					// Both lists are patched in memory instead of reloaded. replaceAll swaps each
					// element of arraylist that PaymentMode.equals matches to the old object, so a
					// later filter finds the new name.
					PaymentModeActivity.this.paymentModes.set(position, paymentModeObj);
					Collections.replaceAll(arraylist, paymentMode, paymentModeObj);
					populate();
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}
	
	@Override
	public void deletePaymentMode(final int position) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(PaymentModeActivity.this);
		builder.setMessage("Are you sure you want to delete ?")
				.setCancelable(true)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						boolean isDeleted = DBUtil.getInstance(PaymentModeActivity.this).deletePaymentMode(paymentModes.get(position).getId());
						if (isDeleted) {
							ShowToast.showToast("Delete Successfully", PaymentModeActivity.this);
							// remove(position) returns the removed object, which is then removed
							// from the full list by equality. This keeps the filtered and
							// unfiltered lists in step.
							arraylist.remove(paymentModes.remove(position));
							populate();
						}
						dialog.cancel();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		final android.app.AlertDialog alert = builder.create();
		alert.show();
	}
}
