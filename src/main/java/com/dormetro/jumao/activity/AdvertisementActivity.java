/*
 * Hosts a JavaScript-enabled WebView that loads the URL from the launching intent, or
 * UrlConfig.appUrl, and exposes a "JSTest" bridge whose callApp method hands JSON commands from
 * the page to handleJsonCommand. That method switches on the "type" field to start a third-party
 * login, a payment or a share, to open other activities, or to close this one. Login and payment
 * results go back to the page through sendResultToJs, which calls the page's global onResult
 * function. The WebView callbacks set the shared loadFailed flag, and onPageFinished reads it to
 * show either the page or the empty-content layout.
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

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementActivity extends BaseActivity implements PlatformActionListener {

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.no_content_layout)
    LinearLayout noContentLayout;

    private ShareHelper shareHelper = new ShareHelper();

    /**
     * Set by login commands 1 to 3. onCancel and onError call removeAccount on this field rather
     * than on their argument, so they act on the most recently requested platform.
     */
    private Platform platform;
    /**
     * Written by onComplete and read by messageHandler, so they always hold the most recent
     * successful login.
     */
    private String uid, nickname, icon;
    /**
     * 0 when the gender text is "m" or "0", and 1 for anything else, including a missing value.
     */
    private Integer gender;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //授权登录
                case 1:
                    // commandType holds the type of the last command, which after a login request
                    // is 1, 2 or 3, so the page can tell which platform answered.
                    UserModel thirdUser = new UserModel();
                    thirdUser.type = commandType;
                    thirdUser.uid = uid;
                    thirdUser.nickname = nickname;
                    thirdUser.icon = icon;
                    thirdUser.gender = gender;
                    sendResultToJs(JsonUtil.toJson(thirdUser));
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Either the intent's "url" extra or UrlConfig.appUrl, depending on what loadPageUrl finds.
     */
    private String currentUrl;
    /**
     * Reset by onPageStarted and set by main-frame errors or an error title. onPageFinished reads
     * it to choose which view is visible.
     */
    private boolean loadFailed = false;
    /**
     * Stays at -1 until the first recognised command. Each handled case overwrites it, and unknown
     * types leave it unchanged.
     */
    private int commandType = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_common_webview);
        // Binding must come before configureWebView and the later steps, because they all
        // dereference webView.
        ButterKnife.bind(this);
        hideTitleBar();
        configureWebView();
        bindWebListeners();
        // The bridge is added before loadPageUrl so that JSTest already exists when the first
        // page's scripts run.
        initViews();
        loadPageUrl();
        initPayment();
    }

    @Override
    protected void reloadData() {

    }

    public void initViews() {
        // Only methods marked @JavascriptInterface can be called from the page. They run on the
        // WebView's bridge thread, not the UI thread, which is why the payment and share commands
        // post their work with runOnUiThread.
        webView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void callApp(String param) {
                handleJsonCommand(param);
            }
        }, "JSTest");
    }

    @Override
    public void onCancel(Platform cancelledPlatform, int action) {
        platform.removeAccount(true);
    }

    @Override
    public void onComplete(final Platform queryPlatform, int action,
                           HashMap<String, Object> user) {
        // The gender comes from PlatformDb first and falls back to the "sex" entry of the user
        // map. String.valueOf turns a missing entry into "null", which maps to 1. If the database
        // value is empty and sex is the Integer 0, the text becomes "0" and gender becomes 0.
        PlatformDb db = queryPlatform.getDb();
        String genderStr = db.getUserGender();
        if (genderStr == null || StringUtil.isEmpty(genderStr))
            genderStr = String.valueOf(user.get("sex"));
        if (genderStr.equals("m") || genderStr.equals("0")) {
            gender = 0;
        } else {
            gender = 1;
        }

        icon = db.getUserIcon();
        nickname = db.getUserName();
        uid = db.getUserId();
        // The result goes through messageHandler, so the JavaScript call is made on the main
        // thread.
        messageHandler.sendEmptyMessage(1);

    }

    @Override
    public void onError(Platform failedPlatform, int action, Throwable throwable) {
        platform.removeAccount(true);

    }

    /**
     * quantity arrives as 1 from handleJsonCommand. The listener copies every extra from the
     * result Intent into a JSON object, with values converted by JSONObject.wrap. A key that put
     * rejects is logged and left out.
     */
    private void startPay(Integer amount, Integer quantity, String productId, String productName, String orderId) {
        GdPay.requestPay((Activity) context, false, amount, quantity, productId, productName, orderId, 1, "预留信息", new GdPayListener() {

            @Override
            public void onPayResult(int requestCode, int resultCode, Intent data) {
                if (null != data) {
                    Bundle resultBundle = data.getExtras();
                    if (resultBundle != null) {
                        JSONObject jsonObject = new JSONObject();
                        for (String key : resultBundle.keySet()) {
                            try {
                                jsonObject.put(key, JSONObject.wrap(resultBundle.get(key)));
                            } catch (JSONException e) {
                                Log.e("tag", "pay_params_errors");
                            }
                        }
                        // The page gets the full set of extras before the toast is shown. If the
                        // Intent or its extras are null, nothing is sent.
                        sendResultToJs(jsonObject.toString());

                        if (resultCode == 100) {
                            ToastUtil.showShort(resultBundle.getString("pay_result_msg"));
                        } else {
                            ToastUtil.showShort(resultBundle.getString("pay_result_msg"));
                        }
                    }
                }
            }
        });
    }

    /**
     * The command is JSON with a numeric "type". optInt returns 0 when "type" is missing or not a
     * number, and 0 matches no case, so such a command does nothing. Malformed JSON is caught and
     * only printed.
     */
    private void handleJsonCommand(String jsonParams) {

        Log.e("jsonParams====" + this.getClass().getName(), jsonParams);

        try {
            JSONObject data = new JSONObject(jsonParams);
            int type = data.optInt("type");
            switch (type) {
                case 1:
                    commandType = 1;
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                    platform.setPlatformActionListener(this);
                    // showUser(null) asks the SDK for the current user's profile. The answer
                    // arrives in onComplete, onError or onCancel on this activity.
                    platform.showUser(null);
                    break;
                case 2:
                    commandType = 2;
                    platform = ShareSDK.getPlatform(QQ.NAME);
                    platform.setPlatformActionListener(this);
                    platform.showUser(null);
                    break;
                case 3:
                    commandType = 3;
                    platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    platform.setPlatformActionListener(this);
                    platform.showUser(null);
                    break;
                case 4:
                    commandType = 4;
                    // Key case matters: "Price", "GoodId" and "OrderId" are capitalised but
                    // "goodName" is not. Missing fields become 0 or "". For
                    // {"type":4,"Price":600,"GoodId":"g1"}, startPay gets 600, 1, "g1", "" and "".
                    final Integer price = data.optInt("Price");
                    final String goodId = data.optString("GoodId");
                    final String goodName = data.optString("goodName");
                    final String orderId = data.optString("OrderId");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startPay(price, 1, goodId, goodName, orderId);
                        }
                    });
                    break;
                case 8:
                    commandType = 8;
                    final String image = data.optString("image");
                    final String url = data.optString("url");
                    final String text = data.optString("text");
                    final String title = data.optString("title");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            shareHelper.share((Activity) context, title, url, text, image);
                        }
                    });
                    break;
                case 96:
                    commandType = 96;
                    hideTitleBar();
                    break;
                case 97:
                    commandType = 97;
                    String jsUrl = data.optString("url");
                    String pageTitle = data.optString("title");
                    // Opens a new instance of this activity, which loadPageUrl will point at the
                    // given url.
                    Intent intent = new Intent(context, AdvertisementActivity.class);
                    intent.putExtra("url", jsUrl);
                    intent.putExtra("title", pageTitle);
                    startActivity(intent);
                    break;
                case 98:
                    commandType = 98;
                    String tokenUrl = data.optString("url");
                    Intent intent98 = new Intent(context, LoginWebActivity.class);
                    intent98.putExtra("url", tokenUrl);
                    startActivity(intent98);
                    break;
                case 99:
                    commandType = 99;
                    // Every activity tracked by AppManager is finished first, and then
                    // MainActivity starts with the given url.
                    AppManager.getInstance().finishAll();
                    String mainUrl = data.optString("url");
                    Intent intent99 = new Intent(context, MainActivity.class);
                    intent99.putExtra("url", mainUrl);
                    startActivity(intent99);
                    break;
                case 100:
                    commandType = 100;
                    finish();
                    break;
                case 999:
                    commandType = 999;
                    ToastUtil.showOnMainThread(jsonParams);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        settings.setJavaScriptEnabled(true);
        // This encoding applies only to pages that declare no charset.
        settings.setDefaultTextEncodingName("gb2312");
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setAllowFileAccess(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Every load goes to the network, so offline reloads are never served from cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
    }

    private void bindWebListeners() {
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
                // Clears the result of the previous load, so an earlier failure cannot hide a new
                // page that loads successfully.
                loadFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors in sub-resources such as images or scripts are ignored. Only a failure of
                // the main document counts.
                if (request.isForMainFrame()) {
                    loadFailed = true;
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            //本应用的链接在当前WebView内打开，其他链接在应用外打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView's own navigation, so every link, including
                // links to this app's pages, is handled by UrlConfig.openLink.
                UrlConfig.openLink(webView, url);
                return true;
            }

        });
        //标题中含有error时视为加载失败
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!StringUtil.isEmpty(title)) {
                    // The match ignores case, so titles such as "Error 404" or "ERROR" both mark
                    // the load as failed.
                    if (title.toLowerCase().contains("error")) {
                        loadFailed = true;
                    }
                }
            }
        });
    }

    private void loadPageUrl() {
        // When offline, no load is attempted and the empty-content layout is shown straight away.
        if (NetworkUtil.isNetworkConnected(context)) {
            String url = getIntent().getStringExtra("url");
            // A null or "" extra falls back to UrlConfig.appUrl.
            currentUrl = StringUtil.isNotEmpty(url) ? url : UrlConfig.appUrl;
            webView.loadUrl(currentUrl);
        } else {
            noContentLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    private void initPayment() {
        GdPay.init(this, new GdInitListener() {
            @Override
            public boolean onUpdateEnd() {
                // Both update callbacks return false to the payment SDK.
                return false;
            }

            @Override
            public boolean onUpdateStart() {
                return false;
            }

            @Override
            public void onInitFinish(int resultCode, String message) {
                // The outcome is only logged: 0 means failure, 1 means success, and any other code
                // is unknown.
                if (resultCode == 0) {
                    Log.e("gdPay", "初始化失败");
                } else if (resultCode == 1) {
                    Log.e("gdPay", "初始化成功");
                } else {
                    Log.e("gdPay", "未知异常，请联系开发");
                }
            }
        }, "YOUR_GDPAY_APP_ID", "YOUR_GDPAY_CHANNEL_ID");
    }

    public void sendResultToJs(String result) {
        // The result is spliced into the script text without quotes, so it must be a valid
        // JavaScript expression. A JSON object does this: {"uid":"a"} becomes
        // onResult({"uid":"a"}).
        webView.evaluateJavascript("onResult(" + result + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                handleResult(value);
            }

            //JS返回值不做处理
            public void handleResult(String result) {
            }

        });
    }

}
