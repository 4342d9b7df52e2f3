/*
 * Lets the user pick a time window for a terminal's track playback and then starts the history
 * query for it. The five range options track which one is chosen through their views' selected
 * state. Confirm reads whichever option is selected, turns it into start and end Calendars, and
 * passes them to TrackQueryManager together with the terminal and the LBS filter flag. The custom
 * option shows two time fields edited through a picker, and showDate bounds each pick against the
 * other field once that field has been changed. setTerminal has to be called before the view is
 * created, because onCreateView reads the terminal's protocol type.
 */
package com.tortetia.location.terminal.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.tortetia.location.DyApplication;
import com.tortetia.location.R;
import com.tortetia.location.common.bus.DateUtil;
import com.tortetia.location.common.ui.BaseActivity;
import com.tortetia.location.common.ui.DyTipsDialog;
import com.tortetia.location.terminal.manager.TrackQueryManager;
import com.tortetia.location.terminal.model.ProtocolInfoType;
import com.tortetia.location.terminal.model.Terminal;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class THPlayDateDialog extends DialogFragment {


    Unbinder unbinder;


    @BindView(R.id.last_hour)
    TextView mLastHour;
    @BindView(R.id.today)
    TextView mToday;
    @BindView(R.id.yesterday)
    TextView mYesterday;
    @BindView(R.id.byesterday)
    TextView mByesterday;
    @BindView(R.id.custom)
    TextView mCustom;

    @BindView(R.id.date_dialog_layout_date)
    LinearLayout mLayoutCustmoDate;

    @BindView(R.id.start_time)
    TextView mTvStartTime;

    @BindView(R.id.endtime)
    TextView mTvEndTime;


    @BindView(R.id.filter_lbs)
    ToggleButton tbLbs;

    Terminal terminal;
    /**
     * Passed to the query as the LBS filter. It starts true, follows the toggle, and is cleared in
     * onCreateView for wireless terminals.
     */
    boolean lbsEnabled = true;

    /**
     * Set only when a start time is picked and never reset, so every later opening of the picker
     * stays bounded by the chosen start.
     */
    boolean startTimeChanged;

    /**
     * Works like startTimeChanged, but for the end time field.
     */
    boolean endTimeChanged;

    public void setTerminal(Terminal terminal) {
        this.terminal = terminal;
    }

    /**
     * Clears all five range options, so that after any option click exactly one of them is
     * selected; confirm relies on this.
     */
    private void resetSelection() {
        mLastHour.setSelected(false);
        mToday.setSelected(false);
        mYesterday.setSelected(false);
        mByesterday.setSelected(false);
        mCustom.setSelected(false);
    }


    @OnClick({R.id.last_hour, R.id.today, R.id.yesterday, R.id.byesterday, R.id.custom, R.id.confirm, R.id.cancel})
    public void click(View view) {
        Calendar start = null;
        Calendar end = null;
        switch (view.getId()) {
            case R.id.last_hour:
                resetSelection();
                // Choosing a preset hides the custom time fields; the today, yesterday and
                // day-before branches repeat the same steps.
                if (mLayoutCustmoDate.getVisibility() == View.VISIBLE) {
                    mLayoutCustmoDate.setVisibility(View.GONE);
                }
                mLastHour.setSelected(true);
                MobclickAgent.onEvent(DyApplication.getInstance(), "playback_PreviousHour");
                break;
            case R.id.today:
                resetSelection();
                if (mLayoutCustmoDate.getVisibility() == View.VISIBLE) {
                    mLayoutCustmoDate.setVisibility(View.GONE);
                }
                mToday.setSelected(true);
                MobclickAgent.onEvent(DyApplication.getInstance(), "playback_Today");
                break;
            case R.id.yesterday:
                resetSelection();
                if (mLayoutCustmoDate.getVisibility() == View.VISIBLE) {
                    mLayoutCustmoDate.setVisibility(View.GONE);
                }
                mYesterday.setSelected(true);

                MobclickAgent.onEvent(DyApplication.getInstance(), "playback_Yesterday");
                break;
            case R.id.byesterday:
                resetSelection();
                if (mLayoutCustmoDate.getVisibility() == View.VISIBLE) {
                    mLayoutCustmoDate.setVisibility(View.GONE);
                }
                mByesterday.setSelected(true);
                MobclickAgent.onEvent(DyApplication.getInstance(), "playback_BeforeYesterday");
                break;
            case R.id.custom:
                resetSelection();
                mCustom.setSelected(true);
                mLayoutCustmoDate.setVisibility(View.VISIBLE);
                // Fills both fields with defaults, yesterday 00:00:00 to yesterday 18:00:00,
                // without resetting the changed flags.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                mTvStartTime.setText(DateUtil.dateTimeFormat.format(calendar.getTime()));
                calendar.set(Calendar.HOUR_OF_DAY, 18);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                mTvEndTime.setText(DateUtil.dateTimeFormat.format(calendar.getTime()));
                MobclickAgent.onEvent(DyApplication.getInstance(), "playback_Custom");
                break;
            // Each preset window is computed from the clock at confirm time, not from when the
            // option was clicked.
            case R.id.confirm:
                if (mLastHour.isSelected()) {
                    start = Calendar.getInstance();
                    // Example: confirming at 14:30 gives a window from 13:30 to 14:30.
                    start.add(Calendar.HOUR_OF_DAY, -1);
                    end = Calendar.getInstance();

                    Log.d("THPlayDateDialog", "click: " + start.getTime().toLocaleString() + ", " + end.getTime().toLocaleString());

                    dismiss();
                } else if (mToday.isSelected()) {
                    // The window runs from today's midnight to now.
                    start = Calendar.getInstance();
                    start.set(Calendar.HOUR_OF_DAY, 0);
                    start.set(Calendar.MINUTE, 0);
                    start.set(Calendar.SECOND, 0);
                    start.set(Calendar.MILLISECOND, 0);
                    end = Calendar.getInstance();
                    Log.d("THPlayDateDialog", "click: " + start.getTime().toLocaleString() + ", " + end.getTime().toLocaleString());

                    dismiss();
                } else if (mYesterday.isSelected()) {
                    start = Calendar.getInstance();
                    // Example: confirmed at 10:15, the window is yesterday 00:00:00.000 to
                    // yesterday 23:59:59.999; Calendar.add rolls back across a month boundary when
                    // needed.
                    start.add(Calendar.DAY_OF_MONTH, -1);
                    start.set(Calendar.HOUR_OF_DAY, 0);
                    start.set(Calendar.MINUTE, 0);
                    start.set(Calendar.SECOND, 0);
                    start.set(Calendar.MILLISECOND, 0);
                    end = Calendar.getInstance();
                    end.add(Calendar.DAY_OF_MONTH, -1);
                    end.set(Calendar.HOUR_OF_DAY, 23);
                    end.set(Calendar.MINUTE, 59);
                    end.set(Calendar.SECOND, 59);
                    end.set(Calendar.MILLISECOND, 999);

                    Log.d("THPlayDateDialog", "click: " + start.getTime().toLocaleString() + ", " + end.getTime().toLocaleString());
                    dismiss();

                } else if (mByesterday.isSelected()) {
                    start = Calendar.getInstance();
                    // The same as yesterday, shifted back two days.
                    start.add(Calendar.DAY_OF_MONTH, -2);
                    start.set(Calendar.HOUR_OF_DAY, 0);
                    start.set(Calendar.MINUTE, 0);
                    start.set(Calendar.SECOND, 0);
                    start.set(Calendar.MILLISECOND, 0);
                    end = Calendar.getInstance();
                    end.add(Calendar.DAY_OF_MONTH, -2);
                    end.set(Calendar.HOUR_OF_DAY, 23);
                    end.set(Calendar.MINUTE, 59);
                    end.set(Calendar.SECOND, 59);
                    end.set(Calendar.MILLISECOND, 999);
                    Log.d("THPlayDateDialog", "click: " + start.getTime().toLocaleString() + ", " + end.getTime().toLocaleString());
                    dismiss();

                } else if (mCustom.isSelected()) {

                   dismiss();
                    // If a field fails to parse, the stack trace is printed and that Calendar
                    // keeps the current time.
                    start = Calendar.getInstance();
                    end = Calendar.getInstance();
                    try {
                        start.setTime(DateUtil.dateTimeFormat.parse(mTvStartTime.getText().toString()));
                        end.setTime(DateUtil.dateTimeFormat.parse(mTvEndTime.getText().toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Log.d("THPlayDateDialog", "click: " + start.getTime().toLocaleString() + ", " + end.getTime().toLocaleString());
                   // If either check fails, a tip is shown and the method returns before any query
                   // is built.
                   if(end.before(start)){
                       DyTipsDialog dyTipsDialog = DyTipsDialog.newInstance(getString(R.string.end_before_start));
                       dyTipsDialog.show(getFragmentManager(), "tipdialog");
                       return;
                   }

                    //不大于5天
                    if (DateUtil.isMoreThanFiveDays(start, end)) {
                        DyTipsDialog dyTipsDialog = DyTipsDialog.newInstance(getString(R.string.duration_five_more));
                        dyTipsDialog.show(getFragmentManager(), "tipdialog");
                        return;
                    }

                } else {
                    // When no option is selected, no query is made.
                    return;
                }

                // Reached only from the preset branches or from a custom range that passed both
                // checks. getActivity is cast to BaseActivity, so the dialog must be hosted by
                // one.
                TrackQueryManager trackTaskManager = TrackQueryManager.create(
                        (BaseActivity) getActivity(), terminal, start, end, lbsEnabled
                );

                trackTaskManager.queryHistory();


                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    @OnCheckedChanged(R.id.filter_lbs)
    public void onCheckedChangedTbLbs(boolean checked) {
        lbsEnabled = checked;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_th_date, null);
        // The title bar is removed before the view is returned, which is before the dialog's
        // content is set.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        unbinder = ButterKnife.bind(this, view);
        // Today is the default option, so confirming right away queries today's track.
        mToday.setSelected(true);

        // For wireless terminals the LBS filter starts off; lbsEnabled is set directly as well as
        // through the toggle.
        if (terminal.getProtocolInfoType().equals(ProtocolInfoType.WIRELESS.toString())) {
            tbLbs.setChecked(false);
            lbsEnabled = false;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; the fields are null afterwards.
        unbinder.unbind();
    }

    @OnClick({R.id.start_time, R.id.endtime})
    public void showDate(TextView view) {
        // The dialog is hidden while the picker is open. It is shown again when the picker closes.
        this.getDialog().hide();

        // These are the date the picker opens at and the earliest and latest times it allows.
        Calendar selectedDate = null;
        Calendar startDate = null;
        Calendar endDate = null;

        if (!startTimeChanged && !endTimeChanged) {//起始时间和停止时间都没有改变
            // While neither field has been picked, the picker opens at now and allows the last 180
            // days.
            selectedDate = Calendar.getInstance();
            startDate = Calendar.getInstance();
            startDate.add(Calendar.DAY_OF_YEAR, -180);
            endDate = Calendar.getInstance();
        }


        if (startTimeChanged) {//起始时间改变了
            // After a start time is picked, the picker opens at it and spans from it to 5 days
            // later, capped at now. Example: with a start 3 days ago, 5 days later lies in the
            // future, so the upper bound becomes now.
            String startTimeDate = this.mTvStartTime.getText().toString();
            try {
                Date date = DateUtil.dateTimeFormat.parse(startTimeDate);
                startDate = Calendar.getInstance();
                startDate.setTime(date);
                selectedDate = Calendar.getInstance();
                selectedDate.setTime(date);
                endDate = Calendar.getInstance();
                endDate.setTime(date);
                endDate.add(Calendar.DAY_OF_YEAR, 5);
                Calendar now = Calendar.getInstance();
                if (endDate.after(now)) {
                    endDate = now;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // After an end time is picked, the picker spans 5 days before it, but no earlier than 180
        // days ago, up to now or the start's upper bound. If both times changed, its lower bound wins.
        if (endTimeChanged) {//停止时间改变了
            String endTimeDate = this.mTvEndTime.getText().toString();
            try {
                Date date = DateUtil.dateTimeFormat.parse(endTimeDate);
                if (!startTimeChanged) {
                    endDate = Calendar.getInstance();
                }
                selectedDate = Calendar.getInstance();
                selectedDate.setTime(date);
                startDate = Calendar.getInstance();
                startDate.setTime(date);
                startDate.add(Calendar.DAY_OF_YEAR, -5);
                Calendar sixMonthBefore = Calendar.getInstance();
                sixMonthBefore.add(Calendar.DAY_OF_YEAR, -180);

                if (startDate.before(sixMonthBefore)) {
                    startDate = sixMonthBefore;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The listener checks view.getId, so the picked time goes to whichever field opened the
        // picker.
        TimePickerView.Builder builder = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Shows again the dialog that was hidden above.
                THPlayDateDialog.this.getDialog().show();

                switch (view.getId()) {
                    case R.id.start_time:
                        THPlayDateDialog.this.mTvStartTime.setText(DateUtil.dateTimeFormat.format(date));
                        THPlayDateDialog.this.startTimeChanged = true;
                        MobclickAgent.onEvent(DyApplication.getInstance(), "playback_Custom_StartTime");
                        break;
                    case R.id.endtime:
                        THPlayDateDialog.this.mTvEndTime.setText(DateUtil.dateTimeFormat.format(date));
                        THPlayDateDialog.this.endTimeChanged = true;
                        MobclickAgent.onEvent(DyApplication.getInstance(), "playback_Custom_EndTime");
                        break;
                }

            }
        });

        // Year, month, day, hour and minute columns are shown and seconds are hidden. Both ends of
        // the year range are set to the selected date's year, while setRangDate sets the span that
        // can actually be picked.
        TimePickerView pickerView = builder.setType(new boolean[]{true, true, true, true, true, false})
                .setRange(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.YEAR))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .build();
        // Also shows the dialog again when the picker closes without a selection.
        pickerView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                THPlayDateDialog.this.getDialog().show();
            }
        });
        pickerView.show();

    }


}
