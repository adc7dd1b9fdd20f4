package com.nordevik.client.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevik.client.R;

/**
 * Binds the holder's icon and name views from a cell view. unbind nulls both fields and throws
 * IllegalStateException if it is called again.
 */
public class SearchEnterAdapter$HomeWebViewHolder_ViewBinding implements Unbinder {
  private SearchEnterAdapter.HomeWebViewHolder target;

  @UiThread
  public SearchEnterAdapter$HomeWebViewHolder_ViewBinding(SearchEnterAdapter.HomeWebViewHolder target,
      View source) {
    this.target = target;

    // Fails if the id is absent or the view has another type.
    target.imgIV = Utils.findRequiredViewAsType(source, R.id.iv_home_web_img, "field 'imgIV'", ImageView.class);
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.tv_home_web_name, "field 'nameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchEnterAdapter.HomeWebViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIV = null;
    target.nameTV = null;
  }
}
