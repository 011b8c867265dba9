/*
 * Checks that NotificationUtils.showNotification posts exactly one notification. The test reads it
 * back from Robolectric's shadow NotificationManager and checks its title, texts, icons and
 * content intent.
 */
package com.core.dependency.util;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.core.dependency.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilsTest {

    @Test
    public void postsNotificationWithTextsIconsIntentAndBigText() {
        // the manager is cached statically; drop the one of an earlier test's application
        ReflectionHelpers.setStaticField(NotificationUtils.class, "notificationManager", null);
        Application app = RuntimeEnvironment.getApplication();
        PendingIntent intent = PendingIntent.getActivity(app, 0, new Intent("open"), PendingIntent.FLAG_IMMUTABLE);
        // The third argument becomes the ticker text, and the fourth becomes the main text.
        NotificationUtils.showNotification(app, "标题", "ticker", "body", intent,
                android.R.drawable.stat_notify_chat, R.drawable.icon_drop_choose);

        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, all.size());
        Notification notification = all.get(0);
        assertEquals("标题", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("body", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("ticker", notification.tickerText.toString());
        // The big text repeats the ticker argument, not the body.
        assertEquals("ticker", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The small icon keeps the resource id it was given; the large icon, made from the last
        // argument, is only checked for being present.
        assertEquals(android.R.drawable.stat_notify_chat, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        assertEquals(intent, notification.contentIntent);
    }
}
