/*
 * Binds CollectionActivity's views. The constructor finds three views under the source view,
 * stores them in the activity's fields and connects the back button to onViewClicked through a
 * debouncing listener. unbind clears those fields and the click listener, and it may be called
 * only once.
 */
package com.nordevik.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevik.client.R;

public class CollectionActivity_ViewBinding implements Unbinder {
  private CollectionActivity target;

  private View backButtonView;

  @UiThread
  public CollectionActivity_ViewBinding(CollectionActivity target) {
    // Uses the window's decor view as the root, so views anywhere in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionActivity_ViewBinding(final CollectionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the description string names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.btn_head_back, "field 'backImgBtn' and method 'onViewClicked'");
    target.backImgBtn = Utils.castView(view, R.id.btn_head_back, "field 'backImgBtn'", Button.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'titleTV'", TextView.class);
    target.collectionListRV = Utils.findRequiredViewAsType(source, R.id.rv_collection_list, "field 'collectionListRV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImgBtn = null;
    target.titleTV = null;
    target.collectionListRV = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
