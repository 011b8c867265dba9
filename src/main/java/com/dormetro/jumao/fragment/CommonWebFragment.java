/*
 * Hosts a WebView page whose JavaScript calls into the app through a bridge object named JSTest,
 * and answers by calling the page's global onResult function with JSON. onCreateView sets things
 * up in a fixed order: location, web settings, web clients, the bridge, the first load from the
 * "url" argument, and GdPay init. Each bridge message is JSON whose "type" field chooses the
 * action: social login through ShareSDK, a GdPay payment, the share popup, opening another
 * activity, or echoing the message. Login, payment and location results all return to the page
 * through sendResultToJs. The loadFailed flag is shared by both web clients and decides whether
 * the page or the no-content layout is shown when a load finishes.
 */
package com.dormetro.jumao.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.clock.intel.GdInitListener;
import com.clock.intel.GdPay;
import com.clock.intel.GdPayListener;
import com.core.dependency.util.JsonUtil;
import com.core.dependency.util.NetworkUtil;
import com.core.dependency.util.StringUtil;
import com.core.dependency.util.ToastUtil;
import com.dormetro.jumao.R;
import com.dormetro.jumao.activity.LoginWebActivity;
import com.dormetro.jumao.activity.MainActivity;
import com.dormetro.jumao.activity.SecondWebActivity;
import com.dormetro.jumao.base.BaseFragment;
import com.dormetro.jumao.config.UrlConfig;
import com.dormetro.jumao.model.MobileInfoModel;
import com.dormetro.jumao.model.UserModel;
import com.dormetro.jumao.share.ShareHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PlatformActionListener because handleJsCall registers this fragment as the listener
 * for the ShareSDK login requests it starts.
 */
