package com.tortetia.location.common.ui;

import android.os.Bundle;

import com.tortetia.location.DyApplication;
import com.tortetia.location.R;

/**
 * The service statement shown on first start: confirm accepts it, cancel declines it.
 */
public class DyConfirmServiceStatementDialog extends DyConfirmDialog {

    public static DyConfirmServiceStatementDialog newInstance(String title) {
        DyConfirmServiceStatementDialog fragment = new DyConfirmServiceStatementDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", DyApplication.getInstance().getString(R.string.statement_content));
        fragment.setArguments(bundle);
        return fragment;
    }
}
