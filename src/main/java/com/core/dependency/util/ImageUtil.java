package com.core.dependency.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.c_2;

public class ImageUtil {

    public static void loadImage(Context context, ImageView imageView, Drawable drawable) {
        // context must be an Activity. Nothing is loaded once it is destroyed.
        if (!((Activity) context).isDestroyed()) {
            c_2.b(context).a(drawable).a(com.bumptech.glide.load.resource.b.c.c()).a(imageView);
        }
    }

    public static void loadImage(Context context, ImageView imageView, String imgUrl) {
        if (!((Activity) context).isDestroyed()) {
            c_2.b(context).a(imgUrl).a(com.bumptech.glide.load.resource.b.c.c()).a(imageView);
        }
    }
}
