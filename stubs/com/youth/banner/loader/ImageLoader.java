/* Stand-in for the Banner library's ImageLoader (not served by any registry): the base class an
 * app extends to load one banner image into an ImageView. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
