/*
 * Binds views from an inflated layout into the activity's fields, wires click handlers on three of
 * them, and undoes all of it in unbind. The constructor looks each view up by id and casts it to
 * its field's type. It keeps the three clickable views in its own fields so unbind can detach
 * their listeners. unbind clears the activity's fields, then the listeners, then the target, so a
 * second call throws.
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
import com.tortetia.location.common.ui.DyToolbar;

public class MessageListItemTerminalActivity_ViewBinding<T extends MessageListItemTerminalActivity> implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    protected T target;
    /**
     * The three view fields exist only so unbind can remove the listeners set in the constructor.
     */
    private View viewTvFilterDate;
    private View viewTvFilterTypes;
    private View viewLlSpanFilter;

    public MessageListItemTerminalActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The quoted description is what Butter Knife puts in the exception raised when a required
        // view is missing or has the wrong type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", DyToolbar.class);
        target.mRvMessages = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRvMessages'", RecyclerView.class);
        target.mNomessage = Utils.findRequiredViewAsType(source, R.id.no_message, "field 'mNomessage'", TextView.class);
        // One lookup serves both the field and the click binding, so the description names both.
        view = Utils.findRequiredView(source, R.id.tv_filter_date, "field 'tvFilterDate' and method 'onClickFilterDate'");
        target.tvFilterDate = Utils.castView(view, R.id.tv_filter_date, "field 'tvFilterDate'", TextView.class);
        viewTvFilterDate = view;
        // A debouncing listener lets a quick burst of taps reach onClickFilterDate only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFilterDate();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_filter_types, "field 'tvFilterTypes' and method 'onClickFilterTypes'");
        target.tvFilterTypes = Utils.castView(view, R.id.tv_filter_types, "field 'tvFilterTypes'", TextView.class);
        viewTvFilterTypes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFilterTypes();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_span_filter, "field 'llSpanFilter' and method 'onClickSpanFilter'");
        target.llSpanFilter = Utils.castView(view, R.id.ll_span_filter, "field 'llSpanFilter'", LinearLayout.class);
        viewLlSpanFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSpanFilter();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since the fields below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mToolbar = null;
        target.mRvMessages = null;
        target.mNomessage = null;
        target.tvFilterDate = null;
        target.tvFilterTypes = null;
        target.llSpanFilter = null;
        // Listeners are removed before the references are dropped; each anonymous listener
        // captures target and would otherwise keep the activity reachable from its views.
        viewTvFilterDate.setOnClickListener(null);
        viewTvFilterDate = null;
        viewTvFilterTypes.setOnClickListener(null);
        viewTvFilterTypes = null;
        viewLlSpanFilter.setOnClickListener(null);
        viewLlSpanFilter = null;
        // Cleared last so any later unbind hits the guard above.
        this.target = null;
    }
}
