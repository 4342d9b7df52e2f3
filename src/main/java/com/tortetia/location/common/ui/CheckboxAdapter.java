/*
 * Renders each TelNotificationOption as a row with a switch image and its name, for the checkbox
 * dialog's list. convert draws the switch from the item's checked flag alone and registers the
 * image as a child click target. That lets the dialog's child-click handler toggle the item and
 * ask for a redraw. ViewHolder binds its two views with ButterKnife when it is constructed.
 */
package com.tortetia.location.common.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetia.location.R;
import com.tortetia.location.terminal.model.TelNotificationOption;

import java.util.List;

class CheckboxAdapter extends BaseQuickAdapter<TelNotificationOption, CheckboxAdapter.ViewHolder> {

    public CheckboxAdapter(int layoutResId, List<TelNotificationOption> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(ViewHolder helper, TelNotificationOption item) {
        // The selected state and the image follow isChecked alone, so a notifyItemChanged after a
        // toggle redraws the switch from the model.
        if (item.isChecked()) {

            helper.ivCheck.setSelected(true);
            helper.ivCheck.setImageResource(R.mipmap.switch_on);
        } else {
            helper.ivCheck.setSelected(false);
            helper.ivCheck.setImageResource(R.mipmap.switch_off);
        }
        helper.tvName.setText(item.getName());
        // Taps on the switch image reach the adapter's OnItemChildClickListener, not a per-row
        // handler.
        helper.addOnClickListener(R.id.iv_checkbox);

    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_checkbox)
        ImageView ivCheck;
        @BindView(R.id.tv_title)
        TextView tvName;

        public ViewHolder(View view) {
            super(view);
            // The Unbinder is not kept, so the holder keeps its views for as long as it lives.
            ButterKnife.bind(this, view);
        }
    }
}
