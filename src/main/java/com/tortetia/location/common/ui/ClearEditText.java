/*
 * A text field that shows a clear icon at its right end while it holds text, and empties itself
 * when a tap is released over that icon. The icon is the right compound drawable from XML if one
 * was given, otherwise a built-in image. It is stored once and swapped in or out of the right
 * slot, leaving the other three drawables as they are. onTextChanged drives the icon's visibility,
 * so clearing the text also hides it.
 */
package com.tortetia.location.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tortetia.location.R;

public class ClearEditText extends AppCompatEditText {

    private Drawable clearIcon;

    private Context context;

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initClearIcon();
    }

    private void initClearIcon() {
        // Index 2 is the right-hand drawable among left, top, right and bottom.
        this.clearIcon = getCompoundDrawables()[2];
        if (this.clearIcon == null) {
            this.clearIcon = ContextCompat.getDrawable(context, R.mipmap.edit_delete);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without this call the icon
        // would have zero size.
        this.clearIcon.setBounds(0, 0, this.clearIcon.getIntrinsicWidth(),
            this.clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        setClearIconVisible(text.length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 抬起点落在右侧清除图标区域内时清空内容
            if (getCompoundDrawables()[2] != null) {
                // Only x is tested. With width 500, paddingRight 20 and a total right padding of
                // 60 (padding plus a 40-pixel icon), a release between x 440 and x 480 clears the
                // text. The null check means taps on a hidden icon are ignored.
                boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) &&
                    (event.getX() < ((getWidth() - getPaddingRight())));
                if (isInnerWidth) {
                    setText("");
                }
            }
        }
        // The event still goes to EditText, so focus and cursor handling carry on as usual.
        return super.onTouchEvent(event);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
            getCompoundDrawables()[3]);
    }
}
