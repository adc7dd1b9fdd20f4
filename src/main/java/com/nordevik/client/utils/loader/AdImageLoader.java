/*
 * A banner image loader that runs each path, as a string, through ImageUtils.ImageOps.imgScale
 * with 50 and -1, then has Glide cache both the source and the transformed image on disk and show
 * it in the ImageView.
 */
package com.nordevik.client.utils.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nordevik.client.utils.ImageUtils;
import com.youth.banner.loader.ImageLoader;

public class AdImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(
                ImageUtils.ImageOps.imgScale(String.valueOf(path),50, -1)
        ).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }
}
