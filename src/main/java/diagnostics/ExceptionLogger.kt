package diagnostics

import android.util.Log

/** Logs a failed call: the message so far, then the exception. */
object ExceptionLogger {
    @JvmStatic
    fun log(e: Throwable, message: StringBuilder, tag: String) {
        message.append(e)
        Log.e(tag, message.toString())
    }
}
