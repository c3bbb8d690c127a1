package app.common.device;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Base of the helpers that call framework members by reflection: each names its class, and a call
 * that the device's build lacks is logged and answers null.
 */
public abstract class Range {

    public abstract String getClassName();

    public final Object callKeyguardMethod(Object target, String methodName, Object[] args) {
        int argCount = args == null ? 0 : args.length;
        try {
            for (Method method : Class.forName(getClassName()).getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == argCount) {
                    return method.invoke(target, args);
                }
            }
            Log.w("AlmeNexApp-Reflection", "No method " + methodName + " in " + getClassName());
        } catch (Exception e) {
            Log.w("AlmeNexApp-Reflection", "Failed to call " + methodName + ", " + e, e);
        }
        return null;
    }
}
