/*
 * Draws the rounded views into a 100 by 100 bitmap and checks pixel alpha. A transparent corner
 * pixel means the view clipped its drawing; an opaque centre means the clip kept the body. Native
 * graphics mode makes the canvas really rasterise the clip, which the pixel reads depend on.
 */
package com.core.dependency.view.round;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.core.dependency.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundViewTest {

    /**
     * Lays the view out at 100 x 100, draws it and gives the alpha at (x, x) and at the centre.
     */
    private static int[] alphaAt(View view, int x) {
        // A solid background makes every unclipped pixel opaque, so alpha alone shows where the
        // clip cut.
        view.setBackgroundColor(Color.RED);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new int[]{Color.alpha(bitmap.getPixel(x, x)), Color.alpha(bitmap.getPixel(50, 50))};
    }

    @Test
    public void imageViewClipsToRadiusFromAttributeAndSetter() {
        RoundImageView view = new RoundImageView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.rect_radius, "30").build());
        float density = view.getResources().getDisplayMetrics().density;
        // (6, 6) lies outside a corner of 30 dp, inside one of 10 dp
        int x = (int) (6 * density);
        int[] alpha = alphaAt(view, x);
        assertEquals(0, alpha[0]);
        assertEquals(255, alpha[1]);
        // setRectRadius(0) removes the clip. A view built without the attribute also leaves the
        // probe point painted, so its default radius is too small to reach it.
        view.setRectRadius(0);
        assertEquals(255, alphaAt(view, x)[0]);
        assertEquals(255, alphaAt(new RoundImageView(RuntimeEnvironment.getApplication()), x)[0]);
    }

    @Test
    public void textViewClipsToRoundCorners() {
        // RoundTextView rounds its corners with no attribute set: the corner pixel (0, 0) is
        // transparent while the centre keeps its colour.
        int[] alpha = alphaAt(new RoundTextView(RuntimeEnvironment.getApplication()), 0);
        assertEquals(0, alpha[0]);
        assertNotEquals(0, alpha[1]);
    }
}
