/*
 * Scroll callback that reports a height change as the int dHeight.
 */
package com.nordevik.client.callback;

/**
 * 滑动监听接口
 */
public interface ScrollListener {
    void onScroll(int dHeight);
}
