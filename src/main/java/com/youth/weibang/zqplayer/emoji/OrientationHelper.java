package com.youth.weibang.zqplayer.emoji;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

import timber.log.Timber;

/**
 * Follows the device's physical orientation and tells the player which screen orientation to take
 * (ActivityInfo.SCREEN_ORIENTATION_*). toggle() switches between portrait and landscape, as the
 * full-screen button and the back key do.
 */
public class OrientationHelper {

    private Activity activity;
    private OrientationEventListener sensorListener;
    private OnOrientationChangeListener orientationListener;
    /** The orientation last reported, so a sensor jitter inside one range reports nothing. */
    private int currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /** The range the sensor last read, so a requested switch is kept until the device is turned. */
    private int sensorOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public OrientationHelper(Activity activity) {
        this.activity = activity;
        this.currentOrientation = isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        this.sensorOrientation = this.currentOrientation;
    }

    public void setOrientationListener(OnOrientationChangeListener listener) {
        this.orientationListener = listener;
    }

    /**
     * Starts listening to the sensor. Calling it again restarts the same listener.
     */
    public void start(Activity activity) {
        this.activity = activity;
        if (sensorListener == null) {
            sensorListener = new OrientationEventListener(activity) {
                @Override
                public void onOrientationChanged(int degrees) {
                    onSensorChanged(degrees);
                }
            };
        }
        if (sensorListener.canDetectOrientation()) {
            sensorListener.enable();
        }
    }

    public void stop() {
        if (sensorListener != null) {
            sensorListener.disable();
        }
    }

    /**
     * Portrait goes to landscape and landscape (either side) back to portrait.
     */
    public void toggle() {
        int target = isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        report(target);
    }

    private boolean isLandscape() {
        return activity != null && activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Degrees are the device's rotation: about 0 is portrait, 90 is reverse landscape and 270 is
     * landscape. Readings between the ranges (and upside down) are ignored.
     */
    private void onSensorChanged(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        int target;
        if (degrees >= 340 || degrees <= 20) {
            target = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (degrees >= 70 && degrees <= 110) {
            target = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degrees >= 250 && degrees <= 290) {
            target = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return;
        }
        if (target != sensorOrientation) {
            sensorOrientation = target;
            if (target != currentOrientation) {
                report(target);
            }
        }
    }

    private void report(int orientation) {
        Timber.i("report >>> orientation = %s", orientation);
        currentOrientation = orientation;
        if (orientationListener != null) {
            orientationListener.onOrientationChanged(orientation);
        }
    }

    public interface OnOrientationChangeListener {
        void onOrientationChanged(int orientation);
    }
}
