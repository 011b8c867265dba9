/*
 * Base for the app's activities, which lays out a title bar over a content container. onCreate
 * records the activity as the app context and pushes it onto the AppManager stack. It then
 * inflates activity_base, wires the back image to finish the activity, and leaves subclasses to
 * inflate their own layout into the container. Subclasses supply reloadData.
 */
package com.dormetro.jumao.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.dependency.util.AppContext;
import com.core.dependency.util.AppManager;
import com.dormetro.jumao.R;

/**
 * 页面基类：标题栏在上，页面内容在下
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Set to the activity itself in onCreate, so subclasses can use it wherever a Context is
     * needed.
     */
    protected Context context;
    protected View titleLayout;
    protected ImageView backImage;
    private TextView titleText;
    private ViewGroup contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        AppContext.init(this);
        // Each activity is pushed as it is created, which lets AppManager later find or finish it
        // by class.
        AppManager.getInstance().push(this);
        setContentView(R.layout.activity_base);
        titleLayout = findViewById(R.id.title_layout);
        backImage = findViewById(R.id.back_image);
        titleText = findViewById(R.id.title_text);
        contentLayout = findViewById(R.id.base_content);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The layout is inflated straight into base_content, so it must be called after super.onCreate
     * has found that container.
     */
    protected void setContentLayout(int layoutResID) {
        getLayoutInflater().inflate(layoutResID, contentLayout, true);
    }

    /**
     * Also called by pages (command 96) on their script thread, so the bar is hidden on the main thread.
     */
    protected void hideTitleBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleLayout.setVisibility(View.GONE);
            }
        });
    }

    protected void setTitleText(String title) {
        titleText.setText(title);
    }

    protected abstract void reloadData();
}
