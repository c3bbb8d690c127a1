/*
 * Builds fixed package-name sets once, at class load, from literal names and from Base64
 * ciphertexts decrypted by LegacyDataMigration.decryptValue. applyDisplayCompat and
 * applyOrientationControl each load a key-to-integer map from MapSettingsStore and pass it, with
 * the current user id, to a helper that applies it. The orientation path first strips every
 * allowedPackages name from the map. getPhoneScreenMap lazily builds one shared map and reuses it,
 * and isPlatformCompatible compares the platform major version with one derived from this app's
 * version code.
 */
package app.almenex.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.UserHandle;
import android.util.Log;

import com.samsung.android.almenex.domain.Rune;

import app.common.device.SPluginVersionsReflector;
import app.helper.FoldStarManagerHelper;
import app.almenex.ActivityTaskManagerProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DeviceUtil {

    private static final String TAG = "AlmeNexApp-DeviceUtil";

    /**
     * Each entry is decrypted in the static block and added to allowedPackages.
     */
    public static final String[] encryptedPackageNames = {
            "y3g2DPRaSHkanr/XSHYBJas0InpbhszK9qAwzmz0nOw=",
            "0tLj/UVq/wSD98zv78bqydDoanVydL5y+389YJJ7v/c=",
            "0tLj/UVq/wSD98zv78bqyXtfPH9PEVrIeFSooifKCko=",
            "0tLj/UVq/wSD98zv78bqyaTZs1p+qZLsEppwElon+3g=",
            "0tLj/UVq/wSD98zv78bqyaWoGZUQ8MCCaUUWM13xMbc=",
            "RiPeVveNlXH8cwCwr5jD4nODJ7Xqn6DIILZ10BHyB08=",
            "L2eF1M3Z1E3OVQ1PaKTFQmJNA1pICRTZxT0HzAlSRQg=",
            "RiPeVveNlXH8cwCwr5jD4oF0lRUdF37z7DLKv90CxmEiqup32a7LQPWM3GeCU6jx"
    };
    private static final String[] encryptedSystemPackageNames = {
            "G2tuCbNxGxarGM9w3+MgQGY8haRzd2O9vcn5oTQw/6M="
    };

    public static final HashSet systemPackages;
    public static final HashSet trustedPackages;
    /**
     * Filled with every trustedPackages name plus each decrypted encryptedPackageNames entry, so
     * it is a superset of trustedPackages.
     */
    public static final HashSet allowedPackages;

    public static final HashSet blockedPackages;
    private static final String[] encryptedBlockedPackageNames = {
            "WO6MELHgILTYHU+Ba76LUbD6ilQbrraKUTQDQevHKoxIt9YfYUuunUUTYeEPU7yB",
            "noMAc7G8Vhj0qndbuDXlm47c20dpuQhd9+4lllRdujU=",
            "noMAc7G8Vhj0qndbuDXlm9OP7TzNfiDsCSxMIREZaDI=",
            "noMAc7G8Vhj0qndbuDXlm46kthVid29c1a4eKuLRKWMmi6+BQqQ3SbsUJT2jGXI8",
            "noMAc7G8Vhj0qndbuDXlm44npk9ZSIsG8Ek3EiAs9N4FC5vuhF/kzT+P4tvd8I8z"
    };

    /**
     * Null until the first getPhoneScreenMap call creates it.
     */
    public static ConcurrentHashMap gearheadPhoneScreens;

    static {
        // Fills the package sets; most package names are stored encrypted and decrypted here
        systemPackages = new HashSet();
        trustedPackages = new HashSet();
        allowedPackages = new HashSet();
        blockedPackages = new HashSet();
        // decryptValue rethrows any failure, so one bad entry ends the whole block and the
        // exception is only logged. Every set filled after that point stays partial: a failure
        // among the blocked names, for instance, leaves allowedPackages empty.
        try {
            systemPackages.add("com.android.systemui");
            systemPackages.add("com.samsung.android.goodlock");
            systemPackages.add("com.samsung.android.almenex");
            for (String s : encryptedSystemPackageNames) {
                systemPackages.add(LegacyDataMigration.decryptValue(s));
            }
            trustedPackages.add("com.android.systemui");
            trustedPackages.add("com.samsung.android.almenex");
            for (String s : encryptedBlockedPackageNames) {
                blockedPackages.add(LegacyDataMigration.decryptValue(s));
            }
            // Copying the trusted names before any decryption keeps them allowed even if a later
            // decryption throws.
            allowedPackages.addAll(trustedPackages);
            for (var packageName : encryptedPackageNames) {
                allowedPackages.add(LegacyDataMigration.decryptValue(packageName));
            }
        } catch(Exception e) {
            Log.e(TAG, "Exception : " + e);
        }
    }

    /**
     * Loads the display compat settings map and applies it for the current user.
     *
     * @param context context used to read the settings
     * @param key passed to the helper that applies the map
     */
    public static void applyDisplayCompat(final Context context, final String key) {
        // Any exception from loading or applying is logged as a warning and swallowed, so callers
        // get no signal of failure.
        try {
            final int uid = UserHandle.myUserId();
            var reportHelper = new FoldStarManagerHelper(context, key);
            var map = new ConcurrentHashMap<String, Object>();
            var store = MapSettingsStore.obtain(context, MapSettingsStore.DISPLAY_COMPAT);
            store.load(map);
            reportHelper.setDisplayCompatPackages(uid, (java.util.Map) map, true);

        } catch(Exception e) {
            Log.w(TAG, "Failed to applyDisplayCompatPolicy", e);
        }
    }

    /**
     * Unlike applyDisplayCompat, this has no try block, so an exception from loading, such as a
     * stored entry with no '=', reaches the caller.
     */
    public static void applyOrientationControl(Context context) {
        var map = new ConcurrentHashMap<String, Object>();
        var orientationControl = MapSettingsStore.obtain(context, MapSettingsStore.ORIENTATION_CONTROL);
        orientationControl.load(map);

        // Allowed packages are removed from the map before it is applied
        allowedPackages.forEach(new ConsumerAdapter(map, 0));

        int userId = UserHandle.myUserId();
        var activityTaskManager = new ActivityTaskManagerProxy();
        activityTaskManager.applyOrientationPolicies(userId, map, true);
    }

    public static ConcurrentHashMap getPhoneScreenMap() {
        // The first call creates and fills the map; every later call returns that same instance
        // unchanged.
        if (gearheadPhoneScreens == null) {
            gearheadPhoneScreens = new ConcurrentHashMap();
        } else {
            return gearheadPhoneScreens; // only initialize this map once, then return data
        }
        String[] packageArray = {"com.google.android.projection.gearhead"};
        ArrayList arrayList = new ArrayList();
        for (var packageName : packageArray) {
            arrayList.add(packageName);
        }
        var packageConstant = packageArray[0];
        // Result: one entry, key com.google.android.projection.gearhead.phonescreen, mapped to a
        // list holding com.google.android.projection.gearhead.
        gearheadPhoneScreens.put(packageConstant + ".phonescreen", arrayList);
        return gearheadPhoneScreens;
    }

    public static long getVersionCode(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch(PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Exception : " + e);
        }
        if (packageInfo == null) return -1;
        return packageInfo.getLongVersionCode();
    }

    public static boolean isPlatformCompatible(Context context) {
        // A negative value is treated as not yet read, so the platform version is fetched once and
        // cached in Rune.
        if (Rune.PLATFORM_VERSION_ALMENEX < 0) {
            Rune.PLATFORM_VERSION_ALMENEX = new SPluginVersionsReflector(context).getPlatformVersion();
        }
        // The cast applies to the long before the division. Example: version code 1300000000 gives
        // 13, and platform version 13005 gives 13 on the next line, so 13 <= 13 is compatible. A
        // -1 version code gives major 0.
        int appMajorVersion = (int)getVersionCode(context) / 100000000;
        int pfMajorVersion = Rune.PLATFORM_VERSION_ALMENEX / 1000;
        Log.d(TAG, "AlmeNex app major version is " + appMajorVersion + ", platform major version is " + pfMajorVersion);
        return pfMajorVersion <= appMajorVersion;
    }
}
