/*
 * Set on DyConfirmDialog, DyInputDialog and DyTipsDialog through their setListener methods.
 */
package com.tortetia.location.common.ui;

/**
 * Button callbacks of the app's dialogs. A dialog with a listener leaves dismissing to it.
 */
public interface TipsDialogListener {
    void onConfirm();

    void onCancel();
}
