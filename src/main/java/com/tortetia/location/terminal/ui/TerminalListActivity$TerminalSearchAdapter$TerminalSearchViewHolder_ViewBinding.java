/*
 * Connects a search result row's three text fields to the views with ids name, status and nickname
 * inside the row's view, and clears them again. The constructor looks each view up as a required
 * TextView and stores the holder as target. unbind nulls those fields and the target, so a second
 * unbind finds target null and throws IllegalStateException.
 */
package com.tortetia.location.terminal.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetia.location.R;

public class TerminalListActivity$TerminalSearchAdapter$TerminalSearchViewHolder_ViewBinding<T extends TerminalListActivity.TerminalSearchAdapter.TerminalSearchViewHolder>
        implements Unbinder {
    protected T target;

    public TerminalListActivity$TerminalSearchAdapter$TerminalSearchViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        t.mTvName = (TextView) Utils.findRequiredViewAsType(view, R.id.name, "field 'mTvName'", TextView.class);
        t.mTvStatus = (TextView) Utils.findRequiredViewAsType(view, R.id.status, "field 'mTvStatus'", TextView.class);
        t.mTvNickname = (TextView) Utils.findRequiredViewAsType(view, R.id.nickname, "field 'mTvNickname'", TextView.class);
    }

    @Override
    public void unbind() {
        TerminalListActivity.TerminalSearchAdapter.TerminalSearchViewHolder terminalSearchViewHolder = this.target;
        if (terminalSearchViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        terminalSearchViewHolder.mTvName = null;
        terminalSearchViewHolder.mTvStatus = null;
        terminalSearchViewHolder.mTvNickname = null;
        this.target = null;
    }
}
