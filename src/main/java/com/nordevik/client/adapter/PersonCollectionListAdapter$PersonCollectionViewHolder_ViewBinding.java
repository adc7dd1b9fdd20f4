/*
 * Binds a collection row holder's title text and delete button from its item view. unbind sets
 * both fields back to null and throws IllegalStateException if the bindings were already cleared.
 */
package com.nordevik.client.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevik.client.R;

public class PersonCollectionListAdapter$PersonCollectionViewHolder_ViewBinding implements Unbinder {
  private PersonCollectionListAdapter.PersonCollectionViewHolder target;

  @UiThread
  public PersonCollectionListAdapter$PersonCollectionViewHolder_ViewBinding(PersonCollectionListAdapter.PersonCollectionViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType both finds the view and casts it; it fails if the id is missing or
    // the view is of another type.
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_collection_title, "field 'titleTV'", TextView.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.btn_collection_delete, "field 'deleteBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonCollectionListAdapter.PersonCollectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.deleteBtn = null;
  }
}
