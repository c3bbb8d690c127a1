/*
 * Collects the orientation control policy of each package for one display by reflection. As a
 * BiConsumer over map entries, each call takes the package name from the key and invokes the given
 * method on the proxy's target with the display id and package name. It then stores the return
 * value under the same key in the shared results map.
 */
package app.common.device;

import android.util.Log;

import app.almenex.ActivityTaskManagerProxy;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.function.BiConsumer;

public final class OrientationPolicyGetter implements BiConsumer {
    public final ActivityTaskManagerProxy target;
    public final Method method;
    public final int displayId;
    public final Map results;

    @Override
    public final void accept(Object key, Object value) {
        Method method = this.method;
        Object[] args = new Object[2];
        int i = this.displayId;
        Map map = this.results;
        ActivityTaskManagerProxy activityTaskManagerProxy = this.target;
        // The entry value is ignored, and this cast sits outside the try, so a non-String key
        // throws out of accept instead of being logged.
        String packageName = (String) key;
        try {
            Object receiver = activityTaskManagerProxy.target;
            args[0] = Integer.valueOf(i);
            args[1] = packageName;
            map.put(key, method.invoke(receiver, args));
        } catch (Exception e) {
            // On failure the key is simply left out of results, and the caller's iteration goes on
            // with the next package.
            Log.w("AlmeNexApp-RefATM", "Failed to getOrientationControlPolicy, packageName=" + packageName + ", " + e.toString(), e);
        }
    }

    public OrientationPolicyGetter(ActivityTaskManagerProxy activityTaskManagerProxy, Method method, int i, Map map) {
        this.target = activityTaskManagerProxy;
        this.method = method;
        this.displayId = i;
        this.results = map;
    }
}
