/*
 * Fills a map info window for one tracked terminal and wires its actions. The constructor binds
 * the layout's views into the fields below, so it must run before bindTerminal. bindTerminal
 * writes the name and nickname, a speed or duration line chosen by the terminal's state, and a
 * location time in which recent dates are swapped for day labels. In REALTIME mode it also makes
 * each action view open a screen for that terminal and shows status flags, a battery gauge and
 * satellite and GSM signal bars. In TRACE mode it hides the actions and signal rows and shows the
 * distance view instead.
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
import com.tortetia.location.message.ui.MessageListItemTerminalActivity;
import com.tortetia.location.terminal.manager.TerminalManager;
import com.tortetia.location.terminal.model.Terminal;
import com.tortetia.location.terminal.model.TerminalState;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class TInfoWindowViewHolderWithMsg {
    @BindView(R.id.header)
    ImageView mHeader;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.nickname)
    TextView mNickname;
    @BindView(R.id.speed)
    TextView mSpeed;
    @BindView(R.id.loctime)
    TextView mLoctime;
    @BindView(R.id.address)
    TextView mAddr;
    @BindView(R.id.extraInfo)
    TextView mExtraInfo;
    @BindView(R.id.trace)
    TextView mTrace;
    @BindView(R.id.history)
    TextView mHistory;
    @BindView(R.id.setting)
    TextView mSetting;
    @BindView(R.id.control)
    TextView mControl;
    @BindView(R.id.distance)
    TextView mDistance;
    @BindView(R.id.realinfo_window_layout_info)
    LinearLayout mLayoutInfo;
    @BindView(R.id.share)
    LinearLayout mShare;
    @BindView(R.id.layout_extraInfo)
    LinearLayout mExtraInfoLayout;
    @BindView(R.id.layout_gsminfo)
    LinearLayout mGsmInfoLayout;
    @BindView(R.id.layout_satinfo)
    LinearLayout mSatInfoLayout;
    @BindView(R.id.iv_gsm)
    ImageView mIvGsm;
    @BindView(R.id.iv_sat)
    ImageView mIvSat;
    @BindView(R.id.tv_battery)
    TextView mTvBattery;
    /**
     * Opens the message list for this terminal; it gets a listener only in REALTIME mode.
     */
    @BindView(R.id.iv_terminal_msg)
    ImageView ivTerminalMsg;

    /**
     * Selects what bindTerminal does beyond the shared fields: REALTIME adds click actions and
     * status indicators, TRACE hides them for trace playback.
     */
    public enum InfoWindowType{
        REALTIME,TRACE
    }

    /**
     * Fixed at construction and read on every bindTerminal call.
     */
    InfoWindowType windowType;

    /**
     * Used for resources, dp conversion and starting activities; the share action casts it to
     * Activity, so it must be one in REALTIME mode.
     */
    Context context;

    public TInfoWindowViewHolderWithMsg(View view,Context context,InfoWindowType infoWindowType){
        ButterKnife.bind(this,view);
        this.context = context;
        this.windowType = infoWindowType;
    }
    //根据电量的百分比得到ClipDrawable的level
    private int batteryToClipLevel(int batteryLevel){
        // Maps a 0–100 percentage to a ClipDrawable level (0–10000), so the fill starts 2dp in and
        // grows by up to 42dp inside a 51dp icon.
        int startValue = DensityUtils.dp2px(context,2f);   //ClipDrawable起始宽度为2dp
        int maxWidth = DensityUtils.dp2px(context,42f);    //ClipDrawable设置的最大宽度为42dp
        int totalLength = DensityUtils.dp2px(context,51f); //电池图标宽度为51dp
        // Integer math, left to right: if the conversions give 2, 42 and 51 px, then 50% gives (2
        // + 2100/100) = 23, and 23*10000/51 = 4509; 100% gives 8627, and 0% still shows 392.
        return (startValue + maxWidth * batteryLevel/100)*10000 / totalLength;
    }
    /**
     * bindTerminal never writes the address, so callers set its text through this view.
     */
    public TextView getAddr() {
        return mAddr;
    }

    /**
     * The chosen time string must be non-null, because the day-label checks below call contains on
     * it.
     */
    public void bindTerminal(final Terminal terminal){
        mHeader.setImageResource(TerminalManager.headerIconMap.get(terminal.getHeaderId()));
        mName.setText(terminal.getName());
        mNickname.setText(terminal.getNickname());
        if (terminal.isResolveLBSFailed()){
            mNickname.setTextColor(context.getResources().getColor(R.color.lbs_failed));
        }

        // This calendar starts at now and is moved back one day before each later check, so the
        // three checks test today, yesterday and the day before, in that order.
        Calendar calendar = Calendar.getInstance();
        // The device time is the default; only OFFLINE with a non-empty offline time switches to
        // another value.
        String timeStr = terminal.getDeviceTime();
        // The speed line shows the speed for TRAVEL, the time elapsed since the offline, stay or
        // device time for OFFLINE, STAY and STOP, and a fixed label for UNACTIVE; any other state
        // leaves the view as it was.
        if(terminal.getState() == TerminalState.TRAVEL){
            mSpeed.setText(context.getString(R.string.drive_run,terminal.getSpeed()));
            timeStr = terminal.getDeviceTime();
        } else if (terminal.getState() == TerminalState.OFFLINE) {
            mSpeed.setText(context.getString(R.string.drive_offline,
                    DateUtil.timeDifference(DateUtil.dateTimeFormat.format(Calendar.getInstance().getTime()) ,terminal.getOfflineTime())));
            if (terminal.getOfflineTime()!=null&&!terminal.getOfflineTime().isEmpty()){
                timeStr = terminal.getOfflineTime();
            }
        }else if (terminal.getState() == TerminalState.STAY) {
            mSpeed.setText(context.getString(R.string.drive_stay,
                    DateUtil.timeDifference(DateUtil.dateTimeFormat.format(Calendar.getInstance().getTime()) ,terminal.getStayTime())));
            if (terminal.getStayTime()!=null&&terminal.getStayTime()!=""){
                timeStr = terminal.getDeviceTime();
            }
        }else if (terminal.getState() == TerminalState.STOP){
            mSpeed.setText(context.getString(R.string.drive_stop,
                    DateUtil.timeDifference(DateUtil.dateTimeFormat.format(Calendar.getInstance().getTime()) ,terminal.getDeviceTime())));
            timeStr = terminal.getDeviceTime();
        }else if (terminal.getState() == TerminalState.UNACTIVE){
            mSpeed.setText("未使用");
            timeStr = terminal.getDeviceTime();
        }

        // When the string holds a date as formatted by dateFormat, the text produced by
        // formatCalendarDate for that day is replaced with a day label, so only the time part
        // follows it.
        if (timeStr.contains(DateUtil.dateFormat.format(calendar.getTime()))){
            timeStr = timeStr.replace(DateUtil.formatCalendarDate(calendar),"今天  ");
        }
        calendar.add(Calendar.DATE, -1);
        if (timeStr.contains(DateUtil.dateFormat.format(calendar.getTime()))){
            timeStr = timeStr.replace(DateUtil.formatCalendarDate(calendar),"昨天  ");
        }
        calendar.add(Calendar.DATE, -1);
        if (timeStr.contains(DateUtil.dateFormat.format(calendar.getTime()))){
            timeStr = timeStr.replace(DateUtil.formatCalendarDate(calendar),"前天  ");
        }
        mLoctime.setText(timeStr);

        // Listeners capture the final terminal, so each click acts on the terminal from the latest
        // bind.
        if (windowType == InfoWindowType.REALTIME){
            // Every detail action opens TerminalRelatedActivity with a tab index: info 0, trace 1,
            // history 2, control 3, setting 4.
            mTrace.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,TerminalRelatedActivity.class);
                    intent.putExtra("terminal_tab_postion",1);
                    intent.putExtra("terminal", terminal);
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context,"main_Track");
                }
            });
            mHistory.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,TerminalRelatedActivity.class);
                    intent.putExtra("terminal_tab_postion",2);
                    intent.putExtra("terminal", terminal);
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context,"main_PlayBack");
                }
            });
            mSetting.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,TerminalRelatedActivity.class);
                    intent.putExtra("terminal_tab_postion",4);
                    intent.putExtra("terminal", terminal);
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context,"main_TerminalSetting");
                }
            });
            // Unlike the other detail actions, this one logs no analytics event.
            mControl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,TerminalRelatedActivity.class);
                    intent.putExtra("terminal_tab_postion",3);
                    intent.putExtra("terminal", terminal);
                    context.startActivity(intent);
                }
            });
            mLayoutInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,TerminalRelatedActivity.class);
                    intent.putExtra("terminal_tab_postion",0);
                    intent.putExtra("terminal", terminal);
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context,"main_TerminalInfo");
                }
            });
            mShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is shown before its terminal is set; the cast fails if the
                    // context is not an Activity.
                    BottomShareDialog bottomDialog = new BottomShareDialog();
                    bottomDialog.show(((Activity)context).getFragmentManager(), "bottomDialog");
                    bottomDialog.setTerminal(terminal);
                    MobclickAgent.onEvent(context,"main_Share");
                }
            });

            ivTerminalMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MessageListItemTerminalActivity.class);

                    intent.putExtra("extra_terminal",terminal);
                    context.startActivity(intent);
                }
            });
            // Collects status items, each ending in a comma, and records whether the extra-info
            // row should appear at all.
            boolean showOther = false;
            StringBuffer buffer = new StringBuffer("");
            // The positioning method is added only when the position is not valid and LBS
            // resolution did not fail; WIFI wins over base station, and the row still shows if
            // neither is present.
            if (terminal.isValidPosition()||terminal.isResolveLBSFailed()){

            }else{
                if (terminal.getWifiInfo()!=null){
                    buffer.append("定位方式：WIFI,");
                }else if (terminal.getNetStationInfo()!=null){
                    buffer.append("定位方式：基站,");
                }
                showOther = true;
            }

            // Each flag needs both a non-null value and its show switch; the value picks between
            // the two texts.
            if((terminal.getAcc()!=null)&&terminal.isShowAcc()){
                buffer.append(terminal.getAcc()?"ACC开,":"ACC关,");
                showOther = true;
            }

            if((terminal.getIgnition()!=null)&&terminal.isShowIgnition()){
                buffer.append(terminal.getIgnition()?"油电断,":"油电通,");
                showOther = true;
            }

            if((terminal.getDefence()!=null)&&terminal.isShowDefence()){
                buffer.append(terminal.getDefence()?"已设防,":"已撤防,");
                showOther = true;
            }

            // Colour thresholds: 40 and above is green, 20–39 yellow, below 20 red, so 25% is
            // yellow.
            if ((terminal.getBatteryLevel()!=null)&&terminal.isShowBattery()){
                mTvBattery.setVisibility(View.VISIBLE);
                mTvBattery.setText(terminal.getBatteryLevel()+"%");
                Drawable drawable;
                if (terminal.getBatteryLevel() >= 40){
                    drawable = ContextCompat.getDrawable(context, R.drawable.battery_green);
                }else if (terminal.getBatteryLevel() >= 20){
                    drawable = ContextCompat.getDrawable(context, R.drawable.battery_yellow);
                }else{
                    drawable = ContextCompat.getDrawable(context, R.drawable.battery_red);
                }
                // setCompoundDrawables uses the drawable's current bounds, so they must be set to
                // the intrinsic size or the icon would not show.
                drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                mTvBattery.setCompoundDrawables(null,drawable,null,null);
                // Reads the drawable back from the top slot; each battery drawable must be a layer
                // list with a ClipDrawable layer of id clip_drawable, or the casts fail.
                LayerDrawable layerDrawable = (LayerDrawable)mTvBattery.getCompoundDrawables()[1];
                Drawable clipDrawable = layerDrawable.findDrawableByLayerId(R.id.clip_drawable);
                ((ClipDrawable)clipDrawable).setLevel(batteryToClipLevel(terminal.getBatteryLevel()));
            }else{
                mTvBattery.setVisibility(View.GONE);
            }

            // substring drops the trailing comma of the last item, so "ACC开,已设防," shows as
            // "ACC开,已设防"; an empty buffer is set as is.
            if (showOther){
                mExtraInfoLayout.setVisibility(View.VISIBLE);
                if (buffer.length() > 0)
                    mExtraInfo.setText(buffer.subSequence(0,buffer.length()-1));
                else
                    mExtraInfo.setText(buffer);
            }else{
                mExtraInfoLayout.setVisibility(View.GONE);
            }

            // Satellite count to bars: up to 4 is one bar, 5–6 two, 7–8 three, 9–10 four, above 10
            // five, so 7 shows signal3; when there is no value the row becomes invisible but keeps
            // its space.
            if(terminal.getSat()!=null){
                mSatInfoLayout.setVisibility(View.VISIBLE);
                if (terminal.getSat()<=4){
                    mIvSat.setImageResource(R.mipmap.signal1);
                }else if (terminal.getSat()<=6){
                    mIvSat.setImageResource(R.mipmap.signal2);
                }else if (terminal.getSat()<=8){
                    mIvSat.setImageResource(R.mipmap.signal3);
                }else if (terminal.getSat()<=10){
                    mIvSat.setImageResource(R.mipmap.signal4);
                }else{
                    mIvSat.setImageResource(R.mipmap.signal5);
                }
            }else {
                mSatInfoLayout.setVisibility(View.INVISIBLE);
            }

            // Same five-step mapping for GSM signal in steps of 20: 45 falls in 41–60 and shows
            // signal3.
            if(terminal.getRssi()!=null){
                mGsmInfoLayout.setVisibility(View.VISIBLE);
                if (terminal.getRssi()<=20){
                    mIvGsm.setImageResource(R.mipmap.signal1);
                }else if (terminal.getRssi()<=40){
                    mIvGsm.setImageResource(R.mipmap.signal2);
                }else if (terminal.getRssi()<=60){
                    mIvGsm.setImageResource(R.mipmap.signal3);
                }else if (terminal.getRssi()<=80){
                    mIvGsm.setImageResource(R.mipmap.signal4);
                }else{
                    mIvGsm.setImageResource(R.mipmap.signal5);
                }
            }else {
                mGsmInfoLayout.setVisibility(View.INVISIBLE);
            }
        }else{
            //行程回放聚合显示时层隐藏一些组件
            mDistance.setVisibility(View.VISIBLE);
            // This branch attaches no listeners; only the views listed are changed, and the
            // battery and extra-info views keep their layout defaults.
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
}
