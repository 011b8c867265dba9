/*
 * Checks the update dialog from DialogUtil: its texts, and what each of its two buttons does. The
 * positive button must open a market page and finish the activity without calling the caller's
 * callback. The negative button must call the callback with NEGATIVE and leave the activity
 * running.
 */
package com.core.dependency.util;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

    /**
     * Records each action the caller's callback receives, so a test can tell whether it ran and
     * with which button.
     */
    private final List<DialogAction> cancelled = new ArrayList<>();

    /**
     * Shows the dialog with the recording callback and returns it through ShadowDialog; the url
     * passed in becomes the dialog's content text.
     */
    private MaterialDialog show(Activity activity) {
        AppContext.init(activity);
        DialogUtil.showUpdateDialog(activity, "http://127.0.0.1:8080/app.apk", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                cancelled.add(which);
            }
        });
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmOpensMarketAndFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialDialog dialog = show(activity);
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本,是否更新?", dialog.getTitleView().getText().toString());
        assertEquals("http://127.0.0.1:8080/app.apk", dialog.getContentView().getText().toString());
        assertEquals("取消", dialog.getActionButton(DialogAction.NEGATIVE).getText().toString());
        assertEquals("确认", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());

        // The intent started on confirm carries a market details link for the app's package id.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.app", intent.getDataString());
        assertTrue(activity.isFinishing());
        // An empty record shows that confirm does not reach the caller's callback.
        assertTrue(cancelled.isEmpty());
    }

    @Test
    public void cancelCallsCallerCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        show(activity).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(1, cancelled.size());
        assertEquals(DialogAction.NEGATIVE, cancelled.get(0));
        assertFalse(activity.isFinishing());
        // Cancel neither finishes the activity nor starts another one.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
