/*
 * Callback that delivers a typed result after the business logic succeeds.
 */
package com.nordevik.client.callback;

/**
 * 业务逻辑成功之后返回的接口
 */
public interface SuccessDataCallback<T> {
    void onSuccessData(T data);
}
