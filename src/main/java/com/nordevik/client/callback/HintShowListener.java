/*
 * Callbacks for hiding or showing a view, and for leaving full screen.
 */
package com.nordevik.client.callback;

/**
 * 视图的隐藏和显现接口
 */
public interface HintShowListener {

    void onHide();

    void onShow();

    /**
     * 退出全屏
     */
    void onCancel();
}
