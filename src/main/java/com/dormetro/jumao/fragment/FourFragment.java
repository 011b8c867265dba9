/*
 * Hosts one of two screens chosen from its arguments: a row of tabs over a ViewPager of
 * CommonWebFragment pages when a tag list is given, or a single WebView otherwise. In WebView mode
 * the page reaches native code by calling JSTest.callApp with a JSON string. handleJsCall
 * dispatches on that string's type field to third-party login, GdPay payment, sharing, or opening
 * other activities. Login and payment results travel back to the page through sendResultToJs,
 * which calls the page's onResult function. The loadFailed flag is shared by both web clients and
 * decides whether onPageFinished shows the page or the no-content layout.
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

public class FourFragment extends BaseFragment implements PlatformActionListener {

    protected FragmentListAdapter pagerAdapter;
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
    @BindView(R.id.web_view_layout)
    RelativeLayout webViewLayout;
    private List<AppFrameModel.BarTagListBean> barTags;
    private List<String> tabTitles = new ArrayList<>();
    public List<Fragment> tabFragments = new ArrayList<>();
    /**
     * Cleared at each onPageStarted, so a failure counts only for the page currently being loaded.
     */
    private boolean loadFailed = false;
    private String url;
    /**
     * Stays -1 until the page makes its first call. handleJsCall then stores the call's type code,
     * and the login result copies it into UserModel.type so the page can tell which platform (1, 2
     * or 3) answered.
     */
    private int type = -1;

    //第三方登录
    private Platform platform;
    /**
     * nickname, icon, gender and uid are filled by onComplete and read by the handler when it
     * builds the login result; gender is 0 or 1, as mapped there.
     */
    private String nickname;
    private String icon;
    private Integer gender;
    private String uid;
    private ShareHelper shareHelper = new ShareHelper();

    /**
     * Created in a field initializer with no Looper argument, so it binds to the Looper of the
     * thread that constructs the fragment. onComplete sends message 1 here so that the login
     * result is built and passed to the WebView on that thread, not on the thread that delivered
     * the callback.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    UserModel userModel = new UserModel();
                    userModel.type = type;
                    userModel.uid = uid;
                    userModel.nickname = nickname;
                    userModel.icon = icon;
                    userModel.gender = gender;
                    sendResultToJs(JsonUtil.toJson(userModel));
                }
            }
        }
    };

    public FourFragment() {
    }

    /**
     * The list is cast to Serializable, so it must be a serializable implementation such as
     * ArrayList, or the cast throws ClassCastException. loadArguments reads both values back under
     * the same keys.
     */
    public static FourFragment newInstance(String url, List<AppFrameModel.BarTagListBean> barTags) {
        FourFragment fragment = new FourFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putSerializable("list", (Serializable) barTags);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 聚宝卡支付方法
     */
    private void requestPay(Integer price, Integer num, String goodId, String goodTitle, String cpOrderNo) {
        // The listener turns every extra of the result Intent into one JSON object, hands it to
        // the page, then shows the pay_result_msg extra as a toast. A null Intent, or one without
        // extras, ends the callback with nothing sent to the page.
        GdPay.requestPay(activity, false, price, num,
                goodId, goodTitle, cpOrderNo, 1, "预留信息", new GdPayListener() {

                    @Override
                    public void onPayResult(int requestCode, int resultCode, Intent data) {
                        if (data == null) {
                            return;
                        }
                        Bundle bundle = data.getExtras();
                        if (bundle == null) {
                            return;
                        }
                        JSONObject object = new JSONObject();
                        for (String key : bundle.keySet()) {
                            try {
                                // JSONObject.wrap converts collections, arrays and primitives. A
                                // value it cannot convert comes back null, and put then leaves
                                // that key out. A JSONException is only logged, so the remaining
                                // keys still go through.
                                object.put(key, JSONObject.wrap(bundle.get(key)));
                            } catch (JSONException e) {
                                Log.e("tag","pay_params_errors");
                            }
                        }
                        // Sent before the toast, whatever the result code.
                        sendResultToJs(object.toString());

                        boolean paySuccess = resultCode == 100;
                        if (paySuccess) {
                            ToastUtil.showShort(bundle.getString("pay_result_msg"));
                        } else {
                            ToastUtil.showShort(bundle.getString("pay_result_msg"));
                        }
                    }
                });

    }


    /**
     * Both colors go through Color.parseColor, so each must be a form it accepts, such as #RRGGBB
     * or #AARRGGBB. Otherwise IllegalArgumentException is thrown when a title or indicator view is
     * built.
     */
    private void setupIndicator(final String normalColor, final String selectedColor) {
        magicIndicator.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads tabTitles live, so setupTabs fills the list before this adapter is
                // attached.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTransitionPagerTitleView.setText(tabTitles.get(index));
                scaleTransitionPagerTitleView.setTextSize(18);
                scaleTransitionPagerTitleView.setMinScale(1.0f);
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor(normalColor));
                scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor(selectedColor));
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager; the pager's scrolling then moves the
                        // indicator through the binding made at the end of this method.
                        viewPager.setCurrentItem(index);

                    }
                });
                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY uses the width given below instead of the title's width, so the
                // line under the selected title is always 20dp wide and 2dp high.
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
                return 1.0f;
            }

        });
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The dividers are transparent spacers. A ColorDrawable with no color set draws nothing,
        // and its 75dp intrinsic width is what LinearLayout reserves between titles under
        // SHOW_DIVIDER_MIDDLE.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(activity, 75);
            }
        });
        // Bound after setNavigator so the pager's scroll and selection events reach the navigator
        // just built.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }

    /**
     * Needs the views bound, so onCreateView calls it after ButterKnife.bind. A non-empty tag list
     * selects tab mode. A null or empty list selects web mode, where the WebView is set up but no
     * page loads until reloadPage is called.
     */
    private void loadArguments() {
        Bundle data = getArguments();
        if (data != null) {
            url = data.getString("url");
            // Unchecked cast; newInstance stores a List of tag beans under this key.
            barTags = (List<AppFrameModel.BarTagListBean>) data.getSerializable("list");
        }
        if (barTags != null && barTags.size() > 0) {
            setupTabs();
            indicatorLayout.setVisibility(View.VISIBLE);
            webViewLayout.setVisibility(View.GONE);
        } else {
            initViews();
            indicatorLayout.setVisibility(View.GONE);
            webViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prepares the WebView completely before the first loadUrl, which happens later in
     * loadPageIfOnline, so the first page already has JavaScript, both clients and the JSTest
     * bridge.
     */
    private void initViews() {
        configureWebSettings();
        setWebClients();
        addJsInterface();
        initGdPay();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void configureWebSettings() {
        // JavaScript must be on, or the page could neither call JSTest.callApp nor receive
        // onResult.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);  //支持js
        // Applies only to pages that declare no charset of their own.
        webSettings.setDefaultTextEncodingName("gb2312");
        //默认缩放密度
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //字体大小：SMALLEST、SMALLER、NORMAL、LARGER、LARGEST。
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        //WebSettings.LayoutAlgorithm.SINGLE_COLUMN:将所有列的布局限制为单列，并使布局很窄，以便于容易地对单个列进行滚动。
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缓存模式：不使用缓存，只从网络加载
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持 viewport 属性，页面可以根据 viewport 的 width 来正确的显示
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);//支持 DOM storage

    }

    private void setWebClients() {
        webView.setWebViewClient(new WebViewClient() {
            /**
             * 覆盖页面跳转事件
             *
             * 本应用的地址由本 webView 加载，其他地址交给手机浏览器；返回 true 即不由 webView 自行加载。
             *
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The url parameter shadows the field of the same name; the field still holds the
                // fragment's start page.
                UrlConfig.openLink(webView, url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadFailed = false;
            }

            /**
             * 当网页加载完毕时显示webView加载的网页，在出错的情况下显示没有内容的布局
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A failure flagged at any point between onPageStarted and here hides the WebView
                // and shows the no-content layout instead.
                if (!loadFailed) {
                    noContentLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    noContentLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }

            /**
             * 加载网页出错时记录为加载失败
             */
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors for images, scripts and other subresources are ignored; only a failure of
                // the page itself counts.
                if (request.isForMainFrame()) {
                    loadFailed = true;
                }
            }

            // HTTP error statuses do not set loadFailed here, so an error page with a status such
            // as 404 is still shown unless its title sets the flag.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书校验失败时取消加载
                handler.cancel();
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                //当标题含有错误信息时记录为加载失败
                super.onReceivedTitle(view, title);
                // Case-insensitive match: a title such as "404 Error" lowercases to "404 error"
                // and sets the flag. A null or empty title is skipped.
                if (!StringUtil.isEmpty(title) && title.toLowerCase().contains("error")) {
                    loadFailed = true;
                }
            }
        });

    }

    /**
     * 无网络则不加载，显示没有内容的布局
     */
    private void loadPageIfOnline() {
        // When offline, the WebView is hidden without any load; a later call made while connected
        // loads the page.
        if (NetworkUtil.isNetworkConnected(activity)) {
            webView.loadUrl(url);
        } else {
            noContentLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * gdPay初始化
     */
    private void initGdPay() {
        // Runs only in web mode, from initViews, so payment requests from the page find GdPay
        // initialized. The listener only logs the outcome: 1 as success, 0 as failure, any other
        // code as unknown.
        GdPay.init(activity, new GdInitListener() {

            @Override
            public boolean onUpdateStart() {
                return false;
            }

            @Override
            public void onInitFinish(int resultCode, String msg) {
                if (resultCode == 0) {
                    // 初始化失败
                    Log.e("gdPay", "初始化失败");
                } else if (resultCode == 1) {
                    // 初始化成功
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
     * json解析并走对应逻辑分支
     */
    private void handleJsCall(String jsonParams) {
        Log.e("jsonParams====" + getClass().getName(), jsonParams);
        try {
            JSONObject json = new JSONObject(jsonParams);
            // optInt gives 0 when type is missing or not a number, and no case handles 0, so such
            // a call does nothing. Malformed JSON is caught below and only printed.
            Integer androidType = json.optInt("type");
            // Invoked from the WebView's JavaScript bridge thread, not the main thread. That is
            // why the payment and sharing branches hop to the UI thread with runOnUiThread.
            switch (androidType) {
                //1.微信登录
                case 1: {
                    type = 1;

                    platform = ShareSDK.getPlatform(Wechat.NAME);
                    // This fragment is the listener, so the login ends in onComplete, onCancel or
                    // onError.
                    platform.setPlatformActionListener(this);
                    platform.showUser(null);
                    break;
                }
                //2.QQ登录
                case 2: {
                    type = 2;

                    platform = ShareSDK.getPlatform(QQ.NAME);
                    platform.setPlatformActionListener(this); // 设置回调
                    platform.showUser(null);
                    break;
                }
                //3.微博登录
                case 3: {
                    type = 3;
                    platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    platform.setPlatformActionListener(this);
                    platform.showUser(null);
                    break;
                }
                //4.聚宝支付
                case 4: {
                    type = 4;
                    // Keys are case-sensitive and mixed: Price, GoodId and OrderId start upper
                    // case, goodName lower case. A missing number becomes 0 and a missing string
                    // becomes "". For example,
                    // {"type":4,"Price":600,"GoodId":"g1","goodName":"Card","OrderId":"o9"} leads
                    // to requestPay(600, 1, "g1", "Card", "o9"), always with a quantity of 1.
                    final Integer price = json.optInt("Price");
                    final String goodId = json.optString("GoodId");
                    final String goodName = json.optString("goodName");
                    final String orderId = json.optString("OrderId");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestPay(price, 1, goodId, goodName, orderId);
                        }
                    });
                    break;
                }
                //8.分享
                case 8: {
                    type = 8;
                    //分享的图片
                    final String sharePic = json.optString("image");
                    //点击分享出去的链接访问的界面url
                    final String shareUrl = json.optString("url");
                    //分享的文字
                    final String shareText = json.optString("text");
                    //分享的标题
                    final String shareTitle = json.optString("title");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            shareHelper.share(activity, shareTitle, shareUrl, shareText, sharePic);
                        }
                    });
                    break;
                }
                // Each url-reading branch stores it in a local that shadows the field, so the
                // fragment's own start page is left unchanged.
                case 98: {//登录
                    type = 98;
                    String url = json.optString("url");
                    Intent intent = new Intent(activity, LoginWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    break;
                }
                case 99: {//进入主界面
                    type = 99;
                    // Finishing only schedules the close, so the fragment is still attached when
                    // startActivity runs just after it.
                    AppManager.getInstance().finishActivity(activity);
                    String url = json.optString("url");
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    break;
                }
                //打开下级界面
                case 97: {
                    type = 97;
                    String url = json.optString("url");//下级界面url
                    String title = json.optString("title");//下级界面标题
                    Intent intent = new Intent(activity, SecondWebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    startActivity(intent);
                    break;
                }
                //显示提示
                case 999: {
                    type = 999;
                    // Shows the whole raw JSON string, not one field of it.
                    ToastUtil.showOnMainThread(jsonParams);
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before loadArguments because it sets their visibility and configures the
        // WebView.
        View view = inflater.inflate(R.layout.fragment_indicator, container, false);
        ButterKnife.bind(this, view);
        loadArguments();
        return view;
    }


    public void addJsInterface() {
        // The page calls JSTest.callApp(jsonString); only the method marked @JavascriptInterface
        // is visible to JavaScript.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void callApp(String json) {
                handleJsCall(json);
            }
        }, "JSTest");//js调用java
    }

    /**
     * The only path to loadUrl in this class, so in web mode nothing is shown until this is
     * called.
     */
    public void reloadPage() {
        loadPageIfOnline();
    }

    /**
     * 调用页面的 onResult 函数，把登录、支付等结果交给 JS
     */
    public void sendResultToJs(String result) {
        // The result is spliced in as raw JavaScript, so it must be a valid expression such as a
        // JSON object: {"type":1,"uid":"42"} becomes onResult({"type":1,"uid":"42"}). The page
        // must define a global onResult. evaluateJavascript has to run on the UI thread, which is
        // why the login result goes through the handler; the value onResult returns is discarded.
        webView.evaluateJavascript("onResult(" + result + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                ignoreResult(value);
            }

            public void ignoreResult(String s) {
            }
        });
    }


    /**
     * 初始化 Tab 数据
     */
    @SuppressWarnings("unchecked")
    protected void setupTabs() {
        // A view made again (after onDestroyView) builds its tabs anew.
        tabTitles.clear();
        tabFragments.clear();
        // One title and one CommonWebFragment per tag, in list order, so tab index i shows the
        // tagPageUrl of barTags[i].
        for (int i = 0; i < barTags.size(); i++) {
            tabTitles.add(barTags.get(i).tagName);
            tabFragments.add(CommonWebFragment.newInstance(barTags.get(i).tagPageUrl));
        }
        // The child fragment manager nests the tab pages inside this fragment, so they follow its
        // lifecycle.
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), tabFragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps up to two pages on each side of the current one alive, so switching among nearby
        // tabs does not rebuild their web pages.
        viewPager.setOffscreenPageLimit(2);
        // The first tag's colors style every tab. barTags is non-empty here because loadArguments
        // calls this only for a non-empty list.
        setupIndicator(barTags.get(0).tagFontColorUnselect, barTags.get(0).tagFontColorSelected);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Acts on the field set by handleJsCall, not on the callback's argument, and clears that
        // platform's stored authorization so the next login starts fresh. The page receives no
        // result.
        this.platform.removeAccount(true);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        PlatformDb platformDb = platform.getDb();
        // Gender falls back to the raw profile's sex entry when the stored one is null or empty;
        // String.valueOf turns a missing entry into "null". "m" or "0" maps to 0, and every other
        // value, "f", "1" and "null" included, maps to 1.
        String sex = platformDb.getUserGender();
        if (sex == null || StringUtil.isEmpty(sex)) {
            sex = String.valueOf(hashMap.get("sex"));
        }
        if (sex.equals("m") || sex.equals("0")) {
            gender = 0;
        } else {
            gender = 1;
        }

        icon = platformDb.getUserIcon();
        nickname = platformDb.getUserName();
        uid = platformDb.getUserId();
        // Sent through the handler so the result reaches the page on the handler's thread.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Same as onCancel: the stored authorization is removed and nothing is sent to the page.
        this.platform.removeAccount(true);
    }


    @OnClick(R.id.img_search)
    public void onViewClicked() {
        Intent intent = new Intent();
        // SearchActivity receives the fixed search address from UrlConfig under the same url key
        // the other screens use.
        intent.putExtra("url", UrlConfig.searchUrl);
        intent.setClass(activity, SearchActivity.class);
        startActivity(intent);
    }
}
