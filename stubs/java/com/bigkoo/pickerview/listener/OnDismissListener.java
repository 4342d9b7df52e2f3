package com.bigkoo.pickerview.listener;

/**
 * Stand-in for Android-PickerView's dismiss listener (see TimePickerView): told when the picker
 * closes, whether a time was picked or not.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
