package logging

import android.util.Log

/**
 * The app's log state; version is the package's version name without dots, set once at start.
 */
object AppLog {
    @JvmStatic
    var version: String = "Unknown"

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    @JvmStatic
    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }

    @JvmStatic
    fun error(message: String, throwable: Throwable) {
        Log.e("AlmeNex", message, throwable)
    }
}
