/*
 * Hosts a web page in a WebView and lets that page drive native features through a JavaScript
 * bridge. The page calls callApp on the object registered as "JSTest" with a JSON string.
 * handleJsonCommand dispatches on its "type" field to third-party login, sharing, payment, opening
 * other screens, or closing, and records that code in actionType. Login and payment results go
 * back to the page by evaluating onResult(...) with a JSON argument. The view and chrome clients
 * share loadFailed to choose between showing the page and showing the no-content layout.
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
import android.view.KeyEvent;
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

import org.json.JSONException;
import org.json.JSONObject;

public class CommonWebActivity extends BaseActivity implements PlatformActionListener {

    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.no_content_layout)
    LinearLayout noContentLayout;

    /**
     * Holds the "url" intent extra, or UrlConfig.appUrl when that extra is empty; it is assigned
     * only when the network is connected at start.
     */
    private String currentUrl;
    /**
     * Cleared in onPageStarted, set by a main-frame error or an error-like title, and read in
     * onPageFinished to pick which view is shown.
     */
    private boolean loadFailed = false;
    /**
     * Time of the previous back press from System.currentTimeMillis(). Starting at 0 makes the
     * first press always fall outside the 3000 ms window.
     */
    private long lastBackPressTime = 0;//上次返回时间

    /**
     * Last bridge command type, or -1 before any command; it is copied into UserModel.type so the
     * page can tell which login produced a result.
     */
    private int actionType = -1;
    /**
     * Platform of the most recent login request; onCancel and onError act on this field rather
     * than on their argument.
     */
    private Platform platform;

    /**
     * Filled by onComplete and read when the handler processes message 1.
     */
    private String userId;
    private String userNickname;
    private String userIcon;
    private Integer gender;


    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // Only message 1 is handled; any other what value is ignored.
                case 1:
                    UserModel userModel = new UserModel();
                    userModel.type = actionType;
                    userModel.uid = userId;
                    userModel.nickname = userNickname;
                    userModel.icon = userIcon;
                    userModel.gender = gender;
                    // The UserModel is serialised to JSON and passed as the literal argument of
                    // onResult.
                    sendResultToJs(JsonUtil.toJson(userModel));
                    break;
            }
        }
    };

    /**
     * Starts a payment for one order; the caller always passes quantity 1. The listener forwards
     * the whole result bundle to the page before showing its message.
     */
    private void startPay(Integer price, Integer quantity, String GoodId, String goodName, String OrderId) {
        GdPay.requestPay((Activity) context, false, price, quantity, GoodId, goodName, OrderId,
                1, "预留信息", new GdPayListener() {

            @Override
            public void onPayResult(int requestCode, int resultCode, Intent data) {
                // No result is sent when the intent or its extras are null.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        JSONObject jsonObject = new JSONObject();
                        // Each extra is converted with JSONObject.wrap; a key that fails is logged
                        // and skipped while the rest are still sent. For example, {pay_result_msg:
                        // "ok"} becomes onResult({"pay_result_msg":"ok"}).
                        for (String key : bundle.keySet()) {
                            try {
                                jsonObject.put(key, JSONObject.wrap(bundle.get(key)));
                            } catch (JSONException e) {
                                Log.e("tag", "pay_params_errors");
                            }
                        }
                        sendResultToJs(jsonObject.toString());
                        // The result reaches the page whatever the code; 100 is the success
                        // branch, but both branches show the same pay_result_msg toast.
                        if (resultCode == 100) {
                            // Payment success
                            ToastUtil.showShort(bundle.getString("pay_result_msg"));
                        } else {
                            // Payment failed
                            ToastUtil.showShort(bundle.getString("pay_result_msg"));
                        }
                    }
                }
            }
        });
    }


    private ShareHelper shareHelper=new ShareHelper();

    private void handleJsonCommand(String jsonParams) {

        Log.e("jsonParams====" + getClass().getName(), jsonParams);

        try {
            JSONObject jsonObject = new JSONObject(jsonParams);

            // Example: {"type":4,"Price":100,"GoodId":"g1","goodName":"n","OrderId":"o1"} leads to
            // startPay(100, 1, "g1", "n", "o1").
            switch (jsonObject.optInt("type")) {
                case 1: // WeChat login
                    actionType = 1;

                    // showUser(null) asks the platform for the current user; the answer comes back
                    // through onComplete, onError or onCancel of this activity.
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                    platform.setPlatformActionListener(this);
                    platform.showUser(null);
                    break;
                case 3: // Sina Weibo login
                    actionType = 3;

                    platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    platform.setPlatformActionListener(this);
                    platform.showUser(null);
                    break;
                case 2: // QQ login
                    actionType = 2;

                    platform = ShareSDK.getPlatform(QQ.NAME);
                    platform.setPlatformActionListener(this);
                    platform.showUser(null);
                    break;
                case 8: // share
                    actionType = 8;
                    // Missing share fields arrive as empty strings, because optString returns ""
                    // for absent keys.
                    final String image = jsonObject.optString("image");
                    final String url = jsonObject.optString("url");
                    final String content = jsonObject.optString("text");
                    final String title = jsonObject.optString("title");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            shareHelper.share((Activity)context,title,url,content,image);
                        }
                    });
                    break;
                // Opens SecondWebActivity with the given url and title extras.
                case 97: // open a second web window
                    actionType = 97;
                    final String TwoWeburl = jsonObject.optString("url");
                    final String TwoWebTitle = jsonObject.optString("title");

                    Intent mIntent=new Intent(context,SecondWebActivity.class);
                    mIntent.putExtra("url",TwoWeburl);
                    mIntent.putExtra("title",TwoWebTitle);
                    startActivity(mIntent);
                    break;
                case 98: // open the login page
                    actionType = 98;
                    final String loginurl = jsonObject.optString("url");

                    // Opens LoginWebActivity on the given url.
                    Intent mloginIntent=new Intent(context,LoginWebActivity.class);
                    mloginIntent.putExtra("url",loginurl);
                    startActivity(mloginIntent);
                    break;
                case 99: // back to the main page with a url
                    actionType = 99;
                    // Activities tracked by AppManager are finished first, then MainActivity is
                    // started with the url extra.
                    AppManager.getInstance().finishAll();
                    final String jumao = jsonObject.optString("url");

                    Intent mjumaoIntent=new Intent(context,MainActivity.class);
                    mjumaoIntent.putExtra("url",jumao);
                    startActivity(mjumaoIntent);
                    break;
                case 4: // pay
                    actionType = 4;
                    // Keys are case-sensitive and mixed: "Price", "GoodId", "goodName", "OrderId".
                    // A missing or non-numeric Price becomes 0.
                    final Integer price = jsonObject.optInt("Price");
                    final String GoodId = jsonObject.optString("GoodId");
                    final String goodName = jsonObject.optString("goodName");
                    final String OrderId = jsonObject.optString("OrderId");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startPay(price, 1, GoodId, goodName, OrderId);
                        }
                    });

                    break;
                case 96: // hide the title bar
                    actionType = 96;
                    hideTitleBar();
                    break;
                case 999: // show the raw parameters
                    actionType = 999;
                    // Echoes the raw JSON text as a toast through the main-thread toast helper.
                    ToastUtil.showOnMainThread(jsonParams);
                    break;
                case 100: // close this page
                    actionType = 100;
                    // Closes only this activity.
                    finish();
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("gb2312");
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setAllowFileAccess(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
    }


    /**
     * For each load, loadFailed is cleared at page start, set by failures during the load, and
     * applied at page finish.
     */
    private void setupWebViewClients() {
        // Set WebView client
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (!loadFailed) {
                    noContentLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    noContentLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // Errors from subresources such as images or scripts are ignored; only a failed
                // main document marks the load as failed.
                if (request.isForMainFrame()) {
                    loadFailed = true;
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP status errors fall through to the default and do not set loadFailed.
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                UrlConfig.openLink(webView, url);

                return true;
            }
        });

        // Set WebChrome client
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Any non-empty title that contains "error" in any letter case, such as "404
                // Error", marks the load as failed.
                if (!StringUtil.isEmpty(title) && title.toLowerCase().contains("error")) {
                    loadFailed = true;
                }
            }
        });
    }

    /**
     * The result is inserted unquoted, so it must be a valid JS expression such as JSON object
     * text: "{"a":1}" runs onResult({"a":1}). The returned value is ignored. evaluateJavascript
     * must be called on the UI thread.
     */
    public void sendResultToJs(String result) {
        webView.evaluateJavascript("onResult(" + result + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    /**
     * Without a network connection, nothing is loaded, currentUrl stays unset, and the no-content
     * layout is shown at once.
     */
    private void loadInitialUrl() {
        if (NetworkUtil.isNetworkConnected(context)) {
            String url = getIntent().getStringExtra("url");
            currentUrl = StringUtil.isNotEmpty(url) ? url : UrlConfig.appUrl;

            webView.loadUrl(currentUrl);
        } else {
            noContentLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }


    /**
     * Initialises the payment SDK. Result code 0 is logged as failure, 1 as success, and anything
     * else as an unknown error; nothing else reacts to the outcome.
     */
    private void initGdPay() {
        GdPay.init(this,new GdInitListener() {
                    @Override
                    public void onInitFinish(int resultCode, String message/*message 描述内容跟随 resultCode 变化*/ ) {
                        if (resultCode == 0 /*resultCode 值为0时，GdPay支付功能初始化失败*/) {
                            Log.e("gdPay","初始化失败");
                        } else if (resultCode == 1/*resultCode 值为1时，GdPay支付功能初始化成功*/) {
                            Log.e("gdPay","初始化成功");
                            // 初始化成功

                        } else {
                            // 未知异常，请联系开发
                            Log.e("gdPay","未知异常，请联系开发");
                        }
                    }

                    @Override
                    public boolean onUpdateEnd() {
                        // Both update hooks return false.
                        return false;
                    }

                    @Override
                    public boolean onUpdateStart() {
                        return false;
                    }
                },
                "YOUR_GDPAY_APP_ID"
                ,"YOUR_GDPAY_CHANNEL_ID"
        );
    }


    /**
     * The page reaches the bridge as JSTest.callApp(jsonString). Only the annotated callApp method
     * is exposed to scripts.
     */
    public void initViews() {
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void callApp(String jsonParams) {
                handleJsonCommand(jsonParams);
            }
        }, "JSTest");
    }

    /**
     * Nothing to reload for this screen.
     */
    @Override
    protected void reloadData() {

    }

    /**
     * Views are bound before any WebView setup, and the bridge is registered before
     * loadInitialUrl, so the first page can call it. Payment is initialised last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_common_webview);
        ButterKnife.bind(this);

        hideTitleBar();
        configureWebSettings();
        setupWebViewClients();
        initViews();

        loadInitialUrl();
        initGdPay();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitOnBackPress();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    /**
     * Example: a press at t=10000 shows the toast and stores 10000. A press at 12000 (2000 ms
     * later) finishes the activity. A press at 14000 instead (4000 ms) shows the toast again and
     * stores 14000.
     */
    public void exitOnBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime < 3000L) {//3秒内再次点击返回按钮，则退出
            finish();
        } else {
            ToastUtil.showShort("再按一次退出");

            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        this.platform.removeAccount(true);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        PlatformDb platformDb = platform.getDb();
        String sex = platformDb.getUserGender();
        if (sex == null || StringUtil.isEmpty(sex)) {
            sex = String.valueOf(hashMap.get("sex"));
        }
        if (sex.equals("m") || sex.equals("0")) {
            gender = 0;
        } else {
            gender = 1;
        }
        userIcon = platformDb.getUserIcon();
        userNickname = platformDb.getUserName();
        userId = platformDb.getUserId();

        // The result is delivered through the handler rather than sent to the page from here.
        messageHandler.sendEmptyMessage(1);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        this.platform.removeAccount(true);
    }
}
