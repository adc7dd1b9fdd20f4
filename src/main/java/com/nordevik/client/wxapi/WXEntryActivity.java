package com.nordevik.client.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 回调Activity
 */
public class WXEntryActivity extends WXCallbackActivity {
}
