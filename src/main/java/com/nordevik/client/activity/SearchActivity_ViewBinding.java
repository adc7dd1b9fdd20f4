/*
 * Connects SearchActivity's annotated fields to views found by id, and routes cancel-button clicks
 * to onViewClicked. The one-argument constructor searches the window's decor view. unbind clears
 * the fields and the click listener; it can run only once, and a second call throws
 * IllegalStateException.
 */
package com.nordevik.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevik.client.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept so that unbind can detach the click listener after target.cancelBtn has been nulled.
   */
  private View cancelBtnView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Fails if no view has this id; the description names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.btn_search_cancel, "field 'cancelBtn' and method 'onViewClicked'");
    target.cancelBtn = Utils.castView(view, R.id.btn_search_cancel, "field 'cancelBtn'", Button.class);
    cancelBtnView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.searchContentSV = Utils.findRequiredViewAsType(source, R.id.sv_search_content, "field 'searchContentSV'", SearchView.class);
    target.searchUrlGV = Utils.findRequiredViewAsType(source, R.id.gv_search_url, "field 'searchUrlGV'", GridView.class);
    target.searchListRV = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'searchListRV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind call throw.
    this.target = null;

    target.cancelBtn = null;
    target.searchContentSV = null;
    target.searchUrlGV = null;
    target.searchListRV = null;

    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
