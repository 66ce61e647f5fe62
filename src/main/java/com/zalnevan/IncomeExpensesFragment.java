/*
 * Records one income or expense entry. The "expense_type" argument, "1" for income or "2" for
 * expense, picks the categories shown in the category spinner, payment modes come from the same
 * DBUtil, and the date and time fields start at the current moment. Saving checks the inputs in a
 * fixed order, rounds the amount to two decimals, stores an IncomeExpenses row and resets the
 * form. A bill is chosen through the host's setFilePathClick, and its path is held in the static
 * MainActivity.filePath. onResume reloads a spinner when a CommonVars flag shows that new
 * categories or payment modes exist.
 */
package com.zalnevan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.adapter.CategoryAdapter;
import com.adapter.PaymentModeAdapter;
import com.base.BaseFragment;
import com.common.CommonVars;
import com.galletra.CategoryActivity;
import com.galletra.IncomeExpenseActivity;
import com.galletra.MainActivity;
import com.galletra.PaymentModeActivity;
import com.galletra.R;
import com.database.DBUtil;
import com.database.SharedUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;
import com.model.Category;
import com.model.IncomeExpenses;
import com.model.PaymentMode;
import com.util.CalenderUtil;
import com.util.CameraGalleryUtil;
import com.util.ConnectivityReceiver;
import com.util.InputFiltersUtils;
import com.util.KeyboardUtils;
import com.util.ShowToast;
import com.talritro.AppController;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.jsoup.internal.StringUtil;

public class IncomeExpensesFragment extends BaseFragment
{
	/**
	 * Used as the screen name in the tracking calls of onCreateView and onResume.
	 */
	public static final String TAG = IncomeExpensesFragment.class.getSimpleName();
	public iIncomeExpensesFragmentClick iIncomeExpensesFragmentClickObj;
	public ArrayList<Category> categories;
	public ArrayList<PaymentMode> paymentModes;
	public TextView txt_bill_path;
	public TextView txt_date, txt_time;
	public EditText edt_price, edt_description;
	public Spinner sp_category, sp_payment_mode;
	public Button btn_save;
	public Context context;
	public DBUtil dbUtil;
	public SharedUtil sharedUtil;
	/**
	 * Holds the type from the arguments. When it is missing, categories stay empty, so saving only
	 * asks for a category and never stores a record.
	 */
	public String expense_type;
	public AdView mAdView;
	public ImageView img_select_bill_path;

	public IncomeExpensesFragment()
	{
		// Required empty public constructor
	}

	/**
	 * The cast succeeds only if the host implements iIncomeExpensesFragmentClick. Otherwise the
	 * error is logged and the field stays null.
	 */
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		this.context = context;
		try
		{
			iIncomeExpensesFragmentClickObj = (iIncomeExpensesFragmentClick) context;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * initView must run before events and showDateTime, because they use the views and the
	 * sharedUtil it sets up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_income_expenses, container, false);
		AppController.getInstance().trackScreenView(TAG);
		initView(view);

		try
		{
			loadAd(view);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		events();
		showDateTime();
		return view;
	}

