package com.nordevik.client.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevik.client.R;

/**
 * Binds a suggestion row holder's name and text views. unbind sets both to null and throws
 * IllegalStateException when the bindings are already cleared.
 */
public class SearchViewAdapter$SearchContentViewHolder_ViewBinding implements Unbinder {
  private SearchViewAdapter.SearchContentViewHolder target;

  @UiThread
  public SearchViewAdapter$SearchContentViewHolder_ViewBinding(
      SearchViewAdapter.SearchContentViewHolder target, View source) {
    this.target = target;

    // Fails if the id is missing or the view is not a TextView.
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.tv_search_content_name, "field 'nameTV'", TextView.class);
    target.textTV = Utils.findRequiredViewAsType(source, R.id.tv_search_content_text, "field 'textTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchViewAdapter.SearchContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTV = null;
    target.textTV = null;
  }
}
