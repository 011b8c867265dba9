/*
 * Shows a share popup that is kept and reused, and when a target is tapped, builds ShareSDK
 * ShareParams from the values given to the latest share call and sends them to that platform. The
 * popup and its listener are created on the first call only; later calls just replace the four
 * fields and show the popup again. A successful share on any platform shows a toast, while errors
 * and cancellations do nothing.
 */
package com.dormetro.jumao.share;

import android.app.Activity;
import android.view.Gravity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.core.dependency.util.DisplayUtil;
import com.core.dependency.util.ToastUtil;
import com.dormetro.jumao.listener.ShareItemListener;
import com.dormetro.jumao.sharepopup.SharePopupWindow;

import java.util.HashMap;

public class ShareHelper {
    /**
     * Created on the first share call and kept, so it stays tied to the Activity of that first
     * call even when later calls pass another one.
     */
    private SharePopupWindow sharePopup;

    // What the popup shares: the last call's values, read when a platform is chosen.
    private String title;
    private String url;
    private String text;
    private String imageUrl;

    /**
     * The fields are stored before the null check, so a popup built earlier shares the new
     * content. The popup spans the screen width and is 320dp tall, converted to pixels.
     */
    public void share(final Activity activity, String shareTitle, String shareUrl, String shareText, String shareImageUrl) {
        title = shareTitle;
        url = shareUrl;
        text = shareText;
        imageUrl = shareImageUrl;
        if (sharePopup == null) {
            sharePopup = new SharePopupWindow(activity, DisplayUtil.getScreenWidth(activity),
                    DisplayUtil.dp2px(activity, 320.0F), new ShareItemListener() {
                @Override
                public void onShareItemSelected(int item) {
                    if (sharePopup != null) {
                        sharePopup.dismiss();
                    }
                    // The item numbers come from SharePopupWindow: 1 Wechat, 2 WechatMoments, 3
                    // SinaWeibo, 4 QQ, 5 QZone.
                    switch (item) {
                        case 1:
                            Platform.ShareParams wechat = new Platform.ShareParams();
                            wechat.setShareType(4);
                            wechat.setTitle(title);
                            wechat.setUrl(url);
                            wechat.setText(text);
                            wechat.setImageUrl(imageUrl);
                            Platform wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
                            wechatPlatform.setPlatformActionListener(new PlatformActionListener() {

                                @Override
                                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                                    ToastUtil.showShort("分享成功");
                                }

                                @Override
                                public void onError(Platform platform, int action, Throwable throwable) {

                                }

                                @Override
                                public void onCancel(Platform platform, int action) {

                                }
                            });
                            wechatPlatform.share(wechat);
                            break;
                        case 2:
                            Platform.ShareParams pengyou = new Platform.ShareParams();
                            pengyou.setShareType(4);
                            pengyou.setTitle(title);
                            pengyou.setUrl(url);
                            // Moments receives no text, only the title, URL and image.
                            pengyou.setImageUrl(imageUrl);
                            Platform pengyouPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
                            pengyouPlatform.setPlatformActionListener(new PlatformActionListener() {

                                @Override
                                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                                    ToastUtil.showShort("分享成功");
                                }

                                @Override
                                public void onError(Platform platform, int action, Throwable throwable) {

                                }

                                @Override
                                public void onCancel(Platform platform, int action) {

                                }
                            });
                            pengyouPlatform.share(pengyou);
                            break;
                        case 3:
                            Platform.ShareParams weibo = new Platform.ShareParams();
                            weibo.setShareType(4);
                            // Weibo receives no separate title or URL: both are joined into the
                            // text with two spaces, so title "T" and url "U" give "T  U".
                            weibo.setText(title + "  " + url);
                            weibo.setImageUrl(imageUrl);

                            Platform weiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
                            weiboPlatform.setPlatformActionListener(new PlatformActionListener() {

                                @Override
                                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                                    ToastUtil.showShort("分享成功");
                                }

                                @Override
                                public void onError(Platform platform, int action, Throwable throwable) {

                                }

                                @Override
                                public void onCancel(Platform platform, int action) {

                                }
                            });
                            weiboPlatform.share(weibo);
                            break;
                        case 4:
                            Platform.ShareParams qq = new Platform.ShareParams();
                            // QQ uses share type 7, where the other targets use 4. It passes the
                            // link through setTitleUrl, not setUrl.
                            qq.setShareType(7);
                            qq.setTitle(title);
                            qq.setTitleUrl(url);
                            qq.setText(text);
                            qq.setImageUrl(imageUrl);
                            Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
                            qqPlatform.setPlatformActionListener(new PlatformActionListener() {

                                @Override
                                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                                    ToastUtil.showShort("分享成功");
                                }

                                @Override
                                public void onError(Platform platform, int action, Throwable throwable) {

                                }

                                @Override
                                public void onCancel(Platform platform, int action) {

                                }
                            });
                            qqPlatform.share(qq);
                            break;
                        case 5:
                            Platform.ShareParams qzone = new Platform.ShareParams();
                            qzone.setShareType(4);
                            qzone.setTitle(title);
                            qzone.setTitleUrl(url); // 标题的超链接
                            qzone.setText(text);
                            qzone.setImageUrl(imageUrl);
                            // QZone also sets a fixed site name, and uses the shared URL as the
                            // site URL.
                            qzone.setSite("橘猫");
                            qzone.setSiteUrl(url);
                            Platform qzonePlatform = ShareSDK.getPlatform(QZone.NAME);
                            qzonePlatform.setPlatformActionListener(new PlatformActionListener() {

                                @Override
                                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                                    ToastUtil.showShort("分享成功");
                                }

                                @Override
                                public void onError(Platform platform, int action, Throwable throwable) {

                                }

                                @Override
                                public void onCancel(Platform platform, int action) {

                                }
                            });
                            qzonePlatform.share(qzone);
                            break;
                        default:
                            break;
                    }
                }
            });
            // Gravity and outside-touch handling are set once, when the popup is created.
            sharePopup.setGravity(Gravity.BOTTOM);
            sharePopup.setOutsideTouchable(true);
        }
        // Runs on every call, whether the popup was just created or reused.
        sharePopup.show();
    }
}
