package android.support.v4.a;

import android.content.Context;
import android.os.Binder;
import android.support.v4.app.AppOpsManagerCompat;

public final class f
{
  /**
   * Package name is passed only when the caller is this process; otherwise the five-argument
   * overload looks it up from the calling uid.
   */
  public static int a(Context paramContext, String paramString)
  {
    String str = null;
    if (Binder.getCallingPid() == android.os.Process.myPid()) {
      str = paramContext.getPackageName();
    }
    return a(paramContext, paramString, Binder.getCallingPid(), Binder.getCallingUid(), str);
  }

  /**
   * Returns -1 when the permission is denied, -2 when its app op is refused, and 0 otherwise.
   */
  public static int a(Context paramContext, String paramString1, int paramInt1, int paramInt2, String paramString2)
  {
    if (paramContext.checkPermission(paramString1, paramInt1, paramInt2) == -1) {
      return -1;
    }
    String str = AppOpsManagerCompat.permissionToOp(paramString1);
    if (str == null) {
      return 0;
    }
    if (paramString2 == null)
    {
      // With no package given, the first package sharing the uid is used; none at all counts as
      // denied.
      String[] arrayOfString = paramContext.getPackageManager().getPackagesForUid(paramInt2);
      if ((arrayOfString == null) || (arrayOfString.length <= 0)) {
        return -1;
      }
      paramString2 = arrayOfString[0];
    }
    if (AppOpsManagerCompat.noteProxyOp(paramContext, str, paramString2) != 0) {
      return -2;
    }
    return 0;
  }
}
