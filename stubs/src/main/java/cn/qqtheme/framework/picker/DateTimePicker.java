/*
 * Stand-in for DateTimePicker of AndroidPicker (cn.qqtheme.framework.picker, gzu-liyujiang), which no
 * served registry has: show() opens an android.app.DatePickerDialog limited to the date range, then a
 * 24-hour TimePickerDialog, and hands the choice to the OnYearMonthDayTimePickListener as
 * zero-padded strings ("2018", "05", "03", "09", "30"). Only the members the app calls; the time
 * mode (3, 24-hour) is the only one the app uses.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

public class DateTimePicker {

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final Activity activity;
    private Calendar rangeStart;
    private Calendar rangeEnd;
    private OnYearMonthDayTimePickListener listener;

    /**
     * timeMode is ignored in this stub, which always asks for a 24-hour time; AndroidPicker's
     * picker uses it to choose the hour mode.
     */
    public DateTimePicker(Activity activity, int timeMode) {
        this.activity = activity;
    }

    /** month is 1-based */
    public void setDateRangeStart(int year, int month, int day) {
        rangeStart = day(year, month, day, 0, 0);
    }

    /** month is 1-based */
    public void setDateRangeEnd(int year, int month, int day) {
        rangeEnd = day(year, month, day, 23, 59);
    }

    private static Calendar day(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day, hour, minute, 0);
        return c;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {
                Calendar t = Calendar.getInstance();
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        if (listener != null) {
                            listener.onDateTimePicked(String.valueOf(year), pad(month + 1), pad(dayOfMonth),
                                    pad(hourOfDay), pad(minute));
                        }
                    }
                }, t.get(Calendar.HOUR_OF_DAY), t.get(Calendar.MINUTE), true).show();
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        if (rangeStart != null) {
            dialog.getDatePicker().setMinDate(rangeStart.getTimeInMillis());
        }
        if (rangeEnd != null) {
            dialog.getDatePicker().setMaxDate(rangeEnd.getTimeInMillis());
        }
        dialog.show();
    }

    private static String pad(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
