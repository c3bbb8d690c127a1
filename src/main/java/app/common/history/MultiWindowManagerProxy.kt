/*
 * Wraps the framework's multi-window manager, loaded by class name and instantiated once in the
 * constructor, so the app can toggle split launch, activity focus, freeform minimizing, custom
 * density, high resolution and system bars, and can ask which of these the device offers. The
 * calls look their method up on owner by name and primitive parameter types, then invoke it on
 * delegate. Failures are logged through ExceptionLogger and end as a no-op, or as false where an
 * answer is asked.
 */
package app.common.history

import android.app.ActivityManager
import android.os.IBinder
import android.util.Log
import android.view.WindowInsets
import android.window.WindowContainerToken
import diagnostics.ExceptionLogger
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * MultiWindowBridge's kind 10: the framework's MultiWindowManager reached by reflection. owner is
 * its class and delegate an instance.
 */
class MultiWindowManagerProxy {
    @JvmField
    var owner: Any? = null

    @JvmField
    var delegate: Any? = null

    /**
     * If the class loads but cannot be instantiated, owner is set while delegate stays null. A
     * missing class is only a debug log, and the two instantiation failures are error logs.
     */
    constructor() {
        try {
            val managerClass = Class.forName("com.samsung.android.multiwindow.MultiWindowManager")
            owner = managerClass
            delegate = managerClass.newInstance()
        } catch (cnfe: ClassNotFoundException) {
            Log.d("AlmeNexApp-RefMWM", "ClassNotFound : com.samsung.android.multiwindow.MultiWindowManager")
        } catch (ie: IllegalAccessException) {
            Log.e("AlmeNexApp-RefMWM", "Exception : $ie")
        } catch (ie: InstantiationException) {
            Log.e("AlmeNexApp-RefMWM", "Exception : $ie")
        }
    }

    fun setEnsureLaunchSplit(enable: Boolean) {
        try {
            // The setter takes a primitive boolean, so the lookup must name the primitive type;
            // the boxed Boolean class would not match it.
            val m =
                (owner as Class<*>).getMethod("setEnsureLaunchSplitEnabled", Boolean::class.javaPrimitiveType)
            m.invoke(delegate, enable)
        } catch (e: Exception) {
            ExceptionLogger.log(
                e,
                StringBuilder("setEnsureLaunchSplitEnabled : "),
                "AlmeNexApp-RefMWM"
            )
        }
    }

    fun setStayFocusActivity(enable: Boolean) {
        try {
            val m =
                (owner as Class<*>).getMethod("setStayFocusActivityEnabled", Boolean::class.javaPrimitiveType)
            m.invoke(delegate, enable)
        } catch (e: Exception) {
            ExceptionLogger.log(
                e,
                StringBuilder("setStayFocusActivityEnabled : "),
                "AlmeNexApp-RefMWM"
            )
        }
    }

    /**
     * Hiding passes visibility 0 under the status-bar mask, which clears that bit. Showing passes
     * the mask itself as the visibility, so both ways only the status-bar bit is touched.
     */
    fun setStatusBarHidden(hide: Boolean) {
        updateSystemBarVisibility(
            if (hide) 0 else WindowInsets.Type.statusBars(),
            WindowInsets.Type.statusBars()
        )
    }

    fun setHighResolutionEnabled(enable: Boolean) {
        try {
            val m =
                (owner as Class<*>).getMethod("enableHighResolutionsForExternalDesktop", Boolean::class.javaPrimitiveType)
            m.invoke(delegate, enable)
        } catch (e: Exception) {
            ExceptionLogger.log(
                e,
                StringBuilder("enableHighResolutionsForExternalDesktop : "),
                "AlmeNexApp-RefMWM"
            )
        }
    }

    /**
     * Reads the task's public token field by reflection and passes its binder to exitMultiWindow
     * with true as the second argument. It returns the framework's Boolean answer, or false on any
     * failure.
     */
    fun exitMultiWindowMode(info: ActivityManager.RunningTaskInfo): Boolean {
        return try {
            val field: Field = ActivityManager.RunningTaskInfo::class.java.getField("token")
            field.isAccessible = true
            val obj = field.get(info) as WindowContainerToken
            val m = (owner as Class<*>).getMethod("exitMultiWindow", IBinder::class.java, Boolean::class.javaPrimitiveType)
            m.invoke(delegate, obj.asBinder(), true) as Boolean
        } catch (e: Exception) {
            ExceptionLogger.log(e, StringBuilder("exitMultiWindow : "), "AlmeNexApp-RefMWM")
            false
        }
    }

