/*
 * Holds the mask paint, blend paint and bounds used to round a view's corners, for views that draw
 * their content between beginDraw and two canvas restores.
 */
package com.core.dependency.view.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

public class RoundViewHelper {

    private View view;
    /**
     * A fixed radius in pixels; nothing in this class changes or scales it.
     */
    private float cornerRadius = 10;
    private final RectF bounds = new RectF();
    private final Paint xferPaint = new Paint();
    private final Paint maskPaint = new Paint();

    public RoundViewHelper(View view, Context context) {
        this.view = view;
        initPaints();
    }

    private void initPaints() {
        xferPaint.setAntiAlias(true);
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(0xFFFFFFFF);
    }

    public void setSize(int width, int height) {
        bounds.set(0, 0, width, height);
    }

    /**
     * Leaves two saved layers on the canvas, the white rounded mask and an SRC_IN layer for the
     * content, so the caller must restore twice.
     */
    public void beginDraw(Canvas canvas) {
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, maskPaint);
        canvas.saveLayer(bounds, xferPaint, Canvas.ALL_SAVE_FLAG);
    }
}
