/*
 * Holds the text views of one stay-point row and fills them from a TerminalStayPoint: its id, its
 * start and end times, and a readable duration.
 */
package com.tortetia.location.terminal.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortetia.location.R;
import com.tortetia.location.common.bus.DateUtil;
import com.tortetia.location.terminal.model.TerminalStayPoint;

import java.util.Date;

public class TStayPointViewHolder {
    /**
     * Exposes the address view. bindStayPoint never fills it, so callers set the address
     * themselves.
     */
    public TextView getAddr() {
        return mAddr;
    }

    @BindView(R.id.staypoint_id)
    TextView mStayPointId;
    @BindView(R.id.start_time)
    TextView mStartTime;
    @BindView(R.id.end_time)
    TextView mEndTime;
    @BindView(R.id.duration)
    TextView mDuration;
    @BindView(R.id.address)
    TextView mAddr;

    Context context;

    public TStayPointViewHolder(View view, Context context) {
        ButterKnife.bind(this, view);
        this.context = context;
    }

    public void bindStayPoint(TerminalStayPoint p) {
        mStayPointId.setText(context.getString(R.string.staypoint_id, p.getId()));
        // Start and end times are in seconds and are multiplied by 1000L to give the milliseconds
        // that Date expects.
        mStartTime.setText(context.getString(R.string.staypoint_start_time, DateUtil.dateTimeFormat.format(new Date(p.getStartTime() * 1000L))));
        mEndTime.setText(context.getString(R.string.staypoint_end_time, DateUtil.dateTimeFormat.format(new Date(p.getEndTime() * 1000L))));

        // Splits the duration in seconds into hours, minutes and seconds with hour, minute and
        // second suffixes, and leaves out zero parts. For example, 3725 gives 1 hour, 2 minutes
        // and 5 seconds, while 0 gives an empty string.
        int h = p.getDuration() / 3600;
        int m = (p.getDuration() - h * 3600) / 60;
        int s = (p.getDuration() - h * 3600) % 60;
        StringBuilder sb = new StringBuilder();
        sb.append(h == 0 ? "" : h + "小时").append(m == 0 ? "" : m + "分").append(s == 0 ? "" : s + "秒");
        mDuration.setText(context.getString(R.string.staypoint_duration, sb.toString()));
    }
}
