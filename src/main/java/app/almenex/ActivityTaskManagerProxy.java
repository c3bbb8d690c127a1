/*
 * Wraps an object and calls its methods by name through reflection. By default, the object is the
 * one returned by the static getService method of android.app.ActivityTaskManager. Each wrapper
 * looks up the method on the target's runtime class with getDeclaredMethod, invokes it and logs
 * any exception instead of throwing. Callers therefore see failures only in the log, or as an
 * empty list from getBlockedAppList. applyOrientationPolicies chains an optional reset, a pass
 * over DeviceUtil's phone-screen map and one reflected policy call per entry of the given map.
 */
package app.almenex;

import android.content.Intent;
import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;

import app.common.device.OrientationPolicySetter;
import app.graphics.PhoneScreenPolicyConsumer;
import app.almenex.settings.DeviceUtil;

import com.samsung.android.core.IFoldStarManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Calls hidden framework methods through reflection.
 */
public final class ActivityTaskManagerProxy {
    public static IFoldStarManager torriDorManager = null;
    public Object target = null;

    /**
     * If the class or method is absent or the call fails, target stays null. Every later wrapper
     * then hits a NullPointerException inside its try, which is only logged.
     */
    public ActivityTaskManagerProxy() {
        final String androidClassName = "android.app.ActivityTaskManager";

        try {
            Class<?> builtInClass = Class.forName(androidClassName);
            Method m = builtInClass.getDeclaredMethod("getService");

            // getService is static, so invoke gets null as its receiver.
            target = m.invoke(null);
        } catch (ClassNotFoundException e) {
            Log.d("AlmeNexApp-RefATM", "ClassNotFound : " + androidClassName);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            Log.e("AlmeNexApp-RefATM", "Exception : " + e);
        }
    }

    /**
     * Uses any object as the target, and method names are resolved against that object's own
     * class.
     */
    public ActivityTaskManagerProxy(Object target) {
        this.target = target;
    }

    /**
     * Builds a CollectionInfo with the given counts, hierarchical set to false and the given
     * selection mode, then makes it the target, so later calls look up methods on CollectionInfo's
     * class.
     */
    public static ActivityTaskManagerProxy obtainCollectionInfo(int rowCount, int columnCount, int selectionMode) {
        AccessibilityNodeInfo.CollectionInfo info =
                AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode);

        return new ActivityTaskManagerProxy(info);
    }

    @SuppressWarnings("unchecked")
    public List<String> getBlockedAppList() {
        try {
            // getDeclaredMethod finds only methods declared on the exact runtime class, not
            // inherited ones.
            Method m = target.getClass().getDeclaredMethod("getAlmenexBlockedAppList");

            return (List<String>) m.invoke(target);
        } catch (Exception e) {
            Log.e("AlmeNexApp-RefATM", "getAlmenexBlockedAppList e=" + e);
        }

        return new ArrayList<String>();
    }

    public void killPackageProcesses(int uid, String packageName, String reason) {
        try {
            Method m = target.getClass().getDeclaredMethod("killPackageProcesses", String.class, int.class, String.class);

            // The arguments are reordered to match the reflected (String, int, String) signature:
            // packageName first, uid second.
            m.invoke(target, packageName, uid, reason);
        } catch (Exception e) {
            Log.w("AlmeNexApp-RefATM", "Failed to killPackageProcesses"
                    + ", packageName=" + packageName + ", uid=" + uid + ", reason=" + reason, e);
        }
    }

    public void resetPackageSettings(int uid, String packageName, String reason) {
        try {
            Method m = target.getClass().getDeclaredMethod("resetPackageSettings", String.class, int.class, String.class);

            // Same reordering as killPackageProcesses: packageName, uid, reason.
            m.invoke(target, packageName, uid, reason);
        } catch (Exception e) {
            Log.w("AlmeNexApp-RefATM", "Failed to resetPackageSettings"
                    + ", packageName=" + packageName + ", uid=" + uid + ", reason=" + reason, e);
        }
    }

    public void setDisallowWhenLandscape(boolean disallow) {
        try {
            Method m = target.getClass().getDeclaredMethod("setDisallowWhenLandscape", boolean.class);

            m.invoke(target, disallow);
        } catch (Exception e) {
            Log.w("AlmeNexApp-RefATM", "Failed to setDisallowWhenLandscape"
                    + ", disallow=" + disallow, e);
        }
    }

    /**
     * When cached is true, it first calls resetUserPackageSettings with memberStatus and 64. A
     * failure there is logged by the inner catch and does not stop the steps that follow.
     */
    public void applyOrientationPolicies(int memberStatus, Map delegate, boolean cached) {
        try {
            if (cached) {
                try {
                    Method m = target.getClass().getDeclaredMethod("resetUserPackageSettings", int.class, int.class);

                    m.invoke(target, memberStatus, 64);
                } catch (Exception e) {
                    Log.w("AlmeNexApp-RefATM", "Failed to resetUserPackageSettings"
                            + ", userId=" + memberStatus + ", flags=64", e);
                }
            }

            Map m = DeviceUtil.getPhoneScreenMap();

            // Each phone-screen map entry goes to a PhoneScreenPolicyConsumer built on delegate,
            // before delegate itself is iterated.
            m.forEach(new PhoneScreenPolicyConsumer(delegate));

            // The method is looked up once and shared by all entries. If it is absent, the outer
            // catch logs the failure and no entry is processed.
            Method n = target.getClass().getDeclaredMethod("setOrientationControlPolicy", int.class, String.class, int.class);

            // The setter gets this proxy, the reflected method and memberStatus, and handles each
            // key and value pair of delegate.
            BiConsumer c = new OrientationPolicySetter(this, n, memberStatus);

            delegate.forEach(c);
        } catch (Exception e) {
            Log.w("AlmeNexApp-RefATM", "Failed to setOrientationControlPolicy, " + e.toString(), e);
        }
    }

    public void setUseLetterbox(boolean useLetterbox) {
        try {
            Method m = target.getClass().getDeclaredMethod("setUseLetterbox", boolean.class);

            m.invoke(target, useLetterbox);
        } catch (Exception e) {
            Log.w("AlmeNexApp-RefATM", "Failed to setUseLetterbox"
                    + ", useLetterbox=" + useLetterbox, e);
        }
    }

    public void startCoverLauncherActivity(Intent intent, int userId) {
        try {
            Method m = target.getClass().getDeclaredMethod("startActivityForCoverLauncherAsUser",
                    Intent.class, String.class, int.class);

            // Passes the fixed string "AppsLauncherWidgetProvider" as the middle String argument,
            // between the intent and userId.
            m.invoke(target, intent, "AppsLauncherWidgetProvider", userId);
        } catch (Exception e) {
            Log.e("AlmeNexApp-RefATM", "startActivityForCoverLauncher e=" + e);
        }
    }
}
