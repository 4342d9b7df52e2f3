/*
 * Binds OMDownloadFragment's recycler view and empty-list text from a root view, and nulls both
 * fields again on unbind.
 */
package com.tortetia.location.setting.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetia.location.R;

public class OMDownloadFragment_ViewBinding<T extends OMDownloadFragment> implements Unbinder {

    protected T target;

    public OMDownloadFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field if the id is missing or
        // has the wrong type.
        target.mRvDownloads = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRvDownloads'", RecyclerView.class);
        target.mTextViewNoList = Utils.findRequiredViewAsType(source, R.id.textView_nolist, "field 'mTextViewNoList'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        // target is nulled at the end of unbind, so a second call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRvDownloads = null;
        target.mTextViewNoList = null;

        this.target = null;
    }

}
