/*
 * Turns clicks on a grid of TextView options into filter values. onClick looks up the clicked
 * view's String tag in the three lists given to setTags, checking them in order. A match in the
 * single list adds 1-based indexes to selectedIndexes. A match in a group list adds a map with a
 * "min" key and an optional "max" key to that group's range list. A second click on the same view
 * removes what the first click added. The getters return the view's own lists, so later clicks
 * keep changing what callers hold.
 */
package com.core.dependency.view.drop.twofold.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DropDoubleGridView extends LinearLayout implements View.OnClickListener {


    private List<TextView> selectedViews = new ArrayList<>();
    private List<Integer> selectedIndexes = new ArrayList<>();
    private List<Map<String, Integer>> firstGroupRanges = new ArrayList<>();
    private List<Map<String, Integer>> secondGroupRanges = new ArrayList<>();
    private List<String> singleTags;
    private List<String> firstGroupTags;
    private List<String> secondGroupTags;

    public DropDoubleGridView(Context context) {
        this(context, null);
    }

    public DropDoubleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropDoubleGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called before the first click.
     */
    public void setTags(List<String> singleTags, List<String> firstGroupTags, List<String> secondGroupTags) {
        // The lists are kept by reference. A null list throws NullPointerException on the first
        // click that consults it.
        this.singleTags = singleTags;
        this.firstGroupTags = firstGroupTags;
        this.secondGroupTags = secondGroupTags;
    }

    public List<Integer> getSelectedIndexes() {
        return selectedIndexes;
    }

    public List<Map<String, Integer>> getFirstGroupRanges() {
        return firstGroupRanges;
    }

    public List<Map<String, Integer>> getSecondGroupRanges() {
        return secondGroupRanges;
    }

    @Override
    public void onClick(View v) {
        // The cast requires a TextView whose tag is a String; any other view or tag type throws
        // ClassCastException.
        TextView tv = (TextView) v;
        String tag = (String) tv.getTag();
        boolean foundIt = false;

        for (int i = 0; i < selectedViews.size(); i++) {
            if (tv == selectedViews.get(i)) {
                foundIt = true;
                selectedViews.remove(i);
                break;
            }
        }
        // New selection. The single list is checked first, so a tag that is also in a group list
        // counts only as a single. A tag in no list is marked selected but adds no value.
        if (!foundIt) {
            selectedViews.add(tv);

            if (singleTags.contains(tag)) {
                // Adds i + 1 for every position holding the tag, so a tag listed twice adds two
                // indexes; a tag at position 0 adds 1.
                for (int i = 0; i < singleTags.size(); i++) {
                    if (singleTags.get(i).equals(tag)) {
                        selectedIndexes.add(i + 1);
                    }
                }
            } else if (firstGroupTags.contains(tag)) {
                Map<String, Integer> map = new HashMap<>();
                // index 4 is the open-ended entry: only a lower bound
                if (firstGroupTags.indexOf(tag) != 4) {
                    // Closed range on the 1-based position: the tag at index 1 gives min 1 and max
                    // 1.
                    map.put("min", firstGroupTags.indexOf(tag) + 1);
                    map.put("max", firstGroupTags.indexOf(tag) + 1);
                } else {
                    // The open-ended tag gives min 4, its 0-based index, and no max.
                    map.put("min", firstGroupTags.indexOf(tag));
                }
                firstGroupRanges.add(map);
            } else if (secondGroupTags.contains(tag)) {
                Map<String, Integer> map = new HashMap<>();
                // index 2 is the open-ended entry: only a lower bound
                if (secondGroupTags.indexOf(tag) != 2) {
                    map.put("min", secondGroupTags.indexOf(tag) + 1);
                    map.put("max", secondGroupTags.indexOf(tag) + 1);
                } else {
                    // As in the first group, but here index 2 is open-ended: that tag gives min 2
                    // and no max.
                    map.put("min", secondGroupTags.indexOf(tag));
                }
                secondGroupRanges.add(map);
            }
        } else {
            if (singleTags.contains(tag)) {
                for (int i = 0; i < selectedIndexes.size(); i++) {
                    if (singleTags.indexOf(tag) + 1 == selectedIndexes.get(i)) {
                        selectedIndexes.remove(i);
                    }
                }
            } else if (firstGroupTags.contains(tag)) {
                for (int i = 0; i < firstGroupRanges.size(); i++) {
                    Map<String, Integer> map = firstGroupRanges.get(i);
                    // Closed ranges are matched by their max against the clicked tag's 1-based
                    // position; clicking the tag at index 2 removes the map whose max is 3.
                    if (map.containsKey("max")) {
                        if (map.get("max") == firstGroupTags.indexOf(tag) + 1) {
                            firstGroupRanges.remove(i);
                        }
                    } else {
                        // The map with no "max" is the open-ended entry, removed only when its own
                        // tag (index 4) was clicked.
                        if (firstGroupTags.indexOf(tag) == 4) {
                            firstGroupRanges.remove(i);
                        }
                    }
                }
            } else if (secondGroupTags.contains(tag)) {
                for (int i = 0; i < secondGroupRanges.size(); i++) {
                    Map<String, Integer> map = secondGroupRanges.get(i);
                    if (map.containsKey("max")) {
                        if (map.get("max") == secondGroupTags.indexOf(tag) + 1) {
                            secondGroupRanges.remove(i);
                        }
                    } else {
                        if (secondGroupTags.indexOf(tag) == 2) {
                            secondGroupRanges.remove(i);
                        }
                    }
                }
            }
        }
        // The view is marked selected only when this click added it.
        tv.setSelected(!foundIt);
    }
}
