/*
 * Displays one image, named by an imageUrl intent extra, in a zoomable PhotoView, with back and
 * download buttons. onCreate binds the views and then loads the image. The download button hands
 * the stored URL to WebImageUtil.saveNetImage, and both the back button and the hardware back key
 * close the screen through the inherited closeActivity.
 */
package com.nordevik.client.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.nordevik.client.BaseActivity;
import com.nordevik.client.R;
import com.nordevik.client.utils.WebImageUtil;

public class PhotoViewActivity extends BaseActivity {

  private static final String photoViewLogTag = "PhotoViewActivity";

  @BindView(R.id.pv_photo)
  PhotoView photoView;
  @BindView(R.id.imgBtn_photo_back)
  ImageButton backImgBtn;
  @BindView(R.id.imgBtn_photo_down)
  ImageButton downLoadImgBtn;

  private Unbinder unbinder;
  private String imageUrl;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setContentView(R.layout.activity_photo_view);
    unbinder = ButterKnife.bind(this);
    loadImage();
  }

  private void loadImage() {
    Bundle extras = getIntent().getExtras();
    if (!ObjectUtils.isEmpty(extras)) {
      // A missing key yields an empty string; without any extras nothing is loaded and imageUrl
      // stays null.
      imageUrl = extras.getString("imageUrl", "");
      Glide.with(this).load(imageUrl).into(photoView);
    }
  }

  @OnClick({R.id.imgBtn_photo_down, R.id.imgBtn_photo_back})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.imgBtn_photo_down:
        WebImageUtil.saveNetImage(imageUrl);
        break;
      case R.id.imgBtn_photo_back:
        closeActivity(this);
        break;
    }
  }


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // After closeActivity runs, the key event still goes on to the superclass.
      closeActivity(this);
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }
}
