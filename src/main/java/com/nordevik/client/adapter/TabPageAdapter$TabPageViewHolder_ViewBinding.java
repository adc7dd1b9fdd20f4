/*
 * Binds the four views of a tab page holder by id from a source view into the holder's fields, and
 * clears them on unbind. The constructor must run first; a second unbind throws, because target is
 * already null.
 */
package com.nordevik.client.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevik.client.R;

public class TabPageAdapter$TabPageViewHolder_ViewBinding implements Unbinder {
  private TabPageAdapter.TabPageViewHolder target;

  @UiThread
  public TabPageAdapter$TabPageViewHolder_ViewBinding(TabPageAdapter.TabPageViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another class, and the
    // quoted field text names the field in that error.
    target.deleteImgBtn = Utils.findRequiredViewAsType(source, R.id.imgBtn_stack_page_delete, "field 'deleteImgBtn'", ImageButton.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.tv_stack_page_title, "field 'titleTV'", TextView.class);
    target.previewIV = Utils.findRequiredViewAsType(source, R.id.iv_stack_page_img, "field 'previewIV'", ImageView.class);
    target.contentCV = Utils.findRequiredViewAsType(source, R.id.cv_stack_page_content, "field 'contentCV'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabPageAdapter.TabPageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind hits the guard above instead of
    // nulling the fields twice.
    this.target = null;

    target.deleteImgBtn = null;
    target.titleTV = null;
    target.previewIV = null;
    target.contentCV = null;
  }
}
