/*
 * Hosts either a row of tabbed web pages or a single WebView, and the fragment arguments decide
 * which when the view is created. In single-page mode the page runs with JavaScript on and can
 * call a bridge object named JSTest. Each JSON message it sends through callApp is dispatched on
 * its integer type to social login, payment, sharing or opening another screen. Login and payment
 * results go back to the page through callJs, which calls the page's onResult function. The web
 * clients share the loadError flag to decide whether the page or the no-content view is shown.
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
 * Serves as the listener for ShareSDK login requests, so the showUser calls started in
 * handleJsCall report back to onComplete, onCancel and onError here.
 */
public class FiveFragment extends BaseFragment implements PlatformActionListener {

    /**
     * Message code that onComplete posts to handler; any other code is ignored.
     */
    private final static int LOGIN_SUCCESS = 1;
    @BindView(R.id.indicator_layout)
    LinearLayout indicatorLayout;
    @BindView(R.id.web_view_layout)
    RelativeLayout webViewLayout;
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
    /**
     * Page loaded in single-page mode, and loaded again by reloadWeb; stays null if no arguments
     * were set.
     */
    private String url;
    /**
     * Tab captions, kept index-aligned with fragments so that tapping title i shows page i.
     */
    private List<String> titles = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Set by a main-frame error or an error-looking title, cleared at each page start, and read
     * when the page finishes to pick which view is visible.
     */
    private boolean loadError = false;
    /**
     * Type of the last bridge command, -1 before any; copied into the UserModel sent after a
     * social login.
     */
    private int loginType = -1;
    private ShareHelper shareHelper = new ShareHelper();
    /**
     * Platform of the most recent login request; onCancel and onError remove the account stored
     * for this platform.
     */
    private Platform platform;
    private String nickname;
    private String icon;
    private String uid;
    /**
     * Boxed so it is null until a login completes, then 0 or 1.
     */
    private Integer gender;
    protected FragmentListAdapter pagerAdapter;
    /**
     * Tab definitions from the arguments; a non-empty list selects tab mode.
     */
    private List<AppFrameModel.BarTagListBean> barTags;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN_SUCCESS:
                    UserModel user = new UserModel();
                    user.type = loginType;
                    user.uid = uid;
                    user.nickname = nickname;
                    user.icon = icon;
                    user.gender = gender;
                    String jsonFromBean = JsonUtil.toJson(user);
                    callJs(jsonFromBean);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Puts url and tags in the arguments so they survive fragment recreation. The list is cast to
     * Serializable, so it must be a serializable implementation such as ArrayList, or the cast
     * throws.
     */
    public static FiveFragment newInstance(String url, List<AppFrameModel.BarTagListBean> barTags) {
        FiveFragment fragment = new FiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putSerializable("list", (Serializable) barTags);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 发起支付，支付结果回传给网页
     */
    private void requestPay(Integer orderPrice, Integer count, String productId, String productDesc, String orderIdHuoBan) {
        // Copies every extra of the result Intent into a JSON object through JSONObject.wrap and
        // passes it to the page unchanged; a null Intent or null extras send nothing and show no
        // toast.
        GdPayListener gdPayListener = new GdPayListener() {
            @Override
            public void onPayResult(int requestCode, int resultCode, Intent data) {
                Bundle bundle;
                if (data != null) {
                    bundle = data.getExtras();
                    if (bundle != null) {
                        JSONObject jsonObject = new JSONObject();
                        Set<String> keys = bundle.keySet();
                        for (String key : keys) {
                            try {
                                jsonObject.put(key, JSONObject.wrap(bundle.get(key)));
                            } catch (JSONException e) {
                                Log.e("tag", "pay_params_errors");
                            }
                        }
                        callJs(jsonObject.toString());
                        boolean payStatus = (resultCode == 100);
                        if (payStatus) {
                            ToastUtil.showShort(bundle.getString("pay_result_msg"));
                        } else {
                            ToastUtil.showShort(bundle.getString("pay_result_msg"));
                        }
                    }
                }
            }
        };
        // Reached on the UI thread, because handleJsCall posts requestPay with runOnUiThread;
        // count is always 1.
        GdPay.requestPay(activity, false, orderPrice, count, productId, productDesc, orderIdHuoBan, 1, "预留信息", gdPayListener);
    }

    /**
     * Builds one title per entry in titles, each with equal weight and an 18sp size. A 20dp by 2dp
     * line sits under the selected title. Both colours go through Color.parseColor, so a malformed
     * colour string throws IllegalArgumentException.
     */
    private void initIndicator(String fontColorNormal, String selectedColor) {
        magicIndicator.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView transitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                transitionPagerTitleView.setText(titles.get(index));
                transitionPagerTitleView.setTextSize(18f);
                transitionPagerTitleView.setMinScale(1.0f);
                transitionPagerTitleView.setNormalColor(Color.parseColor(fontColorNormal));
                transitionPagerTitleView.setSelectedColor(Color.parseColor(selectedColor));
                transitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, and the binding at the end of this
                        // method then moves the indicator to match.
                        viewPager.setCurrentItem(index);
                    }
                });
                return transitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 20dp width set below instead of the
                // title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setColors(Color.parseColor(selectedColor));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1f;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers go only between titles, never at the ends. The ColorDrawable has no colour set,
        // so it draws nothing and only adds 75dp of space.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(activity, 75);
            }
        });
        // Feeds pager scroll and selection events to the indicator; without it the indicator would
        // not follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Picks the mode. A non-empty tag list builds tabs and hides the web layout. A null or empty
     * list, or missing arguments, set up the single WebView instead. Must run after view binding,
     * since both branches touch bound views.
     */
    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("url");
            // Unchecked cast of the list stored by newInstance.
            barTags = (List<AppFrameModel.BarTagListBean>) arguments.getSerializable("list");
        }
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
     * Settings, clients and the bridge are installed before loadUrl so the first page load already
     * uses them; payment init happens only in single-page mode.
     */
    private void initViews() {
        configWebSettings();
        setWebClients();
        addJsBridge();
        loadWebContent();
        initGdPay();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void configWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Pages that declare no charset are decoded as gb2312.
        webSettings.setDefaultTextEncodingName("gb2312");
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setAllowFileAccess(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // LOAD_NO_CACHE fetches every page from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
    }

    private void setWebClients() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // At this point loadError reflects any main-frame error or error title seen since
                // onPageStarted.
                if (!loadError) {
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
                // Cleared here so an earlier failed load does not hide a new one.
                loadError = false;

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures count; a failed image or script leaves the page
                // visible.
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
                // Cancelling stops the load on any certificate error instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is passed to UrlConfig.openLink, and returning true stops the
                // WebView from loading it itself.
                UrlConfig.openLink(webView, url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!StringUtil.isEmpty(title)) {
                    // The check ignores case, so a page titled "404 Error" marks the load as
                    // failed.
                    if (title.toLowerCase().contains("error")) {
                        loadError = true;
                    }
                }
            }
        });
    }

    private void loadWebContent() {
        // With no network the load is skipped and the no-content view is shown at once; reloadWeb
        // runs this again to retry.
        if (NetworkUtil.isNetworkConnected(activity)) {
            webView.loadUrl(url);
        } else {
            noContentLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    private void initGdPay() {
        // Both update callbacks return false. The onInitFinish code is only logged: 0 as failure,
        // 1 as success, any other value as unknown.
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
            public void onInitFinish(int code, String message) {
                switch (code) {
                    case 0:
                        Log.e("gdPay", "初始化失败");
                        break;
                    case 1:
                        Log.e("gdPay", "初始化成功");
                        break;
                    default:
                        Log.e("gdPay", "未知异常，请联系开发");
                        break;
                }
            }
        }, "YOUR_GDPAY_APP_ID", "YOUR_GDPAY_APP_KEY");
    }

    /**
     * Runs on the WebView's JavaScript thread, not the UI thread, which is why payment and sharing
     * are posted with runOnUiThread. optInt gives 0 for a missing or non-numeric type, which falls
     * to default and does nothing. Malformed JSON is caught and only printed.
     */
    private void handleJsCall(String jsonParams) {
        Log.e("jsonParams====" + this.getClass().getName(), jsonParams);
        Integer type;
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            type = jsonObject.optInt("type");
            switch (type) {
                case 1://微信登录
                    loginType = 1;
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                    platform.setPlatformActionListener(this);
                    // showUser(null) requests the user's profile, and the result arrives in this
                    // fragment's onComplete, onCancel or onError.
                    platform.showUser(null);
                    break;
                case 2://QQ登录
                    loginType = 2;
                    platform = ShareSDK.getPlatform(QQ.NAME);
                    platform.setPlatformActionListener(this);
                    platform.showUser(null);
                    break;
                case 3://微博登录
                    loginType = 3;
                    platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    platform.setPlatformActionListener(this);
                    platform.showUser(null);
                    break;
                case 4://支付
                    loginType = 4;
                    // Missing fields default to 0 or an empty string rather than failing.
                    final Integer price = jsonObject.optInt("Price");
                    final String goodId = jsonObject.optString("GoodId");
                    final String goodName = jsonObject.optString("goodName");
                    final String orderId = jsonObject.optString("OrderId");
                    // Payment and sharing both open UI, so they are posted from the bridge thread
                    // to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestPay(price, 1, goodId, goodName, orderId);
                        }
                    });
                    break;
                case 8://分享
                    loginType = 8;
                    final String image = jsonObject.optString("image");
                    final String shareUrl = jsonObject.optString("url");
                    final String desc = jsonObject.optString("text");
                    final String title = jsonObject.optString("title");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            shareHelper.share(activity, title, shareUrl, desc, image);
                        }
                    });
                    break;
                case 97://二级页面跳转
                    loginType = 97;
                    String childWebUrl = jsonObject.optString("url");
                    String second_title = jsonObject.optString("title");
                    // A missing url or title reaches the second screen as an empty string.
                    Intent intent97 = new Intent(activity, SecondWebActivity.class);
                    intent97.putExtra("url", childWebUrl);
                    intent97.putExtra("title", second_title);
                    startActivity(intent97);
                    break;
                case 98://登录页面跳转
                    loginType = 98;
                    String loginUrl = jsonObject.optString("url");
                    Intent intent98 = new Intent(activity, LoginWebActivity.class);
                    intent98.putExtra("url", loginUrl);
                    startActivity(intent98);
                    break;
                case 99://web页面跳转
                    loginType = 99;
                    AppManager.getInstance().finishAll();
                    String url99 = jsonObject.optString("url");
                    Intent intent99 = new Intent(activity, MainActivity.class);
                    intent99.putExtra("url", url99);
                    startActivity(intent99);
                    break;
                case 999://提示参数
                    loginType = 999;
                    // Echoes the whole received JSON text back as a toast.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_indicator, container, false);
        ButterKnife.bind(this, view);
        initArguments();
        return view;
    }

    public void addJsBridge() {
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void callApp(String json) {
                handleJsCall(json);
            }
        }, "JSTest");
    }

    /**
     * Creates one CommonWebFragment per tag in list order; barTags must be non-empty, since the
     * indicator colours come from the first tag.
     */
    protected void initTabs() {
        // A view made again (after onDestroyView) builds its tabs anew.
        titles.clear();
        fragments.clear();
        for (int i = 0; i < barTags.size(); i++) {
            titles.add(barTags.get(i).tagName);
            fragments.add(CommonWebFragment.newInstance(barTags.get(i).tagPageUrl));
        }

        // The child fragment manager makes the tab pages belong to this fragment rather than to
        // the activity.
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
        // Keeps up to two pages on each side of the current one alive, so nearby tab pages are not
        // rebuilt when the user swipes.
        viewPager.setOffscreenPageLimit(2);
        initIndicator(barTags.get(0).tagFontColorUnselect, barTags.get(0).tagFontColorSelected);
    }

    /**
     * The result is pasted in as script text, so it must be valid JavaScript. For example,
     * {"uid":"42"} runs onResult({"uid":"42"}). The value the script returns is ignored.
     */
    public void callJs(String result) {
        webView.evaluateJavascript("onResult(" + result + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    /**
     * Rechecks the network before loading url again.
     */
    public void reloadWeb() {
        loadWebContent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Removes the account stored for the last requested platform.
        this.platform.removeAccount(true);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // If the DB has no gender, the raw "sex" field of the response is used. "m" or "0" maps to
        // 0, and anything else maps to 1. A missing key becomes the text "null" and so also maps
        // to 1.
        PlatformDb platDB = plat.getDb();//获取数平台数据DB
        String gender = platDB.getUserGender();//通过DB获取性别，可能produce null空指针
        if (gender == null || StringUtil.isEmpty(gender)) {
            gender = String.valueOf(res.get("sex"));
        }
        if (gender.equals("m") || gender.equals("0")) {
            this.gender = 0;//0是男，1是女
        } else {
            this.gender = 1;
        }
        //通过DB获取各种数据
        icon = platDB.getUserIcon();
        nickname = platDB.getUserName();
        uid = platDB.getUserId();
        // Posted to handler rather than calling callJs here, so the script call happens on the
        // handler's thread.
        handler.sendEmptyMessage(LOGIN_SUCCESS);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Same cleanup as onCancel; the error is not reported to the page.
        this.platform.removeAccount(true);
    }

    @OnClick(R.id.img_search)
    public void onViewClicked() {
        Intent intent = new Intent();
        intent.putExtra("url", UrlConfig.searchUrl);
        intent.setClass(activity, SearchActivity.class);
        startActivity(intent);
    }
}
