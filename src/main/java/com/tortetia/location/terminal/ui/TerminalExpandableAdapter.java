/*
 * Binds a two-level list of terminal groups and the terminals under them, choosing a row layout by
 * item type and filling the row from the item. A click on a group row expands or collapses its
 * children through the base adapter's expandable support. A terminal row shows a name, a nickname,
 * an avatar and a colored status with a detail line that depends on the terminal's state. Overdue
 * terminals show a charge button in place of the status area, and clicks on the charge, info and
 * avatar views go to the base adapter's child-click listener.
 */
package com.tortetia.location.terminal.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tortetia.location.R;
import com.tortetia.location.common.bus.DateUtil;
import com.tortetia.location.terminal.manager.TerminalManager;
import com.tortetia.location.terminal.model.TGroup;
import com.tortetia.location.terminal.model.Terminal;
import com.tortetia.location.terminal.model.TerminalState;

import java.util.Calendar;
import java.util.List;

/**
 * 终端分组列表adapter
 */

public class TerminalExpandableAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final String TAG = "TerminalExpandableAdapter";

    /**
     * An item must return one of these from getItemType. A TYPE_GROUP item must be a TGroup and a
     * TYPE_TERMINAL item must be a Terminal, because convert casts by type.
     */
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_TERMINAL = 1;

    public TerminalExpandableAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_GROUP, R.layout.item_expandable_group);
        addItemType(TYPE_TERMINAL, R.layout.item_expandable_terminal);
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_GROUP:
                final TGroup group = (TGroup) item;
                holder.setText(R.id.title, group.getName())
                        .setImageResource(R.id.iv, group.isExpanded() ? R.mipmap.group_closed : R.mipmap.group_down);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not when the row is bound,
                        // because expanding or collapsing inserts or removes rows and shifts later
                        // positions.
                        int pos = holder.getAdapterPosition();
                        if (group.isExpanded())
                            collapse(pos);
                        else
                            expand(pos);
                    }
                });
                break;
            case TYPE_TERMINAL:
                Terminal t = (Terminal) item;
                holder.setText(R.id.name, t.getName());
                // Sets the default avatar from the shared icon map. The branches below replace it
                // for header 0 and for inactive or offline terminals, and any other state keeps
                // it.
                holder.setImageResource(R.id.header, TerminalManager.headerIconMap.get(t.getHeaderId()));
                if (t.getState() == TerminalState.TRAVEL) { // 运行
                    holder.setTextColor(R.id.status, mContext.getResources().getColor(R.color.google_green));
                    holder.setText(R.id.status, mContext.getString(R.string.travel));
                    // Shows the speed with one decimal, e.g. a speed of 42.26 shows "42.3Km/h".
                    holder.setText(R.id.status_info, String.format("%.1fKm/h", t.getSpeed()));
                    if (t.getHeaderId() == 0)
                        holder.setImageResource(R.id.header, R.mipmap.terminal_header0_run);
                } else if (t.getState() == TerminalState.UNACTIVE) { // 未激活
                    holder.setTextColor(R.id.status, mContext.getResources().getColor(R.color.google_red));
                    holder.setText(R.id.status, mContext.getString(R.string.not_active));
                    holder.setText(R.id.status_info, "");
                    if (t.getHeaderId() == 0) {
                        holder.setImageResource(R.id.header, R.mipmap.terminal_header0_offline);
                    } else {
                        // Inactive terminals with a custom avatar use the key half the map's size
                        // further on, e.g. if the map held 20 entries, header 3 would read key 13.
                        holder.setImageResource(R.id.header, TerminalManager.headerIconMap.get(t.getHeaderId() + TerminalManager.headerIconMap.size() / 2));
                    }
                } else if (t.getState() == TerminalState.STOP) { // 停止
                    holder.setTextColor(R.id.status, mContext.getResources().getColor(R.color.primary));
                    holder.setText(R.id.status, mContext.getString(R.string.stop));
                    // The detail line is the span from the terminal's device time to now, with now
                    // formatted in the same pattern; stay and offline rows do the same with their
                    // own timestamps.
                    holder.setText(R.id.status_info, DateUtil.formatTimeSpan(DateUtil.dateTimeFormat.format(Calendar.getInstance().getTime()), t.getDeviceTime()));
                    if (t.getHeaderId() == 0)
                        holder.setImageResource(R.id.header, R.mipmap.terminal_header0_stop);
                } else if (t.getState() == TerminalState.STAY) { // 停留
                    holder.setTextColor(R.id.status, mContext.getResources().getColor(R.color.primary));
                    holder.setText(R.id.status, mContext.getString(R.string.stay));
                    holder.setText(R.id.status_info, DateUtil.formatTimeSpan(DateUtil.dateTimeFormat.format(Calendar.getInstance().getTime()), t.getStayTime()));
                    if (t.getHeaderId() == 0)
                        holder.setImageResource(R.id.header, R.mipmap.terminal_header0_stop);
                } else if (t.getState() == TerminalState.OFFLINE) { // 离线
                    holder.setTextColor(R.id.status, mContext.getResources().getColor(R.color.google_red));
                    holder.setText(R.id.status, mContext.getString(R.string.offline));
                    holder.setText(R.id.status_info, DateUtil.formatTimeSpan(DateUtil.dateTimeFormat.format(Calendar.getInstance().getTime()), t.getOfflineTime()));
                    if (t.getHeaderId() == 0) {
                        holder.setImageResource(R.id.header, R.mipmap.terminal_header0_offline);
                    } else {
                        holder.setImageResource(R.id.header, TerminalManager.headerIconMap.get(t.getHeaderId() + TerminalManager.headerIconMap.size() / 2));
                    }
                }
                holder.setText(R.id.nickname, t.getNickname());
                // Overdue has no status branch above, so its row hides the status span and shows
                // the charge button. Both visibilities are set either way because recycled rows
                // keep the previous row's state.
                if (t.getState() == TerminalState.OVERDUE) {
                    holder.getView(R.id.charge).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_span_status).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.charge).setVisibility(View.GONE);
                    holder.getView(R.id.ll_span_status).setVisibility(View.VISIBLE);
                }
                // These are registered on every terminal row, even when the charge button is
                // hidden, so the child-click listener can tell the three views apart by id.
                holder.addOnClickListener(R.id.charge);
                holder.addOnClickListener(R.id.terminal_info);
                holder.addOnClickListener(R.id.header);
                break;
        }
    }

}
