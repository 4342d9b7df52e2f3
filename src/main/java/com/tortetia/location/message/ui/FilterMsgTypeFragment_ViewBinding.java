/*
 * Connects a message-type filter fragment to its layout by looking up fifteen views in a root
 * view, storing them in the fragment's fields and routing their clicks to its handlers. The twelve
 * message-type text views all report to one handler, onClickTypes, which receives the tapped view
 * so it can tell them apart. The reset, confirm and fold views each call their own handler, which
 * takes no arguments. The constructor does all the binding and unbind() reverses it. unbind() may
 * run only once per instance, because the target reference it clears is also its guard.
 */
package com.tortetia.location.message.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetia.location.R;

public class FilterMsgTypeFragment_ViewBinding<T extends FilterMsgTypeFragment> implements Unbinder {
	/**
	 * Holds the bound fragment from construction until unbind(). Null means the bindings are
	 * already cleared, which unbind() checks before it touches anything.
	 */
	protected T target;

	/**
	 * Each clickable view is kept here as well as in the target, so unbind() can detach its
	 * listener after the target's own fields have been set to null.
	 */
	private View msgTypeMoveView;
	private View msgTypeStayView;
	private View msgFenceInView;
	private View msgFenceOutView;
	private View msgTypeOverSpeedView;
	private View msgTypeOilCutView;
	private View msgTypeVibrationView;
	private View msgTypePowerCutView;
	private View msgTypePowerLowView;
	private View msgTypeSosView;
	private View msgTypeRemoveView;
	private View msgTypeIllMoveView;
	private View resetView;
	private View confirmView;
	private View foldView;

