/*
 * Keeps a list of activities that have been created and not yet destroyed, in creation order, fed
 * by the application lifecycle callbacks. SlideBackAcitivty reads the next-to-last entry to decide
 * whether swipe-back is allowed. Only the create and destroy callbacks change the list; the other
 * callbacks do nothing.
 */
package com.garritia.baseframe.view.slideback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已创建、未销毁的Activity，按打开顺序
 */
public class ActivityHelper implements Application.ActivityLifecycleCallbacks {
    /**
     * Ordered by onActivityCreated calls, so the last entry is the newest activity.
     */
    private final List<Activity> activities = new ArrayList<>();

    /**
     * 当前界面下面的那个界面，没有时返回null
     */
    public Activity getPreActivity() {
        int size = activities.size();
        // With [A, B, C] the size is 3 and index 1 gives B; with fewer than two entries the result
        // is null.
        return size < 2 ? null : activities.get(size - 2);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // remove(Object) drops the first matching entry; an activity that was never added leaves
        // the list unchanged.
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
