/*
 * Connects DownLoadMangerActivity's annotated fields and its click handler to the views of the
 * activity's layout. Each id is looked up in the source view, and a missing view or wrong type
 * throws at bind time. The header back and edit buttons, the save and delete buttons and the
 * select-all box each get a debouncing listener that forwards to onViewClicked, and are kept in
 * their own fields here. unbind clears the activity's fields, then detaches those five listeners;
 * it can run only once per binding.
 */
package com.nordevik.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevik.client.R;

public class DownLoadMangerActivity_ViewBinding implements Unbinder {
  private DownLoadMangerActivity target;

  private View saveBtnView;

  private View editBtnView;

  private View deleteImgBtnView;

  private View allCBView;

  private View backBtnView;

  @UiThread
  public DownLoadMangerActivity_ViewBinding(DownLoadMangerActivity target) {
    // The window's decor view is the search root, so setContentView must have been called before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownLoadMangerActivity_ViewBinding(final DownLoadMangerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_head_back, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.btn_head_back, "field 'backBtn'", Button.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'titleTV'", TextView.class);
    // The header's right button serves as the edit toggle; the activity switches its text between
    // edit and cancel.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'editBtn' and method 'onViewClicked'");
    target.editBtn = Utils.castView(view, R.id.btn_head_right, "field 'editBtn'", Button.class);
    editBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The RecyclerView is only stored; the activity sets its layout manager and adapter itself.
    target.downloadManagerListRV = Utils.findRequiredViewAsType(source, R.id.rv_download_manager_list, "field 'downloadManagerListRV'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_download_manager_save, "field 'saveBtn' and method 'onViewClicked'");
    target.saveBtn = Utils.castView(view, R.id.btn_download_manager_save, "field 'saveBtn'", Button.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBtn_download_manager_delete, "field 'deleteImgBtn' and method 'onViewClicked'");
    target.deleteImgBtn = Utils.castView(view, R.id.imgBtn_download_manager_delete, "field 'deleteImgBtn'", ImageButton.class);
    deleteImgBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The select-all box gets a click listener rather than a checked-change listener, so only user
    // taps reach onViewClicked, and the activity's own setChecked calls do not trigger it.
    view = Utils.findRequiredView(source, R.id.cb_download_manager_all, "field 'allCB' and method 'onViewClicked'");
    target.allCB = Utils.castView(view, R.id.cb_download_manager_all, "field 'allCB'", CheckBox.class);
    allCBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The bottom bar has no handler; the activity only shows and hides it.
    target.bottomBarRL = Utils.findRequiredViewAsType(source, R.id.rl_download_manager_bottom, "field 'bottomBarRL'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownLoadMangerActivity target = this.target;
    // target is nulled on the first call, so calling unbind again throws instead of repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.titleTV = null;
    target.editBtn = null;
    target.downloadManagerListRV = null;
    target.saveBtn = null;
    target.deleteImgBtn = null;
    target.allCB = null;
    target.bottomBarRL = null;

    // Detaching each listener drops the views' references back to the activity through the
    // forwarding lambdas.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    editBtnView.setOnClickListener(null);
    editBtnView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    deleteImgBtnView.setOnClickListener(null);
    deleteImgBtnView = null;
    allCBView.setOnClickListener(null);
    allCBView = null;
  }
}