	/**
	 * source is the root view that holds all fifteen ids. If any id is missing, the required-view
	 * lookup throws, naming the field and method in the message, so the layout and this class must
	 * stay in step.
	 */
	public FilterMsgTypeFragment_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// Each block follows the same four steps: find the view by id, cast it to the field's
		// type, keep a private reference, then attach a click listener.
		view = Utils.findRequiredView(source, R.id.tv_msg_type_move, "field 'tvMsgTypeMove' and method 'onClickTypes'");
		target.tvMsgTypeMove = Utils.castView(view, R.id.tv_msg_type_move, "field 'tvMsgTypeMove'", TextView.class);
		msgTypeMoveView = view;
		// The debouncing listener drops repeat taps that arrive before it resets. Passing v lets
		// the single onClickTypes handler work out which of the twelve message types was tapped.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickTypes(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_msg_type_stay, "field 'tvMsgTypeStay' and method 'onClickTypes'");
		target.tvMsgTypeStay = Utils.castView(view, R.id.tv_msg_type_stay, "field 'tvMsgTypeStay'", TextView.class);
		msgTypeStayView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickTypes(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_msg_fence_in, "field 'tvMsgFenceIn' and method 'onClickTypes'");
		target.tvMsgFenceIn = Utils.castView(view, R.id.tv_msg_fence_in, "field 'tvMsgFenceIn'", TextView.class);
		msgFenceInView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickTypes(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_msg_fence_out, "field 'tvMsgFenceOut' and method 'onClickTypes'");
		target.tvMsgFenceOut = Utils.castView(view, R.id.tv_msg_fence_out, "field 'tvMsgFenceOut'", TextView.class);
		msgFenceOutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickTypes(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_msg_type_over_speed, "field 'tvMsgTypeOverSpeed' and method 'onClickTypes'");
		target.tvMsgTypeOverSpeed = Utils.castView(view, R.id.tv_msg_type_over_speed, "field 'tvMsgTypeOverSpeed'", TextView.class);
		msgTypeOverSpeedView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickTypes(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_msg_type_oil_cut, "field 'tvMsgTypeOilCut' and method 'onClickTypes'");
		target.tvMsgTypeOilCut = Utils.castView(view, R.id.tv_msg_type_oil_cut, "field 'tvMsgTypeOilCut'", TextView.class);
		msgTypeOilCutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickTypes(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_msg_type_vibration, "field 'tvMsgTypeVibration' and method 'onClickTypes'");
		target.tvMsgTypeVibration = Utils.castView(view, R.id.tv_msg_type_vibration, "field 'tvMsgTypeVibration'", TextView.class);
		msgTypeVibrationView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickTypes(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_msg_type_power_cut, "field 'tvMsgTypePowerCut' and method 'onClickTypes'");
		target.tvMsgTypePowerCut = Utils.castView(view, R.id.tv_msg_type_power_cut, "field 'tvMsgTypePowerCut'", TextView.class);
		msgTypePowerCutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickTypes(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_msg_type_power_low, "field 'tvMsgTypePowerLow' and method 'onClickTypes'");
		target.tvMsgTypePowerLow = Utils.castView(view, R.id.tv_msg_type_power_low, "field 'tvMsgTypePowerLow'", TextView.class);
		msgTypePowerLowView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickTypes(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_msg_type_sos, "field 'tvMsgTypeSos' and method 'onClickTypes'");
		target.tvMsgTypeSos = Utils.castView(view, R.id.tv_msg_type_sos, "field 'tvMsgTypeSos'", TextView.class);
		msgTypeSosView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickTypes(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_msg_type_remove, "field 'tvMsgTypeRemove' and method 'onClickTypes'");
		target.tvMsgTypeRemove = Utils.castView(view, R.id.tv_msg_type_remove, "field 'tvMsgTypeRemove'", TextView.class);
		msgTypeRemoveView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickTypes(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_msg_type_ill_move, "field 'tvMsgTypeIllMove' and method 'onClickTypes'");
		target.tvMsgTypeIllMove = Utils.castView(view, R.id.tv_msg_type_ill_move, "field 'tvMsgTypeIllMove'", TextView.class);
		msgTypeIllMoveView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickTypes(v);
			}
		});
		// Reset and confirm are cast to Button rather than TextView, and their handlers take no
		// view argument, so they do not depend on which view fired.
		view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'onClickReset'");
		target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", Button.class);
		resetView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickReset();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClickConfirm'");
		target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
		confirmView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickConfirm();
			}
		});
		// The fold target is stored as a plain View with no cast, so any widget type in the layout
		// with this id will bind.
		view = Utils.findRequiredView(source, R.id.view_fold, "field 'viewFold' and method 'onClickFold'");
		target.viewFold = view;
		foldView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickFold();
			}
		});
	}

	/**
	 * Undoes the constructor's work so that neither side keeps the other alive after the
	 * fragment's view is gone.
	 */
	@Override
	public void unbind() {
		T target = this.target;
		// A second call finds target already null and throws instead of failing partway through
		// the cleanup.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Clears the fragment's view fields first, so the fragment stops holding views from a
		// layout it no longer shows.
		target.tvMsgTypeMove = null;
		target.tvMsgTypeStay = null;
		target.tvMsgFenceIn = null;
		target.tvMsgFenceOut = null;
		target.tvMsgTypeOverSpeed = null;
		target.tvMsgTypeOilCut = null;
		target.tvMsgTypeVibration = null;
		target.tvMsgTypePowerCut = null;
		target.tvMsgTypePowerLow = null;
		target.tvMsgTypeSos = null;
		target.tvMsgTypeRemove = null;
		target.tvMsgTypeIllMove = null;
		target.btnReset = null;
		target.btnConfirm = null;
		target.viewFold = null;

		// Setting the listener to null removes the anonymous listener, which captures target.
		// Nulling the private field then drops this object's last hold on the view. This only
		// works because the constructor filled every field, so none of them is null here.
		msgTypeMoveView.setOnClickListener(null);
		msgTypeMoveView = null;
		msgTypeStayView.setOnClickListener(null);
		msgTypeStayView = null;
		msgFenceInView.setOnClickListener(null);
		msgFenceInView = null;
		msgFenceOutView.setOnClickListener(null);
		msgFenceOutView = null;
		msgTypeOverSpeedView.setOnClickListener(null);
		msgTypeOverSpeedView = null;
		msgTypeOilCutView.setOnClickListener(null);
		msgTypeOilCutView = null;
		msgTypeVibrationView.setOnClickListener(null);
		msgTypeVibrationView = null;
		msgTypePowerCutView.setOnClickListener(null);
		msgTypePowerCutView = null;
		msgTypePowerLowView.setOnClickListener(null);
		msgTypePowerLowView = null;
		msgTypeSosView.setOnClickListener(null);
		msgTypeSosView = null;
		msgTypeRemoveView.setOnClickListener(null);
		msgTypeRemoveView = null;
		msgTypeIllMoveView.setOnClickListener(null);
		msgTypeIllMoveView = null;
		resetView.setOnClickListener(null);
		resetView = null;
		confirmView.setOnClickListener(null);
		confirmView = null;
		foldView.setOnClickListener(null);
		foldView = null;

		// Set last so that the guard at the top of unbind() trips on any later call.
		this.target = null;
	}
}
