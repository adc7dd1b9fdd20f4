/*
 * Declares a logging API. It covers a tag setter, registering and clearing adapters of type g,
 * levelled methods that take a message plus format args, json, xml and object helpers, and a raw
 * log call with priority, tag, message and throwable.
 */
package com.orhanobut.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface m {

    /**
     * Returning m allows a chained call such as t(tag).d(message).
     */
    m t(@Nullable String tag);

    void addAdapter(@NonNull g adapter);

    void clearLogAdapters();


    void d(@NonNull String message, @Nullable Object... args);

    void e(@NonNull String message, @Nullable Object... args);

    void e(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args);

    void w(@NonNull String message, @Nullable Object... args);

    void i(@NonNull String message, @Nullable Object... args);

    void v(@NonNull String message, @Nullable Object... args);

    void wtf(@NonNull String message, @Nullable Object... args);

    void json(@Nullable String json);

    void xml(@Nullable String xml);

    void d(@Nullable Object object);

    void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable);
}
