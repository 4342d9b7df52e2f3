/*
 * Converts the square to view coordinates through the image matrix and padding, only to draw the
 * frame and to hit-test touches. Each move event turns the finger's view delta into bitmap pixels,
 * using the ratio of the two widths, before changing the square.
 */
package com.dortevo.sdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture with the square it crops to, framed by its handles: at first the largest centred
 * square; dragging inside the frame moves it, dragging a handle resizes it about the opposite
 * corner. The square is kept in the picture's pixels.
 */
public class CropImageView extends ImageView {
    private final Paint framePaint = new Paint();
    /**
     * Zero until setHandleSizeInDp is called; handles are then not drawn and a corner is grabbed
     * only on its exact pixel.
     */
    private float handleSize;
    /** The crop square in the bitmap's pixels; empty until a picture is shown. */
    private final RectF crop = new RectF();
    private float lastX, lastY;
    /**
     * The grabbed corner: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right; -1 means the
     * square is being moved.
     */
    private int corner = -1;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setHandleSizeInDp(int dp) {
        handleSize = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // A 400x300 bitmap gets side 300 and the square (50, 0, 350, 300).
        crop.set((bitmap.getWidth() - side) / 2f, (bitmap.getHeight() - side) / 2f,
                (bitmap.getWidth() + side) / 2f, (bitmap.getHeight() + side) / 2f);
    }

    private Bitmap bitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** The picture within the crop square, or null when there is none. */
    public Bitmap getCroppedBitmap() {
        Bitmap source = bitmap();
        if (source == null || crop.isEmpty()) {
            return null;
        }
        // The square keeps equal sides, so its width serves for both, rounded to whole pixels.
        return Bitmap.createBitmap(source, Math.round(crop.left), Math.round(crop.top),
                Math.round(crop.width()), Math.round(crop.width()));
    }

    /** The crop square where the view shows it. */
    private RectF shown() {
        RectF rect = new RectF(crop);
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Bitmap source = bitmap();
        if (source == null || crop.isEmpty()) {
            return super.onTouchEvent(event);
        }
        RectF shown = shown();
        // Bitmap pixels per view pixel: a 300-pixel square shown 150 wide gives 2, so a 10-pixel
        // finger move shifts it 20 bitmap pixels.
        float scale = crop.width() / shown.width();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            corner = -1;
            float[][] corners = {{shown.left, shown.top}, {shown.right, shown.top}, {shown.left, shown.bottom}, {shown.right, shown.bottom}};
            for (int i = 0; i < 4; i++) {
                // The hit box reaches twice handleSize from each corner; when boxes overlap on a
                // small square, the later corner in the list wins.
                if (Math.abs(event.getX() - corners[i][0]) <= handleSize * 2 && Math.abs(event.getY() - corners[i][1]) <= handleSize * 2) {
                    corner = i;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = (event.getX() - lastX) * scale;
            float dy = (event.getY() - lastY) * scale;
            if (corner < 0) {
                // Each move is clamped so the square stays inside the bitmap: with left at 5, a
                // move of -20 becomes -5.
                crop.offset(Math.max(-crop.left, Math.min(dx, source.getWidth() - crop.right)),
                        Math.max(-crop.top, Math.min(dy, source.getHeight() - crop.bottom)));
            } else {
                // the opposite corner stays; the side follows the larger move, within the picture
                boolean left = corner % 2 == 0;
                boolean top = corner < 2;
                float ax = left ? crop.right : crop.left;
                float ay = top ? crop.bottom : crop.top;
                float side = crop.width() + Math.max(left ? -dx : dx, top ? -dy : dy);
                // In the 400x300 example, dragging corner 3 by dx 30 and dy 10 gives side 330, and
                // the 300 pixels below the anchor at (50, 0) cut it to 300.
                side = Math.min(side, Math.min(left ? ax : source.getWidth() - ax, top ? ay : source.getHeight() - ay));
                // The minimum, twice the handle size in view pixels, is applied last, so it wins
                // over the room left near an edge.
                side = Math.max(side, handleSize * 2 * scale);
                crop.set(left ? ax - side : ax, top ? ay - side : ay, left ? ax : ax + side, top ? ay : ay + side);
            }
            invalidate();
        }
        // Updated on every event, including down, so the first move is measured from where the
        // finger landed.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (crop.isEmpty()) {
            return;
        }
        RectF shown = shown();
        canvas.drawRect(shown, framePaint);
        for (float x : new float[]{shown.left, shown.right}) {
            for (float y : new float[]{shown.top, shown.bottom}) {
                // Each handle is a square of handleSize centred on a corner of the frame.
                canvas.drawRect(x - handleSize / 2, y - handleSize / 2, x + handleSize / 2, y + handleSize / 2, framePaint);
            }
        }
    }
}
