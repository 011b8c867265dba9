// Stand-in for the sign-in and share service's SinaWeibo platform (cn.sharesdk.sina.weibo), which is not served here.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
