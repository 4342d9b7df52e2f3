/*
 * Binds the rows of one out-area level from Area objects and leaves all tap handling to the
 * OnItemChildClickListener. Every bind reads the area's state afresh, so a level is redrawn by
 * changing its areas and notifying the adapter.
 */
package com.tortetia.location.terminal.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetia.location.R;
import com.tortetia.location.terminal.model.Area;

import java.util.List;

/**
 * One row per area of an out-area level: its name, a choose mark that shows the area's selected
 * state, and an arrow shown only when the area can open its children. Taps on the three reach the
 * OnItemChildClickListener.
 */
public class OutAreaAdapter extends BaseQuickAdapter<Area, BaseViewHolder> {

    public OutAreaAdapter(int layoutResId, List<Area> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Area item) {
        // Every row view is set on each bind, since recycled rows keep the values of the area they
        // showed before.
        helper.setText(R.id.title, item.getName());
        // TSOutareaActivity reads the mark's selected state to tell a select from a clear.
        helper.getView(R.id.choose).setSelected(item.isSelected());
        // INVISIBLE rather than GONE keeps the arrow's space, so titles line up in every row.
        helper.getView(R.id.next).setVisibility(item.canShowChild() ? View.VISIBLE : View.INVISIBLE);
        // The three views are reported apart by id, letting the listener tell opening a level from
        // choosing an area.
        helper.addOnClickListener(R.id.title)
                .addOnClickListener(R.id.choose)
                .addOnClickListener(R.id.next);
    }
}
