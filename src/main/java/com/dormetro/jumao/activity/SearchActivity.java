/*
 * Hosts a full-screen web page and serves as the native end of a JavaScript bridge. The page calls
 * callApp with a JSON command, and handleJsCommand switches on its type to open other screens,
 * start a ShareSDK login, share content, request a GdPay payment or close this screen. Results go
 * back to the page through sendResultToWeb, which calls the page's onResult function. Login
 * profiles arrive in onComplete, are kept in the user fields, and reach the page through
 * messageHandler on the main thread. The loadError flag decides in onPageFinished whether the web
 * view or the no-content layout is shown.
 */
package com.dormetro.jumao.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.clock.intel.GdInitListener;
import com.clock.intel.GdPay;
import com.clock.intel.GdPayListener;
import com.core.dependency.util.AppManager;
import com.core.dependency.util.JsonUtil;
import com.core.dependency.util.NetworkUtil;
import com.core.dependency.util.StringUtil;
import com.core.dependency.util.ToastUtil;
import com.dormetro.jumao.R;
import com.dormetro.jumao.base.BaseActivity;
import com.dormetro.jumao.config.UrlConfig;
import com.dormetro.jumao.model.UserModel;
import com.dormetro.jumao.share.ShareHelper;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own PlatformActionListener, so every login command routes the ShareSDK
 * outcome back into onComplete, onError or onCancel here.
 */
