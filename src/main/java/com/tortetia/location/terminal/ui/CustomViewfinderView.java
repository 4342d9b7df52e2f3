/*
 * Draws a barcode-scanner overlay on top of the ViewfinderView base class: white corner brackets
 * around the framing rectangle, a mask outside it, a moving gradient scan line, and dots for
 * candidate result points. While no result bitmap is set, each onDraw moves the line forward and
 * schedules a repaint of the frame area 16 ms later, so the view keeps animating itself. State
 * carried from frame to frame is offset, the line's position, plus the base class's possible and
 * last-possible point lists, which onDraw rotates.
 */
package com.tortetia.location.terminal.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.ArrayList;
import java.util.List;

public class CustomViewfinderView extends ViewfinderView {
    /**
     * Distance in pixels of the scan line below frame.top. It grows by 5 each frame and wraps to 0
     * once it passes the frame height.
     */
    public int offset = 0;
    /**
     * The colours run from transparent white to opaque white and back to transparent at the stops
     * in positions, so the line fades out toward its left and right ends.
     */
    public int[] colors = {Color.argb(0, 255, 255, 255), Color.argb(255, 255, 255, 255), Color.argb(0, 255, 255, 255)};
    public float[] positions = {0f, 0.5f, 1f};
    public LinearGradient gradient;
    public CustomViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Until both rectangles are known, nothing is drawn and no repaint is scheduled.
        refreshSizes(); //检测框尺寸变化，如有，更新相关参数
        //获取检测框框架
        if (framingRect == null || previewFramingRect == null) {
            return;
        }

        //绘制四角框架
        Rect frame = this.framingRect;
        Rect previewFrame = this.previewFramingRect;
        int width = canvas.getWidth();  //获取画布的长宽
        int height = canvas.getHeight();

        paint.setColor(Color.WHITE);
        //左上框
        canvas.drawRect(frame.left, frame.top, frame.left + 70, frame.top + 10, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + 10, frame.top + 70, paint);
        //右上框
        canvas.drawRect(frame.right - 70, frame.top, frame.right, frame.top + 10, paint);
        canvas.drawRect(frame.right - 10, frame.top, frame.right, frame.top + 70, paint);
        //左下框
        canvas.drawRect(frame.left, frame.bottom - 10, frame.left + 70, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - 70, frame.left + 10, frame.bottom, paint);
        //右下框
        canvas.drawRect(frame.right - 70, frame.bottom - 10, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - 10, frame.bottom - 70, frame.right, frame.bottom, paint);

        //绘制检测框外的遮罩
        paint.setColor(resultBitmap != null ? resultColor
                : maskColor);

        // Four bands, above, left, right and below, cover everything outside frame. The +1 on the
        // right and bottom edges leaves the frame's last column and row unmasked.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // Draw the result bitmap over the scanning rectangle
            paint.setAlpha(160);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {
            int middle = frame.height() / 2 + frame.top;//中间的线所在y的位置

            //画扫描线，每次刷新下移5个像素
            offset += 5;
            // Example: with a 400 px tall frame, offset runs 5, 10, …, 400, and the next step of
            // 405 resets it to 0, so one sweep takes about 80 frames.
            if (offset > frame.height()) {
                offset = 0;
            }
            // The gradient is rebuilt every frame because its coordinates follow offset. The
            // shader is cleared afterwards so that the point dots are drawn in a solid colour.
            gradient = new LinearGradient(frame.left + 1, frame.top+offset, frame.right - 1, frame.top+10+offset, colors, positions,
                    Shader.TileMode.CLAMP);
            paint.setShader(gradient);
            canvas.drawRect(frame.left+1, frame.top+offset, frame.right-1, frame.top+10+offset, paint);
            paint.setShader(null);
            // Result points come in preview-frame coordinates, and these ratios map them onto
            // frame. For example, a 200 px wide preview frame shown as a 400 px wide frame gives
            // scaleX = 2.
            float scaleX = frame.width() / (float) previewFrame.width();
            float scaleY = frame.height() / (float) previewFrame.height();

            List<ResultPoint> currentPossible = possibleResultPoints;
            List<ResultPoint> currentLast = lastPossibleResultPoints;
            int frameLeft = frame.left;
            int frameTop = frame.top;
            // The current points are drawn large (radius 6) and become the last set, and a new
            // empty list takes their place for the next batch. If no new points arrived, the last
            // set is cleared, but its copy in currentLast is still drawn small and faint (radius
            // 3) in this frame only.
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                possibleResultPoints = new ArrayList<ResultPoint>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(160);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX), frameTop
                            + (int) (point.getY() * scaleY), 6.0f, paint);
                }
            }
            if (currentLast != null) {
                paint.setAlpha(80);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX), frameTop
                            + (int) (point.getY() * scaleY), 3.0f, paint);
                }
            }
            // Request another update, repainting only the framing rectangle.
            postInvalidateDelayed(16L, frame.left, frame.top,
                    frame.right, frame.bottom);
        }
    }
}
