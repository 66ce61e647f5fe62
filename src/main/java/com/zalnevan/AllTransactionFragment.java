/*
 * Lists the user's saved transactions in a fragment and lets the user re-sort them, filter them
 * through a separate activity, and ask the host activity for Excel or PDF exports. Every reload
 * goes through showTransactions, which shows a loader, runs AllTransactionThread with an optional
 * column name and rebuilds the list and card visibility in the listener callback. Sorting and
 * filtering record their choice in the shared static CommonVars.query_type before reloading, and
 * showTransactions reads it back to decide whether to hide the summary card. Edits and deletes
 * made in another screen return through onActivityResult and patch the loaded list in place, then
 * recompute the balance row at its end.
 */
package com.zalnevan;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.FilterSubMenuRecyclerAdapter;
import com.adapter.TransactionAdapter;
import com.base.BaseFragment;
import com.common.CommonVars;
import com.common.TransactionListener;
import com.galletra.FiltersActivity;
import com.galletra.R;
import com.database.DBUtil;
import com.database.SharedUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.model.Filter;
import com.model.FilterSubMenu;
import com.model.IncomeExpenses;
import com.model.Transaction;
import com.util.AllTransactionThread;
import com.util.CalenderUtil;
import com.util.ResponseUtil;
import com.util.ShowToast;
import com.talritro.AppController;
import com.talritro.ShowLoader;

import java.util.ArrayList;
import java.util.Calendar;

import org.jsoup.internal.StringUtil;

public class AllTransactionFragment extends BaseFragment {

    public static final String TAG = AllTransactionFragment.class.getSimpleName();
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult;
     * FILTER_TRANSACTION triggers a full reload, UPDATE_DELETE_TRANSACTION an in-place patch.
     */
    public static final int FILTER_TRANSACTION = 102;
    public static final int UPDATE_DELETE_TRANSACTION = 101;
    /**
     * Set in onAttach from the host activity and used for every dialog, database call and cast to
     * Activity, so it is only valid once the fragment is attached.
     */
    public Context context;
    public View view;
    /**
     * Host activity cast in onAttach; stays null if the host does not implement the interface.
     */
    public iAllTransactionFragmentClick iAllTransactionFragmentClickObj;
    public DBUtil dbUtil;
    public SharedUtil sharedUtil;
    public LinearLayout layout_sort_by, layout_filter, layout_save_excel, layout_save_pdf;
    public TextView txt_to_date, txt_from_date, txt_no_data_found;
    public Dialog dialog;
    /**
     * Sort options built once per view, so the selection flags kept on these objects carry over
     * between openings of the sort popup.
     */
    public ArrayList<FilterSubMenu> filterSubMenus;
    public RecyclerView allTransactionRecyclerView;
    /**
     * transactions is what the adapter shows and what onActivityResult patches; arraylist is
     * refilled with a copy of the same items on every load.
     */
    public ArrayList<Transaction> transactions, arraylist;
    public AdView mAdView;
    public ShowLoader showLoader;
    public CardView card_view, card_view1;
    public TransactionAdapter adapter;

    public AllTransactionFragment() {
        // Required empty public constructor
    }

