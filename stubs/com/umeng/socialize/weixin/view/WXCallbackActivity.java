/* Stand-in for the Umeng share SDK's WXCallbackActivity (not served by any registry): the
 * Activity WeChat calls back into; the stand-in has no WeChat traffic to handle, so it is a plain
 * Activity. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
