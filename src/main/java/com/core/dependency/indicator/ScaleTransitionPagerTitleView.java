/*
 * Implements a pager title that jumps between two fixed looks instead of animating. Selection
 * shows the selected colour at full size, and deselection shows the normal colour shrunk to
 * minScale. The colours stay 0, which is fully transparent, until their setters are called.
 */
package com.core.dependency.indicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 指示器标题：选中时为选中颜色、原大小，未选中时为普通颜色、最小缩放
 */
@SuppressLint("AppCompatCustomView")
public class ScaleTransitionPagerTitleView extends TextView implements IPagerTitleView {
    private int selectedColor;
    private int normalColor;
    private float minScale = 0.75F;

    /**
     * The text is centred so that it shrinks towards the middle of the view when the view scales
     * down.
     */
    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        setScaleX(1.0F);
        setScaleY(1.0F);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setScaleX(minScale);
        setScaleY(minScale);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
