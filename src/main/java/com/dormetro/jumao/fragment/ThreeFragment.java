/*
 * Shows a screen in one of two modes, chosen each time the view is created from the fragment
 * arguments. A non-empty tag list builds a swipeable pager of child web fragments under a tab
 * strip. An empty or missing list sets up a single WebView instead. In web mode the page sends
 * JSON command strings through a JavaScript bridge into handleJsCommand, which starts social
 * login, payment, sharing or navigation. Login and payment results go back to the page as a call
 * to its onResult function through callJsResult. The WebView loads its URL only when reloadWeb is
 * called.
 */
package com.dormetro.jumao.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.core.dependency.indicator.ScaleTransitionPagerTitleView;
import com.dormetro.jumao.R;
import com.dormetro.jumao.activity.LoginWebActivity;
import com.dormetro.jumao.activity.MainActivity;
import com.dormetro.jumao.activity.SearchActivity;
import com.dormetro.jumao.activity.SecondWebActivity;
import com.dormetro.jumao.adapter.FragmentListAdapter;
import com.dormetro.jumao.base.BaseFragment;
import com.dormetro.jumao.config.UrlConfig;
import com.dormetro.jumao.model.AppFrameModel;
import com.dormetro.jumao.model.UserModel;
import com.dormetro.jumao.share.ShareHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PlatformActionListener so ShareSDK login callbacks for whichever platform
 * handleJsCommand picked arrive in this fragment itself.
 */
public class ThreeFragment extends BaseFragment implements PlatformActionListener {

    /**
     * Message code the handler uses to relay the collected login details to the page.
     */
    private static final int LOGIN_SUCCESS = 1;

