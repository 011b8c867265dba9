package com.dormetro.jumao.fragment;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.dormetro.jumao.R;
import com.dormetro.jumao.activity.MainActivity;
import com.dormetro.jumao.adapter.FragmentListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.dormetro.jumao.activity.MainActivityTest.idle;
import static com.dormetro.jumao.activity.MainActivityTest.startLaterRun;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private static WebView tagPage(MainActivity activity) {
        activity.showTab(1);
        idle(1);
        ViewPager pager = activity.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.view_pager);
        CommonWebFragment page = (CommonWebFragment) ((FragmentListAdapter) pager.getAdapter()).getItem(0);
        return page.getView().findViewById(R.id.web_view);
    }

    @Test
    public void tagPageSendsDeviceLocationOnce() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(31.25);
        location.setLongitude(121.5);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        WebView webView = tagPage(startLaterRun(null));
        String sent = "onResult({\"type\":7,\"latitude\":\"31.25\",\"longitude\":\"121.5\",\"model\":\"" + Build.MODEL
                + "\",\"iphoneType\":\"" + Build.BRAND + "\",\"iphoneTsystemVersion\":\"" + Build.VERSION.RELEASE + "\"})";
        assertEquals(sent, shadowOf(webView).getLastEvaluatedJavascript());

        webView.evaluateJavascript("done()", null);
        location.setLatitude(30);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        idle(5);
        assertEquals("done()", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void noKnownLocationSendsNothing() {
        WebView webView = tagPage(startLaterRun(null));
        assertEquals(null, shadowOf(webView).getLastEvaluatedJavascript());
    }
}
