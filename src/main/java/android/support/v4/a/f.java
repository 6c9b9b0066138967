/*
 * Checks whether a caller holds a permission, first by asking the Context for the grant and then
 * by noting the matching app op through AppOpsManagerCompat. The two-argument form fills in the
 * current Binder caller's pid and uid and hands off to the five-argument form.
 */
package android.support.v4.a;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.support.v4.app.AppOpsManagerCompat;

public final class f
{
  public static int a(Context context, String permission)
  {
    String packageName = null;
    // The package name is known only for a call from this process; for another process, null makes
    // the second overload look the package up from the uid.
    if (Binder.getCallingPid() == android.os.Process.myPid()) {
      packageName = context.getPackageName();
    }
    return a(context, permission, Binder.getCallingPid(), Binder.getCallingUid(), packageName);
  }

  public static int a(Context context, String permission, int pid, int uid, String packageName)
  {
    if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
      return PackageManager.PERMISSION_DENIED;
    }
    String op = AppOpsManagerCompat.permissionToOp(permission);
    // A permission with no app op is decided by the grant check alone.
    if (op == null) {
      return PackageManager.PERMISSION_GRANTED;
    }
    if (packageName == null)
    {
      String[] packages = context.getPackageManager().getPackagesForUid(uid);
      if ((packages == null) || (packages.length <= 0)) {
        return PackageManager.PERMISSION_DENIED;
      }
      // When the uid maps to several packages, the first is used; no packages at all counts as
      // denied.
      packageName = packages[0];
    }
    if (AppOpsManagerCompat.noteProxyOp(context, op, packageName) != AppOpsManager.MODE_ALLOWED) {
      // An app-op refusal returns -2, a value distinct from PERMISSION_DENIED (-1), so callers can
      // tell the two cases apart.
      return -2;
    }
    return PackageManager.PERMISSION_GRANTED;
  }
}
