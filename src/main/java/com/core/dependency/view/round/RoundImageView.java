/*
 * An ImageView drawn with rounded corners. draw paints a white rounded rectangle into an offscreen
 * layer, then draws the image into a second layer whose paint uses SRC_IN. When that layer is
 * merged, only pixels inside the rounded rectangle survive. onLayout sizes the shared bounds to
 * the view, and the radius comes from the rect_radius attribute or from setRectRadius.
 */
package com.core.dependency.view.round;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.core.dependency.R;

/**
 * 圆角视图
 */
@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {
    public RoundImageView(Context context) {
        super(context);
        initPaints();
    }

    @SuppressLint("Recycle")
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // The attribute is read as an integer in dp with a default of 10; initPaints then scales
        // it to pixels.
        cornerRadius = typedArray.getInteger(R.styleable.RoundImageView_rect_radius, 10);
        initPaints();
    }

    private void initPaints() {
        xferPaint.setAntiAlias(true);
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(0xFFFFFFFF);

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts dp to pixels: 10 on a density-2 screen becomes 20.
        cornerRadius *= dm.density;
    }

    /**
     * 半径
     */
    private float cornerRadius = 10;

    private final RectF bounds = new RectF();

    private final Paint xferPaint = new Paint();

    private final Paint maskPaint = new Paint();

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, maskPaint);
        canvas.saveLayer(bounds, xferPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // Restores both layers, so the clipped content reaches the canvas.
        canvas.restore();
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        bounds.set(0, 0, getWidth(), getHeight());
    }

    /**
     * 设置半径
     */
    public void setRectRadius(float rectRadius) {
        // The value is used as pixels, with no density scaling.
        this.cornerRadius = rectRadius;
        //强制重绘
        invalidate();
    }

}
