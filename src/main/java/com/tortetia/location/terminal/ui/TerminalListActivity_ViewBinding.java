/*
 * Wires the terminal list screen's views into its fields and routes clicks on the three tab views
 * to tabClicked, then undoes both on unbind. The constructor looks each required view up by id in
 * the root view and casts it to the field's type. The tab views are kept so unbind can remove
 * their listeners. unbind clears every field, detaches the listeners and the target, and throws
 * IllegalStateException if called a second time.
 */
package com.tortetia.location.terminal.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;
import com.tortetia.location.common.ui.DySearchView;
import com.tortetia.location.common.ui.DyToolbar;

public class TerminalListActivity_ViewBinding<T extends TerminalListActivity> implements Unbinder {
    protected T target;
    private View viewAll;
    private View viewOnline;
    private View viewOffline;

    public TerminalListActivity_ViewBinding(final T t, View view) {
        this.target = t;
        t.mToolbar = (DyToolbar) Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", DyToolbar.class);
        t.mRvTree = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRvTree'", RecyclerView.class);
        t.mRvSearch = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.searchRecyclerView, "field 'mRvSearch'", RecyclerView.class);
        t.mSearchView = (DySearchView) Utils.findRequiredViewAsType(view, R.id.tl_activity_search, "field 'mSearchView'", DySearchView.class);
        View tabView = Utils.findRequiredView(view, R.id.all, "field 'mAll' and method 'tabClicked'");
        t.mAll = (TextView) Utils.castView(tabView, R.id.all, "field 'mAll'", TextView.class);
        this.viewAll = tabView;
        // Each click is passed to tabClicked with the clicked view, whose id picks the tab.
        tabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.tabClicked(view);
            }
        });
        tabView = Utils.findRequiredView(view, R.id.online, "field 'mOnline' and method 'tabClicked'");
        t.mOnline = (TextView) Utils.castView(tabView, R.id.online, "field 'mOnline'", TextView.class);
        this.viewOnline = tabView;
        tabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.tabClicked(view);
            }
        });
        // The root view parameter is reused for the offline tab, so this has to be the last lookup
        // made from it.
        view = Utils.findRequiredView(view, R.id.offline, "field 'mOffline' and method 'tabClicked'");
        t.mOffline = (TextView) Utils.castView(view, R.id.offline, "field 'mOffline'", TextView.class);
        this.viewOffline = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                t.tabClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mToolbar = null;
        t.mRvTree = null;
        t.mRvSearch = null;
        t.mSearchView = null;
        t.mAll = null;
        t.mOnline = null;
        t.mOffline = null;
        // Listeners are removed before the stored tab views are dropped, so the tabs stop calling
        // into the cleared target.
        this.viewAll.setOnClickListener(null);
        this.viewAll = null;
        this.viewOnline.setOnClickListener(null);
        this.viewOnline = null;
        this.viewOffline.setOnClickListener(null);
        this.viewOffline = null;
        this.target = null;
    }
}
