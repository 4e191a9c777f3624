/*
 * Stand-in for UMeng share's PlatformConfig (com.umeng.socialize is not served; DEPS.md): keeps the WeChat/QQ
 * keys the Application sets; with no WeChat or QQ app here, nothing reads them further.
 */
package com.umeng.socialize;

public class PlatformConfig {

    private static String weixinId = "";
    private static String qqZoneId = "";

    /**
     * The secret is dropped here, unlike the SDK, which keeps it.
     */
    public static void setWeixin(String id, String secret) {
        weixinId = id;
    }

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
    }
}
