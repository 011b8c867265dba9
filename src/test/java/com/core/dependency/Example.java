/*
 * A JUnit test that runs under Robolectric with native graphics and drives the library's views,
 * dialog, image loader and notifications. It prints what each one did instead of asserting. main
 * runs the test through JUnitCore and exits with 0 on success and 1 otherwise, so the class also
 * works as a plain program. Each step builds its view or call on one shared FragmentActivity and
 * then inspects the result through Robolectric shadows.
 */
package com.core.dependency;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.core.dependency.util.AppContext;
import com.core.dependency.util.DeviceUtil;
import com.core.dependency.util.DialogUtil;
import com.core.dependency.util.ImageUtil;
import com.core.dependency.util.NotificationUtils;
import com.core.dependency.view.drop.twofold.grid.DropDoubleGridView;
import com.core.dependency.view.drop.twofold.list.DropDoubleListViewTest.TextAdapter;
import com.core.dependency.view.drop.twofold.list.DropDoubleListView;
import com.core.dependency.view.round.RoundImageView;
import com.core.dependency.view.round.RoundTextView;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.d.a_2;
import com.scwang.smartrefresh.layout.d.d;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A caller of the library parts the app does not use, under Robolectric: each prints what it did.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {

    public static void main(String[] args) {
        boolean ok = new JUnitCore().run(Example.class).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    /**
     * EXACTLY specs force the view to take exactly width by height, and layout places it at the
     * origin, which a view needs before it is drawn.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * Paints a red background, draws the view into a 100 by 100 bitmap and compares the alpha at
     * pixel (0,0) with the alpha at (50,50). A lower corner value shows that the corner was left
     * unpainted.
     */
    private static String corners(View view) {
        view.setBackgroundColor(Color.RED);
        layout(view, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return "corner alpha " + Color.alpha(bitmap.getPixel(0, 0)) + ", centre alpha " + Color.alpha(bitmap.getPixel(50, 50));
    }

    @Test
    public void example() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppContext.init(activity);

        RoundImageView roundImage = new RoundImageView(activity);
        roundImage.setRectRadius(30);
        System.out.println("RoundImageView: " + corners(roundImage));
        System.out.println("RoundTextView: " + corners(new RoundTextView(activity)));

        DropDoubleListView<String, String> list = new DropDoubleListView<>(activity);
        list.setAdapters(new TextAdapter(), new TextAdapter());
        // Every left item gets two right items, each built by appending a suffix to the left
        // item's text.
        list.setRightItemsProvider(new DropDoubleListView.RightItemsProvider<String, String>() {
            @Override
            public List<String> getRightItems(String leftItem, int position) {
                return Arrays.asList(leftItem + "一区", leftItem + "二区");
            }
        });
        list.setOnRightItemClickListener(new DropDoubleListView.OnRightItemClickListener<String, String>() {
            @Override
            public void onRightItemClick(String leftItem, String rightItem, int position) {
                System.out.println("DropDoubleListView: picked " + leftItem + " / " + rightItem);
            }
        });
        // Loads two left items with position 0 selected.
        list.setLeftList(Arrays.asList("北京", "上海"), 0);
        // A click on left position 1 should rebuild the right list from the provider for the
        // second item, and the next line prints that list.
        list.getLeftListView().performItemClick(null, 1, 1);
        System.out.println("DropDoubleListView: right list " + list.rightAdapter.items);
        // isFastClick swallows a click within 500 ms of the last one
        DeviceUtil.lastClickTime = 0;
        list.getRightListView().performItemClick(null, 1, 1);

        DropDoubleGridView grid = new DropDoubleGridView(activity);
        // Three groups of tags are set, and the loop below clicks one tag from the first group and
        // more than one from the others.
        grid.setTags(Arrays.asList("男", "女"), Arrays.asList("1", "2", "3", "4", "5+"), Arrays.asList("A", "B", "C+"));
        // Each TextView carries a tag string and uses the grid as its click listener, so the grid
        // receives these clicks as if from its own cells.
        for (String tag : new String[]{"女", "2", "5+", "C+"}) {
            TextView tv = new TextView(activity);
            tv.setTag(tag);
            tv.setOnClickListener(grid);
            tv.performClick();
        }
        System.out.println("DropDoubleGridView: indexes " + grid.getSelectedIndexes() + ", first ranges "
                + grid.getFirstGroupRanges() + ", second ranges " + grid.getSecondGroupRanges());

        DialogUtil.showUpdateDialog(activity, "http://127.0.0.1:8080/app.apk", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                System.out.println("DialogUtil: caller's callback got " + which);
            }
        });
        // ShadowDialog hands back the dialog that showUpdateDialog just showed, so its texts and
        // buttons can be read.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        System.out.println("DialogUtil: " + dialog.getTitleView().getText() + " " + dialog.getContentView().getText()
                + " [" + dialog.getActionButton(DialogAction.NEGATIVE).getText() + "] ["
                + dialog.getActionButton(DialogAction.POSITIVE).getText() + "]");
        // Pressing the negative button runs the callback above, which prints NEGATIVE.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();

        ImageView image = new ImageView(activity);
        // A 50 by 50 px layout gives the image loader a target size to wait for.
        image.layout(0, 0, 50, 50);
        ImageUtil.loadImage(activity, image, new ColorDrawable(Color.GREEN));
        // Idles the main looper every 50 ms, up to 200 times or about 10 s, until a drawable
        // appears.
        for (int k = 0; k < 200 && image.getDrawable() == null; k++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TransitionDrawable fade = (TransitionDrawable) image.getDrawable();
        System.out.println("ImageUtil: image view fades in colour #"
                + Integer.toHexString(((ColorDrawable) fade.getDrawable(1)).getColor()));

        // FLAG_IMMUTABLE is required for PendingIntents on newer platform levels.
        PendingIntent intent = PendingIntent.getActivity(activity, 0, new Intent("open"), PendingIntent.FLAG_IMMUTABLE);
        NotificationUtils.showNotification(activity, "新消息", "您有一条新消息", "点击查看", intent,
                R.drawable.icon_drop_choose, R.drawable.icon_drop_choose);
        for (Notification n : shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            System.out.println("NotificationUtils: posted " + n.extras.get(Notification.EXTRA_TITLE) + " / "
                    + n.extras.get(Notification.EXTRA_TEXT) + " / big text " + n.extras.get(Notification.EXTRA_BIG_TEXT));
        }

        // The design library views below need an AppCompat theme, so they are built on a themed
        // wrapper context.
        Context themed = new ContextThemeWrapper(activity, R.style.Theme_AppCompat_Light_NoActionBar);
        CoordinatorLayout coordinator = new CoordinatorLayout(themed);
        AppBarLayout appBar = new AppBarLayout(themed);
        // A 100 px child with the scroll flag gives the app bar something it can collapse.
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        appBar.addView(new View(themed), params);
        coordinator.addView(appBar);
        // Both callbacks only print their arguments, and h() always answers true.
        d.a(coordinator, new i() {
            @Override
            public j a() {
                return new j() {
                    @Override
                    public j e(boolean enabled) {
                        System.out.println("d.a: refresh layout e(" + enabled + ")");
                        return this;
                    }

                    @Override
                    public boolean h() {
                        return true;
                    }
                };
            }
        }, new a_2() {
            @Override
            public void a(boolean expanded, boolean collapsed) {
                System.out.println("d.a: app bar expanded " + expanded + ", collapsed " + collapsed);
            }
        });
        // The coordinator is laid out once expanded and again after setExpanded(false, false)
        // collapses the bar without animation, so any change is seen in a layout pass.
        layout(coordinator, 300, 600);
        appBar.setExpanded(false, false);
        layout(coordinator, 300, 600);
    }
}
