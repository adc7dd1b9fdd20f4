/*
 * Attaches a news row holder to the title TextView inside its row view and detaches it on unbind.
 * A second unbind throws IllegalStateException.
 */
package com.nordevik.client.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevik.client.R;

public class NewsAdapter$NewsViewHolder_ViewBinding implements Unbinder {
  private NewsAdapter.NewsViewHolder target;

  @UiThread
  public NewsAdapter$NewsViewHolder_ViewBinding(NewsAdapter.NewsViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row lacks this id or the view is not a TextView.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_home_hot_news_title, "field 'titleTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAdapter.NewsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
  }
}
