/*
 * Links a download-manager row holder to the image and checkbox inside its row view, and later
 * drops those links. Unbind works once: a second call throws IllegalStateException because the
 * target is already null.
 */
package com.nordevik.client.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevik.client.R;

public class DownLoadManagerAdapter$DownLoadManagerViewHolder_ViewBinding implements Unbinder {
  private DownLoadManagerAdapter.DownLoadManagerViewHolder target;

  @UiThread
  public DownLoadManagerAdapter$DownLoadManagerViewHolder_ViewBinding(
      DownLoadManagerAdapter.DownLoadManagerViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row has no view with this id or the view is not the
    // named type. The quoted field name is used in that error message.
    target.imgIV = Utils.findRequiredViewAsType(source, R.id.iv_download_manager_img, "field 'imgIV'", ImageView.class);
    target.seletCB = Utils.findRequiredViewAsType(source, R.id.cb_download_manager_select, "field 'seletCB'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownLoadManagerAdapter.DownLoadManagerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIV = null;
    target.seletCB = null;
  }
}
