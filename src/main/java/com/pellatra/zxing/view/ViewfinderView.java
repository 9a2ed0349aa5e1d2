/*
 * Computes the scan square from the view's current size on every draw, so it follows resizing and
 * rotation. drawViewfinder only invalidates the view to trigger that draw.
 */
package com.pellatra.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: the area outside the centred scan square is darkened, the square
 * gets green corners and a scan line across its middle.
 */
public final class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Redraws the frame, e.g. when decoding starts again.
     */
    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Three fifths of the shorter side, centred. For 1080 by 1920 this gives a side of 648,
        // left 216 and top 636, so the square spans 216 to 864 and 636 to 1284.
        int side = Math.min(width, height) * 3 / 5;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        frame.set(left, top, left + side, top + side);

        // Alpha 0x60 over black dims the preview. The four bands cover the area above, left, right
        // and below the square, leaving columns left to right and rows top to bottom undimmed.
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        paint.setColor(Color.GREEN);
        // Corner arms are a tenth of the side and strokes a sixtieth, floored at 1 and 2 pixels. A
        // side of 648 gives arms of 64 and strokes of 10.
        int len = Math.max(side / 10, 1);
        int w = Math.max(side / 60, 2);
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + w, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + w, frame.top + len, paint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + w, paint);
        canvas.drawRect(frame.right - w, frame.top, frame.right, frame.top + len, paint);
        canvas.drawRect(frame.left, frame.bottom - w, frame.left + len, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + w, frame.bottom, paint);
        canvas.drawRect(frame.right - len, frame.bottom - w, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - w, frame.bottom - len, frame.right, frame.bottom, paint);

        // The scan line across the middle of the square.
        canvas.drawRect(frame.left + w, frame.centerY() - w / 2, frame.right - w, frame.centerY() + w / 2 + 1, paint);
    }
}