    fun updateSystemBarVisibility(visibility: Int, mask: Int) {
        try {
            val m =
                (owner as Class<*>).getMethod("updateSystemBarVis", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            m.invoke(delegate, visibility, mask)
        } catch (e: Exception) {
            ExceptionLogger.log(e, StringBuilder("updateSystemBarVis : "), "AlmeNexApp-RefMWM")
        }
    }

    fun canEnterDesktopMode(): Boolean {
        return try {
            val m = (owner as Class<*>).getMethod("canDefaultDisplayEnterDesktopMode")
            // getMethod throws instead of returning null, so a missing method lands in the catch
            // and gives false. Otherwise the answer is the framework's own result.
            m != null && m.invoke(delegate) as Boolean
        } catch (e: Exception) {
            ExceptionLogger.log(e, StringBuilder("canDefaultDisplayEnterDesktopMode : "), "AlmeNexApp-RefMWM")
            false
        }
    }

    /**
     * Support is judged only by whether the setter exists; it is not called here.
     * setBlockedMinimizeFreeform below invokes that same method.
     */
    fun isBlockedMinimizeFreeformSupported() : Boolean =
        try {
            val m =
                (owner as Class<*>).getMethod("setBlockedMinimizeFreeformEnable", Boolean::class.javaPrimitiveType)
            m != null
        } catch (e: Exception) {
            ExceptionLogger.log(e, StringBuilder("setBlockedMinimizeFreeformEnable : "), "AlmeNexApp-RefMWM")
            false
        }

    fun setBlockedMinimizeFreeform(enable: Boolean) {
        try {
            val m =
                (owner as Class<*>).getMethod("setBlockedMinimizeFreeformEnable", Boolean::class.javaPrimitiveType)
            m.invoke(delegate, enable)
        } catch (e: Exception) {
            ExceptionLogger.log(
                e,
                StringBuilder("setBlockedMinimizeFreeformEnable : "),
                "AlmeNexApp-RefMWM"
            )
        }
    }

    fun setCustomDensityEnabled(density: Int) {
        val target = delegate
        val managerClass = owner as Class<*>
        try {
            // Prefer the (int, boolean) overload and fall back to the single-argument one
            var method: Method? = null
            try {
                method = managerClass.getMethod(
                    "setCustomDensityEnabled",
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType
                )
            } catch (e: Exception) {
                Log.d("AlmeNexApp-RefMWM", "setCustomDensityEnabled : $e")
            }
            // When the (int, boolean) overload is found, density goes in with false as its second
            // argument. Otherwise the int-only overload is looked up, and if it is missing too,
            // that ends in the outer catch.
            if (method != null) {
                managerClass.getMethod(
                    "setCustomDensityEnabled",
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType
                ).invoke(target, density, false)
            } else {
                managerClass.getMethod("setCustomDensityEnabled", Int::class.javaPrimitiveType)
                    .invoke(target, density)
            }
        } catch (e: Exception) {
            ExceptionLogger.log(e, StringBuilder("setCustomDensityEnabled : "), "AlmeNexApp-RefMWM")
        }
    }

    /**
     * Checks only that the method setHighResolutionEnabled calls exists, without invoking it.
     */
    fun isHighResolutionSupported() : Boolean =
        try {
            val m =
                (owner as Class<*>).getMethod("enableHighResolutionsForExternalDesktop", Boolean::class.javaPrimitiveType)
            m != null
        } catch (e: Exception) {
            ExceptionLogger.log(e, StringBuilder("isSupportHighResolutionsForExternalDesktop : "), "AlmeNexApp-RefMWM")
            false
        }

    /**
     * Counts freeform toggling as supported when a parameterless toggleFreeformWindowingMode
     * exists; the method is not called.
     */
    fun isFreeformToggleSupported() : Boolean =
        try {
            val m =
                (owner as Class<*>).getMethod("toggleFreeformWindowingMode")
            m != null
        } catch (e: Exception) {
            ExceptionLogger.log(e, StringBuilder("isSupportLongPress : "), "AlmeNexApp-RefMWM")
            false
        }
}
