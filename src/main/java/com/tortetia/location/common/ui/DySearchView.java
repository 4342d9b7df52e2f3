/*
 * The layout is inflated into this view, and the inner field is found by id. A TextWatcher and an
 * editor-action listener forward to a single SearchListener that is set later. Both check for a
 * missing listener, so the view also works with none.
 */
package com.tortetia.location.common.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortetia.location.R;

/**
 * Search box: each text change and the keyboard's search action go to the listener.
 */
public class DySearchView extends LinearLayout {

    public interface SearchListener {
        /**
         * Called after every change, including changes made through setEditText, with the field's
         * live Editable.
         */
        void afterTextChanged(Editable query);

        /**
         * Receives the text as a String, taken when the search key is pressed.
         */
        void onSearch(String query);
    }

    private EditText mInput;
    private SearchListener listener;

    public DySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_dysearch, this);
        mInput = (EditText) findViewById(R.id.search_input);
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.afterTextChanged(s);
                }
            }
        });
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Other actions, or any action when no listener
                // is set, return false so the field's default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && listener != null) {
                    listener.onSearch(getInputText());
                    return true;
                }
                return false;
            }
        });
    }

    public void setSearchListener(SearchListener listener) {
        this.listener = listener;
    }

    public String getInputText() {
        return mInput.getText().toString();
    }

    /**
     * Setting text fires afterTextChanged on the listener, just as typing does.
     */
    public void setEditText(String text) {
        mInput.setText(text);
    }
}
