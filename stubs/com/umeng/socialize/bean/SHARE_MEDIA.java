/* Stand-in for the Umeng share SDK's SHARE_MEDIA (not served by any registry): the share/sign-in
 * platforms, each knowing the package name of the client app that serves it. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq");

    private final String clientPackage;

    SHARE_MEDIA(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    /** Package name of the client app that handles this platform. */
    public String getClientPackage() {
        return clientPackage;
    }
}
