/*
 * A TextView drawn with rounded corners through RoundViewHelper. onLayout passes the view's size
 * to the helper, and draw wraps the normal text drawing between the helper's beginDraw and the two
 * restores that close its layers.
 */
package com.core.dependency.view.round;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class RoundTextView extends TextView {

    /**
     * Created in every constructor; its corner radius is the helper's fixed default.
     */
    private RoundViewHelper roundHelper;

    public RoundTextView(Context context) {
        super(context);
        if (roundHelper == null) {
            roundHelper = new RoundViewHelper(this, getContext());
        }
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (roundHelper == null) {
            roundHelper = new RoundViewHelper(this, getContext());
        }
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (roundHelper == null) {
            roundHelper = new RoundViewHelper(this, getContext());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // beginDraw saves two layers, so two restores follow here.
        roundHelper.beginDraw(canvas);
        super.draw(canvas);
        canvas.restore();
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        // The helper's bounds stay empty until this first runs, and they define the area that gets
        // drawn.
        roundHelper.setSize(width, height);
    }
}
