/*
 * Fills the info window for one terminal and wires up its actions. The constructor binds the
 * annotated views. bindTerminal then writes the name, status line and location time. For REALTIME
 * it also attaches handlers that open TerminalRelatedActivity on a given tab or the share dialog,
 * and shows extra status, battery and signal indicators; for TRACE it hides those controls and
 * shows a distance line. bindTerminalWithDistance calls bindTerminal first and then fills that
 * distance line.
 */
package com.tortetia.location.terminal.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortetia.location.R;
import com.tortetia.location.common.bus.DateUtil;
import com.tortetia.location.common.bus.DensityUtils;
import com.tortetia.location.terminal.manager.TerminalManager;
import com.tortetia.location.terminal.model.Terminal;
import com.tortetia.location.terminal.model.TerminalState;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class TInfoWindowViewHolder {

  @BindView(R.id.speed)
  TextView mSpeed;
  @BindView(R.id.address)
  TextView mAddr;
  @BindView(R.id.name)
  TextView mName;
  @BindView(R.id.loctime)
  TextView mLoctime;
  @BindView(R.id.nickname)
  TextView mNickname;
  @BindView(R.id.distance)
  TextView mDistance;
  @BindView(R.id.trace)
  TextView mTrace;
  @BindView(R.id.setting)
  TextView mSetting;
  @BindView(R.id.header)
  ImageView mHeader;
  @BindView(R.id.history)
  TextView mHistory;
  @BindView(R.id.control)
  TextView mControl;
  @BindView(R.id.realinfo_window_layout_info)
  LinearLayout mLayoutInfo;
  @BindView(R.id.share)
  LinearLayout mShare;
  @BindView(R.id.extraInfo)
  TextView mExtraInfo;
  @BindView(R.id.layout_extraInfo)
  LinearLayout mExtraInfoLayout;
  @BindView(R.id.tv_battery)
  TextView mTvBattery;
  @BindView(R.id.iv_gsm)
  ImageView mIvGsm;
  @BindView(R.id.iv_sat)
  ImageView mIvSat;
  @BindView(R.id.layout_gsminfo)
  LinearLayout mGsmInfoLayout;
  @BindView(R.id.layout_satinfo)
  LinearLayout mSatInfoLayout;

  Context context;

  public enum InfoWindowType {
    REALTIME, TRACE
  }

  /**
   * Set once in the constructor and read on each bindTerminal. REALTIME shows the actions and
   * indicators, while TRACE hides them and shows the distance.
   */
  InfoWindowType infoWindowType;

  public TInfoWindowViewHolder(View view, Context context, InfoWindowType infoWindowType) {
    ButterKnife.bind(this, view);
    this.context = context;
    this.infoWindowType = infoWindowType;
  }

  /**
   * 电量数字转截取水平
   * 2dp 是边框，42是高度
   * 公式：(左边框 + level*高度/100) * 10000 / 总高度
   *
   * @param level，一般是0-100之间的数值，表示电量
   */
  private int toClipLevel(int level) {
    // Worked example, assuming dp2px returns 2, 42 and 51 at density 1. Level 50 gives 2 +
    // 2100/100 = 23, then 230000/51 = 4509. Level 100 gives 44*10000/51 = 8627, and level 0 gives
    // 392. Integer division truncates at both steps, and the result is on the 0 to 10000 scale
    // that ClipDrawable levels use.
    int border = DensityUtils.dp2px(context, 2.0F);
    int height = DensityUtils.dp2px(context, 42.0F);
    int total = DensityUtils.dp2px(context, 51.0F);
    return (border + level * height / 100) * 10000 / total;
  }

  public TextView getAddr() {
    return mAddr;
  }

  public void bindTerminal(final Terminal terminal) {
    mHeader.setImageResource(TerminalManager.headerIconMap.get(terminal.getHeaderId()));
    mName.setText(terminal.getName());
    mNickname.setText(terminal.getNickname());
    if (terminal.isResolveLBSFailed()) {
      mNickname.setTextColor(context.getResources().getColor(R.color.lbs_failed));
    }
    // temp starts at the current time and is later stepped back one day at a time. loctime
    // defaults to the device time, and every state keeps it except OFFLINE when the offline time
    // is non-empty.
    Calendar temp = Calendar.getInstance();
    String loctime = terminal.getDeviceTime();
    if (terminal.getState() == TerminalState.TRAVEL) {
      mSpeed.setText(context.getString(R.string.drive_run, terminal.getSpeed()));
      loctime = terminal.getDeviceTime();
    } else if (terminal.getState() == TerminalState.OFFLINE) {
      // The elapsed time is computed from the current time, formatted with dateTimeFormat, against
      // the offline time. STAY and STOP follow the same pattern with the stay time and the device
      // time.
      mSpeed.setText(context.getString(R.string.drive_offline,
          DateUtil.timeDifference(DateUtil.dateTimeFormat.format(Calendar.getInstance().getTime()), terminal.getOfflineTime())));
      if (terminal.getOfflineTime() != null && !terminal.getOfflineTime().isEmpty()) {
        loctime = terminal.getOfflineTime();
      }
    } else if (terminal.getState() == TerminalState.STAY) {
      mSpeed.setText(context.getString(R.string.drive_stay,
          DateUtil.timeDifference(DateUtil.dateTimeFormat.format(Calendar.getInstance().getTime()), terminal.getStayTime())));
      if (terminal.getStayTime() != null && !terminal.getStayTime().isEmpty()) {
        loctime = terminal.getDeviceTime();
      }
    } else if (terminal.getState() == TerminalState.STOP) {
      mSpeed.setText(context.getString(R.string.drive_stop,
          DateUtil.timeDifference(DateUtil.dateTimeFormat.format(Calendar.getInstance().getTime()), terminal.getDeviceTime())));
      loctime = terminal.getDeviceTime();
    } else if (terminal.getState() == TerminalState.UNACTIVE) {
      mSpeed.setText("未使用");
      loctime = terminal.getDeviceTime();
    }

    // The checks run from today back to two days ago, and each replaces the date text with the
    // label 今天, 昨天 or 前天. temp is moved back by one day before each later check, so the order of
    // these steps matters.
    if (loctime.contains(DateUtil.dateFormat.format(temp.getTime()))) {
      loctime = loctime.replace(DateUtil.formatCalendarDate(temp), "今天  ");
    }
    temp.add(Calendar.DATE, -1);
    if (loctime.contains(DateUtil.dateFormat.format(temp.getTime()))) {
      loctime = loctime.replace(DateUtil.formatCalendarDate(temp), "昨天  ");
    }
    temp.add(Calendar.DATE, -1);
    if (loctime.contains(DateUtil.dateFormat.format(temp.getTime()))) {
      loctime = loctime.replace(DateUtil.formatCalendarDate(temp), "前天  ");
    }
    mLoctime.setText(loctime);

    if (infoWindowType == InfoWindowType.REALTIME) {
      // Each action opens TerminalRelatedActivity with the terminal and a tab index in
      // terminal_tab_postion: 0 info, 1 track, 2 history, 3 control, 4 settings. All of them
      // except control also log an analytics event.
      mTrace.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(context, TerminalRelatedActivity.class);
          intent.putExtra("terminal_tab_postion", 1);
          intent.putExtra("terminal", terminal);
          context.startActivity(intent);
          MobclickAgent.onEvent(context, "main_Track");
        }
      });
      mHistory.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(context, TerminalRelatedActivity.class);
          intent.putExtra("terminal_tab_postion", 2);
          intent.putExtra("terminal", terminal);
          context.startActivity(intent);
          MobclickAgent.onEvent(context, "main_PlayBack");
        }
      });
      mSetting.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(context, TerminalRelatedActivity.class);
          intent.putExtra("terminal_tab_postion", 4);
          intent.putExtra("terminal", terminal);
          context.startActivity(intent);
          MobclickAgent.onEvent(context, "main_TerminalSetting");
        }
      });
      mControl.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(context, TerminalRelatedActivity.class);
          intent.putExtra("terminal_tab_postion", 3);
          intent.putExtra("terminal", terminal);
          context.startActivity(intent);
        }
      });
      mLayoutInfo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(context, TerminalRelatedActivity.class);
          intent.putExtra("terminal_tab_postion", 0);
          intent.putExtra("terminal", terminal);
          context.startActivity(intent);
          MobclickAgent.onEvent(context, "main_TerminalInfo");
        }
      });
      mShare.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The dialog is shown through the Activity's fragment manager, so context must be an
          // Activity here. The terminal is handed over after show is called.
          final BottomShareDialog bottomShareDialog = new BottomShareDialog();
          bottomShareDialog.show(((Activity) context).getFragmentManager(), "bottomDialog");
          bottomShareDialog.setTerminal(terminal);
          MobclickAgent.onEvent(context, "main_Share");
        }
      });

      // Each entry appends a label followed by a comma. isShowExtraInfo turns true whenever a
      // condition matches, even when the position branch appended nothing because neither WIFI nor
      // station info was present.
      StringBuffer stringBuffer = new StringBuffer("");
      boolean isShowExtraInfo = false;
      // The positioning-method label appears only for a position that is not valid and whose LBS
      // resolution did not fail. WIFI info takes precedence over station info.
      if (!terminal.isValidPosition() && !terminal.isResolveLBSFailed()) {
        if (terminal.getWifiInfo() != null) {
          stringBuffer.append("定位方式：WIFI,");
        } else if (terminal.getNetStationInfo() != null) {
          stringBuffer.append("定位方式：基站,");
        }
        isShowExtraInfo = true;
      }
      if (terminal.getAcc() != null && terminal.isShowAcc()) {
        stringBuffer.append(terminal.getAcc() ? "ACC开," : "ACC关,");
        isShowExtraInfo = true;
      }
      //油电
      if (terminal.getIgnition() != null && terminal.isShowIgnition()) {
        stringBuffer.append(terminal.getIgnition() ? "油电断," : "油电通,");
        isShowExtraInfo = true;
      }
      //设防
      if (terminal.getDefence() != null && terminal.isShowDefence()) {
        stringBuffer.append(terminal.getDefence() ? "已设防," : "已撤防,");
        isShowExtraInfo = true;
      }
      //电量
      if (terminal.getBatteryLevel() != null && terminal.isShowBattery()) {
        mTvBattery.setVisibility(View.VISIBLE);
        mTvBattery.setText(terminal.getBatteryLevel() + "%");
        Drawable drawable;
        // The colour steps are 40 and above green, 20 to 39 yellow and below 20 red; for example,
        // 35 selects the yellow drawable.
        if (terminal.getBatteryLevel() >= 40) {
          drawable = ContextCompat.getDrawable(context, R.drawable.battery_green);
        } else if (terminal.getBatteryLevel() >= 20) {
          drawable = ContextCompat.getDrawable(context, R.drawable.battery_yellow);
        } else {
          drawable = ContextCompat.getDrawable(context, R.drawable.battery_red);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTvBattery.setCompoundDrawables(null, drawable, null, null);
        // Index 1 is the top drawable just set. The battery drawables must be layer lists with a
        // ClipDrawable under R.id.clip_drawable, whose level decides how much of the fill shows.
        LayerDrawable b = (LayerDrawable) mTvBattery.getCompoundDrawables()[1];
        ClipDrawable d = (ClipDrawable) b.findDrawableByLayerId(R.id.clip_drawable);
        d.setLevel(toClipLevel(terminal.getBatteryLevel()));
      } else {
        mTvBattery.setVisibility(View.GONE);
      }


      if (isShowExtraInfo) {
        mExtraInfoLayout.setVisibility(View.VISIBLE);
        // Drops the trailing comma, so 'ACC开,已设防,' becomes 'ACC开,已设防'. An empty buffer is shown as
        // it is, leaving a visible but empty line.
        if (stringBuffer.length() > 0) {
          mExtraInfo.setText(stringBuffer.subSequence(0, stringBuffer.length() - 1));
        } else {
          mExtraInfo.setText(stringBuffer);
        }
      } else {
        mExtraInfoLayout.setVisibility(View.GONE);
      }

      if (terminal.getSat() != null) {
        mSatInfoLayout.setVisibility(View.VISIBLE);
        // The satellite count maps to five icons: up to 4 gives signal1, 5 to 6 signal2, 7 to 8
        // signal3, 9 to 10 signal4 and above 10 signal5. For example, 7 satellites shows signal3.
        if (terminal.getSat() <= 4) {
          mIvSat.setImageResource(R.mipmap.signal1);
        } else if (terminal.getSat() <= 6) {
          mIvSat.setImageResource(R.mipmap.signal2);
        } else if (terminal.getSat() <= 8) {
          mIvSat.setImageResource(R.mipmap.signal3);
        } else if (terminal.getSat() <= 10) {
          mIvSat.setImageResource(R.mipmap.signal4);
        } else {
          mIvSat.setImageResource(R.mipmap.signal5);
        }
      } else {
        // INVISIBLE keeps the row's space when no count is known, unlike the GONE used in TRACE
        // mode.
        mSatInfoLayout.setVisibility(View.INVISIBLE);
      }

      if (terminal.getRssi() != null) {
        mGsmInfoLayout.setVisibility(View.VISIBLE);
        // The GSM value uses steps of 20 in the same way, from up to 20 for signal1 to above 80
        // for signal5. For example, 55 shows signal3.
        if (terminal.getRssi() <= 20) {
          mIvGsm.setImageResource(R.mipmap.signal1);
        } else if (terminal.getRssi() <= 40) {
          mIvGsm.setImageResource(R.mipmap.signal2);
        } else if (terminal.getRssi() <= 60) {
          mIvGsm.setImageResource(R.mipmap.signal3);
        } else if (terminal.getRssi() <= 80) {
          mIvGsm.setImageResource(R.mipmap.signal4);
        } else {
          mIvGsm.setImageResource(R.mipmap.signal5);
        }
      } else {
        mGsmInfoLayout.setVisibility(View.INVISIBLE);
      }

    } else {
      // TRACE mode hides every action and both signal rows and makes the info area non-clickable.
      // The battery and extra-info views are left as the layout has them.
      mDistance.setVisibility(View.VISIBLE);
      mTrace.setVisibility(View.GONE);
      mHistory.setVisibility(View.GONE);
      mSetting.setVisibility(View.GONE);
      mControl.setVisibility(View.GONE);
      mLayoutInfo.setClickable(false);
      mShare.setVisibility(View.GONE);
      mSatInfoLayout.setVisibility(View.GONE);
      mGsmInfoLayout.setVisibility(View.GONE);
    }
  }

  public void bindTerminalWithDistance(Terminal terminal, String distance) {
    // bindTerminal runs first, and it makes the distance line visible only in TRACE mode.
    bindTerminal(terminal);
    mDistance.setText(distance);
  }

}
