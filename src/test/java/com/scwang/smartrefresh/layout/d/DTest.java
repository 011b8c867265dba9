package com.scwang.smartrefresh.layout.d;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dormetro.jumao.R;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.j;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DTest {

    private final List<String> calls = new ArrayList<>();

    private final i refreshLayout = new i() {
        @Override
        public j a() {
            return new j() {
                @Override
                public j e(boolean enabled) {
                    calls.add("e(" + enabled + ")");
                    return this;
                }

                @Override
                public boolean h() {
                    return true;
                }
            };
        }
    };

    private final a_2 listener = new a_2() {
        @Override
        public void a(boolean expanded, boolean collapsed) {
            calls.add(expanded + "," + collapsed);
        }
    };

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 600);
    }

    @Test
    public void appBarOffsetsOfCoordinatorLayoutReachListener() {
        Context context = new android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                R.style.Theme_AppCompat_Light_NoActionBar);
        CoordinatorLayout coordinator = new CoordinatorLayout(context);
        AppBarLayout appBar = new AppBarLayout(context);
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        appBar.addView(new View(context), params);
        coordinator.addView(appBar, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        d.a(coordinator, refreshLayout, listener);
        layout(coordinator);
        assertEquals(Arrays.asList("e(false)", "true,false"), calls);
        appBar.setExpanded(false, false);
        layout(coordinator);
        assertEquals("false,true", calls.get(calls.size() - 1));
    }

    @Test
    public void otherViewChangesNothing() {
        d.a(new FrameLayout(RuntimeEnvironment.getApplication()), refreshLayout, listener);
        assertEquals(0, calls.size());
    }
}
