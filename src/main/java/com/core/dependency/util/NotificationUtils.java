/*
 * Posts high-priority notifications with vibration. Each call to showNotification() makes a fresh
 * builder and shares one cached NotificationManager. A random id is used per post, so a new
 * notification is added instead of replacing the last one.
 */
package com.core.dependency.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.core.dependency.R;

import java.util.Random;

public class NotificationUtils {


    private static final int notificationIcon = R.drawable.icon_drop_choose;

    private static NotificationCompat.Builder builder;

    private static NotificationManager notificationManager;

    private static final Random random = new Random();

    /**
     * 生成随机的通知id
     */
    public static int nextId() {
        // Returns a non-negative id from 0 to Integer.MAX_VALUE - 1; distinct posts are unlikely
        // to share an id and replace one another.
        return random.nextInt(Integer.MAX_VALUE);
    }

    private static int notificationId = 0;

    public static NotificationCompat.Builder newBuilder(Context context) {
        // Each call replaces the shared static builder, so a builder returned earlier is no longer
        // the one stored here.
        builder = new NotificationCompat.Builder(context);
        builder
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                //设置时间
                .setWhen(System.currentTimeMillis())
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setAutoCancel(true);

        return builder;
    }

    public static void showNotification(Context context, String title, String ticker, String body,
                                        PendingIntent
                                                resultPendingIntent, int iconId ,int drawableId ) {
        builder = newBuilder(context);
        notificationManager = getManager(context);

        // The small icon comes from iconId, and the large icon is decoded as a bitmap from the
        // drawableId resource.
        builder.setContentTitle(title).setTicker(ticker).setContentText(body)
                .setSmallIcon(iconId)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), drawableId))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(resultPendingIntent);

        // On API 17 and above the expanded view shows the ticker text, not the body, as big text.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(ticker);
            builder.setStyle(style);
        }

        // 通知
        notificationManager.notify(nextId(), builder.build());
    }

    public static NotificationManager getManager(Context context) {
        // Double-checked lazy lookup: the manager obtained from the first context passed is cached
        // and reused for every later call.
        if (notificationManager == null) {
            synchronized (NotificationUtils.class) {
                if (notificationManager == null) {
                    notificationManager = (NotificationManager) context.getSystemService(Context
                            .NOTIFICATION_SERVICE);
                }
            }
        }
        return notificationManager;
    }


}
