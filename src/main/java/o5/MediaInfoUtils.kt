package o5

import android.app.WindowConfiguration
import g5.MediaTypes

object MediaInfoUtils {
    /** The media type of a task in the given windowing mode; 0 for one the flex screen skips. */
    @JvmStatic
    fun getType(windowingMode: Int): Int = when (windowingMode) {
        WindowConfiguration.WINDOWING_MODE_MULTI_WINDOW -> MediaTypes.PRIMARY
        WindowConfiguration.WINDOWING_MODE_FULLSCREEN,
        WindowConfiguration.WINDOWING_MODE_FREEFORM -> MediaTypes.MEDIA_MAX
        else -> 0
    }
}
