/*
 * Gives tab fragments the host activity's callbacks and helpers, captured once in onAttach. Each
 * field stays null when the host does not implement that interface or is not a BaseActivity.
 */
package com.nordevik.client;

import android.app.Activity;
import android.app.Fragment;

import com.nordevik.client.callback.HintShowListener;
import com.nordevik.client.callback.WebViewListener;
import com.nordevik.client.utils.ActivityJumper;
import com.nordevik.client.utils.animation.ActivityAnimator;

/**
 * 标签页Fragment的基类，回调和跳转都取自宿主Activity
 */
public class BaseFragment extends Fragment {

    /**
     * 网页加载过程的回调
     */
    protected WebViewListener pageListener;

    /**
     * 全屏时标题栏的显示与隐藏
     */
    protected HintShowListener fullScreenListener;

    protected ActivityJumper activityStarter;

    protected ActivityAnimator pageAnimator;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (context instanceof WebViewListener) {
            pageListener = (WebViewListener) context;
        }
        if (context instanceof HintShowListener) {
            fullScreenListener = (HintShowListener) context;
        }
        // The fragment reuses the host's own jumper and animator instead of creating new ones.
        if (context instanceof BaseActivity) {
            activityStarter = ((BaseActivity) context).mSwitchInterface;
            pageAnimator = ((BaseActivity) context).mActivityAnimator;
        }
    }
}
