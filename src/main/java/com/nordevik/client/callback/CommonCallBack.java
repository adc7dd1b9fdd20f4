/*
 * Callback that passes a context, any object and an int type code.
 */
package com.nordevik.client.callback;

import android.content.Context;

public interface CommonCallBack {
    void callBack(Context context, Object object, int type);
}
