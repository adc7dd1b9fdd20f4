/*
 * Connects AboutActivity's annotated fields and its click handler to the views of the activity's
 * layout. The constructor looks up each id in the source view, throws if a view is missing or has
 * the wrong type, stores it in the activity's field and, for the back and update buttons, installs
 * a listener that forwards to onViewClicked. Both clickable views are also kept here so that
 * unbind can detach their listeners after it clears the activity's fields.
 */
package com.nordevik.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevik.client.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View backBtnView;

  private View updateBtnView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message thrown when the id is not found.
    view = Utils.findRequiredView(source, R.id.btn_head_back, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.btn_head_back, "field 'backBtn'", Button.class);
    backBtnView = view;
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a rapid
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'titleTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_about_update, "field 'updateBtn' and method 'onViewClicked'");
    target.updateBtn = Utils.castView(view, R.id.btn_about_update, "field 'updateBtn'", Button.class);
    updateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.versionTV = Utils.findRequiredViewAsType(source, R.id.tv_about_version, "field 'versionTV'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress_bar_bar, "field 'progressBar'", ProgressBar.class);
    target.progressTV = Utils.findRequiredViewAsType(source, R.id.tv_progress_bar_progress, "field 'progressTV'", TextView.class);
    target.progressBarRL = Utils.findRequiredViewAsType(source, R.id.rl_progress_bar_layout, "field 'progressBarRL'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.titleTV = null;
    target.updateBtn = null;
    target.versionTV = null;
    target.progressBar = null;
    target.progressTV = null;
    target.progressBarRL = null;

    // Removing the listeners stops these views from keeping a reference back to the activity.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    updateBtnView.setOnClickListener(null);
    updateBtnView = null;
  }
}
