/* Stand-in for the Umeng share SDK's PlatformConfig (not served by any registry): keeps the
 * WeChat app id and secret the app registers at start-up. */
package com.umeng.socialize;

public class PlatformConfig {

    private static String weixinAppId;
    private static String weixinAppSecret;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }
}
