/*
 * Connects MapOutareaActivity's MapView and toolbar fields to the views in its layout, and nulls
 * them on unbind. Each lookup throws if the id is missing or the view has another type.
 */
package com.tortetia.location.terminal.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.tortetia.location.R;
import com.tortetia.location.common.ui.DyToolbar;

public class MapOutareaActivity_ViewBinding<T extends MapOutareaActivity> implements Unbinder {
    protected T target;

    public MapOutareaActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", DyToolbar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMapView = null;
        target.mToolbar = null;

        this.target = null;
    }
}
