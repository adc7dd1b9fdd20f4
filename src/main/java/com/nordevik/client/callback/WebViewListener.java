package com.nordevik.client.callback;

/**
 * 网页的加载过程中的回调方法
 */
public interface WebViewListener {

    /**
     * 开始加载网页的时候
     */
    void onPageStarted();

    /**
     * 网页加载完成时候
     */
    void onPageFinished();

    /**
     * 更新加载的网页的进度
     * @param newProgress
     */
    void updateWebViewProgress(int newProgress);

    /**
     * 打开新的网页窗口时候回调
     * @param openUrl : 新打开的网页链接
     */
    void onCreateWindow(String openUrl);

}
