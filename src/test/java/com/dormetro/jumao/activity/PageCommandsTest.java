package com.dormetro.jumao.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.clock.intel.GdPay;
import com.core.dependency.util.AppContext;
import com.core.dependency.util.AppManager;
import com.core.dependency.util.ToastUtil;
import com.dormetro.jumao.R;
import com.dormetro.jumao.fragment.ThreeFragment;
import com.dormetro.jumao.fragment.TwoFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pages' JSTest commands on every web screen, the share popup, and the sign-in, pay and back rules. */
@RunWith(RobolectricTestRunner.class)
public class PageCommandsTest {
    private static final String PAGE = "http://127.0.0.1:8080/p.html";
    private static final String SHARE = "{\"type\":8,\"title\":\"T\",\"url\":\"U\",\"text\":\"X\",\"image\":\"I\"}";
    private static final String PAY = "{\"type\":4,\"Price\":600,\"GoodId\":\"g1\",\"goodName\":\"cat\",\"OrderId\":\"o1\"}";
    private static final String USER = "onResult({\"type\":%d,\"uid\":\"%s\",\"nickname\":\"n%2$s\",\"icon\":\"i%2$s\",\"gender\":%d})";

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity host;

    @Before
    public void reset() throws Exception {
        AppContext.init(app);
        ShareSDK.resetForTest();
        GdPay.setPaidForTest(false);
        ToastUtil.cancel();
        Field stack = AppManager.class.getDeclaredField("activities");
        stack.setAccessible(true);
        stack.set(null, null);
    }

    @After
    public void tearDown() {
        GdPay.setPaidForTest(false);
        ShareSDK.resetForTest();
    }

