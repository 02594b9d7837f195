package com.talrevel.stock.tool;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first; lifecycle.ActivityCallbacks adds each created
 * activity and removes it when destroyed. Activities finished here leave the stack at once.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public static int getActivityCount() {
        return INSTANCE.activities.size();
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /** The newest activity, or null when none is open. */
    public Activity getTop() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public boolean contains(Class<? extends Activity> type) {
        for (Activity activity : activities) {
            if (activity.getClass() == type) {
                return true;
            }
        }
        return false;
    }

    /** Finishes every open activity of this class. */
    public void finish(Class<? extends Activity> type) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == type) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /** Finishes the activities above the newest one of this class; nothing if none is open. */
    public void popTo(Class<? extends Activity> type) {
        if (!contains(type)) {
            return;
        }
        while (getTop().getClass() != type) {
            Activity top = getTop();
            activities.remove(top);
            top.finish();
        }
    }

    public void finishAll() {
        while (!activities.isEmpty()) {
            Activity top = getTop();
            activities.remove(top);
            top.finish();
        }
    }
}
