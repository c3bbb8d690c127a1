/*
 * Wraps a SystemUI plugin versions class and reads its static VERSION_ALMENEX integer. The class
 * is either passed in directly or loaded from the SystemUI APK through a PathClassLoader. The
 * wrapper also acts as a Mapper that casts objects to that class.
 */
package app.common.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import dalvik.system.PathClassLoader;

import functions.Mapper;

import java.lang.reflect.Field;

public final class SPluginVersionsReflector implements Mapper {
    public final Class pluginClass;

    public SPluginVersionsReflector(Class cls) {
        this.pluginClass = cls;
    }

    /**
     * Returns -1 when pluginClass is null, the field is missing or the field is not an Integer,
     * since every exception is caught.
     */
    public int getPlatformVersion() {
        try {
            Field declaredField = this.pluginClass.getDeclaredField("VERSION_ALMENEX");
            declaredField.setAccessible(true);
            int version = (Integer) declaredField.get(null);
            Log.d("RefSPluginVersions", "getPlatformVersion : " + version);
            return version;
        } catch (Exception e) {
            Log.e("RefSPluginVersions", "Exception : " + e);
            return -1;
        }
    }

    @Override
    public Object apply(Object o) {
        // Throws ClassCastException for an object that is not an instance of pluginClass, and
        // NullPointerException when pluginClass is null.
        return this.pluginClass.cast(o);
    }

    public SPluginVersionsReflector(Context context) {
        Class cls;
        try {
            Log.d("RefSPluginVersions", "RefSPluginVersions");
            context = context.getApplicationContext();
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.android.systemui", 0);
            cls = Class.forName("com.samsung.systemui.splugins.SPluginVersions", true, new PathClassLoader(applicationInfo.sourceDir, SPluginVersionsReflector.class.getClassLoader()));
        } catch (ClassNotFoundException unused) {
            Log.d("RefSPluginVersions", "ClassNotFound : com.samsung.systemui.splugins.SPluginVersions");
            // Each failure path assigns the final field exactly once before returning, which a
            // final field requires.
            this.pluginClass = null;
            return;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("RefSPluginVersions", "Exception : " + e);
            this.pluginClass = null;
            return;
        }
        this.pluginClass = cls;
    }
}
