// Stand-in for the sign-in and share service's QQ platform (cn.sharesdk.tencent.qq), which is not served here.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
