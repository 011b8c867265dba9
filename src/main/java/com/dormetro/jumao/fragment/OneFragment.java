/*
 * Shows a home screen that is either a row of tabbed web pages or one web page, chosen from the
 * arguments passed to newInstance. onCreateView binds the views and then calls initContent. A
 * non-empty tag list leads to initTabs, which fills a ViewPager with one CommonWebFragment per tag
 * and links a MagicIndicator title bar to it. Otherwise initViews sets up the WebView, loads the
 * url when online and starts the pay library. The page calls into handleJsCall through the JSTest
 * bridge, which picks social login, payment, sharing or another screen by a numeric type; login
 * and payment results go back to the page through callJsResult.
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

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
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
 * @explain 首页
 */
public class OneFragment extends BaseFragment implements PlatformActionListener {
    /**
     * Page address read from the "url" argument in initContent; only the single-page mode loads
     * it.
     */
    private String url;
    /**
     * Null or empty selects the single web page mode; otherwise each entry becomes one tab.
     */
    private List<AppFrameModel.BarTagListBean> barTags;
    @BindView(R.id.indicator_layout)
    LinearLayout indicatorLayout;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.no_content_layout)
    LinearLayout noContentLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    /**
     * Tab titles, kept index-aligned with fragments, so title i and page i come from the same tag.
     */
    private List<String> tagNames = new ArrayList<>();
    /**
     * Rebuilt by initTabs and handed to pagerAdapter; position i is the page for barTags entry i.
     */
    public List<Fragment> fragments = new ArrayList<>();

    protected FragmentListAdapter pagerAdapter;
    @BindView(R.id.web_view_layout)
    RelativeLayout webViewLayout;
    /**
     * Profile from the last onComplete, kept until messageHandler packs it into a UserModel.
     */
    private String nickname, uid, icon;
    private Integer gender;
    /**
     * Platform of the latest login request; onError and onCancel act on this field rather than on
     * their own parameter.
     */
    private Platform platform;
    /**
     * 是否加载失败
     */
    private boolean loadFailed = false;
    /**
     * Type code of the last JS action, -1 until the first one; copied into UserModel.type so the
     * page can tell which login the result belongs to.
     */
    private int actionType = -1;
    private ShareHelper shareHelper = new ShareHelper();


    /**
     * The list is stored as Serializable, so the cast throws ClassCastException unless the caller
     * passes a serializable List such as ArrayList.
     */
    public static OneFragment newInstance(String url, List<AppFrameModel.BarTagListBean> list) {
        OneFragment fragment = new OneFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putSerializable("list", (Serializable) list);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The quantity is fixed at 1 by its one caller. When the pay library answers with an intent
     * that has extras, every extra becomes one JSON field, the object goes to the page through
     * callJsResult, and pay_result_msg is shown as a toast; a null intent or null extras send
     * nothing to the page.
     */
    private void startPay(Integer price, Integer num, String gdId, String goodInfo, String extInfo) {
        GdPay.requestPay(activity, false, price, num, gdId, goodInfo, extInfo, 1, "预留信息", new GdPayListener() {
            @Override
            public void onPayResult(int requestCode, int resultCode, Intent data) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        JSONObject json = new JSONObject();
                        Set<String> keys = bundle.keySet();
                        for (String key : keys) {
                            try {
                                // JSONObject.wrap converts nested maps, collections and arrays and
                                // returns null for a value it cannot wrap, and put with null
                                // leaves that key out; a key whose put throws is logged and
                                // skipped while the others are still sent.
                                json.put(key, JSONObject.wrap(bundle.get(key)));
                            } catch (JSONException e) {
                                Log.e("tag", "pay_params_errors");
                            }
                        }
                        callJsResult(json.toString());
                        boolean isPaySuccess = resultCode == 100;
                        if (isPaySuccess) {
                            ToastUtil.showShort(bundle.getString("pay_result_msg"));
                        } else {
                            ToastUtil.showShort(bundle.getString("pay_result_msg"));
                        }
                    }
                }
            }
        });
    }

    /**
     * 配置indicator
     */
    private void initIndicator(String tagFontColorUnselect, String tagFontColorSelected) {
        // Both colours come from the first tag and go through Color.parseColor, which throws
        // IllegalArgumentException for a string it cannot parse.
        magicIndicator.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows tagNames, which initTabs fills before calling this method.
                return tagNames == null ? 0 : tagNames.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTransitionPagerTitleView.setText(tagNames.get(index));
                scaleTransitionPagerTitleView.setTextSize(18);
                scaleTransitionPagerTitleView.setMinScale(1F);
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor(tagFontColorUnselect));
                scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor(tagFontColorSelected));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager; the indicator follows through the
                        // page-change listeners set up below.
                        viewPager.setCurrentItem(index);
                    }
                });
                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width given here, 20dp wide and
                // 2dp high, in the selected tag colour.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setColors(Color.parseColor(tagFontColorSelected));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0F;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // A ColorDrawable with no colour set is transparent, so the dividers give a 30dp gap
        // between titles.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(activity, 30);
            }
        });
        // Page selections animate the indicator over 300 ms through this helper, while
        // ViewPagerHelper.bind below passes scroll progress to the same indicator.
        final FragmentContainerHelper helper = new FragmentContainerHelper(magicIndicator);
        helper.setDuration(300);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                helper.handlePageSelected(position);
            }
        });
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Needs the bound views, so it must run after ButterKnife.bind in onCreateView.
     */
    private void initContent() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("url");
            barTags = (List<AppFrameModel.BarTagListBean>) arguments.getSerializable("list");
        }
        // With three tags, three tabs are built and the web view layout is hidden; with a null or
        // zero-length list, the single web page is shown and the indicator layout is hidden.
        if (barTags != null && barTags.size() > 0) {
            initTabs();
            indicatorLayout.setVisibility(View.VISIBLE);
            webViewLayout.setVisibility(View.GONE);
        } else {
            initViews();
            indicatorLayout.setVisibility(View.GONE);
            webViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listeners and the JS bridge are installed before loadUrl, so the first page already sees
     * JSTest and its errors are tracked.
     */
    private void initViews() {
        //初始化webview
        configWebView();
        setWebListeners();
        addJsInterface();
        //加载页面
        loadUrlIfOnline();

        //初始化Gdpay
        initGdPay();

    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void configWebView() {
        // The settings turn on JavaScript, file access and DOM storage, and the single-column
        // layout with a wide viewport fits the page to the screen.
        WebSettings settings = webView.getSettings();
        // 设置支持javascript
        settings.setJavaScriptEnabled(true);
        // 设置默认编码
        settings.setDefaultTextEncodingName("gb2312");
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setAllowFileAccess(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // 使页面自适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // LOAD_NO_CACHE fetches every page from the network, ignoring cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
    }

    private void setWebListeners() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new load starts as successful; only errors reported during this load can
                // mark it failed.
                loadFailed = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // loadFailed decides whether the finished load shows the web view or the
                // empty-content view.
                if (!loadFailed) {
                    noContentLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    noContentLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows is given to UrlConfig.openLink, and returning true
                // stops the WebView from loading it by itself.
                UrlConfig.openLink(webView, url);
                return true;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame errors count, so a failed image or script does not replace the
                // page with the empty view.
                if (request.isForMainFrame()) {
                    loadFailed = true;
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title containing "error" in any case, such as "404 Error", marks the load as
                // failed.
                if (!StringUtil.isEmpty(title) && title.toLowerCase().contains("error")) {
                    loadFailed = true;
                }
            }
        });
    }

    /**
     * 如果有网络，加载页面
     */
    private void loadUrlIfOnline() {
        // When offline, the empty view is shown and the url is not loaded here at all.
        if (NetworkUtil.isNetworkConnected(activity)) {
            webView.loadUrl(url);
        } else {
            noContentLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化Gpay
     */
    private void initGdPay() {
        // The two trailing strings are the app id and channel id passed to init; the listener only
        // logs the result code and lets the load continue either way.
        GdPay.init(activity, new GdInitListener() {
            @Override
            public void onInitFinish(int resultCode, String errorMsg) {
                if (resultCode == 0) {//返回码为 0 时，代表初始化失败。
                    Log.e("gdPay", "初始化失败");
                } else if (resultCode == 1) {//返回码为 1 时，代表初始化成功。
                    Log.e("gdPay", "初始化成功");
                } else {//返回码为 0 或 1 以外的情况，代表未知异常。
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
        }, "YOUR_GDPAY_APP_ID", "YOUR_GDPAY_CHANNEL_ID");
    }

    /**
     * 调用js端的onResult方法，把数据传给js端
     *
     * @param resultStr 传给js端的JSON数据
     */
    public void callJsResult(String resultStr) {
        // The string is inserted into the script unchanged, so it must be a JavaScript expression;
        // for example {"uid":"7"} becomes onResult({"uid":"7"}). WebView calls belong on its own
        // thread, and the login result reaches this method through messageHandler.
        webView.evaluateJavascript("onResult(" + resultStr + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                //此处为 js 返回的结果
            }
        });
    }

    public void addJsInterface() {
        // The page reaches this object as window.JSTest and calls JSTest.callApp(jsonText). Since
        // API 17 only methods marked @JavascriptInterface are visible, and these calls come in on
        // a WebView background thread, not the UI thread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void callApp(String jsonStr) {
                handleJsCall(jsonStr);
            }
        }, "JSTest");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding comes before initContent because initContent reads the bound views.
        View view = inflater.inflate(R.layout.fragment_indicator, container, false);
        ButterKnife.bind(this, view);
        initContent();
        return view;
    }

    @OnClick(R.id.img_search)
    public void onViewClicked() {
        Intent intent = new Intent();
        intent.putExtra("url", UrlConfig.searchUrl);
        intent.setClass(activity, SearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void initTabs() {
        // A view made again (after onDestroyView) builds its tabs anew.
        tagNames.clear();
        fragments.clear();
        // Three tags give titles and pages at positions 0, 1 and 2, each page loading that tag's
        // tagPageUrl.
        for (int i = 0; i < barTags.size(); i++) {
            tagNames.add(barTags.get(i).tagName);
            fragments.add(CommonWebFragment.newInstance(barTags.get(i).tagPageUrl));
        }
        // The child fragment manager nests the tab pages in this fragment's lifecycle.
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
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
        //当前页左右各保留两页
        viewPager.setOffscreenPageLimit(2);
        // Index 0 is safe because initContent calls initTabs only for a non-empty list.
        initIndicator(barTags.get(0).tagFontColorUnselect, barTags.get(0).tagFontColorSelected);
    }


    /**
     * 处理js代码的调用
     *
     * @param jsonParams 参数
     */
    private void handleJsCall(String jsonParams) {
        // Runs on the bridge thread, so the UI work below is posted with runOnUiThread.
        Log.e("jsonParams====" + this.getClass().getName(), jsonParams);
        final Integer type;
        String url;
        try {
            JSONObject object = new JSONObject(jsonParams);
            // optInt gives 0 when type is missing or not a number, and 0 falls to default, which
            // does nothing.
            type = object.optInt("type");
            switch (type) {
                case 1:
                    actionType = 1;
                    // Cases 1 to 3 request the user profile from the chosen social platform; the
                    // answer comes back in onComplete, onError or onCancel on this fragment.
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                    platform.setPlatformActionListener(this);
                    platform.showUser(null);
                    break;
                case 2:
                    actionType = 2;
                    platform = ShareSDK.getPlatform(QQ.NAME);
                    platform.setPlatformActionListener(this);
                    platform.showUser(null);
                    break;
                case 3:
                    actionType = 3;
                    platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    platform.setPlatformActionListener(this);
                    platform.showUser(null);
                    break;
                case 4:
                    actionType = 4;
                    //向我的产品提出订单参数
                    final Integer Price = object.optInt("Price");
                    final String GoodId = object.optString("GoodId");
                    final String goodName = object.optString("goodName");
                    final String OrderId = object.optString("OrderId");

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startPay(Price, 1, GoodId, goodName, OrderId);
                        }
                    });
                    break;
                case 98:
                    actionType = 98;
                    url = object.optString("url");
                    Intent intent = new Intent(activity, LoginWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    break;
                case 99:
                    actionType = 99;
                    // Every other activity is closed before MainActivity is started with the given
                    // url.
                    AppManager.getInstance().finishAll();
                    url = object.optString("url");
                    intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    break;
                case 97:
                    actionType = 97;
                    url = object.optString("url");
                    String title = object.optString("title");
                    intent = new Intent(activity, SecondWebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    startActivity(intent);
                    break;
                case 999:
                    actionType = 999;
                    // Shows the raw JSON text the page sent as a toast.
                    ToastUtil.showOnMainThread(jsonParams);
                    break;
                case 8:
                    actionType = 8;
                    final String image = object.optString("image");
                    final String shareUrl = object.optString("url");
                    final String text = object.optString("text");
                    final String shareTitle = object.optString("title");
                    //分享
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Title, link, text and image come from the page's JSON; a missing
                            // field arrives as an empty string.
                            shareHelper.share(activity, shareTitle, shareUrl, text, image);
                        }
                    });
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // Text that is not valid JSON is logged and ignored, and the page receives no answer.
            e.printStackTrace();
        }
    }


    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // For gender, the platform database is read first and the raw "sex" value from the
        // response second. "m" or "0" becomes 0; anything else becomes 1, including a missing key,
        // which String.valueOf turns into "null".
        PlatformDb dbs = platform.getDb();
        final String Gender;
        String gender = dbs.getUserGender();
        if (gender == null || StringUtil.isEmpty(gender)) {
            Gender = String.valueOf(hashMap.get("sex"));//从返回数据中取性别
        } else {
            Gender = gender;
        }
        if (Gender.equals("m") || Gender.equals("0")) {
            this.gender = 0;
        } else {
            this.gender = 1;
        }
        icon = dbs.getUserIcon();
        nickname = dbs.getUserName();
        uid = dbs.getUserId();
        // This may be called on a thread owned by the share library, so the result is handed to
        // messageHandler instead of calling the WebView here.
        messageHandler.sendEmptyMessage(1);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Clears the account of the platform held in the field; the page is sent no result.
        this.platform.removeAccount(true);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Same as onError: the account is removed and the page receives nothing.
        this.platform.removeAccount(true);
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 packs the profile from onComplete and the latest actionType into
                    // JSON and passes it to the page's onResult.
                    UserModel userModel = new UserModel();
                    userModel.type = actionType;
                    userModel.uid = uid;
                    userModel.nickname = nickname;
                    userModel.icon = icon;
                    userModel.gender = gender;
                    callJsResult(JsonUtil.toJson(userModel));
                    break;
                default:
                    break;
            }
        }
    };
}
