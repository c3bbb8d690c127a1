/*
 * Applies the orientation control policy of each package for one display by reflection. As a
 * BiConsumer over a map from package name to Integer policy, each call invokes the given method on
 * the proxy's target with the display id, package name and policy.
 */
package app.common.device;

import android.util.Log;

import app.almenex.ActivityTaskManagerProxy;

import java.lang.reflect.Method;
import java.util.function.BiConsumer;

public final class OrientationPolicySetter implements BiConsumer {
    public final ActivityTaskManagerProxy target;
    public final Method method;
    public final int displayId;

    @Override
    public final void accept(Object key, Object value) {
        ActivityTaskManagerProxy activityTaskManagerProxy = this.target;
        Method method = this.method;
        Object[] args = new Object[3];
        int i = this.displayId;
        String packageName = (String) key;
        // Both casts sit outside the try, so a non-String key or a non-Integer value throws from
        // accept rather than being logged.
        Integer policy = (Integer) value;
        try {
            Object receiver = activityTaskManagerProxy.target;
            args[0] = Integer.valueOf(i);
            args[1] = packageName;
            args[2] = policy;
            method.invoke(receiver, args);
        } catch (Exception e) {
            // Each failure is logged and swallowed per package, so one bad entry does not stop the
            // remaining ones.
            Log.w("AlmeNexApp-RefATM", "Failed to setOrientationControlPolicy, packageName=" + packageName + ", " + e.toString(), e);
        }
    }

    public OrientationPolicySetter(ActivityTaskManagerProxy activityTaskManagerProxy, Method method, int i) {
        this.target = activityTaskManagerProxy;
        this.method = method;
        this.displayId = i;
    }
}
