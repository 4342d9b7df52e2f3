/*
 * Binds MsgSearchFragment's two lists, history label and result panel, and routes the clear-all
 * button's clicks to onClickClearAllMsgHistory. unbind nulls those fields, removes the button's
 * listener, and drops the target, so a second call throws.
 */
package com.tortetia.location.message.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;

public class MsgSearchFragment_ViewBinding<T extends MsgSearchFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove its click listener.
     */
    private View viewIvClearAllMsgHistory;

    public MsgSearchFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.rvSearchRt = Utils.findRequiredViewAsType(source, R.id.rv_search_rt, "field 'rvSearchRt'", RecyclerView.class);
        target.rvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'rvSearchHistory'", RecyclerView.class);
        target.tvHistorySearchShow = Utils.findRequiredViewAsType(source, R.id.tv_history_search_show, "field 'tvHistorySearchShow'", TextView.class);
        target.llSearchRt = Utils.findRequiredViewAsType(source, R.id.ll_search_rt, "field 'llSearchRt'", LinearLayout.class);
        // The button has a click binding but no field, which is why the description names only the
        // method.
        view = Utils.findRequiredView(source, R.id.iv_clear_all_msg_history, "method 'onClickClearAllMsgHistory'");
        viewIvClearAllMsgHistory = view;
        // Debounced, so a quick burst of taps triggers one clear-all.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickClearAllMsgHistory();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind after the fields are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.rvSearchRt = null;
        target.rvSearchHistory = null;
        target.tvHistorySearchShow = null;
        target.llSearchRt = null;
        viewIvClearAllMsgHistory.setOnClickListener(null);
        viewIvClearAllMsgHistory = null;
        this.target = null;
    }
}
