package gmin.app.reservations.datastore.free;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Class which implements locking of an Activity to the current rotation.
 * Assures that the Activity can be always launched in portrait or landscape mode.
 *
 */
public class OrientationUtils {

    /**
     * Locks the activity to the orientation matching the current rotation,
     * taking into account whether the natural position of the device is
     * portrait or landscape.
     *
     * @param activity   instance of Activity
     */
    public static void lockOrientationToRotation(Activity activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Configuration config = activity.getResources().getConfiguration();
        int rotation = wm.getDefaultDisplay().getRotation();

        int landI = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                portI = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // Search for the natural position of the device
        if ((config.orientation == Configuration.ORIENTATION_LANDSCAPE &&
                (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)) ||
                (config.orientation == Configuration.ORIENTATION_PORTRAIT &&
                        (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270))) {
            // Landscape at rotation 0 or 180, or portrait at 90 or 270, means the device's natural
            // position is landscape. Here rotation 0 locks to landscape, 90 to reverse portrait,
            // 180 to reverse landscape, 270 to portrait.
            switch (rotation) {
                case Surface.ROTATION_0:
                    activity.setRequestedOrientation(landI);
                    break;
                case Surface.ROTATION_90:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_180:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                case Surface.ROTATION_270:
                    activity.setRequestedOrientation(portI);
                    break;
            }
        } else {
            // Natural position is portrait. A phone turned a quarter turn reports landscape at
            // rotation 90, so it locks to LANDSCAPE; rotation 180 gives reverse portrait.
            switch (rotation) {
                case Surface.ROTATION_0:
                    activity.setRequestedOrientation(portI);
                    break;
                case Surface.ROTATION_90:
                    activity.setRequestedOrientation(landI);
                    break;
                case Surface.ROTATION_180:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_270:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
            }
        }
    }
    /**
     * Makes orientation of the activity free to be specified by sensor.
     * @param activity
     */
    public static void unlockOrientation(Activity activity) {
        // Hands orientation back to the system, undoing a lock set by lockOrientationToRotation.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

}
