/*
 * Lets the user pick a start and an end time in half-hour steps on two seek bars. of() stores the
 * initial hours and minutes as arguments. onViewCreated installs listeners that echo each bar's
 * progress into its label, then applies those arguments to the labels and bars. A progress value p
 * stands for hour p / 2 and minute 0 or 30. When the dialog is dismissed, a host activity that
 * implements TimePicker receives the four chosen values.
 */
package com.tortetia.location.setting.ui;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tortetia.location.DyApplication;
import com.tortetia.location.R;

/**
 * 选择时间;
 */
public class NodisturbTimeDialog extends DialogFragment {
  Unbinder unbinder;
  @BindView(R.id.seek_start_time)
  SeekBar seekBar_startTime;
  @BindView(R.id.seek_end_time)
  SeekBar seekBar_endTime;
  @BindView(R.id.start_time)
  TextView textView_startTime;
  @BindView(R.id.end_time)
  TextView textView_endTime;

  /**
   * The values are kept in the arguments Bundle so onViewCreated can read them when the view is
   * built.
   */
  public static NodisturbTimeDialog of(int start_time_h, int start_time_m, int end_time_h,
      int end_time_m) {
    Bundle args = new Bundle();
    args.putInt("start_time_h", start_time_h);
    args.putInt("start_time_m", start_time_m);
    args.putInt("end_time_h", end_time_h);
    args.putInt("end_time_m", end_time_m);
    NodisturbTimeDialog dialog = new NodisturbTimeDialog();
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // 设置宽度为屏宽
    Window window = getDialog().getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    // Makes the dialog window as wide as the screen, in pixels.
    params.width = DyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    window.setAttributes(params);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // With a null parent, the root's layout_ attributes are not applied; the width is set later in
    // onActivityCreated instead.
    View view = inflater.inflate(R.layout.dialog_fragment_nodisturb_time, null);
    // The title feature is requested before the view is attached to the dialog.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // If the activity does not implement TimePicker, the chosen times are dropped.
    if (getActivity() instanceof TimePicker) {
      // Progress 15 gives 7:30 and 44 gives 22:00, from s / 2 for the hour and s % 2 * 30 for the
      // minute.
      int s = seekBar_startTime.getProgress();
      int e = seekBar_endTime.getProgress();
      ((TimePicker) getActivity()).onTimeSelected(s / 2, s % 2 * 30, e / 2, e % 2 * 30);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    seekBar_startTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The string resource takes the hour and the minute as format arguments, and the result is
        // parsed as HTML.
        textView_startTime.setText(
            Html.fromHtml(
                getString(R.string.start_time, progress / 2, progress % 2 != 0 ? 30 : 0)));
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
    seekBar_endTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        textView_endTime.setText(
            Html.fromHtml(getString(R.string.end_time, progress / 2, progress % 2 != 0 ? 30 : 0)));
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
    // The listeners are installed first, so a setProgress that changes a bar's value rewrites its
    // label from that progress.
    Bundle args = getArguments();
    if (args != null) {
      int start_time_h = args.getInt("start_time_h");
      int start_time_m = args.getInt("start_time_m");
      int end_time_h = args.getInt("end_time_h");
      int end_time_m = args.getInt("end_time_m");
      textView_startTime.setText(
          Html.fromHtml(getString(R.string.start_time, start_time_h, start_time_m)));
      textView_endTime.setText(
          Html.fromHtml(getString(R.string.end_time, end_time_h, end_time_m)));
      // 7:30 gives 7 * 2 + 30 / 30 = 15; minutes below 30 round down, so 7:45 also gives 15 and
      // its label then shows 7:30.
      seekBar_startTime.setProgress(start_time_h * 2 + start_time_m / 30);
      seekBar_endTime.setProgress(end_time_h * 2 + end_time_m / 30);
    }
  }

  /**
   * Implemented by the host activity to receive the picked start and end times when the dialog is
   * dismissed.
   */
  public interface TimePicker {
    void onTimeSelected(int s_h, int s_m, int e_h, int e_m);
  }
}
