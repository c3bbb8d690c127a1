package app.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

public final class SdkUtils {
    private SdkUtils() {}

    /**
     * The app's version name as the diagnostics configuration reports it; empty when unknown.
     */
    public static String getServiceVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
