package app.tray

import android.util.Log
import app.almenex.ActivityTaskManagerProxy

/**
 * The App Tray's lists kept by the activity task manager service, whose hidden methods are looked
 * up by name. kind is the role the callers pass (5, the App Tray); this class has only that role.
 */
class JalroNexWrapper(kind: Int) {
    private var target: Any? = ActivityTaskManagerProxy().target

    /**
     * Throws NullPointerException when the service was not found; callers treat it like a
     * missing method.
     */
    var service: Any
        get() = target!!
        set(value) {
            target = value
        }

    /**
     * The service's default App Tray packages, in tray order. Any failure, including a missing
     * method, yields an empty list.
     */
    @Suppress("UNCHECKED_CAST")
    fun defaultPackages(): List<String> {
        return try {
            val method = service.javaClass.getDeclaredMethod("getJalroNexLabsList")
            method.invoke(service) as List<String>
        } catch (e: Exception) {
            Log.e("AlmeNexApp-RefATM", "getJalroNexLabsList e=$e")
            ArrayList()
        }
    }
}
