/*
 * Lazily created singleton over a static stack of activities: screens add and remove themselves,
 * and finishAll finishes each in push order and then empties the stack.
 */
package com.youth.weibang.event;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    private static ActivityStack instance;

    private static Stack<Activity> activities;

    private ActivityStack() {

    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void finishAll() {
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                activity.finish();
            }
            activities.clear();
        }
    }

    /**
     * The stack is created on first add, so finishAll and remove before any add do nothing.
     */
    public void add(Activity clz) {
        if (activities == null) {
            activities = new Stack<>();
        }
        activities.add(clz);
    }

    public void remove(Activity clz) {
        if (activities != null && clz != null && activities.contains(clz)) {
            activities.remove(clz);
        }
    }

}
