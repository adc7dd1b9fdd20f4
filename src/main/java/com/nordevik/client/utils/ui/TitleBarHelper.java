/*
 * Shows or hides a head bar and its header view as a pair, building a SlideAnimator for the same
 * direction and then setting both views to VISIBLE or GONE.
 */
package com.nordevik.client.utils.ui;

import android.view.View;

import com.nordevik.client.utils.animation.SlideAnimator;

/**
 * 标题栏的显示与隐藏
 */
public class TitleBarHelper {

    public static TitleBarHelper build() {
        return new TitleBarHelper();
    }

    /**
     * 滑动显示或隐藏头部栏
     */
    public void ShowOrHideTitle(boolean show, View headBar, View headView) {
        new SlideAnimator(show, headBar, headView);
        headBar.setVisibility(show ? View.VISIBLE : View.GONE);
        headView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
