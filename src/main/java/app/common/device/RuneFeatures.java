/*
 * Reads boolean feature flags from a CoreRune class loaded out of the SystemUI APK and combines
 * them into device-form checks such as fold, flip and tablet. The constructor loads the class
 * once, and every query goes through readFlag, which returns false on any failure, including when
 * loading failed. On large-cover flips, orientation control support also depends on a product
 * model prefix that is read once and cached statically.
 */
package app.common.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.SemSystemProperties;
import android.text.TextUtils;
import android.util.Log;

import app.almenex.settings.DeviceUtil;

import dalvik.system.PathClassLoader;

import java.lang.reflect.Field;
import java.util.HashSet;

import layout.Paragraph;

public final class RuneFeatures {
    public final Class coreRuneClass;
    public final Paragraph helper;

    /**
     * Loading failures are logged and leave coreRuneClass null rather than throwing, while helper
     * is built either way.
     */
    public RuneFeatures(Context context) {
        this.helper = new Paragraph(context);
        Class cls = null;
        try {
            Log.d("RefCoreRune", "RefCoreRune");
            context = context.getApplicationContext();
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.android.systemui", 0);
            // The SystemUI APK path serves as the class path, with this class's loader as the
            // parent.
            cls = Class.forName("com.samsung.android.rune.CoreRune", true, new PathClassLoader(applicationInfo.sourceDir, RuneFeatures.class.getClassLoader()));
        } catch (ClassNotFoundException unused) {
            Log.d("RefCoreRune", "ClassNotFound : com.samsung.android.rune.CoreRune");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("RefCoreRune", "NameNotFoundException : " + e);
        }
        this.coreRuneClass = cls;
    }

    /**
     * Shared by all instances and filled on the first orientation-control check made on a
     * large-cover flip.
     */
    public static String productModel;

    public final boolean isFlipDevice() {
        return readFlag("isFlipDevice", "FW_FLIP");
    }

    public final boolean isFlipFullCoverScreenDevice() {
        return readFlag("isFlipFullCoverScreenDevice", "FW_FLIP_FULL_COVER_SCREEN");
    }

    public final boolean isFlipLargeCoverScreenDevice() {
        // A full cover screen also counts as large even when the large flag itself is false.
        return readFlag("isFlipLargeCoverScreenDevice", "FW_FLIP_LARGE_COVER_SCREEN") || isFlipFullCoverScreenDevice();
    }

    /**
     * Only fold devices can report a cutout, and only when the android string resource
     * config_mainBuiltInDisplayCutoutForUDC exists and is non-empty.
     */
    public final boolean hasDisplayCutout(Context context) {
        if (isFoldDevice()) {
            HashSet hashSet = DeviceUtil.systemPackages;
            Resources resources = context.getResources();
            int identifier = resources.getIdentifier("config_mainBuiltInDisplayCutoutForUDC", "string", "android");
            if (identifier <= 0 || TextUtils.isEmpty(resources.getString(identifier))) {
                return false;
            }
            return true;
        }
        return false;
    }

    public final boolean isFoldDevice() {
        return readFlag("isFoldDevice", "FW_FOLD");
    }

    public final boolean isTabletDevice() {
        return readFlag("isTabletDevice", "IS_TABLET_DEVICE");
    }

    public final boolean supportsOrientationControl() {
        if (!readFlag("supportOrientationControl", "FW_ORIENTATION_CONTROL")) {
            return false;
        }
        // This calls readFlag directly, so the full-cover fallback of isFlipLargeCoverScreenDevice
        // does not apply, and a flip with only the full-cover flag keeps support.
        if (isFlipDevice() && readFlag("isFlipLargeCoverScreenDevice", "FW_FLIP_LARGE_COVER_SCREEN")) {
            if (productModel == null) {
                productModel = SemSystemProperties.get("ro.product.product.model");
            }
            // A model starting with SM-F73 keeps support, and any other large-cover flip loses it.
            if (!productModel.startsWith("SM-F73")) {
                return false;
            }
        }
        return true;
    }

    public final boolean isFoldOrTablet() {
        return supportsOrientationControl() && (isFoldDevice() || isTabletDevice());
    }

    public final boolean isFlipWithOrientationControl() {
        return supportsOrientationControl() && isFlipDevice();
    }

    public final boolean isSpinOffUnsupported() {
        // The apps that moved to the front screen's continuity settings need a front screen.
        return !isFoldDevice() && !isFlipDevice();
    }

    public final boolean supportsTorriDor() {
        return isFoldDevice();
    }

    public final boolean supportsFillUdcCutout(Context context) {
        return hasDisplayCutout(context);
    }

    public final boolean supportsStartupTasks() {
        return readFlag("supportStartupTasks", "FW_STARTUP_TASKS");
    }

    public final boolean readFlag(String label, String fieldName) {
        try {
            // When coreRuneClass is null this throws NullPointerException, which is caught below,
            // so every flag reads false.
            Field declaredField = this.coreRuneClass.getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            // get(null) works only for a static field, and a null or non-Boolean value also ends
            // in the catch.
            boolean enabled = (Boolean) declaredField.get(null);
            Log.d("RefCoreRune", label + " : " + enabled);
            return enabled;
        } catch (Exception unused) {
            Log.w("RefCoreRune", "Failed to ".concat(fieldName));
            return false;
        }
    }
}
