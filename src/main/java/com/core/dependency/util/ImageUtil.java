/*
 * Loads a drawable or a URL into an ImageView through Glide with a cross-fade. The context must be
 * an Activity.
 */
package com.core.dependency.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class ImageUtil {

    public static void loadImage(Context context, ImageView imageView, Drawable drawable) {
        // The load is skipped once the activity is destroyed, because Glide refuses to start a
        // request for a destroyed activity.
        if (!((Activity) context).isDestroyed()) {
            Glide.with(context).load(drawable).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
        }
    }

    public static void loadImage(Context context, ImageView imageView, String imgUrl) {
        if (!((Activity) context).isDestroyed()) {
            Glide.with(context).load(imgUrl).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
        }
    }
}
