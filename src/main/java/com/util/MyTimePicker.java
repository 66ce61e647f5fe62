/*
 * Wraps a `TimePickerDialog` around a stored `Calendar` that supplies the dialog's starting hour
 * and minute; the calendar starts at the time of construction. A picked time is passed to the
 * listener, then stored so the next opening starts from it. The listener must be set first,
 * because `onTimeSet` calls it without a null check.
 */
package com.util;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class MyTimePicker  {

    public Context context;
    public Calendar calendar = Calendar.getInstance();

    public DatePickerDialogClick listener;

    public MyTimePicker(Context context) {
        this.context = context;
    }

    /**
     * Takes `hour` on a 0–23 scale. The date, seconds and milliseconds are kept from the moment of
     * the call, so the result carries today's date.
     */
    public static Date getTimeFromPicker(int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);

        return cal.getTime();
    }

    public void setDatePickerClickListener(DatePickerDialogClick listener) {
        this.listener = listener;
    }

    public void showDatePicker() {
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // With `false` the dialog uses a 12-hour display, but it still reports the hour as 0–23,
        // matching `HOUR_OF_DAY`.
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new
                TimeListener() ,hour, minute, false);

        timePickerDialog.show();
    }

    public interface DatePickerDialogClick {
        void onSelectedDate(Date time);
    }

    public class TimeListener implements TimePickerDialog.OnTimeSetListener {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            Date date = MyTimePicker.getTimeFromPicker(hourOfDay, minute);
            listener.onSelectedDate(date);

            calendar.setTime(date);
        }
    }
}
