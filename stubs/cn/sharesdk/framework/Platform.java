// Stand-in for the sign-in and share service's Platform (cn.sharesdk), which is not served here:
// a named platform that nobody is signed in to until a test calls signIn(...). Calls answer the
// listener synchronously on the caller's thread.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean signedIn;
    private String sex;
    private ShareParams lastShareParams;

    protected Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Test hook: signs an account in. dbGender is what getDb().getUserGender() answers (may be null); sex goes into the user map. */
    public void signIn(String userId, String userName, String userIcon, String dbGender, String sex) {
        db.set(userId, userName, userIcon, dbGender);
        this.sex = sex;
        this.signedIn = true;
    }

    public void removeAccount(boolean removeCookie) {
        signedIn = false;
        sex = null;
        db.set(null, null, null, null);
    }

    public void showUser(String account) {
        if (listener == null) {
            return;
        }
        if (!signedIn) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("not signed in to " + name));
            return;
        }
        HashMap<String, Object> user = new HashMap<String, Object>();
        user.put("id", db.getUserId());
        user.put("nickname", db.getUserName());
        user.put("icon", db.getUserIcon());
        user.put("sex", sex);
        listener.onComplete(this, ACTION_USER_INFOR, user);
    }

    public void share(ShareParams params) {
        lastShareParams = params;
        if (listener == null) {
            return;
        }
        if (!signedIn) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException("not signed in to " + name));
            return;
        }
        listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    /** The last ShareParams given to share(...), or null. */
    public ShareParams getLastShareParams() {
        return lastShareParams;
    }

    public static class ShareParams {
        private int shareType;
        private String title;
        private String url;
        private String text;
        private String imageUrl;
        private String titleUrl;
        private String site;
        private String siteUrl;

        public void setShareType(int shareType) { this.shareType = shareType; }
        public int getShareType() { return shareType; }
        public void setTitle(String title) { this.title = title; }
        public String getTitle() { return title; }
        public void setUrl(String url) { this.url = url; }
        public String getUrl() { return url; }
        public void setText(String text) { this.text = text; }
        public String getText() { return text; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public String getImageUrl() { return imageUrl; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public String getTitleUrl() { return titleUrl; }
        public void setSite(String site) { this.site = site; }
        public String getSite() { return site; }
        public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
        public String getSiteUrl() { return siteUrl; }
    }
}
