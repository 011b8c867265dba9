/*
 * Shows either a row of swipeable web-page tabs or a single web page, chosen by the arguments
 * passed to newInstance. A non-empty tag list makes initPages fill tagNames and pageFragments,
 * build a pager of CommonWebFragment pages and tie a title indicator to it. Otherwise the web view
 * is configured, a JavaScript bridge named JSTest is exposed, and GdPay is initialised. Script
 * calls the bridge with JSON whose "type" picks a social login, a payment, a share or a jump to
 * another activity. Login and payment results come back through listener callbacks and are pushed
 * into the page by calling its onResult function.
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
 * Implements PlatformActionListener so the social platforms started in handleJsCall report back to
 * onComplete, onCancel and onError on this fragment.
 */
public class TwoFragment extends BaseFragment implements PlatformActionListener {

    @BindView(R.id.indicator_layout)
    LinearLayout indicatorLayout;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.web_view_layout)
    RelativeLayout webViewLayout;
    @BindView(R.id.no_content_layout)
    LinearLayout noContentLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Tab descriptions read from the "list" argument; when this is null or empty the fragment
     * shows the single web page instead.
     */
    private List<AppFrameModel.BarTagListBean> barTags;
    /**
     * Titles and pages stay index-aligned: entry i of each is built from barTags entry i, and the
     * indicator and pager both rely on that.
     */
    private List<String> tagNames = new ArrayList<>();
    public List<Fragment> pageFragments = new ArrayList<>();
    private String url;
    protected FragmentListAdapter pagerAdapter;
    /**
     * Set by a failed main-frame request or an error-like page title, and reset at each page
     * start; onPageFinished reads it to choose between the web view and the no-content layout.
     */
    private boolean loadError = false;
    /**
     * Type code of the latest handled bridge call, copied into the UserModel sent back after a
     * social login; stays -1 until such a call arrives.
     */
    private int loginType = -1;
    /**
     * Platform of the most recent login request; onCancel and onError remove its stored account.
     */
    private Platform platform;
    /**
     * icon, gender, nickname and uid are written in onComplete and read later by the handler when
     * it builds the reply for the page.
     */
    private String icon;
    private Integer gender;
    private String nickname;
    private String uid;
    private ShareHelper helper = new ShareHelper();

    /**
     * Stores url under "url" and the tags under "list"; the cast needs a list that implements
     * Serializable, such as ArrayList, or it throws ClassCastException.
     */
    public static TwoFragment newInstance(String url, List<AppFrameModel.BarTagListBean> barTags) {
        TwoFragment fragment = new TwoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putSerializable("list", (Serializable) barTags);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_indicator, container, false);
        // Views must be bound before readArguments, because it changes layout visibility and sets
        // up the web view.
        ButterKnife.bind(this, view);
        readArguments();
        return view;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            barTags = (List<AppFrameModel.BarTagListBean>) bundle.getSerializable("list");
        }
        // Example: a list of three tags gives three pager pages with the web layout hidden; a null
        // or empty list gives web mode with the tab layout hidden.
        if (barTags != null && barTags.size() > 0) {
            initPages();
            indicatorLayout.setVisibility(View.VISIBLE);
            webViewLayout.setVisibility(View.GONE);
        } else {
            initWebView();
            indicatorLayout.setVisibility(View.GONE);
            webViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Settings and clients are set before the bridge is added; no page is loaded here, so the web
     * view stays empty until reload is called.
     */
    private void initWebView() {
        configureWebSettings();
        setWebClients();
        addJsInterface();
        initGdPay();
    }

    /**
     * JavaScript must be enabled for the callApp bridge and the onResult calls to work; with
     * LOAD_NO_CACHE every load goes to the network.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void configureWebSettings() {
        final WebSettings webSettings = webView.getSettings();
        //启用JS
        webSettings.setJavaScriptEnabled(true);
        //设置默认的文本编码名称
        webSettings.setDefaultTextEncodingName("gb2312");
        //设置布局的缩放类型
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        //允许文件访问
        webSettings.setAllowFileAccess(true);
        //设置文本的大小
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        //设置排版算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置缓存模式 LOAD_NO_CACHE:不管有无网络都不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //扩大html的内容到适合预置在webview中，或者到就适合webview的.这个方法畅通就当html的内容是宽视口的tag.
        webSettings.setUseWideViewPort(true);
        //启用DOM storage Api;
        webSettings.setDomStorageEnabled(true);
    }

    private void setWebClients() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page starts as not failed, so an error on an earlier page cannot hide
                // this one.
                loadError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Example: a main-frame connection failure sets loadError in onReceivedError, so
                // when loading finishes the no-content layout is shown and the web view hidden.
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
                // Failures of sub-resources such as images are ignored; only a failed main
                // document marks the page as failed.
                if (request.isForMainFrame()) {
                    loadError = true;
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load on any certificate error instead of going on.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the web view from following the link by itself; where it
                // goes is up to UrlConfig.openLink.
                UrlConfig.openLink(webView, url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty or null titles are skipped; a title containing "error" in any case, such
                // as "404 Error", marks the load failed, which takes effect when this arrives
                // before onPageFinished.
                if (StringUtil.isEmpty(title))
                    return;
                if (title.toLowerCase().contains("error")) {
                    loadError = true;
                }
            }
        });
    }

    private void loadUrlIfOnline() {
        // Offline, the no-content layout is shown at once and no load is tried.
        if (NetworkUtil.isNetworkConnected(activity)) {
            webView.loadUrl(url);
        } else {
            noContentLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    private void initGdPay() {
        // Result code 1 is logged as success, 0 as failure and any other value as unknown; nothing
        // else reads the result, and both update hooks return false.
        GdPay.init(activity, new GdInitListener() {
            @Override
            public void onInitFinish(int resultCode, String msg) {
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

            @Override
            public boolean onUpdateStart() {
                return false;
            }
        }, "YOUR_GDPAY_APP_ID", "YOUR_GDPAY_CHANNEL_ID");
    }

    public void addJsInterface() {
        // Script reaches this object as JSTest; callApp runs on a WebView background thread rather
        // than the main thread, so handleJsCall posts UI work with runOnUiThread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void callApp(String jsonParams) {
                handleJsCall(jsonParams);
            }

        }, "JSTest");
    }

    /**
     * Dispatches on the integer "type"; a missing or non-numeric type gives 0 from optInt and
     * falls to default, and malformed JSON is only printed through the caught JSONException.
     */
    private void handleJsCall(String jsonParams) {
        Log.e("jsonParams====" + this.getClass().getName(), jsonParams);
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            Integer type = jsonObject.optInt("type");
            switch (type) {
                // Types 1 to 3 ask a social platform for user info; the answer arrives in
                // onComplete, onCancel or onError because this fragment is set as listener before
                // showUser.
                case 1:
                    loginType = 1;
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                    platform.setPlatformActionListener(this);
                    platform.showUser(null);
                    break;
                case 2:
                    loginType = 2;
                    platform = ShareSDK.getPlatform(QQ.NAME);
                    platform.setPlatformActionListener(this);
                    platform.showUser(null);
                    break;
                case 3:
                    loginType = 3;
                    platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    platform.setPlatformActionListener(this);
                    platform.showUser(null);
                    break;
                case 4:
                    loginType = 4;
                    // Missing fields become 0 for Price and empty strings for the text fields, and
                    // count is always 1; payment is started on the main thread since this code
                    // runs on the bridge thread.
                    final Integer price = jsonObject.optInt("Price");//价格
                    final Integer count = 1;
                    final String goodId = jsonObject.optString("GoodId");
                    final String goodName = jsonObject.optString("goodName");//商品名字
                    final String orderId = jsonObject.optString("OrderId");//订单号
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestPay(price, count, goodId, goodName, orderId);
                        }
                    });
                    break;
                case 8:
                    loginType = 8;
                    final String image = jsonObject.optString("image");
                    final String shareUrl = jsonObject.optString("url");
                    final String text = jsonObject.optString("text");
                    final String title = jsonObject.optString("title");
                    // Sharing also goes to the main thread, with the page's title, url, text and
                    // image passed straight to ShareHelper.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            helper.share(activity, title, shareUrl, text, image);
                        }
                    });
                    break;
                case 97:
                    loginType = 97;
                    String urlToBeLoaded = jsonObject.optString("url");
                    String titleToSet = jsonObject.optString("title");
                    // Type 97 opens SecondWebActivity with the url and title taken from the page.
                    Intent intentToSecondWeb = new Intent(activity, SecondWebActivity.class);
                    intentToSecondWeb.putExtra("url", urlToBeLoaded);
                    intentToSecondWeb.putExtra("title", titleToSet);
                    startActivity(intentToSecondWeb);
                    break;
                case 98:
                    loginType = 98;
                    String urlToLogin = jsonObject.optString("url");
                    // Type 98 opens LoginWebActivity with the page-supplied url.
                    Intent intentLogin = new Intent(activity, LoginWebActivity.class);
                    intentLogin.putExtra("url", urlToLogin);
                    startActivity(intentLogin);
                    break;
                case 99:
                    loginType = 99;
                    // Type 99 finishes every activity tracked by AppManager before starting
                    // MainActivity with the new url.
                    AppManager.getInstance().finishAll();
                    String urlToMain = jsonObject.optString("url");
                    Intent intentMain = new Intent(activity, MainActivity.class);
                    intentMain.putExtra("url", urlToMain);
                    startActivity(intentMain);
                    break;
                case 999:
                    loginType = 999;
                    // Type 999 shows the raw JSON text as a toast.
                    ToastUtil.showOnMainThread(jsonParams);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void initPages() {
        // A view made again (after onDestroyView) builds its tabs anew.
        tagNames.clear();
        pageFragments.clear();
        // Page i loads barTags[i].tagPageUrl in its own CommonWebFragment and is titled with
        // barTags[i].tagName.
        for (int i = 0; i < barTags.size(); i++) {
            tagNames.add(barTags.get(i).tagName);
            pageFragments.add(CommonWebFragment.newInstance(barTags.get(i).tagPageUrl));
        }
        // The child fragment manager keeps the page fragments tied to this fragment's lifecycle.
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), pageFragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        // Keeps two pages on each side alive; with five tags and page 2 selected, pages 0 to 4 all
        // stay created.
        viewPager.setOffscreenPageLimit(2);

        // Colours for every title come from the first tag only; readArguments ensures the list is
        // non-empty, and both strings must be valid for Color.parseColor or it throws
        // IllegalArgumentException.
        setupIndicator(barTags.get(0).tagFontColorUnselect, barTags.get(0).tagFontColorSelected);
    }

    private void setupIndicator(final String normalColor, final String selectedColor) {
        magicIndicator.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Count follows tagNames, so the indicator shows one title per pager page.
                return tagNames == null ? 0 : tagNames.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tagNames.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setMinScale(1.0f);
                simplePagerTitleView.setNormalColor(Color.parseColor(normalColor));
                simplePagerTitleView.setSelectedColor(Color.parseColor(selectedColor));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A title click moves the pager; ViewPagerHelper.bind below makes the
                        // indicator follow swipes too.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 20dp by 2dp underline in the selected colour instead
                // of matching the title width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 20));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
                linePagerIndicator.setColors(Color.parseColor(selectedColor));
                return linePagerIndicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // Equal weights give every title the same share of width.
                return 1.0f;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // An uncoloured ColorDrawable with a 75dp intrinsic width works as a transparent 75dp gap
        // between titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(activity, 75);
            }
        });
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * str is inserted as raw script, so it must be a valid JavaScript expression such as a JSON
     * object: {"type":1} becomes onResult({"type":1}). evaluateJavascript must be called on the
     * main thread, and the returned value is ignored.
     */
    public void sendResultToWeb(String str) {
        webView.evaluateJavascript("onResult(" + str + ")",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        onResultString(value);
                    }

                    public void onResultString(String value) {
                    }
                });
    }

    /**
     * Public entry point that loads the single page, subject to the network check.
     */
    public void reload() {
        loadUrlIfOnline();
    }

    @OnClick(R.id.img_search)
    public void onViewClicked() {
        // Opens the search screen with UrlConfig.searchUrl.
        Intent intent = new Intent();
        intent.putExtra("url", UrlConfig.searchUrl);
        intent.setClass(activity, SearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCancel(Platform cancelledPlatform, int action) {
        // Clears the stored authorisation of the current platform, so the next login asks again.
        platform.removeAccount(true);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        //在这里获取用户资料
        PlatformDb db = platform.getDb(); //获取平台数据DB
        // Gender comes from the platform database, or from the raw "sex" entry when that is empty;
        // "m" or "0" map to 0 and anything else maps to 1, including "null" when the key is
        // absent.
        String SEX = db.getUserGender();
        if (SEX == null || StringUtil.isEmpty(SEX)) {
            SEX = String.valueOf(hashMap.get("sex"));
        }
        if (SEX.equals("m") || SEX.equals("0")) {
            gender = 0;
        } else {
            gender = 1;
        }
        icon = db.getUserIcon();
        nickname = db.getUserName();
        uid = db.getUserId();
        // Profile fields are stored first, then message 1 asks the handler to send them to the
        // page.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(Platform failedPlatform, int action, Throwable throwable) {
        platform.removeAccount(true);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    //返回登陆用户信息给网页
                    UserModel userModel = new UserModel();
                    // type is the latest bridge call's code, for example 2 after a QQ login
                    // request.
                    userModel.type = loginType;
                    userModel.uid = uid;
                    userModel.nickname = nickname;
                    userModel.icon = icon;
                    userModel.gender = gender;
                    sendResultToWeb(JsonUtil.toJson(userModel));
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void requestPay(Integer price, Integer count, final String goodId, String goodName, final String orderId) {
        GdPay.requestPay(activity, false, price, count, goodId, goodName, orderId,
                1, "预留信息", new GdPayListener() {
                    @Override
                    public void onPayResult(int requestCode, int resultCode, Intent data) {
                        // Each extra of the result intent is copied into a JSON object and sent to
                        // the page whatever the result code; a failing put is logged and the loop
                        // goes on.
                        if (data != null) {
                            final Bundle extras = data.getExtras();
                            if (extras != null) {
                                JSONObject jsonObject = new JSONObject();
                                Set<String> keys = extras.keySet();
                                for (String key : keys) {
                                    try {
                                        jsonObject.put(key, JSONObject.wrap(extras.get(key)));
                                    } catch (JSONException e) {
                                        Log.e("tag", "pay_params_errors");
                                    }
                                }
                                sendResultToWeb(jsonObject.toString());
                                // Result code 100 counts as success; both outcomes show the
                                // pay_result_msg extra as a short toast.
                                boolean isSuccess = resultCode == 100;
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
}