    /**
     * Calls the page's callApp(json) on the JSTest object registered on web from a thread of its own
     * with a looper, as the WebView's script bridge does, and throws what the call threw.
     */
    public static void call(WebView web, String json) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("JSTest");
        Method callApp = bridge.getClass().getMethod("callApp", String.class);
        callApp.setAccessible(true);
        Exception[] thrown = new Exception[1];
        Thread script = new Thread(() -> {
            Looper.prepare();
            try {
                callApp.invoke(bridge, json);
            } catch (Exception e) {
                thrown[0] = e;
            }
        });
        script.start();
        script.join();
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }

    static void cmd(WebView web, String json) throws Exception {
        call(web, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String js(WebView web) {
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private WebView open(Class<? extends Activity> screen, String title) {
        Intent intent = new Intent(app, screen).putExtra("url", PAGE).putExtra("title", title);
        host = Robolectric.buildActivity(screen, intent).setup().get();
        return host.findViewById(R.id.web_view);
    }

    private View tab(int index) {
        MainActivity main = MainActivityTest.startLaterRun(null);
        main.showTab(index);
        MainActivityTest.idle(1);
        host = main;
        return main.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private WebView attach(Fragment fragment) {
        MainActivity main = MainActivityTest.startLaterRun(null);
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitNow();
        host = main;
        return fragment.getView().findViewById(R.id.web_view);
    }

    private Callable<WebView> screen(Class<? extends Activity> screen) {
        return () -> open(screen, null);
    }

    private Callable<WebView> tabWeb(int index) {
        return () -> tab(index).findViewById(R.id.web_view);
    }

    /**
     * Drives the commands every screen has (1, 2, 3, 4, 8, 97, 98, 99, 999, malformed JSON) and, on
     * an activity screen, 96 and 100. title: the title bar's text, null when the bar is hidden;
     * opened97: what 97 opens (SearchActivity gives it no title); finished99: what 99 finishes (2 every
     * activity, 1 only its own, 0 none); url99: the url MainActivity gets.
     */
    private void drive(Callable<WebView> opener, String title, Class<?> opened97, int finished99, String url99)
            throws Exception {
        WebView web = opener.call();
        boolean activity = !(host instanceof MainActivity);
        View bar = host.findViewById(R.id.title_layout);
        assertEquals(title == null ? View.GONE : View.VISIBLE, bar.getVisibility());
        if (title != null) {
            assertEquals(title, ((TextView) host.findViewById(R.id.title_text)).getText().toString());
        }

        shadowOf(app).clearNextStartedActivities();
        cmd(web, "{\"type\":");
        assertNull(next());
        assertNull(toast());
        assertNull(js(web));
        assertFalse(host.isFinishing());

        cmd(web, "{\"type\":1}");
        assertNull(js(web));
        ShareSDK.getPlatform(Wechat.NAME).signIn("wx", "nwx", "iwx", "m", null);
        ShareSDK.getPlatform(QQ.NAME).signIn("qq", "nqq", "iqq", null, "f");
        ShareSDK.getPlatform(SinaWeibo.NAME).signIn("wb", "nwb", "iwb", null, null);
        String[] uids = {"wx", "qq", "wb"};
        int[] types = {1, 2, 3};
        int[] genders = {0, 1, 1};
        for (int i = 0; i < 3; i++) {
            cmd(web, "{\"type\":" + (i + 1) + "}");
            assertEquals(String.format(USER, types[i], uids[i], genders[i]), js(web));
        }

        cmd(web, PAY);
        JSONObject paid = new JSONObject(js(web).substring("onResult(".length(), js(web).length() - 1));
        assertEquals("600 1 g1 cat o1", paid.getInt("price") + " " + paid.getInt("num") + " "
                + paid.getString("gdId") + " " + paid.getString("goodInfo") + " " + paid.getString("extInfo"));
        assertEquals(paid.getString("pay_result_msg"), toast());

        cmd(web, SHARE);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.layout_wechat).performClick();
        assertEquals("4|T|U|X|I|null|null|null", params(Wechat.NAME));
        assertFalse(popup.isShowing());

        cmd(web, "{\"type\":97,\"url\":\"http://a/\",\"title\":\"A\"}");
        Intent intent = next();
        assertEquals(opened97.getName(), intent.getComponent().getClassName());
        assertEquals("http://a/ " + (host instanceof SearchActivity ? null : "A"),
                intent.getStringExtra("url") + " " + intent.getStringExtra("title"));
        cmd(web, "{\"type\":98,\"url\":\"http://l/\"}");
        intent = next();
        assertEquals(LoginWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://l/", intent.getStringExtra("url"));
        String raw = "{\"type\":999,\"say\":\"hi\"}";
        cmd(web, raw);
        assertEquals(raw, toast());

        // Links: the app's own pages load in place, any other address opens outside the app.
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1:8080/next.html"));
        assertEquals("http://127.0.0.1:8080/next.html", shadowOf(web).getLastLoadedUrl());
        assertNull(next());
        for (String outside : new String[]{"http://elsewhere.example/p.html", "https://127.0.0.1:8080/p.html",
                "http://127.0.0.1:8081/p.html", "http://127.0.0.1:8080@elsewhere.example/p.html"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, outside));
            assertEquals("http://127.0.0.1:8080/next.html", shadowOf(web).getLastLoadedUrl());
            intent = next();
            assertEquals(Intent.ACTION_VIEW + " " + outside, intent.getAction() + " " + intent.getDataString());
        }
        // A failed part of a page hides nothing; a failed page shows no content until a later page loads.
        MainActivityTest.failLoad(web, false);
        client.onPageFinished(web, PAGE);
        assertEquals(View.VISIBLE, web.getVisibility());
        client.onPageStarted(web, PAGE, null);
        MainActivityTest.failLoad(web, true);
        client.onPageFinished(web, PAGE);
        assertEquals(View.GONE, web.getVisibility());
        client.onPageStarted(web, PAGE, null);
        client.onPageFinished(web, PAGE);
        assertEquals(View.VISIBLE, web.getVisibility());

        if (activity) {
            cmd(web, "{\"type\":96}");
            assertEquals(View.GONE, bar.getVisibility());
            assertFalse(host.isFinishing());
            cmd(web, "{\"type\":100}");
            assertTrue(host.isFinishing());
            assertNull(next());
            web = opener.call();
        }
        Activity other = Robolectric.buildActivity(CommonWebActivity.class).setup().get();
        cmd(web, "{\"type\":99,\"url\":\"http://m/\"}");
        intent = next();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url99, intent.getStringExtra("url"));
        assertEquals(finished99 > 0, host.isFinishing());
        assertEquals(finished99 > 1, other.isFinishing());
    }

    /** The last ShareParams the named platform got: type|title|url|text|image|titleUrl|site|siteUrl. */
    private static String params(String name) {
        Platform.ShareParams p = ShareSDK.getPlatform(name).getLastShareParams();
        return p.getShareType() + "|" + p.getTitle() + "|" + p.getUrl() + "|" + p.getText() + "|" + p.getImageUrl()
                + "|" + p.getTitleUrl() + "|" + p.getSite() + "|" + p.getSiteUrl();
    }

    @Test
    public void advertisementActivityCommands() throws Exception {
        drive(screen(AdvertisementActivity.class), null, AdvertisementActivity.class, 2, "http://m/");
    }

    @Test
    public void commonWebActivityCommands() throws Exception {
        drive(screen(CommonWebActivity.class), null, SecondWebActivity.class, 2, "http://m/");
    }

    @Test
    public void searchActivityCommands() throws Exception {
        drive(screen(SearchActivity.class), null, SecondWebActivity.class, 2, "http://m/");
    }

    @Test
    public void secondWebActivityShowsItsTitleAndRunsCommands() throws Exception {
        drive(() -> open(SecondWebActivity.class, "Second"), "Second", SecondWebActivity.class, 2, "http://m/");
        assertEquals(View.VISIBLE, host.findViewById(R.id.back_image).getVisibility());
    }

    @Test
    public void loginWebActivityFinishesOthersHidesBackAndRunsCommands() throws Exception {
        Activity before = Robolectric.buildActivity(CommonWebActivity.class).setup().get();
        drive(screen(LoginWebActivity.class), "登录", SecondWebActivity.class, 2, null);
        assertTrue(before.isFinishing());
        assertEquals(View.GONE, host.findViewById(R.id.back_image).getVisibility());
    }

    @Test
    public void oneFragmentCommands() throws Exception {
        drive(tabWeb(0), null, SecondWebActivity.class, 2, "http://m/");
    }

    @Test
    public void twoFragmentWithoutTagsCommands() throws Exception {
        drive(() -> attach(TwoFragment.newInstance(PAGE, null)), null, SecondWebActivity.class, 2, "http://m/");
    }

    @Test
    public void threeFragmentWithoutTagsCommands() throws Exception {
        drive(() -> attach(ThreeFragment.newInstance(PAGE, null)), null, SecondWebActivity.class, 2, "http://m/");
    }

    @Test
    public void fourFragmentCommandsAnd99FinishesOnlyItsActivity() throws Exception {
        drive(tabWeb(3), null, SecondWebActivity.class, 1, "http://m/");
    }

    @Test
    public void fiveFragmentCommands() throws Exception {
        drive(tabWeb(4), null, SecondWebActivity.class, 2, "http://m/");
    }

    @Test
    public void commonWebFragmentInTagPagerCommands() throws Exception {
        drive(() -> tab(1).findViewById(R.id.view_pager).findViewById(R.id.web_view), null, SecondWebActivity.class, 0, "http://m/");
    }

    @Test
    public void sharePopupPassesEachPlatformItsParamsAndCancels() throws Exception {
        WebView web = open(SearchActivity.class, null);
        String[][] items = {
                {"layout_wechat", Wechat.NAME, "4|T|U|X|I|null|null|null"},
                {"layout_wechat_friend", WechatMoments.NAME, "4|T|U|null|I|null|null|null"},
                {"layout_sina", SinaWeibo.NAME, "4|null|null|T  U|I|null|null|null"},
                {"layout_qq", QQ.NAME, "7|T|null|X|I|U|null|null"},
                {"layout_qzone", QZone.NAME, "4|T|null|X|I|U|橘猫|U"}};
        ViewGroup content = host.findViewById(android.R.id.content);
        for (int i = 0; i < items.length; i++) {
            cmd(web, SHARE);
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            View mask = content.getChildAt(content.getChildCount() - 1);
            assertTrue(popup.isShowing());
            assertEquals(View.VISIBLE, mask.getVisibility());
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
            assertEquals(Gravity.BOTTOM, lp.gravity & Gravity.VERTICAL_GRAVITY_MASK);
            boolean signedIn = i % 2 == 0;
            if (signedIn) {
                ShareSDK.getPlatform(items[i][1]).signIn("u", "n", "i", "m", "m");
            }
            int toasts = ShadowToast.shownToastCount();
            popup.getContentView().findViewById(app.getResources().getIdentifier(items[i][0], "id", app.getPackageName())).performClick();
            assertEquals(items[i][2], params(items[i][1]));
            assertFalse(popup.isShowing());
            assertEquals(View.GONE, mask.getVisibility());
            assertEquals(toasts + (signedIn ? 1 : 0), ShadowToast.shownToastCount());
            if (signedIn) {
                assertEquals("分享成功", toast());
            }
        }
        cmd(web, "{\"type\":8,\"title\":\"T2\",\"url\":\"U2\",\"text\":\"X2\",\"image\":\"I2\"}");
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.layout_wechat).performClick();
        assertEquals("4|T2|U2|X2|I2|null|null|null", params(Wechat.NAME));
        cmd(web, SHARE);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void signInAnswersThePageThroughTheHandlerAndDropsTheAccountOnErrorOrCancel() throws Exception {
        WebView web = open(CommonWebActivity.class, null);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        cmd(web, "{\"type\":2}");
        assertNull(js(web));
        qq.signIn("u", "nu", "iu", "", "0");
        call(web, "{\"type\":2}");
        assertNull(js(web));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.format(USER, 2, "u", 0), js(web));
        CommonWebActivity screen = (CommonWebActivity) host;
        screen.onCancel(qq, Platform.ACTION_USER_INFOR);
        web.evaluateJavascript("signedOut()", null);
        cmd(web, "{\"type\":2}");
        assertEquals("signedOut()", js(web));
        qq.signIn("u", "nu", "iu", "f", null);
        screen.onError(qq, Platform.ACTION_USER_INFOR, new Exception());
        cmd(web, "{\"type\":2}");
        assertEquals("signedOut()", js(web));
    }

    @Test
    public void payAnswersThePageAndToastsTheResultWhenPaid() throws Exception {
        WebView web = open(SecondWebActivity.class, "Pay");
        GdPay.setPaidForTest(true);
        call(web, PAY);
        assertNull(toast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(js(web).startsWith("onResult({"));
        assertEquals("paid", new JSONObject(js(web).substring(9, js(web).length() - 1)).getString("pay_result_msg"));
        assertEquals("paid", toast());
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() throws Exception {
        open(LoginWebActivity.class, null);
        Activity login = host;
        open(CommonWebActivity.class, null);
        Activity[] screens = {login, host};
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        for (int press = 0; press < 3; press++) {
            // The screens read System.currentTimeMillis(), which Robolectric leaves on the real clock
            // in the app's own (not instrumented) classes, so the 3 s pass for real.
            if (press == 1) {
                Thread.sleep(3100);
            }
            int toasts = ShadowToast.shownToastCount();
            for (Activity screen : screens) {
                assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
                assertEquals(press == 2, screen.isFinishing());
            }
            assertEquals(toasts + (press == 2 ? 0 : 2), ShadowToast.shownToastCount());
            assertEquals("再按一次退出", toast());
        }
    }
}
