/*
 * A row view pairing a key label with a value label, plus an optional arrow and a recharge text
 * view that callers reach through getRechargeView to attach their own handling. The constructor
 * inflates the row layout into itself and fills the labels from attributes of the DyItemInfoView
 * styleable, so it takes the same XML attributes as DyItemInfoView. After construction only the
 * value text changes, through setItemValue or the view returned by getmTvValue.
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

public class DyItemInfoRechargeView extends RelativeLayout {

    TextView keyView;
    TextView valueView;
    ImageView arrowView;

    TextView rechargeView;

    public TextView getRechargeView(){
        return rechargeView;
    }


    public DyItemInfoRechargeView(Context context, AttributeSet attrs){
        super(context,attrs);
        // The attributes below are read by position in this styleable: 0 is the arrow flag, 1 the
        // key text and 2 the value text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DyItemInfoView);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dyifo_recharge_item,this);

        keyView = (TextView)view.findViewById(R.id.info_item_key);
        valueView = (TextView)view.findViewById(R.id.info_item_value);
        arrowView = (ImageView) view.findViewById(R.id.info_item_arrows);
        rechargeView = (TextView) view.findViewById(R.id.tv_recharge);
        String key = typedArray.getString(1);
        // A missing or empty attribute leaves the text that the layout gives the label.
        if (key != null && !key.equals("")){
            keyView.setText(key);
        }
        String value = typedArray.getString(2);
        if (value != null && !value.equals("")){
            valueView.setText(value);
        }
        // The arrow shows by default. When it is hidden, the value gets a medium right margin; the
        // cast requires valueView's parent to be a LinearLayout and throws ClassCastException
        // otherwise.
        boolean showArrow = typedArray.getBoolean(0,true);
        if (!showArrow){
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
