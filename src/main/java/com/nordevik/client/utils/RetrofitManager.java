/*
 * Keeps a process-wide table of in-flight Retrofit calls keyed by a caller-chosen tag, so a screen
 * can cancel its own requests by tag or cancel everything. Cancelling leaves entries in place;
 * only remove or clear drops them.
 */
package com.nordevik.client.utils;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.ArrayMap;

import retrofit2.Call;

/**
 * android.util.ArrayMap exists only from API 19, hence the KitKat requirement.
 */
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class RetrofitManager {
    private static final String TAG = "RetrofitApiManager";
    private static RetrofitManager instance = null;
    private final ArrayMap<Object, Call> requests = new ArrayMap<>();


    public static RetrofitManager build() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }


    public void add(Object tag, Call call) {
        if (tag == null || call == null)
            return;
        // A second call added under an equal tag replaces the first, which can then no longer be
        // cancelled through this class.
        requests.put(tag, call);
    }

    public void remove(Object tag) {
        if (tag == null) return;
        requests.remove(tag);
    }

    public void clear() {
        requests.clear();
    }


    public void cancel(Object tag) {
        if (tag == null) return;
        Call call = requests.get(tag);
        if (call == null)
            return;
        // A call that is already cancelled is left alone, so calling cancel twice on a tag is
        // harmless.
        if (!call.isCanceled()) {
            call.cancel();
        }
    }

    public void cancelAll() {
        // cancel only reads the map and never changes it, so iterating the key set while it runs
        // is fine.
        for (Object tag : requests.keySet()) {
            cancel(tag);
        }
    }
}
