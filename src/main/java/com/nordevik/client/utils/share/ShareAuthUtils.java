/*
 * Static helpers over the Umeng social SDK for sharing and third-party login, plus a Dexter
 * run-time permission request. Each SDK call gets UMShareAPI from the application context while
 * passing the caller's Activity for UI, so NordeVikApplicationLike.getContext() must be ready
 * first. Share and auth results reach their listeners asynchronously, and Activity results reach
 * the SDK only through shareApiActivityResult.
 */
package com.nordevik.client.utils.share;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.nordevik.client.NordeVikApplicationLike;
import com.nordevik.client.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Description：分享登录
 */
public class  ShareAuthUtils{

    private static final String TAG = "ShareAndAuthUtil";


//**************************************分享申请权限**********************

    private static final int REQUEST_CODE = 151;


    /*申请危险权限
    */
    public static void requestPermission(Activity activityContext, MultiplePermissionsListener permissionsListener){
        // Below API 23 permissions are granted at install, so nothing is requested and the
        // listener is never called; callers must not wait on it there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only permissions the app can be granted; the system-only ones in the manifest never are.
            String[] permissions ={
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS};
            // Dexter skips permissions already granted, asks for the rest and reports all of them
            // in a single callback to the listener.
            Dexter.withActivity(activityContext)
                    .withPermissions(permissions)
                    .withListener(permissionsListener)
                    .check();

        }
    }


    public static void initPlatformConfig() {
        // The WeChat app id and secret are read from string resources on each call and registered
        // with PlatformConfig for the WeChat platform.
        PlatformConfig.setWeixin(NordeVikApplicationLike.getContext().getString(R.string.umeng_weixin_appId), NordeVikApplicationLike.getContext().getString(R.string.umeng_weixin_appSecret)); //微信 appid appsecret
    }

    /**
     * 在 Activity 的 onActivityResult 方法中调用
     */
    public static void shareApiActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets UMShareAPI finish the share or authorization the SDK started and deliver its
        // outcome to the pending listener.
        UMShareAPI.get(NordeVikApplicationLike.getContext()).onActivityResult(requestCode, resultCode, data);
    }
//*****************分享***************************************

    /**
     * ShareActions 类提供分享动作.
     */
    public static class ShareActions {

        /**
         * 设置分享动作.
         *
         * @return 分享 Action
         */
        public static ShareAction setShareAction(Activity mActivityContext,SHARE_MEDIA mediaType, UMShareListener shareListener) {
            // Only configures the platform and callback; the caller still adds content and calls
            // share() on the returned action.
            ShareAction action = new ShareAction(mActivityContext);
            action.setPlatform(mediaType);
            action.setCallback(shareListener);
            return action;
        }
    }

//********************免登录*****************************************

    /**
     * OauthActions 类提供 OAuth 动作.
     */
    public static class OauthActions {

        /** 请求授权 Oauth */
        public static void doOauthVerifyAction(Activity mActivityContext,SHARE_MEDIA mediaType, UMAuthListener mAuthListener) {
            // The result arrives through mAuthListener, not a return value; the same holds for the
            // two calls below.
            UMShareAPI.get(NordeVikApplicationLike.getContext()).doOauthVerify(mActivityContext, mediaType, mAuthListener);
        }

        /** 获取用户资料 */
        public static void getPlatformInfoAction(Activity mActivityContext,SHARE_MEDIA mediaType, UMAuthListener mAuthListener) {
            UMShareAPI.get(NordeVikApplicationLike.getContext()).getPlatformInfo(mActivityContext, mediaType, mAuthListener);
        }

        /** 删除授权 */
        public static void deleteOauthAction(Activity mActivityContext,SHARE_MEDIA mediaType, UMAuthListener mAuthListener) {
            UMShareAPI.get(NordeVikApplicationLike.getContext()).deleteOauth(mActivityContext, mediaType, mAuthListener);
        }
    }



    /**
     * 判断是否已安装相关客户端
     */
    public static boolean isInstallClient(Activity mActivityContext,SHARE_MEDIA mediaType) {
        // Asks the SDK whether the client app for mediaType is installed, useful before starting a
        // share or login.
        return UMShareAPI.get(NordeVikApplicationLike.getContext()).isInstall(mActivityContext, mediaType);
    }
}