	private void initView(View view)
	{
		sharedUtil = new SharedUtil(context);
		dbUtil = DBUtil.getInstance(context);

		edt_price = view.findViewById(R.id.edt_price);

		sp_category = view.findViewById(R.id.sp_category);

		txt_date = view.findViewById(R.id.txt_date);
		txt_time = view.findViewById(R.id.txt_time);
		txt_bill_path = view.findViewById(R.id.txt_bill_path);
		txt_bill_path.setSelected(true);
		img_select_bill_path = view.findViewById(R.id.img_select_bill_path);
		edt_description = view.findViewById(R.id.edt_description);

		sp_payment_mode = view.findViewById(R.id.sp_payment_mode);

		btn_save = view.findViewById(R.id.btn_save);

		edt_price.setFilters(new InputFilter[]{new InputFiltersUtils.InputFilterMaxMinLength(15, 2)});

		categories = new ArrayList<>();
		Bundle bundle = getArguments();
		if(bundle != null)
		{
			expense_type = bundle.getString("expense_type");
			if(!StringUtil.isBlank(expense_type))
			{
				// For "1" the price hint becomes "Amount" and income categories load, and for "2"
				// expense categories load. Any other value leaves the list empty.
				if(expense_type.equals("1"))
				{
					edt_price.setHint("Amount");
					categories = dbUtil.getIncomeCategory();
				}
				if(expense_type.equals("2"))
				{
					categories = dbUtil.getExpenseCategory();
				}
			}
		}
		CategoryAdapter categoryAdapter = new CategoryAdapter(context, categories);
		sp_category.setAdapter(categoryAdapter);

		paymentModes = new ArrayList<>();
		// The stored payment modes replace the empty list created just above.
		paymentModes = dbUtil.getPaymentMode();
		PaymentModeAdapter paymentModeAdapter = new PaymentModeAdapter(context, paymentModes);
		sp_payment_mode.setAdapter(paymentModeAdapter);
	}

