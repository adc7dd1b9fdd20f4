package com.nordevik.client.callback;

/**
 * Only the function name is passed; any arguments do not reach this callback.
 */
public interface JsCallListener {
    /**
     * js调用java函数之后的回调函数
     * @param function : 函数名称
     */
    void onJsFunctionCalled(final String function);
}
