/*
 * Hosts a login web page in a WebView and acts as the native side of a JavaScript bridge. The page
 * calls callApp on the object registered as JSTest with a JSON string whose type field picks an
 * action: third-party login through ShareSDK, a GdPay payment, a share, navigation, or closing
 * screens. Login results come back through the ShareSDK callbacks and are stored in the user
 * fields. They are then posted to messageHandler, which builds a UserModel; sendResultToJs passes
 * that model, and also the payment result, to the page's onResult function. The fail flag is
 * shared between the WebView callbacks to decide whether the page or the empty-state layout is
 * shown.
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

/**
 * Implements PlatformActionListener so that each ShareSDK platform chosen in handleJsonParams
 * reports its login outcome to onComplete, onError or onCancel of this activity.
 */
public class LoginWebActivity extends BaseActivity implements PlatformActionListener {

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.no_content_layout)
    LinearLayout noContentLayout;
    /**
     * Filled by onComplete from the platform's stored profile and read by messageHandler when it
     * builds the UserModel; they keep the last login's values until the next one.
     */
    private String userName;//昵称
    private String  userIcon;//用户头像
    private  String userId;//用户ID
    /**
     * Platform of the latest login request; onCancel and onError call removeAccount on this field.
     */
    Platform shareplatform;
    /**
     * Set to 0 when the profile gender is "m" or "0", otherwise 1; stays null until a login
     * completes.
     */
    private Integer gender;
    private String url;
    /**
     * True when the current main-frame load hit an error or its title contains "error"; reset in
     * onPageStarted and read in onPageFinished.
     */
    private boolean fail = false;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    private long oldtime = 0;
    /**
     * Last type code received from the page, copied into UserModel.type when a login completes; -1
     * until the page sends a command.
     */
    private  int  loginType=-1;
    ShareHelper shareHelper = new ShareHelper();

    @Override
    protected void reloadData() {

    }
    /**
     * Created on the thread that constructs the activity, so message 1 posted from onComplete is
     * handled on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 has an action; any other message is ignored.
            switch (msg.what) {
                case 1:
                    UserModel userModel = new UserModel();
                    userModel.type=loginType;
                    userModel.uid=userId;
                    userModel.nickname = userName;
                    userModel.icon = userIcon;
                    userModel.gender = gender;
                    // The UserModel is serialised to JSON and handed to the page as the argument
                    // of onResult.
                    sendResultToJs(JsonUtil.toJson(userModel));
                    break;
                default:
                        break;

            }
        }
    };



    /**
     * The object is registered under the name JSTest, so page script calls JSTest.callApp(json);
     * WebView runs such calls on a background thread. The interface applies to pages loaded
     * afterwards, which is why onCreate calls this before loadInitialUrl.
     */
    public void initViews() {
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void callApp(String jsonParams) {
                handleJsonParams(jsonParams);
            }
        }, "JSTest");
    }

    /**
     * Requests a GdPay payment from this activity. The listener copies every extra of the result
     * Intent into a JSON object, sends it to the page, then shows the pay_result_msg extra as a
     * toast; nothing is sent when the Intent or its extras are null.
     */
    private void startPay(Integer price,Integer quantity,String goodId,String name,String orderNo) {
        GdPay.requestPay((Activity)context,false, price, quantity, goodId, name, orderNo, 1, "预留信息", new GdPayListener() {
                    @Override
                    public void onPayResult(int requestCode, int resultCode, Intent payResult) {
                         if(payResult != null){
                             Bundle bundle = payResult.getExtras();
                             if(bundle != null){
                                 JSONObject jsonobj = new JSONObject();
                                 for(String key : bundle.keySet()){
                                     try {
                                         // JSONObject.wrap turns Bundle values such as strings,
                                         // numbers and arrays into JSON-ready values; a key whose
                                         // put throws is logged, and the other keys still go in.
                                         jsonobj.put(key, JSONObject.wrap(bundle.get(key)));
                                     } catch (JSONException e) {
                                         Log.e("tag", "pay_params_errors");
                                     }
                                 }					//返回的json字符串
                                 sendResultToJs(jsonobj.toString());
                                 // A resultCode of 100 counts as success; the same message extra
                                 // is shown in both branches.
                                 boolean isSuccess = resultCode == 100;
                                 if(isSuccess){
                                     ToastUtil.showOnMainThread(bundle.getString("pay_result_msg"));
                                 }else{
                                     ToastUtil.showOnMainThread(bundle.getString("pay_result_msg"));
                                 }
                             }
                         }
                         }
                     });
    }

    /**
     * Runs on the bridge thread. Dispatches on the integer type field: a missing or non-numeric
     * type gives 0 from optInt and matches no case, and malformed JSON is only printed. Each
     * handled case first records its type in loginType.
     */
    private  void  handleJsonParams(String jsonParams) {
        Log.e("jsonParams====" + getClass().getName(), jsonParams);
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            int type = jsonObject.optInt("type");
            switch (type) {
                case 1:
                    loginType=1;
                    // Types 1 to 3 pick WeChat, QQ or Weibo, attach this activity as listener and
                    // call showUser(null) to request the user's profile; the result arrives later
                    // in a ShareSDK callback.
                    shareplatform = ShareSDK.getPlatform(Wechat.NAME);
                    shareplatform.setPlatformActionListener(this);
                    shareplatform.showUser(null);
                    break;
                case 2:
                    loginType=2;
                    shareplatform = ShareSDK.getPlatform(QQ.NAME);
                    shareplatform.setPlatformActionListener(this);
                    shareplatform.showUser(null);
                    break;
                case 3:
                    loginType=3;
                    shareplatform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    shareplatform.setPlatformActionListener(this);
                    shareplatform.showUser(null);
                    break;
                case 4:
                    loginType=4;
                    // Keys are case-sensitive and mixed: Price, GoodId and OrderId are
                    // capitalised, goodName is not. Missing fields give 0 or empty strings, and
                    // the quantity passed on is always 1.
                    Integer Price = jsonObject.optInt("Price");
                    final String  GoodId  =  jsonObject.optString("GoodId");
                    final String GoodName = jsonObject.optString("goodName");
                    final String   OrderId = jsonObject.optString("OrderId");
                    // The payment screen is started on the UI thread because this method runs on
                    // the bridge thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                startPay(Price,1,GoodId,GoodName,OrderId);
                        }
                    });
                    break;
                case 8:
                    loginType=8;
                    // Share fields default to empty strings when absent; ShareHelper is called on
                    // the UI thread.
                    final String icon=jsonObject.optString("image");
                    final String shareUrl=jsonObject.optString("url");
                    final String shareText=jsonObject.optString("text");
                    final String shareTitle=jsonObject.optString("title");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            shareHelper.share((Activity)context,shareTitle,shareUrl,shareText,icon);
                        }
                    });
                    break;
                case 96:
                    loginType=96;
                    hideTitleBar();
                    break;
                case 97://新开页面的标识
                    loginType=97;
                    String newpageUrl = jsonObject.optString("url");
                    String newpageTitle = jsonObject.optString("title");
                    // 97 opens the url in a new SecondWebActivity on top of this one, passing url
                    // and title extras.
                    Intent  secondWebActivity  =  new  Intent(context,SecondWebActivity.class);
                    secondWebActivity.putExtra("url",newpageUrl);
                    secondWebActivity.putExtra("title",newpageTitle);
                    startActivity(secondWebActivity);
                    break;
                case 98://当前页面跳转的标识
                    loginType=98;
                    // This local url shadows the field. A new LoginWebActivity receives it as its
                    // url extra, so its loadInitialUrl loads it instead of UrlConfig.appUrl; this
                    // activity stays open.
                    String url=jsonObject.optString("url");
                    Intent   intent=new Intent(context,LoginWebActivity.class);
                    intent.putExtra("url",url);
                    startActivity(intent);
                    break;
                case 99://退出登录回到首页
                    loginType=99;
                    // 99 closes every activity tracked by AppManager, then opens MainActivity and
                    // finishes this one too.
                    AppManager.getInstance().finishAll();
                    startActivity(new Intent(context, MainActivity.class));
                    finish();
                    break;
                case 100://返回上一级页面
                    loginType=100;
                    finish();
                    break;
                case 999:
                    loginType=999;
                    ToastUtil.showOnMainThread(jsonParams);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: ButterKnife must bind the views before the WebView is configured, and the
        // bridge and clients must be installed before loadInitialUrl starts the first load.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_common_webview);
        ButterKnife.bind(this);
        setTitleText("登录");
        AppManager.getInstance().finishAllExceptLogin();
        // With the back image hidden, leaving goes through the double back press in onKeyDown or
        // the page's type 99 or 100 command.
        backImage.setVisibility(View.GONE);
        configWebSettings();
        setupWebClients();
        initViews();
        loadInitialUrl();
        initGdPay();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void configWebSettings() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are on so the page script and its bridge calls work;
        // LOAD_NO_CACHE makes every load fetch from the network.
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

    /**
     * Per load, onPageStarted clears fail, onReceivedError or onReceivedTitle may set it, and
     * onPageFinished shows either the WebView or noContentLayout from it.
     */
    private void setupWebClients() {
        // WebViewClient: handles page navigation & load status
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (fail == false) {
                    noContentLayout.setVisibility(View.GONE);
                    LoginWebActivity.this.webView.setVisibility(View.VISIBLE);
                } else {
                    noContentLayout.setVisibility(View.VISIBLE);
                    LoginWebActivity.this.webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                fail = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures count, so a broken image or script still lets the page
                // show.
                if (request.isForMainFrame()) {
                    fail = true;
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP error statuses do not set fail, so a 404 page is shown unless its title
                // contains "error".
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request, so that page does not load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows goes to UrlConfig.openLink, and returning true stops
                // the WebView from loading it itself.
                UrlConfig.openLink(webView, url);
                return true;
            }
        });

        // WebChromeClient: handles the page title
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (!StringUtil.isEmpty(title)) {
                    // The check is case-insensitive, so a title like "Server Error" sets fail.
                    if (title.toLowerCase().contains("error")) {
                        fail = true;
                    }
                }
            }
        });
    }

    private void loadInitialUrl() {
        // Uses the url extra when present, otherwise UrlConfig.appUrl; with no network nothing is
        // loaded and noContentLayout is shown.
        if (NetworkUtil.isNetworkConnected(context)) {
            String intentUrl = getIntent().getStringExtra("url");
            url = StringUtil.isNotEmpty(intentUrl) ? intentUrl : UrlConfig.appUrl;
            webView.loadUrl(url);
        } else {
            noContentLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    private void initGdPay() {
        GdPay.init(this, new GdInitListener() {
            @Override
            public boolean onUpdateStart() {
                return false;
            }

            @Override
            public boolean onUpdateEnd() {
                return false;
            }

            @Override
            public void onInitFinish(int initCode, String initMessage) {
                // Only logs the outcome: 1 means success, 0 failure, and any other code is
                // unexpected.
                if (initCode == 0) {
                    //返回0时，初始化失败
                    Log.e("gdPay","初始化失败");
                } else if (initCode == 1) {
                    Log.e("gdPay","初始化成功");
                } else {
                    Log.e("gdPay","未知异常，请联系开发");
                }
            }
        }, "YOUR_GDPAY_APP_ID", "YOUR_GDPAY_CHANNEL_ID");
    }

    public void sendResultToJs(String result) {
        // The call is built by plain concatenation, so result must be valid script text such as
        // JSON; a result of {"a":1} runs onResult({"a":1}). The return value is ignored.
        webView.evaluateJavascript("onResult(" + result + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                //JS方法返回值
            }
        });
    }
    public void handleBackPress() {
        // Two back presses within 3000 ms finish the activity. Presses at 10000 and 11500 give
        // 1500, so the second finishes; presses at 10000 and 14000 give 4000, which shows the hint
        // again and restarts the window.
        long newtime = System.currentTimeMillis();
        long interval = newtime - oldtime;
        if (interval < 3000) {
            finish();
        } else {
            ToastUtil.showShort("再按一次退出");
            oldtime = System.currentTimeMillis();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the WebView's own history is never walked back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ---------------- ShareSDK callbacks ----------------
    @Override
    public void onCancel(Platform platform, int action) {
        // Cancel and error both clear the stored account on shareplatform, and nothing is sent to
        // the page.
        shareplatform.removeAccount(true);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Reads the profile from the platform's local DB, falling back to the sex entry of the
        // returned map when the DB gender is empty. A map sex of 1 gives "1" and gender 1; a
        // missing entry gives "null", also 1.
        PlatformDb platDB = platform.getDb();// 获取平台数据DB
        // 通过DB获取各种数据
        String sex = platDB.getUserGender();
        if (sex == null || StringUtil.isEmpty(sex)) {
            sex = String.valueOf(hashMap.get("sex"));
        }
        if (sex.equals("m") || sex.equals("0")) {
            gender = 0;
        } else {
            gender = 1;
        }
        userIcon= platDB.getUserIcon();
        userName = platDB.getUserName();
        userId=platDB.getUserId();
        // Posting to messageHandler means sendResultToJs runs on the handler's thread rather than
        // the callback's.
        messageHandler.sendEmptyMessage(1);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        shareplatform.removeAccount(true);
    }
}