	private void events()
	{
		txt_date.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				KeyboardUtils.hideSoftKeyboard(view);
				showDatePicker();
			}
		});

		txt_time.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				KeyboardUtils.hideSoftKeyboard(view);
				showTimePicker();
			}
		});

		img_select_bill_path.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				KeyboardUtils.hideSoftKeyboard(view);
				iIncomeExpensesFragmentClickObj.setFilePathClick();
			}
		});

		btn_save.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				try
				{
					KeyboardUtils.hideSoftKeyboard(view);
					String price = edt_price.getText().toString();

					// With no categories, the toast shows and CategoryActivity opens 1500 ms
					// later. On return, onResume reloads the spinner if CommonVars.isCategoryAdd
					// was set.
					if(categories.size() == 0)
					{
						ShowToast.showToast("Please add category", context);
						new Handler().postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								Intent intent = new Intent(context, CategoryActivity.class);
								startActivity(intent);
							}
						}, 1500);

						return;
					}

					// The spinner position indexes the same list its adapter was built from, which
					// yields the category id to store.
					int category_id = categories.get(sp_category.getSelectedItemPosition()).getId();
					String date = txt_date.getText().toString();
					String time = txt_time.getText().toString();
					String description = edt_description.getText().toString();

					// Follows the same flow as the category check, but opens PaymentModeActivity.
					if(paymentModes.size() == 0)
					{
						ShowToast.showToast("Please add payment mode", context);
						new Handler().postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								Intent intent = new Intent(context, PaymentModeActivity.class);
								startActivity(intent);
							}
						}, 1500);

						return;
					}

					int payment_mode_id = paymentModes.get(sp_payment_mode.getSelectedItemPosition()).getId();

					// The checks run in this order, and the first failure shows a Snackbar and
					// stops the save. A category or payment mode id of 0 counts as nothing
					// selected.
					if(price.isEmpty())
					{
						Snackbar.make(view, "Please enter price", Snackbar.LENGTH_LONG).setAction("Action", null).show();
						return;
					}

					if(category_id == 0)
					{
						Snackbar.make(view, "Please select category", Snackbar.LENGTH_LONG).setAction("Action", null).show();
						return;
					}

					if(date.isEmpty())
					{
						Snackbar.make(view, "Please select date", Snackbar.LENGTH_LONG).setAction("Action", null).show();
						return;
					}
					if(time.isEmpty())
					{
						Snackbar.make(view, "Please select time", Snackbar.LENGTH_LONG).setAction("Action", null).show();
						return;
					}

					if(payment_mode_id == 0)
					{
						Snackbar.make(view, "Please select payment mode", Snackbar.LENGTH_LONG).setAction("Action", null).show();
						return;
					}

					if(expense_type != null)
					{
						if(expense_type.equals("1"))
						{
							// The event value is the stored currency symbol, a space and the price
							// exactly as typed, before rounding.
							AppController.getInstance().trackEvent("Add Income", categories.get(sp_category.getSelectedItemPosition()).getName(), sharedUtil.getCountryCurrency().getCurrency_symbol() + " " + price);
						}

						if(expense_type.equals("2"))
						{
							AppController.getInstance().trackEvent("Add Expense", categories.get(sp_category.getSelectedItemPosition()).getName(), sharedUtil.getCountryCurrency().getCurrency_symbol() + " " + price);
						}

						BigDecimal bigDecimal1 = new BigDecimal(price);
						BigDecimal bigDecimal2 = new BigDecimal(1);
						// Dividing by one with scale 2 and HALF_UP rounds the amount to two
						// places, so "12.345" is stored as "12.35" and "7" as "7.00". A price such
						// as "." throws here and the catch below asks for a price.
						BigDecimal bigDecimal3 = bigDecimal1.divide(bigDecimal2, 2, RoundingMode.HALF_UP);
						// The first argument, 0, is passed for a new record. The attachment path
						// comes from the static field in MainActivity, set by onActivityResult
						// when the file picked through setFilePathClick comes back.
						IncomeExpenses incomeExpenses = new IncomeExpenses(0, bigDecimal3 + "", category_id + "", CalenderUtil.convertDate5(context, date), CalenderUtil.convertTimeFormat1(context, time), MainActivity.filePath, description, payment_mode_id + "", expense_type);
						// When this returns false, the form keeps its contents and no message
						// appears.
						boolean isSave = dbUtil.addIncomeExpenses(incomeExpenses);
						if(isSave)
						{
							setClearText();
							ShowToast.showToast("Save Successfully", context);
						}
					}
				}
				catch(NumberFormatException e)
				{
					Snackbar.make(view, "Please enter price", Snackbar.LENGTH_LONG).setAction("Action", null).show();
				}
				catch(Exception e)
				{
					// Any other failure is only logged, and the form is left as it was.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sets up the same banner as the home screen, plus a listener that shows the ad only if
	 * ConnectivityReceiver reports a connection when it loads, and hides it otherwise.
	 */
	private void loadAd(View view)
	{
		MobileAds.initialize(context, new OnInitializationCompleteListener()
		{
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});

		mAdView = view.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		mAdView.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				if(ConnectivityReceiver.isConnected())
					mAdView.setVisibility(View.VISIBLE);
				else
					mAdView.setVisibility(View.GONE);
			}

			@Override
			public void onAdOpened() {}

			@Override
			public void onAdClosed() {}
		});
	}

	/**
	 * Called only after a successful save. Blanking MainActivity.filePath keeps the last bill from
	 * being attached to the next record.
	 */
	private void setClearText()
	{
		edt_price.setText(null);
		// Category, date, time, payment mode and the bill reset to their defaults after a save.
		sp_category.setSelection(0);
		showDateTime();
		edt_description.setText(null);
		sp_payment_mode.setSelection(0);
		MainActivity.filePath = "";
		txt_bill_path.setText(null);
	}

	/**
	 * Opens at today's date, and the chosen date comes back through CalenderSelectDateListener.
	 */
	private void showDatePicker()
	{
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dialog = new DatePickerDialog(context, new CalenderSelectDateListener(), year, month, day);
		dialog.show();
	}

	/**
	 * Fills both fields with the current moment, on first display and again after each save.
	 */
	@SuppressLint("SetTextI18n")
	private void showDateTime()
	{
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int minute = c.get(Calendar.MINUTE);
		int hour = c.get(Calendar.HOUR);

		// Calendar.MONTH counts from 0, so day 5 with MONTH 2 becomes "5-3-" plus the year before
		// convertDate1 formats it. The time uses the pattern stored in SharedUtil.
		txt_date.setText(CalenderUtil.convertDate1(context, day + "-" + (month + 1) + "-" + year));
		@SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(sharedUtil.getSelectTimeFormat());
		String currentDateandTime = sdf.format(new Date());
		txt_time.setText(currentDateandTime);
	}

	private void showTimePicker()
	{
		Calendar c = Calendar.getInstance();
		@SuppressWarnings("unused") int second = c.get(Calendar.SECOND);
		int minute = c.get(Calendar.MINUTE);
		// the dialog expects the hour of day (0-23), not the 12-hour value
		int hour = c.get(Calendar.HOUR_OF_DAY);
		// Passing false asks for the 12-hour picker, and the chosen time comes back through
		// TimeListener.
		TimePickerDialog dialog = new TimePickerDialog(context, new TimeListener(), hour, minute, false);
		dialog.show();
	}

	/**
	 * Each flag is cleared as soon as it is seen, so the list reloads once per change. Setting a
	 * new adapter puts that spinner back on its first entry.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		if(CommonVars.isCategoryAdd)
		{
			CommonVars.isCategoryAdd = false;

			if(expense_type != null)
			{
				if(expense_type.equals("1"))
				{
					categories = dbUtil.getIncomeCategory();
				}

				if(expense_type.equals("2"))
				{
					categories = dbUtil.getExpenseCategory();
				}
			}

			CategoryAdapter categoryAdapter = new CategoryAdapter(context, categories);
			sp_category.setAdapter(categoryAdapter);
		}

		if(CommonVars.isPaymentModeAdd)
		{
			CommonVars.isPaymentModeAdd = false;

			paymentModes = dbUtil.getPaymentMode();
			PaymentModeAdapter paymentModeAdapter = new PaymentModeAdapter(context, paymentModes);
			sp_payment_mode.setAdapter(paymentModeAdapter);
		}

		if(mAdView!=null)
			mAdView.resume();
		AppController.getInstance().trackScreenView(TAG);
	}

	/**
	 * Only a successful result for IncomeExpenseActivity.SELECT_FILES_DIALOG that carries a Uri is
	 * used, and any other result keeps the previous path. CameraGalleryUtil turns the Uri into a
	 * path string.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// MainActivity hands the picked file on; its path is kept for the next save and shown.
		if(resultCode == Activity.RESULT_OK && requestCode == IncomeExpenseActivity.SELECT_FILES_DIALOG && data != null && data.getData() != null)
		{
			MainActivity.filePath = CameraGalleryUtil.getPath(context, data.getData());
			txt_bill_path.setText(MainActivity.filePath);
		}
	}

	@Override
	public void onDestroy()
	{
		// mAdView is null when loadAd failed, so the banner is released only if it exists. onPause
		// and onResume use the same check.
		if(mAdView!=null)
			mAdView.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		if(mAdView!=null)
			mAdView.pause();
		super.onPause();
	}

	/**
	 * An inner class, so it can write txt_time. Hour and minute are joined without padding, so
	 * 9:05 reaches convertTimeFormat as "9:5".
	 */
	public class TimeListener implements TimePickerDialog.OnTimeSetListener
	{
		@SuppressLint("SetTextI18n")
		@Override
		public void onTimeSet(TimePicker view, int hour_of_day, int minute)
		{
			txt_time.setText(CalenderUtil.convertTimeFormat(context, hour_of_day + ":" + minute));
		}
	}

	/**
	 * Adds 1 to the zero-based month just as showDateTime does, so convertDate1 receives the same
	 * day-month-year form from both.
	 */
	public class CalenderSelectDateListener implements DatePickerDialog.OnDateSetListener
	{
		@SuppressLint("SetTextI18n")
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day)
		{
			txt_date.setText(CalenderUtil.convertDate1(context, day + "-" + (month + 1) + "-" + year));
		}
	}

// Container Activity must implement this interface
	public interface iIncomeExpensesFragmentClick
	{
		/**
		 * The host opens a file chooser. For the path to be kept, the result must reach
		 * onActivityResult here with request code IncomeExpenseActivity.SELECT_FILES_DIALOG.
		 */
		void setFilePathClick();
	}
}
