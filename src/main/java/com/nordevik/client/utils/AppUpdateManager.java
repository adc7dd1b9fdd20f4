/*
 * Runs the app update. checkVersion shows a dialog titled with the server's version name.
 * Confirming downloads versionBean's URL to update.apk in the app's external files directory, and
 * installApp hands a file to the system installer. download runs on a new thread, so every
 * DownloadListener call it makes happens off the main thread.
 */
package com.nordevik.client.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.blankj.utilcode.util.UriUtils;
import com.nordevik.client.R;
import com.nordevik.client.api.NetworkApi;
import com.nordevik.client.bean.VersionBean;
import com.nordevik.client.callback.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 应用更新：询问用户，下载新版本APK并打开安装
 */
public class AppUpdateManager {

    private static final AppUpdateManager instance = new AppUpdateManager();

    public static AppUpdateManager getInstance() {
        return instance;
    }

    /**
     * 询问是否更新，确定后下载 versionBean 的 APK
     */
    public void checkVersion(final Activity activity, final VersionBean versionBean, final DownloadListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.about_app_version_dialog_title, versionBean.getVersionName()))
                .setPositiveButton(R.string.about_app_version_dialog_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The file name is the same each time, so a new download overwrites the
                        // previous APK.
                        download(versionBean.getUrl(), new File(activity.getExternalFilesDir(null), "update.apk"), listener);
                    }
                })
                .setNegativeButton(R.string.about_app_version_dialog_cancel, null)
                .show();
    }

    /**
     * 在子线程中下载，回调开始、进度(0-100)、完成或失败
     */
    private void download(final String url, final File file, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This is called on the worker thread before any network work starts.
                listener.onStartDownload();
                try {
                    Response<ResponseBody> response = RetrofitClient.retrofit().create(NetworkApi.class).downloadNetImage(url).execute();
                    if (!response.isSuccessful()) {
                        // A non-2xx response ends the download with onFailure, without writing the
                        // file.
                        listener.onFailure();
                        return;
                    }
                    ResponseBody body = response.body();
                    // contentLength is -1 when the server does not state a length.
                    long total = body.contentLength();
                    long read = 0;
                    byte[] buf = new byte[4096];
                    int len;
                    // The streams close when this block ends, so the file is fully written before
                    // onProgress(100) and onFinish run.
                    try (InputStream is = body.byteStream(); OutputStream os = new FileOutputStream(file)) {
                        while ((len = is.read(buf)) != -1) {
                            os.write(buf, 0, len);
                            read += len;
                            if (total > 0) {
                                // Progress is the percentage read so far. For example, 2048 of
                                // 8192 bytes gives 25. With an unknown length no intermediate
                                // progress is reported, only the final 100.
                                listener.onProgress((int) (read * 100 / total));
                            }
                        }
                    }
                    listener.onProgress(100);
                    listener.onFinish(file);
                } catch (Exception e) {
                    // Any exception from the request, the reading or the writing is reported as
                    // onFailure.
                    listener.onFailure();
                }
            }
        }).start();
    }

    /**
     * 打开系统安装界面
     */
    public static void installApp(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // file2Uri turns the file into a URI the installer can open, and the MIME type marks it as
        // an APK.
        intent.setDataAndType(UriUtils.file2Uri(file), "application/vnd.android.package-archive");
        // The read grant lets the installer read that URI, and the new-task flag starts the
        // installer in its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
