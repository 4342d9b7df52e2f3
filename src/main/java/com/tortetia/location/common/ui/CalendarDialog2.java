/*
 * Embeds the same month calendar as an ordinary fragment inside a host layout. It reports each
 * tapped day and each fold tap to a DialogActionListener and never closes itself. The start date
 * travels in the arguments Bundle set by newInstance and is copied into the static selectedDate in
 * onCreate, so it is restored when the fragment is recreated. onViewCreated configures the
 * calendar and wires its callbacks, while ButterKnife binds the views in onCreateView and releases
 * them in onDestroyView.
 */
package com.tortetia.location.common.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class CalendarDialog2 extends Fragment {

    @BindView(R.id.compactcalendar_view)
    CompactCalendarView compactCalendarView;
    @BindView(R.id.calendar_now)
    TextView mNow;
    @BindView(R.id.calendar_last_month)
    TextView mLastMonth;
    @BindView(R.id.calendar_next_month)
    TextView mNextMonth;
    private Unbinder unbinder;
    /**
     * Shared by every instance and overwritten by each onCreate. It is null when newInstance was
     * given null.
     */
    public static Date selectedDate = new Date();
    public interface DialogActionListener{
        void onDateSelected(Date date);

        void onFoldClick();
    }

    /**
     * The date is stored as a Serializable under ARG_SELECTED_DATE. Null is allowed and later
     * means today.
     */
    public static CalendarDialog2 newInstance(Date date) {
        CalendarDialog2 fragment = new CalendarDialog2();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SELECTED_DATE, date);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener is held only in a field, so a fragment the system recreates has none until the
     * host sets one again.
     */
    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    DialogActionListener listener;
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

    private static final String ARG_SELECTED_DATE = "arg_parameter1";

    /**
     * The fold tap is only forwarded; the fragment itself does nothing else with it.
     */
    @OnClick(R.id.view_fold)
    void onClickViewFold() {
        if (listener != null) {
            listener.onFoldClick();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the Bundle from newInstance. Each onCreate resets the shared selectedDate to
        // this fragment's argument, even if another instance changed it since.
        selectedDate = (Date) getArguments().getSerializable(ARG_SELECTED_DATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_calender_dialog2, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        compactCalendarView.setUseThreeLetterAbbreviation(true);
        compactCalendarView.setFirstDayOfWeek(Calendar.SUNDAY);
        compactCalendarView.setIsRtl(false);
        compactCalendarView.displayOtherMonthDays(false);

        // With a null argument the calendar opens on the current day, while selectedDate stays
        // null until a day is tapped.
        if (selectedDate != null) {
            compactCalendarView.setCurrentDate(selectedDate);//设置当前选中日期
        } else {
            compactCalendarView.setCurrentDate(new Date());//设置当前选中日期
        }
        mNow.setText(DateUtil.monthYearFormat.format(compactCalendarView.getFirstDayOfCurrentMonth()));

        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date date) {
                Log.d("CalendarDialog2", "onDayClick: " + date);
                // No dismissal follows, so the host decides what a picked date does to this
                // fragment.
                selectedDate = date;
                if (listener != null) {
                    listener.onDateSelected(date);
                }
            }
            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                mNow.setText(DateUtil.monthYearFormat.format(compactCalendarView.getFirstDayOfCurrentMonth()));
            }
        });
    }
}
