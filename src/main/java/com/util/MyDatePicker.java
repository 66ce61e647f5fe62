/*
 * Wraps a `DatePickerDialog` around a stored `Calendar` that sets the dialog's initial date. A
 * picked date is passed to the listener and then stored, so the next `showDatePicker` opens on it.
 * `setSelectedDate` can seed the calendar in advance. The listener must be set before a date is
 * picked, because `onDateSet` calls it without a null check.
 */
package com.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class MyDatePicker {

    public Context context;
    public Calendar calendar = Calendar.getInstance();

    public DatePickerDialogClick listener;

    public MyDatePicker(Context context) {
        this.context = context;
    }

    /**
     * The argument order is day, month, year, with a zero-based month as `Calendar` and
     * `DatePickerDialog` both use. The time of day is kept from the moment of the call, not reset
     * to midnight.
     */
    public static Date getDateFromPicker(int date, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, date);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);

        return calendar.getTime();
    }

    public Date getSelectedDate() {
        return calendar.getTime();
    }

    public void setDatePickerClickListener(DatePickerDialogClick listener) {
        this.listener = listener;
    }

    public void setSelectedDate(Date date) {
        calendar.setTime(date);
    }

    public void showDatePicker() {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new
                CalenderSelectDateListener(), year, month, date);

        datePickerDialog.show();
    }

    public void hideFutureDate() {
    }

    public void showFutureDate() {
    }

    public interface DatePickerDialogClick {
        void onSelectedDate(Date date);
    }

    public class CalenderSelectDateListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {

            // The dialog reports year, month, day, so the values are passed in reversed order to
            // match `getDateFromPicker`.
            Date date = MyDatePicker.getDateFromPicker(mDay, mMonth, mYear);
            listener.onSelectedDate(date);

            calendar.setTime(date);
        }
    }


}
