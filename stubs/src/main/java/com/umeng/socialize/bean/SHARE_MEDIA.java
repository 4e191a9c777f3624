// Stand-in for the UMeng share SDK (com.umeng.socialize, not served by Maven Central):
// the platforms the app shares to or signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA;

    public String getName() {
        return name().toLowerCase();
    }

    public String getsharestyle(boolean isShare) {
        return isShare ? "share" : "noshare";
    }

    public String getauthstyle(boolean isAuth) {
        return isAuth ? "auth" : "noauth";
    }
}
