/*
 * Builds the app's five-tab frame from the app_frame.json asset, with one fragment and one
 * bottom-bar tab per bar. A launch that finds the guide flag set keeps the splash view for two
 * seconds and then swaps it for the frame. The first launch sets the flag and opens GuideActivity,
 * so later launches take the splash path. The fragments list and the bottom bar's children share
 * one index order, which showTab relies on.
 */
package com.dormetro.jumao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.dependency.util.JsonUtil;
import com.core.dependency.util.SpUtil;
import com.core.dependency.util.StringUtil;
import com.dormetro.jumao.R;
import com.dormetro.jumao.base.BaseActivity;
import com.dormetro.jumao.fragment.FiveFragment;
import com.dormetro.jumao.fragment.FourFragment;
import com.dormetro.jumao.fragment.OneFragment;
import com.dormetro.jumao.fragment.ThreeFragment;
import com.dormetro.jumao.fragment.TwoFragment;
import com.dormetro.jumao.model.AppFrameModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * 启动页和主框架：首次启动打开引导页，之后闪屏后显示五个栏目
 */
public class MainActivity extends BaseActivity {
    /**
     * Preference key whose stored true value marks that the guide has already been opened once.
     */
    public static final String GUIDE_SHOWN = "guide_shown";
    private static final long SPLASH_DELAY = 2000L;

    public View splashView;
    public View frameLayout;
    private LinearLayout bottomBar;
    /**
     * Fragment i belongs to bottom-bar child i, and showTab looks both up by the same index.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Created with no looper argument during activity construction, so the delayed splash runnable
     * posts to the main thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_main);
        hideTitleBar();
        splashView = findViewById(R.id.splash_view);
        frameLayout = findViewById(R.id.frame_layout);
        bottomBar = findViewById(R.id.bottom_bar);
        initFrame();
        if (SpUtil.getBoolean2(GUIDE_SHOWN, false)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    splashView.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.VISIBLE);
                }
            }, SPLASH_DELAY);
        } else {
            // The flag is written before the guide starts, so even a guide left early is not shown
            // again.
            SpUtil.putBoolean2(GUIDE_SHOWN, true);
            startActivity(new Intent(this, GuideActivity.class));
        }
    }

    @Override
    protected void reloadData() {

    }

    /**
     * Needs at least five bars in the asset, since bars 0 to 4 are read by index.
     */
    private void initFrame() {
        List<AppFrameModel.BarListBean> bars = JsonUtil.fromJson(readAsset("app_frame.json"), AppFrameModel.class).barList;
        // A url extra in the launching intent replaces the page address of the first tab only.
        String url = getIntent().getStringExtra("url");
        if (StringUtil.isNotEmpty(url)) {
            bars.get(0).barPageUrl = url;
        }
        fragments.add(OneFragment.newInstance(bars.get(0).barPageUrl, bars.get(0).barTagList));
        fragments.add(TwoFragment.newInstance(bars.get(1).barPageUrl, bars.get(1).barTagList));
        fragments.add(ThreeFragment.newInstance(bars.get(2).barPageUrl, bars.get(2).barTagList));
        fragments.add(FourFragment.newInstance(bars.get(3).barPageUrl, bars.get(3).barTagList));
        fragments.add(FiveFragment.newInstance(bars.get(4).barPageUrl, bars.get(4).barTagList));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every fragment is added in one transaction, and each gets a matching tab appended to the
        // bar in the same order.
        for (int i = 0; i < fragments.size(); i++) {
            transaction.add(R.id.fragment_container, fragments.get(i));
            TextView tab = new TextView(this);
            tab.setText(bars.get(i).barName);
            tab.setGravity(Gravity.CENTER);
            // The loop counter is copied to a final local so that each click listener keeps its
            // own tab index.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
            // Zero width with weight 1 makes all tabs share the bar's width equally.
            bottomBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // commitNow adds the fragments synchronously, so showTab(0) can hide and show them
        // straight away.
        transaction.commitNow();
        showTab(0);
    }

    /**
     * 显示第index个栏目，隐藏其余栏目，并加载它的页面
     */
    public void showTab(int index) {
        // One transaction shows the chosen fragment and hides every other one, while the loop
        // recolours each tab to match.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            TextView tab = (TextView) bottomBar.getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(ContextCompat.getColor(this, i == index ? R.color.common_style_color : R.color.common_text_black));
            if (i == index) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commitNow();
        // Only the second, third and fourth tabs are refreshed each time they are shown; the first
        // and fifth keep their loaded content.
        Fragment shown = fragments.get(index);
        if (shown instanceof TwoFragment) {
            ((TwoFragment) shown).reload();
        } else if (shown instanceof ThreeFragment) {
            ((ThreeFragment) shown).reloadWeb();
        } else if (shown instanceof FourFragment) {
            ((FourFragment) shown).reloadPage();
        }
    }

    private String readAsset(String name) {
        try {
            InputStream in = getAssets().open(name);
            // The \A delimiter matches only at the start of input, so the whole stream comes back
            // as one token; an empty file yields "", and any exception yields null.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            String text = scanner.hasNext() ? scanner.next() : "";
            in.close();
            return text;
        } catch (Exception e) {
            return null;
        }
    }
}
