package com.nordevik.client;

import android.content.ContentResolver;
import android.webkit.WebIconDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's icon database: Robolectric has no WebView provider behind
 * WebIconDatabase.getInstance(), which the tab fragments open at creation. This one keeps the
 * folder it was opened on and serves no icons (pages deliver theirs through onReceivedIcon).
 */
@Implements(WebIconDatabase.class)
public class ShadowWebIconDatabase {

    private static final HostIconDatabase DATABASE = new HostIconDatabase();

    @Implementation
    protected static WebIconDatabase getInstance() {
        return DATABASE;
    }

    static class HostIconDatabase extends WebIconDatabase {
        String path;

        @Override
        public void open(String path) {
            this.path = path;
        }

        @Override
        public void close() {
            path = null;
        }

        @Override
        public void removeAllIcons() {
        }

        @Override
        public void requestIconForPageUrl(String url, IconListener listener) {
        }

        @Override
        public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) {
        }

        @Override
        public void retainIconForPageUrl(String url) {
        }

        @Override
        public void releaseIconForPageUrl(String url) {
        }
    }
}
