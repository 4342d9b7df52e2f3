/*
 * Lets the user pick a single day on a month calendar and reports it as a formatted date string.
 * newInstance stores the starting date in the arguments, and onCreate reads it into selectedDate.
 * onViewCreated moves the calendar to that date or, when none was given, sets selectedDate to
 * today. Day taps overwrite selectedDate, and the month arrows scroll the calendar while the
 * heading follows. The confirm, reset and fold controls call back the listener.
 */
package com.tortetia.location.message.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.text.ParseException;
import java.util.Date;

public class FilterDateFragment extends Fragment {
    private static final String ARG_SELECTED_DATE = "arg_parameter1";

    @BindView(R.id.compactcalendar_view)
    CompactCalendarView compactCalendarView;
    @BindView(R.id.calendar_now)
    TextView mNow;
    @BindView(R.id.calendar_last_month)
    TextView mLastMonth;
    @BindView(R.id.calendar_next_month)
    TextView mNextMonth;
    @BindView(R.id.view_fold)
    View viewFold;
    private Unbinder unbinder;

    private String selectedDate = "";

    /**
     * The fragment must be created through this method, because onCreate reads its arguments
     * without a null check.
     */
    public static FilterDateFragment newInstance(String selectedDate) {
        FilterDateFragment fragment = new FilterDateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SELECTED_DATE, selectedDate);
        fragment.setArguments(args);
        return fragment;
    }

    OnDateFilterListener listener;

    public void setListener(OnDateFilterListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.calendar_last_month, R.id.calendar_next_month})
    public void chageMonth(View v) {
        switch (v.getId()) {
            case R.id.calendar_next_month:
                compactCalendarView.scrollRight();
                break;
            case R.id.calendar_last_month:
                compactCalendarView.scrollLeft();
                break;
        }
    }

    @OnClick(R.id.btn_confirm)
    void onClickConfirm() {
        // Nothing is sent while no date is held, for example after a reset until a day is tapped.
        if (!TextUtils.isEmpty(selectedDate)) {
            if (listener != null) {
                listener.onConfirm(selectedDate);
            }
        }
    }

    @OnClick(R.id.view_fold)
    void onClickFold() {
        if (listener != null) {
            listener.onFold();
        }
    }

    @OnClick(R.id.btn_reset)
    void onClickReset() {
        // Reset reports the empty string at once, while confirm never sends one.
        selectedDate = "";
        if (listener != null) {
            listener.onConfirm(selectedDate);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key gives null, which TextUtils.isEmpty treats like an empty string, so
        // onViewCreated falls back to today.
        selectedDate = getArguments().getString(ARG_SELECTED_DATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View filterDateView = inflater.inflate(R.layout.layout_fragment_msg_filter_date, container, false);
        unbinder = ButterKnife.bind(this, filterDateView);

        return filterDateView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the bound fields and click listeners, so these views must not be touched
        // after this point.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        compactCalendarView.setUseThreeLetterAbbreviation(true);
        compactCalendarView.setFirstDayOfWeek(1);
        compactCalendarView.setIsRtl(false);
        compactCalendarView.shouldSelectFirstDayOfMonthOnScroll(false);
        if (!TextUtils.isEmpty(selectedDate)) {
            try {
                // If the text does not parse, the stack trace is printed, the calendar stays on
                // its own month and selectedDate keeps the unparsed text, which confirm would
                // still send.
                compactCalendarView.setCurrentDate(DateUtil.parseDate(selectedDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // The calendar is not moved here, so today's date is held for confirm before any day
            // is tapped.
            selectedDate = DateUtil.today();
        }
        mNow.setText(DateUtil.monthYearFormat.format(compactCalendarView.getFirstDayOfCurrentMonth()));

        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {

            @Override
            public void onDayClick(Date dateStart) {
                // Only the last tapped day is kept, and it is not sent until confirm.
                selectedDate = DateUtil.formatDate(dateStart);
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                mNow.setText(DateUtil.monthYearFormat.format(compactCalendarView.getFirstDayOfCurrentMonth()));
            }
        });

    }

    public interface OnDateFilterListener {
        void onFold();

        void onConfirm(String date);
    }
}
