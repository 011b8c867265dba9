// Stand-in for the tab indicator library's LinePagerIndicator (net.lucode.hackware.magicindicator),
// which is not served here: a line at the bottom under the selected title. MODE_EXACTLY: lineWidth
// wide, centred on the title; MODE_MATCH_EDGE and MODE_WRAP_CONTENT (not told apart here): the title's
// width. While a page is dragged the line moves between two titles (start/end interpolators
// shape its left/right edges).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private float lineWidth;
    private float lineHeight;
    private List<Integer> colors = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int[] lefts = new int[0];
    private int[] rights = new int[0];
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStartInterpolator(Interpolator interpolator) {
        this.startInterpolator = interpolator != null ? interpolator : new LinearInterpolator();
    }

    public void setEndInterpolator(Interpolator interpolator) {
        this.endInterpolator = interpolator != null ? interpolator : new LinearInterpolator();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setColors(Integer... colors) {
        this.colors = new ArrayList<Integer>(Arrays.asList(colors));
    }

    private int getLineColor() {
        // With no colors this gives 0, a fully transparent line, where the library keeps the
        // Paint's default black.
        if (colors.isEmpty()) {
            return 0;
        }
        // The color switches from one position to the next, while the library blends this
        // position's color into the next one's by positionOffset as the page is dragged.
        Integer color = colors.get(Math.abs(position) % colors.size());
        return color == null ? 0 : color;
    }

    private float[] titleEdges(int index) {
        int left = lefts[index];
        int right = rights[index];
        if (mode == MODE_EXACTLY) {
            float centre = (left + right) / 2f;
            return new float[]{centre - lineWidth / 2f, centre + lineWidth / 2f};
        }
        return new float[]{left, right};
    }

    private float[] edges() {
        int count = Math.min(lefts.length, rights.length);
        if (count == 0) {
            return new float[]{0f, 0f};
        }
        // Both ends are clamped to the last title, so with 3 titles, position 2 and offset 0.5 the
        // line stays on title 2. The library instead imitates a title beyond the end.
        int from = Math.max(0, Math.min(position, count - 1));
        int to = Math.max(0, Math.min(position + 1, count - 1));
        float[] fromEdges = titleEdges(from);
        float[] toEdges = titleEdges(to);
        float left = fromEdges[0] + (toEdges[0] - fromEdges[0]) * startInterpolator.getInterpolation(positionOffset);
        float right = fromEdges[1] + (toEdges[1] - fromEdges[1]) * endInterpolator.getInterpolation(positionOffset);
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[] lineEdges = edges();
        if (lineEdges[1] <= lineEdges[0]) {
            return;
        }
        paint.setColor(getLineColor());
        canvas.drawRect(lineEdges[0], getHeight() - lineHeight, lineEdges[1], getHeight(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.positionOffset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTitlePositions(int[] lefts, int[] rights) {
        this.lefts = lefts != null ? lefts : new int[0];
        this.rights = rights != null ? rights : new int[0];
        invalidate();
    }
}
