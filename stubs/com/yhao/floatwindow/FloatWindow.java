/* Stand-in for the FloatWindow library (com.yhao.floatwindow, not served by any registry): one
 * app-wide floating window. get() always returns a handle; a window built with
 * with(context).setView(view).build() adds its view through the context's WindowManager when
 * shown and removes it when hidden. Without a built view the handle only tracks its state. */
package com.yhao.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class FloatWindow {

    private static FloatWindow window;

    private final Context context;
    private final View view;
    private boolean showing;
    private boolean attached;

    private FloatWindow(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** The current window; an empty one when none was built. */
    public static synchronized FloatWindow get() {
        if (window == null) {
            window = new FloatWindow(null, null);
        }
        return window;
    }

    /** Hides the current window and forgets it. */
    public static synchronized void destroy() {
        if (window != null) {
            window.hide();
            window = null;
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        if (view == null || context == null) {
            return;
        }
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return;
        }
        int type;
        if (context instanceof Activity) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else if (Build.VERSION.SDK_INT >= 26) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        try {
            manager.addView(view, params);
            attached = true;
        } catch (RuntimeException e) {
            // no window token or overlay permission: state is tracked, nothing is drawn
            attached = false;
        }
    }

    public void hide() {
        showing = false;
        if (!attached) {
            return;
        }
        attached = false;
        try {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (manager != null) {
                manager.removeView(view);
            }
        } catch (RuntimeException e) {
            // view already gone with its window
        }
    }

    public static class Builder {

        private final Context context;
        private View view;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** Replaces (and hides) any previous window with this one. */
        public FloatWindow build() {
            destroy();
            FloatWindow built = new FloatWindow(context, view);
            synchronized (FloatWindow.class) {
                window = built;
            }
            return built;
        }
    }
}
