/*
 * Reuses the parent's layout and button handling. It fixes the content to the statement string and
 * relabels the two buttons after the parent builds the view, while the caller's listener decides
 * what agreeing and disagreeing do.
 */
package com.tortetia.location.common.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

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
        // Read from the application's resources when the dialog is created, under the "content"
        // key that the parent's onCreateView reads.
        bundle.putString("content", DyApplication.getInstance().getString(R.string.statement_content));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The parent wires both click handlers first and only the labels change here, so cancel
        // still calls onCancel and confirm calls onConfirm.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((Button) view.findViewById(R.id.cancel)).setText(R.string.statement_disagree);
        ((Button) view.findViewById(R.id.confirm)).setText(R.string.statement_agree);
        return view;
    }
}
