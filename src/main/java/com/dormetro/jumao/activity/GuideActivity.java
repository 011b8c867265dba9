/*
 * Shows four full-screen guide images in a ViewPager and leaves for the main screen in three ways:
 * a tap on the skip text, a tap on the transparent button, or a left swipe of more than 100 pixels
 * while on the last page. onPageSelected keeps currentPage current so the touch listener knows
 * when the last page is showing. enterMain reveals the main screen's content if MainActivity is
 * tracked, then finishes this activity.
 */
package com.dormetro.jumao.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.core.dependency.util.AppManager;
import com.dormetro.jumao.R;
import com.dormetro.jumao.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnTouchListener {


    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.binding_button)
    Button bindingButton;
    @BindView(R.id.tv_gomain)
    TextView tvGomain;


    /**
     * X position of the last ACTION_DOWN, truncated to int.
     */
    private int touchStartX;
    /**
     * Starts at 0, matching the pager's first page before any selection event.
     */
    private int currentPage;

    /**
     * If AppManager has no MainActivity, this only finishes the guide. Otherwise MainActivity's
     * splash view is hidden and its content shown first.
     */
    private void enterMain() {
        MainActivity mainActivity = (MainActivity) AppManager.getInstance().findActivity(MainActivity.class);
        if (mainActivity != null) {
            mainActivity.splashView.setVisibility(View.GONE);
            mainActivity.frameLayout.setVisibility(View.VISIBLE);
        }
        finish();
    }


    @Override
    protected void reloadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_guide);

        // The base title bar is hidden for the guide.
        titleLayout.setVisibility(View.GONE);

        ButterKnife.bind(this);

        // Alpha 0 makes the button invisible while it still receives clicks.
        bindingButton.setAlpha(0);
        bindingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterMain();
            }
        });
        //guide
        List<View> guidList = new ArrayList<>();

        ImageView view1 = new ImageView(this);
        view1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        view1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view1.setImageResource(R.drawable.bg_1);

        ImageView view2 = new ImageView(this);
        view2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        view2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view2.setImageResource(R.drawable.bg_2);

        ImageView view3 = new ImageView(this);
        view3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        view3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view3.setImageResource(R.drawable.bg_3);

        ImageView view4 = new ImageView(this);
        view4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        view4.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view4.setImageResource(R.drawable.bg_4);

        guidList.add(view1);
        guidList.add(view2);
        guidList.add(view3);
        guidList.add(view4);

        // Pages appear in list order, bg_1 through bg_4.
        viewpager.setAdapter(new ImagePagerAdapter(guidList));
        viewpager.setOnTouchListener(this);

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // Remembers the selected page
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = (int) event.getX();

                break;
            case MotionEvent.ACTION_MOVE:
                float touchEndX = event.getX();
                // Example: down at x=500 and moving to x=380 gives 120 > 100; on page index 3 of 4
                // this enters main. A rightward swipe gives a negative difference and never
                // triggers.
                if (touchStartX - touchEndX > 100 && currentPage == viewpager.getAdapter().getCount() - 1) {
                    enterMain();
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        // Returning false leaves the event to the ViewPager, so paging still works.
        return false;
    }

    @OnClick(R.id.tv_gomain)
    public void onViewClicked() {
        enterMain();
    }

    /**
     * Serves a fixed list of prebuilt views. Each page object is the view itself, which is what
     * isViewFromObject compares.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private List<View> views;

        public ImagePagerAdapter(List<View> imageViews) {
            views = imageViews;
        }

        private boolean isValidIndex(int position) {
            return views != null && views.size() > position;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewGroup) container).addView(views.get(position));

            // The view is added before the index check; a valid position returns that same view.
            return isValidIndex(position) ? views.get(position) : null;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            if (isValidIndex(position)) {
                ((ViewPager) container).removeView(views.get(position));
            }
        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, otherwise the list size.
            return isValidIndex(0) ? views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {

            // No adapter state is saved or restored.
            return null;
        }

        @Override
        public void startUpdate(View view) {
        }

        @Override
        public void finishUpdate(View view) {
        }
    }
}
