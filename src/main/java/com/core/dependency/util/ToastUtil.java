/*
 * Shows toasts through one shared Toast object, created on first use and then updated in place for
 * later messages. Text can also be posted to the main thread to be shown as a long toast.
 */
package com.core.dependency.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static void showOnMainThread(final CharSequence text) {
        // Posting to the main looper lets callers on any thread show a toast; the message is
        // always shown with the long duration.
        handler.post(new Runnable() {
            public void run() {
                ToastUtil.showToast(text, Toast.LENGTH_LONG);
            }
        });
    }

    public static void showShort(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }


    private static void showToast(CharSequence text, int duration) {
        if (singleToast) {
            cancel();
        }
        // Only a newly made toast keeps the default position. A reused one is recentred, so the
        // second and later messages appear in the middle of the screen unless cancel() has cleared
        // the shared toast.
        if (toast == null) {
            toast = Toast.makeText(AppContext.getContext(), text, duration);
        } else {
            toast.setText(text);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public static void showLong(CharSequence text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    private static boolean singleToast = false;
}
