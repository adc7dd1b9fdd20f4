/*
 * Helps a WebView with two cases: links that are not web pages go to another app, and downloads go
 * to the system DownloadManager. Both use the activity given at construction.
 */
package com.nordevik.client.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页中的应用链接和下载
 */
public class WebAppHelper {

    private static final String TAG = "WebAppHelper";

    private final Activity activity;

    public WebAppHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * http(s) 网页留在标签页中加载；其他协议（应用链接）有应用能打开时交给它打开并返回 true
     */
    public boolean shouldOverrideUrlLoadingByApp(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // BROWSABLE limits the match to activities that accept links opened from a browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Logger.t(TAG).d("no app for " + url);
            // With no app to open the link, it is logged and false lets the WebView try it itself.
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    /**
     * 交给系统的 DownloadManager 下载到下载目录
     */
    public void downloadBySystem(String url, String contentDisposition, String mimetype) {
        // The file name is taken from the Content-Disposition header if present, otherwise from
        // the URL and MIME type.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimetype);
        request.setTitle(fileName);
        // The system notification is shown while the download runs and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file goes to the public Downloads directory under the guessed name.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }
}
