/*
 * Checks the two-column list. A click on the left column asks the RightItemsProvider for that
 * item's right items and puts them into the right adapter. A click on the right column reports the
 * left item, the right item and the position to OnRightItemClickListener. The right adapter's
 * selected flag and selectedPosition, and the right list's check, must follow the left item the
 * choice was made under. The check disappears under another left item and comes back when that
 * item is chosen again.
 */
package com.core.dependency.view.drop.twofold.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.dependency.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DropDoubleListViewTest {

    /**
     * Minimal adapter over the base class's items field. getView builds a fresh TextView each time
     * because the test reads adapter fields, not rendered rows.
     */
    public static class TextAdapter extends DropDoubleListAdapter<String> {
        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setText(getItem(position));
            return view;
        }
    }

    /**
     * Passes no row view and uses the position as the id, the same value TextAdapter.getItemId
     * gives.
     */
    private static void click(android.widget.ListView list, int position) {
        // DeviceUtil reads the real clock: move its last accepted click out of the 500 ms window
        DeviceUtil.lastClickTime = 0;
        list.performItemClick(null, position, position);
    }

    @Test
    public void leftClickFillsRightAndRightClickReachesListenerWithCheckUnderItsLeftItem() {
        DropDoubleListView<String, String> view = new DropDoubleListView<>(RuntimeEnvironment.getApplication());
        final TextAdapter right = new TextAdapter();
        view.setAdapters(new TextAdapter(), right);
        final List<String> clicked = new ArrayList<>();
        view.setRightItemsProvider(new DropDoubleListView.RightItemsProvider<String, String>() {
            @Override
            public List<String> getRightItems(String leftItem, int position) {
                return Arrays.asList(leftItem + "-1", leftItem + "-2");
            }
        });
        view.setOnRightItemClickListener(new DropDoubleListView.OnRightItemClickListener<String, String>() {
            @Override
            public void onRightItemClick(String leftItem, String rightItem, int position) {
                clicked.add(leftItem + "/" + rightItem + "/" + position);
            }
        });
        view.setLeftList(Arrays.asList("A", "B"), 0);
        assertEquals(2, view.getLeftListView().getAdapter().getCount());

        click(view.getLeftListView(), 0);
        // The right list shows the same adapter instance passed to setAdapters, with its items
        // replaced instead of a new adapter being made.
        assertEquals(Arrays.asList("A-1", "A-2"), right.items);
        assertEquals(right, view.getRightListView().getAdapter());
        // The click on right row 1 reports left item A with A's second right item and position 1,
        // and it sets the adapter's selected flag.
        click(view.getRightListView(), 1);
        assertEquals(Arrays.asList("A/A-2/1"), clicked);
        assertTrue(right.selected);

        // Under B the choice made under A is not shown: the flag is off and row 1 is unchecked.
        click(view.getLeftListView(), 1);
        assertEquals(Arrays.asList("B-1", "B-2"), right.items);
        assertFalse(right.selected);
        assertFalse(view.getRightListView().isItemChecked(1));

        // Back on A, selectedPosition 1 and the checked row both return.
        click(view.getLeftListView(), 0);
        assertTrue(right.selected);
        assertEquals(1, right.selectedPosition);
        assertTrue(view.getRightListView().isItemChecked(1));
    }
}
