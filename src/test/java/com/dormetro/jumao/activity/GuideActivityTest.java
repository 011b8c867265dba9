/*
 * Checks that leaving the guide both finishes GuideActivity and reveals the main frame in the
 * MainActivity that launched it. startGuide builds a MainActivity, takes the guide intent it
 * queued and starts the guide from that intent. It keeps main so that assertRevealed can read
 * main's splash and frame views afterwards.
 */
package com.dormetro.jumao.activity;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.core.dependency.util.AppContext;
import com.dormetro.jumao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    private MainActivity main;

    private GuideActivity startGuide() {
        // No guide-shown flag is set, so MainActivity takes the first-run path and queues the
        // guide that the next line starts.
        AppContext.init(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Robolectric.buildActivity(GuideActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    private void assertRevealed(GuideActivity guide, boolean revealed) {
        // Revealed means three things together: the guide is finishing, the splash is gone and the
        // frame is visible; not revealed means the exact opposite of each.
        assertEquals(revealed, guide.isFinishing());
        assertEquals(revealed ? View.GONE : View.VISIBLE, main.splashView.getVisibility());
        assertEquals(revealed ? View.VISIBLE : View.GONE, main.frameLayout.getVisibility());
    }

    private static void swipeLeft(GuideActivity guide) {
        ViewPager pager = guide.findViewById(R.id.viewpager);
        long now = SystemClock.uptimeMillis();
        // A down at x 300 and a move to x 150 on the same y form a 150 px leftward drag. It is fed
        // straight to the activity's onTouch, not through the pager's own touch handling.
        guide.onTouch(pager, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
        guide.onTouch(pager, MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 150, 100, 0));
    }

    @Test
    public void goMainTextAndBindingButtonCloseGuideAndRevealFrame() {
        GuideActivity guide = startGuide();
        assertEquals(4, ((ViewPager) guide.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertRevealed(guide, false);
        guide.findViewById(R.id.tv_gomain).performClick();
        assertRevealed(guide, true);

        guide = startGuide();
        // The binding button is invisible through alpha 0, yet it still takes the click and closes
        // the guide.
        assertEquals(0f, guide.findViewById(R.id.binding_button).getAlpha(), 0f);
        guide.findViewById(R.id.binding_button).performClick();
        assertRevealed(guide, true);
    }

    @Test
    public void leftSwipeClosesGuideOnlyOnLastPage() {
        GuideActivity guide = startGuide();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // Index 2 of 4 is not the last page, so the swipe is ignored; at index 3 the same swipe
        // closes the guide.
        pager.setCurrentItem(2);
        swipeLeft(guide);
        assertRevealed(guide, false);
        pager.setCurrentItem(3);
        swipeLeft(guide);
        assertRevealed(guide, true);
    }
}
