/*
 * Shows the categories in a searchable list and lets the user add, edit and delete them, saving
 * each change through DBUtil. On create all rows are loaded into two lists: arraylist keeps the
 * full set, and categories holds the rows shown, which populate hands to a new adapter. Each
 * change of the search text calls filter, which rebuilds categories from arraylist. Add, edit and
 * delete update both lists after the database call, so a later filter sees the change. The adapter
 * calls showUpdateCategoryDialog and deleteCategory with an index into categories, not arraylist.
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

import com.adapter.CategoryRecyclerAdapter;
import com.common.CommonVars;
import com.database.DBUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.model.Category;
import com.util.KeyboardUtils;
import com.util.Logs;
import com.util.ShowToast;
import com.talritro.AppController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Lists the categories with search; the button adds one through popup_category, whose radio group
 * picks income ("1") or expense ("2"), and each row can be edited or deleted.
 */
public class CategoryActivity extends AppCompatActivity
		implements CategoryRecyclerAdapter.iCategoryRecyclerAdapterClick {
	public static final String TAG = CategoryActivity.class.getSimpleName();
	public FloatingActionButton fab;
	public MaterialSearchView searchView;
	public DBUtil dbUtil;
	/**
	 * categories is the shown, filtered list and arraylist the full copy. filter depends on
	 * arraylist holding every row, so any change must reach both lists.
	 */
	public ArrayList<Category> categories, arraylist;
	public TextView txt_no_data_found;
	public RecyclerView recyclerView;
	public CategoryRecyclerAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		// The matching exit animation is set in the home and back handlers below.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Category List");
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initView();
	}
	
	private void initView() {
		categories = new ArrayList<>();
		arraylist = new ArrayList<>();
		dbUtil = DBUtil.getInstance(this);
		// The list read from the database replaces the empty one above. arraylist gets the same
		// elements in a list of its own, so clearing categories in filter leaves arraylist whole.
		categories = dbUtil.getCategories();
		arraylist.addAll(categories);
		
		searchView = findViewById(R.id.search_view);
		searchView.setVoiceSearch(false);
		searchView.setHintTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
		searchView.setCursorDrawable(R.drawable.custom_cursor);
		searchView.setEllipsize(true);
		fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppController.getInstance().trackEvent("Add Category", "Button Click", "Add Category");
				showAddCategoryDialog(CategoryActivity.this, "Add Category");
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
				filter(s);
				return false;
			}
		});
		txt_no_data_found = (TextView) findViewById(R.id.txt_no_data_found);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		// Vertical is already the default orientation of LinearLayoutManager, so setting it after
		// setLayoutManager changes nothing.
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setHasFixedSize(true);
		populate();
	}
	
	public RecyclerView.Adapter filter(String charText) {
		// Both sides are lowercased with the default locale, so matching ignores case: typing
		// "SAL" keeps "Salary".
		charText = charText.toLowerCase(Locale.getDefault());
		// The shown list is emptied in place and refilled from the full list. An empty query puts
		// every row back.
		categories.clear();
		if (charText.length() == 0) {
			categories.addAll(arraylist);
		} else {
			for (int i = 0; i < arraylist.size(); i++) {
				if (arraylist.get(i).getName().toLowerCase(Locale.getDefault()).contains(charText)) {
					categories.add(arraylist.get(i));
				}
			}
		}
		populate();
		// The result is always null; the filtering shows only through populate.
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
				// Up closes the screen with the same reverse animation as the back button.
				overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
				finish();
				break;
		}
		// The search item is consumed here because the search view attached in onCreateOptionsMenu
		// opens itself.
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
	
	public void populate() {
		// An empty list covers both a table with no rows and a search that matched nothing; either
		// way the list is hidden and the message shown.
		if (categories.size() != 0) {
			txt_no_data_found.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			// A new adapter is built on every call over the current categories list, so rows
			// always match the list after a filter or edit.
			adapter = new CategoryRecyclerAdapter(this, null, categories);
			recyclerView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			txt_no_data_found.setVisibility(View.VISIBLE);
			txt_no_data_found.setText("No Category Found");
			recyclerView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
	}
	
	/**
	 * The checked radio button gives the type: radio_income "1", radio_expense "2"; none checked
	 * gives null, which the submit check reports.
	 */
	private String getCategoryType(RadioGroup radio_group) {
		if (radio_group.getCheckedRadioButtonId() == R.id.radio_income) {
			return "1";
		}
		if (radio_group.getCheckedRadioButtonId() == R.id.radio_expense) {
			return "2";
		}
		return null;
	}
	
	private void showAddCategoryDialog(Context context, String title) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_category);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		final DBUtil dbUtil = DBUtil.getInstance(context);
		TextView txt_name = (TextView) dialog.findViewById(R.id.txt_name);
		txt_name.setText(title);
		final RadioGroup radio_group = (RadioGroup) dialog.findViewById(R.id.radio_group);
		radio_group.setVisibility(View.VISIBLE);
		final EditText edt_category_name = (EditText) dialog.findViewById(R.id.edt_category_name);
		edt_category_name.setHint("Category Name");
		final TextView txt_error_message = (TextView) dialog.findViewById(R.id.txt_error_message);
		Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtils.hideSoftKeyboard(v);
				String categoryName = edt_category_name.getText().toString();
				String categoryType = getCategoryType(radio_group);
				// The type is checked before the name, so when both are missing only the type
				// message shows.
				if (categoryType == null) {
					txt_error_message.setText("Please select income or expense");
				} else if (categoryName.isEmpty()) {
					txt_error_message.setText("Please enter category");
				} else {
					
					AppController.getInstance().trackEvent("Add Category", categoryName, categoryName);
					// The value from getCategoryMaxId is passed as the new row's id.
					int id = dbUtil.getCategoryMaxId();
					Category category = new Category(id, categoryType, categoryName);
					if (dbUtil.addCategory(category)) {
						CommonVars.isCategoryAdd = true;
						ShowToast.showToast("Category save successfully", CategoryActivity.this);
					} else {
						ShowToast.showToast("Category save failed", CategoryActivity.this);
					}
					
					// The old shown list is cleared and replaced by a fresh read of the table,
					// then arraylist is rebuilt from it. The list matches the database whether the
					// save worked or not, and any search in progress is dropped.
					categories.clear();
					categories = dbUtil.getCategories();
					arraylist.clear();
					arraylist.addAll(categories);
					populate();
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}
	
	@Override
	public void showUpdateCategoryDialog(Context context, String title, final int position, final Category category) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_category);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		final DBUtil dbUtil = DBUtil.getInstance(context);
		TextView txt_name = (TextView) dialog.findViewById(R.id.txt_name);
		txt_name.setText(title);
		final RadioGroup radio_group = (RadioGroup) dialog.findViewById(R.id.radio_group);
		radio_group.setVisibility(View.VISIBLE);
		// A stored type of "2" checks expense; any other value, null included, checks income.
		radio_group.check("2".equals(category.getCategory_type()) ? R.id.radio_expense : R.id.radio_income);
		final EditText edt_category_name = (EditText) dialog.findViewById(R.id.edt_category_name);
		edt_category_name.setHint("Category Name");
		final TextView txt_error_message = (TextView) dialog.findViewById(R.id.txt_error_message);
		Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
		edt_category_name.setText(category.getName());
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtils.hideSoftKeyboard(v);
				String categoryName = edt_category_name.getText().toString();
				String categoryType = getCategoryType(radio_group);
				if (categoryType == null) {
					txt_error_message.setText("Please select income or expense");
				} else if (categoryName.isEmpty()) {
					txt_error_message.setText("Please enter category");
				} else {
					// The row's id is kept, so the update targets the same row while type and name
					// come from the dialog.
					Category categoryObj = new Category(category.getId(), categoryType, categoryName);
					if (dbUtil.updateCategory(categoryObj)) {
						ShowToast.showToast("Category update successfully", context);
					} else {
						ShowToast.showToast("Category update failed", context);
					}
					// position indexes the shown list. Category doesn't override equals, so
					// replaceAll finds the old object in arraylist by identity, which works
					// because both lists hold the same objects.
					CategoryActivity.this.categories.set(position, categoryObj);
					Collections.replaceAll(arraylist, category, categoryObj);
					populate();
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}
	
	@Override
	public void deleteCategory(final int position) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(CategoryActivity.this);
		builder.setMessage("Are you sure you want to delete ?")
				.setCancelable(true)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// position indexes the shown list, so under a filter this still deletes
						// the row the user picked.
						boolean isDeleted = DBUtil.getInstance(CategoryActivity.this).deleteCategory(categories.get(position).getId());
						if (isDeleted) {
							ShowToast.showToast("Delete Successfully", CategoryActivity.this);
							// remove(position) returns the removed Category, and that same object
							// is then removed from arraylist; both lists change only when the
							// database delete succeeded.
							arraylist.remove(categories.remove(position));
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
