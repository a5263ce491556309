// Stand-in for androidx core's permission check: asks the platform whether this process holds a permission.
package unnamed;

import android.content.Context;
import android.os.Process;

/** Tells whether this app holds a permission. */
public class PermissionChecker {

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
