/*
 * Drives DropDoubleGridView as the click listener of standalone TextViews whose tags match the
 * entries given to setTags, then reads back what the grid derived from the clicks. A click on a
 * view toggles its selection. Choices from the first list come back as indexes; choices from the
 * other two come back as lists of min/max maps. The grid matches a click by the view's tag, so the
 * views need not belong to the grid's own layout.
 */
package com.core.dependency.view.drop.twofold.grid;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DropDoubleGridViewTest {

    /**
     * Builds the map the grid is expected to produce. The "max" key is left out for a null bound
     * because HashMap equality treats a missing key and a null value as different.
     */
    private static Map<String, Integer> range(Integer min, Integer max) {
        Map<String, Integer> map = new HashMap<>();
        map.put("min", min);
        if (max != null) {
            map.put("max", max);
        }
        return map;
    }

    @Test
    public void clicksToggleIndexesAndRanges() {
        DropDoubleGridView grid = new DropDoubleGridView(RuntimeEnvironment.getApplication());
        grid.setTags(Arrays.asList("s0", "s1", "s2"), Arrays.asList("a0", "a1", "a2", "a3", "a4+"),
                Arrays.asList("b0", "b1", "b2+"));
        Map<String, TextView> views = new HashMap<>();
        // Each first click selects. s0 and s2 are positions 0 and 2 of the first list, yet
        // getSelectedIndexes gives 1 and 3, so indexes are reported one higher than the position.
        for (String tag : new String[]{"s0", "s2", "a1", "a4+", "b0", "b2+"}) {
            TextView view = new TextView(RuntimeEnvironment.getApplication());
            view.setTag(tag);
            view.setOnClickListener(grid);
            views.put(tag, view);
            view.performClick();
            assertTrue(view.isSelected());
        }
        assertEquals(Arrays.asList(1, 3), grid.getSelectedIndexes());
        // the open-ended entries keep their raw index as "min" and have no "max"
        assertEquals(Arrays.asList(range(2, 2), range(4, null)), grid.getFirstGroupRanges());
        // A closed entry's bounds are its position plus one: a1 at 1 gives 2..2 and b0 at 0 gives
        // 1..1. The open-ended a4+ at 4 and b2+ at 2 are not shifted.
        assertEquals(Arrays.asList(range(1, 1), range(2, null)), grid.getSecondGroupRanges());

        // Second clicks deselect, removing just those entries and leaving the others in order.
        views.get("s0").performClick();
        views.get("a1").performClick();
        views.get("b2+").performClick();
        assertFalse(views.get("s0").isSelected());
        assertEquals(Collections.singletonList(3), grid.getSelectedIndexes());
        assertEquals(Collections.singletonList(range(4, null)), grid.getFirstGroupRanges());
        assertEquals(Collections.singletonList(range(1, 1)), grid.getSecondGroupRanges());

        // deselecting a closed range keeps the open-ended one chosen before it
        TextView a0 = new TextView(RuntimeEnvironment.getApplication());
        a0.setTag("a0");
        a0.setOnClickListener(grid);
        a0.performClick();
        a0.performClick();
        assertEquals(Collections.singletonList(range(4, null)), grid.getFirstGroupRanges());
        // b0 is still selected here, so these clicks deselect it, reselect b2+, then select and
        // deselect b0 again.
        views.get("b0").performClick();
        views.get("b2+").performClick();
        views.get("b0").performClick();
        views.get("b0").performClick();
        assertEquals(Collections.singletonList(range(2, null)), grid.getSecondGroupRanges());
    }
}
