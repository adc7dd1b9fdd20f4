/* Stand-in for the Umeng share SDK's UMShareAPI (not served by any registry): answers whether a
 * platform's client app is installed and runs sign-in calls locally, with no key or server:
 * they fail when the client app is missing and complete otherwise. Listeners are called
 * synchronously on the calling thread. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** True when the platform's client app is installed, according to the PackageManager. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        if (activity == null || platform == null) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(platform.getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The stand-in never starts an activity for a result, so nothing is pending here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        runAuth(activity, platform, UMAuthListener.ACTION_AUTHORIZE, new HashMap<String, String>(), listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> info = new HashMap<String, String>();
        if (platform != null) {
            info.put("platform", platform.name());
        }
        runAuth(activity, platform, UMAuthListener.ACTION_GET_PROFILE, info, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        runAuth(activity, platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>(), listener);
    }

    private void runAuth(Activity activity, SHARE_MEDIA platform, int action,
                         Map<String, String> result, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        if (!isInstall(activity, platform)) {
            String what = platform == null ? "no platform" : platform.getClientPackage() + " is not installed";
            listener.onError(platform, action, new IllegalStateException(what));
            return;
        }
        listener.onComplete(platform, action, result);
    }
}
