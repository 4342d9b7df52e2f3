/*
 * Connects MessageDetailActivity to its layout: it binds the toolbar, the map view and the two
 * zoom buttons to the activity's fields. Both zoom buttons send debounced clicks to the activity's
 * click(v), which chooses the action by view id. unbind() clears the fields, then detaches both
 * listeners. A second call throws, because the target has already been cleared.
 */
package com.tortetia.location.message.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.tortetia.location.R;

public class MessageDetailActivity_ViewBinding<T extends MessageDetailActivity> implements Unbinder {
	protected T target;

	private View zoomInView;
	private View zoomOutView;

	public MessageDetailActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// The toolbar and map view have no click handler, so they are looked up and cast in one
		// step and not kept in private fields.
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
		view = Utils.findRequiredView(source, R.id.zoom_in, "field 'mZoomin' and method 'click'");
		target.mZoomin = Utils.castView(view, R.id.zoom_in, "field 'mZoomin'", ImageView.class);
		zoomInView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.click(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.zoom_out, "field 'mZoomout' and method 'click'");
		target.mZoomout = Utils.castView(view, R.id.zoom_out, "field 'mZoomout'", ImageView.class);
		zoomOutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.click(v);
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mToolbar = null;
		target.mMapView = null;
		target.mZoomin = null;
		target.mZoomout = null;

		// The listeners capture target, so they are removed before the private view references are
		// dropped.
		zoomInView.setOnClickListener(null);
		zoomInView = null;
		zoomOutView.setOnClickListener(null);
		zoomOutView = null;

		this.target = null;
	}
}
