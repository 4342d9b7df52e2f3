/*
 * A settings row with a key label and a trailing arrow, inflated into this RelativeLayout and
 * configured from DyItemSettingView XML attributes. Index 1 gives the key text and index 0 decides
 * whether the arrow shows, defaulting to true.
 */
package com.tortetia.location.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortetia.location.R;

public class DyItemSettingView extends RelativeLayout {

    TextView keyView;
    TextView valueView;
    ImageView arrowView;

    public DyItemSettingView(Context context, AttributeSet attrs){
        super(context,attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.DyItemSettingView);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dyseting_item,this);

        keyView = (TextView)view.findViewById(R.id.setting_item_key);
        // valueView is looked up, but no attribute sets its text here.
        valueView = (TextView)view.findViewById(R.id.setting_item_value);
        arrowView = (ImageView) view.findViewById(R.id.setting_item_arrow);

        String key = typedArray.getString(1);
        if (key != null && !key.equals("")){
            keyView.setText(key);
        }
        boolean hasArrow = typedArray.getBoolean(0,true);

        if (!hasArrow){
            // INVISIBLE rather than GONE keeps the arrow's space, so rows with and without an
            // arrow lay out alike.
            arrowView.setVisibility(INVISIBLE);
        }
    }


}
