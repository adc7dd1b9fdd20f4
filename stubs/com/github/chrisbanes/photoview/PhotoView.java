/* Stand-in for the PhotoView library's PhotoView (not served by any registry): a plain ImageView
 * usable from XML, with ImageView's default FIT_CENTER scale type; no pinch or double-tap zoom. */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
