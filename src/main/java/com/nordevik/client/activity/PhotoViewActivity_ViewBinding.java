/*
 * Binds the photo view and the back and download buttons of a PhotoViewActivity, and sends both
 * button clicks to its onViewClicked. Each id is resolved in the source view and must exist with
 * the expected type, or the lookup throws with the quoted field description. The two button views
 * are also kept here so unbind can detach their listeners.
 */
package com.nordevik.client.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.nordevik.client.R;

public class PhotoViewActivity_ViewBinding implements Unbinder {
  private PhotoViewActivity target;

  private View backView;
  private View downView;

  @UiThread
  public PhotoViewActivity_ViewBinding(PhotoViewActivity target) {
    // Uses the window's decor view, so the ids are searched across the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoViewActivity_ViewBinding(final PhotoViewActivity target, View source) {
    this.target = target;

    View view;
    target.photoView = Utils.findRequiredViewAsType(source, R.id.pv_photo, "field 'photoView'", PhotoView.class);
    view = Utils.findRequiredView(source, R.id.imgBtn_photo_back, "field 'backImgBtn' and method 'onViewClicked'");
    target.backImgBtn = Utils.castView(view, R.id.imgBtn_photo_back, "field 'backImgBtn'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBtn_photo_down, "field 'downLoadImgBtn' and method 'onViewClicked'");
    target.downLoadImgBtn = Utils.castView(view, R.id.imgBtn_photo_down, "field 'downLoadImgBtn'", ImageButton.class);
    downView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoViewActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind fail here, rather than
    // dereferencing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.backImgBtn = null;
    target.downLoadImgBtn = null;

    backView.setOnClickListener(null);
    backView = null;
    downView.setOnClickListener(null);
    downView = null;
  }
}
