package com.dortevo.sdk.chatview.widgets.emotion.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.dortevo.sdk.R;
import com.bumptech.glide.Glide;

public class StickerItem extends ImageButton {
    private int itemSize = 0;

    public StickerItem(Context context) {
        super(context);
        init(context);
    }

    public StickerItem(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StickerItem(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    /**
     * The int and String constructors run init first, then have Glide load the resource or path
     * into this button.
     */
    public StickerItem(Context context, int i) {
        this(context);
        Glide.with(context).load(i).into(this);
    }

    public StickerItem(Context context, String str) {
        this(context);
        Glide.with(context).load(str).into(this);
    }

    private void init(Context context) {
        setScaleType(ScaleType.CENTER_INSIDE);
        setBackgroundResource(R.drawable.sticker_style);
        setPadding(5, 5, 5, 5);
        // A quarter of the screen width in pixels, so 1080 gives 270. The padding above is in raw
        // pixels, not dp.
        this.itemSize = context.getResources().getDisplayMetrics().widthPixels / 4;
    }

    @Override
    protected void onMeasure(int i, int i2) {
        // Normal ImageButton measuring is used while itemSize is 0.
        if (this.itemSize != 0) {
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(this.itemSize, MeasureSpec.EXACTLY), getDefaultSize(getSuggestedMinimumHeight(), i2));
        } else {
            super.onMeasure(i, i2);
        }
    }
}
