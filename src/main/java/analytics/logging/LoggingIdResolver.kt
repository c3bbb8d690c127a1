/*
 * Maps a class to the value of its @LoggingId annotation and caches it per class; a class without
 * the annotation makes requireNotNull throw IllegalArgumentException.
 */
package analytics.logging

import com.samsung.android.analytics.LoggingId
import java.util.concurrent.ConcurrentHashMap

object LoggingIdResolver {
    val loggingIdCache = ConcurrentHashMap<Class<*>, String>()

    fun getLoggingId(cls: Class<*>): String =
        loggingIdCache.getOrPut(cls) {
            requireNotNull(cls.getAnnotation(LoggingId::class.java)?.value) {
                "Missing @LoggingId on ${cls.name}"
            }
        }
}
