/*
 * Connects OMCityListFragment's city RecyclerView to its inflated layout, and clears it again on
 * unbind.
 */
package com.tortetia.location.setting.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetia.location.R;

public class OMCityListFragment_ViewBinding<T extends OMCityListFragment> implements Unbinder {

    protected T target;

    public OMCityListFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws at bind time, naming the field, if the id is absent from the layout or its view
        // is not a RecyclerView.
        target.mRvCities = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRvCities'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of the first unbind, so a second unbind reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRvCities = null;

        this.target = null;
    }

}
