/*
 * A two-column picker: a left list of entries and a right list whose items depend on the chosen
 * left entry. initView inflates both ListViews and routes their clicks to onItemClick. setAdapters
 * must come before clicks, setLeftList or setRightList. A left click asks the RightItemsProvider
 * for that entry's right items, and a right click records the pair and reports it to the
 * OnRightItemClickListener. The view remembers which left position the right selection was made
 * under, so the right row shows as checked only when that same left entry is shown again.
 */
package com.core.dependency.view.drop.twofold.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.core.dependency.R;
import com.core.dependency.util.DeviceUtil;
import com.core.dependency.util.StringUtil;

import java.util.List;

public class DropDoubleListView<LEFTD, RIGHTD> extends LinearLayout implements AdapterView.OnItemClickListener {
    public interface RightItemsProvider<LEFTD, RIGHTD> {
        List<RIGHTD> getRightItems(LEFTD leftItem, int position);
    }

    public interface OnRightItemClickListener<LEFTD, RIGHTD> {
        void onRightItemClick(LEFTD leftItem, RIGHTD rightItem, int position);
    }


    public DropDoubleListView(Context context) {
        this(context, null);
    }

    public DropDoubleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public DropDoubleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private Context context;
    /**
     * -1 means no right item has been chosen yet. It is paired with rightListLeftPosition, the
     * left position that was active when the right item was chosen.
     */
    public int rightSelectedPosition = -1;
    public int rightListLeftPosition;
    public int leftSelectedPosition;
    private ListView leftListView;
    public ListView rightListView;
    private DropDoubleListAdapter<LEFTD> leftAdapter;
    public DropDoubleListAdapter<RIGHTD> rightAdapter;
    private RightItemsProvider<LEFTD, RIGHTD> rightItemsProvider;
    private OnRightItemClickListener<LEFTD, RIGHTD> rightItemClickListener;

    private void initView(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_drop_double_list, this);
        leftListView = findViewById(R.id.lv_left);
        rightListView = findViewById(R.id.lv_right);
        leftListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        rightListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        leftListView.setOnItemClickListener(this);
        rightListView.setOnItemClickListener(this);
    }

    public ListView getLeftListView() {
        return leftListView;
    }

    public ListView getRightListView() {
        return rightListView;
    }

    /**
     * Both adapters are also set on their ListViews; clicks are ignored until this is called.
     */
    public void setAdapters(DropDoubleListAdapter<LEFTD> leftAdapter, DropDoubleListAdapter<RIGHTD> rightAdapter) {
        this.leftAdapter = leftAdapter;
        this.rightAdapter = rightAdapter;
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);
    }

    public void setRightItemsProvider(RightItemsProvider<LEFTD, RIGHTD> rightItemsProvider) {
        this.rightItemsProvider = rightItemsProvider;
    }

    public void setOnRightItemClickListener(OnRightItemClickListener<LEFTD, RIGHTD> rightItemClickListener) {
        this.rightItemClickListener = rightItemClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are dropped when DeviceUtil.isFastClick() returns true or before both adapters
        // are set.
        if (DeviceUtil.isFastClick() || leftAdapter == null || rightAdapter == null) {
            return;
        }
        if (parent == leftListView) {
            leftSelectedPosition = position;
            if (rightItemsProvider != null) {
                LEFTD leftItem = leftAdapter.getItem(position);
                List<RIGHTD> rightItems = rightItemsProvider.getRightItems(leftItem, position);
                // Example: right item 3 chosen under left 1 leaves rightListLeftPosition 1 and
                // rightSelectedPosition 3. Clicking left 2 then passes false and unchecks row 3,
                // and clicking left 1 again passes true and checks row 3.
                boolean selected = rightSelectedPosition != -1 && rightListLeftPosition == position;
                rightAdapter.setItems(rightItems, selected, rightSelectedPosition);
                rightListView.setItemChecked(rightSelectedPosition, selected);
                if (StringUtil.isEmpty(rightItems)) {
                    //do nothing
                }
            }
        } else {
            // The right item belongs to whichever left entry was last clicked or set. It is
            // captured here so later left clicks can compare against it.
            rightListLeftPosition = leftSelectedPosition;
            rightSelectedPosition = position;
            rightAdapter.selected = true;
            rightAdapter.selectedPosition = rightSelectedPosition;
            rightAdapter.notifyDataSetChanged();
            if (rightItemClickListener != null) {
                rightItemClickListener.onRightItemClick(leftAdapter.getItem(rightListLeftPosition),
                        rightAdapter.getItem(rightSelectedPosition), position);
            }
        }
    }

    public void setLeftList(List<LEFTD> leftItems, int position) {
        // Both positions take the given value, so an existing right selection counts as made under
        // this left entry; -1 leaves no left row checked.
        this.rightListLeftPosition = position;
        this.leftSelectedPosition = position;
        leftAdapter.setItems(leftItems, false, -1);
        if (position != -1)
            leftListView.setItemChecked(position, true);
    }

    public void setRightList(List<RIGHTD> rightItems, int rightSelectedPosition) {
        // The adapter's own selection is reset to false and -1. The parameter hides the field of
        // the same name, so it only checks the ListView row and leaves the rightSelectedPosition
        // field as it was.
        rightAdapter.setItems(rightItems, false, -1);
        if (rightSelectedPosition != -1)
            rightListView.setItemChecked(rightSelectedPosition, true);
    }

}
