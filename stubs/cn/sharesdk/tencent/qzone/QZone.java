// Stand-in for the sign-in and share service's QZone platform (cn.sharesdk.tencent.qzone), which is not served here.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }
}
