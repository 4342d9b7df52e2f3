/*
 * On click, reads the input's current text and hands it to the fragment's callback, if one is set.
 * It then clears the input, which happens even when there is no callback.
 */
package com.dortevo.sdk.chatview.widgets;

import android.view.View;

/**
 * Sends what was typed and empties the input.
 */
final class SendButtonClickListener implements View.OnClickListener {
    private final InputBarFragment fragment;

    SendButtonClickListener(InputBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.callback != null) {
            fragment.callback.onTextSent(fragment.inputEdit.getText().toString());
        }
        fragment.inputEdit.setText("");
    }
}
