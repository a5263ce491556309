// Stand-in for androidx core's permission request: the platform request (Android 6+, the app's minimum).
package unnamed;

import android.app.Activity;

/** Asks the user for permissions; the answer comes back in Activity.onRequestPermissionsResult. */
public class PermissionRequester {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
