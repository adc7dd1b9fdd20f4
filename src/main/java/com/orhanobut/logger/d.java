package com.orhanobut.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Log adapter that accepts every log and passes it to its format strategy.
 */
public class d implements g {
  /**
   * Every call is forwarded here unchanged.
   */
  @NonNull private final f a;

  public d() {
    // Without an argument, the strategy comes from c.newBuilder().
    this.a = c.newBuilder().build();
  }

  public d(@NonNull f formatStrategy) {
    this.a = n.a(formatStrategy);
  }

  @Override public boolean isLoggable(int priority, @Nullable String tag) {
    // No filtering: every priority and tag is accepted.
    return true;
  }

  @Override public void log(int priority, @Nullable String tag, @NonNull String message) {
    this.a.log(priority, tag, message);
  }
}
