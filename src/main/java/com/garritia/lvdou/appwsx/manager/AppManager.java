/*
 * Keeps one shared, lazily created list of activities. Each add first drops entries whose activity
 * is finishing, walking backwards so that removals do not shift indexes not yet visited.
 */
package com.garritia.lvdou.appwsx.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记下打开着的界面，需要时一起关闭
 */
public class AppManager {
    private static AppManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        removeFinished();
        activities.add(activity);
    }

    private void removeFinished() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isFinishing()) {
                activities.remove(i);
            }
        }
    }
}
