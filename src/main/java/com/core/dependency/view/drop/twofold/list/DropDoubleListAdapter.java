/*
 * Base list adapter that holds the rows plus a selection flag and position that subclasses can use
 * when building rows. setItems replaces all three and refreshes the list.
 */
package com.core.dependency.view.drop.twofold.list;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class DropDoubleListAdapter<T> extends BaseAdapter {
    public List<T> items;
    public int selectedPosition;
    public boolean selected;

    public void setItems(List<T> items, boolean selected, int selectedPosition) {
        this.selected = selected;
        this.selectedPosition = selectedPosition;
        this.items = items == null ? new ArrayList<T>(0) : items;
        notifyDataSetChanged();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }
}
