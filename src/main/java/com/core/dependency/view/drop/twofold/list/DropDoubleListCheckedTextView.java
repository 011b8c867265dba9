/*
 * A TextView that keeps a checked flag and exposes it as the android state_checked drawable state,
 * so state-list backgrounds or text colors can show it. A ListView in a choice mode updates such
 * Checkable rows through setChecked.
 */
package com.core.dependency.view.drop.twofold.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class DropDoubleListCheckedTextView extends TextView implements Checkable {
    private final static int[] CHECKED_STATE = new int[]{android.R.attr.state_checked};

    public DropDoubleListCheckedTextView(Context context) {
        this(context, null);
    }

    public DropDoubleListCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDoubleListCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean checked;

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so state_checked can be merged into the returned array
        // without running out of room.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // Drawable state is refreshed only when the flag actually changes.
        if (checked != this.checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
