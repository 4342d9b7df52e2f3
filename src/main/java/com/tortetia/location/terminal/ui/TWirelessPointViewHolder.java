/*
 * Fills one wireless-point row with its 1-based number in the list and its location time.
 */
package com.tortetia.location.terminal.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortetia.location.R;
import com.tortetia.location.common.bus.DateUtil;
import com.tortetia.location.terminal.model.TerminalPoint;

import java.util.Date;

public class TWirelessPointViewHolder {


    /**
     * bindWirelessPoint does not set the address view; callers fill it through this getter.
     */
    public TextView getAddr() {
        return mAddr;
    }
    @BindView(R.id.wirelesspoint_id)
    TextView mWirelessPointId;
    @BindView(R.id.loc_time)
    TextView mLocTime;
    @BindView(R.id.address)
    TextView mAddr;

    private Context context;
    public TWirelessPointViewHolder(View view, Context context) {
        ButterKnife.bind(this, view);
        this.context = context;
    }


    public void bindWirelessPoint(TerminalPoint p, int position){
        // position is the 0-based row index, so the first row shows 1.
        mWirelessPointId.setText(context.getString(R.string.currentpoint_wireless_id,  position + 1));
        // Location time is in seconds and is multiplied by 1000L to give milliseconds for Date.
        mLocTime.setText(context.getString(R.string.wirelesspoint_loc_time, DateUtil.dateTimeFormat.format(new Date(p.getPoint().getLocTime()*1000L))));
    }
}
