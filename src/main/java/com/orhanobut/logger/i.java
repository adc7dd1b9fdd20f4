/*
 * Prints each message to logcat at its priority through Log.println, using "NO_TAG" whenever the
 * tag is null.
 */
package com.orhanobut.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

/** Prints log messages to logcat. */
public class i implements h {
  static final String a = "NO_TAG";

  @Override public void log(int priority, @Nullable String tag, @NonNull String message) {
    n.a((Object) message);

    String tagName = tag == null ? a : tag;
    Log.println(priority, tagName, message);
  }
}
