/*
 * Fills a linear panel with one text button per tool, each showing its label with its icon above
 * it and running that tool's own click listener. setData clears any earlier buttons first, so
 * calling it again with a new list replaces the panel rather than adding to it.
 */
package com.dortevo.sdk.chatview.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The panel of extra tools below the input, one button per tool.
 */
public class ChatToolBox extends LinearLayout {

    public ChatToolBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<ToolItem> items) {
        removeAllViews();
        for (ToolItem item : items) {
            TextView button = new TextView(getContext());
            button.setText(item.name);
            // The icon id goes in the top slot of the compound drawables, so it is drawn above the
            // label at its own intrinsic size.
            button.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
            button.setOnClickListener(item.listener);
            addView(button);
        }
    }

    /**
     * Fixed description of one tool: a drawable resource id, a label and the listener its button
     * receives.
     */
    public static class ToolItem {
        public final int icon;
        public final String name;
        public final View.OnClickListener listener;

        public ToolItem(int icon, String name, View.OnClickListener listener) {
            this.icon = icon;
            this.name = name;
            this.listener = listener;
        }
    }
}
