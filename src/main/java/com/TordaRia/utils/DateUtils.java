package com.TordaRia.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Opens a date picker and hands the picked date back through SetDateTime. The dialog is shown on
 * the activity; the context is not used.
 */
public class DateUtils {

    private final Activity mActivity;
    private final SetDateTime setDateTime;

    public DateUtils(Context mContext, Activity mActivity, SetDateTime setDateTime) {
        this.mActivity = mActivity;
        this.setDateTime = setDateTime;
    }

    /**
     * Opens the picker on today; the picked date, formatted with pattern, goes to setDate.
     */
    public void getDate(final String pattern) {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
                setDateTime.setDate(sdf.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Turns a "dd-MM-yyyy" date into "yyyy-MM-dd"; a date that does not parse gives "".
     */
    public static String getDatabaseDateFormat(String date) {
        try {
            SimpleDateFormat input = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            return output.format(input.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public interface SetDateTime {
        void setDate(String date);

        void setTime(String time);
    }
}
