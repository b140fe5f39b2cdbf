/*
 * Turns the confirmed date-picker dialog into a custom statistics period. The listener writes the
 * range straight into the activity's from_cal and to_cal fields. It then has the activity record
 * and display that range, and finally relabels the period spinner's shown item.
 */
package com.caltevo.tomatina;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Takes the two picked dates as a whole-day range, keeps it as the last custom range and shows its
 * statistics.
 */
class CustomDateRangeListener implements DialogInterface.OnClickListener {
    final StatisticsActivity activity;
    final DatePicker fromPicker;
    final DatePicker toPicker;

    CustomDateRangeListener(StatisticsActivity activity, DatePicker fromPicker, DatePicker toPicker) {
        this.activity = activity;
        this.fromPicker = fromPicker;
        this.toPicker = toPicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.from_cal = Calendar.getInstance();
        // Calendar.set leaves the milliseconds that getInstance took from the current time, so
        // only the fields up to seconds are fixed at zero.
        activity.from_cal.set(fromPicker.getYear(), fromPicker.getMonth(), fromPicker.getDayOfMonth(), 0, 0, 0);
        activity.to_cal = Calendar.getInstance();
        // 23:59:59 makes the end day inclusive: picking the same day in both pickers gives a range
        // covering that whole day.
        activity.to_cal.set(toPicker.getYear(), toPicker.getMonth(), toPicker.getDayOfMonth(), 23, 59, 59);
        // Both fields are filled before these calls, which take no dates and so work from the
        // activity's fields.
        activity.set_last_custom();
        activity.show_stats(StatisticsActivity.periodType.CUSTOM);
        ((TextView) activity.periodSpinner.getChildAt(0)).setText(activity.update_date_range_text());
    }
}