    /**
     * Wires up views, listeners and helpers, then starts the first load with no sort column;
     * relies on context having been set by onAttach.
     */
    private void initView(View view) {

        AppController.getInstance().trackScreenView(TAG);

        transactions = new ArrayList<>();
        arraylist = new ArrayList<>();
        dbUtil = DBUtil.getInstance(context);
        sharedUtil = new SharedUtil(context);

        filterSubMenus = new ArrayList<>();
        // The sort popup and its Done handler both work on this same list, so the selection made
        // in the dialog is read back from here.
        filterSubMenus.addAll(ResponseUtil.getSort());

        card_view = (CardView) view.findViewById(R.id.card_view);
        layout_sort_by = (LinearLayout) view.findViewById(R.id.layout_sort_by);
        layout_filter = (LinearLayout) view.findViewById(R.id.layout_filter);
        card_view1 = (CardView) view.findViewById(R.id.card_view1);
        layout_save_excel = (LinearLayout) view.findViewById(R.id.layout_save_excel);
        layout_save_pdf = (LinearLayout) view.findViewById(R.id.layout_save_pdf);
        txt_no_data_found = (TextView) view.findViewById(R.id.txt_no_data_found);
        allTransactionRecyclerView = (RecyclerView) view.findViewById(R.id.allTransactionRecyclerView);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        allTransactionRecyclerView.setLayoutManager(llm);
        allTransactionRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        // Sets the orientation after the manager is attached; the manager is the same object, so
        // the order has no effect.
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        allTransactionRecyclerView.setHasFixedSize(true);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        layout_sort_by.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup title is passed in and also shown in the dialog header.
                showSortPopup(context, "Sort By");
            }
        });

        layout_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Launched from the host activity, so the result reaches the activity first; this
                // fragment's onActivityResult only sees it if the activity forwards it.
                Intent intent = new Intent(context, FiltersActivity.class);
                ((Activity) context).startActivityForResult(intent, FILTER_TRANSACTION);
            }
        });

        layout_save_excel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Export work is delegated to the host through the interface.
                iAllTransactionFragmentClickObj.setExcelButtonClick();
            }
        });

        layout_save_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iAllTransactionFragmentClickObj.setPDFButtonClick();

            }
        });

        // Initial load with no sort column, using whatever CommonVars.query_type currently holds.
        showTransactions(null);
    }

    /**
     * Looks up the banner and requests an ad; called both on view creation and after a non-empty
     * load, each time reassigning mAdView to the same view.
     */
    private void loadAd(View view) {
        // Find the ad view
        mAdView = (AdView) view.findViewById(R.id.adView);

        // Request ad
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Same steps as loadAd, used on the empty-result path inside a try block.
     */
    private void loadAd1(View view) {
        // Find the ad view
        mAdView = (AdView) view.findViewById(R.id.adView);

        // Request ad
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Builds a dialog with from and to fields that open date pickers; the chosen dates are written
     * into txt_from_date and txt_to_date by the listener classes below.
     */
    private void showCustomDateDialog(Context context, String name) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_custom_date);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView txt_name = (TextView) dialog.findViewById(R.id.txt_name);
        txt_name.setText(name);

        Button btn_done = (Button) dialog.findViewById(R.id.btn_done);

        // Stored in fields so the date listener classes can write the picked dates into them.
        txt_from_date = (TextView) dialog.findViewById(R.id.txt_from_date);
        txt_to_date = (TextView) dialog.findViewById(R.id.txt_to_date);

        txt_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pickers open only while this dialog is on screen.
                if (dialog != null && dialog.isShowing()) {
                    showDatePicker1();
                }
            }
        });

        txt_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    showDatePicker2();
                }
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fromDate = txt_from_date.getText().toString();
                String toDate = txt_to_date.getText().toString();
                // A blank field only produces a toast; the check does not keep the dialog open.
                if (fromDate.isEmpty()) {
                    ShowToast.showToast("Please select from date", context);
                } else if (toDate.isEmpty()) {
                    ShowToast.showToast("Please select to date", context);
                }
                // Runs on every Done press, whether or not both dates were filled.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens a picker preset to today; the selection goes to the from-date field through
     * CalenderSelectDateListener1.
     */
    private void showDatePicker1() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day_of_month = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(context, new CalenderSelectDateListener1(), year, month, day_of_month).show();
    }

    /**
     * Same as showDatePicker1 but feeds the to-date field through CalenderSelectDateListener2.
     */
    private void showDatePicker2() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day_of_month = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(context, new CalenderSelectDateListener2(), year, month, day_of_month).show();
    }

    /**
     * Shows the sort options in a dialog whose adapter works on filterSubMenus; the Done handler
     * then acts on every option marked selected.
     */
    private void showSortPopup(Context ctx, String name) {

        Filter filter = new Filter(2, "Sort", "dd,mm,yyyy", 1, false, filterSubMenus);

        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_sort_by);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView txt_name = (TextView) dialog.findViewById(R.id.txt_name);
        txt_name.setText(name);

        Button btn_done = (Button) dialog.findViewById(R.id.btn_done);

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(ctx, DividerItemDecoration.VERTICAL));
        LinearLayoutManager llm = new LinearLayoutManager(ctx);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        // Given the same filterSubMenus list that the Done handler scans, so selections made in
        // the list are what the loop below reads.
        RecyclerView.Adapter<FilterSubMenuRecyclerAdapter.HomeMenuDataHolder> adapter = new FilterSubMenuRecyclerAdapter(ctx, filter, filterSubMenus);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every selected entry is acted on in list order, so if two are selected,
                // query_type ends with the later one's id and two actions run.
                for (int i = 0; i < filterSubMenus.size(); i++) {
                    if (filterSubMenus.get(i).isSelected()) {
                        // Written before any reload so that showTransactions and the load thread
                        // see the new sort type.
                        CommonVars.query_type = filterSubMenus.get(i).getId();

                        AppController.getInstance().trackEvent("Sort Menu", "Click " + filterSubMenus.get(i).getName(), filterSubMenus.get(i).getName());


                        // Ids 1 and 5 reload with no column, id 2 opens the custom date dialog
                        // without reloading, and any other id reloads sorted by that option's
                        // column name.
                        if (filterSubMenus.get(i).getId() == 1) {
                            showTransactions(null);
                        } else if (filterSubMenus.get(i).getId() == 2) {
                            showCustomDateDialog(ctx, filterSubMenus.get(i).getName());
                        } else if (filterSubMenus.get(i).getId() == 5) {
                            showTransactions(null);
                        } else {
                            showTransactions(filterSubMenus.get(i).getColumn_name());
                        }

                    }
                }

                // Dismissed after acting on the selection, so the dialog closes even when nothing
                // was selected.
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Clears the current lists, shows a loader and, after 500 ms, starts AllTransactionThread with
     * the given column; all UI updates happen in the listener once the list arrives. Null means no
     * sort column.
     */
    private void showTransactions(String column_name) {

        transactions.clear();
        arraylist.clear();

        // A new loader is made on each call, and the callback below dismisses the one made by this
        // call.
        showLoader = new ShowLoader(context);
        showLoader.showDialog();

        TransactionListener transactionListener = new TransactionListener() {
            @Override
            public void onLoadTransactionList(ArrayList<Transaction> arrayList) {
                // Replaces the field with the delivered list instead of copying into it, so the
                // adapter built below and later patches in onActivityResult share this list
                // object.
                transactions = arrayList;
                arraylist.addAll(transactions);

                // With data, both cards are shown and an ad is requested again.
                if (transactions.size() != 0) {

                    loadAd(view);
                    card_view.setVisibility(View.VISIBLE);
                    card_view1.setVisibility(View.VISIBLE);


                } else {

                    // On an empty result with a nonzero query_type, the summary card is hidden
                    // only when the database has no income or expense rows at all; with query_type
                    // 0 it is always hidden.
                    if (CommonVars.query_type != 0) {
                        int total = dbUtil.getIncomeExpensesCount();
                        if (total == 0) {
                            card_view.setVisibility(View.GONE);
                        }
                    } else {
                        card_view.setVisibility(View.GONE);
                    }
                    card_view1.setVisibility(View.GONE);

                    try {
                        loadAd1(view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Swaps between the list and the empty message; a new adapter is built on each
                // non-empty load instead of reusing the old one.
                if (transactions.size() != 0) {
                    txt_no_data_found.setVisibility(View.GONE);
                    allTransactionRecyclerView.setVisibility(View.VISIBLE);
                    adapter = new TransactionAdapter(context, transactions);
                    allTransactionRecyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } else {
                    txt_no_data_found.setVisibility(View.VISIBLE);
                    allTransactionRecyclerView.setVisibility(View.GONE);
                }
                showLoader.dismissDialog();

            }
        };

        // The Handler posts to the looper of the calling thread; the loader is already showing
        // while the 500 ms delay runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AllTransactionThread thread = new AllTransactionThread(context, transactionListener, column_name);
                thread.execute((Object[]) null);
            }
        }, 500);
    }

    /**
     * Handles results from the filter screen and from the screen that edits or deletes a single
     * entry.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After filtering, query_type is set to 8 and the whole list is reloaded.
        if (requestCode == FILTER_TRANSACTION && resultCode == Activity.RESULT_OK) {
            CommonVars.query_type = 8;
            showTransactions(null);
        }

        if (requestCode == UPDATE_DELETE_TRANSACTION && resultCode == Activity.RESULT_OK) {

            if (data != null) {
                // All three extras default to -1, and the patch below runs only when none is
                // missing and status is not blank.
                int groupPosition = data.getIntExtra("groupPosition", -1);
                int position = data.getIntExtra("position", -1);
                int id = data.getIntExtra("expensesId", -1);

                String status = data.getStringExtra("status");

                if (!StringUtil.isBlank(status)) {

                    if (groupPosition != -1 && position != -1 && id != -1) {

                        // The updated row is fetched by id and put at the same child position
                        // inside its group.
                        if (status.equals("update")) {
                            IncomeExpenses obj = dbUtil.getIncomeExpensesById(id);

                            Transaction temp = transactions.get(groupPosition);
                            ArrayList<IncomeExpenses> list = transactions.get(groupPosition).getIncomeExpenses();
                            list.set(position, obj);
                            temp.setIncomeExpenses(list);
                            transactions.set(groupPosition, temp);

                            // The last element of transactions holds the balance row: income and
                            // expense totals are read again and getTotalBalance's result
                            // overwrites index size - 1.
                            String income_amount = dbUtil.getFilterTotalAmount(context, "1");
                            String expenses_amount = dbUtil.getFilterTotalAmount(context, "2");
                            Transaction transaction = dbUtil.getTotalBalance(income_amount, expenses_amount);
                            transactions.set(transactions.size() - 1, transaction);

                            adapter.notifyDataSetChanged();
                        }

                        // Removes the child row, and drops the group when it becomes empty.
                        if (status.equals("delete")) {

                            // A size of 2 means one group plus the balance row; if that group
                            // empties, everything is cleared and the empty state is shown instead
                            // of recomputing a balance.
                            if (transactions.size() == 2) {

                                transactions.get(groupPosition).getIncomeExpenses().remove(position);
                                if (transactions.get(groupPosition).getIncomeExpenses().size() == 0) {
                                    transactions.clear();
                                    txt_no_data_found.setVisibility(View.VISIBLE);
                                    card_view.setVisibility(View.GONE);
                                    card_view1.setVisibility(View.GONE);

                                    allTransactionRecyclerView.setVisibility(View.GONE);
                                } else {
                                    String income_amount = dbUtil.getFilterTotalAmount(context, "1");
                                    String expenses_amount = dbUtil.getFilterTotalAmount(context, "2");
                                    Transaction transaction = dbUtil.getTotalBalance(income_amount, expenses_amount);
                                    transactions.set(transactions.size() - 1, transaction);
                                }

                            } else {

                                // With several groups, an emptied group is removed; the balance
                                // row stays last, so index size - 1 still points at it. For
                                // example, with three groups plus balance, deleting the last child
                                // of group 1 leaves size 3, and index 2 is overwritten.
                                transactions.get(groupPosition).getIncomeExpenses().remove(position);
                                if (transactions.get(groupPosition).getIncomeExpenses().size() == 0) {
                                    transactions.remove(groupPosition);
                                }
                                String income_amount = dbUtil.getFilterTotalAmount(context, "1");
                                String expenses_amount = dbUtil.getFilterTotalAmount(context, "2");
                                Transaction transaction = dbUtil.getTotalBalance(income_amount, expenses_amount);
                                transactions.set(transactions.size() - 1, transaction);
                            }

                            // Works without a new adapter because the adapter was built from this
                            // same list object.
                            adapter.notifyDataSetChanged();
                        }

                    }
                }
            }
        }
    }

    /**
     * Keeps the activity as context and as the export callback; the cast failure is caught and
     * printed rather than thrown.
     */
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
        try {
            iAllTransactionFragmentClickObj = (iAllTransactionFragmentClick) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_all_transaction, container, false);
        // initView already starts a load whose callback may request ads later; this call requests
        // the first ad straight away.
        initView(view);

        try {
            loadAd(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Forwards the fragment lifecycle to the banner; null until loadAd has run.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Called when the fragment is no longer in use.  This is called
     * after {@link #onStop()} and before {@link #onDetach()}.
     */
    @Override
    public void onDestroy() {
        // Releases the banner's resources when the fragment is destroyed.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Lets the host activity handle the export buttons of this fragment.
     */
    public interface iAllTransactionFragmentClick {
        /**
         * Called when the PDF export area is tapped.
         */
        void setPDFButtonClick();

        void setExcelButtonClick();
    }

    /**
     * Formats the picked date for the from-date field.
     */
    public class CalenderSelectDateListener1 implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker datepicker, int year, int month, int day_of_month) {
            // DatePicker months are zero-based, hence + 1: day 9 with month index 0 builds "9-1-"
            // followed by the year before CalenderUtil.convertDate1 formats it.
            txt_from_date.setText(CalenderUtil.convertDate1(context, day_of_month + "-" + (month + 1) + "-" + year));
        }
    }

    /**
     * Same conversion as CalenderSelectDateListener1, written into the to-date field.
     */
    public class CalenderSelectDateListener2 implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker datepicker, int year, int month, int day_of_month) {
            txt_to_date.setText(CalenderUtil.convertDate1(context, day_of_month + "-" + (month + 1) + "-" + year));
        }
    }
}
