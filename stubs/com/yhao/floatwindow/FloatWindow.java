/* Stand-in for the FloatWindow library (com.yhao.floatwindow, not served by any registry): one
 * app-wide floating window. get() always returns a handle that tracks whether it is shown; no view
 * is drawn. */
package com.yhao.floatwindow;

public class FloatWindow {

    private static FloatWindow window;

    private boolean showing;

    /** The current window. */
    public static synchronized FloatWindow get() {
        if (window == null) {
            window = new FloatWindow();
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
        showing = true;
    }

    public void hide() {
        showing = false;
    }
}
