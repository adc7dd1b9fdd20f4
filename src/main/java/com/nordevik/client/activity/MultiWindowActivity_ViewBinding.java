/*
 * Binds the tab list, the add icon and the back label of a MultiWindowActivity, and sends clicks
 * on the latter two to its onViewClicked. The constructor resolves each id in the source view and
 * fails if one is absent or has another type. It keeps the two clickable views so unbind can
 * detach their listeners. unbind may run only once: it nulls the three fields, removes both
 * listeners and throws IllegalStateException on a second call.
 */
package com.nordevik.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevik.client.R;

public class MultiWindowActivity_ViewBinding implements Unbinder {
  private MultiWindowActivity target;

  private View addView;
  private View backView;

  @UiThread
  public MultiWindowActivity_ViewBinding(MultiWindowActivity target) {
    // Searching from the decor view covers the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiWindowActivity_ViewBinding(final MultiWindowActivity target, View source) {
    this.target = target;

    View view;
    target.contentRV = Utils.findRequiredViewAsType(source, R.id.rv_pages_content, "field 'contentRV'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_pages_manage_add, "field 'addIV' and method 'onViewClicked'");
    target.addIV = Utils.castView(view, R.id.iv_pages_manage_add, "field 'addIV'", ImageView.class);
    addView = view;
    // Both listeners forward to the same handler, which tells the views apart by id; the
    // debouncing base ignores further clicks until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pages_manage_back, "field 'backTV' and method 'onViewClicked'");
    target.backTV = Utils.castView(view, R.id.tv_pages_manage_back, "field 'backTV'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiWindowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentRV = null;
    target.addIV = null;
    target.backTV = null;

    addView.setOnClickListener(null);
    addView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
