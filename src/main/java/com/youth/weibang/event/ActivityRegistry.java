/*
 * Keeps one Activity per class key in a static map so other code can look up, check or finish a
 * screen by its class. Screens register with addActivity and unregister with removeActivity, and
 * finishAll finishes each registered entry before emptying the map.
 */
package com.youth.weibang.event;

import android.annotation.TargetApi;
import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import timber.log.Timber;

public class ActivityRegistry {

    /**
     * Declared as HashMap but built as LinkedHashMap, so finishAll walks entries in registration
     * order; putting an existing key replaces the earlier activity.
     */
    public static HashMap<Class<?>, Activity> activities = new LinkedHashMap<>();

    public static <T extends Activity> T getActivity(Class<T> clz) {
        return (T) activities.get(clz);
    }

    public static void finishAll() {
        if (activities != null && activities.size() > 0) {
            for (Map.Entry<Class<?>, Activity> entry : activities.entrySet()) {
                if (!entry.getValue().isFinishing()) {
                    entry.getValue().finish();
                }
            }
        }
        activities.clear();
    }

    /**
     * Membership is checked by value, while removal uses the activity's runtime class as the key.
     */
    public static void removeActivity(Activity clz) {
        if (activities.containsValue(clz)) {
            Timber.i("removeActivity >>> clz = %s", clz.getClass());
            activities.remove(clz.getClass());
        }
    }

    public static void addActivity(Activity activity, Class<?> clz) {
        Timber.i("addActivity >>> clz = %s", activity.getClass());
        activities.put(clz, activity);
    }

    /**
     * isDestroyed needs API 17, hence the annotation.
     */
    @TargetApi(17)
    public static <T extends Activity> boolean isAlive(Class<T> clz) {
        Activity activity = getActivity(clz);
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Returns true only when this call started finishing the activity; it returns false if none is
     * registered or it is already finishing.
     */
    public static <T extends Activity> boolean finishActivity(Class<T> clz) {
        Activity activity = getActivity(clz);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            return true;
        }
        return false;
    }

}
