/*
 * Binds TabFragment's three view fields to the layout's views by id, throwing if any view is
 * absent or of the wrong type, and sets those fields back to null on unbind.
 */
package com.nordevik.client.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevik.client.R;
import com.nordevik.client.widget.X5WebView;

public class TabFragment_ViewBinding implements Unbinder {
    private TabFragment target;

    @UiThread
    public TabFragment_ViewBinding(TabFragment target, View source) {
        this.target = target;

        target.contentWV = Utils.findRequiredViewAsType(source, R.id.wv_tab_content, "field 'contentWV'", X5WebView.class);
        target.contentGV = Utils.findRequiredViewAsType(source, R.id.gv_tab_content, "field 'contentGV'", GridView.class);
        target.mainContentFL = Utils.findRequiredViewAsType(source, R.id.fl_tab_main_content, "field 'mainContentFL'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TabFragment target = this.target;
        // A second unbind throws, because the first one drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentWV = null;
        target.contentGV = null;
        target.mainContentFL = null;
    }
}
