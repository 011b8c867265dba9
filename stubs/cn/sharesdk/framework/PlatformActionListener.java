// Stand-in for the sign-in and share service's PlatformActionListener (cn.sharesdk), which is not
// served here: the callback a Platform answers (action 8 = user info, 9 = share).
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
