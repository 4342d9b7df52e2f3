/*
 * A key/value row: the constructor inflates its layout into this RelativeLayout, sets the key and
 * value labels from XML attributes, and removes the trailing arrow when the arrow attribute is
 * false. Afterwards callers change only the value, through setItemValue or directly through
 * getmTvValue.
 */
package com.tortetia.location.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortetia.location.R;

public class DyItemInfoView extends RelativeLayout {


    TextView keyView;
    TextView valueView;
    ImageView arrowView;

    public DyItemInfoView(Context context,AttributeSet attrs){
        super(context,attrs);
        // Attributes are read by index: 0 is the arrow flag (default true), 1 the key and 2 the
        // value.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.DyItemInfoView);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dyifo_item,this);

        keyView = (TextView)view.findViewById(R.id.info_item_key);
        valueView = (TextView)view.findViewById(R.id.info_item_value);
        arrowView = (ImageView) view.findViewById(R.id.info_item_arrows);

        String key = typedArray.getString(1);
        // A null or empty attribute keeps the layout's own text.
        if (key != null && !key.equals("")){
            keyView.setText(key);
        }
        String value = typedArray.getString(2);
        if (value != null && !value.equals("")){
            valueView.setText(value);
        }
        boolean showArrow = typedArray.getBoolean(0,true);
        if (!showArrow){
            // This cast needs valueView to sit in a LinearLayout. Once the arrow is set to GONE
            // and frees its space, the value is given a medium right margin.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) valueView.getLayoutParams();
            layoutParams.rightMargin = (int)context.getResources().getDimension(R.dimen.spacing_medium);
            valueView.setLayoutParams(layoutParams);
            arrowView.setVisibility(View.GONE);
        }
    }

    public TextView getmTvValue(){
        return valueView;
    }

    public void setItemValue(String value){
        valueView.setText(value);
    }
}
