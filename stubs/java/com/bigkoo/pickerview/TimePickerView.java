package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the Android-PickerView 3.x time picker (com.bigkoo.pickerview), which no registry
 * serves. Only the members the app calls. It shows the platform DatePicker and/or TimePicker in a
 * dialog, as the type flags ask, bounded by the range dates, and hands the picked time to the
 * listener when the user confirms.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private OnDismissListener onDismissListener;

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void show() {
        Context context = builder.context;
        Calendar initial = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // type: year, month, day, hours, minutes, seconds (seconds are always 0 here)
        boolean[] type = builder.type;
        if (type[0] || type[1] || type[2]) {
            datePicker = new DatePicker(context);
            if (builder.startDate != null) {
                datePicker.setMinDate(builder.startDate.getTimeInMillis());
            } else if (builder.startYear > 0) {
                Calendar min = Calendar.getInstance();
                min.set(builder.startYear, Calendar.JANUARY, 1, 0, 0, 0);
                datePicker.setMinDate(min.getTimeInMillis());
            }
            if (builder.endDate != null) {
                datePicker.setMaxDate(builder.endDate.getTimeInMillis());
            } else if (builder.endYear > 0) {
                Calendar max = Calendar.getInstance();
                max.set(builder.endYear, Calendar.DECEMBER, 31, 23, 59, 59);
                datePicker.setMaxDate(max.getTimeInMillis());
            }
            datePicker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH),
                    initial.get(Calendar.DAY_OF_MONTH));
            content.addView(datePicker);
        }
        if (type[3] || type[4]) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setHour(initial.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(initial.get(Calendar.MINUTE));
            content.addView(timePicker);
        }
        final Calendar picked = initial;
        // The platform date and time pickers are used in a dialog instead of the library's wheel
        // views. type[5], which turns on the seconds wheel in the library, is never read.
        new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (datePicker != null) {
                            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        }
                        if (timePicker != null) {
                            picked.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                            picked.set(Calendar.MINUTE, timePicker.getMinute());
                        }
                        picked.set(Calendar.SECOND, 0);
                        picked.set(Calendar.MILLISECOND, 0);
                        if (builder.listener != null) {
                            builder.listener.onTimeSelect(picked.getTime(), null);
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (onDismissListener != null) {
                            onDismissListener.onDismiss(TimePickerView.this);
                        }
                    }
                })
                .show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private int startYear;
        private int endYear;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        /**
         * These labels are stored but never read, so no unit labels are drawn. The library's
         * setLabel places these texts beside its wheels.
         */
        private String[] labels;
        /**
         * This flag is stored but never read. The library uses it to choose where its wheel labels
         * are drawn.
         */
        private boolean centerLabel = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setRange(int startYear, int endYear) {
            this.startYear = startYear;
            this.endYear = endYear;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
