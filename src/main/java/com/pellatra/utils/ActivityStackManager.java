/*
 * Static list of registered activities, with calls to add one, remove one, or finish all. Every
 * method locks on the class.
 */
package com.pellatra.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities of BaseAct screens that are alive, so that all can be closed at once.
 */
public class ActivityStackManager {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        ACTIVITIES.add(activity);
    }

    public static synchronized void removeActivity(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    public static synchronized void removeAllActivity() {
        // A copy is iterated, so a removeActivity made from inside the loop cannot break the
        // iteration; the list is cleared afterwards either way.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            if (!activity.isFinishing()) activity.finish();
        }
        ACTIVITIES.clear();
    }
}
