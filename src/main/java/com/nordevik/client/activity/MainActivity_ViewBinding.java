/*
 * Connects the views of a MainActivity's layout to that activity's fields and sends clicks on
 * eight of them to its onViewClicked method. The constructor looks up each required view in a
 * source view, casts it to the field's type and stores it. For the clickable views it also keeps a
 * local reference and attaches a debouncing click listener. unbind reverses all of this once: it
 * nulls every assigned field, detaches the eight listeners and drops the local references, and it
 * throws if called a second time.
 */
package com.nordevik.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevik.client.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private MainActivity target;

  /**
   * Local references to the clickable views, kept only so unbind can detach their listeners; each
   * pairs with one target field assigned in the constructor.
   */
  private View urlView;
  private View refreshView;
  private View stopView;
  private View preView;
  private View forwardView;
  private View shareView;
  private View collectionView;
  private View multiWindowView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so every id below is looked up across the
    // activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error message.
    target.logoIV = Utils.findRequiredViewAsType(source, R.id.iv_main_logo, "field 'logoIV'", ImageView.class);
    // Clickable views are first looked up untyped, so that one reference can be cast for the
    // field, saved for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_main_url, "field 'urlTV' and method 'onViewClicked'");
    target.urlTV = Utils.castView(view, R.id.tv_main_url, "field 'urlTV'", TextView.class);
    urlView = view;
    // The debouncing listener ignores further clicks until the current one has been handled; every
    // listener here forwards the clicked view, and the activity tells the buttons apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBtn_main_refresh, "field 'refreshIV' and method 'onViewClicked'");
    target.refreshIV = Utils.castView(view, R.id.imgBtn_main_refresh, "field 'refreshIV'", ImageView.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBtn_main_stop, "field 'stopIV' and method 'onViewClicked'");
    target.stopIV = Utils.castView(view, R.id.imgBtn_main_stop, "field 'stopIV'", ImageView.class);
    stopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressPB = Utils.findRequiredViewAsType(source, R.id.pb_main_progress, "field 'progressPB'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_main_go, "field 'preImgBtn' and method 'onViewClicked'");
    target.preImgBtn = Utils.castView(view, R.id.iv_main_go, "field 'preImgBtn'", ImageButton.class);
    preView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_main_back, "field 'forwardImgBtn' and method 'onViewClicked'");
    target.forwardImgBtn = Utils.castView(view, R.id.iv_main_back, "field 'forwardImgBtn'", ImageButton.class);
    forwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_main_share, "field 'shareImgBtn' and method 'onViewClicked'");
    target.shareImgBtn = Utils.castView(view, R.id.iv_main_share, "field 'shareImgBtn'", ImageButton.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_main_collection, "field 'collectionImgBtn' and method 'onViewClicked'");
    target.collectionImgBtn = Utils.castView(view, R.id.iv_main_collection, "field 'collectionImgBtn'", ImageButton.class);
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_main_multi, "field 'multiWindowsImgBtn' and method 'onViewClicked'");
    target.multiWindowsImgBtn = Utils.castView(view, R.id.iv_main_multi, "field 'multiWindowsImgBtn'", ImageButton.class);
    multiWindowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // titleLL and bottomLL get no listener, so unbind only nulls them.
    target.titleLL = Utils.findRequiredViewAsType(source, R.id.ll_main_head, "field 'titleLL'", LinearLayout.class);
    target.bottomLL = Utils.findRequiredViewAsType(source, R.id.ll_main_bottom, "field 'bottomLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Reading and clearing target first makes a second unbind fail with this exception instead of
    // touching views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoIV = null;
    target.urlTV = null;
    target.refreshIV = null;
    target.stopIV = null;
    target.progressPB = null;
    target.preImgBtn = null;
    target.forwardImgBtn = null;
    target.shareImgBtn = null;
    target.collectionImgBtn = null;
    target.multiWindowsImgBtn = null;
    target.titleLL = null;
    target.bottomLL = null;

    // Removing each listener drops the anonymous object that captures target, so the views no
    // longer keep the activity reachable.
    urlView.setOnClickListener(null);
    urlView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    stopView.setOnClickListener(null);
    stopView = null;
    preView.setOnClickListener(null);
    preView = null;
    forwardView.setOnClickListener(null);
    forwardView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    multiWindowView.setOnClickListener(null);
    multiWindowView = null;
  }
}
