/*
 * The layout is inflated into this LinearLayout, and the inner field is then found by id. Every
 * getter and setter forwards to that field.
 */
package com.tortetia.location.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tortetia.location.R;

/**
 * Input row holding a ClearEditText. The hint and input type given in XML go to the inner field.
 */
public class DyEditText extends LinearLayout {

    /**
     * Order matters: index 0 is read as the hint and index 1 as the input type below.
     */
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType};

    private EditText mEditText;

    public DyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_dyedittext, this);
        mEditText = (EditText) findViewById(R.id.dy_edit);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ATTRS);
        String hint = typedArray.getString(0);
        // Keeps the layout's own hint when the XML gives none.
        if (hint != null) {
            mEditText.setHint(hint);
        }
        // Without an inputType in XML, the field takes plain text.
        mEditText.setInputType(typedArray.getInt(1, InputType.TYPE_CLASS_TEXT));
        // Returns the TypedArray to the system; it must not be read after this.
        typedArray.recycle();
    }

    public String getEditText() {
        return mEditText.getText().toString();
    }

    /**
     * Returns the inner field itself, for callers that need its listeners or focus.
     */
    public EditText getmEditText() {
        return mEditText;
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }
}
