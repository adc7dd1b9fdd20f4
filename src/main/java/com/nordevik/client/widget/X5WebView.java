/*
 * Gives every X5WebView the same settings from either constructor: JavaScript and DOM storage on,
 * and network images blocked until a later step turns them back on.
 */
package com.nordevik.client.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 标签页的X5网页视图：开启JavaScript和DOM存储，网页图片在加载完成后才显示
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        // Both constructors end in initSettings, so views inflated from a layout and views built
        // in code behave alike.
        initSettings();
    }

    public X5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 进度到100%时 TabFragment 重新开启网络图片
        settings.setBlockNetworkImage(true);
    }
}
