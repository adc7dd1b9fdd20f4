/*
 * Process-wide stack of open activities. addDesign pushes an activity unless it is already there.
 * removeDesign(activity) drops one activity, and removeDesign() finishes and clears them all,
 * newest first.
 */
package com.nordevik.client.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用内打开的Activity栈
 */
public class DesignManager {

    private static final DesignManager instance = new DesignManager();

    private final Stack<Activity> activities = new Stack<>();

    public static DesignManager getInstance() {
        return instance;
    }

    public void addDesign(Activity activity) {
        // The contains check keeps each activity in the stack at most once.
        if (!activities.contains(activity)) {
            activities.push(activity);
        }
    }

    public void removeDesign(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 结束栈中所有的Activity并清空
     */
    public void removeDesign() {
        while (!activities.isEmpty()) {
            Activity activity = activities.pop();
            // Activities that are already finishing are skipped, so finish is not called on them a
            // second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
