/*
 * Runs f.a under Robolectric and sets up each case through the shadows: it grants or denies
 * permissions on the application, and sets an app op's mode on the shadowed AppOpsManager for this
 * process's uid and package.
 */
package android.support.v4.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void aGrantedPermissionWithItsAppOpAllowedAnswers0() {
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(0, f.a(application, Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void deniedPermissionsAndRefusedAppOps() {
        shadowOf(application).denyPermissions(Manifest.permission.CAMERA);
        assertEquals(-1, f.a(application, Manifest.permission.CAMERA));

        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET);
        // Fine location stays granted, so this case differs from the first test only in its app
        // op, which is set to MODE_IGNORED.
        shadowOf(application.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_FINE_LOCATION,
                Process.myUid(), application.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertEquals(-2, f.a(application, Manifest.permission.ACCESS_FINE_LOCATION));
        // INTERNET has no app op.
        assertEquals(0, f.a(application, Manifest.permission.INTERNET));
    }
}
