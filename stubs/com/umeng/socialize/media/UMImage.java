/* Stand-in for the Umeng share SDK's UMImage (not served by any registry): a bitmap attached to a
 * share (used as the link's thumbnail). */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