public class SearchActivity extends BaseActivity implements PlatformActionListener {

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.no_content_layout)
    LinearLayout noContentLayout;

    /**
     * URL that loadInitialUrl loads: the url intent extra, or UrlConfig.appUrl when that extra is
     * empty.
     */
    private String targetUrl;

    /**
     * These four fields hold the profile from the last completed login. onComplete writes them and
     * messageHandler reads them when it builds the reply for the page.
     */
    private String userName;//用户名
    private String userId;//用户id
    private Integer gender;//性别
    private String userIcon;//图像
    /**
     * Raised by a main-frame load error or by a title containing error, and cleared when each page
     * starts. onPageFinished reads it to choose which view is visible.
     */
    private boolean loadError = false;
    /**
     * Platform chosen by the last login command. onError and onCancel act on this field, not on
     * their own platform argument.
     */
    private Platform sharePlatform;

    /**
     * Type code of the last bridge command, or -1 before any command arrives. It is sent back as
     * UserModel.type, so the page can tell which login (1, 2 or 3) a profile belongs to.
     */
    private int actionType = -1;

    private ShareHelper shareHelper = new ShareHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and bound before any init step. Until ButterKnife.bind fills
        // them, webView and noContentLayout are null.
        setContentLayout(R.layout.activity_common_webview);
        ButterKnife.bind(this);
        hideTitleBar();
        initWebSettings();
        initWebClients();
        // The bridge is added before loadInitialUrl so the first page can already call it. An
        // interface added after a load only shows up on the next page.
        initViews();
        loadInitialUrl();
        // The outcome of GdPay setup is only logged. startPay is reached later, from a page
        // command, and does not check it.
        initGdPay();
    }

    /**
     * The handler is created while the activity's fields are set up on the main thread, so
     * handleMessage runs there. Message 1, posted by onComplete, is its only case; it turns the
     * stored profile into UserModel JSON for the page. For example, a QQ login with gender m gives
     * type 2 and gender 0 alongside the uid, nickname and icon.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler()    //在主线程中创建
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    UserModel data = new UserModel();
                    data.type = actionType;
                    data.uid = userId;
                    data.nickname = userName;
                    data.icon = userIcon;
                    data.gender = gender;
                    sendResultToWeb(JsonUtil.toJson(data));
                    break;
            }
        }
    };

    /**
     * 初始化支付信息
     */
    private void initGdPay() {
        /**
         * 初始化
         * 初始化参数说明
         * param_context    ：上下文对象
         * param_callback   : 初始化结果回调
         * param_pKey       ：客户合作号
         * param_deviceId   ：终端设备号
         */
        GdPay.init(this, new GdInitListener() {
            // Result code 0 is logged as failure, 1 as success, and any other code as an unknown
            // error. No state is stored.
            @Override
            public void onInitFinish(int resultCode, String message) {
                if (resultCode == 0) {
                    //初始化失败
                    Log.e("gdPay", "初始化失败");

                } else if (resultCode == 1) {
                    //初始化成功
                    Log.e("gdPay", "初始化成功");
                } else {
                    Log.e("gdPay", "未知异常，请联系开发");
                }
            }

            @Override
            public boolean onUpdateStart() {
                return false;
            }

            @Override
            public boolean onUpdateEnd() {
                return false;
            }
        }, "YOUR_GDPAY_PARTNER_KEY", "YOUR_GDPAY_DEVICE_ID");
    }

    /**
     * 实行支付
     */
    private void startPay(Integer payAmt, Integer quantity, String goodsId, String goodsInfo, String cpOrderId) {
        // This activity is the paying Activity, and the fixed 1 and the reserved-info text are the
        // same on every request. The result arrives in onPayResult.
        GdPay.requestPay((Activity) context, false, payAmt, quantity, goodsId, goodsInfo, cpOrderId, 1, "预留信息", new GdPayListener() {

            @Override
            public void onPayResult(int requestCode, int resultCode, Intent data) {

                // If the result intent or its extras bundle is missing, the callback ends without
                // calling onResult.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        JSONObject params = new JSONObject();
                        Set<String> keys = bundle.keySet();
                        // Every extra is copied under its own key. A key that fails to convert is
                        // logged and skipped, so the remaining extras still reach the page.
                        for (String key : keys) {
                            Object value = bundle.get(key);
                            try {
                                params.put(key, JSONObject.wrap(value));
                            } catch (JSONException e) {
                                Log.e("tag", "pay_params_errors");
                            }
                        }
                        /**
                         * 返回已发生的支付结果
                         */
                        String payJsonParams = params.toString();
                        // The page receives the payment extras before any toast appears, whatever
                        // the result code is.
                        sendResultToWeb(payJsonParams);
                        //支付成功
                        boolean paySucceeded = resultCode == 100;
                        //根据同步通知的内容判定一下
                        if (paySucceeded) {
                            // Result code 100 counts as success. Both branches show the
                            // pay_result_msg text from the extras.
                            ToastUtil.showOnMainThread(bundle.getString("pay_result_msg"));
                        } else {
                            ToastUtil.showOnMainThread(bundle.getString("pay_result_msg"));
                        }
                    }
                }
            }
        });
    }

    /**
     * Called from callApp on the WebView's bridge thread, not the UI thread; this is why the share
     * and payment cases post their work with runOnUiThread. A missing or non-numeric type reads as
     * 0, matches no case and does nothing. Malformed JSON is printed and dropped. Each handled
     * case first stores its type in actionType.
     */
    private void handleJsCommand(final String jsonParams) {
        Log.e("jsonParams====" + getClass().getName(), jsonParams);
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            switch (jsonObject.optInt("type")) {
                case 99:
                    actionType = 99;
                    // AppManager.finishAll runs before MainActivity is started. MainActivity
                    // receives the page's url, or an empty string when the field is absent.
                    AppManager.getInstance().finishAll();
                    String url = jsonObject.optString("url");
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    break;
                // Types 1, 2 and 3 select Wechat, QQ and SinaWeibo in that order (2 is QQ, 3 is
                // SinaWeibo). showUser with null asks for the current user's profile.
                case 1:
                    actionType = 1;
                    sharePlatform = ShareSDK.getPlatform(Wechat.NAME);
                    sharePlatform.setPlatformActionListener(this);
                    sharePlatform.showUser(null);
                    break;
                case 3:
                    actionType = 3;
                    sharePlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    sharePlatform.setPlatformActionListener(this);
                    sharePlatform.showUser(null);
                    break;
                case 2:
                    actionType = 2;
                    sharePlatform = ShareSDK.getPlatform(QQ.NAME);
                    sharePlatform.setPlatformActionListener(this);
                    sharePlatform.showUser(null);
                    break;
                case 8:
                    actionType = 8;
                    // Any missing field becomes an empty string. The share dialog is opened on the
                    // UI thread.
                    final String image = jsonObject.optString("image");
                    final String url1 = jsonObject.optString("url");
                    final String text = jsonObject.optString("text");
                    final String title = jsonObject.optString("title");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            shareHelper.share((Activity) context, title, url1, text, image);
                        }
                    });
                    break;
                case 97:
                    actionType = 97;
                    String nextUrl = jsonObject.optString("url");
                    // Only the url is passed, so SecondWebActivity reads a null title extra.
                    Intent next = new Intent(context, SecondWebActivity.class);
                    next.putExtra("url", nextUrl);
                    startActivity(next);
                    break;
                case 98:
                    actionType = 98;
                    String loginUrl = jsonObject.optString("url");
                    Intent login = new Intent(context, LoginWebActivity.class);
                    login.putExtra("url", loginUrl);
                    startActivity(login);
                    break;
                case 100:
                    actionType = 100;
                    finish();
                    break;
                case 96:
                    actionType = 96;
                    hideTitleBar();
                    break;
                case 4:
                    actionType = 4;
                    // Price is read with optInt, so a missing price becomes 0, and quantity is
                    // always 1. For example, a command with type 4, Price 600, GoodId g1, goodName
                    // Gold and OrderId o9 runs startPay(600, 1, "g1", "Gold", "o9") on the UI
                    // thread.
                    final Integer payAmt = jsonObject.optInt("Price");
                    final String goodsId = jsonObject.optString("GoodId");
                    final String goodsInfo = jsonObject.optString("goodName");
                    final String cpOrderId = jsonObject.optString("OrderId");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startPay(payAmt, 1, goodsId, goodsInfo, cpOrderId);
                        }
                    });
                    break;
                case 999:
                    actionType = 999;
                    // Type 999 shows the whole raw command text as a toast.
                    ToastUtil.showOnMainThread(jsonParams);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled, both for the page to reach callApp and for
        // evaluateJavascript replies to run.
        webSettings.setJavaScriptEnabled(true);
        // Pages that declare no charset are decoded as gb2312.
        webSettings.setDefaultTextEncodingName("gb2312");

        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持 viewport 宽度
        webSettings.setUseWideViewPort(true);
        //启用 DOM 存储
        webSettings.setDomStorageEnabled(true);
    }

    private void initWebClients() {
        // Together with the chrome client below, these callbacks share loadError. It is reset on
        // start, may be raised by an error or a title while loading, and is read once the page
        // finishes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page clears the flag, so one failed load does not keep the no-content
                // layout over later good pages.
                loadError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Example: a main-frame DNS failure sets loadError, so the web view is hidden and
                // noContentLayout shown. A clean load shows the web view instead.
                if (!loadError) {
                    noContentLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    noContentLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failed images, scripts and other subresources are ignored. Only the main
                // document marks the page as failed.
                if (request.isForMainFrame()) {
                    loadError = true;
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse error) {
                // HTTP error statuses only reach the default handler and do not touch loadError.
                super.onReceivedHttpError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation the page starts goes to UrlConfig.openLink with this web view.
                // Returning true stops the WebView from loading that URL itself.
                UrlConfig.openLink(webView, url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request instead of proceeding.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The check ignores case: a title such as 404 Error or ERROR marks the page as
                // failed, while an empty title is skipped.
                if (!StringUtil.isEmpty(title) && title.toLowerCase().contains("error")) {
                    loadError = true;
                }
            }
        });
    }

    private void loadInitialUrl() {
        // When offline, nothing is loaded and the no-content layout is shown at once.
        if (NetworkUtil.isNetworkConnected(context)) {
            String url = getIntent().getStringExtra("url");
            targetUrl = StringUtil.isNotEmpty(url) ? url : UrlConfig.appUrl;
            webView.loadUrl(targetUrl);
        } else {
            noContentLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void reloadData() {

    }

    public void initViews() {
        // Exposes callApp to page scripts as JSTest.callApp. Only methods marked
        // JavascriptInterface are reachable, and each call goes straight to handleJsCommand.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface           //仍然必不可少
            public void callApp(final String jsonParams) {
                handleJsCommand(jsonParams);
            }
        }, "JSTest");
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        PlatformDb platDB = platform.getDb();//获取数平台数据DB
        String gender = platDB.getUserGender();
        if (gender == null || StringUtil.isEmpty(gender)) {
            gender = String.valueOf(hashMap.get("sex"));
        }
        if (gender.equals("m") || gender.equals("0")) {
            this.gender = 0;
        } else {
            this.gender = 1;
        }

        this.userIcon = platDB.getUserIcon();
        this.userName = platDB.getUserName();
        this.userId = platDB.getUserId();

        messageHandler.sendEmptyMessage(1);//此处需要返回主线程执行
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        sharePlatform.removeAccount(true);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        sharePlatform.removeAccount(true);
    }

    public void sendResultToWeb(final String content) {
        // The content is spliced in as a script expression. For {"a":1}, the page runs
        // onResult({"a":1}), so content must be valid JSON and the page must define onResult. The
        // returned value is ignored.
        webView.evaluateJavascript("onResult(" + content + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }
}
