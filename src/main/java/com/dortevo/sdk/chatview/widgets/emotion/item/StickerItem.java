/*
 * Shows a sticker image as an ImageButton whose width is tied to the screen size. Every
 * constructor runs init, which sets centre-inside scaling, the sticker_style background, 5px
 * padding on each side and a width of a quarter of the display. The resId and path constructors
 * then hand the image to Glide, which draws into this view. onMeasure uses that width while the
 * height follows the default sizing.
 */
package com.dortevo.sdk.chatview.widgets.emotion.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.dortevo.sdk.R;
import com.bumptech.glide.Glide;

public class StickerItem extends ImageButton {
    /**
     * Set to a quarter of the display width in pixels by init; for example, a 1080px-wide screen
     * gives 270. While it is 0, onMeasure falls back to ImageButton's own measuring.
     */
    private int itemSize = 0;

    public StickerItem(Context context) {
        super(context);
        init(context);
    }

    public StickerItem(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StickerItem(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    public StickerItem(Context context, int resId) {
        this(context);
        // Glide loads asynchronously into this view, so the image appears after construction has
        // returned.
        Glide.with(context).load(resId).into(this);
    }

    public StickerItem(Context context, String path) {
        this(context);
        Glide.with(context).load(path).into(this);
    }

    private void init(Context context) {
        setScaleType(ScaleType.CENTER_INSIDE);
        setBackgroundResource(R.drawable.sticker_style);
        setPadding(5, 5, 5, 5);
        this.itemSize = context.getResources().getDisplayMetrics().widthPixels / 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.itemSize != 0) {
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(this.itemSize, MeasureSpec.EXACTLY), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
