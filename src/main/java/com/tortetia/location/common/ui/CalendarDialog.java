/*
 * Shows a month calendar in a bottom-anchored dialog, hands the tapped day to an optional listener
 * and then closes itself. ButterKnife binds the views in onCreateView and releases them in
 * onDestroyView. onStart configures the calendar, seeds it from selectedDate, wires the day and
 * month callbacks and sizes the window. The previous-month and next-month labels scroll the
 * calendar one month at a time, and the month-scroll callback keeps the title in step.
 * selectedDate is static, so every instance reads and writes one value, and a reopened dialog
 * starts on the last day picked.
 */
package com.tortetia.location.common.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tortetia.location.R;
import com.tortetia.location.common.bus.DateUtil;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import java.util.Calendar;
import java.util.Date;

public class CalendarDialog extends DialogFragment {

    @BindView(R.id.compactcalendar_view)
    CompactCalendarView compactCalendarView;
    @BindView(R.id.calendar_now)
    TextView mNow;
    @BindView(R.id.calendar_last_month)
    TextView mLastMonth;
    @BindView(R.id.calendar_next_month)
    TextView mNextMonth;
    Unbinder unbinder;
    /**
     * Static and shared by all instances. Until a day is tapped, it holds the time the class was
     * loaded.
     */
    public static Date selectedDate = new Date();
    public interface DateSelectListener{
        void onDateSelected(Date date);
    }
    /**
     * Optional. When it is null, a day tap still updates selectedDate and dismisses the dialog.
     */
    DateSelectListener listener;
    @OnClick({
        R.id.calendar_last_month,
        R.id.calendar_next_month
    })
    public void chageMonth(View view) {
        switch (view.getId()) {
            case R.id.calendar_last_month:
                compactCalendarView.scrollLeft();
                break;
            case R.id.calendar_next_month:
                compactCalendarView.scrollRight();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog object is created, which DialogFragment does after
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must come before the window gets any content. DialogFragment installs the
        // returned view as content later, so this call is early enough.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Taps outside the window do not close it. A day tap or the back key still does.
        getDialog().setCanceledOnTouchOutside(false);
        View rootView = inflater.inflate(R.layout.layout_calender_dialog, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null. A second unbind throws
        // IllegalStateException from the binding.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        // This runs each time the dialog becomes visible. The calendar listener is replaced rather
        // than added again, and the window attributes are applied once the dialog window exists.
        super.onStart();
        compactCalendarView.setUseThreeLetterAbbreviation(true);
        compactCalendarView.setFirstDayOfWeek(Calendar.SUNDAY);
        compactCalendarView.setIsRtl(false);
        compactCalendarView.displayOtherMonthDays(false);

        compactCalendarView.setCurrentDate(selectedDate);//设置当前选中日期
        // The title shows the month that holds the current date, formatted by
        // DateUtil.monthYearFormat.
        mNow.setText(DateUtil.monthYearFormat.format(compactCalendarView.getFirstDayOfCurrentMonth()));

        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date date) {
                Log.d("CalendarDialog", "onDayClick: " + date);
                // selectedDate is written before the listener runs, so a listener that reads
                // CalendarDialog.selectedDate sees the new day.
                selectedDate = date;
                if (listener != null) {
                    listener.onDateSelected(date);
                }
                // Dismissal waits 300 ms after the listener has run, and is allowed after the
                // activity has saved its state. The Handler posts to the thread running this
                // callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissAllowingStateLoss();
                    }
                }, 300);
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // The title is read from the view's current month, which after a scroll is the
                // same first day as the parameter.
                mNow.setText(DateUtil.monthYearFormat.format(compactCalendarView.getFirstDayOfCurrentMonth()));
            }
        });
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // A dim amount of 0.2 darkens the screen behind the dialog only slightly. Subclasses
        // change it by overriding getDimAmount.
        windowParams.dimAmount = getDimAmount();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = getDialogHeight();
        // getDialogHeight is called once for the check and again for the value. The default
        // MATCH_PARENT is -1, which fails the check, so the window wraps its content. A subclass
        // returning 600 gets a window exactly 600 pixels tall.
        windowParams.height = height > 0 ? getDialogHeight() : WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowParams);
    }
    /**
     * Hook for subclasses, read once per onStart.
     */
    public float getDimAmount() {
        return 0.2f;
    }


    /**
     * Only a positive pixel height is used as is. This default, and any value of zero or less,
     * leaves the dialog wrapping its content.
     */
    public int getDialogHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }
}
