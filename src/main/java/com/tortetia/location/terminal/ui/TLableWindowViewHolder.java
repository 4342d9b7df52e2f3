/*
 * Holds the label text view that its binding class fills from lablename.
 */
package com.tortetia.location.terminal.ui;

import android.widget.TextView;

import butterknife.BindView;

import com.tortetia.location.R;

public class TLableWindowViewHolder {
    @BindView(R.id.lablename)
    TextView mLableName;

}
