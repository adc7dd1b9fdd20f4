/*
 * Base class for the app's screens. onCreate fills three helpers that subclasses and attached
 * BaseFragment instances share: the process-wide activity stack, a page jumper bound to this
 * activity, and a transition animator. goBack and finishSearch both go through closeActivity and
 * then play the back animation.
 */
package com.nordevik.client;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nordevik.client.utils.ActivityJumper;
import com.nordevik.client.utils.DesignManager;
import com.nordevik.client.utils.animation.ActivityAnimator;

/**
 * 所有Activity的基类：Activity栈、页面跳转和切换动画
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 应用内打开的Activity栈
     */
    protected DesignManager mDesignManager;

    /**
     * 页面跳转
     */
    protected ActivityJumper mSwitchInterface;

    /**
     * 页面切换动画
     */
    protected ActivityAnimator mActivityAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDesignManager = DesignManager.getInstance();
        mSwitchInterface = new ActivityJumper(this);
        mActivityAnimator = new ActivityAnimator();
    }

    /**
     * 关闭页面并移出Activity栈
     */
    protected void closeActivity(Activity activity) {
        // The activity is finished first and then dropped from the stack, so the stack never holds
        // an activity that this path has closed.
        activity.finish();
        mDesignManager.removeDesign(activity);
    }

    /**
     * 返回上一页面
     */
    public void goBack(Activity activity) {
        closeActivity(activity);
        // The transition is set right after finish, which is when Android applies an overridden
        // pending transition.
        mActivityAnimator.pullLeftPushRight(activity);
    }

    /**
     * 关闭搜索页面，返回主页面
     */
    public void finishSearch(Activity activity) {
        goBack(activity);
    }
}
