/*
 * Starts other activities from one Activity, either by target class with optional extras or from a
 * ready Intent. Every public method goes through one of two private helpers that call
 * startActivity on the stored Activity, and backActivity also finishes it.
 */
package com.nordevik.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityJumper {

    private final Activity activity;
    private final Context context;

    public ActivityJumper(Context context) {
        this.context = context;
        // The cast throws ClassCastException unless the given context is an Activity, so only an
        // Activity may be passed in.
        this.activity = (Activity) this.context;
    }

    /**
     * 封装的activity跳转
     *
     * @param cont 上下文
     * @param cls  目标类
     * @param data 携带的数据，可为空
     */
    private void startActivityWithBundle(Context cont, Class<?> cls, Bundle data) {
        if (data == null)
            activity.startActivity(new Intent(cont, cls));
        else
            activity.startActivity(new Intent(cont, cls).putExtras(data));
    }

    /**
     * 封装的activity跳转
     *
     * @param it 要启动的intent
     */
    private void startActivityWithIntent(Intent it) {
        // A null intent is ignored and nothing starts.
        if (it != null)
            activity.startActivity(it);
    }

    //意图
    public void nextActivity(Class<?> cls) {
        this.startActivityWithBundle(this.context, cls, null);
    }

    //单bundle意图跳转
    public void nextBundleActivity(Class<?> cls, Bundle bundle) {
        this.startActivityWithBundle(this.context, cls, bundle);
    }

    //单intent意图跳转
    public void jumpIntent(Intent intent) {
        this.startActivityWithIntent(intent);
    }

    //返回跳转
    public void backActivity(Class<?> cls) {
        this.startActivityWithBundle(this.context, cls, null);
        // The current screen is finished right after the new one is requested, so it does not stay
        // on the back stack.
        activity.finish();
    }
}
