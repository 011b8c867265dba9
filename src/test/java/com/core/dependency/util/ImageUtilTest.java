/*
 * Checks ImageUtil.loadImage with a drawable source and with an HTTP image served by a local JDK
 * HttpServer. Loaded images come back inside a TransitionDrawable cross-fade, and await digs them
 * out. After the activity is destroyed, loads must leave the view empty. tearDown stops the server
 * and resets Glide between tests.
 */
package com.core.dependency.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilTest {

    /**
     * Started only by the url test, so tearDown checks it for null.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        // Glide keeps its state in a singleton, so it is torn down to stop one test's state
        // reaching the next.
        Glide.tearDown();
    }

    /**
     * An ImageView of 50 x 50 px: Glide waits for the size of its target.
     */
    static ImageView imageView(Activity activity) {
        ImageView view = new ImageView(activity);
        view.layout(0, 0, 50, 50);
        return view;
    }

    /**
     * Idles the main looper until Glide has set a drawable, for at most 10 s.
     */
    static Drawable await(ImageView view) throws InterruptedException {
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the cross fade holds the loaded image as its last layer
        TransitionDrawable fade = (TransitionDrawable) view.getDrawable();
        return fade == null ? null : fade.getDrawable(fade.getNumberOfLayers() - 1);
    }

    @Test
    public void loadsDrawable() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageView view = imageView(activity);
        // An opaque green colour, which must come back unchanged as the loaded layer.
        ColorDrawable drawable = new ColorDrawable(0xFF00FF00);
        ImageUtil.loadImage(activity, view, drawable);
        Drawable loaded = await(view);
        assertNotNull(loaded);
        assertEquals(0xFF00FF00, ((ColorDrawable) loaded).getColor());
    }

    @Test
    public void loadsUrlButNothingAfterDestroy() throws Exception {
        // A 7 by 5 bitmap filled with blue and encoded as PNG becomes the served response body, so
        // any pixel of the decoded image must be blue.
        Bitmap bitmap = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port, which is read back to build the url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        ImageView view = imageView(controller.get());
        ImageUtil.loadImage(controller.get(), view, url);
        Bitmap loaded = ((BitmapDrawable) await(view)).getBitmap();
        assertEquals(Color.BLUE, loaded.getPixel(0, 0));

        // After destroy, both the url and the drawable loads must leave the new view without a
        // drawable once the looper has idled.
        controller.pause().stop().destroy();
        ImageView after = imageView(controller.get());
        ImageUtil.loadImage(controller.get(), after, url);
        ImageUtil.loadImage(controller.get(), after, new ColorDrawable(0xFF00FF00));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(after.getDrawable());
    }
}
