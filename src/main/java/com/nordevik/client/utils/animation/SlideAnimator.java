/*
 * Plays a 400 ms vertical slide on a header view as soon as the object is built: it drops in from
 * one view height above its place when expanded is true, and rises out by that height when false.
 * A matching downward slide for a bottom view uses the same timing.
 */
package com.nordevik.client.utils.animation;

import android.view.View;
import android.view.animation.TranslateAnimation;

public class SlideAnimator {

    private Boolean  expanded;
    private View topView;
    private View bottomView;

    public SlideAnimator(Boolean expanded, View topView, View bottomView) {
        this.expanded = expanded;
        this.topView = topView;
        this.bottomView = bottomView;
        slideTopView();
    }

    //滑动头部内容
    private void slideTopView() {
        // Example: a 120 px view with expanded true moves from -120 to 0; before layout getHeight
        // is 0, so nothing visibly moves.
        int from = expanded ? -topView.getHeight() : 0;
        int to = expanded ? 0 : -topView.getHeight();

        TranslateAnimation animation = new TranslateAnimation(
                0,
                0,
                from,
                to
        );
        animation.setDuration(400);
        animation.setFillAfter(true);
        topView.startAnimation(animation);
    }

    //滑动底部内容
    private void slideBottomView() {
        int from = expanded ? bottomView.getHeight() : 0;
        int to = expanded ? 0 : bottomView.getHeight();

        TranslateAnimation animation = new TranslateAnimation(
                0,
                0,
                from,
                to
        );
        animation.setDuration(400);
        animation.setFillAfter(true);
        bottomView.startAnimation(animation);

    }
}
