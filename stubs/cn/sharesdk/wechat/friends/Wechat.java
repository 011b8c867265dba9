// Stand-in for the sign-in and share service's Wechat platform (cn.sharesdk.wechat.friends), which is not served here.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
