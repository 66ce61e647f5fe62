/*
 * Shows a modal dialog with two date pickers under "From Date" and "To Date" tabs and reports the
 * chosen range to a registered callback. showDialog builds the view, seeds both dates from the
 * from-picker's initial date and wires the listeners. Later, changes to the from-date raise the
 * to-picker's minimum and reset it. fromDate and toDate are fields updated by the picker listeners
 * and read by the submit button, so the callback gets whatever they last held.
 * setDatePickerClickListener can be called before or after showDialog, because the listener field
 * is read only when submit is pressed.
 */
package com.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import com.galletra.R;
import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;
import java.util.Date;

public class FromToDatePickerDialog {
    public Context context;
    public Dialog dialog;
    /**
     * Hold the current range. Both are null until showDialog runs, and both are reassigned on
     * every picker change.
     */
    public Date fromDate, toDate;
    public DatePickerDialogClick datePickerDialog;

    public FromToDatePickerDialog(Context context) {
        this.context = context;
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * month is zero-based, as DatePicker supplies it and Calendar.MONTH expects. Only the date
     * fields are set, so the returned Date keeps the current time of day.
     */
    public static Date getDateFromPicker(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        return calendar.getTime();
    }

    public void setDatePickerClickListener(DatePickerDialogClick datePickerDialog) {
        this.datePickerDialog = datePickerDialog;
    }

    /**
     * Each call builds a new Dialog and replaces the field without dismissing a dialog that is
     * already showing.
     */
    public FromToDatePickerDialog showDialog() {
        if (dialog != null)
            dialog = null;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.from_to_date_picker);
        // With cancelable off, back presses and outside taps do nothing, so only the two buttons
        // close the dialog.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();
        final TabLayout tabLayout = (TabLayout) dialog.findViewById(R.id.tabs);
        final DatePicker fromDatePicker = (DatePicker) dialog.findViewById(R.id.fromDatePicker);
        final DatePicker toDatePicker = (DatePicker) dialog.findViewById(R.id.toDatePicker);
        Button button_cancel = (Button) dialog.findViewById(R.id.button_cancel);
        Button button_submit = (Button) dialog.findViewById(R.id.button_submit);

        // The tabs are added before the tab listener is attached, so the automatic selection of
        // the first tab does not run it. The initial visibility of the two pickers therefore comes
        // from the layout.
        tabLayout.addTab(tabLayout.newTab().setText("From Date"));
        tabLayout.addTab(tabLayout.newTab().setText("To Date"));

        final int iDay = fromDatePicker.getDayOfMonth();
        final int iMonth = fromDatePicker.getMonth();
        final int iYear = fromDatePicker.getYear();
        fromDate = getDateFromPicker(iDay, iMonth, iYear);
        // The to-picker cannot go earlier than the from-date, so a range starts with toDate equal
        // to fromDate.
        toDatePicker.setMinDate(fromDate.getTime());
        // These also read the from-picker, so the to-picker starts on the same day as the
        // from-picker.
        final int tDay = fromDatePicker.getDayOfMonth();
        final int tMonth = fromDatePicker.getMonth();
        final int tYear = fromDatePicker.getYear();

        toDate = getDateFromPicker(iDay, iMonth, iYear);
        final DatePicker.OnDateChangedListener toDateChanged = (view1, year1, monthOfYear1, dayOfMonth1) ->
                toDate = getDateFromPicker(dayOfMonth1, monthOfYear1, year1);
        toDatePicker.init(tYear, tMonth, tDay, toDateChanged);

        fromDatePicker.init(iYear, iMonth, iDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                fromDate = getDateFromPicker(dayOfMonth, monthOfYear, year);
                toDatePicker.setMinDate(fromDate.getTime());
                // Each from-date change re-inits the to-picker to its original initial date, which
                // the new limit may move up, and toDate follows the date it shows.
                toDatePicker.init(tYear, tMonth, tDay, toDateChanged);
                toDate = getDateFromPicker(toDatePicker.getDayOfMonth(), toDatePicker.getMonth(), toDatePicker.getYear());

            }
        });

        // Cancel closes the dialog without calling the callback.
        button_cancel.setOnClickListener(v -> dismissDialog());

        // Submit passes the dates last set by the pickers. With no callback registered, it only
        // closes the dialog.
        button_submit.setOnClickListener(v -> {
            if (datePickerDialog != null) {
                datePickerDialog.onSelectFromDateToDate(fromDate, toDate);
            }
            dismissDialog();
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Position 0 shows only the from-picker and position 1 only the to-picker, so just
                // one picker is visible at a time.
                switch (tabLayout.getSelectedTabPosition()) {
                    case 0:
                        toDatePicker.setVisibility(View.GONE);
                        fromDatePicker.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        toDatePicker.setVisibility(View.VISIBLE);
                        fromDatePicker.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return null;
    }

    public interface DatePickerDialogClick {
        void onSelectFromDateToDate(Date fromDate, Date toDate);
    }
}
