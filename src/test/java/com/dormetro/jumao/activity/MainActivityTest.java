/*
 * Exercises MainActivity's start-up paths and tabs under Robolectric: first run versus later run,
 * the bottom bar, tag pages inside a tab, search, and the offline and failed-load states of web
 * pages. startLaterRun marks the guide as shown, builds the activity and runs three seconds of
 * main-looper work, so work posted during start-up has run before any check. loadedUrl reads what
 * a WebView was last asked to load, and goOffline removes the active network. The tests expect the
 * fragment manager to list the tabs in bar order.
 */
package com.dormetro.jumao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.dependency.indicator.ScaleTransitionPagerTitleView;
import com.core.dependency.util.AppContext;
import com.core.dependency.util.SpUtil;
import com.dormetro.jumao.R;
import com.dormetro.jumao.adapter.FragmentListAdapter;
import com.dormetro.jumao.config.UrlConfig;
import com.dormetro.jumao.fragment.FiveFragment;
import com.dormetro.jumao.fragment.FourFragment;
import com.dormetro.jumao.fragment.OneFragment;
import com.dormetro.jumao.model.AppFrameModel;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * These are the pages the bar entries load, in bar order. Entries 1 and 2 open tag pages
     * instead, so only the other three are compared when tapping.
     */
    static final String[] BAR_URLS = {"http://127.0.0.1:8080/home.html", "http://127.0.0.1:8080/category.html",
            "http://127.0.0.1:8080/discover.html", "http://127.0.0.1:8080/cart.html", "http://127.0.0.1:8080/mine.html"};

    public static MainActivity startLaterRun(Intent intent) {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Setting the flag before building is what skips the guide and reveals the frame at once.
        SpUtil.putBoolean2(MainActivity.GUIDE_SHOWN, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(3);
        return activity;
    }

    public static void idle(int seconds) {
        // Advances the paused main looper's clock and runs every task due within that time,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String loadedUrl(View root) {
        return shadowOf((WebView) root.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info is the shadow's way of reporting no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void laterRunRevealsFrameWithBarsFromConfigAndLoadsFirstTab() {
        MainActivity activity = startLaterRun(null);
        assertEquals(View.GONE, activity.splashView.getVisibility());
        assertEquals(View.VISIBLE, activity.frameLayout.getVisibility());
        LinearLayout bar = activity.findViewById(R.id.bottom_bar);
        String[] names = {"首页", "分类", "发现", "购物车", "我的"};
        // The bar has one child per configured entry, each a TextView showing the entry's title in
        // order.
        assertEquals(names.length, bar.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) bar.getChildAt(i)).getText().toString());
        }
        // A later run starts no other activity, the guide included.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The first fragment is the first bar's tab, and it has already loaded its page.
        assertEquals(BAR_URLS[0], loadedUrl(activity.getSupportFragmentManager().getFragments().get(0).getView()));
    }

    @Test
    public void firstRunKeepsSplashAndOpensGuideOnce() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // With no flag set, this is a first run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3);
        assertEquals(View.VISIBLE, activity.splashView.getVisibility());
        assertEquals(View.GONE, activity.frameLayout.getVisibility());
        // The guide is queued and the flag is already written, so a second start would take the
        // later-run path.
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(SpUtil.getBoolean2(MainActivity.GUIDE_SHOWN, false));
    }

    @Test
    public void urlExtraBecomesFirstBarsPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The url extra replaces the first bar's page.
        intent.putExtra("url", "http://127.0.0.1:8080/from-page.html");
        MainActivity activity = startLaterRun(intent);
        View first = activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("http://127.0.0.1:8080/from-page.html", loadedUrl(first));
    }

    @Test
    public void tappingBarShowsOnlyItsTabAndLoadsItsPage() {
        MainActivity activity = startLaterRun(null);
        LinearLayout bar = activity.findViewById(R.id.bottom_bar);
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Walks the bar from last to first so each click moves the selection away from another
        // tab. After each click, only the tapped tab is not hidden and only its bar item is
        // selected.
        for (int i = bar.getChildCount() - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            for (int j = 0; j < fragments.size(); j++) {
                assertEquals(i == j, !fragments.get(j).isHidden());
                assertEquals(i == j, bar.getChildAt(j).isSelected());
            }
            View tab = fragments.get(i).getView();
            // Tabs 1 and 2 show the tag indicator instead of a single page; every other tab must
            // have loaded its bar page.
            boolean tags = tab.findViewById(R.id.indicator_layout).getVisibility() == View.VISIBLE;
            assertEquals(i == 1 || i == 2, tags);
            if (!tags) {
                assertEquals(BAR_URLS[i], loadedUrl(tab));
            }
        }
    }

    @Test
    public void tagTitlesSwitchPagesAndTakeSelectedColour() {
        MainActivity activity = startLaterRun(null);
        // showTab switches tabs directly, without a bar click.
        activity.showTab(2);
        View tab = activity.getSupportFragmentManager().getFragments().get(2).getView();
        // The indicator's first child is a CommonNavigator, and its title container holds one
        // title view per tag.
        ViewGroup titles = ((CommonNavigator) ((ViewGroup) tab.findViewById(R.id.magic_indicator)).getChildAt(0))
                .getTitleContainer();
        ViewPager pager = tab.findViewById(R.id.view_pager);
        assertEquals(2, titles.getChildCount());
        assertEquals("关注", ((TextView) titles.getChildAt(0)).getText().toString());
        // The click on the second title moves the pager after a second of looper work. The titles
        // then take their colours from the selection: the chosen one gets the selected colour and
        // the other the normal one.
        titles.getChildAt(1).performClick();
        idle(1);
        assertEquals(1, pager.getCurrentItem());
        ScaleTransitionPagerTitleView follow = (ScaleTransitionPagerTitleView) titles.getChildAt(0);
        ScaleTransitionPagerTitleView nearby = (ScaleTransitionPagerTitleView) titles.getChildAt(1);
        assertEquals(Color.parseColor("#1E88E5"), nearby.getCurrentTextColor());
        assertEquals(Color.parseColor("#333333"), follow.getCurrentTextColor());
        // getItem(1) must return the fragment the pager is showing, because its view is read for
        // the loaded page.
        Fragment page = ((FragmentListAdapter) pager.getAdapter()).getItem(1);
        assertEquals("http://127.0.0.1:8080/discover/nearby.html", loadedUrl(page.getView()));
    }

    @Test
    public void tabWithTagsMadeAgainKeepsOneTitleAndPageEachTag() {
        MainActivity activity = startLaterRun(null);
        List<Fragment> tabs = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        // Reuses the tag list stored in tab 2's arguments under "list". Tabs 1 and 2 come from the
        // activity, and the other three are new instances built with those tags.
        List<AppFrameModel.BarTagListBean> tags = (List<AppFrameModel.BarTagListBean>) tabs.get(2).getArguments()
                .getSerializable("list");
        Fragment[] withTags = {OneFragment.newInstance(null, tags), tabs.get(1), tabs.get(2),
                FourFragment.newInstance(null, tags), FiveFragment.newInstance(null, tags)};
        for (Fragment tab : withTags) {
            if (!tab.isAdded()) {
                // New fragments are added to the container first. Detaching and attaching then
                // makes every view again, so the counts below are checked on a rebuilt view.
                activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, tab).commitNow();
            }
            activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
            activity.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
            ViewGroup titles = ((CommonNavigator) ((ViewGroup) tab.getView().findViewById(R.id.magic_indicator))
                    .getChildAt(0)).getTitleContainer();
            ViewPager pager = tab.getView().findViewById(R.id.view_pager);
            // Tab 1 has three tags of its own, and every other entry uses tab 2's two tags; the
            // pager must hold one page per title. The message names the fragment class on failure.
            assertEquals(tab.getClass().getSimpleName(), tab == tabs.get(1) ? 3 : 2, titles.getChildCount());
            assertEquals(titles.getChildCount(), pager.getAdapter().getCount());
        }
    }

    @Test
    public void searchIconOpensSearchPage() {
        MainActivity activity = startLaterRun(null);
        // The search icon queues SearchActivity, which is built from that very intent and must
        // load the configured search page.
        activity.findViewById(R.id.img_search).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertEquals(UrlConfig.searchUrl, loadedUrl(search.getWindow().getDecorView()));
    }

    @Test
    public void offlineShowsNoContentInTabsAndWebPages() {
        // The network is turned off before the activity is built, so start-up already sees no
        // connection.
        goOffline();
        MainActivity activity = startLaterRun(null);
        activity.showTab(4);
        View tab = activity.getSupportFragmentManager().getFragments().get(4).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.no_content_layout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.web_view).getVisibility());
        // Offline, the tab's web view is hidden with nothing loaded, and a standalone
        // CommonWebActivity shows the same no-content state.
        assertEquals(null, loadedUrl(tab));
        View page = Robolectric.buildActivity(CommonWebActivity.class).setup().get().getWindow().getDecorView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_content_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.web_view).getVisibility());
    }

    @Test
    public void failedLoadOrErrorTitleShowsNoContentAfterLoad() {
        // Each case uses a fresh page: 0 is a plain load, 1 a main-frame error and 2 a received
        // title "Error 404". After onPageFinished only case 0 leaves the web view visible, and in
        // case 0 the no-content layout must not show.
        for (int failure = 0; failure < 3; failure++) {
            View page = Robolectric.buildActivity(CommonWebActivity.class).setup().get().getWindow().getDecorView();
            WebView webView = page.findViewById(R.id.web_view);
            if (failure == 1) {
                failLoad(webView, true);
            } else if (failure == 2) {
                shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Error 404");
            }
            // The clients come from the shadow, so events go straight to the page's own handlers
            // with no network involved.
            shadowOf(webView).getWebViewClient().onPageFinished(webView, UrlConfig.appUrl);
            assertEquals(failure == 0, webView.getVisibility() == View.VISIBLE);
            assertFalse(failure == 0 && page.findViewById(R.id.no_content_layout).getVisibility() == View.VISIBLE);
        }
    }

    /** The web view's client hears that loading the page (mainFrame) or a part of it failed. */
    static void failLoad(WebView webView, final boolean mainFrame) {
        // The request and error are stubs: the main-frame flag as given, with ERROR_CONNECT and a
        // fixed description.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, new Request() {
            public boolean isForMainFrame() {
                return mainFrame;
            }
        }, new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            public CharSequence getDescription() {
                return "connection refused";
            }
        });
    }

    /**
     * Gives fixed answers for the rest of WebResourceRequest, so callers only supply
     * isForMainFrame; the URL is the configured app page and the headers are null.
     */
    abstract static class Request implements WebResourceRequest {
        public Uri getUrl() {
            return Uri.parse(UrlConfig.appUrl);
        }

        public boolean isRedirect() {
            return false;
        }

        public boolean hasGesture() {
            return false;
        }

        public String getMethod() {
            return "GET";
        }

        public Map<String, String> getRequestHeaders() {
            return null;
        }
    }
}
