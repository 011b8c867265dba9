/*
 * The single test start does the whole run in a fixed order. It restores kept preferences, sets
 * location and network, and starts the first activity and, through startAll, every activity
 * started after it. It then optionally taps or calls once, saves preferences back and reports. top
 * picks the latest activity that is not finishing. shownView and print walk the view tree
 * depth-first and skip views that aren't shown. copy moves preference files between the kept
 * folder and the app's data folder. main runs the class under JUnit so it can be launched as a
 * program.
 */
package com.dormetro.jumao;

import android.app.Activity;
import android.app.Application;
import android.app.QueuedWork;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormetro.jumao.activity.PageCommandsTest;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app, with Robolectric as the host: starts the named activity
 * (MainActivity unless -Dactivity names another, with -Durl as its "url" extra), starts what it
 * starts in turn, lets the main looper run, then prints what the screen shows and writes a PNG
 * screenshot of the top activity (-Dshot, default target/screen.png). The app's preferences are
 * kept in target/device between starts, as a device keeps them; -Dlocation=latitude,longitude
 * sets the device's last known location, -Dnetwork=off turns its network off; -Dtap=text taps the shown text, as the user would; -Dcall=json
 * then has the page on top call the app's JSTest.callApp with it, as the page's script would (on a thread of its own, as the WebView's script bridge calls).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * The exit code is 0 only when start completes; any exception it throws makes the run fail and
     * exit with 1.
     */
    public static void main(String[] args) {
        boolean ok = new JUnitCore().run(Start.class).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's shared preference files live under its data directory. Restoring them before
        // any activity starts means code that reads preferences at launch sees the kept values.
        File prefs = new File(app.getApplicationInfo().dataDir, "shared_prefs");
        File kept = new File("target/device/shared_prefs");
        // copy does nothing when the kept folder doesn't exist yet, as on the first run.
        copy(kept, prefs);
        String location = System.getProperty("location");
        // The value must be two decimals split by a comma, for example 1.5,2.5 for latitude 1.5
        // and longitude 2.5. A value without a comma throws an index error and ends the run with
        // code 1.
        if (location != null) {
            Location known = new Location(LocationManager.NETWORK_PROVIDER);
            known.setLatitude(Double.parseDouble(location.split(",")[0]));
            known.setLongitude(Double.parseDouble(location.split(",")[1]));
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, known);
        }
        if ("off".equals(System.getProperty("network"))) {
            // A null active network is how the shadow reports no connection.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        // The property is a simple class name inside the activity package; an unknown name throws
        // ClassNotFoundException.
        Intent intent = new Intent(app, Class.forName("com.dormetro.jumao.activity."
                + System.getProperty("activity", "MainActivity")));
        String url = System.getProperty("url");
        // An empty url is treated as absent, so no extra is added.
        if (url != null && !url.isEmpty()) {
            intent.putExtra("url", url);
        }
        List<Activity> started = new ArrayList<>();
        startAll(intent, started);
        String tap = System.getProperty("tap");
        // top is checked first because every started activity may already be finishing.
        if (tap != null && top(started) != null) {
            View tapped = shownView(top(started).getWindow().getDecorView(), tap);
            System.out.println(tapped == null ? "nothing shows " + tap : "tapped: " + tap);
            if (tapped != null) {
                // After the tap, three seconds of posted main-looper work run, and then any
                // activity the tap started is launched along with its own chain.
                tapped.performClick();
                shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
                startAll(shadowOf(app).getNextStartedActivity(), started);
            }
        }
        String call = System.getProperty("call");
        if (call != null && top(started) != null) {
            // With null text, shownView looks for the first shown WebView instead of matching
            // text.
            PageCommandsTest.call((WebView) shownView(top(started).getWindow().getDecorView(), null), call);
            System.out.println("the page called: " + call);
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            startAll(shadowOf(app).getNextStartedActivity(), started);
        }
        // Pending preference writes are flushed before the files are copied back, so apply() calls
        // made during the run are saved too.
        QueuedWork.waitToFinish();
        copy(prefs, kept);
        // Lists the activities still alive in start order; finishing ones are left out.
        for (Activity activity : started) {
            if (!activity.isFinishing()) {
                System.out.println("activity: " + activity.getClass().getSimpleName());
            }
        }
        Activity top = top(started);
        if (top == null) {
            System.out.println("every activity has finished");
            return;
        }
        System.out.println("on top: " + top.getClass().getSimpleName());
        View root = top.getWindow().getDecorView();
        print(root);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            System.out.println("popup:");
            print(popup.getContentView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The bitmap takes the decor view's laid-out size, and createBitmap throws when the width
        // or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String shot = System.getProperty("shot", "target/screen.png");
        // The path is relative to the working directory, as the target/device folder is.
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + shot);
    }

    /**
     * Launches each intent through a full create, start and resume. It then runs three seconds of
     * main-looper work so delayed starts fire, and takes the next queued start. The loop ends when
     * nothing more was started, and a null intent adds nothing.
     */
    private static void startAll(Intent intent, List<Activity> started) throws Exception {
        while (intent != null) {
            // The intent needs an explicit component, because its class name is what gets loaded.
            started.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get());
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    /**
     * Returns the last activity in start order that isn't finishing, or null when all are
     * finishing; later starts are taken to be on top.
     */
    private static Activity top(List<Activity> started) {
        Activity top = null;
        for (Activity activity : started) {
            if (!activity.isFinishing()) {
                top = activity;
            }
        }
        return top;
    }

    /** The first shown WebView, or with a text the first shown view showing it (or described by it). */
    private static View shownView(View view, String text) {
        // A view matches only if it is shown. With null text it must be a WebView. Otherwise a
        // TextView's text must equal the given text, and for any other view its content
        // description must.
        if (view.isShown() && (text == null ? view instanceof WebView : text.contentEquals(view instanceof TextView
                ? ((TextView) view).getText() : String.valueOf(view.getContentDescription())))) {
            return view;
        }
        // The search is depth-first in child order, so the first match in that order wins; for a
        // non-group the loop condition fails at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Copies only the top-level files of from into to, replacing same-named files; files in to
     * with no counterpart stay. When from is missing, to is left untouched.
     */
    private static void copy(File from, File to) throws Exception {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        to.mkdirs();
        for (File file : files) {
            Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * A hidden view prints nothing, children included. A WebView prints its last loaded URL and
     * last script sent. Any other view with alpha 0 is skipped together with its children, and
     * non-empty text is printed with a mark when the view is selected. Groups then print their
     * children in order.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println("web page: " + shadowOf((WebView) view).getLastLoadedUrl());
            String sent = shadowOf((WebView) view).getLastEvaluatedJavascript();
            if (sent != null) {
                System.out.println("sent to the page: " + sent);
            }
        } else if (view.getAlpha() == 0) {
            return;
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText()
                    + (view.isSelected() ? " (selected)" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