public class CommonWebFragment extends BaseFragment implements PlatformActionListener {
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.no_content_layout)
    LinearLayout noContentLayout;
    /**
     * Set back to false in onPageStarted. Set to true by a main-frame error or by a page title
     * containing "error". onPageFinished reads it to choose which view to show.
     */
    private boolean loadFailed = false;

    /**
     * Type of the last bridge request handled, or -1 before any request arrives. The handler
     * copies whatever value it holds into UserModel.type when it sends login data.
     */
    private int platformType = -1;
    /**
     * The platform of the last login request. onCancel and onError call removeAccount on this
     * field, not on their own platform argument.
     */
    private Platform platform;
    /**
     * onComplete fills these four fields, and the handler reads them when it builds the UserModel
     * sent to the page.
     */
    private String userIcon;
    private String nickname;
    private String userId;
    /**
     * 0 when the platform reports "m" or "0", otherwise 1.
     */
    private Integer gender;
    private ShareHelper shareHelper = new ShareHelper();
    /**
     * Stays 0.0 until LocationCallback receives a fix.
     */
    private double latitude;
    private double longitude;
    public LocationClient locationClient = null;
    private LocationCallback locationCallback = new LocationCallback();

    /**
     * Runs on the UI thread from case 4 of handleJsCall. The listener turns every result extra
     * into one JSON object, sends it to the page, then toasts pay_result_msg. A result with null
     * data or null extras sends nothing to the page.
     */
    private void startPay(Integer price, Integer goodCount, String goodId, String goodName, String cpOrderID) {
        GdPay.requestPay(activity, false, price, goodCount, goodId, goodName,
                cpOrderID, 1, "预留信息", new GdPayListener() {
                    @Override
                    public void onPayResult(int requestCode, int resultCode, Intent data) {
                        if (data != null) {
                            Bundle extras = data.getExtras();
                            if (extras != null) {
                                JSONObject extraJson = new JSONObject();
                                for (String key : extras.keySet()) {
                                    try {
                                        // wrap converts Bundle values to JSON-ready values. If a
                                        // put throws, only that key is logged and skipped; the
                                        // other keys are still added.
                                        extraJson.put(key, JSONObject.wrap(extras.get(key)));
                                    } catch (JSONException e) {
                                        Log.e("tag", "pay_params_errors");
                                    }
                                }
                                // The page receives the extras before the toast appears, whatever
                                // resultCode is.
                                sendResultToJs(extraJson.toString());
                                boolean isSuccess = (resultCode == 100);
                                if (isSuccess) {
                                    ToastUtil.showShort(extras.getString("pay_result_msg"));
                                } else {
                                    ToastUtil.showShort(extras.getString("pay_result_msg"));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Sends the last coordinates plus the device model, brand and OS release to the page as JSON.
     * The type is fixed at 7, which matches none of the request types handled in handleJsCall.
     * Called from LocationCallback after each fix.
     */
    private void uploadMobileInfo() {
        MobileInfoModel mobileInfoModel = new MobileInfoModel();
        mobileInfoModel.type = 7;
        mobileInfoModel.latitude = String.valueOf(latitude);
        mobileInfoModel.longitude = String.valueOf(longitude);
        mobileInfoModel.model = Build.MODEL;
        mobileInfoModel.iphoneType = Build.BRAND;
        mobileInfoModel.iphoneTsystemVersion = Build.VERSION.RELEASE;
        sendResultToJs(JsonUtil.toJson(mobileInfoModel));
    }

    /**
     * Turns on JavaScript, which the bridge and onResult both need, along with DOM storage and
     * file access. LOAD_NO_CACHE makes every load go to the network, which is why loadInitialUrl
     * checks connectivity first.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("gb2312");
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setAllowFileAccess(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
    }

    private void setWebClients() {


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                if (!loadFailed) {
                    noContentLayout.setVisibility(View.GONE);
                    // The webView parameter hides the field of the same name, so the field is
                    // reached through CommonWebFragment.this.
                    CommonWebFragment.this.webView.setVisibility(View.VISIBLE);
                } else {
                    noContentLayout.setVisibility(View.VISIBLE);
                    CommonWebFragment.this.webView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // Reset on each load so that one failed page does not hide the next one.
                loadFailed = false;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Only main-frame failures count. A failed image or script inside a page that did
                // load leaves the page visible.
                if (webResourceRequest.isForMainFrame()) {
                    loadFailed = true;
                }
            }

            // An HTTP error status leaves loadFailed unchanged. Such a page is treated as failed
            // only if its title contains "error".
            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancels the load on any certificate error instead of proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                UrlConfig.openLink(webView, url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);

                // The check ignores case: a title of "Server Error" is lowered to "server error"
                // and sets loadFailed. An empty or null title is ignored.
                if (!StringUtil.isEmpty(title)) {
                    if (title.toLowerCase().contains("error")) {
                        loadFailed = true;
                    }
                }
            }
        });
    }

    /**
     * With no connection, shows the no-content layout at once and loads nothing. With a connection
     * but no arguments Bundle, nothing is loaded and the visibility is left as it was.
     */
    private void loadInitialUrl() {
        if (NetworkUtil.isNetworkConnected(activity)) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                String url = bundle.getString("url");
                webView.loadUrl(url);
            }
        } else {
            noContentLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * The resultCode values 0 and 1 each log their own message under the tag gdPay, and any other
     * code logs a third message. No state is kept, so startPay is not held back until init
     * finishes.
     */
    private void initGdPay() {
        GdPay.init(activity, new GdInitListener() {
            @Override
            public boolean onUpdateStart() {
                return false;
            }

            @Override
            public void onInitFinish(int resultCode, String errorMsg) {
                if (resultCode == 0) {
                    Log.e("gdPay", "初始化失败");
                } else if (resultCode == 1) {
                    Log.e("gdPay", "初始化成功");
                } else {
                    Log.e("gdPay", "未知异常，请联系开发");
                }
            }

            @Override
            public boolean onUpdateEnd() {
                return false;
            }
        }, "YOUR_GDPAY_APP_ID", "YOUR_GDPAY_CHANNEL_ID");
    }

    /**
     * Stores the URL under "url", the key loadInitialUrl reads. Create the fragment through this
     * method so the argument is always present.
     */
    public static CommonWebFragment newInstance(String url) {
        CommonWebFragment commonWebFragment = new CommonWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        commonWebFragment.setArguments(bundle);
        return commonWebFragment;
    }

    /**
     * Sets high-accuracy mode plus further options, creates the client for the host activity,
     * registers LocationCallback before start so the first fix reaches it, then starts it.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.a("bd09ll");
        option.b(1000);
        option.a(true);
        option.b(true);
        option.d(false);
        option.c(false);
        option.a(300 * 1000);
        option.e(false);
        locationClient = new LocationClient(activity);
        locationClient.registerLocationListener(locationCallback);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Copies the fix's coordinate values into latitude and longitude, calls locationClient.a(),
     * then sends the device info to the page.
     */
    public class LocationCallback extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            latitude = bdLocation.d();
            longitude = bdLocation.e();
            locationClient.a();
            uploadMobileInfo();
        }
    }

    /**
     * Called from the JSTest bridge, which WebView runs on a background thread, not the main
     * thread. That is why the payment and share cases post their work with runOnUiThread. A
     * missing "type" reads as 0 and matches no case; malformed JSON only prints a stack trace, and
     * the page gets no reply.
     */
    private void handleJsCall(final String jsonParams) {
        Log.e("jsonParams====" + this.getClass().getName(), jsonParams);
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            int type = jsonObject.optInt("type");
            switch (type) {
                case 1:
                    // Set before showUser, so the UserModel sent later tells the page which
                    // platform logged in: 1 Wechat, 2 QQ, 3 SinaWeibo.
                    platformType = 1;
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                    platform.setPlatformActionListener(this);
                    platform.showUser(null);//授权并获取用户信息
                    break;
                case 2:
                    platformType = 2;
                    platform = ShareSDK.getPlatform(QQ.NAME);
                    platform.setPlatformActionListener(this);
                    platform.showUser(null);//授权并获取用户信息
                    break;
                case 3:
                    platformType = 3;
                    platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    platform.setPlatformActionListener(this);
                    platform.showUser(null);//授权并获取用户信息
                    break;
                case 4:
                    platformType = 4;
                    // The keys differ in case: "Price", "GoodId" and "OrderId" are capitalised,
                    // "goodName" is not. A missing Price reads as 0. For example
                    // {"type":4,"Price":100,"GoodId":"g1","goodName":"n","OrderId":"o1"} leads to
                    // startPay(100, 1, "g1", "n", "o1").
                    final Integer price = jsonObject.optInt("Price");
                    final String goodId = jsonObject.optString("GoodId");
                    final String goodName = jsonObject.optString("goodName");
                    final String cpOrderID = jsonObject.optString("OrderId");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startPay(price, 1, goodId, goodName, cpOrderID);
                        }
                    });
                    break;
                case 8:
                    platformType = 8;
                    // Missing keys read as empty strings, and share passes them to the popup as
                    // they are.
                    final String image = jsonObject.optString("image");
                    final String url = jsonObject.optString("url");
                    final String text = jsonObject.optString("text");
                    final String title = jsonObject.optString("title");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            shareHelper.share(activity, title, url, text, image);
                        }
                    });
                    break;
                case 97:
                    platformType = 97;
                    // Type 97 opens SecondWebActivity with url and title extras. Types 98 and 99
                    // pass only url to LoginWebActivity and MainActivity.
                    String secondUrl = jsonObject.optString("url");
                    String secondTitle = jsonObject.optString("title");
                    Intent secondIntent = new Intent(activity, SecondWebActivity.class);
                    secondIntent.putExtra("url", secondUrl);
                    secondIntent.putExtra("title", secondTitle);
                    startActivity(secondIntent);
                    break;
                case 98:
                    platformType = 98;
                    String loginUrl = jsonObject.optString("url");
                    Intent intent = new Intent(activity, LoginWebActivity.class);
                    intent.putExtra("url", loginUrl);
                    startActivity(intent);
                    break;
                case 99:
                    platformType = 99;
                    String mainUrl=jsonObject.optString("url");
                    Intent intentMain=new Intent(activity,MainActivity.class);
                    intentMain.putExtra("url",mainUrl);
                    startActivity(intentMain);
                    break;
                case 999:
                    platformType = 999;
                    // Shows the raw JSON message itself as a toast.
                    ToastUtil.showOnMainThread(jsonParams);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * ButterKnife.bind must run first, because every later step uses webView or noContentLayout.
     * The clients and the bridge are attached before loadInitialUrl, so the first page already
     * sees JSTest and its load is tracked by loadFailed.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.activity_common_webview, viewGroup, false);
        ButterKnife.bind(this, view);
        //百度
        initLocation();
        initWebSettings();
        setWebClients();
        addJsInterface();
        loadInitialUrl();
        initGdPay();
        return view;
    }

    public void addJsInterface() {
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void callApp(String jsonParams) {
                handleJsCall(jsonParams);
            }
        }, "JSTest");
    }

    /**
     * The JSON text is placed directly into the script as a JavaScript literal: {"type":1} becomes
     * onResult({"type":1}), so the page must define a global onResult. The value the script
     * returns is ignored.
     */
    public void sendResultToJs(String jsonResult) {
        webView.evaluateJavascript("onResult(" + jsonResult + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only the stored account is removed; the page is not told the login was cancelled.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        this.platform.removeAccount(true);
    }

    /**
     * The gender from PlatformDb is used first, with the "sex" entry of the user data as a
     * fallback. If that entry is absent too, String.valueOf gives "null", which maps to 1. For
     * example "m" gives 0, "0" gives 0, and "f" gives 1. Message 1 then hands the result to the
     * handler.
     */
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
        nickname = platformDb.getUserName();
        userId = platformDb.getUserId();
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        this.platform.removeAccount(true);
    }

    /**
     * Created without a Looper, so it runs on the thread that constructed the fragment. Login
     * results reach sendResultToJs through it, not from the ShareSDK callback directly. Only
     * message 1 is handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    UserModel userModel = new UserModel();
                    userModel.type = platformType;
                    userModel.uid = userId;
                    userModel.nickname = nickname;
                    userModel.icon = userIcon;
                    userModel.gender = gender;
                    sendResultToJs(JsonUtil.toJson(userModel));
                    break;
            }
        }

    };
}
