/*
 * Does something only when ownerView is a CoordinatorLayout: it calls e(false) on
 * refreshLayout.a(), then registers an offset listener on each AppBarLayout child, and each
 * listener reports two flags to listener.a. Every Throwable raised during setup is caught and
 * ignored, so a failure leaves no listeners rather than crashing. No listener is ever removed, so
 * repeated calls add duplicates.
 */
package com.scwang.smartrefresh.layout.d;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.j;

public class d {
    public static void a(View ownerView, final i refreshLayout, final a_2 listener) {
        try {
            if (ownerView instanceof CoordinatorLayout) {
                refreshLayout.a().e(false);
                a((ViewGroup) ownerView, refreshLayout.a(), listener);
            }
        } catch (Throwable e) {
        }
    }

    private static void a(ViewGroup coordinatorLayout, final j state, final a_2 listener) {
        // Children are scanned from last to first, and every AppBarLayout found gets its own
        // listener.
        for (int i = coordinatorLayout.getChildCount() - 1; i >= 0; i--) {
            View child = coordinatorLayout.getChildAt(i);
            if (child instanceof AppBarLayout) {
                ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                        // first flag: app bar fully expanded; second flag: app bar fully collapsed
                        listener.a(verticalOffset >= 0, state.h() && layout.getTotalScrollRange() + verticalOffset <= 0);
                    }
                });
            }
        }
    }
}
