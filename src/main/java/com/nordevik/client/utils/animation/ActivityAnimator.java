/*
 * Wraps overridePendingTransition with three fixed enter and exit animation pairs. Each one must
 * be called right after startActivity or finish for its transition to apply.
 */
package com.nordevik.client.utils.animation;

import android.app.Activity;

import com.nordevik.client.R;

/**
 * Activity 切换动画
 */
public class ActivityAnimator {

    /**
     * 新页面从右侧进入，当前页面向左退出
     */
    public void pullRightPushLeft(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 新页面从底部进入，当前页面向上退出
     */
    public void pullBottomPushTop(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    /**
     * 返回：上一页面从左侧进入，当前页面向右退出
     */
    public void pullLeftPushRight(Activity activity) {
        // BaseActivity.goBack calls this right after closing a page.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
