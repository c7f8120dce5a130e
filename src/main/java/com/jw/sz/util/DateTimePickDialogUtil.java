/*
 * Builds an alert dialog holding a date picker above a 24-hour time picker, seeded from a text
 * date, and keeps the chosen value formatted in dateTime. Both picker listeners go through
 * onDateChanged, which reads the pickers' current values rather than its arguments, formats them
 * into dateTime and shows that as the dialog title. The positive button copies dateTime into the
 * given text view. dateTimePicKDialog must run before any listener fires, since onDateChanged
 * reads datePicker, timePicker and ad.
 */
package com.jw.sz.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框：选定后把“yyyy年MM月dd日 HH:mm”写入输入框
 */
public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    /**
     * The same pattern both parses the initial text and formats the result: March 5, 2017 at 9:07
     * becomes 2017年03月05日 09:07.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
    private Activity activity;
    private String initDateTime;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private AlertDialog ad;
    private String dateTime;

    /**
     * @param initDateTime 初始日期时间，如“2017年1月1日 12:00”
     */
    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    /**
     * 弹出日期时间选择框，点“设置”后写入 inputDate
     */
    public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(activity);
        timePicker = new TimePicker(activity);
        layout.addView(datePicker);
        layout.addView(timePicker);

        Calendar calendar = Calendar.getInstance();
        try {
            // If the text does not parse, the calendar keeps the current time and the pickers
            // start there.
            calendar.setTime(format.parse(initDateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(this);

        // The initial text is the first title; it is replaced by the formatted value right after
        // the dialog shows.
        ad = new AlertDialog.Builder(activity)
                .setTitle(initDateTime)
                .setView(layout)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        inputDate.setText(dateTime);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        // Fills dateTime and the title from the pickers at once, so pressing the button without
        // changing anything still writes a value.
        onDateChanged(null, 0, 0, 0);
        return ad;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // The time listener has no date values to pass, and onDateChanged ignores its arguments
        // anyway.
        onDateChanged(null, 0, 0, 0);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Months are zero-based on both the picker and Calendar, so they pass through unchanged.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        dateTime = format.format(calendar.getTime());
        ad.setTitle(dateTime);
    }
}
