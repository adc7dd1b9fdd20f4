/*
 * Callbacks for one download: start, progress, then finish with the file, or failure.
 * AppUpdateManager calls them on its worker thread.
 */
package com.nordevik.client.callback;

import java.io.File;

/**
 * 下载过程的回调，可能在子线程中调用
 */
public interface DownloadListener {

    void onStartDownload();

    /**
     * @param progress 0-100
     */
    void onProgress(int progress);

    void onFinish(File file);

    void onFailure();
}
