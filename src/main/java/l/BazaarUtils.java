/*
 * Looks up the com.farsitel.bazaar package through PackageManager. From that lookup it answers two
 * questions: whether the package is installed, and whether its version code reaches the in-app
 * login minimum.
 */
package l;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * What is known of the Bazaar app installed on this device.
 */
public final class BazaarUtils {
    public static final String PACKAGE_NAME = "com.farsitel.bazaar";
    /** The lowest Bazaar version code that has in-app login. */
    public static final long IN_APP_LOGIN_MIN_VERSION_CODE = 1_400_000L;

    private BazaarUtils() {
    }

    public static boolean isBazaarInstalled(Context context) {
        return packageInfo(context) != null;
    }

    public static UpdateStatus getUpdateStatus(Context context) {
        PackageInfo info = packageInfo(context);
        // From API 28 (P) on, the full 64-bit version code is read; older releases use the int
        // versionCode. A missing package counts as 0. For example, 0 or 1_399_999 gives
        // needsUpdate true, and 1_400_000 gives false.
        long versionCode = info == null ? 0 : Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        return new UpdateStatus(versionCode < IN_APP_LOGIN_MIN_VERSION_CODE);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static final class UpdateStatus {
        /** The installed Bazaar is missing or older than in-app login needs. */
        public final boolean needsUpdate;

        public UpdateStatus(boolean needsUpdate) {
            this.needsUpdate = needsUpdate;
        }
    }
}
