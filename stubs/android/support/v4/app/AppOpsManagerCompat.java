// Stand-in for the Android support library's AppOpsManagerCompat (served only by Google's own
// registry): hands on to the platform's AppOpsManager, which has app ops from API 23.
package android.support.v4.app;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

public final class AppOpsManagerCompat {
    public static String permissionToOp(String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? AppOpsManager.permissionToOp(permission) : null;
    }

    public static int noteProxyOp(Context context, String op, String proxiedPackageName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return AppOpsManager.MODE_IGNORED;
        }
        return context.getSystemService(AppOpsManager.class).noteProxyOp(op, proxiedPackageName);
    }
}
