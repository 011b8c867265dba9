package com.dormetro.jumao.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.dependency.util.AppContext;
import com.core.dependency.util.SpUtil;
import com.dormetro.jumao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity startLaterRun(Intent intent) {
        AppContext.init(RuntimeEnvironment.getApplication());
        SpUtil.putBoolean2(MainActivity.GUIDE_SHOWN, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    @Test
    public void laterRunRevealsFrameWithBarsFromConfigAndLoadsFirstTab() {
        MainActivity activity = startLaterRun(null);
        assertEquals(View.GONE, activity.splashView.getVisibility());
        assertEquals(View.VISIBLE, activity.frameLayout.getVisibility());
        LinearLayout bar = activity.findViewById(R.id.bottom_bar);
        assertEquals(5, bar.getChildCount());
        String[] names = {"首页", "分类", "发现", "购物车", "我的"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) bar.getChildAt(i)).getText().toString());
        }
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View first = activity.getSupportFragmentManager().getFragments().get(0).getView();
        WebView tagPage = (WebView) first.findViewById(R.id.view_pager).findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1:8080/home/recommend.html", shadowOf(tagPage).getLastLoadedUrl());
    }
}
