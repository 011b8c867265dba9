// Stand-in for the sign-in and share service's WechatMoments platform (cn.sharesdk.wechat.moments), which is not served here.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
