/*
 * Application class whose only job is to pass startup to Tinker: it enables every patch type and
 * names the real logic class and the loader class as strings.
 */
package com.nordevik.client;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * 配置一个自定义的Application，作为代理(Proxy)
 */
public class NordeVikApplication extends TinkerApplication {
    private static final String TAG = "NordeVikApplication";
    public NordeVikApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL,
                "com.nordevik.client.NordeVikApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
