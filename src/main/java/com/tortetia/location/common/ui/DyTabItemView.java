/*
 * A tab item made of an icon and a label: the constructor inflates its layout into this
 * LinearLayout and takes the icon from attribute index 0 and the text from index 1 of the
 * DyTabItemView styleable.
 */
package com.tortetia.location.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortetia.location.R;

public class DyTabItemView extends LinearLayout {

    ImageView imageView;
    TextView textView;

    public DyTabItemView(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.DyTabItemView);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dytab_item,this);
        imageView = (ImageView) view.findViewById(R.id.tab_image);
        textView = (TextView) view.findViewById(R.id.tab_text);
        // getDrawable returns null when the attribute is unset, and passing that on clears the
        // image view's drawable.
        Drawable drawable = typedArray.getDrawable(0);

        imageView.setImageDrawable(drawable);
        String text = typedArray.getString(1);
        // Null or empty text keeps the layout's label.
        if (text != null && !text.equals("")){
            textView.setText(text);
        }
    }

}