    @BindView(R.id.indicator_layout)
    LinearLayout indicatorLayout;

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.web_view_layout)
    RelativeLayout webViewLayout;

    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.no_content_layout)
    LinearLayout noContentLayout;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Page loaded in web mode, read from the "url" argument.
     */
    private String url;

    /**
     * One entry per tab; null or empty selects web mode instead of the pager.
     */
    private List<AppFrameModel.BarTagListBean> tagList;

    /**
     * Tab titles, index-aligned with fragments.
     */
    private List<String> tagNames = new ArrayList<>();

    protected FragmentListAdapter pagerAdapter;

    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Set by a main-frame error or an error-like page title, and cleared when a page starts
     * loading; onPageFinished reads it to choose between the page and the no-content layout.
     */
    private boolean loadFailed = false;

    /**
     * Type of the latest bridge command, sent back as UserModel.type, so after a login it holds 1,
     * 2 or 3.
     */
    private int loginType = -1;

    /**
     * Platform of the latest login request; onCancel and onError act on this field rather than on
     * their argument.
     */
    private Platform platform;

    /**
     * Profile values filled by onComplete and read by the handler when it builds the login result.
     */
    private String nickname;
    private String icon;
    private String uid;
    private Integer gender;

    private ShareHelper shareHelper = new ShareHelper();

    /**
     * Stores the arguments in a Bundle so they survive re-creation of the fragment. The list is
     * cast to Serializable, so it must be a serializable implementation such as ArrayList, or the
     * cast throws ClassCastException.
     */
    public static ThreeFragment newInstance(String url, List<AppFrameModel.BarTagListBean> tagList) {
        ThreeFragment fragment = new ThreeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putSerializable("list", (Serializable) tagList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN_SUCCESS:
                    // Built from the fields onComplete has just set; loginType tells the page
                    // which platform answered.
                    UserModel obj = new UserModel();
                    obj.type = loginType;
                    obj.uid = uid;
                    obj.nickname = nickname;
                    obj.icon = icon;
                    obj.gender = gender;
                    callJsResult(JsonUtil.toJson(obj));
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_indicator, container, false);
        // Views must be bound before initArguments runs, because it touches the pager, the
        // indicator and the web view.
        ButterKnife.bind(this, view);
        initArguments();
        return view;
    }

    public void addJsInterface() {
        // Exposes the object to page scripts as window.JSTest. Only methods marked
        // @JavascriptInterface can be called from the page, and those calls run on a WebView
        // background thread, not the UI thread.
        webView.addJavascriptInterface(new Object() {
            @SuppressWarnings("unused")
            @JavascriptInterface
            public void callApp(String jsonParams) {
                handleJsCommand(jsonParams);
            }
        }, "JSTest");
    }

    public void reloadWeb() {
        loadUrl();
    }

    public void callJsResult(String result) {
        // The result is pasted into the script unquoted, so it must be valid JavaScript such as a
        // JSON object; for example {"type":1} becomes onResult({"type":1}). The value the script
        // returns is discarded.
        webView.evaluateJavascript("onResult(" + result + ")", new ValueCallback<String>() {
            @SuppressWarnings("unused")
            public void ignoreResult(String data) {
            }

            @Override
            public void onReceiveValue(String value) {
                ignoreResult(value);
            }
        });
    }

    protected void initViewPager() {
        // A view made again (after onDestroyView) builds its tabs anew.
        tagNames.clear();
        fragments.clear();
        // Builds one title and one CommonWebFragment per tag in the same order, so index i of
        // tagNames, fragments and the pager all refer to the same tab.
        for (int i = 0; i < tagList.size(); i++) {
            tagNames.add(tagList.get(i).tagName);
            fragments.add(CommonWebFragment.newInstance(tagList.get(i).tagPageUrl));
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @SuppressWarnings("unused")
            @Override
            public void onPageSelected(int position) {

            }

            @SuppressWarnings("unused")
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @SuppressWarnings("unused")
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps up to two pages on each side of the current one alive; on tab 0, tabs 1 and 2 stay
        // loaded.
        viewPager.setOffscreenPageLimit(2);
        // The title colors and the line color all come from the first tag only; initArguments
        // reaches this only when the list has at least one entry.
        initMagicIndicator(tagList.get(0).tagFontColorUnselect, tagList.get(0).tagFontColorSelected);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.img_search})
    public void onViewClicked() {
        // Opens the search screen on the fixed search URL. The binding class wires this to the
        // img_search view.
        Intent intent = new Intent();
        intent.putExtra("url", UrlConfig.searchUrl);
        intent.setClass(activity, SearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCancel(Platform p, int action) {
        // Drops the stored authorization of the platform chosen in handleJsCommand; nothing is
        // sent back to the page.
        platform.removeAccount(true);
    }

    @Override
    public void onComplete(Platform p, int action, HashMap<String, Object> userInfo) {
        PlatformDb platDB = p.getDb();//获取数平台数据DB
        //通过DB获取各种数据
        String sex = platDB.getUserGender();
        // Falls back to the raw userInfo "sex" value when the DB has none. If that key is absent
        // too, String.valueOf gives "null", which is neither "m" nor "0" and so counts as 1.
        if (sex == null || StringUtil.isEmpty(sex)) {
            sex = String.valueOf(userInfo.get("sex"));
        }
        //'m' 或 '0' 记为 0，其余记为 1
        if (!sex.equals("m") && !sex.equals("0")) {
            gender = 1;
        } else {
            gender = 0;
        }
        icon = platDB.getUserIcon();
        nickname = platDB.getUserName();
        uid = platDB.getUserId();
        // Hands off to the handler instead of calling callJsResult here, so the WebView is touched
        // only on the handler's thread.
        handler.sendEmptyMessage(LOGIN_SUCCESS);
    }

    @Override
    public void onError(Platform p, int action, Throwable throwable) {
        // Same cleanup as a cancel; the page gets no error reply.
        platform.removeAccount(true);
    }

    private void initMagicIndicator(String lfColor, String rtColor) {
        // Color.parseColor below throws IllegalArgumentException if the tag data holds a malformed
        // color string.
        magicIndicator.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tagNames == null ? 0 : tagNames.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title shows its tag name, and a tap on it moves the pager to the same
                // index.
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(tagNames.get(index));
                titleView.setTextSize(18);
                titleView.setMinScale(1.0f);
                titleView.setNormalColor(Color.parseColor(lfColor));
                titleView.setSelectedColor(Color.parseColor(rtColor));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a line of fixed size, 20dp wide and 2dp tall, under the
                // selected title in the selected color.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setColors(Color.parseColor(rtColor));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable with no color set is transparent; with SHOW_DIVIDER_MIDDLE it adds a
        // 75dp gap between titles but none at the ends.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(activity, 75);
            }
        });
        // Links the indicator to the pager's scrolling and selection so the two move together.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initArguments() {
        // Missing arguments leave url and tagList null, which falls through to web mode.
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            tagList = (List<AppFrameModel.BarTagListBean>) bundle.getSerializable("list");
        }
        if (tagList != null && tagList.size() > 0) {
            initViewPager();
            indicatorLayout.setVisibility(View.VISIBLE);
            webViewLayout.setVisibility(View.GONE);
        } else {
            initWebView();
            indicatorLayout.setVisibility(View.GONE);
            webViewLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initWebView() {
        configWebSettings();
        setWebClients();
        addJsInterface();
        // The payment SDK is initialized only in web mode, since only bridge commands start a
        // payment.
        initGdPay();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void configWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 设置支持JavaScript
        // This encoding applies only to pages that declare no charset of their own.
        settings.setDefaultTextEncodingName("gb2312");// 设置编码
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setAllowFileAccess(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Every load is fetched from the network rather than the cache; DOM storage lets pages use
        // localStorage.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);// 设置适应屏幕大小
        settings.setDomStorageEnabled(true);// 启动dom storage api 功能
    }

    private void setWebClients() {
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
                // Reset on each load so that an earlier failure does not hide a later good page.
                loadFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures count; a failing image or script leaves the page
                // visible.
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
                // Any certificate error cancels the request instead of letting it proceed;
                // loadFailed is not set here.
                handler.cancel();
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating by itself, so every link goes
                // through UrlConfig.openLink.
                UrlConfig.openLink(webView, url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The check ignores case, so a title such as "404 Error" marks the load as failed
                // even when no error callback fired.
                if (!StringUtil.isEmpty(title) && title.toLowerCase().contains("error")) {
                    loadFailed = true;
                }

            }
        });
    }

    private void loadUrl() {
        // Without a connection nothing is requested, and the no-content layout is shown at once.
        boolean netWorkAvailable = NetworkUtil.isNetworkConnected(activity);
        if (netWorkAvailable) {
            webView.loadUrl(url);
        } else {
            noContentLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    private void initGdPay() {
        // The initialization result is only written to the log; the page is not told.
        GdPay.init(activity, new GdInitListener() {

            @Override
            public boolean onUpdateStart() {
                return false;
            }

            @Override
            public boolean onUpdateEnd() {
                return false;
            }

            @Override
            public void onInitFinish(int code, String msg) {
                if (code == 0) {// 初始化失败
                    Log.e("gdPay", "初始化失败");
                } else if (code == 1) {// 初始化成功
                    Log.e("gdPay", "初始化成功");
                } else {
                    Log.e("gdPay", "未知异常，请联系开发");
                }
            }
        }, "YOUR_GDPAY_APP_ID", "YOUR_GDPAY_CHANNEL_ID");
    }

    /**
     * handleJsCommand is the only caller, and it always passes 1 as the quantity.
     */
    private void startPay(final Integer price, final Integer num, final String goodId, final String goodName, final String orderId) {
        GdPay.requestPay(
                activity,// 上下文（activity实例）
                false,// 商户调试模式
                price,// price
                num,// num（购买的商品个数）
                goodId,// goodId（商户系统内部的商品ID）
                goodName,// goodName（商品名称）
                orderId,// orderID（商户系统的唯一订单号）
                1,// payType
                "预留信息",// extra
                new GdPayListener() {// 支付结果返回监听
                    @Override
                    public void onPayResult(int requestCode, int resultCode, Intent data) {
                        if (data != null) {
                            Bundle bundle = data.getExtras();
                            if (bundle != null) {
                                {
                                    // Copies every result extra into a JSON object, wrapping each
                                    // value with JSONObject.wrap, and sends it to the page through
                                    // onResult before the toast. A key whose put fails is logged
                                    // and skipped, and the other keys are still copied.
                                    JSONObject json = new JSONObject();
                                    Set<String> keys = bundle.keySet();
                                    for (String key : keys) {
                                        try {
                                            json.put(key, JSONObject.wrap(bundle.get(key)));
                                        } catch (JSONException e) {
                                            Log.e("tag", "pay_params_errors");
                                        }
                                    }
                                    callJsResult(json.toString());
                                }
                                if (resultCode == 100) {// 判断结果码
                                    ToastUtil.showShort(bundle.getString("pay_result_msg"));
                                } else {
                                    ToastUtil.showShort(bundle.getString("pay_result_msg"));
                                }
                            }
                        }
                    }
                });
    }

    private void handleJsCommand(String jsonParams) {
        // Logs the raw command text under a tag that includes this class name.
        Log.e("jsonParams====" + this.getClass().getName(), jsonParams);
        try {
            // type: 1=微信登陆 2=QQ登陆 3=微博登陆 4=支付 8=分享 97=打开二级页面 98=登陆 99=跳转主页 999=弹出参数
            JSONObject jsonObject = new JSONObject(jsonParams);
            // optInt gives 0 when "type" is missing or not numeric, so such a command matches no
            // case and is ignored.
            Integer type = jsonObject.optInt("type");
            switch (type) {
                // Each login case records its type, registers this fragment as the listener, then
                // calls showUser to start authorization. Results arrive in onComplete, onCancel or
                // onError.
                case 1:
                    loginType = 1;
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                    platform.setPlatformActionListener(this);
                    platform.showUser(null);//授权并获取用户信息
                    break;
                case 2:
                    loginType = 2;
                    platform = ShareSDK.getPlatform(QQ.NAME);
                    platform.setPlatformActionListener(this);
                    platform.showUser(null);//授权并获取用户信息
                    break;
                case 3:
                    loginType = 3;
                    platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    platform.setPlatformActionListener(this);
                    platform.showUser(null);//授权并获取用户信息
                    break;
                case 4:
                    loginType = 4;
                    // Keys are case-sensitive: "Price", "GoodId" and "OrderId" are capitalized but
                    // "goodName" is not. For example,
                    // {"type":4,"Price":600,"GoodId":"a","goodName":"b","OrderId":"c"} starts a
                    // payment of price 600 for one item. A missing Price gives 0 and a missing
                    // string gives "".
                    final Integer price = jsonObject.optInt("Price");
                    final String goodId = jsonObject.optString("GoodId");
                    final String goodName = jsonObject.optString("goodName");
                    final String orderId = jsonObject.optString("OrderId");
                    // Bridge calls arrive off the UI thread, so payment and sharing are posted to
                    // it.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            startPay(price, 1, goodId, goodName, orderId);
                        }
                    });
                    break;
                case 8:
                    loginType = 8;
                    final String shareUrl = jsonObject.optString("url");
                    final String shareTitle = jsonObject.optString("title");
                    final String shareImage = jsonObject.optString("image");
                    final String shareDis = jsonObject.optString("text");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            shareHelper.share(activity, shareTitle, shareUrl, shareDis, shareImage);
                        }
                    });
                    break;
                case 99:
                    loginType = 99;
                    AppManager.getInstance().finishAll();
                    String mainTarget = jsonObject.optString("url");
                    Intent mainIntent = new Intent(activity, MainActivity.class);
                    mainIntent.putExtra("url", mainTarget);
                    startActivity(mainIntent);
                    break;
                case 97:
                    loginType = 97;
                    String target = jsonObject.optString("url");
                    String title = jsonObject.optString("title");
                    // Opens a second-level web page with the url and title from the command;
                    // missing keys give empty strings.
                    Intent intent = new Intent(activity, SecondWebActivity.class);
                    intent.putExtra("url", target);
                    intent.putExtra("title", title);
                    startActivity(intent);
                    break;
                case 98:
                    loginType = 98;
                    String userTarget = jsonObject.optString("url");
                    Intent userIntent = new Intent(activity, LoginWebActivity.class);
                    userIntent.putExtra("url", userTarget);
                    startActivity(userIntent);
                    break;
                case 999:
                    loginType = 999;
                    // Shows the raw command JSON as a toast through the main-thread helper,
                    // because this code runs on the bridge thread.
                    ToastUtil.showOnMainThread(jsonParams);
                    break;
            }

        } catch (JSONException e) {
            // Malformed JSON is only printed; the page gets no reply.
            e.printStackTrace();
        }
    }
}
