/*
 * Checks three utility behaviours under Robolectric. AppManager lookups and selective finishing
 * are checked on one shared stack. NetworkUtil's connection test is checked against faked active
 * networks. SpUtil's preference reads and writes are checked against their defaults.
 */
package com.core.dependency.util;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dormetro.jumao.activity.LoginWebActivity;
import com.dormetro.jumao.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {

    @Test
    public void appManagerFindsExactClassFromNewestAndKeepsNamedActivities() {
        AppManager manager = AppManager.getInstance();
        Activity older = Robolectric.buildActivity(Activity.class).get();
        Activity newer = Robolectric.buildActivity(Activity.class).get();
        ListActivity subclass = Robolectric.buildActivity(ListActivity.class).get();
        LoginWebActivity login = Robolectric.buildActivity(LoginWebActivity.class).get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        manager.push(older);
        manager.push(newer);
        manager.push(subclass);
        manager.push(login);
        manager.push(main);
        // Two plain Activity instances were pushed, and findActivity returns the later one. The
        // ListActivity subclass is ignored, so matching is by exact class.
        assertSame(newer, manager.findActivity(Activity.class));
        assertSame(subclass, manager.findActivity(ListActivity.class));

        // Every pushed activity except the MainActivity is finished and dropped from the stack, so
        // the Activity.class lookup afterwards finds nothing.
        manager.finishAllExceptMain();
        assertTrue(newer.isFinishing() && login.isFinishing());
        assertFalse(main.isFinishing());
        assertSame(main, manager.findActivity(MainActivity.class));
        assertEquals(null, manager.findActivity(Activity.class));

        // The earlier login activity was finished above, so a fresh one is pushed to be the one
        // finishAllExceptLogin keeps.
        LoginWebActivity keptLogin = Robolectric.buildActivity(LoginWebActivity.class).get();
        manager.push(keptLogin);
        manager.finishAllExceptLogin();
        assertTrue(main.isFinishing());
        assertFalse(keptLogin.isFinishing());
        assertSame(keptLogin, manager.findActivity(LoginWebActivity.class));
    }

    @Test
    public void networkIsConnectedOnlyForConnectedActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric starts with a connected active network, so the first check is true.
        assertTrue(NetworkUtil.isNetworkConnected(context));
        // An active network that is only CONNECTING counts as not connected, and so does having no
        // active network at all.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertFalse(NetworkUtil.isNetworkConnected(context));
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(NetworkUtil.isNetworkConnected(context));
        // a device without a mobile radio, off Wi-Fi
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // Delivers a connectivity broadcast with Wi-Fi disconnected and no mobile network info;
        // the test has no assertion here and passes as long as onReceive returns normally.
        NetworkUtil.networkReceiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void spUtilKeepsValuesAndGivesDefaults() {
        // SpUtil reads its preferences through AppContext, so the context is set first.
        AppContext.init(RuntimeEnvironment.getApplication());
        assertEquals("none", SpUtil.getString2("missing", "none"));
        assertTrue(SpUtil.getBoolean2("flag", true));
        SpUtil.putBoolean2("flag", false);
        assertFalse(SpUtil.getBoolean2("flag", true));
    }
}
