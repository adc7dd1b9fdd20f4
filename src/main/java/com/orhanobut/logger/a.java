package com.orhanobut.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Log adapter that accepts every log and passes it to its format strategy.
 */
public class a implements g {
  /**
   * Every call is forwarded here unchanged.
   */
  @NonNull private final f a;

  public a() {
    // Without an argument, the strategy comes from l.newBuilder().
    this.a = l.newBuilder().build();
  }

  public a(@NonNull f formatStrategy) {
    this.a = n.a(formatStrategy);
  }

  /** {@inheritDoc} */
  @Override public boolean isLoggable(int priority, @Nullable String tag) {
    // No filtering: every priority and tag is accepted.
    return true;
  }

  /** {@inheritDoc} */
  @Override public void log(int priority, @Nullable String tag, @NonNull String message) {
    this.a.log(priority, tag, message);
  }
}
