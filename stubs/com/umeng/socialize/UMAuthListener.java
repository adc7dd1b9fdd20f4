/* Stand-in for the Umeng share SDK's UMAuthListener (not served by any registry): callbacks of a
 * sign-in (authorize / profile / delete authorization) call. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    /** action value reported by UMShareAPI.doOauthVerify */
    int ACTION_AUTHORIZE = 0;
    /** action value reported by UMShareAPI.deleteOauth */
    int ACTION_DELETE = 1;
    /** action value reported by UMShareAPI.getPlatformInfo */
    int ACTION_GET_PROFILE = 2;

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
